/*
 * Drives the workday session screen and the serial number screen under Robolectric through the
 * base class's helpers. The mark tests read their outcome from the default shared preferences,
 * from the records the test server collects and from which buttons the screen enables.
 */
package mx.com.ralnonia.clavemovil10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.General.control_sesion;
import mx.com.ralnonia.clavemovil10.General.general_numeroSerie;

/** The workday marks and the serial number screen. */
public class SesionTest extends PruebaBase {

    @Test
    public void marcaElInicioDeTrabajoConLaUbicacion() {
        clsVariables.cargarConfiguracion(app);
        // The last argument says whether a location is available; with false, as in the next test,
        // the start button gives a toast and opens no dialog.
        control_sesion sesion = lanzarConUbicacion(control_sesion.class, null, true);
        // Before any mark, the location panel is hidden and the end button is off, so the end of
        // work cannot be marked first.
        assertEquals(View.GONE, sesion.findViewById(R.id.pnlUbicacion).getVisibility());
        assertFalse(sesion.findViewById(R.id.btnFinApp).isEnabled());

        clic(sesion, "Inicio de trabajo");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for isFinishing puts the checks below after the screen has closed itself, once
        // the mark is done.
        esperar(sesion::isFinishing);

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("InicioTrabajo", false));
        // The server appends each AGREGARBITACORA's data to registros in arrival order, so entry 0
        // is this mark; its latitude is compared within 0.0001.
        JsonObject marca = servidor.getRegistros().get(0);
        assertEquals(11, marca.get("tipoBitacora").getAsInt());
        assertEquals(20.6597, marca.get("latitud").getAsDouble(), 0.0001);

        // The next time the screen shows the mark of today.
        control_sesion otra = lanzar(control_sesion.class, null);
        // Start is already marked for the day, so its button is off and the end button is now on.
        assertFalse(otra.findViewById(R.id.btnInicioApp).isEnabled());
        assertTrue(otra.findViewById(R.id.btnFinApp).isEnabled());
        assertFalse(((TextView) otra.findViewById(R.id.lblInicioApp)).getText().toString().isEmpty());
    }

    @Test
    public void sinUbicacionNoSeMarca() {
        control_sesion sesion = lanzarConUbicacion(control_sesion.class, null, false);
        clic(sesion, "Inicio de trabajo");
        assertEquals("Aún no se encuentra disponible la ubicación actual", ultimoToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lasMarcasDeOtroDiaSeReinician() {
        // A date 86400 below clsFunciones.hoy() with both marks set; commit writes synchronously,
        // so the screen finds these values when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("FechaRegitroTrabajo", clsFunciones.hoy() - 86400)
                .putBoolean("InicioTrabajo", true).putBoolean("FinTrabajo", true).commit();
        control_sesion sesion = lanzar(control_sesion.class, null);
        assertTrue(sesion.findViewById(R.id.btnInicioApp).isEnabled());
        assertFalse(sesion.findViewById(R.id.btnFinApp).isEnabled());
        // The default true makes this fail unless the key is present and false, so the reset has
        // to write it back as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("InicioTrabajo", true));
    }

    @Test
    public void numeroDeSerieMuestraLaEmpresa() {
        JsonObject orden = servidor.getDatos().getAsJsonArray("pendientes").get(3).getAsJsonObject().getAsJsonObject("documento");
        general_numeroSerie pantalla = lanzar(general_numeroSerie.class, new Intent(app, general_numeroSerie.class)
                .putExtra("cadenaOrdenTrabajo", new Gson().toJson(orden)).putExtra("nombreEmpresa", "Servicios del Norte"));
        assertEquals("Servicios del Norte", ((Toolbar) pantalla.findViewById(R.id.toolbar)).getSubtitle().toString());
    }
}
