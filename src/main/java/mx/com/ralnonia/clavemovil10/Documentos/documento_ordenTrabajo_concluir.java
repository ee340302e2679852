/*
 * Shows and collects the data needed to conclude a pending work order. It reads the pending row
 * from local storage, parses the work order from its JSON text, and merges any draft saved earlier
 * into one sConcluirOrden object that all screen actions edit. Times, selections, counters,
 * products and location are written into that object, and guardarTemporal saves it as JSON in the
 * documentonuevo table on pause and after each time mark, unless a selection screen or list is
 * open. Saving runs the validations, sends a CONCLUIRORDEN request through clsComandos and handles
 * the reply in respuestaConexion, which closes the screen on every reply except
 * CONTADORINCONGRUENTE. cargarTemporal must build concluirOrden before counters, products and
 * visibility rules are applied, because all three read it.
 */
package mx.com.ralnonia.clavemovil10.Documentos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbDocumentoNuevo;
import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnDocumentoNuevo;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsUbicacion;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.General.clsSeleccionLista;
import mx.com.ralnonia.clavemovil10.General.general_seleccionar_general;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rNumeroSerie;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rOrdenTrabajo;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sConcluirOrden;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.clsJson;
import mx.com.ralnonia.clavemovil10.Servicios.clsComandos;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

/**
 * Activity {@link android.app.Activity} que muestra la información para realizar la conclusión de una orden de trabajo
 */
