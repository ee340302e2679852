/*
 * Holds the user index and name that celRespuesta.leerInscribirDispositivo decodes from a reply,
 * defaulting to 0 and "" when the JSON omits them.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

public class rInscribirDispositivo {
    private int indiceUsuario;
    private String nombreUsuario;

    public rInscribirDispositivo() {
        this.indiceUsuario = 0;
        this.nombreUsuario = "";
    }

    public int getIndiceUsuario() {
        return indiceUsuario;
    }

    public void setIndiceUsuario(int indiceUsuario) {
        this.indiceUsuario = indiceUsuario;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }
}
