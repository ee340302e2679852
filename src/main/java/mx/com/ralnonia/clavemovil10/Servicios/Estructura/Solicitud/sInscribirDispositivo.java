/*
 * Pairs an identificador with a codigoEquipo, both empty strings by default, and json() renders
 * them with a default Gson as an object with those two keys.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class sInscribirDispositivo {
    private String identificador = "";
    public String getIdentificador(){ return this.identificador; }
    public void setIdentificador(String identificador){ this.identificador = identificador; }

    private String codigoEquipo = "";
    public String getCodigoEquipo(){ return this.codigoEquipo; }
    public void setCodigoEquipo(String codigoEquipo){ this.codigoEquipo = codigoEquipo; }

    public String json(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }
}
