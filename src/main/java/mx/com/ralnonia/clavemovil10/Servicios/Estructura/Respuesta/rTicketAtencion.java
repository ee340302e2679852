/*
 * Holds one ticket's data as a mutable bean that has many of the same date, contact, document and
 * status fields as rOrdenTrabajo, plus a list of rOrdenTrabajo objects. Scalar fields default to 0
 * or an empty string and the list starts empty, so no getter returns null unless a setter was
 * given null.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

import java.util.ArrayList;

public class rTicketAtencion {
    private int fechaCaptura = 0;
    public int getFechaCaptura(){ return this.fechaCaptura; }
    public void setFechaCaptura(int fechaCaptura){ this.fechaCaptura = fechaCaptura; }

    private int fechaDespachado = 0;
    public int getFechaDespachado(){ return this.fechaDespachado; }
    public void setFechaDespachado(int fechaDespachado){ this.fechaDespachado = fechaDespachado; }

    private String tipoTicket = "";
    public String getTipoTicket(){ return this.tipoTicket; }
    public void setTipoTicket(String tipoTicket){ this.tipoTicket = tipoTicket; }

    private String contacto = "";
    public String getContacto(){ return this.contacto; }
    public void setContacto(String contacto){ this.contacto = contacto; }

    private String tipoContacto = "";
    public String getTipoContacto(){ return this.tipoContacto; }
    public void setTipoContacto(String tipoContacto){ this.tipoContacto = tipoContacto; }

    private String telefono = "";
    public String getTelefono(){ return this.telefono; }
    public void setTelefono(String telefono){ this.telefono = telefono; }

    private String observaciones = "";
    public String getObservaciones(){ return this.observaciones; }
    public void setObservaciones(String observaciones){ this.observaciones = observaciones; }

    private int indiceDocumento = 0;
    public int getIndiceDocumento(){ return this.indiceDocumento; }
    public void setIndiceDocumento(int indiceDocumento){ this.indiceDocumento = indiceDocumento; }

    /**
     * Byte flag as in rOrdenTrabajo: any value from -128 to 127 is stored unchanged.
     */
    private byte despachado = 0;
    public byte getDespachado(){ return this.despachado; }
    public void setDespachado(byte despachado){ this.despachado = despachado; }

    private String folio = "";
    public String getFolio(){ return this.folio; }
    public void setFolio(String folio){ this.folio = folio; }

    /**
     * The getter hands out the live list, so orders added through it belong to this ticket;
     * setOrdenesTrabajo replaces the list reference instead of copying its elements.
     */
    private ArrayList<rOrdenTrabajo> ordenesTrabajo = new ArrayList<>();
    public ArrayList<rOrdenTrabajo> getOrdenesTrabajo(){ return this.ordenesTrabajo; }
    public void setOrdenesTrabajo(ArrayList<rOrdenTrabajo> ordenesTrabajo){ this.ordenesTrabajo = ordenesTrabajo; }
}
