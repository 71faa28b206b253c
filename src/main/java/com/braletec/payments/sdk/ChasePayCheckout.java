package com.braletec.payments.sdk;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.braletec.payments.rootdetect.SecureDetectRoot;
import com.braletec.payments.sdk.domain.Account;
import com.braletec.payments.sdk.service.CPLog;
import com.braletec.payments.sdk.service.response.CheckoutSelectionResponse;
import com.braletec.payments.sdk.service.response.WalletResponse;
import com.braletec.payments.sdk.util.ChasePayConstants;
import com.braletec.payments.sdk.util.ChasePayUtility;
import com.braletec.payments.sdk.util.SecureStorage;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;

/**
 * <P>
 * This class interfaces with ChasePay service. It provides the API's to fetch wallet and
 * send barcode information to Checkout. The implementation of this class requires client to implement
 * <br>{@link GetWalletCallback}
 * <br>{@link UpdateWalletCallback}
 * <br>{@link com.braletec.payments.sdk.ChasePayCheckoutCore.UpdateSaveWalletCallback}
 * <br>{@link SendTransactionCallback}
 * </P>
 * <P>
 * In order to process ChasePay Checkout information use the following api calls in the order specified
 * <br>{@link #getWallet(CheckoutRequest)}
 * <br>{@link #updateWallet(CheckoutRequest, WalletResponse, String)}
 * <br>{@link #sendTransaction(String, String, CheckoutRequest, String)}
 * </P>
 */
public class ChasePayCheckout extends ChasePayCheckoutCore implements SecureDetectRoot.AttestationCallback, ChasePayAvailability.AvailabilityCallback, ChasePayUtility.ILocationTrackingInterface {

    /**
     * Tag for this class's log lines; the location steps log under LOC_TAG instead.
     */
    private static final String TAG = "HeadlessCheckout";

    //region Callback Interfaces

    /**
     * Interface used to send the checkout information from ChasePay Checkout. Enables client to parse and
     * use the data from ChasePay Checkout.
     */
    public interface GetWalletCallback {
        /**
         * If successful this call back will be notified.
         *
         * @param walletResponse Wallet Response.
         * @see WalletResponse
         */
        void onSuccess(WalletResponse walletResponse);

        /**
         * If unsuccessful this call back will be notified.
         *
         * @param errorCode        Error code.
         * @param message          Error message associated with the code.
         * @param clearPreferences Clear the local app stored credentials if this flag is set to true.
         */
        void onFailure(int errorCode, String message, boolean clearPreferences);
    }

    /**
     * Interface used to notify the status of update wallet.
     */
    public interface UpdateWalletCallback {
        /**
         * If successful this call back will be notified.
         *
         * @param walletResponse Wallet Response.
         * @see WalletResponse
         */
        void onSuccess(WalletResponse walletResponse);

        /**
         * If unsuccessful this call back will be notified.
         *
         * @param errorCode        Error code.
         * @param message          Error message associated with the code.
         */
        void onFailure(int errorCode, String message);
    }

    /**
     * Interface used to notify the status of sendTransaction.
     */
    public interface SendTransactionCallback {
        /**
         * If successful this call back will be notified.
         */
        void onSuccess();

        /**
         * If unsuccessful this call back will be notified.
         *
         * @param errorCode Error code.
         * @param message   Error message associated with the code.
         */
        void onFailure(int errorCode, String message);
    }
    //endregion

    private Context merchantCtxt;
    private GetWalletCallback getWalletCallback;
    private UpdateWalletCallback updateWalletCallback;
    private SendTransactionCallback sendTransactionCallback;
    /**
     * Set when the nonce is requested and sent again with the attestation result, so both steps of
     * one getWallet flow carry the same request id.
     */
    private String nonceRequestId;
    private final String LOC_TAG = "LOC";
    private ChasePayUtility mChasePayUtility = null;
    private CheckoutRequest request;
    /**
     * Stays null until location retrieval completes; the authentication step sends a location only
     * when this is set.
     */
    private Location currentLocation = null;
    /**
     * Set only when attestation succeeds; sent as auth_nonce in the authentication step.
     */
    private String attestationResult = null;

