/*
 * Holds process-wide static settings. The String connection values stay null, and indiceUsuario
 * stays 0, until cargarConfiguracion reads them from the preferences exposed by clsConfiguracion.
 */
package mx.com.ralnonia.clavemovil10.Clases;

import android.content.Context;

public class clsVariables {

    public static final int versionSistema = 1;

    public static final String SistemaPruebas = "https://servidor.example/AdminMovil";
    public static final String RalnoNia = "https://servidor.example/AdminMovil";

    public static String servidorRalnoNia = "";
    public static final int tiempoActualizarPendientes = 300000;

    public static String URLServicio;
    public static String codigoEquipo;
    public static String identificador;
    public static int indiceUsuario;
    public static String codigoActivacion;

    /**
     * Each read falls back to an empty string, or 0 for indiceUsuario, when the key is absent, so
     * callers see empty values rather than null after loading. The fields are copies, so this must
     * be called again after the preferences change.
     */
    public static void cargarConfiguracion(Context context) {
        clsConfiguracion clsConfiguracion = new clsConfiguracion(context);
        URLServicio = clsConfiguracion.getPrefs().getString("urlServicio", "");
        codigoEquipo = clsConfiguracion.getPrefs().getString("codigoEquipo", "");
        identificador = clsConfiguracion.getPrefs().getString("identificador", "");
        indiceUsuario = clsConfiguracion.getPrefs().getInt("indiceUsuario", 0);
        codigoActivacion = clsConfiguracion.getPrefs().getString("codigoActivacion", "");
    }

}
