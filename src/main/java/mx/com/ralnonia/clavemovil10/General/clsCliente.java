/*
 * Inflates the client detail layout and fills it from an rCliente, joining street, numbers, state
 * and postal code into display lines. It also builds a geo URI, from the coordinates when they are
 * set and from the address text otherwise, and stores it in the static cadenaDireccion, which each
 * call overwrites.
 */
package mx.com.ralnonia.clavemovil10.General;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mx.com.ralnonia.clavemovil10.R;
import mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta.rCliente;

public class clsCliente {

    /**
     * Holds the geo URI built for the client most recently passed to cargarCliente; it is null
     * until the first call.
     */
    public static String cadenaDireccion = null;

    public static View cargarCliente(rCliente objCliente, LayoutInflater inflater, ViewGroup contenedor) {
        View vistaRespuesta = inflater.inflate(R.layout.fragment_cliente, contenedor, false);

        ((TextView)vistaRespuesta.findViewById(R.id.txtRazonSocial1)).setText(objCliente.getRazonSocial());

        ((TextView)vistaRespuesta.findViewById(R.id.txtNombreComercial1)).setText(objCliente.getNombreComercial());

        ((TextView)vistaRespuesta.findViewById(R.id.txtTelefono1)).setText(objCliente.getTelefono1() + " " + objCliente.getTelefonoPrincipal());

        // Exterior and interior numbers are appended only when non-empty, e.g. street "Juarez"
        // with exterior "12" and an empty interior gives "Juarez Ext.12".
        String txtDomicilio = objCliente.getCalle();
        if(objCliente.getExterior().length() > 0) { txtDomicilio += " Ext." + objCliente.getExterior(); }
        if(objCliente.getInterior().length() > 0) { txtDomicilio += " Int." + objCliente.getInterior(); }
        ((TextView)vistaRespuesta.findViewById(R.id.txtCalle1)).setText(txtDomicilio);

        ((TextView)vistaRespuesta.findViewById(R.id.txtColonia1)).setText(objCliente.getColonia());

        ((TextView)vistaRespuesta.findViewById(R.id.txtMunicipio1)).setText(objCliente.getMunicipio());

        String txtEstadoCP = objCliente.getEstado();
        if(objCliente.getCodigoPostal().length() > 0) { txtEstadoCP += " C.P. " + objCliente.getCodigoPostal(); }
        ((TextView)vistaRespuesta.findViewById(R.id.txtEstadoCodigoPostal1)).setText(txtEstadoCP);

        ((TextView)vistaRespuesta.findViewById(R.id.txtEntreCalles1)).setText(objCliente.getReferencia());

        ((TextView)vistaRespuesta.findViewById(R.id.txtObservaciones1)).setText(objCliente.getObservaciones());

        // When the branch name is exactly "(Domicilio fiscal)", its label and value are both
        // hidden; any other name, including an empty one, is shown.
        if(!objCliente.getNombreSucursal().equals("(Domicilio fiscal)")) {
            ((TextView)vistaRespuesta.findViewById(R.id.txtNombreSucursal1)).setText(objCliente.getNombreSucursal());
        } else {
            vistaRespuesta.findViewById(R.id.lblNombreSucursal1).setVisibility(View.GONE);
            vistaRespuesta.findViewById(R.id.txtNombreSucursal1).setVisibility(View.GONE);
        }

        String direccionMapa;

        // Latitude and longitude both exactly 0 are treated as having no coordinates, so the query
        // falls back to the address text.
        if(objCliente.getLatitud() == 0 && objCliente.getLongitud() == 0) {
            // Markers are stripped for the map query: "Juarez Ext.12" becomes "Juarez 12", and
            // "Jalisco C.P. 44100" later becomes "Jalisco , 44100".
            direccionMapa = txtDomicilio.replace("Ext.", "").replace("Int.", "");
            if(objCliente.getColonia().length() > 0) { direccionMapa += ", " + objCliente.getColonia(); }
            if(objCliente.getMunicipio().length() > 0) { direccionMapa += ", " + objCliente.getMunicipio(); }
            if(txtEstadoCP.length() > 0) { direccionMapa += ", " + txtEstadoCP.replace("C.P.", ","); }
            // geo URI at 0,0 with the address in the q parameter; Uri.encode encodes spaces and
            // commas.
            direccionMapa = "geo:0,0?q=" + Uri.encode(direccionMapa);
        } else {
            direccionMapa = "geo:0,0?q=" + Uri.encode(String.valueOf(objCliente.getLatitud()) + "," + String.valueOf(objCliente.getLongitud()));
        }

        cadenaDireccion = direccionMapa;

        return vistaRespuesta;
    }

}
