package mx.com.ralnonia.clavemovil10.Servicios.Estructura;

import com.google.gson.Gson;

import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rActividad;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rCliente;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rOrdenEmbarque;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rOrdenTrabajo;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rTicketAtencion;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sConcluirOrden;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sEntrega;

/**
 * Static parsers from JSON text. Each returns what Gson produces: null for null or empty input,
 * and a JsonSyntaxException for malformed text.
 */
public class clsJson {
    public clsJson() {  }
    public static rCliente leerCliente(String json) {
        // The instance made here is replaced by Gson's result. Fields the JSON omits get only the
        // defaults that the target's own no-argument constructor sets.
        rCliente cliente = new rCliente();
        Gson gson = new Gson();
        cliente = gson.fromJson(json, rCliente.class);
        return cliente;
    }
    public static rTicketAtencion leerTicketAtencion(String json) {
        rTicketAtencion ticketAtencion = new rTicketAtencion();
        Gson gson = new Gson();
        ticketAtencion = gson.fromJson(json, rTicketAtencion.class);
        return ticketAtencion;
    }

    public static rActividad leerActividad(String json) {
        rActividad actividad = new rActividad();
        Gson gson = new Gson();
        actividad = gson.fromJson(json, rActividad.class);
        return actividad;
    }
    public static rOrdenTrabajo leerOrdenTrabajo(String json) {
        rOrdenTrabajo ordenTrabajo = new rOrdenTrabajo();
        Gson gson = new Gson();
        ordenTrabajo = gson.fromJson(json, rOrdenTrabajo.class);
        return ordenTrabajo;
    }
    /**
     * sConcluirOrden and sEntrega come from the Solicitud package but are parsed exactly like the
     * reply types.
     */
    public static sConcluirOrden leerConcluirOrden(String json) {
        sConcluirOrden ordenTrabajo = new sConcluirOrden();
        Gson gson = new Gson();
        ordenTrabajo = gson.fromJson(json, sConcluirOrden.class);
        return ordenTrabajo;
    }

    public static rOrdenEmbarque leerOrdenEmbarque(String json) {
        rOrdenEmbarque ordenEmbarque = new rOrdenEmbarque();
        Gson gson = new Gson();
        ordenEmbarque = gson.fromJson(json, rOrdenEmbarque.class);
        return ordenEmbarque;
    }

    public static sEntrega leerEntrega(String json) {
        sEntrega ordenEmbarque = new sEntrega();
        Gson gson = new Gson();
        ordenEmbarque = gson.fromJson(json, sEntrega.class);
        return ordenEmbarque;
    }


}
