/*
 * Main screen: a navigation drawer plus a list of pending items read from the local pendientes
 * table, split into today-onward and overdue views. Tapping a row opens the item from locally
 * stored activity data, or fetches it from the server with an OBTENERACTIVIDAD command. It then
 * opens a detail screen chosen by the item's entity and document type. abrirIndicePendiente
 * carries the chosen id from the click handlers into obtenerPendiente and respuestaConexion, and
 * procesando blocks a second request until the reply is handled. onResume reloads the list and
 * registers this activity in clsServicio.ventanaPrincipal, and onPause unregisters it.
 */
package mx.com.ralnonia.clavemovil10;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import mx.com.ralnonia.clavemovil10.Actividades.actividad_aviso;
import mx.com.ralnonia.clavemovil10.Actividades.actividad_mensaje;
import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.clsConexion;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsConfiguracion;
import mx.com.ralnonia.clavemovil10.Clases.clsEstructuras;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ordenEmbarque;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ordenTrabajo;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ticketAtencion;
import mx.com.ralnonia.clavemovil10.General.clsAdaptadorPendientes;
import mx.com.ralnonia.clavemovil10.General.control_sesion;
import mx.com.ralnonia.clavemovil10.Registro.Registro_Activacion;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;
import mx.com.ralnonia.clavemovil10.Servicios.clsComandos;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

public class Inicio extends AppCompatActivity {

    ListView listaMenu;
    ListView listaPendientes;
    DrawerLayout drawerLayout;
    LinearLayout cuadroMenuPrincipal;
    Context context;
    boolean cargado = false;
    /**
     * Id of the pending item last tapped, taken from the row's idPendiente text; the ERROR branch
     * of respuestaConexion reads it again after the reply arrives.
     */
    int abrirIndicePendiente;
    /**
     * List scroll state, saved in onPause and restored in onResume.
     */
    Parcelable state;

    /**
     * Drawer entries; their positions are the cases handled by the drawer click listener below.
     */
    String[] opciones = { "Hoy", "Atrasados", "Actualizar ahora", "Horario de trabajo" };
    /**
     * Last list view shown: 1 is today onward, 2 is overdue, and 0 means none has been chosen yet.
     */
    private int ultimaVista = 0;

