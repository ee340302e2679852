/*
 * Holds one work order's data as a plain mutable bean: each private field has a getter that
 * returns it and a setter that replaces it, with no checks and no derived values. Text fields
 * start as empty strings and numeric ones at zero, so an unset value reads back as "" or 0 rather
 * than null. The two nested objects, domicilio of type rCliente and numeroSerie of type
 * rNumeroSerie, have no initial value and read back null until set. rTicketAtencion keeps a list
 * of these objects.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

public class rOrdenTrabajo {
    /**
     * The dates here are plain ints, and this class does no date conversion on them, so callers
     * must agree on their encoding; 0 is both the default and a value a setter can store.
     */
    private int fechaCaptura = 0;
    public int getFechaCaptura(){ return this.fechaCaptura; }
    public void setFechaCaptura(int fechaCaptura){ this.fechaCaptura = fechaCaptura; }

    private int fechaDespachado = 0;
    public int getFechaDespachado(){ return this.fechaDespachado; }
    public void setFechaDespachado(int fechaDespachado){ this.fechaDespachado = fechaDespachado; }

    private String tipoOrden = "";
    public String getTipoOrden(){ return this.tipoOrden; }
    public void setTipoOrden(String tipoOrden){ this.tipoOrden = tipoOrden; }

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
     * Byte flag: the setter stores any value from -128 to 127 unchanged, and this class gives no
     * meaning to any particular value.
     */
    private byte despachado = 0;
    public byte getDespachado(){ return this.despachado; }
    public void setDespachado(byte despachado){ this.despachado = despachado; }

    private String folio = "";
    public String getFolio(){ return this.folio; }
    public void setFolio(String folio){ this.folio = folio; }

    /**
     * Has no initializer, so getDomicilio returns null until setDomicilio is called; read its
     * members only after a null check.
     */
    private rCliente domicilio;
    public rCliente getDomicilio(){ return this.domicilio; }
    public void setDomicilio(rCliente domicilio){ this.domicilio = domicilio; }

    /**
     * Kept apart from the integer indiceNumeroSerie below; neither setter updates the other, so
     * the two can disagree if only one of them is set.
     */
    private rNumeroSerie numeroSerie;
    public rNumeroSerie getNumeroSerie(){ return this.numeroSerie; }
    public void setNumeroSerie(rNumeroSerie numeroSerie){ this.numeroSerie = numeroSerie; }

    private int indiceNumeroSerie = 0;
    public int getIndiceNumeroSerie(){ return this.indiceNumeroSerie; }
    public void setIndiceNumeroSerie(int indiceNumeroSerie){ this.indiceNumeroSerie = indiceNumeroSerie; }

    /**
     * Like requerirContadores below, this is a byte rather than a boolean, so any value is kept as
     * given and left to callers to interpret.
     */
    private byte requerirTiempos = 0;
    public byte getRequerirTiempos(){ return this.requerirTiempos; }
    public void setRequerirTiempos(byte requerirTiempos){ this.requerirTiempos = requerirTiempos; }

    private byte requerirContadores = 0;
    public byte getRequerirContadores(){ return this.requerirContadores; }
    public void setRequerirContadores(byte requerirContadores){ this.requerirContadores = requerirContadores; }

    private String representante = "";
    public String getRepresentante(){ return this.representante; }
    public void setRepresentante(String representante){ this.representante = representante; }

    private int indiceUsuarioRepresentante = 0;
    public int getIndiceUsuarioRepresentante(){ return this.indiceUsuarioRepresentante; }
    public void setIndiceUsuarioRepresentante(int indiceUsuarioRepresentante){ this.indiceUsuarioRepresentante = indiceUsuarioRepresentante; }

    private String codigoReferencia = "";
    public String getCodigoReferencia(){ return this.codigoReferencia; }
    public void setCodigoReferencia(String codigoReferencia){ this.codigoReferencia = codigoReferencia; }

    /**
     * Unlike the byte flags above, this is a full int, and the setter stores whatever it receives.
     */
    private int permitirProductoServicio = 0;
    public int getPermitirProductoServicio(){ return this.permitirProductoServicio; }
    public void setPermitirProductoServicio(int permitirProductoServicio){ this.permitirProductoServicio = permitirProductoServicio; }
}
