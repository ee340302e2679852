/*
 * Shows a single app-wide, non-cancelable "Procesando..." progress dialog through a static field.
 * abrirEspera first dismisses any dialog that is still open, then shows a new one; cerrarEspera
 * dismisses it and clears the field. Exceptions thrown while dismissing are ignored.
 */
package mx.com.ralnonia.clavemovil10.Clases;

import android.app.ProgressDialog;
import android.content.Context;

public class EsperaProceso
{

    private static ProgressDialog esperaProceso;

    public static void abrirEspera(Context context)
    {
        try
        {
            if (esperaProceso != null)
            {
                esperaProceso.dismiss();
            }
        }
        catch (Exception erroralcerrar){ }

        esperaProceso = new ProgressDialog(context);
        esperaProceso.setCancelable(false);
        esperaProceso.setMessage("Procesando...");
        esperaProceso.show();
    }

    public static void cerrarEspera()
    {
        try
        {
            if (esperaProceso != null)
            {
                esperaProceso.dismiss();
            }
        }
        catch (Exception erroralcerrar){ }
        // The field is cleared even when dismiss threw, so a repeated cerrarEspera does nothing.
        esperaProceso = null;
    }
}
