/*
 * Holds one client as read from JSON for the client screens; every field has only a getter, so
 * values arrive when the object is built from JSON and are only read afterwards.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

/**
 * Client data read by clsJson.leerCliente. Every String starts as "" so the screens can call
 * length() on fields the JSON omits; coordinates of 0,0 mean no known location.
 */
public class rCliente {
    private String razonSocial = "";
    public String getRazonSocial(){ return this.razonSocial; }

    private String nombreComercial = "";
    public String getNombreComercial(){ return this.nombreComercial; }

    private String telefono1 = "";
    public String getTelefono1(){ return this.telefono1; }

    private String telefonoPrincipal = "";
    public String getTelefonoPrincipal(){ return this.telefonoPrincipal; }

    /**
     * The client screen joins calle, exterior and interior into one line, with Ext. and Int.
     * before the numbers, for example a street followed by Ext.120 Int.3.
     */
    private String calle = "";
    public String getCalle(){ return this.calle; }

    private String exterior = "";
    public String getExterior(){ return this.exterior; }

    private String interior = "";
    public String getInterior(){ return this.interior; }

    private String colonia = "";
    public String getColonia(){ return this.colonia; }

    private String municipio = "";
    public String getMunicipio(){ return this.municipio; }

    private String estado = "";
    public String getEstado(){ return this.estado; }

    private String codigoPostal = "";
    public String getCodigoPostal(){ return this.codigoPostal; }

    private String referencia = "";
    public String getReferencia(){ return this.referencia; }

    private String observaciones = "";
    public String getObservaciones(){ return this.observaciones; }

    private String nombreSucursal = "";
    public String getNombreSucursal(){ return this.nombreSucursal; }

    /**
     * In the client screen's map search, a client with a known pair is sent as
     * q=21.1221,-101.6827, with the comma encoded as %2C. A client shown without one is searched
     * by its address text instead.
     */
    private double latitud = 0;
    public double getLatitud(){ return this.latitud; }

    private double longitud = 0;
    public double getLongitud(){ return this.longitud; }
}
