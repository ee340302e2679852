/*
 * Wraps the default SharedPreferences for the given context. It reads two settings with fixed
 * defaults and hands out the preferences and editors for other keys.
 */
package mx.com.ralnonia.clavemovil10.Clases;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class clsConfiguracion
{
    private SharedPreferences prefs;
    private Context context;

    public clsConfiguracion(Context tempContext)
    {
        context = tempContext;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean validarConfiguracion(){
        // A missing key reads as 0, so an unconfigured install returns false.
        int configurado = prefs.getInt("configurado", 0);
        return configurado != 0;
    }

    public boolean sincronizacionActiva(){
        // Synchronization counts as on until the key is written as false.
        return prefs.getBoolean("sincronizacionActiva",true);
    }

    public SharedPreferences getPrefs(){
        return  prefs;
    }

    public SharedPreferences.Editor getEditor(){
        // Each call returns a new Editor, so changes must be committed or applied on the editor
        // they were made with.
        return  prefs.edit();
    }
}