    //region Constructors
    public ChasePayCheckout(Activity activityCtxt, GetWalletCallback getWalletCallback, UpdateWalletCallback updateWalletCallback, SendTransactionCallback sendTransactionCallback) {
        // Routes update and send results from the core to the merchant's callbacks. If a callback
        // is null, the result is only logged and never delivered.
        super(new UpdateSaveWalletCallback() {
            @Override
            public void updateWalletCallback(boolean status, int errorCode, String errorMessage, Object responseObject, String callbackTag) {
                if (updateWalletCallback != null) {
                    if (status)
                        updateWalletCallback.onSuccess((WalletResponse) responseObject);
                    else
                        updateWalletCallback.onFailure(errorCode, errorMessage);
                } else {
                    Log.e("HeadlessCheckout", "Please implement UpdateWalletCallback interface and instantiate ChasePayCheckout with the implementation", new InvalidParameterException());
                }
            }

            @Override
            public void sendBarcodeCallback(boolean status, int errorCode, String errorMessage, CheckoutSelectionResponse checkoutSelectionResponse) {
                if (sendTransactionCallback != null) {
                    if (status)
                        sendTransactionCallback.onSuccess();
                    else
                        sendTransactionCallback.onFailure(errorCode, errorMessage);
                } else {
                    Log.e("HeadlessCheckout", "Please implement SendTransactionCallback interface and instantiate ChasePayCheckout with the implementation", new InvalidParameterException());
                }
            }
        });
        CPLog.d(LOC_TAG, "Assigning Activity parameter to Context");
        this.merchantCtxt = activityCtxt;
        this.getWalletCallback = getWalletCallback;
        this.updateWalletCallback = updateWalletCallback;
        this.sendTransactionCallback = sendTransactionCallback;
    }

    /**
     * Same wiring as the Activity constructor, for callers that hold only a Context.
     */
    public ChasePayCheckout(Context applicationCtxt, GetWalletCallback getWalletCallback, UpdateWalletCallback updateWalletCallback, SendTransactionCallback sendTransactionCallback) {
        super(new UpdateSaveWalletCallback() {
            @Override
            public void updateWalletCallback(boolean status, int errorCode, String errorMessage, Object responseObject, String callbackTag) {
                if (updateWalletCallback != null) {
                    if (status)
                        updateWalletCallback.onSuccess((WalletResponse) responseObject);
                    else
                        updateWalletCallback.onFailure(errorCode, errorMessage);
                } else {
                    Log.e("HeadlessCheckout", "Please implement UpdateWalletCallback interface and instantiate ChasePayCheckout with the implementation", new InvalidParameterException());
                }
            }

            @Override
            public void sendBarcodeCallback(boolean status, int errorCode, String errorMessage, CheckoutSelectionResponse checkoutSelectionResponse) {
                if (sendTransactionCallback != null) {
                    if (status)
                        sendTransactionCallback.onSuccess();
                    else
                        sendTransactionCallback.onFailure(errorCode, errorMessage);
                } else {
                    Log.e("HeadlessCheckout", "Please implement SendTransactionCallback interface and instantiate ChasePayCheckout with the implementation", new InvalidParameterException());
                }
            }
        });
        CPLog.d(TAG, "Assigning Context parameter to Context");
        CPLog.d(LOC_TAG, "Assigning Activity context parameter to Context");
        this.merchantCtxt = applicationCtxt;
        this.getWalletCallback = getWalletCallback;
        this.updateWalletCallback = updateWalletCallback;
        this.sendTransactionCallback = sendTransactionCallback;
    }

