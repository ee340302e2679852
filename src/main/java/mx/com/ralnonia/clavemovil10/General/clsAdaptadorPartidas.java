/*
 * Binds list rows through SimpleAdapter's usual key-to-view mapping, then hides a row's
 * serial-number line and its remarks line whenever the text bound to them is empty, so each row
 * shows only the sections that have data.
 */
package mx.com.ralnonia.clavemovil10.General;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mx.com.ralnonia.clavemovil10.R;

public class clsAdaptadorPartidas extends SimpleAdapter {

    //region CONSTRUCTOR
    public clsAdaptadorPartidas(Context context, List<? extends Map<String, String>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
    //endregion

    //region GETVIEW
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter may return a recycled row, so both branches below set visibility
        // explicitly; without the VISIBLE branches, a row reused from an item with empty text
        // would keep its line hidden.
        View view = super.getView(position, convertView, parent);

        if(((TextView)view.findViewById(R.id.txtNumeroSerie)).getText().length() == 0){
            view.findViewById(R.id.lineaSerie).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.lineaSerie).setVisibility(View.VISIBLE);
        }

        if(((TextView)view.findViewById(R.id.txtObservaciones)).getText().length() == 0){
            view.findViewById(R.id.lineaObservaciones).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.lineaObservaciones).setVisibility(View.VISIBLE);
        }

        return view;
    }
    //endregion
}
