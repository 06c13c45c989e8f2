/*
 * Stand-in for the Magento 2 store's REST API, for tests and local runs (not part of the app): an
 * HTTP server on 127.0.0.1 that serves, under /index.php/rest/, the calls the app makes, with the
 * state and logic of Store, seeded from the class path resource /store/seed.json.
 * Auth: "Authorization: bearer <token>" names a customer; "Authorization: OAuth ..." is the app's
 * integration client (the signature is not checked) and is served without a customer.
 */
package store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's REST calls from a JDK HttpServer on the loopback address. The request path is
 * taken after the prefix and an optional store code, then matched against the routes table by
 * method and segment count. The decoded query, the Authorization header and the body with
 * snake_case keys are gathered into a Req for the handler. The handler's result, or a message
 * object for a Store.Fail, goes back as JSON.
 */
public class StoreServer {

    private static final String PREFIX = "/index.php/rest/";

    /** One request: path parameters, decoded query, JSON body (keys in snake_case), Authorization header. */
    private static class Req {
        final Map<String, String> path = new LinkedHashMap<>();
        Map<String, String> query;
        JsonObject body;
        String auth;

        String p(String name) {
            return path.get(name);
        }
    }

    private interface Handler {
        Object handle(Req r);
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/", -1);
            this.handler = handler;
        }
    }

    private final Store store;
    private final HttpServer server;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    private StoreServer(int port) throws IOException {
        InputStream seed = StoreServer.class.getResourceAsStream("/store/seed.json");
        if (seed == null)
            throw new IOException("/store/seed.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            store = new Store(reader);
        }
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "store-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a store with fresh seed data on the given port (0 = any free port), on 127.0.0.1 only. */
    public static StoreServer start(int port) {
        try {
            return new StoreServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ------------------------------------------------------------------ routes

    private void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void addRoutes() {
        // catalogue (integration client, except children and media)
        on("GET", "V1/products", r -> {
            integration(r, "Magento_Catalog::products");
            return store.products(r.query);
        });
        on("GET", "V1/products/{sku}", r -> {
            integration(r, "Magento_Catalog::products");
            return store.productJson(store.product(r.p("sku")));
        });
        on("GET", "V1/products/{sku}/media", r -> store.media(store.product(r.p("sku"))));
        on("GET", "V1/configurable-products/{sku}/children", r -> store.children(store.product(r.p("sku"))));
        on("GET", "V1/stockStatuses/{sku}", r -> {
            integration(r, "Magento_CatalogInventory::cataloginventory");
            return store.stockStatus(store.product(r.p("sku")));
        });
        on("GET", "V1/mma/categories", r -> {
            integration(r, "Magento_Catalog::categories");
            return store.categories();
        });

        // customers
        on("POST", "V1/customers", r -> store.register(r.body));
        on("POST", "V1/customers/isEmailAvailable", r -> store.isEmailAvailable(r.body));
        on("POST", "V1/integration/customer/token", r -> store.token(r.body));
        on("PUT", "V1/customers/password", r -> store.resetPassword(r.body));
        on("GET", "V1/customers/me", r -> store.customerJson(customer(r)));
        on("PUT", "V1/customers/me", r -> store.updateCustomer(customer(r), r.body));
        on("PUT", "V1/customers/me/password", r -> store.changePassword(customer(r), r.body));

        // guest carts (the masked id is the key)
        on("POST", "V1/guest-carts", r -> store.createGuestCart());
        on("POST", "V1/guest-carts/{cart}/items", r -> store.addItem(store.guestCart(r.p("cart")), r.body));
        on("GET", "V1/guest-carts/{cart}/items", r -> store.items(store.guestCart(r.p("cart"))));
        on("PUT", "V1/guest-carts/{cart}/items/{item}", r -> store.updateItem(store.guestCart(r.p("cart")), r.p("item"), r.body));
        on("DELETE", "V1/guest-carts/{cart}/items/{item}", r -> store.deleteItem(store.guestCart(r.p("cart")), r.p("item")));
        on("POST", "V1/guest-carts/{cart}/estimate-shipping-methods", r -> store.estimateShipping(store.guestCart(r.p("cart")), r.body));
        on("POST", "V1/guest-carts/{cart}/shipping-information", r -> store.setShippingInformation(store.guestCart(r.p("cart")), r.body));
        on("PUT", "V1/guest-carts/{cart}/coupons/{code}", r -> store.applyCoupon(store.guestCart(r.p("cart")), r.p("code")));
        on("GET", "V1/guest-carts/{cart}/payment-information", r -> store.paymentDetails(store.guestCart(r.p("cart"))));
        on("PUT", "V1/guest-carts/{cart}/order", r -> store.placeOrder(store.guestCart(r.p("cart")), null, r.body));

        // the signed-in customer's cart
        on("POST", "V1/carts/mine", r -> store.createCustomerCart(customer(r)));
        on("GET", "V1/carts/mine", r -> {
            Store.Customer c = customer(r);
            return store.customerCartJson(c, store.customerCart(c));
        });
        on("POST", "V1/carts/mine/items", r -> store.addItem(store.customerCart(customer(r)), r.body));
        on("PUT", "V1/carts/mine/items/{item}", r -> store.updateItem(store.customerCart(customer(r)), r.p("item"), r.body));
        on("DELETE", "V1/carts/mine/items/{item}", r -> store.deleteItem(store.customerCart(customer(r)), r.p("item")));
        on("POST", "V1/carts/mine/estimate-shipping-methods", r -> store.estimateShipping(store.customerCart(customer(r)), r.body));
        on("POST", "V1/carts/mine/shipping-information", r -> store.setShippingInformation(store.customerCart(customer(r)), r.body));
        on("PUT", "V1/carts/mine/coupons/{code}", r -> store.applyCoupon(store.customerCart(customer(r)), r.p("code")));
        on("POST", "V1/carts/mine/payment-information", r -> {
            Store.Customer c = customer(r);
            return store.placeOrder(store.customerCart(c), c, r.body);
        });

        // orders (integration client)
        on("GET", "V1/orders", r -> {
            integration(r, "Magento_Sales::actions_view");
            return store.orders(r.query);
        });
        on("GET", "V1/orders/{id}", r -> {
            integration(r, "Magento_Sales::actions_view");
            return store.orderJson(store.order(r.p("id")));
        });
        on("POST", "V1/orders/{id}/cancel", r -> {
            integration(r, "Magento_Sales::cancel");
            return store.cancel(store.order(r.p("id")));
        });

        // wish list and reward points
        on("POST", "V1/ipwishlist/add/{product}", r -> store.wishAdd(customer(r), r.p("product")));
        on("DELETE", "V1/ipwishlist/delete/{item}", r -> store.wishDelete(customer(r), r.p("item")));
        on("GET", "V1/ipwishlist/items", r -> store.wishItems(customer(r)));
        on("GET", "V1/rewards/customer/{customer}/transactions", r -> {
            integration(r, "Magento_Reward::rewardpoints");
            return store.rewardTransactions(r.p("customer"));
        });
        on("POST", "V1/rewards/mine/apply", r -> store.applyPoints(customer(r), r.body));
    }

    // ------------------------------------------------------------------ auth

    /** The customer of a "bearer <token>" header; anything else is 401. */
    private Store.Customer customer(Req r) {
        String auth = r.auth == null ? "" : r.auth.trim();
        if (auth.regionMatches(true, 0, "bearer ", 0, 7)) {
            Store.Customer c = store.customerByToken(auth.substring(7).trim());
            if (c != null)
                return c;
        }
        throw new Store.Fail(401, "The consumer isn't authorized to access self.");
    }

    /** Admin resources answer only the OAuth-signed integration client. */
    private static void integration(Req r, String resource) {
        // Only the header's scheme is checked, and the resource name is used only in the error
        // message. Magento also refuses an integration that was not granted the named ACL
        // resource, while here any OAuth header passes every admin route.
        if (r.auth == null || !r.auth.trim().regionMatches(true, 0, "OAuth ", 0, 6))
            throw new Store.Fail(401, "The consumer isn't authorized to access " + resource + ".");
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            byte[] raw = readAll(ex.getRequestBody());
            String rawPath = ex.getRequestURI().getRawPath();
            if (!rawPath.startsWith(PREFIX))
                throw new Store.Fail(404, "Request does not match any route.");
            List<String> segments = new ArrayList<>(Arrays.asList(rawPath.substring(PREFIX.length()).split("/", -1)));
            // A store code before V1 ("default/V1/...") selects the store view; there is only one
            if (segments.size() > 1 && !segments.get(0).equals("V1") && segments.get(1).equals("V1"))
                segments.remove(0);
            Req r = new Req();
            Route route = match(ex.getRequestMethod(), segments, r);
            if (route == null)
                throw new Store.Fail(404, "Request does not match any route.");
            r.query = query(ex.getRequestURI().getRawQuery());
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonElement body = text.isEmpty() ? new JsonObject() : snakeKeys(new JsonParser().parse(text));
            r.body = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            // Holding the store's lock means only one handler runs at a time, so requests never
            // touch the shared state together, even though the pool has four threads; Magento
            // serves requests in parallel.
            synchronized (store) {
                result = route.handler.handle(r);
            }
        } catch (Store.Fail f) {
            status = f.status;
            result = error(f.getMessage());
        } catch (JsonParseException e) {
            status = 400;
            result = error("Decoding error.");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            result = error("Internal Error. Details are available in the store's output.");
        }
        // Every answer, errors included, is written as JSON and the Accept header is never read,
        // whereas Magento can also answer in XML when asked.
        byte[] out = Store.GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Route match(String method, List<String> segments, Req r) {
        for (Route route : routes) {
            if (!route.method.equals(method) || route.parts.length != segments.size())
                continue;
            r.path.clear();
            boolean ok = true;
            for (int i = 0; i < route.parts.length && ok; i++) {
                String part = route.parts[i], segment = decode(segments.get(i).replace("+", "%2B"));
                if (part.startsWith("{"))
                    r.path.put(part.substring(1, part.length() - 1), segment);
                else
                    ok = part.equals(segment);
            }
            if (ok)
                return route;
        }
        return null;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Query keys and values percent-decoded ("+" is a space), e.g. searchCriteria[filterGroups][0]... */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null)
            return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Request bodies may use camelCase (cartItem, paymentMethod) or snake_case keys; the store reads snake_case. */
    private static JsonElement snakeKeys(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
                o.add(entry.getKey().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT), snakeKeys(entry.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray())
                a.add(snakeKeys(item));
            return a;
        }
        return e;
    }
}
