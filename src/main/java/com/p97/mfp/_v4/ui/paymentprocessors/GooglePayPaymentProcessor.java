/*
 * Sends pay-at-pump, pay-inside and place-order payments funded through Google Pay. Each execute
 * method first registers a GooglePayManager callback on the MainActivity held as context, then
 * calls GooglePayManager.executePaymentRequest. On success, the returned card token and postal
 * code are written onto the shared wallet and the matching base-class request helper is called. On
 * error, the listener gets a failure tagged "Google Pay". The pump and pay-inside builders copy
 * both token and postal code from the wallet, and the place-order builder copies the token.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import android.app.Activity;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.GooglePayManager;
import com.p97.mfp.network.qsr.requests.PlaceOrderRequest;
import com.p97.mfp.network.qsr.responses.SaleItem;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationRequest;
import com.p97.opensourcesdk.network.requests.PayAtPumpRequestData;
import com.p97.opensourcesdk.network.requests.PayInsideRequestData;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONException;

public class GooglePayPaymentProcessor extends PaymentProcessor {

    public static final String TAG = GooglePayPaymentProcessor.class.getSimpleName();


    /**
     * Takes an Activity rather than a plain Context because the execute methods cast it to
     * MainActivity; any other activity fails at that cast with ClassCastException.
     */
    public GooglePayPaymentProcessor(Wallet wallet, SupportedFunding supportedFunding, StationDetails stationDetails, Activity activity) {
        super(wallet, supportedFunding, stationDetails, activity);
    }

    /**
     * Follows the same shape as the fleet pump request, but the payload carries the wallet's
     * Google Pay token and postal code in place of fleet fields; these hold whatever onSuccess
     * last stored on the wallet.
     */
    @Override
    public PayAtPumpRequestData generatePumpRequest(int pumpNumber, CarWashItem carWashItem, double preAuthLimit) {
       PayAtPumpRequestData requestData = new PayAtPumpRequestData();
       requestData.storeId = stationDetails.getStoreId();
       requestData.pumpNumber = pumpNumber;
       requestData.preAuthLimit = preAuthLimit;

       requestData.walletRequest = new com.p97.opensourcesdk.network.requests.Wallet();
       requestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
       requestData.walletRequest.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;
       requestData.walletRequest.fundingPayload.token = wallet.token;
       requestData.walletRequest.fundingPayload.postalCode = wallet.postalCode;

       // Receipt flags are read from the application instance's user preferences, with a separate
       // P97Prefs for each flag.
       requestData.paperReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().paperReceipts;
       requestData.emailReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().emailReceipts;

       if (carWashItem != null)
           requestData.carWashProductCode = carWashItem.productCode;

       return requestData;
    }

    /**
     * Replaces the funding payload with a new FundingPayload before filling it, so the only
     * payload fields set are the source id, token and postal code written here.
     */
    @Override
    public PayInsideRequestData generatePayInsideRequest() {
       PayInsideRequestData requestData = new PayInsideRequestData();
       requestData.storeId = stationDetails.getStoreId();
       requestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
       requestData.walletRequest.fundingPayload = new com.p97.opensourcesdk.network.requests.Wallet.FundingPayload();
       requestData.walletRequest.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;
       requestData.walletRequest.fundingPayload.token = wallet.token;
       requestData.walletRequest.fundingPayload.postalCode = wallet.postalCode;
       return requestData;
    }

    /**
     * The order's paymentInfo carries the provider name, payment source id and token; no postal
     * code is copied into it here.
     */
    @Override
    public PlaceOrderRequest generatePlaceOrderRequest(Long requestedPickupTime, SaleItem[] saleItems) {
       PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
       placeOrderRequest.setRequestedPickUpTime(requestedPickupTime);
       placeOrderRequest.saleItems = saleItems;

       placeOrderRequest.paymentInfo = new com.p97.opensourcesdk.network.requests.Wallet();
       placeOrderRequest.paymentInfo.fundingProviderName = supportedFunding.fundingProviderName;
       placeOrderRequest.paymentInfo.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;
       placeOrderRequest.paymentInfo.fundingPayload.token = wallet.token;

       return placeOrderRequest;
    }

    /**
     * The callback is registered on the activity before the payment request starts, so it is in
     * place when the Google Pay result comes back.
     */
    @Override
    public void executePayInsideRequest(PayInsideResultListener payInsideResultListener, CompositeDisposable compositeDisposable) {
        MainActivity mainActivity = (MainActivity) context;
        mainActivity.setGooglePayResponseCallback(new GooglePayManager.GooglePayResponseCallback() {
            @Override
            public void onSuccess(String cardToken, String postalCode) {
                // Token and postal code are stored on the shared wallet before
                // makeP97PayInsideRequest runs; any exception thrown while sending becomes
                // onPayInsideFailed with the exception's localized message.
                try {
                    wallet.token = cardToken;
                    wallet.postalCode = postalCode;
                    makeP97PayInsideRequest(payInsideResultListener, compositeDisposable);
                } catch (Exception e) {
                    payInsideResultListener.onPayInsideFailed("Google Pay", e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(String message) {
                payInsideResultListener.onPayInsideFailed("Google Pay", message);
            }
        });
        // A JSONException from starting the payment request is only printed, and the listener is
        // not told about it here.
        try {
            GooglePayManager.getInstance().executePaymentRequest(mainActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected AuthorizationRequest buildPreOrderRequest() {
        return null;
    }

    /**
     * Uses the same flow as pay-inside: success stores the token and postal code and sends the
     * pump request, and both failure paths report through onPayAtPumpFailed.
     */
    @Override
    public void executePayAtPumpRequest(PayAtPumpResultListener payAtPumpResultListener, CompositeDisposable compositeDisposable) {
        MainActivity mainActivity = (MainActivity) context;
        mainActivity.setGooglePayResponseCallback(new GooglePayManager.GooglePayResponseCallback() {
            @Override
            public void onSuccess(String cardToken, String postalCode) {
                try {
                    wallet.token = cardToken;
                    wallet.postalCode = postalCode;
                    makeP97PayAtPumpRequest(payAtPumpResultListener, compositeDisposable);
                } catch (Exception e) {
                    payAtPumpResultListener.onPayAtPumpFailed("Google Pay", e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(String message) {
                payAtPumpResultListener.onPayAtPumpFailed("Google Pay", message);
            }
        });
        // As in pay-inside, a JSONException is only printed, and payAtPumpResultListener is not
        // notified here.
        try {
            GooglePayManager.getInstance().executePaymentRequest(mainActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void executePreOrderRequest(PreOrderListener listener, CompositeDisposable disposable) {

    }

    @Override
    public void executeOrderRequest(OrderListener listener, CompositeDisposable disposable) {

    }

    /**
     * Uses the same flow for a store order: success stores the card token and postal code on the
     * wallet and then sends the place-order request, and errors go to onPlaceOrderFailed.
     */
    @Override
    public void executePlaceOrderRequest(PlaceOrderResultListener placeOrderResultListener, CompositeDisposable compositeDisposable) {
        MainActivity mainActivity = (MainActivity) context;
        mainActivity.setGooglePayResponseCallback(new GooglePayManager.GooglePayResponseCallback() {
            @Override
            public void onSuccess(String cardToken, String postalCode) {
                try {
                    wallet.token = cardToken;
                    wallet.postalCode = postalCode;
                    makeP97PlaceOrderRequest(placeOrderResultListener, compositeDisposable);
                } catch (Exception e) {
                    placeOrderResultListener.onPlaceOrderFailed("Google Pay", e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(String message) {
                placeOrderResultListener.onPlaceOrderFailed("Google Pay", message);
            }
        });
        // As in the other execute methods, a JSONException is printed, and
        // placeOrderResultListener gets no call here.
        try {
            GooglePayManager.getInstance().executePaymentRequest(mainActivity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void executeCancelRequest(CancelListener cancelListener, CompositeDisposable compositeDisposable) {

    }
}
