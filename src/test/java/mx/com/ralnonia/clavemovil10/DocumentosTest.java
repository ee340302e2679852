/*
 * Exercises the service ticket, work order, shipping order and delivery screens and their
 * conclusion forms. It checks tab counts, which tab shows the location item, the order in which
 * each form's checks reject a save, and what reaches the server's records. It also checks how the
 * unsent draft in documentonuevo is saved, restored or discarded. Most tests open a pending item
 * first so its activity is stored locally. Those that save to the server run the sync service
 * first, and the location-dependent forms are launched with a location fix.
 */
package mx.com.ralnonia.clavemovil10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.format.DateFormat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mx.com.ralnonia.clavemovil10.Actividades.actividad_mensaje_agregar;
import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbDocumentoNuevo;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnDocumentoNuevo;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.Documentos.documento_entrega;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ordenEmbarque;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ordenTrabajo;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ordenTrabajo_concluir;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ticketAtencion;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ticketAtencion_concluir;
import mx.com.ralnonia.clavemovil10.Servicios.clsPendientes;
import mx.com.ralnonia.clavemovil10.General.general_cliente;

/** Service ticket, work order, shipping order and their conclusions. */
public class DocumentosTest extends PruebaBase {

    /**
     * Counts the TabLayout's tabs. The count differs by document: two for a ticket or for an order
     * without a serial number, three otherwise.
     */
    private static int pestanas(Activity actividad) {
        return ((TabLayout) actividad.findViewById(R.id.tablayout)).getTabCount();
    }

    /**
     * Changes page without animation so the menu can be checked right after the switch.
     */
    private static void irAPagina(Activity actividad, int pagina) {
        ((ViewPager) actividad.findViewById(R.id.container)).setCurrentItem(pagina, false);
    }

    private static void escribir(Activity actividad, int id, String texto) {
        ((EditText) actividad.findViewById(id)).setText(texto);
    }

