/*
 * Screen tied to one work order. onCreate reads the work-order JSON and the company name from the
 * launching intent and, when an intent is present, calls cargarDatos. cargarDatos puts the company
 * name in the toolbar subtitle, then parses the work order through clsJson.leerOrdenTrabajo and
 * reads its serial number. The Home button closes the screen with RESULT_CANCELED and no data.
 */
package mx.com.ralnonia.clavemovil10.General;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.clsJson;

public class general_numeroSerie extends AppCompatActivity {
    //region VARIABLES
    private Toolbar toolbar = null;

    /**
     * Work order as a JSON string from the "cadenaOrdenTrabajo" extra.
     */
    private String cadenaOrdenTrabajo;
    private String nombreEmpresa;
    private Context context;
    //endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_numero_serie);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.tipoobjeto48_k002);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = this;

        //region RECIBIR DATOS
        Intent intent = getIntent();
        // The extras are read and cargarDatos runs only when an intent is present.
        if(intent != null){
            cadenaOrdenTrabajo = intent.getStringExtra("cadenaOrdenTrabajo");
            nombreEmpresa = intent.getStringExtra("nombreEmpresa");
            cargarDatos();
        }
        //endregion

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int opcion = item.getItemId();

        switch (opcion){
            case android.R.id.home:
                setResult(RESULT_CANCELED, null);
                finish();
                break;
            default:
                // Any other item goes to the superclass handler.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    //region void cargarDatos()
    private void cargarDatos(){
        toolbar.setSubtitle(nombreEmpresa);

        clsJson.leerOrdenTrabajo(cadenaOrdenTrabajo).getNumeroSerie();
    }
    //endregion
}
