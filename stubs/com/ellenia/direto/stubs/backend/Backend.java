// Stand-in of the app's backend (the HTTP API of base/Webservices.kt) for the tests and the start: what it keeps and how it answers.
package com.ellenia.direto.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps accounts, tokens, addresses, cards, carts, vouchers and orders in memory, seeded from backend/seed.json,
 * and computes each answer of the endpoints of base/Webservices.kt. The logged user is the owner of the
 * `X-User-Token` (or `Authorization`) header.
 */
public class Backend {

    public static final String SEED_RESOURCE = "/backend/seed.json";
    private static final String[] DAY_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /** An account */
    public static class User {
        public long id;
        public String identifier;
        public String name;
        public String lastName;
        public String email;
        public String phone;
        public String document;
        public String birthday;
        public String password;
        public String facebookToken;
        public String origin;
        /** false while a Facebook sign-in still waits for its second step */
        public boolean complete = true;
        public boolean emailOptIn = true;
        /** Orders placed before the seed (they count for the loyalty program) */
        public int pastOrders;
        public final List<JsonObject> addresses = new ArrayList<>();
        public final List<JsonObject> cards = new ArrayList<>();
    }

    /** The server side of a cart: its delivery address (set by saveAddress) and its validated voucher */
    public static class Cart {
        public long storeId;
        public String owner;
        public JsonObject address;
        public JsonObject voucher;
        public String scheduling;
    }

    /** A placed order */
    public static class Order {
        public long id;
        public long userId;
        public long storeId;
        public String status;
        public Date created;
        public Date statusUpdate;
        public boolean pickup;
        public String scheduledAt;
        public JsonArray items = new JsonArray();
        public double subtotal;
        public double discount;
        public double deliveryFee;
        public double total;
        public JsonObject address;
        public String paymentMethod;
        public String paymentMethodName;
        public String paymentNote;
        public JsonObject voucher;
        public String document;
        /** The body the app sent */
        public JsonObject params;
    }

    /** An answer: HTTP code and JSON body */
    public static class Answer {
        public final int httpCode;
        public final JsonElement body;

        Answer(int httpCode, JsonElement body) {
            this.httpCode = httpCode;
            this.body = body;
        }
    }

    private final JsonObject brand;
    private final List<JsonObject> stores = new ArrayList<>();
    private final JsonObject menu;
    private final JsonObject seed;
    private final List<User> users = new ArrayList<>();
    private final Map<String, Long> tokens = new LinkedHashMap<>();
    private final Map<String, Cart> carts = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<String> pushTokens = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private long nextUserId = 100;
    private long nextAddressId = 1000;
    private long nextCardId = 5000;
    private long nextOrderId = 90001;
    private String baseUrl = "http://127.0.0.1:8080/";

