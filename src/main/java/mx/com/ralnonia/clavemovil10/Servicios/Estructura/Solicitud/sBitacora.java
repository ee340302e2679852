package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Workday mark sent with AGREGARBITACORA: 11 is the start and 12 the end of the workday.
 */
public class sBitacora {
    private int tipoBitacora = 0;
    public void setTipoBitacora(int tipoBitacora){ this.tipoBitacora = tipoBitacora; }

    private double latitud = 0;
    public void setLatitud(double latitud){ this.latitud = latitud; }

    private double longitud = 0;
    public void setLongitud(double longitud){ this.longitud = longitud; }

    public String json(){
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }
}
