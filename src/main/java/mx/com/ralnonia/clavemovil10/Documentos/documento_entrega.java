/*
 * Screen for capturing a delivery against one pending record. It loads the record, parses its
 * stored document into an rOrdenEmbarque, and either restores a saved draft sEntrega or starts one
 * seeded from the order. The user fills in provider, concept, representative and contact through
 * general_seleccionar_general pickers, stamps the delivery time and types observations, while
 * clsUbicacion supplies coordinates once location permission is available. The draft is written
 * back as JSON on each pause unless a picker is being opened. On save, the draft is validated and
 * sent as a GUARDARENTREGA command through clsComandos, and the reply decides whether the screen
 * closes.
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
import android.widget.TextView;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbDocumentoNuevo;
import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnDocumentoNuevo;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsUbicacion;
import mx.com.ralnonia.clavemovil10.Clases.clsUbicacion.celUbicacion;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.General.general_seleccionar_general;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rOrdenEmbarque;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sEntrega;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.clsJson;
import mx.com.ralnonia.clavemovil10.Servicios.clsComandos;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

public class documento_entrega extends AppCompatActivity {

    private Toolbar toolbar = null;
    /**
     * Id of the pendientes row, read from the launching intent; it keys both the pending record
     * and the draft in documentonuevo.
     */
    private int indicePendiente;
    /**
     * Document index taken from the order and sent with the save command.
     */
    private int indiceDocumento = 0;
    /**
     * Cleared just before a picker is launched so that onPause neither stops location nor saves
     * the draft; onPostResume sets it back.
     */
    private boolean permitirGuardarTemporal = true;
    private Context context;
    private int empresa = 0;
    private clsUbicacion servicioUbicacion = null;
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private int MY_PERMISSION_LOCATION = 1;
    private rOrdenEmbarque ordenEmbarque;
    private sEntrega entrega;
    /**
     * Null until the first fix arrives; guardarDocumento refuses to send while it is null.
     */
    private celUbicacion ubicacion;
    private clsComandos comandosWeb = null;
    /**
     * True from the moment the save command is sent until respuestaConexion handles the reply.
     */
    private boolean procesando = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documento_entrega);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.tipoobjeto48_k214);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        context = this;

        Intent intent = getIntent();
        if (intent!=null) {
            indicePendiente = intent.getIntExtra("indicePendiente",0);
            // cargarDatos must run before location starts, because guardarUbicacion writes into
            // entrega, which cargarTemporal creates.
            cargarDatos();
        }

        marshmallowGPSPermissionCheck();
    }

    private void marshmallowGPSPermissionCheck() {
        // Permission is requested only when neither coarse nor fine access is granted; holding
        // either one goes straight to activarUbicacion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION ,
                    Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_LOCATION);
        } else {
            activarUbicacion();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, the coarse permission, is checked. A denial or any other request
        // code closes the screen after the toast.
        if (requestCode == MY_PERMISSION_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activarUbicacion();
        } else {
            clsFunciones.mostrarToastCorto(this, "No se tiene acceso a al ubicación. Es requerido que se otorgue el acceso");
            finish();
        }
    }

    /**
     * This only registers the callback. Updates start when onPostResume calls obtenerUbicacion,
     * and the callback then runs guardarUbicacion for each fix or for the null no-provider signal.
     */
    private void activarUbicacion() {
        servicioUbicacion = new clsUbicacion(context);
        servicioUbicacion.setEventUbicacion(new clsUbicacion.eventoUbicacion() {
            @Override
            public void llamadaUbicacion(celUbicacion ubicacionRequerida) {
                guardarUbicacion(ubicacionRequerida);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_documento_entrega, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // terminar clears the callbacks and stops updates. The onPause that follows finish
            // still saves the draft, because permitirGuardarTemporal is true while this screen is
            // in front.
            servicioUbicacion.terminar();
            setResult(RESULT_CANCELED,null);
            finish();
            return true;
        } else if (id == R.id.menuGuardar) {
            guardarDocumento();
        }
        return super.onOptionsItemSelected(item);
    }

    private void cargarDatos() {
        cnPendientes cnPendientes = new cnPendientes(context);
        cnPendientes.abrirDatos("select * from pendientes where id = " + Integer.toString(indicePendiente));
        dbPendientes pendiente = cnPendientes.getDatos().get(0);
        empresa = pendiente.getEmpresa();
        toolbar.setSubtitle(pendiente.getNombreEmpresa());
        ordenEmbarque = clsJson.leerOrdenEmbarque(pendiente.getCadenaDocumento());
        indiceDocumento = ordenEmbarque.getIndiceDocumento();
        // cargarTemporal runs after ordenEmbarque is parsed because a new draft is seeded from it.
        cargarTemporal();

        // A representative fixed by the order overrides whatever the restored draft held, and
        // mostrarOcultar then hides the representative picker.
        if (ordenEmbarque.getIndiceUsuarioRepresentante()>0) {
            entrega.setIndiceRepresentante(ordenEmbarque.getIndiceUsuarioRepresentante());
        }

        cnPendientes.cerrar();
        mostrarOcultar();
    }

    private void mostrarOcultar() {
        // Hiding happens whenever a representative is known, whether it came from the order or
        // from the draft.
        if (entrega.getIndiceRepresentante() > 0) {
            findViewById(R.id.lblRepresentanteEmbarques).setVisibility(View.GONE);
            findViewById(R.id.btnRepresentanteEmbarques).setVisibility(View.GONE);
        }
    }

    private void cargarTemporal() {
        cnDocumentoNuevo cnDocumentoNuevo = new cnDocumentoNuevo(context);
        cnDocumentoNuevo.abrirDatos("select * from documentonuevo where indicePendiente = " + Integer.toString(indicePendiente));
        // With a saved draft, every field comes from its JSON; otherwise representative and
        // contact are copied from the order.
        if (cnDocumentoNuevo.getDatos().size()>0) {
            dbDocumentoNuevo temporal = cnDocumentoNuevo.getDatos().get(0);
            entrega = clsJson.leerEntrega(temporal.getCadenaDocumento());
        } else {
            entrega = new sEntrega();
            entrega.setIndiceRepresentante(ordenEmbarque.getIndiceUsuarioRepresentante());
            entrega.setIndiceContacto(ordenEmbarque.getIndiceContacto());
            entrega.setNombreContacto(ordenEmbarque.getContacto());
        }

        // Each button keeps its layout text unless the draft holds a name for it.
        if (entrega.getNombreConceptoEntrega().length() > 0) {
            ((Button)findViewById(R.id.btnConceptoEntrega)).setText(entrega.getNombreConceptoEntrega());
        }

        if (entrega.getNombreRepresentante().length() > 0) {
            ((Button)findViewById(R.id.btnRepresentanteEmbarques)).setText(entrega.getNombreRepresentante());
        }

        if (entrega.getNombreProveedor().length() > 0) {
            ((Button)findViewById(R.id.btnProveedor)).setText(entrega.getNombreProveedor());
        }

        if (entrega.getNombreContacto().length() > 0) {
            ((Button)findViewById(R.id.btnContacto)).setText(entrega.getNombreContacto());
        }

        ((TextView)findViewById(R.id.txtObservaciones)).setText(entrega.getObservaciones());

        ((TextView)findViewById(R.id.txtUbicacion)).setText("Esperando ubicación...");

        // The waiting text and icon are shown on every load; guardarUbicacion hides pnlUbicacion
        // once a fix arrives.
        findViewById(R.id.imgUbicacion).setVisibility(View.VISIBLE);

        // A stored time of 0 means no time was marked; otherwise the button shows a 12-hour time
        // such as 02:30 PM.
        if (entrega.getHoraEntrega() > 0) {
            ((Button)findViewById(R.id.btnEntrega)).setText(DateFormat.format("hh:mm aa", entrega.getHoraEntregaD()));
        }

        cnDocumentoNuevo.cerrar();
    }

    public void marcarEntrega(View view) {
        // The first mark is applied directly. Replacing an existing time needs confirmation, and
        // Cancelar keeps the old value.
        if (entrega.getHoraEntrega() == 0) {
            aplicarHoraEntrega();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("¿Seguro desea renovar la hora guardada por la actual?");
            builder.setPositiveButton("Hora salida", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    aplicarHoraEntrega();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    private void aplicarHoraEntrega() {
        // clsFunciones.ahora supplies the stored delivery time, and the button is refreshed in the
        // same 12-hour format used on load.
        entrega.setHoraEntrega(clsFunciones.ahora());
        ((Button)findViewById(R.id.btnEntrega)).setText(DateFormat.format("hh:mm aa", entrega.getHoraEntregaD()));
    }

    private void guardarTemporal() {
        cnDocumentoNuevo cnDocumentoNuevo = new cnDocumentoNuevo(context);
        cnDocumentoNuevo.abrirDatos("select * from documentonuevo where indicePendiente = " + Integer.toString(indicePendiente));
        dbDocumentoNuevo temporal;
        // A missing draft row is created and handed to agregarRegistro before being filled, and
        // guardarDatos then writes the data.
        if (cnDocumentoNuevo.getDatos().size() == 0) {
            temporal = new dbDocumentoNuevo();
            cnDocumentoNuevo.agregarRegistro(temporal);
        } else {
            temporal = cnDocumentoNuevo.getDatos().get(0);
        }

        // Observations are read from the text box only here, so this must run before entrega is
        // validated or sent.
        entrega.setObservaciones(((TextView)findViewById(R.id.txtObservaciones)).getText().toString().trim());

        temporal.setIndicePendiente(indicePendiente);
        temporal.setCadenaDocumento(entrega.json());
        cnDocumentoNuevo.guardarDatos();
        cnDocumentoNuevo.cerrar();
    }

    private void guardarUbicacion(celUbicacion ubicacionRequerida) {
        // clsUbicacion sends null when no provider is enabled. In that case ubicacion keeps its
        // previous value, so saving stays blocked until a fix arrives.
        if (ubicacionRequerida == null) {
            clsFunciones.mostrarToastLargo(context, "No está disponible el servicio de ubicación");
        } else {
            // Each later fix overwrites the coordinates, so the draft holds the latest one.
            ubicacion = ubicacionRequerida;
            entrega.setLongitud(ubicacion.getLongitud());
            entrega.setLatitud(ubicacion.getLatitud());
            findViewById(R.id.pnlUbicacion).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostResume() {
        // Returning from a picker re-enables draft saving. obtenerUbicacion is skipped while
        // permission is still pending and servicioUbicacion is null.
        permitirGuardarTemporal = true;
        if (servicioUbicacion != null) {
            servicioUbicacion.obtenerUbicacion();
        }
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        // This is skipped while a picker is open, so location keeps running and no draft is
        // written at that moment; the next pause after returning saves the picked value.
        if (permitirGuardarTemporal) {
            if (servicioUbicacion != null) {
                servicioUbicacion.detenerUbicacion();
            }
            guardarTemporal();
        }
        super.onPause();
    }

    private void guardarDocumento() {
        // Repeated taps are ignored while a request is in flight.
        if (procesando) {
            return;
        }
        guardarTemporal();
        // Checks run in order. A missing fix blocks saving first; then concept, provider and
        // non-empty observations are required, plus either a contact or a representative, so
        // contact 0 with representative 7 passes.
        if (ubicacion == null) {
            clsFunciones.mostrarToastCorto(context, "Aún no se encuentra disponible la ubicación actual");
        } else if (entrega.getIndiceConceptoEntrega() == 0 || (entrega.getIndiceContacto()==0 && entrega.getIndiceRepresentante() == 0)
                || entrega.getIndiceProveedor() == 0 || entrega.getObservaciones().length() == 0) {
            clsFunciones.mostrarToastLargo(context, "Revise la información capturada, debe completar todos los campos");
        } else {
            EsperaProceso.abrirEspera(this);
            comandosWeb = new clsComandos(clsVariables.URLServicio, context);
            comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
                @Override
                public void llamadaConexion(celRespuesta respuesta) {
                    respuestaConexion(respuesta);
                }
            });
            // Set only after validation passes, so the validation toasts above never lock the
            // screen.
            procesando = true;
            celSolicitud solicitud = new celSolicitud(indicePendiente);
            solicitud.setComando("GUARDARENTREGA");
            solicitud.setIndiceDocumento(indiceDocumento);
            // The draft JSON becomes the command's data, so the server receives the same fields
            // that were just saved locally.
            solicitud.setDatos(entrega.json());
            // The reply arrives through the eventoConexion callback in respuestaConexion.
            comandosWeb.ejecutarComando(solicitud.json());
        }
    }

    public void respuestaConexion(celRespuesta respuesta) {
        comandosWeb.cleanEventConexion();
        // Any unlisted answer only closes the wait dialog and clears procesando, leaving the
        // screen open for a retry. ELEMENTOELIMINADO also leaves it open after removing the
        // pending record named in the reply.
        switch (respuesta.getRespuesta()) {
            case "ELEMENTOELIMINADO":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                clsFunciones.eliminarPendiente(context, respuesta.getIndicePendiente());
                break;
            case "CORRECTO":
                clsServicio.actualizarPendientes(true);
                setResult(RESULT_OK, null);
                finish();
                break;
            case "ERROR":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                break;
        }
        EsperaProceso.cerrarEspera();
        procesando = false;
    }

    public void seleccionarRepresentante(View view) {
        // Each picker receives the company and a command naming the list to fetch; its request
        // code is matched in onActivityResult.
        permitirGuardarTemporal = false;
        Intent intent = new Intent(this, general_seleccionar_general.class);
        intent.putExtra("empresa", empresa);
        intent.putExtra("comando", "OBTENERREPRESENTANTEEMBARQUES");
        startActivityForResult(intent, 3);
    }

    public void seleccionarConceptoEntrega(View view) {
        permitirGuardarTemporal = false;
        Intent intent = new Intent(this, general_seleccionar_general.class);
        intent.putExtra("empresa", empresa);
        intent.putExtra("comando", "OBTENERCONCEPTOENTREGA");
        startActivityForResult(intent, 2);
    }

    public void seleccionarProveedor(View view) {
        permitirGuardarTemporal = false;
        Intent intent = new Intent(this, general_seleccionar_general.class);
        intent.putExtra("empresa", empresa);
        intent.putExtra("comando", "OBTENERPROVEEDORENTREGA");
        startActivityForResult(intent, 1);
    }

    public void seleccionarContacto(View view) {
        permitirGuardarTemporal = false;
        Intent intent = new Intent(this, general_seleccionar_general.class);
        intent.putExtra("empresa", empresa);
        // Only the contact picker also receives indicePendiente.
        intent.putExtra("indicePendiente", indicePendiente);
        intent.putExtra("comando", "OBTENERCONTACTOCLIENTE");
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled pickers change nothing. The request codes are 1 provider, 2 concept, 3
        // representative and 4 contact; a missing indiceElemento becomes 0, which guardarDocumento
        // treats as unset.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    entrega.setIndiceProveedor(data.getIntExtra("indiceElemento", 0));
                    entrega.setNombreProveedor(data.getStringExtra("nombreElemento"));
                    ((Button) findViewById(R.id.btnProveedor)).setText(data.getStringExtra("nombreElemento"));
                    break;
                case 2:
                    entrega.setIndiceConceptoEntrega(data.getIntExtra("indiceElemento", 0));
                    entrega.setNombreConceptoEntrega(data.getStringExtra("nombreElemento"));
                    ((Button) findViewById(R.id.btnConceptoEntrega)).setText(data.getStringExtra("nombreElemento"));
                    break;
                case 3:
                    entrega.setIndiceRepresentante(data.getIntExtra("indiceElemento", 0));
                    entrega.setNombreRepresentante(data.getStringExtra("nombreElemento"));
                    ((Button) findViewById(R.id.btnRepresentanteEmbarques)).setText(data.getStringExtra("nombreElemento"));
                    break;
                case 4:
                    entrega.setIndiceContacto(data.getIntExtra("indiceElemento", 0));
                    entrega.setNombreContacto(data.getStringExtra("nombreElemento"));
                    ((Button) findViewById(R.id.btnContacto)).setText(data.getStringExtra("nombreElemento"));
                    break;
            }
        }
    }
}
