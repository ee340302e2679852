/*
 * One entry of a selection list: a display name, an integer index and a byte condition.
 * rListadoSeleccion keeps these in its list, and celRespuesta.leerListadoSeleccion fills them from
 * JSON.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

public class rElementoSeleccion {
    private String nombreElemento;
    private int indiceElemento;
    private byte condicion;

    /**
     * The defaults are "" and 0, so an entry whose JSON lacks nombreElemento still has a non-null
     * name.
     */
    public rElementoSeleccion() {
        nombreElemento = "";
        indiceElemento = 0;
        condicion = 0;
    }

    public String getNombreElemento() {
        return nombreElemento;
    }

    public void setNombreElemento(String nombreElemento) {
        this.nombreElemento = nombreElemento;
    }

    public int getIndiceElemento() {
        return indiceElemento;
    }

    public void setIndiceElemento(int indiceElemento) {
        this.indiceElemento = indiceElemento;
    }

    public byte getCondicion() {
        return condicion;
    }

    public void setCondicion(byte condicion) {
        this.condicion = condicion;
    }
}
