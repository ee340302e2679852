/*
 * Wraps a single text value, numeroSerie, which starts as an empty string and has a plain getter
 * and setter.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

public class rSerieLotePedimento {
    private String numeroSerie = "";
    public String getNumeroSerie(){ return this.numeroSerie; }
    public void setNumeroSerie(String numeroSerie){ this.numeroSerie = numeroSerie; }
}
