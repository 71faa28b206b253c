/*
 * Handles funding sources that need no wallet SDK step. Each execute method passes its listener
 * and disposable straight to the matching base-class make helper, with no checkout or wallet
 * lookup first. The generate and build methods fill request objects with the station's store id,
 * the funding provider name and the wallet's userPaymentSourceId. The class keeps no fields of its
 * own; everything it reads comes from the base-class wallet, funding and station.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import android.content.Context;

import com.p97.mfp.Application;
import com.p97.mfp.network.qsr.requests.PlaceOrderRequest;
import com.p97.mfp.network.qsr.responses.SaleItem;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationRequest;
import com.p97.opensourcesdk.network.genericpayments.FundingPayload;
import com.p97.opensourcesdk.network.genericpayments.PaymentData;
import com.p97.opensourcesdk.network.requests.PayAtPumpRequestData;
import com.p97.opensourcesdk.network.requests.PayInsideRequestData;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.disposables.CompositeDisposable;

public class CommonPaymentProcessor extends PaymentProcessor {

    public CommonPaymentProcessor(Wallet wallet,
                                  SupportedFunding supportedFunding,
                                  StationDetails stationDetails,
                                  Context context) {
        super(wallet, supportedFunding, stationDetails, context);
    }

    /**
     * Reads receipt preferences through Application.getInstance() rather than the stored context.
     * carWashProductCode is filled only when a car wash item is passed; with null it keeps the
     * PayAtPumpRequestData default.
     */
    @Override
    public PayAtPumpRequestData generatePumpRequest(int pumpId, CarWashItem carWashItem, double preAuthLimit) {

        PayAtPumpRequestData payAtPumpRequestData = new PayAtPumpRequestData();
        payAtPumpRequestData.storeId = stationDetails.getStoreId();
        payAtPumpRequestData.pumpNumber = pumpId;
        payAtPumpRequestData.preAuthLimit = preAuthLimit;
        payAtPumpRequestData.walletRequest = new com.p97.opensourcesdk.network.requests.Wallet();
        payAtPumpRequestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        // The funding is identified only by the user payment source id; this processor sends no
        // token, masked number or timer.
        payAtPumpRequestData.walletRequest.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;

        payAtPumpRequestData.paperReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().paperReceipts;
        payAtPumpRequestData.emailReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().emailReceipts;
        if (carWashItem != null) {
            payAtPumpRequestData.carWashProductCode = carWashItem.productCode;
        }
        return payAtPumpRequestData;
    }

    /**
     * Fills just the store id and the funding identity; a pay-inside request carries no pump,
     * limit or receipt data.
     */
    @Override
    public PayInsideRequestData generatePayInsideRequest() {
        PayInsideRequestData payInsideRequestData = new PayInsideRequestData();
        payInsideRequestData.storeId = stationDetails.getStoreId();
        payInsideRequestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        payInsideRequestData.walletRequest.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;

        return payInsideRequestData;
    }

    /**
     * Passes the pickup time and sale items through unchanged; the payment is identified by
     * provider name and userPaymentSourceId.
     */
    @Override
    public PlaceOrderRequest generatePlaceOrderRequest(Long pickupTime, SaleItem[] saleItems) {

        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setRequestedPickUpTime(pickupTime);
        placeOrderRequest.saleItems = saleItems;

        placeOrderRequest.paymentInfo = new com.p97.opensourcesdk.network.requests.Wallet();
        placeOrderRequest.paymentInfo.fundingProviderName = supportedFunding.fundingProviderName;
        placeOrderRequest.paymentInfo.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;

        return placeOrderRequest;
    }

    /**
     * No preparatory step: the request goes straight to the shared P97 pay-inside call, and its
     * result reaches the listener from there.
     */
    @Override
    public void executePayInsideRequest(PayInsideResultListener payInsideResultListener, CompositeDisposable compositeDisposable) {
        makeP97PayInsideRequest(payInsideResultListener, compositeDisposable);
    }

    @Override
    public void executePayAtPumpRequest(PayAtPumpResultListener payAtPumpResultListener, final CompositeDisposable compositeDisposable) {
        makeP97PayAtPumpRequest(payAtPumpResultListener, compositeDisposable);
    }

    @Override
    public void executePlaceOrderRequest(PlaceOrderResultListener placeOrderResultListener, final CompositeDisposable compositeDisposable) {
        makeP97PlaceOrderRequest(placeOrderResultListener, compositeDisposable);
    }

    /**
     * Pre-order, order and cancel requests also go straight to the base-class helpers, with the
     * same listener and disposable.
     */
    @Override
    public void executePreOrderRequest(PreOrderListener preOrderListener, CompositeDisposable compositeDisposable) {
        makePreOrderRequest(preOrderListener, compositeDisposable);
    }

    @Override
    public void executeOrderRequest(OrderListener orderListener, CompositeDisposable compositeDisposable) {
        makeOrderRequest(orderListener, compositeDisposable);
    }

    @Override
    public void executeCancelRequest(CancelListener cancelListener, CompositeDisposable compositeDisposable) {
        makeCancelRequest(cancelListener, compositeDisposable);
    }

    /**
     * Builds the generic authorization body, with the provider name as the funding source and the
     * integer userPaymentSourceId as a decimal string: 1234 becomes "1234".
     */
    @Override
    protected AuthorizationRequest buildPreOrderRequest() {

        AuthorizationRequest authorizationRequest = new AuthorizationRequest();

        PaymentData paymentInfo = new PaymentData();
        paymentInfo.setFundingSource(supportedFunding.fundingProviderName);

        FundingPayload fundingPayload = new FundingPayload();
        fundingPayload.setUserPaymentSourceId(String.valueOf(wallet.userPaymentSourceId));
        paymentInfo.setFundingPayload(fundingPayload);

        authorizationRequest.setPaymentData(paymentInfo);

        return authorizationRequest;
    }
}
