/*
 * Holds two text values, urlServicio and numeroSerie, both starting as empty strings, with plain
 * getters and setters and no check on the URL's form.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

public class rURLServicio {
    private String urlServicio = "";
    public String getUrlServicio(){ return this.urlServicio; }
    public void setUrlServicio(String urlServicio){ this.urlServicio = urlServicio; }

    private String numeroSerie = "";
    public String getNumeroSerie(){ return this.numeroSerie; }
    public void setNumeroSerie(String numeroSerie){ this.numeroSerie = numeroSerie; }

}
