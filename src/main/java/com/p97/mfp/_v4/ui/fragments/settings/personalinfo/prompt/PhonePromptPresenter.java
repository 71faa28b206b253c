/*
 * Sends the marketing SMS opt-in choice to the user preferences endpoint and keeps the local copy
 * of that choice in step with the result. Both methods build a one-entry map under
 * optInMarketingSms, post it on the io scheduler and observe the result on the main thread. The
 * local preference under key_marketing_sms is shared: callSmsNotificationOn writes it and
 * updateNotificationSettings reads it.
 */
package com.p97.mfp._v4.ui.fragments.settings.personalinfo.prompt;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.BasePreferences;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PhonePromptPresenter extends BasePresenter<PhonePromptMvpView> {


    /**
     * Posts whatever value is stored locally, or false if none is stored. Called right after
     * callSmsNotificationOn, it posts true, because that method stores true before its own request
     * returns.
     */
    public void updateNotificationSettings() {
        checkViewAttached();
        boolean prevMarketingSmsSetting = BasePreferences.getPreferenceBoolean(Application.getInstance(), Application.getInstance().getString(R.string.key_marketing_sms), false);

        Map<String, Object> params = new HashMap<>();
        params.put("optInMarketingSms", prevMarketingSmsSetting);

        Observable<EmptyRequestResult> observable = new ServicesFactory().createBaseAuthorizedApiService().postUserPreferences(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(EmptyRequestResult response) {
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are only logged; the stored preference is left unchanged.
                        Log.debug("sendUserInputDataModel error");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void callSmsNotificationOn() {
        Map<String, Object> params = new HashMap<>();
        params.put("optInMarketingSms", true);

        // Stored as true before the request, so the setting reads as on at once. onNext reverts it
        // to false when the server reports success false, and onError reverts it when the call
        // fails.
        BasePreferences.setPreferenceBoolean(Application.getInstance(), true, Application.getInstance().getString(R.string.key_marketing_sms));

        Observable<EmptyRequestResult> observable = new ServicesFactory().createBaseAuthorizedApiService().postUserPreferences(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(EmptyRequestResult response) {
                        if(!response.success) {
                            BasePreferences.setPreferenceBoolean(Application.getInstance(), false, Application.getInstance().getString(R.string.key_marketing_sms));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.debug("sendUserInputDataModel error");
                        BasePreferences.setPreferenceBoolean(Application.getInstance(), false, Application.getInstance().getString(R.string.key_marketing_sms));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
