/*
 * Lets the user pick one element from a list fetched from the web service and returns it to the
 * caller. onCreate opens a wait indicator, registers respuestaConexion as the clsComandos callback
 * and sends a celSolicitud built from the intent extras. respuestaConexion fills the list on
 * "CORRECTO", shows a toast on "ERROR", then closes the wait indicator. cargarListado binds each
 * element to a row; tapping a row returns its index, name and condition with RESULT_OK, while Home
 * returns RESULT_CANCELED.
 */
package mx.com.ralnonia.clavemovil10.General;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mx.com.ralnonia.clavemovil10.Clases.EsperaProceso;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Clases.clsVariables;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rListadoSeleccion;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celRespuesta;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.celSolicitud;
import mx.com.ralnonia.clavemovil10.Servicios.clsComandos;

public class general_seleccionar_general extends AppCompatActivity {
    //region VARIABLES
    private Context context;
    /**
     * Web command client; created in onCreate, and its listener is cleared in respuestaConexion.
     */
    private clsComandos comandosWeb = null;
    //endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_seleccionar_general);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setSubtitle("Seleccionar");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The wait indicator opened here is closed only in respuestaConexion, after a response
        // arrives.
        EsperaProceso.abrirEspera(this);

        context = this;

        //region CONFIGURAR CONEXION
        comandosWeb = new clsComandos(clsVariables.URLServicio, context);
        // Responses are routed to respuestaConexion through this listener.
        comandosWeb.setEventConexion(new clsComandos.eventoConexion() {
            @Override
            public void llamadaConexion(celRespuesta respuesta) {
                respuestaConexion(respuesta);
            }
        });
        //endregion

        Intent intent = getIntent();
        String cadenaComando = intent.getStringExtra("comando");

        //region ENVIAR SOLICITUD DE LISTADO VIA WEB
        celSolicitud solicitud = new celSolicitud(0);
        // Missing int extras default to 0, and the command string is passed through as given.
        solicitud.setIndiceDocumento(intent.getIntExtra("indiceDocumento", 0));
        solicitud.setIndicePendiente(intent.getIntExtra("indicePendiente", 0));
        solicitud.setEmpresa(intent.getIntExtra("empresa", 0));
        solicitud.setComando(cadenaComando);

        // The request is sent as JSON, and its result is handled in respuestaConexion through the
        // listener rather than returned here.
        comandosWeb.ejecutarComando(solicitud.json());
        //endregion

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                setResult(RESULT_CANCELED, null);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    //region RESPUESTA CONEXION
    public void respuestaConexion(celRespuesta respuesta){
        // Clears the listener registered in onCreate before the response is handled.
        comandosWeb.cleanEventConexion();

        // Response values other than "CORRECTO" and "ERROR" match no case; then only the wait
        // indicator is closed.
        switch (respuesta.getRespuesta()){
            case "CORRECTO":
                rListadoSeleccion listado = respuesta.leerListadoSeleccion();
                cargarListado(listado);
                break;
            case "ERROR":
                clsFunciones.mostrarToastLargo(context, respuesta.getCadenaInformacion());
                break;
        }

        EsperaProceso.cerrarEspera();
    }
    //endregion

    //region CARGAR LISTADO
    private void cargarListado(rListadoSeleccion listado){
        // Each row map holds three strings under the keys the adapter binds below; the numeric id
        // and condition are stored as text because SimpleAdapter sets them on TextViews.
        ArrayList<HashMap<String, String>> datos = new ArrayList<>();

        for(int i = 0; i < listado.getListado().size(); i ++){
            HashMap<String, String> registro = new HashMap<>();
            registro.put("id", Integer.toString(listado.getListado().get(i).getIndiceElemento()));
            registro.put("nombreElemento", listado.getListado().get(i).getNombreElemento());
            registro.put("condicion", Integer.toString(listado.getListado().get(i).getCondicion()));
            datos.add(registro);
        }

        ListView lista = findViewById(R.id.listaUsuarios);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click ignores position and id and reads the values back from the row's
                // TextViews, so those three views must stay in lista_general; for example, index 7
                // is stored as "7", shown as "7" and parsed back to 7.
                int idElemento = Integer.parseInt(((TextView)view.findViewById(R.id.idElemento))
                                .getText().toString());

                String nombreElemento = ((TextView)view.findViewById(R.id.nombreElemento))
                        .getText().toString();

                int condicion = Integer.parseInt(((TextView)view.findViewById(R.id.condicion))
                                .getText().toString());

                Intent intent = new Intent();
                intent.putExtra("indiceElemento", idElemento);
                intent.putExtra("nombreElemento", nombreElemento);
                intent.putExtra("condicion", condicion);

                // The caller receives the extras indiceElemento, nombreElemento and condicion with
                // RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The key array and the view id array pair up by position: id goes to idElemento,
        // nombreElemento to nombreElemento and condicion to condicion.
        SimpleAdapter adaptadorDatos = new SimpleAdapter(
                this, datos, R.layout.lista_general,
                new String[] {"id", "nombreElemento", "condicion"},
                new int[] {R.id.idElemento, R.id.nombreElemento, R.id.condicion}
        );

        lista.setAdapter(adaptadorDatos);

        // An empty list shows the txtSinElementos message in place of the list; otherwise the list
        // is shown and the message hidden.
        if(datos.size() == 0){
            findViewById(R.id.txtSinElementos).setVisibility(View.VISIBLE);
            findViewById(R.id.listaUsuarios).setVisibility(View.GONE);
        }
        else{
            findViewById(R.id.txtSinElementos).setVisibility(View.GONE);
            findViewById(R.id.listaUsuarios).setVisibility(View.VISIBLE);
        }
    }
    //endregion
}
