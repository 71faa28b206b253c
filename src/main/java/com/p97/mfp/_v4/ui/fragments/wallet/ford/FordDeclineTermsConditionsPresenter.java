/*
 * Records the user's decline of the Ford cohort-one terms. It first resets the Ford session's
 * cohort level, then sends a consent request with false on the IO scheduler and hands the reply to
 * the view on the main thread. The view gets showError for a failure with an error key and
 * acceptFordTermsConditions otherwise.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.requests.FordConsentCohortOneRequest;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class FordDeclineTermsConditionsPresenter extends BasePresenter<FordDeclineTermsConditionsView> {

    void bimAuditCohortOneDecline() {

        // Ford flow, reset cohort level
        FordSessionManager.getInstance().dropToCohortZero();

        // dropToCohortZero has already run before this request is built, so the local reset stands
        // even if the request fails or returns an error.
        FordConsentCohortOneRequest fordConsentCohortOneRequest = new FordConsentCohortOneRequest(false);

        new ServicesFactory().createBaseAuthorizedApiService().auditTermsConsentCohortOne(fordConsentCohortOneRequest)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<EmptyRequestResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(EmptyRequestResult emptyRequestResult) {
                    // Same rule as the accept path: a null reply, or a failure without an error
                    // key, still counts as done and closes the overlay.
                    if (emptyRequestResult != null && !emptyRequestResult.success && emptyRequestResult.error != null && !TextUtils.isEmpty(emptyRequestResult.error.key)){
                        String error = Application.getLocalizedString(emptyRequestResult.error.key);
                        getMVPView().showError(error);
                    } else {
                        getMVPView().acceptFordTermsConditions();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // A transport failure leaves the overlay open with a generic message, while
                    // the cohort has already been reset.
                    String error = Application.getLocalizedString("common_connection_to_server_problem");
                    getMVPView().showError(error);
                }

                @Override
                public void onComplete() {
                }
            });

    }

}
