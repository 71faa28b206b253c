/*
 * Sends a BaseApiRequest over OkHttp and returns the body stream and headers as an ApiResponse.
 * DefaultBuilder makes one connection per request. attach and send only store the request, and
 * execute makes the blocking call. All connections share one lazily built OkHttpClient, cancel may
 * run on another thread while execute waits, and close frees the response once the caller has read
 * the stream.
 */
package com.obrito.plugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The default HTTP transport of BaseApiRequest: one OkHttp call per request. The URL is the
 * request's override URL when set, otherwise the SDK's configured host URL plus the request path.
 */
final class OkHttpConnection<T> implements HttpConnections.HttpConnection<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built on the first client() call and then reused, so only the SDK passed on that first call
     * configures it.
     */
    private static OkHttpClient sharedClient;
    private BaseApiRequest<T> request;
    private Call call;
    private Response response;

    static final class DefaultBuilder<R> implements HttpConnections.BuilderFactory<R> {
        @Override
        public HttpConnections.HttpConnection<R> create(BaseApiRequest<R> request) {
            return new OkHttpConnection<>(request);
        }
    }

    OkHttpConnection(BaseApiRequest<T> request) {
        this.request = request;
    }

    /**
     * Synchronized so threads racing on the first call build a single client. Custom data
     * configures the builder only when it is an HttpClientConfig; otherwise a default
     * HttpClientConfig is used.
     */
    private static synchronized OkHttpClient client(GpShopperSdk sdk) {
        if (sharedClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Object custom = sdk.getCustomData();
            HttpClientConfig config = custom instanceof HttpClientConfig ? (HttpClientConfig) custom : new HttpClientConfig();
            config.configure(builder);
            sharedClient = builder.build();
        }
        return sharedClient;
    }

    @Override
    public void attach(BaseApiRequest<T> request) {
        this.request = request;
    }

    /**
     * Makes no network call; execute must still be called.
     */
    @Override
    public void send(BaseApiRequest<T> request) {
        attach(request);
    }

    String resolveUrl() {
        String override = request.overrideUrl;
        // An empty override counts as unset.
        if (override != null && !override.isEmpty())
            return override;
        String host = request.getSdk().getConfig().getHostUrl();
        // Strips every trailing slash, so a host ending in "//" loses both before the path is
        // appended.
        while (host.endsWith("/"))
            host = host.substring(0, host.length() - 1);
        return host + request.buildUrlPath();
    }

    @Override
    public ApiResponse execute() throws ApiTransportException {
        Request.Builder builder = new Request.Builder().url(resolveUrl());
        // Each value is added on its own, so a header with several values repeats its name.
        for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
            for (String value : header.getValue())
                builder.addHeader(header.getKey(), value);
        }
        // A service request's parameters and session travel only in its body, so it is posted
        // whatever its method; only a fetch from an override URL (an asset) is a plain GET.
        String override = request.overrideUrl;
        if (request.getMethod() == BaseApiRequest.HttpMethod.POST || override == null || override.isEmpty()) {
            byte[] body = request.getBody();
            // A null body is sent as zero bytes with the JSON content type.
            builder.post(RequestBody.create(JSON, body == null ? new byte[0] : body));
        } else {
            builder.get();
        }
        try {
            // The call is stored under the lock that cancel also takes. The blocking execute runs
            // outside it, so cancel is never held up by a waiting call.
            synchronized (this) {
                call = client(request.getSdk()).newCall(builder.build());
            }
            response = call.execute();
            Map<String, List<String>> headers = response.headers().toMultimap();
            if (response.body() == null)
                throw new ApiTransportException("Empty response");
            // The stream stays open for the caller to read, so close must follow. Null headers
            // become an empty map.
            return new ApiResponse(response.body().byteStream(), headers == null ? new java.util.HashMap<String, List<String>>() : headers);
        } catch (IOException e) {
            throw new ApiTransportException(e);
        }
    }

    @Override
    public synchronized void cancel() {
        // Null until execute has created the call, so an earlier cancel does nothing.
        if (call != null)
            call.cancel();
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
            // Clearing the field makes a second close do nothing.
            response = null;
        }
    }
}
