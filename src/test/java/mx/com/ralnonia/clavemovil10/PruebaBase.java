package mx.com.ralnonia.clavemovil10;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import adminmovil.ServidorAdminMovil;
import mx.com.ralnonia.clavemovil10.BaseDatos.clsConexion;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.General.general_seleccionar_general;
import mx.com.ralnonia.clavemovil10.Servicios.clsPendientes;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

/**
 * Runs each test behind the activation: the stand-in server is up, the device is enrolled in it
 * and the preferences that a finished activation writes are in place, unless a test asks for an
 * unconfigured phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {
    protected static final String URL_EMPRESA = "https://localhost/Empresa";
    protected static ServidorAdminMovil servidor;
    protected Application app;
    protected ServiceController<clsServicio> servicio;

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        servidor = new ServidorAdminMovil("stubs/datos.json");
        servidor.iniciar();
    }

    @AfterClass
    public static void detenerServidor() {
        servidor.detener();
    }

    @Before
    public void prepararBase() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servidor.reiniciarDatos();
        clsServicio.ventanaPrincipal = null;
        clsServicio.ejecutando = 0;
        clsServicio.servicio = null;
        clsServicio.notificacionActiva = false;
        clsServicio.totalNotificado = clsServicio.totalPendienteActual = 0;
        ShadowToast.reset();
        clsPendientes.procesando = false;
        if (configurar()) {
            // What a finished activation leaves on the phone and in the server.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putInt("configurado", 1).putString("urlServicio", URL_EMPRESA)
                    .putString("codigoEquipo", "123456789").putString("identificador", "ABC-D")
                    .putString("codigoActivacion", "ABC-DEF-G")
                    .putInt("indiceUsuario", 1).putString("nombreUsuario", "Ana López").commit();
            servidor.getDispositivos().put("123456789|ABC-D", 1);
            // The database exists before two threads can both try to create it.
            new clsConexion(app).cerrarBase();
        }
    }

    @After
    public void detenerServicio() {
        // A sync that the test set off ends inside the test, not in the next one.
        esperar(() -> !clsPendientes.procesando);
        if (servicio != null) servicio.destroy();
    }

    /** Tests of an unconfigured phone return false. */
    protected boolean configurar() { return true; }

    /** The phone's part: start the service that the app asked for. */
    protected void iniciarServicio() {
        servicio = Robolectric.buildService(clsServicio.class).create().startCommand(0, 1);
    }

    protected static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 20000;
        while (!condicion.getAsBoolean()) {
            assertTrue("se agotó la espera", System.currentTimeMillis() < limite);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets running work end: a short pause, then the main looper's queue. */
    protected static void procesar() {
        try { Thread.sleep(300); } catch (InterruptedException e) { throw new RuntimeException(e); }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs a sync of the pending items through the app's own download and waits for its end. */
    protected void sincronizar() {
        esperar(() -> !clsPendientes.procesando);
        new clsPendientes(app).descargarPendientes();
        esperar(() -> !clsPendientes.procesando);
    }

    protected static JsonObject pendienteDelServidor(int indice) {
        for (JsonElement e : servidor.getDatos().getAsJsonArray("pendientes"))
            if (e.getAsJsonObject().get("indice").getAsInt() == indice) return e.getAsJsonObject();
        throw new AssertionError("el servidor no tiene el pendiente " + indice);
    }

    /** Whether the toolbar's menu item shows. */
    protected static boolean visible(Activity actividad, int id) {
        return ((Toolbar) actividad.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    protected int totalPendientes(String condicion) {
        cnPendientes pendientes = new cnPendientes(app);
        int total = pendientes.totalRegistros(condicion);
        pendientes.cerrar();
        return total;
    }

    /**
     * Starts an activity as the phone does: one that finishes in onCreate goes straight to
     * onDestroy, without onStart or onResume.
     */
    public static <T extends Activity> T lanzar(Class<T> clase, Intent intent) {
        ActivityController<T> controlador = Robolectric.buildActivity(clase, intent).create();
        if (!controlador.get().isFinishing())
            controlador.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controlador.get();
    }

    /**
     * Starts a screen that needs the location as the phone does: the user grants the permission
     * that it asks for, and the location service delivers a fix.
     */
    protected <T extends Activity> T lanzarConUbicacion(Class<T> clase, Intent intent, boolean conFijo) {
        ActivityController<T> controlador = Robolectric.buildActivity(clase, intent).setup();
        T actividad = controlador.get();
        controlador.pause();
        String[] permisos = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).grantPermissions(permisos);
        actividad.onRequestPermissionsResult(1, permisos,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        LocationManager ubicacion = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(ubicacion).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controlador.resume().postResume();
        if (conFijo) {
            Location fijo = new Location(LocationManager.GPS_PROVIDER);
            fijo.setLatitude(20.6597);
            fijo.setLongitude(-103.3496);
            fijo.setTime(System.currentTimeMillis());
            shadowOf(ubicacion).simulateLocation(fijo);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return actividad;
    }

    /** Opens a picker as its caller asked for it, waits for its list and picks the named row. */
    protected static Intent elegir(Activity llamador, String nombre) {
        Intent pedido = shadowOf(llamador).getNextStartedActivityForResult().intent;
        Activity selector = lanzar(general_seleccionar_general.class, pedido);
        ListView lista = selector.findViewById(R.id.listaUsuarios);
        esperar(() -> lista.getAdapter() != null);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            if (((TextView) fila.findViewById(R.id.nombreElemento)).getText().toString().equals(nombre)) {
                lista.performItemClick(fila, i, i);
                Intent resultado = shadowOf(selector).getResultIntent();
                shadowOf(llamador).receiveResult(pedido, shadowOf(selector).getResultCode(), resultado);
                return resultado;
            }
        }
        throw new AssertionError("no se ofrece " + nombre);
    }

    /** Opens the next screen that the given one started. */
    public static Activity abrirSiguiente(Activity actividad) {
        Intent intent = siguiente(actividad);
        try {
            return lanzar(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Finds the visible view that shows the given text, such as a button without an id. */
    protected static View porTexto(View raiz, String texto) {
        if (raiz instanceof TextView && texto.contentEquals(((TextView) raiz).getText())) return raiz;
        if (raiz instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                View encontrada = porTexto(((ViewGroup) raiz).getChildAt(i), texto);
                if (encontrada != null) return encontrada;
            }
        return null;
    }

    protected static void clic(Activity actividad, String texto) {
        View vista = porTexto(actividad.getWindow().getDecorView(), texto);
        assertNotNull("no se ve " + texto, vista);
        vista.performClick();
    }

    protected static String ultimoToast() {
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        String texto = ShadowToast.getTextOfLatestToast();
        // Each reading takes the toast, so the next one must be shown anew.
        ShadowToast.reset();
        return texto;
    }

    /** Opens Inicio on the list that holds the item (1 today and later, 2 overdue). */
    protected Inicio abrirInicio(int vista) {
        Intent intent = new Intent(app, Inicio.class).putExtra("Vista", vista);
        Inicio inicio = lanzar(Inicio.class, intent);
        ListView lista = inicio.findViewById(R.id.listaPendientes);
        esperar(() -> lista.getAdapter() != null);
        return inicio;
    }

    /** Taps (or long-presses) the row of the given pending item in Inicio's list. */
    protected static void tocarPendiente(Inicio inicio, int indice, boolean largo) {
        ListView lista = inicio.findViewById(R.id.listaPendientes);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (!((Map<?, ?>) lista.getAdapter().getItem(i)).get("id").equals(Integer.toString(indice))) continue;
            View fila = lista.getAdapter().getView(i, null, lista);
            if (largo)
                lista.getOnItemLongClickListener().onItemLongClick(lista, fila, i, i);
            else
                lista.performItemClick(fila, i, i);
            return;
        }
        throw new AssertionError("no está el pendiente " + indice);
    }

    /** From a sync to the screen of a pending item, as the user gets there from Inicio. */
    protected Activity abrirPendiente(int indice, int vista) {
        sincronizar();
        Inicio inicio = abrirInicio(vista);
        tocarPendiente(inicio, indice, false);
        esperar(() -> shadowOf(inicio).peekNextStartedActivity() != null);
        return abrirSiguiente(inicio);
    }

    protected static Intent siguiente(Activity actividad) {
        return shadowOf(actividad).getNextStartedActivity();
    }
}