public class documento_ordenTrabajo_concluir extends AppCompatActivity {
    //region Variables Globales
    private Context context;
    /**
     * Assigned in onCreate before cargarDatos runs, because cargarDatos writes the company name
     * into the toolbar subtitle.
     */
    private Toolbar toolbar = null;
    /**
     * Id of the row in the pendientes table, and also the key of the draft in documentonuevo. A
     * missing extra gives 0.
     */
    private int indicePendiente;
    /**
     * Taken from the parsed work order. It is passed to the selection screens and set on the
     * request sent to the service.
     */
    private int indiceDocumento = 0;
    /**
     * Set to false while a selection screen or selection list is open, so that the onPause and the
     * time marks in that window do not write the draft. onPostResume and each list callback set it
     * back to true.
     */
    private boolean permitirGuardarTemporal = true;
    /**
     * Company of the pending row. The representative selection screen receives it instead of the
     * document index.
     */
    private int empresa = 0;
    /**
     * Stays null until location access is available. Every use checks for null first.
     */
    private clsUbicacion servicioUbicacion = null;
    /**
     * Request code for the permission dialog; onRequestPermissionsResult compares the reply
     * against it.
     */
    private int MY_PERMISSION_LOCATION = 1;
    /**
     * Last fix received. guardarDocumento refuses to send while it is still null.
     */
    private clsUbicacion.celUbicacion ubicacion;
    /**
     * Draft being edited. It is built in cargarTemporal, serialised by json() into both the stored
     * draft and the request, and changed by nearly every handler.
     */
    private sConcluirOrden concluirOrden;
    /**
     * Parsed work order. Its flags requerirContadores, requerirTiempos and
     * permitirProductoServicio decide which controls are shown and which checks guardarDocumento
     * applies.
     */
    private rOrdenTrabajo ordenTrabajo;
    /**
     * A new instance is created on each send, and respuestaConexion clears its listener.
     */
    private clsComandos comandosWeb = null;
    /**
     * True from the moment the request is sent until respuestaConexion runs. guardarDocumento
     * ignores taps while it is set.
     */
    private boolean procesando = false;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documento_orden_trabajo_concluir);

        //Configuración de los controles en pantalla
        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar has to come first so that the getSupportActionBar calls below refer
        // to this toolbar.
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.tipoobjeto48_k604);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Kept so that anonymous listeners and the database helpers can use the activity as their
        // context.
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, so the lookup then searches for pending id 0.
            indicePendiente = intent.getIntExtra("indicePendiente", 0);
            cargarDatos();
        }
        // Runs after cargarDatos, so concluirOrden already exists when guardarUbicacion writes
        // coordinates into it.
        marshmallowGPSPermissionCheck();
    }

    /**
     * Verifica los permisos de ubicación y los solicita si no se han otorgado
     */
    private void marshmallowGPSPermissionCheck() {
        // Runtime permission requests exist from API 23 on; older versions go straight to
        // activarUbicacion. The dialog is requested only when neither coarse nor fine access is
        // held; if either one is granted, location starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && this.checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives asynchronously in onRequestPermissionsResult with
                // MY_PERMISSION_LOCATION as the request code.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_LOCATION);
            } else
                activarUbicacion();
        else
            activarUbicacion();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, coarse location, is checked; a refusal or an empty result from an
        // interrupted request closes the screen.
        if (requestCode == MY_PERMISSION_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            activarUbicacion();
        else {
            clsFunciones.mostrarToastCorto(this, "No se tiene acceso a al ubicación. Es requerido que " +
                    "se otorgue el acceso");
            // finish is called without setResult, so the caller receives the default cancelled
            // result.
            finish();
        }
    }

    /**
     * Activa los eventos de las clases de ubicación
     */
    private void activarUbicacion() {
        // A new helper is created and only the callback is registered here. Requests start in
        // onPostResume through obtenerUbicacion and stop in onPause.
        servicioUbicacion = new clsUbicacion(context);
        servicioUbicacion.setEventUbicacion(new clsUbicacion.eventoUbicacion() {
            @Override
            public void llamadaUbicacion(clsUbicacion.celUbicacion nuevaUbicacion) {
                // Every fix, or a null meaning the service is unavailable, is forwarded to
                // guardarUbicacion.
                guardarUbicacion(nuevaUbicacion);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_documento_orden_trabajo_concluir, menu);
        // Returning true makes the inflated menu, including menuGuardar, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuGuardar:
                // After break, control still reaches super.onOptionsItemSelected below, and its
                // return value is what this method returns for the save item.
                guardarDocumento();
                break;

            case android.R.id.home:
                // Location updates are stopped here because onPause stops them only when
                // permitirGuardarTemporal is true. That onPause still saves the draft while
                // closing.
                if (servicioUbicacion != null)
                    servicioUbicacion.terminar();
                // RESULT_CANCELED tells the caller that nothing was concluded.
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Carga la información del documento pendiente y la guardada temporalmente
     */
    private void cargarDatos(){
        // The pending row must exist: an empty result makes get(0) throw.
        cnPendientes cnPendientes = new cnPendientes(context);
        cnPendientes.abrirDatos("select * from pendientes where id = " + Integer.toString(indicePendiente));
        dbPendientes pendiente = cnPendientes.getDatos().get(0);

        empresa = pendiente.getEmpresa();
        toolbar.setSubtitle(pendiente.getNombreEmpresa());
        // The work order is not stored as columns; it is rebuilt from the JSON text held in the
        // pending row.
        ordenTrabajo = clsJson.leerOrdenTrabajo(pendiente.getCadenaDocumento());
        indiceDocumento = ordenTrabajo.getIndiceDocumento();

        // Must run before the representative and counter steps below, since both of them write
        // into concluirOrden.
        cargarTemporal();

        if(ordenTrabajo.getIndiceUsuarioRepresentante() > 0){ //Si el representante es mayor a 0 es porque está fijo
            // Overrides any representative restored from the draft, so a fixed representative
            // always wins over an earlier choice.
            concluirOrden.setIndiceRepresentante(ordenTrabajo.getIndiceUsuarioRepresentante());
        }

        // Counters are seeded from the requirements of the order's serial number, not from the
        // order itself.
        cargarContadores(ordenTrabajo.getNumeroSerie());
        cargarProductos();

        cnPendientes.cerrar();

        // Runs last because it reads values that cargarTemporal and the line above set on
        // concluirOrden.
        mostrarOcultar();
    }

    /**
     * Muestra o oculta controles según los permisos definidos
     */
    private void mostrarOcultar(){
        //Muestra o Oculta controles segun la información del documento
        if(concluirOrden.getIndiceRepresentante() > 0){
            // mostrarOcultar also runs after a conclusion type is picked, so once a representative
            // has been chosen the picker stays hidden from then on.
            findViewById(R.id.lblRepresentanteServicio).setVisibility(View.GONE);
            findViewById(R.id.btnRepresentanteServicio).setVisibility(View.GONE);
        }

        // A condition of 0 hides the order type. Any other value shows it, but guardarDocumento
        // requires an order type only when the condition is 1. For example, a condition of 2 shows
        // the picker and still lets the order be sent without a type.
        if(concluirOrden.getCondicionTipoConclusion() == 0) {
            findViewById(R.id.lblTipoOrden).setVisibility(View.GONE);
            findViewById(R.id.btnTipoOrden).setVisibility(View.GONE);
        }else{
            findViewById(R.id.lblTipoOrden).setVisibility(View.VISIBLE);
            findViewById(R.id.btnTipoOrden).setVisibility(View.VISIBLE);
        }

        // Among these checks, only the order type branch makes controls visible again. The work
        // order flags below never change after loading, so hiding those controls once is enough.
        if(ordenTrabajo.getRequerirContadores() == 0){
            findViewById(R.id.lblContador).setVisibility(View.GONE);
            findViewById(R.id.listaContador).setVisibility(View.GONE);
        }

        if(ordenTrabajo.getRequerirTiempos() == 0){
            findViewById(R.id.lblHorarios).setVisibility(View.GONE);
            findViewById(R.id.cmdHorarios).setVisibility(View.GONE);
        }

        if(ordenTrabajo.getPermitirProductoServicio() == 0){
            // The rating panel needs only product and service capture to be allowed.
            findViewById(R.id.pnlCalificacion).setVisibility(View.GONE);
        }

        if(ordenTrabajo.getPermitirProductoServicio() == 0 || ordenTrabajo.getIndiceNumeroSerie() == 0){
            // The product panel additionally needs the order to carry a serial number index. An
            // index of 0 hides it even when products are allowed.
            findViewById(R.id.pnlProductos).setVisibility(View.GONE);
        }
    }

    /**
     * Carga la información general del documento
     */
    private void cargarTemporal(){
        //Inicia el objeto para concluir la orden
        cnDocumentoNuevo cnDocumentosNuevos = new cnDocumentoNuevo(context);
        // The draft is keyed by indicePendiente, and only the first matching row is used.
        cnDocumentosNuevos.abrirDatos("select * from documentonuevo where indicePendiente = "
                + Integer.toString(indicePendiente));

        if(cnDocumentosNuevos.getDatos().size() > 0){
            // Restores the whole earlier capture: selections, times, counters, products and text.
            concluirOrden = clsJson.leerConcluirOrden(cnDocumentosNuevos.getDatos().get(0)
                    .getCadenaDocumento());

            // Times saved on an earlier day are cleared, while times from the same day are kept.
            // For example, a draft stored yesterday has fechaTemporal below hoy(), so all three
            // times return to 0 and show as unmarked.
            if(concluirOrden.getFechaTemporal() < clsFunciones.hoy()){
                concluirOrden.setHoraInicioViaje(0);
                concluirOrden.setHoraLlegada(0);
                concluirOrden.setHoraSalida(0);
            }
        }else{
            concluirOrden = new sConcluirOrden();
            // A fresh draft copies the order's representative, which is 0 when the order does not
            // fix one.
            concluirOrden.setIndiceRepresentante(ordenTrabajo.getIndiceUsuarioRepresentante());
        }

        // Empty contact fields fall back to the work order's values, so non-empty text stored in
        // the draft takes precedence. A field the user cleared and saved empty is refilled from
        // the order on the next load.
        if(concluirOrden.getContacto().length() == 0)
            concluirOrden.setContacto(ordenTrabajo.getContacto());

        if(concluirOrden.getTipoContacto().length() == 0)
            concluirOrden.setTipoContacto(ordenTrabajo.getTipoContacto());

        if(concluirOrden.getTelefono().length() == 0)
            concluirOrden.setTelefono(ordenTrabajo.getTelefono());

        //Carga la información a los controles en pantalla
        if(concluirOrden.getNombreTipoConclusion().length() > 0){
            ((Button) findViewById(R.id.btnConclusionOrden)).setText(concluirOrden.getNombreTipoConclusion());
        }

        // Empty names leave the button with the text it has in the layout.
        if(concluirOrden.getNombreTipoOrden().length() > 0){
            ((Button) findViewById(R.id.btnTipoOrden)).setText(concluirOrden.getNombreTipoOrden());
        }

        if(concluirOrden.getNombreRepresentante().length() > 0){
            ((Button) findViewById(R.id.btnRepresentanteServicio)).setText(concluirOrden.getNombreRepresentante());
        }

        // A value of 0 means not marked. Marked times use a 12-hour format, so 14:05 shows as
        // 02:05 PM.
        if(concluirOrden.getHoraInicioViaje() > 0){
            ((Button) findViewById(R.id.btnInicioViaje)).setText(DateFormat.format("hh:mm aa",
                    concluirOrden.getHoraInicioViajeD()));
        }

        if(concluirOrden.getHoraLlegada() > 0){
            ((Button) findViewById(R.id.btnLlegada)).setText(DateFormat.format("hh:mm aa",
                    concluirOrden.getHoraLlegadaD()));
        }

        if(concluirOrden.getHoraSalida() > 0){
            ((Button) findViewById(R.id.btnSalida)).setText(DateFormat.format("hh:mm aa",
                    concluirOrden.getHoraSalidaD()));
        }

        ((TextView) findViewById(R.id.txtContacto)).setText(concluirOrden.getContacto());
        ((TextView) findViewById(R.id.txtTipoContacto)).setText(concluirOrden.getTipoContacto());
        ((TextView) findViewById(R.id.txtTelefono)).setText(concluirOrden.getTelefono());
        ((TextView) findViewById(R.id.txtObservaciones)).setText(concluirOrden.getObservaciones());
        ((TextView) findViewById(R.id.txtUbicacion)).setText("Esperando ubicación...");
        // The waiting label and icon stay up until guardarUbicacion hides pnlUbicacion on the
        // first fix.
        findViewById(R.id.imgUbicacion).setVisibility(View.VISIBLE);

        // Only a chosen rating has a name; the default rating of 0 keeps the layout text.
        if(concluirOrden.getNombreCalificacion().length() > 0) {
            ((Button) findViewById(R.id.btnCalificacion)).setText(concluirOrden.getNombreCalificacion());
        }
        if(concluirOrden.getProblema().length() > 0) {
            ((Button) findViewById(R.id.btnProblema)).setText(concluirOrden.getProblema());
        }

        if(concluirOrden.getEstadoEquipo().length() > 0) {
            ((Button) findViewById(R.id.btnEstadoEquipo)).setText(concluirOrden.getEstadoEquipo());
        }

        if(concluirOrden.getSolucion().length() > 0) {
            ((Button) findViewById(R.id.btnSolucion)).setText(concluirOrden.getSolucion());
        }

        // The connection is closed only after every read from the restored draft is done.
        cnDocumentosNuevos.cerrar();
    }

    /**
     * Muestra la información de los contadores requeridos
     * @param numeroSerie Información del número de serie requerida
     */
    private void cargarContadores(rNumeroSerie numeroSerie){
        //No carga la información si se define el parametro requerirContadores como 0
        if(ordenTrabajo.getRequerirContadores() == 0) return;

        //Llena los objetos rContador si está vacio y está definido el tipo de contador
        if(numeroSerie.getContadoresRequerido().size() > 0 && concluirOrden.getContadores().size() == 0){
            // Each required counter is copied into a new rContador rather than added as is.
            // Seeding happens only when the draft has no counters, so values captured earlier
            // survive a reload. For example, a serial requiring two counters and an empty draft
            // yields two entries carrying the serial's starting values.
            for (int indice=0; indice < numeroSerie.getContadoresRequerido().size(); indice++){
                rNumeroSerie.rContador contador = new rNumeroSerie.rContador();
                contador.setContador(numeroSerie.getContadoresRequerido().get(indice).getContador());
                contador.setIndiceTipoContador(numeroSerie.getContadoresRequerido().get(indice).getIndiceTipoContador());
                contador.setNombreContador(numeroSerie.getContadoresRequerido().get(indice).getNombreContador());
                contador.setValidarContador(numeroSerie.getContadoresRequerido().get(indice).getValidarContador());
                concluirOrden.getContadores().add(contador);
            }
        }

        if(concluirOrden.getContadores().size() > 0){
            ArrayList<HashMap<String, String>> lista = new ArrayList<>();
            // Row i shows counter i. guardarTemporal reads the typed values back by that same
            // position, so the two lists must stay in the same order.
            for (int indice=0; indice < concluirOrden.getContadores().size(); indice++){
                HashMap<String, String> elemento = new HashMap<>();
                // SimpleAdapter binds text, so the numbers are converted to strings. The from and
                // to arrays below pair each key with a view id by position.
                elemento.put("idTipoContador", Integer.toString(
                        concluirOrden.getContadores().get(indice).getIndiceTipoContador()));
                elemento.put("contador", Integer.toString(
                        concluirOrden.getContadores().get(indice).getContador()));
                elemento.put("nombreContador", concluirOrden.getContadores().get(indice).getNombreContador());
                lista.add(elemento);
            }

            ListView miLista = findViewById(R.id.listaContador);
            SimpleAdapter sAdptLista = new SimpleAdapter(this, lista, R.layout.lista_captura_contador,
                    new String[]{"idTipoContador", "nombreContador", "contador"}, new int[]{R.id.idTipoContador,
                    R.id.nombreContador, R.id.contador});
            miLista.setAdapter(sAdptLista);
            clsFunciones.setListViewHeightBasedOnItems(miLista);
        }
    }

    /**
     * Carga la información de los productos del documento
     */
    private void cargarProductos(){

        // Returning early leaves the list as it is, without an adapter.
        if(concluirOrden.getProductos() == null || ordenTrabajo.getPermitirProductoServicio() == 0) return;

        ArrayList<HashMap<String, String>> lista = new ArrayList<>();
        // Row i shows product i. guardarTemporal copies volumen and dias back by that same
        // position.
        for (int indice=0; indice < concluirOrden.getProductos().size(); indice++){
            HashMap<String, String> elemento = new HashMap<>();
            elemento.put("idProducto", Integer.toString(concluirOrden.getProductos().get(indice).getIndiceProducto()));
            elemento.put("numeroParte", concluirOrden.getProductos().get(indice).getNumeroParte());
            elemento.put("volumen", concluirOrden.getProductos().get(indice).getVolumen());
            elemento.put("dias", concluirOrden.getProductos().get(indice).getDias());
            lista.add(elemento);
        }

        ListView miLista = findViewById(R.id.listaProductos);
        // The list is rebuilt entirely from concluirOrden, so text typed into the rows since the
        // last guardarTemporal is replaced by the stored volumen and dias.
        SimpleAdapter sAdptLista = new SimpleAdapter(this, lista,
                R.layout.lista_captura_producto, new String[]{"idProducto", "numeroParte", "volumen", "dias"},
                new int[]{R.id.idProducto, R.id.numeroParte, R.id.volumen, R.id.dias});
        miLista.setAdapter(sAdptLista);
        clsFunciones.setListViewHeightBasedOnItems(miLista);
        // With no products left, the list is hidden instead of shown empty.
        if (lista.size() > 0)
            miLista.setVisibility(View.VISIBLE);
        else
            miLista.setVisibility(View.GONE);

    }

    /**
     * Abre una lista para seleccionar un tipo de conclusion de orden
     * @param _view {@link View}
     */
    public void seleccionarConclusionOrden(View _view){
        // Opening another activity triggers onPause. With the flag cleared, that pause neither
        // saves the draft nor stops location; onPostResume re-enables both after the return. The
        // result arrives in onActivityResult with request code 1.
        permitirGuardarTemporal = false;
        Intent intent = new Intent(this, general_seleccionar_general.class);
        intent.putExtra("indiceDocumento", indiceDocumento);
        // The command tells the generic selection screen which catalogue to list for this
        // document.
        intent.putExtra("comando", "OBTENERCONCLUSIONORDEN");
        startActivityForResult(intent, 1);
    }

    /**
     * Abre una lista para seleccionar el tipo de una Orden de Trabajo
     * @param _view {@link View}
     */
    public void seleccionarTipoOrden(View _view){
        // Same pattern as the conclusion type; the order type returns under request code 2.
        permitirGuardarTemporal = false;
        Intent intent = new Intent(this, general_seleccionar_general.class);
        intent.putExtra("indiceDocumento", indiceDocumento);
        intent.putExtra("comando", "OBTENERTIPOORDEN");
        startActivityForResult(intent, 2);
    }

    /**
     * Abre una lista para seleccionar la persona que representa al cliente
     * @param _view {@link View}
     */
    public void seleccionarRepresentante(View _view){
        permitirGuardarTemporal = false;
        Intent intent = new Intent(this, general_seleccionar_general.class);
        // Representatives are listed by company, not by document. The choice returns under request
        // code 3.
        intent.putExtra("empresa", empresa);
        intent.putExtra("comando", "OBTENERREPRESENTANTESERVICIO");
        startActivityForResult(intent, 3);
    }

    /**
     * Captura la calificación, problema, estado del equipo y solucion de la Orden de Trabajo
     * @param _view {@link View}
     */
    public void seleccionarCalificacion(View _view){
        // These lists are dialogs rather than activities, so each callback sets the flag back to
        // true itself.
        permitirGuardarTemporal = false;
        switch (_view.getId()){
            case R.id.btnCalificacion:
                String[] calificacion = getResources().getStringArray(R.array.nivel_calificacion);
                // The keys 1 to 4 pair with the nivel_calificacion labels by position, and the
                // chosen key is parsed into an int. For example, picking the second label stores
                // 2. A value of 0 means no rating, and guardarDocumento rejects it when products
                // are allowed.
                String[] claves = new String[4];
                claves[0] = "1";
                claves[1] = "2";
                claves[2] = "3";
                claves[3] = "4";
                new clsSeleccionLista(context, R.string.mensaje_calificacion,
                        Integer.toString(concluirOrden.getCalificacion()), calificacion, claves).
                        setEventoSeleccion(new clsSeleccionLista.EventoSeleccion() {
                        @Override
                        public void elementoSeleccionado(String valor, String nombre, int posicion) {
                            // Position -1 means nothing was chosen. Either way the list has
                            // closed, so saving the draft on pause is allowed again.
                            permitirGuardarTemporal = true;
                            if(posicion == -1) return;
                            concluirOrden.setCalificacion(Integer.parseInt(valor));
                            concluirOrden.setNombreCalificacion(nombre);
                            ((Button) findViewById(R.id.btnCalificacion)).setText(nombre);
                        }
                    });
                break;
            case R.id.btnProblema:
                String[] listaProblemas = getResources().getStringArray(R.array.problemas);
                String[] clavesProblemas = getResources().getStringArray(R.array.problemas_claves);
                // Labels and keys come from paired resource arrays. The key goes into problema,
                // which guardarDocumento requires to be non-empty, and the label goes into
                // nombreProblema.
                new clsSeleccionLista(context, R.string.mensaje_problema, concluirOrden.getProblema(),
                        listaProblemas, clavesProblemas).setEventoSeleccion(
                        new clsSeleccionLista.EventoSeleccion() {
                            @Override
                            public void elementoSeleccionado(String valor, String nombre, int posicion) {
                                permitirGuardarTemporal = true;
                                if(posicion == -1) return;
                                concluirOrden.setProblema(valor);
                                concluirOrden.setNombreProblema(nombre);
                                ((Button)findViewById(R.id.btnProblema)).setText(nombre);
                            }
                        }
                );
                break;
            case R.id.btnEstadoEquipo:
                String[] estadosEquipo = getResources().getStringArray(R.array.estadosEquipo);
                String[] clavesEstadosEquipo = getResources().getStringArray(R.array.estadosEquipo_claves);
                // Same key and label pairing: the key is stored in estadoEquipo and the label in
                // nombreEstadoEquipo.
                new clsSeleccionLista(context, R.string.mensaje_estado, concluirOrden.getEstadoEquipo(),
                        estadosEquipo, clavesEstadosEquipo).setEventoSeleccion(
                        new clsSeleccionLista.EventoSeleccion() {
                            @Override
                            public void elementoSeleccionado(String valor, String nombre, int posicion) {
                                permitirGuardarTemporal = true;
                                if(posicion == -1) return;
                                concluirOrden.setEstadoEquipo(valor);
                                concluirOrden.setNombreEstadoEquipo(nombre);
                                ((Button)findViewById(R.id.btnEstadoEquipo)).setText(nombre);
                            }
                        }
                );
                break;
            case R.id.btnSolucion:
                String[] soluciones = getResources().getStringArray(R.array.soluciones);
                String[] clavesSoluciones = getResources().getStringArray(R.array.soluciones_claves);
                // Same pairing again for the solution: the key is stored in solucion and the label
                // in nombreSolucion.
                new clsSeleccionLista(context, R.string.mensaje_solucion, concluirOrden.getSolucion(),
                        soluciones, clavesSoluciones).setEventoSeleccion(
                        new clsSeleccionLista.EventoSeleccion() {
                            @Override
                            public void elementoSeleccionado(String valor, String nombre, int posicion) {
                                permitirGuardarTemporal = true;
                                if(posicion == -1) return;
                                concluirOrden.setSolucion(valor);
                                concluirOrden.setNombreSolucion(nombre);
                                ((Button)findViewById(R.id.btnSolucion)).setText(nombre);
                            }
                        }
                );
                break;
        }
    }

    /**
     * Abre una lista para seleccionar un producto a aplicar en el servicio
     * @param _view View
     */
    public void seleccionarProducto(View _view){
        // Products come from the catalogue tied to the document and return under request code 4.
        permitirGuardarTemporal = false;
        Intent intent = new Intent(this, general_seleccionar_general.class);
        intent.putExtra("indiceDocumento", indiceDocumento);
        intent.putExtra("comando", "OBTENERPRODUCTOSMODELO");
        startActivityForResult(intent, 4);
    }

    /**
     * Método que remueve el último elemento de un producto
     * @param view View
     */
    public void quitarProducto(View view){
        // Removes the most recently added product. An empty list is left alone.
        if(concluirOrden.getProductos().size() == 0) return;
        concluirOrden.getProductos().remove(concluirOrden.getProductos().size()-1);
        cargarProductos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection, such as pressing back, changes nothing. Request codes 1 to 4
        // match the startActivityForResult calls above. This runs before onPostResume, so draft
        // saving is still off at this point.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    // Missing extras default to 0, which guardarDocumento treats as not chosen.
                    concluirOrden.setIndiceTipoConclusion(data.getIntExtra("indiceElemento", 0));
                    concluirOrden.setNombreTipoConclusion(data.getStringExtra("nombreElemento"));
                    concluirOrden.setCondicionTipoConclusion(data.getIntExtra("condicion", 0));
                    ((Button) findViewById(R.id.btnConclusionOrden)).setText(data.getStringExtra("nombreElemento"));
                    // A new condition can show or hide the order type, so visibility is
                    // recomputed.
                    mostrarOcultar();
                    break;
                case 2:
                    concluirOrden.setIndiceTipoOrden(data.getIntExtra("indiceElemento", 0));
                    concluirOrden.setNombreTipoOrden(data.getStringExtra("nombreElemento"));
                    ((Button) findViewById(R.id.btnTipoOrden)).setText(data.getStringExtra("nombreElemento"));
                    break;
                case 3:
                    concluirOrden.setIndiceRepresentante(data.getIntExtra("indiceElemento", 0));
                    concluirOrden.setNombreRepresentante(data.getStringExtra("nombreElemento"));
                    ((Button) findViewById(R.id.btnRepresentanteServicio)).setText(data.getStringExtra("nombreElemento"));
                    break;
                case 4:
                    // If the product is already in the list, the method returns early, so choosing
                    // the same product twice changes nothing.
                    int itemSeleccionado = data.getIntExtra("indiceElemento", 0);
                    //Valida si el producto ya fue agregado
                    for (int indice = 0; indice < concluirOrden.getProductos().size(); indice++)
                        if (concluirOrden.getProductos().get(indice).getIndiceProducto() == itemSeleccionado)
                            return;

                    // The returned name must contain " - ", and the part number is the text before
                    // its first occurrence. For example, "X1 - Tóner" gives "X1". Without the
                    // separator, indexOf returns -1 and substring throws.
                    String cadenaProducto = data.getStringExtra("nombreElemento");
                    //Separa el valor del numero de parte
                    String numeroParte = cadenaProducto.substring(0, cadenaProducto.indexOf(" - "));

                    //Agrega el producto seleccionado a la lista
                    rNumeroSerie.rProducto producto = new rNumeroSerie.rProducto();
                    producto.setIndiceProducto(itemSeleccionado);
                    producto.setNumeroParte(numeroParte);
                    // A new product has no volumen or dias yet. The user types them in its row,
                    // and guardarDocumento requires both to be non-zero integers.
                    concluirOrden.getProductos().add(producto);

                    cargarProductos();
                    break;
            }
        }
    }

    /**
     * Accionador para registrar la hora de Inicio de Viaje
     * @param _view View
     */
    public void marcarInicioViaje(View _view){
        // An unmarked time (0) is set at once; a time already marked is replaced only after the
        // user confirms.
        if(concluirOrden.getHoraInicioViaje() == 0){
            aplicarHoraInicioViaje();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("¿Seguro desea renovar la hora guardada por la actual?");
            builder.setPositiveButton("Inicio de viaje", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    aplicarHoraInicioViaje();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    /**
     * Aplica la hora actual a la información de la conclusión de la Orden de Trabajo y el botón de Inicio Viaje
     */
    private void aplicarHoraInicioViaje(){
        concluirOrden.setHoraInicioViaje(clsFunciones.ahora());
        ((Button) findViewById(R.id.btnInicioViaje)).setText(DateFormat.format("hh:mm aa", concluirOrden.getHoraInicioViajeD()));

        // If an arrival time is already marked and is earlier than the new start, arrival is
        // re-marked with the current time, and that in turn can re-mark departure. Only the last
        // step of the chain saves. For example, with start at 10:00, arrival at 10:30 and
        // departure at 11:00, re-marking start at 12:00 moves arrival and then departure to 12:00,
        // and the draft is saved once. Later times that are still 0 are left unmarked.
        if(concluirOrden.getHoraLlegada() < concluirOrden.getHoraInicioViaje() && concluirOrden.getHoraLlegada() > 0){
            aplicarHoraLlegada();
        }else
            if(permitirGuardarTemporal)
                guardarTemporal();
    }

    /**
     * Accionador para registrar la hora de Llegada
     * @param _view View
     */
    public void marcarLlegada(View _view){
        // Same confirmation rule as the trip start.
        if(concluirOrden.getHoraLlegada() == 0){
            aplicarHoraLlegada();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("¿Seguro desea renovar la hora guardada por la actual?");
            builder.setPositiveButton("Hora llegada", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    aplicarHoraLlegada();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    /**
     * Aplica la hora actual a la información de la conclusión de la Orden de Trabajo y el botón de Hora de Llegada
     */
    private void aplicarHoraLlegada(){
        concluirOrden.setHoraLlegada(clsFunciones.ahora());
        ((Button) findViewById(R.id.btnLlegada)).setText(DateFormat.format("hh:mm aa", concluirOrden.getHoraLlegadaD()));

        // Same cascade, one step shorter: a marked departure earlier than the new arrival is
        // re-marked.
        if(concluirOrden.getHoraSalida() < concluirOrden.getHoraLlegada() && concluirOrden.getHoraSalida() > 0){
            aplicarHoraSalida();
        }else
            if(permitirGuardarTemporal)
                guardarTemporal();
    }

    /**
     * Accionador para registrar la hora de Salida
     * @param _view View
     */
    public void marcarSalida(View _view){
        // Same confirmation rule again, this time for departure.
        if(concluirOrden.getHoraSalida() == 0){
            aplicarHoraSalida();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("¿Seguro desea renovar la hora guardada por la actual?");
            builder.setPositiveButton("Hora salida", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    aplicarHoraSalida();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    /**
     * Aplica la hora actual a la información de la conclusión de la Orden de Trabajo y el botón de Hora de Salida
     */
    private void aplicarHoraSalida(){
        concluirOrden.setHoraSalida(clsFunciones.ahora());
        ((Button) findViewById(R.id.btnSalida)).setText(DateFormat.format("hh:mm aa", concluirOrden.getHoraSalidaD()));
        // Departure is the last step of the chain, so it saves directly. The save is skipped while
        // a selection is open.
        if(permitirGuardarTemporal)
            guardarTemporal();
    }

    /**
     * Guarda información temporal relacionada a la conclusión de la Orden de Trabajo
     */
    private void guardarTemporal(){
        //Inicia el objeto para concluir la orden
        cnDocumentoNuevo cnDocumentosNuevos = new cnDocumentoNuevo(context);
        cnDocumentosNuevos.abrirDatos("select * from documentonuevo where indicePendiente = "
                + Integer.toString(indicePendiente));
        dbDocumentoNuevo documentoNuevo;
        // When no draft exists yet, a new row is registered. Its fields are set below, before
        // guardarDatos is called.
        if(cnDocumentosNuevos.getDatos().size() == 0) {
            documentoNuevo = new dbDocumentoNuevo();
            cnDocumentosNuevos.agregarRegistro(documentoNuevo);
        }else{
            documentoNuevo = cnDocumentosNuevos.getDatos().get(0);
        }

        // The editable text boxes are only copied into the object here, so every save path reads
        // them back first, trimmed.
        concluirOrden.setContacto(((TextView) findViewById(R.id.txtContacto)).getText().toString().trim());
        concluirOrden.setTipoContacto(((TextView) findViewById(R.id.txtTipoContacto)).getText().toString().trim());
        concluirOrden.setTelefono(((TextView) findViewById(R.id.txtTelefono)).getText().toString().trim());
        concluirOrden.setObservaciones(((TextView) findViewById(R.id.txtObservaciones)).getText().toString().trim());
        // Today's date is stamped so that cargarTemporal can discard the times when the draft is
        // loaded on a later day.
        concluirOrden.setFechaTemporal(clsFunciones.hoy());

        //Lee los valores capturados de los contadores
        ListView miLista = findViewById(R.id.listaContador);
        // Rows are read by position into counter i. Blank or non-numeric text is stored as 0. For
        // example, "12a" becomes 0, which guardarDocumento rejects when counters are required.
        // When cargarContadores returned early, the list has no adapter, its count is 0 and
        // nothing is read.
        for(int i = 0; i < miLista.getCount(); i++) {
            int valorContador = 0;
            View vistaContador = miLista.getChildAt(i);

            try{
                valorContador = Integer.parseInt(((EditText) vistaContador.findViewById(R.id.contador))
                        .getText().toString().trim());
            }catch (Exception ignored){}

            concluirOrden.getContadores().get(i).setContador(valorContador);
        }

        //Lee los valores capturados de los productos
        if(concluirOrden.getProductos() != null && ordenTrabajo.getPermitirProductoServicio() == 1) {
            miLista = findViewById(R.id.listaProductos);
            for (int i = 0; i < miLista.getCount(); i++) {
                View vista = miLista.getChildAt(i);
                String volumen = ((EditText) vista.findViewById(R.id.volumen)).getText().toString().trim();
                String dias = ((EditText) vista.findViewById(R.id.dias)).getText().toString().trim();

                concluirOrden.getProductos().get(i).setVolumen(volumen);
                concluirOrden.getProductos().get(i).setDias(dias);
            }
        }

        documentoNuevo.setIndicePendiente(indicePendiente);
        // The whole object is serialised, including selections, times, coordinates and products.
        documentoNuevo.setCadenaDocumento(concluirOrden.json());

        cnDocumentosNuevos.guardarDatos();
        cnDocumentosNuevos.cerrar();
    }

    /**
     * Guarda la ubicación recibida del dispositivo
     * @param nuevaUbicacion celUbicacion
     */
    private void guardarUbicacion(clsUbicacion.celUbicacion nuevaUbicacion) {
        // A null fix shows a message and keeps any earlier ubicacion.
        if (nuevaUbicacion == null) {
            clsFunciones.mostrarToastLargo(context, "No está disponible el servicio de ubicación");
            return;
        }

        // Kept so guardarDocumento can check that a fix exists. The coordinates are copied into
        // concluirOrden so they are both sent and saved in the draft.
        ubicacion = nuevaUbicacion;
        concluirOrden.setLongitud(ubicacion.getLongitud());
        concluirOrden.setLatitud(ubicacion.getLatitud());
        findViewById(R.id.pnlUbicacion).setVisibility(View.GONE);
    }

    @Override
    protected void onPostResume() {
        // Re-enables draft saving after returning from a selection screen, and restarts location
        // requests whenever the helper exists.
        permitirGuardarTemporal = true;
        if (servicioUbicacion != null)
            servicioUbicacion.obtenerUbicacion();
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        // While a selection is open, this skips both stopping location and saving. Otherwise
        // location stops and the draft is written on every pause.
        if (permitirGuardarTemporal) {
            if (servicioUbicacion != null)
                servicioUbicacion.detenerUbicacion();
            guardarTemporal();
        }
        super.onPause();
    }

    /**
     * Prepara la conexión al servicio para Concluir la Orden de Trabajo
     */
    private void guardarDocumento(){
        // Repeated taps are ignored while a request is in flight.
        if(procesando) return;

        //Guarda cualquier modificación antes de enviar al servicio
        guardarTemporal();

        //Ponemos las validaciones necesarias
        if(ubicacion == null){
            // Checks run in order: location, times, general fields, counters, products, then
            // rating and diagnosis. The first failure shows a message and returns, with the draft
            // already saved and procesando still false, so the user can retry.
            clsFunciones.mostrarToastCorto(context, "Aún no se encuentra disponible la ubicación actual");
            return;
        }

        // The three times are required only when the order asks for them.
        if(ordenTrabajo.getRequerirTiempos() == 1)
            if(concluirOrden.getHoraInicioViaje() == 0 || concluirOrden.getHoraLlegada() == 0 ||
                    concluirOrden.getHoraSalida() == 0){
                clsFunciones.mostrarToastLargo(context, "Debe marcar la hora de inicio de viaje, llegada y salida");
                return;
            }

        // The order type is required only when the condition is exactly 1. The representative must
        // be non-zero and the observations non-empty.
        if(concluirOrden.getIndiceTipoConclusion() == 0 || (concluirOrden.getCondicionTipoConclusion() == 1
                && concluirOrden.getIndiceTipoOrden() == 0) ||
                concluirOrden.getIndiceRepresentante() == 0 || concluirOrden.getObservaciones().length() == 0){
            clsFunciones.mostrarToastLargo(context,
                    "Revise la información capturada, debe completar todos los campos");
            return;
        }

        // Every counter must be non-zero. A counter left blank was stored as 0 by guardarTemporal
        // and stops the send here.
        if(ordenTrabajo.getRequerirContadores() == 1){
            for (int indice = 0; indice < concluirOrden.getContadores().size(); indice++){
                if(concluirOrden.getContadores().get(indice).getContador() == 0){
                    clsFunciones.mostrarToastLargo(context, "Los contadores requieren un valor mayor a 0");
                    return;
                }
            }
        }

        // Volumen and dias must each parse as a non-zero integer. For example, "abc" and "0" are
        // both rejected, and the message names the product's part number.
        if(concluirOrden.getProductos() != null && ordenTrabajo.getPermitirProductoServicio() == 1){
            for (int indice = 0; indice < concluirOrden.getProductos().size(); indice++) {
                int valor;
                try{
                    valor = Integer.parseInt(concluirOrden.getProductos().get(indice).getVolumen());
                }catch (Exception ex){
                    clsFunciones.mostrarToastLargo(context, "El volumen restante del producto '" +
                            concluirOrden.getProductos().get(indice).getNumeroParte() +
                            "' tiene un valor inválido");
                    return;
                }

                if(valor == 0){
                    clsFunciones.mostrarToastLargo(context, "El volumen restante del producto '" +
                            concluirOrden.getProductos().get(indice).getNumeroParte() +
                            "' tiene un valor inválido");
                    return;
                }

                try{
                    valor = Integer.parseInt(concluirOrden.getProductos().get(indice).getDias());
                }catch (Exception ex){
                    clsFunciones.mostrarToastLargo(context, "Los días restantes del producto '" +
                            concluirOrden.getProductos().get(indice).getNumeroParte() +
                            "' tiene un valor inválido");
                    return;
                }

                if(valor == 0){
                    clsFunciones.mostrarToastLargo(context, "Los días restantes del producto '" +
                            concluirOrden.getProductos().get(indice).getNumeroParte() +
                            "' tiene un valor inválido");
                    return;
                }
            }
        }

        // Rating and diagnosis are required only when product and service capture is allowed,
        // which is also when their panel is shown.
        if(ordenTrabajo.getPermitirProductoServicio() == 1){
            if(concluirOrden.getCalificacion() == 0){
                clsFunciones.mostrarToastLargo(context, "Debe seleccionar el nivel de satistacción del cliente");
                return;
            }

            if (concluirOrden.getProblema().length() == 0 ||
                    concluirOrden.getEstadoEquipo().length() == 0 ||
                    concluirOrden.getSolucion().length() == 0) {
                clsFunciones.mostrarToastLargo(context, "Debe capturar los datos de problema, estado del" +
                        " equipo y solucion.");
                return;
            }
        }

        // The waiting dialog opened here is closed in respuestaConexion.
        EsperaProceso.abrirEspera(this);
        //Ejecutar el comando web
        comandosWeb = new clsComandos(clsVariables.URLServicio, context);
        comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
            @Override
            public void llamadaConexion(celRespuesta respuesta) {
                respuestaConexion(respuesta);
            }
        });

        // Set only after every check has passed, just before the request leaves.
        procesando = true;
        // The request wraps the pending index, the command, the document index and the serialised
        // draft as its data.
        celSolicitud solicitud = new celSolicitud(indicePendiente);
        solicitud.setComando("CONCLUIRORDEN");
        solicitud.setIndiceDocumento(indiceDocumento);
        solicitud.setDatos(concluirOrden.json());
        comandosWeb.ejecutarComando(solicitud.json());
    }

    /**
     * Método que procesa la respuesta al servicio para concluir una Orden de Trabajo
     * @param respuesta celRespuesta
     */
    public void respuestaConexion(celRespuesta respuesta){
        // The listener is removed so this command object stops forwarding replies.
        comandosWeb.cleanEventConexion();
        switch (respuesta.getRespuesta()){
            case "CORRECTO":
                // A successful conclusion refreshes the pending list and returns RESULT_OK to the
                // caller.
                clsServicio.actualizarPendientes(true);

                setResult(RESULT_OK, null);
                finish();
                break;

            case "ELEMENTOELIMINADO":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                // The server reports the item as deleted, so the local pending row is removed and
                // the screen closes without setting a result.
                clsFunciones.eliminarPendiente(context, respuesta.getIndicePendiente());
                clsServicio.actualizarPendientes(true);
                finish();
                break;

            case "CONTADORINCONGRUENTE":
                // The screen stays open so the counters can be corrected; procesando is reset
                // below, which allows a resend.
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                break;

            case "ERROR":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                //Continúa con el proceso por omisión

            default:
                // ERROR and any unknown reply both refresh the pending list and close the screen
                // without setting a result.
                clsServicio.actualizarPendientes(true);

                finish();
                break;
        }
        // Reached on every path, including after finish, so the waiting dialog always closes and
        // procesando is always reset.
        EsperaProceso.cerrarEspera();
        procesando = false;
    }
}
