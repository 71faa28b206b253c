/*
 * Holds the shared base for payment back ends. A subclass is chosen per funding provider and gets
 * station, wallet and funding at construction; per-flow data is then injected through setters
 * before an execute method runs. The protected make methods share one request path: the subclass's
 * generate or build hook makes the body, an optional Kount session id and loyalty testing fields
 * from preferences are added, the body is posted through a new ServicesFactory on the io
 * scheduler, and the result goes to a listener on the Android main thread. The generic flow keeps
 * state: makePreOrderRequest authorizes and stores the AuthorizationResponse, and makeOrderRequest
 * (capture) or makeCancelRequest (reversal) then reuse its P97 transaction id. Each subscription's
 * Disposable is added to the caller's CompositeDisposable.
 */
package com.p97.mfp._v4.ui.paymentprocessors;

import android.content.Context;
import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.network.qsr.requests.PlaceOrderRequest;
import com.p97.mfp.network.qsr.responses.PlaceOrderResponse;
import com.p97.mfp.network.qsr.responses.SaleItem;
import com.p97.mfp.preferences.LoyaltyTestingPreferences_;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationRequest;
import com.p97.opensourcesdk.network.genericpayments.AuthorizationResponse;
import com.p97.opensourcesdk.network.genericpayments.CaptureRequest;
import com.p97.opensourcesdk.network.genericpayments.CaptureResponse;
import com.p97.opensourcesdk.network.genericpayments.FundingPayload;
import com.p97.opensourcesdk.network.genericpayments.PaymentData;
import com.p97.opensourcesdk.network.genericpayments.ReversalRequest;
import com.p97.opensourcesdk.network.genericpayments.ReversalResponse;
import com.p97.opensourcesdk.network.requests.LoyaltyPassthroughInformation;
import com.p97.opensourcesdk.network.requests.PayAtPumpRequestData;
import com.p97.opensourcesdk.network.requests.PayInsideRequestData;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.PayInsideResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Subclasses supply the request bodies and the execute entry points; this class supplies the
 * transport, the error-to-message mapping and the state shared by the authorize, capture and
 * reversal steps.
 */
public abstract class PaymentProcessor {

    /**
     * Currency code that performPreOrder writes into every generic authorization request,
     * whichever way the request was built.
     */
    public static final String DEFAULT_CURRENCY = "USD";
    /**
     * Statuses are compared with equalsIgnoreCase, so a response status of "approved" counts the
     * same as "APPROVED".
     */
    public static final String STATUS_APPROVED = "APPROVED";
    public static final String STATUS_DECLINED = "DECLINED";

    /**
     * Only TRANSACTION_ORIGIN_INSIDE is compared in this class; any other origin, including null,
     * takes the direct authorization path in makePreOrderRequest.
     */
    public static final String TRANSACTION_ORIGIN_OUTSIDE = "Outside";
    public static final String TRANSACTION_ORIGIN_INSIDE = "Inside";
    /**
     * Provider names filled by the static initializer when the class loads; the one list is shared
     * by every instance.
     */
    public static final List<String> GENERIC_SUPPORTED_FUNDINGS = new ArrayList<>();

    static {
        GENERIC_SUPPORTED_FUNDINGS.add("tns_cof");
        GENERIC_SUPPORTED_FUNDINGS.add("p97-stac");
        GENERIC_SUPPORTED_FUNDINGS.add("google_pay");
    }

    /**
     * Fixed at construction; stationDetails supplies the store id used as the authorization
     * merchant id and as the QSR store for place-order calls.
     */
    protected final StationDetails stationDetails;
    protected final Wallet wallet;
    protected final SupportedFunding supportedFunding;
    /**
     * Used to read the loyalty testing preferences and the preferred_culture_array string
     * resource.
     */
    protected Context context;

    /**
     * pumpNumber is written by both setPayAtPumpData and setPreorderData, so whichever setter ran
     * last decides the pump in the pay-at-pump request and the authorization terminal id.
     */
    protected int pumpNumber;
    /**
     * Pay-at-pump inputs that makeP97PayAtPumpRequest passes to generatePumpRequest.
     */
    protected CarWashItem carWashItem;
    protected double preAuthLimit;
    /**
     * Place-order inputs that makeP97PlaceOrderRequest passes to generatePlaceOrderRequest.
     */
    protected Long requestedPickUpTime;
    protected SaleItem[] qsrSaleItems;
    /**
     * Generic sale items and amount for authorize and capture; amount also serves as a running
     * total that performPreOrder and makeOrderRequest may recompute from the items.
     */
    protected List<com.p97.opensourcesdk.network.genericpayments.SaleItem> saleItems;
    protected double amount;
    protected String selectedTransactionOrigin;

