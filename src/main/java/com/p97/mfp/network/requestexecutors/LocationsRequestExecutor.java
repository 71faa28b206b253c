/*
 * Sends user activity data through the authorized API service and relays the outcome to an
 * optional listener as started, done or error. execute fires the start callback on the calling
 * thread, then subscribes on the io scheduler and observes on the Android main thread, so the done
 * and error callbacks run on the main thread. The caller's CompositeDisposable holds the
 * subscription, letting the caller cancel it together with its other work.
 */
package com.p97.mfp.network.requestexecutors;

import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.UserActivityRequestData;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.UserActivityResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LocationsRequestExecutor {
    private LocationsRequestExecutorListener locationsRequestExecutorListener;

    public LocationsRequestExecutor(LocationsRequestExecutorListener locationsRequestExecutorListener) {
        this.locationsRequestExecutorListener = locationsRequestExecutorListener;
    }

    public void execute(UserActivityRequestData userActivityRequestData, final CompositeDisposable compositeDisposable) {
        if (locationsRequestExecutorListener != null) {
            locationsRequestExecutorListener.onLocationsRequestExecutorStarted();
        }

        new ServicesFactory().createBaseAuthorizedApiService().userActivity(userActivityRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<UserActivityResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added before any emission, so disposing the caller's container also
                        // cancels a request still in flight and suppresses its callbacks.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<UserActivityResponse> userActivityResponseRequestResult) {
                        if (locationsRequestExecutorListener != null) {
                            // The listener receives only the response body, not the surrounding
                            // RequestResult.
                            locationsRequestExecutorListener.onLocationsRequestExecutorDone(userActivityResponseRequestResult.response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (locationsRequestExecutorListener != null) {
                            // The Throwable is discarded; the listener is told only that the call
                            // failed.
                            locationsRequestExecutorListener.onLocationsRequestExecutorError();
                        }
                    }

                    // Nothing is needed on completion, because the result was already delivered in
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface LocationsRequestExecutorListener {
        void onLocationsRequestExecutorStarted();

        void onLocationsRequestExecutorDone(UserActivityResponse userActivityResponse);

        void onLocationsRequestExecutorError();
    }

}
