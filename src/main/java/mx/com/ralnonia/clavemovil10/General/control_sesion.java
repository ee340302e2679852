/*
 * Lets the user mark the start and end of the workday, sending each mark to the web service with
 * the device location. On creation it restores button and label state from shared preferences,
 * clearing it once a new day begins, then checks location permission and creates the location
 * service; updates run from resume until pause. A mark needs a received location: confirming a
 * dialog sets tipoBitacora, marcarBitacora sends the request, and on success respuestaConexion
 * saves the mark and closes the screen with RESULT_OK.
 */
package mx.com.ralnonia.clavemovil10.General;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsConfiguracion;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsUbicacion;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sBitacora;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;
import mx.com.ralnonia.clavemovil10.Servicios.clsComandos;

public class control_sesion extends AppCompatActivity {

    //region VARIABLES
    private Toolbar toolbar = null;
    /**
     * Created only once permission is available, so the lifecycle methods check it for null.
     */
    private clsUbicacion servicioUbicacion = null;
    /**
     * Set by guardarUbicacion; while it is null, both mark buttons refuse to open their dialogs.
     */
    private clsUbicacion.celUbicacion ubicacion;
    private int MY_PERMISSION_LOCATION = 1;
    private Context context;
    private clsComandos comandosWeb = null;
    private boolean procesando = false;
    /**
     * 11 marks start and 12 marks end. The dialogs set it before marcarBitacora sends it, and
     * respuestaConexion reads it again to choose which preference keys to write.
     */
    private int tipoBitacora = 0;
    private double longitud;
    private double latitud;
    //endregion

