/*
 * Asks the server to change the user's phone number and reports the outcome to the view. Progress
 * is shown before the request and hidden when a result or error arrives. A successful result moves
 * the view to code entry; anything else becomes an error message.
 */
package com.p97.mfp._v4.ui.fragments.settings.phonevalidation;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.ChangePhoneNumberRequest;
import com.p97.opensourcesdk.network.responses.ChangePhoneNumberResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PhoneValidationPresenter extends BasePresenter<PhoneValidationMVPView> {

    public void onNextBtnClicked(String countryCode, String number) {
        getMVPView().showProgress();
        // The country code arrives without a plus sign, since the fragment passes getCountryCode()
        // directly.
        ChangePhoneNumberRequest request = new  ChangePhoneNumberRequest(countryCode, number);

        new ServicesFactory()
                .createBaseAuthorizedApiService()
                .changePhoneNumber(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<ChangePhoneNumberResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<ChangePhoneNumberResponse> requestResult) {
                        getMVPView().hideProgress();
                        // Success requires both the flag and a response body. Any other result
                        // reads error.key when an error object is present.
                        if(requestResult.response != null && requestResult.success){
                            getMVPView().showEnterValidationCodeScreen();
                        }else if(requestResult.error != null && requestResult.error.key != null){
                            getMVPView().onError(Application.getLocalizedString(requestResult.error.key));
                        }else{
                            getMVPView().onError(Application.getLocalizedString("v4_invalid_phone"));
                        }

                    }

                    // Progress is hidden on a network error as well as in onNext.
                    @Override
                    public void onError(Throwable throwable) {
                        getMVPView().hideProgress();
                        // The throwable's localized message is shown as it is, not looked up as a
                        // key.
                        getMVPView().onError(throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