    /**
     * Leaves the three merchant callbacks unset, so update results reach only the given
     * updateSaveWalletCallback. updateWallet and sendTransaction return without a service call
     * when their callback is unset.
     */
    public ChasePayCheckout(Context applicationCtxt, UpdateSaveWalletCallback updateSaveWalletCallback) {
        this.updateSaveWalletCallback = updateSaveWalletCallback;
        this.merchantCtxt = applicationCtxt;
    }

    //endregion

    //region Wallet APIs

    /**
     * This API is used by the merchant to acquire the ChasePay wallet through which they can get access to
     * various details of the account set up through ChasePay on that device. Please refer to the WalletResponse object for more
     * details on the fields obtained.
     * <p>
     * This api will trigger the
     * {@link GetWalletCallback#onSuccess(WalletResponse)} ()} or
     * {@link GetWalletCallback#onFailure(int, String, boolean)} ()} based on the success / failure of the call.
     */
    public void getWallet(CheckoutRequest request) {
        // Kept because every later step of the flow reads it: the availability check, the nonce,
        // authentication and the final wallet call.
        this.request = request;
        if (getWalletCallback == null || request == null) {
            Log.e(TAG, "Please implement GetWalletCallback interface and instantiate ChasePayGetWallet with the implementation");
            return;
        }
        ChasePayUtility.saveLanguagePreference(merchantCtxt.getApplicationContext(), request.getPreferredLanguage());
        // Error code -4 marks an invalid request; clearPreferences is false because stored
        // credentials are not at fault.
        if (request.getTokenType() == null) {
            Log.e(TAG, "TokenType is null or undefined.  Please initialize TokenType");
            getWalletCallback.onFailure(ChasePayConstants.INVALID_REQUEST, merchantCtxt.getString(R.string.chasesdk_invalid_request_error), false);
            return;
        }
        if (request.getMerchantAuthenticationType() == null) {
            Log.e(TAG, "MerchantAuthenticatioType is null or undefined.  Please initialize AppAuthenticationType");
            getWalletCallback.onFailure(ChasePayConstants.INVALID_REQUEST, merchantCtxt.getString(R.string.chasesdk_invalid_request_error), false);
            return;
        }

        // The device id check runs first. On failure the merchant has already received -100 with
        // clearPreferences true. On success the chain continues: availability, nonce, attestation,
        // location, credential authentication, authCallback, wallet fetch, getWalletCallback.
        if (upliftDeviceIdKeySuccess(request.getCustomerId())) {
            Log.d(TAG, "preferredLanguage    " + request.getPreferredLanguage());
            // This object is the callback, so the flow resumes in chasePayAvailable.
            ChasePayAvailability.checkForChasePayAvailability(merchantCtxt, this, request.getMerchantId());
        } else
            Log.e(TAG, "Device ID was not found for user and enablement has been removed.");
    }


    /**
     * This API is used by the merchant to update the selected account of the ChasePay wallet
     * for the digital session of the given wallet response.
     * <p>
     * This api will trigger the
     * {@link com.braletec.payments.sdk.ChasePayCheckoutCore.UpdateSaveWalletCallback#updateWalletCallback(boolean status, int errorCode,
     * String errorMessage, Object responseObject, String callbackTag)}
     **/
    public void updateWallet(CheckoutRequest request, WalletResponse walletResponse, String accountId) {
        if (request == null) {
            CPLog.e(TAG, "CheckoutRequest was null when calling makeUpdateWalletCall.", new InvalidParameterException());
            return;
        }
        ChasePayUtility.saveLanguagePreference(merchantCtxt.getApplicationContext(), request.getPreferredLanguage());
        if (updateWalletCallback == null) {
            CPLog.e(TAG, "Please implement UpdateWalletCallback interface and instantiate ChasePayCheckout with the implementation", new InvalidParameterException());
            return;
        }

        // Selects accountId within the digital session of the given wallet response.
        HashMap<String, String> dataObject = new HashMap<>();
        dataObject.put("digitalSessionId", walletResponse.getDigitalSessionId());
        dataObject.put("accountId", accountId);
        makeUpdateWalletCall(merchantCtxt, request.isDefaultCardOnly(), request.getCustomerId(), dataObject);
    }

