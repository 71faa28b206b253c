/*
 * Lazily created singleton that hands out HttpClientConfig instances whose configure step only
 * delegates to the base HttpClientConfig behaviour.
 */
package com.obrito.plugin;

import okhttp3.OkHttpClient;

public class HttpClientFactory {
    private static HttpClientFactory instance;

    private HttpClientFactory() {}

    public static HttpClientFactory getInstance() {
        if (null == instance) {
            instance = new HttpClientFactory();
        }

        return instance;
    }

    public HttpClientConfig createClientConfig() {
        return new HttpClientConfig() {
            @Override
            public void configure(OkHttpClient.Builder builder) {
                // Passes the OkHttp builder to the parent's setup without adding any settings of
                // its own.
                super.configure(builder);
            }
        };
    }
}
