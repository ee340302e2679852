/*
 * Shows the device code received in the "codigoEquipo" extra, and on finalizarRegistro opens
 * Inicio and closes itself, ending the registration screens.
 */
package mx.com.ralnonia.clavemovil10.Registro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import mx.com.ralnonia.clavemovil10.Inicio;
import mx.com.ralnonia.clavemovil10.R;

public class Registro_Finalizar extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_finalizar);
        Intent intent = getIntent();
        // Without that extra, getStringExtra returns null and the text view is left empty.
        if (intent != null) {
            TextView txt = findViewById(R.id.txtCodigoEquipo);
            txt.setText(intent.getStringExtra("codigoEquipo"));
        }
    }

    public void finalizarRegistro(View vista) {
        startActivity(new Intent(this, Inicio.class));
        // finish keeps Back on Inicio from reopening this screen.
        finish();
    }
}
