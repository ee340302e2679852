/*
 * Displays one pending shipping order in three swipeable tabs: order header, line items and
 * customer. onCreate reads the pending-record id from the launching intent and calls cargarDatos,
 * which loads that row from the local pendientes table and parses its stored JSON into the order
 * and customer objects. Only after that does it build the pager, whose fragments call back into
 * the activity to inflate their views from those objects. The options menu offers a new message, a
 * conclude action shown only for a dispatched order, and a map item shown only on the customer
 * tab. A successful result from the conclude screen closes this screen with RESULT_OK.
 */
package mx.com.ralnonia.clavemovil10.Documentos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import mx.com.ralnonia.clavemovil10.Actividades.actividad_mensaje_agregar;
import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.General.clsAdaptadorPartidas;
import mx.com.ralnonia.clavemovil10.General.clsCliente;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rCliente;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rOrdenEmbarque;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rPartida;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rSerieLotePedimento;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.clsJson;

public class documento_ordenEmbarque extends AppCompatActivity {

    private Context context;
    private Toolbar toolbar = null;

    /**
     * Copied from the order in cargarDatos; while it is 0, onCreateOptionsMenu hides the conclude
     * item.
     */
    private byte despachado = 0;
    private int indiceDocumento = 0;
    /**
     * indicePendiente is the id of the row in the pendientes table; it selects the data here and
     * is passed on to the message and delivery screens.
     */
    private int indicePendiente, indiceCliente;
    private boolean origenNoPrincipal;
    private rOrdenEmbarque ordenEmbarque;
    private rCliente cliente;

    private TabLayout tabLayout;

