/*
 * Registers the device in two network round trips handled by a single listener: enviarDatos checks
 * both fields and sends OBTENERURLSERVICIO with the activation code, and respuestaConexion handles
 * each reply by pasoVerificacion, sending INSCRIBIRDISPOSITIVOUSUARIO after the first and opening
 * Registro_Licencia after the second. Text watchers insert dashes into both fields as they are
 * typed. Values from both replies stay in fields until the licence screen returns RESULT_OK. Then
 * guardarConfiguracion writes them to preferences and restarts clsServicio, and the flow moves on
 * to Registro_Finalizar.
 */
package mx.com.ralnonia.clavemovil10.Registro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.security.SecureRandom;

import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsConfiguracion;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rInscribirDispositivo;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rURLServicio;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sInscribirDispositivo;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sURLServicio;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;
import mx.com.ralnonia.clavemovil10.Servicios.clsComandos;
import mx.com.ralnonia.clavemovil10.Servicios.clsServicio;

/**
 * Two-step device activation. The activation code is sent to clsVariables.servidorRalnoNia to
 * obtain a service URL, then the device is enrolled at that URL; pasoVerificacion records which
 * reply is expected next (1, 2, or 0 when idle).
 */
public class Registro_Activacion extends AppCompatActivity {
    /**
     * Bound by revisarCaptura, so they stay null until onCreate has run; they are read again when
     * sending and when saving.
     */
    EditText txtCodigoActivacion, txtIdentificador;
    /**
     * While it is 0, a CORRECTO reply matches neither branch and is ignored.
     */
    private byte pasoVerificacion;
    /**
     * Created anew on each enviarDatos call; both requests of one activation go through this same
     * instance.
     */
    private clsComandos comandosWeb = null;
    /**
     * URLServicio, numeroSerie and codigoEquipo are filled in step 1 and nombreUsuario in step 2;
     * they are kept only in memory until guardarConfiguracion stores them.
     */
    private String URLServicio, numeroSerie, nombreUsuario, codigoEquipo;
    /**
     * Returned by the enrolment reply and stored as an int preference.
     */
    private int indiceUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_activacion);
        revisarCaptura();
    }

    /**
     * The code field is formatted in onTextChanged and the identifier in afterTextChanged.
     */
    private void revisarCaptura() {
        txtCodigoActivacion = (EditText)findViewById(R.id.txtCodigoActivacion);
        txtIdentificador = (EditText)findViewById(R.id.txtIdentificador);
        txtCodigoActivacion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String cadena = txtCodigoActivacion.getText().toString();
                int longitud = txtCodigoActivacion.getText().length();

                // Text ending in a dash is left alone, so deleting back to "ABC-" does not insert
                // another dash.
                if (cadena.endsWith("-")) {
                    return;
                }

                // The dash goes before the last character: typing the fourth character of "ABCD"
                // gives "ABC-D" (length 5), and typing on to "ABC-DEFG" gives "ABC-DEF-G". setText
                // re-enters this watcher, but the new length no longer matches, so it stops there.
                if (longitud == 4 || longitud == 8) {
                    txtCodigoActivacion.setText(new StringBuilder(cadena).insert(cadena.length() -1,"-").toString());
                    // setText puts the cursor back at the start, so it is moved to the end for
                    // further typing.
                    txtCodigoActivacion.setSelection(txtCodigoActivacion.getText().length());
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        txtIdentificador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                String cadena = txtIdentificador.getText().toString();
                int longitud = txtIdentificador.getText().length();

                if (cadena.endsWith("-")) {
                    return;
                }

                // Only one dash is added: "ABCD" becomes "ABC-D", and longer text is not
                // reformatted.
                if (longitud == 4) {
                    txtIdentificador.setText(new StringBuilder(cadena).insert(cadena.length() -1,"-").toString());
                    txtIdentificador.setSelection(txtIdentificador.getText().length());
                }
            }
        });
    }

    public void enviarDatos(View vista) {
        // Empty or unbound fields make the tap do nothing: no wait dialog is shown and no request
        // is sent.
        if (txtCodigoActivacion == null || txtCodigoActivacion.getText().length() == 0) { return; }
        if (txtIdentificador == null || txtIdentificador.getText().length() == 0) { return; }
        EsperaProceso.abrirEspera(this);
        comandosWeb = new clsComandos(clsVariables.servidorRalnoNia, this);
        // The step is set and the listener attached before the command is sent, so the first reply
        // is read as the service-URL answer.
        pasoVerificacion = 1;
        comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
            @Override
            public void llamadaConexion(celRespuesta respuesta) {
                respuestaConexion(respuesta);
            }
        });

        sURLServicio datosPeticion = new sURLServicio();
        // The code is sent upper-cased, with its dashes.
        datosPeticion.setCodigoActivacion(txtCodigoActivacion.getText().toString().toUpperCase());
        celSolicitud peticion = new celSolicitud(0);
        peticion.setComando("OBTENERURLSERVICIO");
        peticion.setDatos(datosPeticion.json());
        comandosWeb.ejecutarComando(peticion.json());
    }

    public void respuestaConexion(celRespuesta respuesta) {
        // Only ERROR and CORRECTO are handled; any other reply string is ignored by the switch.
        switch(respuesta.getRespuesta()) {
            case "ERROR":
                // The listener is cleared and the wait dialog closed; pasoVerificacion keeps its
                // value, and a new tap on enviarDatos sets it to 1 again.
                comandosWeb.cleanEventConexion();
                EsperaProceso.cerrarEspera();
                clsFunciones.mostrarToastLargo(this, respuesta.getCadenaInformacion());
                break;
            case "CORRECTO":
                if (pasoVerificacion == 1) {
                    rURLServicio datosRespuesta = respuesta.leerURLServicio();
                    URLServicio = datosRespuesta.getUrlServicio();
                    numeroSerie = datosRespuesta.getNumeroSerie();
                    // Random code from 0 to 999999998, written in decimal without leading zeros,
                    // so 1 to 9 digits long; it is sent with the enrolment, saved, and shown on
                    // Registro_Finalizar.
                    codigoEquipo = Integer.toString(new SecureRandom().nextInt(999999999));
                    // Moved to 2 before the second command is sent, so its reply takes the branch
                    // below.
                    pasoVerificacion = 2;

                    // The same instance is given the URL from the first reply before the enrolment
                    // command is sent.
                    comandosWeb.setServidorConexion(URLServicio);
                    sInscribirDispositivo datosPeticion = new sInscribirDispositivo();
                    datosPeticion.setCodigoEquipo(codigoEquipo);
                    datosPeticion.setIdentificador(txtIdentificador.getText().toString().toUpperCase());
                    celSolicitud peticion = new celSolicitud(0);
                    peticion.setComando("INSCRIBIRDISPOSITIVOUSUARIO");
                    peticion.setDatos(datosPeticion.json());
                    comandosWeb.ejecutarComando(peticion.json());
                } else if (pasoVerificacion == 2) {
                    rInscribirDispositivo datoRespuesta = respuesta.leerInscribirDispositivo();
                    indiceUsuario = datoRespuesta.getIndiceUsuario();
                    nombreUsuario = datoRespuesta.getNombreUsuario();
                    // The listener is removed and the step reset to 0 before the licence screen
                    // opens.
                    comandosWeb.cleanEventConexion();
                    EsperaProceso.cerrarEspera();
                    pasoVerificacion = 0;
                    System.gc();
                    // The licence terms come next; onActivityResult completes registration once
                    // they are accepted.
                    startActivityForResult(new Intent(this, Registro_Licencia.class), 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // When the licence terms (request 1) return RESULT_OK, the configuration is saved and
        // registration completes; going back leaves the device unconfigured.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                guardarConfiguracion();
                Intent intentV = new Intent(this, Registro_Finalizar.class);
                // Passed on so the finish screen can display the device code.
                intentV.putExtra("codigoEquipo", codigoEquipo);
                startActivity(intentV);
                // finish removes this screen, so Back from Registro_Finalizar does not return to
                // the activation form.
                finish();
            }
        }
    }

    private void guardarConfiguracion() {
        // Detener el servicio en caso de que este ejecutando
        if (clsServicio.ejecutando == 1) { clsServicio.servicio.detener(); }

        // Guardar los datos en el dispositivo
        clsConfiguracion configuracion = new clsConfiguracion(this);
        SharedPreferences.Editor editor = configuracion.getEditor();
        editor.putInt("indiceUsuario", indiceUsuario);
        editor.putString("urlServicio", URLServicio);
        editor.putString("codigoEquipo", codigoEquipo);
        // The code and identifier are saved as shown on screen, with dashes and in their typed
        // case, although the requests sent them upper-cased.
        editor.putString("codigoActivacion", txtCodigoActivacion.getText().toString());
        editor.putString("identificador", txtIdentificador.getText().toString());
        editor.putString("nombreUsuario", nombreUsuario);
        editor.putString("numeroSerie", numeroSerie);
        editor.putInt("configurado", 1);
        // commit writes synchronously, so every value is stored before startService runs below.
        editor.commit();

        // Ejecutar nuestro servicio
        Intent Servicio = new Intent(this, clsServicio.class);
        startService(Servicio);
    }
}
