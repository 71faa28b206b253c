/*
 * Drops the user to cohort zero locally and then on the server, and calls declineCohortOneFlow
 * after either a reply or an error. The request runs on the io scheduler and reports on the main
 * thread, and its subscription is registered with the base presenter.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class FordUseBankAccountConfirmationPresenter extends BasePresenter<FordUseBankAccountConfirmationView> {


    void dropToCohortZeroBIM() {
        // The local drop comes first and is kept even if the request fails.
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
                    public void onNext(EmptyRequestResult emptyRequestResult) {
                        // The reply is not inspected, so a success and a refusal both continue the
                        // same way.
                        getMVPView().declineCohortOneFlow();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error takes the same path as a reply, so the screen never waits on a
                        // failed request.
                        getMVPView().declineCohortOneFlow();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