    /**
     * Set by onCreateOptionsMenu and read by the page listener, which does nothing while it is
     * still null. Being static, it holds the item from the most recently built menu of any
     * instance.
     */
    private static MenuItem menuUbicacion;
    private boolean eventoMenuUbicacionColocado = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documento_orden_embarque);

        // BARRA DE ACCION
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.tipoobjeto48_k210);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Agrega la flecha para regresa en la Toobar
        getSupportActionBar().setDisplayShowHomeEnabled(true); // Le agrega la imagen a la izquierda de la flecha para regresar.

        context = this;
        Intent intent = getIntent();
        // A missing extra gives id 0. cargarDatos must run after the toolbar is set, because it
        // writes the toolbar subtitle. It must also run before the pager adapter is attached,
        // because the fragment views read ordenEmbarque and cliente.
        if (intent != null) {
            indicePendiente = intent.getIntExtra("indicePendiente", 0);
            origenNoPrincipal = intent.getBooleanExtra("noPrincipal", false);
            cargarDatos();
        }

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A page can be selected before the options menu exists, so the listener returns
                // early until the item has been captured.
                if (menuUbicacion == null) return;
                // The listener is attached only while the flag is false; attaching it again
                // replaces the earlier one.
                if (!eventoMenuUbicacionColocado) {
                    menuUbicacion.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Opens whatever address string clsCliente.cadenaDireccion holds at
                            // click time. setPackage limits the intent to the Google Maps app.
                            // Returning false leaves the click unconsumed, so normal menu handling
                            // still runs.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clsCliente.cadenaDireccion));
                            intent.setPackage("com.google.android.apps.maps");
                            context.startActivity(intent);
                            return false;
                        }
                    });
                }

                // Position 2 is the "Cliente" tab, the only page where the location item is shown.
                switch (position) {
                    case 2:
                        menuUbicacion.setVisible(true);
                        break;
                    default:
                        menuUbicacion.setVisible(false);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Configura el TabLayout con el ViewPager:
        tabLayout = findViewById(R.id.tablayout);
        // Posting defers the tab setup until after onCreate returns and the adapter is already
        // set, so the tabs are built from the three page titles.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(mViewPager);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_documento_orden_embarque, menu);
        // A zero despachado value hides the conclude action, so a delivery can only be started for
        // a dispatched order.
        if (despachado == 0) menu.findItem(R.id.menuConcluir).setVisible(false);
        menuUbicacion = menu.findItem(R.id.menuVerUbicacion);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = null;
        int id = item.getItemId();

        switch (id) {
            // Regresar.
            case android.R.id.home:
                // Going back reports RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
            // Request code 2; onActivityResult ignores it, and after the break the item also goes
            // to the superclass handler.
            case R.id.menuNuevoMensaje:
                intent = new Intent(this, actividad_mensaje_agregar.class);
                intent.putExtra("indicePendiente", indicePendiente);
                startActivityForResult(intent, 2);
                break;
            // Request code 1; when the delivery screen returns RESULT_OK, this screen finishes
            // with RESULT_OK too.
            case R.id.menuConcluir:
                intent = new Intent(this, documento_entrega.class);
                intent.putExtra("indicePendiente", indicePendiente);
                startActivityForResult(intent, 1);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void cargarDatos() {
        cnPendientes cnPendientes = new cnPendientes(context);
        // The query is built by concatenating the integer id, and the first returned row is taken;
        // an id with no row leaves nothing at index 0.
        cnPendientes.abrirDatos("select * from pendientes where id = " + Integer.toString(indicePendiente));
        dbPendientes dbPendientes = cnPendientes.getDatos().get(0);
        // The customer and the document are stored as JSON strings in the row, and clsJson turns
        // them into response objects.
        cliente = clsJson.leerCliente(dbPendientes.getCadenaCliente());
        ordenEmbarque = clsJson.leerOrdenEmbarque(dbPendientes.getCadenaDocumento());
        toolbar.setSubtitle(dbPendientes.getNombreEmpresa());
        indiceCliente = dbPendientes.getIndiceCliente();
        despachado = ordenEmbarque.getDespachado();
        indiceDocumento = ordenEmbarque.getIndiceDocumento();
        // The connection is closed only after every needed field has been read from the row.
        cnPendientes.cerrar();
    }

    /**
     * Fills the header tab. The capture and delivery times are stored in seconds, converted by
     * clsFunciones.secondsToDate and then formatted with a two-digit day, the full month name, a
     * 12-hour time and an AM/PM marker.
     */
    private View cargarOrdenEmbarque(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_documento_orden_embarque, container, false);
        ((TextView) rootView.findViewById(R.id.txtRazonSocial)).setText(cliente.getRazonSocial());
        ((TextView) rootView.findViewById(R.id.txtFolio)).setText(ordenEmbarque.getFolio());
        ((TextView) rootView.findViewById(R.id.txtFechaCaptura)).setText(DateFormat.format("dd/MMMM/yyyy hh:mm aa", clsFunciones.secondsToDate(ordenEmbarque.getFechaCaptura())));
        ((TextView) rootView.findViewById(R.id.txtNombreRepresentante)).setText(ordenEmbarque.getRepresentante());
        ((TextView) rootView.findViewById(R.id.txtCondicionCredito)).setText(ordenEmbarque.getCondicionCredito());
        ((TextView) rootView.findViewById(R.id.txtFechaEntrega)).setText(DateFormat.format("dd/MMMM/yyyy hh:mm aa", clsFunciones.secondsToDate(ordenEmbarque.getFechaEntrega())));
        ((TextView) rootView.findViewById(R.id.txtContacto)).setText(ordenEmbarque.getContacto());
        ((TextView) rootView.findViewById(R.id.txtMoneda)).setText(ordenEmbarque.getMoneda());
        ((TextView) rootView.findViewById(R.id.txtObservaciones)).setText(ordenEmbarque.getObservaciones());
        return rootView;
    }

    private View cargarPartidas(LayoutInflater inflater, ViewGroup container) {
        rPartida partida;
        rSerieLotePedimento serieLotePedimento;
        // Pattern "0.00" always prints two decimals, so 12.5 becomes "12.50".
        DecimalFormat formato = new DecimalFormat("0.00");

        View rootView = inflater.inflate(R.layout.fragment_documento_orden_embarque_partidas, container, false);
        ListView listView = rootView.findViewById(R.id.listaPartidas);
        ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < ordenEmbarque.getPartidas().size(); i++) {
            HashMap<String, String> datos = new HashMap<String, String>();
            partida = ordenEmbarque.getPartidas().get(i);
            datos.put("codigoProducto", partida.getCodigoProducto());
            datos.put("descripcion", partida.getDescripcion());
            datos.put("cantidad", formato.format(partida.getCantidad()));
            datos.put("unidad", partida.getUnidad());
            // The "precio" key holds the item's total, not a unit price.
            datos.put("precio", formato.format(partida.getTotal()));
            datos.put("observaciones", partida.getObservaciones());
            // Only the first serial/lot/customs entry is shown. Items without entries have no
            // "numeroSerie" key, so that view gets no value from the map.
            if (partida.getSeriesLotesPedimentos().size() > 0) {
                serieLotePedimento = partida.getSeriesLotesPedimentos().get(0);
                datos.put("numeroSerie", serieLotePedimento.getNumeroSerie());
            }
            lista.add(datos);
        }
        // Keys and view ids pair by position: the first key fills txtCodigoProducto and the
        // seventh fills txtNumeroSerie.
        clsAdaptadorPartidas adaptadorPartidas = new clsAdaptadorPartidas(this, lista,
                R.layout.lista_partida,
                new String[]{"codigoProducto", "descripcion", "cantidad", "unidad", "precio", "observaciones", "numeroSerie"},
                new int[]{R.id.txtCodigoProducto, R.id.txtDescripcion, R.id.txtCantidad, R.id.txtUnidad, R.id.txtPrecio, R.id.txtObservaciones, R.id.txtNumeroSerie});
        listView.setAdapter(adaptadorPartidas);
        // Called after setAdapter, so the height helper works on a list that already has its rows.
        clsFunciones.setListViewHeightBasedOnItems(listView);

        return rootView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only OK results are handled, and only request 1 has a case: it passes RESULT_OK back to
        // the caller and closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK, null);
                    finish();
                    break;
            }
        }
    }


    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */

    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;


    /**
     * Un fragment con identificador que devuleve inflater para el layout
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them; the
         * section is passed through arguments instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // Storing the section number in the arguments bundle keeps it across fragment
            // recreation.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The container's context is cast to this activity, so the fragment only works inside
            // this screen's pager. Sections 1 to 3 pick the header, items or customer view; any
            // other number returns null and gives no view.
            documento_ordenEmbarque actividad = (documento_ordenEmbarque) container.getContext();

            switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
                case 1:
                    return actividad.cargarOrdenEmbarque(inflater, container);
                case 2:
                    return actividad.cargarPartidas(inflater, container);
                case 3:
                    // The customer tab is built by clsCliente from the activity's parsed cliente.
                    return clsCliente.cargarCliente(actividad.cliente, inflater, container);
            }
            return null;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the order header, 1 the line items and 2 the customer, the same order
            // the fragment switch and the map-item listener rely on.
            switch (position) {
                case 0:
                    return "Orden de embarque";
                case 1:
                    return "Partidas";
                case 2:
                    return "Cliente";
            }
            return null;
        }

    }
}
