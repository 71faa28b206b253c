/*
 * Builds, signs and sends one API call, then hands its result to a Callback. The request data is
 * shared mutable state: buildRequestArray puts deviceInfo and requestParams into requestArray
 * once, getBody serializes that array and caches the bytes, and computeSignature signs either
 * those bytes or, for GET, the signing path. execute attaches the request to its connection, sets
 * the signature header, sends, and accepts only a response that starts with a JSON object or
 * array. callAsync runs execute on the sdk's executor and delivers onSuccess or onError on the UI
 * thread. Parameters and location must be set before getBody first runs; for POST, execute
 * triggers that through computeSignature.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Superclass for all Api Requests.
 */
public class BaseApiRequest<T> {

    /**
     * GET adds the query string to the URL and signing path, and computeSignature then signs that
     * path; POST, the default, signs the body.
     */
    public enum HttpMethod {
        GET,
        POST,
    }

    /**
     * LOG_TAG.
     */
    static final String LOG_TAG = BaseApiRequest.class.getSimpleName();

    /**
     * CHARSET.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * Thirty seconds in milliseconds, 30000.
     */
    public static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);

    /**
     * Maps each header name to its values in insertion order; addHeader appends to the list, so
     * one name can carry several values.
     */
    protected final Map<String, List<String>> headers = new LinkedHashMap<>();
    /**
     * buildRequestArray fills this once, with deviceInfo followed by requestParams; the body is
     * this array serialized.
     */
    protected final JsonArray requestArray = new JsonArray();
    /**
     * Request-specific fields written by the add*Param methods; request_type is added here when
     * the array is built.
     */
    protected final JsonObject requestParams = new JsonObject();
    /**
     * Read only for GET requests, where it becomes the URL query string and the signing string.
     */
    protected final QueryParams queryParams = new QueryParams();

    /**
     * The application context, so the request keeps no reference to an activity context the sdk
     * may hold.
     */
    protected final Context context;

    /**
     * When false, computeSignature returns an empty string, which addHeader drops, so no signature
     * header is sent.
     */
    protected boolean signingEnabled = true;
    protected boolean formatted = false;
    /**
     * Guards buildRequestArray so that deviceInfo and requestParams enter requestArray only once.
     */
    protected boolean arrayAdded = false;
    protected boolean verbose = false;
    /**
     * A non-empty value replaces the whole URL that would be built from scheme, path and
     * buildUrlPath.
     */
    protected String overrideUrl = null;
    /**
     * Comes from the services' buildPath for the request type; getUrl places it right after the
     * scheme separator and before the /mobile path.
     */
    protected String path;
    protected String scheme = "https";
    protected JsonObject deviceInfo;
    protected HttpMethod method = HttpMethod.POST;
    /**
     * A weak reference: if the caller keeps no strong reference to the handler, it can be
     * collected, after which results are dropped and errors are only logged.
     */
    protected WeakReference<Callback<T>> responseHandlerRef =
        new WeakReference<Callback<T>>(null);
    protected Object cachedResult = null;
    /**
     * Cached serialized body; once set, it is returned unchanged, so parameter changes made after
     * the first getBody call are neither sent in it nor signed.
     */
    protected byte[] bodyBytes = null;
    /**
     * When true, getBody returns bodyBytes as stored, even null, and never builds it from the
     * request array.
     */
    protected boolean bodyFixed = false;
    protected HttpConnections.HttpConnection<T> connection;
    protected String requestType;
    protected String requestName = "";
    protected final GpShopperSdk sdk;

    /**
     * {@link BaseApiRequest} constructor with request type and Success Object 'T'.
     *
     * @param gdk
     * @param requestType
     * @param handler object provided to handle the success response
     */
    public BaseApiRequest(
        final GpShopperSdk gdk,
        final String requestType,
        final Callback<T> handler) {
        // A null sdk is rejected here because every later step of the constructor reads from it.
        if (gdk == null) {
            throw new IllegalArgumentException("Must have a gdk instance");
        }

        this.sdk = gdk;
        this.context = sdk.getContext().getApplicationContext();

        // The services fill deviceInfo before any parameters exist; setLocation later writes into
        // this same object.
        deviceInfo = createDeviceInfo();

        path = sdk.getServices().buildPath(requestType);

        // The connection receives this request before requestType and the handler are assigned;
        // execute and executeSync attach it again before each send.
        connection = HttpConnections.newDefaultRequest(this);

        this.requestType = requestType;
        setResponseHandler(handler);
    }

    /**
     * {@link BaseApiRequest} constructor without setting Response Object 'T'.
     *
     * @param gdk
     * @param requestType
     */
    public BaseApiRequest(
        final GpShopperSdk gdk,
        final String requestType) {
        // With no handler, callAsync still sends the request but discards the result, and errors
        // are only logged.
        this(gdk, requestType, null);
    }

    /**
     * {@link BaseApiRequest} constructor with handler and Success Object 'T'.
     *
     * @param gdk
     * @param handler
     */
    public BaseApiRequest(
        final GpShopperSdk gdk,
        final Callback<T> handler) {
        this(gdk, null, handler);
    }

    /**
     * Returns the sdk instance.
     *
     * @return {@link GpShopperSdk}
     */
    public GpShopperSdk getSdk() {
        return sdk;
    }

    /**
     * Public API for executing request in async.
     *
     * @return {@link BaseApiRequest}
     */
    public BaseApiRequest<T> callAsync() {
        // The handler is read once, before the network call, so the same instance receives
        // parseResponse and onSuccess. parseResponse runs on the background thread, while
        // onSuccess and onError are posted to the UI thread.
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Callback<T> callback = getResponseHandler();
                    final ApiResponse apiResponse = execute();

                    // Without a handler, the response is still fetched but not used.
                    if (callback == null) {
                        return;
                    }

                    final T result = callback.parseResponse(apiResponse);
                    UiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onSuccess(result);
                            } catch (Throwable t) {
                                // An exception thrown by onSuccess becomes an onError call on the
                                // same handler, posted to the UI thread again.
                                handleError(new Exception(t));
                            }
                        }
                    });
                } catch (Exception e) {
                    handleError(e);
                } catch (Throwable t) {
                    // Throwables that are not Exceptions are wrapped, so handleError always
                    // receives an Exception.
                    handleError(new ApiTransportException(t));
                }
            }
        });
        return this;
    }

    /**
     * Executes the Http Connection on the calling thread and parses the response json.
     *
     * @return {@link ApiResponse}
     * @throws ApiTransportException
     */
    public ApiResponse execute() throws ApiTransportException {
        connection.attach(this);
        // The signature header is added before the request goes out; each call to execute replaces
        // any value left from an earlier call.
        headers.remove("X-GPS-Signature");
        // For POST, computeSignature calls getBody, which builds and caches the body at this
        // point, so later parameter changes alter neither the signature nor what getBody returns.
        addHeader("X-GPS-Signature", computeSignature());
        try {
            // Request and response are logged when ArtConfig has prefetch enabled or verbose is
            // set.
            if (ArtConfig.getInstance().isPrefetchEnabled() || verbose) {
                SypiLogger.logFormatted("Request [[ %s ]]:\n%s\n",
                    requestType, buildRequestArray().toString());
            }
            ApiResponse response = null;
            try {
                response = connection.execute();
                final BufferedReader reader =
                    new BufferedReader(new InputStreamReader(response.getStream(), "UTF-8"));

                // Check the first character of the response. Do it by setting the mark of 10
                // then reseting back to the beginning if we don't throw an exception.
                reader.mark(10);
                // An empty stream makes read return -1, which casts to a non-JSON character, so an
                // empty response ends as an ApiTransportException with an empty message. A body
                // that starts with whitespace is also treated as non-JSON.
                final char firstChar = (char) reader.read();
                final boolean isJson = firstChar == '{' || firstChar == '[';
                if (isJson) {
                    reader.reset();
                } else {
                    reader.reset();
                    // The \A delimiter matches only at the start of input, so next returns the
                    // whole remaining body as the error message.
                    final Scanner scanner = new Scanner(reader).useDelimiter("\\A");
                    final String message = scanner.hasNext() ? scanner.next() : "";
                    throw new ApiTransportException(message);
                }

                final Gson gson = new Gson();
                final JsonReader jsonReader = gson.newJsonReader(reader);
                final JsonToken token = jsonReader.peek();
                final JsonObject json;
                switch (token) {
                    case BEGIN_OBJECT:
                        json = gson.fromJson(jsonReader, JsonObject.class);
                        break;
                    case BEGIN_ARRAY:
                        final JsonArray json_array =
                            gson.fromJson(jsonReader, JsonArray.class);
                        // Only the first element of an array response is used; for example
                        // [{"a":1},{"b":2}] yields {"a":1}.
                        json = parseArrayResponse(json_array);
                        break;
                    // Any other top-level token yields a null body; with logging on, the toString
                    // call on it then throws and is wrapped as ApiTransportException.
                    default:
                        json = null;
                }
                if (ArtConfig.getInstance().isPrefetchEnabled() || verbose) {
                    SypiLogger.logFormatted("Response [[ %s ]]:\n%s\n",
                        requestType, json.toString());
                }
                // Headers come from the raw connection response; the body is the parsed object.
                return new ApiResponse(json, response.getHeaders());
            } finally {
                // Runs on every path, including parse failures, before any exception is rethrown.
                close();
            }
        } catch (ApiTransportException e) {
            // If we've already got a ApiTransportException, just rethrow it
            throw e;
        } catch (Throwable t) {
            // otherwise convert it to a ApiTransportException
            throw new ApiTransportException(t);
        }
    }

    /**
     * Executes the Http Connection on the calling thread and parses the response
     * with the response handler.
     *
     * @return the parsed result, or null without a response handler
     * @throws ApiTransportException
     */
    public T executeSync() throws ApiTransportException {
        // Unlike execute, this sets no signature header and does not read the stream itself; the
        // connection's response goes straight to parseResponse. It also returns null when the
        // weakly held handler has been collected.
        connection.attach(this);
        try {
            final ApiResponse response = connection.execute();
            final Callback<T> callback = getResponseHandler();
            return callback != null ? callback.parseResponse(response) : null;
        } catch (ApiTransportException e) {
            // If we've already got a ApiTransportException, just rethrow it
            throw e;
        } catch (Throwable t) {
            // otherwise convert it to a ApiTransportException
            throw new ApiTransportException(t);
        } finally {
            close();
        }
    }

    /**
     * Reduces an array response to its first element; null, empty or non-object input is rejected
     * with ApiTransportException.
     */
    private static JsonObject parseArrayResponse(final JsonArray array) throws ApiTransportException {
        if (array == null) {
            throw new ApiTransportException("Json array in response is missing");
        }
        if (array.size() < 1) {
            throw new ApiTransportException("Json array in response is empty");
        }
        final JsonElement request = array.get(0);
        if (request.isJsonObject()) {
            return request.getAsJsonObject();
        }
        throw new ApiTransportException("Element in json array is not a json object");
    }

    /**
     * Called from a background thread when an exception occurs.
     *
     * @param e the error that occurred
     */
    protected void handleError(final Exception e) {
        // Without a live handler, the error is only logged.
        final Callback<T> callback = getResponseHandler();
        if (callback == null) {
            SypiLogger.logException(e);
            return;
        }

        UiThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Code -1 is passed for every error reported from this class.
                    callback.onError(-1, e.getMessage(), e);
                } catch (Throwable t) {
                    // The callback failed, so just log the original error
                    SypiLogger.logException(e);
                }
            }
        });
    }

    /**
     * Failures while closing are logged and never thrown, so the close in execute's finally cannot
     * replace the exception already propagating.
     */
    public void close() {
        try {
            connection.close();
        } catch (Throwable e) {
            SypiLogger.logException(e);
        }
    }

    public void cancel() {
        connection.cancel();
    }

    public Callback<T> getResponseHandler() {
        return responseHandlerRef.get();
    }

    public HttpMethod getMethod() {
        return method;
    }

    /**
     * The comparison ignores case; any other name, including null, selects POST.
     */
    public BaseApiRequest<T> setMethodByName(final String name) {
        if ("get".equalsIgnoreCase(name)) {
            method = HttpMethod.GET;
        } else {
            method = HttpMethod.POST;
        }
        return this;
    }

    public BaseApiRequest<T> setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * Writes /mobile/major/minor/patch/requestType; with versions 1, 2 and 3 and type offers, this
     * gives /mobile/1/2/3/offers.
     */
    protected synchronized void appendBasePath(StringBuilder sb, Formatter formatter) {
        // build the url path.
        final ServicesInfo services = sdk.getServices();
        formatter.format("%s/%d/%d/%d/%s",
            "/mobile",
            services.getMajorVersion(),
            services.getMinorVersion(),
            services.getPatchVersion(),
            requestType);
        if (method != HttpMethod.POST && !formatted) {
            formatted = true;
        }
    }

    /**
     * Non-GET requests return the base path alone; GET appends the query string from queryParams.
     */
    public synchronized String buildUrlPath() {
        final StringBuilder sb = new StringBuilder();
        final Formatter formatter = new Formatter(sb, Locale.US);
        appendBasePath(sb, formatter);
        if (method != HttpMethod.GET) {
            return sb.toString();
        }

        return sb.append(queryParams.toQueryString()).toString();
    }

    /**
     * Uses the same base path as buildUrlPath, but for GET it appends queryParams' signing string,
     * which computeSignature signs in place of a body.
     */
    public synchronized String buildSigningPath() {
        final StringBuilder sb = new StringBuilder();
        final Formatter formatter = new Formatter(sb, Locale.US);

        appendBasePath(sb, formatter);
        if (method != HttpMethod.GET) {
            return sb.toString();
        }

        return sb.append(queryParams.toSigningString()).toString();
    }

    public BaseApiRequest<T> setOverrideUrl(final String overrideUrl) {
        this.overrideUrl = overrideUrl;
        return this;
    }

    /**
     * Otherwise the result is the scheme, then ://, then path, then buildUrlPath; no separator is
     * added after path, since the URL path begins with a slash.
     */
    public String getUrl() {
        if (!TextUtils.isEmpty(overrideUrl)) {
            return overrideUrl;
        }
        return String.format("%s://%s%s",
            scheme, path, buildUrlPath());
    }

    public BaseApiRequest<T> setResponseHandler(final Callback<T> handler) {
        // Replaces the weak reference; callers must keep the handler strongly reachable until its
        // callbacks arrive.
        this.responseHandlerRef = new WeakReference<Callback<T>>(handler);
        return this;
    }

    /**
     * Repeated calls return the same array without adding the objects again. The two objects are
     * added by reference, so params added later still show up here until getBody caches the
     * serialized bytes.
     */
    protected synchronized JsonArray buildRequestArray() {
        if (arrayAdded) {
            return requestArray;
        }
        requestArray.add(deviceInfo);
        requestParams.addProperty("request_type", requestType);
        requestArray.add(requestParams);
        arrayAdded = true;
        return requestArray;
    }

    public byte[] getBody() {
        if (bodyFixed) {
            return bodyBytes;
        }

        if (bodyBytes == null) {
            // Serialized once as UTF-8; every later call returns this same array instance.
            bodyBytes = buildRequestArray().toString().getBytes(CHARSET);
        }

        return bodyBytes;
    }

    /**
     * Creates object with Screen Metrics data to send in a json request.
     *
     * @return the device info json
     */
    public JsonObject createDeviceInfo() {
        final JsonObject info = new JsonObject();
        // The services choose the device fields; the constructor takes this request's deviceInfo
        // from here.
        sdk.getServices().addRequestFields(info);
        return info;
    }

    public BaseApiRequest<T> setLocation(double latitude, double longitude) {
        // Does nothing when deviceInfo is null; coordinates reach the request only if they are set
        // before the body is cached.
        if (deviceInfo == null) {
            return this;
        }
        deviceInfo.addProperty("latitude", latitude);
        deviceInfo.addProperty("longitude", longitude);
        return this;
    }

    public String computeSignature() {
        if (!signingEnabled) {
            return "";
        }
        // GET signs the UTF-8 bytes of buildSigningPath; every other method signs the cached body
        // from getBody.
        final byte[] bodyBytes = method == HttpMethod.GET
            ? buildSigningPath().getBytes(CHARSET)
            : getBody();
        return sdk.getSigner().sign(bodyBytes);
    }

    public BaseApiRequest<T> addHeader(final String header, final String value) {
        // Empty names or values are ignored, which is how an empty signature leaves no header at
        // all.
        if (TextUtils.isEmpty(header)
            || TextUtils.isEmpty(value)) {
            return this;
        }
        final List<String> values;
        // Repeated names accumulate: adding X twice with values a and b stores [a, b] under X.
        if (headers.containsKey(header)) {
            values = headers.get(header);
        } else {
            values = new ArrayList<String>();
            headers.put(header, values);
        }
        values.add(value);
        return this;
    }

    public Map<String, List<String>> getHeaders() {
        // Both the map and each value list are copied, so callers cannot change this request's
        // headers through the result.
        final Map<String, List<String>> ret = new LinkedHashMap<String, List<String>>();
        if (headers.isEmpty()) {
            return ret;
        }
        final Set<Map.Entry<String, List<String>>> entries = headers.entrySet();
        for (Map.Entry<String, List<String>> entry : entries) {
            final List<String> value = new ArrayList<String>(entry.getValue());
            ret.put(entry.getKey(), value);
        }
        return ret;
    }

    public String getRequestName() { return requestName; }

    /**
     * Like the other add*Param methods, this writes into requestParams and replaces any existing
     * value for the key; it reaches the body only if called before getBody caches it.
     */
    public BaseApiRequest<T> addJsonParam(final String key, JsonElement value) {
        requestParams.add(key, value);
        return this;
    }

    public BaseApiRequest<T> addBooleanParam(final String key, Boolean value) {
        requestParams.addProperty(key, value);
        return this;
    }

    public BaseApiRequest<T> addCharParam(final String key, Character value) {
        requestParams.addProperty(key, value);
        return this;
    }

    public BaseApiRequest<T> addNumberParam(final String key, Number value) {
        requestParams.addProperty(key, value);
        return this;
    }

    public BaseApiRequest<T> addStringParam(final String key, String value) {
        requestParams.addProperty(key, value);
        return this;
    }
 }
