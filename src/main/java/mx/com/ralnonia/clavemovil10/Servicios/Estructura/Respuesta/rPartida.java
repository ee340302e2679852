package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

import java.util.ArrayList;

/**
 * One line item of rOrdenEmbarque. Strings start as "" and the serial/lot list as an empty list,
 * so fields the JSON omits are never null.
 */
public class rPartida {
    private String codigoProducto = "";
    public String getCodigoProducto(){ return this.codigoProducto; }

    private String descripcion = "";
    public String getDescripcion(){ return this.descripcion; }

    private double cantidad = 0;
    public double getCantidad(){ return this.cantidad; }

    private String unidad = "";
    public String getUnidad(){ return this.unidad; }

    private double total = 0;
    public double getTotal(){ return this.total; }

    private String observaciones = "";
    public String getObservaciones(){ return this.observaciones; }

    private ArrayList<rSerieLotePedimento> seriesLotesPedimentos = new ArrayList<>();
    public ArrayList<rSerieLotePedimento> getSeriesLotesPedimentos(){ return this.seriesLotesPedimentos; }
}
