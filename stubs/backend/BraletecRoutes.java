/*
 * The Chase Pay SDK's servers (com.braletec.payments.sdk: availability, auth nonce and CCMAC login, wallet, checkout
 * selection, wallet update, web enablement page), answered on in-memory state seeded from seed.json ("braletec"). The SDK posts form fields; its requests
 * reach this server with the server as the device's HTTP proxy (the SDK's hosts come from its packaged properties).
 * A login sets a session cookie that the wallet calls carry; a wallet listing opens a digital session whose account
 * the checkout selection names.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

final class BraletecRoutes {

    /** Each backend's Chase state, for its partner-bank routes (WalletRoutes) to ask as they would ask Chase. */
    private static final Map<StubBackend, BraletecRoutes> BY_BACKEND = java.util.Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    /** Customer by CCMAC (the refresh token the SDK logs in with). */
    private final Map<String, JsonObject> customersByCcmac = new LinkedHashMap<>();
    private final Map<String, JsonObject> customersById = new LinkedHashMap<>();
    /** Auth request id -> nonce. */
    private final Map<String, String> nonces = new LinkedHashMap<>();
    /** Login session cookie -> customer id. */
    private final Map<String, String> logins = new LinkedHashMap<>();
    /** Digital session id -> session (customer, selection). */
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();

    private BraletecRoutes(JsonObject seed) {
        for (JsonElement m : array(seed, "merchants")) {
            merchants.put(m.getAsJsonObject().get("id").getAsString(), m.getAsJsonObject());
        }
        for (JsonElement c : array(seed, "customers")) {
            JsonObject customer = c.getAsJsonObject();
            customersById.put(customer.get("id").getAsString(), customer);
            customersByCcmac.put(customer.get("ccmac").getAsString(), customer);
        }
        for (JsonElement s : array(seed, "sessions")) {
            JsonObject session = s.getAsJsonObject().deepCopy();
            sessions.put(session.get("digitalSessionId").getAsString(), session);
        }
    }

    static void register(StubBackend b) {
        JsonObject seed = b.seed.has("braletec") ? b.seed.getAsJsonObject("braletec") : new JsonObject();
        BraletecRoutes r = new BraletecRoutes(seed);
        BY_BACKEND.put(b, r);
        b.route("POST", "/chasepay/gwo/availability", r::availability);
        b.route("POST", "/chasepay/auth/nonce", r::nonce);
        b.route("POST", "/chasepay/auth/authenticate", r::authenticate);
        b.route("POST", "/chasepay/gwo/wallet/list", r::listWallet);
        b.route("POST", "/chasepay/gwo/checkout/selection", r::saveSelection);
        b.route("POST", "/chasepay/gwo/wallet/update", r::updateWallet);
        b.route("GET", "/chasepay/enablement/provision", r::provisionPage);
    }

    /** The customer (its CCMAC, device) enabled in the digital session at this backend's Chase, or null. */
    static JsonObject enabledCustomer(StubBackend b, String digitalSessionId) {
        BraletecRoutes r = BY_BACKEND.get(b);
        return r == null ? null : r.customerOfSession(digitalSessionId);
    }

    private synchronized JsonObject customerOfSession(String digitalSessionId) {
        JsonObject session = digitalSessionId == null ? null : sessions.get(digitalSessionId);
        return session == null ? null : customersById.get(session.get("customerId").getAsString());
    }

    private synchronized StubBackend.Response availability(StubBackend.Request req) {
        Map<String, String> form = form(req);
        JsonObject merchant = merchants.get(form.get("chasePayMerchantId"));
        if (merchant == null) {
            return SylatixRoutes.error(200, "1001", "Unknown merchant");
        }
        JsonObject out = new JsonObject();
        out.addProperty("isKillSwitchEnabled", merchant.has("killSwitch") && merchant.get("killSwitch").getAsBoolean());
        out.addProperty("message", out.get("isKillSwitchEnabled").getAsBoolean() ? "Chase Pay is switched off" : "");
        return StubBackend.Response.json(out);
    }

    private synchronized StubBackend.Response nonce(StubBackend.Request req) {
        String requestId = req.query.get("auth_reqid");
        JsonObject out = new JsonObject();
        if (requestId == null || requestId.isEmpty()) {
            out.addProperty("auth_nonce", "");
            return StubBackend.Response.json(out);
        }
        String nonce = UUID.randomUUID().toString();
        nonces.put(requestId, nonce);
        out.addProperty("auth_nonce", nonce);
        return StubBackend.Response.json(out);
    }

    private synchronized StubBackend.Response authenticate(StubBackend.Request req) {
        Map<String, String> form = form(req);
        JsonObject out = new JsonObject();
        String requestId = form.get("auth_reqid");
        if (requestId == null || !nonces.containsKey(requestId) || form.get("auth_nonce") == null) {
            out.addProperty("response", "invalid");
            return StubBackend.Response.json(out);
        }
        if (!trusted(form.get("auth_nonce"), nonces.remove(requestId))) {
            out.addProperty("response", "rooted");
            return StubBackend.Response.json(out);
        }
        JsonObject customer = customersByCcmac.get(form.get("auth_refreshtokenId"));
        if (customer == null || !customer.get("merchantId").getAsString().equals(form.get("auth_mrchId"))) {
            out.addProperty("response", "expired");
            return StubBackend.Response.json(out);
        }
        String login = UUID.randomUUID().toString();
        logins.put(login, customer.get("id").getAsString());
        out.addProperty("response", "success");
        out.addProperty("deviceId", customer.get("deviceId").getAsString());
        StubBackend.Response response = StubBackend.Response.json(out);
        // The login cookie goes to the SDK's other hosts too: the domain of the host it logged in at.
        String host = req.header("Host") == null ? "" : req.header("Host").replaceAll(":\\d+$", "");
        String domain = host.indexOf('.') > 0 ? host.substring(host.indexOf('.')) : "";
        response.headers.put("Set-Cookie", "cpsession=" + login + "; Path=/" + (domain.indexOf('.', 1) > 0 ? "; Domain=" + domain : ""));
        return response;
    }

    /** The attestation (a JWS) vouches for the nonce issued for the request and for the device's profile. */
    private static boolean trusted(String jws, String nonce) {
        String[] parts = jws.split("\\.");
        try {
            JsonObject payload = JsonParser.parseString(new String(java.util.Base64.getUrlDecoder()
                    .decode(parts[1].replace('+', '-').replace('/', '_')), StandardCharsets.UTF_8)).getAsJsonObject();
            return payload.get("nonce").getAsString().equals(java.util.Base64.getEncoder().encodeToString(nonce.getBytes(StandardCharsets.UTF_8)))
                    && payload.get("ctsProfileMatch").getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private synchronized StubBackend.Response listWallet(StubBackend.Request req) {
        String customerId = logins.get(cookie(req, "cpsession"));
        if (customerId == null) {
            return SylatixRoutes.error(200, "401", "Not signed in");
        }
        JsonObject customer = customersById.get(customerId);
        String digitalSessionId = "DS-" + UUID.randomUUID();
        JsonObject session = new JsonObject();
        session.addProperty("digitalSessionId", digitalSessionId);
        session.addProperty("customerId", customerId);
        sessions.put(digitalSessionId, session);
        JsonObject out = new JsonObject();
        out.addProperty("digitalSessionId", digitalSessionId);
        out.addProperty("transactionReferenceKey", "TRK-" + sessions.size());
        out.add("accountPreferences", customer.getAsJsonArray("accounts").deepCopy());
        return StubBackend.Response.json(out);
    }

    /**
     * The web enablement page: the merchant's customer (merchantConsumerId) known to Chase for an available merchant is
     * enabled in a new digital session, and the browser goes back to the merchant's URI with it; else with no credential.
     */
    private synchronized StubBackend.Response provisionPage(StubBackend.Request req) {
        JsonObject merchant = merchants.get(req.query.get("chasePayMerchantId"));
        JsonObject customer = customersById.get(req.query.get("merchantConsumerId"));
        String back = req.query.get("merchantURI");
        if (back == null || back.isEmpty()) {
            return SylatixRoutes.error(400, "1002", "No merchant URI");
        }
        back += back.contains("?") ? "&" : "?";
        if (merchant == null || merchant.has("killSwitch") && merchant.get("killSwitch").getAsBoolean() || customer == null
                || !customer.get("merchantId").getAsString().equals(merchant.get("id").getAsString())) {
            back += "chasePayCredentialAvailable=false";
        } else {
            String digitalSessionId = "DS-" + UUID.randomUUID();
            JsonObject session = new JsonObject();
            session.addProperty("digitalSessionId", digitalSessionId);
            session.addProperty("customerId", customer.get("id").getAsString());
            sessions.put(digitalSessionId, session);
            back += "chasePayCredentialAvailable=true&digitalSessionId=" + digitalSessionId + "&uuid=" + UUID.randomUUID();
        }
        StubBackend.Response response = new StubBackend.Response(302, "text/plain", new byte[0]);
        response.headers.put("Location", back);
        return response;
    }

    /** Selects an account of the customer's wallet for the digital session: the wallet comes back with it as default. */
    private synchronized StubBackend.Response updateWallet(StubBackend.Request req) {
        Map<String, String> form = form(req);
        JsonObject session = sessions.get(form.get("digitalSessionId"));
        if (session == null) {
            return SylatixRoutes.error(200, "2001", "Digital session not found");
        }
        JsonArray accounts = customersById.get(session.get("customerId").getAsString()).getAsJsonArray("accounts").deepCopy();
        boolean found = false;
        for (JsonElement a : accounts) {
            boolean selected = a.getAsJsonObject().get("id").getAsString().equals(form.get("accountId"));
            a.getAsJsonObject().addProperty("isDefault", selected);
            found |= selected;
        }
        if (!found) {
            return SylatixRoutes.error(200, "2002", "Account not found");
        }
        session.addProperty("accountId", form.get("accountId"));
        JsonObject out = new JsonObject();
        out.addProperty("digitalSessionId", session.get("digitalSessionId").getAsString());
        out.add("accountPreferences", accounts);
        return StubBackend.Response.json(out);
    }

    private synchronized StubBackend.Response saveSelection(StubBackend.Request req) {
        Map<String, String> form = form(req);
        JsonObject session = sessions.get(form.get("digitalSessionId"));
        if (session == null) {
            return SylatixRoutes.error(200, "2001", "Digital session not found");
        }
        JsonObject customer = customersById.get(session.get("customerId").getAsString());
        boolean accountOk = false;
        for (JsonElement a : customer.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject();
            if (account.get("id").getAsString().equals(form.get("accountId"))
                    && (!account.has("isEligible") || account.get("isEligible").getAsBoolean())) {
                accountOk = true;
            }
        }
        String qrCode = form.get("qrCode");
        boolean saved = accountOk && qrCode != null && !qrCode.isEmpty() && !session.has("qrCode");
        if (saved) {
            session.addProperty("accountId", form.get("accountId"));
            session.addProperty("qrCode", qrCode);
            session.addProperty("paymentMode", form.get("paymentMode"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("isSelectionSaved", saved);
        return StubBackend.Response.json(out);
    }

    private static Map<String, String> form(StubBackend.Request req) {
        Map<String, String> form = new LinkedHashMap<>(req.query);
        for (String pair : req.text().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    private static String cookie(StubBackend.Request req, String name) {
        String header = req.header("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
