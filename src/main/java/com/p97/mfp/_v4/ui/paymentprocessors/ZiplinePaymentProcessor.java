/*
 * Builds pump, in-store and food-order payment payloads for the Zipline funding source and sends
 * them through the base-class senders. Each payload carries only the provider name, the user
 * payment source id and the store id, plus the order or pump details. No extra payload fields are
 * added. The execute methods delegate straight to the matching makeP97 sender with no step before
 * sending. The pump payload takes its pre-auth limit from wallet.authLimit rather than from the
 * caller.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import android.content.Context;

import com.p97.mfp.Application;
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

/**
 * Declares no fields of its own. It reads the wallet, supportedFunding, stationDetails and context
 * that PaymentProcessor holds.
 */
public class ZiplinePaymentProcessor extends PaymentProcessor {
    public ZiplinePaymentProcessor(Wallet wallet, SupportedFunding supportedFunding, StationDetails stationDetails, Context context) {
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
    public PayInsideRequestData generatePayInsideRequest() {
        PayInsideRequestData payInsideRequest = new PayInsideRequestData();

        // The store id links the in-store payment to the station this processor was built for.
        payInsideRequest.storeId = stationDetails.getStoreId();

        payInsideRequest.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        // Only the provider name and payment source id are written. No tenant id or token data is
        // added.
        payInsideRequest.walletRequest.fundingPayload.userPaymentSourceId = this.wallet.userPaymentSourceId;

        return payInsideRequest;
    }

    @Override
    public PlaceOrderRequest generatePlaceOrderRequest(Long pickupTime, SaleItem[] saleItems) {
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        // The pickup time is sent as given, and saleItems refers to the caller's array rather than
        // a copy.
        placeOrderRequest.setRequestedPickUpTime(pickupTime);
        placeOrderRequest.saleItems = saleItems;

        // Order payloads carry their funding data in a fresh paymentInfo wallet object rather than
        // walletRequest.
        placeOrderRequest.paymentInfo = new com.p97.opensourcesdk.network.requests.Wallet();
        placeOrderRequest.paymentInfo.fundingProviderName = supportedFunding.fundingProviderName;
        placeOrderRequest.paymentInfo.fundingPayload.userPaymentSourceId = this.wallet.userPaymentSourceId;

        return placeOrderRequest;
    }

    @Override
    public PayAtPumpRequestData generatePumpRequest(int pumpNumber, CarWashItem item, double preAuthLimit) {
        PayAtPumpRequestData requestData = new PayAtPumpRequestData();

        // The wallet request is created first, before any field that hangs off it is written.
        requestData.walletRequest = new com.p97.opensourcesdk.network.requests.Wallet();

        requestData.storeId = stationDetails.getStoreId();

        // The pump number comes from the caller, but the preAuthLimit argument is not read.
        // Example: a caller passing 50.0 with wallet.authLimit at 75.0 sends 75.0.
        requestData.pumpNumber = pumpNumber;
        // The limit comes from the wallet, not from the caller
        requestData.preAuthLimit = this.wallet.authLimit;

        requestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        requestData.walletRequest.fundingPayload.userPaymentSourceId = this.wallet.userPaymentSourceId;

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
    public void executePayInsideRequest(PayInsideResultListener payInsideResultListener, CompositeDisposable compositeDisposable) {
        // Hands off at once. No token or preference lookup runs before the base-class sender.
        makeP97PayInsideRequest(payInsideResultListener, compositeDisposable);
    }

    @Override
    public void executePayAtPumpRequest(PayAtPumpResultListener payAtPumpResultListener, CompositeDisposable compositeDisposable) {
        makeP97PayAtPumpRequest(payAtPumpResultListener, compositeDisposable);
    }

    @Override
    public void executePlaceOrderRequest(PlaceOrderResultListener placeOrderResultListener, CompositeDisposable compositeDisposable) {
        makeP97PlaceOrderRequest(placeOrderResultListener, compositeDisposable);
    }


}
