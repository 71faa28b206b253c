/*
 * The card-account plug-in's services (com.obrito.plugin): requests posted to /mobile/<major>/<minor>/<patch>/<type>
 * as a JSON array [device info, {request_type, params...}], the service certificate (/tipf.cer, its private key kept
 * here to read the RSA-encrypted values the plug-in sends) and the program's assets (/assets/<program>/<key>).
 * Answered on in-memory state seeded from seed.json ("obrito"): users with their cards, transactions, payments, bank
 * accounts, rewards and alert settings; offers and stores; the program config. A login answers with an fs_auth token
 * that later requests carry; one-time codes are "delivered" into an outbox (GET /obrito/outbox) the way an SMS
 * gateway would; the login requests it got are listed at GET /obrito/logins. Application decisions are computed
 * from the applicant's input. The identity prefill plays the mobile carrier too ("carrierLines"): the caller's IP
 * as an IP echo service gives it, a lookup page that knows the line by the IP that opens it and redirects with a
 * verified fingerprint (VFP), the line's number and its subscriber.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;

final class ObritoRoutes {

    private static final int PAGE_SIZE = 5;
    private static final int MAX_PASSWORD_ATTEMPTS = 3;
    private static final int MAX_OTP_ATTEMPTS = 3;

    private final JsonObject config;
    private final JsonObject assets;
    private final byte[] certificate;
    private final PrivateKey serviceKey;
    /** User id (lower case) -> user, with its cards and their data. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final JsonArray offers;
    private final JsonArray stores;
    private final JsonArray banners;
    /** Image hash -> {width, height, color}: the placeholder each banner or card-art image is. */
    private final JsonArray images;
    /** fs_auth token -> session {user, state, otp, otpAttempts, card, device}. */
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    /** One-time codes as delivered: {to, via, code, purpose}. */
    private final JsonArray outbox = new JsonArray();
    /** Devices that started a device session. */
    private final List<String> devices = new ArrayList<>();
    private final JsonArray trackedEvents = new JsonArray();
    /** The parameters of each login request, in the order they came. */
    private final JsonArray logins = new JsonArray();
    /** Application reference -> application state. */
    private final Map<String, JsonObject> applications = new LinkedHashMap<>();
    /** Device id -> identity session of a registration, password reset or user-id lookup (sent without fs_auth). */
    private final Map<String, JsonObject> identities = new LinkedHashMap<>();
    private final Random random = new Random();
    /** The mobile carrier's lines (device IP, phone number, subscriber identity) and its pending lookups. */
    private final JsonArray carrierLines;
    /** Prefill lookup token -> device IP; verified fingerprint (VFP) -> phone number. */
    private final Map<String, String> carrierLookups = new LinkedHashMap<>();
    private final Map<String, String> carrierVfps = new LinkedHashMap<>();

    private ObritoRoutes(JsonObject seed) throws Exception {
        config = seed.has("config") ? seed.getAsJsonObject("config").deepCopy() : new JsonObject();
        assets = seed.has("assets") ? seed.getAsJsonObject("assets").deepCopy() : new JsonObject();
        certificate = Base64.getDecoder().decode(str(seed, "serviceCertificate"));
        serviceKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(str(seed, "serviceKey"))));
        for (JsonElement u : array(seed, "users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            relativeDates(user);
            users.put(str(user, "userId").toLowerCase(Locale.US), user);
        }
        offers = array(seed, "offers").deepCopy();
        for (JsonElement o : offers) relativeDates(o.getAsJsonObject());
        stores = array(seed, "stores").deepCopy();
        banners = array(seed, "banners").deepCopy();
        images = array(seed, "images").deepCopy();
        carrierLines = array(seed, "carrierLines").deepCopy();
    }

    static void register(StubBackend b) {
        JsonObject seed = b.seed.has("obrito") ? b.seed.getAsJsonObject("obrito") : new JsonObject();
        if (!seed.has("serviceCertificate")) return;
        ObritoRoutes r;
        try {
            r = new ObritoRoutes(seed);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        b.route("POST", "/mobile/\\d+/\\d+/\\d+/(\\w+)", r::service);
        b.route("GET", "/tipf\\.cer", req -> new StubBackend.Response(200, "application/x-x509-ca-cert", r.certificate));
        b.route("*", "/assets/(\\d+)/([\\w.-]+)", r::asset);
        b.route("GET", "/img/md5/(\\w+)", r::image);
        b.route("GET", "/obrito/outbox", req -> StubBackend.Response.json(r.outboxCopy()));
        b.route("GET", "/obrito/events", req -> StubBackend.Response.json(r.eventsCopy()));
        b.route("GET", "/obrito/logins", req -> StubBackend.Response.json(r.loginsCopy()));
        b.route("POST", "/obrito/config", r::updateConfig);
        // The caller's public IP, as an IP echo service answers it; the carrier's lookup page redirects with a VFP.
        b.route("GET", "/", req -> new StubBackend.Response(200, "text/plain", req.remoteAddress.getBytes(StandardCharsets.UTF_8)));
        b.route("GET", "/obrito/carrier/done", req -> new StubBackend.Response(200, "text/plain", new byte[0]));
        b.route("GET", "/obrito/carrier/(\\w+)", r::carrierLookup);
    }

    /** Seed dates written "+N" / "-N" are that many days from today (payments, offers, certificates). */
    private static void relativeDates(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                relativeDates(v.getAsJsonObject());
            } else if (v.isJsonArray()) {
                for (JsonElement item : v.getAsJsonArray()) {
                    if (item.isJsonObject()) relativeDates(item.getAsJsonObject());
                }
            } else if (v.isJsonPrimitive() && v.getAsString().matches("[+-]\\d+")) {
                e.setValue(new com.google.gson.JsonPrimitive(
                        LocalDate.now().plusDays(Long.parseLong(v.getAsString().replace("+", ""))).toString()));
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized StubBackend.Response service(StubBackend.Request req) throws Exception {
        String type = req.params.get(0);
        JsonArray body = JsonParser.parseString(req.text()).getAsJsonArray();
        JsonObject device = body.size() > 0 && body.get(0).isJsonObject() ? body.get(0).getAsJsonObject() : new JsonObject();
        JsonObject p = body.size() > 1 && body.get(1).isJsonObject() ? body.get(1).getAsJsonObject() : new JsonObject();
        if (!type.equals(str(p, "request_type"))) {
            return json(error("system_error", "Request type does not match the path"));
        }
        Call c = new Call(type, device, p);
        switch (type) {
            case "device_session": return json(deviceSession(c));
            case "fetch_config": return json(config.deepCopy());
            case "tracking_events": trackedEvents.add(p.deepCopy()); return json(ok());
            case "device_profile_save": return json(ok());
            case "banners": return json(banners());
            case "pf_target_url": return json(prefillTarget(c, req.header("Host")));
            case "pf_auth_data": return json(prefillPhone(c));
            case "pf_last_four_ssn": return json(prefillIdentity(c));
            case "login": logins.add(p.deepCopy()); return json(login(c));
            case "login_persistent": return json(loginPersistent(c));
            case "login_otp_request": return json(otpRequest(c, "login"));
            case "login_otp_submit": return json(loginOtpSubmit(c));
            case "multiacct_select": return json(selectAccount(c));
            case "multiacct_cvv_check": return json(cvvCheck(c));
            case "logout": return json(logout(c));
            case "stayin_alive": return json(c.session == null ? error("session_timeout", "Your session has expired") : ok());
            case "account_fetch": return json(accountFetch(c));
            case "fetch_snapshot": return json(snapshot(c));
            case "account_activity": return json(activity(c));
            case "payment_activity": return json(paymentActivity(c));
            case "user_payment": return json(userPayment(c));
            case "edit_payment": return json(editPayment(c));
            case "delete_payment": return json(deletePayment(c));
            case "get_bank_accounts": return json(bankAccounts(c));
            case "add_bank_account": return json(addBankAccount(c));
            case "search": return json(search(c));
            case "fetch_perk_code": return json(perkCode(c));
            case "get_rewards": return json(rewards(c));
            case "shop_with_points": return json(shopWithPoints(c));
            case "get_alerts": return json(getAlerts(c));
            case "set_alerts": return json(setAlerts(c));
            case "trigger_inside_geofence": return json(geofence(c));
            case "apply": return json(apply(c, false));
            case "apply_quickscreen": return json(apply(c, true));
            case "apply_otp_request": return json(otpRequest(c, "apply"));
            case "apply_otp_submit": return json(applyOtpSubmit(c));
            case "digital_card_eligibility": return json(digitalCardEligibility(c));
            case "digital_card_otp_request": return json(digitalCardOtpRequest(c));
            case "digital_card_otp_submit": return json(digitalCardOtpSubmit(c));
            case "digital_card_verification": return json(digitalCardVerification(c));
            default: return json(identityStep(c));
        }
    }

    /** One posted request: its type, device info, parameters and the session its fs_auth names. */
    private final class Call {
        final String type;
        final JsonObject device;
        final JsonObject p;
        final JsonObject session;
        final JsonObject user;

        Call(String type, JsonObject device, JsonObject p) {
            this.type = type;
            this.device = device;
            this.p = p;
            JsonObject auth = p.has("fs_auth") && p.get("fs_auth").isJsonObject() ? p.getAsJsonObject("fs_auth") : null;
            JsonObject s = auth == null ? null : sessions.get(str(auth, "token"));
            this.session = s;
            this.user = s == null ? null : users.get(str(s, "user"));
        }

        String param(String key) {
            return str(p, key);
        }

        String deviceId() {
            return str(device, "device_id");
        }

        boolean loggedIn() {
            return session != null && "authenticated".equals(str(session, "state"));
        }

        JsonObject card() {
            if (user == null || session == null) return null;
            return findCard(user, str(session, "card"));
        }
    }

    // ---------------------------------------------------------------- session, login, OTP

    private JsonObject deviceSession(Call c) {
        if (!c.deviceId().isEmpty() && !devices.contains(c.deviceId())) devices.add(c.deviceId());
        JsonObject r = ok();
        r.addProperty("session_id", UUID.randomUUID().toString());
        return r;
    }

    private JsonObject login(Call c) {
        JsonObject user = findUser(c.param("user"), c.deviceId());
        if (user == null) {
            return error("invalid_credentials", "The User ID or password you entered is incorrect.");
        }
        if (bool(user, "locked")) {
            return error("locked", "Your account is locked. Please call customer service.");
        }
        String password = decrypt(c.param("password"));
        if (!str(user, "password").equals(password)) {
            int attempts = integer(user, "failedLogins") + 1;
            user.addProperty("failedLogins", attempts);
            if (attempts >= MAX_PASSWORD_ATTEMPTS) {
                user.addProperty("locked", true);
                return error("locked", "Too many failed attempts. Your account is locked.");
            }
            return error("invalid_credentials", "The User ID or password you entered is incorrect.");
        }
        user.addProperty("failedLogins", 0);
        JsonObject session = newSession(user, c.deviceId());
        if (bool(user, "otpRequired") && !contains(array(user, "trustedDevices"), c.deviceId())) {
            session.addProperty("state", "otp");
            JsonObject r = withAuth(ok(), session, user);
            r.addProperty("next_step", "otp_request");
            r.add("phone_options", phoneOptions(user));
            r.add("delivery_methods", deliveryMethods());
            return r;
        }
        session.addProperty("state", "authenticated");
        trustDevice(user, c.deviceId());
        return loginComplete(session, user);
    }

    /** A device the user logged in on (password, or a code it was asked to remember) knows the user. */
    private static void trustDevice(JsonObject user, String deviceId) {
        if (deviceId.isEmpty() || contains(array(user, "trustedDevices"), deviceId)) return;
        if (!user.has("trustedDevices")) user.add("trustedDevices", new JsonArray());
        user.getAsJsonArray("trustedDevices").add(deviceId);
    }

    private JsonObject loginPersistent(Call c) {
        JsonObject user = findUser(c.param("user"), c.deviceId());
        if (user == null || !contains(array(user, "trustedDevices"), c.deviceId())) {
            return error("persistent_login_unavailable", "Please log in with your User ID and password.");
        }
        JsonObject session = newSession(user, c.deviceId());
        session.addProperty("state", "authenticated");
        return loginComplete(session, user);
    }

    /** A saved (masked) user id matches only on a device the user has trusted. */
    private JsonObject findUser(String typed, String deviceId) {
        if (typed == null || typed.isEmpty()) return null;
        JsonObject exact = users.get(typed.toLowerCase(Locale.US));
        if (exact != null) return exact;
        if (!typed.contains("*")) return null;
        for (JsonObject u : users.values()) {
            String id = str(u, "userId");
            if (id.length() == typed.length() && mask(id).equalsIgnoreCase(typed)
                    && contains(array(u, "trustedDevices"), deviceId)) {
                return u;
            }
        }
        return null;
    }

    private static String mask(String id) {
        StringBuilder sb = new StringBuilder(id.substring(0, Math.min(4, id.length())));
        for (int i = 4; i < id.length(); i++) sb.append('*');
        return sb.toString();
    }

    private JsonObject newSession(JsonObject user, String deviceId) {
        JsonObject s = new JsonObject();
        String token = UUID.randomUUID().toString();
        s.addProperty("token", token);
        s.addProperty("user", str(user, "userId").toLowerCase(Locale.US));
        s.addProperty("device", deviceId);
        s.addProperty("otpAttempts", 0);
        s.addProperty("otpRequests", 0);
        sessions.put(token, s);
        return s;
    }

    private JsonObject withAuth(JsonObject r, JsonObject session, JsonObject user) {
        JsonObject auth = new JsonObject();
        auth.addProperty("token", str(session, "token"));
        r.add("fs_auth", auth);
        r.addProperty("gps_syf_profileid", str(user, "profileId"));
        return r;
    }

    private JsonArray phoneOptions(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(user, "phones")) {
            JsonObject phone = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(phone, "id"));
            String number = str(phone, "number");
            o.addProperty("label", "(***) ***-" + number.substring(Math.max(0, number.length() - 4)));
            out.add(o);
        }
        return out;
    }

    private static JsonArray deliveryMethods() {
        JsonArray out = new JsonArray();
        out.add(option("sms", "Text message"));
        out.add(option("voice", "Phone call"));
        return out;
    }

    private static JsonObject option(String id, String label) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("label", label);
        return o;
    }

    /** Sends a new 4-digit code to the chosen phone of the session's user (or of the applicant). */
    private JsonObject otpRequest(Call c, String purpose) {
        JsonObject session;
        String number;
        if ("apply".equals(purpose)) {
            JsonObject app = latestApplication("otp");
            if (app == null) return error("system_error", "No application is waiting for a code.");
            session = app;
            number = str(app, "phone");
        } else {
            if (c.session == null || !"otp".equals(str(c.session, "state"))) {
                return error("session_timeout", "Your session has expired. Please log in again.");
            }
            session = c.session;
            JsonObject phone = null;
            for (JsonElement e : array(c.user, "phones")) {
                if (str(e.getAsJsonObject(), "id").equals(c.param("phone_id"))) phone = e.getAsJsonObject();
            }
            if (phone == null) return error("invalid_phone", "Choose a phone number.");
            number = str(phone, "number");
        }
        String method = c.param("delivery_method_id");
        if (!"sms".equals(method) && !"voice".equals(method)) {
            return error("invalid_delivery_method", "Choose how to receive your code.");
        }
        int requests = integer(session, "otpRequests") + 1;
        session.addProperty("otpRequests", requests);
        if (requests > MAX_OTP_ATTEMPTS) {
            return error("otp_max_request_attempts_reached", "You have requested too many codes.");
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        session.addProperty("otp", code);
        session.addProperty("otpAttempts", 0);
        JsonObject message = new JsonObject();
        message.addProperty("to", number);
        message.addProperty("via", method);
        message.addProperty("purpose", purpose);
        message.addProperty("code", code);
        outbox.add(message);
        return ok();
    }

    private JsonObject loginOtpSubmit(Call c) {
        if (c.session == null || !"otp".equals(str(c.session, "state")) || !c.session.has("otp")) {
            return error("session_timeout", "Your session has expired. Please log in again.");
        }
        if (!str(c.session, "otp").equals(c.param("otp"))) {
            int attempts = integer(c.session, "otpAttempts") + 1;
            c.session.addProperty("otpAttempts", attempts);
            if (attempts >= MAX_OTP_ATTEMPTS) {
                c.session.remove("otp");
                if (integer(c.session, "otpRequests") >= MAX_OTP_ATTEMPTS) {
                    sessions.remove(str(c.session, "token"));
                    return error("otp_account_locked", "Too many incorrect codes. Please call customer service.");
                }
                return error("otp_max_submit_attempts_reached", "Too many incorrect codes. Request a new code.");
            }
            return error("otp_invalid", "The code you entered is incorrect.");
        }
        c.session.remove("otp");
        c.session.addProperty("state", "authenticated");
        if (bool(c.p, "register_device")) trustDevice(c.user, c.deviceId());
        return loginComplete(c.session, c.user);
    }

    /** With several cards the answer lists them for the picker; with one it opens that card. */
    private JsonObject loginComplete(JsonObject session, JsonObject user) {
        JsonArray cards = array(user, "cards");
        if (cards.size() > 1) {
            JsonObject r = withAuth(ok(), session, user);
            JsonArray available = new JsonArray();
            for (JsonElement e : cards) {
                JsonObject card = e.getAsJsonObject();
                JsonObject a = new JsonObject();
                a.addProperty("selected_clientId", str(card, "clientId"));
                a.addProperty("selected_accountType", str(card, "accountType"));
                a.addProperty("selected_account", str(card, "account"));
                a.addProperty("accountID", str(card, "accountID"));
                a.addProperty("card_name", str(card, "name"));
                a.addProperty("card_thumbnail", str(card, "cardArt"));
                a.addProperty("last4", last4(card));
                a.addProperty("balance", money(num(card, "balance")));
                a.add("account_amounts", amounts(card));
                available.add(a);
            }
            r.add("available_cards", available);
            return r;
        }
        if (cards.size() == 1) session.addProperty("card", str(cards.get(0).getAsJsonObject(), "account"));
        return withAuth(accountDetails(cards.size() == 1 ? cards.get(0).getAsJsonObject() : null), session, user);
    }

    private JsonObject selectAccount(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = findCard(c.user, c.param("selected_account"));
        if (card == null) return error("invalid_account", "This account is not available.");
        if (bool(card, "cvvRequired") && !str(card, "account").equals(str(c.session, "cvvVerified"))) {
            c.session.addProperty("pendingCard", str(card, "account"));
            return error("detour_multiacct_cvv_check", "");
        }
        c.session.addProperty("card", str(card, "account"));
        return withAuth(accountDetails(card), c.session, c.user);
    }

    private JsonObject cvvCheck(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = findCard(c.user, str(c.session, "pendingCard"));
        if (card == null) return error("invalid_account", "This account is not available.");
        String entered = c.param("cvv");
        String expected = AccountSessionType.isDual(str(card, "accountType")) ? str(card, "cvv") : str(c.user, "ssnLast4");
        if (!expected.equals(entered)) {
            return error("detour_multiacct_cvv_check", "The number you entered does not match our records.");
        }
        c.session.addProperty("cvvVerified", str(card, "account"));
        c.session.addProperty("card", str(card, "account"));
        return withAuth(accountDetails(card), c.session, c.user);
    }

    /** Dual cards (card types named so) are verified by CVV, other cards by the last four SSN digits. */
    private static final class AccountSessionType {
        static boolean isDual(String accountType) {
            return accountType != null && accountType.toLowerCase(Locale.US).contains("dual");
        }
    }

    /** Ends the session the request names, else every session of the device it comes from. */
    private JsonObject logout(Call c) {
        if (c.session != null) sessions.remove(str(c.session, "token"));
        else if (!c.deviceId().isEmpty()) sessions.values().removeIf(s -> c.deviceId().equals(str(s, "device")));
        return ok();
    }

    // ---------------------------------------------------------------- account

    private JsonObject accountDetails(JsonObject card) {
        JsonObject r = ok();
        if (card == null) return r;
        r.addProperty("accountID", str(card, "accountID"));
        r.addProperty("account_ending", "Account ending in " + last4(card));
        r.addProperty("card_art_label", str(card, "cardArt"));
        r.addProperty("card_type", str(card, "name"));
        r.addProperty("accountType", str(card, "accountType"));
        r.add("account_amounts", amounts(card));
        return r;
    }

    private JsonObject amounts(JsonObject card) {
        JsonObject a = new JsonObject();
        double balance = num(card, "balance");
        double limit = num(card, "creditLimit");
        a.addProperty("current_balance", money(balance));
        a.addProperty("total_credit_limit", money(limit));
        a.addProperty("available_credit", money(Math.max(0, limit - balance)));
        a.addProperty("statement_balance", money(num(card, "statementBalance")));
        a.addProperty("total_min_due", money(minimumDue(card)));
        a.addProperty("payment_due_date", str(card, "paymentDueDate"));
        return a;
    }

    /** The minimum due: what is left of the statement's minimum after this cycle's payments. */
    private static double minimumDue(JsonObject card) {
        double min = Math.min(num(card, "minimumPayment"), num(card, "balance"));
        double paid = 0;
        for (JsonElement e : array(card, "processedPayments")) paid += num(e.getAsJsonObject(), "amount");
        for (JsonElement e : array(card, "scheduledPayments")) paid += num(e.getAsJsonObject(), "amount");
        return Math.max(0, min - paid);
    }

    private JsonObject accountFetch(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = c.card();
        if (card == null && array(c.user, "cards").size() > 0) card = array(c.user, "cards").get(0).getAsJsonObject();
        return accountDetails(card);
    }

    /** The pre-login snapshot of the accounts of the device's remembered profile. */
    private JsonObject snapshot(Call c) {
        String profileId = str(c.device, "gps_syf_profileid");
        for (JsonObject u : users.values()) {
            if (!profileId.isEmpty() && profileId.equals(str(u, "profileId"))
                    && contains(array(u, "trustedDevices"), c.deviceId())) {
                JsonObject r = ok();
                JsonArray available = new JsonArray();
                for (JsonElement e : array(u, "cards")) {
                    JsonObject card = e.getAsJsonObject();
                    JsonObject a = accountDetails(card);
                    a.remove("success");
                    a.addProperty("snapshot_token", UUID.randomUUID().toString());
                    a.add("transaction_hist", recentTransactions(card));
                    available.add(a);
                }
                r.add("available_cards", available);
                if (available.size() > 0) {
                    for (Map.Entry<String, JsonElement> e : available.get(0).getAsJsonObject().entrySet()) {
                        r.add(e.getKey(), e.getValue());
                    }
                }
                return r;
            }
        }
        return error("snapshot_unavailable", "Log in to see your account.");
    }

    /** The card's newest transactions, as the snapshot lists them. */
    private JsonObject recentTransactions(JsonObject card) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : array(card, "transactions")) all.add(e.getAsJsonObject());
        all.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        JsonArray list = new JsonArray();
        for (JsonObject t : all.subList(0, Math.min(3, all.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("date", usDate(str(t, "date")));
            o.addProperty("label", str(t, "description"));
            o.addProperty("value", money(num(t, "amount")));
            list.add(o);
        }
        JsonObject hist = new JsonObject();
        hist.add("transactions", list);
        return hist;
    }

    private JsonObject activity(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = c.card();
        if (card == null) return error("invalid_account", "No account selected.");
        JsonArray cycles = new JsonArray();
        List<String> months = new ArrayList<>();
        for (JsonElement e : array(card, "transactions")) {
            String month = str(e.getAsJsonObject(), "date").substring(0, 7);
            if (!months.contains(month)) months.add(month);
        }
        months.sort((a, b) -> b.compareTo(a));
        for (String m : months) {
            JsonObject cycle = new JsonObject();
            cycle.addProperty("value", m);
            cycle.addProperty("label", LocalDate.parse(m + "-01").format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)));
            cycles.add(cycle);
        }
        String cycle = c.param("bill_cycle");
        if (cycle.isEmpty() && !months.isEmpty()) cycle = months.get(0);
        int page = Math.max(1, parseInt(c.param("pagination"), 1));
        List<JsonObject> posted = new ArrayList<>();
        for (JsonElement e : array(card, "transactions")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "date").startsWith(cycle)) posted.add(t);
        }
        posted.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        JsonArray postedOut = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(posted.size(), from + PAGE_SIZE); i++) {
            JsonObject t = posted.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("transaction_date", usDate(str(t, "date")));
            o.addProperty("transaction_description", str(t, "description"));
            o.addProperty("transaction_amount", money(num(t, "amount")));
            o.addProperty("reference_number", str(t, "reference"));
            o.addProperty("transaction_code", num(t, "amount") < 0 ? "CR" : "DB");
            postedOut.add(o);
        }
        JsonArray pending = new JsonArray();
        if (page == 1) {
            for (JsonElement e : array(card, "pending")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("auth_date", usDate(str(t, "date")));
                o.addProperty("auth_mrch_name", str(t, "merchant"));
                o.addProperty("auth_amount", money(num(t, "amount")));
                o.addProperty("auth_mrch_city", str(t, "city"));
                o.addProperty("auth_mrch_state", str(t, "state"));
                pending.add(o);
            }
        }
        JsonObject r = ok();
        r.add("posted_transactions", postedOut);
        r.add("pending_auth_details", pending);
        r.add("bill_cycles", cycles);
        r.addProperty("bill_cycle", cycle);
        r.addProperty("current_page", String.valueOf(page));
        r.addProperty("more_transactions_available", from + PAGE_SIZE < posted.size());
        if (posted.isEmpty()) r.addProperty("user_message", "No transactions in this billing cycle.");
        return r;
    }

    // ---------------------------------------------------------------- payments and bank accounts

    private JsonObject paymentActivity(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = c.card();
        if (card == null) return error("invalid_account", "No account selected.");
        JsonObject r = ok();
        r.add("scheduled_payments", paymentRecords(c.user, array(card, "scheduledPayments"), "Scheduled"));
        r.add("processed_payments", paymentRecords(c.user, array(card, "processedPayments"), "Processed"));
        if (array(card, "scheduledPayments").size() == 0 && array(card, "processedPayments").size() == 0) {
            r.addProperty("user_message", "You have no payments.");
        }
        return r;
    }

    private JsonArray paymentRecords(JsonObject user, JsonArray payments, String status) {
        JsonArray out = new JsonArray();
        for (JsonElement e : payments) {
            JsonObject pmt = e.getAsJsonObject();
            JsonObject bank = findBank(user, str(pmt, "bankId"));
            JsonObject o = new JsonObject();
            o.addProperty("reference_id", str(pmt, "id"));
            o.addProperty("payment_amount", money(num(pmt, "amount")));
            o.addProperty("date_scheduled", usDate(str(pmt, "date")));
            o.addProperty("date_created", usDate(str(pmt, "created")));
            o.addProperty("payment_status", status);
            o.addProperty("payment_confirmation_number", str(pmt, "confirmation"));
            o.addProperty("bank_id", str(pmt, "bankId"));
            if (bank != null) {
                o.addProperty("bank_name", str(bank, "bank"));
                o.addProperty("bank_nick_name", str(bank, "nickname"));
                o.addProperty("bank_account_number", maskNumber(str(bank, "accountNumber")));
                o.addProperty("bank_account_type", "S".equals(str(bank, "type")) ? "Savings" : "Checking");
                o.addProperty("bank_routing_number", str(bank, "routing"));
            }
            o.addProperty("created_by", "Mobile");
            out.add(o);
        }
        return out;
    }

    private JsonArray paymentOptions(JsonObject card) {
        JsonArray options = new JsonArray();
        double balance = num(card, "balance");
        double min = minimumDue(card);
        double statement = Math.min(num(card, "statementBalance"), balance);
        int index = 0;
        if (min > 0) options.add(paymentOption(index++, min, "Minimum Payment Due"));
        if (statement > 0 && statement != min) options.add(paymentOption(index++, statement, "Statement Balance"));
        options.add(paymentOption(index++, balance, "Current Balance"));
        JsonObject other = new JsonObject();
        other.addProperty("option_index", String.valueOf(index));
        other.addProperty("value", "");
        other.addProperty("description", "Other Amount");
        options.add(other);
        return options;
    }

    private static JsonObject paymentOption(int index, double amount, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("option_index", String.valueOf(index));
        o.addProperty("value", plain(amount));
        o.addProperty("description", description);
        return o;
    }

    private JsonObject userPayment(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = c.card();
        if (card == null) return error("invalid_account", "No account selected.");
        double balance = num(card, "balance");
        if (balance == 0) return error("zero_balance", "Your account has no balance to pay.");
        if (balance < 0) return error("credit_balance", "Your account has a credit balance.");
        if (array(c.user, "bankAccounts").size() == 0) return error("no_bank", "Add a bank account to make a payment.");
        if (parseInt(c.param("step"), 0) == 0) {
            JsonObject r = ok();
            r.add("payment_options", paymentOptions(card));
            return r;
        }
        JsonObject checked = checkPayment(c, card, null);
        if (checked.has("error_status")) return checked;
        JsonObject pmt = new JsonObject();
        pmt.addProperty("id", "P" + (100000 + random.nextInt(900000)));
        pmt.addProperty("amount", num(checked, "amount"));
        pmt.addProperty("date", str(checked, "date"));
        pmt.addProperty("created", LocalDate.now().toString());
        pmt.addProperty("bankId", str(checked, "bankId"));
        pmt.addProperty("confirmation", confirmationNumber());
        if (!card.has("scheduledPayments")) card.add("scheduledPayments", new JsonArray());
        card.getAsJsonArray("scheduledPayments").add(pmt);
        return confirmation(c.user, pmt, "Your payment of " + money(num(pmt, "amount")) + " is scheduled for "
                + usDate(str(pmt, "date")) + ".");
    }

    /** Amount, date and bank account of a payment as entered; an error answer when one is not acceptable. */
    private JsonObject checkPayment(Call c, JsonObject card, JsonObject editing) {
        double amount;
        try {
            amount = Double.parseDouble(c.param("amount").replace("$", "").replace(",", ""));
        } catch (NumberFormatException e) {
            return error("invalid_amount", "Enter a payment amount.");
        }
        double alreadyScheduled = 0;
        for (JsonElement e : array(card, "scheduledPayments")) {
            if (e.getAsJsonObject() != editing) alreadyScheduled += num(e.getAsJsonObject(), "amount");
        }
        if (amount <= 0) return error("invalid_amount", "The payment amount must be more than $0.00.");
        if (amount + alreadyScheduled > num(card, "balance") + 0.001) {
            return error("invalid_amount", "The payment amount can not be more than your current balance.");
        }
        LocalDate date;
        try {
            date = LocalDate.of(parseInt(c.param("payment_year"), 0), parseInt(c.param("payment_month"), 0),
                    parseInt(c.param("payment_date"), 0));
        } catch (Exception e) {
            date = LocalDate.now();
        }
        if (date.isBefore(LocalDate.now())) return error("invalid_date", "The payment date can not be in the past.");
        if (date.isAfter(LocalDate.now().plusDays(60))) {
            return error("invalid_date", "Payments can be scheduled up to 60 days ahead.");
        }
        String bankId = c.param("bank_accountID");
        if (findBank(c.user, bankId) == null) return error("invalid_bank", "Choose a bank account.");
        JsonObject r = new JsonObject();
        r.addProperty("amount", amount);
        r.addProperty("date", date.toString());
        r.addProperty("bankId", bankId);
        return r;
    }

    private JsonObject confirmation(JsonObject user, JsonObject pmt, String message) {
        JsonObject r = ok();
        r.addProperty("confirmation_number", str(pmt, "confirmation"));
        r.addProperty("confirmation_email", str(user, "email"));
        r.addProperty("user_message", message);
        return r;
    }

    private JsonObject editPayment(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = c.card();
        JsonObject pmt = card == null ? null : findPayment(card, c.param("payment_id"));
        if (pmt == null) return error("payment_not_found", "This payment can no longer be changed.");
        if (parseInt(c.param("step"), 0) == 0) {
            JsonObject r = ok();
            r.add("payment_options", paymentOptions(card));
            r.addProperty("bank_accountID", str(pmt, "bankId"));
            r.addProperty("amount", plain(num(pmt, "amount")));
            return r;
        }
        JsonObject checked = checkPayment(c, card, pmt);
        if (checked.has("error_status")) return checked;
        pmt.addProperty("amount", num(checked, "amount"));
        pmt.addProperty("date", str(checked, "date"));
        pmt.addProperty("bankId", str(checked, "bankId"));
        pmt.addProperty("confirmation", confirmationNumber());
        return confirmation(c.user, pmt, "Your payment is now " + money(num(pmt, "amount")) + " on "
                + usDate(str(pmt, "date")) + ".");
    }

    private JsonObject deletePayment(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = c.card();
        JsonObject pmt = card == null ? null : findPayment(card, c.param("payment_id"));
        if (pmt == null) return error("payment_not_found", "This payment can no longer be cancelled.");
        if (!c.param("confirmation_number").isEmpty() && !c.param("confirmation_number").equals(str(pmt, "confirmation"))) {
            return error("payment_not_found", "This payment can no longer be cancelled.");
        }
        card.getAsJsonArray("scheduledPayments").remove(pmt);
        JsonObject r = ok();
        r.addProperty("user_message", "Your payment has been cancelled.");
        return r;
    }

    private static JsonObject findPayment(JsonObject card, String id) {
        for (JsonElement e : array(card, "scheduledPayments")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject bankAccounts(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonArray out = new JsonArray();
        for (JsonElement e : array(c.user, "bankAccounts")) {
            JsonObject bank = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("bank_id", str(bank, "id"));
            o.addProperty("bank", str(bank, "bank"));
            o.addProperty("account_nickname", str(bank, "nickname"));
            o.addProperty("account_number", maskNumber(str(bank, "accountNumber")));
            out.add(o);
        }
        if (out.size() == 0) return error("no_bank", "Add a bank account to make a payment.");
        JsonObject r = ok();
        r.add("current_bank_accounts", out);
        return r;
    }

    private JsonObject addBankAccount(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        String type = c.param("account_type_id");
        String routing = c.param("bank_routing_number");
        String number = c.param("bank_account_number");
        String nickname = c.param("account_nickame");
        if (!"C".equals(type) && !"S".equals(type)) return error("add_bank_input", "Choose checking or savings.");
        if (!validRouting(routing)) return error("add_bank_input", "The routing number is not valid.");
        if (!number.matches("\\d{4,17}")) return error("add_bank_input", "The account number must be 4 to 17 digits.");
        for (JsonElement e : array(c.user, "bankAccounts")) {
            JsonObject b = e.getAsJsonObject();
            if (routing.equals(str(b, "routing")) && number.equals(str(b, "accountNumber"))) {
                return error("add_bank_input", "This bank account is already on file.");
            }
        }
        JsonObject bank = new JsonObject();
        bank.addProperty("id", "B" + (1000 + array(c.user, "bankAccounts").size() + random.nextInt(8000)));
        bank.addProperty("bank", bankName(routing));
        bank.addProperty("nickname", nickname.isEmpty() ? ("S".equals(type) ? "Savings" : "Checking") : nickname);
        bank.addProperty("routing", routing);
        bank.addProperty("accountNumber", number);
        bank.addProperty("type", type);
        if (!c.user.has("bankAccounts")) c.user.add("bankAccounts", new JsonArray());
        c.user.getAsJsonArray("bankAccounts").add(bank);
        JsonObject r = bankAccounts(c);
        r.addProperty("bank_id", str(bank, "id"));
        return r;
    }

    /** ABA check digit: 3, 7, 1 weights over the nine digits sum to a multiple of ten. */
    static boolean validRouting(String routing) {
        if (routing == null || !routing.matches("\\d{9}")) return false;
        int[] w = {3, 7, 1, 3, 7, 1, 3, 7, 1};
        int sum = 0;
        for (int i = 0; i < 9; i++) sum += (routing.charAt(i) - '0') * w[i];
        return sum % 10 == 0;
    }

    private String bankName(String routing) {
        for (JsonElement e : array(config, "stand_in_banks")) {
            JsonObject b = e.getAsJsonObject();
            if (routing.equals(str(b, "routing"))) return str(b, "name");
        }
        return "Bank " + routing.substring(0, 4);
    }

    private static JsonObject findBank(JsonObject user, String id) {
        for (JsonElement e : array(user, "bankAccounts")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- offers, rewards, alerts, banners

    private JsonObject search(Call c) {
        String query = c.param("query");
        int max = parseInt(c.param("max_results"), 100);
        JsonArray pis = new JsonArray();
        JsonArray storesOut = new JsonArray();
        List<String> storeIds = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (JsonElement e : offers) {
            JsonObject o = e.getAsJsonObject();
            if (!query.isEmpty() && !query.equals(str(o, "program") + "_perk")) continue;
            if (LocalDate.parse(str(o, "stop")).isBefore(today) || pis.size() >= max) continue;
            JsonObject product = new JsonObject();
            product.addProperty("grpid", num(o, "grpid"));
            product.addProperty("name", str(o, "name"));
            product.addProperty("retailerproductid", str(o, "title"));
            product.addProperty("short_descr", str(o, "short"));
            product.addProperty("long_descr", str(o, "long"));
            product.addProperty("image_url", str(o, "image"));
            product.add("supplemental_data", o.has("supplemental") ? o.get("supplemental").deepCopy() : new JsonObject());
            JsonObject pi = new JsonObject();
            pi.addProperty("piid", num(o, "piid"));
            pi.addProperty("product_url", str(o, "url"));
            pi.addProperty("start", epoch(str(o, "start")));
            pi.addProperty("stop", epoch(str(o, "stop")));
            pi.addProperty("store_id", num(o, "store"));
            JsonArray items = new JsonArray();
            items.add(pi);
            product.add("pis", items);
            pis.add(product);
            String sid = str(o, "store");
            if (!storeIds.contains(sid)) storeIds.add(sid);
        }
        for (JsonElement e : stores) {
            if (storeIds.contains(str(e.getAsJsonObject(), "store_id"))) storesOut.add(e.getAsJsonObject().deepCopy());
        }
        JsonObject r = ok();
        r.add("products", pis);
        r.add("stores", storesOut);
        return r;
    }

    /** A code per user and offer: the same offer gives the same user the same code. */
    private JsonObject perkCode(Call c) {
        String grpid = c.param("grpid");
        for (JsonElement e : offers) {
            JsonObject o = e.getAsJsonObject();
            if (grpid.equals(str(o, "grpid"))) {
                String who = c.user == null ? c.deviceId() : str(c.user, "userId");
                int h = Math.abs((who + ":" + grpid + ":" + c.param("piid")).hashCode()) % 100000000;
                JsonObject r = ok();
                r.addProperty("code", String.format(Locale.US, "%s%08d", str(o, "codePrefix"), h));
                return r;
            }
        }
        return error("offer_not_found", "This offer has ended.");
    }

    private JsonObject rewards(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = c.card();
        JsonObject rw = card == null || !card.has("rewards") ? null : card.getAsJsonObject("rewards");
        if (rw == null) return error("rewards_unavailable", "Rewards are not available for this account.");
        int points = integer(rw, "points");
        int per = Math.max(1, integer(rw, "pointsPerCertificate"));
        JsonArray redeemable = new JsonArray();
        double total = 0;
        for (JsonElement e : array(rw, "certificates")) {
            JsonObject cert = e.getAsJsonObject();
            if (!"issued".equals(str(cert, "status"))) continue;
            redeemable.add(certificate(cert));
            total += num(cert, "amount");
        }
        JsonArray past = new JsonArray();
        for (JsonElement e : array(rw, "certificates")) {
            if (!"issued".equals(str(e.getAsJsonObject(), "status"))) past.add(certificate(e.getAsJsonObject()));
        }
        JsonObject r = ok();
        r.addProperty("total_redeemable", money(total));
        r.addProperty("maximum_points", per);
        r.addProperty("points_to_next_certificate", per - (points % per));
        r.addProperty("dollars_to_next_certificate", money((per - (points % per)) / 100.0));
        r.add("redeemable_certificates", redeemable);
        r.add("past_rewards", past);
        return r;
    }

    private static JsonObject certificate(JsonObject cert) {
        JsonObject o = new JsonObject();
        o.addProperty("certificate_code", str(cert, "code"));
        o.addProperty("certificate_dollar_amount", String.valueOf(integer(cert, "amount")));
        o.addProperty("certificate_value", money(num(cert, "amount")));
        o.addProperty("expiration_date", mdy(str(cert, "expires")));
        o.addProperty("issue_date", mdy(str(cert, "issued")));
        o.addProperty("status", str(cert, "status"));
        if (cert.has("used")) o.addProperty("used_date", mdy(str(cert, "used")));
        return o;
    }

    private JsonObject shopWithPoints(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = c.card();
        JsonObject rw = card == null || !card.has("rewards") ? null : card.getAsJsonObject("rewards");
        if (rw == null) return error("rewards_unavailable", "Rewards are not available for this account.");
        JsonObject r = ok();
        int points = integer(rw, "points");
        r.addProperty("points", points);
        r.addProperty("points_value", money(points / 100.0));
        return r;
    }

    private JsonObject getAlerts(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject alerts = c.user.has("alerts") ? c.user.getAsJsonObject("alerts") : new JsonObject();
        JsonObject r = ok();
        for (String key : new String[]{"PaymentDueFlag", "AccountPastDueFlag", "PromoExpirationFlag",
                "PaymentReceivedFlag", "offer_enrollment"}) {
            r.addProperty(key, bool(alerts, key) ? "1" : "0");
        }
        return r;
    }

    private JsonObject setAlerts(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        if (!str(c.user, "profileId").equals(c.param("gps_syf_profileid"))) {
            return error("invalid_profile", "Your settings could not be saved.");
        }
        JsonObject alerts = new JsonObject();
        for (String key : new String[]{"PaymentDueFlag", "AccountPastDueFlag", "PromoExpirationFlag",
                "PaymentReceivedFlag", "offer_enrollment"}) {
            alerts.addProperty(key, "1".equals(c.param(key)));
        }
        c.user.add("alerts", alerts);
        return getAlerts(c);
    }

    private JsonObject geofence(Call c) {
        String fence = c.param("fence_id");
        if (fence.isEmpty()) return error("invalid_fence", "No geofence given.");
        JsonObject message = new JsonObject();
        message.addProperty("to", c.deviceId());
        message.addProperty("via", "push");
        message.addProperty("purpose", "geofence " + fence);
        outbox.add(message);
        return ok();
    }

    /** The banners with their image records beside them, paired by index and by banner id. */
    private JsonObject banners() {
        JsonArray list = new JsonArray();
        JsonArray images = new JsonArray();
        for (JsonElement b : banners) {
            JsonObject banner = b.getAsJsonObject().deepCopy();
            JsonObject image = new JsonObject();
            image.add("object_id", banner.get("banner_id"));
            image.add("image", banner.remove("image"));
            list.add(banner);
            images.add(image);
        }
        JsonObject r = ok();
        r.add("banners", list);
        r.add("image_recs", images);
        return r;
    }

    /** A banner's or card art's image: the one placeholder image beside this file, for the images the program has. */
    private StubBackend.Response image(StubBackend.Request req) throws Exception {
        if (!contains(images, req.params.get(0))) return new StubBackend.Response(404, "text/plain", new byte[0]);
        return placeholderImage();
    }

    private static StubBackend.Response placeholderImage() throws java.io.IOException {
        try (java.io.InputStream in = ObritoRoutes.class.getResourceAsStream("obrito_image.png")) {
            return new StubBackend.Response(200, "image/png", in.readAllBytes());
        }
    }

    /** The program config changed by its operator: the posted settings replace those of the same name. */
    private synchronized StubBackend.Response updateConfig(StubBackend.Request req) {
        for (Map.Entry<String, JsonElement> e : req.json().entrySet()) config.add(e.getKey(), e.getValue());
        return json(config.deepCopy());
    }

    // ---------------------------------------------------------------- prefill (mobile carrier identity)

    /** The carrier's lookup page for a cellular IP; the device opens it over the cellular network. */
    private JsonObject prefillTarget(Call c, String host) {
        String ip = c.param("cellularDeviceIP");
        if (ip.isEmpty()) return error("system_error", "No cellular IP");
        String token = UUID.randomUUID().toString().replace("-", "");
        carrierLookups.put(token, ip);
        JsonObject r = ok();
        r.addProperty("RedirectTargetUrl", "http://" + host + "/obrito/carrier/" + token);
        return r;
    }

    /** The line is the one whose IP opened the page, and must be the IP the lookup was made for. */
    private synchronized StubBackend.Response carrierLookup(StubBackend.Request req) {
        String ip = carrierLookups.remove(req.params.get(0));
        JsonObject line = ip == null || !ip.equals(req.remoteAddress) ? null : carrierLine("ip", ip);
        if (line == null) return new StubBackend.Response(404, "text/plain", new byte[0]);
        String vfp = UUID.randomUUID().toString();
        carrierVfps.put(vfp, str(line, "phoneNumber"));
        StubBackend.Response r = new StubBackend.Response(302, "text/plain", new byte[0]);
        r.headers.put("Location", "http://" + req.header("Host") + "/obrito/carrier/done?vfp=" + vfp);
        return r;
    }

    private JsonObject prefillPhone(Call c) {
        String phone = carrierVfps.remove(c.param("VFP"));
        if (phone == null) return error("pf_auth_failed", "The phone number could not be verified.");
        JsonObject r = ok();
        r.addProperty("phoneNumber", phone);
        return r;
    }

    /** The subscriber of the verified number, when the last four digits of the SSN are theirs. */
    private JsonObject prefillIdentity(Call c) {
        JsonObject line = carrierLine("phoneNumber", c.param("phoneNumber"));
        JsonObject individual = line == null ? null : line.getAsJsonObject("individual");
        String last4 = c.param("last4ssn");
        if (individual == null || last4.length() != 4 || !str(individual, "ssn").endsWith(last4)) {
            return error("pf_no_match", "We could not find your information. Please enter it yourself.");
        }
        JsonObject r = ok();
        r.addProperty("phoneNumber", str(line, "phoneNumber"));
        r.add("individual", individual.deepCopy());
        return r;
    }

    private JsonObject carrierLine(String key, String value) {
        for (JsonElement l : carrierLines) {
            if (str(l.getAsJsonObject(), key).equals(value)) return l.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- apply

    /**
     * Step 0 takes the applicant; step 1 the terms acceptance, after which a one-time code goes to the applicant's
     * phone. The decision then comes from the SSN, age (18+) and income: an SSN starting 000 or 666 is refused as
     * fraud, last four digits "0000" are held for review (pending), under 12,000 a year is declined, otherwise a
     * credit line of a fifth of the income (rounded to hundreds, at most 10,000).
     */
    private JsonObject apply(Call c, boolean quickScreen) {
        if (parseInt(c.param("step"), 0) == 0) {
            String[] required = {"first_name", "last_name", "address1", "city", "state", "zip", "phone"};
            JsonObject fieldErrors = new JsonObject();
            for (String f : required) {
                if (c.param(f).isEmpty()) fieldErrors.addProperty(f, "Required");
            }
            if (!c.param("zip").isEmpty() && !c.param("zip").matches("\\d{5}")) fieldErrors.addProperty("zip", "Enter a 5-digit ZIP code");
            String ssn = c.param("ssn_itin").replaceAll("\\D", "");
            if (!quickScreen && ssn.length() != 9) fieldErrors.addProperty("ssn_itin", "Enter a 9-digit SSN or ITIN");
            LocalDate dob = parseDob(c.param("dob"));
            if (!quickScreen && dob == null) fieldErrors.addProperty("dob", "Enter your date of birth");
            double income = parseMoney(c.param("annual_net_income"));
            if (!quickScreen && income < 0) fieldErrors.addProperty("annual_net_income", "Enter your income");
            if (fieldErrors.size() > 0) {
                JsonObject r = error("field_errors", "Please correct the highlighted fields.");
                r.add("field_errors", fieldErrors);
                return r;
            }
            JsonObject app = new JsonObject();
            String ref = "A" + (10000000 + random.nextInt(90000000));
            app.addProperty("reference", ref);
            app.addProperty("first_name", c.param("first_name"));
            app.addProperty("last_name", c.param("last_name"));
            app.addProperty("phone", c.param("phone"));
            app.addProperty("ssn", ssn);
            app.addProperty("income", income);
            app.addProperty("age", dob == null ? 0 : Period.between(dob, LocalDate.now()).getYears());
            app.addProperty("state", "terms");
            app.addProperty("quickscreen", quickScreen);
            applications.put(ref, app);
            JsonObject r = ok();
            r.addProperty("reference_number", ref);
            r.addProperty("next_step", "terms");
            r.addProperty("first_name", c.param("first_name"));
            r.addProperty("last_name", c.param("last_name"));
            return r;
        }
        JsonObject app = latestApplication("terms");
        if (app == null) return error("system_error", "Start the application again.");
        app.addProperty("paperless", bool(c.p, "enroll_paperless"));
        app.addProperty("memberType", c.param("member_type"));
        app.addProperty("state", "otp");
        JsonObject r = ok();
        r.addProperty("next_step", "otp_request");
        JsonArray phones = new JsonArray();
        String number = str(app, "phone");
        phones.add(option("applicant", "(***) ***-" + number.substring(Math.max(0, number.length() - 4))));
        r.add("phone_options", phones);
        r.add("delivery_methods", deliveryMethods());
        return r;
    }

    private JsonObject applyOtpSubmit(Call c) {
        JsonObject app = latestApplication("otp");
        if (app == null || !app.has("otp")) return error("system_error", "Request a code first.");
        if (!str(app, "otp").equals(c.param("otp"))) {
            int attempts = integer(app, "otpAttempts") + 1;
            app.addProperty("otpAttempts", attempts);
            if (attempts >= MAX_OTP_ATTEMPTS) {
                app.addProperty("state", "closed");
                return error("otp_max_submit_attempts_reached", "Too many incorrect codes.");
            }
            return error("otp_invalid", "The code you entered is incorrect.");
        }
        app.addProperty("state", "decided");
        JsonObject r = decision(app);
        r.addProperty("reference_number", str(app, "reference"));
        return r;
    }

    private JsonObject decision(JsonObject app) {
        double income = num(app, "income");
        String ssn = str(app, "ssn");
        JsonObject refused = null;
        if (ssn.startsWith("000") || ssn.startsWith("666")) {
            refused = error("apply_status_fraud", "We could not verify your identity.");
        } else if (integer(app, "age") < 18 && !bool(app, "quickscreen")) {
            refused = error("apply_status_declined", "We are unable to approve your application at this time.");
        } else if (ssn.endsWith("0000")) {
            refused = error("apply_status_pending", "Your application is being reviewed. We will contact you within 10 days.");
        } else if (income < 12000 && !bool(app, "quickscreen")) {
            refused = error("apply_status_declined", "We are unable to approve your application at this time.");
        }
        if (refused != null) {
            refused.addProperty("reference_number", str(app, "reference"));
            return refused;
        }
        double line = Math.min(10000, Math.floor(Math.max(income, 12000) / 5 / 100) * 100);
        JsonObject r = ok();
        r.addProperty("first_name", str(app, "first_name"));
        r.addProperty("last_name", str(app, "last_name"));
        r.addProperty("credit_line", plain(line));
        r.addProperty("product_type", "PLCC");
        r.addProperty("product_name", str(config, "official_company_name"));
        r.addProperty("cs_phone_number", str(config, "customer_service_phone"));
        r.addProperty("account_number", "6019" + String.format(Locale.US, "%012d", Math.abs(str(app, "reference").hashCode())));
        return r;
    }

    private JsonObject latestApplication(String state) {
        JsonObject found = null;
        for (JsonObject a : applications.values()) {
            if (state.equals(str(a, "state"))) found = a;
        }
        return found;
    }

    private static LocalDate parseDob(String s) {
        for (String f : new String[]{"MM/dd/yyyy", "yyyy-MM-dd", "yyyyMMdd"}) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(f, Locale.US));
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static double parseMoney(String s) {
        try {
            return Double.parseDouble(s.replace("$", "").replace(",", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- digital card

    /** The logged-in card's digital card needs a one-time code (or CVV + date of birth, or SSN + ZIP). */
    private JsonObject digitalCardEligibility(Call c) {
        if (!c.loggedIn() || c.card() == null) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject r = ok();
        r.addProperty("next_step", "otp_request");
        r.add("phone_options", phoneOptions(c.user));
        r.add("delivery_methods", deliveryMethods());
        return r;
    }

    private JsonObject digitalCardOtpRequest(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        String phoneId = c.param("phone_number");
        JsonObject phone = null;
        for (JsonElement e : array(c.user, "phones")) {
            if (str(e.getAsJsonObject(), "id").equals(phoneId)) phone = e.getAsJsonObject();
        }
        if (phone == null) phone = array(c.user, "phones").size() > 0 ? array(c.user, "phones").get(0).getAsJsonObject() : null;
        if (phone == null) return error("invalid_phone", "Choose a phone number.");
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        c.session.addProperty("cardOtp", code);
        JsonObject message = new JsonObject();
        message.addProperty("to", str(phone, "number"));
        message.addProperty("via", c.param("delivery_mode"));
        message.addProperty("purpose", "digital_card");
        message.addProperty("code", code);
        outbox.add(message);
        return ok();
    }

    private JsonObject digitalCardOtpSubmit(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        if (!c.session.has("cardOtp") || !str(c.session, "cardOtp").equals(decryptOrPlain(c.param("code")))) {
            return error("otp_invalid", "The code you entered is incorrect.");
        }
        c.session.remove("cardOtp");
        return digitalCard(c);
    }

    private JsonObject digitalCardVerification(Call c) {
        if (!c.loggedIn()) return error("session_timeout", "Your session has expired. Please log in again.");
        JsonObject card = c.card();
        String ssn = decryptOrPlain(c.param("ssn"));
        String zip = decryptOrPlain(c.param("zip_code"));
        String cvv = decryptOrPlain(c.param("cvv"));
        boolean ok = (!ssn.isEmpty() && ssn.equals(str(c.user, "ssnLast4")) && zip.equals(str(c.user, "zip")))
                || (card != null && !cvv.isEmpty() && cvv.equals(str(card, "cvv")));
        if (!ok) return error("verification_failed", "The information you entered does not match our records.");
        return digitalCard(c);
    }

    private JsonObject digitalCard(Call c) {
        JsonObject card = c.card();
        if (card == null) return error("invalid_account", "No account selected.");
        JsonObject r = ok();
        r.addProperty("account_number", str(card, "cardNumber"));
        r.addProperty("last_4_acct_no", last4(card));
        r.addProperty("cvv", str(card, "cvv"));
        r.addProperty("expiration_date", LocalDate.now().plusYears(3).format(DateTimeFormatter.ofPattern("MM/yy", Locale.US)));
        r.addProperty("first_name", str(c.user, "firstName"));
        r.addProperty("last_name", str(c.user, "lastName"));
        return r;
    }

    // ---------------------------------------------------------------- registration, password reset, user-id lookup

    /**
     * The identity steps of registration, password reset and user-ID lookup: eligibility finds the account by card
     * number (or user id) and ZIP or date of birth, verification checks CVV / SSN digits or a one-time code, the last
     * step creates the profile, sets the password or tells the user id.
     */
    private JsonObject identityStep(Call c) {
        String type = c.type;
        String flow = type.startsWith("password_reset") ? "password_reset"
                : type.startsWith("lookup_userid") ? "lookup_userid" : "user_registration";
        if (type.endsWith("_eligibility")) {
            JsonObject user;
            if (flow.equals("password_reset")) {
                user = users.get(decryptOrPlain(c.param("user_id")).toLowerCase(Locale.US));
            } else {
                user = userByCard(c.param("account_number"));
            }
            String zip = decryptOrPlain(c.param("zip_code"));
            if (user == null || (!zip.isEmpty() && !zip.equals(str(user, "zip")))) {
                return error("ineligible", "We could not find an account with the information you entered.");
            }
            if (flow.equals("user_registration") && bool(user, "registered")) {
                return error("already_registered", "This account already has an online profile. Log in instead.");
            }
            JsonObject s = new JsonObject();
            s.addProperty("user", str(user, "userId").toLowerCase(Locale.US));
            s.addProperty("flow", flow);
            identities.put(c.deviceId(), s);
            JsonObject r = ok();
            r.addProperty("next_step", "cvv_verification");
            r.add("phone_options", phoneOptions(user));
            r.add("delivery_methods", deliveryMethods());
            return r;
        }
        JsonObject session = identities.get(c.deviceId());
        JsonObject user = session == null ? null : users.get(str(session, "user"));
        if (user == null) return error("session_timeout", "Please start again.");
        // The later steps (cvv_verification, otp_verification...) belong to the flow that started.
        flow = str(session, "flow");
        if (type.endsWith("_otp_request")) {
            String code = String.format(Locale.US, "%04d", random.nextInt(10000));
            session.addProperty("otp", code);
            JsonObject message = new JsonObject();
            message.addProperty("to", str(array(user, "phones").get(0).getAsJsonObject(), "number"));
            message.addProperty("via", c.param("delivery_mode"));
            message.addProperty("purpose", flow);
            message.addProperty("code", code);
            outbox.add(message);
            return ok();
        }
        if (type.endsWith("_verification") || type.endsWith("_otp_submit")) {
            String value = "";
            for (String k : new String[]{"validation_code", "cvv", "ssn", "code", "otp"}) {
                if (value.isEmpty()) value = decryptOrPlain(c.param(k));
            }
            boolean matches = value.equals(str(user, "ssnLast4")) || value.equals(str(session, "otp"));
            for (JsonElement e : array(user, "cards")) {
                if (value.equals(str(e.getAsJsonObject(), "cvv"))) matches = true;
            }
            if (!matches) return error("verification_failed", "The information you entered does not match our records.");
            session.addProperty("verified", true);
            JsonObject r = ok();
            if (flow.equals("lookup_userid")) r.addProperty("user_id", str(user, "userId"));
            r.addProperty("next_step", flow.equals("user_registration") ? "user_registration_create" : "password_reset_update");
            return r;
        }
        if (type.equals("user_registration_create") || type.equals("password_reset_update")) {
            if (!bool(session, "verified")) return error("verification_required", "Verify your identity first.");
            String password = decryptOrPlain(c.param("password"));
            if (password.length() < 8 || !password.matches(".*\\d.*") || !password.matches(".*[A-Za-z].*")) {
                return error("invalid_password", "Passwords need at least 8 characters with letters and numbers.");
            }
            if (type.equals("user_registration_create")) {
                String newId = decryptOrPlain(c.param("user_id"));
                if (newId.length() < 6 || users.containsKey(newId.toLowerCase(Locale.US))) {
                    return error("invalid_user_id", "Choose another User ID.");
                }
                users.remove(str(user, "userId").toLowerCase(Locale.US));
                user.addProperty("userId", newId);
                user.addProperty("email", decryptOrPlain(c.param("email")));
                user.addProperty("registered", true);
                users.put(newId.toLowerCase(Locale.US), user);
            }
            user.addProperty("password", password);
            user.addProperty("locked", false);
            user.addProperty("failedLogins", 0);
            identities.remove(c.deviceId());
            JsonObject r = ok();
            r.addProperty("user_message", type.equals("user_registration_create")
                    ? "Your profile has been created. Log in with your new User ID."
                    : "Your password has been changed. Log in with your new password.");
            return r;
        }
        return error("system_error", "Unknown request " + type);
    }

    private JsonObject userByCard(String number) {
        String digits = decryptOrPlain(number).replaceAll("\\D", "");
        for (JsonObject u : users.values()) {
            for (JsonElement e : array(u, "cards")) {
                if (!digits.isEmpty() && digits.equals(str(e.getAsJsonObject(), "cardNumber"))) return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- assets

    private synchronized StubBackend.Response asset(StubBackend.Request req) {
        String key = req.params.get(1);
        JsonElement a = assets.get(key);
        if (a == null && isCardArt(key)) {
            try {
                return placeholderImage();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        if (a == null) {
            return new StubBackend.Response(404, "text/plain", ("no asset " + key).getBytes(StandardCharsets.UTF_8));
        }
        if (a.isJsonPrimitive()) {
            return new StubBackend.Response(200, "text/html; charset=utf-8", a.getAsString().getBytes(StandardCharsets.UTF_8));
        }
        return StubBackend.Response.json(a);
    }

    /** Whether a card of the program shows the art of this name. */
    private boolean isCardArt(String key) {
        for (JsonObject u : users.values()) {
            for (JsonElement card : array(u, "cards")) {
                if (key.equals(str(card.getAsJsonObject(), "cardArt"))) return true;
            }
        }
        return false;
    }

    private synchronized JsonArray outboxCopy() {
        return outbox.deepCopy();
    }

    private synchronized JsonArray eventsCopy() {
        return trackedEvents.deepCopy();
    }

    private synchronized JsonArray loginsCopy() {
        return logins.deepCopy();
    }

    // ---------------------------------------------------------------- helpers

    private String decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) return "";
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, serviceKey);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", "")));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private String decryptOrPlain(String value) {
        if (value == null) return "";
        String d = decrypt(value);
        return d.isEmpty() ? value : d;
    }

    private static JsonObject findCard(JsonObject user, String account) {
        if (user == null || account == null) return null;
        for (JsonElement e : array(user, "cards")) {
            if (str(e.getAsJsonObject(), "account").equals(account)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String last4(JsonObject card) {
        String n = str(card, "cardNumber");
        return n.substring(Math.max(0, n.length() - 4));
    }

    private static String maskNumber(String n) {
        return n.length() <= 4 ? n : "*" + n.substring(n.length() - 4);
    }

    private String confirmationNumber() {
        return String.format(Locale.US, "%010d", Math.abs(random.nextLong() % 10000000000L));
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        return r;
    }

    private static JsonObject error(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("error_status", status);
        r.addProperty("errors", message);
        return r;
    }

    private static StubBackend.Response json(JsonObject body) {
        return StubBackend.Response.json(body);
    }

    static String money(double v) {
        String s = String.format(Locale.US, "$%,.2f", Math.abs(v));
        return v < 0 ? "-" + s : s;
    }

    static String plain(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String usDate(String iso) {
        if (iso.isEmpty()) return "";
        return LocalDate.parse(iso).format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US));
    }

    private static String mdy(String iso) {
        if (iso.isEmpty()) return "";
        return LocalDate.parse(iso).format(DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US));
    }

    private static long epoch(String iso) {
        Calendar cal = Calendar.getInstance();
        LocalDate d = LocalDate.parse(iso);
        cal.clear();
        cal.set(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        return cal.getTimeInMillis() / 1000;
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return o != null && o.has(key) ? o.get(key).getAsDouble() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private static int integer(JsonObject o, String key) {
        return (int) num(o, key);
    }

    private static boolean bool(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonPrimitive()) return false;
        String s = o.get(key).getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
