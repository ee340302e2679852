package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

import java.util.ArrayList;

/**
 * Reply read by clsJson.leerOrdenEmbarque. Gson uses the no-argument constructor, so the values
 * set there fill any fields the JSON omits.
 */
public class rOrdenEmbarque {
    private int fechaCaptura;
    private String contacto;
    private String condicionCredito;
    private String representante;
    private int indiceUsuarioRepresentante;
    private int fechaEntrega;
    private String moneda;
    private String observaciones;
    /**
     * A double, so sums can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004. Round
     * before showing or comparing.
     */
    private double total;
    private ArrayList<rPartida> partidas;
    /**
     * A byte, so only values from -128 to 127 fit.
     */
    private byte despachado;
    private int indiceDocumento;
    private String folio;
    private int indiceContacto;

    /**
     * despachado, indiceDocumento and indiceContacto are not set here and keep Java's 0. An
     * omitted value therefore reads the same as an explicit 0.
     */
    public rOrdenEmbarque() {
        fechaCaptura = 0;
        contacto = "";
        condicionCredito = "";
        representante = "";
        indiceUsuarioRepresentante = 0;
        fechaEntrega = 0;
        moneda = "";
        observaciones = "";
        total = 0.00;
        folio = "";
        // partidas starts as an empty list, not null, when the JSON has none.
        setPartidas(new ArrayList<rPartida>());
    }

    public int getFechaCaptura() {
        return fechaCaptura;
    }

    public void setFechaCaptura(int fechaCapturaGet) {
        this.fechaCaptura = fechaCapturaGet;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contactoGet) {
        this.contacto = contactoGet;
    }

    public String getCondicionCredito() {
        return condicionCredito;
    }

    public void setCondicionCredito(String condicionCreditoGet) {
        this.condicionCredito = condicionCreditoGet;
    }

    public String getRepresentante() {
        return representante;
    }

    public void setRepresentante(String representanteGet) {
        this.representante = representanteGet;
    }

    public int getIndiceUsuarioRepresentante() {
        return indiceUsuarioRepresentante;
    }

    public void setIndiceUsuarioRepresentante(int indiceUsuarioRepresentanteGet) {
        this.indiceUsuarioRepresentante = indiceUsuarioRepresentanteGet;
    }

    public int getFechaEntrega() {
        return fechaEntrega;
    }

    public void setFechaEntrega(int fechaEntregaGet) {
        this.fechaEntrega = fechaEntregaGet;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String monedaGet) {
        this.moneda = monedaGet;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observacionesGet) {
        this.observaciones = observacionesGet;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double totalGet) {
        this.total = totalGet;
    }

    public ArrayList<rPartida> getPartidas() {
        return partidas;
    }

    public void setPartidas(ArrayList<rPartida> partidas) {
        this.partidas = partidas;
    }

    public byte getDespachado() {
        return despachado;
    }

    public void setDespachado(byte despachadoGet) {
        this.despachado = despachadoGet;
    }

    public int getIndiceDocumento() {
        return indiceDocumento;
    }

    public void setIndiceDocumento(int indiceDocumentoGet) {
        this.indiceDocumento = indiceDocumentoGet;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folioGet) {
        this.folio = folioGet;
    }

    public int getIndiceContacto() {
        return indiceContacto;
    }

    public void setIndiceContacto(int indiceContactoGet) {
        this.indiceContacto = indiceContactoGet;
    }

}
