package com.obrito.plugin;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Settings applied to the OkHttp client that carries the SDK's requests.
 */
public class HttpClientConfig {

    public void configure(OkHttpClient.Builder builder) {
        builder.connectTimeout(BaseApiRequest.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(BaseApiRequest.TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .followRedirects(true);
    }
}
