/*
 * Builds the JSON request the app sends. The constructor copies the device and user identity from
 * clsVariables, stores the pending index and stamps the current time; json() then serializes every
 * field with Gson. Callers set comando, datos and, when needed, empresa and indiceDocumento
 * between construction and json(). Values set after json() do not affect text already produced.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.TimeZone;

import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;

public class celSolicitud {
    private int indicePendiente;
    private String codigoEquipo;
    private String identificador;
    private int indiceUsuario;
    private int indiceDocumento;
    private int empresa;
    private int version;
    private String comando;
    private String datos;
    private int horaDispositivo;

    public celSolicitud (int indicePendiente) {
        // Values are copied once here, so a later change to clsVariables does not reach requests
        // already created.
        setCodigoEquipo(clsVariables.codigoEquipo);
        setIdentificador(clsVariables.identificador);
        setIndiceUsuario(clsVariables.indiceUsuario);
        setIndicePendiente(indicePendiente);

        // A Date holds an instant regardless of which time zone the Calendar used. horaDispositivo
        // takes whatever clsFunciones.dateToSeconds returns for the moment of construction, not
        // the moment of sending.
        setHoraDispositivo(clsFunciones.dateToSeconds(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime()));

        // version stays clsVariables.versionSistema (1) unless setVersion is called. empresa and
        // indiceDocumento stay 0 until they are set.
        this.version = clsVariables.versionSistema;
    }

    public String getComando() {
        return comando;
    }

    public void setComando(String comando) {
        this.comando = comando;
    }

    public String getDatos() {
        return datos;
    }

    public void setDatos(String datos) {
        this.datos = datos;
    }

    /**
     * Keys in the output are the field names, so renaming a field changes what is sent. Gson's
     * default builder leaves out null fields, so an unset comando or datos is absent from the
     * JSON.
     */
    public String json() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    public String getCodigoEquipo() {
        return codigoEquipo;
    }

    public void setCodigoEquipo(String codigoEquipo) {
        this.codigoEquipo = codigoEquipo;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public int getIndiceUsuario() {
        return indiceUsuario;
    }

    public void setIndiceUsuario(int indiceUsuario) {
        this.indiceUsuario = indiceUsuario;
    }

    public int getIndicePendiente() {
        return indicePendiente;
    }

    public void setIndicePendiente(int indicePendiente) {
        this.indicePendiente = indicePendiente;
    }

    public int getIndiceDocumento() {
        return indiceDocumento;
    }

    public void setIndiceDocumento(int indiceDocumento) {
        this.indiceDocumento = indiceDocumento;
    }

    public int getEmpresa() {
        return empresa;
    }

    public void setEmpresa(int empresa) {
        this.empresa = empresa;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getHoraDispositivo() {
        return horaDispositivo;
    }

    public void setHoraDispositivo(int horaDispositivo) {
        this.horaDispositivo = horaDispositivo;
    }
}
