/*
 * Static UI and time helpers shared across screens. The time helpers convert between Date and int
 * epoch seconds, truncating milliseconds in the same way as dbPendientes, and give the current
 * minute or the start of today. Other helpers show toasts with a transparent text background, look
 * up resource IDs by reflection, and delete a pendiente through cnPendientes. abrirDocumento
 * starts a document activity chosen by a dcTipoObjeto, and another helper sizes a ListView to the
 * full height of its rows.
 */
package mx.com.ralnonia.clavemovil10.Clases;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import mx.com.ralnonia.clavemovil10.BaseDatos.cnPendientes;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ordenEmbarque;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ordenTrabajo;
import mx.com.ralnonia.clavemovil10.Documentos.documento_ticketAtencion;

public class clsFunciones
{

    public static void mostrarToastLargo(Context context, String mensaje)
    {
        // The message TextView is found in the toast's default view and its background is cleared
        // before the toast is shown.
        Toast toast = Toast.makeText(context,mensaje,Toast.LENGTH_LONG);
        View view = toast.getView();
        TextView text = view.findViewById(android.R.id.message);
        text.setBackgroundColor(Color.TRANSPARENT);
        toast.show();
    }
    public static void mostrarToastCorto(Context context, String mensaje)
    {
        Toast toast = Toast.makeText(context,mensaje,Toast.LENGTH_SHORT);
        View view = toast.getView();
        TextView text = view.findViewById(android.R.id.message);
        text.setBackgroundColor(Color.TRANSPARENT);
        toast.show();
    }

    /**
     * Reads the static int field named resourceName from class c, for example an entry of a
     * generated R.id class; a missing or non-int field is rethrown as a RuntimeException naming
     * both.
     */
    public static int getId(String resourceName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resourceName);
            // The argument is ignored when the field is static.
            return idField.getInt(idField);

        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: "
                    + resourceName + " / " + c, e);
        }
    }

    /**
     * Milliseconds are dropped, so 1,700,000,000,999 ms gives 1,700,000,000; more than
     * 2,147,483,647 seconds wraps when cast to int.
     */
    public static int dateToSeconds(Date value)
    {
        Calendar fecha = Calendar.getInstance();
        fecha.setTime(value);
        return (int) TimeUnit.MILLISECONDS.toSeconds(fecha.getTimeInMillis());
    }
    public static Date secondsToDate(int value)
    {
        return new Date(TimeUnit.SECONDS.toMillis(value));
    }
    /**
     * Sets the seconds to 0 in local time; Calendar.set leaves the milliseconds in place, but
     * dateToSeconds drops them, so the result is a whole minute.
     */
    public static int ahora(){
        Calendar fecha = Calendar.getInstance();
        fecha.set(fecha.get(Calendar.YEAR), fecha.get(Calendar.MONTH), fecha.get(Calendar.DAY_OF_MONTH), fecha.get(Calendar.HOUR_OF_DAY), fecha.get(Calendar.MINUTE), 0);
        return dateToSeconds(fecha.getTime());
    }
    /**
     * This does not go through dateToSeconds, so the Date keeps the current milliseconds:
     * 10:42:37.512 becomes 10:42:00.512.
     */
    public static Date ahoraD(){
        Calendar fecha = Calendar.getInstance();
        fecha.set(fecha.get(Calendar.YEAR), fecha.get(Calendar.MONTH), fecha.get(Calendar.DAY_OF_MONTH), fecha.get(Calendar.HOUR_OF_DAY), fecha.get(Calendar.MINUTE), 0);
        return fecha.getTime();
    }
    /**
     * Returns local midnight of today as epoch seconds, with the leftover milliseconds dropped by
     * dateToSeconds.
     */
    public static int hoy(){
        Calendar fecha = Calendar.getInstance();
        fecha.set(fecha.get(Calendar.YEAR), fecha.get(Calendar.MONTH), fecha.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return dateToSeconds(fecha.getTime());
    }
    /**
     * Local midnight today, still carrying the current milliseconds, as in ahoraD.
     */
    public static Date hoyD(){
        Calendar fecha = Calendar.getInstance();
        fecha.set(fecha.get(Calendar.YEAR), fecha.get(Calendar.MONTH), fecha.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return fecha.getTime();
    }

    /**
     * Opens its own cnPendientes, deletes the row with that index and closes it.
     */
    public static void eliminarPendiente(Context context, int indicePendiente){
        cnPendientes pendientes = new cnPendientes(context);
        pendientes.eliminarRegistro(indicePendiente);
        pendientes.cerrar();
    }

    /**
     * Only TicketAtencion, OrdenTrabajo and OrdenEmbarque start an activity; any other kind,
     * including Ninguno, is silently ignored. Each started activity gets the extras
     * indicePendiente and noPrincipal=true.
     */
    public static void abrirDocumento(Context context, clsEstructuras.dcTipoObjeto modelo, int indicePendiente){

        Intent intent;
        switch (modelo){
            case TicketAtencion:
                intent = new Intent(context, documento_ticketAtencion.class);
                intent.putExtra("indicePendiente", indicePendiente);
                intent.putExtra("noPrincipal", true);
                context.startActivity(intent);
                break;
            case OrdenTrabajo:
                intent = new Intent(context, documento_ordenTrabajo.class);
                intent.putExtra("indicePendiente", indicePendiente);
                intent.putExtra("noPrincipal", true);
                context.startActivity(intent);
                break;
            case OrdenEmbarque:
                intent = new Intent(context, documento_ordenEmbarque.class);
                intent.putExtra("indicePendiente", indicePendiente);
                intent.putExtra("noPrincipal", true);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the ListView's layout height to the sum of its rows, dividers and padding, returning
     * false without changing anything when there is no adapter. For example, 3 rows of 48 px with
     * a 2 px divider and 8 px top and bottom padding give 144 + 4 + 16 = 164. With 0 rows the
     * divider term is negative (-2 in that example).
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null)
        {
            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++)
            {
                // Passing a null convertView makes the adapter build a fresh view for every row.
                View item = listAdapter.getView(itemPos, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height,
                // unconstrained by the list's width.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();
            return true;

        }
        else
        {
            return false;
        }
    }
}