    /**
     * This API is used by the merchant to pass the ChasePay barcode generated from gateway.
     *
     * @param qrCode
     * @param accountId
     * @param checkoutRequest
     * @param digitalSessionId
     */
    public void sendTransaction(String qrCode, String accountId, CheckoutRequest checkoutRequest, String digitalSessionId) {
        ChasePayUtility.saveLanguagePreference(merchantCtxt.getApplicationContext(), checkoutRequest.getPreferredLanguage());
        if (sendTransactionCallback == null) {
            Log.e(TAG, "Please implement UpdateWalletCallback interface and instantiate ChasePayCheckout with the implementation", new InvalidParameterException());
            return;
        }

        String qrCodeParam;
        // Any payment mode that starts with IN_APP, for example IN_APP_PURCHASE, sends the fixed
        // marker IN_APP_TRANSACTION in place of the scanned code.
        if (checkoutRequest.getPaymentMode().startsWith("IN_APP")) {
            qrCodeParam = "IN_APP_TRANSACTION";
        } else {
            qrCodeParam = qrCode;
        }

        HashMap<String, String> dataObject = new HashMap<>();
        dataObject.put("digitalSessionId", digitalSessionId);
        dataObject.put("qrCode", qrCodeParam);
        dataObject.put("accountId", accountId);
        dataObject.put("applId", "GATEWAY");
        dataObject.put("paymentMode", checkoutRequest.getPaymentMode());
        sendScannedBarcode(merchantCtxt, dataObject);
    }

    //endregion

    //region Callbacks

    @Override
    protected void authCallback(boolean status, String errorMessage) {
        HashMap<String, String> dataObject = new HashMap<>();
        if (status) {
            // Authentication succeeded, so the wallet is fetched with the request stored by
            // getWallet. The result arrives in getWalletCallback.
            getWallet(merchantCtxt, request, dataObject);
        } else {
            // Error codes: -100 for an expired credential, which also tells the merchant to clear
            // stored credentials; -103 for a blocked device; -101 with a generic message for any
            // other failure.
            if (errorMessage.equalsIgnoreCase(merchantCtxt.getString(R.string.chasesdk_ccmac_expired_error))) {
                getWalletCallback.onFailure(ChasePayConstants.AUTH_FAILURE_EXPIRED, errorMessage, true);
            } else if (errorMessage.equalsIgnoreCase(merchantCtxt.getString(R.string.chasesdk_ip_blocked_device))) {
                getWalletCallback.onFailure(ChasePayConstants.AUTH_FAILURE_IP_BLOCKED, errorMessage, false);
            } else {
                getWalletCallback.onFailure(-101, merchantCtxt.getString(R.string.chasesdk_generic_auth_error_message), false);
            }
        }
    }

    @Override
    protected void getWalletCallback(boolean success, int errorCode, String errorMessage, Object walletResponse) {
        if (success) {
            WalletResponse chasePayResponse = (WalletResponse) walletResponse;
            Log.d(TAG, "SDK received TRK: " + chasePayResponse.getTransactionReferenceKey());
            getWalletCallback.onSuccess(chasePayResponse);
        } else {
            getWalletCallback.onFailure(errorCode, errorMessage, false);
        }
    }

    @Override
    protected void updateWalletResponseReceived(boolean defaultCardOnly, Object responseObject, String nextStepParams) {
        WalletResponse walletResponse = (WalletResponse) responseObject;
        // The core calls this only for an update that succeeded with an active card, so it is
        // reported as success with code -1 and no message; failures arrive in updateWalletFailure.
        updateSaveWalletCallback.updateWalletCallback(true, -1, null, walletResponse, nextStepParams);
    }

