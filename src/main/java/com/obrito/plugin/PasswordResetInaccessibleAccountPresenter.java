/*
 * Presents the screen shown when the account cannot be reset here, offering to dial a phone number
 * or return to login. The view calls onCall or onBackToLogin on this presenter, and returning to
 * login goes through the flow's exitToLogin, which clears flow state and session.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class PasswordResetInaccessibleAccountPresenter implements ViewProvider {
    private WeakReference<PasswordResetAccountLockoutView> viewRef = new WeakReference<>(null);
    private final PasswordResetFlow flow;

    @Override
    public View createView(Context context) {
        return createInaccessibleView(context);
    }

    public PasswordResetInaccessibleAccountPresenter(PasswordResetFlow flow) {
        this.flow = flow;
    }

    /**
     * The previous view is detached before the new one takes this presenter as its listener.
     */
    public PasswordResetAccountLockoutView createInaccessibleView(Context context) {
        final PasswordResetAccountLockoutView view = new PasswordResetAccountLockoutView(context);
        final PasswordResetAccountLockoutView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setSteps(flow.getBreadcrumbs());
        view.configure();
        return view;
    }

    /**
     * The number to dial is supplied by the view.
     */
    public void onCall(String phone) {
        AnalyticsTracker.track("Reset Password", "Inaccessible Account", "Call");
        PluginUtils.dialPhone(phone);
    }

    public void onBackToLogin() {
        AnalyticsTracker.track("Reset Password", "Inaccessible Account", "Back to Login");
        flow.exitToLogin();
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
