/*
 * Posts a command string over HTTPS to the configured server on a background AsyncTask, turns the
 * JSON answer into a celRespuesta and hands it to every registered observer on the main thread.
 * Each instance runs one command at a time, because ejecutarComando cancels the running task
 * before starting the next one. The background work maps a failed network check, a non-200 status,
 * an empty body or unreadable JSON to "ERROR" with a readable message. An I/O failure becomes
 * "ERRORCONEXION", which onPostExecute reports as "ERROR" and, unless sinReintento is set, follows
 * by starting a BuscarServidor lookup. That lookup uses a second instance with sinReintento set to
 * fetch and store a new service URL.
 */
package mx.com.ralnonia.clavemovil10.Servicios;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsConfiguracion;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud.sURLServicio;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;

public class clsComandos {
    public interface eventoConexion{
        void llamadaConexion(celRespuesta celRespuesta);
    }
    private String servidor;
    private Context context;
    /**
     * True from ejecutarComando until onPostExecute hands the answer on or cancelarComando runs.
     */
    private boolean consultando = false;
    /**
     * When true, a connection failure does not start a server lookup; the lookup instance sets it
     * so a failed lookup cannot start another lookup.
     */
    private boolean sinReintento = false;
    private enviarComando tareaComando;

    /**
     * Every observer receives every result of this instance until it is removed or the list is
     * cleared.
     */
    ArrayList<eventoConexion> eventObservador = new ArrayList<>();

    public clsComandos(String servidor, Context context){
        this.servidor = servidor;
        this.context = context;
    }

    public void setServidorConexion(String servidor){
        this.servidor = servidor;
    }
    public void setSinReintento(boolean sinReintento){
        this.sinReintento = sinReintento;
    }
    public boolean isConsultando(){
        return consultando;
    }

