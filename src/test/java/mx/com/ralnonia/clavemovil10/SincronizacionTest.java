/*
 * Checks the background sync of pending items against the test server, going from a first download
 * and notification, through merging server changes, to what the app does when the device no longer
 * matches. Each scenario syncs once, changes the server's data through pendienteDelServidor or its
 * device map, and syncs again. Results are read from the local pendientes table via
 * totalPendientes, from the list adapters and from the notification with id 1. Two tests go below
 * the sync to check how the data classes save rows and how a version 1 database is opened.
 */
package mx.com.ralnonia.clavemovil10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbDocumentoNuevo;
import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnDocumentoNuevo;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.clsEstructuras;
import mx.com.ralnonia.clavemovil10.Servicios.clsPendientes;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

/** The service's sync of pending items, and the rules it rests on. */
public class SincronizacionTest extends PruebaBase {

    private NotificationManager notificaciones() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private String textoNotificacion() {
        // Only the notification with id 1 is read, so every expected text here has to be posted
        // under that id.
        Notification n = shadowOf(notificaciones()).getNotification(1);
        return n.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void elServicioDescargaLosPendientesYNotifica() {
        iniciarServicio();
        // Waiting for the count alone could read the notification while clsPendientes is still
        // processing.
        esperar(() -> totalPendientes("") == 6 && !clsPendientes.procesando);
        assertEquals("Tiene 6 actividades pendientes", textoNotificacion());
        // The default 0 lets this pass only once a sync time has been stored.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getInt("ultimaSincronizacion", 0) > 0);

        // Started again, the service keeps one timer.
        long temporizadores = temporizadores();
        // A second start command with start id 2; the wait ends once the number of timer threads
        // is back to the count taken before it.
        servicio.startCommand(0, 2);
        esperar(() -> temporizadores() == temporizadores);
    }

    private static long temporizadores() {
        // java.util.Timer names its thread Timer- plus a number unless given a name, so this
        // counts the live timers.
        return Thread.getAllStackTraces().keySet().stream().filter(h -> h.getName().startsWith("Timer-")).count();
    }

    @Test
    public void fusionaNuevosActualizadosYEliminados() {
        sincronizar();
        // Trace: 6 items stored; 102, closed on the server, is left out of the reply and returned
        // in eliminar if the phone lists it as existing, leaving 5; 101 is changed in place.
        pendienteDelServidor(102).addProperty("abierto", false);
        pendienteDelServidor(101).addProperty("etiqueta", "Mensaje corregido");
        pendienteDelServidor(101).addProperty("ordenPrioridad", 5);
        pendienteDelServidor(101).addProperty("tipoDocumentoModelo", 37);
        sincronizar();

        assertEquals(5, totalPendientes(""));
        assertEquals(0, totalPendientes("where id = 102"));
        cnPendientes pendientes = new cnPendientes(app);
        pendientes.abrirDatos("select * from pendientes where id = 101");
        assertEquals("Mensaje corregido", pendientes.getDatos().get(0).getEtiqueta());
        assertEquals(5, pendientes.getDatos().get(0).getOrdenPrioridad());
        // The model type was sent as 37 and must read back as dcTipoObjeto.PresupuestoPlantilla.
        assertEquals(clsEstructuras.dcTipoObjeto.PresupuestoPlantilla, pendientes.getDatos().get(0).getTipoDocumentoModelo());
        pendientes.cerrar();
    }

    @Test
    public void conLaVentanaAbiertaRecargaLaListaSinNotificar() {
        sincronizar();
        // Cleared so that the final count sees only what the second sync posts.
        notificaciones().cancelAll();
        Inicio inicio = abrirInicio(1);
        ListView lista = inicio.findViewById(R.id.listaPendientes);
        // The list shows 4 of the 6 stored items; closing 103 has to bring it to 3.
        assertEquals(4, lista.getAdapter().getCount());
        pendienteDelServidor(103).addProperty("abierto", false);
        sincronizar();
        esperar(() -> lista.getAdapter().getCount() == 3);
        assertEquals(0, shadowOf(notificaciones()).size());
    }

    @Test
    public void sinVentanaAvisaElCambioDeOrden() {
        sincronizar();
        // Presets the service's current total to the 6 already stored, so the only change left to
        // report is the new order of item 104.
        clsServicio.totalPendienteActual = 6;
        pendienteDelServidor(104).addProperty("ordenPrioridad", 9);
        sincronizar();
        assertEquals("Se aplicaron cambios en el orden de atención", textoNotificacion());
    }

    @Test
    public void elInterruptorApagadoDetieneLasCorridasProgramadas() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sincronizacionActiva", false).commit();
        iniciarServicio();
        // With the switch off, a scheduled run stores nothing.
        procesar();
        assertEquals(0, totalPendientes(""));
        // "Actualizar ahora" in the main menu still forces it.
        Inicio inicio = abrirInicio(1);
        ListView menu = inicio.findViewById(R.id.listaMenu);
        // Clicks position 2, the third row, with a row view built by the adapter.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        esperar(() -> totalPendientes("") == 6);
        ListView lista = inicio.findViewById(R.id.listaPendientes);
        esperar(() -> lista.getAdapter().getCount() == 4);
    }

