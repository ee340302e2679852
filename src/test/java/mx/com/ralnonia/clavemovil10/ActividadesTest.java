/*
 * Drives the notice, message, reply, list picker and client screens under Robolectric against the
 * test server. Each test checks what a screen shows, which menu items it offers, which screen it
 * opens next, and what reaches the local pending table and the server. Tests that need the pending
 * list either open a pending item directly, or first run the sync service. In that case they wait
 * until six rows are stored and processing has stopped, so the screens read finished data.
 */
package mx.com.ralnonia.clavemovil10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mx.com.ralnonia.clavemovil10.Actividades.actividad_aviso;
import mx.com.ralnonia.clavemovil10.Actividades.actividad_mensaje;
import mx.com.ralnonia.clavemovil10.Actividades.actividad_mensaje_agregar;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ticketAtencion;
import mx.com.ralnonia.clavemovil10.General.general_cliente;
import mx.com.ralnonia.clavemovil10.General.general_seleccionar_general;
import mx.com.ralnonia.clavemovil10.Servicios.clsPendientes;

/** Notice, message, reply, picker and client. */
public class ActividadesTest extends PruebaBase {

    /**
     * Reads a view's current text by id. The view must be a TextView or a subclass, or the cast
     * throws.
     */
    private static String texto(Activity actividad, int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }

    /**
     * Marking the notice as revised finishes the screen only after its work completes. The wait
     * therefore comes before checking RESULT_OK, the deleted row 102 and the server's abierto flag
     * turned false.
     */
    @Test
    public void avisoMuestraDatosClienteYSeMarcaRevisado() {
        actividad_aviso aviso = (actividad_aviso) abrirPendiente(102, 2);
        assertEquals("Visitar al cliente esta semana", texto(aviso, R.id.txtObservaciones));
        assertFalse(texto(aviso, R.id.txtFechaProgramado).isEmpty());
        assertTrue(visible(aviso, R.id.menuVerCliente));
        assertFalse(visible(aviso, R.id.menuVerDocumento));

        shadowOf(aviso).clickMenuItem(R.id.menuVerCliente);
        assertEquals(general_cliente.class.getName(), siguiente(aviso).getComponent().getClassName());

        shadowOf(aviso).clickMenuItem(R.id.menuRevisado);
        esperar(aviso::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(aviso).getResultCode());
        assertEquals(0, totalPendientes("where id = 102"));
        assertFalse(pendienteDelServidor(102).get("abierto").getAsBoolean());
    }

    @Test
    public void mensajeMuestraDatosDocumentoRespuestaYSeMarcaRevisado() {
        // A message offers the document entry instead of the client entry, the reverse of the
        // notice above.
        actividad_mensaje mensaje = (actividad_mensaje) abrirPendiente(101, 1);
        assertEquals("Bruno Díaz", texto(mensaje, R.id.txtUsuarioAtiende));
        assertEquals("Favor de revisar el ticket del cliente", texto(mensaje, R.id.txtObservaciones));
        assertFalse(visible(mensaje, R.id.menuVerCliente));
        assertTrue(visible(mensaje, R.id.menuVerDocumento));

        // Opening the document passes noPrincipal=true in the intent, and replying opens the reply
        // screen.
        shadowOf(mensaje).clickMenuItem(R.id.menuVerDocumento);
        Intent documento = siguiente(mensaje);
        assertEquals(documento_ticketAtencion.class.getName(), documento.getComponent().getClassName());
        assertTrue(documento.getBooleanExtra("noPrincipal", false));
        shadowOf(mensaje).clickMenuItem(R.id.menuResponder);
        assertEquals(actividad_mensaje_agregar.class.getName(), siguiente(mensaje).getComponent().getClassName());

        shadowOf(mensaje).clickMenuItem(R.id.menuRevisado);
        esperar(mensaje::isFinishing);
        assertEquals(0, totalPendientes("where id = 101"));
    }

    @Test
    public void responderMensajeAOtroUsuario() {
        // Runs the sync before the reply screen opens. The wait requires all six rows and no sync
        // in progress.
        iniciarServicio();
        esperar(() -> totalPendientes("") == 6 && !clsPendientes.procesando);
        actividad_mensaje_agregar agregar = lanzar(actividad_mensaje_agregar.class,
                new Intent(app, actividad_mensaje_agregar.class).putExtra("indicePendiente", 101));

        clic(agregar, "Seleccionar usuario");
        // The user picker is started for a result with comando OBTENERUSUARIOS, which decides what
        // list it loads.
        assertEquals("OBTENERUSUARIOS", shadowOf(agregar).peekNextStartedActivityForResult().intent.getStringExtra("comando"));
        elegir(agregar, "Bruno Díaz");
        assertEquals("Bruno Díaz", ((Button) agregar.findViewById(R.id.btnSeleccionarUsuario)).getText().toString());
        ((EditText) agregar.findViewById(R.id.txtObservaciones)).setText("Ya quedó revisado");
        // The server count is taken before saving, so the later check proves exactly one new
        // pending despite the double tap.
        int pendientes = servidor.getDatos().getAsJsonArray("pendientes").size();
        // A second tap before the answer sends nothing more.
        shadowOf(agregar).clickMenuItem(R.id.menuGuardar);
        shadowOf(agregar).clickMenuItem(R.id.menuGuardar);
        esperar(agregar::isFinishing);
        procesar();
        assertEquals(pendientes + 1, servidor.getDatos().getAsJsonArray("pendientes").size());

        // The reply becomes server pending 108, addressed to user 2 (the index the picker
        // returned), with the typed comment as its activity's observaciones.
        JsonObject nuevo = pendienteDelServidor(108);
        assertEquals(2, nuevo.get("indiceUsuario").getAsInt());
        assertEquals("Ya quedó revisado", nuevo.getAsJsonObject("actividad").get("observaciones").getAsString());
    }

