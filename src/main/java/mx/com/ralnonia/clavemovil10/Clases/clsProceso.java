/*
 * Shows a non-cancelable "Procesando" dialog held in a static field. abrir overwrites the field
 * without dismissing an earlier dialog, and cerrar dismisses only the latest one. cerrar needs an
 * earlier abrir call, or it throws a NullPointerException.
 */
package mx.com.ralnonia.clavemovil10.Clases;

import android.app.ProgressDialog;
import android.content.Context;

public class clsProceso
{
    private static ProgressDialog progreso;

    public static void abrir(Context context)
    {
        progreso = new ProgressDialog(context);
        progreso.setCancelable(false);
        progreso.setMessage("Procesando");
        progreso.show();
    }
    public static void cerrar()
    {
        progreso.dismiss();
    }


}
