/*
 * Wraps the rElementoSeleccion list that celRespuesta.leerListadoSeleccion fills. The list starts
 * as an empty ArrayList, and getListado returns that stored list itself, not a copy.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

import java.util.ArrayList;

public class rListadoSeleccion {
    private ArrayList<rElementoSeleccion> listado;

    public rListadoSeleccion() {
        setListado(new ArrayList<rElementoSeleccion>());
    }

    public ArrayList<rElementoSeleccion> getListado() {
        return listado;
    }

    public void setListado(ArrayList<rElementoSeleccion> listado) {
        this.listado = listado;
    }
}
