package mx.com.ralnonia.clavemovil10.BaseDatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import mx.com.ralnonia.clavemovil10.BaseDatos.Estructura.clsCrearBase;

//AL UTILIZAR ESTA CLASE SE PUEDE AGREGAR O ACTUALIZAR UN REGISTRO CON EL METODO guardar
public class clsConexion {
    private SQLiteDatabase baseDatos; //ACA SE DEFINE LA BASE DE DATOS
    private clsCrearBase controlador;
    public Cursor cursor;

    /**
     * Opens a writable database when built; the connection stays open until cerrarBase, so every
     * instance must be closed by its owner.
     */
    public clsConexion(Context contexto){
        controlador = new clsCrearBase(contexto,null);
        baseDatos = controlador.getWritableDatabase();
    }

    public void cerrarBase(){
        if(cursor!=null) cursor.close();
        baseDatos.close();
        baseDatos = null;
        controlador.close();
    }

    /**
     * Replaces the shared cursor and moves it to the first row, so valorInt, valorStr and
     * valorBlob read that row; with no rows there is no row to read.
     */
    public void consultar(String sql){
        cursor = baseDatos.rawQuery(sql,null);
        cursor.moveToFirst();
    }

    public void ejecutar(String sql){
        baseDatos.execSQL(sql);
    }

    public void borrarBase() {
        baseDatos.delete("pendientes",null,null);
    }

    public void cerrarConsulta() {
        cursor.close();
        cursor = null;
    }

    public int totalRegistros(String tabla,String condicion){
        // condicion is pasted after the table name, so it must be empty or start with where.
        // Example: imagenes and "where indicePendiente = 5" give "select count(*) as total, * from
        // imagenes where indicePendiente = 5;". The count is column 0.
        String sql = "select count(*) as total, * from "+tabla+" "+condicion+";";
        Cursor fila = baseDatos.rawQuery(sql,null);
        if (fila.getCount()>0) {
            fila.moveToFirst();
            int total = Integer.parseInt(fila.getString(0));
            fila.close();
            return total;
        } else {
            return 0;
        }

    }

    /**
     * The column must be in the select list of the last consultar.
     */
    public int valorInt(String campo)  {
        return cursor.getInt(cursor.getColumnIndex(campo));
    }

    public String valorStr(String campo)  {
        return cursor.getString(cursor.getColumnIndex(campo));
    }

    public byte[] valorBlob(String campo) {
        return cursor.getBlob(cursor.getColumnIndex(campo));
    }

    //ESTE METODO OBTIENE ÚNICAMENTE EL ÚLTIMO ID
    public int ultimoID(){
        // last_insert_rowid is kept per connection, so this must run on the same baseDatos right
        // after the insert. Returns -2 when no row comes back.
        Cursor fila = baseDatos.rawQuery("select last_insert_rowid();",null);
        if (fila.getCount()>0) {
            fila.moveToFirst();
            int id = Integer.parseInt(fila.getString(0));
            fila.close();
            return id;
        } else {
            fila.close();
            return -2;
        }
    }

    //CON id 0 INSERTA Y DEVUELVE EL NUEVO ID; SI NO, ACTUALIZA (O INSERTA SI NO EXISTE) Y DEVUELVE EL id DEL REGISTRO
    public int guardar(int id, String tabla, ContentValues datos){
        if (id==0) {
            baseDatos.insert(tabla,null,datos);
            return ultimoID();
        } else {
            // When no row has this id, the row is inserted instead and the id it got is returned.
            // A table only keeps the argument's id if datos carries "id" itself.
            if (baseDatos.update(tabla,datos,"id = "+id,null)==0) {
                baseDatos.insert(tabla,null,datos);
                return ultimoID();
            }
            return id;
        }
    }



}
