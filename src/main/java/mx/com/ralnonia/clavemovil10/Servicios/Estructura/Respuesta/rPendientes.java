/*
 * Pairs a list of rPendiente items with a list of Integer values named eliminar; both lists start
 * empty, not null. The getters return the held lists themselves, so adding to a returned list
 * changes this object.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

import java.util.ArrayList;

public class rPendientes {
    private ArrayList<rPendiente> pendientes = new ArrayList<>();
    public ArrayList<rPendiente> getPendientes(){ return this.pendientes; }
    /**
     * Stores the given reference as is, so passing null makes getPendientes return null.
     */
    public void setPendientes(ArrayList<rPendiente> pendientes){ this.pendientes = pendientes; }

    private ArrayList<Integer> eliminar = new ArrayList<>();
    public ArrayList<Integer> getEliminar() { return eliminar; }
    public void setEliminar(ArrayList<Integer> eliminar) { this.eliminar = eliminar; }
}
