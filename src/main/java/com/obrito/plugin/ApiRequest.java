package com.obrito.plugin;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.welrovex.mobile.android.FraudForceManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper for making Synchrony Service API requests.
 */
public class ApiRequest extends BaseApiRequest<JsonObject> implements Runnable {

    /**
     * Answers from these endpoints refresh the interaction time. Every other endpoint refreshes
     * only the keep-alive check time.
     */
    static final Set<String> ALLOWED_ENDPOINTS = Collections.unmodifiableSet(
            new HashSet<String>(Arrays.asList(
                    "device_session",
                    "fetch_config",
                    "search",
                    "fetch_perk_code",
                    "tracking_events",
                    "device_profile_save")));

    private ApiCallback callback;
    private boolean authEnabled = true;
    /**
     * Set when a fingerprint is requested on the main thread. fetch then adds it once the request
     * runs off that thread.
     */
    private boolean fingerprintPending = false;

    /**
     * Creates an API request for the specified method.
     *
     * @param methodName Name of the API method to call in this request.
     */
    public ApiRequest(String methodName) {
        super(SynchronyCore.getInstance().getSdk(), methodName);
    }

    /**
     * Creates an API request for the specified method and makes a POST or GET request depending on the post parameter.
     *
     * @param methodName the method name
     * @param post       true to make a POST request, false otherwise
     */
    public ApiRequest(String methodName, boolean post, boolean tracker) {
        this(methodName);

        //Use POST if post = true
        if (post) {
            setMethodByName("post");
        }
    }

    public void setAuthEnabled(boolean authEnabled) {
        this.authEnabled = authEnabled;
    }

    @Override
    public JsonObject createDeviceInfo() {
        JsonObject deviceInfo = super.createDeviceInfo();
        deviceInfo.addProperty("sypi_version", "3.11.3");

        final String profileId = SynchronyCore.getInstance().getAccountRepository().getProfileId();
        // Empty or null profile ids are left out of the device info rather than sent blank.
        if (!TextUtils.isEmpty(profileId)) {
            deviceInfo.addProperty("gps_syf_profileid", profileId);
        }
        return deviceInfo;
    }

    public void execute(ApiCallback callback) {
        setCallback(callback);
        enqueue();
    }

    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public void enqueue() {
        SerialThread.enqueue(this);
    }

    public void run() {
        // run executes on SerialThread, so both fetch and the direct callback calls below happen
        // off the UI thread.
        try {
            performRequest();
        } catch (Exception e) {
            //Any catch-all exceptions must be translated to an error callback
            notifyError(e);
        }
    }

    private void performRequest() throws Exception {
        JsonObject response = fetch();
        notifySuccess(response);
    }

    private void notifyError(Exception e) {
        if (callback == null) {
            return;
        }

        // The posted notifier runs later on the UI thread. onFailure runs right away on the
        // request thread.
        UiThread.post(new ErrorNotifier(callback, e));
        callback.onFailure(e);
        // Cleared so each request reports at most once, even if run is invoked again.
        callback = null;
    }

    public JsonObject fetch() throws ApiException {
        final SynchronyCore plugin = SynchronyCore.getInstance();
        if (fingerprintPending) {
            addDeviceFingerprint();
        }
        final JsonObject fs_auth = plugin.getAuthObject();
        if (authEnabled && (null != fs_auth)) {
            addJsonParam("fs_auth", fs_auth);
        }
        ApiResponse serverResponse = execute();
        JsonObject jsonObject = serverResponse.getJson();
        if (jsonObject == null) {
            throw new ApiException("Invalid JSON");
        }

        // If the session has timed out, log out so that a new session can be created.
        if ("session_timeout".equalsIgnoreCase(JsonUtils.getString(jsonObject, "error_status"))) {
            plugin.doLogout();
            return jsonObject;
        }
        plugin.getAccountRepository().saveAuth(jsonObject);
        if (!ALLOWED_ENDPOINTS.contains(requestType)) {
            plugin.getSessionTimer().resetWebConnectorTimer();
        } else {
            plugin.getSessionTimer().resetSessionTimer();
        }

        return jsonObject;
    }

    private void notifySuccess(JsonObject response) {
        if (callback == null) {
            return;
        }

        UiThread.post(new ResponseNotifier(callback, response));
        try {
            // An IOException from onSuccess is only logged. It is not turned into a failure
            // callback.
            callback.onSuccess(response);
        } catch (IOException e) {
            SypiLogger.logException(e);
        }
        callback = null;
    }