    @Test
    public void respuestaSinUsuarioOComentarioOFechaPasadaSeRechaza() {
        // Checks run in order: user first, then comment. A comment of only spaces counts as empty
        // and keeps the screen open.
        sincronizar();
        actividad_mensaje_agregar agregar = lanzar(actividad_mensaje_agregar.class,
                new Intent(app, actividad_mensaje_agregar.class).putExtra("indicePendiente", 101));
        shadowOf(agregar).clickMenuItem(R.id.menuGuardar);
        assertEquals("Seleccione un usuario", ultimoToast());

        // Feeds the picker's answer straight in as request code 1 instead of going through the
        // picker screen.
        shadowOf(agregar).callOnActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("indiceElemento", 2).putExtra("nombreElemento", "Bruno Díaz"));
        ((EditText) agregar.findViewById(R.id.txtObservaciones)).setText("   ");
        shadowOf(agregar).clickMenuItem(R.id.menuGuardar);
        assertEquals("Capture algún comentario", ultimoToast());
        assertFalse(agregar.isFinishing());

        Button fecha = agregar.findViewById(R.id.btnSeleccionarFecha);
        String antes = fecha.getText().toString();
        fecha.performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A past date chosen in the dialog is refused, so the button keeps its earlier text.
        dialogo.updateDate(2020, 0, 1);
        dialogo.onClick(dialogo, DialogInterface.BUTTON_POSITIVE);
        assertEquals(antes, fecha.getText().toString());
    }

    @Test
    public void selectorDevuelveElElementoOMuestraQueNoHay() {
        sincronizar();
        Activity llamador = lanzar(actividad_mensaje_agregar.class,
                new Intent(app, actividad_mensaje_agregar.class).putExtra("indicePendiente", 101));
        // Any activity can host the picker. It returns indiceElemento and condicion, here 2 and 1
        // for the conclusion that asks for another order.
        llamador.startActivityForResult(new Intent(app, general_seleccionar_general.class).putExtra("comando", "OBTENERCONCLUSIONORDEN"), 9);
        Intent resultado = elegir(llamador, "Requiere otra orden");
        assertEquals(2, resultado.getIntExtra("indiceElemento", 0));
        assertEquals(1, resultado.getIntExtra("condicion", 0));

        // Empties the server's list for OBTENERTIPOORDEN before launching, so the picker shows its
        // no-items text and hides the list.
        servidor.getDatos().getAsJsonObject("listas").add("OBTENERTIPOORDEN", new JsonArray());
        Activity vacio = lanzar(general_seleccionar_general.class,
                new Intent(app, general_seleccionar_general.class).putExtra("comando", "OBTENERTIPOORDEN"));
        esperar(() -> vacio.findViewById(R.id.txtSinElementos).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, vacio.findViewById(R.id.listaUsuarios).getVisibility());
    }

    @Test
    public void clienteMuestraSusDatosYAbreElMapa() {
        // Passes the client as JSON text in cadenaCliente. This client has a branch and
        // coordinates, so the map query is the encoded pair.
        JsonObject cliente = servidor.getDatos().getAsJsonArray("clientes").get(1).getAsJsonObject();
        general_cliente pantalla = lanzar(general_cliente.class, new Intent(app, general_cliente.class)
                .putExtra("cadenaCliente", new Gson().toJson(cliente)).putExtra("nombreEmpresa", "Servicios del Norte"));
        assertEquals("Impresos del Bajío S.A.", texto(pantalla, R.id.txtRazonSocial1));
        assertEquals("Guanajuato C.P. 37000", texto(pantalla, R.id.txtEstadoCodigoPostal1));
        assertEquals("Sucursal León", texto(pantalla, R.id.txtNombreSucursal1));
        shadowOf(pantalla).clickMenuItem(R.id.menuVerUbicacion);
        Intent mapa = siguiente(pantalla);
        // The map is an ACTION_VIEW geo intent pinned to the maps app package, with the comma
        // encoded as %2C.
        assertEquals(Intent.ACTION_VIEW, mapa.getAction());
        assertEquals("geo", mapa.getScheme());
        assertEquals("geo:0,0?q=21.1221%2C-101.6827", mapa.getDataString());
        assertEquals("com.google.android.apps.maps", mapa.getPackage());
    }

    @Test
    public void clienteEnDomicilioFiscalOcultaLaSucursalYBuscaLaDireccion() {
        // With the first client and no nombreEmpresa extra, the branch label and value are both
        // GONE, and the street line carries the Ext. and Int. numbers.
        JsonObject cliente = servidor.getDatos().getAsJsonArray("clientes").get(0).getAsJsonObject();
        general_cliente pantalla = lanzar(general_cliente.class, new Intent(app, general_cliente.class)
                .putExtra("cadenaCliente", new Gson().toJson(cliente)));
        assertEquals(View.GONE, pantalla.findViewById(R.id.lblNombreSucursal1).getVisibility());
        assertEquals(View.GONE, pantalla.findViewById(R.id.txtNombreSucursal1).getVisibility());
        assertEquals("Av. Internacional Ext.120 Int.3", texto(pantalla, R.id.txtCalle1));
        // Here the map query is the address joined with spaces and commas. Uri.decode undoes the
        // percent encoding before the comparison.
        shadowOf(pantalla).clickMenuItem(R.id.menuVerUbicacion);
        assertEquals("geo:0,0?q=Av. Internacional 120 3, Centro, Guadalajara, Jalisco , 44100",
                Uri.decode(siguiente(pantalla).getDataString()));
    }
}
