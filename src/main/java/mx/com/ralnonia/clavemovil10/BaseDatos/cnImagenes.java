/*
 * Holds imagenes rows, each a blob linked to a pendiente through indicePendiente, as an in-memory
 * list on top of one clsConexion. abrirDatos loads the list from any query, and guardarDatos
 * writes each entry back and copies the resulting id into it. eliminarRegistro and totalRegistros
 * work on the table without touching the list. cerrar closes the connection and must be the last
 * call.
 */
package mx.com.ralnonia.clavemovil10.BaseDatos;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbImagenes;

public class cnImagenes {

    private clsConexion conexion;
    private ArrayList<dbImagenes> datos;

    public cnImagenes(Context contexto){
        conexion = new clsConexion(contexto);
        datos = new ArrayList<>();
    }

    public void cerrar() {
        conexion.cerrarBase();
    }

    /**
     * The query must return id, indicePendiente and imagen. The list is cleared first, so each
     * call replaces earlier results.
     */
    public void abrirDatos(String cndSql) {
        datos.clear();
        conexion.consultar(cndSql);
        for (int i=0;i<conexion.cursor.getCount();i++) {
            dbImagenes registro = new dbImagenes();
            registro.setId(conexion.valorInt("id"));
            registro.setIndicePendiente(conexion.valorInt("indicePendiente"));
            registro.setImagen(conexion.valorBlob("imagen"));
            datos.add(registro);
            conexion.cursor.moveToNext();
        }
        conexion.cerrarConsulta();
    }

    public void guardarDatos() {
        for (int i=0;i<datos.size();i++) {
            dbImagenes registroActual = datos.get(i);
            ContentValues cVal = new ContentValues();
            cVal.put("indicePendiente",registroActual.getIndicePendiente());
            cVal.put("imagen",registroActual.getImagen());
            // cVal carries no id, so a record whose id has no row is inserted under a new id, and
            // that id is copied back into the record.
            int nuevoID = conexion.guardar(datos.get(i).getId(),"imagenes",cVal);
            datos.get(i).setId(nuevoID);
        }
    }

    public ArrayList<dbImagenes> getDatos() {
        return datos;
    }

    public dbImagenes seleccionarRegistro(int idBuscado) {
        for (int i=0;i<datos.size();i++) {
            if (datos.get(i).getId() == idBuscado) {
                return datos.get(i);
            }
        }
        return null;
    }

    public void agregarRegistro(dbImagenes nuevoregistro) {
        datos.add(nuevoregistro);
    }

    public void eliminarRegistro(int idBuscado) {
        String sql = "delete from imagenes where id = "+idBuscado;
        conexion.ejecutar(sql);
    }

    public int totalRegistros(String condicion) {
        return conexion.totalRegistros("imagenes",condicion);
    }
}
