// Stand-in of the app's backend (the HTTP API of base/Webservices.kt) for the tests and the start: the HTTP server on 127.0.0.1.
package com.ellenia.direto.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the backend stand-in: `start()` answers the base URL (the app's `AppUrlEndpoint` and the brand's `api_base_url`),
 * `shutdown()` stops it; `lastRequest(endpoint)`/`requests()` and `backend()` show what it received and what it keeps.
 */
public class BackendServer {

    private static final List<Route> ROUTES = Arrays.asList(
            new Route("GET", "brands/{brand}", "getBrand"),
            new Route("GET", "brands/{brand}/stores", "brandInfo"),
            new Route("GET", "brands/{brand}/stores/{store}", "storeInfo"),
            new Route("GET", "brands/{brand}/stores/{store}/menu", "storeMenu"),
            new Route("GET", "brands/{brand}/stores/{store}/upsell", "upsellItems"),
            new Route("GET", "brands/{brand}/stores/{store}/pizzas/{itemId}", "pizza"),
            new Route("GET", "brands/{brand}/stores/{store}/business-hours", "businessHours"),
            new Route("GET", "brands/{brand}/stores/{store}/texts", "texts"),
            new Route("GET", "brands/{brand}/stores/{store}/contact-channels", "contactChannels"),
            new Route("POST", "brands/{brand}/stores/{store}/push-tokens", "registerPushToken"),
            new Route("GET", "brands/{brand}/stores/{store}/delivery-fees", "deliveryFees"),
            new Route("GET", "brands/{brand}/stores/{store}/scheduling-hours", "schedulingHours"),
            new Route("GET", "brands/{brand}/addresses/zipcode/{zip}", "addressByZipcode"),
            new Route("GET", "brands/{brand}/stores/{store}/addresses/zipcode/{zip}", "addressByZipcode"),
            new Route("GET", "brands/{brand}/addresses/street", "addressByStreet"),
            new Route("GET", "brands/{brand}/stores/{store}/addresses/street", "addressByStreet"),
            new Route("GET", "brands/{brand}/addresses/location", "addressesByLocation"),
            new Route("GET", "brands/{brand}/stores/{store}/addresses/location", "addressesByLocation"),
            new Route("POST", "brands/{brand}/address", "setAddress"),
            new Route("POST", "brands/{brand}/stores/{store}/address", "setAddress"),
            new Route("POST", "brands/{brand}/stores/{store}/address/check", "checkAddress"),
            new Route("GET", "brands/{brand}/stores/{store}/addresses/viable", "viableAddresses"),
            new Route("POST", "brands/{brand}/stores/{store}/cart/address", "saveAddress"),
            new Route("POST", "brands/{brand}/stores/{store}/users", "signUp"),
            new Route("POST", "brands/{brand}/stores/{store}/users/login", "login"),
            new Route("POST", "brands/{brand}/stores/{store}/users/login/facebook", "facebookLogin"),
            new Route("POST", "brands/{brand}/stores/{store}/users/login/second-step", "loginSecondStep"),
            new Route("POST", "brands/{brand}/stores/{store}/users/reset-password", "resetPassword"),
            new Route("GET", "brands/{brand}/stores/{store}/users/me", "retrieveUser"),
            new Route("GET", "brands/{brand}/stores/{store}/users/me/info", "userInfo"),
            new Route("POST", "brands/{brand}/stores/{store}/users/me/info", "saveUserInfo"),
            new Route("POST", "brands/{brand}/stores/{store}/users/me/password", "changePassword"),
            new Route("POST", "brands/{brand}/stores/{store}/users/me/delete", "deleteUser"),
            new Route("GET", "brands/{brand}/stores/{store}/users/me/optouts", "userOptouts"),
            new Route("POST", "brands/{brand}/stores/{store}/users/me/optouts", "userChangesOptouts"),
            new Route("GET", "brands/{brand}/stores/{store}/users/me/addresses", "userAddresses"),
            new Route("POST", "brands/{brand}/stores/{store}/users/me/addresses", "saveUserAddresses"),
            new Route("POST", "brands/{brand}/stores/{store}/users/me/addresses/edit", "editUserAddresses"),
            new Route("POST", "brands/{brand}/stores/{store}/users/me/addresses/delete", "deleteUserAddresses"),
            new Route("GET", "brands/{brand}/stores/{store}/users/me/cards", "userCards"),
            new Route("POST", "brands/{brand}/stores/{store}/users/me/cards/delete", "deleteCard"),
            new Route("POST", "brands/{brand}/stores/{store}/users/{userId}/additional-info", "additionalUserInfo"),
            new Route("GET", "brands/{brand}/stores/{store}/users/{userId}", "retrieveUserById"),
            new Route("GET", "brands/{brand}/stores/{store}/credit-cards", "creditCards"),
            new Route("GET", "brands/{brand}/stores/{store}/card-brands/accepted", "acceptedCardBrands"),
            new Route("GET", "brands/{brand}/stores/{store}/card-brands/lookup", "cardBrand"),
            new Route("GET", "brands/{brand}/stores/{store}/card-brands", "cardBrands"),
            new Route("GET", "brands/{brand}/stores/{store}/payment-methods", "paymentMethods"),
            new Route("POST", "brands/{brand}/stores/{storeId}/orders", "placeOrder"),
            new Route("GET", "brands/{brand}/stores/{store}/orders", "orders"),
            new Route("GET", "brands/{brand}/stores/{store}/orders/{orderId}", "order"),
            new Route("POST", "brands/{brand}/stores/{store}/vouchers/validate", "validateVoucherCode"),
            new Route("GET", "brands/{brandId}/users/{userId}/dropoffs/{dropOffId}", "getCartDropOffById"),
            new Route("GET", "brands/{brand}/stores/{store}/loyalty", "loyaltyInfo"),
            new Route("GET", "brands/{brand}/stores/{store}/loyalty/programs", "loyaltyPrograms"),
            new Route("GET", "brands/{brand}/stores/{store}/member-get-member", "memberGetMember")
    );

