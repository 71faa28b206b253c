/*
 * Sends the entered email and PIN to the server and turns the reply into either success or a
 * message on the view. The call runs on the IO scheduler and delivers results on the main thread.
 * Its subscription goes into the compositeDisposable inherited from BaseAddCardPresenter. The view
 * must already be attached, because showProgress is called before the request starts.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.ZiplineAddRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.zipline.ZiplineLoginResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class ZiplineAddPresenter extends BaseAddCardPresenter<ZiplineAddMvpView> {

    void makeAddZiplineRequest(String email, String pin) {
        getMVPView().showProgress();

        // The middle argument is always false for requests made from this screen.
        ZiplineAddRequest request = new ZiplineAddRequest(email, false, pin);

        new ServicesFactory().createBaseAuthorizedApiService()
                .ziplineAddAccount(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<ZiplineLoginResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the presenter's compositeDisposable together
                        // with its other subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<ZiplineLoginResponse> response) {
                        String message = Application.getLocalizedString("v4_zipline_label_account_added");
                        // The code starts empty, so a reply with no body counts as success. For
                        // example, if response.response is null, errorCode stays "", and
                        // cardAddedSuccessfully runs. A null code from getZipLineErrorCode is also
                        // treated as success, because TextUtils.isEmpty(null) is true.
                        String errorCode = "";

                        if (response.response != null) {
                            errorCode = response.response.getZipLineErrorCode();
                        }

                        // Checks run in order: first the locked code or the locked flag, then bad
                        // credentials, then any other code. For example, a code of "Timeout" gets
                        // the generic problem-adding message.
                        if (!TextUtils.isEmpty(errorCode) && !errorCode.equals("Success")) {
                            if (errorCode.equals("AccountLocked") || response.response.isZipLineUserAccountLocked())
                                message = Application.getLocalizedString("v4_login_zipline_account_locked");
                            else if (errorCode.equals("InvalidEmailOrPin"))
                                message = Application.getLocalizedString("v4_zipline_wrong_pincode");
                            else if (!TextUtils.isEmpty(errorCode) && !errorCode.equals("Success"))
                                message = Application.getLocalizedString("v4_addcard_label_problem_adding_source");

                            // Only failures restore the form here, so the user can correct the
                            // values and try again. On success the progress view stays up.
                            getMVPView().hideProgress();
                            getMVPView().showMessage(message);
                        } else {
                            cardAddedSuccessfully();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures all show the same generic message.
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_addcard_label_problem_adding_source"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
