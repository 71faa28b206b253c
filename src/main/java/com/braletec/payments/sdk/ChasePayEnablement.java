package com.braletec.payments.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.braletec.payments.rootdetect.DetectRoot;
import com.braletec.payments.sdk.domain.AppAuthenticationType;
import com.braletec.payments.sdk.service.CPLog;
import com.braletec.payments.sdk.service.ChasePayService;
import com.braletec.payments.sdk.util.ChasePayConstants;
import com.braletec.payments.sdk.util.ChasePayUtility;
import com.braletec.payments.sdk.util.DeviceInfo;
import com.braletec.payments.sdk.util.SecureStorage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;

/**
 * ChasePayEnablement provides the interface for a merchant application to
 * perform the enablement (provisioning) of a customer for ChasePay.
 * <p>
 * A merchant application can begin enablement by calling the
 * {@code begin} method on an instance of ChasePayEnablement.  This
 * class also provides functionality to provide status of enablement and
 * to store the CCMAC token for the merchant and customer.
 */
public class ChasePayEnablement implements DetectRoot.AttestationCallback, ChasePayAvailability.AvailabilityCallback, ChasePayUtility.ILocationTrackingInterface {
    private static final String TAG = "ChasePayEnablement";

    private final String LOC_TAG = "LOC";

    private EnablementCallback2 callback;
    private EnablementCallback oldCallback;
    private SecureStorage storage;
    private Context context;
    private EnablementRequest request;
    private Location currentLocation = null;
    private ChasePayUtility mChasePayUtility = null;


    /**
     * Constructs a ChasePayEnablement instance.
     * @param activity the current activity with all context
     */
    public ChasePayEnablement(Activity activity) {
        this.context = activity;
        this.storage = SecureStorage.getInstance(activity);
    }

    /**
     * Sets the value of the environment to be used as certification
     * environment.  This will persist for the lifetime of the app on the
     * device unless deleted from secure storage.
     * <p>
     * <b>This is only to be used for testing purposes.  The certification
     * environment is for testing and does not match the production
     * environment.  This is not a replacement for the production environment.</b>
     * @param context the current app context
     */
    public static void setCertificationEnvironment(Context context) {
        SecureStorage storage = SecureStorage.getInstance(context);
        storage.store("CURRENT_ENVIRONMENT", "certification");
    }


