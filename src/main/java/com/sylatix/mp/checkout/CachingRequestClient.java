/*
 * Fetches JSON through the HTTP client, turns bodies into typed objects with the serializer, and
 * caches successful bodies per URL. requestRemote always goes to the server and stores the body
 * with its ETag header in StringCache. requestWithValidation checks for such an entry first; when
 * one exists it sends a HEAD request and serves the cached body only if the ETag still matches,
 * and otherwise falls back to requestRemote. requestAndDispatch skips the cache and splits replies
 * into error objects, typed responses or failures. readCachedBody and hasETagChanged both read the
 * entry that requestRemote stores.
 */
package com.sylatix.mp.checkout;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;

class CachingRequestClient {
    static final String logTag = CachingRequestClient.class.getSimpleName();

    final JsonSerializer serializer;

    private final HttpClient httpClient;
    private final RequestContext requestContext;

    CachingRequestClient(RequestContext requestContext, HttpClient httpClient, JsonSerializer serializer) {
        this.requestContext = requestContext;
        this.httpClient = httpClient;
        this.serializer = serializer;
    }

    /**
     * Returns the body saved under the request URL, or null when the stored entry cannot be parsed
     * as a CachedResponse.
     */
    final String readCachedBody(RequestData request) {
        final String cachedString = StringCache.getCachedString(request.url);
        try {
            final CachedResponse cachedResponse = serializer.deserialize(CachedResponse.class, cachedString);
            return cachedResponse.body;
        } catch (JSONException e) {
            Log.e(logTag, e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Compares the stored ETag with the ETag header of a fresh reply, and returns false when the
     * stored entry cannot be parsed.
     */
    final boolean hasETagChanged(RequestData request, Map<String, String> headers) {
        final String cachedString = StringCache.getCachedString(request.url);
        try {
            final CachedResponse cachedResponse = serializer.deserialize(CachedResponse.class, cachedString);
            // A missing stored ETag counts as unchanged, so the cache is reused. A stored "abc"
            // against a header of "abc" is unchanged; against "def" or a missing header it is
            // changed.
            return cachedResponse.eTag != null && !cachedResponse.eTag.equals(headers.get("ETag"));
        } catch (JSONException e) {
            Log.e(logTag, e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Neither reads nor writes the cache. A reply that carries headers is tried first as
     * errorClass and only then as responseClass, so a body that parses as both is reported as an
     * error response.
     */
    final <T, E> void requestAndDispatch(final Class<T> responseClass, final Class<E> errorClass, RequestData requestData, final NewServiceCallback<T, E> callback) {
        httpClient.execute(requestContext, requestData, new CheckoutCallback() {
            @Override
            public void onError(MasterpassError error) {
                callback.onFail(error);
            }

            // A reply without headers is handled as a server error: it is parsed into errorClass,
            // or reported as failure code 104 when it does not parse.
            @Override
            public void onSuccess(String body) {
                Log.e(logTag, "Communication error from server : " + body);

                try {
                    E errorResponse = serializer.deserialize(errorClass, body);
                    callback.onErrorResponse(errorResponse);
                } catch (JSONException e) {
                    Log.e(logTag, "onErrorResponse: " + e.getLocalizedMessage());
                    callback.onFail(new MasterpassError(104, "Unexpected Response From Server"));
                }

            }

            @Override
            public void onSuccessWithData(String body, Map<String, String> headers) {

                try {
                    E errorResponse = serializer.deserialize(errorClass, body);
                    callback.onErrorResponse(errorResponse);
                    Log.e(logTag, "Error from server : " + body);
                    return;
                } catch (JSONException e) {
                    new StringBuilder("onResponse: ").append(e.getLocalizedMessage());
                }

                // Reached only when the body did not parse as errorClass; a body that fits neither
                // type ends as failure code 104.
                try {
                    T response = serializer.deserialize(responseClass, body);
                    callback.onResponse(response);
                } catch (JSONException e) {
                    Log.e(logTag, "onErrorResponse: " + e.getLocalizedMessage());
                    callback.onFail(new MasterpassError(104, "Unexpected Response From Server"));
                }

            }

        });
    }

    /**
     * Delivers the result before caching it, so a failure to store the entry is only logged and
     * never reaches the caller.
     */
    final <T> void requestRemote(final Class<T> clz, final RequestData requestData, final ResultCallback<T> callback) {
        final boolean cacheResponse = true;
        httpClient.execute(requestContext, requestData, new CheckoutCallback() {
            @Override
            public void onSuccessWithData(String body, Map<String, String> headers) {
                // Read Data From Body
                try {
                    T result = serializer.deserialize(clz, body);
                    callback.onSuccess(result);

                    if (cacheResponse) {
                        final String url = requestData.url;
                        // The key is the request URL alone, so requests that differ only in body
                        // or headers share one entry.
                        final CachedResponse cachedResponse = new CachedResponse(
                                url,
                                headers.get("ETag"),
                                body
                        );
                        try {
                            StringCache.putCachedString(url,
                                    serializer.serialize(cachedResponse));
                        } catch (JSONException e) {
                            Log.e(logTag, e.getLocalizedMessage());
                        }
                    }
                } catch (JSONException e) {
                    // A body that does not parse as clz is reported through onError with code 104,
                    // and nothing is cached.
                    Log.e(logTag, e.getLocalizedMessage());
                    callback.onError(new MasterpassError(104, e.getLocalizedMessage()));
                }
            }

            @Override
            public void onSuccess(String body) {
                // A reply without headers is never parsed or cached; its body becomes the message
                // of error 104.
                callback.onError(new MasterpassError(104, body));
            }

            @Override
            public void onError(MasterpassError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Any cache entry for the URL triggers a HEAD request with the same URL, body and headers;
     * only a matching ETag in its reply lets the cached body be used.
     */
    final <T> void requestWithValidation(final Class<T> clz, final RequestData request, final ResultCallback<T> callback) {
        boolean cacheInvalid = StringCache.getCachedString(request.url) == null;

        if (cacheInvalid) {
            requestRemote(clz, request, callback);
        } else {
            RequestData.RequestBuilder headBuilder = new RequestData.RequestBuilder();
            headBuilder.method = "HEAD";
            headBuilder.url = request.url;
            headBuilder.body = request.body;
            httpClient.execute(requestContext,
                    headBuilder.setHeaders(request.headers).build(),
                    new CheckoutCallback() {
                        @Override
                        public void onSuccess(String body) {

                            // Validation failed, so request the data from the server
                            requestRemote(clz, request, callback);

                            // Try get error.
                            try {
                                // Runs after the full fetch has already started; the parsed result
                                // is discarded and only a parse failure is logged.
                                serializer.deserialize(ErrorResponse.class, body);
                            } catch (JSONException e) {
                                Log.e(logTag, e.getLocalizedMessage());
                            }
                        }

                        @Override
                        public void onSuccessWithData(String body, Map<String, String> headers) {

                            // For example, stored ETag "v1" and HEAD header "v1" serve the cached
                            // body without a second request, while header "v2" calls
                            // requestRemote, which overwrites the entry.
                            if (!hasETagChanged(request, headers)) {

                                // Send Cached Object
                                try {
                                    String cachedBody = readCachedBody(request);
                                    T result = serializer.deserialize(clz, cachedBody);
                                    callback.onSuccess(result);
                                } catch (JSONException e) {
                                    Log.e(logTag, e.getLocalizedMessage());
                                    callback.onError(new MasterpassError(104, e.getLocalizedMessage()));
                                }

                            } else {
                                requestRemote(clz, request, callback);
                            }
                        }

                        // A failed HEAD request still falls back to a full fetch, so the caller's
                        // callback gets the remote outcome instead of this error.
                        @Override
                        public void onError(MasterpassError error) {
                            requestRemote(clz, request, callback);
                        }
                    });
        }

    }

}
