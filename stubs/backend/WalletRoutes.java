/*
 * Stand-in for the partner API's wallet side: funding sources per provider (card-on-file with the card number
 * RSA-encrypted under the server's key, fleet, merchant link, Synchrony with a one-time code, Zipline, prepaid,
 * device wallets, mock), the preferred payment, the wallet PIN (nonce + RSA-OAEP encrypted PIN, checked and
 * locked after repeated failures), bank-account enrolment (BIM) and the Ford account routes.
 */
package backend;

import static backend.AppState.arr;
import static backend.AppState.bool;
import static backend.AppState.fail;
import static backend.AppState.guarded;
import static backend.AppState.num;
import static backend.AppState.obj;
import static backend.AppState.of;
import static backend.AppState.ok;
import static backend.AppState.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WalletRoutes {

    static final String OAEP = "RSA/ECB/OAEPPadding";
    static final String PKCS1 = "RSA/ECB/PKCS1Padding";
    static final int MAX_PIN_FAILURES = 3;

    private WalletRoutes() {
    }

    static void register(StubBackend b, AppState s) {
        funding(b, s);
        cards(b, s);
        otherProviders(b, s);
        passcode(b, s);
        bim(b, s);
        ford(b, s);
    }

    // ------------------------------------------------------------------ funding list

    static JsonObject provider(AppState s, String name) {
        for (JsonElement e : arr(s.seed, "fundingProviders")) {
            if (name != null && name.equals(str(e.getAsJsonObject(), "fundingProviderName"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The providers offered (at a store, when given), each with the user's wallets of that provider. */
    static JsonObject fundings(AppState s, AppState.User u, String storeId) {
        JsonObject station = storeId == null ? null : s.stations.get(storeId);
        JsonArray wallets = new JsonArray();
        for (JsonElement e : arr(s.seed, "fundingProviders")) {
            JsonObject p = e.getAsJsonObject();
            String name = str(p, "fundingProviderName");
            boolean supported = station == null || arr(station, "acceptedFunding").size() == 0
                    || arr(station, "acceptedFunding").contains(p.get("fundingProviderName"));
            JsonArray mine = new JsonArray();
            if (u != null) {
                for (JsonObject w : u.wallets) {
                    if (!name.equals(str(w, "fundingProviderName"))) continue;
                    JsonObject c = walletJson(w);
                    c.addProperty("isCardSupported", supported && !expired(w));
                    // A prepaid card (its balance from the gift-card table) authorises no more than it holds.
                    c.addProperty("authLimit", "prepaid_closed_loop".equals(name) || "p97token".equals(name)
                            ? Math.min(num(p, "authLimit", 100), num(w, "balance", 0)) : num(p, "authLimit", 100));
                    mine.add(c);
                }
            }
            JsonObject payload = obj(p, "payload");
            if ("chase_pay".equals(name) && payload != null && u != null) {
                // The user's id is the customer id the merchant enables at Chase.
                payload = payload.deepCopy();
                payload.addProperty("merchantCustomerID", u.id);
            }
            JsonObject f = of("fundingProviderName", name,
                    "pinRequired", bool(p, "pinRequired", true),
                    "isSupported", supported,
                    "authLimit", num(p, "authLimit", 100),
                    "terminalSupport", arr(p, "terminalSupport"),
                    "payload", payload,
                    "wallets", mine);
            wallets.add(f);
        }
        JsonObject bimEnroll = of("contractWebUrl", str(obj(s.seed, "bimContract"), "webUrl"),
                "contractVersion", str(obj(s.seed, "bimContract"), "version"),
                "contractAcceptanceState", u != null && bool(u.bim, "termsAccepted", false),
                "hasUserWallet", u != null && hasProvider(u, "bim"));
        JsonObject ext = of("bimEnrollData", bimEnroll, "creditEnrollData", bimEnroll,
                "cohortOneData", of("fordCohort", u == null ? "0" : String.valueOf(u.fordCohort)));
        return of("wallets", wallets, "walletGrouping", arr(s.seed, "walletGrouping"), "tenantExtensions", ext, "result", true);
    }

    private static boolean hasProvider(AppState.User u, String name) {
        for (JsonObject w : u.wallets) if (name.equals(str(w, "fundingProviderName"))) return true;
        return false;
    }

    /** The wallet as the client sees it (server-only fields left out). */
    static JsonObject walletJson(JsonObject w) {
        JsonObject c = w.deepCopy();
        c.remove("pan");
        c.remove("balance");
        c.remove("pin");
        c.remove("email");
        // The expiry as the card screen parses it (kept as MMYY here).
        String exp = str(w, "expDate") == null ? "" : str(w, "expDate").replaceAll("[^0-9]", "");
        if (exp.length() == 4 && Integer.parseInt(exp.substring(0, 2)) >= 1 && Integer.parseInt(exp.substring(0, 2)) <= 12) {
            c.addProperty("expDate", YearMonth.of(2000 + Integer.parseInt(exp.substring(2)), Integer.parseInt(exp.substring(0, 2))).atEndOfMonth() + "T12:00:00Z");
        }
        if (!c.has("mainDisplayText")) {
            c.addProperty("mainDisplayText", str(w, "nickName") != null ? str(w, "nickName")
                    : (str(w, "brandName") == null ? "" : str(w, "brandName")) + " •••• " + (str(w, "lastFour") == null ? "" : str(w, "lastFour")));
        }
        return c;
    }

    static boolean expired(JsonObject w) {
        String exp = str(w, "expDate");
        if (exp == null || exp.length() < 4) return false;
        String digits = exp.replaceAll("[^0-9]", "");
        if (digits.length() < 4) return false;
        int month = Integer.parseInt(digits.substring(0, 2));
        int year = Integer.parseInt(digits.substring(digits.length() - 2)) + 2000;
        if (month < 1 || month > 12) return true;
        return YearMonth.of(year, month).isBefore(YearMonth.now());
    }

    private static void funding(StubBackend b, AppState s) {
        b.route("GET", "/wallet/(?:v4/)?funding/?", guarded(r -> ok(fundings(s, s.user(r), r.query.get("storeId")))));
        b.route("POST", "/v5/wallet/funding/?", guarded(r -> {
            String storeId = str(r.json(), "storeId");
            if (storeId != null && !s.stations.containsKey(storeId)) return fail("store_not_found", "No store " + storeId);
            return ok(fundings(s, s.user(r), storeId));
        }));
        b.route("GET", "/v5/wallet/preferences", guarded(r -> {
            AppState.User u = s.user(r);
            boolean set = u.preferredPaymentSourceId != null && AppState.wallet(u, u.preferredPaymentSourceId) != null;
            return ok(of("userPaymentSourceId", set ? u.preferredPaymentSourceId : 0,
                    "fundingProviderName", set ? u.preferredProvider : null, "isPreferenceSet", set));
        }));
        b.route("DELETE", "/v5/wallet/preferences", guarded(r -> {
            AppState.User u = s.user(r);
            if (u.preferredPaymentSourceId == null) return fail("preference_not_set", "No preferred payment is set");
            u.preferredPaymentSourceId = null;
            u.preferredProvider = null;
            return ok();
        }));
        b.route("POST", "/v5/wallet/preferences", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            int id = (int) num(q, "userPaymentSourceId", -1);
            JsonObject w = AppState.wallet(u, id);
            if (w == null) return fail("wallet_not_found", "No payment source " + id);
            u.preferredPaymentSourceId = id;
            u.preferredProvider = str(w, "fundingProviderName");
            return ok();
        }));
        b.route("DELETE", "/wallet/funding/([0-9]+)", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject w = AppState.wallet(u, Long.parseLong(r.params.get(0)));
            if (w == null) return fail("wallet_not_found", "No payment source " + r.params.get(0));
            u.wallets.remove(w);
            if (u.preferredPaymentSourceId != null && u.preferredPaymentSourceId == Integer.parseInt(r.params.get(0))) {
                u.preferredPaymentSourceId = null;
                u.preferredProvider = null;
            }
            return ok();
        }));
        b.route("POST", "/wallet/v4/([0-9]+)/nickname", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject w = AppState.wallet(u, Long.parseLong(r.params.get(0)));
            if (w == null) return fail("wallet_not_found", "No payment source " + r.params.get(0));
            String nick = str(r.json(), "nickName");
            if (nick == null || nick.trim().isEmpty() || nick.length() > 30) return fail("invalid_nickname", "The nickname must be 1-30 characters");
            w.addProperty("nickName", nick.trim());
            w.addProperty("mainDisplayText", nick.trim());
            return ok();
        }));
        b.route("POST", "/wallet/mock/funding", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            if (q.has("mockFundingRequestData")) q = q.getAsJsonObject("mockFundingRequestData");
            String state = str(q, "authorization_state");
            if (state == null) return fail("invalid_mock_request", "authorization_state is required");
            JsonObject w = of("fundingProviderName", "mock", "brandName", "Mock " + state,
                    "firstSix", str(q, "first_six") == null ? "000000" : str(q, "first_six"),
                    "lastFour", str(q, "last_four") == null ? String.format("%04d", s.nextId() % 10000) : str(q, "last_four"),
                    "expDate", str(q, "expire") == null ? "1299" : str(q, "expire"),
                    "authorizationState", state,
                    "balance", "Balance".equals(state) ? AppRoutes.dbl(str(q, "balance")) : 1000.0);
            return addWallet(u, w);
        }));
        b.route("POST", "/v5/wallet/prepaid/account", guarded(r -> {
            AppState.User u = s.user(r);
            int id = (int) num(r.json(), "userPaymentSourceId", -1);
            JsonObject w = AppState.wallet(u, id);
            if (w == null) return fail("wallet_not_found", "No payment source " + id);
            return ok(of("balanceAmount", AppState.round2(num(w, "balance", 0)), "accountId", "ACC" + id));
        }));
        b.route("GET", "/spendinglimit/v5/driverbalance", guarded(r -> {
            AppState.User u = s.user(r);
            String fleetTenantId = r.query.get("fleetTenantId");
            JsonObject limits = obj(obj(s.seed, "fleetLimits"), fleetTenantId == null ? "" : fleetTenantId);
            if (limits.size() == 0) return fail("fleet_not_found", "No fleet " + fleetTenantId);
            double spent = PayRoutes.spentThisMonth(s, u, "fleetcard");
            double limit = num(limits, "driverLimit", 0);
            YearMonth now = YearMonth.now();
            return ok(of("billingCycle", "Monthly", "daysRemaining", now.lengthOfMonth() - java.time.LocalDate.now().getDayOfMonth(),
                    "driverLimit", limit, "driverBalance", AppState.round2(limit - spent),
                    "fuelUsageLimit", (int) limit, "fuelUsageBalance", (int) (limit - spent)));
        }));
    }

    static StubBackend.Response addWallet(AppState.User u, JsonObject w) {
        for (JsonObject existing : u.wallets) {
            if (str(w, "fundingProviderName").equals(str(existing, "fundingProviderName"))
                    && str(w, "firstSix") != null && str(w, "firstSix").equals(str(existing, "firstSix"))
                    && str(w, "lastFour") != null && str(w, "lastFour").equals(str(existing, "lastFour"))) {
                return fail("card_already_exists", "This card is already in your wallet");
            }
        }
        int id = u.wallets.isEmpty() ? 1 : 0;
        w.addProperty("userPaymentSourceId", nextWalletId(u));
        u.wallets.add(w);
        if (id == 1 && u.preferredPaymentSourceId == null) {
            u.preferredPaymentSourceId = w.get("userPaymentSourceId").getAsInt();
            u.preferredProvider = str(w, "fundingProviderName");
        }
        return ok(of("userPaymentSourceId", w.get("userPaymentSourceId").getAsString()));
    }

    private static int nextWalletId(AppState.User u) {
        int max = 5000;
        for (JsonObject w : u.wallets) max = Math.max(max, w.get("userPaymentSourceId").getAsInt());
        return max + 1;
    }

    // ------------------------------------------------------------------ card entry

    /** The digits with the Luhn check digit that makes them pass. */
    static String withCheckDigit(String digits) {
        for (int d = 0; d <= 9; d++) {
            if (luhn(digits + d)) return digits + d;
        }
        return digits;
    }

    static boolean luhn(String pan) {
        if (pan == null || !pan.matches("[0-9]{12,19}")) return false;
        int sum = 0;
        boolean dbl = false;
        for (int i = pan.length() - 1; i >= 0; i--) {
            int d = pan.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }

    static String brand(String pan) {
        if (pan.startsWith("4")) return "Visa";
        if (pan.matches("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720).*")) return "MasterCard";
        if (pan.matches("^3[47].*")) return "Amex";
        if (pan.matches("^6(011|5).*")) return "Discover";
        return "Card";
    }

    /** Checks a decrypted card number against the clear first-six/last-four/expiry the app sent alongside. */
    static String cardProblem(String pan, String firstSix, String lastFour, String expire) {
        if (pan == null) return "card_data_not_decrypted";
        if (!luhn(pan)) return "invalid_card_number";
        if (firstSix != null && !pan.startsWith(firstSix)) return "card_data_mismatch";
        if (lastFour != null && !pan.endsWith(lastFour)) return "card_data_mismatch";
        if (expire != null && expired(of("expDate", expire))) return "card_expired";
        return null;
    }

    private static StubBackend.Response registerCard(AppState s, AppState.User u, String provider, String pan, JsonObject q,
                                                     String firstSixKey, String lastFourKey, String expireKey) {
        String expire = str(q, expireKey);
        String problem = cardProblem(pan, str(q, firstSixKey), str(q, lastFourKey), expire);
        if (problem != null) return fail(problem, problem.replace('_', ' '));
        JsonObject w = of("fundingProviderName", provider, "brandName", brand(pan),
                "firstSix", pan.substring(0, 6), "lastFour", pan.substring(pan.length() - 4),
                "expDate", expire, "postalCode", str(q, "zipCode") != null ? str(q, "zipCode") : str(q, "zip_code"),
                "pan", pan, "balance", num(obj(s.seed, "cardCreditLimits"), brand(pan), 2000));
        return addWallet(u, w);
    }

    private static void cards(StubBackend b, AppState s) {
        StubBackend.Handler pemKey = r -> ok(of("publicKey", s.publicKeyBase64Pem()));
        b.route("GET", "/wallet/cof/publickey", pemKey);
        b.route("GET", "/wallet/wpcof/publickey", pemKey);
        b.route("GET", "/wallet/tokenex/publickey/?", pemKey);
        b.route("GET", "/wallet/merchantlink/publickey", r -> ok(s.publicKeyBase64Pem()));
        b.route("GET", "/wallet/fleet/publickey", r -> ok(of("fleetPublicKey", s.publicKeyBase64Pem(), "tokenPublicKey", s.publicKeyBase64Pem())));
        b.route("GET", "/v5/wallet/register/publickey", r -> ok(of("publicKey", s.publicKeyBase64Der())));
        b.route("GET", "/wallet/synchrony/publickey", r -> ok(of("haloPublicKey", s.publicKeyBase64Pem(), "tnsPublicKey", s.publicKeyBase64Pem())));
        b.route("GET", "/wallet/merchantlink/supportedcards", r -> ok(arr(s.seed, "supportedCards")));
        b.route("GET", "/wallet/wpcof/support", r -> ok(of("cardTypes", arr(s.seed, "supportedCards"))));

        b.route("POST", "/wallet/cof/register", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            return registerCard(s, u, "tns_cof", s.decrypt(str(q, "ecd"), OAEP), q, "firstSix", "lastFour", "expire");
        }));
        b.route("POST", "/wallet/wpcof/register", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            return registerCard(s, u, "worldpay_cof", s.decrypt(str(q, "ecd"), OAEP), q, "firstSix", "lastFour", "expire");
        }));
        b.route("POST", "/wallet/tokenex/funding", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            return registerCard(s, u, "token_ex", s.decrypt(str(q, "ecd"), OAEP), q, "firstSix", "lastFour", "expire");
        }));
        b.route("POST", "/wallet/fleet/register", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String fleet = s.decrypt(str(q, "encryptedFleetData"), PKCS1);
            String token = s.decrypt(str(q, "encryptedTokenData"), OAEP);
            if (fleet == null || !fleet.equals(token)) return fail("card_data_mismatch", "The card data does not match");
            JsonObject c = q.deepCopy();
            c.addProperty("expire", str(q, "expiryMonth") + str(q, "expiryYear"));
            StubBackend.Response res = registerCard(s, u, "fleetcard", fleet, c, "firstSix", "lastFour", "expire");
            JsonObject w = u.wallets.get(u.wallets.size() - 1);
            if (fleet.equals(str(w, "pan"))) {
                w.add("payload", of("fleetTenantId", str(obj(s.seed, "fleet"), "fleetTenantId")));
            }
            return res;
        }));
        b.route("GET", "/wallet/fleet/prompt/([0-9]+)", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject w = AppState.wallet(u, Long.parseLong(r.params.get(0)));
            if (w == null || !"fleetcard".equals(str(w, "fundingProviderName"))) return fail("wallet_not_found", "No fleet card " + r.params.get(0));
            return ok(of("prompts", arr(obj(s.seed, "fleet"), "prompts")));
        }));
        b.route("POST", "/wallet/merchantlink/funding", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String ecd = str(q, "ecd");
            String xml = ecd == null ? null : s.decrypt(URLDecoder.decode(ecd, StandardCharsets.UTF_8), PKCS1);
            String pan = null;
            if (xml != null) {
                Matcher m = Pattern.compile("([0-9]{12,19})").matcher(xml);
                if (m.find()) pan = m.group(1);
            }
            return registerCard(s, u, "merchant_link", pan, q, "first_six", "last_four", "expire");
        }));
        b.route("POST", "/v5/wallet/register", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String data = s.decrypt(str(obj(q, "encBlock"), "encCardData"), OAEP);
            if (data == null) return fail("card_data_not_decrypted", "card data not decrypted");
            JsonObject card = AppRoutes.parse(data);
            String pan = str(card, "pan");
            String exp = str(card, "expDate");
            String mmyy = exp != null && exp.length() == 6 ? exp.substring(0, 2) + exp.substring(4) : exp;
            String provider = "GIFT".equalsIgnoreCase(str(q, "paymentType")) ? "prepaid_closed_loop" : "p97token";
            String problem = pan == null ? "invalid_card_number" : (pan.matches("[0-9]{8,19}") ? null : "invalid_card_number");
            if (problem == null && mmyy != null && expired(of("expDate", mmyy))) problem = "card_expired";
            if (problem != null) return fail(problem, problem.replace('_', ' '));
            JsonObject giftCards = obj(s.seed, "giftCards");
            double balance = giftCards.has(pan) ? giftCards.get(pan).getAsDouble() : 0;
            if ("prepaid_closed_loop".equals(provider) && !giftCards.has(pan)) return fail("card_not_found", "This gift card is not known");
            JsonObject w = of("fundingProviderName", provider, "brandName", "prepaid_closed_loop".equals(provider) ? "Gift Card" : "Advantage",
                    "cardIssuerId", "prepaid_closed_loop".equals(provider) ? "PrePaidClosedLoop" : null,
                    "firstSix", pan.substring(0, Math.min(6, pan.length())), "lastFour", pan.substring(pan.length() - 4),
                    "expDate", mmyy, "nickName", str(q, "cardNickName"), "pan", pan, "balance", balance);
            return addWallet(u, w);
        }));
        b.route("POST", "/v5/wallet/unregister", guarded(r -> {
            AppState.User u = s.user(r);
            int id = (int) num(r.json(), "userPaymentSourceId", -1);
            JsonObject w = AppState.wallet(u, id);
            if (w == null) return fail("wallet_not_found", "No payment source " + id);
            u.wallets.remove(w);
            return ok();
        }));
        b.route("POST", "/v5/wallet/update", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject w = AppState.wallet(u, (long) num(q, "userPaymentSourceId", -1));
            if (w == null) return fail("wallet_not_found", "No payment source");
            String field = "nickname".equalsIgnoreCase(str(q, "walletField")) ? "nickName" : str(q, "walletField");
            if (field == null || !(field.equals("nickName") || field.equals("postalCode") || field.equals("specialNotes"))) {
                return fail("field_not_updatable", "Field " + field + " cannot be changed");
            }
            w.addProperty(field, str(q, "walletValue"));
            return ok();
        }));
        b.route("POST", "/wallet/credit/advantage/terms-and-conditions/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            u.preferences.addProperty("advantageTermsVersion", r.params.get(0));
            return ok();
        }));
    }

    // ------------------------------------------------------------------ other providers

    /** The card number in a HALO block: the AES key unwrapped with the server's key, the IV-led XML decrypted. */
    static String haloPan(AppState s, String encPan, String encKey) {
        try {
            javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance(PKCS1);
            rsa.init(javax.crypto.Cipher.UNWRAP_MODE, s.keyPair.getPrivate());
            java.security.Key aes = rsa.unwrap(java.util.Base64.getMimeDecoder().decode(encKey), "AES", javax.crypto.Cipher.SECRET_KEY);
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/ISO10126Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, aes, new javax.crypto.spec.IvParameterSpec(new byte[16]));
            byte[] plain = c.doFinal(java.util.Base64.getMimeDecoder().decode(encPan));
            Matcher m = Pattern.compile(">([0-9]{12,19})").matcher(new String(plain, 16, plain.length - 16, StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void otherProviders(StubBackend b, AppState s) {
        b.route("POST", "/wallet/zipline/funding", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String email = str(q, "email");
            String pin = str(q, "pin");
            JsonObject accounts = obj(s.seed, "ziplineAccounts");
            if (email == null || !accounts.has(email.toLowerCase())) {
                return ok(of("zipLineUserHasToken", false, "zipLineErrorCode", "ACCOUNT_NOT_FOUND", "zipLineErrorId", "404"));
            }
            if (!accounts.getAsJsonObject(email.toLowerCase()).get("pin").getAsString().equals(pin)) {
                return ok(of("zipLineUserHasToken", false, "zipLineUserEnteredWrongPin", true, "zipLineErrorCode", "InvalidEmailOrPin"));
            }
            JsonObject w = of("fundingProviderName", "zip_line", "brandName", "Bank account", "email", email,
                    "lastFour", accounts.getAsJsonObject(email.toLowerCase()).get("accountLastFour").getAsString(),
                    "pin", pin, "balance", 5000.0, "payload", of("zipLineUserHasToken", true, "zipLineErrorCode", "Success",
                            "zipLineUserTokenExpiration", expiry(30L * 24 * 3600)));
            StubBackend.Response res = addWallet(u, w);
            if (!res.contentType.startsWith("application/json")) return res;
            return ok(of("zipLineUserHasToken", true, "zipLineUserAccountLocked", false, "zipLineErrorCode", "Success",
                    "zipLineUserTokenExpiration", str(obj(w, "payload"), "zipLineUserTokenExpiration")));
        }));
        b.route("POST", "/wallet/zipline/authentication/token", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject w = AppState.wallet(u, (long) num(q, "userPaymentSourceId", -1));
            if (w == null) return fail("wallet_not_found", "No Zipline account");
            int failures = (int) num(w, "pinFailures", 0);
            if (failures >= MAX_PIN_FAILURES) return ok(of("zipLineUserHasToken", false, "zipLineUserAccountLocked", true, "zipLineErrorCode", "AccountLocked"));
            if (!str(w, "pin").equals(str(q, "pin"))) {
                w.addProperty("pinFailures", failures + 1);
                return ok(of("zipLineUserHasToken", false, "zipLineUserEnteredWrongPin", true, "zipLineErrorCode", "InvalidEmailOrPin",
                        "zipLineUserAccountLocked", failures + 1 >= MAX_PIN_FAILURES));
            }
            w.addProperty("pinFailures", 0);
            String exp = expiry(30L * 24 * 3600);
            w.add("payload", of("zipLineUserHasToken", true, "zipLineErrorCode", "Success", "zipLineUserTokenExpiration", exp));
            return ok(of("zipLineUserHasToken", true, "zipLineErrorCode", "Success", "zipLineUserTokenExpiration", exp));
        }));
        // The enrolment page the app's web form posts to (feature URL_ZIPLINE_ENROLL): it checks the tenant's EMC code,
        // then takes a bank account and a PIN, which make the account the app's Zipline link signs in to.
        java.util.Map<String, java.util.Map<String, String>> enrolments = new java.util.HashMap<>();
        b.route("POST", "/stub/zipline/enroll", r -> {
            java.util.Map<String, String> f = AppRoutes.form(r);
            boolean knownCode = false;
            for (java.util.Map.Entry<String, JsonElement> t : obj(s.seed, "tenants").entrySet()) {
                knownCode |= String.valueOf(f.get("EMC")).equals(str(obj(t.getValue().getAsJsonObject(), "features"), "URL_ZIPLINE_EMC_CODE"));
            }
            if (!knownCode) return html("This enrolment link is not valid.");
            String email = f.getOrDefault("Email", "").toLowerCase();
            if (!email.contains("@")) return html("An e-mail address is required.");
            if (obj(s.seed, "ziplineAccounts").has(email)) return html("This e-mail address is already enrolled.");
            String token = s.newToken();
            enrolments.put(token, f);
            return html("<p>Enrol " + esc(f.get("FirstName")) + " " + esc(f.get("LastName")) + " (" + esc(email) + ")</p><form method=\"POST\" action=\"enroll/"
                    + token + "\"><input name=\"accountNumber\"><input name=\"pin\" type=\"password\"><button>Enrol</button></form>");
        });
        b.route("POST", "/stub/zipline/enroll/([^/]+)", r -> {
            java.util.Map<String, String> enrolment = enrolments.get(r.params.get(0));
            java.util.Map<String, String> f = AppRoutes.form(r);
            String account = f.getOrDefault("accountNumber", ""), pin = f.getOrDefault("pin", "");
            if (enrolment == null) return html("This enrolment has ended.");
            if (!account.matches("[0-9]{6,17}") || !pin.matches("[0-9]{4}")) return html("Enter the account number and a 4-digit PIN.");
            enrolments.remove(r.params.get(0));
            obj(s.seed, "ziplineAccounts").add(enrolment.get("Email").toLowerCase(), of("pin", pin, "accountLastFour", account.substring(account.length() - 4)));
            return html("Enrolled. Link the account in the app with your e-mail address and PIN.");
        });

        // Synchrony: CID lookup by the account's phone/ZIP, registration returns the phone numbers a code can go to,
        // the code goes out by SMS and its check adds the card.
        b.route("POST", "/wallet/synchrony/cidLookup", guarded(r -> {
            s.user(r);
            JsonObject q = r.json();
            for (JsonElement e : arr(obj(s.seed, "synchrony"), "accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "zipCode").equals(str(q, "zipCode")) || str(a, "ssnLastFour").equals(str(q, "ssn"))
                        || str(a, "accountNumber").equals(haloPan(s, str(q, "haloEncryptedPan"), str(q, "haloEncryptedKey")))) {
                    return ok(of("cid", str(a, "cid")));
                }
            }
            return fail("cid_not_found", "No Synchrony account matches");
        }));
        b.route("POST", "/wallet/synchrony/register", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String pan = s.decrypt(str(q, "tnsEncryptedPan"), OAEP);
            JsonObject account = null;
            for (JsonElement e : arr(obj(s.seed, "synchrony"), "accounts")) {
                if (str(e.getAsJsonObject(), "cid").equals(str(q, "cid"))) account = e.getAsJsonObject();
            }
            if (account == null) return fail("cid_not_found", "No Synchrony account for this CID");
            if (pan == null || !pan.endsWith(str(q, "lastFour") == null ? "" : str(q, "lastFour"))) return fail("card_data_mismatch", "card data mismatch");
            String session = str(q, "sessionId");
            u.bim.add("synchrony:" + session, of("pan", pan, "nickname", str(q, "nickname"), "phones", arr(account, "phones")));
            JsonArray phones = new JsonArray();
            int i = 0;
            for (JsonElement p : arr(account, "phones")) {
                String ph = p.getAsString();
                phones.add(of("phoneLastFour", ph.substring(ph.length() - 4), "id", i++));
            }
            return ok(of("phoneNumbers", phones));
        }));
        b.route("POST", "/wallet/synchrony/register/generateotp", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject pending = obj(u.bim, "synchrony:" + str(q, "sessionId"));
            if (pending.size() == 0) return fail("session_not_found", "Start the registration again");
            int id = (int) num(q, "id", -1);
            JsonArray phones = arr(pending, "phones");
            if (id < 0 || id >= phones.size()) return fail("invalid_phone", "No such phone number");
            String code = String.format("%04d", s.random.nextInt(10_000));
            pending.addProperty("otp", code);
            AppRoutes.send(s, "voice".equalsIgnoreCase(str(q, "preferredDelivery")) ? "voice" : "sms", phones.get(id).getAsString(), "Synchrony code", code);
            return ok();
        }));
        b.route("POST", "/wallet/synchrony/register/verifyotp", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject pending = obj(u.bim, "synchrony:" + str(q, "sessionId"));
            if (str(pending, "otp") == null) return fail("otp_not_sent", "Request a code first");
            if (!str(pending, "otp").equals(str(q, "oneTimePassword"))) return fail("invalid_otp", "The code is not correct");
            u.bim.remove("synchrony:" + str(q, "sessionId"));
            String pan = str(pending, "pan");
            return addWallet(u, of("fundingProviderName", "synchrony", "brandName", "Synchrony", "nickName", str(pending, "nickname"),
                    "firstSix", pan.substring(0, 6), "lastFour", pan.substring(pan.length() - 4), "pan", pan, "balance", 3000.0,
                    "secondaryDisplayText", "..." + pan.substring(pan.length() - 4)));
        }));

        b.route("POST", "/wallet/visacheckout/register", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            if (str(q, "callid") == null) return fail("invalid_call_id", "The Visa Checkout call id is missing");
            return addWallet(u, of("fundingProviderName", "visa_checkout", "brandName", "Visa Checkout",
                    "transactionReferenceKey", str(q, "callid"), "paymentMethodType", str(q, "paymentMethodType"), "balance", 2000.0));
        }));
        b.route("POST", "/wallet/masterpass/register", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject checkout = SylatixRoutes.transaction(str(q, "transactionID"));
            if (checkout == null) return fail("invalid_transaction", "No Masterpass checkout " + str(q, "transactionID"));
            return addWallet(u, of("fundingProviderName", "master_pass", "brandName", str(checkout, "brandName"), "lastFour", str(checkout, "lastFour"),
                    "transactionReferenceKey", str(q, "transactionID"), "mIsMasterpassWallet", true, "balance", checkout.get("balance").getAsDouble()));
        }));
        b.route("POST", "/wallet/chasepay/enablement", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            if (str(q, "deviceID") == null || str(q, "digitalSessionID") == null) return fail("invalid_enablement", "Device and session are required");
            // The CCMAC and device id are Chase's: asked of Chase for the digital session, which must have enabled this user.
            JsonObject customer = BraletecRoutes.enabledCustomer(b, str(q, "digitalSessionID"));
            if (customer == null || !u.id.equals(str(customer, "id"))) return fail("chasepay_enablement_not_complete", "Chase has not enabled this user in the session");
            return ok(of("ccmacID", str(customer, "ccmac"), "ccmacExpirationTime", Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString(),
                    "deviceID", str(customer, "deviceId")));
        }));
    }

    // ------------------------------------------------------------------ wallet PIN

    static String status(AppState.User u) {
        if (u.pinLocked) return "LOCKED";
        if (u.pinReset) return "RESET";
        return u.pin == null ? "UNSET" : "SET";
    }

    /** Decrypts "nonce+pin", checks the nonce was handed out to this user and not used; the PIN or null. */
    static String openPin(AppState s, AppState.User u, String encrypted) {
        String plain = s.decrypt(encrypted, "RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        if (plain == null) return null;
        int plus = plain.lastIndexOf('+');
        if (plus < 0) return null;
        String nonce = plain.substring(0, plus);
        if (!u.nonces.remove(nonce)) return null;
        String pin = plain.substring(plus + 1);
        return pin.matches("[0-9]{4}") ? pin : null;
    }

    private static void passcode(StubBackend b, AppState s) {
        b.route("GET", "/wallet/passcode/status", guarded(r -> ok(of("status", status(s.user(r))))));
        b.route("GET", "/wallet/passcode/length", guarded(r -> {
            s.user(r);
            return ok(of("pinLength", 4));
        }));
        b.route("GET", "/wallet/passcode/nonce", guarded(r -> {
            AppState.User u = s.user(r);
            String nonce = s.newToken();
            u.nonces.add(nonce);
            while (u.nonces.size() > 5) u.nonces.remove(0);
            return ok(of("publicKey", s.publicKeyBase64Pem(), "nonce", nonce));
        }));
        b.route("POST", "/wallet/passcode", guarded(r -> {
            AppState.User u = s.user(r);
            if (u.pin != null) return fail("passcode_already_set", "A PIN is already set");
            String pin = openPin(s, u, str(r.json(), "pin"));
            if (pin == null) return fail("invalid_passcode_format", "The PIN could not be read");
            u.pin = pin;
            u.pinFailures = 0;
            return ok();
        }));
        b.route("PUT", "/wallet/passcode", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String token = str(q, "pinToken");
            if (!"RESET".equals(status(u)) && (token == null || !u.pinTokens.containsKey(token))) return fail("invalid_pin_token", "Confirm your current PIN first");
            String pin = openPin(s, u, str(q, str(q, "newPin") != null ? "newPin" : "pin"));
            if (pin == null) return fail("invalid_passcode_format", "The PIN could not be read");
            u.pin = pin;
            u.pinLocked = false;
            u.pinReset = false;
            u.pinFailures = 0;
            u.pinTokens.clear();
            return ok();
        }));
        b.route("POST", "/wallet/passcode/verification", guarded(r -> {
            AppState.User u = s.user(r);
            if (u.pinLocked) return fail("passcode_locked", "The PIN is locked");
            if (u.pinReset) return fail("passcode_reset", "Set a new PIN first");
            if (u.pin == null) return fail("passcode_not_set", "No PIN is set");
            String pin = openPin(s, u, str(r.json(), "pin"));
            if (pin == null || !pin.equals(u.pin)) {
                u.pinFailures++;
                if (u.pinFailures >= MAX_PIN_FAILURES) u.pinLocked = true;
                return fail(u.pinLocked ? "passcode_locked" : "invalid_passcode",
                        u.pinLocked ? "The PIN is locked" : "The PIN is not correct");
            }
            u.pinFailures = 0;
            String token = s.newToken();
            u.pinTokens.put(token, Instant.now().plus(10, ChronoUnit.MINUTES).toString());
            return ok(of("pinToken", token));
        }));
        b.route("PUT", "/wallet/passcode/lock", guarded(r -> {
            AppState.User u = s.user(r);
            u.pinLocked = true;
            u.pinTokens.clear();
            return ok();
        }));
    }

    /** A pin token issued to the user in the last ten minutes. */
    static boolean pinTokenValid(AppState.User u, String token) {
        if (token == null) return false;
        String until = u.pinTokens.get(token);
        return until != null && Instant.parse(until).isAfter(Instant.now());
    }

    // ------------------------------------------------------------------ bank account enrolment (BIM)

    /** A step's answer: the redirect names the app's next enrolment screen. */
    private static JsonObject bimStep(String redirect) {
        return of("status", true, "redirect", redirect, "action_code", 0, "operation", redirect);
    }

    /** A refused step: the app reads the action code and message from the response, and goes back to fallback. */
    private static StubBackend.Response bimFail(String fallback, String key, String message) {
        return bimFail(fallback, key, message, 0);
    }

    private static StubBackend.Response bimFail(String fallback, String key, String message, int actionCode) {
        return bimFail("error", fallback, key, message, actionCode);
    }

    private static StubBackend.Response bimFail(String redirect, String fallback, String key, String message, int actionCode) {
        JsonObject error = of("key", key, "partnerApiMessage", message, "errorType", "BusinessError");
        JsonObject o = of("success", false, "response", of("status", false, "redirect", redirect, "fallback", fallback,
                "action_code", actionCode, "messages", message), "error", error);
        return StubBackend.Response.json(o);
    }

    private static StubBackend.Response html(String body) {
        return new StubBackend.Response(200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String esc(String v) {
        return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject field(String id, String type, String name) {
        return of("value_identifier", id, "field_type", type, "display_name", name, "max_length", "40");
    }

    private static JsonObject bank(JsonObject seed, AppState.User u) {
        for (JsonElement e : arr(seed, "banks")) {
            if ((int) num(e.getAsJsonObject(), "bank_id", 0) == (int) num(u.bim, "bankId", -1)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void bim(StubBackend b, AppState s) {
        JsonObject seed = obj(s.seed, "bim");
        JsonObject contract = obj(s.seed, "bimContract");
        // The app asks for the bank list without the driver's token.
        b.route("GET", "/Wallet/BIM/data/banks", guarded(r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(seed, "banks")) a.add(of("bank_id", (long) num(e.getAsJsonObject(), "bank_id", 0), "bank_name", str(e.getAsJsonObject(), "bank_name")));
            return ok(a);
        }));
        b.route("POST", "/Wallet/BIM/enroll/authenticate", guarded(r -> {
            AppState.User u = s.user(r);
            String step = str(u.bim, "step");
            JsonObject o = bimStep(step == null ? "personalinfo" : step);
            o.add("contractAgreement", of("acceptanceState", bool(u.bim, "termsAccepted", false),
                    "webUrl", str(contract, "webUrl"), "contractVersion", str(contract, "version")));
            o.addProperty("publicKey", s.publicKeyBase64Pem());
            o.addProperty("operation", step == null || "personalinfo".equals(step) ? "register" : "status");
            return ok(o);
        }));
        b.route("GET", "/Wallet/BIM/enroll/status", guarded(r -> {
            AppState.User u = s.user(r);
            String step = str(u.bim, "step");
            // A driver back after the deposit notice is asked for the deposit amounts.
            return ok(bimStep(step == null ? "personalinfo" : "cdwnotice".equals(step) ? "cdw" : step));
        }));
        b.route("POST", "/Wallet/bim/terms-and-conditions/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            if (!r.params.get(0).equals(str(contract, "version"))) return bimFail("personalinfo", "contract_version_mismatch", "The terms have changed");
            u.bim.addProperty("termsAccepted", true);
            if (str(u.bim, "step") == null) u.bim.addProperty("step", "personalinfo");
            return ok(bimStep(str(u.bim, "step")));
        }));
        b.route("POST", "/wallet/bim/terms/consent/cohortone", guarded(r -> {
            AppState.User u = s.user(r);
            u.bim.addProperty("cohortOneConsent", bool(r.json(), "acceptanceState", false));
            return ok();
        }));
        b.route("POST", "/Wallet/BIM/enroll/start", guarded(r -> {
            AppState.User u = s.user(r);
            if (!bool(u.bim, "termsAccepted", false)) return bimFail("personalinfo", "terms_not_accepted", "Accept the terms first");
            JsonObject q = r.json();
            String id = s.decrypt(str(q, "id_number"), OAEP);
            String dob = s.decrypt(str(q, "date_of_birth"), OAEP);
            if (id == null || dob == null || !dob.matches("[0-9]{8}")) return bimFail("personalinfo", "invalid_identity", "The identity data could not be read");
            if (str(q, "first_name") == null || str(q, "last_name") == null) return bimFail("personalinfo", "invalid_identity", "Name is required");
            u.bim.addProperty("step", "cdwnotice");
            return ok(bimStep("cdwnotice"));
        }));
        b.route("POST", "/Wallet/bim/enroll/cdw", guarded(r -> {
            AppState.User u = s.user(r);
            if (!"cdwnotice".equals(str(u.bim, "step"))) return bimFail(str(u.bim, "step"), "wrong_step", "Enrolment is not at this step");
            JsonObject q = r.json();
            double deposit = AppRoutes.dbl(str(q, "deposit_amount")), withdrawal = AppRoutes.dbl(str(q, "withdrawal_amount"));
            double max = num(seed, "maxCdwAmount", 500);
            if (deposit <= 0 || withdrawal <= 0 || deposit > max || withdrawal > max) {
                // A second wrong pair in a row is for the support line (code 1490); the check stays open.
                boolean again = bool(u.bim, "cdwFailed", false);
                u.bim.addProperty("cdwFailed", !again);
                return again ? bimFail(null, "invalid_cdw", "Call support to finish the deposit check", 1490)
                        : bimFail("cdwnotice", "invalid_cdw", "Enter amounts up to " + max);
            }
            u.bim.remove("cdwFailed");
            u.bim.addProperty("step", "bankselect");
            return ok(bimStep("bankselect"));
        }));
        b.route("POST", "/Wallet/BIM/enroll/bank", guarded(r -> {
            AppState.User u = s.user(r);
            int bankId = (int) num(r.json(), "bank_id", -1);
            for (JsonElement e : arr(seed, "banks")) {
                JsonObject bank = e.getAsJsonObject();
                if ((int) num(bank, "bank_id", 0) == bankId) {
                    u.bim.addProperty("bankId", bankId);
                    if (bool(bank, "webForm", false)) {
                        // The bank signs the driver in on its own web form, served here.
                        u.bim.addProperty("step", "webform");
                        u.bim.addProperty("webSession", s.newToken());
                        return ok(bimStep(b.baseUrl() + "stub/bim/webform/" + str(u.bim, "webSession")));
                    }
                    u.bim.addProperty("step", "banklogin");
                    JsonObject o = bimStep("banklogin");
                    o.addProperty("bank_display_name", str(bank, "bank_name"));
                    o.addProperty("bank_logo_filename", str(bank, "logo"));
                    o.addProperty("form_type", 1);
                    o.add("field_index", AppState.array(java.util.List.of(new com.google.gson.JsonPrimitive("LOGIN"), new com.google.gson.JsonPrimitive("PASSWORD"))));
                    o.add("field_table", of("LOGIN", field("LOGIN", "IF_LOGIN", "User name"), "PASSWORD", field("PASSWORD", "IF_PASSWORD", "Password")));
                    return ok(o);
                }
            }
            return bimFail("bankselect", "bank_not_found", "No bank " + bankId);
        }));
        StubBackend.Handler check = guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject login = obj(r.json(), "login_data");
            JsonObject bank = bank(seed, u);
            if (bank == null) return bimFail("bankselect", "bank_not_selected", "Choose a bank first");
            String step = str(u.bim, "step");
            if ("banklogin".equals(step)) {
                if (!str(bank, "username").equals(decryptOrPlain(s, str(login, "LOGIN")))
                        || !str(bank, "password").equals(decryptOrPlain(s, str(login, "PASSWORD")))) {
                    // The app's answer to a failed bank sign-in: its error over the bank screen, which stays (action 175).
                    return bimFail("banklogin", "bankselect", "bank_login_failed", "The bank sign-in failed", 175);
                }
                u.bim.addProperty("step", "bankcheck");
                JsonObject o = bimStep("bankcheck");
                o.addProperty("form_type", 2);
                o.add("field_index", AppState.array(java.util.List.of(new com.google.gson.JsonPrimitive("ANSWER"))));
                o.add("field_table", of("ANSWER", field("ANSWER", "TEXT", str(bank, "question"))));
                return ok(o);
            }
            if ("bankcheck".equals(step)) {
                String answer = decryptOrPlain(s, str(login, "ANSWER"));
                if (answer == null || !answer.equalsIgnoreCase(str(bank, "answer"))) return bimFail(null, "bank_answer_wrong", "The answer is not correct");
                u.bim.addProperty("step", "accounts");
                JsonArray accounts = new JsonArray();
                for (JsonElement e : arr(bank, "accounts")) {
                    JsonObject a = e.getAsJsonObject();
                    String number = str(a, "account_number");
                    accounts.add(of("account_guid", str(a, "account_guid"), "bank_id", String.valueOf((long) num(bank, "bank_id", 0)),
                            "account_alias", str(a, "account_alias"), "account_number", "••••" + number.substring(number.length() - 4),
                            "routing_number", str(a, "routing_number")));
                }
                JsonObject o = bimStep("accounts");
                o.addProperty("form_type", 3);
                o.add("bank_accounts", accounts);
                return ok(o);
            }
            return bimFail(step, "wrong_step", "Enrolment is not at this step");
        });
        // The bank's web form: its sign-in links the bank's first account and the page tells the app to exit.
        b.route("GET", "/stub/bim/webform/([^/]+)", r -> html("<form action=\"" + r.params.get(0) + "/done\"><input name=\"username\">"
                + "<input name=\"password\" type=\"password\"><button>Sign in</button></form>"));
        b.route("GET", "/stub/bim/webform/([^/]+)/done", r -> {
            for (AppState.User u : s.usersById.values()) {
                if (!r.params.get(0).equals(str(u.bim, "webSession"))) continue;
                JsonObject bank = bank(seed, u);
                JsonObject account = arr(bank, "accounts").get(0).getAsJsonObject();
                String number = str(account, "account_number");
                addWallet(u, of("fundingProviderName", "bim", "brandName", str(bank, "bank_name"), "lastFour", number.substring(number.length() - 4), "balance", 5000.0));
                u.bim.remove("webSession");
                u.bim.addProperty("step", "complete");
                return html("<script>Android.postMessage(\"Exit\")</script>");
            }
            return new StubBackend.Response(404, "text/html", new byte[0]);
        });
        b.route("POST", "/Wallet/BIM/enroll/check", check);
        b.route("POST", "/Wallet/bim/enroll/continue", check);
        b.route("POST", "/Wallet/bim/enroll/([^/]+)/bankaccount", guarded(r -> {
            AppState.User u = s.user(r);
            if (!"accounts".equals(str(u.bim, "step"))) return bimFail(str(u.bim, "step"), "wrong_step", "Enrolment is not at this step");
            JsonObject bank = bank(seed, u);
            for (JsonElement e : arr(bank, "accounts")) {
                JsonObject a = e.getAsJsonObject();
                if (r.params.get(0).equals(str(a, "account_guid"))) {
                    u.bim.addProperty("step", "match");
                    u.bim.addProperty("accountNumber", str(a, "account_number"));
                    u.bim.addProperty("routingNumber", str(a, "routing_number"));
                    return ok(bimStep("match"));
                }
            }
            return bimFail("accounts", "account_not_found", "No bank account " + r.params.get(0));
        }));
        b.route("POST", "/Wallet/bim/enroll/match", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            if (!"match".equals(str(u.bim, "step"))) return bimFail(str(u.bim, "step"), "wrong_step", "Enrolment is not at this step");
            String number = decryptOrPlain(s, str(q, "account_number"));
            if (number == null || !number.equals(str(u.bim, "accountNumber")) || !str(u.bim, "routingNumber").equals(str(q, "routing_number"))) {
                return bimFail("match", "account_mismatch", "The account details do not match");
            }
            u.bim.addProperty("step", "complete");
            addWallet(u, of("fundingProviderName", "bim", "brandName", "Bank account",
                    "lastFour", number.substring(number.length() - 4), "balance", 5000.0));
            return ok(bimStep("complete"));
        }));
        b.route("POST", "/wallet/bim/register/token", guarded(r -> {
            AppState.User u = s.user(r);
            if (!arr(s.seed, "fordCreditCustomers").contains(new com.google.gson.JsonPrimitive(u.email))) {
                return fail("ford_account_not_found", "No Ford Credit bank account on file");
            }
            String account = "FB" + (100000 + s.nextId());
            u.bim.addProperty("fordAccount", account);
            return ok(of("accountNumber", account));
        }));
        b.route("POST", "/wallet/bim/register/token/complete", guarded(r -> {
            AppState.User u = s.user(r);
            if (str(u.bim, "fordAccount") == null) return fail("no_pending_token", "No registration in progress");
            addWallet(u, of("fundingProviderName", "bim", "brandName", "Ford Credit", "lastFour",
                    str(u.bim, "fordAccount").substring(str(u.bim, "fordAccount").length() - 4), "balance", 5000.0));
            u.bim.remove("fordAccount");
            return ok();
        }));
        b.route("POST", "/wallet/bim/data/dl/([^/]+)", guarded(r -> {
            s.user(r);
            if (r.body.length == 0) return StubBackend.Response.json(of("status", "error", "errors",
                    AppState.array(java.util.List.of(of("code", "no_image", "message", "No image was sent")))));
            return StubBackend.Response.json(of("status", "ok", "id_type", "DL", "id_state", r.query.get("state"), "page", r.params.get(0)));
        }));
    }

    private static String decryptOrPlain(AppState s, String value) {
        if (value == null) return null;
        String plain = s.decrypt(value, OAEP);
        if (plain == null) plain = s.decrypt(value, PKCS1);
        return plain == null ? value : plain;
    }

    // ------------------------------------------------------------------ Ford account

    private static void ford(StubBackend b, AppState s) {
        b.route("GET", "/ford/publickey", r -> ok(of("publicKey", s.publicKeyBase64Der())));
        b.route("GET", "/ford/user/profile", guarded(r -> ok(of("emailAddress", s.user(r).email))));
        b.route("POST", "/ford/user/update-info", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            if (str(q, "phoneNumber") != null) u.phone = str(q, "phoneNumber");
            if (str(q, "email") != null) u.preferences.addProperty("fordEmail", str(q, "email"));
            return ok();
        }));
        b.route("POST", "/ford/user/cohort-zero", guarded(r -> {
            s.user(r).fordCohort = 0;
            return ok();
        }));
        b.route("GET", "/ford/token/access", r -> {
            AppState.User u = s.userByEmail(r.query.get("username"));
            String pass = r.query.get("pass");
            String plain = pass == null ? null : s.decrypt(pass, OAEP);
            if (plain == null) plain = pass;
            if (u == null || !u.password.equals(plain)) return ok(of("userExists", u != null));
            JsonObject t = s.issueTokens(u);
            return ok(of("userExists", true, "accessToken", str(t, "access_token"), "refreshToken", str(t, "refresh_token"),
                    "expiresAt", expiry(s.accessTokenSeconds)));
        });
        b.route("GET", "/ford/token/refresh", r -> {
            String userId = s.refreshTokens.remove(r.query.get("refreshToken"));
            AppState.User u = userId == null ? null : s.usersById.get(userId);
            if (u == null) return fail("invalid_refresh_token", "The refresh token is not valid");
            JsonObject t = s.issueTokens(u);
            return ok(of("accessToken", str(t, "access_token"), "refreshToken", str(t, "refresh_token"),
                    "expiresAt", expiry(s.accessTokenSeconds)));
        });
    }

    /** An expiry the given seconds from now, as the app parses it: UTC with seven fraction digits. */
    private static String expiry(long seconds) {
        return Instant.now().plusSeconds(seconds).truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", ".0000000Z");
    }
}
