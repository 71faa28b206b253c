/*
 * Drives the checkout SDK session for adding a card and registers the outcome with the backend.
 * initVisaCheckout opens a session built from getProfile and getPurchaseInfo, and the SDK then
 * hands back a launch handler in onReady and a payment summary in onResult. The fields
 * launchHandler and launchRequested are shared by startSRCExperience and onReady, so a launch can
 * be asked for before or after the handler arrives. A successful summary goes to
 * registerVisaCheckout, whose network result reaches the view on the main thread.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.visacheckout.add;

import android.app.Activity;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardPresenter;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.mfp.network.EndpointsBaseUrls;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.VisaCheckoutRegisterResponse;
import com.p97.opensourcesdk.network.responses.VisaCheckoutResponse;
import com.pelvinex.checkout.ManualCheckoutSession;
import com.pelvinex.checkout.Profile;
import com.pelvinex.checkout.PurchaseInfo;
import com.pelvinex.checkout.VisaCheckoutSdk;
import com.pelvinex.checkout.VisaPaymentSummary;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

public class VisaCheckoutAddPresenter extends BaseAddCardPresenter<VisaCheckoutAddMvpView> {

    public static final String TAG = VisaCheckoutAddPresenter.class.getSimpleName();
    /**
     * Null until the SDK's first onReady, and replaced on each later onReady after a
     * re-initialisation.
     */
    private ManualCheckoutSession.ManualCheckoutLaunchHandler launchHandler;
    /**
     * Set when a launch is asked for before onReady; onReady then launches.
     */
    private boolean launchRequested;

    void initVisaCheckout(Activity activity) {
        // Each call opens a new manual session, and the callback captures the activity so onResult
        // can start the next session the same way.
        VisaCheckoutSdk.initManualCheckoutSession(activity, getProfile(), getPurchaseInfo(), new ManualCheckoutSession() {
            @Override
            public void onReady(ManualCheckoutLaunchHandler manualCheckoutLaunchHandler) {
                launchHandler = manualCheckoutLaunchHandler;
                // Covers the case where startSRCExperience ran before the handler arrived;
                // clearing the flag first stops a later onReady from launching a second time.
                if (launchRequested) {
                    launchRequested = false;
                    launchHandler.launch();
                }
            }

            @Override
            public void onResult(final VisaPaymentSummary visaPaymentSummary) {
                Log.e(TAG, visaPaymentSummary.getStatusName());

                // Status names are compared ignoring case; a name matching none of the four
                // branches does nothing except the re-initialisation below.
                if ("payment.success".equalsIgnoreCase(visaPaymentSummary.getStatusName())) {
                    Log.e("AppTag", "Success");
                    VisaCheckoutResponse visaCheckoutResponse = new VisaCheckoutResponse(
                            visaPaymentSummary.getPaymentMethodType(), visaPaymentSummary.getCallId());
                    registerVisaCheckout(visaCheckoutResponse);
                } else if ("payment.cancel".equalsIgnoreCase(visaPaymentSummary.getStatusName())) {
                    // getMVPView can return null by the time the SDK calls back, so each branch
                    // checks it before touching the view.
                    if (getMVPView() != null) {
                        getMVPView().closeFragment();
                    }

                } else if ("payment.error".equalsIgnoreCase(visaPaymentSummary.getStatusName())) {
                    if (getMVPView() != null) {
                        getMVPView().showMessage("An error has occurred.");
                        getMVPView().closeFragment();
                    }
                } else if ("payment.failure".equalsIgnoreCase(visaPaymentSummary.getStatusName())) {
                    if (getMVPView() != null) {
                        getMVPView().showMessage("Generic Unknown Failure");
                        getMVPView().closeFragment();
                    }
                }
                // Re-initialising after every outcome, success included, lets onReady deliver a
                // new launch handler for any later launch.
                initVisaCheckout(activity);
            }
        });
    }

    void startSRCExperience() {
        // Example: if onCreate reaches here before onReady, this sets the flag and onReady
        // launches; if onReady came first, the stored handler launches here.
        if (launchHandler != null) {
            launchHandler.launch();
        } else {
            launchRequested = true;
        }
    }

    public static Profile getProfile() {
        String endpointString;
        // Any environment key other than production or staging selects the sandbox endpoint;
        // production and staging both use the live endpoint.
        if (!Application.getCurrentEnviroment().equals(EndpointsBaseUrls.SupportedEndpoint.PRODUCTION.getKey()) &&
            !Application.getCurrentEnviroment().equals(EndpointsBaseUrls.SupportedEndpoint.STAGING.getKey())) {
            endpointString = "https://sandbox.secure.checkout.pelvinex.com";
        } else {
            endpointString = "https://secure.checkout.pelvinex.com";
        }

        // API key and profile name come from feature preferences and the display name is the app
        // title; cards are limited to two brands, and countries to the US.
        return new Profile.ProfileBuilder(Application.getFeaturePreferences().featureVisaCheckoutAPIKey().get(), endpointString)
                .setProfileName(Application.getFeaturePreferences().featureVisaCheckoutProfileName().get())
                .setDisplayName(Application.getInstance().getResources().getString(R.string.application_title))
                .setDataLevel("FULL")
                .setCardBrands(new String[]{"VISA", "MASTERCARD"})
                .setShippingCountries(new String[]{"US"})
                .setBillingCountries(new String[]{"US"})
                .setCountryCode("US")
                .build();
    }

    private static PurchaseInfo getPurchaseInfo() {
        // The amount is zero in USD because the flow only stores a card; three-DS setup is
        // switched on through both flags.
        return new PurchaseInfo
                .PurchaseInfoBuilder(new BigDecimal("0.00"), "USD")
                .setUserReviewAction("Add Card to Merchant")
                .setThreeDSSetup(true,true)
                .build();
    }

    private void registerVisaCheckout(VisaCheckoutResponse visaCheckoutResponse) {
        // When the fraud feature flag is on, the fraud SDK's current session id travels with the
        // registration request.
        if (Application.getFeaturePreferences().featureKountEnabled().get()) {
            visaCheckoutResponse.setKountSessionId(KountSDKManager.getInstance().getSessionId());
        }

        ServicesFactory servicesFactory = new ServicesFactory();
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the view calls below run on the UI thread.
        servicesFactory.createBaseAuthorizedApiService()
                .visaCheckoutRegister(visaCheckoutResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<VisaCheckoutRegisterResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<VisaCheckoutRegisterResponse> request) {
                        if (request.success) {
                            cardAddedSuccessfully();
                        } else if (request.error != null && request.error.key != null) {
                            getMVPView().showMessage(Application.getLocalizedString(request.error.key));
                            getMVPView().closeFragment();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport error is shown as the localized bad-connection message
                        // before the screen closes.
                        getMVPView().showMessage(Application.getLocalizedString("common_bad_network_connection"));
                        getMVPView().closeFragment();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
