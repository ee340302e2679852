/*
 * Covers registration on a phone without configuration: Inicio finishes and opens
 * Registro_Activacion, which formats the typed codes and asks the server. The licence screen's
 * result, fed back to Registro_Activacion, either saves the configuration, starts clsServicio and
 * opens Registro_Finalizar, or leaves the phone unconfigured. Registro_Finalizar shows the device
 * code and opens Inicio.
 */
package mx.com.ralnonia.clavemovil10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mx.com.ralnonia.clavemovil10.Registro.Registro_Activacion;
import mx.com.ralnonia.clavemovil10.Registro.Registro_Finalizar;
import mx.com.ralnonia.clavemovil10.Registro.Registro_Licencia;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

/** Start, activation, licence terms and the end of registration. */
public class RegistroTest extends PruebaBase {
    /**
     * Returning false makes prepararBase skip the activation preferences and the device enrolment,
     * so configurado starts unset.
     */
    @Override
    protected boolean configurar() { return false; }

    /**
     * Appends one character at a time, so any formatting that runs as the text changes runs after
     * each keystroke, as it does when a user types.
     */
    private static void teclear(EditText campo, String texto) {
        for (char letra : texto.toCharArray()) campo.append(String.valueOf(letra));
    }

    @Test
    public void inicioSinConfiguracionAbreActivacionQueConsultaAlServidor() {
        // A null intent is enough here; with no configuration, Inicio finishes in onCreate and
        // only starts the activation screen.
        Inicio inicio = lanzar(Inicio.class, null);
        assertTrue(inicio.isFinishing());
        Registro_Activacion activacion = (Registro_Activacion) abrirSiguiente(inicio);

        EditText codigo = activacion.findViewById(R.id.txtCodigoActivacion);
        EditText identificador = activacion.findViewById(R.id.txtIdentificador);
        teclear(codigo, "abcdefg");
        teclear(identificador, "abcd");
        // Dashes go in after the third and sixth characters, so seven letters become abc-def-g and
        // four become abc-d, with the typed case kept.
        assertEquals("abc-def-g", codigo.getText().toString());
        assertEquals("abc-d", identificador.getText().toString());

        // The activation server is asked, and the stand-in refuses every activation.
        clic(activacion, "Enviar");
        assertEquals("El valor introducido no existe", ultimoToast());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("configurado", 0));
        assertFalse(activacion.isFinishing());
    }

    @Test
    public void conUnCampoVacioNoSeEnviaNada() {
        // Only the code is filled and the identifier stays empty.
        Registro_Activacion activacion = lanzar(Registro_Activacion.class, null);
        teclear(activacion.findViewById(R.id.txtCodigoActivacion), "ABCDEFG");
        clic(activacion, "Enviar");
        assertNull(ShadowDialog.getLatestDialog());
        // procesar waits 300 ms and drains the main looper, so a late toast from a request would
        // show up before the null check.
        procesar();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void terminosAceptadosGuardanLaConfiguracionYFinalizan() {
        Registro_Licencia licencia = lanzar(Registro_Licencia.class, null);
        Button continuar = licencia.findViewById(R.id.cmdContinuarRegistro);
        CheckBox aceptado = licencia.findViewById(R.id.chkAceptado);
        // Continuar is enabled only while the box is checked; the clicks turn it on, off and on
        // again before continuing.
        assertFalse(continuar.isEnabled());
        aceptado.performClick();
        assertTrue(continuar.isEnabled());
        aceptado.performClick();
        assertFalse(continuar.isEnabled());
        aceptado.performClick();
        continuar.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(licencia).getResultCode());
        assertTrue(licencia.isFinishing());

        Registro_Activacion activacion = lanzar(Registro_Activacion.class, null);
        teclear(activacion.findViewById(R.id.txtCodigoActivacion), "ABCDEFG");
        teclear(activacion.findViewById(R.id.txtIdentificador), "ABCD");
        // The OK result is delivered by hand with request code 1, because this activation screen
        // is launched fresh and is not the licence screen's caller.
        shadowOf(activacion).callOnActivityResult(1, Activity.RESULT_OK, null);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(1, prefs.getInt("configurado", 0));
        // The code typed without dashes is stored in its formatted, upper-case form.
        assertEquals("ABC-DEF-G", prefs.getString("codigoActivacion", ""));
        assertEquals(clsServicio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Registro_Finalizar.class.getName(), siguiente(activacion).getComponent().getClassName());
        assertTrue(activacion.isFinishing());
    }

    @Test
    public void terminosRechazadosDejanElEquipoSinConfigurar() {
        Registro_Licencia licencia = lanzar(Registro_Licencia.class, null);
        // Leaving by back press rather than by Continuar yields RESULT_CANCELED.
        licencia.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(licencia).getResultCode());

        Registro_Activacion activacion = lanzar(Registro_Activacion.class, null);
        shadowOf(activacion).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("configurado", 0));
        // A cancelled licence starts no next screen.
        assertNull(siguiente(activacion));
    }

    @Test
    public void finalizarMuestraElCodigoYAbreInicio() {
        // The device code arrives as the codigoEquipo extra, and the screen shows it unchanged.
        Registro_Finalizar finalizar = lanzar(Registro_Finalizar.class,
                new android.content.Intent(app, Registro_Finalizar.class).putExtra("codigoEquipo", "4711"));
        assertEquals("4711", ((TextView) finalizar.findViewById(R.id.txtCodigoEquipo)).getText().toString());
        clic(finalizar, "Finalizar");
        assertEquals(Inicio.class.getName(), siguiente(finalizar).getComponent().getClassName());
        assertTrue(finalizar.isFinishing());
    }
}
