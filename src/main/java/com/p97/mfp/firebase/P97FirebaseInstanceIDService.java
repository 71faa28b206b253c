/*
 * Keeps the server's copy of this device's Firebase push token in step with the app. When Firebase
 * issues a new token, onTokenRefresh stores it through Application.setFirebaseToken, posts it to
 * the backend with sendTokenToServer and passes the refresh to AirshipFirebaseInstanceIdService;
 * unregisterToken removes the stored token from the backend. Both static senders read the token
 * from Application rather than taking it as an argument, so setFirebaseToken must run first. Each
 * adds its subscription's Disposable to the caller's CompositeDisposable, so the caller decides
 * when a pending request is cancelled.
 */
package com.p97.mfp.firebase;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.p97.mfp.Application;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.urbanairship.push.fcm.AirshipFirebaseInstanceIdService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class P97FirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Holds the subscription of each send triggered by onTokenRefresh on this service instance.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static void unregisterToken(CompositeDisposable compositeDisposable){
        // With no stored token there is nothing to unregister, so no request is made.
        if (TextUtils.isEmpty(Application.getFirebaseToken())) return;

        Map<String, String> headers = new HashMap<String, String>();
        // Results and errors are dropped, so the call is fire-and-forget: network work runs on the
        // io scheduler and callbacks run on the main thread.
        new ServicesFactory().createBaseAuthorizedApiService().unregisterToken(Application.getFirebaseToken(), headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) { compositeDisposable.add(d);}

                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Sends the current FCM token to the server if the user is logged in.
     */
    public static void sendTokenToServer(CompositeDisposable compositeDisposable) {
        String token = Application.getFirebaseToken();


        Log.debug("Send Firebase Token");

        AzureSessionManager authenticationService = new AzureSessionManager(Application.getInstance());
        // Only a logged-in session registers a token; otherwise the method returns before building
        // the request.
        if (!authenticationService.isLogin()) {
            Log.debug("Send Firebase Token user not login return");
            return;
        }

        Log.debug("Sending Firebase Token: " + token);

        Map<String, String> body =  new HashMap<String, String>();
        body.put("token", token);
        body.put("platform", "Android");
        // retry(2) resubscribes after up to two failures, so the token is posted at most three
        // times before the error reaches onError, where it is ignored.
        new ServicesFactory().createBaseAuthorizedApiService().sendFirebaseTokenV4(body)
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) { compositeDisposable.add(d);}

                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        Application.setFirebaseToken(refreshedToken);
        P97FirebaseInstanceIDService.sendTokenToServer(compositeDisposable);

        AirshipFirebaseInstanceIdService.processTokenRefresh(Application.getInstance());
    }
}
