package mx.com.ralnonia.clavemovil10.BaseDatos.Estructura;

/**
 * Row holder for the imagenes table. The image is kept as the raw bytes of the blob column.
 */
public class dbImagenes
{
    private int id = 0;
    public int getId() { return id; }
    public void setId(int value) { this.id = value; }

    private int indicePendiente = 0;
    public int getIndicePendiente() { return indicePendiente; }
    public void setIndicePendiente(int value) { this.indicePendiente = value; }

    private byte[] imagen = new byte[0];
    public byte[] getImagen() { return imagen; }
    public void setImagen(byte[] value) { this.imagen = value; }

}
