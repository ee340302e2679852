package mx.com.ralnonia.clavemovil10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import mx.com.ralnonia.clavemovil10.Registro.Registro_Activacion;

/** Job 1: start and activation. */
public class RegistroTest extends PruebaBase {
    @Override
    protected boolean configurar() { return false; }

    @Test
    public void inicioSinConfiguracionAbreActivacion() {
        Inicio inicio = lanzar(Inicio.class, null);
        assertTrue(inicio.isFinishing());
        Registro_Activacion activacion = (Registro_Activacion) abrirSiguiente(inicio);
        EditText codigo = activacion.findViewById(R.id.txtCodigoActivacion);
        codigo.setText("");
        codigo.append("ABCD");
        assertEquals("ABC-D", codigo.getText().toString());
    }
}
