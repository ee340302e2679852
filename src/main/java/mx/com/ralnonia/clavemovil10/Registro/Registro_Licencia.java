/*
 * Shows the licence terms for Registro_Activacion, which starts it with request code 1. The
 * continue button follows the acceptance checkbox, and cerrarVentana returns RESULT_OK, which lets
 * the caller save the configuration.
 */
package mx.com.ralnonia.clavemovil10.Registro;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import mx.com.ralnonia.clavemovil10.R;

public class Registro_Licencia extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED, so the caller saves nothing and stays on the activation
        // form.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_licencia);
    }

    public void aceptado(View vista) {
        Button botonActivar = (Button)findViewById(R.id.cmdContinuarRegistro);
        CheckBox cbAceptado = (CheckBox)findViewById(R.id.chkAceptado);
        // The button's enabled state is set from the checkbox each time this runs.
        if (cbAceptado.isChecked()) {
            botonActivar.setEnabled(true);
        } else {
            botonActivar.setEnabled(false);
        }
    }

    public void cerrarVentana(View vista) {
        // RESULT_OK is the only result that leads Registro_Activacion to save and continue.
        setResult(Activity.RESULT_OK, null);
        finish();
    }
}
