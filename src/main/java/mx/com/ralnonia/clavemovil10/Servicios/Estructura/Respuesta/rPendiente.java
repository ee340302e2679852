/*
 * Carries one pending item as a mutable bean of int indexes, types and dates plus two text fields,
 * each with a plain getter and setter. Every field starts at 0 or an empty string, so no unset
 * field reads back null. rPendientes groups these objects in a list.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

public class rPendiente {
    /**
     * indice and indiceEntidadPendiente are separate ints; neither setter derives one from the
     * other.
     */
    private int indice = 0;
    public int getIndice(){ return this.indice; }
    public void setIndice(int indice){ this.indice = indice; }

    private int indiceEntidadPendiente = 0;
    public int getIndiceEntidadPendiente(){ return this.indiceEntidadPendiente; }
    public void setIndiceEntidadPendiente(int indiceEntidadPendiente){ this.indiceEntidadPendiente = indiceEntidadPendiente; }

    private int tipoEntidadPendiente = 0;
    public int getTipoEntidadPendiente(){ return this.tipoEntidadPendiente; }
    public void setTipoEntidadPendiente(int tipoEntidadPendiente){ this.tipoEntidadPendiente = tipoEntidadPendiente; }

    private int tipoDocumentoModelo = 0;
    public int getTipoDocumentoModelo(){ return this.tipoDocumentoModelo; }
    public void setTipoDocumentoModelo(int tipoDocumentoModelo){ this.tipoDocumentoModelo = tipoDocumentoModelo; }

    private int tipoObjetoAplicado = 0;
    public int getTipoObjetoAplicado(){ return this.tipoObjetoAplicado; }
    public void setTipoObjetoAplicado(int tipoObjetoAplicado){ this.tipoObjetoAplicado = tipoObjetoAplicado; }

    private String etiqueta = "";
    public String getEtiqueta(){ return this.etiqueta; }
    public void setEtiqueta(String etiqueta){ this.etiqueta = etiqueta; }

    private int empresa = 0;
    public int getEmpresa(){ return this.empresa; }
    public void setEmpresa(int empresa){ this.empresa = empresa; }

    private int indiceCliente = 0;
    public int getIndiceCliente(){ return this.indiceCliente; }
    public void setIndiceCliente(int indiceCliente){ this.indiceCliente = indiceCliente; }

    /**
     * A raw int with no date conversion in this class, unlike sEntrega, which offers Date
     * accessors for its time field.
     */
    private int fechaProgramacion = 0;
    public int getFechaProgramacion(){ return this.fechaProgramacion; }
    public void setFechaProgramacion(int fechaProgramacion){ this.fechaProgramacion = fechaProgramacion; }

    private String nombreEmpresa = "";
    public String getNombreEmpresa(){ return this.nombreEmpresa; }
    public void setNombreEmpresa(String nombreEmpresa){ this.nombreEmpresa = nombreEmpresa; }

    /**
     * Only stored here; nothing in this class sorts or compares by it.
     */
    private int ordenPrioridad = 0;
    public int getOrdenPrioridad(){ return this.ordenPrioridad; }
    public void setOrdenPrioridad(int ordenPrioridad){ this.ordenPrioridad = ordenPrioridad; }
}
