// Stands in for the perks program's API server (see README, "Stand-in API server"): an HTTPS
// server on port 443 of this machine that answers every endpoint the app calls, on the fixed API
// host and on the program's domain, from the in-memory state in ApiState, and a placeholder image
// for each /media/ path the data names. The app's tests start it
// with ApiServer.ensureStarted(); `mvn -q test-compile exec:java` runs it until stopped.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {
    /** Its data file, certificate and hosts file; paths are relative to the project's root. */
    static final Path DIR = Paths.get("stubs", "server");
    /** The password of server.p12, also given to the test JVM as its trust store password (pom.xml). */
    static final char[] KEYSTORE_PASSWORD = "perks-stand-in".toCharArray();
    /** The password the app sends with a session token as Basic user name (SourceType.PERKS_ANDROID_APP). */
    private static final String TOKEN_PASSWORD = "perksandroidapp";
    // Robolectric loads this class once per sandbox, so the listening server and the instance
    // serving it are kept where every sandbox of this JVM sees them.
    private static final String SERVER_SLOT = "apiserver.https", OWNER_SLOT = "apiserver.owner";
    private static ApiServer started;

    /** A refused call: its status and the body the app reads. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    private enum Access { OPEN, APP, MEMBER }

    /** One request: path groups, query and form fields, and the member its token belongs to. */
    private record Call(Matcher path, Map<String, String> query, Map<String, String> form, JsonObject member) {
        String param(String key) {
            return query.get(key);
        }

        /** "provider_id:provider_offer_id" from the path. */
        String offerKey() {
            return Long.parseLong(path.group(1)) + ":" + Long.parseLong(path.group(2));
        }
    }

    private record Route(String method, Pattern path, Access access, Function<Call, JsonElement> handler) {}

    private final ApiState state;
    private final List<Route> routes = new ArrayList<>();

    private ApiServer(ApiState state) {
        this.state = state;
        String v2 = "/discounts/api/v2", offer = v2 + "/offer/(\\d+):(\\d+)";
        on("POST", v2 + "/user/authenticate.json", Access.OPEN, c -> state.authenticate(c.form()));
        on("GET", v2 + "/search/registration-code.json", Access.OPEN, c -> state.registrationCode(String.valueOf(c.param("code"))));
        on("POST", v2 + "/user.json", Access.OPEN, c -> state.register(c.form(), false));
        on("POST", "/perks/api/v7/member/register", Access.APP, c -> state.register(c.form(), true));
        on("GET", "/perks/api/v7/settings/registration.json", Access.APP, c -> state.registrationForm());
        on("POST", v2 + "/user/renew.json", Access.OPEN, c -> state.renew(c.form()));
        on("POST", "/discounts/api/v7/login-without-password/request.json", Access.APP, c -> state.requestLoginLink(c.form().get("username")));
        on("GET", "/login-without-password", Access.OPEN, c -> state.loginWithLink(c.param("t")));
        on("GET", v2 + "/settings.json", Access.OPEN, c -> state.settings());
        on("GET", v2 + "/categories.json", Access.OPEN, c -> state.categories());
        on("GET", v2 + "/user.json", Access.MEMBER, c -> state.user(c.member(), false));
        on("GET", v2 + "/user/membership-card.json", Access.MEMBER, c -> state.user(c.member(), true));
        on("GET", v2 + "/user/permissions.json", Access.MEMBER, c -> state.permissions(c.member()));
        on("GET", v2 + "/user/terms.json", Access.MEMBER, c -> state.acceptTerms(c.member()));
        on("GET", "/discounts/api/v7/member/request-deletion.json", Access.MEMBER, c -> state.requestDeletion(c.member()));
        on("GET", v2 + "/user/location.json", Access.MEMBER, c -> state.location(c.member()));
        on("PUT", v2 + "/user/location.json", Access.MEMBER, c -> state.updateLocation(c.member(), c.form()));
        on("GET", v2 + "/user/token.json", Access.MEMBER, c -> state.webToken());
        on("GET", v2 + "/user/favorites.json", Access.MEMBER, c -> state.favorites(c.member()));
        on("PUT", v2 + "/user/favorites.json", Access.MEMBER, c -> state.setFavorite(c.member(), c.form()));
        on("GET", v2 + "/offers.json", Access.MEMBER, c -> state.offersByCategory(c.member(), String.valueOf(c.param("category"))));
        on("GET", "/discounts/api/v2.3/search/listings.json", Access.MEMBER, c -> state.search(c.member(), String.valueOf(c.param("q"))));
        on("GET", v2 + "/offers/new.json", Access.MEMBER, c -> state.newOffers(c.member(), c.param("limit") == null ? 50 : Integer.parseInt(c.param("limit"))));
        on("GET", v2 + "/offers/popular.json", Access.MEMBER, c -> state.popular(c.member()));
        on("GET", v2 + "/offers/nearby.json", Access.MEMBER, c -> state.nearby(c.member(), number(c.param("latitude")), number(c.param("longitude")), c.param("country")));
        on("GET", v2 + "/vendor/([^/]+).json", Access.MEMBER, c -> state.vendorOffers(c.member(), c.path().group(1)));
        on("GET", offer + ".json", Access.MEMBER, c -> state.offer(c.member(), c.offerKey()));
        on("GET", v2 + "/offer/(\\d+)/nearest-location.json", Access.MEMBER, c -> state.nearestLocation(c.member(), c.path().group(1)));
        on("GET", v2 + "/offer/([^/]+).json", Access.MEMBER, c -> state.offer(c.member(), c.path().group(1)));
        on("GET", "/discounts/api/v7/offer/(\\d+):(\\d+)/get-code.json", Access.MEMBER, c -> state.code(c.member(), c.offerKey()));
        on("POST", offer + "/redemption/mobile.json", Access.MEMBER, c -> state.redeem(c.member(), c.offerKey(), c.form()));
        on("POST", v2 + "/support/contact.json", Access.OPEN, c -> state.support(c.form()));
        on("GET", v2 + "/advertisement.json", Access.MEMBER, c -> state.advertisements(
                Integer.parseInt(c.query().getOrDefault("zone", "0")), Integer.parseInt(c.query().getOrDefault("quantity", "10"))));
    }

    private void on(String method, String path, Access access, Function<Call, JsonElement> handler) {
        routes.add(new Route(method, Pattern.compile(path.replace(".", "\\.")), access, handler));
    }

    private static Double number(String text) {
        return text == null || text.isEmpty() ? null : Double.valueOf(text);
    }

    /**
     * Starts the server once per JVM on port 443 of this machine, seeded from data.json, and
     * returns it. Called again from another Robolectric sandbox, it points the running server at
     * that sandbox's own instance, which has its own state.
     */
    public static synchronized ApiServer ensureStarted() {
        try {
            Properties jvm = System.getProperties();
            if (started == null) started = new ApiServer(new ApiState(DIR.resolve("data.json")));
            if (jvm.get(OWNER_SLOT) != started) {
                HttpsServer https = (HttpsServer) jvm.get(SERVER_SLOT);
                if (https == null) {
                    https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                    https.start();
                    jvm.put(SERVER_SLOT, https);
                } else {
                    https.removeContext("/");
                }
                https.createContext("/", started::handle);
                jvm.put(OWNER_SLOT, started);
            }
            return started;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("server.p12"))) {
            keys.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** The program's domain, as the data file gives it and tokens carry it. */
    public String programDomain() {
        synchronized (state) {
            return state.domain();
        }
    }

    /** The newest unused passwordless login link sent to this member (by username or e-mail), or null. */
    public String lastLoginLink(String username) {
        synchronized (state) {
            return state.lastLoginLink(username);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer server = ensureStarted();
        System.out.println("[apiserver] stand-in API server for " + server.programDomain()
                + " and api.discounts.example listening on https://127.0.0.1:443 (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body = null, type = "application/json; charset=utf-8";
        // A media path the data names gets its placeholder image; every other call a route.
        byte[] bytes = "GET".equals(exchange.getRequestMethod()) ? state.media(exchange.getRequestURI().getPath()) : null;
        if (bytes != null) {
            type = "image/png";
        } else try {
            String path = exchange.getRequestURI().getPath();
            Route route = null;
            Matcher match = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher candidate = r.path().matcher(path);
                if (candidate.matches()) {
                    pathKnown = true;
                    if (r.method().equals(exchange.getRequestMethod())) {
                        route = r;
                        match = candidate;
                        break;
                    }
                }
            }
            if (route == null) throw new Fail(pathKnown ? 405 : 404, "Error: No such endpoint.");
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (state) {
                JsonObject member = authorize(route.access(), exchange.getRequestHeaders().getFirst("Authorization"));
                body = route.handler().apply(new Call(match, fields(exchange.getRequestURI().getRawQuery()), form(raw), member)).toString();
            }
        } catch (Fail fail) {
            status = fail.status;
            body = fail.getMessage();
            if (!body.startsWith("{")) type = "text/plain; charset=utf-8";
        } catch (RuntimeException e) {
            status = 400;
            body = "Error: Bad request (" + e + ").";
            type = "text/plain; charset=utf-8";
        }
        System.out.println("[apiserver] " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI() + " -> " + status);
        if (bytes == null) bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Checks the Basic credentials the app sends: "<token>:perksandroidapp" for a member, or one of
     * the app's fixed pairs where the call needs no member. 401 without them, 403 when refused.
     */
    private JsonObject authorize(Access access, String header) {
        String[] basic = null;
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            if (colon >= 0) basic = new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
        }
        JsonObject member = basic != null && TOKEN_PASSWORD.equals(basic[1]) ? state.memberForToken(basic[0]) : null;
        if (access == Access.OPEN || member != null) return member;
        if (basic == null) throw new Fail(401, "Error: Authorization required.");
        if (access == Access.MEMBER) throw new Fail(403, "Error: Your session has expired. Please log in again.");
        if (!state.isAppCredential(basic[0], basic[1])) throw new Fail(403, "Error: Invalid API credentials.");
        return null;
    }

    /** A request body: a form, a JSON object (its values as text, booleans as "1"/"0") or a JSON string holding a form. */
    private static Map<String, String> form(String raw) {
        String body = raw.trim();
        if (body.startsWith("\"")) body = new JsonParser().parse(body).getAsString();
        if (!body.startsWith("{")) return fields(body);
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            boolean bool = v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean();
            out.put(e.getKey(), bool ? (v.getAsBoolean() ? "1" : "0") : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return out;
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }
}
