/*
 * Stand-in for the partner API's loyalty side and the loyalty hosts behind it: programmes, the user's loyalty cards
 * (number pattern and Luhn checked per programme), KRS card checks (registration, PIN, activation code, phone
 * lookup), programme accounts with username/password and security questions (v5) whose sign-in may expire until
 * the password is given again, point balances that grow with
 * each purchase, and one-time promo codes.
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

final class LoyaltyRoutes {

    private LoyaltyRoutes() {
    }

    static JsonObject program(AppState s, String id) {
        for (JsonElement e : arr(s.seed, "loyaltyPrograms")) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "loyaltyProgramId"))) return e.getAsJsonObject();
        }
        return null;
    }

    static String programOf(AppState s, String number) {
        JsonObject best = null;
        for (JsonElement e : arr(s.seed, "loyaltyPrograms")) {
            JsonObject p = e.getAsJsonObject();
            if (number == null || str(p, "pattern") == null || !matchesPattern(p, number)) continue;
            if (best == null || num(p, "patternWeight", 0) > num(best, "patternWeight", 0)) best = p;
        }
        return str(best, "loyaltyProgramId");
    }

    /** The card as the legacy and v5 card lists show it. */
    static JsonObject cardJson(AppState s, JsonObject card) {
        JsonObject p = program(s, str(card, "loyaltyProgramId"));
        String number = str(card, "loyaltyCardId");
        return of("loyaltyCardId", number, "username", str(card, "username"),
                "imageUrl", str(p, "img"), "backgroundUrl", str(p, "imgBackground"),
                "mainDisplayText", str(p, "displayName"),
                "secondaryDisplayText", number,
                "loyaltyProgramName", str(p, "displayName"), "loyaltyProgramType", str(p, "loyaltyProgramType"),
                "loyaltyProgramId", str(card, "loyaltyProgramId"),
                "barCode", number, "barCodeType", "CODE_128", "isActive", bool(card, "isActive", true),
                "balance", (long) num(card, "balance", 0));
    }

    static JsonArray homeCards(AppState.User u) {
        JsonArray a = new JsonArray();
        int pos = 0;
        for (JsonObject c : u.loyaltyCards) {
            a.add(of("position", pos++, "loyaltyCardId", str(c, "loyaltyCardId"), "cardNumber", str(c, "loyaltyCardId"),
                    "supportBalance", true, "loyaltyProgramName", str(c, "loyaltyProgramName"),
                    "loyaltyProgramType", str(c, "loyaltyProgramType"), "balance", (long) num(c, "balance", 0),
                    "barCode", str(c, "loyaltyCardId"), "barCodeType", "CODE_128", "username", str(c, "username")));
        }
        return a;
    }

    static JsonObject card(AppState.User u, String id) {
        for (JsonObject c : u.loyaltyCards) if (id != null && id.equals(str(c, "loyaltyCardId"))) return c;
        return null;
    }

    /** Whether the number starts as the programme's pattern (the prefix form "/^81/" the app reads) says. */
    static boolean matchesPattern(JsonObject program, String number) {
        return number.matches(str(program, "pattern").replace("/", "") + ".*");
    }

    /** Checks a card number against the programme's length, pattern and Luhn rule; the error key or null. */
    static String numberProblem(JsonObject program, String number) {
        if (number == null || number.isEmpty()) return "card_number_required";
        if (str(program, "pattern") != null && !matchesPattern(program, number)) return "invalid_card_number";
        JsonArray lengths = arr(program, "length");
        if (lengths.size() > 0) {
            boolean okLength = false;
            for (JsonElement l : lengths) if (l.getAsInt() == number.length()) okLength = true;
            if (!okLength) return "invalid_card_number";
        }
        if (bool(program, "luhn", false) && !WalletRoutes.luhn(number)) return "invalid_card_number";
        return null;
    }

    static JsonObject krsCard(AppState s, String number) {
        for (JsonElement e : arr(obj(s.seed, "krs"), "cards")) {
            if (number != null && number.equals(str(e.getAsJsonObject(), "cardNumber"))) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject account(AppState s, String username) {
        for (JsonElement e : arr(s.seed, "loyaltyAccounts")) {
            if (username != null && username.equalsIgnoreCase(str(e.getAsJsonObject(), "username"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The account the security data's user name names, when the password is its own; else null. */
    private static JsonObject signedAccount(AppState s, JsonObject sec) {
        JsonObject acc = account(s, str(sec, "username"));
        return acc != null && str(acc, "password").equals(str(sec, "password")) ? acc : null;
    }

    static void register(StubBackend b, AppState s) {
        legacy(b, s);
        krs(b, s);
        v5(b, s);
    }

    private static StubBackend.Response addCard(AppState s, AppState.User u, String programId, String number, JsonObject extra) {
        JsonObject p = program(s, programId);
        if (p == null) return fail("loyalty_program_not_found", "No loyalty programme " + programId);
        String problem = numberProblem(p, number);
        if (problem != null) return fail(problem, "The card number is not valid for " + str(p, "displayName"));
        if (card(u, number) != null) return fail("loyalty_card_exists", "This card is already added");
        int max = (int) num(obj(s.seed, "loyalty"), "maxCards", 5);
        if (u.loyaltyCards.size() >= max) return fail("loyalty_card_limit", "You can add up to " + max + " cards");
        JsonObject c = of("loyaltyCardId", number, "loyaltyProgramId", programId, "loyaltyProgramName", str(p, "displayName"),
                "loyaltyProgramType", str(p, "loyaltyProgramType"), "balance", num(extra, "balance", 0), "isActive", true,
                "username", str(extra, "username"));
        u.loyaltyCards.add(c);
        return null;
    }

    /** The account's sign-in renewed and its card linked to the driver; the refusal, or null. */
    private static StubBackend.Response signIn(AppState s, AppState.User u, JsonObject acc) {
        acc.remove("loginExpired");
        if (card(u, str(acc, "cardNumber")) != null) return null;
        return addCard(s, u, str(acc, "programId"), str(acc, "cardNumber"),
                of("balance", num(acc, "points", 0), "username", str(acc, "username")));
    }

    private static void legacy(StubBackend b, AppState s) {
        b.route("GET", "/loyalty/programs/?", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(s.seed, "loyaltyPrograms")) {
                JsonObject p = e.getAsJsonObject();
                if (!"v5".equals(str(p, "api"))) a.add(p);
            }
            return ok(a);
        });
        StubBackend.Handler list = guarded(r -> {
            AppState.User u = s.user(r);
            boolean all = Boolean.parseBoolean(r.query.getOrDefault("includeAllCards", "true"));
            JsonArray a = new JsonArray();
            for (JsonObject c : u.loyaltyCards) if (all || bool(c, "isActive", true)) a.add(cardJson(s, c));
            return ok(of("loyaltyCards", a));
        });
        b.route("GET", "/loyalty/cards", list);
        b.route("GET", "/v5/loyalty/instruments", list);
        b.route("POST", "/loyalty/card", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String number = str(q, "loyaltyCardId");
            // The app sends only the number: the programme is the heaviest one whose pattern it matches.
            String programId = str(q, "loyaltyProgramId") != null ? str(q, "loyaltyProgramId") : programOf(s, number);
            JsonObject p = program(s, programId);
            if (p != null && numberProblem(p, number) != null) return fail(numberProblem(p, number), "The card number is not valid");
            if (p != null && "KRS".equalsIgnoreCase(str(p, "loyaltyProgramType"))) {
                JsonObject k = krsCard(s, number);
                JsonObject sec = obj(q, "securityData");
                if (k == null) return fail("krs_card_not_found", "This card is not known");
                if (str(sec, "pinCode") != null && !str(sec, "pinCode").equals(str(k, "pinCode"))) return fail("krs_invalid_pin", "The PIN is not correct");
                if (str(sec, "lastName") != null && !str(sec, "lastName").equalsIgnoreCase(str(k, "lastName"))) return fail("krs_invalid_last_name", "The last name does not match");
            }
            StubBackend.Response problem = addCard(s, u, programId, number, of("balance", num(krsCard(s, number), "points", 0)));
            return problem != null ? problem : ok();
        }));
        b.route("DELETE", "/loyalty/card/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject c = card(u, r.params.get(0));
            if (c == null) return fail("loyalty_card_not_found", "No card " + r.params.get(0));
            u.loyaltyCards.remove(c);
            return ok();
        }));
        b.route("POST", "/loyalty/card/profile", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject c = card(u, str(r.json(), "loyaltyCardId"));
            if (c == null) return fail("loyalty_card_not_found", "No such card");
            return ok(of("cardNumber", str(c, "loyaltyCardId"), "supportBalance", true, "balance", (long) num(c, "balance", 0)));
        }));
    }

    private static void krs(StubBackend b, AppState s) {
        b.route("POST", "/loyalty/krs/check/registered", guarded(r -> {
            s.user(r);
            JsonObject k = krsCard(s, str(r.json(), "cardNumber"));
            if (k == null) return ok(of("registrationStatus", 0, "isRegistered", false, "message", "Card not found"));
            boolean reg = bool(k, "registered", false);
            return ok(of("registrationStatus", reg ? 2 : 1, "isRegistered", reg, "message", reg ? "Registered" : "Not registered"));
        }));
        b.route("POST", "/loyalty/krs/cardlookup/phone", guarded(r -> {
            s.user(r);
            String phone = str(r.json(), "phoneNumber");
            for (JsonElement e : arr(obj(s.seed, "krs"), "cards")) {
                JsonObject k = e.getAsJsonObject();
                if (phone != null && phone.replaceAll("[^0-9]", "").equals(str(k, "phone"))) return ok(of("cardNumber", str(k, "cardNumber"), "message", "Found"));
            }
            return fail("krs_phone_not_found", "No card is registered to this phone number");
        }));
        b.route("POST", "/loyalty/krs/verify/pincode", guarded(r -> {
            s.user(r);
            JsonObject q = r.json();
            JsonObject k = krsCard(s, str(q, "cardNumber"));
            boolean okPin = k != null && str(k, "pinCode").equals(str(q, "pinCode"))
                    && (str(q, "lastName") == null || str(k, "lastName").equalsIgnoreCase(str(q, "lastName")));
            return ok(of("status", okPin ? 1 : 0, "isVerified", okPin, "message", okPin ? "Verified" : "The PIN or last name is not correct"));
        }));
        b.route("POST", "/loyalty/krs/verify/credentials", guarded(r -> {
            s.user(r);
            JsonObject q = r.json();
            JsonObject k = krsCard(s, str(q, "cardNumber"));
            boolean okPin = k != null && str(k, "pinCode").equals(str(q, "pinCode")) && str(k, "lastName").equalsIgnoreCase(str(q, "lastName"));
            return ok(of("isVerified", okPin, "message", okPin ? "Verified" : "The details are not correct"));
        }));
        b.route("POST", "/loyalty/krs/check/activationcode", guarded(r -> {
            s.user(r);
            JsonObject k = krsCard(s, str(r.json(), "cardNumber"));
            if (k == null) return fail("krs_card_not_found", "This card is not known");
            boolean has = str(k, "activationCode") != null;
            if (!has) {
                k.addProperty("activationCode", String.format("%06d", s.random.nextInt(1_000_000)));
                AppRoutes.send(s, "sms", str(k, "phone"), "Activation code", str(k, "activationCode"));
            }
            return ok(of("status", 1, "hasActivationCode", has, "newActivationCode", has ? null : "sent", "message", has ? "Has code" : "A code was sent"));
        }));
        b.route("POST", "/loyalty/krs/verify/activationcode", guarded(r -> {
            s.user(r);
            JsonObject q = r.json();
            JsonObject k = krsCard(s, str(q, "cardNumber"));
            boolean okCode = k != null && str(k, "activationCode") != null && str(k, "activationCode").equals(str(q, "activationCode"));
            if (okCode) k.addProperty("registered", true);
            return ok(of("status", okCode ? 1 : 0, "isVerified", okCode, "message", okCode ? "Activated" : "The activation code is not correct"));
        }));
        b.route("POST", "/loyalty/krs/register", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String pin = str(q, "pinCode") != null ? str(q, "pinCode") : str(q, "pin");
            for (String f : new String[]{"firstName", "lastName", "birthdate", "security1Answer", "security2Answer"}) {
                if (str(q, f) == null || str(q, f).trim().isEmpty()) return fail("krs_register_incomplete", f + " is required");
            }
            if (pin == null || !pin.matches("[0-9]{4}")) return fail("krs_invalid_pin", "The PIN must have 4 digits");
            java.util.Set<String> ids = new java.util.HashSet<>();
            for (JsonElement e : arr(obj(s.seed, "krs"), "questions")) ids.add(str(e.getAsJsonObject(), "id"));
            if (!ids.contains(str(q, "security1Id")) || !ids.contains(str(q, "security2Id")) || str(q, "security1Id").equals(str(q, "security2Id"))) {
                return fail("krs_invalid_security_questions", "Choose two different security questions");
            }
            String number = str(q, "cardNumber");
            JsonObject k = number == null ? null : krsCard(s, number);
            if (number != null && (k == null || bool(k, "registered", false))) return fail("krs_card_not_registrable", "This card cannot be registered");
            if (k == null) {
                // A new KRS number (79..., outside the other programmes' patterns) passing the Luhn check.
                number = WalletRoutes.withCheckDigit("79" + String.format("%013d", Math.abs(s.random.nextLong()) % 10_000_000_000_000L));
            }
            String krs = null;
            for (JsonElement e : arr(s.seed, "loyaltyPrograms")) {
                if ("KRS".equals(str(e.getAsJsonObject(), "loyaltyProgramType"))) krs = str(e.getAsJsonObject(), "loyaltyProgramId");
            }
            StubBackend.Response problem = addCard(s, u, krs, number, of("balance", num(k, "points", 0)));
            if (problem != null) return problem;
            if (k == null) {
                k = of("cardNumber", number, "points", 0);
                obj(s.seed, "krs").getAsJsonArray("cards").add(k);
            }
            k.addProperty("pinCode", pin);
            k.addProperty("lastName", str(q, "lastName"));
            k.addProperty("phone", str(q, "phone"));
            k.addProperty("registered", true);
            return ok(of("cardnumber", number));
        }));
        b.route("GET", "/loyalty/krs/security/questions", r -> ok(of("questions", arr(obj(s.seed, "krs"), "questions"))));
    }

    private static JsonObject loginResponse(JsonObject acc) {
        return of("barCode", str(acc, "cardNumber"), "cardNumber", str(acc, "cardNumber"),
                "contactInfo", of("email", str(acc, "email"), "firstName", str(acc, "firstName"), "lastName", str(acc, "lastName"),
                        "cellPhone", str(acc, "cellPhone")),
                "optIn", bool(acc, "optIn", false), "dayOfBirth", acc.get("dayOfBirth"), "monthOfBirth", acc.get("monthOfBirth"),
                "yearOfBirth", acc.get("yearOfBirth"));
    }

    private static void v5(StubBackend b, AppState s) {
        b.route("GET", "/v5/loyalty/programs/?", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(s.seed, "loyaltyPrograms")) {
                JsonObject p = e.getAsJsonObject();
                JsonArray info = new JsonArray();
                info.add(of("instrumentType", "card", "pattern", str(p, "pattern"),
                        "length", arr(p, "length").size() > 0 ? arr(p, "length").get(0).getAsInt() : 0, "luhn", bool(p, "luhn", false)));
                a.add(of("providerId", str(p, "providerId"), "loyaltyProgramId", str(p, "loyaltyProgramId"),
                        "displayName", str(p, "displayName"), "instrumentInfo", info, "patternWeight", num(p, "patternWeight", 0)));
            }
            return ok(a);
        });
        b.route("POST", "/v5/loyalty/profileinfo", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject sec = obj(q, "securityData");
            JsonObject acc = signedAccount(s, sec);
            if (acc == null) return fail("loyalty_login_failed", "The username or password is not correct");
            if (!str(acc, "programId").equals(str(q, "loyaltyProgramId"))) return fail("loyalty_program_mismatch", "This account belongs to another programme");
            StubBackend.Response problem = signIn(s, u, acc);
            return problem != null ? problem : ok(loginResponse(acc));
        }));
        b.route("POST", "/v5/loyalty/instrument", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject sec = obj(q, "securityData");
            String username = str(sec, "username");
            if (username == null || str(sec, "password") == null) return fail("loyalty_register_incomplete", "Username and password are required");
            if (account(s, username) != null) return fail("loyalty_username_taken", "This username is taken");
            JsonObject p = program(s, str(q, "loyaltyProgramId"));
            if (p == null) return fail("loyalty_program_not_found", "No loyalty programme");
            String number = str(q, "loyaltyCardId");
            if (number == null || number.isEmpty()) {
                // A new number of the programme's length after its prefix, with its Luhn check digit.
                String prefix = str(p, "issuePrefix");
                int length = arr(p, "length").size() > 0 ? arr(p, "length").get(0).getAsInt() : 16;
                number = WalletRoutes.withCheckDigit(prefix + String.format("%0" + (length - 1 - prefix.length()) + "d", s.nextId()));
            }
            JsonObject acc = of("programId", str(p, "loyaltyProgramId"), "username", username, "password", str(sec, "password"),
                    "cardNumber", number, "email", str(sec, "email"), "firstName", str(sec, "firstName"), "lastName", str(sec, "lastName"),
                    "profileId", s.nextId(), "securityQuestionId", sec.get("securityQuestionId"), "securityAnswer", str(sec, "securityAnswer"),
                    "optIn", bool(sec, "optIn", false), "dayOfBirth", sec.get("dayOfBirth"), "monthOfBirth", sec.get("monthOfBirth"),
                    "yearOfBirth", sec.get("yearOfBirth"), "points", 0);
            StubBackend.Response problem = addCard(s, u, str(p, "loyaltyProgramId"), number, of("username", username));
            if (problem != null) return problem;
            s.seed.getAsJsonArray("loyaltyAccounts").add(acc);
            return ok(loginResponse(acc));
        }));
        b.route("POST", "/v5/loyalty/instrument/profile", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String id = str(q, "loyaltyCardId");
            // Without a card id the credentials name the account: it is signed in as by profileinfo, and its card is the one.
            if (id == null || id.isEmpty()) {
                JsonObject sec = obj(q, "securityData");
                JsonObject acc = signedAccount(s, sec);
                if (acc == null) return fail("loyalty_login_failed", "The username or password is not correct");
                StubBackend.Response problem = signIn(s, u, acc);
                if (problem != null) return problem;
                id = str(acc, "cardNumber");
            }
            JsonObject c = card(u, id);
            if (c == null) return fail("loyalty_card_not_found", "No such card");
            // An account whose sign-in has expired is found again only by signing in (profileinfo, or the check above).
            for (JsonElement e : arr(s.seed, "loyaltyAccounts")) {
                if (str(c, "loyaltyCardId").equals(str(e.getAsJsonObject(), "cardNumber")) && bool(e.getAsJsonObject(), "loginExpired", false)) {
                    return fail("error_loyalty_get_profile_account_not_found", "Sign in to the rewards account again");
                }
            }
            return ok(of("loyaltyCardId", str(c, "loyaltyCardId"), "supportBalance", true, "balance", (long) num(c, "balance", 0)));
        }));
        b.route("GET", "/v5/loyalty/securityquestions", r -> ok(of("securityQuestions", arr(obj(s.seed, "loyalty"), "securityQuestions"))));
        b.route("POST", "/v5/loyalty/securityquestion", r -> {
            JsonObject acc = account(s, str(obj(r.json(), "securityData"), "username"));
            if (acc == null) return fail("loyalty_user_not_found", "No account with this username");
            for (JsonElement e : arr(obj(s.seed, "loyalty"), "securityQuestions")) {
                JsonObject qn = e.getAsJsonObject();
                if (num(qn, "securityQuestionId", -1) == num(acc, "securityQuestionId", -2)) {
                    return ok(of("securityQuestion", qn, "profileId", num(acc, "profileId", 0)));
                }
            }
            return fail("no_security_question", "This account has no security question");
        });
        b.route("POST", "/v5/loyalty/forgotpassword", r -> {
            JsonObject sec = obj(r.json(), "securityData");
            JsonObject acc = account(s, str(sec, "username"));
            if (acc == null || num(acc, "profileId", -1) != num(sec, "profileId", -2)) return fail("loyalty_user_not_found", "No such account");
            if (!str(acc, "securityAnswer").equalsIgnoreCase(str(sec, "securityAnswer"))) return fail("wrong_security_answer", "The answer is not correct");
            String temp = "T" + s.newToken().substring(0, 9);
            acc.addProperty("password", temp);
            AppRoutes.send(s, "email", str(acc, "email"), "Temporary password", temp);
            return ok();
        });
        b.route("POST", "/v5/loyalty/changepassword", r -> {
            JsonObject sec = obj(r.json(), "securityData");
            JsonObject acc = signedAccount(s, sec);
            if (acc == null) return fail("loyalty_login_failed", "The current password is not correct");
            String np = str(sec, "newPassword");
            if (np == null || np.length() < 6) return fail("weak_password", "The new password is too short");
            acc.addProperty("password", np);
            return ok();
        });
        b.route("POST", "/v5/loyalty/forgotuserid", r -> {
            JsonObject sec = obj(r.json(), "securityData");
            for (JsonElement e : arr(s.seed, "loyaltyAccounts")) {
                JsonObject acc = e.getAsJsonObject();
                if (str(sec, "email") != null && str(sec, "email").equalsIgnoreCase(str(acc, "email"))) {
                    AppRoutes.send(s, "email", str(acc, "email"), "Your username", str(acc, "username"));
                    return ok();
                }
            }
            return fail("loyalty_user_not_found", "No account with this e-mail");
        });
        b.route("POST", "/v5/loyalty/updatesecurityquestion", r -> {
            JsonObject sec = obj(r.json(), "securityData");
            JsonObject acc = signedAccount(s, sec);
            if (acc == null) return fail("loyalty_login_failed", "The password is not correct");
            acc.add("securityQuestionId", sec.get("securityQuestionId"));
            acc.addProperty("securityAnswer", str(sec, "securityAnswer"));
            return ok();
        });
        b.route("POST", "/v5/loyalty/redeempromocode", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String code = str(q, "pinId");
            JsonObject codes = obj(obj(s.seed, "loyalty"), "promoCodes");
            if (code == null || !codes.has(code.toUpperCase())) return fail("promo_code_invalid", "This promo code is not valid");
            JsonObject c = card(u, str(q, "loyaltyCardId"));
            if (c == null && !u.loyaltyCards.isEmpty()) c = u.loyaltyCards.get(0);
            if (c == null) return fail("loyalty_card_required", "Add a loyalty card first");
            if (u.redeemedOffers.contains("promo:" + code.toUpperCase())) return fail("promo_code_used", "This promo code was already used");
            u.redeemedOffers.add("promo:" + code.toUpperCase());
            double value = codes.get(code.toUpperCase()).getAsDouble();
            c.addProperty("balance", (long) num(c, "balance", 0) + (long) value);
            return ok(of("value", value));
        }));
    }
}
