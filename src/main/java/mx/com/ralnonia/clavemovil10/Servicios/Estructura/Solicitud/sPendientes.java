/*
 * Wraps a list of Integer values named existente, which starts empty, and json() serializes it
 * with Gson: adding 4 and 7 through the getter's live list gives an existente key holding [4,7].
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class sPendientes {
    private ArrayList<Integer> existente = new ArrayList<>();
    public ArrayList<Integer> getExistente(){ return this.existente; }
    public void setExistente(ArrayList<Integer> existente){ this.existente = existente; }

    public String json(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

}
