/*
 * Lets the user choose a conclusion for a stored pending ticket, enter observations, and send a
 * conclude command to the web service. cargarDatos reads the pending row to get the document
 * index. seleccionarConclusionTicket passes that index to a generic selection screen, and the
 * result stores the chosen conclusion index and shows its name on the button. guardarDocumento
 * checks both inputs, opens a wait dialog and sends the request through clsComandos.
 * respuestaConexion handles the reply, closes the wait dialog and clears the in-flight flag, and
 * on success it returns RESULT_OK to the caller.
 */
package mx.com.ralnonia.clavemovil10.Documentos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.General.general_seleccionar_general;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rTicketAtencion;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sConcluirTicket;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.clsJson;
import mx.com.ralnonia.clavemovil10.Servicios.clsComandos;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

public class documento_ticketAtencion_concluir extends AppCompatActivity
{
    private Context context;
    private Toolbar toolbar = null;

    private int indiceDocumento = 0;
    /**
     * 0 means no conclusion has been chosen yet, and guardarDocumento refuses to send while it is
     * 0.
     */
    private int indiceConclusionTicket = 0;
    private clsComandos comandosWeb = null;
    private int indicePendiente;
    /**
     * Set to true just before sending and back to false in respuestaConexion. This blocks repeated
     * sends of the same command.
     */
    private boolean procesando = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documento_ticket_atencion_concluir);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.tipoobjeto48_k604);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = this;
        Intent intent = getIntent();

        if(intent != null)
        {
            indicePendiente = intent.getIntExtra("indicePendiente", 0);
            cargarDatos();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_documento_ticket_atencion_concluir, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch(id)
        {
            case android.R.id.home:
            {
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
            }
            case R.id.menuGuardar:
            {
                guardarDocumento();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void cargarDatos()
    {
        cnPendientes cnPendientes = new cnPendientes(context);
        cnPendientes.abrirDatos("select * from pendientes where id = " + Integer.toString(indicePendiente));

        dbPendientes dbPendientes = cnPendientes.getDatos().get(0);

        toolbar.setSubtitle(dbPendientes.getNombreEmpresa());

        rTicketAtencion ticketAtencion = clsJson.leerTicketAtencion(dbPendientes.getCadenaDocumento());
        indiceDocumento = ticketAtencion.getIndiceDocumento();
        cnPendientes.cerrar();
    }

    /**
     * Its public void (View) signature fits a layout click handler. The selection list is fetched
     * with the OBTENERCONCLUSIONTICKET command for this document.
     */
    public void seleccionarConclusionTicket(View v)
    {
        Intent intent = new Intent(this, general_seleccionar_general.class);
        intent.putExtra("indiceDocumento", indiceDocumento);
        intent.putExtra("comando", "OBTENERCONCLUSIONTICKET");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case 1:
            {
                if(resultCode == RESULT_OK)
                {
                    // When the extra is missing, the index falls back to 0, which keeps saving
                    // blocked.
                    indiceConclusionTicket = data.getIntExtra("indiceElemento", 0);
                    ((Button)findViewById(R.id.btnConclusionTicket)).setText(data.getStringExtra("nombreElemento"));
                }
                break;
            }
        }
    }

    private void guardarDocumento()
    {
        String observaciones;

        // Repeated taps are ignored while a request is in flight.
        if(procesando)
        {
            return;
        }

        if(indiceConclusionTicket == 0)
        {
            clsFunciones.mostrarToastLargo(this, "Seleccione una conclusi\u00f3n del ticket");
            return;
        }

        // Trimmed first, so observations made only of whitespace count as empty.
        observaciones = ((TextView)findViewById(R.id.txtObservaciones)).getText().toString().trim();

        if(observaciones.length() == 0)
        {
            clsFunciones.mostrarToastLargo(this, "Capture alg\u00fan comentario");
            return;
        }

        EsperaProceso.abrirEspera(this);
        comandosWeb = new clsComandos(clsVariables.URLServicio, context);

        // The reply arrives through this listener, and respuestaConexion does all the cleanup.
        comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
            @Override
            public void llamadaConexion(celRespuesta respuesta) {
                respuestaConexion(respuesta);
            }
        });

        procesando = true;

        // The request is keyed by the pending id and command name. The conclusion index and
        // observations travel as a nested JSON string in the data field.
        celSolicitud solicitud = new celSolicitud(indicePendiente);
        solicitud.setComando("CONCLUIRTICKET");

        sConcluirTicket concluirTicket = new sConcluirTicket();

        concluirTicket.setIndiceConclusionTicket(indiceConclusionTicket);
        concluirTicket.setObservaciones(observaciones);

        //Se llena la informacion del documento
        solicitud.setIndiceDocumento(indiceDocumento);
        solicitud.setDatos(concluirTicket.json());

        //Intentamos conectarnos al servidor
        comandosWeb.ejecutarComando(solicitud.json());
    }

    public void respuestaConexion(celRespuesta respuesta)
    {
        // Detaches the listener before acting on the reply.
        comandosWeb.cleanEventConexion();

        // Reply strings other than these three only close the wait dialog and reset the flag.
        switch(respuesta.getRespuesta())
        {
            // Refreshes the pending list, then returns RESULT_OK so the ticket viewer closes as
            // well.
            case "CORRECTO":
                clsServicio.actualizarPendientes(true);

                setResult(RESULT_OK, null);
                finish();
                break;
            // The server message is shown and the screen stays open so the user can try again.
            case "ERROR":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                break;
            // The record no longer exists on the server, so the local pending row reported in the
            // reply is removed.
            case "ELEMENTOELIMINADO":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                clsFunciones.eliminarPendiente(context, respuesta.getIndicePendiente());
                break;
        }

        // Runs for every reply, so the wait dialog closes and saving is re-enabled whatever the
        // outcome.
        EsperaProceso.cerrarEspera();
        procesando = false;
    }
}
