/*
 * Stand-in for the retail (RCI) providers behind the partner API: car-wash locations, a cart priced from the wash
 * programmes, checkout charged to the wallet with a wash code to redeem; EV charging stations, charging keys (RFID)
 * and sessions billed by energy at the connector's price; on-street parking orders priced by duration (create,
 * confirm, extend, stop) and off-street garage quotes, bookings, cancellation and access codes; the receipts and
 * reservations lists built from all of them.
 */
package backend;

import static backend.AppState.arr;
import static backend.AppState.fail;
import static backend.AppState.guarded;
import static backend.AppState.num;
import static backend.AppState.obj;
import static backend.AppState.of;
import static backend.AppState.ok;
import static backend.AppState.round2;
import static backend.AppState.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RciRoutes {

    private RciRoutes() {
    }

    /** What the RCI routes keep per backend: carts, orders, sessions, tickets and bookings, each with its owner. */
    static final class Rci {
        final Map<String, JsonObject> carts = new LinkedHashMap<>();
        final Map<String, JsonObject> washOrders = new LinkedHashMap<>();
        final Map<String, JsonObject> evSessions = new LinkedHashMap<>();
        final Map<String, JsonObject> evTickets = new LinkedHashMap<>();
        final Map<String, JsonObject> rfids = new LinkedHashMap<>();
        final Map<String, JsonObject> streetOrders = new LinkedHashMap<>();
        final Map<String, JsonObject> quotes = new LinkedHashMap<>();
        final Map<String, JsonObject> bookings = new LinkedHashMap<>();
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** Charges the wallet a payment request names; an error response or null. */
    static StubBackend.Response charge(AppState.User u, JsonObject walletRequest, double amount) {
        long id = (long) num(obj(walletRequest, "fundingPayload"), "userPaymentSourceId", -1);
        JsonObject w = AppState.wallet(u, id);
        if (w == null) return fail("wallet_not_found", "No payment source " + id);
        if (WalletRoutes.expired(w)) return fail("card_expired", "The card has expired");
        if ("Declined".equals(str(w, "authorizationState")) || num(w, "balance", 0) < amount) return fail("payment_declined", "The payment was declined");
        w.addProperty("balance", round2(num(w, "balance", 0) - amount));
        return null;
    }

    static void refund(AppState.User u, JsonObject walletRequest, double amount) {
        JsonObject w = AppState.wallet(u, (long) num(obj(walletRequest, "fundingPayload"), "userPaymentSourceId", -1));
        if (w != null) w.addProperty("balance", round2(num(w, "balance", 0) + amount));
    }

    static void register(StubBackend b, AppState s) {
        Rci rci = new Rci();
        carWash(b, s, rci);
        ev(b, s, rci);
        parking(b, s, rci);
        receipts(b, s, rci);
    }

    // ------------------------------------------------------------------ car wash

    private static JsonObject washLocation(AppState s, String id) {
        for (JsonElement e : arr(obj(s.seed, "rci"), "carWashLocations")) {
            if (String.valueOf((long) num(e.getAsJsonObject(), "locationId", -1)).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject washProgram(AppState s, long programId) {
        for (JsonElement e : arr(obj(s.seed, "rci"), "carWashLocations")) {
            for (JsonElement p : arr(e.getAsJsonObject(), "programs")) {
                if ((long) num(p.getAsJsonObject(), "id", -1) == programId) {
                    JsonObject c = p.getAsJsonObject().deepCopy();
                    c.add("_location", e.getAsJsonObject());
                    return c;
                }
            }
        }
        return null;
    }

    private static JsonObject locationJson(JsonObject l) {
        JsonArray programs = new JsonArray();
        for (JsonElement e : arr(l, "programs")) {
            JsonObject p = e.getAsJsonObject();
            double price = num(p, "price", 0), discount = num(p, "discountPercent", 0);
            JsonObject deal = discount > 0 ? of("dealId", (long) num(p, "id", 0), "model", "deal", "fields", of("priceBeforeDiscount", price,
                    "priceAfterDiscount", round2(price * (1 - discount / 100)), "currencyCode", "AUD", "discountPercentage", discount + "%")) : null;
            programs.add(of("washingProgramSpecificId", (long) num(p, "id", 0), "model", "washingprogramspecific",
                    "fields", of("name", str(p, "name"), "description", str(p, "description"), "price", price, "currencyCode", "AUD",
                            "washingType", str(p, "type"), "availability", "available", "sellPack", false, "bestDeal", deal)));
        }
        return of("provider", str(l, "provider"), "locationId", (long) num(l, "locationId", 0), "locationLogoUrl", str(l, "logoUrl"),
                "fields", of("washingprogramspecific_set", programs, "openinghoursstation_set", arr(l, "openingHours")));
    }

    private static double unitPrice(JsonObject p) {
        double price = num(p, "price", 0), discount = num(p, "discountPercent", 0);
        return round2(price * (1 - discount / 100));
    }

    private static JsonObject cartJson(JsonObject cart) {
        double sub = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(cart, "items")) {
            JsonObject it = e.getAsJsonObject();
            sub += num(it, "price", 0) * num(it, "quantity", 0);
            items.add(of("cartItemId", str(it, "cartItemId"), "model", "cartitem", "provider", str(cart, "provider"),
                    "fields", of("washingProgramSpecificId", (long) num(it, "programId", 0), "quantity", (int) num(it, "quantity", 0),
                            "name", str(it, "name"), "priceInclVat", num(it, "price", 0))));
        }
        sub = round2(sub);
        double fee = items.size() > 0 ? num(cart, "fee", 0) : 0;
        return of("cartId", str(cart, "cartId"), "paymentType", "wallet", "subTotal", sub, "convenienceFee", fee,
                "total", round2(sub + fee), "cartItems", items, "showManagementFee", false, "showConvenienceFee", fee > 0);
    }

    private static StubBackend.Response fillCart(AppState s, Rci rci, AppState.User u, JsonObject q, boolean replace) {
        String cartId = str(q, "cartId");
        JsonObject cart = cartId == null ? null : rci.carts.get(cartId);
        if (cartId != null && (cart == null || !u.id.equals(str(cart, "userId")))) return fail("cart_not_found", "No cart " + cartId);
        if (cart == null) {
            cart = of("cartId", "C" + s.nextId(), "userId", u.id, "items", new JsonArray(), "fee",
                    num(obj(obj(s.seed, "rci"), "carWash"), "convenienceFee", 0));
            rci.carts.put(str(cart, "cartId"), cart);
        }
        if (replace) cart.add("items", new JsonArray());
        for (JsonElement e : arr(q, "cartItems")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = washProgram(s, (long) num(it, "dealId", -1));
            int qty = (int) num(it, "quantity", 1);
            if (p == null) return fail("program_not_found", "No wash programme " + num(it, "dealId", -1));
            if (qty < 0 || qty > 10) return fail("invalid_quantity", "Choose 1 to 10 washes");
            JsonArray items = cart.getAsJsonArray("items");
            JsonObject existing = null;
            for (JsonElement ie : items) if ((long) num(ie.getAsJsonObject(), "programId", -2) == (long) num(p, "id", -1)) existing = ie.getAsJsonObject();
            if (existing == null && qty > 0) {
                items.add(of("cartItemId", "CI" + s.nextId(), "programId", (long) num(p, "id", 0), "name", str(p, "name"),
                        "price", unitPrice(p), "quantity", qty, "locationId", (long) num(obj(p, "_location"), "locationId", 0)));
            } else if (existing != null) {
                if (qty == 0) items.remove(existing);
                else existing.addProperty("quantity", replace ? qty : (int) num(existing, "quantity", 0) + qty);
            }
        }
        cart.addProperty("provider", str(q, "provider") != null ? str(q, "provider") : "carwash");
        return ok(cartJson(cart));
    }

    private static JsonObject receiptJson(JsonObject order) {
        return order.deepCopy();
    }

    private static void carWash(StubBackend b, AppState s, Rci rci) {
        b.route("GET", "/carwash/v1/locations", guarded(r -> {
            s.user(r);
            double lat = AppRoutes.dbl(r.query.get("latitude")), lon = AppRoutes.dbl(r.query.get("longitude"));
            double radius = AppRoutes.dbl(r.query.get("radiusMeters"));
            int limit = AppRoutes.parseInt(r.query.get("limit"), 20);
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(obj(s.seed, "rci"), "carWashLocations")) {
                JsonObject l = e.getAsJsonObject();
                double meters = AppState.miles(lat, lon, num(l, "latitude", 0), num(l, "longitude", 0)) * 1609.34;
                if (radius > 0 && meters > radius) continue;
                if (a.size() < limit) a.add(locationJson(l));
            }
            return ok(of("locations", a));
        }));
        b.route("GET", "/carwash/v1/locations/([^/]+)", guarded(r -> {
            s.user(r);
            JsonObject l = washLocation(s, r.params.get(0));
            return l == null ? fail("location_not_found", "No car wash " + r.params.get(0)) : ok(locationJson(l));
        }));
        b.route("POST", "/carwash/v1/cart", guarded(r -> fillCart(s, rci, s.user(r), r.json(), false)));
        b.route("PUT", "/carwash/v1/cart", guarded(r -> fillCart(s, rci, s.user(r), r.json(), true)));
        b.route("POST", "/carwash/v1/cart/checkout", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject cart = rci.carts.get(str(q, "cartId"));
            if (cart == null || !u.id.equals(str(cart, "userId"))) return fail("cart_not_found", "No cart " + str(q, "cartId"));
            JsonObject priced = cartJson(cart);
            if (arr(cart, "items").size() == 0) return fail("cart_empty", "The cart is empty");
            StubBackend.Response problem = charge(u, obj(q, "walletRequest"), num(priced, "total", 0));
            if (problem != null) return problem;
            JsonArray items = new JsonArray();
            JsonObject location = null;
            for (JsonElement e : arr(cart, "items")) {
                JsonObject it = e.getAsJsonObject();
                location = washLocation(s, String.valueOf((long) num(it, "locationId", 0)));
                for (int i = 0; i < (int) num(it, "quantity", 1); i++) {
                    items.add(of("orderItemId", s.nextId(), "model", "orderitem", "provider", str(cart, "provider"),
                            "fields", of("washingprogramId", (long) num(it, "programId", 0), "washingprogramName", str(it, "name"),
                                    "priceAfterDiscount", num(it, "price", 0), "priceAfterDiscountCurrencyCode", "AUD",
                                    "couponCode", String.format("%08d", s.random.nextInt(100_000_000)), "couponCodeType", "text",
                                    "couponExpirationDate", Instant.now().plus(90, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString())));
                }
            }
            String orderId = String.valueOf(100000 + s.nextId());
            JsonObject order = of("orderId", orderId, "bookingDate", now(), "stationName", str(location, "name"),
                    "stationAddress", str(location, "address"), "stationLatitude", num(location, "latitude", 0),
                    "stationLongitude", num(location, "longitude", 0), "subTotal", num(priced, "subTotal", 0), "total", num(priced, "total", 0),
                    "convenienceFee", num(priced, "convenienceFee", 0), "currencyCode", "AUD", "orderItems", items,
                    "provider", str(cart, "provider"), "channel", str(q, "channel"), "p97TxnId", orderId, "paymentType", "wallet",
                    "userId", u.id);
            rci.washOrders.put(orderId, order);
            rci.carts.remove(str(cart, "cartId"));
            return ok(receiptJson(order));
        }));
        b.route("GET", "/carwash/v1/orders/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject o = rci.washOrders.get(r.params.get(0));
            if (o == null || !u.id.equals(str(o, "userId"))) return fail("order_not_found", "No order " + r.params.get(0));
            return ok(receiptJson(o));
        }));
        StubBackend.Handler redeem = guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            boolean undo = r.path.endsWith("/undo");
            JsonObject o = rci.washOrders.get(str(q, "orderId"));
            if (o == null || !u.id.equals(str(o, "userId"))) return fail("order_not_found", "No order " + str(q, "orderId"));
            for (JsonElement e : arr(o, "orderItems")) {
                JsonObject it = e.getAsJsonObject();
                if ((int) num(it, "orderItemId", -1) != (int) num(q, "orderItemId", -2)) continue;
                JsonObject f = it.getAsJsonObject("fields");
                boolean redeemed = str(f, "couponRedeemedDate") != null;
                if (!undo && redeemed) return fail("already_redeemed", "This wash was already used");
                if (undo && !redeemed) return fail("not_redeemed", "This wash was not used");
                if (undo) f.remove("couponRedeemedDate");
                else f.addProperty("couponRedeemedDate", str(q, "couponRedeemedDate") != null ? str(q, "couponRedeemedDate") : now());
                return ok(receiptJson(o));
            }
            return fail("order_item_not_found", "No such wash in the order");
        });
        b.route("POST", "/carwash/v1/orders/redeem", redeem);
        b.route("POST", "/carwash/v1/orders/redeem/undo", redeem);
    }

    // ------------------------------------------------------------------ EV charging

    private static JsonObject evStation(AppState s, String id) {
        for (JsonElement e : arr(obj(s.seed, "rci"), "evStations")) {
            if (String.valueOf((long) num(e.getAsJsonObject(), "id", -1)).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject connector(AppState s, String connectorId, JsonObject[] station) {
        for (JsonElement e : arr(obj(s.seed, "rci"), "evStations")) {
            for (JsonElement c : arr(e.getAsJsonObject(), "connectors")) {
                if (connectorId != null && connectorId.equals(str(c.getAsJsonObject(), "vendorConnectorId"))) {
                    station[0] = e.getAsJsonObject();
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject evStationJson(Rci rci, JsonObject st) {
        JsonObject c = st.deepCopy();
        JsonArray connectors = new JsonArray();
        for (JsonElement e : arr(st, "connectors")) {
            JsonObject con = e.getAsJsonObject().deepCopy();
            boolean busy = false;
            for (JsonObject session : rci.evSessions.values()) {
                if (str(con, "vendorConnectorId").equals(str(session, "connectorId"))) busy = true;
            }
            con.addProperty("status", busy ? "CHARGING" : "AVAILABLE");
            con.add("pricingSchema", AppState.array(List.of(of("priceTypes",
                    AppState.array(List.of(of("type", "ENERGY", "price", num(con, "pricePerKwh", 0), "stepSize", 1)))))));
            connectors.add(con);
        }
        c.add("connectors", connectors);
        c.addProperty("readableName", str(st, "name"));
        c.addProperty("hasDynamicInfo", true);
        return c;
    }

    private static JsonObject evList(AppState s, Rci rci, double lat, double lon, double radius, int limit) {
        JsonArray a = new JsonArray();
        int total = 0;
        for (JsonElement e : arr(obj(s.seed, "rci"), "evStations")) {
            JsonObject st = e.getAsJsonObject();
            double meters = AppState.miles(lat, lon, num(st, "latitude", 0), num(st, "longitude", 0)) * 1609.34;
            if (radius > 0 && meters > radius) continue;
            total++;
            if (limit <= 0 || a.size() < limit) a.add(evStationJson(rci, st));
        }
        return of("offset", 0, "limit", limit, "total", total, "stations", a);
    }

    private static void ev(StubBackend b, AppState s, Rci rci) {
        b.route("GET", "/evcharging/v1/stationsdetail", guarded(r -> {
            s.user(r);
            return ok(evList(s, rci, AppRoutes.dbl(r.query.get("request.latitude")), AppRoutes.dbl(r.query.get("request.longitude")),
                    AppRoutes.dbl(r.query.get("request.radiusMeters")), AppRoutes.parseInt(r.query.get("request.limit"), 20)));
        }));
        b.route("GET", "/evcharging/v3/getStationsStaticDetails", guarded(r -> {
            s.user(r);
            return ok(evList(s, rci, AppRoutes.dbl(r.query.get("request.latitude")), AppRoutes.dbl(r.query.get("request.longitude")),
                    AppRoutes.dbl(r.query.get("request.radiusMeters")), AppRoutes.parseInt(r.query.get("request.limit"), 20)));
        }));
        b.route("POST", "/evcharging/v3/stationsdynamicdetails", guarded(r -> {
            s.user(r);
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(r.json(), "stations")) {
                JsonObject st = evStation(s, str(e.getAsJsonObject(), "value") != null ? str(e.getAsJsonObject(), "value") : str(e.getAsJsonObject(), "key"));
                if (st != null) a.add(evStationJson(rci, st));
            }
            return ok(of("offset", 0, "limit", a.size(), "total", a.size(), "stations", a));
        }));
        b.route("GET", "/evcharging/v1/stations/([^/]+)", guarded(r -> {
            s.user(r);
            JsonObject st = evStation(s, r.params.get(0));
            if (st == null) return fail("station_not_found", "No charging station " + r.params.get(0));
            return ok(of("offset", 0, "limit", 1, "total", 1, "stations", AppState.array(List.of(evStationJson(rci, st)))));
        }));
        b.route("GET", "/evcharging/v1/getfilters", r -> {
            double min = Double.MAX_VALUE, max = 0;
            List<String> types = new ArrayList<>();
            for (JsonElement e : arr(obj(s.seed, "rci"), "evStations")) {
                for (JsonElement c : arr(e.getAsJsonObject(), "connectors")) {
                    JsonObject con = c.getAsJsonObject();
                    double kw = num(con, "kw", 0);
                    min = Math.min(min, kw);
                    max = Math.max(max, kw);
                    if (!types.contains(str(con, "name"))) types.add(str(con, "name"));
                }
            }
            JsonArray t = new JsonArray();
            types.forEach(t::add);
            JsonArray payable = new JsonArray();
            payable.add("wallet");
            payable.add("rfid");
            return ok(of("connectorTypes", t, "connectorSpeedsGreater", min == Double.MAX_VALUE ? 0 : min, "connectorSpeedsLess", max, "payable", payable));
        });
        b.route("POST", "/evcharging/v1/orderrfid", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            if (str(q, "lastName") == null || str(q, "address1") == null || str(q, "zip") == null) return fail("address_incomplete", "Name and address are required");
            String rfid = "RF" + s.nextId();
            rci.rfids.put(rfid, of("userId", u.id, "objectId", rfid, "RFID", rfid, "RFIDName", str(q, "firstName") + " " + str(q, "lastName"),
                    "provider", "ev", "active", false));
            AppRoutes.send(s, "post", str(q, "address1") + ", " + str(q, "city"), "Charging key", rfid);
            return ok();
        }));
        b.route("GET", "/evcharging/v1/getrfids", guarded(r -> {
            AppState.User u = s.user(r);
            JsonArray a = new JsonArray();
            for (JsonObject k : rci.rfids.values()) if (u.id.equals(str(k, "userId"))) a.add(k);
            return ok(of("rfids", a));
        }));
        StubBackend.Handler activate = guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject k = rci.rfids.get(str(q, "chargingKeyEvcoId"));
            if (k == null || !u.id.equals(str(k, "userId"))) return fail("charging_key_not_found", "No charging key " + str(q, "chargingKeyEvcoId"));
            JsonObject wr = obj(q, "walletRequest");
            if (AppState.wallet(u, (long) num(obj(wr, "fundingPayload"), "userPaymentSourceId", -1)) == null) return fail("wallet_not_found", "Choose a payment source");
            k.addProperty("active", true);
            if (str(q, "chargingKeyName") != null) k.addProperty("RFIDName", str(q, "chargingKeyName"));
            k.add("fundingPayload", obj(wr, "fundingPayload"));
            k.addProperty("fundingProviderName", str(wr, "fundingProviderName"));
            return ok();
        });
        b.route("POST", "/evcharging/v1/activatechargingkey", activate);
        b.route("POST", "/evcharging/v1/updatechargingkey", activate);
        b.route("POST", "/evcharging/v1/deactivatechargingkey", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject k = rci.rfids.get(str(r.json(), "chargingKeyEvcoId"));
            if (k == null || !u.id.equals(str(k, "userId"))) return fail("charging_key_not_found", "No such charging key");
            k.addProperty("active", false);
            return ok();
        }));
        b.route("POST", "/evcharging/v1/sessionstart", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject[] station = new JsonObject[1];
            JsonObject con = connector(s, str(q, "connectorId"), station);
            if (con == null) return fail("connector_not_found", "No connector " + str(q, "connectorId"));
            for (JsonObject session : rci.evSessions.values()) {
                if (str(con, "vendorConnectorId").equals(str(session, "connectorId"))) return fail("connector_busy", "The connector is in use");
            }
            JsonObject wr = obj(q, "walletRequest");
            JsonObject w = AppState.wallet(u, (long) num(obj(wr, "fundingPayload"), "userPaymentSourceId", -1));
            double hold = num(obj(obj(s.seed, "rci"), "ev"), "preAuth", 50);
            if (w == null || num(w, "balance", 0) < hold) return fail("payment_declined", "The payment was declined");
            String sessionId = "EV" + s.nextId();
            rci.evSessions.put(sessionId, of("sessionId", sessionId, "userId", u.id, "connectorId", str(con, "vendorConnectorId"),
                    "siteId", String.valueOf((long) num(station[0], "id", 0)), "createdOn", now(), "status", "ACTIVE", "isStoppable", true,
                    "provider", str(q, "provider"), "walletRequest", wr, "readableName", str(station[0], "name"), "startedMillis", System.currentTimeMillis()));
            return ok(of("sessionStart", of("success", true, "isStoppable", true, "sessionId", sessionId)));
        }));
        b.route("POST", "/evcharging/v1/sessionstop", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject session = rci.evSessions.get(str(q, "sessionId"));
            if (session == null || !u.id.equals(str(session, "userId"))) return fail("session_not_found", "No session " + str(q, "sessionId"));
            JsonObject[] station = new JsonObject[1];
            JsonObject con = connector(s, str(session, "connectorId"), station);
            double hours = Math.max(1.0 / 60, (System.currentTimeMillis() - (long) num(session, "startedMillis", 0)) / 3_600_000.0);
            double kwh = round2(Math.min(num(con, "kw", 7) * hours, num(obj(obj(s.seed, "rci"), "ev"), "batteryKwh", 60)));
            double total = round2(Math.max(kwh * num(con, "pricePerKwh", 0), num(obj(obj(s.seed, "rci"), "ev"), "minimumCharge", 1)));
            StubBackend.Response problem = charge(u, obj(session, "walletRequest"), total);
            if (problem != null) return problem;
            rci.evSessions.remove(str(session, "sessionId"));
            JsonObject ticket = of("id", str(session, "sessionId"), "userId", u.id, "basicDetails", of("p97TxnId", str(session, "sessionId"),
                    "startTime", str(session, "createdOn"), "endTime", now(), "subTotal", total, "total", total, "convenienceFee", 0,
                    "readableName", str(station[0], "name"), "stationName", str(station[0], "name"), "status", "COMPLETED",
                    "provider", str(session, "provider"), "duration", round2(hours * 60), "currencyCode", "AUD", "createdOn", str(session, "createdOn"),
                    "paymentType", "wallet", "street", str(obj(station[0], "address"), "street"), "city", str(obj(station[0], "address"), "city")));
            rci.evTickets.put(str(session, "sessionId"), ticket);
            return ok(of("sessionStop", of("success", true, "sessionId", str(session, "sessionId"), "kwh", kwh, "total", total)));
        }));
    }

    // ------------------------------------------------------------------ parking

    private static JsonObject zone(AppState s, String id) {
        for (JsonElement e : arr(obj(s.seed, "rci"), "streetZones")) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject garage(AppState s, long id) {
        for (JsonElement e : arr(obj(s.seed, "rci"), "garages")) {
            if ((long) num(e.getAsJsonObject(), "id", -1) == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray steps(JsonObject zone, Instant start) {
        JsonArray a = new JsonArray();
        int max = (int) num(zone, "maxMinutes", 240);
        for (int m = 30; m <= max; m += 30) {
            a.add(of("durationStepId", "M" + m, "paidDuration", String.valueOf(m), "freeDuration", "0", "paidAndFreeDuration", String.valueOf(m),
                    "amount", round2(num(zone, "hourlyRate", 0) * m / 60.0), "endTime", start.plus(m, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString()));
        }
        return a;
    }

    private static JsonObject ticket(JsonObject order) {
        return order.getAsJsonObject("ticket");
    }

    private static JsonObject streetAnswer(JsonObject order) {
        JsonObject t = ticket(order);
        JsonArray orders = new JsonArray();
        orders.add(of("id", str(order, "id"), "status", str(order, "status"), "channel", str(order, "channel"), "parkingTicketResponse", t));
        return of("id", str(order, "id"), "customer", str(order, "userId"), "orders", orders, "parkingTicket", t, "platform", "android");
    }

    private static void parking(StubBackend b, AppState s, Rci rci) {
        b.route("GET", "/parking/onstreet/v1/locations", guarded(r -> {
            s.user(r);
            double lat = AppRoutes.dbl(r.query.get("latitude")), lon = AppRoutes.dbl(r.query.get("longitude")), radius = AppRoutes.dbl(r.query.get("radiusMeters"));
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(obj(s.seed, "rci"), "streetZones")) {
                JsonObject z = e.getAsJsonObject();
                if (radius > 0 && AppState.miles(lat, lon, num(z, "latitude", 0), num(z, "longitude", 0)) * 1609.34 > radius) continue;
                JsonObject c = z.deepCopy();
                c.addProperty("color", num(z, "hourlyRate", 0) > 3 ? "red" : "green");
                a.add(c);
            }
            return ok(of("locations", a));
        }));
        b.route("GET", "/parking/onstreet/v2/locations/options/?", guarded(r -> {
            s.user(r);
            JsonObject z = zone(s, r.query.get("locationId"));
            if (z == null) return fail("location_not_found", "No parking zone " + r.query.get("locationId"));
            Instant start = Instant.now();
            JsonArray types = new JsonArray();
            types.add(of("id", "visitor", "type", "Visitor", "hourlySteps", steps(z, start), "products", new JsonArray(), "fpsActive", false, "fpsAmount", 0));
            return ok(of("startTime", start.truncatedTo(ChronoUnit.SECONDS).toString(), "userTypes", types));
        }));
        b.route("GET", "/parking/onstreet/v2/orders/extend/durations", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject order = rci.streetOrders.get(r.query.get("orderIdNumber"));
            if (order == null || !u.id.equals(str(order, "userId"))) return fail("order_not_found", "No parking order");
            JsonObject z = zone(s, str(ticket(order), "pos"));
            Instant end = Instant.parse(str(ticket(order), "endTime"));
            return ok(of("startTime", str(ticket(order), "endTime"), "status", "ok", "currency", "AUD", "timezone", "Australia/Sydney",
                    "hourlySteps", steps(z, end)));
        }));
        b.route("POST", "/parking/onstreet/v1/orders", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject z = zone(s, str(q, "pos"));
            if (z == null) return fail("location_not_found", "No parking zone " + str(q, "pos"));
            int minutes = AppRoutes.parseInt(str(q, "paidDuration"), 0);
            if (minutes <= 0 || minutes > (int) num(z, "maxMinutes", 240)) return fail("invalid_duration", "Choose a duration within the zone's limit");
            if (str(obj(q, "vehicle"), "licensePlate") == null) return fail("plate_required", "A licence plate is required");
            Instant start = Instant.now();
            double amount = round2(num(z, "hourlyRate", 0) * minutes / 60.0);
            String id = "P" + s.nextId();
            JsonObject t = of("orderId", id, "orderIdNumber", id, "pos", str(z, "id"), "posStreetAddress", str(z, "street"), "city", str(z, "city"),
                    "licensePlate", str(obj(q, "vehicle"), "licensePlate"), "parkingType", str(q, "parkingType"), "currency", "AUD",
                    "parkingAmount", amount, "grandTotal", amount, "subTotalAmount", amount, "startTime", start.truncatedTo(ChronoUnit.SECONDS).toString(),
                    "endTime", start.plus(minutes, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString(), "paidDuration", String.valueOf(minutes),
                    "parkingOnStreetProvider", str(q, "parkingOnStreetProvider"), "timezone", "Australia/Sydney");
            JsonObject order = of("id", id, "userId", u.id, "status", "PENDING", "channel", str(q, "channel"), "ticket", t, "walletRequest", obj(q, "walletRequest"),
                    "pendingMinutes", minutes, "pendingAmount", amount);
            rci.streetOrders.put(id, order);
            return ok(streetAnswer(order));
        }));
        b.route("POST", "/parking/onstreet/v1/orders/confirm", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject order = rci.streetOrders.get(str(q, "orderId"));
            if (order == null || !u.id.equals(str(order, "userId"))) return fail("order_not_found", "No parking order");
            if (!"PENDING".equals(str(order, "status"))) return fail("order_not_pending", "The order is already confirmed");
            JsonObject wr = q.has("walletRequest") ? obj(q, "walletRequest") : obj(order, "walletRequest");
            StubBackend.Response problem = charge(u, wr, num(order, "pendingAmount", 0));
            if (problem != null) return problem;
            order.add("walletRequest", wr);
            order.addProperty("status", "ACTIVE");
            return ok(streetAnswer(order));
        }));
        b.route("POST", "/parking/onstreet/v1/orders/extend", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject order = rci.streetOrders.get(str(q, "orderId"));
            if (order == null || !u.id.equals(str(order, "userId"))) return fail("order_not_found", "No parking order");
            if (!"ACTIVE".equals(str(order, "status"))) return fail("order_not_active", "Only an active order can be extended");
            JsonObject z = zone(s, str(ticket(order), "pos"));
            int minutes = AppRoutes.parseInt(str(q, "paidDuration") != null ? str(q, "paidDuration") : str(q, "duration"), 0);
            int already = AppRoutes.parseInt(str(ticket(order), "paidDuration"), 0);
            if (minutes <= 0 || already + minutes > (int) num(z, "maxMinutes", 240)) return fail("invalid_duration", "The zone's time limit would be exceeded");
            order.addProperty("extendMinutes", minutes);
            order.addProperty("extendAmount", round2(num(z, "hourlyRate", 0) * minutes / 60.0));
            return ok(streetAnswer(order));
        }));
        b.route("POST", "/parking/onstreet/v1/orders/confirm/extend", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject order = rci.streetOrders.get(str(r.json(), "orderId"));
            if (order == null || !u.id.equals(str(order, "userId")) || !order.has("extendMinutes")) return fail("no_pending_extension", "Nothing to confirm");
            StubBackend.Response problem = charge(u, obj(order, "walletRequest"), num(order, "extendAmount", 0));
            if (problem != null) return problem;
            JsonObject t = ticket(order);
            int minutes = (int) num(order, "extendMinutes", 0);
            t.addProperty("endTime", Instant.parse(str(t, "endTime")).plus(minutes, ChronoUnit.MINUTES).toString());
            t.addProperty("paidDuration", String.valueOf(AppRoutes.parseInt(str(t, "paidDuration"), 0) + minutes));
            t.addProperty("grandTotal", round2(num(t, "grandTotal", 0) + num(order, "extendAmount", 0)));
            order.remove("extendMinutes");
            order.remove("extendAmount");
            return ok(streetAnswer(order));
        }));
        b.route("POST", "/parking/onstreet/v1/orders/stop", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject order = rci.streetOrders.get(str(r.json(), "orderId"));
            if (order == null || !u.id.equals(str(order, "userId"))) return fail("order_not_found", "No parking order");
            if (!"ACTIVE".equals(str(order, "status"))) return fail("order_not_active", "Only an active order can be stopped");
            order.addProperty("stopRequested", true);
            return ok(streetAnswer(order));
        }));
        b.route("POST", "/parking/onstreet/v1/orders/confirm/stop", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject order = rci.streetOrders.get(str(r.json(), "orderId"));
            if (order == null || !u.id.equals(str(order, "userId")) || !order.has("stopRequested")) return fail("no_pending_stop", "Nothing to confirm");
            JsonObject t = ticket(order);
            Instant start = Instant.parse(str(t, "startTime")), end = Instant.parse(str(t, "endTime")), now = Instant.now();
            if (now.isBefore(end)) {
                // The unused time is refunded.
                double paid = num(t, "grandTotal", 0);
                long total = Math.max(1, ChronoUnit.SECONDS.between(start, end));
                long used = Math.max(0, ChronoUnit.SECONDS.between(start, now));
                double refund = round2(paid * (total - used) / total);
                refund(u, obj(order, "walletRequest"), refund);
                t.addProperty("grandTotal", round2(paid - refund));
                t.addProperty("endTime", now.truncatedTo(ChronoUnit.SECONDS).toString());
            }
            order.addProperty("status", "STOPPED");
            order.remove("stopRequested");
            return ok(streetAnswer(order));
        }));

        b.route("GET", "/parking/offstreet/v1/locations", guarded(r -> {
            s.user(r);
            double lat = AppRoutes.dbl(r.query.get("latitude")), lon = AppRoutes.dbl(r.query.get("longitude")), radius = AppRoutes.dbl(r.query.get("radiusMeters"));
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(obj(s.seed, "rci"), "garages")) {
                JsonObject g = e.getAsJsonObject();
                double meters = AppState.miles(lat, lon, num(g, "lat", 0), num(g, "lng", 0)) * 1609.34;
                if (radius > 0 && meters > radius) continue;
                JsonObject c = g.deepCopy();
                c.addProperty("distance", (int) meters);
                a.add(c);
            }
            return ok(of("locations", a, "filters", new JsonArray()));
        }));
        b.route("GET", "/parking/offstreet/v1/locations/([0-9]+)", guarded(r -> {
            s.user(r);
            JsonObject g = garage(s, Long.parseLong(r.params.get(0)));
            if (g == null) return fail("location_not_found", "No garage " + r.params.get(0));
            return ok(of("locations", AppState.array(List.of(g)), "filters", new JsonArray()));
        }));
        b.route("POST", "/parking/offstreet/v1/quote", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject g = garage(s, (long) num(q, "locationId", -1));
            if (g == null) return fail("location_not_found", "No garage " + num(q, "locationId", -1));
            Instant start, stop;
            try {
                start = Instant.parse(str(q, "startTimeUtc"));
                stop = Instant.parse(str(q, "stopTimeUtc"));
            } catch (Exception e) {
                return fail("invalid_time", "Start and stop times are required");
            }
            if (!stop.isAfter(start)) return fail("invalid_time", "The stop time must be after the start time");
            double hours = Math.ceil(ChronoUnit.MINUTES.between(start, stop) / 60.0);
            double sub = round2(Math.min(hours * num(g, "hourlyRate", 0), Math.ceil(hours / 24) * num(g, "dailyMax", 1e9)));
            double fee = num(obj(obj(s.seed, "rci"), "parking"), "convenienceFee", 0);
            String ref = "QR" + s.nextId();
            JsonObject quote = of("quoteReference", ref, "userId", u.id, "locationId", (long) num(g, "id", 0), "startTimeUtc", start.toString(),
                    "stopTimeUtc", stop.toString(), "subTotal", sub, "convenienceFee", fee, "total", round2(sub + fee), "currency", "AUD",
                    "price", AppState.money(sub), "isCancellable", true, "showConvenienceFee", fee > 0, "showManagementFee", false,
                    "requiresDisplayPass", false, "requiresPrintPass", false, "parkingOffStreetProvider", str(q, "parkingOffStreetProvider"),
                    "locationInfo", of("locationId", (long) num(g, "id", 0), "company", str(g, "company"), "city", str(g, "city"), "street", str(g, "street")));
            rci.quotes.put(ref, quote);
            return ok(quote);
        }));
        b.route("POST", "/parking/offstreet/v1/quote/confirm", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject quote = rci.quotes.get(str(q, "quoteReference"));
            if (quote == null || !u.id.equals(str(quote, "userId"))) return fail("quote_not_found", "The quote has expired");
            if (str(q, "licensePlate") == null) return fail("plate_required", "A licence plate is required");
            StubBackend.Response problem = charge(u, obj(q, "walletRequest"), num(quote, "total", 0));
            if (problem != null) return problem;
            rci.quotes.remove(str(q, "quoteReference"));
            long id = s.nextId();
            Instant start = Instant.parse(str(quote, "startTimeUtc"));
            JsonObject booking = of("id", id, "title", str(obj(quote, "locationInfo"), "company"), "bookingTimeUtc", now(),
                    "licensePlate", str(q, "licensePlate"), "total", num(quote, "total", 0), "subTotal", num(quote, "subTotal", 0),
                    "startTimeUtc", str(quote, "startTimeUtc"), "stopTimeUtc", str(quote, "stopTimeUtc"),
                    "cancelByUtc", start.minus(1, ChronoUnit.HOURS).toString(), "transactionId", "GB" + id, "transactionStatus", "CONFIRMED",
                    "locationInfo", obj(quote, "locationInfo"), "parkingOffStreetProvider", str(quote, "parkingOffStreetProvider"),
                    "currency", "AUD", "isCancellable", true, "userId", u.id, "walletRequest", obj(q, "walletRequest"));
            rci.bookings.put(String.valueOf(id), booking);
            return ok(booking);
        }));
        b.route("GET", "/parking/offstreet/v1/bookings/([0-9]+)", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject booking = rci.bookings.get(r.params.get(0));
            if (booking == null || !u.id.equals(str(booking, "userId"))) return fail("booking_not_found", "No booking " + r.params.get(0));
            return ok(of("bookings", AppState.array(List.of(booking))));
        }));
        b.route("DELETE", "/parking/offstreet/v1/bookings/([0-9]+)/cancel", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject booking = rci.bookings.get(r.params.get(0));
            if (booking == null || !u.id.equals(str(booking, "userId"))) return fail("booking_not_found", "No booking " + r.params.get(0));
            if (!"CONFIRMED".equals(str(booking, "transactionStatus"))) return fail("booking_not_cancellable", "The booking is not active");
            if (Instant.now().isAfter(Instant.parse(str(booking, "cancelByUtc")))) return fail("cancellation_window_passed", "It is too late to cancel");
            refund(u, obj(booking, "walletRequest"), num(booking, "total", 0));
            booking.addProperty("transactionStatus", "CANCELLED");
            booking.addProperty("isCancellable", false);
            return ok(booking);
        }));
        b.route("POST", "/parking/offstreet/v1/booking/accesscode", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            for (JsonObject booking : rci.bookings.values()) {
                if (u.id.equals(str(booking, "userId")) && "CONFIRMED".equals(str(booking, "transactionStatus"))
                        && str(q, "confirmationUrl") != null && str(q, "confirmationUrl").contains(String.valueOf((long) num(booking, "id", 0)))) {
                    String code = String.format("%06d", Math.abs((str(booking, "transactionId") + u.id).hashCode()) % 1_000_000);
                    return ok(of("AccessCode", code, "completeAccessCodeUrl", str(q, "confirmationUrl") + "/access/" + code,
                            "parkingOffStreetProvider", str(q, "parkingOffStreetProvider"), "channel", str(q, "channel")));
                }
            }
            return fail("booking_not_found", "No active booking for this confirmation");
        }));
    }

    // ------------------------------------------------------------------ receipts

    private static void receipts(StubBackend b, AppState s, Rci rci) {
        b.route("GET", "/receipts/v1/history", guarded(r -> {
            AppState.User u = s.user(r);
            String from = r.query.get("startDateTime"), to = r.query.get("endDateTime");
            JsonArray wash = new JsonArray(), street = new JsonArray(), garage = new JsonArray(), ev = new JsonArray();
            for (JsonObject o : rci.washOrders.values()) if (u.id.equals(str(o, "userId")) && within(str(o, "bookingDate"), from, to)) wash.add(o);
            for (JsonObject o : rci.streetOrders.values()) {
                if (u.id.equals(str(o, "userId")) && "STOPPED".equals(str(o, "status")) || u.id.equals(str(o, "userId"))
                        && "ACTIVE".equals(str(o, "status")) && Instant.parse(str(ticket(o), "endTime")).isBefore(Instant.now())) {
                    if (within(str(ticket(o), "startTime"), from, to)) street.add(ticket(o));
                }
            }
            for (JsonObject o : rci.bookings.values()) {
                if (u.id.equals(str(o, "userId")) && Instant.parse(str(o, "stopTimeUtc")).isBefore(Instant.now())) garage.add(o);
            }
            for (JsonObject t : rci.evTickets.values()) if (u.id.equals(str(t, "userId"))) ev.add(t);
            JsonArray tx = new JsonArray();
            return ok(of("carWashReceipts", wash, "parkingOnStreetReceipts", street, "parkingOffStreetReceipts", garage,
                    "evChargingReceipts", ev, "transactionSummaries", tx, "evChargingActiveSessions", new JsonArray()));
        }));
        b.route("GET", "/receipts/v1/reservations", guarded(r -> {
            AppState.User u = s.user(r);
            Instant now = Instant.now();
            JsonArray activeStreet = new JsonArray(), activeGarage = new JsonArray(), upcomingGarage = new JsonArray(), sessions = new JsonArray();
            for (JsonObject o : rci.streetOrders.values()) {
                if (u.id.equals(str(o, "userId")) && "ACTIVE".equals(str(o, "status")) && Instant.parse(str(ticket(o), "endTime")).isAfter(now)) activeStreet.add(ticket(o));
            }
            for (JsonObject o : rci.bookings.values()) {
                if (!u.id.equals(str(o, "userId")) || !"CONFIRMED".equals(str(o, "transactionStatus"))) continue;
                Instant start = Instant.parse(str(o, "startTimeUtc")), stop = Instant.parse(str(o, "stopTimeUtc"));
                if (start.isAfter(now)) upcomingGarage.add(o);
                else if (stop.isAfter(now)) activeGarage.add(o);
            }
            for (JsonObject o : rci.evSessions.values()) if (u.id.equals(str(o, "userId"))) sessions.add(o);
            JsonObject active = of("parkingOnStreetReceipts", activeStreet, "parkingOffStreetReceipts", activeGarage, "evChargingActiveSessions", sessions,
                    "carWashReceipts", new JsonArray());
            JsonObject upcoming = of("parkingOffStreetReceipts", upcomingGarage, "parkingOnStreetReceipts", new JsonArray(), "carWashReceipts", new JsonArray());
            return ok(of("activeReservations", active, "upcomingReservations", upcoming));
        }));
    }

    private static boolean within(String when, String from, String to) {
        if (when == null) return false;
        if (from != null && !from.isEmpty() && when.compareTo(from) < 0) return false;
        return to == null || to.isEmpty() || when.substring(0, Math.min(when.length(), to.length())).compareTo(to) <= 0;
    }
}
