/*
 * Sends the PIN login for a Zipline payment source and turns the result into calls on
 * ZiplinePincodeMvpView. The request runs on the io scheduler and its callbacks run on the Android
 * main thread. Its subscription is added to compositeDisposable, inherited from BasePresenter. A
 * response whose error code is empty or exactly "Success" leads to setZiplineLoginResponse and
 * showSuccess. A missing response or a failed call leads to hideProgress and a message.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ziplinepincode;

import android.text.TextUtils;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.ZiplineLoginRequest;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.zipline.ZiplineLoginResponse;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class ZiplinePincodePresenter extends BasePresenter<ZiplinePincodeMvpView> {

    /**
     * showProgress is called before anything else. Only the error paths call hideProgress; on
     * success the progress view stays up while showSuccess closes the screen.
     */
    void makeAddZiplineRequest(long userPaymentSourceId, String pin) {
        getMVPView().showProgress();
        ZiplineLoginRequest ziplineLoginRequest = new ZiplineLoginRequest(userPaymentSourceId, pin);

        Scheduler uiThread = AndroidSchedulers.mainThread();
        ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createBaseAuthorizedApiService().ziplineLogin(ziplineLoginRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(uiThread)
                .subscribe(new Observer<RequestResult<ZiplineLoginResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered in the presenter's compositeDisposable alongside any other
                        // subscriptions held there.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<ZiplineLoginResponse> value) {
                        String successMessage = Application.getLocalizedString("v4_zipline_label_account_added");

                        ZiplineLoginResponse response = value.response;
                        // A null response leaves the code empty and is reported as an error below.
                        String zipLineErrorCode = "";
                        if (response != null) {
                            zipLineErrorCode = response.getZipLineErrorCode();
                        }
                        String errorMessage = "";
                        // With no response there is no error code or lock state to read, so only
                        // the generic message is shown.
                        if (response == null) {
                            getMVPView().hideProgress();
                            getMVPView().showError(Application.getLocalizedString("v4_error_label_something_wrong"));
                        } else if (!TextUtils.isEmpty(zipLineErrorCode) &&
                                !zipLineErrorCode.equals("Success")) {
                            // Any non-empty code other than "Success" is an error, mapped in
                            // order: a locked account (by the code "AccountLocked" or by the
                            // response flag), then "InvalidEmailOrPin", then any other code. For
                            // example, the code "InvalidEmailOrPin" with the lock flag set still
                            // shows the locked text.
                            boolean isAccountLocked =
                                    (zipLineErrorCode.equals("AccountLocked") ||
                                            response.isZipLineUserAccountLocked());
                            if (isAccountLocked) {
                                errorMessage = Application.getLocalizedString("v4_login_zipline_account_locked");
                            } else if (zipLineErrorCode.equals("InvalidEmailOrPin")) {
                                errorMessage = Application.getLocalizedString("v4_zipline_wrong_pincode");
                            } else if (!TextUtils.isEmpty(zipLineErrorCode) &&
                                    !zipLineErrorCode.equals("Success")) {
                                // Every remaining error code, for example an unrecognised one,
                                // gets the generic problem-adding-source text.
                                errorMessage = Application.getLocalizedString("v4_addcard_label_problem_adding_source");
                            } else {
                                errorMessage = successMessage;
                            }
                            getMVPView().hideProgress();
                            getMVPView().showError(errorMessage);
                        } else {
                            // With an empty or "Success" code, the header and MainActivity get the
                            // response before showSuccess closes the screen.
                            getMVPView().setZiplineLoginResponse(response);
                            getMVPView().showSuccess();
                        }

                        // Runs for every non-null response. On an error this call updates the
                        // header to match the response, for example to the wrong-PIN text. On
                        // success it repeats the call made just before showSuccess.
                        if (response != null) {
                            getMVPView().setZiplineLoginResponse(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().showError(Application.getLocalizedString("v4_error_label_something_wrong"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
