/*
 * Two enums that pair names with fixed integer codes, as used in stored data such as the
 * pendientes type columns. Each constant keeps its code in a final field. getValue turns a code
 * back into a constant by a linear scan, and any code that is not listed falls back to Ninguno.
 * Because of that fallback, an unknown code and 0 cannot be told apart. The codes are not
 * contiguous, so a code cannot be derived from a constant's ordinal.
 */
package mx.com.ralnonia.clavemovil10.Clases;

public class clsEstructuras
{
    /**
     * Activity kinds. Codes 7 and 10 have no constant, so getValue(7) and getValue(10) return
     * Ninguno.
     */
    public enum acTipoActividad{
        Ninguno(0),
        Seguimiento(1),
        MensajeCorreoAutomatico(2),
        Aviso(3),
        Autorizacion(4),
        Mensaje(5),
        Notas(6),
        /**
         * The code jumps from 6 to 8 here, so 7 is unassigned.
         */
        AdquirirDocumentos(8),
        ConclusionSeguimiento(9),
        /**
         * The code jumps from 9 to 11 here, so 10 is unassigned.
         */
        ConclusionOrdenTrabajo(11),
        ActividadEnlace(12),
        ConclusionTicketAtencion(13),
        VentaOrigen(14),
        VentaProceso(15),
        VentaConclusionPositiva(16),
        VentaConclusionNegativa(17),
        AutorizarPrecio(18),
        CancelacionDocumento(19),
        TipVenta(20),
        MensajeCorreoManual(21),
        ImpresionDocumento(22),
        EnvioCFD(23),
        PosponerActividad(24),
        Visita(25),
        Reprogramacion(26),
        DespachadoOrdenEmbarque(27),
        DespachadoOrdenTrabajo(28),
        DespachadoTicketAtencion(29),
        ConclusionOrdenTrabajoCrearOrden(30),
        ConclusionOrdenTrabajoCrearTicket(31),
        ConclusionTicketAtencionCrearTicket(32),
        DocumentoAbono(33),
        PendienteSurtir(34),
        OrdenCompra(35),
        Compra(36),
        AlertaProductividad(37),
        ConclusionAlerta(38),
        EnvioNotificacion(39),
        InicioLaborVenta(40),
        ConclusionLaborVenta(41),
        Documentacion(42),
        CambioRepresentante(43);
        /**
         * This explicit code, not ordinal(), is the value to store; for example AdquirirDocumentos
         * has ordinal 7 but code 8.
         */
        private final int tipoActividad;
        acTipoActividad(int _value){
            this.tipoActividad = _value;
        }
        public int getTipoActividad(){
            return this.tipoActividad;
        }
        /**
         * This is also true for a constant that came from getValue with an unknown code, since
         * that fallback is Ninguno.
         */
        public boolean IsEmpty(){
            return this.equals(Ninguno);
        }
        public boolean Compare(int compareValue)
        {
            if (tipoActividad == compareValue)
                return true;
            else
                return false;
        }
        /**
         * Walks the constants in declaration order and returns the first whose code equals value,
         * for example 22 gives ImpresionDocumento and 99 gives Ninguno.
         */
        public static acTipoActividad getValue(int value)
        {
            for(int index =0; index < values().length;index++)
            {
                if (values()[index].Compare(value))
                {
                    return values()[index];
                }
            }
            return Ninguno;
        }
    }
    /**
     * Object and document kinds. Several names also exist in acTipoActividad with different codes,
     * for example Seguimiento is 8 here but 1 there, so codes from the two enums must not be
     * mixed.
     */
    public enum dcTipoObjeto
    {
        Ninguno(0),
        Personal(1),
        Cliente(2),
        Proveedor(3),
        Almacen(4),
        Producto(5),
        Servicio(6),
        Paquete(7),
        Seguimiento(8),
        Actividad(9),
        /**
         * The code skips from 9 to 11, so 10 maps to Ninguno.
         */
        PasoFlujoTrabajo(11),
        Usuario(12),
        GrupoTrabajo(13),
        Autorizacion(14),
        Empresa(15),
        FlujoTrabajo(16),
        CuentaCorreo(17),
        Aviso(18),
        ReferenciaCliente(19),
        CorreoElectronico(20),
        FormaPago(21),
        ModuloDocumento(22),
        Contacto(23),
        ModuloTicket(24),
        RepresentanteVentas(25),
        RepresentanteServicio(26),
        RepresentanteCobranza(27),
        RepresentanteEmbarques(28),
        AdquirirDocumento(29),
        LaborVenta(30),
        RotacionCliente(31),
        FlujoVentaGeneral1(32),
        FlujoArrendamiento1(33),
        FlujoPoliza1(34),
        FlujoPartes1(35),
        FlujoEventual1(36),
        PresupuestoPlantilla(37),
        Clasificacion(38),
        Imp_ConceptoCargoCliente(39),
        Imp_ConceptoAbonoCliente(40),
        Imp_ConceptoCargoProveedor(41),
        Imp_ConceptoAbonoProveedor(42),
        Imp_ConceptoEntradas(43),
        Imp_ConceptoSalidas(44),
        TipoUnidad(45),
        TipoFactorUnidad(46),
        Moneda(47),
        /**
         * Codes 48, 50 and 51 are unassigned around here, so getValue returns Ninguno for them.
         */
        PartidaDocumento(49),
        FolioFiscal(52),
        DireccionCliente(53),
        ProductoServicioCliente(54),
        LineaProducto(55),
        CategoriaModelo(56),
        Contador(57),
        TipoCobertura(58),
        TipoOrdenServicio(59),
        ServicioNumeroSerie(60),
        EventoTicketServicio(61),
        CondicionContrato(62),
        BaseDatos(63),
        FlujoVentaGeneral2(64),
        ListaPrecios(65),
        Agenda(66),
        Cobranza(67),
        DescuentoPrecio(68),
        ZonaEstado(69),
        ZonaCiudad(70),
        ZonaColonia(71),
        EventoPedidoServicio(72),
        EventoVencimientoServicio(73),
        RevisionParametro(74),
        TipoCambio(75),
        ConfigurarActividad(76),
        TipVenta(77),
        RevisionPasoAviso(78),
        ImpresionDocumento(79),
        Impresora(80),
        TipoClasificacion(81),
        DetalleSeriePartida(82),
        LaborVentaAsistente(83),
        SerieLotePedimento(84),
        AlmacenPartes(85),
        Notas(86),
        MovimientoInventario(87),
        Imp_SerieLotePedimentoMovimientoInventario(88),
        Imp_SerieLotePedimentoVenta(89),
        Imp_SerieLotePedimentoCompra(90),
        Imp_CargoAbonoCliente(91),
        Imp_CargoAbonoProveedor(92),
        Mensaje(93),
        FormatoImpresion(94),
        Descuento(95),
        PlantillaCorreo(96),
        EliminacionDatos(97),
        ModuloEtiquetado(98),
        ObservacionesOrdenCompra(99),
        BuzonCorreo(100),
        Buscar(101),
        CreditoClienteProveedor(102),
        AlmacenFisico(103),
        AutorizarPrecio(104),
        ImpresionDocumentoCreado(105),
        ProductoS(106),
        ServicioS(107),
        EventoServicio(108),
        PedidoTicketExcedente(109),
        PendienteSurtir(110),
        AlertaProductividad(111),
        AlertaActualizacion1(112),
        AlertaActualizacion2(113),
        AlertaActualizacion3(114),
        MensajeCorreoAutomatico(115),
        GrupoCompatible(116),
        EnvioNotificacion(117),
        ExistenciaMinima(118),
        ObjetoSincronizado(119),
        FlujoVentaGeneral3(120),
        FlujoArrendamiento2(121),
        FlujoPoliza2(122),
        FlujoPartes2(123),
        FlujoEventual2(124),
        FlujoVentaGeneral4(125),
        ReglaFlujoTrabajo(126),
        ImpuestoRetencion(127),
        dCertificadoFiscal(128),
        ProveedorCFDi(129),
        SerieDocumento(130),
        HorarioHabil(131),
        ModuloCliente(132),
        ModuloProveedor(133),
        ModuloInventario(134),
        ModuloPersonal(135),
        ModuloServicio(136),
        ModuloContrato(137),
        ReferenciaCreditoClienteProveedor(138),
        // Documentos Venta
        Cotizacion(201),
        Pedido(202),
        Remision(203),
        Factura(204),
        DevolucionCliente(205),
        NotaCreditoCliente(206),
        NotaCargoCliente(207),
        DocumentoCargoCliente(208),
        DocumentoAbonoCliente(209),
        OrdenEmbarque(210),
        PresupuestoDocumento(211),
        Contrato(212),
        CartaPresentacion(213),
        Entrega(214),
        UtilidadCambiariaCliente(215),
        PerdidaCambiariaCliente(216),
        ConclusionVentas(217),
        ComprobanteFiscalPago(218),
        DevolucionProductoIncluido(219),
        // Documentos Compras
        OrdenCompra(301),
        ConsignacionProveedor(302),
        Compra(303),
        DevolucionProveedor(304),
        NotaCreditoProveedor(305),
        DocumentoCargoProveedor(306),
        DocumentoAbonoProveedor(307),
        NotaCargoProveedor(308),
        UtilidadCambiariaProveedor(309),
        PerdidaCambiariaProveedor(310),

