/*
 * Keeps an in-memory list of documentonuevo rows on top of one clsConexion. abrirDatos fills the
 * list from a query, and callers read or extend it with getDatos, seleccionarRegistro and
 * agregarRegistro. guardarDatos writes every entry back and stores the id it gets in the record.
 * eliminarRegistro and totalRegistros act on the table directly and leave the list as it is.
 * cerrar closes the database, so it must be the last call.
 */
package mx.com.ralnonia.clavemovil10.BaseDatos;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbDocumentoNuevo;

public class cnDocumentoNuevo {

    private clsConexion conexion;
    private ArrayList<dbDocumentoNuevo> datos;

    public cnDocumentoNuevo(Context contexto){
        conexion = new clsConexion(contexto);
        datos = new ArrayList<>();
    }

    public void cerrar() {
        conexion.cerrarBase();
    }

    /**
     * Replaces the list with the query's rows. The query must return id, indicePendiente and
     * cadenaDocumento, and an empty result leaves the list empty.
     */
    public void abrirDatos(String cndSql) {
        datos.clear();
        conexion.consultar(cndSql);
        for (int i=0;i<conexion.cursor.getCount();i++) {
            dbDocumentoNuevo registro = new dbDocumentoNuevo();
            registro.setId(conexion.valorInt("id"));
            registro.setIndicePendiente(conexion.valorInt("indicePendiente"));
            registro.setCadenaDocumento(conexion.valorStr("cadenaDocumento"));
            datos.add(registro);
            conexion.cursor.moveToNext();
        }
        conexion.cerrarConsulta();
    }

    public void guardarDatos() {
        for (int i=0;i<datos.size();i++) {
            dbDocumentoNuevo registroActual = datos.get(i);
            ContentValues cVal = new ContentValues();
            cVal.put("indicePendiente",registroActual.getIndicePendiente());
            cVal.put("cadenaDocumento",registroActual.getCadenaDocumento());
            // Id 0 inserts a new row. A non-zero id with no matching row is also inserted, under
            // an id the table picks because cVal holds no id, and that new id replaces the old
            // one.
            int nuevoID = conexion.guardar(datos.get(i).getId(),"documentonuevo",cVal);
            datos.get(i).setId(nuevoID);
        }
    }

    public ArrayList<dbDocumentoNuevo> getDatos() {
        return datos;
    }

    /**
     * Linear search that returns the first record with this id, or null when none matches.
     */
    public dbDocumentoNuevo seleccionarRegistro(int idBuscado) {
        for (int i=0;i<datos.size();i++) {
            if (datos.get(i).getId() == idBuscado) {
                return datos.get(i);
            }
        }
        return null;
    }

    public void agregarRegistro(dbDocumentoNuevo nuevoregistro) {
        datos.add(nuevoregistro);
    }

    public void eliminarRegistro(int idBuscado) {
        String sql = "delete from documentonuevo where id = "+idBuscado;
        conexion.ejecutar(sql);
    }

    public int totalRegistros(String condicion) {
        return conexion.totalRegistros("documentonuevo",condicion);
    }

}
