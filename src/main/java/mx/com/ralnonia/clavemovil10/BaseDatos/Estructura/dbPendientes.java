/*
 * Mutable holder that mirrors one pendientes row. Dates are kept as int seconds since the epoch,
 * with Date accessors that convert to and from that form. The three type columns are held as
 * dcTipoObjeto constants but set from their int codes. The constructor fills in the current time
 * and Ninguno types, so a fresh instance has no null enum fields.
 */
package mx.com.ralnonia.clavemovil10.BaseDatos.Estructura;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import mx.com.ralnonia.clavemovil10.Clases.clsEstructuras.dcTipoObjeto;

public class dbPendientes
{
    private int id = 0;
    public int getId() { return this.id; }
    public void setId(int value) { this.id = value; }

    private int nuevo = 0;
    public int getNuevo() { return this.nuevo; }
    public void setNuevo(int value) { this.nuevo = value; }

    /**
     * The value is epoch seconds, matching the integer fechaProgramacion column.
     */
    private int fechaProgramacion = 0;
    public int getFechaProgramacion() { return this.fechaProgramacion; }
    public void setFechaProgramacion(int value) { this.fechaProgramacion = value; }
        /**
         * Multiplies the stored seconds by 1000, so 1,700,000,000 becomes a Date at
         * 1,700,000,000,000 ms.
         */
        public Date getFechaProgramacionD()
        {
            return new Date(TimeUnit.SECONDS.toMillis(fechaProgramacion));
        }
        /**
         * Milliseconds are truncated, so 12:00:00.900 is stored as 12:00:00. The cast to int
         * wraps outside the int range.
         */
        public void setFechaProgramacionD(Date value)
        {
            Calendar fecha = Calendar.getInstance();
            fecha.setTime(value);
            this.fechaProgramacion = (int) TimeUnit.MILLISECONDS.toSeconds(fecha.getTimeInMillis());
        }

    private int indiceEntidadPendiente = 0;
    public int getIndiceEntidadPendiente() { return indiceEntidadPendiente; }
    public void setIndiceEntidadPendiente(int value) { this.indiceEntidadPendiente = value; }

    /**
     * The setter takes the raw int code and maps it through dcTipoObjeto.getValue; the getter
     * returns the enum, so storing it again needs getTipoObjeto().
     */
    private dcTipoObjeto tipoEntidadPendiente;
    public dcTipoObjeto getTipoEntidadPendiente() { return this.tipoEntidadPendiente; }
    /**
     * An unlisted code maps to Ninguno: 602 gives OrdenTrabajo, while 10, which no constant uses,
     * gives Ninguno.
     */
    public void setTipoEntidadPendiente(int value) { this.tipoEntidadPendiente = dcTipoObjeto.getValue(value); }

    private dcTipoObjeto tipoDocumentoModelo;
    public dcTipoObjeto getTipoDocumentoModelo() { return this.tipoDocumentoModelo; }
    public void setTipoDocumentoModelo(int value) { this.tipoDocumentoModelo = dcTipoObjeto.getValue(value); }

    private dcTipoObjeto tipoObjetoAplicado;
    public dcTipoObjeto getTipoObjetoAplicado() { return this.tipoObjetoAplicado; }
    public void setTipoObjetoAplicado(int value) { this.tipoObjetoAplicado = dcTipoObjeto.getValue(value); }

    private String etiqueta = "";
    public String getEtiqueta() { return this.etiqueta; }
    public void setEtiqueta(String value) { this.etiqueta = value; }

    private int empresa = 0;
    public int getEmpresa() { return this.empresa; }
    public void setEmpresa(int value) { this.empresa = value; }

    private int indiceCliente = 0;
    public int getIndiceCliente() { return this.indiceCliente; }
    public void setIndiceCliente(int value) { this.indiceCliente = value; }

    private String nombreEmpresa = "";
    public String getNombreEmpresa() { return this.nombreEmpresa; }
    public void setNombreEmpresa(String value) { this.nombreEmpresa = value; }

    private String cadenaCliente = "";
    public String getCadenaCliente() { return this.cadenaCliente; }
    public void setCadenaCliente(String value) { this.cadenaCliente = value; }

    private String cadenaDocumento = "";
    public String getCadenaDocumento() { return this.cadenaDocumento; }
    public void setCadenaDocumento(String value) { this.cadenaDocumento = value; }

    private String cadenaActividad = "";
    public String getCadenaActividad() { return this.cadenaActividad; }
    public void setCadenaActividad(String value) { this.cadenaActividad = value; }

    /**
     * Defaults to 0, the same value actualizar1 writes into older rows.
     */
    private int ordenPrioridad = 0;
    public int getOrdenPrioridad() { return this.ordenPrioridad; }
    public void setOrdenPrioridad(int value) { this.ordenPrioridad = value; }


    /**
     * Without these calls the three type fields would be null and fechaProgramacion 0; here they
     * start as Ninguno and the current time to the second.
     */
    public dbPendientes()
    {
        this.setFechaProgramacionD(Calendar.getInstance().getTime());
        this.setTipoEntidadPendiente(dcTipoObjeto.Ninguno.getTipoObjeto());
        this.setTipoDocumentoModelo(dcTipoObjeto.Ninguno.getTipoObjeto());
        this.setTipoObjetoAplicado(dcTipoObjeto.Ninguno.getTipoObjeto());

    }
}
