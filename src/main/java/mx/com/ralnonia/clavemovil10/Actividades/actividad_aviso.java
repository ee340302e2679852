/*
 * Displays one pending notice from the local pendientes table and lets the user mark it as
 * reviewed on the server. onCreate reads the row id from the intent, and cargarDatos fills the
 * screen and sets the client and document values that onCreateOptionsMenu uses to pick visible
 * items. Marking as reviewed sends an AVISOREVISADO command through clsComandos, and the answer
 * reaches respuestaConexion through the listener registered in avisoRevisado. The procesando flag
 * spans from sending to answer, so a second tap cannot start a second request.
 */
package mx.com.ralnonia.clavemovil10.Actividades;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsEstructuras;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.General.general_cliente;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rActividad;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.clsJson;
import mx.com.ralnonia.clavemovil10.Servicios.clsComandos;

public class actividad_aviso extends AppCompatActivity {
	private Toolbar toolbar = null;
	private Context context;
	/**
	 * indicePendiente is the pendientes row id; indiceCliente is read from that row, and 0 hides
	 * the client menu item.
	 */
	private int indicePendiente,indiceCliente;
	private String nombreEmpresa,cadenaCliente;
	/**
	 * Parsed from the activity JSON in cargarDatos; Ninguno means no linked document.
	 */
	private clsEstructuras.dcTipoObjeto tipoDocumento;
	/**
	 * True from the moment the command is sent until respuestaConexion finishes.
	 */
	private boolean procesando = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actividad_aviso);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setLogo(R.drawable.tipoobjeto48_k018);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		context = this;
		Intent intent = getIntent();
		// Without an intent nothing is loaded, indicePendiente stays 0 and tipoDocumento stays
		// null.
		if (intent!=null){
			indicePendiente = intent.getIntExtra("indicePendiente",0);
			cargarDatos();
		}
	}

	private clsComandos comandosWeb = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_actividad_aviso, menu);
		if (indiceCliente==0)
			menu.findItem(R.id.menuVerCliente).setVisible(false);
		// At most one view item remains: any document type other than Ninguno, including a null
		// one, hides the client item. For example, indiceCliente 5 with a document type set shows
		// only the document item.
		if (tipoDocumento==clsEstructuras.dcTipoObjeto.Ninguno)
			menu.findItem(R.id.menuVerDocumento).setVisible(false);
		else
			menu.findItem(R.id.menuVerCliente).setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
					// A cancelled result tells the caller the pending item was left untouched.
					setResult(RESULT_CANCELED,null);
					finish();
				return true;
			case R.id.menuRevisado:
				avisoRevisado();
				return true;
			case R.id.menuVerCliente:
				Intent intent = new Intent(this,general_cliente.class);
				intent.putExtra("nombreEmpresa",nombreEmpresa);
				intent.putExtra("cadenaCliente",cadenaCliente);
				startActivity(intent);
				return true;
			case R.id.menuVerDocumento:
				clsFunciones.abrirDocumento(this,tipoDocumento,indicePendiente);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void cargarDatos(){
		cnPendientes cnPendiente = new cnPendientes(context);
		// The id is appended as text and only the first returned row is read, so a row with that
		// id must exist.
		cnPendiente.abrirDatos("select * from pendientes where id = " + Integer.toString(indicePendiente));
		dbPendientes pendiente = cnPendiente.getDatos().get(0);
		nombreEmpresa = pendiente.getNombreEmpresa();
		cadenaCliente = pendiente.getCadenaCliente();
		toolbar.setSubtitle(pendiente.getNombreEmpresa());
		indiceCliente = pendiente.getIndiceCliente();
		rActividad actividad = clsJson.leerActividad(pendiente.getCadenaActividad());
		// onCreateOptionsMenu reads these fields, so they are filled here during onCreate, before
		// the menu is built.
		tipoDocumento = clsEstructuras.dcTipoObjeto.getValue(actividad.getTipoDocumento());

		((TextView) findViewById(R.id.txtFechaProgramado)).setText(actividad.getFechaProgramadoM());
		((TextView) findViewById(R.id.txtObservaciones)).setText(actividad.getObservaciones());

		cnPendiente.cerrar();
	}

	private void avisoRevisado(){
		// Ignores the tap while an earlier request is still waiting for its answer.
		if (procesando){
			return;
		}
		EsperaProceso.abrirEspera(this);
        comandosWeb = new clsComandos(clsVariables.URLServicio, context);

        comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
            @Override
            public void llamadaConexion(celRespuesta respuesta) {
                respuestaConexion(respuesta);
            }
        });

        // Raised only once the listener is in place, just before the command goes out.
        procesando = true;
        celSolicitud solicitud = new celSolicitud(indicePendiente);
        solicitud.setComando("AVISOREVISADO");
        comandosWeb.ejecutarComando(solicitud.json());
	}

	//Notificación de respuesta del servidor
    public void respuestaConexion(celRespuesta respuesta) {
		// Each request creates its own clsComandos and listener, and this undoes the registration
		// made in avisoRevisado.
		comandosWeb.cleanEventConexion();

        // Only CORRECTO and ERROR act; any other answer just falls through to closing the wait
        // dialog.
        switch (respuesta.getRespuesta()) {
			case "CORRECTO":
				// The local row is removed before finishing, so it is already gone when the caller
				// gets RESULT_OK.
				clsFunciones.eliminarPendiente(context, indicePendiente);
				setResult(RESULT_OK,null);
				finish();
				break;

			case "ERROR":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
				break;
		}

		// Runs for every answer, so after an error the screen is usable again and Revisado can be
		// retried.
		EsperaProceso.cerrarEspera();
		procesando = false;
    }
}
