package mx.com.ralnonia.clavemovil10.General;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import mx.com.ralnonia.clavemovil10.R;

/**
 * Single-choice dialog over index-aligned arrays: valores are shown and claves are reported back.
 * The dialog opens in the constructor, so setEventoSeleccion must be called before the user can
 * pick, because every callback uses the listener directly.
 */
public class clsSeleccionLista {

    //region VARIABLES
    private int itemSeleccionado = -1;
    private String[] valores;
    private String[] claves;
    private EventoSeleccion listaEventoSeleccion;
    //endregion

    //region METODOS PUBLICOS
    public clsSeleccionLista(Context context, int resTitulo, String valorSeleccionado, String[] elementos, String[] elementosClave) {
        // Establecemos los items que deberan ser visibles dentro del dialogo. Se buscara el item
        // datos del item seleccionado. Si el item seleccionado es -1, entonces no se ira nada seleccionado
        valores = elementos;
        claves = elementosClave;

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.AppTheme_Dialog);

        // Preselects the first key equal to valorSeleccionado. With no match the value stays -1
        // and nothing is checked. Entries in claves must not be null.
        for (int i=0; i<claves.length; i++) {
            if(claves[i].equals(valorSeleccionado)){
                itemSeleccionado = i;
                break;
            }
        }

        // Tapping an item reports it and closes the dialog at once, so Aceptar only reports the
        // item that was preselected.
        mBuilder.setSingleChoiceItems(valores, itemSeleccionado, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                itemSeleccionado = item;
                listaEventoSeleccion.elementoSeleccionado(claves[itemSeleccionado], valores[itemSeleccionado], itemSeleccionado);
                dialogInterface.dismiss();
            }
        });

        mBuilder.setPositiveButton(R.string.mensaje_aceptar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // With nothing checked, Aceptar reports ("", "", -1) as Cancelar does.
                if (itemSeleccionado == -1) {
                    dialogInterface.cancel();
                    return;
                }
                listaEventoSeleccion.elementoSeleccionado(claves[itemSeleccionado], valores[itemSeleccionado], itemSeleccionado);
                dialogInterface.dismiss();
            }
        });

        mBuilder.setNegativeButton(R.string.mensaje_cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // cancel() goes through the cancel listener, so Cancelar, the back key and a touch
                // outside all report ("", "", -1).
                dialog.cancel();
            }
        });

        mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listaEventoSeleccion.elementoSeleccionado("", "", -1);
            }
        });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    public void setEventoSeleccion(EventoSeleccion evento) {
        listaEventoSeleccion = evento;
    }
    //endregion

    //region INTERFACES
    //Nos ayudara a definir el evento que se produce al seleccionar un elemento de la lista.
    public interface EventoSeleccion {
        void elementoSeleccionado(String clave, String valor, int item);
    }
    //endregion
}
