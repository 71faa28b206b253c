/*
 * Builds the payment payloads for a pump sale, an in-store payment and a food order placed with
 * the RCIFleet funding source, and sends each one through the base-class senders. Every generate
 * method takes the provider name from supportedFunding, the user payment source id from wallet and
 * the store id from stationDetails. It then adds a fleetTenantId read from
 * RCIFleetDataPreferences_. The three execute methods pass their listener and disposable container
 * straight to the matching makeP97 sender. No token or other step runs before sending.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import android.content.Context;

import com.p97.mfp.Application;
import com.p97.mfp.network.qsr.requests.PlaceOrderRequest;
import com.p97.mfp.network.qsr.responses.SaleItem;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.preferences.RCIFleetDataPreferences_;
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
public class RCIFleetPaymentProcessor extends PaymentProcessor{
    public RCIFleetPaymentProcessor(Wallet wallet, SupportedFunding supportedFunding, StationDetails stationDetails, Context context) {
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

        // The pump number and pre-auth limit are copied unchanged from the caller. Example: pump 4
        // with a limit of 50.0 goes out as pump 4 and 50.0, unlike the Zipline processor, which
        // takes the limit from the wallet.
        requestData.pumpNumber = pumpNumber;
        requestData.preAuthLimit = preAuthLimit;
        // A fresh wallet request object is made here, and the provider name and funding payload
        // fields below are written onto this new instance.
        requestData.walletRequest = new com.p97.opensourcesdk.network.requests.Wallet();

        requestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        requestData.walletRequest.fundingPayload.userPaymentSourceId = this.wallet.userPaymentSourceId;

        // A new preferences wrapper is made on each call, so each request reads whatever tenant id
        // is stored at that moment.
        RCIFleetDataPreferences_ preferences_ = new RCIFleetDataPreferences_(this.context);

        requestData.walletRequest.fundingPayload.fleetTenantId = preferences_.fleetTenantId().get();

        // Receipt flags come from the application-wide user preferences, not from this.context.
        // Each flag builds its own P97Prefs instance.
        requestData.paperReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().paperReceipts;
        requestData.emailReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().emailReceipts;
        // Without a car wash item, carWashProductCode keeps the value PayAtPumpRequestData gives
        // it by default.
        if(item != null)
            requestData.carWashProductCode = item.productCode;

        return requestData;
    }

    @Override
    public PayInsideRequestData generatePayInsideRequest() {
        PayInsideRequestData payInsideRequest = new PayInsideRequestData();

        // The store id ties the in-store payment to the station this processor was built for.
        payInsideRequest.storeId = stationDetails.getStoreId();

        payInsideRequest.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        payInsideRequest.walletRequest.fundingPayload.userPaymentSourceId = this.wallet.userPaymentSourceId;

        RCIFleetDataPreferences_ preferences_ = new RCIFleetDataPreferences_(this.context);

        // The tenant id comes from the same preference as in the pump and order payloads, so all
        // three carry the same tenant id.
        payInsideRequest.walletRequest.fundingPayload.fleetTenantId = preferences_.fleetTenantId().get();

        return payInsideRequest;
    }

    @Override
    public PlaceOrderRequest generatePlaceOrderRequest(Long pickupTime, SaleItem[] saleItems) {
        // The pickup time is passed through as a boxed Long, and the saleItems field refers to the
        // caller's array rather than a copy.
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setRequestedPickUpTime(pickupTime);
        placeOrderRequest.saleItems = saleItems;

        // Order payloads carry their funding data in paymentInfo rather than walletRequest, filled
        // with the same three values as the other payloads.
        placeOrderRequest.paymentInfo = new com.p97.opensourcesdk.network.requests.Wallet();
        placeOrderRequest.paymentInfo.fundingProviderName = supportedFunding.fundingProviderName;
        placeOrderRequest.paymentInfo.fundingPayload.userPaymentSourceId = this.wallet.userPaymentSourceId;

        RCIFleetDataPreferences_ preferences_ = new RCIFleetDataPreferences_(this.context);

        placeOrderRequest.paymentInfo.fundingPayload.fleetTenantId = preferences_.fleetTenantId().get();

        return placeOrderRequest;
    }

    @Override
    public void executePayInsideRequest(PayInsideResultListener listener, CompositeDisposable compositeDisposable) {
        // Hands off at once. No wallet data is changed before the base-class sender runs.
        makeP97PayInsideRequest(listener, compositeDisposable);
    }

    @Override
    public void executePayAtPumpRequest(PayAtPumpResultListener listener, CompositeDisposable compositeDisposable) {
        makeP97PayAtPumpRequest(listener, compositeDisposable);
    }

    @Override
    public void executePlaceOrderRequest(PlaceOrderResultListener listener, CompositeDisposable compositeDisposable) {
        makeP97PlaceOrderRequest(listener, compositeDisposable);
    }

}
