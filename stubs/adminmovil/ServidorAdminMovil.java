/*
 * Stand-in for the AdminMovil back office server (not the real product): a small HTTPS server
 * that answers the app's commands from the plain JSON data file stubs/datos.json, and changes
 * that data as the server would. It serves the activation address and the company's service URL
 * alike, on 127.0.0.1:443, with the key in the keystore that the build makes for the tests.
 * Activation is the product's licence check and is always refused here.
 */
package adminmovil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorAdminMovil {
    private final Gson gson = new Gson();
    private final String archivoDatos;
    private JsonObject datos;
    private HttpsServer servidor;

    /** Enrolled devices: "codigoEquipo|identificador" to the user's index. The shipped data knows none. */
    private final Map<String, Integer> dispositivos = new HashMap<>();
    /** What the server recorded: conclusions, deliveries and workday marks, in arrival order. */
    private final List<JsonObject> registros = new ArrayList<>();

    public ServidorAdminMovil(String archivoDatos) throws Exception {
        this.archivoDatos = archivoDatos;
        reiniciarDatos();
    }

    public synchronized void reiniciarDatos() throws Exception {
        datos = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(archivoDatos)), StandardCharsets.UTF_8)).getAsJsonObject();
        dispositivos.clear();
        registros.clear();
    }

    public Map<String, Integer> getDispositivos() { return dispositivos; }
    public List<JsonObject> getRegistros() { return registros; }
    public JsonObject getDatos() { return datos; }

    public void iniciar() throws Exception {
        char[] clave = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore almacen = KeyStore.getInstance("PKCS12");
        try (InputStream entrada = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            almacen.load(entrada, clave);
        }
        KeyManagerFactory llaves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        llaves.init(almacen, clave);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(llaves.getKeyManagers(), null, null);

        servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        servidor.setHttpsConfigurator(new HttpsConfigurator(tls));
        servidor.createContext("/", this::atender);
        servidor.start();
    }

    public void detener() {
        if (servidor != null) servidor.stop(0);
    }

    private void atender(HttpExchange intercambio) throws java.io.IOException {
        JsonObject respuesta;
        try (InputStream entrada = intercambio.getRequestBody()) {
            String cuerpo = new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
            if (!intercambio.getRequestURI().getPath().endsWith("/Servicios/Comandos.ashx")) {
                intercambio.sendResponseHeaders(404, -1);
                return;
            }
            synchronized (this) {
                respuesta = ejecutar(JsonParser.parseString(cuerpo).getAsJsonObject());
            }
        } catch (Exception error) {
            respuesta = respuesta("ERROR");
            respuesta.addProperty("cadenaInformacion", "Solicitud inválida: " + error.getMessage());
        }
        byte[] salida = gson.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(200, salida.length);
        try (OutputStream cuerpo = intercambio.getResponseBody()) {
            cuerpo.write(salida);
        }
    }

    private static JsonObject respuesta(String codigo) {
        JsonObject r = new JsonObject();
        r.addProperty("respuesta", codigo);
        return r;
    }

    private static JsonObject correcto(String informacion) {
        JsonObject r = respuesta("CORRECTO");
        r.addProperty("cadenaInformacion", informacion);
        return r;
    }

    private static JsonObject error(String codigo, String informacion) {
        JsonObject r = respuesta(codigo);
        r.addProperty("cadenaInformacion", informacion);
        return r;
    }

    private static String texto(JsonObject objeto, String campo) {
        return objeto.has(campo) && !objeto.get(campo).isJsonNull() ? objeto.get(campo).getAsString() : "";
    }

    private static int entero(JsonObject objeto, String campo) {
        return objeto.has(campo) && !objeto.get(campo).isJsonNull() ? objeto.get(campo).getAsInt() : 0;
    }

    JsonObject ejecutar(JsonObject solicitud) {
        String comando = texto(solicitud, "comando");
        // Activation: the licence check, which this stand-in never passes.
        if (comando.equals("OBTENERURLSERVICIO") || comando.equals("INSCRIBIRDISPOSITIVOUSUARIO"))
            return error("NOEXISTE", "");

        Integer usuario = dispositivos.get(texto(solicitud, "codigoEquipo") + "|" + texto(solicitud, "identificador"));
        if (usuario == null)
            return error("NOCOINCIDE", "");

        JsonObject datosSolicitud = solicitud.has("datos") && !solicitud.get("datos").isJsonNull()
                ? JsonParser.parseString(solicitud.get("datos").getAsString()).getAsJsonObject() : new JsonObject();
        int indicePendiente = entero(solicitud, "indicePendiente");

        switch (comando) {
            case "OBTENERPENDIENTES":
                return obtenerPendientes(usuario, datosSolicitud);
            case "OBTENERUSUARIOS":
                return listado(datos.getAsJsonArray("usuarios"));
            case "OBTENERCONTACTOCLIENTE": {
                JsonObject pendiente = pendienteAbierto(usuario, indicePendiente);
                if (pendiente == null) return eliminado(indicePendiente);
                return listado(cliente(entero(pendiente, "indiceCliente")).getAsJsonArray("contactos"));
            }
            case "OBTENERREPRESENTANTEEMBARQUES":
            case "OBTENERCONCEPTOENTREGA":
            case "OBTENERPROVEEDORENTREGA":
            case "OBTENERCONCLUSIONTICKET":
            case "OBTENERCONCLUSIONORDEN":
            case "OBTENERTIPOORDEN":
            case "OBTENERREPRESENTANTESERVICIO":
            case "OBTENERPRODUCTOSMODELO":
                return listado(datos.getAsJsonObject("listas").getAsJsonArray(comando));
            case "AGREGARBITACORA": {
                JsonObject marca = datosSolicitud.deepCopy();
                marca.addProperty("comando", comando);
                marca.addProperty("indiceUsuario", usuario);
                marca.addProperty("hora", entero(solicitud, "horaDispositivo"));
                registros.add(marca);
                return correcto("");
            }
        }

        // The rest act on one of the user's open items.
        JsonObject pendiente = pendienteAbierto(usuario, indicePendiente);
        if (pendiente == null)
            return eliminado(indicePendiente);

        switch (comando) {
            case "OBTENERACTIVIDAD": {
                JsonObject r = correcto("");
                r.addProperty("indicePendiente", indicePendiente);
                r.addProperty("cadenaActividad", gson.toJson(pendiente.get("actividad")));
                r.addProperty("cadenaCliente", entero(pendiente, "indiceCliente") == 0 ? "" : gson.toJson(cliente(entero(pendiente, "indiceCliente"))));
                r.addProperty("cadenaDocumento", pendiente.has("documento") ? gson.toJson(pendiente.get("documento")) : "");
                return r;
            }
            case "AVISOREVISADO":
            case "MENSAJEREVISADO":
                pendiente.addProperty("abierto", false);
                return correcto("");
            case "RESPONDERMENSAJE":
                return responderMensaje(usuario, pendiente, datosSolicitud);
            case "CONCLUIRTICKET":
                if (!existeEnLista("OBTENERCONCLUSIONTICKET", entero(datosSolicitud, "indiceConclusionTicket")))
                    return error("ERROR", "La conclusión no existe");
                return registrarYCerrar(comando, pendiente, datosSolicitud);
            case "CONCLUIRORDEN": {
                String incongruente = contadorIncongruente(pendiente, datosSolicitud);
                if (incongruente != null)
                    return error("CONTADORINCONGRUENTE", incongruente);
                return registrarYCerrar(comando, pendiente, datosSolicitud);
            }
            case "GUARDARENTREGA":
                return registrarYCerrar(comando, pendiente, datosSolicitud);
        }
        return error("ERROR", "Comando desconocido: " + comando);
    }

    private JsonObject eliminado(int indicePendiente) {
        JsonObject r = error("ELEMENTOELIMINADO", "El elemento ya no existe");
        r.addProperty("indicePendiente", indicePendiente);
        return r;
    }

    private JsonObject pendienteAbierto(int usuario, int indice) {
        for (JsonElement elemento : datos.getAsJsonArray("pendientes")) {
            JsonObject pendiente = elemento.getAsJsonObject();
            if (entero(pendiente, "indice") == indice)
                return pendiente.get("abierto").getAsBoolean() && entero(pendiente, "indiceUsuario") == usuario ? pendiente : null;
        }
        return null;
    }

    private JsonObject cliente(int indice) {
        for (JsonElement elemento : datos.getAsJsonArray("clientes"))
            if (entero(elemento.getAsJsonObject(), "indice") == indice) return elemento.getAsJsonObject();
        return new JsonObject();
    }

    private String nombreUsuario(int indice) {
        for (JsonElement elemento : datos.getAsJsonArray("usuarios"))
            if (entero(elemento.getAsJsonObject(), "indice") == indice) return texto(elemento.getAsJsonObject(), "nombre");
        return null;
    }

    private JsonObject obtenerPendientes(int usuario, JsonObject solicitud) {
        JsonArray pendientes = new JsonArray();
        List<Integer> abiertos = new ArrayList<>();
        String[] campos = {"indice", "indiceEntidadPendiente", "tipoEntidadPendiente", "tipoDocumentoModelo",
                "tipoObjetoAplicado", "etiqueta", "empresa", "indiceCliente", "fechaProgramacion", "nombreEmpresa", "ordenPrioridad"};
        for (JsonElement elemento : datos.getAsJsonArray("pendientes")) {
            JsonObject pendiente = elemento.getAsJsonObject();
            if (!pendiente.get("abierto").getAsBoolean() || entero(pendiente, "indiceUsuario") != usuario) continue;
            JsonObject resumen = new JsonObject();
            for (String campo : campos)
                if (pendiente.has(campo)) resumen.add(campo, pendiente.get(campo));
            pendientes.add(resumen);
            abiertos.add(entero(pendiente, "indice"));
        }
        // Items the phone holds that are no longer open for this user are to be deleted there.
        JsonArray eliminar = new JsonArray();
        if (solicitud.has("existente"))
            for (JsonElement id : solicitud.getAsJsonArray("existente"))
                if (!abiertos.contains(id.getAsInt())) eliminar.add(id.getAsInt());
        JsonObject resultado = new JsonObject();
        resultado.add("pendientes", pendientes);
        resultado.add("eliminar", eliminar);
        return correcto(gson.toJson(resultado));
    }

    private JsonObject listado(JsonArray elementos) {
        JsonArray listado = new JsonArray();
        if (elementos != null)
            for (JsonElement elemento : elementos) {
                JsonObject origen = elemento.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("indiceElemento", origen.has("indiceElemento") ? entero(origen, "indiceElemento") : entero(origen, "indice"));
                item.addProperty("nombreElemento", origen.has("nombreElemento") ? texto(origen, "nombreElemento") : texto(origen, "nombre"));
                item.addProperty("condicion", entero(origen, "condicion"));
                listado.add(item);
            }
        JsonObject resultado = new JsonObject();
        resultado.add("listado", listado);
        return correcto(gson.toJson(resultado));
    }

    private boolean existeEnLista(String lista, int indice) {
        for (JsonElement elemento : datos.getAsJsonObject("listas").getAsJsonArray(lista))
            if (entero(elemento.getAsJsonObject(), "indiceElemento") == indice) return true;
        return false;
    }

    private JsonObject responderMensaje(int usuario, JsonObject original, JsonObject mensaje) {
        int destinatario = entero(mensaje, "indiceUsuarioAtender");
        if (nombreUsuario(destinatario) == null)
            return error("ERROR", "El usuario no existe");
        int nuevoIndice = 0;
        for (JsonElement elemento : datos.getAsJsonArray("pendientes"))
            nuevoIndice = Math.max(nuevoIndice, entero(elemento.getAsJsonObject(), "indice"));
        nuevoIndice++;

        JsonObject actividad = new JsonObject();
        actividad.addProperty("usuarioAtiende", nombreUsuario(usuario));
        actividad.addProperty("usuarioProgramado", nombreUsuario(destinatario));
        actividad.addProperty("fechaProgramado", entero(mensaje, "fechaProgamacion"));
        actividad.addProperty("observaciones", texto(mensaje, "observaciones"));

        JsonObject nuevo = new JsonObject();
        nuevo.addProperty("indice", nuevoIndice);
        nuevo.addProperty("indiceUsuario", destinatario);
        nuevo.addProperty("abierto", true);
        nuevo.addProperty("indiceEntidadPendiente", nuevoIndice);
        nuevo.addProperty("tipoEntidadPendiente", 93);
        nuevo.addProperty("tipoDocumentoModelo", 0);
        nuevo.addProperty("tipoObjetoAplicado", 93);
        nuevo.addProperty("etiqueta", "Mensaje de " + nombreUsuario(usuario));
        nuevo.add("empresa", original.get("empresa"));
        nuevo.add("nombreEmpresa", original.get("nombreEmpresa"));
        nuevo.add("indiceCliente", original.get("indiceCliente"));
        nuevo.addProperty("fechaProgramacion", entero(mensaje, "fechaProgamacion"));
        nuevo.addProperty("ordenPrioridad", 0);
        nuevo.add("actividad", actividad);
        datos.getAsJsonArray("pendientes").add(nuevo);
        return correcto("");
    }

    /** A counter marked for validation may not be below the last one recorded for the serial number. */
    private String contadorIncongruente(JsonObject pendiente, JsonObject conclusion) {
        JsonObject documento = pendiente.getAsJsonObject("documento");
        if (!documento.has("numeroSerie") || !conclusion.has("contadores")) return null;
        JsonArray ultimos = documento.getAsJsonObject("numeroSerie").getAsJsonArray("contadoresUltimo");
        for (JsonElement elemento : conclusion.getAsJsonArray("contadores")) {
            JsonObject contador = elemento.getAsJsonObject();
            if (entero(contador, "validarContador") != 1 || ultimos == null) continue;
            for (JsonElement u : ultimos) {
                JsonObject ultimo = u.getAsJsonObject();
                if (entero(ultimo, "indiceTipoContador") == entero(contador, "indiceTipoContador")
                        && entero(contador, "contador") < entero(ultimo, "contador"))
                    return "El contador " + texto(contador, "nombreContador") + " es menor al último registrado ("
                            + entero(ultimo, "contador") + ")";
            }
        }
        return null;
    }

    private JsonObject registrarYCerrar(String comando, JsonObject pendiente, JsonObject datosSolicitud) {
        JsonObject registro = datosSolicitud.deepCopy();
        registro.addProperty("comando", comando);
        registro.addProperty("indicePendiente", entero(pendiente, "indice"));
        registros.add(registro);
        pendiente.addProperty("abierto", false);
        return correcto("");
    }
}