    /**
     * Reads a button's label; the time buttons show the marked time as text, the others the picked
     * name.
     */
    private static String boton(Activity actividad, int id) {
        return ((Button) actividad.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the app's own single-choice list dialog. */
    private static void elegirEnLista(Activity actividad, int boton, int posicion) {
        // Opens the dialog through its button, then clicks a row built from the dialog's adapter
        // at that position. This way the choice reaches the dialog's listener the way a tap would.
        actividad.findViewById(boton).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lista = dialogo.getListView();
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
    }

    /**
     * Runs the sync service and waits until all six pending rows are stored and processing has
     * stopped, before any screen is opened.
     */
    private void conServicio() {
        iniciarServicio();
        esperar(() -> totalPendientes("") == 6 && !clsPendientes.procesando);
    }

    /**
     * Writes a draft straight into documentonuevo for a pending index, without going through any
     * screen. The row is saved before the connection is closed.
     */
    private void guardarBorrador(int indicePendiente, JsonObject borrador) {
        cnDocumentoNuevo documentos = new cnDocumentoNuevo(app);
        dbDocumentoNuevo registro = new dbDocumentoNuevo();
        registro.setIndicePendiente(indicePendiente);
        registro.setCadenaDocumento(borrador.toString());
        documentos.agregarRegistro(registro);
        documentos.guardarDatos();
        documentos.cerrar();
    }

    private Intent conPendiente(Class<?> clase, int indice) {
        return new Intent(app, clase).putExtra("indicePendiente", indice);
    }

    @Test
    public void ticketMuestraPestanasYUbicacionEnElCliente() {
        documento_ticketAtencion ticket = (documento_ticketAtencion) abrirPendiente(103, 1);
        // A ticket has two tabs, and the location item shows only on the second. The geo query is
        // built from the client's street address, percent-encoded.
        assertEquals(2, pestanas(ticket));
        assertNotNull(porTexto(ticket.getWindow().getDecorView(), "TA-78"));
        assertTrue(visible(ticket, R.id.menuConcluir));
        assertTrue(visible(ticket, R.id.menuVerCliente));
        assertFalse(visible(ticket, R.id.menuVerUbicacion));
        irAPagina(ticket, 1);
        assertTrue(visible(ticket, R.id.menuVerUbicacion));
        ((Toolbar) ticket.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuVerUbicacion, 0);
        assertTrue(siguiente(ticket).getDataString().startsWith("geo:0,0?q=Av.%20Internacional%20120%203"));
        irAPagina(ticket, 0);
        assertFalse(visible(ticket, R.id.menuVerUbicacion));

        // Client, new message and conclude each open their own screen, checked by the next started
        // intent's class name.
        shadowOf(ticket).clickMenuItem(R.id.menuVerCliente);
        assertEquals(general_cliente.class.getName(), siguiente(ticket).getComponent().getClassName());
        shadowOf(ticket).clickMenuItem(R.id.menuNuevoMensaje);
        assertEquals(actividad_mensaje_agregar.class.getName(), siguiente(ticket).getComponent().getClassName());
        shadowOf(ticket).clickMenuItem(R.id.menuConcluir);
        assertEquals(documento_ticketAtencion_concluir.class.getName(), siguiente(ticket).getComponent().getClassName());
    }

    @Test
    public void concluirTicketPideConclusionYComentario() {
        // The ticket conclusion checks the conclusion first, then the comment, and only then sends
        // CONCLUIRTICKET, the first request the server records.
        conServicio();
        abrirPendiente(103, 1);
        documento_ticketAtencion_concluir concluir = lanzar(documento_ticketAtencion_concluir.class,
                conPendiente(documento_ticketAtencion_concluir.class, 103));
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        assertEquals("Seleccione una conclusión del ticket", ultimoToast());
        clic(concluir, "Seleccionar conclusión");
        elegir(concluir, "Resuelto en sitio");
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        assertEquals("Capture algún comentario", ultimoToast());

        escribir(concluir, R.id.txtObservaciones, "Se limpió la bandeja");
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        esperar(concluir::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(concluir).getResultCode());
        assertEquals("CONCLUIRTICKET", servidor.getRegistros().get(0).get("comando").getAsString());
        // The forced sync removes the closed ticket from the phone.
        esperar(() -> totalPendientes("where id = 103") == 0);
    }

    @Test
    public void ordenDeTrabajoConNumeroDeSerie() {
        documento_ordenTrabajo orden = (documento_ordenTrabajo) abrirPendiente(104, 1);
        // With a serial number, the order gets a middle tab titled Número de serie. It shows the
        // serial and the last counter with a thousands separator (12,500).
        assertEquals(3, pestanas(orden));
        assertEquals("Número de serie", ((TabLayout) orden.findViewById(R.id.tablayout)).getTabAt(1).getText().toString());
        irAPagina(orden, 1);
        assertNotNull(porTexto(orden.getWindow().getDecorView(), "SN-A1B2C3"));
        assertNotNull(porTexto(orden.getWindow().getDecorView(), "12,500"));
        assertNotNull(porTexto(orden.getWindow().getDecorView(), "Alimentador"));
        // The location item appears only on the last tab, here the third.
        assertFalse(visible(orden, R.id.menuVerUbicacion));
        irAPagina(orden, 2);
        assertTrue(visible(orden, R.id.menuVerUbicacion));
        assertTrue(visible(orden, R.id.menuNuevoMensaje));

        shadowOf(orden).clickMenuItem(R.id.menuConcluir);
        assertEquals(documento_ordenTrabajo_concluir.class.getName(), siguiente(orden).getComponent().getClassName());
    }

    @Test
    public void ordenSinNumeroDeSerieTieneDosPestanas() {
        documento_ordenTrabajo orden = (documento_ordenTrabajo) abrirPendiente(105, 2);
        // Without a serial, the order drops to two tabs and the location item moves to the second.
        assertEquals(2, pestanas(orden));
        irAPagina(orden, 1);
        assertTrue(visible(orden, R.id.menuVerUbicacion));
    }

    @Test
    public void soloSeAtiendeUnaOrdenALaVez() {
        // A draft saved for another pending, 105, makes conclude ask first. Accepting deletes
        // every draft and opens the conclusion.
        documento_ordenTrabajo orden = (documento_ordenTrabajo) abrirPendiente(104, 1);
        guardarBorrador(105, new JsonObject());
        shadowOf(orden).clickMenuItem(R.id.menuConcluir);
        android.app.AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        // The question's message begins with the one-order-at-a-time notice, and its positive
        // button carries out the deletion.
        assertTrue(shadowOf(pregunta).getMessage().toString().startsWith("Solo se puede atender una orden a la vez"));
        pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        procesar();
        assertEquals(0, totalPendientesBorrador());
        assertEquals(documento_ordenTrabajo_concluir.class.getName(), siguiente(orden).getComponent().getClassName());

        // The first answer removed the draft, so it is stored again to reach the question a second
        // time. Refusing closes the order with RESULT_CANCELED.
        guardarBorrador(105, new JsonObject());
        shadowOf(orden).clickMenuItem(R.id.menuConcluir);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        esperar(orden::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(orden).getResultCode());
    }

    private int totalPendientesBorrador() {
        cnDocumentoNuevo documentos = new cnDocumentoNuevo(app);
        // An empty filter counts every row, whatever its pending index.
        int total = documentos.totalRegistros("");
        documentos.cerrar();
        return total;
    }

    /** Opens the conclusion of order 104, stored by a real OBTENERACTIVIDAD, with a location fix. */
    private documento_ordenTrabajo_concluir abrirConclusion() {
        abrirPendiente(104, 1);
        // The true argument launches the screen with a location fix available.
        return lanzarConUbicacion(documento_ordenTrabajo_concluir.class,
                conPendiente(documento_ordenTrabajo_concluir.class, 104), true);
    }

    /** Fills the conclusion of order 104 up to the counter, which the caller sets. */
    private documento_ordenTrabajo_concluir llenarConclusion() {
        // The steps follow the form's own check order, and each time button stamps the current
        // time when clicked.
        documento_ordenTrabajo_concluir concluir = abrirConclusion();
        clic(concluir, "Seleccionar conclusión");
        elegir(concluir, "Servicio terminado");
        clic(concluir, "Seleccionar representante");
        elegir(concluir, "Bruno Díaz");
        clic(concluir, "Inicio de viaje");
        clic(concluir, "Llegada");
        clic(concluir, "Salida");
        escribir(concluir, R.id.txtObservaciones, "Mantenimiento hecho");
        clic(concluir, "Agregar producto");
        elegir(concluir, "TN-200 - Tóner negro");
        ListView productos = concluir.findViewById(R.id.listaProductos);
        // The product row appears only after the pick is handled, so the wait comes before typing
        // its remaining volume, 40, and remaining days, 15.
        esperar(() -> productos.getChildCount() == 1);
        ((EditText) productos.getChildAt(0).findViewById(R.id.volumen)).setText("40");
        ((EditText) productos.getChildAt(0).findViewById(R.id.dias)).setText("15");
        // Picks position 0 of each list; for the rating this is sent as calificacion 1.
        elegirEnLista(concluir, R.id.btnCalificacion, 0);
        elegirEnLista(concluir, R.id.btnProblema, 0);
        elegirEnLista(concluir, R.id.btnEstadoEquipo, 0);
        elegirEnLista(concluir, R.id.btnSolucion, 0);
        return concluir;
    }

    /**
     * Waits until the counters list shows exactly one row, then types into that row's field, since
     * these orders have a single counter.
     */
    private static void contador(Activity concluir, String valor) {
        ListView contadores = concluir.findViewById(R.id.listaContador);
        esperar(() -> contadores.getChildCount() == 1);
        ((EditText) contadores.getChildAt(0).findViewById(R.id.contador)).setText(valor);
    }

    @Test
    public void concluirOrdenDeTrabajo() {
        conServicio();
        documento_ordenTrabajo_concluir concluir = llenarConclusion();
        contador(concluir, "100");
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        // CONTADORINCONGRUENTE keeps the screen open to correct the counter.
        assertEquals("El contador Negro es menor al último registrado (12500)", ultimoToast());
        assertFalse(concluir.isFinishing());

        contador(concluir, "13000");
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        esperar(concluir::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(concluir).getResultCode());
        JsonObject registro = servidor.getRegistros().get(0);
        // Record 0 holds 13000, so the refused attempt with 100 is not among the server's records.
        // The first product goes out as numeroParte TN-200.
        assertEquals(13000, registro.getAsJsonArray("contadores").get(0).getAsJsonObject().get("contador").getAsInt());
        assertEquals("TN-200", registro.getAsJsonArray("productos").get(0).getAsJsonObject().get("numeroParte").getAsString());
        assertEquals(1, registro.get("calificacion").getAsInt());
    }

    @Test
    public void validacionesDeLaConclusionDeOrden() {
        // Walks the checks in the order the form applies them, fixing one field at a time. The
        // order is: times, required fields, order type when the conclusion needs another order,
        // counters above 0, product volume, product days, rating, and finally problem, equipment
        // state and solution.
        documento_ordenTrabajo_concluir concluir = abrirConclusion();
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        assertEquals("Debe marcar la hora de inicio de viaje, llegada y salida", ultimoToast());
        clic(concluir, "Inicio de viaje");
        clic(concluir, "Llegada");
        clic(concluir, "Salida");
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        assertEquals("Revise la información capturada, debe completar todos los campos", ultimoToast());

        clic(concluir, "Seleccionar conclusión");
        elegir(concluir, "Requiere otra orden");
        clic(concluir, "Seleccionar representante");
        elegir(concluir, "Bruno Díaz");
        escribir(concluir, R.id.txtObservaciones, "Falta refacción");
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        // Choosing the conclusion that asks for another order makes the order type required as
        // well.
        assertEquals("Revise la información capturada, debe completar todos los campos", ultimoToast());
        clic(concluir, "Seleccionar tipo de orden");
        elegir(concluir, "Correctivo");
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        assertEquals("Los contadores requieren un valor mayor a 0", ultimoToast());

        contador(concluir, "13000");
        clic(concluir, "Agregar producto");
        elegir(concluir, "TN-200 - Tóner negro");
        clic(concluir, "Agregar producto");
        elegir(concluir, "TN-200 - Tóner negro");
        ListView productos = concluir.findViewById(R.id.listaProductos);
        esperar(() -> productos.getChildCount() == 1);
        // Adding the same part twice still leaves one row in the adapter.
        assertEquals(1, productos.getAdapter().getCount());
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        assertEquals("El volumen restante del producto 'TN-200' tiene un valor inválido", ultimoToast());
        ((EditText) productos.getChildAt(0).findViewById(R.id.volumen)).setText("40");
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        assertEquals("Los días restantes del producto 'TN-200' tiene un valor inválido", ultimoToast());
        ((EditText) productos.getChildAt(0).findViewById(R.id.dias)).setText("15");
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        assertEquals("Debe seleccionar el nivel de satistacción del cliente", ultimoToast());
        elegirEnLista(concluir, R.id.btnCalificacion, 2);
        shadowOf(concluir).clickMenuItem(R.id.menuGuardar);
        assertEquals("Debe capturar los datos de problema, estado del equipo y solucion.", ultimoToast());
        assertFalse(concluir.isFinishing());
        // None of the rejected saves is among the server's records.
        assertTrue(servidor.getRegistros().isEmpty());
    }

    @Test
    public void elBorradorSeGuardaAlPausarYSeRecupera() {
        abrirPendiente(104, 1);
        // Built with a controller rather than lanzar, so the test can pause, stop and destroy the
        // screen and make it store its draft.
        ActivityController<documento_ordenTrabajo_concluir> controlador = Robolectric.buildActivity(
                documento_ordenTrabajo_concluir.class, conPendiente(documento_ordenTrabajo_concluir.class, 104)).setup();
        escribir(controlador.get(), R.id.txtObservaciones, "Quedó a medias");
        clic(controlador.get(), "Inicio de viaje");
        String hora = boton(controlador.get(), R.id.btnInicioViaje);
        elegirEnLista(controlador.get(), R.id.btnProblema, 2);
        // The rating list, with nothing checked, closed by Aceptar: nothing is picked.
        controlador.get().findViewById(R.id.btnCalificacion).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the picks take effect before the screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        controlador.pause().stop().destroy();

        // A fresh screen for the same pending restores the comment, the start time text and the
        // problem name from the draft.
        documento_ordenTrabajo_concluir otra = lanzar(documento_ordenTrabajo_concluir.class, conPendiente(documento_ordenTrabajo_concluir.class, 104));
        assertEquals("Quedó a medias", ((EditText) otra.findViewById(R.id.txtObservaciones)).getText().toString());
        assertEquals(hora, boton(otra, R.id.btnInicioViaje));
        assertEquals("Calidad de impresión", boton(otra, R.id.btnProblema));
    }

    @Test
    public void lasHorasDeOtroDiaSeDescartan() {
        abrirPendiente(104, 1);
        JsonObject ayer = new JsonObject();
        // One day earlier than today, in seconds, so the saved hours belong to another day and are
        // dropped.
        ayer.addProperty("fechaTemporal", clsFunciones.hoy() - 86400);
        ayer.addProperty("horaInicioViaje", clsFunciones.ahora() - 86400);
        guardarBorrador(104, ayer);
        documento_ordenTrabajo_concluir concluir = lanzar(documento_ordenTrabajo_concluir.class, conPendiente(documento_ordenTrabajo_concluir.class, 104));
        // With the hour dropped, the button shows its plain label text.
        assertEquals("Inicio de viaje", boton(concluir, R.id.btnInicioViaje));
    }

    @Test
    public void renovarElInicioDeViajeRecorreLlegadaYSalida() {
        abrirPendiente(104, 1);
        JsonObject hoy = new JsonObject();
        hoy.addProperty("fechaTemporal", clsFunciones.hoy());
        // Sets trip start 2 hours ago, arrival 1 hour ago and departure 30 minutes ago, all today,
        // so the draft keeps them.
        hoy.addProperty("horaInicioViaje", clsFunciones.ahora() - 7200);
        hoy.addProperty("horaLlegada", clsFunciones.ahora() - 3600);
        hoy.addProperty("horaSalida", clsFunciones.ahora() - 1800);
        guardarBorrador(104, hoy);
        documento_ordenTrabajo_concluir concluir = lanzar(documento_ordenTrabajo_concluir.class, conPendiente(documento_ordenTrabajo_concluir.class, 104));
        String antes = boton(concluir, R.id.btnLlegada);
        concluir.findViewById(R.id.btnInicioViaje).performClick();
        // Tapping the start again asks to renew it, and accepting sets start, arrival and
        // departure all to now.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        procesar();
        // Formats now with the same hh:mm aa pattern the buttons use, for example 03:07 PM.
        String ahora = DateFormat.format("hh:mm aa", clsFunciones.ahoraD()).toString();
        // The arrival must have shown an earlier time; otherwise the equality checks below would
        // prove nothing.
        assertFalse(ahora.equals(antes));
        assertEquals(ahora, boton(concluir, R.id.btnInicioViaje));
        assertEquals(ahora, boton(concluir, R.id.btnLlegada));
        assertEquals(ahora, boton(concluir, R.id.btnSalida));
    }

    @Test
    public void ordenDeEmbarqueConPartidasYEntrega() {
        // A shipping order has three tabs. The second lists two line items, one carrying the lot
        // L-2024-01, and conclude opens the delivery form.
        documento_ordenEmbarque orden = (documento_ordenEmbarque) abrirPendiente(106, 1);
        assertEquals(3, pestanas(orden));
        irAPagina(orden, 1);
        ListView partidas = orden.findViewById(R.id.listaPartidas);
        assertEquals(2, partidas.getAdapter().getCount());
        assertNotNull(porTexto(orden.getWindow().getDecorView(), "L-2024-01"));
        shadowOf(orden).clickMenuItem(R.id.menuConcluir);
        assertEquals(documento_entrega.class.getName(), siguiente(orden).getComponent().getClassName());
    }

    @Test
    public void entregaSeGuarda() {
        conServicio();
        abrirPendiente(106, 1);
        // The contact button starts with the order's contact name. The other choices come from
        // pickers, and a contact other than the default can still be picked.
        documento_entrega entrega = lanzarConUbicacion(documento_entrega.class, conPendiente(documento_entrega.class, 106), true);
        assertEquals("Carla Méndez", boton(entrega, R.id.btnContacto));
        shadowOf(entrega).clickMenuItem(R.id.menuGuardar);
        assertEquals("Revise la información capturada, debe completar todos los campos", ultimoToast());

        clic(entrega, "Seleccionar concepto");
        elegir(entrega, "Entrega completa");
        clic(entrega, "Seleccionar proveedor");
        elegir(entrega, "Paquetería Rápida");
        clic(entrega, "Seleccionar representante");
        elegir(entrega, "Gabriela Soto");
        clic(entrega, "Carla Méndez");
        elegir(entrega, "Diego Ruiz");
        // Marking the delivery and adding a comment complete the form. The request is
        // GUARDARENTREGA, with provider index 7 and contact index 32 taken from the picks.
        clic(entrega, "Marcar entrega");
        escribir(entrega, R.id.txtObservaciones, "Recibió almacén");
        shadowOf(entrega).clickMenuItem(R.id.menuGuardar);
        esperar(entrega::isFinishing);
        // RESULT_OK is set only once the save has gone through, which is why the wait comes first.
        assertEquals(Activity.RESULT_OK, shadowOf(entrega).getResultCode());
        JsonObject registro = servidor.getRegistros().get(0);
        assertEquals("GUARDARENTREGA", registro.get("comando").getAsString());
        assertEquals(7, registro.get("indiceProveedor").getAsInt());
        assertEquals(32, registro.get("indiceContacto").getAsInt());
    }

    @Test
    public void entregaSinUbicacionNoSeEnviaYElBorradorSeRecupera() {
        abrirPendiente(106, 1);
        // Set up without a location fix, so saving is refused before anything is sent.
        ActivityController<documento_entrega> controlador = Robolectric.buildActivity(
                documento_entrega.class, conPendiente(documento_entrega.class, 106)).setup();
        documento_entrega entrega = controlador.get();
        // The provider pick is fed in as request code 1 without opening the picker.
        shadowOf(entrega).callOnActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("indiceElemento", 7).putExtra("nombreElemento", "Paquetería Rápida"));
        shadowOf(entrega).clickMenuItem(R.id.menuGuardar);
        assertEquals("Aún no se encuentra disponible la ubicación actual", ultimoToast());
        // Tearing the screen down stores the draft, and a new screen then restores the provider.
        controlador.pause().stop().destroy();

        documento_entrega otra = lanzar(documento_entrega.class, conPendiente(documento_entrega.class, 106));
        assertEquals("Paquetería Rápida", boton(otra, R.id.btnProveedor));
    }
}
