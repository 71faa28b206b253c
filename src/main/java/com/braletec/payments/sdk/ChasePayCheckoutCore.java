/*
 * Drives the checkout side of a payment SDK: it authenticates a device with a CCMAC token, fetches
 * a nonce, lists and updates the user's wallet and saves a scanned barcode selection. Each of
 * these requests goes through ChasePayService.getInstance with a path key and two anonymous
 * callbacks, one for a response and one for a service error, which turn the outcome into a status,
 * a numeric code and a localized message. Results leave by one of three routes: protected hook
 * methods that are empty here and only act when a subclass overrides them, the
 * UpdateSaveWalletCallback listener given to the constructor, or an RxJava Single. The wallet and
 * barcode methods share one code scheme: -1 for no network (and for success on the callback
 * routes), -2 for a timeout, -3 for an empty or unclassified failure, -4 for missing session or
 * account ids and -200 for a wallet with no active card or an unsaved selection.
 */
package com.braletec.payments.sdk;

import android.content.Context;
import android.util.Log;

import com.braletec.payments.sdk.domain.Account;
import com.braletec.payments.sdk.service.CPLog;
import com.braletec.payments.sdk.service.ChasePayService;
import com.braletec.payments.sdk.service.response.CheckoutSelectionResponse;
import com.braletec.payments.sdk.service.response.WalletResponse;
import com.braletec.payments.sdk.util.ChasePayException;
import com.braletec.payments.sdk.util.ChasePayUtility;
import com.braletec.payments.sdk.util.SecureStorage;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChasePayCheckoutCore {
    private static final String TAG = "ChasePayCheckoutCore";
    /**
     * Listener for the update-wallet and barcode results; only the one-argument constructor sets
     * it, so with the no-argument constructor it stays null and the makeUpdateWalletCall guards
     * and sendScannedBarcode would throw a NullPointerException when they report.
     */
    protected UpdateSaveWalletCallback updateSaveWalletCallback;

    public ChasePayCheckoutCore() {

    }

    /**
     * Use this constructor when makeUpdateWalletCall or sendScannedBarcode will be called, since
     * both report through this listener.
     */
    public ChasePayCheckoutCore(UpdateSaveWalletCallback updateSaveWalletCallback) {
        this.updateSaveWalletCallback = updateSaveWalletCallback;
    }

    /**
     * @param accounts
     * @return Method that creates a hash Map with key values as account id and values which has a
     * string having information of cards.
     */
    public static Map<String, String> populateCardsMap(List<Account> accounts) {
        // Builds a map keyed by account id whose value is a display label, despite the map's name;
        // an empty list gives an empty map.
        String defaultValue;
        Map<String, String> cardNameToId = new HashMap<String, String>();
        // Accounts sharing an id overwrite each other, so the last one in the list wins.
        for (int count = 0; count < accounts.size(); count++) {
            Account account = accounts.get(count);
            boolean isDefault = account.isDefault();

            defaultValue = "";
            if (isDefault) {
                defaultValue = "(Default) ";
            }

            boolean isEligible = account.isEligible();
            // if card is not eligible it is marked as such
            String cardDisplayName = String.format("%s%s %s %s", defaultValue,
                    account.getName(), account.getMask(), (!isEligible) ? " Ineligible" : "");
            // Worked example: a default, eligible account named Visa with mask 1234 gives
            // "(Default) Visa 1234 " with a trailing space, while a non-default, ineligible one
            // gives "Visa 1234  Ineligible" with two spaces, because the format already puts a
            // space before the last field.
            cardNameToId.put(account.getId(), cardDisplayName);
        }
        return cardNameToId;
    }

    /**
     * Sends the CCMAC login and reports through authCallback; the expired and rooted replies also
     * clear stored enablement, so a later login has to re-enable the device.
     */
    protected void authenticateUsingCcmac(final Context context, HashMap<String, String> authParams,
                                          final HashMap<String, String> deviceParams, final String mctUrlPath) {

        // Logs only the key names, not the values, of the authentication parameters.
        CPLog.i("TEST", "AuthRequestParams: " + authParams.keySet());
        // These two entries are written into the caller's own map, so the caller sees them after
        // the call returns.
        authParams.put("auth_contextId", "loginWithRefreshToken");
        authParams.put("auth_tokentype", "CCMAC");
        ChasePayService.getInstance(context, null).makeAuthPostServiceCall("path_authentication", authParams, null,
                deviceParams, mctUrlPath, new ChasePayService.ResponseCallBack() {
                    @Override
                    public void onResponseListener(Object response) {

                        if (response != null) {

                            try {
                                // The response is expected as a JSON string; a parse failure is
                                // swallowed and execution falls through to the generic failure
                                // report below.
                                JSONObject jsonResponse = new JSONObject((String) response);
                                if (jsonResponse.optString("response").equalsIgnoreCase("success")) {

                                    SecureStorage secureStorage = SecureStorage.getInstance(context);
                                    // Keeps the device id returned on success in secure storage,
                                    // under the same plain "deviceId" key that removeEnablement
                                    // deletes for a rooted device.
                                    secureStorage.storeSecure("deviceId", jsonResponse.optString("deviceId"));
                                    authCallback(true, null);
                                    return;
                                } else {
                                    String errorMessage = "";
                                    // Expired credentials remove the stored merchant credential
                                    // and username but keep the device id, because the
                                    // deviceRooted flag is false.
                                    if (jsonResponse.optString("response").equalsIgnoreCase("expired")) {
                                        errorMessage = context.getResources().getString(R.string.chasesdk_ccmac_expired_error);
                                        removeEnablement(mctUrlPath, context, false);
                                    } else if (jsonResponse.optString("response").equalsIgnoreCase("rooted")) {
                                        errorMessage = context.getResources().getString(R.string.chasesdk_rooted_device_error);
                                        // A rooted device also loses both device-id entries, since
                                        // removeEnablement is called with deviceRooted set to
                                        // true.
                                        removeEnablement(mctUrlPath, context, true);
                                    } else if (jsonResponse.optString("response").equalsIgnoreCase("criticalerror")) {
                                        errorMessage = context.getResources().getString(R.string.chasesdk_mct_disabled_error);
                                    } else if (jsonResponse.optString("response").equalsIgnoreCase("invalid")) {
                                        errorMessage = context.getResources().getString(R.string.chasesdk_ip_blocked_device);
                                    } else {
                                        errorMessage = context.getResources().getString(R.string.chasesdk_generic_network_connection_message);
                                    }
                                    authCallback(false, errorMessage);
                                    return;

                                }
                            } catch (JSONException e) {

                            }

                        }
                        // Reached for a null response or a JSON parse failure; every success or
                        // known reply returns early, so authCallback fires exactly once per
                        // response.
                        authCallback(false, context.getString(R.string.chasesdk_generic_network_connection_message));

                    }
                }, new ChasePayService.ServiceErrorCallBack() {
                    @Override
                    public void onServiceErrorListener(ChasePayException exception) {
                        Log.d("ChasePayCheckout", "Service Error Listener");
                        // Both branches report the same generic message, so the caller cannot tell
                        // a missing network from any other service error here.
                        if (exception.getMessage().equalsIgnoreCase("No Network Connection Error")) {
                            authCallback(false, context.getString(R.string.chasesdk_generic_network_connection_message));
                        } else {
                            authCallback(false, context.getString(R.string.chasesdk_generic_network_connection_message));

                        }
                    }
                });

    }

    /**
     * Asks for an authentication nonce and reports through getNonceWithAuthCallback, passing an
     * empty string rather than null as the nonce on every failure.
     */
    protected void getNonceUsingAuth(final Context context, HashMap<String, String> authParams, final String mctUrlPath) {

        ChasePayService.getInstance(context, null).makeGetNonceServiceCall("path_nonce_authentication", authParams, null,
                mctUrlPath, new ChasePayService.ResponseCallBack() {
                    @Override
                    public void onResponseListener(Object response) {
                        if (response != null) {
                            try {
                                JSONObject jsonResponse = new JSONObject((String) response);
                                // optString returns an empty string for a missing key, so an
                                // absent and an empty auth_nonce are both treated as failure.
                                if (!jsonResponse.optString("auth_nonce").isEmpty()) {
                                    String nonce = jsonResponse.optString("auth_nonce");
                                    getNonceWithAuthCallback(true, nonce, null);
                                } else {
                                    String errorMessage = context.getResources().getString(R.string.chasesdk_generic_network_connection_message);
                                    getNonceWithAuthCallback(false, "", errorMessage);
                                }
                            } catch (JSONException e) {
                                getNonceWithAuthCallback(false, "", context.getString(R.string.chasesdk_generic_network_connection_message));
                            }

                        } else {
                            getNonceWithAuthCallback(false, "", context.getString(R.string.chasesdk_generic_network_connection_message));
                        }

                    }
                }, new ChasePayService.ServiceErrorCallBack() {
                    @Override
                    public void onServiceErrorListener(ChasePayException exception) {

                        if (exception.getMessage().equalsIgnoreCase("No Network Connection Error")) {
                            getNonceWithAuthCallback(false, "", context.getString(R.string.chasesdk_generic_network_connection_message));
                        } else {
                            getNonceWithAuthCallback(false, "", context.getString(R.string.chasesdk_generic_network_connection_message));
                        }
                    }
                });
    }

    /**
     * Deferred version of getWallet: nothing is added to userParams and no request is sent until
     * the Single is subscribed, and every new subscription repeats both; failures arrive as
     * ChasePayException whose cause carries the code as its message text.
     */
    protected Single<WalletResponse> getChasePayWallet(final Context context, final CheckoutRequest checkoutRequest, final HashMap<String, String> userParams) {
        return Single.create(new SingleOnSubscribe<WalletResponse>() {
            @Override
            public void subscribe(final SingleEmitter<WalletResponse> single) throws Exception {
                if (checkoutRequest.getMerchantId() != null) {
                    userParams.put("chasePayMerchantId", checkoutRequest.getMerchantId());
                }

                // The request's token type must be non-null, since calling name() on a null enum
                // throws before any request is sent.
                userParams.put("tokenType", checkoutRequest.getTokenType().name());

                userParams.put("applId", "GATEWAY");
                // The merchant id is copied only when present, but the application id, bundle id
                // and payment mode are always written, overwriting any values the caller put under
                // those keys.
                userParams.put("appStoreBundleId", ChasePayUtility.getPackageName(context.getApplicationContext()));
                //If there is a value passed for the paymentMode, add any field and render the one passed.
                if (checkoutRequest.getPaymentMode() != null && !checkoutRequest.getPaymentMode().isEmpty()) {
                    userParams.put("paymentMode", checkoutRequest.getPaymentMode());
                } else {
                    //If there is no value passed for the paymentMode then add for E-com IN_APP else for all other checkout case use UNKNOWN
                    if (checkoutRequest.getTokenType() == CheckoutRequest.TokenType.ECOM) {
                        userParams.put("paymentMode", "IN_APP");
                    } else {
                        userParams.put("paymentMode", "UNKNOWN");
                    }
                }

                if (checkoutRequest.getCryptoType() != null) {
                    userParams.put("cryptoType", checkoutRequest.getCryptoType().name());
                }

                if (checkoutRequest.getPreferredLanguage() != null) {
                    // The language preference is saved before the request is sent, so it applies
                    // even if the wallet call later fails.
                    ChasePayUtility.saveLanguagePreference(context.getApplicationContext(),checkoutRequest.getPreferredLanguage());
                }

                // The request tag is null here, whereas getWallet tags its request "GETWALLET".
                ChasePayService.getInstance(context, checkoutRequest.getRequestConfiguration()).makeGwoPostServiceCall("chase_pay_list_wallet", getWalletResponseClass(), userParams, null,
                        new ChasePayService.ResponseCallBack() {
                            @Override
                            public void onResponseListener(Object response) {
                                WalletResponse walletResponse = (WalletResponse) response;
                                if (walletResponse != null && !walletResponse.hasErrors()) {
                                    WalletResponse defWalletResponse = walletResponse;
                                    // With default-card-only set, the response is pruned to its
                                    // default account before being emitted; the pruning returns
                                    // the same object, so the cast back is safe.
                                    if (checkoutRequest.isDefaultCardOnly()) {
                                        defWalletResponse = (WalletResponse) ChasePayCheckoutCore.this.removeCardsAndGetOnlyDefault(response);
                                    }
                                    single.onSuccess(defWalletResponse);
                                } else if (walletResponse == null) {
                                    // A null response is emitted as code -3, the same code used
                                    // for unclassified service errors below.
                                    single.onError(new ChasePayException(context.getString(R.string.chasesdk_generic_network_connection_message), new Throwable(Integer.toString(-3))));
                                } else {
                                    // Error branch. This is reached when the response carries
                                    // errors. It takes the first error's message and code,
                                    // wrapped as the cause's message.
                                    single.onError(new ChasePayException(walletResponse.getErrors().get(0).getMessage(), new Throwable(walletResponse.getErrors().get(0).getCode())));
                                }
                            }
                        }, new ChasePayService.ServiceErrorCallBack() {
                            @Override
                            public void onServiceErrorListener(ChasePayException exception) {
                                // Maps the service error text to a code carried in the cause: "No
                                // Network Connection Error" becomes "-1", "Connection Timeout
                                // Error" becomes "-2" and anything else "-3", all with the same
                                // generic message.
                                if (exception.getMessage().equalsIgnoreCase("No Network Connection Error")) {
                                    single.onError(new ChasePayException(context.getString(R.string.chasesdk_generic_network_connection_message), new Throwable(Integer.toString(-1))));
                                } else if (exception.getMessage().equalsIgnoreCase("Connection Timeout Error")) {
                                    single.onError(new ChasePayException(context.getString(R.string.chasesdk_generic_network_connection_message), new Throwable(Integer.toString(-2))));
                                } else {
                                    single.onError(new ChasePayException(context.getString(R.string.chasesdk_generic_network_connection_message), new Throwable(Integer.toString(-3))));
                                }
                            }
                        },null);
            }
        });
    }

    /**
     * Callback version of getChasePayWallet that builds the same parameters right away and reports
     * through getWalletCallback; it applies the same default-card pruning and error-code mapping
     * as getChasePayWallet.
     */
    protected void getWallet(final Context context, final CheckoutRequest checkoutRequest, final HashMap<String, String> userParams) {
        if (checkoutRequest.getMerchantId() != null) {
            userParams.put("chasePayMerchantId", checkoutRequest.getMerchantId());
        }
        // This log runs before the token type, application id, bundle id, payment mode and crypto
        // type are added, so it shows only the caller's entries plus the merchant id.
        CPLog.d(TAG,"USERParams: "+userParams);
        userParams.put("tokenType", checkoutRequest.getTokenType().name());

        userParams.put("applId", "GATEWAY");
        userParams.put("appStoreBundleId", ChasePayUtility.getPackageName(context.getApplicationContext()));
        //If there is a value passed for the paymentMode, add any field and render the one passed.
        if (checkoutRequest.getPaymentMode() != null && !checkoutRequest.getPaymentMode().isEmpty()) {
            userParams.put("paymentMode", checkoutRequest.getPaymentMode());
        } else {
            //If there is no value passed for the paymentMode then add for E-com IN_APP else for all other checkout case use UNKNOWN
            if (checkoutRequest.getTokenType() == CheckoutRequest.TokenType.ECOM) {
                userParams.put("paymentMode", "IN_APP");
            } else {
                userParams.put("paymentMode", "UNKNOWN");
            }
        }

        if (checkoutRequest.getCryptoType() != null) {
            userParams.put("cryptoType", checkoutRequest.getCryptoType().name());
        }

        if (checkoutRequest.getPreferredLanguage() != null) {
            ChasePayUtility.saveLanguagePreference(context.getApplicationContext(),checkoutRequest.getPreferredLanguage());
        }

        ChasePayService.getInstance(context, checkoutRequest.getRequestConfiguration()).makeGwoPostServiceCall("chase_pay_list_wallet", getWalletResponseClass(), userParams, null,
                new ChasePayService.ResponseCallBack() {
                    @Override
                    public void onResponseListener(Object response) {
                        WalletResponse walletResponse = (WalletResponse) response;
                        if (walletResponse != null && !walletResponse.hasErrors()) {
                            if (checkoutRequest.isDefaultCardOnly()) {
                                response = removeCardsAndGetOnlyDefault(response);
                            }
                            // Success passes -1 as the error code, the same number used for a
                            // network failure, so callers must check the status flag first.
                            getWalletCallback(true, -1, null, response);
                        } else if (walletResponse == null) {
                            getWalletCallback(false, -3, context.getString(R.string.chasesdk_generic_network_connection_message), null);
                        } else {
                            // The server's error code arrives as a string and is parsed to an int
                            // here; for example a code of "1001" is reported as 1001 with its
                            // message.
                            getWalletCallback(false, Integer.parseInt(walletResponse.getErrors().get(0).getCode()), walletResponse.getErrors().get(0).getMessage(), null);
                        }
                    }
                }, new ChasePayService.ServiceErrorCallBack() {
                    @Override
                    public void onServiceErrorListener(ChasePayException exception) {
                        if (exception.getMessage().equalsIgnoreCase("No Network Connection Error")) {
                            getWalletCallback(false, -1, context.getString(R.string.chasesdk_generic_network_connection_message), null);
                        } else if (exception.getMessage().equalsIgnoreCase("Connection Timeout Error")) {
                            getWalletCallback(false, -2, context.getString(R.string.chasesdk_generic_network_connection_message), null);
                        } else {
                            getWalletCallback(false, -3, context.getString(R.string.chasesdk_generic_network_connection_message), null);
                        }
                    }
                },"GETWALLET");
    }

    /**
     * Hook for the five-argument makeUpdateWalletCall; empty here, so failures of that call are
     * dropped unless a subclass overrides it.
     */
    protected void updateWalletFailure(int errorCode, String errorMessage, String selectedAccountId) {
    }

    /**
     * Receives the possibly pruned response and the account id on a successful five-argument
     * update; empty here.
     */
    protected void updateWalletResponseReceived(boolean defaultCardOnly, Object response, String selectedAccountId) {
    }

    /**
     * Public entry point with an empty body here; a subclass must override it to do anything.
     */
    public void updateWallet(final Context context, final boolean defaultCardOnly, final String selectedAccountId, final String walletId, final String message, final String scanDirection) {
    }

    /**
     * Posts a wallet update and reports every outcome to updateSaveWalletCallback, passing back
     * the account id taken from params.
     */
    public void makeUpdateWalletCall(Context context, final boolean defaultCardOnly, String selectedAccountId, HashMap<String, String> params) {
        // Without params, a digitalSessionId or an accountId, no request is sent and the listener
        // gets code -4 with a null account id.
        if (params == null || params.get("digitalSessionId") == null || params.get("accountId") == null) {
            updateSaveWalletCallback.updateWalletCallback(false, -4, context.getString(R.string.chasesdk_generic_network_connection_message), null, null);
            return;
        }
        ChasePayService.getInstance(context, null).makeGwoPostServiceCall("chase_pay_update_wallet", getWalletResponseClass(), params, null,
                new ChasePayService.ResponseCallBack() {
                    @Override
                    public void onResponseListener(Object response) {

                        WalletResponse walletResponse = (WalletResponse) response;
                        if (walletResponse == null) {
                            updateSaveWalletCallback.updateWalletCallback(false, -3, context.getString(R.string.chasesdk_generic_network_connection_message), null, params.get("accountId"));
                        } else if (!walletResponse.hasErrors()) {
                            if (defaultCardOnly) {
                                response = removeCardsAndGetOnlyDefault(response);
                            }
                            // The active-card check runs on the same response object after any
                            // default-card pruning, so a wallet whose only active card is not the
                            // default can fail here with -200.
                            if (!walletResponse.hasActiveCard()) {
                                updateSaveWalletCallback.updateWalletCallback(false, -200, context.getString(R.string.chasesdk_no_active_card_error), null, params.get("accountId"));
                            } else {

                                updateSaveWalletCallback.updateWalletCallback(true, -1, null, response, params.get("accountId"));
                            }
                        } else {
                            updateSaveWalletCallback.updateWalletCallback(false, Integer.parseInt(walletResponse.getErrors().get(0).getCode()), walletResponse.getErrors().get(0).getMessage(), null, params.get("accountId"));
                        }
                    }
                }, new ChasePayService.ServiceErrorCallBack() {
                    @Override
                    public void onServiceErrorListener(ChasePayException exception) {
                        // Unlike the wallet-listing methods, this one checks for a null message
                        // and separates "No Internet Connection Error", which uses its own message
                        // but still code -1.
                        if (exception.getMessage() != null && exception.getMessage().equalsIgnoreCase("No Network Connection Error")) {
                            updateSaveWalletCallback.updateWalletCallback(false, -1, context.getString(R.string.chasesdk_generic_network_connection_message), null, params.get("accountId"));
                        } else if (exception.getMessage() != null && exception.getMessage().equalsIgnoreCase("No Internet Connection Error")) {
                            updateSaveWalletCallback.updateWalletCallback(false, -1, context.getString(R.string.chasesdk_internet_connection_error_message), null, params.get("accountId"));
                        } else if (exception.getMessage() != null && exception.getMessage().equalsIgnoreCase("Connection Timeout Error")) {
                            updateSaveWalletCallback.updateWalletCallback(false, -2, context.getString(R.string.chasesdk_generic_network_connection_message), null, params.get("accountId"));
                        } else {
                            updateSaveWalletCallback.updateWalletCallback(false, -3, context.getString(R.string.chasesdk_generic_network_connection_message), null, params.get("accountId"));
                        }
                    }
                },null);

    }

    /**
     * Same request as the four-argument form, but results go to the updateWalletFailure and
     * updateWalletResponseReceived hooks, and requestTag is passed on to the service.
     */
    public void makeUpdateWalletCall(Context context, final boolean defaultCardOnly, String selectedAccountId, HashMap<String, String> params, String requestTag) {
        if (params == null || params.get("digitalSessionId") == null || params.get("accountId") == null) {
            // The -4 guard still reports through the listener field rather than the hooks, so that
            // field must be set even when only the hooks are used.
            updateSaveWalletCallback.updateWalletCallback(false, -4, context.getString(R.string.chasesdk_generic_network_connection_message), null, null);
            return;
        }
        // The account id is read once before the request so every callback branch reports the same
        // value.
        String accountID = params.get("accountId");
        ChasePayService.getInstance(context, null).makeGwoPostServiceCall("chase_pay_update_wallet", getWalletResponseClass(), params, null,
                new ChasePayService.ResponseCallBack() {
                    @Override
                    public void onResponseListener(Object response) {

                        WalletResponse walletResponse = (WalletResponse) response;
                        if (walletResponse == null) {
                            updateWalletFailure(-3, context.getString(R.string.chasesdk_generic_network_connection_message), accountID);
                        } else if (!walletResponse.hasErrors()) {
                            if (defaultCardOnly) {
                                response = removeCardsAndGetOnlyDefault(response);
                            }
                            if (!walletResponse.hasActiveCard()) {
                                updateWalletFailure(-200, context.getString(R.string.chasesdk_no_active_card_error), accountID);
                            } else {

                                updateWalletResponseReceived(defaultCardOnly, response, accountID);
                            }
                        } else {
                            updateWalletFailure(Integer.parseInt(walletResponse.getErrors().get(0).getCode()), walletResponse.getErrors().get(0).getMessage(), accountID);
                        }
                    }
                }, new ChasePayService.ServiceErrorCallBack() {
                    @Override
                    public void onServiceErrorListener(ChasePayException exception) {
                        if (exception.getMessage() != null && exception.getMessage().equalsIgnoreCase("No Network Connection Error")) {
                            updateWalletFailure(-1, context.getString(R.string.chasesdk_generic_network_connection_message), accountID);
                        } else if (exception.getMessage() != null && exception.getMessage().equalsIgnoreCase("No Internet Connection Error")) {
                            updateWalletFailure(-1, context.getString(R.string.chasesdk_internet_connection_error_message), accountID);
                        } else if (exception.getMessage() != null && exception.getMessage().equalsIgnoreCase("Connection Timeout Error")) {
                            updateWalletFailure(-2, context.getString(R.string.chasesdk_generic_network_connection_message), accountID);
                        } else {
                            updateWalletFailure(-3, context.getString(R.string.chasesdk_generic_network_connection_message), accountID);
                        }
                    }
                },requestTag);

    }

    /**
     * Saves the scanned barcode selection for the session in params and reports through
     * sendBarcodeCallback; params must be non-null because it is read without a check.
     */
    public void sendScannedBarcode(final Context context, final HashMap<String, String> params) {
        // Unlike makeUpdateWalletCall, only the session id is required here.
        if (params.get("digitalSessionId") == null) {
            updateSaveWalletCallback.sendBarcodeCallback(false, -4, context.getString(R.string.chasesdk_generic_network_connection_message), null);
            return;
        }

        ChasePayService.getInstance(context, null).makeGwoPostServiceCall("chase_pay_save_selection", CheckoutSelectionResponse.class, params, null,
                new ChasePayService.ResponseCallBack() {
                    @Override
                    public void onResponseListener(Object response) {

                        CheckoutSelectionResponse checkoutSelectionResponse = (CheckoutSelectionResponse) response;
                        if (!checkoutSelectionResponse.hasErrors()) {
                            // A response without errors is split on isSelectionSaved: true reports
                            // success with code -1 and no response, false reports -200 and hands
                            // back the response so the caller can inspect it.
                            if (checkoutSelectionResponse.isSelectionSaved()) {
                                updateSaveWalletCallback.sendBarcodeCallback(true, -1, null, null);
                                return;
                            } else if (!checkoutSelectionResponse.isSelectionSaved()) {
                                updateSaveWalletCallback.sendBarcodeCallback(false, -200, context.getString(R.string.chasesdk_qr_code_error_msg), checkoutSelectionResponse);
                                return;
                            }
                            updateSaveWalletCallback.sendBarcodeCallback(false, -3, context.getString(R.string.chasesdk_generic_network_connection_message), null);
                        } else {
                            // Server errors report the first error's code, parsed to an int, and
                            // its message, with no response attached.
                            updateSaveWalletCallback.sendBarcodeCallback(false, Integer.parseInt(checkoutSelectionResponse.getErrors().get(0).getCode()), checkoutSelectionResponse.getErrors().get(0).getMessage(), null);
                        }
                    }
                }, new ChasePayService.ServiceErrorCallBack() {
                    @Override
                    public void onServiceErrorListener(ChasePayException exception) {
                        if (exception.getMessage().equalsIgnoreCase("No Network Connection Error")) {
                            updateSaveWalletCallback.sendBarcodeCallback(false, -1, context.getString(R.string.chasesdk_generic_network_connection_message), null);
                        } else if (exception.getMessage().equalsIgnoreCase("No Internet Connection Error")) {
                            updateSaveWalletCallback.sendBarcodeCallback(false, -1, context.getString(R.string.chasesdk_internet_connection_error_message), null);
                        } else if (exception.getMessage().equalsIgnoreCase("Connection Timeout Error")) {
                            updateSaveWalletCallback.sendBarcodeCallback(false, -2, context.getString(R.string.chasesdk_generic_network_connection_message), null);
                        } else {
                            updateSaveWalletCallback.sendBarcodeCallback(false, -3, context.getString(R.string.chasesdk_generic_network_connection_message), null);
                        }
                    }
                }, null);
    }

    // Keeps only the default account in the wallet response.
    final Object removeCardsAndGetOnlyDefault(final Object wallet) {
        WalletResponse walletBodyResult = ((WalletResponse) wallet);
        // Removes the non-default accounts through the account list's iterator; the cast means the
        // argument must be a WalletResponse.
        Iterator<Account> iter = walletBodyResult.getAccountPreferences().iterator();

        while (iter.hasNext()) {
            Account account = iter.next();
            if (!account.isDefault()) {
                iter.remove();
            }
        }
        // Returns the same object it was given, so callers can use either reference afterwards.
        return wallet;
    }

    /**
     * Deletes the stored merchant credential, keyed by the checkout URL path, and the provisioned
     * username.
     */
    protected void removeEnablement(final String checkoutUrlPath, final Context context, boolean deviceRooted) {
        SecureStorage secureStorage = SecureStorage.getInstance(context);
        secureStorage.delete("chaseCustomerMerchantAppCredential" + checkoutUrlPath);
        secureStorage.delete("provisionedUsername");
        // Only a rooted device also loses its device id, under both the plain key and the
        // path-specific key.
        if (deviceRooted) {
            secureStorage.delete("deviceId");
            secureStorage.delete("deviceId" + checkoutUrlPath);
        }
    }

    /**
     * Empty hook with no caller in this class.
     */
    protected void renewEnablement() {
    }

    /**
     * Receives the outcome of authenticateUsingCcmac, with a null message on success; empty here.
     */
    protected void authCallback(boolean status, String errorMessage) {

    }

    /**
     * Receives the outcome of getNonceUsingAuth; the nonce is empty on failure and the message
     * null on success.
     */
    protected void getNonceWithAuthCallback(boolean status, String nonce, String errorMessage) {

    }

    /**
     * Empty hook with no caller in this class.
     */
    protected void logoutCallback() {

    }

    /**
     * Receives the getWallet outcome: on success the status is true, the code -1 and the response
     * possibly pruned to the default card.
     */
    protected void getWalletCallback(boolean status, int errorCode, String errorMessage, Object response) {

    }

    /**
     * Empty hook with no caller in this class.
     */
    protected void checkoutComplete(boolean status, String errorMessage, String slsProductID, String applID) {

    }

    /**
     * Class handed to the service for parsing wallet responses; because the callbacks cast what
     * they receive to WalletResponse, whatever the service returns for this class has to be a
     * WalletResponse.
     */
    protected Class getWalletResponseClass() {
        return WalletResponse.class;
    }

    /**
     * Listener for makeUpdateWalletCall and sendScannedBarcode, set through the one-argument
     * constructor.
     */
    public interface UpdateSaveWalletCallback {
        /**
         * The status is true only on success, when the code is -1 and the message null; the
         * account id is null when the -4 guard rejects the params.
         */
        public void updateWalletCallback(boolean status, int errorCode, String errorMessage, Object response, String selectedAccountId);

        /**
         * The response is non-null only when the server replies without errors but did not save
         * the selection, which comes with code -200.
         */
        public void sendBarcodeCallback(boolean status, int errorCode, String errorMessage, CheckoutSelectionResponse response);
    }
}
