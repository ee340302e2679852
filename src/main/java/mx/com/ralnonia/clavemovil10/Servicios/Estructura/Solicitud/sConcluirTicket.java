/*
 * Builds a request body from a conclusion index and observation text and turns it into JSON with
 * Gson.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class sConcluirTicket {
    private int indiceConclusionTicket = 0;
    public int getIndiceConclusionTicket(){ return this.indiceConclusionTicket; }
    public void setIndiceConclusionTicket(int indiceConclusionTicket){ this.indiceConclusionTicket = indiceConclusionTicket; }

    private String observaciones = "";
    public String getObservaciones(){ return this.observaciones; }
    public void setObservaciones(String observaciones){ this.observaciones = observaciones; }

    /**
     * Builds a fresh default Gson on each call, which writes every non-transient field under its
     * Java name, e.g. {"indiceConclusionTicket":3,"observaciones":""}, and leaves out null fields.
     */
    public String json(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }
}