    public void removeProfileId() {
        if (deviceInfo.has("gps_syf_profileid")) {
            deviceInfo.remove("gps_syf_profileid");
        }
    }

    public void setProfileId(String profileId) {
        if (!TextUtils.isEmpty(profileId)) {
            deviceInfo.addProperty("gps_syf_profileid", profileId);
        }
    }

    /** A started request keeps the parameters it was started with (its worker is reading them). */
    public void addProfileIdFromSession() {
        final String profileId = SynchronyCore.getInstance().getAccountRepository().getProfileId();
        if (started == null && !TextUtils.isEmpty(profileId)) {
            super.addStringParam("gps_syf_profileid", profileId);
        }
    }

    public void addDeviceFingerprint() {
        // Defer the fingerprint until the request runs off the main thread
        if (UiThread.isMainThread()) {
            fingerprintPending = true;
            return;
        }
        fingerprintPending = false;
        SynchronyCore plugin = SynchronyCore.getInstance();
        String blackBox = FraudForceManager.getInstance().getBlackbox(plugin.getAppContext());
        super.addStringParam("device_fingerprint", blackBox);
    }

    static class ResponseNotifier implements Runnable {
        final ApiCallback callback;
        final JsonObject response;

        ResponseNotifier(ApiCallback callback, JsonObject response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            callback.onResponse(response);
        }
    }

    static class ErrorNotifier implements Runnable {
        final ApiCallback callback;
        final Exception error;

        ErrorNotifier(ApiCallback callback, Exception error) {
            this.callback = callback;
            this.error = error;
        }

        @Override
        public void run() {
            callback.onResponseFailure(error);
        }
    }

    /** Queues the request for the callback; an answer that is no success reaches it as a failure. */
    public void enqueue(final ApiCallback callback) {
        execute(new ApiCallback() {
            @Override
            public void onSuccess(JsonObject response) throws IOException {
                if (JsonUtils.getBoolean(response, "success", false)) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(failure(response));
                }
            }

            @Override
            public void onFailure(Exception err) {
                callback.onFailure(err);
            }

            @Override
            public void onResponse(JsonObject response) {
                if (JsonUtils.getBoolean(response, "success", false)) {
                    callback.onResponse(response);
                } else {
                    callback.onResponseFailure(failure(response));
                }
            }

            @Override
            public void onResponseFailure(Exception err) {
                callback.onResponseFailure(err);
            }
        });
    }

    private static ApiException failure(JsonObject response) {
        return new ApiException(JsonUtils.getString(response, "errors", "The request did not succeed"));
    }

    // The request helpers the screens use; each is one of the members above or of BaseApiRequest.

    private JsonObject response;

    public ApiRequest addParam(String key, String value) {
        addStringParam(key, value);
        return this;
    }

    public ApiRequest addParam(String key, long value) {
        addNumberParam(key, value);
        return this;
    }

    public void setSigningEnabled(boolean enabled) {
        signingEnabled = enabled;
    }

    public void setLoggingEnabled(boolean enabled) {
        verbose = enabled;
    }

    /**
     * With a callback set, queues the request for it and returns null; otherwise sends it now and
     * returns the answer.
     */
    public JsonObject send() {
        if (callback != null) {
            enqueue();
            return null;
        }
        return fetchResponse();
    }

    /** Sends the request now (on the calling thread) and keeps its answer. */
    public JsonObject fetchResponse() throws ApiTransportException {
        try {
            response = fetch();
        } catch (ApiTransportException e) {
            throw e;
        } catch (ApiException e) {
            throw new ApiTransportException(e);
        }
        return response;
    }

    /** The send callAsync started, whose answer getResponse waits for. */
    private java.util.concurrent.FutureTask<JsonObject> started;

    /** Sends the request on a worker thread and keeps its answer. */
    @Override
    public ApiRequest callAsync() {
        started = new java.util.concurrent.FutureTask<>(this::fetchResponse);
        GpShopperSdk.execute(started);
        return this;
    }

    /** The answer: that of the send already started or received, else the request is sent now. */
    public JsonObject getResponse() throws ApiTransportException {
        if (started != null) {
            try {
                return started.get();
            } catch (java.util.concurrent.ExecutionException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new ApiTransportException(e.getCause());
            } catch (InterruptedException e) {
                throw new ApiTransportException(e);
            }
        }
        if (response == null) {
            fetchResponse();
        }
        return response;
    }

    /** The blocking form: the answer as JSON (ApiRequest has no response parser of its own). */
    @Override
    public JsonObject executeSync() throws ApiTransportException {
        return getResponse();
    }
}