    public Backend(JsonObject seed) {
        this.seed = seed;
        this.brand = seed.getAsJsonObject("brand");
        for (JsonElement store : seed.getAsJsonArray("stores")) {
            stores.add(store.getAsJsonObject());
        }
        this.menu = seed.getAsJsonObject("menu");
        for (JsonElement element : array(seed, "users")) {
            JsonObject u = element.getAsJsonObject();
            User user = new User();
            user.id = lng(u, "id", 0);
            user.identifier = str(u, "identifier");
            user.name = str(u, "name");
            user.lastName = str(u, "last_name");
            user.email = str(u, "email");
            user.phone = str(u, "phone");
            user.document = str(u, "document");
            user.birthday = str(u, "birthday");
            user.password = str(u, "password");
            user.facebookToken = str(u, "facebook_token");
            user.pastOrders = (int) lng(u, "orders_count", 0);
            for (JsonElement a : array(u, "addresses")) {
                JsonObject address = a.getAsJsonObject().deepCopy();
                String title = str(address, "title");
                address.remove("title");
                keepUserAddress(user, address, title);
            }
            for (JsonElement c : array(u, "cards")) {
                JsonObject card = c.getAsJsonObject().deepCopy();
                card.addProperty("id", nextCardId++);
                user.cards.add(card);
            }
            users.add(user);
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
    }

    /** The seed shipped with the app: backend/seed.json on the classpath */
    public static Backend fromSeed() {
        try (InputStream in = Backend.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(SEED_RESOURCE + " is not on the classpath");
            }
            return new Backend(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- what tests read and set ----

    public synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String brandEncodedName() {
        return str(brand, "encoded_name");
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized User user(String email) {
        return userByEmail(email);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized Order order(long id) {
        for (Order order : orders) {
            if (order.id == id) {
                return order;
            }
        }
        return null;
    }

    /** Moves an order on (waiting, approved, in_transit, done, rejected, canceled…), as the restaurant would */
    public synchronized void setOrderStatus(long orderId, String status) {
        Order order = order(orderId);
        if (order == null) {
            throw new IllegalArgumentException("No order " + orderId);
        }
        order.status = status;
        order.statusUpdate = new Date();
    }

    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    public synchronized User userOfToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    // ---- dispatch ----

    public synchronized Answer handle(BackendRequest r) {
        switch (r.endpoint) {
            case "getBrand": return getBrand(r);
            case "brandInfo": return brandInfo(r);
            case "storeInfo": return withStore(r, "store", this::storeInfo);
            case "storeMenu": return withStore(r, "store", this::storeMenu);
            case "upsellItems": return withStore(r, "store", this::upsellItems);
            case "pizza": return withStore(r, "store", this::pizza);
            case "businessHours": return withStore(r, "store", this::businessHours);
            case "texts": return withStore(r, "store", (q, s) -> ok(seed.getAsJsonArray("texts").deepCopy()));
            case "contactChannels": return withStore(r, "store", this::contactChannels);
            case "registerPushToken": return withStore(r, "store", this::registerPushToken);
            case "deliveryFees": return withStore(r, "store", (q, s) -> ok(success(feesOf(s))));
            case "schedulingHours": return withStore(r, "store", this::schedulingHours);
            case "addressByZipcode": return addressByZipcode(r);
            case "addressByStreet": return addressByStreet(r);
            case "addressesByLocation": return addressesByLocation(r);
            case "setAddress": return setAddress(r);
            case "checkAddress": return withStore(r, "store", (q, s) -> checkAddress(q, s, false));
            case "saveAddress": return withStore(r, "store", (q, s) -> checkAddress(q, s, true));
            case "viableAddresses": return withStore(r, "store", this::viableAddresses);
            case "signUp": return signUp(r);
            case "login": return login(r);
            case "facebookLogin": return facebookLogin(r);
            case "loginSecondStep": return loginSecondStep(r);
            case "additionalUserInfo": return additionalUserInfo(r);
            case "resetPassword": return resetPassword(r);
            case "retrieveUser": return retrieveUser(r);
            case "retrieveUserById": return retrieveUserById(r);
            case "userInfo": return withUser(r, this::userInfo);
            case "saveUserInfo": return withUser(r, this::saveUserInfo);
            case "changePassword": return withUser(r, this::changePassword);
            case "deleteUser": return withUser(r, this::deleteUser);
            case "userOptouts": return withUser(r, (q, u) -> ok(success(obj("email", u.emailOptIn))));
            case "userChangesOptouts": return withUser(r, this::userChangesOptouts);
            case "userAddresses": return withUser(r, (q, u) -> ok(success(obj("addresses", userAddressesOf(u)))));
            case "saveUserAddresses": return withUser(r, this::saveUserAddresses);
            case "editUserAddresses": return withUser(r, this::editUserAddresses);
            case "deleteUserAddresses": return withUser(r, this::deleteUserAddresses);
            case "userCards": return withUser(r, (q, u) -> ok(success(obj("cards", cardsOf(u)))));
            case "deleteCard": return withUser(r, this::deleteCard);
            case "creditCards": return creditCards(r);
            case "acceptedCardBrands": return withStore(r, "store", (q, s) -> ok(new JsonPrimitive(bool(s.get("online_payment_available")))));
            case "cardBrands": return withStore(r, "store", this::cardBrands);
            case "cardBrand": return withStore(r, "store", this::cardBrand);
            case "paymentMethods": return withStore(r, "store", this::paymentMethods);
            case "placeOrder": return withStore(r, "storeId", this::placeOrder);
            case "orders": return withStore(r, "store", this::orders);
            case "order": return withStore(r, "store", this::order);
            case "validateVoucherCode": return withStore(r, "store", this::validateVoucherCode);
            case "getCartDropOffById": return getCartDropOffById(r);
            case "loyaltyInfo": return withStore(r, "store", (q, s) -> bool(s.get("loyalty")) ? ok(loyaltyInfo(s, loggedUser(q)))
                    : new Answer(404, failure("fail", "This store has no loyalty program", null)));
            case "loyaltyPrograms": return withStore(r, "store", this::loyaltyPrograms);
            case "memberGetMember": return withStore(r, "store", this::memberGetMember);
            default: return new Answer(404, failure("error", "Not found: " + r.endpoint, null));
        }
    }

    private interface StoreHandler {
        Answer handle(BackendRequest r, JsonObject store);
    }

    private interface UserHandler {
        Answer handle(BackendRequest r, User user);
    }

    private Answer withStore(BackendRequest r, String pathParam, StoreHandler handler) {
        if (!brandMatches(r.path("brand"))) {
            return new Answer(404, failure("fail", "Brand not found", null));
        }
        JsonObject store = store(r.path(pathParam));
        if (store == null) {
            return new Answer(404, failure("fail", "Store not found", null));
        }
        return handler.handle(r, store);
    }

    private Answer withUser(BackendRequest r, UserHandler handler) {
        return withStore(r, "store", (q, s) -> {
            User user = loggedUser(q);
            if (user == null) {
                return ok(failure("fail", "Please log in again", "INVALID_TOKEN"));
            }
            return handler.handle(q, user);
        });
    }

    // ---- brand and stores ----

    private Answer getBrand(BackendRequest r) {
        if (!brandMatches(r.path("brand"))) {
            return ok(failure("fail", "Brand not found", null));
        }
        JsonArray list = new JsonArray();
        for (JsonObject store : stores) {
            list.add(storeJson(store, null, null));
        }
        return ok(success(obj("api_base_url", baseUrl, "brand", brandJson(list))));
    }

    private Answer brandInfo(BackendRequest r) {
        if (!brandMatches(r.path("brand"))) {
            return ok(failure("fail", "Brand not found", null));
        }
        int page = (int) Math.max(1, parseLong(r.query("page"), 1));
        int pageSize = (int) Math.max(1, parseLong(r.query("page_size"), 20));
        Double lat = parseDouble(r.query("lat"));
        Double lng = parseDouble(r.query("lng"));
        boolean byLocation = bool(r.query("order_by_location")) && lat != null && lng != null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject store : stores) {
            list.add(storeJson(store, lat, lng));
        }
        if (byLocation) {
            list.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        }
        JsonArray pageStores = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(list.size(), page * pageSize); i++) {
            pageStores.add(list.get(i));
        }
        return ok(success(obj("api_base_url", baseUrl, "brand", brandJson(pageStores))));
    }

    private Answer storeInfo(BackendRequest r, JsonObject store) {
        return ok(success(storeJson(store, null, null)));
    }

    private JsonObject brandJson(JsonArray stores) {
        JsonObject json = brand.deepCopy();
        json.add("stores", stores);
        return json;
    }

    private JsonObject storeJson(JsonObject store, Double lat, Double lng) {
        JsonObject json = store.deepCopy();
        for (String key : new String[]{"delivery_fees", "payment_forms", "loyalty", "member_get_member"}) {
            json.remove(key);
        }
        boolean open = isOpen(store, Calendar.getInstance());
        json.addProperty("is_open_now", open);
        json.addProperty("can_order", open ? 1 : 0);
        json.addProperty("formatted_minimum_order", money(dbl(store, "minimum_order", 0)));
        Double cheapest = null;
        for (JsonElement fee : array(store, "delivery_fees")) {
            double value = dbl(fee.getAsJsonObject(), "value", 0);
            cheapest = cheapest == null ? value : Math.min(cheapest, value);
        }
        json.addProperty("cheapest_delivery_fee", cheapest == null ? 0.0 : cheapest);
        json.addProperty("reliable_cheapest_delivery_fee", cheapest != null);
        if (bool(store.get("member_get_member"))) {
            json.add("member_get_member", seed.getAsJsonObject("member_get_member").getAsJsonObject("voucher").deepCopy());
        }
        if (bool(store.get("loyalty"))) {
            json.add("loyaltyprogram", loyaltyProgramJson());
        }
        json.add("brand", obj("id", brand.get("id"), "name", brand.get("name"), "logo", brand.get("logo"),
                "encoded_name", brand.get("encoded_name"), "setting", brand.get("setting")));
        if (lat != null && lng != null) {
            json.addProperty("distance", Math.round(distance(lat, lng, dbl(store, "lat", 0), dbl(store, "lng", 0)) / 10.0) / 100.0);
        }
        return json;
    }

    private boolean isOpen(JsonObject store, Calendar at) {
        int day = at.get(Calendar.DAY_OF_WEEK);
        int minute = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
        for (JsonElement element : array(store, "business_hours")) {
            JsonObject hour = element.getAsJsonObject();
            if (lng(hour, "day_of_week", 0) == day && minutes(str(hour, "opening_time")) <= minute
                    && minute <= minutes(str(hour, "closing_time"))) {
                return true;
            }
        }
        return false;
    }

    private Answer businessHours(BackendRequest r, JsonObject store) {
        JsonArray days = new JsonArray();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean openNow = isOpen(store, Calendar.getInstance());
        for (int day = 1; day <= 7; day++) {
            JsonArray shifts = new JsonArray();
            for (JsonElement element : array(store, "business_hours")) {
                JsonObject hour = element.getAsJsonObject();
                if (lng(hour, "day_of_week", 0) == day) {
                    shifts.add(obj("start", hour.get("opening_time"), "end", hour.get("closing_time")));
                }
            }
            days.add(obj("day", day, "day_name", DAY_NAMES[day - 1], "active", shifts.size() > 0,
                    "is_available", shifts.size() > 0 && (day != today || openNow), "shifts", shifts));
        }
        return ok(days);
    }

    private Answer schedulingHours(BackendRequest r, JsonObject store) {
        JsonObject config = seed.getAsJsonObject("scheduling");
        int daysAhead = (int) lng(config, "days", 3);
        Calendar now = Calendar.getInstance();
        int earliest = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + (int) lng(store, "min_waiting_time", 0);
        JsonArray available = new JsonArray();
        for (int offset = 0; offset < daysAhead; offset++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, offset);
            JsonArray times = new JsonArray();
            for (JsonElement element : array(config, "times")) {
                String time = element.getAsString();
                int minute = minutes(time);
                if (offset == 0 && minute < earliest) {
                    continue;
                }
                Calendar at = (Calendar) day.clone();
                at.set(Calendar.HOUR_OF_DAY, minute / 60);
                at.set(Calendar.MINUTE, minute % 60);
                if (isOpen(store, at)) {
                    times.add(time);
                }
            }
            if (times.size() > 0) {
                available.add(obj("day", day.get(Calendar.DAY_OF_MONTH), "month", day.get(Calendar.MONTH) + 1,
                        "year", day.get(Calendar.YEAR), "time", times));
            }
        }
        return ok(success(obj("available_days", available)));
    }

    private Answer contactChannels(BackendRequest r, JsonObject store) {
        String type = r.query("type");
        JsonArray channels = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("contact_channels")) {
            JsonObject channel = element.getAsJsonObject();
            if (type == null || type.isEmpty() || ("support".equalsIgnoreCase(type) ? bool(channel.get("support")) : type.equalsIgnoreCase(str(channel, "type")))) {
                channels.add(obj("type", channel.get("type"), "value", channel.get("value")));
            }
        }
        return ok(channels);
    }

    private Answer registerPushToken(BackendRequest r, JsonObject store) {
        String token = r.param("token");
        if (blank(token)) {
            return ok(failure("fail", "The push token is missing", null));
        }
        pushTokens.remove(token);
        pushTokens.add(token);
        return ok(success(null));
    }

    // ---- menu ----

    private Answer storeMenu(BackendRequest r, JsonObject store) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : menu.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement item : array(category, "items")) {
                items.add(itemJson(item.getAsJsonObject(), lng(category, "id", 0)));
            }
            categories.add(obj("id", category.get("id"), "name", category.get("name"),
                    "description", category.get("description"), "items", items));
        }
        JsonArray featured = new JsonArray();
        for (JsonElement id : array(menu, "featured_item_ids")) {
            JsonObject item = findItem(id.getAsLong());
            if (item != null) {
                featured.add(item);
            }
        }
        return ok(obj("categories", categories, "featured_items", featured));
    }

    private Answer upsellItems(BackendRequest r, JsonObject store) {
        List<Long> inCart = idList(r.query("item_ids"));
        JsonArray items = new JsonArray();
        for (JsonElement id : array(menu, "upsell_item_ids")) {
            if (!inCart.contains(id.getAsLong())) {
                JsonObject item = findItem(id.getAsLong());
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return ok(items);
    }

    private Answer pizza(BackendRequest r, JsonObject store) {
        long itemId = parseLong(r.path("itemId"), -1);
        for (JsonElement element : array(menu, "pizzas")) {
            JsonObject pizza = element.getAsJsonObject();
            if (lng(pizza, "item_id", 0) == itemId) {
                JsonObject item = findItem(itemId);
                long categoryId = item == null ? 0 : lng(item, "category_id", 0);
                return ok(obj("item", item, "base_price", pizza.get("base_price"),
                        "savory_items", itemsJson(array(pizza, "savory_items"), categoryId),
                        "sweet_items", itemsJson(array(pizza, "sweet_items"), categoryId)));
            }
        }
        return new Answer(404, failure("fail", "This item is not a pizza", null));
    }

    private JsonArray itemsJson(JsonArray items, long categoryId) {
        JsonArray list = new JsonArray();
        for (JsonElement item : items) {
            list.add(itemJson(item.getAsJsonObject(), categoryId));
        }
        return list;
    }

    private JsonObject itemJson(JsonObject item, long categoryId) {
        JsonObject json = item.deepCopy();
        json.addProperty("category_id", categoryId);
        json.addProperty("status", "ACTIVE");
        json.addProperty("amount", 1);
        json.addProperty("formatted_price", money(dbl(item, "price", 0)));
        return json;
    }

    /** A menu item (or pizza flavour) by id, as the menu answers it */
    private JsonObject findItem(long id) {
        for (JsonElement element : menu.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            for (JsonElement item : array(category, "items")) {
                if (lng(item.getAsJsonObject(), "id", -1) == id) {
                    return itemJson(item.getAsJsonObject(), lng(category, "id", 0));
                }
            }
        }
        for (JsonElement element : array(menu, "pizzas")) {
            JsonObject pizza = element.getAsJsonObject();
            for (String kind : new String[]{"savory_items", "sweet_items"}) {
                for (JsonElement item : array(pizza, kind)) {
                    if (lng(item.getAsJsonObject(), "id", -1) == id) {
                        JsonObject base = findItem(lng(pizza, "item_id", 0));
                        return itemJson(item.getAsJsonObject(), base == null ? 0 : lng(base, "category_id", 0));
                    }
                }
            }
        }
        return null;
    }

    // ---- addresses and delivery fees ----

    private JsonArray feesOf(JsonObject store) {
        JsonArray fees = new JsonArray();
        for (JsonElement element : array(store, "delivery_fees")) {
            fees.add(feeJson(store, element.getAsJsonObject()));
        }
        return fees;
    }

    private JsonObject feeJson(JsonObject store, JsonObject fee) {
        JsonObject json = fee.deepCopy();
        json.addProperty("price", dbl(fee, "value", 0));
        json.add("store_lat", store.get("lat"));
        json.add("store_lng", store.get("lng"));
        return json;
    }

    /** The cheapest fee area of the store that holds the point (circle by distance, polygon by point-in-polygon), or null */
    private JsonObject feeAt(JsonObject store, double lat, double lng) {
        JsonObject best = null;
        for (JsonElement element : array(store, "delivery_fees")) {
            JsonObject fee = element.getAsJsonObject();
            boolean inside;
            if ("CIRCLE".equalsIgnoreCase(str(fee, "type"))) {
                double centerLat = fee.has("lat") ? dbl(fee, "lat", 0) : dbl(store, "lat", 0);
                double centerLng = fee.has("lng") ? dbl(fee, "lng", 0) : dbl(store, "lng", 0);
                inside = distance(lat, lng, centerLat, centerLng) <= dbl(fee, "radius", 0);
            } else {
                inside = insidePolygon(lat, lng, str(fee, "coordinates"));
            }
            if (inside && (best == null || dbl(fee, "value", 0) < dbl(best, "value", 0))) {
                best = fee;
            }
        }
        return best == null ? null : feeJson(store, best);
    }

    private static boolean insidePolygon(double lat, double lng, String coordinates) {
        if (coordinates == null || coordinates.isEmpty()) {
            return false;
        }
        String[] points = coordinates.split("\\|");
        double[] lats = new double[points.length];
        double[] lngs = new double[points.length];
        for (int i = 0; i < points.length; i++) {
            String[] parts = points[i].split(",");
            lats[i] = Double.parseDouble(parts[0].trim());
            lngs[i] = Double.parseDouble(parts[1].trim());
        }
        boolean inside = false;
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            if ((lats[i] > lat) != (lats[j] > lat)
                    && lng < (lngs[j] - lngs[i]) * (lat - lats[i]) / (lats[j] - lats[i]) + lngs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** Metres between two points */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonObject zipEntry(String zip) {
        String digits = digits(zip);
        for (JsonElement element : array(seed, "addresses")) {
            JsonObject entry = element.getAsJsonObject();
            if (!digits.isEmpty() && digits.equals(digits(str(entry, "zip_code")))) {
                return entry;
            }
        }
        return null;
    }

    private static JsonObject directoryAddress(JsonObject entry) {
        JsonObject address = new JsonObject();
        for (String key : new String[]{"street", "neighborhood", "city", "state", "zip_code"}) {
            address.add(key, entry.get(key));
        }
        address.addProperty("lat", String.valueOf(dbl(entry, "lat", 0)));
        address.addProperty("lng", String.valueOf(dbl(entry, "lng", 0)));
        address.addProperty("full_address", fullAddress(address));
        return address;
    }

    private Answer addressByZipcode(BackendRequest r) {
        if (!brandMatches(r.path("brand"))) {
            return ok(failure("fail", "Brand not found", null));
        }
        JsonObject store = r.path("store") == null ? null : store(r.path("store"));
        JsonObject entry = zipEntry(r.path("zip"));
        if (entry == null) {
            return ok(failure("fail", "Zip code not found", null));
        }
        if (!bool(entry.get("active"))) {
            return ok(failure("fail", "We do not deliver to this zip code yet", "ZIP_CODE_INACTIVE"));
        }
        JsonObject address = directoryAddress(entry);
        JsonObject data = obj("address", address, "brand_encoded_name", brandEncodedName());
        if (store != null) {
            JsonObject fee = feeAt(store, dbl(entry, "lat", 0), dbl(entry, "lng", 0));
            if (fee != null) {
                address.add("delivery_fee", fee);
            }
            putStore(data, store);
        }
        return ok(success(data));
    }

    private Answer addressByStreet(BackendRequest r) {
        if (!brandMatches(r.path("brand"))) {
            return ok(failure("fail", "Brand not found", null));
        }
        JsonObject store = r.path("store") == null ? null : store(r.path("store"));
        String query = plain(r.query("q"));
        JsonArray found = new JsonArray();
        if (query.length() >= 3) {
            for (JsonElement element : array(seed, "addresses")) {
                JsonObject entry = element.getAsJsonObject();
                if (bool(entry.get("active")) && (plain(str(entry, "street")).contains(query)
                        || digits(str(entry, "zip_code")).equals(digits(query)))) {
                    found.add(withFee(directoryAddress(entry), store));
                }
            }
        }
        return ok(success(obj("addresses", found)));
    }

    private Answer addressesByLocation(BackendRequest r) {
        if (!brandMatches(r.path("brand"))) {
            return ok(failure("fail", "Brand not found", null));
        }
        JsonObject store = r.path("store") == null ? null : store(r.path("store"));
        Double lat = parseDouble(r.query("lat"));
        Double lng = parseDouble(r.query("lng"));
        if (lat == null || lng == null) {
            return ok(failure("fail", "The location is missing", null));
        }
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : array(seed, "addresses")) {
            JsonObject entry = element.getAsJsonObject();
            if (bool(entry.get("active")) && distance(lat, lng, dbl(entry, "lat", 0), dbl(entry, "lng", 0)) <= 2000) {
                near.add(entry);
            }
        }
        near.sort(Comparator.comparingDouble(e -> distance(lat, lng, dbl(e, "lat", 0), dbl(e, "lng", 0))));
        JsonArray found = new JsonArray();
        for (JsonObject entry : near) {
            found.add(withFee(directoryAddress(entry), store));
        }
        return ok(success(obj("addresses", found)));
    }

    private JsonObject withFee(JsonObject address, JsonObject store) {
        if (store != null) {
            JsonObject fee = feeAt(store, dbl(address, "lat", 0), dbl(address, "lng", 0));
            if (fee != null) {
                address.add("delivery_fee", fee);
            }
        }
        return address;
    }

    /** The address a body carries (`address[…]` keys or a nested `address`), or the body's own fields */
    private static JsonObject addressOf(JsonObject body, String group) {
        JsonObject address = new JsonObject();
        JsonElement nested = body.get(group);
        if (nested != null && nested.isJsonObject()) {
            address = nested.getAsJsonObject().deepCopy();
        } else {
            String prefix = group + "[";
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                if (entry.getKey().startsWith(prefix) && entry.getKey().endsWith("]")) {
                    address.add(entry.getKey().substring(prefix.length(), entry.getKey().length() - 1), entry.getValue());
                }
            }
        }
        if (!address.has("lat") && address.has("latitude")) {
            address.add("lat", address.get("latitude"));
        }
        if (!address.has("lng") && address.has("longitude")) {
            address.add("lng", address.get("longitude"));
        }
        return address.size() == 0 ? null : address;
    }

    /**
     * Completes an address from the zip code directory (coordinates when asked or missing, and the blanks);
     * answers a failure, or null when the address is usable.
     */
    private JsonObject resolve(JsonObject address, boolean refreshCoords, boolean needNumber) {
        JsonObject entry = zipEntry(str(address, "zip_code"));
        if (entry != null && !bool(entry.get("active"))) {
            return failure("fail", "We do not deliver to this zip code yet", "ZIP_CODE_INACTIVE");
        }
        boolean hasCoords = parseDouble(str(address, "lat")) != null && parseDouble(str(address, "lng")) != null;
        if (entry != null) {
            for (String key : new String[]{"street", "neighborhood", "city", "state"}) {
                if (blank(str(address, key))) {
                    address.add(key, entry.get(key));
                }
            }
            if (refreshCoords || !hasCoords) {
                address.addProperty("lat", String.valueOf(dbl(entry, "lat", 0)));
                address.addProperty("lng", String.valueOf(dbl(entry, "lng", 0)));
                hasCoords = true;
            }
        }
        if (!hasCoords) {
            return failure("fail", "We could not find this address", null);
        }
        if (needNumber && blank(str(address, "number"))) {
            return failure("fail", "Please fill in the number of the address", "MORE_INFO_NEEDED");
        }
        address.remove("latitude");
        address.remove("longitude");
        address.addProperty("full_address", fullAddress(address));
        return null;
    }

    private List<JsonObject> storesDeliveringTo(JsonObject address) {
        List<JsonObject> delivering = new ArrayList<>();
        for (JsonObject store : stores) {
            if (feeAt(store, dbl(address, "lat", 0), dbl(address, "lng", 0)) != null) {
                delivering.add(store);
            }
        }
        delivering.sort(Comparator.comparingDouble(s -> distance(dbl(address, "lat", 0), dbl(address, "lng", 0), dbl(s, "lat", 0), dbl(s, "lng", 0))));
        return delivering;
    }

    private void putStore(JsonObject data, JsonObject store) {
        data.addProperty("store_encoded_name", str(store, "encoded_name"));
        data.add("store", storeJson(store, null, null));
        data.add("store_formatted_phone", store.get("formatted_contact_telephone"));
    }

    private Answer setAddress(BackendRequest r) {
        if (!brandMatches(r.path("brand"))) {
            return ok(failure("fail", "Brand not found", null));
        }
        String storeName = r.path("store");
        JsonObject store = storeName == null ? null : store(storeName);
        if (storeName != null && store == null) {
            return ok(failure("fail", "Store not found", null));
        }
        boolean billing = "1".equals(r.query("mode"));
        JsonObject address = addressOf(r.params, "address");
        if (address == null) {
            return ok(failure("fail", "The address is missing", null));
        }
        JsonObject problem = resolve(address, bool(r.param("refreshAddressCoords")), !billing);
        if (problem != null) {
            return ok(problem);
        }
        JsonObject scheduleProblem = checkScheduling(r.param("scheduling"), store);
        if (scheduleProblem != null) {
            return ok(scheduleProblem);
        }
        JsonObject data = obj("brand_encoded_name", brandEncodedName(), "client_address", address.deepCopy());
        if (billing) {
            data.add("address", address);
            if (store != null) {
                putStore(data, store);
            }
            return ok(success(data));
        }
        List<JsonObject> delivering = storesDeliveringTo(address);
        JsonArray deliveringJson = new JsonArray();
        for (JsonObject s : delivering) {
            deliveringJson.add(storeJson(s, dbl(address, "lat", 0), dbl(address, "lng", 0)));
        }
        data.add("stores", deliveringJson);
        JsonObject target = store;
        if (target == null || !delivering.contains(target)) {
            if (delivering.isEmpty()) {
                return ok(failure("fail", "Sorry, we do not deliver to this address", null, data));
            }
            if (target != null) {
                // the store that delivers there, and the address with its fee, for the offer to move to it
                JsonObject other = delivering.get(0);
                address.add("delivery_fee", feeAt(other, dbl(address, "lat", 0), dbl(address, "lng", 0)));
                data.add("address", address);
                putStore(data, other);
                return ok(failure("fail", "Another store of ours delivers to this address", "OTHER_STORE_CAN_DELIVER", data));
            }
            target = delivering.get(0);
        }
        address.add("delivery_fee", feeAt(target, dbl(address, "lat", 0), dbl(address, "lng", 0)));
        address.addProperty("store_id", lng(target, "id", 0));
        User user = loggedUser(r);
        if (user != null && "store_user".equals(r.query("params"))) {
            address.addProperty("id", keepUserAddress(user, address, null));
        }
        data.add("address", address);
        putStore(data, target);
        return ok(success(data));
    }

    /** checkAddress (only the fee) and saveAddress (the cart's delivery address): the store's fee for the address */
    private Answer checkAddress(BackendRequest r, JsonObject store, boolean keepInCart) {
        JsonObject address = addressOf(r.params, "address");
        if (address == null) {
            return ok(failure("fail", "The address is missing", null));
        }
        JsonObject problem = resolve(address, bool(r.param("refreshAddressCoords")) || keepInCart && parseDouble(str(address, "lat")) == null, true);
        if (problem != null) {
            return ok(problem);
        }
        JsonObject scheduleProblem = checkScheduling(r.param("scheduling"), store);
        if (scheduleProblem != null) {
            return ok(scheduleProblem);
        }
        JsonObject fee = feeAt(store, dbl(address, "lat", 0), dbl(address, "lng", 0));
        JsonObject data = obj("brand_encoded_name", brandEncodedName(), "client_address", address.deepCopy());
        putStore(data, store);
        if (fee == null) {
            List<JsonObject> others = storesDeliveringTo(address);
            JsonArray othersJson = new JsonArray();
            for (JsonObject s : others) {
                othersJson.add(storeJson(s, dbl(address, "lat", 0), dbl(address, "lng", 0)));
            }
            data.add("stores", othersJson);
            return ok(others.isEmpty()
                    ? failure("fail", "Sorry, this store does not deliver to this address", null, data)
                    : failure("fail", "Another store of ours delivers to this address", "OTHER_STORE_CAN_DELIVER", data));
        }
        address.add("delivery_fee", fee);
        address.addProperty("store_id", lng(store, "id", 0));
        if (keepInCart) {
            Cart cart = cart(r, store, true);
            cart.address = address.deepCopy();
            cart.scheduling = r.param("scheduling");
        }
        data.add("address", address);
        return ok(success(data));
    }

    private JsonObject checkScheduling(String scheduling, JsonObject store) {
        if (blank(scheduling) || store == null) {
            return null;
        }
        Date date = parseDate(scheduling);
        if (date == null) {
            return failure("fail", "The scheduled date is not valid", null);
        }
        Calendar at = Calendar.getInstance();
        at.setTime(date);
        if (date.before(new Date()) || !isOpen(store, at)) {
            return failure("fail", "The store does not deliver at the scheduled time", null);
        }
        return null;
    }

    private Answer viableAddresses(BackendRequest r, JsonObject store) {
        User user = loggedUser(r);
        if (user == null) {
            return ok(failure("fail", "Please log in again", "INVALID_TOKEN"));
        }
        List<Long> ids = idList(r.query("addresses_ids"));
        JsonArray viable = new JsonArray();
        for (JsonObject saved : user.addresses) {
            if (!ids.isEmpty() && !ids.contains(lng(saved, "id", -1))) {
                continue;
            }
            JsonObject fee = feeAt(store, dbl(saved, "lat", 0), dbl(saved, "lng", 0));
            if (fee != null) {
                JsonObject address = saved.deepCopy();
                address.add("delivery_fee", fee);
                address.addProperty("store_id", lng(store, "id", 0));
                viable.add(address);
            }
        }
        return ok(success(obj("addresses", viable)));
    }

    // ---- users ----

    private Answer signUp(BackendRequest r) {
        String name = r.param("name");
        String email = r.param("email");
        String password = r.param("password");
        if (blank(name) || blank(email) || blank(password)) {
            return ok(failure("fail", "Please fill in your name, e-mail and password", null));
        }
        if (!email.contains("@")) {
            return ok(failure("fail", "This e-mail is not valid", null));
        }
        if (password.length() < 6) {
            return ok(failure("fail", "The password must have at least 6 characters", null));
        }
        JsonObject duplicate = duplicate(null, email, r.param("document"));
        if (duplicate != null) {
            return ok(duplicate);
        }
        User user = new User();
        user.id = nextUserId++;
        user.identifier = "u-" + user.id;
        user.name = name;
        user.email = email.trim();
        user.document = emptyToNull(r.param("document"));
        user.birthday = emptyToNull(r.param("birthday"));
        user.phone = emptyToNull(r.param("telephone"));
        user.password = password;
        user.origin = r.param("origin");
        users.add(user);
        return ok(success(obj("user", userJson(user), "token", tokenJson(newToken(user)))));
    }

    private Answer login(BackendRequest r) {
        User user = userByEmail(r.param("email"));
        if (user == null || user.password == null || !user.password.equals(r.param("password"))) {
            return ok(failure("fail", "Wrong e-mail or password", null));
        }
        return ok(loginSuccess(user));
    }

    private Answer facebookLogin(BackendRequest r) {
        String facebookToken = r.param("facebook_token");
        if (blank(facebookToken)) {
            return ok(failure("fail", "The Facebook token is missing", null));
        }
        for (User user : users) {
            if (facebookToken.equals(user.facebookToken)) {
                if (user.complete) {
                    return ok(loginSuccess(user));
                }
                return ok(moreInfoNeeded(user));
            }
        }
        User user = new User();
        user.id = nextUserId++;
        user.identifier = "fb-" + UUID.nameUUIDFromBytes(facebookToken.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
        user.facebookToken = facebookToken;
        user.complete = false;
        users.add(user);
        return ok(moreInfoNeeded(user));
    }

    private JsonObject moreInfoNeeded(User user) {
        JsonObject answer = success(obj("status", "fail", "user", userJson(user)));
        answer.addProperty("message", "We need a few more details to finish your sign-in");
        answer.addProperty("code", "MORE_INFO_NEEDED");
        return answer;
    }

    private Answer loginSecondStep(BackendRequest r) {
        String identifier = r.param("identifier");
        User user = null;
        for (User candidate : users) {
            if (identifier != null && identifier.equals(candidate.identifier)) {
                user = candidate;
            }
        }
        if (user == null) {
            return ok(failure("fail", "This sign-in has expired, please start again", null));
        }
        JsonObject duplicate = duplicate(user, r.param("email"), r.param("document"));
        if (duplicate != null) {
            return ok(duplicate);
        }
        fill(user, r.param("email"), r.param("telephone"), r.param("document"), r.param("birthday"));
        if (blank(user.email)) {
            return ok(failure("fail", "Please fill in your e-mail", null));
        }
        user.complete = true;
        return ok(loginSuccess(user));
    }

    private Answer additionalUserInfo(BackendRequest r) {
        return withStore(r, "store", (q, s) -> {
            User user = loggedUser(q);
            if (user == null || user.id != parseLong(q.path("userId"), -1)) {
                return ok(failure("fail", "Please log in again", "INVALID_TOKEN"));
            }
            JsonObject duplicate = duplicate(user, q.param("email"), q.param("document"));
            if (duplicate != null) {
                return ok(duplicate);
            }
            fill(user, q.param("email"), q.param("telephone"), q.param("document"), q.param("birthday"));
            return ok(success(obj("status", "success", "user", userJson(user), "token", tokenJson(tokenOf(q)))));
        });
    }

    private Answer resetPassword(BackendRequest r) {
        String email = r.param("email");
        String document = digits(r.param("document"));
        for (User user : users) {
            if ((email != null && email.trim().equalsIgnoreCase(user.email))
                    || (!document.isEmpty() && document.equals(digits(user.document)))) {
                passwordResets.add(user.email);
                JsonObject answer = success(null);
                answer.addProperty("message", "We sent the instructions to " + maskEmail(user.email));
                return ok(answer);
            }
        }
        return ok(failure("fail", "There is no account with this e-mail or document", null));
    }

    private Answer retrieveUser(BackendRequest r) {
        User user = loggedUser(r);
        JsonArray list = new JsonArray();
        if (user != null) {
            list.add(userJson(user));
        }
        return ok(list);
    }

    private Answer retrieveUserById(BackendRequest r) {
        User user = loggedUser(r);
        if (user == null || user.id != parseLong(r.path("userId"), -1)) {
            return ok(failure("fail", "Please log in again", "INVALID_TOKEN"));
        }
        return ok(success(obj("status", "success", "user", userJson(user), "token", tokenJson(tokenOf(r)))));
    }

    private Answer userInfo(BackendRequest r, User user) {
        return ok(success(obj("user_name", user.name, "user_document", user.document,
                "user_telephone", user.phone, "user_email", user.email)));
    }

    private Answer saveUserInfo(BackendRequest r, User user) {
        String email = r.param("email");
        String document = r.param("document");
        if (email != null && !email.contains("@")) {
            return ok(failure("fail", "This e-mail is not valid", null));
        }
        JsonObject duplicate = duplicate(user, email, document);
        if (duplicate != null) {
            return ok(duplicate);
        }
        String name = r.param("name");
        if (name != null) {
            if (blank(name)) {
                return ok(failure("fail", "The name cannot be empty", null));
            }
            user.name = name;
        }
        if (email != null) {
            user.email = email.trim();
        }
        if (document != null) {
            user.document = emptyToNull(document);
        }
        String phone = r.param("tel1") != null ? r.param("tel1") : r.param("telephone");
        if (phone != null) {
            user.phone = emptyToNull(phone);
        }
        if (r.param("birthday") != null) {
            user.birthday = emptyToNull(r.param("birthday"));
        }
        return ok(success(null));
    }

    private Answer changePassword(BackendRequest r, User user) {
        String current = r.param("current_password");
        String fresh = r.param("new_password");
        if (user.password != null && !user.password.equals(current)) {
            return ok(failure("fail", "The current password is wrong", null));
        }
        if (fresh == null || fresh.length() < 6) {
            return ok(failure("fail", "The new password must have at least 6 characters", null));
        }
        if (!fresh.equals(r.param("re_new_password"))) {
            return ok(failure("fail", "The new passwords do not match", null));
        }
        user.password = fresh;
        return ok(success(null));
    }

    private Answer deleteUser(BackendRequest r, User user) {
        users.remove(user);
        tokens.values().removeIf(id -> id == user.id);
        carts.keySet().removeIf(key -> key.endsWith(":user-" + user.id));
        return ok(success(null));
    }

    private Answer userChangesOptouts(BackendRequest r, User user) {
        if (!r.params.has("email")) {
            return ok(failure("fail", "Nothing to change", null));
        }
        user.emailOptIn = bool(r.params.get("email"));
        return ok(success(null));
    }

    private JsonArray userAddressesOf(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject address : user.addresses) {
            list.add(address.deepCopy());
        }
        return list;
    }

    private Answer saveUserAddresses(BackendRequest r, User user) {
        JsonObject address = addressOf(r.params, "address");
        if (address == null) {
            return ok(failure("fail", "The address is missing", null));
        }
        JsonObject problem = resolve(address, false, true);
        if (problem != null) {
            return ok(problem);
        }
        return ok(success(obj("id", keepUserAddress(user, address, null))));
    }

    private Answer editUserAddresses(BackendRequest r, User user) {
        JsonObject address = userAddress(user, parseLong(r.param("id"), -1));
        if (address == null) {
            return ok(failure("fail", "Address not found", null));
        }
        String description = r.param("description");
        JsonObject label = address.getAsJsonObject("user_address");
        label.addProperty("title", description);
        label.addProperty("description", description);
        return ok(success(null));
    }

    private Answer deleteUserAddresses(BackendRequest r, User user) {
        JsonObject address = userAddress(user, parseLong(r.param("id"), -1));
        if (address == null) {
            return ok(failure("fail", "Address not found", null));
        }
        user.addresses.remove(address);
        return ok(success(null));
    }

    /** Adds the address to the user's (or finds the same one there) and answers its id */
    private long keepUserAddress(User user, JsonObject address, String title) {
        for (JsonObject saved : user.addresses) {
            if (digits(str(saved, "zip_code")).equals(digits(str(address, "zip_code")))
                    && plain(str(saved, "street")).equals(plain(str(address, "street")))
                    && plain(str(saved, "number")).equals(plain(str(address, "number")))
                    && plain(str(saved, "complement")).equals(plain(str(address, "complement")))) {
                return lng(saved, "id", 0);
            }
        }
        long id = nextAddressId++;
        JsonObject saved = address.deepCopy();
        saved.remove("delivery_fee");
        saved.remove("store_id");
        saved.addProperty("id", id);
        saved.addProperty("saved", 1);
        saved.addProperty("full_address", fullAddress(saved));
        saved.addProperty("subtitle", fullAddress(saved));
        saved.add("user_address", obj("id", id, "title", title, "description", title));
        user.addresses.add(saved);
        return id;
    }

    private static JsonObject userAddress(User user, long id) {
        for (JsonObject address : user.addresses) {
            if (lng(address, "id", -2) == id) {
                return address;
            }
        }
        return null;
    }

    // ---- cards and payment ----

    private JsonArray cardsOf(User user) {
        JsonArray list = new JsonArray();
        for (JsonObject card : user.cards) {
            JsonObject json = card.deepCopy();
            json.addProperty("saved", 1);
            json.addProperty("alias", str(card, "brand") + " **** " + str(card, "last_digits"));
            JsonObject brandInfo = cardBrandOf(str(card, "brand"), null);
            if (brandInfo != null) {
                json.add("image_url", brandInfo.get("card_brand_image"));
            }
            list.add(json);
        }
        return list;
    }

    private Answer deleteCard(BackendRequest r, User user) {
        long id = parseLong(r.param("card_id"), -1);
        for (JsonObject card : user.cards) {
            if (lng(card, "id", -2) == id) {
                user.cards.remove(card);
                return ok(success(null));
            }
        }
        return ok(failure("fail", "Card not found", null));
    }

    private Answer creditCards(BackendRequest r) {
        return withStore(r, "store", (q, s) -> {
            User user = loggedUser(q);
            if (user == null) {
                return ok(failure("fail", "Please log in again", "INVALID_TOKEN"));
            }
            return ok(success(obj("creditcards", bool(s.get("save_card_available")) ? cardsOf(user) : new JsonArray())));
        });
    }

    private Answer cardBrands(BackendRequest r, JsonObject store) {
        JsonArray brands = new JsonArray();
        if (bool(store.get("online_payment_available"))) {
            for (JsonElement element : seed.getAsJsonArray("card_brands")) {
                JsonObject cardBrand = element.getAsJsonObject();
                brands.add(obj("brand", cardBrand.get("brand"), "card_brand_image", cardBrand.get("card_brand_image")));
            }
        }
        return ok(success(obj("brands", brands)));
    }

    private Answer cardBrand(BackendRequest r, JsonObject store) {
        JsonObject found = cardBrandOf(null, digits(r.query("bin")));
        if (found == null) {
            return ok(failure("fail", "We do not accept this card", null));
        }
        return ok(success(obj("brand", found.get("brand"), "card_brand_image", found.get("card_brand_image"))));
    }

    /** The card brand by name, or by the longest of its bins that starts the number */
    private JsonObject cardBrandOf(String name, String number) {
        JsonObject best = null;
        int bestLength = 0;
        for (JsonElement element : seed.getAsJsonArray("card_brands")) {
            JsonObject cardBrand = element.getAsJsonObject();
            if (name != null && name.equalsIgnoreCase(str(cardBrand, "brand"))) {
                return cardBrand;
            }
            if (number != null && !number.isEmpty()) {
                for (JsonElement bin : array(cardBrand, "bins")) {
                    String prefix = bin.getAsString();
                    if (number.startsWith(prefix) && prefix.length() > bestLength) {
                        best = cardBrand;
                        bestLength = prefix.length();
                    }
                }
            }
        }
        return best;
    }

    private List<JsonObject> paymentFormsOf(JsonObject store) {
        List<JsonObject> forms = new ArrayList<>();
        if (!bool(store.get("offline_payment_available"))) {
            return forms;
        }
        for (JsonElement element : seed.getAsJsonArray("payment_methods")) {
            JsonObject method = element.getAsJsonObject();
            for (JsonElement id : array(store, "payment_forms")) {
                if (id.getAsString().equals(str(method, "id"))) {
                    forms.add(method);
                }
            }
        }
        return forms;
    }

    private Answer paymentMethods(BackendRequest r, JsonObject store) {
        JsonArray list = new JsonArray();
        for (JsonObject method : paymentFormsOf(store)) {
            list.add(method.deepCopy());
        }
        return ok(success(obj("payment_forms", list)));
    }

    // ---- vouchers, loyalty, member get member ----

    private Answer validateVoucherCode(BackendRequest r, JsonObject store) {
        String code = r.param("code");
        if (blank(code)) {
            return ok(failure("error", "Type the voucher code", null));
        }
        JsonObject voucher = voucherByCode(code);
        if (voucher == null) {
            return ok(failure("error", "This voucher code is not valid", "INVALID_VOUCHER"));
        }
        if (voucher.has("active") && !bool(voucher.get("active"))) {
            return ok(failure("error", "This voucher has expired", "EXPIRED_VOUCHER"));
        }
        double total = parseDouble(r.param("total")) == null ? 0 : parseDouble(r.param("total"));
        double minOrder = dbl(voucher, "min_order", 0);
        if (total < minOrder) {
            return ok(failure("error", "This voucher is only for orders above " + money(minOrder), "MIN_ORDER"));
        }
        List<Long> itemIds = idList(r.param("item_ids"));
        if ("CATEGORY".equalsIgnoreCase(str(voucher, "apply_to"))) {
            boolean eligible = false;
            for (Long id : itemIds) {
                JsonObject item = findItem(id);
                for (JsonElement category : array(voucher, "apply_to_json")) {
                    if (item != null && lng(item, "category_id", -1) == category.getAsLong()) {
                        eligible = true;
                    }
                }
            }
            if (!eligible) {
                return ok(failure("error", "No item of your cart takes this voucher", "NOT_ELIGIBLE"));
            }
        }
        User user = loggedUser(r);
        long userId = user != null ? user.id : parseLong(r.param("user_id"), -1);
        for (Order order : orders) {
            if (order.userId == userId && order.voucher != null && code.trim().equalsIgnoreCase(str(order.voucher, "code"))) {
                return ok(failure("error", "You have already used this voucher", "USED_VOUCHER"));
            }
        }
        String scheduledTo = r.param("scheduled_to");
        if (!blank(scheduledTo) && parseDate(scheduledTo) == null) {
            return ok(failure("error", "The scheduled date is not valid", null));
        }
        JsonObject json = voucher.deepCopy();
        json.remove("active");
        cart(r, store, true).voucher = json.deepCopy();
        return ok(success(obj("voucher", json)));
    }

    /** A seed voucher (or the member-get-member one) by its code, any case */
    private JsonObject voucherByCode(String code) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("vouchers")) {
            all.add(element);
        }
        all.add(seed.getAsJsonObject("member_get_member").getAsJsonObject("voucher"));
        for (JsonElement element : all) {
            if (code.trim().equalsIgnoreCase(str(element.getAsJsonObject(), "code"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject loyaltyProgramJson() {
        JsonObject program = seed.getAsJsonObject("loyalty_program").deepCopy();
        program.remove("end_date");
        program.add("loyaltyprograms_steps", program.get("steps"));
        return program;
    }

    private JsonObject loyaltyInfo(JsonObject store, User user) {
        long storeId = lng(store, "id", 0);
        JsonObject program = seed.getAsJsonObject("loyalty_program");
        int goal = (int) Math.max(1, lng(program, "value_base_count", 1));
        int count = 0;
        if (user != null) {
            count = user.pastOrders;
            for (Order order : orders) {
                if (order.userId == user.id && order.storeId == storeId && !"canceled".equals(order.status) && !"rejected".equals(order.status)) {
                    count++;
                }
            }
        }
        boolean reward = count >= goal;
        int progress = reward ? goal : count;
        JsonObject userLoyalty = user == null ? null : obj("id", user.id * 10 + storeId, "description", program.get("description"),
                "benefit_type", program.get("benefit_type"), "benefit_value", program.get("benefit_value"),
                "reward_type", program.get("benefit_type"), "is_applied", false, "is_reward_available", reward);
        return obj("store_id", storeId, "is_active", true, "enabled", true, "redeem_enabled", reward, "progress", progress,
                "sub_progress", (double) progress / goal, "description", program.get("description"),
                "end_date", program.get("end_date"), "user_loyalty", userLoyalty, "loyaltyprogram", loyaltyProgramJson());
    }

    private Answer loyaltyPrograms(BackendRequest r, JsonObject store) {
        JsonArray list = new JsonArray();
        if (bool(store.get("loyalty"))) {
            list.add(loyaltyProgramJson());
        }
        return ok(list);
    }

    private Answer memberGetMember(BackendRequest r, JsonObject store) {
        long storeId = lng(store, "id", 0);
        if (!bool(store.get("member_get_member"))) {
            return ok(obj("store_id", storeId, "prizes_to_redeem", 0, "referrer", false));
        }
        JsonObject voucher = seed.getAsJsonObject("member_get_member").getAsJsonObject("voucher");
        User user = loggedUser(r);
        boolean referrer = false;
        int prizes = 0;
        if (user != null) {
            for (Order order : orders) {
                if (order.userId == user.id) {
                    referrer = true;
                }
            }
            referrer = referrer || user.pastOrders > 0;
            for (User friend : users) {
                if (friend != user && user.identifier != null && user.identifier.equals(friend.origin)) {
                    prizes++;
                }
            }
        }
        return ok(obj("store_id", storeId, "prizes_to_redeem", prizes, "referrer", referrer, "voucher", voucher.deepCopy()));
    }

    private Answer getCartDropOffById(BackendRequest r) {
        if (parseLong(r.path("brandId"), -1) != lng(brand, "id", 0)) {
            return ok(failure("fail", "Brand not found", null));
        }
        long userId = parseLong(r.path("userId"), -1);
        long id = parseLong(r.path("dropOffId"), -1);
        for (JsonElement element : array(seed, "dropoffs")) {
            JsonObject dropOff = element.getAsJsonObject();
            if (lng(dropOff, "id", -2) == id && lng(dropOff, "user_id", -2) == userId) {
                JsonArray items = new JsonArray();
                for (JsonElement itemId : array(dropOff, "item_ids")) {
                    JsonObject item = findItem(itemId.getAsLong());
                    if (item != null) {
                        items.add(item);
                    }
                }
                return ok(success(obj("id", id, "drop_off_items", items)));
            }
        }
        return ok(failure("fail", "This cart is no longer available", null));
    }

    // ---- orders ----

    private Answer placeOrder(BackendRequest r, JsonObject store) {
        User user = loggedUser(r);
        if (user == null) {
            return ok(failure("fail", "Please log in to place your order", "INVALID_TOKEN"));
        }
        JsonObject p = r.params;
        String paymentMethod = r.param("payment_method");
        boolean online = "online".equalsIgnoreCase(paymentMethod) || addressOf(p, "card") != null;

        JsonArray missing = new JsonArray();
        if (blank(user.email)) {
            missing.add(obj("name", "email", "message", "Fill in your e-mail"));
        }
        if (blank(user.phone)) {
            missing.add(obj("name", "telephone", "message", "Fill in your telephone"));
        }
        if (online && blank(user.document)) {
            missing.add(obj("name", "document", "message", "Fill in your document to pay online"));
        }
        if (missing.size() > 0) {
            return ok(failure("fail", "Fill in your data to finish the order", "MISSING_FIELDS", obj("missing_fields", missing)));
        }

        JsonArray orderItems = new JsonArray();
        // Each cart line is sent whole: it keeps its amount, chosen options and notes
        for (JsonElement line : p.has("items") && p.get("items").isJsonArray() ? p.getAsJsonArray("items") : new JsonArray()) {
            if (!line.isJsonObject()) {
                continue;
            }
            JsonObject item = findItem(lng(line.getAsJsonObject(), "id", -1));
            if (item == null) {
                return ok(failure("fail", "An item of your cart is no longer available", "ITEM_UNAVAILABLE"));
            }
            for (String key : new String[]{"amount", "properties", "observation"}) {
                if (line.getAsJsonObject().has(key)) {
                    item.add(key, line.getAsJsonObject().get(key));
                }
            }
            orderItems.add(item);
        }
        if (orderItems.size() == 0) {
            return ok(failure("fail", "Your cart is empty", null));
        }

        Cart cart = cart(r, store, false);
        String scheduledAt = r.param("scheduled_at");
        if (blank(scheduledAt) && cart != null && !blank(cart.scheduling)) {
            scheduledAt = cart.scheduling;
        }
        boolean scheduled = !blank(scheduledAt);
        if (!scheduled && !isOpen(store, Calendar.getInstance())) {
            return ok(failure("fail", "The store is closed now", "STORE_CLOSED"));
        }

        String paymentName;
        String paymentNote = null;
        double subtotal = numberParam(p, "subtotal");
        double discount = numberParam(p, "discount");
        double total = numberParam(p, "total");
        if (online) {
            if (!bool(store.get("online_payment_available"))) {
                return ok(failure("fail", "This store does not take online payment", null));
            }
            JsonObject card = addressOf(p, "card");
            if (card == null) {
                return ok(failure("fail", "Choose a card", null));
            }
            JsonObject savedCard = null;
            if (card.has("id")) {
                for (JsonObject c : user.cards) {
                    if (lng(c, "id", -2) == lng(card, "id", -1)) {
                        savedCard = c;
                    }
                }
                if (savedCard == null) {
                    return ok(failure("fail", "This card is no longer saved", null));
                }
            } else {
                String number = digits(str(card, "number"));
                if (number.length() < 13 || number.length() > 19 || !luhn(number)) {
                    return ok(failure("fail", "The card number is not valid", "INVALID_CARD"));
                }
                JsonObject cardBrand = cardBrandOf(null, number);
                if (cardBrand == null) {
                    return ok(failure("fail", "We do not accept this card", "INVALID_CARD"));
                }
                int month = (int) lng(card, "expiry_month", 0);
                int year = (int) lng(card, "expiry_year", 0);
                if (year < 100) {
                    year += 2000;
                }
                Calendar now = Calendar.getInstance();
                if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
                    return ok(failure("fail", "The card has expired", "INVALID_CARD"));
                }
                String cvv = digits(str(card, "cvv"));
                if (cvv.length() < 3 || cvv.length() > 4) {
                    return ok(failure("fail", "The security code is not valid", "INVALID_CARD"));
                }
                savedCard = obj("brand", cardBrand.get("brand"), "last_digits", number.substring(number.length() - 4),
                        "holder_name", card.get("holder_name"), "expiry_month", month, "expiry_year", year);
                if (bool(p.get("save_card")) && bool(store.get("save_card_available"))) {
                    savedCard.addProperty("id", nextCardId++);
                    user.cards.add(savedCard);
                }
            }
            paymentMethod = "online";
            paymentNote = str(savedCard, "last_digits");
            paymentName = "Online: " + str(savedCard, "brand") + " **** " + str(savedCard, "last_digits");
        } else {
            String formId = r.param("payment_form_id");
            JsonObject form = null;
            for (JsonObject candidate : paymentFormsOf(store)) {
                if (formId != null && String.valueOf(parseLong(formId, -1)).equals(str(candidate, "id"))) {
                    form = candidate;
                }
            }
            if (form == null) {
                return ok(failure("fail", blank(formId) ? "Choose a payment method" : "This payment method is not accepted", null));
            }
            paymentMethod = paymentMethod == null ? "offline" : paymentMethod;
            paymentName = str(form, "name");
            double change = numberParam(p, "money_change");
            if (bool(form.get("requiresChange")) && !bool(p.get("no_change_needed")) && change > 0 && change < total) {
                return ok(failure("fail", "The change must be for more than the total of " + money(total), null));
            }
        }

        JsonObject address = cart != null && cart.address != null ? cart.address.deepCopy() : null;
        if (address == null && !online) {
            address = addressOf(p, "address");
            if (address != null) {
                JsonObject problem = resolve(address, false, true);
                if (problem != null) {
                    return ok(problem);
                }
            }
        }
        boolean pickup = address == null;
        double fee = 0;
        if (!pickup) {
            JsonObject feeArea = feeAt(store, dbl(address, "lat", 0), dbl(address, "lng", 0));
            if (feeArea == null) {
                return ok(failure("fail", "Sorry, the store no longer delivers to your address", null));
            }
            address.add("delivery_fee", feeArea);
            fee = dbl(feeArea, "value", 0);
            double minimum = dbl(store, "minimum_order", 0);
            if (subtotal < minimum) {
                return ok(failure("fail", "The minimum order for delivery is " + money(minimum), "MINIMUM_ORDER"));
            }
        }
        JsonObject voucher = cart != null ? cart.voucher : null;
        String voucherCode = r.param("voucher");
        if (!blank(voucherCode)) {
            voucher = voucherByCode(voucherCode);
            if (voucher == null || (voucher.has("active") && !bool(voucher.get("active")))) {
                return ok(failure("fail", "This voucher code is not valid", "INVALID_VOUCHER"));
            }
            voucher = voucher.deepCopy();
            voucher.remove("active");
        }
        double sentFee = p.has("delivery_fee") ? numberParam(p, "delivery_fee") : total - subtotal + discount;
        JsonElement freeFrom = store.getAsJsonObject("settings").get("free_delivery_fee_from");
        boolean freeDelivery = (freeFrom != null && !freeFrom.isJsonNull() && subtotal >= freeFrom.getAsDouble())
                || (voucher != null && bool(voucher.get("is_shipping")));
        if (Math.abs(sentFee - fee) > 0.01 && !(freeDelivery && Math.abs(sentFee) <= 0.01)) {
            return ok(failure("fail", "The delivery fee has changed to " + money(fee), "DELIVERY_FEE_CHANGED"));
        }

        Order order = new Order();
        order.id = nextOrderId++;
        order.userId = user.id;
        order.storeId = lng(store, "id", 0);
        order.status = scheduled ? "scheduled" : "waiting";
        order.created = new Date();
        order.statusUpdate = order.created;
        order.pickup = pickup;
        order.scheduledAt = scheduled ? scheduledDate(scheduledAt) : null;
        order.items = orderItems;
        order.subtotal = subtotal;
        order.discount = discount;
        order.deliveryFee = sentFee;
        order.total = total;
        order.address = address;
        order.paymentMethod = paymentMethod;
        order.paymentMethodName = paymentName;
        order.paymentNote = paymentNote;
        order.voucher = voucher;
        order.document = r.param("document");
        order.params = p.deepCopy();
        orders.add(order);
        if (cart != null) {
            cart.voucher = null;
            cart.scheduling = null;
        }
        return ok(success(obj("order_id", order.id)));
    }

    private Answer orders(BackendRequest r, JsonObject store) {
        User user = loggedUser(r);
        JsonArray list = new JsonArray();
        if (user == null) {
            return ok(list);
        }
        List<Order> mine = new ArrayList<>();
        for (Order order : orders) {
            if (order.userId == user.id && order.storeId == lng(store, "id", 0)) {
                mine.add(order);
            }
        }
        Collections.reverse(mine);
        int page = (int) Math.max(1, parseLong(r.query("page"), 1));
        int pageSize = (int) Math.max(1, parseLong(r.query("page_size"), 10));
        for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) {
            Order order = mine.get(i);
            list.add(obj("id", order.id, "store_id", order.storeId, "status", order.status,
                    "status_update", date(order.statusUpdate), "pickup", order.pickup, "is_scheduled", order.scheduledAt != null,
                    "created", date(order.created), "total", order.total, "store_name", str(store, "name"),
                    "store_logo", str(store, "logo_photo")));
        }
        return ok(list);
    }

    private Answer order(BackendRequest r, JsonObject store) {
        User user = loggedUser(r);
        Order order = order(parseLong(r.path("orderId"), -1));
        if (user == null || order == null || order.userId != user.id || order.storeId != lng(store, "id", 0)) {
            return new Answer(404, failure("fail", "Order not found", null));
        }
        Date delivery = new Date(order.created.getTime() + 60000L * lng(store, order.pickup ? "takeout_time" : "max_waiting_time", 0));
        return ok(obj("id", order.id, "store_id", order.storeId, "store_name", str(store, "name"),
                "store_logo", str(store, "logo_photo"), "reference", String.valueOf(order.id), "status", order.status,
                "status_update", date(order.statusUpdate), "created", date(order.created),
                "delivery_date", order.scheduledAt != null ? order.scheduledAt : date(delivery),
                "scheduled_at", order.scheduledAt, "pickup", order.pickup, "address", order.address,
                "items", order.items, "subtotal", order.subtotal, "discount", order.discount,
                "delivery_fee", order.deliveryFee, "total", order.total, "payment_method", order.paymentMethod,
                "payment_method_name", order.paymentMethodName, "payment_note", order.paymentNote,
                "voucher", order.voucher, "discount_voucher", order.voucher));
    }

    // ---- accounts and tokens ----

    private User loggedUser(BackendRequest r) {
        User user = userOfToken(tokenOf(r));
        return user != null && user.complete ? user : null;
    }

    private static String tokenOf(BackendRequest r) {
        String token = r.header("X-User-Token");
        if (blank(token)) {
            token = r.header("Authorization");
        }
        if (token != null && token.toLowerCase(Locale.US).startsWith("bearer ")) {
            token = token.substring(7);
        }
        return blank(token) ? null : token.trim();
    }

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    private JsonObject loginSuccess(User user) {
        return success(obj("status", "success", "user", userJson(user), "token", tokenJson(newToken(user))));
    }

    private static JsonObject tokenJson(String token) {
        return obj("access_token", token, "value", token);
    }

    private static JsonObject userJson(User user) {
        return obj("id", user.id, "identifier", user.identifier, "name", user.name, "last_name", user.lastName,
                "email", user.email, "phone", user.phone, "document", user.document,
                "birthday", user.birthday == null || user.birthday.contains("T") ? user.birthday : user.birthday + "T00:00:00");
    }

    private User userByEmail(String email) {
        if (blank(email)) {
            return null;
        }
        for (User user : users) {
            if (user.complete && email.trim().equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    private User userById(long id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** DUPLICATE_EMAIL / DUPLICATE_DOCUMENT when another account has them, else null */
    private JsonObject duplicate(User self, String email, String document) {
        String doc = digits(document);
        for (User other : users) {
            if (other == self) {
                continue;
            }
            if (!blank(email) && email.trim().equalsIgnoreCase(other.email)) {
                return failure("fail", "There is already an account with this e-mail", "DUPLICATE_EMAIL");
            }
            if (!doc.isEmpty() && doc.equals(digits(other.document))) {
                return failure("fail", "There is already an account with this document", "DUPLICATE_DOCUMENT");
            }
        }
        return null;
    }

    private static void fill(User user, String email, String phone, String document, String birthday) {
        if (!blank(email)) {
            user.email = email.trim();
        }
        if (!blank(phone)) {
            user.phone = phone;
        }
        if (!blank(document)) {
            user.document = document;
        }
        if (!blank(birthday)) {
            user.birthday = birthday;
        }
    }

    /** The cart of the logged user (or of the device, by X-Android-Id) in the store */
    private Cart cart(BackendRequest r, JsonObject store, boolean create) {
        User user = loggedUser(r);
        long storeId = lng(store, "id", 0);
        String device = "device-" + r.header("X-Android-Id");
        String owner = user != null ? "user-" + user.id : device;
        Cart cart = carts.get(storeId + ":" + owner);
        if (cart == null && user != null) {
            cart = carts.get(storeId + ":" + device);
        }
        if (cart == null && create) {
            cart = new Cart();
            cart.storeId = storeId;
            cart.owner = owner;
            carts.put(storeId + ":" + owner, cart);
        }
        return cart;
    }

    // ---- helpers ----

    private boolean brandMatches(String name) {
        return name != null && (name.equals(str(brand, "encoded_name")) || name.equals(str(brand, "id")));
    }

    private JsonObject store(String nameOrId) {
        if (nameOrId == null) {
            return null;
        }
        for (JsonObject store : stores) {
            if (nameOrId.equals(str(store, "encoded_name")) || nameOrId.equals(str(store, "id"))) {
                return store;
            }
        }
        return null;
    }

    private static Answer ok(JsonElement body) {
        return new Answer(200, body);
    }

    static JsonObject success(JsonElement data) {
        JsonObject answer = obj("status", "success", "message", "", "code", null);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    static JsonObject failure(String status, String message, String code) {
        return failure(status, message, code, null);
    }

    static JsonObject failure(String status, String message, String code, JsonElement data) {
        JsonObject answer = obj("status", status, "message", message, "code", code);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /** A JSON object from name/value pairs (nulls left out) */
    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value == null) {
                continue;
            }
            if (value instanceof JsonElement) {
                if (!((JsonElement) value).isJsonNull()) {
                    json.add(key, (JsonElement) value);
                }
            } else if (value instanceof Number) {
                json.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(key, (Boolean) value);
            } else {
                json.addProperty(key, value.toString());
            }
        }
        return json;
    }

    private static JsonArray array(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static double dbl(JsonObject json, String key, double fallback) {
        Double value = parseDouble(str(json, key));
        return value == null ? fallback : value;
    }

    private static long lng(JsonObject json, String key, long fallback) {
        return parseLong(str(json, key), fallback);
    }

    private static double numberParam(JsonObject json, String key) {
        return dbl(json, key, 0);
    }

    private static Double parseDouble(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long parseLong(String text, long fallback) {
        Double value = parseDouble(text);
        return value == null ? fallback : value.longValue();
    }

    /** true/false, 1/0, "1"/"0", "true"/"false" */
    private static boolean bool(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof JsonElement) {
            JsonElement element = (JsonElement) value;
            if (element.isJsonNull()) {
                return false;
            }
            if (!element.isJsonPrimitive()) {
                return true;
            }
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            value = primitive.getAsString();
        }
        String text = value.toString().trim();
        if (text.equalsIgnoreCase("true")) {
            return true;
        }
        Double number = parseDouble(text);
        return number != null && number != 0;
    }

    /** Ids from a JSON array or a comma list */
    private static List<Long> idList(Object value) {
        List<Long> ids = new ArrayList<>();
        if (value instanceof JsonElement && ((JsonElement) value).isJsonArray()) {
            for (JsonElement element : ((JsonElement) value).getAsJsonArray()) {
                long id = parseLong(element.isJsonPrimitive() ? element.getAsString() : null, -1);
                if (id >= 0) {
                    ids.add(id);
                }
            }
            return ids;
        }
        String text = value instanceof JsonElement ? (((JsonElement) value).isJsonPrimitive() ? ((JsonElement) value).getAsString() : null)
                : (String) value;
        if (text != null) {
            for (String part : text.replace("[", "").replace("]", "").split(",")) {
                long id = parseLong(part, -1);
                if (id >= 0) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String emptyToNull(String text) {
        return blank(text) ? null : text.trim();
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** Lower case, no accents, no extra blanks */
    private static String plain(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.US).trim().replaceAll("\\s+", " ");
    }

    private static int minutes(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        return (int) (parseLong(parts[0], 0) * 60 + (parts.length > 1 ? parseLong(parts[1], 0) : 0));
    }

    private static String money(double value) {
        return "R$ " + String.format(Locale.US, "%.2f", value).replace('.', ',');
    }

    private static String fullAddress(JsonObject address) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"street", "number", "complement", "neighborhood"}) {
            String part = str(address, key);
            if (!blank(part)) {
                text.append(text.length() == 0 ? "" : ", ").append(part.trim());
            }
        }
        String city = str(address, "city");
        if (!blank(city)) {
            text.append(text.length() == 0 ? "" : " - ").append(city);
        }
        return text.toString();
    }

    private static String maskEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        return at <= 1 ? String.valueOf(email) : email.charAt(0) + "***" + email.substring(at);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    private static String date(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
    }

    /** A date as the app sends it: millis, "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm[:ss]" … */
    private static Date parseDate(String text) {
        if (blank(text)) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.matches("\\d{10,}")) {
            return new Date(Long.parseLong(trimmed));
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd HH:mm", "dd/MM/yyyy HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(trimmed);
            } catch (java.text.ParseException ignored) {
            }
        }
        return null;
    }

    private static String scheduledDate(String text) {
        Date date = parseDate(text);
        return date == null ? text : date(date);
    }
}