    /**
     * Last authorization response whose result had success set, kept whether or not its status was
     * approved; capture and reversal read its P97 transaction id, and it stays null until such a
     * response arrives.
     */
    private AuthorizationResponse authResponse;

    /**
     * Only stores the collaborators; the flow-specific fields are left at defaults until a setter
     * fills them.
     */
    public PaymentProcessor(Wallet wallet, SupportedFunding supportedFunding, StationDetails stationDetails, Context context) {
        this.stationDetails = stationDetails;
        this.wallet = wallet;
        this.supportedFunding = supportedFunding;
        this.context = context;
    }

    /**
     * Must run before a pay-at-pump request, because makeP97PayAtPumpRequest reads these fields
     * instead of taking parameters.
     */
    public void setPayAtPumpData(int pumpNumber, CarWashItem carWashItem, double preAuthLimit) {
        this.pumpNumber = pumpNumber;
        this.carWashItem = carWashItem;
        this.preAuthLimit = preAuthLimit;
    }

    /**
     * Must run before a place-order request, for the same reason as the pay-at-pump setter.
     */
    public void setPlaceOrderData(Long requestedPickUpTime, SaleItem[] qsrSaleItems) {
        this.requestedPickUpTime = requestedPickUpTime;
        this.qsrSaleItems = qsrSaleItems;
    }

    public SupportedFunding getSupportedFunding() {
        return supportedFunding;
    }

