/*
 * Mutable holder that mirrors one documentonuevo row: its id, the pendientes id it belongs to, and
 * the document text, with defaults 0 and "".
 */
package mx.com.ralnonia.clavemovil10.BaseDatos.Estructura;

public class dbDocumentoNuevo
{
    private int id = 0;
    public int getId() { return id; }
    public void setId(int value) { this.id = value; }

    private int indicePendiente = 0;
    public int getIndicePendiente() { return indicePendiente; }
    public void setIndicePendiente(int value) { this.indicePendiente = value; }

    private String cadenaDocumento = "";
    public String getCadenaDocumento() { return cadenaDocumento; }
    public void setCadenaDocumento(String value) { this.cadenaDocumento = value; }

}
