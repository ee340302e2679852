/*
 * Describes one serviced unit as the server returns it: identifying strings (service code, serial
 * number, model, reference, coverage type, observations), a list of accessories, and three
 * separate counter lists. The nested static classes give the element shapes: rAccesorio pairs a
 * name with its own serial number, rContador carries a named integer reading with two integer
 * codes, and rProducto groups a product index with text fields. Every type relies on a no-argument
 * constructor that fills defaults. The list getters hand out the stored ArrayList itself, so a
 * caller that adds or removes items changes this object.
 */
package mx.com.ralnonia.clavemovil10.Servicios.Estructura.Respuesta;

import java.util.ArrayList;

public class rNumeroSerie {
    private String codigoServicio;
    private String numeroSerie;
    private String modelo;
    private String referencia;
    private String observaciones;
    private String tipoCobertura;
    private ArrayList<rAccesorio> accesorios;
    /**
     * The three counter lists are distinct objects; the constructor never shares one ArrayList
     * between them, so adding to one leaves the others unchanged.
     */
    private ArrayList<rContador> contadoresAnterior;
    private ArrayList<rContador> contadoresRequerido;
    private ArrayList<rContador> contadoresUltimo;

    /**
     * Every string starts as "" and all four lists as empty ArrayLists, so a reply that omits a
     * key still leaves an iterable list. The setter calls read no other field, so their order has
     * no effect.
     */
    public rNumeroSerie() {
        codigoServicio = "";
        numeroSerie = "";
        modelo = "";
        referencia = "";
        observaciones = "";
        tipoCobertura = "";
        setContadoresUltimo(new ArrayList<rContador>());
        setContadoresAnterior(new ArrayList<rContador>());
        setAccesorios(new ArrayList<rAccesorio>());
        setContadoresRequerido(new ArrayList<rContador>());
    }

    public String getCodigoServicio() {
        return codigoServicio;
    }

    public void setCodigoServicio(String codigoServicio) {
        this.codigoServicio = codigoServicio;
    }

    public String getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(String numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public ArrayList<rContador> getContadoresUltimo() {
        return contadoresUltimo;
    }

    public void setContadoresUltimo(ArrayList<rContador> contadoresUltimo) {
        this.contadoresUltimo = contadoresUltimo;
    }

    public ArrayList<rAccesorio> getAccesorios() {
        return accesorios;
    }

    public void setAccesorios(ArrayList<rAccesorio> accesorios) {
        this.accesorios = accesorios;
    }

    public ArrayList<rContador> getContadoresAnterior() {
        return contadoresAnterior;
    }

    public void setContadoresAnterior(ArrayList<rContador> contadoresAnterior) {
        this.contadoresAnterior = contadoresAnterior;
    }

    public ArrayList<rContador> getContadoresRequerido() {
        return contadoresRequerido;
    }

    public void setContadoresRequerido(ArrayList<rContador> contadoresRequerido) {
        this.contadoresRequerido = contadoresRequerido;
    }

    public String getTipoCobertura() {
        return tipoCobertura;
    }

    public void setTipoCobertura(String tipoCobertura) {
        this.tipoCobertura = tipoCobertura;
    }


    /**
     * Static, so an rAccesorio can be created on its own through its no-argument constructor,
     * without an enclosing rNumeroSerie. The same holds for rContador and rProducto.
     */
    public static class rAccesorio {
        private String nombreAccesorio;
        private String numeroSerie;

        public rAccesorio() {
            nombreAccesorio = "";
            numeroSerie = "";
        }

        public String getNombreAccesorio() {
            return nombreAccesorio;
        }

        public void setNombreAccesorio(String nombreAccesorio) {
            this.nombreAccesorio = nombreAccesorio;
        }

        public String getNumeroSerie() {
            return numeroSerie;
        }

        public void setNumeroSerie(String numeroSerie) {
            this.numeroSerie = numeroSerie;
        }
    }

    /**
     * Element type of contadoresAnterior, contadoresRequerido and contadoresUltimo. Because
     * contador is an int, a reading above 2147483647 cannot be stored. nombreContador starts as ""
     * and the three ints as 0.
     */
    public static class rContador {
        private String nombreContador;
        private int contador;
        private int indiceTipoContador;
        private int validarContador;

        public rContador() {
            nombreContador = "";
            contador = 0;
            indiceTipoContador = 0;
            validarContador = 0;
        }

        public String getNombreContador() {
            return nombreContador;
        }

        public void setNombreContador(String nombreContador) {
            this.nombreContador = nombreContador;
        }

        public int getContador() {
            return contador;
        }

        public void setContador(int contador) {
            this.contador = contador;
        }

        public int getIndiceTipoContador() {
            return indiceTipoContador;
        }

        public void setIndiceTipoContador(int indiceTipoContador) {
            this.indiceTipoContador = indiceTipoContador;
        }

        public int getValidarContador() {
            return validarContador;
        }

        public void setValidarContador(int validarContador) {
            this.validarContador = validarContador;
        }
    }

    /**
     * volumen, dias and numeroParte are kept as text, not numbers, so any arithmetic on them
     * requires the caller to parse them first; only indiceProducto is numeric.
     */
    public static class rProducto {
        private int indiceProducto;
        private String volumen;
        private String dias;
        private String numeroParte;

        public rProducto() {
            indiceProducto = 0;
            volumen = "";
            dias = "";
            numeroParte = "";
        }

        public int getIndiceProducto() {
            return indiceProducto;
        }

        public void setIndiceProducto(int indiceProducto) {
            this.indiceProducto = indiceProducto;
        }

        public String getVolumen() {
            return volumen;
        }

        public void setVolumen(String volumen) {
            this.volumen = volumen;
        }

        public String getDias() {
            return dias;
        }

        public void setDias(String dias) {
            this.dias = dias;
        }

        public String getNumeroParte() {
            return numeroParte;
        }

        public void setNumeroParte(String numeroParte) {
            this.numeroParte = numeroParte;
        }
    }
}
