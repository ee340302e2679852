/*
 * Holds one codigoActivacion string, empty by default, and json() writes it with a default Gson;
 * an unset value still appears as an empty string, because Gson leaves out only nulls.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class sURLServicio {
    private String codigoActivacion = "";
    public String getCodigoActivacion(){ return this.codigoActivacion; }
    public void setCodigoActivacion(String codigoActivacion){ this.codigoActivacion = codigoActivacion; }

    public String json(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }
}