    @Test
    public void nocoincideBorraLosDatosYPideActivar() {
        iniciarServicio();
        esperar(() -> totalPendientes("") == 6 && !clsPendientes.procesando);
        // With no enrolled devices, every command other than the two activation ones gets
        // NOCOINCIDE from the server.
        servidor.getDispositivos().clear();
        sincronizar();
        assertEquals(0, totalPendientes(""));
        // The default 1 means the app must have written configurado as 0.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("configurado", 1));
        assertTrue(shadowOf(clsServicio.servicio).isStoppedBySelf());
    }

    @Test
    public void cadaRegistroSeGuardaUnaSolaVez() {
        cnPendientes pendientes = new cnPendientes(app);
        // Two new records saved once must give exactly two rows.
        pendientes.agregarRegistro(new dbPendientes());
        pendientes.agregarRegistro(new dbPendientes());
        pendientes.guardarDatos();
        pendientes.cerrar();
        assertEquals(2, totalPendientes(""));

        // A draft deleted while its list is still held is written again once, not on every save.
        cnDocumentoNuevo borradores = new cnDocumentoNuevo(app);
        borradores.agregarRegistro(new dbDocumentoNuevo());
        borradores.guardarDatos();
        borradores.eliminarRegistro(borradores.getDatos().get(0).getId());
        borradores.guardarDatos();
        borradores.guardarDatos();
        // Had each save rewritten the held draft, the two saves after the delete would leave 2
        // rows.
        assertEquals(1, borradores.totalRegistros(""));
        borradores.cerrar();
    }

    @Test
    public void actualizaLaBaseDeLaVersionUno() {
        // Starts from no file, then builds version 1 by hand: pendientes lacks ordenPrioridad and
        // holds one row, id 7.
        app.deleteDatabase("Datos.db");
        SQLiteDatabase vieja = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Datos.db"), null);
        vieja.execSQL("create table pendientes (id integer primary key, nuevo integer, fechaProgramacion integer, "
                + "indiceEntidadPendiente integer, tipoEntidadPendiente integer, tipoDocumentoModelo integer, "
                + "tipoObjetoAplicado integer, etiqueta text, empresa integer, nombreEmpresa text, indiceCliente integer, "
                + "cadenaActividad text, cadenaCliente text, cadenaDocumento text)");
        vieja.execSQL("create table documentonuevo (id integer primary key autoincrement, indicePendiente integer, cadenaDocumento text )");
        vieja.execSQL("create table imagenes (id integer primary key autoincrement, indicePendiente integer, imagen blob )");
        vieja.execSQL("insert into pendientes (id, nuevo, etiqueta) values (7, 0, 'viejo')");
        // Stored as version 1; the checks below need the open through cnPendientes to keep the old
        // row and add ordenPrioridad.
        vieja.setVersion(1);
        vieja.close();

        cnPendientes pendientes = new cnPendientes(app);
        pendientes.abrirDatos("select * from pendientes");
        assertEquals("viejo", pendientes.getDatos().get(0).getEtiqueta());
        assertEquals(0, pendientes.getDatos().get(0).getOrdenPrioridad());
        pendientes.cerrar();
        sincronizar();
        // After a sync some rows hold a positive order, so the added column receives server
        // values.
        assertNotEquals(0, totalPendientes("where ordenPrioridad > 0"));
    }
}
