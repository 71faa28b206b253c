/*
 * Fetches offers and stores from the search API and caches them for the plugin's callers and
 * observers. There are two caches: one for responses made with a known device location, and one
 * for responses sent with the location set to zero when none is known. Reads prefer the location
 * cache and use the other only when the first is empty. fetchLock and the fetching flag let one
 * request run at a time while other callers wait for it. dataLock guards all four collections, and
 * initUser must run before loadOffers or any request.
 */
package com.obrito.plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.obrito.plugin.model.Offer;
import com.obrito.plugin.model.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OffersRepository {

    private final Object fetchLock = new Object();
    private final Object dataLock = new Object();
    /**
     * True while a request is in flight. Guarded by fetchLock, and waiters on that lock are woken
     * when it drops.
     */
    private boolean fetching = false;
    private final List<Offer> offers = new ArrayList<>();
    private final Map<Long, Store> stores = new TreeMap<>();
    private final List<Offer> fallbackOffers = new ArrayList<>();
    private final Map<Long, Store> fallbackStores = new TreeMap<>();
    private final SynchronyCore context;
    private SdkInitializer sdkInitializer;

    OffersRepository(final SynchronyCore context) {
        this.context = context;
    }

    void initUser() {
        sdkInitializer = context.getSdkInitializer();
    }

    /**
     * Returns without notifying when a fetch is already running. Otherwise observers are notified
     * even if the fetch failed, because refresh swallows errors.
     */
    void loadIfNeeded() {
        synchronized (fetchLock) {
            if (fetching) {
                return;
            }
        }

        refresh();
        context.notifyObservers(SessionListener.SessionEvent.OFFERS);
    }

    /**
     * Every error, including non-Exception throwables, is logged and never rethrown.
     */
    public void refresh() {
        try {
            fetchOffers();
        } catch (Throwable error) {
            SypiLogger.logException(error);
        }
    }

    private void fetchOffers() throws Exception {
        synchronized (fetchLock) {
            if (fetching) {
                // The running fetch stores the offers this caller asks for (an offer's page looks its offer up after).
                while (fetching) {
                    // Waiting in a loop tolerates spurious wakeups. An interrupt ends the wait by
                    // throwing InterruptedException to the caller.
                    fetchLock.wait();
                }
                return;
            }

            fetching = true;
        }

        try {
            requestOffers();
        } finally {
            synchronized (fetchLock) {
                fetching = false;
                fetchLock.notifyAll();
            }
        }
    }

    void loadOffers(final SynchronyPlugIn.OffersCallback callback, boolean force) {
        // Without an initialized SDK there is no config id to build the request from.
        if (!sdkInitializer.isInitialized()) {
            notifyFailure(callback, new IOException("You must initialize the Synchrony Plugin first"));
            return;
        }

        final SypiConfig config = context.getConfig();

        // The disabled case is tracked as Disabled, not as Failure, and calls the callback
        // directly.
        if (config == null || !config.isApiOffersEnabled()) {
            SypiLogger.debug("SyPI", "Offers Api disabled");
            AnalyticsTracker.track("Local API", "Offers", "Disabled");
            if (callback != null) {
                callback.onFailure(new IOException("Offers Api disabled"));
            }
            return;
        }

        // With force set, the cached results are returned at once and no request is made.
        if (force) {
            notifySuccess(callback);
            return;
        }

        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchOffers();
                    notifySuccess(callback);
                    context.notifyObservers(SessionListener.SessionEvent.OFFERS);
                } catch (Exception error) {
                    SypiLogger.logException(error);
                    notifyFailure(callback, error);
                } catch (Throwable error) {
                    SypiLogger.logException(error);
                    notifyFailure(callback, new Exception(error));
                }
            }
        });
    }

    private void notifyFailure(final SynchronyPlugIn.OffersCallback callback, Exception error) {
        AnalyticsTracker.track("Local API", "Offers", "Failure");
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    private void notifySuccess(final SynchronyPlugIn.OffersCallback callback) {
        // The callback gets copies, so changing them doesn't touch the cache.
        final List<Offer> offers = getOffers();
        final Map<Long, Store> stores = getStores();
        AnalyticsTracker.track("Local API", "Offers", "Success");
        if (callback != null) {
            callback.onSuccess(offers, stores);
        }
    }

    private void requestOffers() throws ApiTransportException {
        final ApiRequest request = buildRequest();
        boolean hasLocation = LocationTracker.isLocationKnown();

        // Without a known location, the request is sent for latitude and longitude zero. Its
        // results go only to the fallback cache, so they never overwrite location-based ones.
        if (!hasLocation) {
            request.setLocation(0.0, 0.0);
        }

        // If the fetch throws, neither cache is touched and the error reaches fetchOffers' caller.
        final JsonObject response = request.fetch();

        if (hasLocation) {
            storeResults(response);
        } else {
            storeFallbackResults(response);
        }
    }

    private void storeResults(final JsonObject response) {
        synchronized (dataLock) {
            final JsonArray empty = new JsonArray();
            stores.clear();
            for (final JsonElement storeElement : JsonUtils.getJsonArrayOrDefault(response, "stores", empty)) {
                if (storeElement.isJsonObject()) {
                    final JsonObject storeJson = (JsonObject) storeElement;
                    // Stores missing store_id all share key 0, so the last of them wins. The
                    // TreeMap keeps stores ordered by id.
                    Long storeId = JsonUtils.getLong(storeJson, "store_id", 0L);
                    stores.put(storeId, new Store(storeJson));
                }
            }

            // A response lacking either array still clears the cached stores and offers, leaving
            // them empty.
            offers.clear();

            for (final JsonElement productElement : JsonUtils.getJsonArrayOrDefault(response, "products", empty)) {
                if (productElement.isJsonObject()) {
                    offers.add(new Offer((JsonObject) productElement));
                }
            }
        }
    }

    private void storeFallbackResults(final JsonObject response) {
        synchronized (dataLock) {
            fallbackStores.clear();
            // getArray may give null, and in that case the cache stays cleared.
            JsonArray storesArray = JsonUtils.getArray(response, "stores");
            if (storesArray != null && storesArray.size() > 0) {
                for (JsonElement element : storesArray) {
                    if (element.isJsonObject()) {
                        final JsonObject storeJson = (JsonObject) element;
                        Long storeId = JsonUtils.getLong(storeJson, "store_id", 0L);
                        fallbackStores.put(storeId, new Store(storeJson));
                    }
                }
            }

            fallbackOffers.clear();
            JsonArray productsArray = JsonUtils.getArray(response, "products");
            if (productsArray != null && productsArray.size() > 0) {
                for (final JsonElement element : productsArray) {
                    if (element.isJsonObject()) {
                        fallbackOffers.add(new Offer((JsonObject) element));
                    }
                }
            }
        }
    }

    public Offer findOffer(long offerId) {
        synchronized (dataLock) {
            Offer result = null;
            // If an id appears twice, the last match is kept. The fallback list is searched only
            // when the location results have no match, and null means neither has it.
            for (Offer offer : offers) {
                if (offer.getId() == offerId) {
                    result = offer;
                }
            }

            if (result != null) {
                return result;
            }

            for (Offer offer : fallbackOffers) {
                if (offer.getId() == offerId) {
                    result = offer;
                }
            }

            return result;
        }
    }

    public List<Offer> getOffers() {
        synchronized (dataLock) {
            List<Offer> result = new ArrayList<>();

            // The two lists are never merged. For example, with no location offers and three
            // fallback offers, all three are returned.
            if (!offers.isEmpty()) {
                result.addAll(offers);
            } else {
                result.addAll(fallbackOffers);
            }

            return result;
        }
    }

    public Map<Long, Store> getStores() {
        synchronized (dataLock) {
            Map<Long, Store> result = new TreeMap<>();

            // Picked independently of getOffers, so offers and stores can come from different
            // caches.
            if (!stores.isEmpty()) {
                result.putAll(stores);
            } else {
                result.putAll(fallbackStores);
            }

            return result;
        }
    }

    private ApiRequest buildRequest() {
        final JsonArray ri_fields = new JsonArray();
        ri_fields.add(new JsonPrimitive("name"));
        ri_fields.add(new JsonPrimitive("sku"));
        ri_fields.add(new JsonPrimitive("retailerproductid"));
        ri_fields.add(new JsonPrimitive("short_descr"));
        ri_fields.add(new JsonPrimitive("long_descr"));
        ri_fields.add(new JsonPrimitive("supplemental_data"));
        ri_fields.add(new JsonPrimitive("image_url"));
        final JsonArray store_fields = new JsonArray();
        store_fields.add(new JsonPrimitive("store_phone"));
        store_fields.add(new JsonPrimitive("store_hours"));
        store_fields.add(new JsonPrimitive("store_map"));
        store_fields.add(new JsonPrimitive("store_city"));
        store_fields.add(new JsonPrimitive("store_state"));
        store_fields.add(new JsonPrimitive("store_street_addr"));
        store_fields.add(new JsonPrimitive("store_latitude"));
        store_fields.add(new JsonPrimitive("store_longitude"));
        store_fields.add(new JsonPrimitive("store_zipcode"));
        store_fields.add(new JsonPrimitive("store_message"));
        store_fields.add(new JsonPrimitive("store_name"));
        store_fields.add(new JsonPrimitive("store_subname"));
        store_fields.add(new JsonPrimitive("store_retailerid"));
        store_fields.add(new JsonPrimitive("store_supplemental"));
        final ApiRequest req = new ApiRequest("search");
        // The query is the configured id with "_perk" appended.
        req.addParam("query", sdkInitializer.getConfigId() + "_perk");
        req.addJsonParam("ri_fields", ri_fields);
        req.addJsonParam("store_fields", store_fields);
        req.addNumberParam("features", 0);
        req.addNumberParam("image_sizes", 0);
        // Uses the configured maximum distance when the config is loaded, otherwise the class
        // default.
        if (SypiConfig.isLoaded()) {
            req.addNumberParam("max_dist", SypiConfig.getInstance().getOffersMaxDistance());
        } else {
            req.addNumberParam("max_dist", SypiConfig.defaultMaxDistance);
        }

        req.addNumberParam("max_instances", 1);
        // Asks for a single page of at most 100 results starting at offset 0, so anything beyond
        // 100 is not fetched.
        req.addNumberParam("max_results", 100);
        req.addNumberParam("items_per_page", 100);
        req.addNumberParam("offset", 0);
        return req;
    }

    boolean isOffersEnabled() {
        // Defaults to enabled when the config has no "offers_enabled" key.
        return context.getConfig().getBooleanOrDefault("offers_enabled", true);
    }

    void clearCache() {
        // Clears both caches, so reads return empty until the next fetch.
        synchronized (dataLock) {
            stores.clear();
            offers.clear();
            fallbackStores.clear();
            fallbackOffers.clear();
        }
    }

    void loadOffers() {
        loadIfNeeded();
    }
}
