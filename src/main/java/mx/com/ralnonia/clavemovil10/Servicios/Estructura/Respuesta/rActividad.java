/*
 * Holds one activity record that clsJson.leerActividad builds from JSON: integer type codes, two
 * user strings, observations, and a scheduled time kept as an int count of seconds. The two
 * derived getters turn that count into a Date and then into display text, so changing it through
 * setFechaProgramado updates both.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

import android.text.format.DateFormat;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class rActividad {
    private int tipoActividad;
    private int tipoCliente;
    private String usuarioAtiende;
    private String usuarioProgramado;
    private int fechaProgramado;
    private String observaciones;
    private int tipoDocumento;

    /**
     * Strings start as "" and ints as 0, so a fresh instance, or one Gson builds from JSON that
     * omits a key, begins with no null string.
     */
    public rActividad() {
        setTipoActividad(0);
        setTipoCliente(0);
        setUsuarioAtiende("");
        setUsuarioProgramado("");
        setFechaProgramado(0);
        setObservaciones("");
        setTipoDocumento(0);
    }

    public int getTipoActividad() {
        return tipoActividad;
    }

    public void setTipoActividad(int tipoActividad) {
        this.tipoActividad = tipoActividad;
    }

    public int getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(int tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public String getUsuarioAtiende() {
        return usuarioAtiende;
    }

    public void setUsuarioAtiende(String usuarioAtiende) {
        this.usuarioAtiende = usuarioAtiende;
    }

    public String getUsuarioProgramado() {
        return usuarioProgramado;
    }

    public void setUsuarioProgramado(String usuarioProgramado) {
        this.usuarioProgramado = usuarioProgramado;
    }

    public int getFechaProgramado() {
        return fechaProgramado;
    }

    public void setFechaProgramado(int fechaProgramado) {
        this.fechaProgramado = fechaProgramado;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    /**
     * Reads the stored value as seconds since the Unix epoch and widens it to milliseconds as a
     * long. For example, 90 becomes 90000 ms, and a stored 0 yields the epoch itself.
     */
    public Date getFechaProgramadoD() {
        return new Date(TimeUnit.SECONDS.toMillis(getFechaProgramado()));
    }

    public String getFechaProgramadoM() {
        // The pattern gives the day, the full month name and a four-digit year, then a 12-hour
        // clock with an AM/PM marker, in the device's default time zone and locale. For example, a
        // 15:05 time shows as 03:05 PM.
        String formato = "dd/MMMM/yyyy hh:mm aa";
        return DateFormat.format(formato, getFechaProgramadoD()).toString();
    }

    public int getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(int tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }
}
