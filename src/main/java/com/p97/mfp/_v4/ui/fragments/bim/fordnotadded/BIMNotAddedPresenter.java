/*
 * Drops the user to cohort zero in two steps. First the local session manager changes, then an
 * authorized API call tells the server. That call runs on the io scheduler and delivers its result
 * on the main thread. Its subscription goes to the base presenter through addDisposable.
 */
package com.p97.mfp._v4.ui.fragments.bim.fordnotadded;

import com.p97.mfp._v4.ui.fragments.bim.BaseBIMPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class BIMNotAddedPresenter extends BaseBIMPresenter<BIMNotAddedMvpView> {
    void dropToCohortZeroBIM() {
        // The local change happens synchronously, before the request is sent, and whatever the
        // server later answers.
        FordSessionManager.getInstance().dropToCohortZero();

        ServicesFactory serviceFactory = new ServicesFactory();
        serviceFactory
                .createBaseAuthorizedApiService()
                .dropUserFromCohortOne()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handed to the base presenter so this subscription is tracked with its
                        // others.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult value) {
                        // The view is told only after a successful server reply; on error the user
                        // is told and stays on this screen, where a new tap sends the drop again.
                        getMVPView().declineCohortOneFlow();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a generic message; nothing here closes the screen.
                        getMVPView().showUnknownErrorMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
