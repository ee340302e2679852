/*
 * Bundles a user index, a scheduling int and observation text into a request that json()
 * serializes with a default Gson.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class sResponderMensaje {
    private int indiceUsuarioAtender = 0;
    public int getIndiceUsuarioAtender(){ return this.indiceUsuarioAtender; }
    public void setIndiceUsuarioAtender(int indiceUsuarioAtender){ this.indiceUsuarioAtender = indiceUsuarioAtender; }

    /**
     * The JSON key is the field name exactly as written, fechaProgamacion, so renaming this field
     * changes the key the receiver gets.
     */
    private int fechaProgamacion = 0;
    public int getFechaProgamacion(){ return this.fechaProgamacion; }
    public void setFechaProgamacion(int fechaProgamacion){ this.fechaProgamacion = fechaProgamacion; }

    private String observaciones = "";
    public String getObservaciones(){ return this.observaciones; }
    public void setObservaciones(String observaciones){ this.observaciones = observaciones; }

    public String json(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }
}
