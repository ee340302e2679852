/*
 * Carries a server reply: a respuesta string, an indicePendiente value and four raw text payloads.
 * Each leer method builds a fresh Gson and decodes the same cadenaInformacion text into a
 * different target type, so the caller must pick the one that matches the request. cadenaCliente,
 * cadenaDocumento and cadenaActividad are only stored and returned as text.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura;

import com.google.gson.Gson;

import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rInscribirDispositivo;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rListadoSeleccion;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rPendientes;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rURLServicio;

public class celRespuesta {
    /**
     * Has no initializer, so it stays null until set, while the four cadena fields start as "".
     */
    private String respuesta;
    private String cadenaCliente = "";
    private String cadenaDocumento = "";
    private String cadenaActividad = "";
    private String cadenaInformacion = "";
    private int indicePendiente;

    public String getRespuesta() {
        return respuesta;
    }
    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }

    /**
     * Returns Gson's result, which is null when cadenaInformacion is null or empty. Gson throws
     * JsonSyntaxException when the text is malformed.
     */
    public rURLServicio leerURLServicio() {
        Gson gson = new Gson();
        return gson.fromJson(getCadenaInformacion(), rURLServicio.class);
    }
    /**
     * Gson skips JSON keys with no matching field. Decoding a payload meant for another type
     * therefore gives an object holding only its constructor defaults, here 0 and "".
     */
    public rInscribirDispositivo leerInscribirDispositivo() {
        Gson gson = new Gson();
        return gson.fromJson(getCadenaInformacion(), rInscribirDispositivo.class);
    }

    /**
     * Same rules as the other leer methods.
     */
    public rPendientes leerPendientes() {
        Gson gson = new Gson();
        return gson.fromJson(getCadenaInformacion(), rPendientes.class);
    }
    /**
     * When the JSON has no listado key, the empty list made by rListadoSeleccion's constructor is
     * kept.
     */
    public rListadoSeleccion leerListadoSeleccion() {
        Gson gson = new Gson();
        return gson.fromJson(getCadenaInformacion(), rListadoSeleccion.class);
    }

    public int getIndicePendiente() {
        return indicePendiente;
    }

    public void setIndicePendiente(int indicePendiente) {
        this.indicePendiente = indicePendiente;
    }

    public String getCadenaCliente() {
        return cadenaCliente;
    }

    public void setCadenaCliente(String cadenaCliente) {
        this.cadenaCliente = cadenaCliente;
    }

    public String getCadenaDocumento() {
        return cadenaDocumento;
    }

    public void setCadenaDocumento(String cadenaDocumento) {
        this.cadenaDocumento = cadenaDocumento;
    }

    public String getCadenaActividad() {
        return cadenaActividad;
    }

    public void setCadenaActividad(String cadenaActividad) {
        this.cadenaActividad = cadenaActividad;
    }

    public String getCadenaInformacion() {
        return cadenaInformacion;
    }

    public void setCadenaInformacion(String cadenaInformacion) {
        this.cadenaInformacion = cadenaInformacion;
    }


}
