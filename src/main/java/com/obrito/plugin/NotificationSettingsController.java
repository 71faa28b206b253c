/*
 * Presenter for the modal notification settings screen. createView builds a
 * NotificationSettingsView, attaches itself as its presenter, and shows the alert preferences
 * cached in the account repository or fetches them. Fetch and save run on the SDK executor, and
 * their results are posted back to the UI thread to update the view, the progress indicator and
 * the cache. The Save button is enabled only while the view's choices differ from the cached
 * preferences.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class NotificationSettingsController implements ViewProvider<View> {
    private final SynchronyCore core;
    private final AccountRepository accountRepo;
    /**
     * Only the most recently created view is tracked; a collected view simply gets no further
     * updates.
     */
    private WeakReference<NotificationSettingsView> viewRef = new WeakReference<>(null);

    public NotificationSettingsController(SynchronyCore section) {
        this.core = section;
        this.accountRepo = section.getAccountRepository();
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public View createView(Context context) {
        NotificationSettingsView view = new NotificationSettingsView(context);
        // Detaching the previous view makes its listeners stop calling into this presenter.
        NotificationSettingsView oldView = viewRef.get();
        if (null != oldView) {
            oldView.setPresenter(null);
        }

        viewRef = new WeakReference(view);
        view.setPresenter(this);
        view.applyTheme(core);
        AlertPreferences alertPrefs = accountRepo.getAlertPreferences();
        // No cached preferences yet, so they are fetched and shown when the response arrives.
        if (alertPrefs == null) {
            fetchSettings();
        } else {
            view.showSettings(alertPrefs);
        }

        AnalyticsTracker.track("More", "Notification Settings");

        return view;
    }

    /**
     * Called for checkbox clicks; the push switch follows whether any checkbox is on, ignoring the
     * switch itself. Example: unchecking the last checked box turns the switch off.
     */
    void onAlertOptionChanged() {
        NotificationSettingsView view = viewRef.get();
        view.setPushOptionIsChecked(view.getAlertSettingsIgnorePushNotificationSetting().hasAnyAlert());
        updateSaveButton();
    }

    /**
     * Compares the effective settings, which are all false while the switch is off, with the
     * cache; after a successful save they match and Save is disabled.
     */
    private void updateSaveButton() {
        NotificationSettingsView view = viewRef.get();
        view.setBtnSaveEnabled(!AlertPreferences.areEqual(view.getAlertSettings(), accountRepo.getAlertPreferences()));
    }

    void fetchSettings() {
        final ApiRequest request = AlertPreferences.buildGetAlertsRequest();
        // A request that cannot be built shows the error at once, without starting the executor
        // task.
        if (request == null) {
            showFetchError();
            return;
        }

        // Progress is shown here and hidden on each path of handleFetchResponse through
        // showFetchError or the success post.
        core.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleFetchResponse(request);
            }
        });
    }

    private void showFetchError() {
        core.getCurrentSection().hideProgress();
        ErrorDialogs.showMessage(SypiConfig.getInstance().getStringOrResource("more_notificationsettings_retry_error_message", R.string.sypi_error));
    }

    /**
     * Runs on the SDK executor; every UI change is posted to the UI thread.
     */
    private void handleFetchResponse(ApiRequest request) {
        // An exception is logged and leaves root null; success or failure is then judged only by
        // what fromJson returns.
        JsonObject root = null;

        try {
            root = request.fetchResponse();
        } catch (Throwable err) {
            SypiLogger.logException(err);
        }

        final AlertPreferences alertPrefs = AlertPreferences.fromJson(root);
        if (alertPrefs == null) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    showFetchError();
                }
            });
            return;
        }

        // The cache is filled before the UI post, so later createView calls show it without
        // fetching again.
        accountRepo.setAlertPreferences(alertPrefs);

        UiThread.post(new Runnable() {
            @Override
            public void run() {
                NotificationSettingsView view = viewRef.get();
                // The view may already be gone; progress is hidden either way.
                if (null != view) {
                    view.showSettings(alertPrefs);
                }
                core.getCurrentSection().hideProgress();
            }
        });
    }

    void onSaveClicked() {
        NotificationSettingsView view = viewRef.get();
        // Settings are captured on the UI thread before the hand-off, so edits made during the
        // save do not change what is sent.
        final AlertPreferences alertSettings = view.getAlertSettings();

        core.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                saveSettings(alertSettings);
            }
        });
    }

    /**
     * Runs on the SDK executor and posts every UI change.
     */
    private void saveSettings(final AlertPreferences alertPrefs) {
        final ApiRequest request = alertPrefs.buildSetAlertsRequest();

        JsonObject root = null;
        try {
            root = request.fetchResponse();
        } catch (Throwable err) {
            SypiLogger.logException(err);
        }

        // A null response counts as failure; the cache stays unchanged, so Save remains enabled
        // for another try.
        if (root == null) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    core.getCurrentSection().hideProgress();
                    ErrorDialogs.showMessage(SypiConfig.getInstance().getStringOrResource("more_notificationsettings_set_error_message", R.string.sypi_error));
                }
            });

            return;
        }

        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // The cache is updated only after a successful save, which is what lets
                // updateSaveButton treat the view as unchanged.
                accountRepo.setAlertPreferences(alertPrefs);
                NotificationSettingsView view = viewRef.get();
                if (view != null) {
                    view.setBtnSaveEnabled(false);
                }
                core.getCurrentSection().hideProgress();
            }
        });
    }

    void onPushSwitchChanged(boolean isChecked) {
        // The switch sets all four checkboxes to its own state before Save is re-evaluated.
        viewRef.get().setAllChecked(isChecked);
        updateSaveButton();
        AnalyticsTracker.track("More", "Notification Settings");
    }
}
