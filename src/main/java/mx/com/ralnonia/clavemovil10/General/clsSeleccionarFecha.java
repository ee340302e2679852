/*
 * Opens the platform date or time picker, preset from a given Calendar, and hands the user's
 * choice to the caller's listener.
 */
package mx.com.ralnonia.clavemovil10.General;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class clsSeleccionarFecha {

    //region METODOS PUBLICOS
    //Obtenemos la fecha del calendario y abrimos el picker.
    public static void seleccionarFecha(Context context, Calendar hoy, Date minDate, DatePickerDialog.OnDateSetListener listener){
        int year = hoy.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same range DatePickerDialog expects, so it is passed
        // on unchanged.
        int month = hoy.get(Calendar.MONTH);
        int day = hoy.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = new DatePickerDialog(context, listener, year, month, day);

        // A null minDate leaves every earlier date selectable.
        if(minDate != null){
            picker.getDatePicker().setMinDate(minDate.getTime());
        }

        picker.show();
    }

    //Obtenemos la hora del calendario y abrimos el picker.
    public static void seleccionarHora(Context context, Calendar hoy, TimePickerDialog.OnTimeSetListener listener){
        int hora = hoy.get(Calendar.HOUR_OF_DAY);
        int minutos = hoy.get(Calendar.MINUTE);

        // The false argument shows the clock in 12-hour form rather than 24-hour form.
        TimePickerDialog picker = new TimePickerDialog(context, listener, hora, minutos, false);
        picker.show();
    }
    //endregion
}
