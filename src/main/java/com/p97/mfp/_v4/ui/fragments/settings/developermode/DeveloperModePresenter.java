/*
 * Checks a candidate base url by building a service aimed at it and fetching the stored tenant's
 * auth config, running the request on an io thread and reporting on the main thread. Only the
 * result's success flag is read: true calls onResetSuccessful, while false or a stream error calls
 * onResetFailed. The subscription joins the compositeDisposable inherited from BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.settings.developermode;

import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.EndpointsBaseUrls;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.opensourcesdk.network.BaseApiServices;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeveloperModePresenter extends BasePresenter<DeveloperModeMvpView> {

    public DeveloperModePresenter() {
        super();
    }

    /**
     * Requests this tenant's auth config from the given base url and reports whether the reset
     * succeeded.
     */
    public void saveAndReset(final String url) {
        // A new factory is built per call, so the service targets the url being tried.
        ServicesFactory servicesFactory = new ServicesFactory();
        servicesFactory.createB2CService(BaseApiServices.BaseApiService.class,
                15L, 15L, 15L,
                url)
                .getV4AzureAuthConfig(new P97Prefs().getTenantId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<AzureAuthConfigResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering here keeps this request in the inherited compositeDisposable
                        // alongside the presenter's other subscriptions.
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<AzureAuthConfigResponse> requestResult) {
                        // The response body is never read, so a reply that arrives with success
                        // false counts as a failed reset.
                        if (requestResult.success) {
                            getMVPView().onResetSuccessful();
                        } else {
                            getMVPView().onResetFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors end the stream here and are reported the
                        // same way as an unsuccessful reply.
                        getMVPView().onResetFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
