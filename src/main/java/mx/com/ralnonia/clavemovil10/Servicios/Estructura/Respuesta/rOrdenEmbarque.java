/*
 * Holds one shipping order as decoded from JSON. It has capture and delivery times and several
 * indices as raw ints, and contact, credit-condition, representative, currency, observation and
 * folio strings. It also has a double total, a byte despachado value and the list of rPartida
 * lines. Nothing here computes or checks a value: each setter stores what it is given and each
 * getter returns it unchanged.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

import java.util.ArrayList;

public class rOrdenEmbarque {
    /**
     * fechaCaptura and fechaEntrega are plain ints with no conversion helper here, unlike
     * rActividad's fechaProgramado.
     */
    private int fechaCaptura;
    private String contacto;
    private String condicionCredito;
    private String representante;
    private int indiceUsuarioRepresentante;
    private int fechaEntrega;
    private String moneda;
    private String observaciones;
    /**
     * total is a stored figure, not a sum. Nothing in this class recomputes it from partidas, so
     * the two agree only if the code filling the object keeps them in step.
     */
    private double total;
    private ArrayList<rPartida> partidas;
    private byte despachado;
    private int indiceDocumento;
    private String folio;
    private int indiceContacto;

    /**
     * Sets the strings to "" and the list to an empty ArrayList. despachado, indiceDocumento and
     * indiceContacto are not assigned here and keep Java's field default of 0, so a fresh order
     * reads as all zeros and empty text.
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
        setPartidas(new ArrayList<rPartida>());
    }

    public int getFechaCaptura() {
        return fechaCaptura;
    }

    public void setFechaCaptura(int fechaCaptura) {
        this.fechaCaptura = fechaCaptura;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public String getCondicionCredito() {
        return condicionCredito;
    }

    public void setCondicionCredito(String condicionCredito) {
        this.condicionCredito = condicionCredito;
    }

    public String getRepresentante() {
        return representante;
    }

    public void setRepresentante(String representante) {
        this.representante = representante;
    }

    public int getIndiceUsuarioRepresentante() {
        return indiceUsuarioRepresentante;
    }

    public void setIndiceUsuarioRepresentante(int indiceUsuarioRepresentante) {
        this.indiceUsuarioRepresentante = indiceUsuarioRepresentante;
    }

    public int getFechaEntrega() {
        return fechaEntrega;
    }

    public void setFechaEntrega(int fechaEntrega) {
        this.fechaEntrega = fechaEntrega;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, not a copy; adding a line through it changes this order but
     * leaves total as it was.
     */
    public ArrayList<rPartida> getPartidas() {
        return partidas;
    }

    public void setPartidas(ArrayList<rPartida> partidas) {
        this.partidas = partidas;
    }

    public byte getDespachado() {
        return despachado;
    }

    public void setDespachado(byte despachado) {
        this.despachado = despachado;
    }

    public int getIndiceDocumento() {
        return indiceDocumento;
    }

    public void setIndiceDocumento(int indiceDocumento) {
        this.indiceDocumento = indiceDocumento;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public int getIndiceContacto() {
        return indiceContacto;
    }

    public void setIndiceContacto(int indiceContacto) {
        this.indiceContacto = indiceContacto;
    }

}
