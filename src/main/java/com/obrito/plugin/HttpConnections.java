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
        void cancel();
        void send(ApiRequest2<T> request);
        ApiResponse execute() throws ApiException2;
    }

    public interface BuilderFactory<R> {
        HttpConnection<R> create(ApiRequest2<R> request);
    }

    /**
     * TreeMap is not thread-safe, so every read and write holds this map's lock.
     */
    private static final Map<String, BuilderFactory> builders = new TreeMap<String, BuilderFactory>();

    static {
        builders.put("defaultRequestBuilder", new ProgressRunnable.DefaultBuilder<>());
    }

    /**
     * A null or empty map is ignored. Entries under an existing name replace it, including
     * defaultRequestBuilder.
     */
    static void registerAll(Map<String, BuilderFactory> builderFactories) {
        if (builderFactories != null && !builderFactories.isEmpty()) {
            synchronized (builders) {
                builders.putAll(builderFactories);
            }
        }
    }

    public static <T> HttpConnection<T> newDefaultRequest(ApiRequest2<T> request) {
        return newRequest("defaultRequestBuilder", request);
    }

    public static <T> HttpConnection<T> newRequest(String value, ApiRequest2<T> request) {
        BuilderFactory<T> builderFactory;
        synchronized (builders) {
            builderFactory = builders.get(value);
        }
        // An unregistered name gives null instead of an exception, so callers must check the
        // result.
        return builderFactory == null ? null : builderFactory.create(request);
    }
}
