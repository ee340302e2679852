/*
 * Downloads the user's pending activities and merges them into the local pendientes table.
 * descargarPendientes sends the IDs already stored locally in an "OBTENERPENDIENTES" command, and
 * respuestaConexion handles the single answer. On "CORRECTO", guardarPendientes inserts or updates
 * records, deletes the IDs the server lists, then refreshes the open main window or posts a
 * notification. On "NOCOINCIDE" the local database is wiped, the "configurado" preference is reset
 * to 0 and the service is stopped. State shared with clsServicio (totalPendienteActual,
 * totalNotificado, notificacionActiva, ventanaPrincipal) carries counts between downloads so
 * notifications report only the increase.
 */
package mx.com.ralnonia.clavemovil10.Servicios;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.clsConexion;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.clsConfiguracion;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.Inicio;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rPendiente;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rPendientes;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sPendientes;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;

public class clsPendientes {
    /**
     * Static, so it is shared by all instances; it is set when a download starts and cleared after
     * any answer, including errors and failed saves.
     */
    public static boolean procesando = false;
    private clsComandos comandosWeb = null;
    private Context context;
    public clsPendientes(Context context){
        this.context = context;
        // Loads settings first so clsVariables.URLServicio holds the stored service URL before
        // descargarPendientes builds its clsComandos with it.
        clsVariables.cargarConfiguracion(this.context);
    }