    //common logic shared by payment processors
    protected void makeP97PayInsideRequest(final PayInsideResultListener payInsideResult,
                                           final CompositeDisposable compositeDisposable) {
        // The subclass builds the base body; the optional fraud and loyalty fields below are added
        // on top of it.
        PayInsideRequestData payInsideRequestData = generatePayInsideRequest();

        // With the Kount feature on, the current Kount session id is attached to the request.
        if(Application.getFeaturePreferences().featureKountEnabled().get()) {
            payInsideRequestData.kountSessionId = KountSDKManager.getInstance().getSessionId();
        }
        // Loyalty testing fields: the stored culture preference is an index into
        // preferred_culture_array, so a stored value of 2 selects the third entry.
        if (Application.getFeaturePreferences().featureNcrTestingFields().get()) {
            LoyaltyTestingPreferences_ preferences = new LoyaltyTestingPreferences_(context);
            payInsideRequestData.preferredCulture = context.getResources().getStringArray(R.array.preferred_culture_array)[preferences.loyaltyCulture().get()];

            LoyaltyPassthroughInformation.LoyaltyInfo loyaltyInfo = new LoyaltyPassthroughInformation.LoyaltyInfo();
            // Empty preference strings leave a field unset; a non-empty redemption value is parsed
            // with Integer.parseInt, so "25" becomes 25 and non-numeric text throws
            // NumberFormatException before anything is sent.
            if(!TextUtils.isEmpty(preferences.loyaltyRedemption().get())) {
                loyaltyInfo.redemptionValue = Integer.parseInt(preferences.loyaltyRedemption().get());
            }
            if(!TextUtils.isEmpty(preferences.loyaltyPan().get())) {
                loyaltyInfo.loyaltyPan = preferences.loyaltyPan().get();
            }
            loyaltyInfo.loyaltyProgramId = Application.getFeaturePreferences().featureLoyaltyProgramId().get();
            loyaltyInfo.processAboveSite = Application.getFeaturePreferences().featureProcessAboveSite().get();
            loyaltyInfo.loyaltyName = Application.getFeaturePreferences().featureLoyaltyName().get();
            // A new LoyaltyPassthroughInformation replaces any that generatePayInsideRequest set,
            // and it holds the single test LoyaltyInfo.
            payInsideRequestData.loyaltyPassthroughInformation = new LoyaltyPassthroughInformation();
            payInsideRequestData.loyaltyPassthroughInformation.loyaltyInfo.add(loyaltyInfo);

        }

        // subscribeOn runs the network call on the io scheduler and observeOn delivers every
        // callback below on the main thread, so listeners may update UI.
        final ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseAuthorizedApiService().postPayInside(payInsideRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<PayInsideResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering with the caller's composite lets the caller cancel the call;
                        // once disposed, no listener callback runs.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<PayInsideResponse> response) {
                        PayInsideResponse payInsideResponse = response.response;
                        // A result with success false is not an Rx error; its error key is
                        // localized into the message, and the pay-inside label is the title.
                        if (response.success) {
                            payInsideResult.onPayInsideDone(payInsideResponse);
                        } else {
                            payInsideResult.onPayInsideFailed(Application.getLocalizedString("main_menu_pay_inside"),
                                    Application.getLocalizedString(response.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures arrive here and report the raw exception
                        // message under the same title.
                        payInsideResult.onPayInsideFailed(Application.getLocalizedString("main_menu_pay_inside"),
                                e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        //nothing
                    }
                });
    }

    //common logic shared by payment processors
    protected void makeP97PayAtPumpRequest(final PayAtPumpResultListener payAtPumpResultListener,
                                           final CompositeDisposable compositeDisposable) {
        // Reads the fields set by setPayAtPumpData, so that setter must run first.
        PayAtPumpRequestData payAtPumpRequestData = generatePumpRequest(pumpNumber, carWashItem, preAuthLimit);

        // Same optional Kount and loyalty-testing enrichment as the pay-inside path, applied to
        // the pump request.
        if(Application.getFeaturePreferences().featureKountEnabled().get()) {
            payAtPumpRequestData.kountSessionId = KountSDKManager.getInstance().getSessionId();
        }
        if (Application.getFeaturePreferences().featureNcrTestingFields().get()) {
            LoyaltyTestingPreferences_ preferences = new LoyaltyTestingPreferences_(context);
            payAtPumpRequestData.preferredCulture = context.getResources().getStringArray(R.array.preferred_culture_array)[preferences.loyaltyCulture().get()];

            LoyaltyPassthroughInformation.LoyaltyInfo loyaltyInfo = new LoyaltyPassthroughInformation.LoyaltyInfo();
            if(!TextUtils.isEmpty(preferences.loyaltyRedemption().get())) {
                loyaltyInfo.redemptionValue = Integer.parseInt(preferences.loyaltyRedemption().get());
            }
            if(!TextUtils.isEmpty(preferences.loyaltyPan().get())) {
                loyaltyInfo.loyaltyPan = preferences.loyaltyPan().get();
            }
            loyaltyInfo.loyaltyProgramId = Application.getFeaturePreferences().featureLoyaltyProgramId().get();
            loyaltyInfo.processAboveSite = Application.getFeaturePreferences().featureProcessAboveSite().get();
            loyaltyInfo.loyaltyName = Application.getFeaturePreferences().featureLoyaltyName().get();
            payAtPumpRequestData.loyaltyPassthroughInformation = new LoyaltyPassthroughInformation();
            payAtPumpRequestData.loyaltyPassthroughInformation.loyaltyInfo.add(loyaltyInfo);

        }

        final ServicesFactory servicesFactory = new ServicesFactory();
        // Posted to the base authorized API; results reach the listener on the main thread, with
        // the pay-outside label as the title.
        servicesFactory.createBaseAuthorizedApiService().postPayAtPump(payAtPumpRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<PayAtPumpResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<PayAtPumpResponse> response) {
                        PayAtPumpResponse payAtPumpResponse = response.response;
                        if (response.success) {
                            payAtPumpResultListener.onPayAtPumpDone(payAtPumpResponse);
                        } else {
                            payAtPumpResultListener.onPayAtPumpFailed(Application.getLocalizedString("buy_now_label_pay_outside"),
                                    Application.getLocalizedString(response.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        payAtPumpResultListener.onPayAtPumpFailed(Application.getLocalizedString("buy_now_label_pay_outside"),
                                e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        //nothing
                    }
                });
    }

    protected void makeP97PlaceOrderRequest(final PlaceOrderResultListener placeOrderResultListener,
                                            final CompositeDisposable compositeDisposable) {
        // Reads the pickup time and QSR items set by setPlaceOrderData.
        PlaceOrderRequest placeOrderRequest = generatePlaceOrderRequest(requestedPickUpTime, qsrSaleItems);

        if(Application.getFeaturePreferences().featureKountEnabled().get()) {
            placeOrderRequest.kountSessionId = KountSDKManager.getInstance().getSessionId();
        }
        if (Application.getFeaturePreferences().featureNcrTestingFields().get()) {
            LoyaltyTestingPreferences_ preferences = new LoyaltyTestingPreferences_(context);
            placeOrderRequest.preferredCulture = context.getResources().getStringArray(R.array.preferred_culture_array)[preferences.loyaltyCulture().get()];

            LoyaltyPassthroughInformation.LoyaltyInfo loyaltyInfo = new LoyaltyPassthroughInformation.LoyaltyInfo();
            if(!TextUtils.isEmpty(preferences.loyaltyRedemption().get())) {
                loyaltyInfo.redemptionValue = Integer.parseInt(preferences.loyaltyRedemption().get());
            }
            if(!TextUtils.isEmpty(preferences.loyaltyPan().get())) {
                loyaltyInfo.loyaltyPan = preferences.loyaltyPan().get();
            }
            loyaltyInfo.loyaltyProgramId = Application.getFeaturePreferences().featureLoyaltyProgramId().get();
            loyaltyInfo.processAboveSite = Application.getFeaturePreferences().featureProcessAboveSite().get();
            loyaltyInfo.loyaltyName = Application.getFeaturePreferences().featureLoyaltyName().get();
            placeOrderRequest.loyaltyPassthroughInformation = new LoyaltyPassthroughInformation();
            placeOrderRequest.loyaltyPassthroughInformation.loyaltyInfo.add(loyaltyInfo);

        }

        final ServicesFactory servicesFactory = new ServicesFactory();
        // Unlike the other two calls, this one goes to the QSR API service, and the store id from
        // stationDetails selects the store.
        servicesFactory.createQSRAuthorizedApiService(Application.getInstance()).placeOrder(stationDetails.getStoreId(), placeOrderRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<PlaceOrderResponse>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<PlaceOrderResponse> response) {
                        PlaceOrderResponse placeOrderResponse = response.response;
                        // Both the failed-result and the error branches report under the
                        // buy_now_label_pay_outside title.
                        if (response.success) {
                            placeOrderResultListener.onPlaceOrderDone(placeOrderResponse);
                        } else {
                            placeOrderResultListener.onPlaceOrderFailed(Application.getLocalizedString("buy_now_label_pay_outside"),
                                    Application.getLocalizedString(response.error.key));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        placeOrderResultListener.onPlaceOrderFailed(Application.getLocalizedString("buy_now_label_pay_outside"),
                                e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        //nothing
                    }
                });
    }

    /**
     * Sets up the generic authorize-then-capture flow; an amount of 0 lets performPreOrder derive
     * the total from the sale items.
     */
    public void setPreorderData(int pumpNumber, List<com.p97.opensourcesdk.network.genericpayments.SaleItem> saleItems,
                                double amount, String selectedTransactionOrigin) {
        this.pumpNumber = pumpNumber;
        this.saleItems = saleItems;
        this.amount = amount;
        this.selectedTransactionOrigin = selectedTransactionOrigin;
    }

    /**
     * Replaces the items for the next capture; makeOrderRequest recomputes the amount from them,
     * so the captured total can differ from the authorized one.
     */
    public void updateSaleItems(List<com.p97.opensourcesdk.network.genericpayments.SaleItem> saleItems) {
        this.saleItems = saleItems;
    }

    protected void makePreOrderRequest(final PreOrderListener preorderListener,
                                        final CompositeDisposable compositeDisposable) {

        // Inside transactions first run a pay-inside request to get a STAC and then authorize with
        // it; other origins authorize at once with the subclass's request.
        if(TRANSACTION_ORIGIN_INSIDE.equals(selectedTransactionOrigin)) {
            makeP97PayInsideRequest(new PayInsideResultListener() {
                @Override
                public void onPayInsideDone(PayInsideResponse payInsideResponse) {
                    // The STAC from the pay-inside response becomes the funding payload of the
                    // authorization.
                    performPreOrder(preorderListener, compositeDisposable, payInsideResponse.stac);
                }

                @Override
                public void onPayInsideFailed(String title, String message) {
                    // The failure message from the pay-inside step is passed on.
                    preorderListener.onFail(message);
                }
            }, compositeDisposable);
        } else {
            // A null STAC tells performPreOrder to use buildPreOrderRequest.
            performPreOrder(preorderListener, compositeDisposable, null);
        }
    }

    private void performPreOrder(final PreOrderListener preorderListener,
                                       final CompositeDisposable compositeDisposable, String stac) {

        // With a STAC the request pays through the p97-stac funding source; otherwise the subclass
        // builds it. The common fields below are set on either form and overwrite any values the
        // subclass set.
        AuthorizationRequest request = null;
        if(stac != null) {
            request = new AuthorizationRequest();
            PaymentData paymentData = new PaymentData();
            paymentData.setFundingSource("p97-stac");
            FundingPayload fundingPayload = new FundingPayload();
            fundingPayload.setStac(stac);
            paymentData.setFundingPayload(fundingPayload);
            request.setPaymentData(paymentData);
        } else {
            request = buildPreOrderRequest();
        }

        request.setCurrencyCode(DEFAULT_CURRENCY);
        request.setMerchantId(stationDetails.getStoreId());

        request.setTransactionOrigin(selectedTransactionOrigin);

        // With no amount given, the item amounts are added into the amount field itself: items of
        // 3.50 and 1.25 give 4.75, and that total stays in the field for later calls. A nonzero
        // amount is sent unchanged, and with null items an amount of 0 is sent.
        if(amount == 0 && saleItems != null) {
            for(com.p97.opensourcesdk.network.genericpayments.SaleItem saleItem : saleItems) {
                amount += saleItem.getAmount();
            }
        }
        request.setAmount(amount);
        request.setSaleItems(saleItems);

        // The pump number becomes the terminal id, so pump 4 is sent as "4"; each request also
        // gets a new random message id.
        request.setTerminalId(String.valueOf(pumpNumber));
        request.setMessageId(UUID.randomUUID().toString());

        final ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseAuthorizedApiService().genericAuthorization(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<AuthorizationResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<AuthorizationResponse> requestResult) {

                        // authResponse is stored before the status check, so a declined
                        // authorization still supplies the transaction id that capture or reversal
                        // later send.
                        if (requestResult.success) {
                            authResponse = requestResult.response;
                            if (STATUS_APPROVED.equalsIgnoreCase(requestResult.response.getStatus())) {
                                preorderListener.onSuccess(requestResult.response);

                            } else {
                                // A non-approved status is reported as a fixed prefix followed by
                                // the response's reason code.
                                preorderListener.onFail("Error, reason code: " + requestResult.response.getReasonCode());
                            }
                        } else {
                            // Failed results prefer a localized message from the error key and
                            // fall back to the partner API's own message when the key is null or
                            // empty.
                            if (!TextUtils.isEmpty(requestResult.error.key)) {
                                preorderListener.onFail(Application.getLocalizedString(requestResult.error.key));
                            } else {
                                preorderListener.onFail(requestResult.error.partnerApiMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        preorderListener.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        //nothing
                    }
                });
    }

    /**
     * Capture step: it relies on a prior authorization, because the P97 transaction id comes from
     * authResponse.
     */
    protected void makeOrderRequest(final OrderListener orderListener,
                                    final CompositeDisposable compositeDisposable) {
        CaptureRequest request = new CaptureRequest();
        // With items present the amount is reset and re-summed, so items set through
        // updateSaleItems decide the captured total; with null items the stored amount is captured
        // unchanged.
        if(saleItems != null) {
            amount = 0;
            for(com.p97.opensourcesdk.network.genericpayments.SaleItem saleItem : saleItems) {
                amount += saleItem.getAmount();
            }
        }
        request.setAmount(amount);
        request.setSaleItems(saleItems);

        request.setMessageId(UUID.randomUUID().toString());
        request.setP97TransactionId(authResponse.getP97TransactionId());

        final ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseAuthorizedApiService().genericCapture(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<CaptureResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<CaptureResponse> requestResult) {

                        if (requestResult.success) {
                            if (STATUS_APPROVED.equalsIgnoreCase(requestResult.response.getStatus())) {
                                // Success reports the authorization's transaction id, not any id
                                // from the capture response.
                                orderListener.onSuccess(authResponse.getP97TransactionId());
                            } else {
                                orderListener.onFail("Error, reason code: " + requestResult.response.getReasonCode());
                            }
                        } else {
                            // Same error mapping as the authorization: localized key first,
                            // partner message as the fallback.
                            if (!TextUtils.isEmpty(requestResult.error.key)) {
                                orderListener.onFail(Application.getLocalizedString(requestResult.error.key));
                            } else {
                                orderListener.onFail(requestResult.error.partnerApiMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        orderListener.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        //nothing
                    }
                });
    }

    /**
     * Reversal of the stored authorization: it sends only the transaction id and a new message id,
     * with no amount.
     */
    protected void makeCancelRequest(final CancelListener cancelListener,
                                    final CompositeDisposable compositeDisposable) {
        ReversalRequest request = new ReversalRequest();

        request.setP97TransactionId(authResponse.getP97TransactionId());


        request.setMessageId(UUID.randomUUID().toString());

        final ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseAuthorizedApiService().genericReversal(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<ReversalResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<ReversalResponse> requestResult) {

                        if (requestResult.success) {
                            ReversalResponse response = requestResult.response;
                            if (STATUS_APPROVED.equalsIgnoreCase(response.getStatus())) {
                                // As with capture, success reports the authorization's transaction
                                // id.
                                cancelListener.onSuccess(authResponse.getP97TransactionId());
                            } else {
                                cancelListener.onFail("Error, reason code: " + response.getReasonCode());
                            }
                        } else {
                            if (!TextUtils.isEmpty(requestResult.error.key)) {
                                cancelListener.onFail(Application.getLocalizedString(requestResult.error.key));
                            } else {
                                cancelListener.onFail(requestResult.error.partnerApiMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelListener.onFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        //nothing
                    }
                });
    }

    /**
     * Entry points the UI calls; each subclass decides how to carry them out for its funding
     * provider.
     */
    public abstract void executePayInsideRequest(final PayInsideResultListener payInsideResult, final CompositeDisposable compositeDisposable);

    public abstract void executePayAtPumpRequest(final PayAtPumpResultListener payAtPumpResultListener, final CompositeDisposable compositeDisposable);

    public abstract void executePlaceOrderRequest(final PlaceOrderResultListener placeOrderResultListener, final CompositeDisposable compositeDisposable);

    /**
     * Hooks that build the provider-specific request bodies the make methods above start from.
     */
    public abstract PayInsideRequestData generatePayInsideRequest();

    public abstract PayAtPumpRequestData generatePumpRequest(int pumpNumber, CarWashItem carWashItem, double preAuthLimit);

    public abstract PlaceOrderRequest generatePlaceOrderRequest(Long requestedPickUpTime, SaleItem[] qsrSaleItems);

    /**
     * Supplies the authorization request for non-inside origins; performPreOrder then sets
     * currency, merchant, origin, amount, items, terminal and message id on it.
     */
    protected abstract AuthorizationRequest buildPreOrderRequest();

    public abstract void executePreOrderRequest(final PreOrderListener orderListener, final CompositeDisposable compositeDisposable);

    public abstract void executeOrderRequest(final OrderListener orderListener, final CompositeDisposable compositeDisposable);

    public abstract void executeCancelRequest(final CancelListener orderListener, final CompositeDisposable compositeDisposable);

    /**
     * Listener callbacks run on the main thread; failure callbacks carry a localized title and a
     * message.
     */
    public interface PayInsideResultListener {
        void onPayInsideDone(PayInsideResponse response);
        void onPayInsideFailed(String requestTitle, String message);
    }

    public interface PayAtPumpResultListener {
        void onPayAtPumpDone(PayAtPumpResponse response);
        void onPayAtPumpFailed(String requestTitle, String message);
    }

    public interface PlaceOrderResultListener {
        void onPlaceOrderDone(PlaceOrderResponse response);
        void onPlaceOrderFailed(String requestTitle, String message);
    }

    /**
     * Result of the authorization step; onFail receives a message ready to display.
     */
    public interface PreOrderListener {
        void onSuccess(AuthorizationResponse response);
        void onFail(String message);
    }

    /**
     * onSuccess receives the P97 transaction id of the stored authorization.
     */
    public interface OrderListener {
        void onSuccess(String requestId);
        void onFail(String message);
    }

    public interface CancelListener {
        void onSuccess(String requestId);
        void onFail(String message);
    }

}
