package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Solicitud;

/**
 * Element type of sEntrega's imagenes list. The app never adds one, so the list is always sent
 * empty.
 */
public class sImagen {
}