        // Documentos Inventario
        Entrada(401),
        Salida(402),
        TraspasoAlmacen(403),
        EntradaInterno(404),
        SalidaInterno(405),

        // Documentos Nómina
        ReciboNomina(501),
        EmisionReciboNomina(502),

        // Documentos Servicios
        TicketAtencion(601),
        OrdenTrabajo(602),
        ConclusionOrdenTrabajo(603),
        ConclusionTicketAtencion(604),

        //Sesiones
        InicioSesion(1001),
        CierreSesion(1002);

        /**
         * This explicit code is what getTipoObjeto returns and what dbPendientes stores, not
         * ordinal().
         */
        private final int tipoObjeto;
        dcTipoObjeto(int _value){
            this.tipoObjeto = _value;
        }
        public int getTipoObjeto(){
            return this.tipoObjeto;
        }
        /**
         * This is also true after getValue has mapped an unknown code to Ninguno.
         */
        public boolean IsEmpty(){
            return this.equals(Ninguno);
        }
        public boolean Compare(int compareValue)
        {
            if (tipoObjeto == compareValue)
                return true;
            else
                return false;
        }
        /**
         * Does the same linear first-match scan as acTipoActividad.getValue. For example, 204
         * gives Factura and 48 gives Ninguno.
         */
        public  static dcTipoObjeto getValue(int value)
        {
            for(int index =0; index < values().length;index++)
            {
                if (values()[index].Compare(value))
                {
                    return values()[index];
                }
            }
            return Ninguno;
        }
    }

}
