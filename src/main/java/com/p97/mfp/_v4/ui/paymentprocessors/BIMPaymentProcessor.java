/*
 * Builds the request payloads for paying at the pump, paying inside and placing an order with one
 * stored wallet entry, and sends pay-inside, pay-at-pump and place-order requests through the base
 * class's P97 request helpers. The constructor passes the wallet, funding option, station and
 * context up to PaymentProcessor, whose stationDetails, supportedFunding and wallet fields each
 * generate method reads. Each payload names the funding provider and the wallet's
 * userPaymentSourceId; the pump and pay-inside payloads also carry the station's store ID.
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

public class BIMPaymentProcessor extends PaymentProcessor {


    @Override
    public void executePreOrderRequest(final PreOrderListener preOrderListener,
                                       final CompositeDisposable compositeDisposable) {
    }

    @Override
    public void executeCancelRequest(final CancelListener cancelListener,
                                     final CompositeDisposable compositeDisposable) {
    }

    @Override
    public void executePayInsideRequest(final PayInsideResultListener payInsideResultListener,
                                        final CompositeDisposable compositeDisposable) {
        makeP97PayInsideRequest(payInsideResultListener, compositeDisposable);
    }

    @Override
    public void executePayAtPumpRequest(final PayAtPumpResultListener payAtPumpResultListener,
                                        final CompositeDisposable compositeDisposable) {
        makeP97PayAtPumpRequest(payAtPumpResultListener, compositeDisposable);
    }

    @Override
    public void executePlaceOrderRequest(final PlaceOrderResultListener placeOrderResultListener,
                                         final CompositeDisposable compositeDisposable) {
        makeP97PlaceOrderRequest(placeOrderResultListener, compositeDisposable);
    }

    @Override
    public void executeOrderRequest(final OrderListener orderListener,
                                    final CompositeDisposable compositeDisposable) {


    }

    @Override
    protected AuthorizationRequest buildPreOrderRequest() {
        return null;
    }

    public BIMPaymentProcessor(final Wallet wallet, final SupportedFunding supportedFunding,
                               final StationDetails stationDetails, final Context context) {
        super(wallet, supportedFunding, stationDetails, context);
    }


    /**
     * Fills a pump request from the arguments plus inherited state: preauthLimit is copied
     * unchanged, and a fresh request Wallet is attached before its provider name and payment
     * source ID are set.
     */
    @Override
    public PayAtPumpRequestData generatePumpRequest(final int pumpNumber,
                                                    final CarWashItem carWashItem, final double preauthLimit) {

        PayAtPumpRequestData data = new PayAtPumpRequestData();
        data.storeId = stationDetails.getStoreId();
        data.pumpNumber = pumpNumber;

        data.preAuthLimit = preauthLimit;

        data.walletRequest = new com.p97.opensourcesdk.network.requests.Wallet();
        data.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        data.walletRequest.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;

        // Receipt choices are read from the saved user preferences at call time, so a preference
        // change affects the next request without rebuilding this processor.
        data.paperReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().paperReceipts;
        data.emailReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().emailReceipts;
        // Without a car wash item the product code field is left unset.
        if (carWashItem != null) {
            data.carWashProductCode = carWashItem.productCode;
        }
        return data;
    }

    @Override
    public PayInsideRequestData generatePayInsideRequest() {
        // Unlike the other two builders, this one writes into the walletRequest the data object
        // already holds instead of attaching a new one.
        PayInsideRequestData data = new PayInsideRequestData();
        data.storeId = stationDetails.getStoreId();
        data.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
        data.walletRequest.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;
        return data;
    }


    /**
     * pickupRequestedTime is a boxed Long passed to setRequestedPickUpTime as given; the saleItems
     * array is stored by reference, so later changes to it show in the request.
     */
    @Override
    public PlaceOrderRequest generatePlaceOrderRequest(final Long pickupRequestedTime,
                                                       SaleItem[] saleItems) {

        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
        placeOrderRequest.setRequestedPickUpTime(pickupRequestedTime);
        placeOrderRequest.saleItems = saleItems;

        // paymentInfo gets a new request Wallet, the same type the pump request uses, holding the
        // funding provider and payment source ID.
        placeOrderRequest.paymentInfo = new com.p97.opensourcesdk.network.requests.Wallet();
        placeOrderRequest.paymentInfo.fundingProviderName = supportedFunding.fundingProviderName;
        placeOrderRequest.paymentInfo.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;

        return placeOrderRequest;
    }
}
