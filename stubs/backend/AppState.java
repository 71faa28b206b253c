/*
 * Stand-in for the partner API's and the order-ahead host's data: the in-memory state the app's routes work on
 * (users and their sessions, PIN, wallets, stations, transactions, offers, loyalty cards, orders), built from the
 * "partnerApi" section of seed.json, plus the envelope helpers the routes share.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class AppState {

    /** Thrown by a handler that needs a signed-in user when the request has no valid bearer token. */
    static final class Unauthorized extends RuntimeException {
        Unauthorized(String message) {
            super(message);
        }
    }

    static final class User {
        String id;
        String email;
        String password;
        String firstName;
        String lastName;
        String phone;
        String countryCode;
        boolean phoneVerified;
        /** Null while the wallet PIN is unset. */
        String pin;
        int pinFailures;
        boolean pinLocked;
        /** Unlocked by a sign-in after a lock: RESET until a new PIN is set without the old one. */
        boolean pinReset;
        /** Nonces handed out and not yet used. */
        final List<String> nonces = new ArrayList<>();
        final Map<String, String> pinTokens = new LinkedHashMap<>();
        final List<JsonObject> wallets = new ArrayList<>();
        Integer preferredPaymentSourceId;
        String preferredProvider;
        final List<JsonObject> loyaltyCards = new ArrayList<>();
        final JsonObject preferences = new JsonObject();
        final Map<Integer, String> userInput = new LinkedHashMap<>();
        final List<String> savedOffers = new ArrayList<>();
        final List<String> redeemedOffers = new ArrayList<>();
        final List<String> favoriteStations = new ArrayList<>();
        final List<String> viewedZones = new ArrayList<>();
        final List<JsonObject> pushRegistrations = new ArrayList<>();
        final List<JsonObject> supportMessages = new ArrayList<>();
        boolean dataExportRequested;
        boolean deleted;
        boolean termsConsent = true;
        final Map<String, Boolean> providerConsent = new LinkedHashMap<>();
        int fordCohort = 1;
        String pendingPhoneToken;
        String pendingPhone;
        /** BIM enrolment progress. */
        final JsonObject bim = new JsonObject();
    }

    static final class Token {
        final String userId;
        final long expiresAtMillis;

        Token(String userId, long expiresAtMillis) {
            this.userId = userId;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    final JsonObject seed;
    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new LinkedHashMap<>();
    final Map<String, String> refreshTokens = new LinkedHashMap<>();
    final Map<String, String> authCodes = new LinkedHashMap<>();
    final List<String> blacklisted = new ArrayList<>();
    final Map<String, JsonObject> stations = new LinkedHashMap<>();
    final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    final Map<String, String> transactionOwner = new LinkedHashMap<>();
    final Map<String, JsonObject> offers = new LinkedHashMap<>();
    final List<String> guestTokens = new ArrayList<>();
    final Map<String, String> configTokens = new LinkedHashMap<>();
    /** The messages the server "sent" (SMS codes, e-mailed receipts, support mail), oldest first. */
    final List<JsonObject> outbox = new ArrayList<>();
    /** One key pair for the PIN and for every card-entry public key the server hands out. */
    final KeyPair keyPair;
    final SecureRandom random = new SecureRandom();
    final AtomicLong ids = new AtomicLong(1000);
    final long accessTokenSeconds;

    AppState(JsonObject seed) {
        this.seed = seed == null ? new JsonObject() : seed;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        accessTokenSeconds = obj(this.seed, "b2c").has("accessTokenSeconds")
                ? obj(this.seed, "b2c").get("accessTokenSeconds").getAsLong() : 3600;
        for (JsonElement e : arr(this.seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User();
            user.id = str(u, "userId");
            user.email = str(u, "email");
            user.password = str(u, "password");
            user.firstName = str(u, "firstName");
            user.lastName = str(u, "lastName");
            user.phone = str(u, "phoneNumber");
            user.countryCode = str(u, "countryCode");
            user.phoneVerified = user.phone != null;
            user.pin = str(u, "pin");
            if (u.has("bim")) u.getAsJsonObject("bim").entrySet().forEach(b -> user.bim.add(b.getKey(), b.getValue().deepCopy()));
            for (JsonElement w : arr(u, "wallets")) {
                JsonObject wallet = w.getAsJsonObject().deepCopy();
                wallet.addProperty("userPaymentSourceId", nextId());
                user.wallets.add(wallet);
            }
            for (JsonElement c : arr(u, "loyaltyCards")) user.loyaltyCards.add(c.getAsJsonObject().deepCopy());
            // Past purchases, finished the given number of days ago.
            for (JsonElement t : arr(u, "transactions")) {
                JsonObject tx = t.getAsJsonObject().deepCopy();
                tx.addProperty("finishedAt", java.time.Instant.now().minus(java.time.Duration.ofDays(tx.get("daysAgo").getAsLong()))
                        .truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
                transactions.put(str(tx, "transactionId"), tx);
                transactionOwner.put(str(tx, "transactionId"), user.id);
            }
            if (u.has("preferences")) {
                for (Map.Entry<String, JsonElement> p : u.getAsJsonObject("preferences").entrySet()) {
                    user.preferences.add(p.getKey(), p.getValue());
                }
            }
            usersById.put(user.id, user);
        }
        for (JsonElement e : arr(this.seed, "stations")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            stations.put(str(s, "storeId"), s);
        }
        for (JsonElement e : arr(this.seed, "offers")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            offers.put(str(o, "offerId"), o);
        }
    }

    int nextId() {
        return (int) ids.incrementAndGet();
    }

    String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    User userByEmail(String email) {
        for (User u : usersById.values()) {
            if (!u.deleted && u.email != null && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    /** The signed-in user of the request, or null when it carries no valid, unexpired token. */
    User userOrNull(StubBackend.Request request) {
        String bearer = request.bearer();
        if (bearer == null || blacklisted.contains(bearer)) return null;
        Token token = accessTokens.get(bearer);
        if (token == null || token.expiresAtMillis < System.currentTimeMillis()) return null;
        User user = usersById.get(token.userId);
        return user == null || user.deleted ? null : user;
    }

    User user(StubBackend.Request request) {
        User user = userOrNull(request);
        if (user == null) throw new Unauthorized("no valid access token");
        return user;
    }

    /** Issues an access and refresh token pair for the user; the token endpoint's answer. */
    JsonObject issueTokens(User user) {
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, new Token(user.id, System.currentTimeMillis() + accessTokenSeconds * 1000));
        refreshTokens.put(refresh, user.id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", accessTokenSeconds);
        o.addProperty("refresh_token", refresh);
        o.addProperty("scope", "openid offline_access");
        return o;
    }

    String publicKeyBase64Pem() {
        String body = Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(keyPair.getPublic().getEncoded());
        String pem = "-----BEGIN PUBLIC KEY-----\n" + body + "\n-----END PUBLIC KEY-----";
        return Base64.getEncoder().encodeToString(pem.getBytes());
    }

    String publicKeyBase64Der() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Decrypts a Base64 RSA ciphertext made with the handed-out public key; null when it doesn't decrypt. */
    String decrypt(String base64, String transformation) {
        if (base64 == null) return null;
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(transformation);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim())), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Finds a wallet of the user by its payment source id. */
    static JsonObject wallet(User user, long userPaymentSourceId) {
        for (JsonObject w : user.wallets) {
            if (w.get("userPaymentSourceId").getAsLong() == userPaymentSourceId) return w;
        }
        return null;
    }

    // ---- envelope ----

    static StubBackend.Response ok(JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("response", response == null ? new JsonObject() : response);
        o.add("error", JsonNull.INSTANCE);
        return StubBackend.Response.json(o);
    }

    static StubBackend.Response ok() {
        return ok(new JsonObject());
    }

    static StubBackend.Response ok(String value) {
        return ok(new JsonPrimitive(value));
    }

    /** A business error: HTTP 200 with success false and the error block the client reads. */
    static StubBackend.Response fail(String key, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("key", key);
        error.addProperty("partnerApiMessage", message);
        error.addProperty("errorType", "BusinessError");
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("response", JsonNull.INSTANCE);
        o.add("error", error);
        return StubBackend.Response.json(o);
    }

    static StubBackend.Response unauthorized(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("key", "unauthorized");
        o.addProperty("partnerApiMessage", message);
        o.addProperty("errorType", "Unauthorized");
        return StubBackend.Response.json(401, o);
    }

    /** Wraps a handler so that a missing or expired token answers HTTP 401. */
    static StubBackend.Handler guarded(StubBackend.Handler h) {
        return r -> {
            try {
                return h.handle(r);
            } catch (Unauthorized e) {
                return unauthorized(e.getMessage());
            }
        };
    }

    // ---- small JSON helpers ----

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static double num(JsonObject o, String key, double fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : fallback;
    }

    static boolean bool(JsonObject o, String key, boolean fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : fallback;
    }

    static JsonObject of(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String k = (String) keyValues[i];
            Object v = keyValues[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static String money(double amount) {
        return String.format(java.util.Locale.US, "$%.2f", amount);
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
