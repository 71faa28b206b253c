/*
 * Stand-in for the app's partner API (base URL per environment) and its sign-in server (the B2C policy config,
 * authorize and token endpoints): sign-in, app config and translations per tenant, home screen, station search,
 * user data, push registration and offers. Wallet, payment, loyalty, order-ahead and RCI routes are in
 * WalletRoutes, PayRoutes, LoyaltyRoutes, QsrRoutes and RciRoutes, all on one AppState.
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
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppRoutes {

    private AppRoutes() {
    }

    public static void register(StubBackend b) {
        AppState s = new AppState(b.seed.has("partnerApi") ? b.seed.getAsJsonObject("partnerApi") : new JsonObject());
        signIn(b, s);
        config(b, s);
        home(b, s);
        stations(b, s);
        userData(b, s);
        push(b, s);
        offers(b, s);
        outbox(b, s);
        WalletRoutes.register(b, s);
        PayRoutes.register(b, s);
        LoyaltyRoutes.register(b, s);
        QsrRoutes.register(b, s);
        RciRoutes.register(b, s);
    }

    static void send(AppState s, String channel, String to, String subject, String text) {
        synchronized (s.outbox) {
            s.outbox.add(of("channel", channel, "to", to, "subject", subject, "text", text,
                    "sentAt", Instant.now().toString()));
        }
    }

    private static void outbox(StubBackend b, AppState s) {
        // The SMS / e-mail provider's side: the messages sent, so a sent code can be read.
        b.route("GET", "/stub/outbox", r -> {
            synchronized (s.outbox) {
                JsonArray a = new JsonArray();
                for (JsonObject m : s.outbox) {
                    if (r.query.containsKey("to") && !r.query.get("to").equalsIgnoreCase(str(m, "to"))) continue;
                    a.add(m);
                }
                return StubBackend.Response.json(a);
            }
        });
    }

    // ------------------------------------------------------------------ sign-in (B2C)

    static Map<String, String> form(StubBackend.Request r) {
        Map<String, String> m = new LinkedHashMap<>(r.query);
        String text = r.text();
        if (!text.isEmpty() && !text.trim().startsWith("{")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    static String host(StubBackend.Request r) {
        String h = r.header("Host");
        return "http://" + (h == null ? "127.0.0.1" : h) + "/";
    }

    private static void signIn(StubBackend b, AppState s) {
        JsonObject b2c = obj(s.seed, "b2c");
        String directory = str(b2c, "directory");
        StubBackend.Handler policyConfig = r -> {
            String tenantId = r.params.get(0);
            if (tenant(s, tenantId) == null) {
                return fail("tenant_not_found", "No policy configuration for tenant " + tenantId);
            }
            JsonObject policies = obj(b2c, "policies");
            JsonObject c = of(
                    "tenantId", tenantId,
                    "policyConfigId", (int) num(b2c, "policyConfigId", 1),
                    "loginUrl", host(r) + "b2c/" + directory + ".onmicrosoft.com/oauth2/v2.0/",
                    "authUrl", host(r) + "b2c/" + directory + ".onmicrosoft.com/oauth2/v2.0/authorize?p=",
                    "signUp", str(policies, "signUp"),
                    "signUpSignIn", str(policies, "signUpSignIn"),
                    "edit", str(policies, "edit"),
                    "passwordReset", str(policies, "passwordReset"),
                    "name", directory,
                    "applicationId", str(b2c, "applicationId"));
            return ok(c);
        };
        b.route("GET", "/b2c/v4/policyconfig/([^/]+)", policyConfig);
        b.route("GET", "/b2c/v4-tenantspecific/policyconfig/([^/]+)", policyConfig);

        // Authorize: the sign-in page posts the user's e-mail and password; the answer redirects to the app's
        // redirect URI with a one-time code (or an error), as the B2C page does.
        b.route("*", "/b2c/([^/]+)\\.onmicrosoft\\.com/(?:([^/]+)/)?oauth2/v2\\.0/authorize", r -> {
            Map<String, String> f = form(r);
            String policy = r.params.get(1) != null ? r.params.get(1) : f.get("p");
            String redirect = f.get("redirect_uri");
            if (redirect == null) return StubBackend.Response.json(400, of("error", "invalid_request",
                    "error_description", "redirect_uri is required"));
            if (!str(b2c, "applicationId").equals(f.get("client_id"))) {
                return redirect(redirect, "error", "unauthorized_client", f.get("state"));
            }
            // The password-reset page asks the e-mail and the new password.
            boolean reset = policy != null && policy.equalsIgnoreCase(str(obj(b2c, "policies"), "passwordReset"));
            if ("GET".equals(r.method)) return signInPage(reset, null);
            JsonObject policies = obj(b2c, "policies");
            // Unlike Azure AD B2C, whose hosted page sends the e-mail and password to its own
            // endpoints before it redirects, this stub reads them, and the sign-up names, straight
            // from the form posted to the authorize URL.
            String email = f.get("username");
            String password = f.get("password");
            AppState.User user = s.userByEmail(email);
            if (policy != null && (policy.equalsIgnoreCase(str(policies, "signUp"))
                    || (user == null && policy.equalsIgnoreCase(str(policies, "signUpSignIn")) && f.containsKey("firstName")))) {
                if (user != null) return redirect(redirect, "error", "access_denied", f.get("state"), "user_exists");
                // Only the length of at least 8 is checked here. Azure AD B2C sign-up also
                // verifies the e-mail address with a sent code, and its default password rule asks
                // for a mix of character kinds as well as length.
                if (email == null || password == null || password.length() < 8) {
                    return redirect(redirect, "error", "access_denied", f.get("state"), "invalid_sign_up");
                }
                user = new AppState.User();
                user.id = "u" + s.nextId();
                user.email = email;
                user.password = password;
                user.firstName = f.get("firstName");
                user.lastName = f.get("lastName");
                s.usersById.put(user.id, user);
            } else if (reset) {
                // The reset takes the new password at once. Azure AD B2C first sends a code to the
                // account's e-mail address and asks for it before a new password can be set.
                String newPassword = f.containsKey("newPassword") ? f.get("newPassword") : password;
                if (user == null || newPassword == null || newPassword.length() < 8) {
                    return redirect(redirect, "error", "access_denied", f.get("state"), "password_reset_failed");
                }
                user.password = newPassword;
            } else if (user == null || password == null || !password.equals(user.password)) {
                // The page shows again with its error, and the user can try again.
                return signInPage(false, "The e-mail or password is not right.");
            }
            // A locked PIN (three wrong tries or Forgot PIN) is unlocked by the sign-in, for the driver to set a new one.
            if (user.pinLocked) {
                user.pinLocked = false;
                user.pinReset = true;
            }
            String code = s.newToken();
            // The code stays valid until the token route redeems it and has no lifetime here. In
            // Azure AD B2C an authorization code expires after a short time.
            s.authCodes.put(code, user.id);
            return redirect(redirect, "code", code, f.get("state"));
        });

        b.route("POST", "/b2c/([^/]+)\\.onmicrosoft\\.com/(?:([^/]+)/)?oauth2/v2\\.0/token", r -> {
            Map<String, String> f = form(r);
            if (!str(b2c, "applicationId").equals(f.get("client_id"))) return tokenError("invalid_client");
            String grant = f.get("grant_type");
            String userId;
            if ("authorization_code".equals(grant)) {
                userId = s.authCodes.remove(f.get("code"));
            } else if ("refresh_token".equals(grant)) {
                userId = s.refreshTokens.remove(f.get("refresh_token"));
            } else {
                return tokenError("unsupported_grant_type");
            }
            AppState.User user = userId == null ? null : s.usersById.get(userId);
            if (user == null || user.deleted) return tokenError("invalid_grant");
            return StubBackend.Response.json(s.issueTokens(user));
        });

        b.route("POST", "/oauth/logout", r -> {
            String bearer = r.bearer();
            if (bearer != null && s.accessTokens.remove(bearer) != null) s.blacklisted.add(bearer);
            return ok();
        });
        b.route("GET", "/v5/oauth/login/guest", r -> {
            String token = s.newToken();
            s.guestTokens.add(token);
            return ok(of("accessToken", token));
        });
        b.route("POST", "/v5/user/login", guarded(r -> {
            AppState.User u = s.user(r);
            u.preferences.addProperty("lastKountSession", r.text());
            return ok();
        }));
        b.route("POST", "/users/v1/password/forgot", r -> {
            JsonObject body = r.json();
            JsonObject data = obj(body, "fpRequestData");
            String email = str(data, "email") != null ? str(data, "email") : str(body, "email");
            AppState.User u = email == null ? null : s.userByEmail(email);
            if (u == null) return fail("user_not_found", "No account for this e-mail");
            send(s, "email", u.email, "Password reset", "Use the reset link in the app to choose a new password.");
            return ok();
        });
    }

    /** The sign-in page (or the password-reset page), with the error of the last try when there is one. */
    private static StubBackend.Response signInPage(boolean reset, String error) {
        String page = "<html><body>" + (error == null ? "" : "<p class='error'>" + error + "</p>")
                + "<form method='post'><input name='username'/>"
                + "<input name='password' type='password' placeholder='" + (reset ? "New password" : "Password")
                + "'/><button>" + (reset ? "Change password" : "Sign in") + "</button></form></body></html>";
        return new StubBackend.Response(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static StubBackend.Response redirect(String uri, String key, String value, String state, String... description) {
        StringBuilder sb = new StringBuilder(uri).append(uri.contains("?") ? "&" : "?")
                .append(key).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        if (description.length > 0) sb.append("&error_description=").append(description[0]);
        if (state != null) sb.append("&state=").append(URLEncoder.encode(state, StandardCharsets.UTF_8));
        StubBackend.Response response = new StubBackend.Response(302, "text/plain", new byte[0]);
        response.headers.put("Location", sb.toString());
        return response;
    }

    private static StubBackend.Response tokenError(String error) {
        return StubBackend.Response.json(400, of("error", error, "error_description", error.replace('_', ' ')));
    }

    // ------------------------------------------------------------------ config and translations

    static JsonObject tenant(AppState s, String tenantId) {
        JsonObject tenants = obj(s.seed, "tenants");
        return tenants.has(tenantId) ? tenants.getAsJsonObject(tenantId) : null;
    }

    private static void config(StubBackend b, AppState s) {
        b.route("GET", "/app/features/([^/]+)", r -> {
            JsonObject t = tenant(s, r.params.get(0));
            if (t == null) return fail("tenant_not_found", "Unknown tenant " + r.params.get(0));
            JsonObject f = obj(t, "features").deepCopy();
            // A "stub/..." value is a page of this server.
            for (String k : f.keySet()) if (f.get(k).isJsonPrimitive() && f.get(k).getAsString().startsWith("stub/")) f.addProperty(k, host(r) + f.get(k).getAsString());
            return ok(of("stringDictionary", f, "version", (int) num(t, "featuresVersion", 1)));
        });
        b.route("GET", "/v5/app/config/ids", r -> {
            if (!s.guestTokens.contains(r.bearer()) && s.userOrNull(r) == null) return AppState.unauthorized("guest token required");
            JsonObject t = tenant(s, r.header("x-p97-tenantId"));
            if (t == null) return fail("tenant_not_found", "Unknown tenant");
            JsonObject map = new JsonObject();
            for (String key : obj(t, "features").keySet()) map.addProperty(key, key);
            String token = s.newToken();
            s.configTokens.put(token, r.header("x-p97-tenantId"));
            return ok(of("configToken", token, "configMap", map));
        });
        b.route("POST", "/v5/app/config/values", r -> {
            JsonObject body = r.json();
            String tenantId = s.configTokens.get(str(body, "configToken"));
            if (tenantId == null) return fail("invalid_config_token", "Unknown config token");
            JsonObject features = obj(tenant(s, tenantId), "features");
            JsonObject values = new JsonObject();
            for (JsonElement id : arr(body, "configIds")) {
                if (features.has(id.getAsString())) values.add(id.getAsString(), features.get(id.getAsString()));
            }
            return ok(values);
        });
        b.route("GET", "/app/languages/([^/]+)", r -> {
            JsonObject t = tenant(s, r.params.get(0));
            if (t == null) return fail("tenant_not_found", "Unknown tenant " + r.params.get(0));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonElement> e : obj(t, "strings").entrySet()) {
                a.add(of("languageId", e.getKey(), "languageName", str(e.getValue().getAsJsonObject(), "languageName")));
            }
            return ok(a);
        });
        b.route("GET", "/app/alllanguages/([^/]+)", r -> {
            JsonObject t = tenant(s, r.params.get(0));
            if (t == null) return fail("tenant_not_found", "Unknown tenant " + r.params.get(0));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonElement> e : obj(t, "strings").entrySet()) {
                a.add(languageDetails(e.getKey(), e.getValue().getAsJsonObject(), -1));
            }
            return ok(a);
        });
        b.route("GET", "/app/strings/([^/]+)", r -> {
            JsonObject t = tenant(s, r.params.get(0));
            if (t == null) return fail("tenant_not_found", "Unknown tenant " + r.params.get(0));
            String language = r.query.getOrDefault("language", "en");
            JsonObject lang = obj(obj(t, "strings"), language);
            if (lang.size() == 0) return fail("language_not_supported", "Language " + language + " is not offered");
            int have = parseInt(r.query.get("version"), 0);
            return ok(languageDetails(language, lang, have));
        });
        b.route("GET", "/v5/AppData/NeedAppUpdate", r -> {
            JsonObject t = tenant(s, r.query.getOrDefault("appTenantId", r.header("x-p97-tenantId")));
            if (t == null) return fail("tenant_not_found", "Unknown tenant");
            String version = r.query.get("appVersion");
            if (version == null) return fail("app_version_required", "appVersion is required");
            return ok(of("needAppUpdate", compareVersions(version, str(t, "minimumAppVersion")) < 0));
        });
        b.route("GET", "/v5/AppData/([^/]+)", r -> {
            JsonObject t = tenant(s, r.query.getOrDefault("appTenantId", r.header("x-p97-tenantId")));
            if (t == null) return fail("tenant_not_found", "Unknown tenant");
            JsonObject data = obj(t, "appData");
            if (!data.has(r.params.get(0))) return fail("app_data_not_found", "No app data " + r.params.get(0));
            return ok(data.get(r.params.get(0)));
        });
    }

    /** A language's strings; a client already holding the current version gets an empty dictionary. */
    private static JsonObject languageDetails(String id, JsonObject lang, int clientVersion) {
        int version = (int) num(lang, "version", 1);
        JsonObject dictionary = clientVersion >= version ? new JsonObject() : obj(lang, "stringDictionary");
        return of("languageId", id, "languageName", str(lang, "languageName"), "version", version,
                "isDefaultLanguage", "en".equals(id), "stringDictionary", dictionary);
    }

    /** Compares dotted version numbers part by part ("4.5.0" < "4.10"). */
    static int compareVersions(String a, String b) {
        if (b == null) return 1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i].replaceAll("[^0-9].*", ""), 0) : 0;
            int q = i < y.length ? parseInt(y[i].replaceAll("[^0-9].*", ""), 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ------------------------------------------------------------------ stations

    static JsonObject stationJson(AppState s, JsonObject st, boolean detailsShape) {
        JsonArray products = new JsonArray();
        for (JsonElement e : arr(st, "fuelProducts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("standardProductCode", str(p, "productCode"));
            p.addProperty("name", str(p, "description"));
            // The app matches a grade by its letter (R, M, P, D).
            String gradeType = str(p, "gradeType");
            p.addProperty("key", gradeType == null || gradeType.isEmpty() ? str(p, "productCode") : gradeType.substring(0, 1));
            p.addProperty("uom", "LTR");
            p.addProperty("formattedCreditPrice", String.format(java.util.Locale.US, "$%.3f", num(p, "creditPrice", 0)));
            products.add(p);
        }
        int pumps = (int) num(st, "pumps", 0);
        List<Integer> unavailable = new ArrayList<>();
        for (JsonElement e : arr(st, "outOfOrderPumps")) unavailable.add(e.getAsInt());
        // A pump with a fuelling in progress is in use.
        for (Map.Entry<String, JsonObject> t : s.transactions.entrySet()) {
            JsonObject tx = t.getValue();
            if (str(st, "storeId").equals(str(tx, "storeId")) && PayRoutes.isActive(tx) && tx.has("pumpNumber")) {
                unavailable.add(tx.get("pumpNumber").getAsInt());
            }
        }
        JsonArray points = new JsonArray();
        JsonArray available = new JsonArray();
        JsonArray unavailableJson = new JsonArray();
        for (int i = 1; i <= pumps; i++) {
            boolean free = !unavailable.contains(i);
            points.add(of("pumpNumber", i, "fuelProducts", products, "pumpStatus", free ? "AVAILABLE" : "UNAVAILABLE",
                    "serviceLevel", "SelfService"));
            if (free) available.add(i);
            else unavailableJson.add(i);
        }
        JsonArray carWash = new JsonArray();
        for (JsonElement e : arr(st, "carWashItems")) {
            JsonObject c = e.getAsJsonObject();
            carWash.add(of("standardProductCode", str(c, "productCode"), "description", str(c, "productName"),
                    "unitPrice", num(c, "price", 0), "uom", "EA", "currencyCode", "AUD",
                    "formattedPrice", AppState.money(num(c, "price", 0))));
        }
        JsonObject loc = of("latitude", num(st, "latitude", 0), "longitude", num(st, "longitude", 0));
        JsonObject o = of(
                "storeId", str(st, "storeId"),
                "storeName", str(st, "storeName"),
                "geoLocation", loc,
                "address", obj(st, "address"),
                "fuelBrand", str(st, "fuelBrand"),
                "phone", str(st, "phone"),
                "numberOfPumps", pumps,
                "tenantId", str(st, "tenantId"),
                "tenantName", str(st, "tenantName"),
                "mobilePaymentStatus", of("allowInsidePayment", bool(st, "allowInsidePayment", true),
                        "allowOutsidePayment", bool(st, "allowOutsidePayment", true),
                        "paymentsOffline", bool(st, "paymentsOffline", false),
                        "allowOrderAhead", bool(st, "allowOrderAhead", false)),
                "services", arr(st, "services"),
                "stationImageUrl", str(st, "stationImageUrl"),
                "hoursOfOperation", obj(st, "hoursOfOperation"),
                "sitePasscodeEnforced", bool(st, "sitePasscodeEnforced", false),
                "isFullService", bool(st, "isFullService", false),
                "fuelService", of("status", "Available", "fuelProducts", products, "fuelingPoints", points),
                "carWashService", of("status", carWash.size() > 0 ? "Available" : "Unavailable", "carWashItems", carWash),
                "loyaltyService", of("loyaltyServices", arr(st, "loyaltyPrograms")),
                "updatedOn", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        if (detailsShape) o.add("availablePumps", available);
        else o.add("unAvailablePumpList", unavailableJson);
        return o;
    }

    /** Stations matching the search, nearest first, with their distance. */
    static List<JsonObject> search(AppState s, double lat, double lon, double radiusMiles, List<String> brands,
                                   Boolean outside, Boolean inside, String zip) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject st : s.stations.values()) {
            double d = AppState.miles(lat, lon, num(st, "latitude", 0), num(st, "longitude", 0));
            if (zip != null && !zip.isEmpty()) {
                if (!zip.equals(str(obj(st, "address"), "postalCode"))) continue;
            } else if (radiusMiles > 0 && d > radiusMiles) {
                continue;
            }
            if (brands != null && !brands.isEmpty() && !brands.contains(str(st, "fuelBrand"))) continue;
            if (Boolean.TRUE.equals(outside) && !bool(st, "allowOutsidePayment", true)) continue;
            if (Boolean.TRUE.equals(inside) && !bool(st, "allowInsidePayment", true)) continue;
            JsonObject c = st.deepCopy();
            c.addProperty("_distance", d);
            found.add(c);
        }
        found.sort(Comparator.comparingDouble(o -> o.get("_distance").getAsDouble()));
        return found;
    }

    private static StubBackend.Response stationsAnswer(AppState s, List<JsonObject> found, int offset, int limit, String grade) {
        if (grade != null && !grade.isEmpty()) {
            // Stations selling the preferred grade, cheapest first.
            found.removeIf(st -> price(st, grade) < 0);
            found.sort(Comparator.comparingDouble(st -> price(st, grade)));
        }
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, offset); i < found.size() && (limit <= 0 || data.size() < limit); i++) {
            data.add(stationJson(s, found.get(i), false));
        }
        return ok(of("data", data, "stores", data, "totalCount", found.size()));
    }

    private static double price(JsonObject st, String grade) {
        for (JsonElement e : arr(st, "fuelProducts")) {
            JsonObject p = e.getAsJsonObject();
            if (grade.equalsIgnoreCase(str(p, "productCode")) || grade.equalsIgnoreCase(str(p, "gradeType"))) {
                return num(p, "creditPrice", 0);
            }
        }
        return -1;
    }

    private static void stations(StubBackend b, AppState s) {
        b.route("POST", "/v5/stores/?", r -> {
            JsonObject q = r.json();
            List<String> brands = new ArrayList<>();
            for (JsonElement e : arr(q, "fuelBrands")) brands.add(e.getAsString());
            Boolean outside = q.has("allowOutsidePayment") && !q.get("allowOutsidePayment").isJsonNull() ? q.get("allowOutsidePayment").getAsBoolean() : null;
            Boolean inside = q.has("allowInsidePayment") && !q.get("allowInsidePayment").isJsonNull() ? q.get("allowInsidePayment").getAsBoolean() : null;
            List<JsonObject> found = search(s, num(q, "latitude", 0), num(q, "longitude", 0), num(q, "radiusMiles", 0),
                    brands, outside, inside, str(q, "zipCode"));
            return stationsAnswer(s, found, (int) num(q, "offset", 0), (int) num(q, "limit", 0), str(q, "preferredFuelGrade"));
        });
        b.route("GET", "/stores/?", r -> {
            List<String> brands = new ArrayList<>();
            String bs = r.query.containsKey("fuelBrands[]") ? r.query.get("fuelBrands[]") : r.query.get("fuelBrands");
            if (bs != null && !bs.isEmpty()) for (String x : bs.split(",")) brands.add(x.trim());
            Boolean outside = r.query.containsKey("allowOutsidePayment") ? Boolean.valueOf(r.query.get("allowOutsidePayment")) : null;
            Boolean inside = r.query.containsKey("allowInsidePayment") ? Boolean.valueOf(r.query.get("allowInsidePayment")) : null;
            List<JsonObject> found = search(s, dbl(r.query.get("latitude")), dbl(r.query.get("longitude")),
                    dbl(r.query.get("radiusMiles")), brands, outside, inside, r.query.get("zipCode"));
            return stationsAnswer(s, found, parseInt(r.query.get("offset"), 0), parseInt(r.query.get("limit"), 0),
                    r.query.get("preferredFuelGrade"));
        });
    }

    static double dbl(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ home

    private static void home(StubBackend b, AppState s) {
        b.route("POST", "/v5/app/home/authenticated", guarded(r -> homeAnswer(s, r, s.user(r))));
        b.route("POST", "/v5/app/home/unauthenticated", r -> homeAnswer(s, r, null));
        b.route("POST", "/user/activity", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            for (JsonElement e : arr(q, "favoriteStations")) {
                JsonObject f = e.getAsJsonObject();
                String id = str(f, "id");
                u.favoriteStations.remove(id);
                if (bool(f, "isFavorite", false)) u.favoriteStations.add(id);
            }
            for (JsonElement e : arr(q, "favoriteOffers")) {
                JsonObject f = e.getAsJsonObject();
                String id = str(f, "id");
                u.savedOffers.remove(id);
                if (bool(f, "isFavorite", false)) u.savedOffers.add(id);
            }
            JsonArray fav = new JsonArray();
            for (String id : u.favoriteStations) fav.add(id);
            return ok(of("favoriteStations", fav));
        }));
    }

    private static StubBackend.Response homeAnswer(AppState s, StubBackend.Request r, AppState.User u) {
        JsonObject q = r.json();
        String tenantId = str(q, "tenantId") != null ? str(q, "tenantId") : r.header("x-p97-tenantId");
        JsonObject t = tenant(s, tenantId);
        if (t == null) return fail("tenant_not_found", "Unknown tenant " + tenantId);
        double lat = num(q, "latitude", 0), lon = num(q, "longitude", 0);
        JsonObject station = null;
        if (str(q, "storeId") != null) {
            station = s.stations.get(str(q, "storeId"));
            if (station == null) return fail("store_not_found", "No store " + str(q, "storeId"));
        } else {
            // The tenant's geofence is in metres (the app compares metres); the search takes miles.
            double geofence = num(obj(t, "geofence"), "geofenceDistance", 402) / 1609.344;
            List<JsonObject> near = search(s, lat, lon, geofence, null, null, null, null);
            if (!near.isEmpty()) station = s.stations.get(str(near.get(0), "storeId"));
        }
        JsonObject home = new JsonObject();
        JsonObject positions = new JsonObject();
        int pos = 0;
        if (u == null) positions.addProperty("NotLogged", pos++);
        if (station != null) {
            home.add("stationDetails", stationJson(s, station, true));
            positions.addProperty("GasStation", pos++);
            JsonArray items = new JsonArray();
            for (JsonElement e : arr(station, "carWashItems")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("currencyCode", "AUD");
                c.addProperty("formattedPrice", AppState.money(num(c, "price", 0)));
                items.add(c);
            }
            home.add("carWashDetails", of("carWashItems", items, "lastUpdatedOn", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()));
        } else {
            positions.addProperty("NoNearbyStations", pos++);
        }
        if (u != null) {
            home.add("userProfile", of("emailAddress", u.email, "firstName", u.firstName, "lastName", u.lastName, "userId", u.id));
            JsonObject funding = WalletRoutes.fundings(s, u, station == null ? null : str(station, "storeId"));
            home.add("wallets", funding.get("wallets"));
            home.add("walletGrouping", funding.get("walletGrouping"));
            home.add("tenantExtensions", funding.get("tenantExtensions"));
            if (u.wallets.isEmpty()) positions.addProperty("NoFundingSources", pos++);
            else positions.addProperty("Payments", pos++);
            JsonObject last = PayRoutes.lastTransaction(s, u);
            if (last != null) {
                last.addProperty("position", pos);
                positions.addProperty("LastTransactions", pos++);
                home.add("lastTransaction", last);
            }
            home.add("loyaltyCards", LoyaltyRoutes.homeCards(u));
            if (!u.loyaltyCards.isEmpty()) positions.addProperty("LoyaltyBalanceCard", pos++);
        }
        JsonArray offers = offersFor(s, u, lat, lon, station == null ? null : str(station, "storeId"));
        home.add("offers", offers);
        if (offers.size() > 0) positions.addProperty("Offers", pos++);
        home.add("promotions", arr(t, "promotions"));
        home.add("positions", positions);
        home.add("geofenceRules", obj(t, "geofence"));
        home.addProperty("result", true);
        return ok(home);
    }

    // ------------------------------------------------------------------ offers

    static JsonArray offersFor(AppState s, AppState.User u, double lat, double lon, String storeId) {
        JsonArray a = new JsonArray();
        int order = 0;
        for (JsonObject o : s.offers.values()) {
            if (!offerApplies(s, o, lat, lon, storeId)) continue;
            if (bool(o, "isRestricted", false) && u == null) continue;
            a.add(v4Offer(o, u, order++));
        }
        return a;
    }

    private static boolean offerApplies(AppState s, JsonObject o, double lat, double lon, String storeId) {
        JsonArray stores = arr(o, "storeIds");
        if (stores.size() == 0) return true;
        for (JsonElement e : stores) {
            String id = e.getAsString();
            if (id.equals(storeId)) return true;
            JsonObject st = s.stations.get(id);
            if (st != null && (lat != 0 || lon != 0)
                    && AppState.miles(lat, lon, num(st, "latitude", 0), num(st, "longitude", 0)) <= num(o, "radiusMiles", 25)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject v4Offer(JsonObject o, AppState.User u, int order) {
        JsonObject v = o.deepCopy();
        v.remove("storeIds");
        v.remove("radiusMiles");
        v.remove("zoneId");
        v.remove("zoneContent");
        v.remove("couponDays");
        v.addProperty("order", order);
        v.addProperty("isDisplay", true);
        v.addProperty("isFavorite", u != null && u.savedOffers.contains(str(o, "offerId")));
        if (u != null && u.redeemedOffers.contains(str(o, "offerId"))) {
            v.addProperty("couponExpirationDateTime", couponExpiry(o));
        } else if ("Clip".equals(str(o, "ctaType"))) {
            // A clip offer not clipped yet shows its clip button.
            v.addProperty("ctaType", "unClip");
        }
        return v;
    }

    private static String couponExpiry(JsonObject o) {
        return Instant.now().plus((long) num(o, "couponDays", 4), ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static void offers(StubBackend b, AppState s) {
        b.route("PUT", "/offers/save/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            String id = r.params.get(0);
            if (!s.offers.containsKey(id)) return fail("offer_not_found", "No offer " + id);
            u.savedOffers.remove(id);
            if (Boolean.parseBoolean(r.query.getOrDefault("isSaved", "true"))) u.savedOffers.add(id);
            return ok();
        }));
        b.route("GET", "/offers/favorites", guarded(r -> {
            JsonArray a = new JsonArray();
            for (String id : s.user(r).savedOffers) a.add(id);
            return ok(a);
        }));
        b.route("POST", "/offers/coupon", guarded(r -> {
            AppState.User u = s.user(r);
            String id = str(r.json(), "offerId");
            JsonObject o = id == null ? null : s.offers.get(id);
            if (o == null) return fail("offer_not_found", "No offer " + id);
            if (u.redeemedOffers.contains(id)) return fail("coupon_already_redeemed", "This coupon was already redeemed");
            u.redeemedOffers.add(id);
            return ok(v4Offer(o, u, 0));
        }));
        b.route("POST", "/offers/?", guarded(r -> {
            AppState.User u = s.userOrNull(r);
            JsonObject q = r.json();
            return ok(offersFor(s, u, num(q, "latitude", 0), num(q, "longitude", 0), str(q, "storeId")));
        }));
        StubBackend.Handler zones = r -> {
            JsonObject t = tenant(s, r.header("x-p97-tenantId"));
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(t, "interstitialZones")) {
                JsonObject z = e.getAsJsonObject();
                a.add(of("zoneId", str(z, "zoneId"), "zoneName", str(z, "zoneName")));
            }
            return ok(a);
        };
        b.route("GET", "/offers/interstitialzones", guarded(r -> {
            s.user(r);
            return zones.handle(r);
        }));
        b.route("GET", "/offers/interstitialzones/unauthenticated", zones);
        b.route("POST", "/offers/v4/zoned", guarded(r -> zoned(s, r, s.user(r))));
        b.route("POST", "/offers/v4/zoned/unauthenticated", r -> zoned(s, r, null));
        // The app reports a shown ad by its content's id, signed in or not (its install id stands for the device).
        b.route("POST", "/user/interstitial", guarded(r -> {
            AppState.User u = s.userOrNull(r);
            JsonObject q = r.json();
            String contentId = str(q, "interstitialZoneId");
            for (JsonObject o : s.offers.values()) {
                String zoneId = str(o, "zoneId");
                if (zoneId != null && str(zoneContent(o), "id").equals(contentId)) {
                    if (u != null && !u.viewedZones.contains(zoneId)) u.viewedZones.add(zoneId);
                    return ok(zoneContent(o));
                }
            }
            return fail("zone_not_found", "No content " + contentId);
        }));
    }

    private static JsonObject zoneContent(JsonObject o) {
        JsonObject c = obj(o, "zoneContent").deepCopy();
        c.addProperty("zoneInfoId", str(o, "zoneId"));
        c.addProperty("id", str(o, "offerId") + "-" + str(o, "zoneId"));
        return c;
    }

    private static StubBackend.Response zoned(AppState s, StubBackend.Request r, AppState.User u) {
        JsonObject q = r.json();
        List<String> viewed = new ArrayList<>();
        for (JsonElement e : arr(q, "intersticeZoneViewed")) viewed.add(str(e.getAsJsonObject(), "zoneId"));
        if (u != null) viewed.addAll(u.viewedZones);
        String storeId = arr(q, "storeIds").size() > 0 ? arr(q, "storeIds").get(0).getAsString() : null;
        JsonArray offers = new JsonArray();
        Map<String, JsonArray> zoneOffers = new LinkedHashMap<>();
        for (JsonObject o : s.offers.values()) {
            if (!offerApplies(s, o, num(q, "latitude", 0), num(q, "longitude", 0), storeId)) continue;
            if (bool(o, "isRestricted", false) && u == null) continue;
            JsonObject z = new JsonObject();
            for (String k : new String[]{"offerId", "tenantId", "offerType", "title", "subtitle", "description", "imageUrl",
                    "imagePos", "startDate", "links", "isFeatured", "isRestricted", "categories", "ctaType"}) {
                if (o.has(k)) z.add(k, o.get(k));
            }
            String zoneId = str(o, "zoneId");
            JsonArray contents = new JsonArray();
            if (zoneId != null && !viewed.contains(zoneId)) {
                contents.add(zoneContent(o));
                zoneOffers.computeIfAbsent(zoneId, k -> new JsonArray()).add(str(o, "offerId"));
            }
            z.add("interstitialZoneContents", contents);
            offers.add(z);
        }
        JsonArray zones = new JsonArray();
        for (Map.Entry<String, JsonArray> e : zoneOffers.entrySet()) zones.add(of("zoneId", e.getKey(), "offerIds", e.getValue()));
        return ok(of("offers", offers, "intersticeZones", zones));
    }

    // ------------------------------------------------------------------ user data, preferences, phone, support

    private static void userData(StubBackend b, AppState s) {
        b.route("GET", "/user/data", guarded(r -> {
            AppState.User u = s.user(r);
            u.dataExportRequested = true;
            send(s, "email", u.email, "Your data", "Your data export: " + StubBackend.GSON.toJson(
                    of("email", u.email, "firstName", u.firstName, "lastName", u.lastName, "phone", u.phone,
                            "wallets", u.wallets.size(), "loyaltyCards", u.loyaltyCards.size())));
            return ok();
        }));
        b.route("DELETE", "/user/data", guarded(r -> {
            AppState.User u = s.user(r);
            u.deleted = true;
            s.accessTokens.values().removeIf(t -> t.userId.equals(u.id));
            s.refreshTokens.values().removeIf(id -> id.equals(u.id));
            return ok();
        }));
        b.route("GET", "/preferences/v4", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject p = of("paperReceipts", bool(u.preferences, "paperReceipts", false),
                    "emailReceipts", bool(u.preferences, "emailReceipts", true),
                    "optInMarketingEmail", bool(u.preferences, "optInMarketingEmail", false),
                    "optInMarketingSms", bool(u.preferences, "optInMarketingSms", false),
                    "fuelGradeKey", str(u.preferences, "fuelGradeKey"),
                    "notificationReceipt", bool(u.preferences, "notificationReceipt", false),
                    "preferences", u.preferences);
            return ok(p);
        }));
        b.route("POST", "/preferences/v4", guarded(r -> {
            AppState.User u = s.user(r);
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) u.preferences.add(e.getKey(), e.getValue());
            return ok();
        }));
        b.route("GET", "/v5/termsandconditions/status", guarded(r -> {
            AppState.User u = s.user(r);
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Boolean> e : u.providerConsent.entrySet()) a.add(of("serviceProviderId", e.getKey(), "accepted", e.getValue()));
            return ok(of("accepted", u.termsConsent, "serviceProviders", a));
        }));
        b.route("POST", "/v5/termsandconditions/consent/([^/]+)", guarded(r -> {
            s.user(r).providerConsent.put(r.params.get(0), true);
            return ok();
        }));
        b.route("DELETE", "/v5/termsandconditions/consent/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            if (u.providerConsent.remove(r.params.get(0)) == null) return fail("consent_not_found", "No consent to withdraw");
            return ok();
        }));
        b.route("DELETE", "/termsandconditions", guarded(r -> {
            s.user(r).termsConsent = false;
            return ok();
        }));
        b.route("POST", "/userinput/phonenumber", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String phone = str(q, "phoneNumber");
            if (phone == null || !phone.replaceAll("[^0-9]", "").matches("[0-9]{6,15}")) {
                return fail("invalid_phone_number", "The phone number is not valid");
            }
            String code = String.format("%06d", s.random.nextInt(1_000_000));
            u.pendingPhone = (str(q, "countryCode") == null ? "" : str(q, "countryCode").replace("+", "")) + "|" + phone;
            u.pendingPhoneToken = code;
            send(s, "sms", phone, "Verification code", code);
            return ok(of("seconds_to_expire", 300));
        }));
        b.route("POST", "/userinput/phonenumber/verification", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String key = (str(q, "countryCode") == null ? "" : str(q, "countryCode").replace("+", "")) + "|" + str(q, "phoneNumber");
            if (u.pendingPhoneToken == null || !key.equals(u.pendingPhone)) return fail("no_pending_verification", "Request a code first");
            if (!u.pendingPhoneToken.equals(str(q, "token"))) return fail("invalid_verification_code", "The code is not correct");
            u.phone = str(q, "phoneNumber");
            u.countryCode = str(q, "countryCode");
            u.phoneVerified = true;
            u.pendingPhoneToken = null;
            return ok(of("seconds_to_expire", 0));
        }));
        b.route("GET", "/userinput/field", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject t = tenant(s, r.header("x-p97-tenantId"));
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(t == null ? s.seed : t, "userInputFields")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                int id = f.get("id").getAsInt();
                String value = u.userInput.get(id);
                if (value == null) value = defaultInput(u, str(f, "nameKey"));
                f.addProperty("value", value);
                a.add(f);
            }
            return ok(a);
        }));
        b.route("POST", "/userinput/value", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            int id = (int) num(q, "FieldId", -1);
            JsonObject t = tenant(s, r.header("x-p97-tenantId"));
            for (JsonElement e : arr(t == null ? s.seed : t, "userInputFields")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("id").getAsInt() != id) continue;
                if (!bool(f, "isUserUpdatable", true)) return fail("field_not_updatable", "This field cannot be changed");
                String value = str(q, "Value");
                if (bool(f, "isRequired", false) && (value == null || value.trim().isEmpty())) {
                    return fail("field_required", str(f, "displayName") + " is required");
                }
                u.userInput.put(id, value);
                if ("first_name".equals(str(f, "nameKey"))) u.firstName = value;
                if ("last_name".equals(str(f, "nameKey"))) u.lastName = value;
                return ok();
            }
            return fail("field_not_found", "No field " + id);
        }));
        b.route("POST", "/user/contactsupport", r -> {
            JsonObject q = r.json();
            AppState.User u = s.userOrNull(r);
            String from = str(q, "email") != null ? str(q, "email") : u == null ? null : u.email;
            if (from == null) return fail("email_required", "An e-mail address is required");
            String text = str(q, "message") == null ? "" : str(q, "message");
            if (q.has("stars")) text = "Rating " + str(q, "stars") + ": " + text;
            send(s, "email", obj(s.seed, "support").has("email") ? str(obj(s.seed, "support"), "email") : "support",
                    "Feedback from " + from, text);
            return ok();
        });
    }

    private static String defaultInput(AppState.User u, String nameKey) {
        if (nameKey == null) return null;
        switch (nameKey) {
            case "first_name": return u.firstName;
            case "last_name": return u.lastName;
            case "email": return u.email;
            case "phone_number": return u.phone == null ? null : (u.countryCode == null ? "" : u.countryCode.replace("+", "")) + u.phone;
            default: return null;
        }
    }

    // ------------------------------------------------------------------ push

    private static void push(StubBackend b, AppState s) {
        b.route("POST", "/uamessaging/register", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String channel = str(q, "channelId");
            u.pushRegistrations.removeIf(p -> "ua".equals(str(p, "kind")) && channel != null && channel.equals(str(p, "token")));
            if (!"unregister".equalsIgnoreCase(str(q, "registerOperation"))) {
                u.pushRegistrations.add(of("kind", "ua", "token", channel));
            }
            return ok();
        }));
        b.route("GET", "/v2/uamessaging/message-content/([^/]+)", guarded(r -> {
            s.user(r);
            for (JsonElement e : arr(s.seed, "messages")) {
                if (r.params.get(0).equals(str(e.getAsJsonObject(), "messageId"))) return ok(e.getAsJsonObject());
            }
            return fail("message_not_found", "No message " + r.params.get(0));
        }));
        b.route("POST", "/notifications/v2", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            String token = str(q, "token") != null ? str(q, "token") : str(q, "deviceToken");
            if (token == null) return fail("token_required", "A device token is required");
            u.pushRegistrations.removeIf(p -> token.equals(str(p, "token")));
            u.pushRegistrations.add(of("kind", "fcm", "token", token));
            return ok();
        }));
        b.route("DELETE", "/notifications", guarded(r -> {
            AppState.User u = s.user(r);
            String token = r.query.get("token");
            if (!u.pushRegistrations.removeIf(p -> token != null && token.equals(str(p, "token")))) {
                return fail("token_not_found", "This device is not registered");
            }
            return ok();
        }));
    }

    static JsonObject parse(String text) {
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
