/*
 * Builds pump, in-store and food-order payment payloads for the SamsungPayManager funding source,
 * and runs a token step before each network request. Each execute method first calls
 * SamsungPayManager.executePaymentRequest. The pay-inside path passes false, and the pump and
 * place-order paths pass true. On success, generateRequest turns the returned token into payment
 * data. That data is stored in wallet.paymentData before the matching makeP97 sender is called.
 * The generate methods copy wallet.paymentData into samsungPaymentData, so the payload carries
 * whatever the latest successful callback stored on this shared wallet. On failure, the listener
 * gets a fixed provider label plus the error text, and no network request is sent.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import android.content.Context;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.samsungpay.SamsungPayManager;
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

public class SamsungPayPaymentProcessor extends PaymentProcessor {
    public static final String TAG = SamsungPayPaymentProcessor.class.getSimpleName();

    public SamsungPayPaymentProcessor(Wallet wallet, SupportedFunding supportedFunding, StationDetails stationDetails, Context context) {
        super(wallet, supportedFunding, stationDetails, context);
    }

    @Override
    protected AuthorizationRequest buildPreOrderRequest() {
        return null;
    }

    @Override
    public void executeCancelRequest(CancelListener cancelListener, CompositeDisposable compositeDisposable) {

    }

    @Override
    public void executeOrderRequest(OrderListener orderListener, CompositeDisposable compositeDisposable) {

    }

    @Override
    public void executePreOrderRequest(PreOrderListener preOrderListener, CompositeDisposable compositeDisposable) {

    }

    @Override
    public PayAtPumpRequestData generatePumpRequest(int pumpNumber, CarWashItem item, double preAuthLimit) {
        PayAtPumpRequestData requestData = new PayAtPumpRequestData();

        // Configure request
        requestData.storeId = stationDetails.getStoreId();

        requestData.pumpNumber = pumpNumber;
        // The caller's preAuthLimit is used as given. Example: a limit of 50.0 is sent as 50.0.
        requestData.preAuthLimit = preAuthLimit;
        requestData.walletRequest = new com.p97.opensourcesdk.network.requests.Wallet();

        requestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        requestData.walletRequest.fundingPayload.userPaymentSourceId = this.wallet.userPaymentSourceId;
        // The payment data is copied by reference from the wallet. Before any token callback has
        // succeeded, it holds whatever value the wallet already had.
        requestData.walletRequest.fundingPayload.samsungPaymentData = this.wallet.paymentData;

        // Receipt flags come from the application-wide user preferences, each read through a new
        // P97Prefs instance.
        requestData.paperReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().paperReceipts;
        requestData.emailReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().emailReceipts;
        // Without a car wash item, carWashProductCode keeps its default value.
        if(item != null)
            requestData.carWashProductCode = item.productCode;

        return requestData;
    }

    @Override
    public PayInsideRequestData generatePayInsideRequest() {
        PayInsideRequestData payInsideRequest = new PayInsideRequestData();

        payInsideRequest.storeId = stationDetails.getStoreId();

        payInsideRequest.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        // The in-store path builds a fresh FundingPayload before writing to it. Any payload the
        // wallet request already held is dropped, so only the id and payment data set below are
        // sent.
        payInsideRequest.walletRequest.fundingPayload = new com.p97.opensourcesdk.network.requests.Wallet.FundingPayload();
        payInsideRequest.walletRequest.fundingPayload.userPaymentSourceId = this.wallet.userPaymentSourceId;
        payInsideRequest.walletRequest.fundingPayload.samsungPaymentData = this.wallet.paymentData;

        return payInsideRequest;
    }

    @Override
    public PlaceOrderRequest generatePlaceOrderRequest(Long pickupTime, SaleItem[] saleItems) {
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        // The pickup time is sent as given, and saleItems refers to the caller's array rather than
        // a copy.
        placeOrderRequest.setRequestedPickUpTime(pickupTime);
        placeOrderRequest.saleItems = saleItems;

        placeOrderRequest.paymentInfo = new com.p97.opensourcesdk.network.requests.Wallet();
        placeOrderRequest.paymentInfo.fundingProviderName = supportedFunding.fundingProviderName;
        placeOrderRequest.paymentInfo.fundingPayload.userPaymentSourceId = this.wallet.userPaymentSourceId;
        // Order payloads carry the token-derived payment data in paymentInfo, the same way the
        // pump payload carries it in walletRequest.
        placeOrderRequest.paymentInfo.fundingPayload.samsungPaymentData = this.wallet.paymentData;


        return placeOrderRequest;
    }

    @Override
    public void executePayInsideRequest(PayInsideResultListener payInsideResultListener, CompositeDisposable compositeDisposable) {
        // The in-store path passes false as the first argument, while the pump and order paths
        // pass true. Nothing is sent until a callback arrives.
        SamsungPayManager.getInstance().executePaymentRequest(false, new SamsungPayManager.SamsungPayPaymentCallback() {
            @Override
            public void onSuccess(String token) {
                // Overwrites the shared wallet's payment data. If this assignment came after the
                // sender call, the payload would carry the previous token's data.
                wallet.paymentData = SamsungPayManager.getInstance().generateRequest(token);
                makeP97PayInsideRequest(payInsideResultListener, compositeDisposable);
            }

            @Override
            public void onFailure(String error) {
                // Failure ends the flow here: the listener is told with the provider label and the
                // error, and makeP97PayInsideRequest is never reached.
                payInsideResultListener.onPayInsideFailed("Samsung Pay", error);
            }
        });
    }

    @Override
    public void executePayAtPumpRequest(final PayAtPumpResultListener payAtPumpResultListener, final CompositeDisposable compositeDisposable) {
        SamsungPayManager.getInstance().executePaymentRequest(true, new SamsungPayManager.SamsungPayPaymentCallback() {
            @Override
            public void onSuccess(String token) {
                // Stores the new payment data on the wallet before the pump request is sent.
                wallet.paymentData = SamsungPayManager.getInstance().generateRequest(token);
                makeP97PayAtPumpRequest(payAtPumpResultListener, compositeDisposable);
            }

            @Override
            public void onFailure(String error) {
                // On failure no pump request is sent; only the listener is told.
                payAtPumpResultListener.onPayAtPumpFailed("Samsung Pay", error);
            }
        });
    }

    @Override
    public void executePlaceOrderRequest(final PlaceOrderResultListener placeOrderResultListener, CompositeDisposable compositeDisposable) {
        SamsungPayManager.getInstance().executePaymentRequest(true, new SamsungPayManager.SamsungPayPaymentCallback() {
            @Override
            public void onSuccess(String token) {
                // Stores the new payment data on the wallet before the order request is sent.
                wallet.paymentData = SamsungPayManager.getInstance().generateRequest(token);
                makeP97PlaceOrderRequest(placeOrderResultListener, compositeDisposable);
            }

            @Override
            public void onFailure(String error) {
                // On failure the order is not placed, and the listener receives the label and the
                // error.
                placeOrderResultListener.onPlaceOrderFailed("Samsung Pay", error);
            }
        });
    }

}
