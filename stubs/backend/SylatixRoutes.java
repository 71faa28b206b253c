/*
 * The wallet checkout SDK's servers (com.sylatix.mp.checkout): the switch (config, card schema, text manifest and
 * texts) and the wallet's MEX API (certificate, sign-in, one-time passcode, cards, PIN, add card, checkout with
 * token, password, PIN or a fingerprint key's long-lived token). Answered on in-memory state seeded from seed.json
 * ("sylatix"). The SDK reaches this server through its environment URL setting (system property "com.sylatix.mp.checkout.url.<ENV>").
 * At start the stand-in makes an RSA key pair and a self-signed certificate; getcertificate hands out the
 * certificate and encrypted request bodies (AES key wrapped with that certificate's key) are opened with the
 * private key. Passcodes the wallet "sends" by SMS or e-mail go to an outbox, readable at GET /sylatix/outbox.
 * Also the wallet's web pages: web checkout and pairing (sign in, then back to the merchant's return URL for its
 * checkout id, seed "merchants"), its legal documents (seed "legal") and the card issuer's 3-D Secure step-up page
 * (a passcode "sent" to the cardholder).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

final class SylatixRoutes {

    private static final String MEX = "/convergedmobile/mobileclientapi/walletapi/public/v6/(\\d)/0/mex/(\\w+)";
    private static final String SWITCH = "/masterpass-switch/mobilecheckout";

    private final StubBackend backend;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keyPair;
    private final byte[] certificate;

    /** Wallet users by e-mail. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Secure token -> session {email, code, verified, reference}. */
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    /** Device (merchant app instance id) -> e-mail of the user it is recognised for. */
    private final Map<String, String> devices = new LinkedHashMap<>();
    private final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    /** The stand-ins of this process: one wallet service, whichever server the SDK was pointed at. */
    private static final Map<SylatixRoutes, Boolean> ALL = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** Pairing id -> {wallet, checkoutId, userId}. */
    private final Map<String, JsonObject> pairings = new LinkedHashMap<>();
    /** Web checkout / pairing page id -> the page's query. */
    private final Map<String, Map<String, String>> webSessions = new LinkedHashMap<>();
    private final JsonArray outbox = new JsonArray();

    private SylatixRoutes(StubBackend backend) throws Exception {
        this.backend = backend;
        this.seed = backend.seed.has("sylatix") ? backend.seed.getAsJsonObject("sylatix") : new JsonObject();
        if (seed.has("users")) {
            for (JsonElement u : seed.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject().deepCopy();
                user.addProperty("failedAttempts", 0);
                users.put(user.get("email").getAsString().toLowerCase(), user);
            }
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, random);
        keyPair = generator.generateKeyPair();
        certificate = selfSignedCertificate(keyPair, "CN=wallet stand-in");
    }

    static void register(StubBackend b) {
        final SylatixRoutes r;
        try {
            r = new SylatixRoutes(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ALL.put(r, true);
        b.route("*", SWITCH + "/(config|environments_config)\\.json", q -> r.cached(q, r.config()));
        b.route("*", SWITCH + "/common/default-card-schema\\.json", q -> r.cached(q, r.seedPart("cardSchema")));
        b.route("*", SWITCH + "/2/manifest\\.json", q -> r.cached(q, r.seedPart("manifest")));
        b.route("*", SWITCH + "/2/default/([^/]+)/([^/]+)/text\\.json", q -> r.cached(q, r.texts(q.params.get(1))));
        b.route("POST", MEX, r::mex);
        b.route("GET", "/sylatix/outbox", q -> StubBackend.Response.json(r.outbox));
        b.route("GET", "/sylatix/(transactions|pairings)/([^/]+)", q -> {
            JsonObject t = (q.params.get(0).equals("pairings") ? r.pairings : r.transactions).get(q.params.get(1));
            return t == null ? error(404, "TRANSACTION_NOT_FOUND", "No such transaction") : StubBackend.Response.json(t);
        });
        b.route("GET", "/routing/v2/mobileapi/(web-checkout|pairing)", r::webPage);
        b.route("POST", "/routing/v2/mobileapi/(web-checkout|pairing)/([^/]+)", r::webSignIn);
        b.route("GET", "/sylatix/legal/([^/]+)/(terms|privacy)", q -> {
            JsonObject docs = r.seedPart("legal").getAsJsonObject(q.params.get(0));
            return docs == null ? html(404, "<p>No such document.</p>") : html(200, str(docs, q.params.get(1)));
        });
        b.route("GET", "/sylatix/forgot-password", q -> html(200, str(r.seed, "forgotPasswordPage")));
        b.route("GET", "/sylatix/3ds/([^/]+)", r::stepUpPage);
        b.route("POST", "/sylatix/3ds/([^/]+)", r::stepUpAnswer);
        b.route("GET", "/sylatix/3ds/([^/]+)/result", q -> html(200, "<p>" + q.query.get("mpstatus") + "</p>"));
    }

    // ---- switch -------------------------------------------------------------------------------------

    private String base() {
        String b = backend.baseUrl();
        return b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
    }

    private JsonObject seedPart(String name) {
        return seed.has(name) ? seed.getAsJsonObject(name).deepCopy() : new JsonObject();
    }

    /** The switch config with this server's URLs put in for "{base}". */
    private JsonElement config() {
        String text = seedPart("config").toString().replace("{base}", base());
        return JsonParser.parseString(text);
    }

    private JsonElement texts(String locale) {
        JsonObject all = seedPart("texts");
        return all.has(locale) ? all.get(locale) : all.has("en-US") ? all.get("en-US") : new JsonObject();
    }

    /** GET answers with an ETag of the body; HEAD answers with the same ETag and no body. */
    private StubBackend.Response cached(StubBackend.Request q, JsonElement body) throws Exception {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + hex(MessageDigest.getInstance("SHA-1").digest(bytes)) + "\"";
        StubBackend.Response response = "HEAD".equalsIgnoreCase(q.method)
                ? new StubBackend.Response(200, "application/json", new byte[0])
                : StubBackend.Response.json(body);
        response.headers.put("ETag", etag);
        return response;
    }

    // ---- MEX wallet API -----------------------------------------------------------------------------

    private StubBackend.Response mex(StubBackend.Request q) throws Exception {
        JsonObject body = open(q.json());
        switch (q.params.get(1)) {
            case "getcertificate": {
                JsonObject answer = new JsonObject();
                JsonArray certificates = new JsonArray();
                certificates.add(Base64.getEncoder().encodeToString(certificate));
                answer.add("certificates", certificates);
                return StubBackend.Response.json(answer);
            }
            case "signin":
                return signIn(body);
            case "sendotp":
                return sendOtp(body);
            case "verifyotp":
                return verifyOtp(body);
            case "signinwithpin":
                return signInWithPin(body);
            case "registerpin":
                return registerPin(body);
            case "addcard":
                return addCard(body);
            case "checkoutwithtoken":
                return checkoutWithToken(body);
            case "checkoutwithpassword":
                return checkoutWithPassword(body);
            case "verifycard":
                return verifyCard(body);
            case "registerandcheckout":
                return register(body, true);
            case "registerwallet":
                return register(body, false);
            case "pairing":
                return pairing(body);
            default:
                return error(404, "NOT_SUPPORTED", "No such wallet operation: " + q.params.get(1));
        }
    }

    /** An encrypted body (dataEncryptionKey, dataEncryptionIV, payload) opened with the private key. */
    private JsonObject open(JsonObject body) throws Exception {
        if (!body.has("payload")) {
            return body;
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.UNWRAP_MODE, keyPair.getPrivate());
        SecretKey key = (SecretKey) rsa.unwrap(Base64.getDecoder().decode(body.get("dataEncryptionKey").getAsString()),
                "AES", Cipher.SECRET_KEY);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, key,
                new IvParameterSpec(Base64.getDecoder().decode(body.get("dataEncryptionIV").getAsString())));
        byte[] plain = aes.doFinal(Base64.getDecoder().decode(body.get("payload").getAsString()));
        return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private StubBackend.Response signIn(JsonObject body) {
        JsonObject details = body.has("userDetails") ? body.getAsJsonObject("userDetails") : new JsonObject();
        JsonObject user = null;
        if (details.has("email") && !details.get("email").isJsonNull()) {
            user = users.get(details.get("email").getAsString().trim().toLowerCase());
        } else if (details.has("phoneDetails")) {
            String phone = details.getAsJsonObject("phoneDetails").get("phoneNumber").getAsString();
            for (JsonObject u : users.values()) {
                if (phone.equals(str(u, "phone"))) {
                    user = u;
                }
            }
        }
        if (user == null) {
            return error(404, "WALLET_NOT_FOUND", "We could not find a wallet for this account.");
        }
        if (user.get("failedAttempts").getAsInt() >= 3) {
            return error(403, "AUTH_ACCOUNT_LOCKED", "Your account is locked.");
        }
        if (!str(user, "password").equals(str(details, "password"))) {
            int failed = user.get("failedAttempts").getAsInt() + 1;
            user.addProperty("failedAttempts", failed);
            return failed >= 3 ? error(403, "AUTH_ACCOUNT_LOCKED", "Your account is locked.")
                    : error(401, "AUTH_FAILED", "The account or password is not correct.");
        }
        user.addProperty("failedAttempts", 0);
        return passcodeStep(user, str(body, "merchantAppInstanceId"));
    }

    /** A new session for the user on the device, open once the passcode "sent" to the user is verified. */
    private StubBackend.Response passcodeStep(JsonObject user, String device) {
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("email", str(user, "email").toLowerCase());
        session.addProperty("device", device);
        session.addProperty("reference", UUID.randomUUID().toString());
        session.addProperty("verified", false);
        sessions.put(token, session);
        deliverCode(session, str(user, "email"));

        JsonObject stepUp = new JsonObject();
        stepUp.addProperty("length", "6");
        stepUp.addProperty("reference", str(session, "reference"));
        stepUp.addProperty("maskedRecipient", mask(str(user, "email")));
        stepUp.addProperty("otpType", "EMAIL");
        JsonObject answer = new JsonObject();
        answer.add("stepUp", stepUp);
        answer.addProperty("secureToken", token);
        answer.add("walletServerEndpoints", endpoints());
        return StubBackend.Response.json(answer);
    }

    private JsonObject endpoints() {
        String mex = base() + "/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
        JsonObject e = new JsonObject();
        e.addProperty("signInUrl", mex + "signin");
        e.addProperty("forgotPasswordUrl", base() + "/sylatix/forgot-password");
        e.addProperty("sendOtpUrl", mex + "sendotp");
        e.addProperty("verifyOtpUrl", mex + "verifyotp");
        e.addProperty("checkoutUrl", mex + "checkoutwithpassword");
        return e;
    }

    /** A new six-digit code for the session, "sent" to the user's e-mail address or phone (the outbox). */
    private void deliverCode(JsonObject session, String recipient) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        session.addProperty("code", code);
        JsonObject message = new JsonObject();
        message.addProperty("recipient", recipient);
        message.addProperty("code", code);
        outbox.add(message);
    }

    private StubBackend.Response sendOtp(JsonObject body) {
        JsonObject session = sessions.get(str(body, "secureToken"));
        if (session == null) {
            return error(401, "INVALID_SECURE_TOKEN", "Your session has expired. Please sign in again.");
        }
        // A code asked for by SMS is texted to the user's phone, any other is e-mailed. The page's first
        // request stands for the code the sign-in already sent; a resend replaces it with a new one.
        String recipient = str(users.get(str(session, "email")), "SMS".equals(str(body, "channel")) ? "phone" : "email");
        if ("true".equals(str(body, "resendOtp"))) {
            deliverCode(session, recipient);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("maskedRecipient", mask(recipient));
        return StubBackend.Response.json(answer);
    }

    private StubBackend.Response verifyOtp(JsonObject body) {
        JsonObject session = sessions.get(str(body, "secureToken"));
        if (session == null) {
            return error(401, "INVALID_SECURE_TOKEN", "Your session has expired. Please sign in again.");
        }
        if (!str(session, "code").equals(str(body, "otpValue"))) {
            return error(400, "INVALID_AUTHCODE", "The code is not correct.");
        }
        session.addProperty("verified", true);
        session.remove("code");
        devices.put(str(session, "device"), str(session, "email"));
        return StubBackend.Response.json(cards(users.get(str(session, "email"))));
    }

    private JsonObject cards(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement c : user.getAsJsonArray("cards")) {
            list.add(cardView(c.getAsJsonObject()));
        }
        JsonObject answer = new JsonObject();
        answer.add("paymentCardsDetails", list);
        return answer;
    }

    private static JsonObject cardView(JsonObject card) {
        String number = str(card, "number");
        JsonObject view = new JsonObject();
        view.addProperty("id", str(card, "id"));
        view.addProperty("maskedAccountNumber", "************" + number.substring(number.length() - 4));
        JsonObject network = new JsonObject();
        network.addProperty("name", str(card, "brandName"));
        network.addProperty("code", str(card, "brand"));
        view.add("networkDetails", network);
        view.addProperty("expired", card.has("expired") && card.get("expired").getAsBoolean());
        return view;
    }

    private StubBackend.Response registerPin(JsonObject body) {
        JsonObject session = sessions.get(str(body, "secureToken"));
        if (session == null || !session.get("verified").getAsBoolean()) {
            return error(401, "INVALID_SECURE_TOKEN", "Your session has expired. Please sign in again.");
        }
        String pin = str(body, "pin");
        if (!pin.matches("\\d{4,6}")) {
            return error(400, "INVALID_PIN", "The PIN must have 4 to 6 digits.");
        }
        JsonObject user = users.get(str(session, "email"));
        user.addProperty("pin", pin);
        user.addProperty("pinDevice", str(body, "merchantAppInstanceId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("credentialId", UUID.randomUUID().toString());
        return StubBackend.Response.json(answer);
    }

    private StubBackend.Response signInWithPin(JsonObject body) {
        String email = devices.get(str(body, "merchantAppInstanceId"));
        JsonObject user = email == null ? null : users.get(email);
        if (user == null) {
            return error(404, "WALLET_NOT_FOUND", "This device is not recognised.");
        }
        if (!user.has("pin") || !str(user, "pin").equals(str(body, "pin"))) {
            return error(401, "INCORRECT_PIN", "The PIN is not correct.");
        }
        return passcodeStep(user, str(body, "merchantAppInstanceId"));
    }

    private StubBackend.Response addCard(JsonObject body) {
        JsonObject session = sessions.get(str(body, "secureToken"));
        if (session == null || !session.get("verified").getAsBoolean()) {
            return error(401, "INVALID_SECURE_TOKEN", "Your session has expired. Please sign in again.");
        }
        JsonObject details = body.getAsJsonObject("paymentCardDetails");
        String number = str(details, "accountNumber").replaceAll("\\s", "");
        if (!knownCard(number)) {
            return error(400, "INVALID_CARD", "The card number is not valid.");
        }
        JsonObject user = users.get(str(session, "email"));
        for (JsonElement c : user.getAsJsonArray("cards")) {
            if (number.equals(str(c.getAsJsonObject(), "number"))) {
                return error(409, "DUPLICATE_CARD", "This card is already in your wallet.");
            }
        }
        JsonObject card = newCard(number);
        user.getAsJsonArray("cards").add(card);
        JsonObject cardBrand = new JsonObject();
        cardBrand.addProperty("brandName", str(card, "brandName"));
        cardBrand.addProperty("brandCode", str(card, "brand"));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", str(card, "id"));
        answer.addProperty("accountNumber", cardView(card).get("maskedAccountNumber").getAsString());
        answer.addProperty("expired", false);
        answer.add("cardBrand", cardBrand);
        return StubBackend.Response.json(answer);
    }

    /** The wallet's consent for the merchant's user to use it again (express checkout / payment method). */
    private StubBackend.Response pairing(JsonObject body) {
        JsonObject session = sessions.get(str(body, "secureToken"));
        if (session == null || !session.get("verified").getAsBoolean()) {
            return error(401, "INVALID_SECURE_TOKEN", "Your session has expired. Please sign in again.");
        }
        JsonObject answer = new JsonObject();
        JsonObject merchant = body.has("pairingInfo") ? body.getAsJsonObject("pairingInfo") : body;
        answer.addProperty("pairingTransactionId", pair(str(session, "email"), str(body, "checkoutId"), str(merchant, "userId")));
        return StubBackend.Response.json(answer);
    }

    private String pair(String email, String checkoutId, String userId) {
        String id = "pair-" + UUID.randomUUID().toString().replace("-", "");
        JsonObject pairing = new JsonObject();
        pairing.addProperty("wallet", email);
        pairing.addProperty("checkoutId", checkoutId);
        pairing.addProperty("userId", userId);
        pairings.put(id, pairing);
        return id;
    }

    private StubBackend.Response checkoutWithToken(JsonObject body) {
        JsonObject session = sessions.get(str(body, "secureToken"));
        if (session == null || !session.get("verified").getAsBoolean()) {
            return error(401, "INVALID_SECURE_TOKEN", "Your session has expired. Please sign in again.");
        }
        return checkout(users.get(str(session, "email")), body, false);
    }

    /** Checkout for a recognised device with the wallet password or PIN. */
    private StubBackend.Response checkoutWithPassword(JsonObject body) {
        String email = devices.get(str(body, "merchantAppInstanceId"));
        JsonObject user = email == null ? null : users.get(email);
        if (user == null) {
            return error(404, "WALLET_NOT_FOUND", "This device is not recognised.");
        }
        boolean passwordOk = body.has("password") && str(user, "password").equals(str(body, "password"));
        boolean pinOk = body.has("pin") && user.has("pin") && str(user, "pin").equals(str(body, "pin"));
        boolean tokenOk = body.has("longLivedToken") && user.has("longLivedToken")
                && str(user, "longLivedToken").equals(str(body, "longLivedToken"));
        if (user.get("failedAttempts").getAsInt() >= 3) {
            return error(403, "AUTH_ACCOUNT_LOCKED", "Your account is locked.");
        }
        if (!passwordOk && !pinOk && !tokenOk) {
            int failed = user.get("failedAttempts").getAsInt() + 1;
            user.addProperty("failedAttempts", failed);
            return failed >= 3 ? error(403, "AUTH_ACCOUNT_LOCKED", "Your account is locked.")
                    : body.has("pin") ? error(401, "INCORRECT_PIN", "The PIN is not correct.")
                    : error(401, "AUTH_FAILED", "The password is not correct.");
        }
        user.addProperty("failedAttempts", 0);
        StubBackend.Response paid = checkout(user, body, true);
        if (paid.status != 200 || !body.has("publicKey")) {
            return paid;
        }
        // The device's fingerprint key: a new long-lived token, readable only with the device's private key.
        try {
            String token = UUID.randomUUID().toString();
            user.addProperty("longLivedToken", token);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(str(body, "publicKey"))));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key);
            JsonObject biometric = new JsonObject();
            biometric.addProperty("encryptedLongLivedToken",
                    Base64.getEncoder().encodeToString(rsa.doFinal(token.getBytes(StandardCharsets.UTF_8))));
            biometric.addProperty("thresholdTimeInDays", "30");
            biometric.addProperty("expiryTimeInDays", "90");
            JsonObject answer = JsonParser.parseString(new String(paid.body, StandardCharsets.UTF_8)).getAsJsonObject();
            answer.add("mexBiometricResponse", biometric);
            return StubBackend.Response.json(answer);
        } catch (Exception e) {
            return error(400, "INVALID_PUBLIC_KEY", "The device key is not valid.");
        }
    }

    /** The checkout transaction (with its card's brand and last four), or null. */
    static JsonObject transaction(String id) {
        synchronized (ALL) {
            for (SylatixRoutes r : ALL.keySet()) {
                if (id != null && r.transactions.containsKey(id)) return r.transactions.get(id);
            }
        }
        return null;
    }

    /** A transaction on the chosen card; a password checkout also answers with the wallet's current cards. */
    private StubBackend.Response checkout(JsonObject user, JsonObject body, boolean withCards) {
        JsonObject details = body.getAsJsonObject("transactionDetails");
        String cardId = str(details, "cardId");
        JsonObject card = null;
        for (JsonElement c : user.getAsJsonArray("cards")) {
            if (cardId.equals(str(c.getAsJsonObject(), "id"))) {
                card = c.getAsJsonObject();
            }
        }
        if (card == null) {
            return error(404, "CARD_NOT_FOUND", "The card is not in this wallet.");
        }
        if (card.has("expired") && card.get("expired").getAsBoolean()) {
            return error(400, "CARD_EXPIRED", "The card has expired.");
        }
        JsonObject merchant = seedPart("merchants").getAsJsonObject(str(body, "merchantCheckoutIdentifier"));
        if (merchant != null && !("," + str(merchant, "allowedCardTypes") + ",").contains("," + str(card, "brand") + ",")) {
            return error(400, "CARD_NOT_ACCEPTED", "This merchant does not accept " + str(card, "brandName") + " cards.");
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionId", id);
        transaction.addProperty("wallet", str(user, "email"));
        transaction.addProperty("cardId", cardId);
        transaction.addProperty("brandName", str(card, "brandName"));
        transaction.addProperty("lastFour", str(card, "number").substring(str(card, "number").length() - 4));
        transaction.add("balance", card.get("balance"));
        transaction.addProperty("cartId", str(details, "cartId"));
        transaction.add("amount", details.get("amount"));
        transaction.addProperty("merchantCheckoutIdentifier", str(body, "merchantCheckoutIdentifier"));
        transactions.put(id, transaction);
        JsonObject answer = new JsonObject();
        answer.addProperty("transactionId", id);
        answer.addProperty("checkoutResourceUrl", base() + "/sylatix/transactions/" + id);
        boolean stepUp = card.has("threeDS") && card.get("threeDS").getAsBoolean();
        transaction.addProperty("status", stepUp ? "PENDING_STEP_UP" : "AUTHORISED");
        if (stepUp) {
            JsonObject message = new JsonObject();
            message.addProperty("recipient", str(user, "email"));
            message.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
            transaction.addProperty("stepUpCode", str(message, "code"));
            outbox.add(message);
            answer.addProperty("stepupPending", true);
            answer.addProperty("stepUpUrl", base() + "/sylatix/3ds/" + id);
        }
        if (body.has("expressCheckoutEnabled") && body.get("expressCheckoutEnabled").getAsBoolean()) {
            answer.addProperty("pairingTransactionId", "pair-" + id);
        }
        if (withCards) {
            answer.add("paymentCardsDetails", cards(user).get("paymentCardsDetails"));
        }
        return StubBackend.Response.json(answer);
    }

    /** A number the wallet takes: it passes the Luhn check and falls in a brand's range. */
    private static boolean knownCard(String number) {
        return WalletRoutes.luhn(number) && !WalletRoutes.brand(number).equals("Card");
    }

    /** Wallet lookup by card: a card already in a wallet names that wallet, any other valid card a new one. */
    private StubBackend.Response verifyCard(JsonObject body) {
        String number = str(body.getAsJsonObject("paymentCardDetails"), "accountNumber").replaceAll("\\s", "");
        if (!knownCard(number)) {
            return error(400, "INVALID_CARD", "The card number is not valid.");
        }
        boolean existing = false;
        for (JsonObject user : users.values()) {
            for (JsonElement c : user.getAsJsonArray("cards")) {
                existing |= number.equals(str(c.getAsJsonObject(), "number"));
            }
        }
        JsonObject details = new JsonObject();
        details.addProperty("walletId", "101");
        details.addProperty("walletName", "Masterpass");
        details.addProperty("termsAndConditionsUrl", base() + "/sylatix/legal/en-us/terms");
        details.addProperty("privacyPolicyUrl", base() + "/sylatix/legal/en-us/privacy");
        details.addProperty("cardVerificationStatus", "VERIFIED");
        JsonObject answer = new JsonObject();
        answer.add("walletDetails", details);
        answer.addProperty("walletAccountStatus", existing ? "EXISTING" : "NEW");
        return StubBackend.Response.json(answer);
    }

    /** A new wallet for the person with the card, and with checkout the payment on that card in the same step. */
    private StubBackend.Response register(JsonObject body, boolean checkout) {
        JsonObject person = body.getAsJsonObject("userDetails");
        String email = str(person, "email").trim().toLowerCase();
        if (email.isEmpty()) {
            return error(400, "INVALID_EMAIL", "An e-mail address is needed.");
        }
        if (users.containsKey(email)) {
            return error(409, "INVALID_EMAIL", "A wallet already exists for this e-mail address.");
        }
        String number = str(body.getAsJsonObject("paymentCardDetails"), "accountNumber").replaceAll("\\s", "");
        if (!knownCard(number)) {
            return error(400, "INVALID_CARD", "The card number is not valid.");
        }
        JsonObject card = newCard(number);
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", str(person, "password"));
        user.addProperty("firstName", str(person, "firstName"));
        user.addProperty("lastName", str(person, "lastName"));
        user.addProperty("phone", str(person.getAsJsonObject("phoneDetails"), "phoneNumber"));
        user.addProperty("failedAttempts", 0);
        JsonArray cards = new JsonArray();
        cards.add(card);
        user.add("cards", cards);
        users.put(email, user);
        devices.put(str(body, "merchantAppInstanceId"), email);
        JsonObject answer = new JsonObject();
        if (checkout) {
            JsonObject details = body.getAsJsonObject("transactionDetails").deepCopy();
            details.addProperty("cardId", str(card, "id"));
            body.add("transactionDetails", details);
            StubBackend.Response paid = checkout(user, body, false);
            if (paid.status != 200) {
                return paid;
            }
            answer = JsonParser.parseString(new String(paid.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else {
            answer.addProperty("secureToken", verifiedSession(email, str(body, "merchantAppInstanceId")));
            answer.addProperty("pairingTransactionId", pair(email, str(body, "merchantCheckoutIdentifier"), str(body, "merchantUserId")));
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("walletId", "101");
        wallet.addProperty("walletName", "Masterpass");
        answer.add("walletDetails", wallet);
        answer.add("paymentCardsDetails", cardView(card));
        answer.addProperty("walletAccountStatus", "NEW");
        return StubBackend.Response.json(answer);
    }

    // ---- web pages ----------------------------------------------------------------------------------

    /** The web checkout or pairing page the SDK opens in the browser: the wallet's sign-in form for the request. */
    private StubBackend.Response webPage(StubBackend.Request q) {
        String id = UUID.randomUUID().toString();
        webSessions.put(id, new LinkedHashMap<>(q.query));
        String title = q.params.get(0).equals("pairing") ? "Connect your wallet"
                : "Pay " + q.query.get("currency") + " " + q.query.get("amount") + " to " + q.query.get("merchantName");
        return html(200, "<h1>" + title + "</h1><form method=\"post\" action=\"/routing/v2/mobileapi/" + q.params.get(0)
                + "/" + id + "\"><input name=\"email\"><input name=\"password\" type=\"password\"><button>Continue</button></form>");
    }

    /**
     * The signed-in page: web checkout pays with the wallet's first card of an allowed brand, pairing (or a
     * checkout asking for it) pairs the wallet with the merchant's user; then back to the merchant's return URL.
     */
    private StubBackend.Response webSignIn(StubBackend.Request q) throws Exception {
        Map<String, String> page = webSessions.get(q.params.get(1));
        Map<String, String> form = AppRoutes.form(q);
        JsonObject user = users.get(String.valueOf(form.get("email")).trim().toLowerCase());
        if (page == null) {
            return html(404, "<p>This page has expired.</p>");
        }
        if (user == null || !str(user, "password").equals(form.get("password"))) {
            return html(401, "<p>The account or password is not correct.</p>");
        }
        JsonObject merchant = seedPart("merchants").getAsJsonObject(page.get("checkoutId"));
        if (merchant == null) {
            return html(404, "<p>Unknown merchant.</p>");
        }
        StringBuilder back = new StringBuilder(str(merchant, "callbackUrl")).append('?');
        if (q.params.get(0).equals("web-checkout")) {
            String allowed = "," + page.get("allowedCardTypes").toUpperCase() + ",";
            JsonObject card = null;
            for (JsonElement c : user.getAsJsonArray("cards")) {
                JsonObject each = c.getAsJsonObject();
                if (card == null && allowed.contains("," + str(each, "brand") + ",") && !each.has("expired")) {
                    card = each;
                }
            }
            if (card == null) {
                return html(400, "<p>No card in this wallet is accepted here.</p>");
            }
            JsonObject details = new JsonObject();
            details.addProperty("cardId", str(card, "id"));
            details.addProperty("cartId", page.get("cartId"));
            JsonObject amount = new JsonObject();
            amount.addProperty("currency", page.get("currency"));
            amount.addProperty("total", Double.parseDouble(page.get("amount")));
            details.add("amount", amount);
            JsonObject body = new JsonObject();
            body.add("transactionDetails", details);
            body.addProperty("merchantCheckoutIdentifier", page.get("checkoutId"));
            StubBackend.Response answer = checkout(user, body, false);
            JsonObject paid = JsonParser.parseString(new String(answer.body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (answer.status != 200) {
                return html(answer.status, "<p>" + paid.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString() + "</p>");
            }
            back.append("checkout_resource_url=").append(java.net.URLEncoder.encode(str(paid, "checkoutResourceUrl"), "UTF-8"));
        }
        if (q.params.get(0).equals("pairing") || "true".equals(page.get("requestPairing"))) {
            back.append(back.charAt(back.length() - 1) == '?' ? "" : "&").append("pairing_verifier=")
                    .append(pair(str(user, "email"), page.get("checkoutId"), page.get("userId")));
        }
        webSessions.remove(q.params.get(1));
        StubBackend.Response redirect = html(302, "");
        redirect.headers.put("Location", back.toString());
        return redirect;
    }

    /** The card issuer's step-up page for a transaction: asks the passcode it "sent" to the cardholder. */
    private StubBackend.Response stepUpPage(StubBackend.Request q) {
        JsonObject t = transactions.get(q.params.get(0));
        if (t == null || !"PENDING_STEP_UP".equals(str(t, "status"))) {
            return html(404, "<p>No payment is waiting for verification.</p>");
        }
        return html(200, "<h1>Verify your payment</h1><form method=\"post\"><input name=\"code\"><button>Submit</button></form>");
    }

    /** The passcode: the transaction is authorised or declined, and the page returns to the SDK's result marker. */
    private StubBackend.Response stepUpAnswer(StubBackend.Request q) {
        JsonObject t = transactions.get(q.params.get(0));
        if (t == null || !"PENDING_STEP_UP".equals(str(t, "status"))) {
            return html(404, "<p>No payment is waiting for verification.</p>");
        }
        boolean ok = str(t, "stepUpCode").equals(AppRoutes.form(q).get("code"));
        t.addProperty("status", ok ? "AUTHORISED" : "DECLINED");
        t.remove("stepUpCode");
        StubBackend.Response redirect = html(302, "");
        redirect.headers.put("Location", base() + "/sylatix/3ds/" + q.params.get(0) + "/result?mpstatus=" + (ok ? "success" : "failure"));
        return redirect;
    }

    private static StubBackend.Response html(int status, String body) {
        return new StubBackend.Response(status, "text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ------------------------------------------------------------------------------------

    /** A card of the number's brand, with a new id and the seed's credit limit of the brand. */
    private JsonObject newCard(String number) {
        JsonObject card = new JsonObject();
        card.addProperty("id", "card-" + UUID.randomUUID());
        card.addProperty("number", number);
        String brand = WalletRoutes.brand(number);
        card.addProperty("brand", brand.equals("MasterCard") ? "MASTER" : brand.toUpperCase());
        card.addProperty("brandName", brand.equals("Amex") ? "American Express" : brand);
        card.addProperty("balance", AppState.num(AppState.obj(backend.seed, "cardCreditLimits"), brand, 2000));
        return card;
    }

    /** A signed-in session of the wallet on the device; its secure token. */
    private String verifiedSession(String email, String device) {
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("email", email);
        session.addProperty("device", device);
        session.addProperty("verified", true);
        sessions.put(token, session);
        return token;
    }

    static StubBackend.Response error(int status, String code, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", code);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return StubBackend.Response.json(status, body);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** An e-mail address with the name's first two letters shown, a phone number with its last four digits. */
    private static String mask(String recipient) {
        int at = recipient.indexOf('@');
        return at > 2 ? recipient.substring(0, 2) + "****" + recipient.substring(at)
                : at < 0 && recipient.length() > 4 ? "******" + recipient.substring(recipient.length() - 4) : recipient;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    // ---- a self-signed X.509 certificate, written in DER ---------------------------------------------

    private static byte[] selfSignedCertificate(KeyPair pair, String commonName) throws Exception {
        // The AlgorithmIdentifier for SHA-256 with RSA is the object identifier followed by an
        // ASN.1 NULL (05 00) as its parameters. The same bytes go inside the signed part and again
        // beside the signature, since X.509 expects the two to match.
        byte[] sha256WithRsa = seq(oid(new int[]{1, 2, 840, 113549, 1, 1, 11}), new byte[]{0x05, 0x00});
        byte[] name = seq(set(seq(oid(new int[]{2, 5, 4, 3}),
                tlv(0x0c, commonName.substring(3).getBytes(StandardCharsets.UTF_8)))));
        // UTCTime (tag 0x17) is written in UTC with a two-digit year. The validity runs from one
        // day before start (86,400,000 ms) to 3,650 days after it.
        SimpleDateFormat time = new SimpleDateFormat("yyMMddHHmmss'Z'");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = seq(tlv(0x17, time.format(new Date(now - 86_400_000L)).getBytes(StandardCharsets.US_ASCII)),
                tlv(0x17, time.format(new Date(now + 3_650L * 86_400_000L)).getBytes(StandardCharsets.US_ASCII)));
        // Context tag [0] holds INTEGER 2, which X.509 reads as version 3; without this field a
        // reader would take the certificate as version 1.
        byte[] version = tlv(0xa0, tlv(0x02, new byte[]{0x02}));
        // BigInteger(63, ...) lies in 0..2^63-1, so adding one gives a serial from 1 to 2^63 that
        // is never zero. toByteArray gives the two's-complement form, which adds a leading zero
        // byte when the top bit is set and so keeps the DER INTEGER positive.
        byte[] serial = tlv(0x02, new BigInteger(63, new SecureRandom()).add(BigInteger.ONE).toByteArray());
        // The to-be-signed part lists version, serial, algorithm, issuer, validity, subject and
        // the key's SubjectPublicKeyInfo, with no extensions. getEncoded of an RSA public key
        // already yields that X.509 structure, so it is inserted as is.
        byte[] tbs = seq(version, serial, sha256WithRsa, name, validity, name, pair.getPublic().getEncoded());
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] signature = signer.sign();
        // A BIT STRING's first content byte counts the unused bits in its last byte. The new array
        // leaves that byte zero and places the signature one byte along.
        byte[] bitString = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bitString, 1, signature.length);
        return seq(tbs, sha256WithRsa, tlv(0x03, bitString));
    }

    private static byte[] seq(byte[]... parts) {
        return tlv(0x30, concat(parts));
    }

    private static byte[] set(byte[]... parts) {
        return tlv(0x31, concat(parts));
    }

    private static byte[] oid(int[] arcs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // X.690 folds the first two arcs into one value, 40 * first + second. It is written as a
        // single byte, which holds for the identifiers used here (1.2 gives 42, 2.5 gives 85),
        // since base-128 groups are needed only from 128 upward.
        out.write(arcs[0] * 40 + arcs[1]);
        for (int i = 2; i < arcs.length; i++) {
            int v = arcs[i];
            byte[] tmp = new byte[5];
            int n = 0;
            // Each later arc is split into 7-bit groups, least significant first, then written
            // most significant first with the high bit set on all but the last byte. For 840 that
            // gives 0x86 0x48, and for 113549 it gives 0x86 0xF7 0x0D.
            do {
                tmp[n++] = (byte) (v & 0x7f);
                v >>>= 7;
            } while (v != 0);
            for (int j = n - 1; j >= 0; j--) {
                out.write(tmp[j] | (j > 0 ? 0x80 : 0));
            }
        }
        return tlv(0x06, out.toByteArray());
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = value.length;
        // A DER length under 128 takes one byte. Otherwise it is written as 0x81 or 0x82 followed
        // by one or two length bytes, so a 300-byte value gets 82 01 2c. Two length bytes reach at
        // most 65,535; this method writes no longer form.
        if (len < 0x80) {
            out.write(len);
        } else if (len < 0x100) {
            out.write(0x81);
            out.write(len);
        } else {
            out.write(0x82);
            out.write(len >> 8);
            out.write(len & 0xff);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
