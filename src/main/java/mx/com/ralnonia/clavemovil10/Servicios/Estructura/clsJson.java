/*
 * Static helpers, each turning one JSON string into a structure from the Respuesta or Solicitud
 * package through a new Gson instance. The class holds no state, and its constructor does nothing.
 * Null, empty and malformed input follow the same rules as celRespuesta's leer methods.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura;

import com.google.gson.Gson;

import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rActividad;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rCliente;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rOrdenEmbarque;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rOrdenTrabajo;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rTicketAtencion;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sConcluirOrden;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sEntrega;

public class clsJson {
    public clsJson() {  }
    public static rCliente leerCliente(String json) {
        // Fields the JSON omits get only the defaults that the target's own no-argument
        // constructor sets.
        Gson gson = new Gson();
        return gson.fromJson(json, rCliente.class);
    }
    public static rTicketAtencion leerTicketAtencion(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, rTicketAtencion.class);
    }

    /**
     * fechaProgramado is an int, so a JSON value with a fraction, or beyond int range, makes Gson
     * throw JsonSyntaxException rather than truncate.
     */
    public static rActividad leerActividad(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, rActividad.class);
    }
    public static rOrdenTrabajo leerOrdenTrabajo(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, rOrdenTrabajo.class);
    }
    /**
     * Reads a type from the Solicitud package, so a request payload can be turned back into its
     * object; leerEntrega does the same for sEntrega.
     */
    public static sConcluirOrden leerConcluirOrden(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, sConcluirOrden.class);
    }

    public static rOrdenEmbarque leerOrdenEmbarque(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, rOrdenEmbarque.class);
    }

    public static sEntrega leerEntrega(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, sEntrega.class);
    }


}
