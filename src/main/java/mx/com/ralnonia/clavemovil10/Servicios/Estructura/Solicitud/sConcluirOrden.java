/*
 * Holds every field of a work-order conclusion, for both the server request and the saved draft.
 * The screen fills it through the setters, and json() turns all its fields into one JSON text. The
 * draft is later restored from that text, so selections and marked times come back. Each picked
 * option is kept as an index or code together with its display name. The three time stamps are
 * plain seconds, with Date getters for display.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rNumeroSerie;

/**
 * Conclusion of a work order, sent with CONCLUIRORDEN and kept meanwhile as the draft in
 * documentonuevo. Times are whole seconds since the epoch, 0 meaning not marked.
 */
public class sConcluirOrden {
    private int indiceTipoConclusion = 0;
    public int getIndiceTipoConclusion(){ return this.indiceTipoConclusion; }
    public void setIndiceTipoConclusion(int indiceTipoConclusion){ this.indiceTipoConclusion = indiceTipoConclusion; }

    private String nombreTipoConclusion = "";
    public String getNombreTipoConclusion(){ return this.nombreTipoConclusion; }
    public void setNombreTipoConclusion(String nombreTipoConclusion){ this.nombreTipoConclusion = nombreTipoConclusion; }

    /**
     * The conclusion picker returns this together with the index. The option that asks for another
     * order carries 1, and saving then also requires indiceTipoOrden.
     */
    private int condicionTipoConclusion = 0;
    public int getCondicionTipoConclusion(){ return this.condicionTipoConclusion; }
    public void setCondicionTipoConclusion(int condicionTipoConclusion){ this.condicionTipoConclusion = condicionTipoConclusion; }

    private int indiceTipoOrden = 0;
    public int getIndiceTipoOrden(){ return this.indiceTipoOrden; }
    public void setIndiceTipoOrden(int indiceTipoOrden){ this.indiceTipoOrden = indiceTipoOrden; }

    private String nombreTipoOrden = "";
    public String getNombreTipoOrden(){ return this.nombreTipoOrden; }
    public void setNombreTipoOrden(String nombreTipoOrden){ this.nombreTipoOrden = nombreTipoOrden; }

    private int indiceRepresentante = 0;
    public int getIndiceRepresentante(){ return this.indiceRepresentante; }
    public void setIndiceRepresentante(int indiceRepresentante){ this.indiceRepresentante = indiceRepresentante; }

    private String nombreRepresentante = "";
    public String getNombreRepresentante(){ return this.nombreRepresentante; }
    public void setNombreRepresentante(String nombreRepresentante){ this.nombreRepresentante = nombreRepresentante; }

    private String contacto = "";
    public String getContacto(){ return this.contacto; }
    public void setContacto(String contacto){ this.contacto = contacto; }

    private String tipoContacto = "";
    public String getTipoContacto(){ return this.tipoContacto; }
    public void setTipoContacto(String tipoContacto){ this.tipoContacto = tipoContacto; }

    private String telefono = "";
    public String getTelefono(){ return this.telefono; }
    public void setTelefono(String telefono){ this.telefono = telefono; }

    private String observaciones = "";
    public String getObservaciones(){ return this.observaciones; }
    public void setObservaciones(String observaciones){ this.observaciones = observaciones; }

    private int horaInicioViaje = 0;
    public int getHoraInicioViaje(){ return this.horaInicioViaje; }
    public void setHoraInicioViaje(int horaInicioViaje){ this.horaInicioViaje = horaInicioViaje; }
    /**
     * TimeUnit converts seconds to the milliseconds Date needs: 1,700,000,000 s becomes
     * 1,700,000,000,000 ms. An unmarked 0 yields the epoch, so check the int field before showing
     * this.
     */
    public Date getHoraInicioViajeD(){ return new Date(TimeUnit.SECONDS.toMillis(horaInicioViaje)); }

    private int horaLlegada = 0;
    public int getHoraLlegada(){ return this.horaLlegada; }
    public void setHoraLlegada(int horaLlegada){ this.horaLlegada = horaLlegada; }
    public Date getHoraLlegadaD(){ return new Date(TimeUnit.SECONDS.toMillis(horaLlegada)); }

    private int horaSalida = 0;
    public int getHoraSalida(){ return this.horaSalida; }
    public void setHoraSalida(int horaSalida){ this.horaSalida = horaSalida; }
    public Date getHoraSalidaD(){ return new Date(TimeUnit.SECONDS.toMillis(horaSalida)); }

    /**
     * Day (local midnight in seconds) on which the draft was last saved.
     */
    private int fechaTemporal = 0;
    /**
     * A draft whose day differs from today has its three hours dropped when it is restored. A trip
     * start saved yesterday therefore shows the button's plain label again.
     */
    public int getFechaTemporal(){ return this.fechaTemporal; }
    public void setFechaTemporal(int fechaTemporal){ this.fechaTemporal = fechaTemporal; }

    private int calificacion = 0;
    /**
     * Zero means no rating was picked, and it blocks saving. Picking the first entry of the rating
     * list stores 1.
     */
    public int getCalificacion(){ return this.calificacion; }
    public void setCalificacion(int calificacion){ this.calificacion = calificacion; }

    private String nombreCalificacion = "";
    public String getNombreCalificacion(){ return this.nombreCalificacion; }
    public void setNombreCalificacion(String nombreCalificacion){ this.nombreCalificacion = nombreCalificacion; }

    private String problema = "";
    public String getProblema(){ return this.problema; }
    public void setProblema(String problema){ this.problema = problema; }

    private String nombreProblema = "";
    /**
     * Has no getter, so it reaches the request and the draft only through json(), where Gson
     * writes private fields by reflection.
     */
    public void setNombreProblema(String nombreProblema){ this.nombreProblema = nombreProblema; }

    private String estadoEquipo = "";
    public String getEstadoEquipo(){ return this.estadoEquipo; }
    public void setEstadoEquipo(String estadoEquipo){ this.estadoEquipo = estadoEquipo; }

    private String nombreEstadoEquipo = "";
    /**
     * Like nombreProblema, this is set only and read back through the JSON text.
     */
    public void setNombreEstadoEquipo(String nombreEstadoEquipo){ this.nombreEstadoEquipo = nombreEstadoEquipo; }

    private String solucion = "";
    public String getSolucion(){ return this.solucion; }
    public void setSolucion(String solucion){ this.solucion = solucion; }

    private String nombreSolucion = "";
    public void setNombreSolucion(String nombreSolucion){ this.nombreSolucion = nombreSolucion; }

    private double latitud = 0;
    public void setLatitud(double latitud){ this.latitud = latitud; }

    private double longitud = 0;
    public void setLongitud(double longitud){ this.longitud = longitud; }

    /**
     * Both lists start empty, so the screen can add to them without a null check.
     */
    private ArrayList<rNumeroSerie.rContador> contadores = new ArrayList<>();
    /**
     * Each counter must be above 0 before saving. A value below the last one on record, such as
     * 100 against 12500, is refused and the screen stays open.
     */
    public ArrayList<rNumeroSerie.rContador> getContadores(){ return this.contadores; }

    private ArrayList<rNumeroSerie.rProducto> productos = new ArrayList<>();
    /**
     * Each product needs a valid remaining volume and a valid number of remaining days. The screen
     * adds a given part only once, even when it is picked twice.
     */
    public ArrayList<rNumeroSerie.rProducto> getProductos(){ return this.productos; }

    /**
     * Builds a fresh Gson on each call and serializes every non-null instance field, including the
     * name fields and both lists. The Date getters are methods, not fields, so they add nothing to
     * the text.
     */
    public String json(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }
}
