/*
 * Drives the More menu: it builds the visible item list from login state and config, and turns a
 * selected item into a screen, dialog, test trigger or clipboard copy. The constructor registers
 * the presenter as a session observer, so LOG_OUT and LOGIN_UPDATED events rebuild the list of the
 * current view. Refreshing has no target until createView runs, because the view is held only
 * through a weak reference that starts empty.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obrito.plugin.MoreMenuView.MenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class MoreMenuPresenter implements SessionListener, ViewProvider<View> {
    private final SynchronyCore session;
    /**
     * The reference is weak so the session-registered presenter does not keep a discarded menu
     * view alive; get() can return null.
     */
    private WeakReference<MoreMenuView> hostView = new WeakReference<>(null);
    private GeofenceTestTrigger pushTester;

    public MoreMenuPresenter(SynchronyCore core) {
        this.session = core;
        core.registerObserver(this);

        pushTester = new GeofenceTestTrigger();
    }

    @Override
    public View createView(Context parent) {
        final MoreMenuView view = new MoreMenuView(parent);
        MoreMenuView existing = this.hostView.get();
        // Detaching the old view's listener means only the newest view forwards clicks to this
        // presenter.
        if (existing != null) {
            existing.setSelectionListener(null);
        }
        this.hostView = new WeakReference<>(view);
        view.setSelectionListener(this);

        // Runs after hostView is set, since refreshMenu reads the view from it and returns early
        // when it is empty.
        refreshMenu();
        AnalyticsTracker.track("More");

        return view;
    }

    /**
     * Called by the view's click listener. Each case records an analytics event before acting,
     * except the test push and copy device id items.
     */
    void onMenuItemSelected(MoreMenuView.MenuItem item) {
        if( item == null ) return;

        switch(item) {
            default:
                break;
            case ITEM_NOTIFICATIONS:
                AnalyticsTracker.track("More", "Notification Settings");
                ScreenController.getInstance().showFor(FlowType.MORE, new NotificationSettingsController(session));
                break;
            case ITEM_TERMS:
                AnalyticsTracker.track("More", "Terms & Conditions");
                openTerms();
                break;
            case ITEM_PRIVACY:
                AnalyticsTracker.track("More", "Privacy Policy");
                openPrivacy();
                break;
            case ITEM_CONTACT:
                AnalyticsTracker.track("More", "Contact Us");
                ScreenController.getInstance().showFor(FlowType.MORE, new ContactUsViewFactory());
                break;
            case ITEM_LOGOUT:
                AnalyticsTracker.track("More", "Logout");
                showLogoutDialog();
                break;
            case ITEM_LOGIN_SETTINGS:
                AnalyticsTracker.track("More", "Login Settings");
                ScreenController.getInstance().showFor(FlowType.MORE, new LoginSettingsViewFactory());
                break;
            case ITEM_TEST_PUSH_NOTIFICATION:
                pushTester.sendTestTrigger();
                break;
            case ITEM_COPY_DEVICE_ID:
                copyDeviceId();
                break;
        }

    }

    /**
     * Confirming clears the navigation stacks before logging out; declining only records the
     * choice.
     */
    private static void showLogoutDialog() {
        ErrorDialogs.showDialog(new EventBus.DialogBuilder() {
            @Override
            public Dialog build(Context context) {
                return new AlertDialog.Builder(context)
                        .setMessage(R.string.sypi_log_out_prompt_message)
                        .setPositiveButton(R.string.sypi_log_out_prompt_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticsTracker.track("More", "Logout", "Yes");
                                SynchronyCore.getInstance().getNavigationController().clearStacks();
                                SynchronyCore.getInstance().doLogout();
                            }
                        })
                        .setNegativeButton(R.string.sypi_log_out_prompt_negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticsTracker.track("More", "Logout", "No");
                            }
                        })
                        .create();
            }
        });
    }

    private void copyDeviceId() {
        // If the clipboard service is unavailable, nothing is copied and no confirmation toast
        // appears.
        ClipboardManager clipboard = (ClipboardManager)session.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("Device ID", session.getSdkInitializer().getSdk().getServices().getDeviceId());
        if( clipboard != null ) {
            clipboard.setPrimaryClip(data);

            // The toast appears only when the menu view is still reachable.
            MoreMenuView view = hostView.get();
            if( view != null ) {
                view.showDeviceIdCopied();
            }
        }
    }

    private void openTerms() {
        WebPageItem page = WebPageItem.create("more_termsandcond_header_label_text", R.string.sypi_more_terms_conditions, "terms_and_conditions");
        ScreenController.getInstance().showFor(FlowType.MORE, page);
    }

    private void openPrivacy() {
        WebPageItem page = WebPageItem.create("more_privacypolicy_header_label_text", R.string.sypi_more_privacy_policy, "privacy_policy");
        ScreenController.getInstance().showFor(FlowType.MORE, page);
    }

    private void refreshMenu() {
        MoreMenuView view = this.hostView.get();
        if( view == null ) {
            return;
        }

        // The insertion order is the on-screen order. Logged-in users first get login settings and
        // notifications, each behind its own check. Everyone then gets terms, privacy and contact,
        // logged-in users also get logout, and the debug test item comes last. Example: logged out
        // with the debug flag off gives terms, privacy, contact.
        List<MenuItem> items = new ArrayList<>();
        boolean logged = session.isLoggedIn();
        if( logged ) {
            if (PersonalLoanPrefs.isPersonalLoanEnabled()) {
                items.add(MenuItem.ITEM_LOGIN_SETTINGS);
            }

            if( SypiConfig.getInstance().areNotificationsEnabled() ) {
                items.add(MenuItem.ITEM_NOTIFICATIONS);
            }
        }
        items.add(MenuItem.ITEM_TERMS);
        items.add(MenuItem.ITEM_PRIVACY);
        items.add(MenuItem.ITEM_CONTACT);

        if( logged ) {
            items.add(MenuItem.ITEM_LOGOUT);
        }

        if( SypiConfig.getInstance().getBoolean("debug_pn_test_enabled") ) {
            items.add(MenuItem.ITEM_TEST_PUSH_NOTIFICATION);
        }

        view.setItems(items);
    }

    @Override
    public void onEvent(SessionEvent type) {
        // Only logout and login updates rebuild the menu; other session events are ignored.
        switch(type) {
            default:
                break;
            case LOG_OUT:
            case LOGIN_UPDATED:
                refreshMenu();
                break;
        }
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
