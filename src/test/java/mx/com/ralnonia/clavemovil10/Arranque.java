/*
 * Finds the screen a fresh install lands on by stepping through every screen that closes after
 * opening another. It then dumps that screen's visible text tree. The server is stopped in finally
 * even when a step fails.
 */
package mx.com.ralnonia.clavemovil10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adminmovil.ServidorAdminMovil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README): starts the stand-in server, launches Inicio as a phone
 * would, with no configuration, follows it to the screen that opens and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {
    @Test
    public void arrancar() throws Exception {
        ServidorAdminMovil servidor = new ServidorAdminMovil("stubs/datos.json");
        servidor.iniciar();
        try {
            Activity pantalla = PruebaBase.lanzar(Inicio.class, null);
            // Stops at the first screen that stays open or that opened nothing next.
            while (pantalla.isFinishing() && shadowOf(pantalla).peekNextStartedActivity() != null)
                pantalla = PruebaBase.abrirSiguiente(pantalla);
            System.out.println("== " + pantalla.getClass().getSimpleName() + " ==");
            imprimir(pantalla.getWindow().getDecorView());
        } finally {
            servidor.detener();
        }
    }

    /**
     * Walks the view tree depth first, and an invisible view ends its whole branch. A TextView,
     * buttons and fields included, prints its text, or its hint in brackets when the text is
     * empty. A view with neither prints nothing.
     */
    private static void imprimir(View vista) {
        if (vista.getVisibility() != View.VISIBLE) return;
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            String valor = texto.getText().length() > 0 ? texto.getText().toString()
                    : texto.getHint() != null ? "[" + texto.getHint() + "]" : "";
            if (!valor.isEmpty()) System.out.println(valor);
        }
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
                imprimir(((ViewGroup) vista).getChildAt(i));
    }
}
