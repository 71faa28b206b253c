/*
 * Fetches the auth configuration for a named user flow and reports to an optional listener as
 * started, done with the response, or error. execute calls the start callback on the calling
 * thread, builds a service against the current endpoint base URL, runs the request on the io
 * scheduler and delivers results on the Android main thread. The subscription joins the caller's
 * CompositeDisposable, so disposing or clearing it cancels the request and drops later callbacks.
 */
package com.p97.mfp.network.requestexecutors;

import com.p97.mfp.network.EndpointsBaseUrls;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.BaseApiServices;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetAzureAuthConfigRequestExecutor {
    private GetAzureAuthConfigExecutorListener getAzureAuthConfigExecutorListener;

    public GetAzureAuthConfigRequestExecutor(GetAzureAuthConfigExecutorListener getAzureAuthConfigExecutorListener) {
        this.getAzureAuthConfigExecutorListener = getAzureAuthConfigExecutorListener;
    }

    public void execute(final String userFlowName, final CompositeDisposable compositeDisposable) {
        // The listener may be null; each callback is guarded, so the request still runs with no
        // one notified.
        if (getAzureAuthConfigExecutorListener != null) {
            getAzureAuthConfigExecutorListener.onGetAzureAuthConfigRequestExecutorStarted();
        }

        // A new service is built on every call, so a change of the current endpoint base URL takes
        // effect on the next execute.
        BaseApiServices.BaseApiService createService = new ServicesFactory().createB2CService(BaseApiServices.BaseApiService.class,
                15L,
                15L,
                15L,
                EndpointsBaseUrls.getCurrentEndpointBaseUrl());

        createService.getV4AzureAuthConfig(userFlowName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<AzureAuthConfigResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered before any result arrives, which lets the caller cancel while
                        // the request is still in flight.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<AzureAuthConfigResponse> azureAuthConfigResponseRequestResult) {
                        if (getAzureAuthConfigExecutorListener != null) {
                            // Only the response part of the RequestResult is passed on; if the
                            // stream ends without an item, neither this nor the error callback
                            // fires.
                            getAzureAuthConfigExecutorListener.onGetAzureAuthConfigRequestExecutorDone(azureAuthConfigResponseRequestResult.response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getAzureAuthConfigExecutorListener != null) {
                            // The Throwable is dropped, so the listener learns only that the call
                            // failed, not why.
                            getAzureAuthConfigExecutorListener.onGetAzureAuthConfigRequestExecutorError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface GetAzureAuthConfigExecutorListener {
        void onGetAzureAuthConfigRequestExecutorStarted();

        void onGetAzureAuthConfigRequestExecutorDone(AzureAuthConfigResponse azureAuthConfigResponse);

        void onGetAzureAuthConfigRequestExecutorError();
    }
}
