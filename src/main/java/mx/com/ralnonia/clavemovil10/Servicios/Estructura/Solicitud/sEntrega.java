/*
 * Gathers one delivery request, made of indexes, names, observations, coordinates, a signature
 * string and a list of sImagen objects, and serializes the whole object to JSON with Gson. The
 * delivery time is kept in horaEntrega as whole seconds since the epoch, and getHoraEntregaD and
 * setHoraEntregaD convert between that int and java.util.Date. Gson serializes fields, not
 * methods, so only the int reaches the JSON. The constructor fills imagenes with an empty list, so
 * a new object writes it as [] instead of leaving it out.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class sEntrega {
    private int indiceOrdenEmbarque = 0;
    public int getIndiceOrdenEmbarque(){ return this.indiceOrdenEmbarque; }
    public void setIndiceOrdenEmbarque(int indiceOrdenEmbarque){ this.indiceOrdenEmbarque = indiceOrdenEmbarque; }

    private int indiceConceptoEntrega = 0;
    public int getIndiceConceptoEntrega(){ return this.indiceConceptoEntrega; }
    public void setIndiceConceptoEntrega(int indiceConceptoEntrega){ this.indiceConceptoEntrega = indiceConceptoEntrega; }

    private int indiceRepresentante = 0;
    public int getIndiceRepresentante(){ return this.indiceRepresentante; }
    public void setIndiceRepresentante(int indiceRepresentante){ this.indiceRepresentante = indiceRepresentante; }

    private int indiceProveedor = 0;
    public int getIndiceProveedor(){ return this.indiceProveedor; }
    public void setIndiceProveedor(int indiceProveedor){ this.indiceProveedor = indiceProveedor; }

    /**
     * Whole seconds; the default 0 maps to the epoch instant in getHoraEntregaD.
     */
    private int horaEntrega = 0;
    public int getHoraEntrega(){ return this.horaEntrega; }
    public void setHoraEntrega(int horaEntrega){ this.horaEntrega = horaEntrega; }

    private int indiceContacto = 0;
    public int getIndiceContacto(){ return this.indiceContacto; }
    public void setIndiceContacto(int indiceContacto){ this.indiceContacto = indiceContacto; }

    private String observaciones = "";
    public String getObservaciones(){ return this.observaciones; }
    public void setObservaciones(String observaciones){ this.observaciones = observaciones; }

    /**
     * latitud and longitud default to 0, which Gson writes as 0.0, so in the JSON an unset
     * position looks the same as one at those coordinates.
     */
    private double latitud = 0;
    public double getLatitud(){ return this.latitud; }
    public void setLatitud(double latitud){ this.latitud = latitud; }

    private double longitud = 0;
    public double getLongitud(){ return this.longitud; }
    public void setLongitud(double longitud){ this.longitud = longitud; }

    private String nombreContacto = "";
    public String getNombreContacto(){ return this.nombreContacto; }
    public void setNombreContacto(String nombreContacto){ this.nombreContacto = nombreContacto; }

    private String nombreConceptoEntrega = "";
    public String getNombreConceptoEntrega(){ return this.nombreConceptoEntrega; }
    public void setNombreConceptoEntrega(String nombreConceptoEntrega) { this.nombreConceptoEntrega = nombreConceptoEntrega; }

    private String nombreRepresentante = "";
    public String getNombreRepresentante() { return this.nombreRepresentante; }
    public void setNombreRepresentante(String nombreRepresentante){ this.nombreRepresentante = nombreRepresentante; }

    private String nombreProveedor = "";
    public String getNombreProveedor(){ return this.nombreProveedor; }
    public void setNombreProveedor(String nombreProveedor){ this.nombreProveedor = nombreProveedor; }

    /**
     * The int is widened to long before scaling, so the product cannot overflow: 1,700,000,000
     * seconds becomes 1,700,000,000,000 ms. A negative value gives an instant before the epoch.
     */
    public java.util.Date getHoraEntregaD() {
        return new Date(TimeUnit.SECONDS.toMillis(horaEntrega));
    }

    /**
     * Only whole seconds are stored, so milliseconds are dropped: 1,700,000,000,999 ms is saved as
     * 1,700,000,000. A null date throws in calendar.setTime. Only instants up to 2,147,483,647
     * seconds fit an int, and the cast keeps the low 32 bits of anything larger.
     */
    public void setHoraEntregaD(java.util.Date horaEntrega){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(horaEntrega);
        this.horaEntrega = (int) TimeUnit.MILLISECONDS.toSeconds(calendar.getTimeInMillis());
    }

    /**
     * imagenes has no initializer, so this call is what keeps getImagenes from returning null;
     * without it, adding to getImagenes() on a new object would throw NullPointerException.
     */
    public sEntrega(){
        setImagenes( new ArrayList<sImagen>());
    }

    /**
     * Builds a new default Gson on each call and writes every non-transient field under its Java
     * name; null fields are left out, so imagenes set to null disappears from the output.
     */
    public String json(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * Sent as a plain text field; this class neither encodes nor checks its content.
     */
    private String imagenFirma = "";
    public String getImagenFirma() { return this.imagenFirma; }
    public void setImagenFirma(String imagenFirma) { this.imagenFirma = imagenFirma; }

    private ArrayList<sImagen> imagenes;
    public ArrayList<sImagen> getImagenes(){ return this.imagenes; }
    public void setImagenes(ArrayList<sImagen> img){ this.imagenes = img; }
}
