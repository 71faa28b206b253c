/*
 * Runs the two network calls behind the code screen and reports each outcome to the attached
 * ResendMVPView. Both methods show progress, build an authorized API service from a new
 * ServicesFactory, and run the request on the io scheduler. The result is delivered on the Android
 * main thread, where the view callbacks update widgets. Each subscription's Disposable goes to
 * addDisposable from BasePresenter. A RequestResult with success false is reported through its
 * error's partnerApiMessage, and a thrown error through its localized message.
 */
package com.p97.mfp._v4.ui.fragments.settings.phonevalidation;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.ChangePhoneNumberRequest;
import com.p97.opensourcesdk.network.requests.ValidatePhoneNumberRequest;
import com.p97.opensourcesdk.network.responses.ChangePhoneNumberResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ResendCodePresenter extends BasePresenter<ResendMVPView> {

    /**
     * Sends the request whose token the fragment has just filled. Only a successful result reaches
     * validationSuccess, and progress is hidden before either outcome is reported.
     */
    public void onNextClicked(ValidatePhoneNumberRequest request) {

        getMVPView().showProgress();
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .validatePhoneNumber(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<ChangePhoneNumberResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<ChangePhoneNumberResponse> integerRequestResult) {
                        getMVPView().hideProgress();
                        if (integerRequestResult.success) {
                            getMVPView().validationSuccess();
                        }else {
                            getMVPView().onError(integerRequestResult.error.partnerApiMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here the message is shown before the progress bar hides.
                        // onResendBtnClicked does the reverse, and both calls run either way.
                        getMVPView().onError(e.getLocalizedMessage());
                        getMVPView().hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Resending calls changePhoneNumber again with the same number; the progress bar hides and an
     * unsuccessful result is reported to the view.
     */
    void onResendBtnClicked(String countryCode, String phoneNumber) {
        getMVPView().showProgress();
        // The resend builds a new ChangePhoneNumberRequest from the country code and number taken
        // out of the fragment's ValidatePhoneNumberRequest.
        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .changePhoneNumber(new ChangePhoneNumberRequest(countryCode, phoneNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<ChangePhoneNumberResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<ChangePhoneNumberResponse> integerRequestResult) {
                        getMVPView().hideProgress();
                        // A successful resend calls nothing beyond hideProgress, so the screen
                        // stays as it is for the new code to be typed.
                        if (!integerRequestResult.success) {
                            getMVPView().onError(integerRequestResult.error.partnerApiMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMVPView().hideProgress();
                        getMVPView().onError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
