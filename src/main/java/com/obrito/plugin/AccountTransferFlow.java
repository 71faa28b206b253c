/*
 * Builds the account-transferred screen of the password reset flow. When the user continues, it
 * records an analytics event and hands control back to the shared PasswordResetFlow, which shows
 * the set-new-password step. The titles stored by setTitles are copied into each screen as that
 * screen is created.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class AccountTransferFlow implements ViewProvider {

    /**
     * Held weakly so a discarded screen can be collected. It starts empty, so the first
     * createScreen finds no old screen to detach.
     */
    private WeakReference<AccountTransferredView> screenRef = new WeakReference<>(null);
    private String title;
    private String subtitle;
    private final PasswordResetFlow flowCallbacks;

    public AccountTransferFlow(PasswordResetFlow flowCallbacks) {
        this.flowCallbacks = flowCallbacks;
    }

    /**
     * Must run before createScreen, since the values are only read there; a later call does not
     * update a screen already built.
     */
    public void setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public AccountTransferredView createScreen(Context context) {
        AccountTransferredView accountTransfer = new AccountTransferredView(context);

        // Detaches the previous screen if it is still alive, so only the newest screen calls back
        // into this object.
        AccountTransferredView old = screenRef.get();
        if (old != null) {
            old.setListener(null);
        }
        screenRef = new WeakReference<>(accountTransfer);
        accountTransfer.setListener(this);
        accountTransfer.setSteps(flowCallbacks.getBreadcrumbs());
        accountTransfer.setAccountDigits(title, subtitle);
        accountTransfer.refreshText();
        return accountTransfer;
    }

    public void onTransferComplete() {
        AnalyticsTracker.track("Reset Password",
                "Account Transferred Successfully",
                "Continue");
        flowCallbacks.showSetNewPassword();
    }

    @Override
    public View createView(Context context) {
        return createScreen(context);
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
