// Stand-in for the game's server: the HTTP server that speaks the app's protocol on 127.0.0.1.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every call is POST path?api_key=..&timestamp=.. with a DES-encrypted JSON body, signed in
 * X-Signature, and answered with the encrypted envelope {"errorCode", "errorMsg", "data"}
 * (0 = success). All but register and refresh need X-Auth-Token. /plugin/list, /abtest/config,
 * /time/getCurrentTime (AbCenter) and /statistics/upload (Statistics) are plain JSON; /packs/NAME
 * serves a data pack's bytes (GET).
 * State lives in memory; calls run one at a time.
 */
public final class GameServer {
    /** One endpoint: the user is null for the two that need no token. */
    private interface Endpoint {
        Object call(Player player, JsonObject request) throws ApiError;
    }

    private static final class Route {
        final boolean needsToken;
        final Endpoint endpoint;

        Route(boolean needsToken, Endpoint endpoint) {
            this.needsToken = needsToken;
            this.endpoint = endpoint;
        }
    }

    private final String apiKey;
    private final String secretKey;
    private final String desKey;
    private final GameConfig config = GameConfig.load();
    private final Accounts accounts = new Accounts(config);
    private final AbCenter abCenter = new AbCenter(config);
    private final Statistics statistics = new Statistics();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    /** the buy tracker's plain JSON endpoints, /buytracker/... (Attribution) */
    private final Attribution attribution = new Attribution(config);

