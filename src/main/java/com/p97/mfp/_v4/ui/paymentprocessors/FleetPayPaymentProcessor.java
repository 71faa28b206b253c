/*
 * Builds pay-at-pump, pay-inside and place-order request objects for a fleet funding source and
 * passes execution to the shared request helpers of PaymentProcessor. Each builder fills in the
 * store or order details, the funding provider name and the wallet's userPaymentSourceId. It then
 * copies four fleet values (odometer, driver id, fleet id, vehicle id) from
 * FleetPayDataPreferences_, skipping any value that is empty or equal to "-1". Each builder reads
 * the preferences again when it runs, so values saved between two calls appear in the next request
 * built.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import android.content.Context;

import com.p97.mfp.Application;
import com.p97.mfp.network.qsr.requests.PlaceOrderRequest;
import com.p97.mfp.network.qsr.responses.SaleItem;
import com.p97.mfp.preferences.FleetPayDataPreferences_;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationRequest;
import com.p97.opensourcesdk.network.requests.PayAtPumpRequestData;
import com.p97.opensourcesdk.network.requests.PayInsideRequestData;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.disposables.CompositeDisposable;

public class FleetPayPaymentProcessor extends PaymentProcessor {


    /**
     * Passes the wallet, funding entry, station and context up to PaymentProcessor; the builders
     * below read all four from there, and the context is used to open the fleet preferences.
     */
    public FleetPayPaymentProcessor(Wallet wallet, SupportedFunding supportedFunding, StationDetails stationDetails, Context context) {
        super(wallet, supportedFunding, stationDetails, context);
    }

    /**
     * Builds the pump authorization from the station's storeId, the given pump number and pre-auth
     * limit, and a new wallet request carrying the provider name and payment source id; fleet
     * values and receipt choices are added after that.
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
        // A new preferences object is made on each call. Each fleet field is copied only when its
        // stored string is non-empty and not "-1": an odometer of "48210" is sent, while "" or
        // "-1" leaves fleetOdometer as the new payload holds it.
        FleetPayDataPreferences_ fleetPayDataPreferences = new FleetPayDataPreferences_(context);
        if(!fleetPayDataPreferences.fleetOdometer().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetOdometer().get().equals("-1"))
        requestData.walletRequest.fundingPayload.fleetOdometer = fleetPayDataPreferences.fleetOdometer().get();
        }
        if(!fleetPayDataPreferences.fleetDriverId().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetDriverId().get().equals("-1"))
        requestData.walletRequest.fundingPayload.fleetDriverId = fleetPayDataPreferences.fleetDriverId().get();
        }
        if(!fleetPayDataPreferences.fleetId().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetId().get().equals("-1"))
        requestData.walletRequest.fundingPayload.fleetId = fleetPayDataPreferences.fleetId().get();
        }
        if(!fleetPayDataPreferences.fleetVehicleId().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetVehicleId().get().equals("-1"))
        requestData.walletRequest.fundingPayload.fleetVehicleId = fleetPayDataPreferences.fleetVehicleId().get();
        }

       // Receipt flags come from the user preferences of the application instance, not from the
       // context given to the constructor; each of these two lines builds its own P97Prefs.
       requestData.paperReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().paperReceipts;
       requestData.emailReceipts = new P97Prefs(Application.getInstance()).getUserPreferences().emailReceipts;

        // A null carWashItem means no car wash was chosen, so carWashProductCode is left unset.
        if (carWashItem != null)
           requestData.carWashProductCode = carWashItem.productCode;

       return requestData;
    }

    /**
     * Carries the same funding and fleet fields as the pump request, plus only storeId: no pump
     * number, limit, receipt flags or car wash. The wallet request on the new PayInsideRequestData
     * is filled in rather than replaced.
     */
    @Override
    public PayInsideRequestData generatePayInsideRequest() {
       PayInsideRequestData requestData = new PayInsideRequestData();
       requestData.storeId = stationDetails.getStoreId();
       requestData.walletRequest.fundingProviderName = supportedFunding.fundingProviderName;
       requestData.walletRequest.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;
        FleetPayDataPreferences_ fleetPayDataPreferences = new FleetPayDataPreferences_(context);
        if(!fleetPayDataPreferences.fleetOdometer().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetOdometer().get().equals("-1"))
                requestData.walletRequest.fundingPayload.fleetOdometer = fleetPayDataPreferences.fleetOdometer().get();
        }
        if(!fleetPayDataPreferences.fleetDriverId().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetDriverId().get().equals("-1"))
                requestData.walletRequest.fundingPayload.fleetDriverId = fleetPayDataPreferences.fleetDriverId().get();
        }
        if(!fleetPayDataPreferences.fleetId().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetId().get().equals("-1"))
                requestData.walletRequest.fundingPayload.fleetId = fleetPayDataPreferences.fleetId().get();
        }
        if(!fleetPayDataPreferences.fleetVehicleId().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetVehicleId().get().equals("-1"))
                requestData.walletRequest.fundingPayload.fleetVehicleId = fleetPayDataPreferences.fleetVehicleId().get();
        }
        return requestData;
    }

    /**
     * Builds a store order from the given pickup time and sale items, plus a new paymentInfo
     * wallet that carries the provider name, the payment source id and the same filtered fleet
     * fields as the other builders.
     */
    @Override
    public PlaceOrderRequest generatePlaceOrderRequest(Long requestedPickupTime, SaleItem[] saleItems) {
       PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest();
       placeOrderRequest.setRequestedPickUpTime(requestedPickupTime);
       placeOrderRequest.saleItems = saleItems;

       placeOrderRequest.paymentInfo = new com.p97.opensourcesdk.network.requests.Wallet();
       placeOrderRequest.paymentInfo.fundingProviderName = supportedFunding.fundingProviderName;
       placeOrderRequest.paymentInfo.fundingPayload.userPaymentSourceId = wallet.userPaymentSourceId;
        // The same rule as the other builders applies: each fleet value is attached only when it
        // is non-empty and not "-1".
        FleetPayDataPreferences_ fleetPayDataPreferences = new FleetPayDataPreferences_(context);
        if(!fleetPayDataPreferences.fleetOdometer().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetOdometer().get().equals("-1"))
                placeOrderRequest.paymentInfo.fundingPayload.fleetOdometer = fleetPayDataPreferences.fleetOdometer().get();
        }
        if(!fleetPayDataPreferences.fleetDriverId().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetDriverId().get().equals("-1"))
                placeOrderRequest.paymentInfo.fundingPayload.fleetDriverId = fleetPayDataPreferences.fleetDriverId().get();
        }
        if(!fleetPayDataPreferences.fleetId().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetId().get().equals("-1"))
                placeOrderRequest.paymentInfo.fundingPayload.fleetId = fleetPayDataPreferences.fleetId().get();
        }
        if(!fleetPayDataPreferences.fleetVehicleId().get().isEmpty()) {
            if(!fleetPayDataPreferences.fleetVehicleId().get().equals("-1"))
                placeOrderRequest.paymentInfo.fundingPayload.fleetVehicleId = fleetPayDataPreferences.fleetVehicleId().get();
        }

       return placeOrderRequest;
    }

    /**
     * Hands off directly to the base class helper with the given listener and disposable; no step
     * runs before the request is sent.
     */
    @Override
    public void executePayInsideRequest(PayInsideResultListener payInsideResultListener, CompositeDisposable disposable) {
        makeP97PayInsideRequest(payInsideResultListener, disposable);
    }

    @Override
    protected AuthorizationRequest buildPreOrderRequest() {
        return null;
    }

    /**
     * Sent as-is through the base class pump helper, with no step that fetches a token first.
     */
    @Override
    public void executePayAtPumpRequest(PayAtPumpResultListener payAtPumpResultListener, CompositeDisposable disposable) {
        makeP97PayAtPumpRequest(payAtPumpResultListener, disposable);
    }

    @Override
    public void executePreOrderRequest(PreOrderListener listener, CompositeDisposable disposable) {
    }

    @Override
    public void executeOrderRequest(OrderListener listener, CompositeDisposable disposable) {
    }

    /**
     * Goes directly to the base class place-order helper with the given listener and disposable.
     */
    @Override
    public void executePlaceOrderRequest(PlaceOrderResultListener placeOrderResultListener, CompositeDisposable compositeDisposable) {
        makeP97PlaceOrderRequest(placeOrderResultListener, compositeDisposable);
    }

    @Override
    public void executeCancelRequest(CancelListener cancelListener, CompositeDisposable compositeDisposable) {
    }

}