    public void descargarPendientes(){
        comandosWeb = new clsComandos(clsVariables.URLServicio, context);
        comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
            @Override
            public void llamadaConexion(celRespuesta resultado) {
                respuestaConexion(resultado);
            }
        });
        procesando = true;

        sPendientes pendientes = new sPendientes();
        cnPendientes datos = new cnPendientes(context);
        // Only the IDs are needed, so the server can tell which pending items the device already
        // holds.
        datos.abrirDatos("select id from pendientes");
        for (int indice = 0; indice < datos.getDatos().size(); indice++){
            dbPendientes pendiente = datos.getDatos().get(indice);
            pendientes.getExistente().add(pendiente.getId());
        }
        datos.cerrar();

        celSolicitud solicitud = new celSolicitud(0);
        solicitud.setDatos(pendientes.json());
        solicitud.setComando("OBTENERPENDIENTES");
        comandosWeb.ejecutarComando(solicitud.json());
    }
    public void respuestaConexion(celRespuesta respuesta) {
        // Detached at once because each download expects exactly one answer.
        comandosWeb.cleanEventConexion();
        switch (respuesta.getRespuesta()){
            case "ERROR":
                break;
            case "CORRECTO":
                try {
                    guardarPendientes(respuesta.leerPendientes());
                } catch (Exception error){
                }
                break;
            case "NOCOINCIDE":
                clsConexion conexion = new clsConexion(context);
                conexion.borrarBase();
                conexion.cerrarBase();
                SharedPreferences.Editor editor = new clsConfiguracion(context).getEditor();
                editor.putInt("configurado", 0);
                editor.commit();
                clsServicio.servicio.detener();
                break;
        }

        procesando = false;
    }
    private void guardarPendientes(rPendientes pendientes) {
        boolean nuevos = false;
        cnPendientes datos = new cnPendientes(context);
        datos.abrirDatos("select * from pendientes");

        // Each server item is matched by its indice against the local id; a new record gets its
        // identity fields (id, client, company) once, while the remaining fields are overwritten
        // on every download.
        for (int indice=0; indice < pendientes.getPendientes().size(); indice++){
            rPendiente pendiente = pendientes.getPendientes().get(indice);
            dbPendientes registro = datos.seleccionarRegistro(pendiente.getIndice());
            boolean agregar = false;
            if (registro == null){
                agregar = true;
                registro = new dbPendientes();
                datos.agregarRegistro(registro);
                registro.setId(pendiente.getIndice());
                registro.setIndiceCliente(pendiente.getIndiceCliente());
                registro.setEmpresa(pendiente.getEmpresa());
                registro.setNombreEmpresa(pendiente.getNombreEmpresa());
            }

            registro.setIndiceEntidadPendiente(pendiente.getIndiceEntidadPendiente());
            registro.setTipoEntidadPendiente(pendiente.getTipoEntidadPendiente());
            registro.setTipoDocumentoModelo(pendiente.getTipoDocumentoModelo());
            registro.setTipoObjetoAplicado(pendiente.getTipoObjetoAplicado());
            registro.setEtiqueta(pendiente.getEtiqueta());
            registro.setFechaProgramacion(pendiente.getFechaProgramacion());
            // Only an existing record whose priority changed sets nuevos, for example a stored
            // order of 3 received as 1; newly added records never do.
            if (!agregar && registro.getOrdenPrioridad() != pendiente.getOrdenPrioridad()){
                nuevos = true;
            }
            registro.setOrdenPrioridad(pendiente.getOrdenPrioridad());
        }
        // Inserts and updates are saved before the server's deletion list is applied.
        datos.guardarDatos();
        for (int indice=0; indice < pendientes.getEliminar().size(); indice++){
            datos.eliminarRegistro(pendientes.getEliminar().get(indice));
        }

        // This count of records whose nuevo column is 0 drives both the list refresh and the
        // notification maths below.
        int actuales = datos.totalRegistros("where nuevo = 0");

        // When the main window is open, the list is reloaded and the count is taken as seen, so no
        // notification is posted.
        if (clsServicio.ventanaPrincipal != null){
            clsServicio.totalPendienteActual = actuales;
            try {
                clsServicio.ventanaPrincipal.cargarLista(0);
            }catch (Exception ex){

            }
        } else {
            // totalPendienteActual is raised only while the window is open, so the difference
            // keeps growing across downloads until the user opens the list, for example seen 2 and
            // now 5 gives "Tiene 3 actividades pendientes".
            if (actuales > clsServicio.totalPendienteActual){
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String mensaje = "";
                int total = actuales - clsServicio.totalPendienteActual;
                if (total  == 1){
                    mensaje = "Tiene 1 actividad pendiente";
                } else {
                    mensaje = "Tiene " + Integer.toString(total) + " actividades pendientes";
                }
                Notification.Builder notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.tipoobjeto48_k018)
                        .setContentTitle("Clave App")
                        .setContentText(mensaje);
                // Sound, vibration and lights are added only when the count grew since the
                // previous download; otherwise the notification is updated silently.
                if (actuales > clsServicio.totalNotificado){
                    notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setLights(Color.BLUE, 1000, 4000);
                }

                Intent notIntent = new Intent(context, Inicio.class);
                notIntent.putExtra("Vista", 1);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notIntent, 0);
                notification.setContentIntent(pendingIntent);
                clsServicio.notificacionActiva = true;
                // Both branches use notification id 1, so a new notification replaces the previous
                // one instead of adding another.
                notificationManager.notify(1, notification.build());
            } else if (nuevos){
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.tipoobjeto48_k018_2)
                        .setContentTitle("Clave App")
                        .setContentText("Se aplicaron cambios en el orden de atención")
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setLights(Color.BLUE, 1000, 4000);

                Intent notIntent = new Intent(context, Inicio.class);
                notIntent.putExtra("Vista", 1);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notIntent, 0);
                notification.setContentIntent(pendingIntent);
                clsServicio.notificacionActiva = true;
                notificationManager.notify(1, notification.build());
            }

            // Lowering the seen count keeps later increases measured from the smaller number, for
            // example seen 5 and now 3 makes the next notification count from 3.
            if (actuales < clsServicio.totalPendienteActual){
                clsServicio.totalPendienteActual = actuales;
            }
        }
        // Always updated, so the next download's sound check compares against this download's
        // count.
        clsServicio.totalNotificado = actuales;
        SharedPreferences.Editor confEditor = new clsConfiguracion(context).getEditor();
        confEditor.putInt("ultimaSincronizacion", clsFunciones.ahora());
        confEditor.commit();

        datos.cerrar();
    }

}
