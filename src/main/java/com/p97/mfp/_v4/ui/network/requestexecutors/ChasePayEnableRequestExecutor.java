/*
 * Runs the Chase Pay enablement handshake for one user and reports its progress through a
 * listener. execute builds an enablement request from the stored merchant ID, a fresh session ID
 * and the deep-link callback URL, then starts the SDK's ChasePayEnablement held on the activity,
 * creating it on first use. When the SDK signals it is ready, a CCMAC is fetched from the backend
 * and handed back to the SDK to finish. Each path the code handles ends in a done or error
 * callback, always after the started callback.
 */
package com.p97.mfp._v4.ui.network.requestexecutors;

import com.braletec.payments.sdk.ChasePayEnablement;
import com.braletec.payments.sdk.EnablementRequest;
import com.braletec.payments.sdk.domain.AppAuthenticationType;
import com.p97.mfp.Application;
import com.p97.mfp.Constants;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.chasepay.ChasepayBasePresenterActivity;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.ChasePayPreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.requests.ChasePayEnablementRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.chasepay.ChasePayEnablementResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * This class encapsulates the Chase Pay enablement request. There is a configurable listener
 * to process the success or failure of the enablement request.
 */

public class ChasePayEnableRequestExecutor {

    /**
     * The activity supplies the Context for preferences and the SDK, the package name sent to the
     * backend, and the ChasePayEnablement instance that repeated execute calls reuse.
     */
    private ChasepayBasePresenterActivity baseActivity;
    private ChasePayEnableRequestListener chasePayEnableRequestListener;

    /**
     * Listener for Chase Pay enable requests.
     */
    public interface ChasePayEnableRequestListener {
        void onChasePayEnableRequestStarted();
        void onChasePayEnableRequestError(String error);
        void onChasePayEnableRequestDone();
    }

    public ChasePayEnableRequestExecutor(ChasepayBasePresenterActivity baseActivity,
                                         ChasePayEnableRequestListener chasePayEnableRequestListener) {
        this.baseActivity = baseActivity;
        this.chasePayEnableRequestListener = chasePayEnableRequestListener;
    }


    /**
     * Send Chase Pay Enable Request.
     */
    public void execute(final String chasePayUserId) {
        // Started is reported first, even when the merchant-ID check below ends the call at once.
        chasePayEnableRequestListener.onChasePayEnableRequestStarted();

        final ChasePayPreferences_ chasePayPrefs = new ChasePayPreferences_(baseActivity);
        if (!chasePayPrefs.chasepayMerchantID().exists()) {
            // No merchant ID stored: report done without starting enablement.
            chasePayEnableRequestListener.onChasePayEnableRequestDone();
            return;
        }

        final String callbackURL = Application.getInstance().getResources().getString(R.string.deeplinkURL);
        // A random UUID string is 36 characters with four hyphens; removing them leaves 32 hex
        // characters. The same ID goes into the SDK request and into the later CCMAC request,
        // tying the two together.
        final String merchantSessionID = UUID.randomUUID().toString().replace("-", "");

        Log.d("ChasePayTesting", "chasePayUserId=" + chasePayUserId + " CHASE_PAY_MERCHANT_NAME=" + Constants.CHASE_PAY_MERCHANT_NAME +
                " CHASE_PAY_MERCHANT_ID=" + chasePayPrefs.chasepayMerchantID().get() + " merchantSessionID=" + merchantSessionID +
                        " callbackURL=" + callbackURL);

        // Collapses each run of whitespace to one space; with the trim below, "  A   B " becomes "
        // A B " and then "A B".
        String stripChasePayName = Constants.CHASE_PAY_MERCHANT_NAME.replaceAll("\\s+", " ");

        final EnablementRequest enablementRequest = new EnablementRequest(chasePayUserId,
                stripChasePayName.trim(),
                chasePayPrefs.chasepayMerchantID().get(),
                merchantSessionID,
                callbackURL,
                "en",
                AppAuthenticationType.USERNAME_PWD_STEP_UP);

        // The enablement object lives on the activity, so a later execute reuses it instead of
        // building a new one.
        if (baseActivity.chasePayEnablement == null) {
            Log.d("EnablementNull", "EnablementNull");
            baseActivity.chasePayEnablement = new ChasePayEnablement(baseActivity);
        }

        final ChasePayEnablement chasePayEnablement = baseActivity.chasePayEnablement;

        // begin hands control to the SDK; the outcome arrives through the two callbacks below.
        chasePayEnablement.begin(enablementRequest, new ChasePayEnablement.EnablementCallback2() {
            @Override
            public void onReadyToRetrieveCcmac(String digitalSessionId, String deviceID) {
                // The backend request pairs the SDK's digital session and device IDs with this
                // app's package name and the merchant session ID created above; the device name is
                // sent empty.
                ChasePayEnablementRequest chasePayEnablementRequest = new ChasePayEnablementRequest();
                chasePayEnablementRequest.setAppStoreBundleID(baseActivity.getPackageName());
                chasePayEnablementRequest.setDeviceID(deviceID);
                chasePayEnablementRequest.setDeviceName("");
                chasePayEnablementRequest.setMerchantSessionID(merchantSessionID);
                chasePayEnablementRequest.setDigitalSessionID(digitalSessionId);

                // The call runs on an IO thread and its result is observed on the main thread, so
                // the listener calls made from this observer run on the main thread.
                new ServicesFactory().createBaseAuthorizedApiService()
                        .chasePayGetCCMAC(chasePayEnablementRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RequestResult<ChasePayEnablementResponse>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(RequestResult<ChasePayEnablementResponse> result) {
                                // A failed RequestResult carries an error key that is localized
                                // for the listener; a successful one supplies the CCMAC ID, its
                                // expiry and the device ID that complete needs.
                                if(result.success){
                                    ChasePayEnablementResponse response = result.response;
                                    boolean codeUpdationResult =  chasePayEnablement.complete(response.getCcmacID(), response.getCcmacExpirationTime(), response.getDeviceID());
                                    // complete returning false is reported with the same message
                                    // as an incomplete enablement.
                                    if(codeUpdationResult){
                                        chasePayEnableRequestListener.onChasePayEnableRequestDone();
                                    } else {
                                        chasePayEnableRequestListener.onChasePayEnableRequestError(Application.getLocalizedString("chasepay_enablement_not_complete"));
                                    }
                                }else{
                                    chasePayEnableRequestListener.onChasePayEnableRequestError(Application.getLocalizedString(result.error.key));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any throwable from the request lands here and is reported with
                                // one generic connection-problem message, whatever its cause.
                                chasePayEnableRequestListener.onChasePayEnableRequestError(Application.getLocalizedString("common_connection_to_server_problem"));
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            @Override
            public void onIncomplete(int reasonCode, String reasonMessage)
            {
                // checkEnablement is invoked with the user ID before the listener hears of the
                // failure; the SDK's reason code and message are not passed on.
                chasePayEnablement.checkEnablement(chasePayUserId);

                chasePayEnableRequestListener.onChasePayEnableRequestError(Application.getLocalizedString("chasepay_enablement_not_complete"));
            }
        });
    }
}
