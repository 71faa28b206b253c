/*
 * Fills and controls the account snapshot page. attachPage wires a page to this listener, shows
 * progress and defers filling it to a later UI event; showPage adds the bottom banner and, when
 * account JSON is present, the strings and accounts before hiding progress. Session events refresh
 * the banner or the whole page, and the page's buttons route back through the login navigator.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/** Controller for showing the SnapshotView page */
public class SnapshotListener implements ViewProvider {

    private final LoginFlow session;
    private SynchronyCore appState;
    private WeakReference<SnapshotView> pageRef = new WeakReference<>(null);

    public SnapshotListener(LoginFlow session) {
        this.session = session;
        appState = SynchronyCore.getInstance();
    }

    public synchronized SnapshotView createPage(Context context) {
        SnapshotView page = new SnapshotView(context);
        return attachPage(page);
    }

    @Override
    public View createView(Context context) {
        return createPage(context);
    }

    /**
     * Passing null only detaches the previous page and clears the reference; no progress or fill
     * is scheduled.
     */
    public synchronized SnapshotView attachPage(SnapshotView page) {
        // Detach previous page
        SnapshotView previous = pageRef.get();
        if (previous != null) {
            previous.setListener(null);
        }
        // Attach new page
        pageRef = new WeakReference<>(page);
        if (page != null) {
            ScreenController.getInstance().showProgress();
            page.setListener(this);

            // Fill the page in a separate event
            UiThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPage(page);
                }
            });
        }
        return page;
    }

    private void showPage(SnapshotView page) {
        showSnapshot();
        AccountSession accountSession = appState.getAccountStore();
        // With no account JSON the callback is cleared and the method returns before the progress
        // indicator is reset.
        if (accountSession.getAccountJson() == null) {
            appState.setCallback(null);
            return;
        }
        SypiConfig config = SypiConfig.getInstance();
        page.applyStrings(config);
        page.setAccounts(accountSession.getAccounts());
        UiThread.runOnUiThread(new Runnable() {
            public void run() {
                ScreenController.getInstance().resetAndHideProgress();
            }
        }, 200L);
    }

    private void showSnapshot() {
        SnapshotView page = currentPage();
        if (page == null) {
            return;
        }
        String key = "snapshot_page_bottom";
        session.showBannerFromKeys(page.getBottomImageView(), key, key);
    }

    private synchronized SnapshotView currentPage() {
        return pageRef.get();
    }

    public void onScreenRequested(SessionListener.SessionEvent event) {
        // BANNERS refreshes only the banner and ACCOUNT_INFO refills the whole current page; other
        // events are ignored, and so is any event while no page is attached.
        switch (event) {
            case BANNERS:
                showSnapshot();
                break;
            case ACCOUNT_INFO:
                showAccountInfo();
                break;
            default:
        }
    }

    private void showAccountInfo() {
        SnapshotView page = currentPage();
        if (page == null) {
            return;
        }
        showPage(page);
    }

    /** Implements page behavior */
    @Override
    public boolean isModal() {
        return true;
    }

    public void onBack() {
        session.getLoginNavigator().showLoginLoading();
    }

    public void onClose() {
        session.markLoginPending();
    }

    /**
     * The payment flow is marked pending before the loading page is shown with false.
     */
    public void onMakePaymentClick() {
        session.setPendingFlow(FlowType.PAYMENT);
        session.getLoginNavigator().showLoginLoadingOrNot(false);
    }
}
