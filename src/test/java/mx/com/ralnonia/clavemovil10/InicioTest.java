/*
 * Exercises the Inicio main screen against the local test server that PruebaBase starts and enrols
 * the device in. The tests cover the list that a sync builds, the side menu, opening a pending
 * item by tap or long press, and the cases where the server reports an item or the licence gone or
 * cannot be reached. Each test drives real screens through PruebaBase helpers: sincronizar fills
 * the pendientes table, abrirInicio opens view 1 or 2, and tocarPendiente taps a row by its id.
 * The tests then read back the database, shared preferences, toasts and the next started intent,
 * polling with esperar while clsPendientes.procesando marks a sync as running.
 */
package mx.com.ralnonia.clavemovil10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import mx.com.ralnonia.clavemovil10.Actividades.actividad_aviso;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.General.control_sesion;
import mx.com.ralnonia.clavemovil10.Servicios.clsPendientes;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

/** The main screen, opening a pending item, and a lost server. */
public class InicioTest extends PruebaBase {

    /**
     * Queries the local pendientes table directly for the activity saved with item indice. get(0)
     * assumes the row exists, so a missing row fails with an index error, not a null.
     */
    private String actividadGuardada(int indice) {
        cnPendientes pendientes = new cnPendientes(app);
        pendientes.abrirDatos("select * from pendientes where id = " + indice);
        String cadena = pendientes.getDatos().get(0).getCadenaActividad();
        pendientes.cerrar();
        return cadena;
    }

    @Test
    public void pantallaPrincipalMuestraListasMenuYSincronizacion() {
        sincronizar();
        Inicio inicio = abrirInicio(1);
        ListView lista = inicio.findViewById(R.id.listaPendientes);
        // After a full sync, view 1 holds four rows, and the first row's label, icon resource and
        // background colour are checked.
        assertEquals(4, lista.getAdapter().getCount());
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals("Ticket TA-78: impresora atascada", ((TextView) fila.findViewById(R.id.etiqueta1)).getText().toString());
        assertEquals(R.drawable.tipoobjeto48_k601,
                shadowOf(((ImageView) fila.findViewById(R.id.imagenPendiente)).getDrawable()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(app, R.color.fondo_azulclaro),
                ((ColorDrawable) fila.findViewById(R.id.cuadroCompleto).getBackground()).getColor());
        assertTrue(((TextView) inicio.findViewById(R.id.txtSincronizacion)).getText().toString().startsWith("Sincronización: "));
        // The expected name is the nombreUsuario that prepararBase stored in preferences.
        assertEquals("Ana López", ((TextView) inicio.findViewById(R.id.lblUsuarioMenu)).getText().toString());

        ListView menu = inicio.findViewById(R.id.listaMenu);
        // The menu row at position 1 reloads the pending list, so the count drops from 4 to 2, and
        // esperar polls until the new adapter shows it.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        esperar(() -> lista.getAdapter().getCount() == 2);

        inicio.findViewById(R.id.swSincronizacion).performClick();
        // The default passed here is true, so the assertion passes only if the switch actually
        // wrote false under sincronizacionActiva.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sincronizacionActiva", true));
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        assertEquals(control_sesion.class.getName(), siguiente(inicio).getComponent().getClassName());
    }

    @Test
    public void abrirUnPendienteGuardaLaActividadYAbreSuPantalla() {
        // The cast holds because tapping item 102 in view 2 starts actividad_aviso, which
        // abrirPendiente then launches.
        actividad_aviso aviso = (actividad_aviso) abrirPendiente(102, 2);
        assertEquals(102, aviso.getIntent().getIntExtra("indicePendiente", 0));
        assertTrue(actividadGuardada(102).contains("Visitar al cliente"));
        // Opening the item clears its nuevo flag, so no row with id 102 and nuevo 1 remains.
        assertEquals(0, totalPendientes("where id = 102 and nuevo = 0"));
    }

    @Test
    public void laActividadGuardadaSeAbreSinServidorOAnteUnError() {
        // The first open saves item 102's activity locally, which the later taps rely on.
        abrirPendiente(102, 2);
        Inicio inicio = abrirInicio(2);
        // Cached: opens without asking the server, which no longer knows the device.
        servidor.getDispositivos().clear();
        tocarPendiente(inicio, 102, false);
        assertEquals(actividad_aviso.class.getName(), siguiente(inicio).getComponent().getClassName());
        // A long press asks the server; when it fails the cached activity opens.
        clsVariables.URLServicio = "https://localhost:1";
        tocarPendiente(inicio, 102, true);
        esperar(() -> shadowOf(inicio).peekNextStartedActivity() != null);
        assertEquals(actividad_aviso.class.getName(), siguiente(inicio).getComponent().getClassName());
        assertEquals("El valor introducido no existe", ultimoToast());
    }

    @Test
    public void elementoEliminadoBorraLaFila() {
        sincronizar();
        Inicio inicio = abrirInicio(1);
        // Marking item 101 as no longer open on the server makes the next tap report it missing,
        // delete the local row and start no screen.
        pendienteDelServidor(101).addProperty("abierto", false);
        tocarPendiente(inicio, 101, false);
        assertEquals("El elemento ya no existe", ultimoToast());
        assertEquals(0, totalPendientes("where id = 101"));
        assertEquals(null, siguiente(inicio));
    }

    @Test
    public void nocoincideBorraLosDatosYVuelveAPedirActivacion() {
        // The service is started so that clsServicio.servicio exists for the stop check below; the
        // wait lasts until the sync has stored all 6 items.
        iniciarServicio();
        esperar(() -> totalPendientes("") == 6 && !clsPendientes.procesando);
        Inicio inicio = abrirInicio(1);
        servidor.getDispositivos().clear();
        tocarPendiente(inicio, 101, false);
        assertEquals("La licencia para este dispositivo ya no existe", ultimoToast());
        // Losing the licence wipes every pending row, resets configurado to 0 and makes the
        // service stop itself.
        assertEquals(0, totalPendientes(""));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("configurado", 1));
        assertTrue(shadowOf(clsServicio.servicio).isStoppedBySelf());
        Intent reinicio = siguiente(inicio);
        assertEquals(Inicio.class.getName(), reinicio.getComponent().getClassName());
        // With configurado now 0, the relaunched Inicio finishes in onCreate, and lanzar returns
        // it without resuming it.
        assertTrue(lanzar(Inicio.class, reinicio).isFinishing());
    }

    @Test
    public void servidorPerdidoSeBuscaEnElServidorDeActivacion() {
        abrirInicio(1);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("urlServicio", "https://localhost:1").commit();
        sincronizar();
        // The stand-in refuses the lookup as it refuses every activation.
        assertEquals("El valor introducido no existe", ultimoToast());
        assertEquals("https://localhost:1", PreferenceManager.getDefaultSharedPreferences(app).getString("urlServicio", ""));
        // No sync ran before this one, so zero rows shows that nothing was downloaded once the
        // lookup failed.
        assertEquals(0, totalPendientes(""));
    }
}
