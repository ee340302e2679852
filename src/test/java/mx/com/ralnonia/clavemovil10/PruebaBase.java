package mx.com.ralnonia.clavemovil10;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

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

import java.util.function.BooleanSupplier;

import adminmovil.ServidorAdminMovil;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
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
    private ServiceController<clsServicio> servicio;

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
        clsPendientes.procesando = false;
        if (configurar()) {
            // What a finished activation leaves on the phone and in the server.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putInt("configurado", 1).putString("urlServicio", URL_EMPRESA)
                    .putString("codigoEquipo", "123456789").putString("identificador", "ABC-D")
                    .putString("codigoActivacion", "ABC-DEF-G")
                    .putInt("indiceUsuario", 1).putString("nombreUsuario", "Ana López").commit();
            servidor.getDispositivos().put("123456789|ABC-D", 1);
        }
    }

    @After
    public void detenerServicio() {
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

    /** Runs a sync of the pending items through the app's own download and waits for its end. */
    protected void sincronizar() {
        esperar(() -> !clsPendientes.procesando);
        new clsPendientes(app).descargarPendientes();
        esperar(() -> !clsPendientes.procesando);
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

    /** Opens the next screen that the given one started. */
    public static Activity abrirSiguiente(Activity actividad) {
        Intent intent = siguiente(actividad);
        try {
            return lanzar(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent siguiente(Activity actividad) {
        return shadowOf(actividad).getNextStartedActivity();
    }
}
