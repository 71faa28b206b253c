/*
 * Sends single preference changes to the server and fetches the full preference set, keeping the
 * local boolean preferences the switch list reads in step with the server. Both requests run on
 * the io scheduler and deliver results on the main thread, where storage is written and the view
 * redrawn. A change becomes local only once the server accepts it.
 */
package com.p97.mfp._v4.ui.fragments.settings.notificationscreen;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.BasePreferences;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.UserPreferencesResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class NotificationPresenter extends BasePresenter<NotificationMvpView> {

    @Override
    public void attachView(NotificationMvpView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * State is the new switch value, key the local preference key, and nodesToChange the server
     * field name. For example, turning email receipts off posts {"emailReceipts": false}, and on
     * success stores false under the email receipts key.
     */
    public void updateNotificationSettings(final boolean state, final String key, final String nodesToChange) {
        checkViewAttached();
        HashMap<String, Object> userInputDataMap = new HashMap<>();
        // A one-entry map, so the request carries only the field being changed.
        userInputDataMap.put(nodesToChange, state);
        new ServicesFactory().createBaseAuthorizedApiService().postUserPreferences(userInputDataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {
                        // Argument order is value then key. On a failure result nothing is stored,
                        // and the redraw returns the switch to its stored position.
                        if (emptyRequestResult.success)
                            BasePreferences.setPreferenceBoolean(Application.getInstance(), state, key);
                        else {
                            getMVPView().showErrorMessage(emptyRequestResult.error.key);
                            getMVPView().updateSettings();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any thrown error, such as a network failure, maps to one fixed
                        // localization key whatever its cause.
                        Log.debug("sendUserInputDataModel error");
                        getMVPView().showErrorMessage("v4_common_connection_to_server_problem");
                        getMVPView().updateSettings();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Copies the server's preferences into local storage and redraws the switches from them;
     * failures are ignored, leaving stored values unchanged.
     */
    public void getNotificationSettings() {
        new ServicesFactory().createBaseAuthorizedApiService().getUserPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<UserPreferencesResponse>>() {
                    @Override
                    public void onNext(RequestResult<UserPreferencesResponse> response) {
                        // Quits silently when the call fails or has no body, so existing stored
                        // values and the current list remain.
                        if (!response.success || response.response == null)
                            return;
                        // Five server fields map to the same keys the fragment reads, and their
                        // names match those sent by updateNotificationSettings.
                        BasePreferences.setPreferenceBoolean(Application.getInstance(), response.response.paperReceipts, Application.getInstance().getString(R.string.key_paper_receipts));
                        BasePreferences.setPreferenceBoolean(Application.getInstance(), response.response.emailReceipts, Application.getInstance().getString(R.string.key_email_receipts));
                        BasePreferences.setPreferenceBoolean(Application.getInstance(), response.response.notificationReceipt, Application.getInstance().getString(R.string.key_push_notifications));
                        BasePreferences.setPreferenceBoolean(Application.getInstance(), response.response.optInMarketingSms, Application.getInstance().getString(R.string.key_marketing_sms));
                        BasePreferences.setPreferenceBoolean(Application.getInstance(), response.response.optInMarketingEmail, Application.getInstance().getString(R.string.key_marketing_email));
                        // The response may arrive after the fragment has detached, so the redraw
                        // happens only while a view is attached.
                        if (isViewAttached())
                            getMVPView().updateSettings();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

}
