/*
 * Validates feedback input and, when it passes, sends it through the non-authorized API service
 * and reports the outcome to the view. Checks run in a fixed order and stop at the first failure:
 * rating, then empty email, then email format. An empty name becomes "User". A valid submission
 * shows progress and fires the request on an IO thread, with the reply delivered on the main
 * thread.
 */
package com.p97.mfp._v4.ui.fragments.settings.help.feedback;

import android.util.Patterns;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.RateUsRequestData;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RateUsPresenter extends BasePresenter<RateUsMvpView> {

    public void sendRateUs(String username, int rateUsMark, String comment, String email) {

        // A zero rating fails before the email is checked, so a form with no stars and no email
        // reports only the stars.
        if ( rateUsMark == 0){
            getMVPView().onEmptyStars();
            return;
        }
        
        if(username.isEmpty()) username = "User";

        if( comment.isEmpty()) comment = "";
        
        if(email.isEmpty()) {
            getMVPView().onEmptyEmail();
            return;
        }

        if(!isEmailValid(email)) {
            getMVPView().onInvalidEmail();
            return;
        }

        // The request takes email before comment, unlike this method's parameter order.
        RateUsRequestData requestData = new RateUsRequestData(username, rateUsMark, email, comment);

        getMVPView().showProgress();

        sendFeedback(requestData);
    }

    private boolean isEmailValid(String email) {
        // The format check trims surrounding spaces before matching.
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    private void sendFeedback(RateUsRequestData requestData) {
        new ServicesFactory()
                .createBaseNonAuthorizedApiService()
                .rateUs(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the presenter's shared disposable set.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {

                        // The reply's success flag decides between success and error. Transport
                        // failures arrive in onError below and take the same error path.
                        if(emptyRequestResult.success) {
                            getMVPView().onSuccess();
                        } else {
                            getMVPView().onError();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().onError();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
