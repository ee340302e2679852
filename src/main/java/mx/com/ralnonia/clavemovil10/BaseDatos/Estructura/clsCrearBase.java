/*
 * Creates and migrates the app's SQLite database "Datos.db" at schema version 2. Android calls
 * onCreate once on a fresh database, and it builds the pendientes, documentonuevo and imagenes
 * tables in full. Android calls onUpgrade when an older stored version is opened, and here that
 * adds the ordenPrioridad column to pendientes.
 */
package mx.com.ralnonia.clavemovil10.BaseDatos.Estructura;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class clsCrearBase extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "Datos.db";
    /**
     * onUpgrade checks this value and runs actualizar1 only when it equals 2.
     */
    public static final int DATABASE_VERSION = 2;


    public clsCrearBase(Context context, SQLiteDatabase.CursorFactory factory)
    {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        crearPendientes(database);
        crearOrdenNuevo(database);
        crearImagenes(database);
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        if (oldVersion != newVersion)
        {
            if (newVersion == 2){
                actualizar1(database);
            }
        }
    }

    private void crearPendientes(SQLiteDatabase database)
    {
        // On a fresh install this table already includes ordenPrioridad, so actualizar1 is only
        // needed for databases created at version 1.
        database.execSQL("create table pendientes (" +
                "id integer primary key, " +
                "nuevo integer, " +
                "fechaProgramacion integer, " +
                "indiceEntidadPendiente integer, " +
                "tipoEntidadPendiente integer, " +
                "tipoDocumentoModelo integer, " +
                "tipoObjetoAplicado integer, " +
                "etiqueta text, " +
                "empresa integer, " +
                "nombreEmpresa text, " +
                "indiceCliente integer, " +
                "cadenaActividad text, " +
                "cadenaCliente text, " +
                "cadenaDocumento text, " +
                "ordenPrioridad int" +
                ")");
    }
    private void crearOrdenNuevo(SQLiteDatabase database)
    {
        // indicePendiente links each row to a pendientes id, but no foreign key is declared, so
        // nothing in the database enforces that link.
        database.execSQL("create table documentonuevo (id integer primary key autoincrement, indicePendiente integer, cadenaDocumento text )");
    }
    private void crearImagenes(SQLiteDatabase database)
    {
        database.execSQL("create table imagenes (id integer primary key autoincrement, indicePendiente integer, imagen blob )");
    }
    private void actualizar1(SQLiteDatabase database)
    {
        // Any exception from either statement, such as a column that already exists, is swallowed;
        // if the alter fails, the update is skipped too.
        try
        {
            database.execSQL("alter table pendientes add ordenPrioridad int");
            // Existing rows would otherwise hold null in the new column; this gives them 0, the
            // same default that dbPendientes uses.
            database.execSQL("update pendientes set ordenPrioridad = 0");
        }
        catch (Exception erroractualizado){}
    }

}