    /**
     * Cancelling first drops any pending result of an earlier command: AsyncTask calls onCancelled
     * instead of onPostExecute on a cancelled task, so only the newest command reaches the
     * observers.
     */
    public void ejecutarComando(String comando){
        cancelarComando();
        consultando = true;
        tareaComando = new enviarComando();
        tareaComando.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comando);
    }
    /**
     * Also resets consultando when no task exists, so isConsultando reads false after any call to
     * this method.
     */
    public void cancelarComando(){
        if (tareaComando != null){
            tareaComando.cancel(true);
            tareaComando = null;
        }
        consultando = false;
    }

    /**
     * Replaces the process-wide default socket factory, so it affects every HttpsURLConnection
     * opened afterwards, not only this class's; if either exception occurs it is only printed and
     * the previous default stays in place.
     */
    public static void enableSSLCertificateChecking() {
        // Use the platform's default trust managers to validate certificate chains
        try {
            SSLContext sc = SSLContext.getInstance("TLS");

            sc.init(null, null, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }



    public void setEventConexion(eventoConexion evento){
        eventObservador.add(evento);
    }
    public void deleteEventConexion(eventoConexion evento){
        eventObservador.remove(evento);
    }
    public void cleanEventConexion(){
        eventObservador.clear();
    }



    /**
     * Takes the command text as its single parameter and produces the celRespuesta given to
     * onPostExecute; the progress type is declared but no progress is published.
     */
    private class enviarComando extends AsyncTask    <String, int[], celRespuesta> {

        /**
         * Checked before any network work so that having no active network gives a clear message
         * instead of an I/O failure.
         */
        private boolean isConectado(){
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }

        @Override
        protected celRespuesta doInBackground(String ... cadenaComando) {
            celRespuesta respuesta = new celRespuesta();

            if (!isConectado()){
                respuesta.setRespuesta("ERROR");
                respuesta.setCadenaInformacion("No está conectado a la red");
                return respuesta;
            }

            HttpsURLConnection urlConnection = null;
            BufferedReader reader = null;
            OutputStreamWriter writer = null;

            try {
                Uri url = Uri.parse(servidor + "/Servicios/Comandos.ashx" )
                        .buildUpon()
                        .build();

                // A non-https URL makes this cast throw ClassCastException, which the generic
                // catch turns into "ERROR".
                urlConnection = (HttpsURLConnection) new URL(url.toString()).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setReadTimeout(15000);
                urlConnection.connect();

                writer = new OutputStreamWriter(urlConnection.getOutputStream());
                writer.write(cadenaComando[0]);
                // The writer is closed here, before the response is read, so the whole request
                // body is sent first; the finally block closes it again only as a fallback.
                writer.close();


                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) { return  null; }
                // Any status other than 200 that gets this far is reported by number, for example
                // 204 gives "Error 204".
                if (urlConnection.getResponseCode() != 200) {
                    respuesta.setRespuesta("ERROR");
                    respuesta.setCadenaInformacion("Error " + Integer.toString(urlConnection.getResponseCode()));
                    return  respuesta;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // readLine drops the line breaks, so a multi-line JSON body is parsed as one
                // joined string.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                if (buffer.length() == 0) {
                    respuesta.setRespuesta("ERROR");
                    respuesta.setCadenaInformacion("El servidor respondió con una cadena vacía");
                    return respuesta;
                }
                try {
                    Gson gson = new Gson();
                    respuesta = gson.fromJson(buffer.toString(), celRespuesta.class);
                } catch (Exception errorJSon){
                    respuesta.setRespuesta("ERROR");
                    respuesta.setCadenaInformacion("Error " + errorJSon.getMessage());
                    return respuesta;
                }
                // Translates the server's rejection codes into messages for the user; all except
                // NOCOINCIDE become "ERROR", while NOCOINCIDE keeps its code so callers can act on
                // a revoked licence. Any other value, such as "CORRECTO", passes through
                // unchanged.
                switch (respuesta.getRespuesta()) {
                    case "CUENTABLOQUEADA":
                        respuesta.setRespuesta("ERROR");
                        respuesta.setCadenaInformacion("Cuenta bloqueada");
                        break;
                    case "NOEXISTE":
                        respuesta.setRespuesta("ERROR");
                        respuesta.setCadenaInformacion("El valor introducido no existe");
                        break;
                    case "NOCOINCIDE":
                        respuesta.setRespuesta("NOCOINCIDE");
                        respuesta.setCadenaInformacion("La licencia para este dispositivo ya no existe");
                        break;
                    case "HORAINVALIDA":
                        respuesta.setRespuesta("ERROR");
                        respuesta.setCadenaInformacion("La hora de este dispositivo no coincide con la hora del servidor");
                        break;
                    case "VERSIONINCORRECTA":
                        respuesta.setRespuesta("ERROR");
                        respuesta.setCadenaInformacion("La versión de esta aplicación móvil es diferente a la versión del servidor");
                        break;
                }
                return respuesta;
            }catch (IOException error){
                respuesta.setRespuesta("ERRORCONEXION");
                respuesta.setCadenaInformacion("Error de conexión. Revise su conexión a Internet.");
                return respuesta;
            }catch (Exception error){
                respuesta.setRespuesta("ERROR");
                respuesta.setCadenaInformacion("Error de conexión. Revise su conexión a Internet.");
                return respuesta;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        @Override
        protected void onProgressUpdate(int[] ... valor)
        {
            super.onProgressUpdate(valor);
        }


        @Override
        protected void onPostExecute( celRespuesta resultado) {
            // Observers never see "ERRORCONEXION": it is rewritten to "ERROR" after the lookup has
            // been started, and the lookup finishes on its own in the background.
            if (resultado.getRespuesta().equals("ERRORCONEXION")){
                // On connection failure, look up the current service URL
                if (!sinReintento){
                    new BuscarServidor().buscarServidor(context);
                }
                resultado.setRespuesta("ERROR");
            }
            // Cleared before the observers run, so one that starts a new command keeps it set.
            consultando = false;
            // A copy is walked, because each observer removes itself with cleanEventConexion.
            for (eventoConexion observador : new ArrayList<>(eventObservador)){
                observador.llamadaConexion(resultado);
            }
        }
    }

    /**
     * Asks clsVariables.servidorRalnoNia for the current service URL using
     * clsVariables.codigoActivacion. On CORRECTO it stores the URL both in
     * clsVariables.URLServicio and in the "urlServicio" preference.
     */
    private class BuscarServidor {

        /**
         * Kept as a field so respuestaConexion can detach its observer from the same instance that
         * sent the lookup.
         */
        private clsComandos comandosWeb=null;
        public void buscarServidor(Context context){
            comandosWeb = new clsComandos(clsVariables.servidorRalnoNia, context);
            // Without this, a failed lookup would start another lookup, and that one another, each
            // time the connection failed.
            comandosWeb.setSinReintento(true);
            comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
                @Override
                public void llamadaConexion(celRespuesta resultado) {
                    respuestaConexion(resultado);
                }
            });
            sURLServicio URLServicio = new sURLServicio();
            URLServicio.setCodigoActivacion(clsVariables.codigoActivacion);
            celSolicitud solicitud = new celSolicitud(0);
            solicitud.setComando("OBTENERURLSERVICIO");
            solicitud.setDatos(URLServicio.json());
            comandosWeb.ejecutarComando(solicitud.json());
        }

        /**
         * On "ERROR" it closes any wait dialog and shows the message; on "CORRECTO" it updates the
         * URL in memory and in preferences so later clsComandos instances use it. Any other answer
         * leaves the observer attached.
         */
        public void respuestaConexion(celRespuesta respuesta) {
            switch (respuesta.getRespuesta()){
                case "ERROR":
                    comandosWeb.cleanEventConexion();
                    EsperaProceso.cerrarEspera();
                    clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                    break;
                case "CORRECTO":
                    clsVariables.URLServicio = respuesta.leerURLServicio().getUrlServicio();
                    SharedPreferences.Editor editor = new clsConfiguracion(context).getEditor();
                    editor.putString("urlServicio", clsVariables.URLServicio);
                    editor.commit();
                    comandosWeb.cleanEventConexion();
                    break;
            }
        }

    }

}
