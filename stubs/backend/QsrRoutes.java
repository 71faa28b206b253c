/*
 * Stand-in for the order-ahead host (the /qsr/ API) and the partner API's older xpedient order routes: store menus
 * and sub-menus built from the seed, order submission priced from the menu and charged to the user's wallet,
 * order status that moves to ready for pick-up when polled once its pick-up time has come, cancellation with
 * refund, and pick-up.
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QsrRoutes {

    private QsrRoutes() {
    }

    static void register(StubBackend b, AppState s) {
        JsonObject seed = obj(s.seed, "orderAhead");
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        Map<String, String> owner = new LinkedHashMap<>();

        b.route("GET", "/qsr/stores/([^/]+)/menus", guarded(r -> {
            s.user(r);
            JsonObject store = obj(obj(seed, "stores"), r.params.get(0));
            if (store.size() == 0) return fail("store_not_found", "Order ahead is not offered at store " + r.params.get(0));
            JsonArray menus = new JsonArray();
            for (JsonElement e : arr(store, "menus")) {
                JsonObject m = e.getAsJsonObject();
                JsonArray links = new JsonArray();
                links.add(of("fullMenu", "/qsr/stores/" + r.params.get(0) + "/menus/" + str(m, "key")));
                menus.add(of("key", str(m, "key"), "name", str(m, "name"), "links", links));
            }
            return ok(of("availableMenus", menus));
        }));
        b.route("GET", "/qsr/stores/([^/]+)/menus/([^/]+)", guarded(r -> {
            s.user(r);
            JsonObject menu = menu(seed, r.params.get(0), r.params.get(1));
            if (menu == null) return fail("menu_not_found", "No menu " + r.params.get(1));
            double taxRate = num(seed, "taxRate", 0.1);
            JsonArray products = new JsonArray();
            for (JsonElement e : arr(menu, "products")) {
                JsonObject p = e.getAsJsonObject();
                double price = num(p, "price", 0);
                JsonArray options = new JsonArray();
                options.add(of("p97standardId", str(p, "id"), "unitPrice", price, "quantity", 0, "ageRestriction", false,
                        "estimatedTax", taxRate, "name", str(p, "name")));
                // The cart line's title is the product's description, its name (as the order's lines have it).
                products.add(of("key", str(p, "id"), "itemName", str(p, "name"), "description", str(p, "name"),
                        "category", str(menu, "name"), "imageUrl", str(p, "imageUrl"), "options", options));
            }
            return ok(of("menu", of("imageUriTemplates", of("imageUri", str(seed, "imageUri"), "thumbnailUri", str(seed, "imageUri")),
                    "modifiers", new JsonArray(), "products", products, "key", str(menu, "key"), "name", str(menu, "name"))));
        }));
        StubBackend.Handler place = guarded(r -> {
            AppState.User u = s.user(r);
            String storeId = r.params.get(0);
            JsonObject store = obj(obj(seed, "stores"), storeId);
            if (store.size() == 0) return fail("store_not_found", "Order ahead is not offered at store " + storeId);
            JsonObject q = r.json();
            List<JsonObject> items = new ArrayList<>();
            double subTotal = 0, tax = 0;
            double taxRate = num(seed, "taxRate", 0.1);
            for (JsonElement e : arr(q, "saleItems")) {
                JsonObject it = e.getAsJsonObject();
                JsonObject product = findProduct(store, it);
                int qty = (int) num(it, "quantity", 0);
                if (product == null) return fail("item_not_found", "An item is no longer on the menu");
                if (qty <= 0 || qty > (int) num(seed, "maxQuantity", 10)) return fail("invalid_quantity", "Choose 1 to 10 of each item");
                double price = num(product, "price", 0);
                double amount = round2(price * qty);
                subTotal += amount;
                tax += amount * taxRate;
                items.add(of("itemId", str(product, "id"), "description", str(product, "name"), "quantity", qty,
                        "originalAmount", of("amount", amount, "unitPrice", price), "imageUrl", str(product, "imageUrl"),
                        "p97StandardId", str(product, "id"), "estimatedTax", round2(amount * taxRate),
                        "totalAmount", amount));
            }
            if (items.isEmpty()) return fail("empty_order", "The order has no items");
            subTotal = round2(subTotal);
            // The app adds the tax at the rate to the prices, and charges that total.
            double total = round2(subTotal + tax);
            JsonObject payment = obj(q, "paymentInfo");
            // The app sends -1 at the top level when the wallet rides in the payment info.
            long walletId = (long) num(q, "userPaymentSourceId", -1);
            if (walletId < 0) walletId = (long) num(obj(payment, "fundingPayload"), "userPaymentSourceId", -1);
            JsonObject w = AppState.wallet(u, walletId);
            if (w == null) return fail("wallet_not_found", "No payment source " + walletId);
            if (WalletRoutes.expired(w)) return fail("card_expired", "The card has expired");
            if ("Declined".equals(str(w, "authorizationState")) || num(w, "balance", 0) < total) return fail("payment_declined", "The payment was declined");
            w.addProperty("balance", round2(num(w, "balance", 0) - total));
            long now = System.currentTimeMillis();
            long pickUp = Math.max((long) num(q, "requestedPickUpTime", 0), now + (long) num(seed, "prepSeconds", 0) * 1000);
            String orderId = "Q" + s.nextId();
            JsonObject station = s.stations.get(storeId);
            JsonObject order = of("orderId", orderId, "transactionId", "T" + orderId, "createdOn", now, "currencyCode", "AUD",
                    "customerName", u.firstName, "orderStatus", "submitted", "paidDateTime", now, "pickUpDateTime", pickUp,
                    "saleItems", AppState.array(items), "storeId", storeId,
                    "storeInfo", of("storeId", storeId, "name", str(station, "storeName"), "address", address(station),
                            "phoneNumber", str(station, "phone")),
                    "estimatedTax", round2(tax), "subTotal", subTotal, "totalAmount", total, "userArrived", false,
                    "userPaymentSourceId", String.valueOf(walletId), "totalDiscount", 0,
                    "walletInfo", of("cardType", str(w, "brandName"), "lastFour", str(w, "lastFour"), "paymentSourceId", (int) walletId,
                            "paymentType", str(w, "fundingProviderName"), "walletType", str(w, "fundingProviderName")));
            orders.put(orderId, order);
            owner.put(orderId, u.id);
            // The purchase shows in the history like any other.
            JsonObject tx = of("transactionId", "T" + orderId, "storeId", storeId, "kind", "order", "status", "Finished",
                    "userPaymentSourceId", (int) walletId, "fundingProviderName", str(w, "fundingProviderName"),
                    "createdAt", Instant.now().toString(), "finishedAt", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString(),
                    "subtotal", subTotal, "tax", round2(tax), "totalDiscount", 0, "total", total);
            JsonArray lines = new JsonArray();
            for (JsonObject it : items) {
                lines.add(PayRoutes.line(str(it, "description"), num(it, "quantity", 1), num(obj(it, "originalAmount"), "unitPrice", 0), "EA", false));
            }
            tx.add("lines", lines);
            if (station != null) {
                s.transactions.put(str(tx, "transactionId"), tx);
                s.transactionOwner.put(str(tx, "transactionId"), u.id);
            }
            return ok(of("order", order));
        });
        b.route("POST", "/qsr/stores/([^/]+)/order-submit", place);
        b.route("GET", "/qsr/orders", guarded(r -> {
            // A guest (no sign-in token) has placed no orders; a driver's expired token still answers 401.
            if (r.bearer() == null || s.guestTokens.contains(r.bearer())) return ok(of("orders", new JsonArray(), "total", 0f));
            AppState.User u = s.user(r);
            JsonArray a = new JsonArray();
            float total = 0;
            // Newest first: the app takes the first order as the active one.
            List<Map.Entry<String, JsonObject>> newestFirst = new ArrayList<>(orders.entrySet());
            java.util.Collections.reverse(newestFirst);
            for (Map.Entry<String, JsonObject> e : newestFirst) {
                if (!u.id.equals(owner.get(e.getKey()))) continue;
                advance(e.getValue());
                a.add(e.getValue());
                total += (float) num(e.getValue(), "totalAmount", 0);
            }
            return ok(of("orders", a, "total", total));
        }));
        b.route("GET", "/qsr/orders/([^/]+)", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject order = orders.get(r.params.get(0));
            if (order == null || !u.id.equals(owner.get(r.params.get(0)))) return fail("order_not_found", "No order " + r.params.get(0));
            advance(order);
            return ok(of("order", order));
        }));
        b.route("POST", "/qsr/orders/cancel", guarded(r -> {
            AppState.User u = s.user(r);
            String id = str(r.json(), "orderId");
            JsonObject order = id == null ? null : orders.get(id);
            if (order == null || !u.id.equals(owner.get(id))) return fail("order_not_found", "No order " + id);
            if (!"submitted".equals(str(order, "orderStatus"))) return fail("order_not_cancellable", "The order is already being prepared");
            order.addProperty("orderStatus", "cancelled");
            JsonObject w = AppState.wallet(u, Long.parseLong(str(order, "userPaymentSourceId")));
            if (w != null) w.addProperty("balance", round2(num(w, "balance", 0) + num(order, "totalAmount", 0)));
            s.transactions.remove(str(order, "transactionId"));
            String when = Instant.now().toString();
            return ok(of("canceledOn", when, "isCanceled", true, "orderId", id, "orderStatus", "cancelled"));
        }));
        b.route("POST", "/qsr/orders/takeaway", guarded(r -> {
            AppState.User u = s.user(r);
            String id = str(r.json(), "OrderId");
            JsonObject order = id == null ? null : orders.get(id);
            if (order == null || !u.id.equals(owner.get(id))) return fail("order_not_found", "No order " + id);
            if ("cancelled".equals(str(order, "orderStatus"))) return fail("order_cancelled", "The order was cancelled");
            // The customer is here; a ready order is handed over.
            order.addProperty("userArrived", true);
            if ("readyForPickUp".equals(str(order, "orderStatus"))) order.addProperty("orderStatus", "completed");
            return ok();
        }));

        // The older xpedient routes on the partner API.
        b.route("GET", "/xpedient/locations/([^/]+)/menus", guarded(r -> {
            s.user(r);
            JsonObject store = obj(obj(seed, "stores"), r.params.get(0));
            if (store.size() == 0) return fail("location_not_found", "No location " + r.params.get(0));
            JsonArray screens = new JsonArray(), menuItems = new JsonArray(), rootItems = new JsonArray();
            for (JsonElement e : arr(store, "menus")) {
                JsonObject m = e.getAsJsonObject();
                rootItems.add(of("ItemId", str(m, "key"), "Text", str(m, "name"), "DestinationScreenId", "screen-" + str(m, "key")));
                JsonArray items = new JsonArray();
                for (JsonElement pe : arr(m, "products")) {
                    JsonObject p = pe.getAsJsonObject();
                    items.add(of("ItemId", str(p, "id"), "Text", str(p, "name"), "DestinationScreenId", "summary"));
                    menuItems.add(of("Id", str(p, "id"), "Type", "Product", "Description", str(p, "name"), "MediaUrl", str(p, "imageUrl"),
                            "Payload", of("Price", num(p, "price", 0))));
                }
                screens.add(of("Id", "screen-" + str(m, "key"), "Title", str(m, "name"), "Type", "List", "NextScreenId", "summary",
                        "Payload", of("Items", items)));
            }
            screens.add(of("Id", "root", "Title", "Menu", "Type", "List", "Payload", of("Items", rootItems)));
            screens.add(of("Id", "summary", "Title", "Order", "Type", "OrderSummary"));
            return ok(of("MenuContent", of("RootScreenId", "root", "OrderSummaryScreenId", "summary", "Screens", screens), "MenuItems", menuItems));
        }));
        b.route("POST", "/xpedient/orders", guarded(r -> {
            AppState.User u = s.user(r);
            JsonObject q = r.json();
            JsonObject store = obj(obj(seed, "stores"), str(q, "locationId"));
            if (store.size() == 0) return fail("location_not_found", "No location " + str(q, "locationId"));
            JsonArray lines = new JsonArray();
            for (JsonElement e : arr(q, "lineItems")) {
                JsonObject it = e.getAsJsonObject();
                JsonObject product = findProduct(store, of("p97standardId", str(it, "itemId")));
                if (product == null) return fail("item_not_found", "No item " + str(it, "itemId"));
                lines.add(of("Id", "L" + s.nextId(), "ItemId", str(product, "id"), "Price", (int) Math.round(num(product, "price", 0) * 100),
                        "ParentOrderLineItemId", str(it, "parentOrderLineItemId")));
            }
            if (lines.size() == 0) return fail("empty_order", "The order has no items");
            String number = String.valueOf(100 + s.nextId() % 900);
            return ok(of("Number", number, "BarcodeData", "XP" + number + u.id, "LineItems", lines));
        }));
    }

    private static String address(JsonObject station) {
        JsonObject a = obj(station, "address");
        return a.size() == 0 ? null : str(a, "streetAddress") + ", " + str(a, "city");
    }

    private static JsonObject menu(JsonObject seed, String storeId, String key) {
        for (JsonElement e : arr(obj(obj(seed, "stores"), storeId), "menus")) {
            if (key.equals(str(e.getAsJsonObject(), "key"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The menu product a sale item names, by any of its id fields. */
    private static JsonObject findProduct(JsonObject store, JsonObject item) {
        for (JsonElement me : arr(store, "menus")) {
            for (JsonElement pe : arr(me.getAsJsonObject(), "products")) {
                JsonObject p = pe.getAsJsonObject();
                for (Map.Entry<String, JsonElement> f : item.entrySet()) {
                    if (f.getValue().isJsonPrimitive() && str(p, "id").equals(f.getValue().getAsString())) return p;
                }
            }
        }
        return null;
    }

    /** A submitted order is ready once its pick-up time has come. */
    private static void advance(JsonObject order) {
        if ("submitted".equals(str(order, "orderStatus")) && System.currentTimeMillis() >= (long) num(order, "pickUpDateTime", 0)) {
            order.addProperty("orderStatus", "readyForPickUp");
        }
    }
}
