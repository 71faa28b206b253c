/*
 * Presents the account-lockout screen of the user ID lookup. Its two actions become a phone call
 * or a return to login, each preceded by an analytics event. Building a new view clears the
 * listener of the older one, and only the latest view is kept, weakly.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class InaccessibleAccountPresenter implements ViewProvider {

    private final LookupUserIdFlow navigator;

    // avoid leaks
    private WeakReference<AccountLockoutView> loginViewRef = new WeakReference<>(null);

    public InaccessibleAccountPresenter(LookupUserIdFlow navigator) {
        this.navigator = navigator;
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    public AccountLockoutView buildView(Context context) {

        AccountLockoutView loginView = new AccountLockoutView(context);
        AccountLockoutView oldRef = loginViewRef.get();

        // reset listener 
        if(oldRef != null) {
            oldRef.setListener(null);
        }
        loginViewRef = new WeakReference<>(loginView);

        loginView.setListener(this);
        loginView.setSteps(navigator.getSteps());
        loginView.applyConfig();

        return loginView;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    /**
     * Dials whatever number the caller passes, after recording the analytics event.
     */
    public void onCallClicked(String number) {
        AnalyticsTracker.track("Lookup User ID", "Inaccessible Account", "Call");

        PluginUtils.dialPhone(number);
    }

    public void onBackClicked() {
        AnalyticsTracker.track("Lookup User ID", "Inaccessible Account", "Back to Login");

        navigator.exitToLogin();
    }
}
