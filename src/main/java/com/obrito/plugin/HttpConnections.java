/*
 * Keeps a name-keyed registry of factories that create HttpConnection objects for a request,
 * seeded at class load with one under "defaultRequestBuilder". configure turns per-app
 * ConnectionConfig entries into a name-to-factory map and hands it to registerAll, which merges it
 * into the shared registry while holding a lock on that map. newRequest looks a factory up by name
 * under the same lock and asks it for a connection.
 */
package com.obrito.plugin;

import java.io.Closeable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registry of connection builder factories, looked up by name.
 */
public final class HttpConnections {

    @SuppressWarnings("unused")
    public interface HttpConnection<T> extends Closeable {
        void attach(BaseApiRequest<T> request);
        void cancel();
        void send(BaseApiRequest<T> request);
        ApiResponse execute() throws ApiTransportException;
    }

    /**
     * Per-app connection settings given to the SDK builder: the name of the builder factory its
     * requests use.
     */
    public static final class ConnectionConfig {
        final String builderName;
        final BuilderFactory factory;

        public ConnectionConfig(String builderName, BuilderFactory factory) {
            this.builderName = builderName;
            this.factory = factory;
        }
    }

    public interface BuilderFactory<R> {
        HttpConnection<R> create(BaseApiRequest<R> request);
    }

    private static final Map<String, BuilderFactory> builders = new TreeMap<String, BuilderFactory>();

    static {
        builders.put("defaultRequestBuilder", new OkHttpConnection.DefaultBuilder<>());
    }

    /**
     * Entries whose name is already registered replace the old factory, including the default one;
     * a null or empty map is ignored.
     */
    static void registerAll(Map<String, BuilderFactory> builderFactories) {
        if (builderFactories != null && !builderFactories.isEmpty()) {
            synchronized (builders) {
                builders.putAll(builderFactories);
            }
        }
    }

    /** Registers the factories named by the given configs. */
    static void configure(Map<String, ConnectionConfig> configs) {
        if (configs == null)
            return;
        Map<String, BuilderFactory> factories = new TreeMap<String, BuilderFactory>();
        // Configs that are null or carry no factory are dropped; the outer map's keys are not
        // used, only each config's builderName.
        for (ConnectionConfig config : configs.values()) {
            if (config != null && config.factory != null)
                factories.put(config.builderName, config.factory);
        }
        registerAll(factories);
    }

    public static <T> HttpConnection<T> newDefaultRequest(BaseApiRequest<T> request) {
        return newRequest("defaultRequestBuilder", request);
    }

    public static <T> HttpConnection<T> newRequest(String value, BaseApiRequest<T> request) {
        BuilderFactory<T> builderFactory;
        synchronized (builders) {
            builderFactory = builders.get(value);
        }
        // An unregistered name yields null rather than an exception, so callers must check the
        // result; the raw map entry is taken as a factory for T without any type check.
        return builderFactory == null ? null : builderFactory.create(request);
    }
}
