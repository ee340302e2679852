/*
 * Shows one work order, loaded from a stored pending record, as swipeable tabs: the order, an
 * optional serial-number page and the client. onCreate reads the pending id from the intent and
 * calls cargarDatos to fill the shared fields before the pager adapter exists, because page count,
 * titles and fragment content all read those fields. Each PlaceholderFragment reaches back into
 * this activity, or into clsCliente, to build its view by section number. The options menu offers
 * a new message, concluding the order, and a map-location item whose visibility follows the
 * selected page; an OK result from the concluding screen finishes this one with OK.
 */
package mx.com.ralnonia.clavemovil10.Documentos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mx.com.ralnonia.clavemovil10.Actividades.actividad_mensaje_agregar;
import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnDocumentoNuevo;
import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.General.clsCliente;
import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rCliente;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rNumeroSerie;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rOrdenTrabajo;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.clsJson;

public class documento_ordenTrabajo extends AppCompatActivity {
	private Toolbar toolbar = null;
	private ViewPager mViewPager;
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private TabLayout tabLayout;
	/**
	 * Copied from the order in cargarDatos; while it is 0 the conclude menu item is hidden.
	 */
	private byte despachado = 0;
	private Context context;
	/**
	 * Id of the pendientes row to show, read from the intent with default 0; it is also passed on
	 * to the message and conclude screens.
	 */
	private int indicePendiente;
	/**
	 * When true, the new-message menu item is hidden.
	 */
	private boolean origenNoPrincipal;
	private rOrdenTrabajo ordenTrabajo;
	private rNumeroSerie numeroSerie;
	private rCliente cliente;
	/**
	 * indiceNumeroSerie of 0 means the order has no serial number: the pager then has two pages
	 * and position 1 shows the client instead of the serial number.
	 */
	private int indiceDocumento = 0, indiceNumeroSerie = 0, indiceCliente;
	/**
	 * Static and set only in onCreateOptionsMenu, so it stays null until the menu is built; the
	 * page listener returns early until then.
	 */
	private static MenuItem menuUbicacion;
	private boolean eventoMenuUbicacionColocado = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_documento_orden_trabajo);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setLogo(R.drawable.tipoobjeto48_k602);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		context = this;

		// cargarDatos runs here, after the toolbar is assigned (it sets the toolbar subtitle) and
		// before the adapter is created (the adapter reads indiceNumeroSerie).
		Intent intent = getIntent();
		if (intent != null) {
			indicePendiente = intent.getIntExtra("indicePendiente", 0);
			origenNoPrincipal = intent.getBooleanExtra("noPrincipal", false);
			cargarDatos();
		}

		// Create the adapter that will return a fragment for each of the
		// sections of the activity.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = findViewById(R.id.container);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (menuUbicacion == null) {
					return;
				}

				if (!eventoMenuUbicacionColocado) {
					// Clicking the location item opens the client's address in the maps app.
					menuUbicacion.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// The URI comes from the static clsCliente.cadenaDireccion, and
							// setPackage limits the intent to the Google Maps app. Returning false
							// leaves the click unconsumed, so it also reaches
							// onOptionsItemSelected, which passes this id to super.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clsCliente.cadenaDireccion));
							intent.setPackage("com.google.android.apps.maps");
							context.startActivity(intent);
							return false;
						}
					});
				}

				// With a serial number the pages are order, serial number, client, so the item
				// shows only at position 2. Without one the pages are order, client, so it shows
				// at position 1; position 2 cannot occur then, because getCount returns 2.
				switch (position) {
					case 1:
						if (indiceNumeroSerie == 0) {
							menuUbicacion.setVisible(true);
						} else {
							menuUbicacion.setVisible(false);
						}
						break;
					case 2:
						menuUbicacion.setVisible(true);
						break;
					default:
						menuUbicacion.setVisible(false);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mViewPager.setAdapter(mSectionsPagerAdapter);
		tabLayout = findViewById(R.id.tablayout);
		// Posting defers the tab wiring to a later turn of the main message loop, after onCreate
		// has returned.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				tabLayout.setupWithViewPager(mViewPager);
			}
		});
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
			// Return a PlaceholderFragment (defined as a static inner class
			// below).
			return PlaceholderFragment.newInstance(position + 1);
		}

		@Override
		public int getCount() {
			// The serial number page is only shown when the order has one.
			if(indiceNumeroSerie == 0) {
				return 2;
			} else {
				return 3;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles follow the same layout as getCount: position 1 is the client when there is no
			// serial number, otherwise the serial number.
			switch (position) {
				case 0:
					return "Orden de trabajo";
				case 1:
					if (indiceNumeroSerie == 0) {
						return "Cliente";
					} else {
						return "Número de serie";
					}
				case 2:
					return "Cliente";
			}
			// Reached only for positions outside the page count.
			return null;
		}
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		public PlaceholderFragment() {
		}

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			// The section number (page position plus one) is kept in the fragment arguments rather
			// than in a field, so the fragment still knows its page when the system recreates it
			// from its arguments.
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Relies on the container's context being this activity, since the views are built
			// from the activity's private order, serial and client data.
			documento_ordenTrabajo activity = (documento_ordenTrabajo) container.getContext();
			View regresar = null;
			// Section 2 is page position 1, so it repeats getCount's choice between the
			// serial-number page and the client page.
			switch (getArguments().getInt(ARG_SECTION_NUMBER)) {
				case 1:
					regresar = activity.cargarOrdenTrabajo(inflater, container);
					break;
				case 2:
					if(activity.indiceNumeroSerie == 0) {
						regresar = clsCliente.cargarCliente(activity.cliente, inflater, container);
					} else {
						regresar = activity.cargarNumeroSerie(inflater, container);
					}
					break;
				case 3:
					regresar = clsCliente.cargarCliente(activity.cliente, inflater, container);
					break;

			}
			return regresar;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_documento_orden_trabajo, menu);

		// Called after onCreate has loaded the order, so despachado already holds the order's
		// value here.
		if(despachado==0) {
			MenuItem mnuItem = menu.findItem(R.id.menuConcluir);
			mnuItem.setVisible(false);
		}

		if(origenNoPrincipal) {
			MenuItem mnuItemNuevoMensaje = menu.findItem(R.id.menuNuevoMensaje);
			mnuItemNuevoMensaje.setVisible(false);
		}

		// Kept so the page-change listener can show or hide the location item.
		menuUbicacion = menu.findItem(R.id.menuVerUbicacion);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menuNuevoMensaje:
				Intent intent = new Intent(this, actividad_mensaje_agregar.class);
				intent.putExtra("indicePendiente", indicePendiente);
				// Request code 2; onActivityResult ignores its result, so this screen stays open.
				startActivityForResult(intent, 2);
				break;
			case R.id.menuConcluir:
				// A flag of 1 means concluding this order uses locally stored documentonuevo rows,
				// and only one order may have them at a time.
				if(ordenTrabajo.getPermitirProductoServicio()==1) {
					final cnDocumentoNuevo cnDocumentoNuevo = new cnDocumentoNuevo(context);
					// Selects rows that belong to any pending record other than this one; rows of
					// this order are left alone.
					cnDocumentoNuevo.abrirDatos("select * from documentonuevo where indicePendiente <> " + Integer.toString(indicePendiente));
					if (cnDocumentoNuevo.getDatos().size()>0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("Solo se puede atender una orden a la vez. Si decide continuar se borrarán los valores " +
								"de la otra orden en proceso, o puede regresar para concluirla primero. ¿Desea continuar?");
						builder.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Choosing to continue deletes every other order's row by id, then
								// opens the concluding screen. The database handle is closed only
								// after both steps.
								for (int i = 0; i < cnDocumentoNuevo.getDatos().size(); i++) {
									cnDocumentoNuevo.eliminarRegistro(cnDocumentoNuevo.getDatos().get(i).getId());
								}
								dialog.dismiss();
								ConcluirOrden();
								cnDocumentoNuevo.cerrar();
							}
						});
						builder.setNegativeButton("Regresar", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Choosing to go back closes the handle and ends this screen with
								// RESULT_CANCELED, returning the user to the previous screen.
								dialog.cancel();
								cnDocumentoNuevo.cerrar();
								CerrarOrden();
							}
						});
						builder.show();
					} else {
						ConcluirOrden();
						cnDocumentoNuevo.cerrar();
					}
				} else {
					// Orders without the product/service flag skip the check and are concluded
					// directly.
					ConcluirOrden();
				}
				return true;
			case android.R.id.home:
				// Up navigation reports RESULT_CANCELED, so the caller sees no change.
				setResult(RESULT_CANCELED, null);
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void ConcluirOrden() {
		// Request code 1; its OK result is what finishes this screen with OK in onActivityResult.
		Intent intent = new Intent(this, documento_ordenTrabajo_concluir.class);
		intent.putExtra("indicePendiente", indicePendiente);
		startActivityForResult(intent, 1);
	}

	private void CerrarOrden() {
		setResult(RESULT_CANCELED, null);
		finish();
	}

	private void cargarDatos() {
		cnPendientes cnPendientes = new cnPendientes(context);
		// Looks up the row whose id equals indicePendiente and uses the first result, so the row
		// is expected to exist.
		cnPendientes.abrirDatos("select * from pendientes where id = " + Integer.toString(indicePendiente));
		dbPendientes pendiente = cnPendientes.getDatos().get(0);
		// Both the client and the order are stored as JSON strings in the pending row and parsed
		// here; the serial number comes nested inside the order.
		cliente = clsJson.leerCliente(pendiente.getCadenaCliente());
		ordenTrabajo = clsJson.leerOrdenTrabajo(pendiente.getCadenaDocumento());
		numeroSerie = ordenTrabajo.getNumeroSerie();
		toolbar.setSubtitle(pendiente.getNombreEmpresa());
		indiceCliente = pendiente.getIndiceCliente();
		// These copies drive the menu (despachado) and the pager layout (indiceNumeroSerie).
		despachado = ordenTrabajo.getDespachado();
		indiceDocumento = ordenTrabajo.getIndiceDocumento();
		indiceNumeroSerie = ordenTrabajo.getIndiceNumeroSerie();
		cnPendientes.cerrar();
	}

	private View cargarOrdenTrabajo(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_documento_orden_trabajo, container, false);

		TextView txtFolio = rootView.findViewById(R.id.txtFolio);
		txtFolio.setText(ordenTrabajo.getFolio());
		TextView txtTipoOrden = rootView.findViewById(R.id.txtTipoOrden);
		txtTipoOrden.setText(ordenTrabajo.getTipoOrden());
		TextView txtNombreRepresentante = rootView.findViewById(R.id.txtNombreRepresentante);
		txtNombreRepresentante.setText(ordenTrabajo.getRepresentante());
		TextView txtRazonSocial = rootView.findViewById(R.id.txtRazonSocial);
		txtRazonSocial.setText(cliente.getRazonSocial());
		TextView txtFechaCaptura = rootView.findViewById(R.id.txtFechaCaptura);
		// The capture time is stored in seconds and converted by clsFunciones.secondsToDate. The
		// pattern gives day, full month name, year, 12-hour time and AM/PM marker.
		txtFechaCaptura.setText(DateFormat.format("dd/MMMM/yyyy hh:mm aa", clsFunciones.secondsToDate(ordenTrabajo.getFechaCaptura())));

		// Only a despachado value of 1 shows the dispatch date; any other value hides both its
		// label and its value.
		if(ordenTrabajo.getDespachado()==1) {
			TextView txtFechaDespachado = rootView.findViewById(R.id.txtFechaDespachado);
			txtFechaDespachado.setText(DateFormat.format("dd/MMMM/yyyy hh:mm aa", clsFunciones.secondsToDate(ordenTrabajo.getFechaDespachado())));
		} else {
			rootView.findViewById(R.id.lblFechaDespachado).setVisibility(View.GONE);
			rootView.findViewById(R.id.txtFechaDespachado).setVisibility(View.GONE);
		}

		TextView txtContacto = rootView.findViewById(R.id.txtContacto);
		txtContacto.setText(ordenTrabajo.getContacto());
		TextView txtTipoContacto = rootView.findViewById(R.id.txtTipoContacto);
		txtTipoContacto.setText(ordenTrabajo.getTipoContacto());
		TextView txtTelefono = rootView.findViewById(R.id.txtTelefono);
		txtTelefono.setText(ordenTrabajo.getTelefono());
		TextView txtObservaciones = rootView.findViewById(R.id.txtObservaciones);
		txtObservaciones.setText(ordenTrabajo.getObservaciones());

		// The reference code and its label are hidden when the code is null or empty.
		if(ordenTrabajo.getCodigoReferencia() != null && ordenTrabajo.getCodigoReferencia().length() != 0) {
			TextView txtCodigoReferencia = rootView.findViewById(R.id.txtCodigoReferencia);
			txtCodigoReferencia.setText(ordenTrabajo.getCodigoReferencia());
		} else {
			rootView.findViewById(R.id.lblCodigoReferencia).setVisibility(View.GONE);
			rootView.findViewById(R.id.txtCodigoReferencia).setVisibility(View.GONE);
		}

		return rootView;
	}

	private View cargarNumeroSerie(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_numero_serie, container, false);
		TextView txtCodigoServicio = rootView.findViewById(R.id.txtCodigoServicio);
		txtCodigoServicio.setText(numeroSerie.getCodigoServicio());
		TextView txtNumeroSerie = rootView.findViewById(R.id.txtNumeroSerie);
		txtNumeroSerie.setText(numeroSerie.getNumeroSerie());
		TextView txtModelo = rootView.findViewById(R.id.txtModelo);
		txtModelo.setText(numeroSerie.getModelo());

		// An empty referencia or tipoCobertura hides its value and label instead of showing a
		// blank row.
		if(numeroSerie.getReferencia().length() > 0) {
			TextView txtReferencia = rootView.findViewById(R.id.txtReferencia);
			txtReferencia.setText(numeroSerie.getReferencia());
		} else {
			rootView.findViewById(R.id.txtReferencia).setVisibility(View.GONE);
			rootView.findViewById(R.id.lblReferencia).setVisibility(View.GONE);
		}

		if(numeroSerie.getTipoCobertura().length() > 0) {
			TextView txtTipoCobertura = rootView.findViewById(R.id.txtTipoCobertura);
			txtTipoCobertura.setText(numeroSerie.getTipoCobertura());
		} else {
			rootView.findViewById(R.id.txtTipoCobertura).setVisibility(View.GONE);
			rootView.findViewById(R.id.lblTipoCobertura).setVisibility(View.GONE);
		}

		TextView txtObservaciones = rootView.findViewById(R.id.txtObservaciones);
		txtObservaciones.setText(numeroSerie.getObservaciones());

		// Groups digits in threes with no decimals; for example, 1234567 prints as 1,234,567 and 0
		// prints as 0, using the default locale's separator.
		DecimalFormat formatoDecimal = new DecimalFormat("#,###,##0");
		// Each counter becomes a two-key map bound to the shared lista_contador row layout.
		// setListViewHeightBasedOnItems is called only after the adapter is attached, and an empty
		// list hides both the list and its label.
		if(numeroSerie.getContadoresUltimo().size() > 0) {
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			for (int i = 0; i < numeroSerie.getContadoresUltimo().size(); i++) {
				Map<String, String> datum = new HashMap<String, String>();
				datum.put("nombreContador", numeroSerie.getContadoresUltimo().get(i).getNombreContador());
				datum.put("contador", formatoDecimal.format(numeroSerie.getContadoresUltimo().get(i).getContador()));
				data.add(datum);
			}

			ListView listaUltimoContador = rootView.findViewById(R.id.listaUltimoContador);
			listaUltimoContador.setAdapter(new SimpleAdapter(this, data, R.layout.lista_contador, new String[]{"nombreContador", "contador"}, new int[]{R.id.nombreContador, R.id.contador}));
			clsFunciones.setListViewHeightBasedOnItems(listaUltimoContador);
		} else {
			rootView.findViewById(R.id.lblUltimoContador).setVisibility(View.GONE);
			rootView.findViewById(R.id.listaUltimoContador).setVisibility(View.GONE);
		}

		// Same building as the latest counters, but for the earlier counter readings, in their own
		// list.
		if(numeroSerie.getContadoresAnterior().size() > 0) {
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			for (int i = 0; i < numeroSerie.getContadoresAnterior().size(); i++) {
				Map<String, String> datum = new HashMap<String, String>();
				datum.put("nombreContador", numeroSerie.getContadoresAnterior().get(i).getNombreContador());
				datum.put("contador", formatoDecimal.format(numeroSerie.getContadoresAnterior().get(i).getContador()));
				data.add(datum);
			}

			ListView listaContadorAnterior = rootView.findViewById(R.id.listaContadorAnterior);
			listaContadorAnterior.setAdapter(new SimpleAdapter(this, data, R.layout.lista_contador, new String[]{"nombreContador", "contador"}, new int[]{R.id.nombreContador, R.id.contador}));
			clsFunciones.setListViewHeightBasedOnItems(listaContadorAnterior);
		} else {
			rootView.findViewById(R.id.lblContadorAnterior).setVisibility(View.GONE);
			rootView.findViewById(R.id.listaContadorAnterior).setVisibility(View.GONE);
		}

		if(numeroSerie.getAccesorios().size() > 0) {
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			for (int i = 0; i < numeroSerie.getAccesorios().size(); i++) {
				Map<String, String> datum = new HashMap<String, String>();
				// Accessories reuse the counter row keys: the accessory name fills the name slot,
				// and its serial number fills the counter slot without number formatting.
				datum.put("nombreContador", numeroSerie.getAccesorios().get(i).getNombreAccesorio());
				datum.put("contador", numeroSerie.getAccesorios().get(i).getNumeroSerie());
				data.add(datum);
			}

			ListView listaAccesorios = rootView.findViewById(R.id.listaAccesorios);
			listaAccesorios.setAdapter(new SimpleAdapter(this, data, R.layout.lista_contador, new String[]{"nombreContador", "contador"}, new int[]{R.id.nombreContador, R.id.contador}));
			clsFunciones.setListViewHeightBasedOnItems(listaAccesorios);
		} else {
			rootView.findViewById(R.id.lblAccesorios).setVisibility(View.GONE);
			rootView.findViewById(R.id.listaAccesorios).setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 1 (the concluding screen) closes this screen, passing
		// OK back to the caller; any other result leaves it open.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				setResult(RESULT_OK, null);
				finish();
			}
		}
	}
}
