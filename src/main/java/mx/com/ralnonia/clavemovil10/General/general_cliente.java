/*
 * Shows one client's details in read-only text views. onCreate reads the client JSON and the
 * company name from the launching intent and calls cargarDatos. cargarDatos parses the JSON
 * through clsJson.leerCliente, fills the views and builds a geo URI in cadenaMaps. The
 * menuVerUbicacion menu item later opens that URI in the Google Maps app, so it relies on
 * cargarDatos having run first. The Home button closes the screen with RESULT_CANCELED.
 */
package mx.com.ralnonia.clavemovil10.General;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rCliente;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.clsJson;

public class general_cliente extends AppCompatActivity {
    //region VARIABLES
    private Toolbar toolbar = null;

    /**
     * Client record as a JSON string from the "cadenaCliente" extra; it is parsed only in
     * cargarDatos.
     */
    private String cadenaCliente;
    private String nombreEmpresa;
    private Context context;
    /**
     * Geo URI for the client's location; set at the end of cargarDatos and read when
     * menuVerUbicacion is chosen.
     */
    private String cadenaMaps;
    //endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_cliente);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.tipoobjeto48_k002);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = this;

        //region RECIBIR DATOS
        Intent intento = getIntent();
        // Extras are read and the views filled only when an intent is present; otherwise
        // cadenaMaps stays unset.
        if(intento != null){
            cadenaCliente = intento.getStringExtra("cadenaCliente");
            nombreEmpresa = intento.getStringExtra("nombreEmpresa");

            cargarDatos();
        }
        //endregion

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_general_cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int opcion = item.getItemId();

        switch (opcion){
            case android.R.id.home:
                // Up/Home closes the screen with RESULT_CANCELED and no result data.
                setResult(RESULT_CANCELED, null);
                finish();
                break;
            case R.id.menuVerUbicacion:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cadenaMaps));
                // Restricts the intent to the Google Maps app package, so another map app cannot
                // handle it; an activity in that package must resolve it.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    //region void cargarDatos()
    private void cargarDatos(){
        toolbar.setSubtitle(nombreEmpresa);

        // Every view below is filled from this one parsed record.
        rCliente cliente = clsJson.leerCliente(cadenaCliente);

        ((TextView)findViewById(R.id.txtRazonSocial1)).setText(cliente.getRazonSocial());
        ((TextView)findViewById(R.id.txtNombreComercial1)).setText(cliente.getNombreComercial());
        ((TextView)findViewById(R.id.txtTelefono1)).setText(cliente.getTelefono1() + " " +
                cliente.getTelefonoPrincipal());

        String calle = cliente.getCalle();
        // The "Ext." and "Int." labels are added only for non-empty parts. They must match the
        // replace calls that remove them for the map query.
        if(cliente.getExterior().length() > 0){
            // Example: calle "Juarez", exterior "12" and interior "3" give "Juarez Ext.12 Int.3";
            // empty parts add nothing.
            calle += " Ext." + cliente.getExterior();
        }
        if(cliente.getInterior().length() > 0){
            calle += " Int." + cliente.getInterior();
        }
        ((TextView)findViewById(R.id.txtCalle1)).setText(calle);

        ((TextView)findViewById(R.id.txtColonia1)).setText(cliente.getColonia());
        ((TextView)findViewById(R.id.txtMunicipio1)).setText(cliente.getMunicipio());

        String estadoCP = cliente.getEstado();
        // The " C.P. " label must match the replace that turns it into a comma for the map
        // query.
        if(cliente.getCodigoPostal().length() > 0){
            // Example: estado "Jalisco" with codigoPostal "44100" gives "Jalisco C.P. 44100"; with
            // no postal code it stays "Jalisco".
            estadoCP += " C.P. " + cliente.getCodigoPostal();
        }
        ((TextView)findViewById(R.id.txtEstadoCodigoPostal1)).setText(estadoCP);

        ((TextView)findViewById(R.id.txtEntreCalles1)).setText(cliente.getReferencia());
        ((TextView)findViewById(R.id.txtObservaciones1)).setText(cliente.getObservaciones());

        // The branch name "(Domicilio fiscal)" hides both the branch label and its text; any other
        // name is shown.
        if(!cliente.getNombreSucursal().equals("(Domicilio fiscal)")){
            ((TextView)findViewById(R.id.txtNombreSucursal1)).setText(cliente.getNombreSucursal());
        }
        else{
            findViewById(R.id.lblNombreSucursal1).setVisibility(View.GONE);
            findViewById(R.id.txtNombreSucursal1).setVisibility(View.GONE);
        }
        // Latitude and longitude both exactly 0 are taken as no coordinates, so the query is built
        // from the address text instead.
        if(cliente.getLatitud() == 0 && cliente.getLongitud() == 0){
            // Traced example: "Juarez Ext.12 Int.3" becomes "Juarez 12 3", colonia and municipio
            // are appended after commas when non-empty, and "Jalisco C.P. 44100" becomes "Jalisco
            // , 44100".
            cadenaMaps = calle.replace("Ext.", "").replace("Int.", "");
            if(cliente.getColonia().length() > 0) cadenaMaps += ", " + cliente.getColonia();
            if(cliente.getMunicipio().length() > 0) cadenaMaps += ", " + cliente.getMunicipio();
            if(estadoCP.length() > 0) cadenaMaps += ", " + estadoCP.replace("C.P.", ",");

            // A geo URI at 0,0 with a q parameter asks the maps app to search the text.
            // Uri.encode encodes spaces and commas.
            cadenaMaps = "geo:0,0?q=" + Uri.encode(cadenaMaps);
        }
        else{
            // With coordinates the query is "lat,lon"; for example 20.67 and -103.35 give
            // "geo:0,0?q=20.67%2C-103.35", because Uri.encode turns the comma into %2C.
            cadenaMaps = "geo:0,0?q=" + Uri.encode(cliente.getLatitud() + "," +
                    cliente.getLongitud());
        }
    }
    //endregion
}