    /**
     * Holds the request in flight so respuestaConexion can detach its listener.
     */
    private clsComandos comandosWeb = null;
    /**
     * True from sending OBTENERACTIVIDAD until its reply is handled; obtenerPendiente returns
     * early while it is set, so repeated taps send nothing.
     */
    private boolean procesando = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);

        // Set before validarConfiguracion, which may start clsServicio.
        clsVariables.servidorRalnoNia = "https://servidor.example/AdminMovil";

        // When configuration is invalid this starts registration and calls finish(), but finish()
        // does not return from onCreate, so the view setup below still runs.
        validarConfiguracion();

        listaMenu = findViewById(R.id.listaMenu);
        listaPendientes = findViewById(R.id.listaPendientes);
        drawerLayout = findViewById(R.id.drawer_layout);
        cuadroMenuPrincipal = findViewById(R.id.cuadroMenuPrincipal);

        listaMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, opciones));
        listaMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Positions 0 and 1 become views 1 and 2, which tareaListado turns into the
                // fechaProgramacion >= today and < today filters.
                switch (position){
                    case 0:
                    case 1:
                        cargarLista(position + 1);
                        break;

                    case 2:
                        // The wait dialog is closed as soon as actualizarPendientes returns.
                        EsperaProceso.abrirEspera(context);
                        clsServicio.actualizarPendientes(true);
                        EsperaProceso.cerrarEspera();
                        break;

                    case 3:
                        cargarControlSesion();
                        break;
                }

                // Every option, including unmatched positions, closes the drawer.
                drawerLayout.closeDrawers();
            }
        });

        listaPendientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The id comes from the row's hidden idPendiente text, not from the list position;
                // parseInt throws if that text is not a number.
                abrirIndicePendiente = Integer.parseInt(((TextView)view.findViewById(R.id.idPendiente)).getText().toString());
                view.findViewById(R.id.cuadroCompleto).setBackgroundColor(ContextCompat.getColor(context, R.color.transparente));
                // A plain tap passes false, so locally stored activity data is used when present
                // and the server is contacted only otherwise.
                obtenerPendiente(false);
            }
        });

        listaPendientes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                abrirIndicePendiente = Integer.parseInt(((TextView)view.findViewById(R.id.idPendiente)).getText().toString());
                view.findViewById(R.id.cuadroCompleto).setBackgroundColor(ContextCompat.getColor(context, R.color.transparente));
                // A long press passes true, skipping the local check and always requesting fresh
                // data from the server.
                obtenerPendiente(true);
                // Returning true consumes the long press so the normal click handler does not also
                // fire.
                return true;
            }
        });

        context = this;
        // Runs after context is assigned.
        clsVariables.cargarConfiguracion(context);
    }



    /**
     * Highlights the chosen entry among the first two drawer rows and sets the other to white.
     * getChildAt returns only views already laid out, so a null child is skipped. It is called
     * with vista - 1, so view 2 highlights row 1.
     */
    private void seleccionarMenu(int itemSeleccionado, ListView listaMenu){
        View v = null;

        for (int y = 0; y < listaMenu.getCount(); y++){
            switch (y){
                case 0:
                case 1:
                    v = listaMenu.getChildAt(y);

                    if (v != null){
                        if (itemSeleccionado == y)
                            v.findViewById(android.R.id.text1).setBackgroundColor(ContextCompat.getColor(context, R.color.fondo_grisclaro));
                        else
                            v.findViewById(android.R.id.text1).setBackgroundColor(ContextCompat.getColor(context, R.color.fondo_blanco));
                    }
                    break;
            }
        }
    }


    /**
     * If the stored configuration fails validation, opens Registro_Activacion and closes this
     * screen. Otherwise it shows the user name, starts clsServicio only when
     * clsServicio.ejecutando is 0, and sets the sync switch from the stored sincronizacionActiva
     * flag, which defaults to true.
     */
    private void validarConfiguracion(){
        clsConfiguracion clsconfiguracion = new clsConfiguracion(this);

        if(!clsconfiguracion.validarConfiguracion()){
            Intent intent = new Intent(this, Registro_Activacion.class);
            startActivity(intent);
            this.finish();
        }else{
            ((TextView)findViewById(R.id.lblUsuarioMenu)).setText(clsconfiguracion.getPrefs().getString("nombreUsuario", ""));

            if(clsServicio.ejecutando == 0)
                startService(new Intent(Inicio.this, clsServicio.class));

            cargado = true;

            Switch s = findViewById(R.id.swSincronizacion);
            s.setChecked(clsconfiguracion.getPrefs().getBoolean("sincronizacionActiva", true));
        }
    }



    /**
     * Opens the drawer if it is closed and closes it if it is open.
     */
    public void mostrarMenuPrincipal(View vMenu){
        if(drawerLayout.isDrawerOpen(cuadroMenuPrincipal)) {
            drawerLayout.closeDrawers();
        } else
            drawerLayout.openDrawer(cuadroMenuPrincipal);
    }



    @Override
    protected void onResume() {
        int vista;
        Intent i = getIntent();

        // A "Vista" extra of 0, or no extra, lets cargarLista reuse the last view.
        vista = i.getIntExtra("Vista", 0);

        cargarLista(vista);

        // The extra is reset on this activity's intent so later resumes do not force the same view
        // again; after Vista=2, the next resume gets 0 and keeps showing view 2 through
        // ultimaVista.
        i.putExtra("Vista", 0);

        if(state != null)
            listaPendientes.onRestoreInstanceState(state);

        // Clears all notifications once per service notification, then lowers the flag.
        if(clsServicio.notificacionActiva){
            clsServicio.notificacionActiva = false;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

        clsServicio.ventanaPrincipal = this;

        cnPendientes pendiente = new cnPendientes(context);
        // Both service counters are set to the number of rows with nuevo = 0; cargarPendiente sets
        // nuevo to 1 when an item is opened.
        clsServicio.totalNotificado = clsServicio.totalPendienteActual = pendiente.totalRegistros("where nuevo = 0");
        pendiente.cerrar();

        super.onResume();
    }



    @Override
    protected void onPause() {
        state = listaPendientes.onSaveInstanceState();
        // Unregisters so the service stops treating this screen as visible.
        clsServicio.ventanaPrincipal = null;
        super.onPause();
    }



    /**
     * Reads pending rows off the UI thread and builds the row adapter. onPostExecute then attaches
     * it and shows the last sync time. Views 0 and 1 share the today-onward filter, and any other
     * value leaves datos null.
     */
    public class tareaListado extends AsyncTask<Integer, Void, SimpleAdapter>{
        @Override
        protected SimpleAdapter doInBackground(Integer... integers) {
            ArrayList datos = null;
            clsAdaptadorPendientes adaptador;
            cnPendientes pendientes = new cnPendientes(context);

            switch (integers[0]){
                case 0:
                case 1:
                    datos = pendientes.getListado("where fechaProgramacion >= " + Integer.toString(clsFunciones.hoy()));
                    break;

                case 2:
                    datos = pendientes.getListado("where fechaProgramacion < " + Integer.toString(clsFunciones.hoy()));
                    break;
            }

            // Maps the row keys id, etiqueta, imagen and nuevo to the row layout views; the
            // idPendiente view is what the click handlers parse.
            adaptador = new clsAdaptadorPendientes(context, datos, R.layout.lista_pendientes,
                    new String[]{"id", "etiqueta", "imagen", "nuevo"},
                    new int[]{R.id.idPendiente, R.id.etiqueta1, R.id.imagenPendiente, R.id.esNuevo});

            pendientes.cerrar();

            return adaptador;
        }



        @Override
        protected void onPostExecute(SimpleAdapter adapter) {
            listaPendientes.setAdapter(adapter);

            clsConfiguracion clsconfiguracion = new clsConfiguracion(context);
            // Without a stored ultimaSincronizacion, the current time from clsFunciones.ahora() is
            // shown.
            int ultimaSincronizacion = clsconfiguracion.getPrefs().getInt("ultimaSincronizacion", clsFunciones.ahora());
            TextView lblSincronizacion = findViewById(R.id.txtSincronizacion);
            CharSequence formato = "dd MMM hh:mm aa";
            lblSincronizacion.setText("Sincronizaci\u00f3n: " + DateFormat.format(formato, clsFunciones.secondsToDate(ultimaSincronizacion)));
        }
    }



    /**
     * Chooses the view and starts loading it. 0 means reuse ultimaVista, or 1 when nothing has
     * been shown yet; any other value is remembered. For example, cargarLista(0) on first start
     * loads view 1, and cargarLista(2) stores 2 for later.
     */
    public void cargarLista(int vista){
        if(vista == 0){
            if(ultimaVista == 0){
                ultimaVista = 1;
            }

            vista = ultimaVista;
        }else
            ultimaVista = vista;

        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing on
        // the default serial executor.
        new tareaListado().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vista);
        seleccionarMenu(vista - 1, (ListView)findViewById(R.id.listaMenu));
    }





    /**
     * With soloActualizar false, a non-empty local cadenaActividad opens the item right away with
     * no network call. Otherwise a wait dialog is shown and the item is requested from
     * clsVariables.URLServicio. get(0) expects the row for abrirIndicePendiente to exist.
     */
    private void obtenerPendiente(boolean soloActualizar){
        if(procesando)
            return;

        if(!soloActualizar) {
            cnPendientes pendiente = new cnPendientes(this);
            pendiente.abrirDatos("select * from pendientes where id = " + Integer.toString(abrirIndicePendiente));

            if (pendiente.getDatos().get(0).getCadenaActividad().length() > 0) {
                cargarPendiente(abrirIndicePendiente, false, "", "", "");
                pendiente.cerrar();
                return;
            }

            pendiente.cerrar();
        }

        EsperaProceso.abrirEspera(this);

        comandosWeb = new clsComandos(clsVariables.URLServicio, context);

        // The listener is attached before the command is sent so the reply reaches
        // respuestaConexion.
        comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
            @Override
            public void llamadaConexion(celRespuesta datos) {
                respuestaConexion(datos);
            }
        });

        procesando= true;

        celSolicitud solicitud = new celSolicitud(abrirIndicePendiente);
        solicitud.setComando("OBTENERACTIVIDAD");

        comandosWeb.ejecutarComando(solicitud.json());
    }



    /**
     * Handles the reply to OBTENERACTIVIDAD. NOCOINCIDE deletes the local database and sets
     * configurado to 0. It then stops the service, shows the message and relaunches Inicio with
     * CLEAR_TOP so configuration is checked again. ELEMENTOELIMINADO removes the item locally and
     * reloads the current view. CORRECTO stores and opens the returned data. ERROR falls back to
     * local data when present. An unknown reply only closes the dialog and clears procesando.
     */
    public void respuestaConexion(celRespuesta datos){
        comandosWeb.cleanEventConexion();

        switch (datos.getRespuesta()){
            case "NOCOINCIDE":
                clsConexion conexion = new clsConexion(context);
                conexion.borrarBase();
                conexion.cerrarBase();

                clsConfiguracion clsConfiguracion = new clsConfiguracion(context);
                SharedPreferences.Editor editor = clsConfiguracion.getEditor();
                editor.putInt("configurado", 0); //Indica que la configuracion inicial debe realizarse de nuevo
                editor.commit();

                clsServicio.servicio.detener();

                clsFunciones.mostrarToastLargo(context, datos.getCadenaInformacion());

                Intent i = new Intent(getApplicationContext(), Inicio.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;

            case "ELEMENTOELIMINADO":
                clsFunciones.mostrarToastLargo(context, datos.getCadenaInformacion());
                clsFunciones.eliminarPendiente(context, datos.getIndicePendiente());
                cargarLista(0);
                break;

            case "CORRECTO":
                cargarPendiente(datos.getIndicePendiente(), true, datos.getCadenaActividad(), datos.getCadenaCliente(), datos.getCadenaDocumento());
                break;

            case "ERROR":
                cnPendientes pendiente = new cnPendientes(this);
                pendiente.abrirDatos("select * from pendientes where id = " + Integer.toString(abrirIndicePendiente));

                if (pendiente.getDatos().get(0).getCadenaActividad().length() > 0) {
                    cargarPendiente(abrirIndicePendiente, false, "", "", "");
                }else
                    clsFunciones.mostrarToastLargo(context, datos.getCadenaInformacion());

                pendiente.cerrar();
                break;
        }

        // Runs for every reply, so the dialog closes and new requests are accepted again.
        EsperaProceso.cerrarEspera();

        procesando = false;
    }



    /**
     * Reads the item's row, stores the server strings when actualizarDatos is true, and marks it
     * as seen with nuevo = 1. It saves once if either change was made and closes the table before
     * starting the screen for the item's type. Mensaje and Aviso open by entity type;
     * PasoFlujoTrabajo opens by document type. Other types start nothing.
     */
    private void cargarPendiente(int indice, boolean actualizarDatos, String cadenaActividad, String cadenaCliente, String cadenaDocumento){
        Intent i;
        cnPendientes pendientes = new cnPendientes(this);
        pendientes.abrirDatos("select * from pendientes where id = " + Integer.toString(indice));

        ArrayList<dbPendientes> datos = pendientes.getDatos();
        boolean guardar = false;

        dbPendientes pendiente = datos.get(0);

        clsEstructuras.dcTipoObjeto tp = pendiente.getTipoEntidadPendiente();
        clsEstructuras.dcTipoObjeto td = pendiente.getTipoDocumentoModelo();

        if(actualizarDatos){
            pendiente.setCadenaActividad(cadenaActividad);
            pendiente.setCadenaCliente(cadenaCliente);
            pendiente.setCadenaDocumento(cadenaDocumento);
            guardar = true;
        }

        if(pendiente.getNuevo() == 0){
            pendiente.setNuevo(1);
            guardar = true;
        }

        if (guardar)
            pendientes.guardarDatos();

        pendientes.cerrar();

        switch (tp){
            case Mensaje:
                i = new Intent(this, actividad_mensaje.class);
                i.putExtra("indicePendiente", indice);
                // Each detail screen uses request code 1.
                startActivityForResult(i, 1);
                break;

            case Aviso:
                i = new Intent(this, actividad_aviso.class);
                i.putExtra("indicePendiente", indice);
                startActivityForResult(i, 1);
                break;

            case PasoFlujoTrabajo:
                switch (td){
                    case TicketAtencion:
                        i = new Intent(this, documento_ticketAtencion.class);
                        i.putExtra("indicePendiente", indice);
                        startActivityForResult(i, 1);
                        break;

                    case OrdenTrabajo:
                        i = new Intent(this, documento_ordenTrabajo.class);
                        i.putExtra("indicePendiente", indice);
                        startActivityForResult(i, 1);
                        break;

                    case OrdenEmbarque:
                        i = new Intent(this, documento_ordenEmbarque.class);
                        i.putExtra("indicePendiente", indice);
                        startActivityForResult(i, 1);
                        break;
                }
                break;
        }
    }



    /**
     * Results are ignored; the list is refreshed by onResume when this screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }



    /**
     * Stores the switch state as sincronizacionActiva, the value validarConfiguracion applies to
     * the switch on the next start; commit() writes it synchronously.
     */
    public void activarSincronizacion(View view){
        Switch s = findViewById(R.id.swSincronizacion);
        clsConfiguracion clsconfiguracion = new clsConfiguracion(this);
        SharedPreferences.Editor editor = clsconfiguracion.getEditor();
        editor.putBoolean("sincronizacionActiva", s.isChecked());
        editor.commit();
    }



    /**
     * Opens the work-schedule screen from drawer position 3.
     */
    private void cargarControlSesion(){
        Intent intent = new Intent(this, control_sesion.class);
        startActivity(intent);
    }


}