    private GameServer(int port, String apiKey, String secretKey, String desKey) throws IOException {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        this.desKey = desKey;
        Wallet wallet = new Wallet(config);
        Quiz quiz = new Quiz(config);

        open("/ISO1880101", (p, r) -> accounts.register(r));
        open("/ISO1880106", (p, r) -> accounts.refresh(r));
        route("/ISO1880104", (p, r) -> accounts.userInfo(p));
        route("/ISO1880107", accounts::bind);

        route("/ISO1880211", (p, r) -> wallet.coinInfo(p));
        route("/ISO1880202", wallet::placeOrder);
        route("/ISO1880203", wallet::executeOrder);

        route("/ISO1880519", (p, r) -> quiz.universalBonus());
        route("/ISO1880532", (p, r) -> quiz.activityInfo(p));
        route("/ISO1880526", quiz::markActivity);
        route("/ISO1880530", (p, r) -> quiz.ink(p));
        route("/ISO1880531", quiz::consumeInk);
        route("/ISO1880511", (p, r) -> quiz.downloadProgress(p));
        route("/ISO1880512", quiz::uploadProgress);
        route("/ISO1880514", (p, r) -> quiz.signInInfo(p));
        route("/ISO1880515", (p, r) -> quiz.signIn(p));
        route("/ISO1880533", (p, r) -> quiz.regression(p));
        route("/ISO1880534", quiz::syncRegression);
        route("/ISO1880535", (p, r) -> quiz.level(p));
        route("/ISO1880536", quiz::syncLevel);
        route("/ISO1880513", (p, r) -> wallet.cashOutOrders(p));
        route("/ISO1880520", wallet::cashOutRules);
        route("/ISO1880518", wallet::checkWithdraw);
        route("/ISO1880509", wallet::withdraw);
        route("/api/v1/value/level/query", (p, r) -> quiz.userValue(r));

        executor = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "standin-game-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and serves until stop(). */
    public static GameServer start(int port, String apiKey, String secretKey, String desKey) {
        if (desKey.getBytes(StandardCharsets.UTF_8).length < 8) {
            throw new IllegalArgumentException("the DES key needs at least 8 bytes");
        }
        try {
            return new GameServer(port, apiKey, secretKey, desKey);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Every buy-tracker event received so far (copies, oldest first). */
    public java.util.List<JsonObject> buyTrackerEvents() {
        return attribution.events();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Every access token issued so far answers 3007 from now on; refresh tokens still work. */
    public void expireAccessTokens() {
        synchronized (this) {
            accounts.expireAccessTokens();
        }
    }

    /** The WeChat account (its auth code) bound to the user registered with identityId (e.g. a visitor's device id), or null. */
    public String boundWeChat(String identityId) {
        synchronized (this) {
            return accounts.boundWeChat(identityId);
        }
    }

    /** The buy tracker's audit state from now on: 1 under audit, 0 not. */
    public void setAuditState(int auditState) {
        attribution.setAuditState(auditState);
    }

    /** The AB center answers this sid (e.g. 1171) as not configured from now on. */
    public void dropAbConfig(int sid) {
        abCenter.drop(sid);
    }

    /** Every statistics upload received so far (copies, oldest first). */
    public java.util.List<JsonObject> statistics() {
        return statistics.received();
    }

    /** java standin.server.GameServer [port apiKey secretKey desKey]; the defaults are the app's res/values. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String apiKey = args.length > 1 ? args[1] : "idiom-api-key";
        String secretKey = args.length > 2 ? args[2] : "idiom-secret-key";
        String desKey = args.length > 3 ? args[3] : "idiomdes";
        GameServer server = start(port, apiKey, secretKey, desKey);
        System.out.println("game server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    private void open(String path, Endpoint endpoint) {
        routes.put(path, new Route(false, endpoint));
    }

    private void route(String path, Endpoint endpoint) {
        routes.put(path, new Route(true, endpoint));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String body = readBody(exchange);
            JsonObject attributionAnswer = attribution.answer(path, body);
            if (attributionAnswer != null) {
                send(exchange, 200, Json.GSON.toJson(attributionAnswer));
                return;
            }
            if (path.startsWith("/pages/")) {
                String page = config.page(path.substring("/pages/".length()));
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                byte[] bytes = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
                exchange.getResponseBody().write(bytes);
                return;
            }
            if (path.equals("/plugin/list")) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                send(exchange, 200, Json.GSON.toJson(config.plugins(base)));
                return;
            }
            if (path.startsWith("/packs/")) {
                byte[] pack = config.pack(path.substring("/packs/".length()));
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                if (pack == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, pack.length);
                    exchange.getResponseBody().write(pack);
                }
                return;
            }
            if (path.equals("/abtest/config")) {
                send(exchange, 200, Json.GSON.toJson(abCenter.config(queryParameter(exchange.getRequestURI().getRawQuery(), "sid"))));
                return;
            }
            if (path.equals("/statistics/upload")) {
                send(exchange, 200, Json.GSON.toJson(statistics.upload(body)));
                return;
            }
            if (path.equals("/time/getCurrentTime")) {
                send(exchange, 200, Json.GSON.toJson(AbCenter.currentTime()));
                return;
            }
            int status = 200;
            JsonObject envelope;
            Route route = routes.get(path);
            if (route == null || !exchange.getRequestMethod().equals("POST")) {
                status = route == null ? 404 : 405;
                envelope = envelope(ApiError.NO_SUCH_ENDPOINT, "no such endpoint: " + exchange.getRequestMethod() + " " + path, null);
            } else {
                envelope = answer(exchange, path, route, body);
            }
            send(exchange, status, encrypt(Json.GSON.toJson(envelope)));
        }
    }

    private JsonObject answer(HttpExchange exchange, String path, Route route, String body) {
        try {
            if (!apiKey.equals(queryParameter(exchange.getRequestURI().getRawQuery(), "api_key"))) {
                throw new ApiError(ApiError.BAD_API_KEY, "wrong api_key");
            }
            String payload = decrypt(body);
            String signature = exchange.getRequestHeaders().getFirst("X-Signature");
            if (signature == null) {
                signature = exchange.getRequestHeaders().getFirst("Authorization");
            }
            if (!Wire.sameSignature(Wire.sign(secretKey, path, payload), signature)) {
                throw new ApiError(ApiError.BAD_SIGNATURE, "wrong signature");
            }
            JsonObject request = parse(payload);
            synchronized (this) {
                Player player = null;
                if (route.needsToken) {
                    player = accounts.authenticate(exchange.getRequestHeaders().getFirst("X-Auth-Token"));
                }
                Object data = route.endpoint.call(player, request);
                return envelope(0, "", data);
            }
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null);
        } catch (GeneralSecurityException e) {
            return envelope(ApiError.BAD_SIGNATURE, "cannot sign: " + e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(ApiError.SERVER_FAULT, "stand-in server fault: " + e, null);
        }
    }

    /** The signed text: an empty body stands for a request without a body, which the client signs as "null". */
    private String decrypt(String body) throws ApiError {
        if (body.isBlank()) {
            return "null";
        }
        try {
            return Wire.decrypt(body, desKey);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "the body is not DES-encrypted base64 with this key");
        }
    }

    private static JsonObject parse(String payload) throws ApiError {
        try {
            JsonElement json = JsonParser.parseString(payload);
            if (json.isJsonNull()) {
                return new JsonObject();
            }
            if (!json.isJsonObject()) {
                throw new ApiError(ApiError.BAD_REQUEST, "the body is not a JSON object");
            }
            return json.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "the body is not JSON");
        }
    }

    private static JsonObject envelope(int errorCode, String errorMsg, Object data) {
        return Json.object("errorCode", errorCode, "errorMsg", errorMsg, "data", data);
    }

    private String encrypt(String text) {
        try {
            return Wire.encrypt(text, desKey);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("DES is not available", e);
        }
    }

    private static String queryParameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
