/*
 * Loads, saves and lists pendientes rows through an in-memory list of dbPendientes on top of one
 * clsConexion. abrirDatos fills the list, guardarDatos writes every entry back under its own id,
 * and getListado reloads the list and turns each row into a string map for display, with an icon
 * chosen from the row's applied object type. Deleting a pendiente also deletes its documentonuevo
 * and imagenes rows. All these methods share the list, so getListado replaces whatever abrirDatos
 * or agregarRegistro put there before. cerrar closes the database and ends use of the object.
 */
package mx.com.ralnonia.clavemovil10.BaseDatos;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.dbPendientes;
import mx.com.ralnonia.clavemovil10.Clases.clsFunciones;
import mx.com.ralnonia.clavemovil10.R;

public class cnPendientes {
    private clsConexion conexion;
    private ArrayList<dbPendientes> datos;

    public cnPendientes(Context contexto) {
        conexion = new clsConexion(contexto);
        datos = new ArrayList<>();
    }

    public void cerrar() {
        conexion.cerrarBase();
    }

    /**
     * Clears the list and loads one record per result row, reading id from every row.
     */
    public void abrirDatos(String cndSql) {
        datos.clear();
        conexion.consultar(cndSql);
        for (int i = 0; i < conexion.cursor.getCount(); i++) {
            dbPendientes registro = new dbPendientes();
            registro.setId(conexion.valorInt("id"));
            // Other fields are read only when the query text contains an asterisk, as in select *
            // from pendientes. With select id from pendientes, each record gets just its id.
            if (cndSql.indexOf("*") > -1) {
                registro.setNuevo(conexion.valorInt("nuevo"));
                registro.setFechaProgramacion(conexion.valorInt("fechaProgramacion"));
                registro.setIndiceEntidadPendiente(conexion.valorInt("indiceEntidadPendiente"));
                registro.setTipoEntidadPendiente(conexion.valorInt("tipoEntidadPendiente"));
                registro.setTipoDocumentoModelo(conexion.valorInt("tipoDocumentoModelo"));
                registro.setTipoObjetoAplicado(conexion.valorInt("tipoObjetoAplicado"));
                registro.setEtiqueta(conexion.valorStr("etiqueta"));
                registro.setEmpresa(conexion.valorInt("empresa"));
                registro.setIndiceCliente(conexion.valorInt("indiceCliente"));
                registro.setCadenaCliente(conexion.valorStr("cadenaCliente"));
                registro.setCadenaDocumento(conexion.valorStr("cadenaDocumento"));
                registro.setCadenaActividad(conexion.valorStr("cadenaActividad"));
                registro.setNombreEmpresa(conexion.valorStr("nombreEmpresa"));
                registro.setOrdenPrioridad(conexion.valorInt("ordenPrioridad"));

            }
            datos.add(registro);
            conexion.cursor.moveToNext();
        }
        conexion.cerrarConsulta();
    }

    public void guardarDatos() {
        for (int i = 0; i < datos.size(); i++) {
            dbPendientes registroActual = datos.get(i);
            ContentValues cVal = new ContentValues();
            // A non-zero id goes into the values, so when guardar falls back to insert, the row is
            // written with this id and not one chosen by the table. Id 0 lets the table choose.
            if (registroActual.getId() != 0) cVal.put("id", registroActual.getId());
            cVal.put("nuevo", registroActual.getNuevo());
            cVal.put("fechaProgramacion", registroActual.getFechaProgramacion());
            cVal.put("indiceEntidadPendiente", registroActual.getIndiceEntidadPendiente());
            // The three type fields are objects, and their getTipoObjeto int is what gets stored.
            cVal.put("tipoEntidadPendiente", registroActual.getTipoEntidadPendiente().getTipoObjeto());
            cVal.put("tipoDocumentoModelo", registroActual.getTipoDocumentoModelo().getTipoObjeto());
            cVal.put("tipoObjetoAplicado", registroActual.getTipoObjetoAplicado().getTipoObjeto());
            cVal.put("etiqueta", registroActual.getEtiqueta());
            cVal.put("empresa", registroActual.getEmpresa());
            cVal.put("indiceCliente", registroActual.getIndiceCliente());
            cVal.put("cadenaCliente", registroActual.getCadenaCliente());
            cVal.put("cadenaDocumento", registroActual.getCadenaDocumento());
            cVal.put("cadenaActividad", registroActual.getCadenaActividad());
            cVal.put("nombreEmpresa", registroActual.getNombreEmpresa());
            cVal.put("ordenPrioridad", registroActual.getOrdenPrioridad());

            // guardar returns the same id after an update or after an insert under the given id.
            // It returns the table's new id only when the id was 0.
            int nuevoID = conexion.guardar(datos.get(i).getId(), "pendientes", cVal);
            datos.get(i).setId(nuevoID);
        }
    }

    public ArrayList<dbPendientes> getDatos() {
        return datos;
    }

    public dbPendientes seleccionarRegistro(int idBuscado) {
        for (int i = 0; i < datos.size(); i++) {
            if (datos.get(i).getId() == idBuscado) {
                return datos.get(i);
            }
        }
        return null;
    }

    public void agregarRegistro(dbPendientes nuevoregistro) {
        datos.add(nuevoregistro);
    }

    /**
     * Removes the pendiente first, then every documentonuevo and imagenes row whose
     * indicePendiente is this id. The in-memory list keeps its record.
     */
    public void eliminarRegistro(int idBuscado) {
        String sql = "delete from pendientes where id = " + idBuscado;
        conexion.ejecutar(sql);
        sql = "delete from documentonuevo where indicePendiente = " + idBuscado;
        conexion.ejecutar(sql);
        sql = "delete from imagenes where indicePendiente = " + idBuscado;
        conexion.ejecutar(sql);
    }

    public ArrayList<HashMap<String, String>> getListado(String condicion) {
        // The condition goes between the table name and the order by, so it may be empty or a
        // where clause. Rows come highest ordenPrioridad first, then by fechaProgramacion
        // ascending.
        abrirDatos("select * from pendientes " + condicion + " order by ordenPrioridad desc, fechaProgramacion");
        ArrayList<HashMap<String, String>> listado = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < datos.size(); i++) {
            HashMap<String, String> fila = new HashMap<String, String>();
            fila.put("id", Integer.toString(datos.get(i).getId()));
            fila.put("etiqueta", datos.get(i).getEtiqueta());
            fila.put("nuevo", Integer.toString(datos.get(i).getNuevo()));
            //EL ICONO SE BUSCA CON EL TIPO DE OBJETO RELLENADO A TRES DIGITOS
            String sImagenDocumento = "000" + Integer.toString(datos.get(i).getTipoObjetoAplicado().getTipoObjeto());
            // For type 7, "0007" keeps its last three characters and the name becomes
            // tipoobjeto48_k007. For 1234 it becomes tipoobjeto48_k234. The name is passed with
            // R.drawable.class to clsFunciones.getId, and the int it returns is stored as text.
            fila.put("imagen", Integer.toString(clsFunciones.getId("tipoobjeto48_k" + sImagenDocumento.substring(sImagenDocumento.length() - 3), R.drawable.class)));
            listado.add(fila);
        }
        return listado;
    }

    /**
     * The condition is appended after the table name, for example "where nuevo = 1", or "" to
     * count every row.
     */
    public int totalRegistros(String condicion) {
        return conexion.totalRegistros("pendientes", condicion);
    }
}
