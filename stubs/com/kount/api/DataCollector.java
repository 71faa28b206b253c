/*
 * Stand-in for the Kount device-data collector (vendor SDK, not served; it sends device data to
 * Kount's servers). Keeps the configuration and reports each session's collection as completed.
 */
package com.kount.api;

import android.content.Context;

/**
 * Unlike Kount's collector, nothing is gathered or sent: context, environment and location
 * settings are only stored, and collectForSession answers at once on the caller's thread.
 */
public class DataCollector {

    public static final int ENVIRONMENT_TEST = 1;
    public static final int ENVIRONMENT_PRODUCTION = 2;

    public enum LocationConfig { COLLECT, SKIP }

    public enum Error { NO_MERCHANT_ID, NO_SESSION_ID, NETWORK_ERROR }

    public interface CompletionHandler {
        void completed(String sessionId);

        void failed(String sessionId, Error error);
    }

    private static DataCollector instance;

    private Context context;
    private int merchantId;
    private int environment = ENVIRONMENT_TEST;
    private LocationConfig locationConfig = LocationConfig.SKIP;

    public static synchronized DataCollector getInstance() {
        if (instance == null) instance = new DataCollector();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMerchantID(int merchantId) {
        this.merchantId = merchantId;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setLocationCollectorConfig(LocationConfig config) {
        this.locationConfig = config;
    }

    public void collectForSession(String sessionId, CompletionHandler handler) {
        if (merchantId <= 0) {
            handler.failed(sessionId, Error.NO_MERCHANT_ID);
        } else if (sessionId == null || sessionId.isEmpty()) {
            handler.failed(sessionId, Error.NO_SESSION_ID);
        } else {
            handler.completed(sessionId);
        }
    }
}