    /**
     * Splits on the first "?" only; returns null when the url is null or has no query, so callers
     * must allow a null map. A pair with no "=" maps to "", and for "a=b=c" the value is "b" only,
     * since anything after a second "=" is dropped. A repeated key keeps its last value.
     */
    private static HashMap<String, String> getQueryParams(String url) {
        CPLog.i("TEST", "Parsing query parameters from url");
        HashMap<String, String> urlMap = null;
        try {
            if (url != null) {
                String[] urlParts = url.split("\\?");
                if (urlParts.length > 1) {
                    urlMap = new HashMap<>();
                    for (String param : urlParts[1].split("&")) {
                        String[] pair = param.split("=");
                        String key = URLDecoder.decode(pair[0], "UTF-8");
                        String value = "";
                        if (pair.length > 1) {
                            value = URLDecoder.decode(pair[1], "UTF-8");
                        }
                        urlMap.put(key, value);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch cannot be reached
            // in practice.
            throw new AssertionError(e);
        }
        return urlMap;
    }

    /**
     * Performs enablement for ChasePay based on the
     * the data in the passed EnablementRequest.
     * <p>
     * On completion of enablement, the EnablementCallback
     * {@link ChasePayEnablement.EnablementCallback#onReadyToRetrieveCcmac(String, String)}
     * will be called with a String <code>digitalSessionId</code> and a String
     * <code>deviceId</code>.
     *
     * @param enablementRequest details needed to begin enablement
     * @param enablementCallback callback for onIncomplete and onReadyToRetrieveCcmac from ChasePayEnablement
     */
    @SuppressWarnings("SameParameterValue")
    @Deprecated
    public void begin(EnablementRequest enablementRequest, EnablementCallback enablementCallback){
        // The deprecated callback is kept in a field and wrapped in an EnablementCallback2 adapter
        // that drops the result code and message, so the rest of the flow only ever deals with
        // EnablementCallback2.
        oldCallback = enablementCallback;
        begin(enablementRequest, callback = new EnablementCallback2() {
            @Override
            public void onReadyToRetrieveCcmac(String digitalSessionId, String deviceId) {
                oldCallback.onReadyToRetrieveCcmac(digitalSessionId, deviceId);
            }

            @Override
            public void onIncomplete(int resultCode, String internalMessage) {
                oldCallback.onIncomplete();
            }
        });
    }

    /**
     * Performs enablement for ChasePay based on the
     * the data in the passed EnablementRequest.
     * <p>
     * On completion of enablement, the EnablementCallback2
     * {@link ChasePayEnablement.EnablementCallback2#onReadyToRetrieveCcmac(String, String)}
     * will be called with a String <code>sessionId</code> and a String
     * <code>deviceId</code> from the included callback.  The
     * sessionId and deviceId from the callback are passed back to the
     * {@code complete} method for storing the CCMAC token.
     *
     * @param enablementRequest details needed to begin enablement
     * @param enablementCallback callback for onIncomplete and onReadyToRetrieveCcmac from ChasePayEnablement
     */
    @SuppressWarnings("SameParameterValue")
    public void begin(EnablementRequest enablementRequest, EnablementCallback2 enablementCallback){
        // The callback and request are stored before validation because every later asynchronous
        // step (attestation, availability, location) reports back through these fields.
        callback = enablementCallback;
        this.request = enablementRequest;

        boolean areValidParams = validateEnablementRequestParams(enablementRequest);
        CPLog.d("areValidParams", Boolean.toString(areValidParams));
        if (!areValidParams) {
            CPLog.d("areValidParams", Boolean.toString(areValidParams));
            // Result code -4 means an invalid request; the same code is used by complete() when no
            // request was set.
            callback.onIncomplete(ChasePayConstants.INVALID_REQUEST, context.getString(R.string.chasesdk_invalid_request_error));
            return;
        }

        /* save Preferred Language to use for displays */
        ChasePayUtility.saveLanguagePreference(context, enablementRequest.getPreferredLanguage());

        // Devices below Jelly Bean MR2 are rejected with result code -7 before attestation starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            callback.onIncomplete(ChasePayConstants.UNSUPPORTED_ANDROID_VERSION, context.getString(R.string.chasesdk_android_version_unsupported));
            return;
        }

        // Root attestation starts the chain: attestationResult, then chasePayAvailable, then
        // locTrackingCompleted, then continueWithProvisioningUser. If it throws, the exception is
        // logged and reported as a generic network error (-1).
        try {
            (new DetectRoot(this)).attestDevice(context);
        } catch (Exception e) {
            CPLog.i(LOC_TAG, "Exception while detecting root: " + e.getMessage());
            callback.onIncomplete(-1, context.getString(R.string.chasesdk_generic_network_connection_message));
        }
    }

    /**
     * Relies on EnablementRequest getters returning "" instead of null, so an unset string field
     * fails the empty check instead of throwing. Preferred language is not validated.
     */
    protected static boolean validateEnablementRequestParams(EnablementRequest enablementRequest) {

        AppAuthenticationType appAuthenticationType = enablementRequest.getMerchantAuthenticationType();

        return   (ChasePayUtility.isStringNotNullOrEmpty(enablementRequest.getMerchantCustomerId()) &&
                  ChasePayUtility.isStringNotNullOrEmpty(enablementRequest.getMerchantName()) &&
                  ChasePayUtility.isStringNotNullOrEmpty(enablementRequest.getMerchantId()) &&
                  ChasePayUtility.isStringNotNullOrEmpty(enablementRequest.getMerchantSessionId()) &&
                  ChasePayUtility.isStringNotNullOrEmpty(enablementRequest.getMerchantCallbackUri()) &&
                  appAuthenticationType != null);
    }

    /* Called with the result of the ChasePay availability check */
    @Override
    public void chasePayAvailable(boolean available) {

        // On success, location lookup runs before provisioning; its result arrives in
        // locTrackingCompleted. On failure the result code is 0.
        if (available) {
            mChasePayUtility = new ChasePayUtility(context, this);
            mChasePayUtility.retrieveGeoLocation(context);
        } else {
            /* ChasePay is not available, so enablement cannot continue */
            callback.onIncomplete(ChasePayConstants.CHASEPAY_UNAVAILABLE, ChasePayAvailability.availability_error);
        }
    }

    /**
     * Launches the provisioning screen of the ChasePay app, or the web
     * provisioning page if the app cannot handle it.
     */
    private void continueWithProvisioningUser() {
        // Only when the wallet package is installed and can handle the PROVISION action is the app
        // used; in every other case the web page is opened instead.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.chasepay.sig.android", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Did not find app with provisioning UI features.");
        }

        if (packageInfo != null) { /* check if the ChasePay app is installed */
            try {
                //Build intent to launch chase pay
                Intent provisioningIntent = new Intent("com.braletec.payments.PROVISION");
                // Binding the intent to the wallet package keeps any other app from receiving the
                // merchant and location extras.
                provisioningIntent.setPackage(packageInfo.packageName);
                provisioningIntent.putExtra("merchantName", request.getMerchantName());
                provisioningIntent.putExtra("merchantId", request.getMerchantId());
                provisioningIntent.putExtra("merchantSessionId", request.getMerchantSessionId());
                provisioningIntent.putExtra("merchantConsumerId", request.getMerchantCustomerId());
                provisioningIntent.putExtra("merchantURI", request.getMerchantCallbackUri());
                provisioningIntent.putExtra("merchantPackageName", ChasePayUtility.getPackageName(context.getApplicationContext()));
                provisioningIntent.putExtra("preferredLanguage", request.getPreferredLanguage());

                if (request.getMerchantAuthenticationType() != null) {
                    // The app receives the numeric auth type as a string, while the web flow in
                    // getWebUserParams receives the enum name.
                    provisioningIntent.putExtra("merchantAuthType", String.valueOf(request.getMerchantAuthenticationType().getAuthType()));
                    CPLog.i(TAG, "merchantAuthType" + String.valueOf(request.getMerchantAuthenticationType().getAuthType()));
                } else {
                    CPLog.i(TAG, "Merchant AppAuthType is null. So not passing  values to enablement");
                }
                if (currentLocation != null) {
                    provisioningIntent.putExtra("latitude", currentLocation.getLatitude());
                    provisioningIntent.putExtra("longitude", currentLocation.getLongitude());
                    provisioningIntent.putExtra("loc_timestamp", currentLocation.getTime());
                } else {
                    CPLog.i(LOC_TAG, "Location is null. So not passing  values to enablement");
                }

                // NEW_TASK is needed because the context may not be an Activity, and MULTIPLE_TASK
                // starts the wallet in a separate task.
                provisioningIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                provisioningIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(provisioningIntent);

                return; // if successfully launched provisioning page in wallet, don't need to launch it in a webview.
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "Did not find activity to handle com.braletec.payments.PROVISION intent.");
                // fall through and redirect to web form.
            }

        } /* end !null packageInfo */

        // open the web provisioning page
        HashMap<String, String> userParams = getWebUserParams();
        String provisionURI = ChasePayService.getInstance(context, null).getServiceUrl("chase_pay_prov_page", "web_enablement", userParams);
        final Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(provisionURI));
        context.startActivity(callIntent);
    }

    /**
     * Builds the query parameters for the web enablement page from the stored request, so it must
     * run only after begin() has set the request. Location parameters are added only when a fix
     * was obtained.
     */
    public HashMap<String, String> getWebUserParams() {
        HashMap<String, String> userParams;
        userParams = new HashMap<>();
        userParams.put("chasePayMerchantId", request.getMerchantId());
        userParams.put("merchantName", request.getMerchantName());
        userParams.put("merchantSessionId", request.getMerchantSessionId());
        userParams.put("merchantConsumerId", request.getMerchantCustomerId());
        userParams.put("merchantURI", request.getMerchantCallbackUri());
        // The current time in milliseconds makes each URL unique, for example 1700000000000.
        userParams.put("random", String.valueOf((new Date().getTime())));
        userParams.put("chanId", "MPD");
        userParams.put("appStoreBundleId", ChasePayUtility.getPackageName(context.getApplicationContext()));
        userParams.put("language", request.getPreferredLanguage());
        userParams.put("deviceUnlockMechanism", DeviceInfo.getDeviceUnlockMechType(context));

        if (request.getMerchantAuthenticationType() != null) {
            userParams.put("merchantAuthType", request.getMerchantAuthenticationType().name());
            CPLog.i(TAG, "Web: merchantAuthType" + request.getMerchantAuthenticationType().name());
        } else {
            CPLog.i(TAG, "Merchant AppAuthType is null. So not passing  values to web enablement");
        }

        if (currentLocation != null) {
            String lat = "" + currentLocation.getLatitude();
            String lon = "" + currentLocation.getLongitude();
            String time = "" + currentLocation.getTime();

            userParams.put("lastLat", lat.trim());
            userParams.put("lastLon", lon.trim());
            userParams.put("lastLocTime", time.trim());
        }
        return userParams;
    }

    /**
     * Completes ChasePay enablement by storing the CCMAC data from
     * the token provider.
     * <p>
     * After the
     * {@link ChasePayEnablement.EnablementCallback2#onReadyToRetrieveCcmac(String, String)}
     * method has been called and the CCMAC data is available, this method
     * should be called--once per enablement.
     * <p>
     * On occurrence of an error, this method also calls {@code EnablementCallback2.onIncomplete} in addition to
     * returning {@code false}.
     *
     * @param ccmac MDES ccmac data from Token Provider
     * @param sessionId sessionId from provisioning
     * @param deviceId device id
     * @return true if the CCMAC token was stored successfully; false if there was an error
     */
    @SuppressWarnings("SameParameterValue")
    public boolean complete(String ccmac, String sessionId, String deviceId) {
        // complete() is only valid after begin(); without a request it reports -4 and stores
        // nothing.
        if (request == null){
            if (callback != null) {
                callback.onIncomplete(ChasePayConstants.INVALID_REQUEST, context.getString(R.string.chasesdk_invalid_request_error));
            }

            return false;
        }

        // Only one customer is kept at a time, so any existing enablement is removed before the
        // new one is written.
        if (isChasePayProvisioned()) {
            removeEnablement();
        }

        String username = request.getMerchantCustomerId();
        setProvisionedUsername(username);

        setDeviceId(deviceId);

        // The username and device id are already stored at this point, so a failed token write
        // leaves those entries in place while reporting -3.
        boolean result = setCcmacToken(username, ccmac);

        if (result) {
            return true;
        }
        //token not stored successfully so report error
        if (callback != null) {
            callback.onIncomplete(-3, context.getString(R.string.chasesdk_generic_network_connection_message));
        }
        return false;
    }


    /**
     * Results other than OK or CANCELED are ignored and no callback fires. On OK with a null map,
     * an empty sessionId is passed on. A missing sessionId or uuid reports -3.
     */
    private void processEnablementResult(int resultCode, Intent data) {
        String sessionId = "";
        String deviceID = "";
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The unchecked cast holds because onEnablementResult always puts the HashMap from
                // getQueryParams here; that map may be null.
                HashMap<String, String> resultMap = (HashMap<String, String>) data.getSerializableExtra("chasePayProvResults");
                if (resultMap != null) {

                    sessionId = resultMap.get("digitalSessionId");
                    String uuid = resultMap.get("uuid");
                    if (sessionId == null || uuid == null) {
                        callback.onIncomplete(-3, context.getString(R.string.chasesdk_generic_network_connection_message));
                        break;
                    }
                    setUuId(uuid);
                }

                deviceID = getDeviceId();
                // Never passes a null deviceId to the callback; "" is used instead.
                deviceID = (deviceID != null) ? deviceID : "";

                callback.onReadyToRetrieveCcmac(sessionId, deviceID);
                break;
            case Activity.RESULT_CANCELED:
                if (callback != null) {
                    // Result code -8 means the user cancelled or provisioning did not report
                    // success.
                    callback.onIncomplete(ChasePayConstants.USER_CANCELLED, context.getString(R.string.chasesdk_generic_network_connection_message));
                }
                break;
            default:
        }
    }

    /**
     * Processes the result from the ChasePay activity when this library
     * has launched the web form.  The activity passed to this method
     * should be the Activity that called/started this ChasePayEnablement.
     *
     * @param returnedIntent from the ChasePay activity
     */
    public void onEnablementResult(Intent returnedIntent) {
        if (callback == null) {
            Log.e(TAG, "Enablement callback is null");
            return;
        }

        if (returnedIntent != null && returnedIntent.getData() != null) {
            String provSuccessful = returnedIntent.getData().getQueryParameter
                    ("chasePayCredentialAvailable");

            // Only a case-insensitive "true" counts as success; a missing or different value is
            // treated as cancellation.
            int resultCode = (provSuccessful != null && provSuccessful.equalsIgnoreCase("true"))
                    ? Activity.RESULT_OK : Activity.RESULT_CANCELED;

            processEnablementResult(resultCode,
                    new Intent().putExtra("chasePayProvResults", getQueryParams(returnedIntent.getData().toString())));

        } else {
            callback.onIncomplete(-3, context.getString(R.string.chasesdk_generic_network_connection_message));
            Log.e(TAG, "Web provisioning intent was null or invalid.");
        }

    }


    @Deprecated
    public boolean isEnabled(String merchantCustomerId) {
        return ccmacTokenExists(merchantCustomerId);
    }

    /**
     * Returns the status of ChasePay enablement for a particular merchant customer
     * as an EnablementStatus.
     *
     * @param merchantCustomerId ID for the customer to be checked for enablement
     * @return an EnablementStatus as to whether the customer has completed enablement,
     * another customer has completed enablement, or if no customer has completed enablement
     */
    public EnablementStatus checkEnablement(String merchantCustomerId) {
        // Throws NullPointerException on a null id. The id is trimmed to match how
        // EnablementRequest trims ids before they are used as storage keys.
        if( isEnabled(merchantCustomerId.trim())) {
            return EnablementStatus.CUSTOMER_ENABLED;
        } else {
            if (isChasePayProvisioned()) {
                return EnablementStatus.ANOTHER_CUSTOMER_ENABLED;
            } else {
                return EnablementStatus.NO_CUSTOMER_ENABLED;
            }
        }
    }

    /**
     *
     * Clears out ChasePay enablement data from secure storage for a particular customer ID.
     *
     * @deprecated Use {@link #removeEnablement()} instead
     */
    @Deprecated
    public void unprovision(String merchantCustomerId) {
        storage.delete("chaseCustomerMerchantAppCredential" + merchantCustomerId);
        storage.delete("provisionedUsername");
        storage.delete("deviceId");
    }

    /**
     * Clears out ChasePay enablement data from secure storage if the currently
     * enabled customer exists.
     *
     */
    public void removeEnablement() {
    	// getProvisionedUsername is re-read for each key, so the username entry is deleted last.
    	// Both the plain "deviceId" key and the per-user key are cleared.
    	if(getProvisionedUsername()!=null){
    		storage.delete("chaseCustomerMerchantAppCredential" + getProvisionedUsername());
    		storage.delete("deviceId");
    		storage.delete("deviceId"+getProvisionedUsername());
    		storage.delete("provisionedUsername");
    	}
    }

    /**
     * Returns true if a CCMAC token is found for the given merchant customer.
     * @param merchantCustomerId ID of the customer with data stored
     * @return true if there is data for the customer; false otherwise
     */
    private boolean ccmacTokenExists(String merchantCustomerId) {
        String ccmacToken = getCcmacToken(merchantCustomerId);
        return !(ccmacToken == null || ccmacToken.isEmpty());
    }

    /**
     * Sets the value of the deviceId in secure storage.
     * @param deviceId string value
     */
    private void setDeviceId(String deviceId) {
        storage.storeSecure("deviceId", deviceId);
    }

    /**
     * Returns the value of the deviceId from secure storage.
     */
    private String getDeviceId() {
        return storage.retrieveSecure("deviceId");
    }

    /**
     * Returns the value of the uuid from secure storage.
     */
    public String getUuId() {
        return storage.retrieveSecure("uuid");
    }

    /**
     * Sets the value of secured uuid in secure storage.
     * @param uuid string value
     */
    private void setUuId(String uuid) {
        storage.storeSecure("uuid", uuid);
    }


    /**
     * Returns the value of the CCMAC token from secure storage for the given merchant customer.
     * @param merchantCustomerId ID of the customer
     * @return string value from secure storage
     */
    private String getCcmacToken(String merchantCustomerId) {
        return storage.retrieveSecure("chaseCustomerMerchantAppCredential" + merchantCustomerId);
    }

    /**
     * Stores the CCMAC token in secure storage for the given merchant customer.
     *
     * @param merchantCustomerId the customer with data to be stored
     * @param ccmacToken string value to store in secure storage
     * @return whether the CCMAC token was stored
     */
    private boolean setCcmacToken(String merchantCustomerId, String ccmacToken) {
        return storage.storeSecure("chaseCustomerMerchantAppCredential" + merchantCustomerId,
                ccmacToken);
    }

    /**
     * Returns the username that has been provisioned.
     * @return string value from secure storage
     */
    private String getProvisionedUsername() {
        return storage.retrieve("provisionedUsername");
    }

    /**
     * Stores the given username as the current provisioned username.
     * @param username string value to store in secure storage
     */
    private void setProvisionedUsername(String username) {
        storage.store("provisionedUsername", username);
    }


    /**
     * Returns true if ChasePay has been provisioned; false otherwise.
     * @return true or false
     */
    private boolean isChasePayProvisioned() {
        // With no provisioned username, the lookup key becomes the prefix followed by "null".
        return isEnabled(getProvisionedUsername());
    }

    @Override
    public void attestationResult(boolean isSuccess, boolean isNetworkCallSuccessful) {

        if (isSuccess) {
            ChasePayAvailability.checkForChasePayAvailability(context, this, request.getMerchantId());
        } else {
            int resultCode;
            String errorMsg;
            if(isNetworkCallSuccessful){
                // The branches read oddly: a failed check with a successful network call is
                // reported as a generic network error (-1), while a failed network call is
                // reported as a rooted device (-6).
                resultCode = -1;
                errorMsg = context.getString(R.string.chasesdk_generic_network_connection_message);
            } else{
                resultCode = -6;
                errorMsg = context.getString(R.string.chasesdk_device_rooted_error);
            }
            callback.onIncomplete(resultCode, errorMsg);
        }
    }

    @Override
    public void locTrackingCompleted(Location location) {
        // Location may be null; provisioning continues anyway and simply omits the location
        // extras.
        currentLocation = location;
        continueWithProvisioningUser();
    }


    /**
     * <code>EnablementStatus</code> describes whether or not a customer has previously been enabled.
     * It is used as a return type for {@link ChasePayEnablement#checkEnablement(String)}
     *
     */
    public enum EnablementStatus {
        //the customer being used in checkEnablement() is enabled
        CUSTOMER_ENABLED,
        //a customer is enabled, but it is not the customer used in checkEnablement()
        ANOTHER_CUSTOMER_ENABLED,
        //no customer is enabled
        NO_CUSTOMER_ENABLED
    }

    /**
     * <code>EnablementCallback</code> is an interface for callback methods after enablement has been called.
     * It is used during the {@link ChasePayEnablement#begin(EnablementRequest, EnablementCallback)} method.
     * It is up to the user of this library to implement the abstract methods.
     *
     * It allows the {@link com.braletec.payments.sdk.ChasePayEnablement} to notify the calling code if and when
     * there has been a failure, and to trigger the continuation of enablement once the IDs needed
     * are provided from the participating wallet app.
     *
     * <p> Should the enablement be <b>successful</b> your app will move from {@code begin()} to
     * {@code onReadyToRetrieveCcmac()} to {@code complete()}.  Should it fail, {@code onIncomplete()}
     * is called and you should abort.
     *
     */
    @SuppressWarnings("unused")
    @Deprecated
    public interface EnablementCallback {
        /**
         * When this method is called, you should retrieve the CCMAC and then call {@code #complete()}.
         * This is only called after the ChasePay enablement has completed the actions
         * it needs to do.
         *
         * @param digitalSessionId a Session ID provided by the participating wallet
         * @param deviceId the stored device ID
         */
        @SuppressWarnings("unused")
        @Deprecated
        void onReadyToRetrieveCcmac(String digitalSessionId, String deviceId);

        /**
         * Called when enablement experiences an issue.
         */
        @SuppressWarnings("unused")
        @Deprecated
        void onIncomplete();
    }

    /**
     * Same as {@link ChasePayEnablement.EnablementCallback} interface EXCEPT that this has onIncomplete with return code
     * and internal message for internal purposes.
     */
    public interface EnablementCallback2 {
        /**
         * When this method is called, you should retrieve the CCMAC and then call {@code #complete()}.
         * This is only called after the ChasePay enablement has completed the actions
         * it needs to do.
         *
         * @param digitalSessionId a Session ID provided by the participating wallet
         * @param deviceId the stored device ID
         */
        @SuppressWarnings("unused")
        void onReadyToRetrieveCcmac(String digitalSessionId, String deviceId);

        /**
         * Called when enablement experiences an issue.
         */
        @SuppressWarnings("unused")
        void onIncomplete(int resultCode, String errorMessage);
    }

}
