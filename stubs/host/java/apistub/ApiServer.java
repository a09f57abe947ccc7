/*
 * Stand-in for the company API (https://api.service.example/api/), which cannot be reached here.
 * A JDK HttpServer on 127.0.0.1 serving under /api/ the endpoints that the app's Retrofit
 * interfaces (server/Api*.java) call, from the seed data in apistub/seed.json. Every reply is
 * {"Success":bool,"Keys":"<JSON text>","Errors":"<text>"}, Keys holding JSON as text.
 *
 * - v1/usuario/login checks Username and Password; Keys is the user (UsuarioLogado), whose
 *   IDEncrypt is the "user-key" header that every other call must send. A missing or unknown key
 *   gets Success false with an Errors text.
 * - Catalogues, assets, photos and inventory answer only the rows of that user's company
 *   (EmpresaID). A catalogue answers only the rows changed at or after the DataAtualizacao of the
 *   sync filter in the body (all of them without one); a seed row counts as changed on 2024-01-01,
 *   and change() edits a row and stamps it as changed now, as an edit on the server does.
 * - v2/ativo/post stores the asset and its photos in memory. An accepted asset comes back with the
 *   IDEncrypt it was sent with and its server key in AtivoIDEncryptServer (a new "ATV-E<company>-
 *   <AtivoID>" for a new asset, the same key for one the server already has). Rejection rule, the
 *   only one: a plate (Placa, ignoring case and surrounding spaces) that another asset of the same
 *   company already has. The asset then comes back with ErroSincronizacao, the same text as Errors.
 *   A body that is not an asset gets Keys "Exception", as the app expects.
 * - v2/inventario/post marks the company's entries sent as verified (IsVerificado true).
 *
 * ApiServer.start() (a free port) or start(port) runs it and sets the system property that
 * ApiClient reads ("epontoativo.api.url") to baseUrl(); stop() ends it. stop() and start() again,
 * or reset(), go back to the seed.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** The system property ApiClient takes its base URL from. */
    public static final String URL_PROPERTY = "epontoativo.api.url";

    /** Endpoints that answer a seed table filtered to the user's company: route to table. */
    private static final Map<String, String> LISTS = new LinkedHashMap<>();

    static {
        LISTS.put("POST v2/ativoagrupamento/post", "AtivoAgrupamento");
        LISTS.put("POST v2/tipomovimentacao/post", "TipoMovimentacao");
        LISTS.put("POST v2/ativodescricaopadrao/post", "AtivoDescricaoPadrao");
        LISTS.put("POST v2/marca/post", "Marca");
        LISTS.put("POST v2/base/post", "Base");
        LISTS.put("POST v2/departamento/post", "Departamento");
        LISTS.put("POST v2/modelo/post", "Modelo");
        LISTS.put("GET v2/ativo/get", "Ativo");
        LISTS.put("GET v2/inventario/get", "Inventario");
    }

    private static final String LOGIN = "POST v1/usuario/login";
    private static final String POST_ATIVO = "POST v2/ativo/post";
    private static final String GET_FOTO = "GET v2/ativofoto/get";
    private static final String POST_INVENTARIO = "POST v2/inventario/post";

    /** When the seed rows count as last changed. */
    private static final Date SEED_DATE = new Date(1704067200000L);

    private static ApiServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;
    private final List<String> requests = new ArrayList<>();
    /** Key the device gave a new asset (EPTNOVO...) to the server key it got, so a resend updates it. */
    private final Map<String, String> serverKeyOf = new HashMap<>();
    private JsonObject db;

    private ApiServer(int port) {
        reset();
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apistub-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/api/", this::handle);
        http.start();
    }

    /** Starts the server on a free port, or returns the one already running. */
    public static synchronized ApiServer start() {
        return start(0);
    }

    /** Starts the server on the given port (0: a free one), or returns the one already running. */
    public static synchronized ApiServer start(int port) {
        if (running == null) running = new ApiServer(port);
        System.setProperty(URL_PROPERTY, running.baseUrl());
        return running;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.executor.shutdownNow();
        running = null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** Forgets everything posted and the request log: back to the seed. */
    public synchronized void reset() {
        InputStream seed = Objects.requireNonNull(ApiServer.class.getResourceAsStream("seed.json"),
                "apistub/seed.json is not on the class path");
        try (Reader in = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            db = gson.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        db.add("Movimentacao", new JsonArray());
        requests.clear();
        serverKeyOf.clear();
    }

    /** A copy of a table as it is now: Usuario, Ativo, AtivoFoto, Inventario, Movimentacao... */
    public synchronized JsonArray table(String name) {
        return db.getAsJsonArray(name).deepCopy();
    }

    /** Sets field to value in the rows of table whose idField reads as id, stamped as changed now. */
    public synchronized void change(String table, String idField, String id, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (id.equals(str(row, idField))) {
                row.addProperty(field, value);
                row.add("DataAtualizacao", gson.toJsonTree(new Date()));
            }
        }
    }

    /** "METHOD path" of each request since start or reset, in order, e.g. "GET v2/ativo/get". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring("/api/".length());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(route, ex.getRequestHeaders().getFirst("user-key"), ex.getRequestURI().getRawQuery(), body);
            if (reply == null) {
                status = 404;
                reply = fail("Recurso não encontrado: " + route);
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = result(false, "Exception", "Erro interno no servidor: " + e);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonObject answer(String route, String userKey, String query, String body) {
        requests.add(route);
        if (route.equals(LOGIN)) return login(body);
        if (!LISTS.containsKey(route) && !route.equals(POST_ATIVO) && !route.equals(GET_FOTO)
                && !route.equals(POST_INVENTARIO)) return null;

        JsonObject user = userKey == null ? null : find("Usuario", "IDEncrypt", userKey, null);
        if (user == null) {
            // The asset post reads Keys: "Exception" makes it show Errors instead of parsing an asset.
            return result(false, route.equals(POST_ATIVO) ? "Exception" : "",
                    "Chave de acesso do usuário ausente ou inválida. Configure o usuário novamente.");
        }
        int empresa = user.get("EmpresaID").getAsInt();
        switch (route) {
            case POST_ATIVO:
                return postAtivo(user, body);
            case GET_FOTO:
                return fotos(empresa, param(query, "idencrypt"));
            case POST_INVENTARIO:
                return postInventario(empresa, body);
            default:
                Date desde = desde(body);
                JsonArray list = new JsonArray();
                for (JsonObject row : rows(LISTS.get(route))) {
                    if (empresa(row) == empresa && (desde == null || !alteracao(row).before(desde))) {
                        list.add(without(row, "EmpresaID"));
                    }
                }
                return ok(list);
        }
    }

    private JsonObject login(String body) {
        JsonObject login = parse(body, JsonObject.class);
        String username = login == null ? "" : str(login, "Username");
        String password = login == null ? "" : str(login, "Password");
        JsonObject user = find("Usuario", "Username", username, null);
        if (username.isEmpty() || user == null || !str(user, "Senha").equals(password)) {
            return fail("Usuário ou senha inválidos.");
        }
        user.addProperty("DataUltimoLogin", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        return ok(without(user, "Senha"));
    }

    private JsonObject fotos(int empresa, String ativoKey) {
        if (ativoKey == null || find("Ativo", "IDEncrypt", ativoKey, empresa) == null) {
            return fail("Ativo não encontrado: " + ativoKey);
        }
        JsonArray list = new JsonArray();
        for (JsonObject foto : rows("AtivoFoto")) {
            if (ativoKey.equals(str(foto, "IDAtivo"))) list.add(foto.deepCopy());
        }
        return ok(list);
    }

    private JsonObject postAtivo(JsonObject user, String body) {
        JsonObject sent = parse(body, JsonObject.class);
        if (sent == null) return result(false, "Exception", "O ativo enviado não pôde ser lido.");
        int empresa = user.get("EmpresaID").getAsInt();
        String sentKey = str(sent, "IDEncrypt");
        JsonObject stored = sentKey.isEmpty() ? null
                : find("Ativo", "IDEncrypt", serverKeyOf.getOrDefault(sentKey, sentKey), empresa);

        // The rejection rule: the plate belongs to another asset of the same company.
        String placa = str(sent, "Placa").trim();
        for (JsonObject other : rows("Ativo")) {
            if (!placa.isEmpty() && other != stored && empresa(other) == empresa
                    && placa.equalsIgnoreCase(str(other, "Placa").trim())) {
                String erro = "A placa " + placa + " já está cadastrada para outro ativo ("
                        + str(other, "Nome") + ", " + str(other, "IDEncrypt") + ").";
                JsonObject echo = without(sent, "Fotos", "Thumbnail");
                echo.addProperty("ErroSincronizacao", erro);
                return result(false, gson.toJson(echo), erro);
            }
        }

        if (stored == null) {
            int id = 0;
            for (JsonObject a : rows("Ativo")) id = Math.max(id, a.get("AtivoID").getAsInt());
            stored = new JsonObject();
            stored.addProperty("EmpresaID", empresa);
            stored.addProperty("AtivoID", id + 1);
            stored.addProperty("IDEncrypt", "ATV-E" + empresa + "-" + (id + 1));
            db.getAsJsonArray("Ativo").add(stored);
            if (!sentKey.isEmpty()) serverKeyOf.put(sentKey, str(stored, "IDEncrypt"));
        }
        String serverKey = str(stored, "IDEncrypt");
        for (Map.Entry<String, JsonElement> field : without(sent, "IDEncrypt", "AtivoID", "AtivoIDEncryptServer",
                "EmpresaID", "Fotos", "Thumbnail", "Sincronizar", "Novo", "ErroSincronizacao").entrySet()) {
            stored.add(field.getKey(), field.getValue());
        }

        // A movement is recorded apart; the asset itself keeps none pending.
        if (!str(sent, "TipoMovimentacaoID").isEmpty()) {
            JsonObject mov = new JsonObject();
            mov.addProperty("AtivoID", stored.get("AtivoID").getAsInt());
            mov.addProperty("IDEncrypt", serverKey);
            mov.addProperty("TipoMovimentacaoID", str(sent, "TipoMovimentacaoID"));
            mov.addProperty("Observacao", str(sent, "MovimentacaoObservacao"));
            mov.addProperty("PessoaID", user.get("PessoaID").getAsInt());
            db.getAsJsonArray("Movimentacao").add(mov);
        }
        stored.addProperty("TipoMovimentacaoID", "");
        stored.addProperty("MovimentacaoObservacao", "");

        // Photos: a resent one (same IDEncrypt) replaces the stored one; one without a picture is skipped.
        JsonElement fotos = sent.get("Fotos");
        if (fotos != null && fotos.isJsonArray()) {
            for (JsonElement e : fotos.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                String arquivo = image(str(f, "Arquivo"));
                if (arquivo == null) continue;
                String fotoKey = str(f, "IDEncrypt").isEmpty() ? "FOTO-" + UUID.randomUUID() : str(f, "IDEncrypt");
                db.getAsJsonArray("AtivoFoto").remove(find("AtivoFoto", "IDEncrypt", fotoKey, null));
                JsonObject foto = new JsonObject();
                foto.addProperty("IDEncrypt", fotoKey);
                foto.addProperty("IDAtivo", serverKey);
                foto.addProperty("Nome", str(f, "Nome"));
                foto.addProperty("Arquivo", arquivo);
                db.getAsJsonArray("AtivoFoto").add(foto);
            }
        }

        // The app sends "" or its local file path as Thumbnail: only a real picture replaces the one kept.
        String thumbnail = image(str(sent, "Thumbnail"));
        if (thumbnail == null) thumbnail = image(str(stored, "Thumbnail"));
        if (thumbnail == null) {
            JsonObject first = find("AtivoFoto", "IDAtivo", serverKey, null);
            thumbnail = first != null ? str(first, "Arquivo") : db.get("ThumbnailPadrao").getAsString();
        }
        stored.addProperty("Thumbnail", thumbnail);

        JsonObject reply = without(stored, "EmpresaID", "Thumbnail");
        reply.addProperty("IDEncrypt", sentKey);
        reply.addProperty("AtivoIDEncryptServer", serverKey);
        return ok(reply);
    }

    private JsonObject postInventario(int empresa, String body) {
        JsonArray sent = parse(body, JsonArray.class);
        JsonArray verified = new JsonArray();
        if (sent == null) return ok(verified);
        for (JsonElement e : sent) {
            JsonObject item = e.getAsJsonObject();
            String id = str(item, "InventarioAtivoID");
            JsonObject row = id.isEmpty() ? null : find("Inventario", "InventarioAtivoID", id, empresa);
            if (row != null && item.has("IsVerificado") && item.get("IsVerificado").getAsBoolean()) {
                row.addProperty("IsVerificado", true);
                JsonObject jsonId = new JsonObject();
                jsonId.addProperty("ID", id);
                verified.add(jsonId);
            }
        }
        return ok(verified);
    }

    // ----- helpers -----

    private List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    /** The first row whose field reads as value, of the given company when empresa is not null. */
    private JsonObject find(String table, String field, String value, Integer empresa) {
        for (JsonObject row : rows(table)) {
            if (value.equals(str(row, field)) && (empresa == null || empresa(row) == empresa)) return row;
        }
        return null;
    }

    /** The DataAtualizacao of a sync filter, in the form the app's Gson writes; null without one. */
    private Date desde(String body) {
        JsonObject filtro = parse(body, JsonObject.class);
        JsonElement data = filtro == null ? null : filtro.get("DataAtualizacao");
        return data == null || data.isJsonNull() ? null : gson.fromJson(data, Date.class);
    }

    private Date alteracao(JsonObject row) {
        return row.has("DataAtualizacao") ? gson.fromJson(row.get("DataAtualizacao"), Date.class) : SEED_DATE;
    }

    private static int empresa(JsonObject row) {
        return row.has("EmpresaID") ? row.get("EmpresaID").getAsInt() : -1;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject without(JsonObject o, String... fields) {
        JsonObject copy = o.deepCopy();
        for (String f : fields) copy.remove(f);
        return copy;
    }

    private <T> T parse(String body, Class<T> type) {
        try {
            return gson.fromJson(body, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /** The picture in plain base64 if the text is a base64 JPEG or PNG, else null. */
    private static String image(String base64) {
        if (base64.isEmpty()) return null;
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            boolean jpeg = b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8;
            boolean png = b.length > 4 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            return jpeg || png ? Base64.getEncoder().encodeToString(b) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String param(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private JsonObject ok(JsonElement keys) {
        return result(true, gson.toJson(keys), "");
    }

    private static JsonObject fail(String errors) {
        return result(false, "", errors);
    }

    private static JsonObject result(boolean success, String keys, String errors) {
        JsonObject r = new JsonObject();
        r.addProperty("Success", success);
        r.addProperty("Keys", keys);
        r.addProperty("Errors", errors);
        return r;
    }
}
