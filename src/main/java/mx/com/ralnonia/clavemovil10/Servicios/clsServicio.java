/*
 * Runs as an Android started service. Once its configuration is valid, it schedules a Timer that
 * calls clsPendientes.descargarPendientes. Static fields share state with the rest of the app:
 * ejecutando tells whether the service is running, servicio and context point at the live
 * instance, and other code can call actualizarPendientes with true to skip the
 * sincronizacionActiva check.
 */
package mx.com.ralnonia.clavemovil10.Servicios;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import mx.com.ralnonia.clavemovil10.Clases.clsConfiguracion;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.Inicio;

public class clsServicio extends Service {
    private Timer timer;

    public static int ejecutando;
    public static int totalNotificado;
    public static int totalPendienteActual;
    public static boolean notificacionActiva;
    public static clsServicio servicio;
    private static Context context;

    public static Inicio ventanaPrincipal;

    public clsServicio() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public void onDestroy() {
        // Setting ejecutando to 0 and cancelling the timer stops future runs; Timer.cancel does
        // not interrupt a run already in progress.
        ejecutando = 0;
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
    public void detener(){
        this.stopSelf();
    }

    @Override
    public void onCreate() {
        servicio = this;
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int indicadores, int idInicio) {
        ejecutando = 1;
        iniciarProceso();
        // que se siga ejecutando aun después de cerrar
        return START_STICKY;
    }
    private void iniciarProceso() {
        clsConfiguracion obConfiguracion = new clsConfiguracion(this);
        if(obConfiguracion.validarConfiguracion() == false)  {
            // stopSelf leads to onDestroy, which sets ejecutando back to 0.
            detener();
            return;
        }
        // A restart replaces the schedule that is already running.
        if (timer != null) timer.cancel();
        // iniciamos el evento
        timer = new Timer();
        context = this;
        // Runs on the Timer's own background thread. The first run is immediate (delay 0), then
        // every clsVariables.tiempoActualizarPendientes ms (300000, which is 5 minutes).
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                clsServicio.actualizarPendientes(false);
            }
        }, 0, clsVariables.tiempoActualizarPendientes);
    }

    /**
     * Uses the static context set in iniciarProceso, so the service must have started before any
     * call. The procesando flag skips a call while a download is running. Clearing that flag in
     * the catch keeps one failure from blocking every later run.
     */
    public static void actualizarPendientes(boolean forzarProceso) {
        if(clsPendientes.procesando == true) return;
        clsConfiguracion obConfiguracion = new clsConfiguracion(context);
        if(forzarProceso == true || obConfiguracion.sincronizacionActiva() == true) {
            try {
                clsPendientes obPendientes = new clsPendientes(context);
                obPendientes.descargarPendientes();
            } catch (Exception e) {
                clsPendientes.procesando = false;
            }
        }
    }
}
