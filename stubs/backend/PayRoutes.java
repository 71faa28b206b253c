/*
 * Stand-in for the partner API's payment side and the site's pump controller / POS behind it: pay at pump and pay
 * inside create a transaction that advances (New, BeginFueling, Processing, Finished) as its status is polled,
 * the fuel sale is computed from the pre-authorised limit and the pump's price and charged to the wallet, and the
 * finished sale is pushed to the push tokens the driver's devices registered (through the push provider, here in-process);
 * a Chase Pay card is checked against the Chase digital session the app sends (BraletecRoutes), a Google Pay or
 * Samsung Pay card against the device wallet's token;
 * generic authorise / capture / reversal for pre-orders; purchase history, details, raw and e-mailed receipts.
 */
package backend;

import static backend.AppState.arr;
import static backend.AppState.bool;
import static backend.AppState.fail;
import static backend.AppState.guarded;
import static backend.AppState.money;
import static backend.AppState.num;
import static backend.AppState.obj;
import static backend.AppState.of;
import static backend.AppState.ok;
import static backend.AppState.round2;
import static backend.AppState.str;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PayRoutes {

    static final String[] PUMP_STEPS = {"New", "BeginFueling", "Processing", "Finished"};

    private PayRoutes() {
    }

    static boolean isActive(JsonObject tx) {
        String st = str(tx, "status");
        return "New".equals(st) || "BeginFueling".equals(st) || "Processing".equals(st);
    }

    static void register(StubBackend b, AppState s) {
        payments(b, s);
        generic(b, s);
        history(b, s);
    }

    // ------------------------------------------------------------------ pay at pump / inside

    /** Checks the wallet chosen for a payment; an error response, or null when it may pay. */
    private static StubBackend.Response checkWallet(StubBackend b, AppState s, AppState.User u, StubBackend.Request r, JsonObject walletRequest,
                                                    JsonObject station, double amount, JsonObject[] out) {
        JsonObject payload = obj(walletRequest, "fundingPayload");
        String providerName = str(walletRequest, "fundingProviderName");
        long id = (long) num(payload, "userPaymentSourceId", -1);
        boolean chase = "chase_pay".equals(providerName);
        boolean device = "google_pay".equals(providerName) || "samsung_pay".equals(providerName);
        JsonObject w = chase ? chaseAccount(b, u, payload, id) : device ? deviceWalletCard(s, providerName, payload, id) : AppState.wallet(u, id);
        if (w == null) return fail("wallet_not_found", "No payment source " + id);
        if (providerName != null && !providerName.equals(str(w, "fundingProviderName"))) {
            return fail("wallet_provider_mismatch", "The payment source is not a " + providerName + " wallet");
        }
        JsonObject provider = WalletRoutes.provider(s, str(w, "fundingProviderName"));
        if (provider == null) return fail("funding_not_supported", "This payment type is not offered");
        if (station != null && arr(station, "acceptedFunding").size() > 0
                && !arr(station, "acceptedFunding").contains(provider.get("fundingProviderName"))) {
            return fail("funding_not_supported_at_store", "This payment type is not accepted at this store");
        }
        if (WalletRoutes.expired(w)) return fail("card_expired", "The card has expired");
        if (bool(provider, "pinRequired", true) && !WalletRoutes.pinTokenValid(u, r.header("x-p97-pinToken"))) {
            return fail("invalid_pin_token", "Confirm your PIN to pay");
        }
        if (amount > num(provider, "authLimit", 100)) return fail("auth_limit_exceeded", "The amount is above the limit of " + money(num(provider, "authLimit", 100)));
        if ("Declined".equals(str(w, "authorizationState"))) return fail("payment_declined", "The payment was declined");
        if (!chase && !device && num(w, "balance", 0) < amount) return fail("insufficient_funds", "Not enough funds on this payment source");
        out[0] = w;
        return null;
    }

    /**
     * The card of a Chase Pay payment, as a wallet: the account (id and mask) of the user's Chase customer in the
     * digital session the app got from Chase; null if Chase did not open that session for this user. Chase charges it.
     */
    private static JsonObject chaseAccount(StubBackend b, AppState.User u, JsonObject payload, long id) {
        JsonObject customer = BraletecRoutes.enabledCustomer(b, str(payload, "chasePayToken"));
        if (customer == null || !u.id.equals(str(customer, "id"))) return null;
        for (JsonElement e : arr(customer, "accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (String.valueOf(id).equals(str(a, "id")) && bool(a, "isEligible", true) && str(a, "mask").equals(str(payload, "chaseMaskedNumber"))) {
                return of("userPaymentSourceId", id, "fundingProviderName", "chase_pay", "brandName", str(a, "productName"), "lastFour", str(a, "mask"));
            }
        }
        return null;
    }

    /**
     * The card of a Google Pay or Samsung Pay payment, as a wallet: the device wallet's token (Google Pay's gateway
     * token, Samsung Pay's 3DS data) must be made out to the "p97" gateway (Google Pay) and to a tenant of this server
     * as merchant; null otherwise. The card network charges it.
     */
    private static JsonObject deviceWalletCard(AppState s, String provider, JsonObject payload, long id) {
        try {
            JsonObject t;
            if ("google_pay".equals(provider)) {
                t = JsonParser.parseString(str(payload, "token")).getAsJsonObject();
                if (!"p97".equals(str(t, "gateway"))) return null;
                t.addProperty("merchantId", str(t, "gatewayMerchantId"));
                t.addProperty("brand", str(t, "cardNetwork"));
            } else {
                JsonObject data = obj(payload, "paymentData");
                if (!"3DS".equals(str(data, "method"))) return null;
                t = JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(str(obj(data, "3DS"), "data")),
                        java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (str(t, "brand") == null || str(t, "merchantId") == null || AppRoutes.tenant(s, str(t, "merchantId")) == null) return null;
            return of("userPaymentSourceId", id, "fundingProviderName", provider, "brandName", str(t, "brand"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void payments(StubBackend b, AppState s) {
        b.route("POST", "/pay/outside/store", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject station = s.stations.get(str(q, "storeId"));
            if (station == null) return fail("store_not_found", "No store " + str(q, "storeId"));
            if (!bool(station, "allowOutsidePayment", true) || bool(station, "paymentsOffline", false)) {
                return fail("outside_payment_unavailable", "Pay at pump is not available at this store");
            }
            int pump = (int) num(q, "pumpNumber", 0);
            JsonObject stationJson = AppRoutes.stationJson(s, station, true);
            boolean free = false;
            for (JsonElement e : arr(stationJson, "availablePumps")) if (e.getAsInt() == pump) free = true;
            if (pump < 1 || pump > (int) num(station, "pumps", 0)) return fail("invalid_pump", "No pump " + pump);
            if (!free) return fail("pump_unavailable", "Pump " + pump + " is not available");
            double limit = num(q, "preAuthLimit", 0);
            if (limit <= 0) return fail("invalid_amount", "Choose an amount");
            JsonObject[] wallet = new JsonObject[1];
            StubBackend.Response problem = checkWallet(b, s, u, r, obj(q, "walletRequest"), station, limit, wallet);
            if (problem != null) return problem;
            String carWash = str(q, "carWashProductCode");
            if (carWash != null && !carWash.isEmpty() && carWashItem(station, carWash) == null) {
                return fail("car_wash_not_found", "No car wash " + carWash);
            }
            JsonObject tx = newTransaction(s, u, station, wallet[0], "outside");
            tx.addProperty("pumpNumber", pump);
            tx.addProperty("preAuthLimit", limit);
            if (carWash != null && !carWash.isEmpty()) tx.addProperty("carWashProductCode", carWash);
            tx.addProperty("emailReceipts", bool(q, "emailReceipts", false));
            tx.addProperty("pumpAuthCode", String.format("%04d", s.random.nextInt(10000)));
            JsonObject res = of("status", "New", "transaction_id", str(tx, "transactionId"), "pumpAuthCode", str(tx, "pumpAuthCode"), "success", true);
            if ("zip_line".equals(str(wallet[0], "fundingProviderName"))) res.add("zipLineTokenPayload", obj(wallet[0], "payload"));
            return ok(res);
        }));
        b.route("POST", "/pay/inside/store", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject station = s.stations.get(str(q, "storeId"));
            if (station == null) return fail("store_not_found", "No store " + str(q, "storeId"));
            if (!bool(station, "allowInsidePayment", true)) return fail("inside_payment_unavailable", "Pay inside is not available at this store");
            JsonObject[] wallet = new JsonObject[1];
            StubBackend.Response problem = checkWallet(b, s, u, r, obj(q, "walletRequest"), station, 0, wallet);
            if (problem != null) return problem;
            JsonObject tx = newTransaction(s, u, station, wallet[0], "inside");
            String stac = String.format("%06d", s.random.nextInt(1_000_000));
            tx.addProperty("stac", stac);
            String token = s.newToken();
            tx.addProperty("paymentToken", token);
            JsonObject res = of("stac", stac, "single_use_payment_token", token, "token", token, "success", true);
            return ok(res);
        }));
        // The site's point of sale: the cashier keys in the code the app shows and rings up the basket.
        b.route("POST", "/stub/pos/([^/]+)/stac/([0-9]+)", r -> {
            for (JsonObject tx : s.transactions.values()) {
                if (r.params.get(0).equals(str(tx, "storeId")) && r.params.get(1).equals(str(tx, "stac")) && "New".equals(str(tx, "status"))) {
                    JsonArray lines = new JsonArray();
                    for (JsonElement e : arr(r.json(), "items")) {
                        JsonObject it = e.getAsJsonObject();
                        double qty = num(it, "quantity", 1), price = num(it, "unitPrice", 0);
                        lines.add(line(str(it, "description"), qty, price, "EA", false));
                    }
                    if (lines.size() == 0) return fail("empty_basket", "Nothing was rung up");
                    tx.add("lines", lines);
                    AppState.User u = s.usersById.get(s.transactionOwner.get(str(tx, "transactionId")));
                    StubBackend.Response charged = settle(s, u, tx);
                    if (charged != null) return charged;
                    tx.addProperty("status", "Processing");
                    return ok(of("transactionId", str(tx, "transactionId"), "total", num(tx, "total", 0)));
                }
            }
            return fail("stac_not_found", "No open purchase with this code");
        });
    }

    static JsonObject carWashItem(JsonObject station, String code) {
        for (JsonElement e : arr(station, "carWashItems")) {
            if (code.equals(str(e.getAsJsonObject(), "productCode"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject newTransaction(AppState s, AppState.User u, JsonObject station, JsonObject wallet, String kind) {
        String id = "T" + Instant.now().toEpochMilli() % 100000000 + s.nextId();
        JsonObject tx = of("transactionId", id, "storeId", str(station, "storeId"), "kind", kind, "status", "New",
                "userPaymentSourceId", wallet.get("userPaymentSourceId").getAsInt(),
                "fundingProviderName", str(wallet, "fundingProviderName"), "createdAt", Instant.now().toString());
        s.transactions.put(id, tx);
        s.transactionOwner.put(id, u.id);
        return tx;
    }

    static JsonObject line(String description, double qty, double unitPrice, String uom, boolean fuel) {
        double total = round2(qty * unitPrice);
        return of("itemDescription", description, "quantity", round2(qty), "unitPrice", unitPrice, "unitOfMeasure", uom,
                "total", total, "formattedTotal", money(total),
                "formattedUnitPrice", fuel ? String.format(Locale.US, "$%.3f", unitPrice) : money(unitPrice), "isFuelItem", fuel);
    }

    /** The pump finishes: the volume is what the limit buys at the pump's price, up to a full tank. */
    private static void finishFuelling(AppState s, AppState.User u, JsonObject tx) {
        JsonObject station = s.stations.get(str(tx, "storeId"));
        JsonObject product = arr(station, "fuelProducts").get(0).getAsJsonObject();
        String grade = str(u.preferences, "fuelGradeKey");
        for (JsonElement e : arr(station, "fuelProducts")) {
            if (grade != null && grade.equals(str(e.getAsJsonObject(), "productCode"))) product = e.getAsJsonObject();
        }
        double price = num(product, "creditPrice", 2);
        double limit = num(tx, "preAuthLimit", 0);
        JsonArray lines = new JsonArray();
        String code = str(tx, "carWashProductCode");
        if (code != null) {
            JsonObject wash = carWashItem(station, code);
            limit -= num(wash, "price", 0);
            JsonObject l = line(str(wash, "productName"), 1, num(wash, "price", 0), "EA", false);
            String washCode = String.format("%05d", s.random.nextInt(100000));
            l.add("carWashDetail", of("carWashCode", washCode, "carWashExpires", true,
                    "carWashCodeExpiration", Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString(),
                    "carWashText", str(wash, "productName")));
            tx.addProperty("carWashCode", washCode);
            lines.add(l);
        }
        double litres = Math.min(num(obj(s.seed, "pump"), "tankLitres", 45), Math.max(0, limit) / price);
        litres = Math.floor(litres * 100) / 100.0;
        JsonArray all = new JsonArray();
        all.add(line(str(product, "description"), litres, price, "LTR", true));
        all.addAll(lines);
        tx.add("lines", all);
        tx.addProperty("litres", litres);
        settle(s, u, tx);
    }

    /** Totals the lines, charges the wallet and awards loyalty points; an error when the wallet can't pay. */
    private static StubBackend.Response settle(AppState s, AppState.User u, JsonObject tx) {
        double subtotal = 0;
        for (JsonElement e : arr(tx, "lines")) subtotal += num(e.getAsJsonObject(), "total", 0);
        double taxRate = num(obj(s.seed, "pump"), "taxRate", 0.1);
        // Prices include tax; the tax part is shown on the receipt.
        double tax = round2(subtotal - subtotal / (1 + taxRate));
        double discount = 0;
        JsonObject card = u.loyaltyCards.isEmpty() ? null : u.loyaltyCards.get(0);
        if (card != null && "outside".equals(str(tx, "kind"))) {
            discount = round2(num(tx, "litres", 0) * num(obj(s.seed, "pump"), "loyaltyDiscountPerLitre", 0));
        }
        double total = round2(subtotal - discount);
        // A Chase Pay card is charged at Chase.
        boolean chase = "chase_pay".equals(str(tx, "fundingProviderName"));
        JsonObject w = chase ? null : AppState.wallet(u, tx.get("userPaymentSourceId").getAsLong());
        if (!chase && (w == null || num(w, "balance", 0) < total)) {
            tx.addProperty("status", "AuthFailed");
            return fail("insufficient_funds", "Not enough funds on this payment source");
        }
        if (w != null) w.addProperty("balance", round2(num(w, "balance", 0) - total));
        tx.addProperty("subtotal", round2(subtotal));
        tx.addProperty("tax", tax);
        tx.addProperty("totalDiscount", discount);
        tx.addProperty("total", total);
        tx.addProperty("finishedAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        if (card != null) {
            long points = Math.round(total * num(obj(s.seed, "pump"), "pointsPerDollar", 1));
            card.addProperty("balance", (long) num(card, "balance", 0) + points);
            tx.addProperty("pointsEarned", points);
        }
        return null;
    }

    // ------------------------------------------------------------------ generic authorise / capture / reversal

    private static void generic(StubBackend b, AppState s) {
        Map<String, JsonObject> auths = new LinkedHashMap<>();
        b.route("POST", "/auth/V1_1", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject pd = obj(q, "paymentData");
            JsonObject fp = obj(pd, "fundingPayload");
            long id = (long) num(fp, "userPaymentSourceId", num(pd, "userPaymentSourceId", -1));
            JsonObject w = AppState.wallet(u, id);
            double amount = num(q, "amount", 0);
            String txId = "G" + s.nextId();
            JsonObject res = of("messageId", str(q, "messageId"), "amount", amount, "p97TransactionId", txId,
                    "sequenceNumber", str(q, "sequenceNumber"));
            String reason = null;
            if (w == null) reason = "WALLET_NOT_FOUND";
            else if (amount <= 0) reason = "INVALID_AMOUNT";
            else if (WalletRoutes.expired(w)) reason = "CARD_EXPIRED";
            else if ("Declined".equals(str(w, "authorizationState"))) reason = "DECLINED";
            else if (num(w, "balance", 0) < amount) reason = "INSUFFICIENT_FUNDS";
            if (reason != null) {
                res.addProperty("status", "DECLINED");
                res.addProperty("reasonCode", reason);
                return ok(res);
            }
            // The authorised amount is held on the wallet until capture or reversal.
            w.addProperty("balance", round2(num(w, "balance", 0) - amount));
            res.addProperty("status", "APPROVED");
            res.addProperty("reasonCode", "00");
            res.addProperty("hostAuthRefNumber", String.format("%06d", s.random.nextInt(1_000_000)));
            res.add("cardDetails", of("lastFour", str(w, "lastFour"), "expDate", str(w, "expDate"), "cardType", str(w, "brandName")));
            auths.put(txId, of("userId", u.id, "walletId", id, "amount", amount, "state", "AUTHORIZED"));
            return ok(res);
        }));
        b.route("POST", "/capture/V1_1", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject a = auths.get(str(q, "p97TransactionId"));
            JsonObject res = of("messageId", str(q, "messageId"), "p97TransactionId", str(q, "p97TransactionId"));
            String reason = null;
            double amount = num(q, "amount", 0);
            if (a == null || !u.id.equals(str(a, "userId"))) reason = "TRANSACTION_NOT_FOUND";
            else if (!"AUTHORIZED".equals(str(a, "state"))) reason = "NOT_AUTHORIZED";
            else if (amount <= 0 || amount > num(a, "amount", 0)) reason = "AMOUNT_EXCEEDS_AUTHORIZATION";
            if (reason != null) {
                res.addProperty("status", "DECLINED");
                res.addProperty("reasonCode", reason);
                return ok(res);
            }
            JsonObject w = AppState.wallet(u, a.get("walletId").getAsLong());
            // Release what was held beyond the captured amount.
            if (w != null) w.addProperty("balance", round2(num(w, "balance", 0) + num(a, "amount", 0) - amount));
            a.addProperty("state", "CAPTURED");
            a.addProperty("captured", amount);
            JsonObject tx = of("transactionId", str(q, "p97TransactionId"), "storeId", str(obj(s.seed, "orderAhead"), "storeId"),
                    "kind", "preorder", "status", "Finished", "userPaymentSourceId", a.get("walletId").getAsInt(),
                    "fundingProviderName", w == null ? null : str(w, "fundingProviderName"),
                    "createdAt", Instant.now().toString(), "finishedAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(),
                    "total", amount, "subtotal", amount, "tax", 0, "totalDiscount", 0);
            JsonArray lines = new JsonArray();
            for (JsonElement e : arr(q, "saleItems")) {
                JsonObject it = e.getAsJsonObject();
                lines.add(line(str(it, "description"), num(it, "quantity", 1), num(it, "unitPrice", num(it, "amount", 0)), "EA", false));
            }
            tx.add("lines", lines);
            s.transactions.put(str(tx, "transactionId"), tx);
            s.transactionOwner.put(str(tx, "transactionId"), u.id);
            res.addProperty("status", "APPROVED");
            res.addProperty("reasonCode", "00");
            res.addProperty("amount", amount);
            return ok(res);
        }));
        b.route("POST", "/reversal/V1_1", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject a = auths.get(str(q, "p97TransactionId"));
            JsonObject res = of("messageId", str(q, "messageId"), "p97TransactionId", str(q, "p97TransactionId"));
            if (a == null || !u.id.equals(str(a, "userId")) || !"AUTHORIZED".equals(str(a, "state"))) {
                res.addProperty("status", "DECLINED");
                res.addProperty("reasonCode", a == null ? "TRANSACTION_NOT_FOUND" : "NOT_REVERSIBLE");
                return ok(res);
            }
            JsonObject w = AppState.wallet(u, a.get("walletId").getAsLong());
            if (w != null) w.addProperty("balance", round2(num(w, "balance", 0) + num(a, "amount", 0)));
            a.addProperty("state", "REVERSED");
            res.addProperty("status", "APPROVED");
            res.addProperty("reasonCode", "00");
            return ok(res);
        }));
    }

    // ------------------------------------------------------------------ history and receipts

    private static JsonObject owned(AppState s, AppState.User u, String id) {
        JsonObject tx = s.transactions.get(id);
        return tx != null && u.id.equals(s.transactionOwner.get(id)) ? tx : null;
    }

    static List<JsonObject> finished(AppState s, AppState.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : s.transactions.entrySet()) {
            if (u.id.equals(s.transactionOwner.get(e.getKey())) && "Finished".equals(str(e.getValue(), "status"))) list.add(e.getValue());
        }
        list.sort((a, b) -> str(b, "finishedAt").compareTo(str(a, "finishedAt")));
        return list;
    }

    static double spentThisMonth(AppState s, AppState.User u, String provider) {
        double sum = 0;
        String month = Instant.now().toString().substring(0, 7);
        for (JsonObject tx : finished(s, u)) {
            if (provider.equals(str(tx, "fundingProviderName")) && str(tx, "finishedAt").startsWith(month)) sum += num(tx, "total", 0);
        }
        return round2(sum);
    }

    private static String address(JsonObject station) {
        JsonObject a = obj(station, "address");
        return str(a, "streetAddress") + ", " + str(a, "city") + " " + str(a, "stateCode") + " " + str(a, "postalCode");
    }

    private static int offsetSeconds(JsonObject station) {
        return (int) num(station, "utcOffsetSeconds", 36000);
    }

    private static String local(String utc, int offset) {
        return LocalDateTime.ofInstant(Instant.parse(utc), ZoneOffset.ofTotalSeconds(offset)).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    static JsonObject lastTransaction(AppState s, AppState.User u) {
        List<JsonObject> done = finished(s, u);
        if (done.isEmpty()) return null;
        JsonObject tx = done.get(0);
        JsonObject station = s.stations.get(str(tx, "storeId"));
        JsonArray wash = new JsonArray();
        if (str(tx, "carWashCode") != null) wash.add(carWashDetail(tx));
        return of("transactionId", str(tx, "transactionId"), "storeName", str(station, "storeName"), "address", address(station),
                "posDateTimeUtc", str(tx, "finishedAt"), "utcOffsetSeconds", offsetSeconds(station),
                "formattedTotal", money(num(tx, "total", 0)), "inStorePurchase", !"outside".equals(str(tx, "kind")),
                "carWashDetails", wash);
    }

    private static JsonObject carWashDetail(JsonObject tx) {
        for (JsonElement e : arr(tx, "lines")) {
            JsonObject l = e.getAsJsonObject();
            if (l.has("carWashDetail")) return l.getAsJsonObject("carWashDetail");
        }
        return new JsonObject();
    }

    static List<String> receiptLines(AppState s, JsonObject tx) {
        JsonObject station = s.stations.get(str(tx, "storeId"));
        List<String> lines = new ArrayList<>();
        lines.add(str(station, "storeName"));
        lines.add(address(station));
        lines.add("Transaction " + str(tx, "transactionId"));
        lines.add(local(str(tx, "finishedAt"), offsetSeconds(station)));
        if (tx.has("pumpNumber")) lines.add("Pump " + tx.get("pumpNumber").getAsInt());
        for (JsonElement e : arr(tx, "lines")) {
            JsonObject l = e.getAsJsonObject();
            lines.add(str(l, "itemDescription") + "  " + num(l, "quantity", 0) + " " + str(l, "unitOfMeasure") + " @ "
                    + str(l, "formattedUnitPrice") + "  " + str(l, "formattedTotal"));
        }
        if (num(tx, "totalDiscount", 0) > 0) lines.add("Discount  -" + money(num(tx, "totalDiscount", 0)));
        lines.add("GST included  " + money(num(tx, "tax", 0)));
        lines.add("TOTAL  " + money(num(tx, "total", 0)));
        if (tx.has("pointsEarned")) lines.add("Points earned  " + tx.get("pointsEarned").getAsLong());
        return lines;
    }

    private static JsonObject details(AppState s, JsonObject tx, AppState.User u, boolean v4) {
        JsonObject station = s.stations.get(str(tx, "storeId"));
        JsonObject w = AppState.wallet(u, tx.get("userPaymentSourceId").getAsLong());
        int offset = offsetSeconds(station);
        JsonArray receipt = new JsonArray();
        for (String l : receiptLines(s, tx)) receipt.add(l);
        JsonArray wash = new JsonArray();
        if (str(tx, "carWashCode") != null) wash.add(carWashDetail(tx));
        JsonObject d = of("transactionId", str(tx, "transactionId"), "storeName", str(station, "storeName"),
                "posDatetimeLocal", local(str(tx, "finishedAt"), offset), "formattedPosDatetimeLocal", local(str(tx, "finishedAt"), offset).replace('T', ' '),
                "timeZone", str(station, "timeZone"), "utcOffsetSeconds", offset,
                "subtotal", num(tx, "subtotal", 0), "formattedSubtotal", money(num(tx, "subtotal", 0)),
                "tax", num(tx, "tax", 0), "formattedTax", money(num(tx, "tax", 0)),
                "totalDiscount", num(tx, "totalDiscount", 0), "formattedTotalDiscounts", money(num(tx, "totalDiscount", 0)),
                "total", num(tx, "total", 0), "formattedTotal", money(num(tx, "total", 0)),
                "authCode", str(tx, "pumpAuthCode"), "cardType", w == null ? str(tx, "fundingProviderName") : str(w, "brandName"),
                "lastFour", w == null ? null : str(w, "lastFour"), "phoneNumber", str(station, "phone"),
                "lineItems", arr(tx, "lines"), "receiptData", receipt, "address", obj(station, "address"), "carWashDetails", wash);
        if (v4) {
            d.addProperty("fuelBrand", str(station, "fuelBrand"));
            d.addProperty("formattedAddress", address(station));
            d.addProperty("basketPaymentState", "Completed");
            d.addProperty("krsDiscount", num(tx, "totalDiscount", 0));
            d.addProperty("p97Discount", 0);
            d.addProperty("otherDiscount", 0);
        }
        return d;
    }

    private static void history(StubBackend b, AppState s) {
        b.route("GET", "/transactions/status/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject tx = owned(s, u, r.params.get(0));
            if (tx == null) return ok(of("transactionId", r.params.get(0), "status", "NotFound", "timestamp", Instant.now().toString()));
            String st = str(tx, "status");
            // Each poll moves the pump one step on.
            if ("outside".equals(str(tx, "kind")) && isActive(tx)) {
                int i = java.util.Arrays.asList(PUMP_STEPS).indexOf(st);
                String next = PUMP_STEPS[i + 1];
                if ("Finished".equals(next)) finishFuelling(s, u, tx);
                if (!"AuthFailed".equals(str(tx, "status"))) tx.addProperty("status", next);
                if ("Finished".equals(str(tx, "status")) && bool(tx, "emailReceipts", false)) emailReceipt(s, u, tx);
                if ("Finished".equals(str(tx, "status"))) pushReceipt(s, u, tx);
            } else if ("inside".equals(str(tx, "kind")) && "Processing".equals(st)) {
                tx.addProperty("status", "Finished");
            }
            return ok(of("transactionId", str(tx, "transactionId"), "status", str(tx, "status"), "timestamp", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()));
        }));
        b.route("GET", "/transactions/?", guarded(r -> {
            AppState.User u = s.user(r);
            String start = r.query.get("startDate"), end = r.query.get("endDate");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject tx : finished(s, u)) {
                String day = str(tx, "finishedAt").substring(0, 10);
                if (start != null && !start.isEmpty() && day.compareTo(start.substring(0, Math.min(10, start.length()))) < 0) continue;
                if (end != null && !end.isEmpty() && day.compareTo(end.substring(0, Math.min(10, end.length()))) > 0) continue;
                list.add(tx);
            }
            int offset = AppRoutes.parseInt(r.query.get("offset"), 0), limit = AppRoutes.parseInt(r.query.get("limit"), 50);
            JsonArray summaries = new JsonArray();
            Map<String, double[]> months = new LinkedHashMap<>();
            for (int i = 0; i < list.size(); i++) {
                JsonObject tx = list.get(i);
                JsonObject station = s.stations.get(str(tx, "storeId"));
                String ym = str(tx, "finishedAt").substring(0, 7);
                double[] m = months.computeIfAbsent(ym, k -> new double[2]);
                m[0] += num(tx, "total", 0);
                m[1]++;
                if (i < offset || summaries.size() >= limit) continue;
                summaries.add(of("transactionId", str(tx, "transactionId"), "storeAddress", address(station),
                        "storeName", str(station, "storeName"), "posDateTimeUtc", str(tx, "finishedAt"),
                        "posDateTimeLocal", local(str(tx, "finishedAt"), offsetSeconds(station)), "utcOffsetSeconds", offsetSeconds(station),
                        "printedTotalAmount", money(num(tx, "total", 0)), "terminalType", "outside".equals(str(tx, "kind")) ? "Pump" : "POS",
                        "fuelBrand", str(station, "fuelBrand")));
            }
            JsonArray monthly = new JsonArray();
            for (Map.Entry<String, double[]> e : months.entrySet()) {
                monthly.add(of("year", Integer.parseInt(e.getKey().substring(0, 4)), "month", Integer.parseInt(e.getKey().substring(5, 7)),
                        "printedTotalAmount", money(e.getValue()[0]), "transactionCount", (int) e.getValue()[1]));
            }
            return ok(of("monthlySummaries", monthly, "transactionSummaries", summaries));
        }));
        b.route("GET", "/transactions/v4/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject tx = owned(s, u, r.params.get(0));
            if (tx == null || !"Finished".equals(str(tx, "status"))) return fail("transaction_not_found", "No transaction " + r.params.get(0));
            return ok(details(s, tx, u, true));
        }));
        b.route("GET", "/transactions/([^/]+)/rawreceipt", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject tx = owned(s, u, r.params.get(0));
            if (tx == null || !"Finished".equals(str(tx, "status"))) return fail("transaction_not_found", "No transaction " + r.params.get(0));
            JsonArray a = new JsonArray();
            for (String l : receiptLines(s, tx)) a.add(l);
            return ok(of("receiptData", a));
        }));
        b.route("GET", "/transactions/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject tx = owned(s, u, r.params.get(0));
            if (tx == null || !"Finished".equals(str(tx, "status"))) return fail("transaction_not_found", "No transaction " + r.params.get(0));
            return ok(details(s, tx, u, false));
        }));
        StubBackend.Handler email = guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject tx = owned(s, u, r.params.get(0));
            if (tx == null || !"Finished".equals(str(tx, "status"))) return fail("transaction_not_found", "No transaction " + r.params.get(0));
            emailReceipt(s, u, tx);
            return ok();
        });
        b.route("POST", "/transactions/([^/]+)/receipt", email);
        b.route("POST", "/email/receipt/([^/]+)", email);
    }

    /** The receipt push the app's messaging service reads (PURCHASECOMPLETE, the sale in its payload). */
    private static void pushReceipt(AppState s, AppState.User u, JsonObject tx) {
        String payload = of("transactionId", str(tx, "transactionId"), "storeName", str(s.stations.get(str(tx, "storeId")), "storeName"),
                "total", money(num(tx, "total", 0))).toString();
        for (JsonObject p : u.pushRegistrations) {
            if ("fcm".equals(str(p, "kind"))) FirebaseMessagingService.send(str(p, "token"), Map.of("messageType", "PURCHASECOMPLETE", "payload", payload));
        }
    }

    private static void emailReceipt(AppState s, AppState.User u, JsonObject tx) {
        AppRoutes.send(s, "email", u.email, "Receipt " + str(tx, "transactionId"), String.join("\n", receiptLines(s, tx)));
    }
}
