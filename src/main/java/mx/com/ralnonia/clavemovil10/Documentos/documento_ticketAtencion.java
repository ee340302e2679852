/*
 * Shows one stored pending ticket record in two swipeable tabs: the ticket details and its
 * customer. onCreate reads the pending id from the intent, and cargarDatos loads that row and
 * parses its JSON into the ticket and customer fields. Only after that are the pager and tabs
 * built, because the fragments read those fields back from the hosting activity. The options menu
 * hides actions based on the loaded customer index and dispatched flag, and it keeps the location
 * item in a static field that the page listener shows or hides. A RESULT_OK from the conclude
 * screen closes this activity with RESULT_OK too.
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
import android.widget.TextView;

import mx.com.ralnonia.clavemovil10.Actividades.actividad_mensaje_agregar;
import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.General.clsCliente;
import mx.com.ralnonia.clavemovil10.General.general_cliente;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rCliente;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rTicketAtencion;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.clsJson;

public class documento_ticketAtencion extends AppCompatActivity
{
    private Context context;
    private TabLayout tabLayout;
    private Toolbar toolbar = null;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Static, so it is shared by every instance of this activity. It stays null until
     * onCreateOptionsMenu runs, and the page listener checks for that.
     */
    private static MenuItem menuUbicacion;
    private boolean eventoMenuUbicacionColocado = false;

    private rTicketAtencion ticketAtencion;
    private rCliente cliente;
    private String nombreEmpresa, cadenaCliente;

    /**
     * When indiceCliente is 0, onCreateOptionsMenu hides the "see customer" item.
     */
    private int indicePendiente, indiceCliente;
    private boolean origenNoPrincipal;
    /**
     * Copied from the parsed ticket. When it is 0, the conclude item is hidden.
     */
    private byte despachado = 0;
    private int indiceDocumento = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documento_ticket_atencion);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.tipoobjeto48_k601);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = this;

        Intent intent = getIntent();

        if(intent != null)
        {
            // When the extra is missing, indicePendiente is 0.
            indicePendiente = intent.getIntExtra("indicePendiente", 0);
            origenNoPrincipal = intent.getBooleanExtra("noPrincipal", false);
            // Must run after the toolbar is set, because cargarDatos writes its subtitle. It must
            // also run before the adapter exists, because the fragments read cliente and
            // ticketAtencion.
            cargarDatos();
        }

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position)
            {
                // Pages can be selected before the menu is inflated. In that case there is no item
                // to update yet.
                if(menuUbicacion == null)
                    return;

                if(!eventoMenuUbicacionColocado)
                {
                    menuUbicacion.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            // Opens the static customer address string as a VIEW URI. setPackage
                            // limits the intent to the Google Maps app.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clsCliente.cadenaDireccion));
                            intent.setPackage("com.google.android.apps.maps");
                            context.startActivity(intent);
                            return false;
                        }
                    });
                }

                // Position 1 is the customer tab, so the location action is visible only there.
                if(position != 1)
                    menuUbicacion.setVisible(false);
                else
                    menuUbicacion.setVisible(true);
            }
        });

        mViewPager.setAdapter(mSectionsPagerAdapter);

        tabLayout = findViewById(R.id.tablayout);

        // post queues tab setup on the UI thread, so it runs after the pager adapter has been set.
        tabLayout.post(new Runnable()
        {
            @Override
            public void run() { tabLayout.setupWithViewPager(mViewPager); }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_documento_ticket_atencion, menu);

        // The menu is built after onCreate, so these checks see the values cargarDatos loaded.
        if(indiceCliente == 0)
            menu.findItem(R.id.menuVerCliente).setVisible(false);

        if(despachado == 0)
            menu.findItem(R.id.menuConcluir).setVisible(false);

        menuUbicacion = menu.findItem(R.id.menuVerUbicacion);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent;
        int id = item.getItemId();

        switch(id)
        {
            case android.R.id.home:
            {
                // Up navigation reports a cancel to the caller instead of only finishing.
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
            }
            case R.id.menuConcluir:
            {
                intent = new Intent(this, documento_ticketAtencion_concluir.class);
                intent.putExtra("indicePendiente", indicePendiente);
                // Request code 1 is handled in onActivityResult. It closes this screen after a
                // successful conclusion.
                startActivityForResult(intent, 1);
                return true;
            }
            case R.id.menuVerCliente:
            {
                intent = new Intent(this, general_cliente.class);
                intent.putExtra("nombreEmpresa", nombreEmpresa);
                intent.putExtra("cadenaCliente", cadenaCliente);
                startActivity(intent);
                return true;
            }
            case R.id.menuNuevoMensaje:
            {
                intent = new Intent(this, actividad_mensaje_agregar.class);
                intent.putExtra("indicePendiente", indicePendiente);

                // Request code 2 has no case in onActivityResult, so its result is ignored. The
                // break falls through to the superclass call.
                startActivityForResult(intent, 2);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void cargarDatos()
    {
        cnPendientes cnPendientes = new cnPendientes(context);
        // The pending id is an int, and the query is built by concatenating it. The first returned
        // row is used.
        cnPendientes.abrirDatos("select * from pendientes where id = " + Integer.toString(indicePendiente));

        dbPendientes dbPendientes = cnPendientes.getDatos().get(0);

        // The raw customer JSON is also kept in cadenaCliente so it can be passed as-is to
        // general_cliente.
        this.cliente = clsJson.leerCliente(dbPendientes.getCadenaCliente());
        this.ticketAtencion = clsJson.leerTicketAtencion(dbPendientes.getCadenaDocumento());

        toolbar.setSubtitle(dbPendientes.getNombreEmpresa());
        nombreEmpresa = dbPendientes.getNombreEmpresa();
        cadenaCliente = dbPendientes.getCadenaCliente();

        indiceCliente = dbPendientes.getIndiceCliente();
        despachado = this.ticketAtencion.getDespachado();

        indiceDocumento = ticketAtencion.getIndiceDocumento();

        cnPendientes.cerrar();
    }

    private View cargarTicketAtencion(LayoutInflater inflater, ViewGroup container)
    {
        // Capture and dispatch times are stored as seconds. clsFunciones.secondsToDate converts
        // them, and the pattern prints a 12-hour time with an AM/PM marker, for example
        // 05/marzo/2020 03:40 PM.
        View rootView = inflater.inflate(R.layout.fragment_documento_ticket_atencion, container, false);

        ((TextView)rootView.findViewById(R.id.txtFolio)).setText(ticketAtencion.getFolio());
        ((TextView)rootView.findViewById(R.id.txtTipoTicket)).setText(ticketAtencion.getTipoTicket());
        ((TextView)rootView.findViewById(R.id.txtRazonSocial)).setText(cliente.getRazonSocial());
        ((TextView)rootView.findViewById(R.id.txtFechaCaptura)).setText(DateFormat.format("dd/MMMM/yyyy hh:mm aa", clsFunciones.secondsToDate(ticketAtencion.getFechaCaptura())));

        // The dispatch date is shown only when the flag is exactly 1. Otherwise both its label and
        // its value are removed from the layout.
        if(ticketAtencion.getDespachado() == 1)
            ((TextView)rootView.findViewById(R.id.txtFechaDespachado)).setText(DateFormat.format("dd/MMMM/yyyy hh:mm aa", clsFunciones.secondsToDate(ticketAtencion.getFechaDespachado())));
        else
        {
            rootView.findViewById(R.id.lblFechaDespachado).setVisibility(View.GONE);
            rootView.findViewById(R.id.txtFechaDespachado).setVisibility(View.GONE);
        }

        ((TextView)rootView.findViewById(R.id.txtContacto)).setText(ticketAtencion.getContacto());
        ((TextView)rootView.findViewById(R.id.txtTipoContacto)).setText(ticketAtencion.getTipoContacto());
        ((TextView)rootView.findViewById(R.id.txtTelefono)).setText(ticketAtencion.getTelefono());


        // Empty observations remove the text view entirely instead of showing a blank line.
        if(ticketAtencion.getObservaciones().length() == 0)
            rootView.findViewById(R.id.txtObservaciones).setVisibility(View.GONE);
        else
            ((TextView)rootView.findViewById(R.id.txtObservaciones)).setText(ticketAtencion.getObservaciones());

        return rootView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case 1:
            {
                // A conclusion saved on the next screen also ends this viewer, and RESULT_OK is
                // passed back to whoever opened it. Other results leave it open.
                if(resultCode == RESULT_OK)
                {
                    setResult(RESULT_OK, null);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Declared static with an empty constructor so FragmentManager can recreate it. The section is
     * carried only in its arguments Bundle.
     */
    public static class PlaceholderFragment extends Fragment
    {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() { }

        public static PlaceholderFragment newInstance(int sectionNumber)
        {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View rootView;
            // The container belongs to this activity's layout, so its context can be cast to the
            // activity to reach its private data and builders.
            documento_ticketAtencion context = (documento_ticketAtencion)container.getContext();

            // Section 1 builds the ticket view and section 2 the customer view. Any other number
            // returns a null view.
            switch (getArguments().getInt(ARG_SECTION_NUMBER))
            {
                case 1:
                    rootView = context.cargarTicketAtencion(inflater, container);
                    break;
                case 2:
                    rootView = clsCliente.cargarCliente(context.cliente, inflater, container);
                    break;
                default:
                    rootView = null;
                    break;
            }
            return rootView;
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Positions 0 and 1 become sections 1 and 2, matching the switch in onCreateView.
         */
        @Override
        public Fragment getItem(int position) { return PlaceholderFragment.newInstance(position + 1); }

        @Override
        public int getCount() { return 2; }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Titles exist only for the two positions that getCount allows.
            switch(position)
            {
                case 0: { return "Ticket de atenci\u00f3n"; }
                case 1: { return "Cliente";  }
            }
            return null;
        }
    }
}
