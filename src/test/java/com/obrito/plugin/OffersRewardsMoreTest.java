/*
 * Tests the Offers, Rewards and More tabs, with jsmith logged in before each test. They cover
 * offers listed and filtered by end date, a location move fetching offers again, an offer's detail
 * and code, rewards and past rewards, the More menu's logout, contact, notification,
 * login-settings, test-push and terms items, and rewards reloading after a failed load.
 * clickMenuItem opens the More tab and taps the first row whose text contains the label.
 * fetchAccount posts straight to the backend to see whether a session's auth is still accepted.
 */
package com.obrito.plugin;

import static com.p97.mfp.ShadowFusedLocationProviderClient.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

public class OffersRewardsMoreTest extends PluginTestSupport {

    @Before
    public void logIn() throws Exception {
        PluginTestSupport.login(root, backend, "jsmith", "Orange2024", 0);
    }

    @Test
    public void offersTabListsTheProgramsCurrentOffers() throws Exception {
        PluginTestSupport.selectTab(root, "Offers");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, OffersView.class) != null);
        RecyclerView list = root.findViewById(R.id.sypi_offers);
        // Waits for both adapter items and laid-out children, because dump reads only the views
        // that exist.
        PluginTestSupport.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        String offers = PluginTestSupport.dump(list);
        assertTrue(offers, offers.contains("20% Off Your Purchase"));
        assertTrue(offers, offers.contains("Free Shipping"));
        // An offer past its end date is not listed.
        assertFalse(offers, offers.contains("Holiday Bonus Points"));
    }

    @Test
    public void aMoveOfAMileOrMoreFetchesTheOffersAgain() throws Exception {
        OffersRepository offers = SynchronyCore.getInstance().getOffersRepository();
        // With the cache cleared, any offers seen next must come from the fetch the location
        // update starts, not from the login.
        offers.clearCache();
        LocationTracker tracker = new LocationTracker(SynchronyCore.getActivity(root.getContext()));
        try {
            // Play services' update: far from the unknown (-1, -1) start.
            tracker.onLocationChanged(at(40.7128, -74.0060));
            // Offers appearing after the first update show that a move from the unknown start
            // fetched them.
            PluginTestSupport.await(() -> !offers.getOffers().isEmpty());
            // A step of a few hundred metres is not a move.
            tracker.onLocationChanged(at(40.7150, -74.0080));
            // The second point lies about 245 m north and 170 m west of the first, roughly 300 m
            // in all, which is under a mile. The stored latitude staying at exactly 40.7128 shows
            // the step was ignored.
            assertEquals(40.7128, LocationTracker.getLastLocation()[0], 0.0);
        } finally {
            // The static lastLatitude and lastLongitude are reset to -1 through reflection, even
            // when the test fails, so later tests again start from the unknown position.
            for (String f : new String[] {"lastLatitude", "lastLongitude"}) {
                java.lang.reflect.Field field = LocationTracker.class.getDeclaredField(f);
                field.setAccessible(true);
                field.set(null, -1.0);
            }
        }
    }

    @Test
    public void offerDetailGivesTheUsersCode() throws Exception {
        PluginTestSupport.selectTab(root, "Offers");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, OffersView.class) != null);
        RecyclerView list = root.findViewById(R.id.sypi_offers);
        PluginTestSupport.await(() -> list.getChildCount() > 0);
        View offer = null;
        // The loop keeps the last child whose text contains "20% Off"; it does not stop at the
        // first match.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PluginTestSupport.dump(list.getChildAt(i)).contains("20% Off")) offer = list.getChildAt(i);
        }
        tap(offer);
        OfferDetailsView detail = PluginTestSupport.awaitFind(root, OfferDetailsView.class);
        PluginTestSupport.await(() -> detail.findViewById(R.id.sypi_offer_details_button_code).isShown());
        // The offer's stores, each with its address and its call and directions buttons, no blank labels.
        assertTrue(PluginTestSupport.dump(detail), PluginTestSupport.dump(detail).contains("100 Peachtree St"));
        // An empty result from blanks means no label in the detail view was left without text.
        assertEquals("", PluginTestSupport.blanks(detail));
        tap(detail.findViewById(R.id.sypi_offer_details_button_code));
        PluginTestSupport.await(() -> PluginTestSupport.find(root, OfferCodeView.class) != null
                && PluginTestSupport.text(PluginTestSupport.find(root, OfferCodeView.class),
                R.id.sypi_offer_code_text_code).startsWith("SV20"));
    }

    @Test
    public void rewardsTabShowsTheRedeemableCertificate() throws Exception {
        PluginTestSupport.selectTab(root, "Rewards");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, RewardsView.class) != null);
        PluginTestSupport.await(() -> PluginTestSupport.dump(root).contains("$10 Reward"));
        assertTrue(PluginTestSupport.dump(root).contains("Redeem"));
        tap(root.findViewById(R.id.btnPastRewards));
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PastRewardsView.class) != null
                && PluginTestSupport.dump(root).contains("Certificate #"));
        // Past rewards must list a certificate and leave no label empty.
        assertEquals("", PluginTestSupport.blanks(PluginTestSupport.find(root, PastRewardsView.class)));
    }

    @Test
    public void moreMenuLogsOut() throws Exception {
        // The session's auth is captured while logged in and checked against the backend first.
        // That way the later session_timeout answer can only come from the logout.
        com.google.gson.JsonObject auth = SynchronyCore.getInstance().getAccountRepository().getAuthObject();
        assertTrue(fetchAccount(auth).contains("\"success\":true"));
        clickMenuItem("Log out");
        // The logout confirmation is an AppCompat AlertDialog, and its positive button confirms
        // it.
        PluginTestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        PluginTestSupport.await(() -> !SynchronyCore.getInstance().getAccountRepository().isLoggedIn()
                && PluginTestSupport.find(root, LoginView2.class) != null);
        // The session's token fetches the account no more.
        PluginTestSupport.await(() -> fetchAccount(auth).contains("session_timeout"));
    }

    /** The stand-in's answer to an account fetch sent with the given session. */
    private String fetchAccount(com.google.gson.JsonObject auth) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    PluginTestSupport.base(backend) + "/mobile/3/11/3/account_fetch").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The body is a two-element JSON array: an empty object, then the account_fetch
            // request carrying the session's fs_auth.
            c.getOutputStream().write(("[{}, {\"request_type\": \"account_fetch\", \"fs_auth\": " + auth + "}]")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // The \A delimiter makes the whole response body a single token, so next() returns all
            // of it.
            return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            // The checked IOException is rethrown unchecked so that fetchAccount can be called
            // inside await's BooleanSupplier lambdas.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The More tab's menu, and its item with the label tapped. */
    private void clickMenuItem(String label) throws InterruptedException {
        PluginTestSupport.selectTab(root, "More");
        MoreMenuView menu = PluginTestSupport.awaitFind(root, MoreMenuView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each row is rendered fresh through getView and its text is matched, and the first
            // row containing the label is tapped. If no row matches, the error lists the menu's
            // text.
            if (PluginTestSupport.dump(menu.getAdapter().getView(i, null, menu)).contains(label)) {
                tapRow(menu, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + label + "\n" + PluginTestSupport.listText(menu));
    }

    @Test
    public void contactUsShowsTheProgramsContacts() throws Exception {
        clickMenuItem("Contact us");
        PluginTestSupport.await(() -> PluginTestSupport.dump(root).contains("8005550100"));
        assertTrue(PluginTestSupport.dump(root).contains("Version 3.11.3"));
        // A contact block holds its label, phone, email and link.
        android.view.ViewGroup blocks = root.findViewById(R.id.sypi_contact_list);
        // Only the first contact block is checked, and none of its label, phone, email or link
        // views may be empty.
        assertEquals("", PluginTestSupport.blanks(blocks.getChildAt(0)));
    }

    @Test
    public void notificationSettingsAreSaved() throws Exception {
        clickMenuItem("Notification settings");
        NotificationSettingsView settings = PluginTestSupport.awaitFind(root, NotificationSettingsView.class);
        android.widget.CheckBox due = settings.findViewById(R.id.sypi_notification_settings_checkbox_payment_due);
        android.widget.CheckBox received = settings.findViewById(R.id.sypi_notification_settings_checkbox_payment_received);
        // The settings start from the server with payment due on and payment received off.
        PluginTestSupport.await(() -> due.isChecked());
        assertFalse(received.isChecked());
        tap(received);
        tap(settings.findViewById(R.id.btnSave));
        // Save turning disabled is taken as the sign that the change was sent.
        PluginTestSupport.await(() -> !settings.findViewById(R.id.btnSave).isEnabled());

        // Shown again (the More tab selected again goes back to its menu), the settings come back
        // from the server with the change.
        clickMenuItem("Notification settings");
        // A new view instance is required, so the check reads settings loaded again rather than
        // the old view's state.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, NotificationSettingsView.class) != null
                && PluginTestSupport.find(root, NotificationSettingsView.class) != settings);
        NotificationSettingsView again = PluginTestSupport.find(root, NotificationSettingsView.class);
        PluginTestSupport.await(() -> ((android.widget.CheckBox) again.findViewById(
                R.id.sypi_notification_settings_checkbox_payment_received)).isChecked());
    }

    @Test
    public void loginSettingsKeepTheUserLoggedIn() throws Exception {
        PluginTestSupport.setConfig("pl_enabled", true);
        clickMenuItem("Log In Settings");
        android.widget.CompoundButton keep = PluginTestSupport.awaitFind(root, LoginSettingsView.class).findViewById(R.id.persistSwitch);
        // The persist switch starts off, and tapping it must store a persistent login in the
        // personal-loan prefs.
        assertFalse(keep.isChecked());
        tap(keep);
        assertTrue(PersonalLoanPrefs.hasPersonalLoanLogin());
    }

    @Test
    public void testPushItemAsksTheServerForAPush() throws Exception {
        PluginTestSupport.setConfig("debug_pn_test_enabled", true);
        PluginTestSupport.setConfig("debug_pn_test_id", "fence-7");
        clickMenuItem("Test Push Notification");
        // The backend's outbox must show a geofence push request carrying the configured test id.
        PluginTestSupport.await(() -> PluginTestSupport.outbox(backend).toString().contains("geofence fence-7"));
    }

    @Test
    public void termsItemOpensTheProgramsTermsPage() throws Exception {
        clickMenuItem("Terms & conditions");
        android.webkit.WebView web = PluginTestSupport.awaitFind(root, WebPageView.class).findViewById(R.id.sypi_web_view);
        // The terms page must load from the backend's assets path and end with the
        // terms_and_conditions page.
        PluginTestSupport.await(() -> String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl())
                .startsWith(PluginTestSupport.base(backend) + "/assets/"));
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/terms_and_conditions"));
    }

    @Test
    public void rewardsTapToReloadLoadsTheRewardsAfterAFailedLoad() throws Exception {
        // The server is busy for one rewards load, so the rewards tab offers tap to reload.
        RewardsRepository rewards = SynchronyCore.getInstance().getRewards();
        // Only the next matching rewards request is refused, so the tap to reload that follows
        // succeeds.
        backend.refuseNext(".*/get_rewards");
        java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
        // The callback given to refresh sets the flag, and the test waits on that flag before
        // checking that rewards are not loaded.
        rewards.refresh(() -> failed.set(true));
        PluginTestSupport.await(failed::get);
        assertFalse(rewards.isLoaded());
        PluginTestSupport.selectTab(root, "Rewards");
        RewardsView view = PluginTestSupport.awaitFind(root, RewardsView.class);
        View reload = view.findViewById(R.id.rewardsUnavailableGroup);
        PluginTestSupport.await(reload::isShown);

        tap(reload.findViewById(R.id.tapToReload));
        // The rewards load and show; the user stays logged in and sees no error.
        PluginTestSupport.await(() -> PluginTestSupport.dump(root).contains("$10 Reward"));
        assertTrue(SynchronyCore.getInstance().getAccountRepository().isLoggedIn());
        // An empty dialog message means no error dialog was shown.
        assertEquals("", PluginTestSupport.dialogMessage());
    }
}
