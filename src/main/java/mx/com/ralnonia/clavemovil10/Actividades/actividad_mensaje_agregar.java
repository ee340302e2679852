/*
 * Builds a reply to a pending message: the user picks a recipient user, a date and time not
 * earlier than when the screen opened, and a comment, then saves. cargarDatos sets the toolbar
 * subtitle and starts fechaProgramacion at the instant stored in hoy; the date and time listeners
 * replace it only when the new value is not before hoy. seleccionarUsuario opens a picker whose
 * result comes back to onActivityResult under request code 1 and sets indiceUsuario.
 * guardarMensaje validates the input and sends RESPONDERMENSAJE with the reply data, and
 * respuestaConexion handles the answer and clears procesando.
 */
package mx.com.ralnonia.clavemovil10.Actividades;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.General.clsSeleccionarFecha;
import mx.com.ralnonia.clavemovil10.General.general_seleccionar_general;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sResponderMensaje;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;
import mx.com.ralnonia.clavemovil10.Servicios.clsComandos;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

public class actividad_mensaje_agregar extends AppCompatActivity {
	private Toolbar toolbar = null;
	private Context context;
	/**
	 * indiceUsuario 0 means no recipient chosen yet, which guardarMensaje rejects.
	 */
	private int indicePendiente,indiceUsuario;
	/**
	 * Lower bound for the programmed date and time, fixed once in cargarDatos.
	 */
	private Date hoy;
	/**
	 * Replaced, not mutated, by the listeners, so it only ever holds accepted values.
	 */
	private Calendar fechaProgramacion;
	private boolean procesando = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actividad_mensaje_agregar);

		indiceUsuario = 0;
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setLogo(R.drawable.tipoobjeto48_k093);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		context = this;
		Intent intent = getIntent();
		if (intent!=null){
			indicePendiente = intent.getIntExtra("indicePendiente",0);
			cargarDatos();
		}
	}

	private clsComandos comandosWeb = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_actividad_mensaje_agregar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		    case android.R.id.home:
                setResult(RESULT_CANCELED,null);
                finish();
                return true;

            // After guardarMensaje the break lets the super call run and its result is returned.
            case R.id.menuGuardar:
                guardarMensaje();
                break;
        }
		return super.onOptionsItemSelected(item);
	}

	private void cargarDatos(){
		cnPendientes cnPendiente = new cnPendientes(context);
		cnPendiente.abrirDatos("select * from pendientes where id = " + Integer.toString(indicePendiente));
		dbPendientes pendiente = cnPendiente.getDatos().get(0);
		toolbar.setSubtitle(pendiente.getNombreEmpresa());
		cnPendiente.cerrar();

		// hoy and fechaProgramacion start equal, so the initial choice is exactly the lower bound.
		hoy = clsFunciones.ahoraD();
		fechaProgramacion = Calendar.getInstance();
		fechaProgramacion.setTime(hoy);

		((Button) findViewById(R.id.btnSeleccionarFecha)).setText(DateFormat.format("dd/MMMM/yyyy", fechaProgramacion.getTime()));
		((Button) findViewById(R.id.btnSeleccionarHora)).setText(DateFormat.format("hh:mm aa", fechaProgramacion.getTime()));
	}

    /**
     * Takes a View, the signature Android uses for click handlers declared in a layout.
     */
    public void seleccionarUsuario(View v){
        Intent intent = new Intent(this,general_seleccionar_general.class);
        intent.putExtra("comando", "OBTENERUSUARIOS");
        // Request code 1 is the one onActivityResult matches to fill the user button.
        startActivityForResult(intent,1);
    }

	public void seleccionarFecha(View v){
		// Passes the current choice and clsFunciones.hoyD() together with the listener that
		// receives the picked date.
		clsSeleccionarFecha.seleccionarFecha(this,fechaProgramacion,clsFunciones.hoyD(),new DateSetListener());
	}

	public void seleccionarHora(View v){
		clsSeleccionarFecha.seleccionarHora(this, fechaProgramacion, new TimeSetListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the previous user choice unchanged.
		if (resultCode==RESULT_OK){
			switch (requestCode){
				case 1:
					indiceUsuario = data.getIntExtra("indiceElemento",0);
					((Button)findViewById(R.id.btnSeleccionarUsuario)).setText(data.getStringExtra("nombreElemento"));
			}
		}
	}

	private void guardarMensaje(){
		if (procesando){
			return;
		}
	    // Checked before the comment, so with both missing only the user message shows.
	    if (indiceUsuario==0){
	        clsFunciones.mostrarToastLargo(this,"Seleccione un usuario");
            return;
        }

        // Trimmed, so a comment of only spaces counts as empty.
        String observaciones = ((TextView)findViewById(R.id.txtObservaciones)).getText().toString().trim();
        if (observaciones.length()==0){
            clsFunciones.mostrarToastLargo(this,"Capture algún comentario");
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

        // Set after validation passes, so a rejected form never blocks a later save.
        procesando = true;
        celSolicitud solicitud = new celSolicitud(indicePendiente);
        solicitud.setComando("RESPONDERMENSAJE");
        sResponderMensaje datos = new sResponderMensaje();
        // The programmed date is sent as seconds via clsFunciones.dateToSeconds.
        datos.setFechaProgamacion(clsFunciones.dateToSeconds(fechaProgramacion.getTime()));
        datos.setIndiceUsuarioAtender(indiceUsuario);
        datos.setObservaciones(observaciones);
        solicitud.setDatos(datos.json());
        comandosWeb.ejecutarComando(solicitud.json());
    }

    //Notificación de respuesta del servidor
 	public void respuestaConexion(celRespuesta respuesta) {
 	    // Undoes the listener registration from guardarMensaje; each save builds a new
 	    // clsComandos.
 	    comandosWeb.cleanEventConexion();

 	    switch (respuesta.getRespuesta()) {
            case "CORRECTO":
                // Instead of deleting a local row, CORRECTO asks clsServicio to refresh pending
                // items.
                clsServicio.actualizarPendientes(true);
                setResult(RESULT_OK,null);
                finish();
                break;

            case "ERROR":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                break;

            // The server reports the item gone: the pending id taken from the response is removed
            // locally, but the screen stays open.
            case "ELEMENTOELIMINADO":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                clsFunciones.eliminarPendiente(context, respuesta.getIndicePendiente());
                break;
        }

        // Runs for every answer, so the user can edit and save again after ERROR or
        // ELEMENTOELIMINADO.
        EsperaProceso.cerrarEspera();
 	    procesando = false;
    }

	//listener -------------------------------------------------------------
	private class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute){
			Calendar nuevaFecha = Calendar.getInstance();
			// Keeps the chosen day and sets seconds to 0, but the milliseconds of
			// Calendar.getInstance stay, so with hoy at 10:30:15, picking 10:30 gives 10:30:00
			// plus milliseconds, which is before hoy and is rejected.
			nuevaFecha.set(fechaProgramacion.get(Calendar.YEAR),fechaProgramacion.get(Calendar.MONTH),fechaProgramacion.get(Calendar.DATE),hourOfDay,minute,0);
			// A rejected time leaves fechaProgramacion as it was, and the button below shows that
			// previous value again.
			if (hoy.getTime()<=nuevaFecha.getTime().getTime()){
				fechaProgramacion = nuevaFecha;
			}
			((Button) findViewById(R.id.btnSeleccionarHora)).setText(DateFormat.format("hh:mm aa", fechaProgramacion.getTime()));
		}
	}

	private class DateSetListener implements DatePickerDialog.OnDateSetListener {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
			Calendar nuevaFecha = Calendar.getInstance();
			// Keeps the current hour and minute; a date earlier than hoy's day always fails the
			// check below.
			nuevaFecha.set(year,monthOfYear,dayOfMonth,fechaProgramacion.get(Calendar.HOUR_OF_DAY),fechaProgramacion.get(Calendar.MINUTE),0);
			// With hoy at 15:00 today and a chosen time of 09:00, picking today is rejected while
			// picking tomorrow is accepted.
			if (hoy.getTime()<=nuevaFecha.getTime().getTime()){
				fechaProgramacion = nuevaFecha;
			}
			((Button) findViewById(R.id.btnSeleccionarFecha)).setText(DateFormat.format("dd/MMMM/yyyy", fechaProgramacion.getTime()));
		}
	}
}