    //region EVENTOS GENERALES
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_sesion);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = this;

        cargarDatos();

        //Validamos el permiso de obtención de longitud y latitud.
        marshmallowGPSPermissionCheck();
    }
    //endregion

    //region EVENTOS ACTIVITY
    @Override
    protected void onPostResume() {
        // Updates are requested on each resume, but only after the service exists; before
        // permission is settled, nothing is requested.
        if(servicioUbicacion != null) {
            servicioUbicacion.obtenerUbicacion();
        }

        super.onPostResume();
    }

    @Override
    protected void onPause() {
        // Paired with onPostResume, so that updates stop whenever the screen is paused.
        if(servicioUbicacion != null) {
            servicioUbicacion.detenerUbicacion();
        }

        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen with RESULT_CANCELED, telling the caller that
        // no mark was saved.
        if (item.getItemId() == android.R.id.home){
            setResult(RESULT_CANCELED, null);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region PERMISOS UBICACIÓN
    private void marshmallowGPSPermissionCheck() {
        // Permission is requested only when both coarse and fine location are missing. If either
        // is already granted, or the device runs below Marshmallow, the location service starts at
        // once.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, }, MY_PERMISSION_LOCATION);

        } else {

            activarUbicacion();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked. Denial, or an empty result from an interrupted request,
        // closes the screen, because no mark can be made without a location.
        if (requestCode == MY_PERMISSION_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            activarUbicacion();

        } else {

            clsFunciones.mostrarToastCorto(context, "No se tiene acceso a al ubicación. Es requerido que se otorgue el acceso");
            finish();

        }
    }
    //endregion

    //region MÉTODOS UBICACIÓN
    private void activarUbicacion() {
        // The callback passes each location from clsUbicacion to guardarUbicacion, which also
        // handles a null result.
        servicioUbicacion = new clsUbicacion(context);
        servicioUbicacion.setEventUbicacion(new clsUbicacion.eventoUbicacion() {
            @Override
            public void llamadaUbicacion(clsUbicacion.celUbicacion ubicacionRequerida) {
                guardarUbicacion(ubicacionRequerida);
            }
        });
    }

    /**
     * A null location only shows a notice and keeps any earlier location. A valid one is kept both
     * whole and as separate coordinates for the request, and the waiting panel is hidden.
     */
    private void guardarUbicacion(clsUbicacion.celUbicacion ubicacionRequerida) {
        if (ubicacionRequerida == null) {
            clsFunciones.mostrarToastLargo(context, "No está disponible el servicio de ubicación");
        }else{
            ubicacion = ubicacionRequerida;

            longitud = ubicacionRequerida.getLongitud();
            latitud = ubicacionRequerida.getLatitud();

            findViewById(R.id.pnlUbicacion).setVisibility(View.GONE);
        }
    }
    //endregion

    //region EVENTOS BTN
    private void cargarDatos() {
        ((TextView)findViewById(R.id.txtUbicacion)).setText("Esperando ubicación...");
        findViewById(R.id.imgUbicacion).setVisibility(View.VISIBLE);

        clsConfiguracion configuracion = new clsConfiguracion(context);
        // The stored date defaults to today, so a missing key causes no reset. A stored date
        // earlier than today clears both marks and the pause counter, so each day starts with no
        // marks.
        if(configuracion.getPrefs().getInt("FechaRegitroTrabajo", clsFunciones.hoy()) < clsFunciones.hoy()) {
            SharedPreferences.Editor editor = configuracion.getEditor();
            editor.putBoolean("InicioTrabajo", false);
            editor.putBoolean("FinTrabajo", false);
            editor.putInt("PausaTrabajo", 0);
            editor.commit();
        }

        // Before the start mark, the end button is disabled. After it, the start button is
        // disabled and its label shows the stored start time as "hh:mm aa".
        if(!configuracion.getPrefs().getBoolean("InicioTrabajo", false)) {
            findViewById(R.id.lblInicioApp).setVisibility(View.GONE);

            findViewById(R.id.btnFinApp).setEnabled(false);
        } else {
            findViewById(R.id.btnInicioApp).setEnabled(false);

            ((TextView)findViewById(R.id.lblInicioApp)).setText(DateFormat.format("hh:mm aa", clsFunciones.secondsToDate(configuracion.getPrefs().getInt("HoraInicioTrabajo", clsFunciones.ahora()))));
        }

        // Once the end is marked, its time is shown and the end button is disabled as well.
        if(!configuracion.getPrefs().getBoolean("FinTrabajo", false)) {
            findViewById(R.id.lblFinApp).setVisibility(View.GONE);
        } else {
            ((TextView)findViewById(R.id.lblFinApp)).setText(DateFormat.format("hh:mm aa", clsFunciones.secondsToDate(configuracion.getPrefs().getInt("HoraFinTrabajo", clsFunciones.ahora()))));

            findViewById(R.id.btnFinApp).setEnabled(false);
        }

        // The pause controls are always hidden and disabled here, whatever PausaTrabajo holds.
        findViewById(R.id.lblPausaApp).setVisibility(View.GONE);
        findViewById(R.id.btnPausaApp).setVisibility(View.GONE);
        findViewById(R.id.btnPausaApp).setEnabled(false);
    }

    public void iniTrabajo(View vista) {
        // No dialog opens without a location, because the request needs coordinates.
        if (ubicacion == null) {
            clsFunciones.mostrarToastCorto(context, "Aún no se encuentra disponible la ubicación actual");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("¿Desea marcar la hora de inicio de trabajo?");

            builder.setPositiveButton("Inicio", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // tipoBitacora must be set before marcarBitacora runs, because that method
                    // sends it, and it stays set until respuestaConexion reads it.
                    tipoBitacora = 11;
                    dialog.dismiss();
                    marcarBitacora();
                }
            });

            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    public void finTrabajo(View vista) {
        if (ubicacion == null) {
            clsFunciones.mostrarToastCorto(context, "Aún no se encuentra disponible la ubicación actual");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("¿Desea marcar la hora de fin de trabajo?");

            builder.setPositiveButton("Fin", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Same flow as the start mark, but with type 12.
                    tipoBitacora = 12;
                    dialog.dismiss();
                    marcarBitacora();
                }
            });

            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }
    //endregion

    //region EVENTOS WEB SERVICE
    private void marcarBitacora() {
        // The wait dialog opened here is closed in respuestaConexion.
        EsperaProceso.abrirEspera(context);

        // A new clsComandos is created for each mark, with respuestaConexion as its reply handler.
        comandosWeb = new clsComandos(clsVariables.URLServicio, context);
        comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
            @Override
            public void llamadaConexion(celRespuesta respuesta) {
                respuestaConexion(respuesta);
            }
        });

        procesando = true;

        // The request is the command AGREGARBITACORA, and its data is the JSON of an sBitacora
        // holding the type and the last received coordinates.
        celSolicitud celRegistro = new celSolicitud(0);
        celRegistro.setComando("AGREGARBITACORA");

        sBitacora objTmpBitacora = new sBitacora();
        objTmpBitacora.setTipoBitacora(tipoBitacora);
        objTmpBitacora.setLatitud(latitud);
        objTmpBitacora.setLongitud(longitud);

        celRegistro.setDatos(objTmpBitacora.json());

        comandosWeb.ejecutarComando(celRegistro.json());
    }

    public void respuestaConexion(celRespuesta respuesta) {
        comandosWeb.cleanEventConexion();

        // Only "ERROR" and "CORRECTO" are handled; any other answer just closes the wait dialog
        // and leaves the screen open.
        switch(respuesta.getRespuesta()) {
            case "ERROR":
                clsFunciones.mostrarToastLargo(this, respuesta.getCadenaInformacion());
                break;

            case "CORRECTO":
                clsConfiguracion configuracion = new clsConfiguracion(this);
                SharedPreferences.Editor editor = configuracion.getEditor();

                // Storing today's date keeps these flags in place until cargarDatos sees a later
                // day and resets them.
                editor.putInt("FechaRegitroTrabajo", clsFunciones.hoy());

                // Case 11 records the start and case 12 the end, each with the current time from
                // clsFunciones.ahora().
                switch(tipoBitacora) {
                    case 11:
                        editor.putBoolean("InicioTrabajo", true);
                        editor.putInt("HoraInicioTrabajo", clsFunciones.ahora());
                        break;
                    case 12:
                        editor.putBoolean("FinTrabajo", true);
                        editor.putInt("HoraFinTrabajo", clsFunciones.ahora());
                        break;
                }

                editor.commit();

                // RESULT_OK tells the caller that a mark was saved.
                setResult(RESULT_OK, null);
                finish();
                break;
        }

        // Runs after every branch, including the success branch after finish(), so the wait dialog
        // closes whichever answer arrives.
        EsperaProceso.cerrarEspera();

        procesando = false;
    }
    //endregion
}