    @Override
    protected void updateWalletFailure(int errorCode, String errorMessage, String selectedAccountId) {
        updateSaveWalletCallback.updateWalletCallback(false, errorCode, errorMessage, null, selectedAccountId);
    }

    @Override
    protected void logoutCallback() {
    }
    //endregion

    //region SafetyNet

    /**
     * Returns true if there is atleast one card set as primary in the account.
     */
    private boolean ifPrimaryCardExists(List<Account> accounts) {
        for (Account account : accounts) {
            if (account.isDefault()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method serves as a callback for availability status of chasePay.
     * When available, a nonce is requested to start the attestation.
     * @param status status of the chasePay availability.
     */
    @Override
    public void chasePayAvailable(boolean status) {
        if (!status) {
            // Error code 0 carries the message left by the last availability check; that message
            // is null when a kill switch was the cause.
            getWalletCallback.onFailure(ChasePayConstants.CHASEPAY_UNAVAILABLE, ChasePayAvailability.availability_error, false);
        } else {
            HashMap<String, String> dataObject = new HashMap<>();
            // The request id is kept so it can be paired with the attestation result later in the
            // flow.
            nonceRequestId = SecureDetectRoot.getRequestIdForNonce();
            dataObject.put("auth_reqid", nonceRequestId);
            getNonceUsingAuth(merchantCtxt, dataObject, request.getCustomerId());
        }
    }

    /**
     * This method is used to get the geo location details of the device
     * @param currentLoc location of the device.
     */
    @Override
    public void locTrackingCompleted(final Location currentLoc) {
        CPLog.i(LOC_TAG,"Tracking completed status received");
        currentLocation = currentLoc;
        HashMap<String,String> dataObject = new HashMap<>();
        // The attestation result goes out as auth_nonce, together with the request id used when
        // the nonce was requested.
        dataObject.put("auth_reqid",nonceRequestId);
        dataObject.put("auth_nonce",attestationResult);
        CPLog.i(LOC_TAG,"Calling secure auth with ccmac by passing safety net params");
        secureNonSecureAuthenticationWithCCMAC(dataObject);
    }

    /**
     * Authenticates with the stored merchant app credential, adding the device location when known.
     * @param dataObject authentication parameters, may be null.
     */
    private void secureNonSecureAuthenticationWithCCMAC(HashMap<String, String> dataObject) {
        // A null map is replaced so the keys below can always be added.
        if (dataObject == null) {
            dataObject = new HashMap<>();
        }

        if (request.getMerchantAuthenticationType() == null) {
            getWalletCallback.onFailure(ChasePayConstants.INVALID_REQUEST, merchantCtxt.getString(R.string.chasesdk_invalid_request_error), false);
            Log.e(TAG, "MerchantAuthenticatioType is null or undefined.  Please initialize AppAuthenticationType");
            return;
        }
        dataObject.put("auth_mrchauthtype", String.valueOf(request.getMerchantAuthenticationType().getAuthType()));
        SecureStorage secureStorage = SecureStorage.getInstance(merchantCtxt);
        // The stored credential is kept per customer id. If none is stored, auth_refreshtokenId is
        // sent as null.
        String ccmac = secureStorage.retrieveSecure("chaseCustomerMerchantAppCredential" + request.getCustomerId());
        Log.d("ChasePayCheckout", "CCMAC present = " + (ccmac != null));
        dataObject.put("auth_refreshtokenId", ccmac);
        dataObject.put("auth_mrchId", request.getMerchantId());
        dataObject.put("auth_mrchuuId", request.getCustomerId());
        dataObject.put("auth_appStoreBundleId", ChasePayUtility.getPackageName(merchantCtxt.getApplicationContext()));
        // The session start time is sent only when the merchant provided one.
        if (request.getMerchantSessionStartTime() != null) {
            dataObject.put("auth_mrchsession_startts", request.getMerchantSessionStartTime().toString());
        }

        // The location is optional. Without one, authentication proceeds with a null geolocation.
        if (currentLocation != null) {
            HashMap<String, String> geolocation = new HashMap<>();
            geolocation.put("locLat", String.valueOf(currentLocation.getLatitude()));
            geolocation.put("locLong", String.valueOf(currentLocation.getLongitude()));
            // locTime is the fix time in milliseconds since the epoch, as Location.getTime returns
            // it.
            geolocation.put("locTime", String.valueOf(currentLocation.getTime()));
            authenticateUsingCcmac(merchantCtxt, dataObject, geolocation, request.getCustomerId());
        } else {
            authenticateUsingCcmac(merchantCtxt, dataObject, null, request.getCustomerId());
        }
    }

    /**
     * This method is used to call another authentication based on the result of nonce
     * @param success boolean success or failure.
     * @param nonce nonce details.
     * @param errorMessage error message.
     */
    @Override
    protected void getNonceWithAuthCallback(boolean success, String nonce, String errorMessage) {
        if (success) {
            // Attestation result arrives in attestationResult.
            SecureDetectRoot secureDetection = new SecureDetectRoot(this);
            secureDetection.attestDeviceWithNonce(merchantCtxt, nonce);
        } else if (errorMessage.equalsIgnoreCase(merchantCtxt.getString(R.string.chasesdk_generic_network_connection_message))) {
            getWalletCallback.onFailure(-102, errorMessage, false);
        } else {
            String errorMsg = merchantCtxt.getString(R.string.chasesdk_generic_network_connection_message);
            getWalletCallback.onFailure(-3, errorMsg, false);
        }
    }

    /**
     * This method serves as a callback for attestation result.
     * @param result Attestation result from SafetyNet.
     * @param error
     */
    @Override
    public void attestationResult(String result, boolean error) {
        if (error) {
            // Attestation failure stops the flow with -1; location retrieval and authentication do
            // not run.
            getWalletCallback.onFailure(-1, merchantCtxt.getString(R.string.chasesdk_generic_network_connection_message), false);
        } else {
            attestationResult = result;
            CPLog.i(LOC_TAG,"Attestation result : " + attestationResult);
            // Location retrieval finishes in locTrackingCompleted, which starts the authentication
            // step.
            mChasePayUtility = new ChasePayUtility(merchantCtxt, this);
            mChasePayUtility.retrieveGeoLocation(merchantCtxt);
        }
    }

    /**
     * This method is used to get details of the device upon successful / failure of device ID validity
     * @param deviceId deviceId related details.
     * @return boolean success or failure of device ID validity
     */
    private boolean upliftDeviceIdKeySuccess(String deviceId) {
        Context applicationContext = merchantCtxt.getApplicationContext();
        SecureStorage secureStorage = SecureStorage.getInstance(applicationContext);
        // The shared key "deviceId" takes precedence. If it is missing, a per-user entry under
        // "deviceId" plus the customer id is moved to the shared key and the per-user entry is
        // deleted. If neither exists, enablement is removed and the merchant is told to clear
        // stored credentials.
        String newDeviceID = secureStorage.retrieveSecure("deviceId");
        if (null == newDeviceID) {
            String deviceIDAssociatedWithUser = secureStorage.retrieveSecure("deviceId" + deviceId);
            if (null != deviceIDAssociatedWithUser) {
                secureStorage.storeSecure("deviceId", deviceIDAssociatedWithUser);
                secureStorage.delete("deviceId" + deviceId);
            } else {
                // no device ID was found for that user
                removeEnablement(deviceId, merchantCtxt.getApplicationContext(), true);
                getWalletCallback.onFailure(ChasePayConstants.AUTH_FAILURE_EXPIRED, merchantCtxt.getString(R.string.chasesdk_ccmac_expired_error), true);
                return false;
            }
        }
        return true;
    }
    //endregion
}
