/*
 * Completes token registration on the server, and on refusal or failure moves the user back to
 * cohort zero, both in FordSessionManager and through a second request. Both requests run on the
 * io scheduler and report on the main thread. Their subscriptions go into the base presenter's
 * disposables so that they can be cleared along with it. Outcomes reach the screen only through
 * the FordExistingBimView callbacks.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class FordExistingBimPresenter extends BaseBIMPresenter<FordExistingBimView> {

    /**
     * Progress is shown before subscribing, and both onNext and onError hide it again.
     */
    void registerTokenSuccess() {
        getMVPView().showProgressDialog();
        new ServicesFactory()
                .createNonstaticBIMApiService(true)
                .registerTokenComplete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {
                        getMVPView().hideProgressDialog();
                        // On refusal the not-added screen is shown right away, while the cohort
                        // drop started just before runs its own request, whose later reply may
                        // also call declineCohortOneFlow.
                        if (emptyRequestResult.success) {
                            getMVPView().showAccountAddedSuccessfully();
                        } else {
                            dropToCohortZeroBIM();
                            getMVPView().showFordBimNotAdded();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request also drops the cohort before the generic error message
                        // closes the screen.
                        dropToCohortZeroBIM();
                        getMVPView().hideProgressDialog();
                        getMVPView().showUnknownErrorMessageAndClose();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void dropToCohortZeroBIM() {
        // The local drop happens first and stays in effect whatever the server request below
        // returns.
        FordSessionManager.getInstance().dropToCohortZero();

        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .dropUserFromCohortOne()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult result) {
                        // A message is shown only for success false with a non-empty error key;
                        // success true, a null result, or a failure with no key all lead to
                        // declineCohortOneFlow.
                        if (result != null && !result.success && result.error != null && !TextUtils.isEmpty((result.error.key))) {
                            getMVPView().showErrorMessage(Application.getLocalizedString(result.error.key));
                        } else {
                            getMVPView().declineCohortOneFlow();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a connection failure only the message is shown, and
                        // declineCohortOneFlow is not called.
                        getMVPView().showErrorMessage(Application.getLocalizedString("common_connection_to_server_problem"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
