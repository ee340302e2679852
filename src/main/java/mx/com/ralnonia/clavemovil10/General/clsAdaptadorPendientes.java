/*
 * Binds list rows through SimpleAdapter and tints each row's background from its bound esNuevo
 * text, giving rows whose value is 0 a light-blue fill.
 */
package mx.com.ralnonia.clavemovil10.General;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mx.com.ralnonia.clavemovil10.R;

public class clsAdaptadorPendientes extends SimpleAdapter {

    //region CONTRUCTOR
    public clsAdaptadorPendientes(Context context, List<? extends Map<String, String>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
    //endregion

    //region GETVIEW
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // The esNuevo text must parse as a byte: "0" gives the light-blue fill, any other number
        // such as "1" clears it, and empty or non-numeric text throws NumberFormatException. Both
        // branches set the color because rows are recycled.
        if(Byte.parseByte(((TextView)view.findViewById(R.id.esNuevo)).getText().toString()) == 0) {
            view.findViewById(R.id.cuadroCompleto).setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.fondo_azulclaro));
        } else {
            view.findViewById(R.id.cuadroCompleto).setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.transparente));
        }

        return view;
    }
    //endregion
}