    private final Backend backend;
    private final Gson gson = new Gson();
    private final List<BackendRequest> requests = new ArrayList<>();
    private final Map<String, BackendRequest> lastRequests = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /** A server over the seed shipped with the app (backend/seed.json on the classpath) */
    public BackendServer() {
        this(Backend.fromSeed());
    }

    public BackendServer(Backend backend) {
        this.backend = backend;
    }

    /** Starts on a free port of 127.0.0.1 and answers the base URL, e.g. "http://127.0.0.1:40123/" */
    public String start() {
        return start(0);
    }

    public synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("The backend stand-in could not listen on 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        backend.setBaseUrl(baseUrl);
        return baseUrl;
    }

    public synchronized void shutdown() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** What the server keeps: users, tokens, addresses, cards, carts, orders */
    public Backend backend() {
        return backend;
    }

    /** The last request that reached `endpoint` (a method name of base/Webservices.kt), or null */
    public BackendRequest lastRequest(String endpoint) {
        synchronized (requests) {
            return lastRequests.get(endpoint);
        }
    }

    /** Every request received, oldest first (unknown paths under the endpoint "unknown") */
    public List<BackendRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<BackendRequest> requests(String endpoint) {
        List<BackendRequest> found = new ArrayList<>();
        for (BackendRequest request : requests()) {
            if (request.endpoint.equals(endpoint)) {
                found.add(request);
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getRawPath();
            String relative = path.replaceAll("^/+", "").replaceAll("/+$", "");
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            String body = readBody(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject params = parseBody(body, contentType);

            Map<String, String> pathParams = new LinkedHashMap<>();
            Route route = null;
            for (Route candidate : ROUTES) {
                pathParams.clear();
                if (candidate.matches(method, relative, pathParams)) {
                    route = candidate;
                    break;
                }
            }
            BackendRequest request = new BackendRequest(route == null ? "unknown" : route.endpoint, method, path,
                    pathParams, query, headers, body, params);
            synchronized (requests) {
                requests.add(request);
                lastRequests.put(request.endpoint, request);
            }
            if (route == null) {
                code = 404;
                answer = gson.toJson(Backend.failure("error", "Not found: " + method + " " + path, null));
            } else {
                Backend.Answer result = backend.handle(request);
                code = result.httpCode;
                answer = gson.toJson(result.body);
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = gson.toJson(Backend.failure("error", "Backend stand-in error: " + e, null));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject parseBody(String body, String contentType) {
        JsonObject params = new JsonObject();
        if (body == null || body.trim().isEmpty()) {
            return params;
        }
        if (contentType != null && contentType.contains("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> field : parseForm(body).entrySet()) {
                params.addProperty(field.getKey(), field.getValue());
            }
            return params;
        }
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        for (Map.Entry<String, String> field : parseForm(body).entrySet()) {
            params.addProperty(field.getKey(), field.getValue());
        }
        return params;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(key), decode(value));
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final String endpoint;

        Route(String method, String template, String endpoint) {
            this.method = method;
            this.segments = template.split("/");
            this.endpoint = endpoint;
        }

        boolean matches(String requestMethod, String path, Map<String, String> pathParams) {
            if (!method.equals(requestMethod)) {
                return false;
            }
            String[] parts = path.split("/");
            if (parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                String segment = segments[i];
                if (segment.startsWith("{")) {
                    pathParams.put(segment.substring(1, segment.length() - 1), decode(parts[i]));
                } else if (!segment.equals(parts[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
