/*
 * Robolectric login-flow tests that use the root view and backend kept by the support class. They
 * cover the password with a one-time code and the account picker, the lockout after wrong
 * passwords, a wrong code, the sign-in event report, idle timeout, a remembered user, persistent
 * login and the snapshot page at start, the snapshot card carousel, and the dual card's CVV
 * prompt. startAgain imitates a new visit by removing the plug-in fragment and clearing the
 * session and navigation state, then showing the plug-in again. signIns counts the success events
 * the backend has recorded.
 */
package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class LoginTest extends PluginTestSupport {

    @Test
    public void loginWithOtpAndAccountPickerOpensTheAccountSummary() throws Exception {
        // jsmith goes through the phone page and a one-time code, while mlee22 lands straight on a
        // summary or rewards page in the other tests.
        PluginTestSupport.signIn(PluginTestSupport.openLogin(root), "jsmith", "Orange2024");
        // Every text of the phone page shows words (the disclaimer with its number too).
        PluginTestSupport.await(() -> PluginTestSupport.find(root, OtpPhoneView.class) != null
                && PluginTestSupport.blanks(PluginTestSupport.find(root, OtpPhoneView.class)).isEmpty());
        PluginTestSupport.requestCode(root);
        // The code page can be used: no progress overlay left over it.
        PluginTestSupport.await(() -> !root.findViewById(R.id.sypi_fragment_progress).isShown());
        // lastCode reads the code the backend recorded, so the entered code matches the one just
        // requested.
        PluginTestSupport.enterCode(root, PluginTestSupport.lastCode(backend));

        android.widget.ListView cards = PluginTestSupport.awaitFind(root, MultiAccountSelectView.class).findViewById(R.id.cardList);
        // jsmith's login offers two cards. Row 0 leads to the summary with this balance; row 1 is
        // the dual card that asks for a CVV in the later tests.
        assertEquals(2, cards.getAdapter().getCount());
        tapRow(cards, 0);

        AccountSummaryView summary = PluginTestSupport.awaitFind(root, AccountSummaryView.class);
        assertEquals("$842.17", ((TextView) summary.findViewById(R.id.sypi_account_text_current_balance)).getText().toString());
        assertTrue(SynchronyCore.getInstance().getAccountRepository().isLoggedIn());
        PluginTestSupport.await(() -> !root.findViewById(R.id.sypi_fragment_progress).isShown());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheThirdLocksTheUser() throws Exception {
        LoginView2 login = PluginTestSupport.openLogin(root);
        PluginTestSupport.signIn(login, "jsmith", "Apple2024");
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("incorrect"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        for (int i = 0; i < 2; i++) {
            LoginView2 again = PluginTestSupport.loginPage(root);
            PluginTestSupport.signIn(again, "jsmith", "Apple2024");
            PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().length() > 0);
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        }
        LoginView2 last = PluginTestSupport.loginPage(root);
        // Waits for the username field to become enabled before the final attempt, so the sign-in
        // is not typed into a page that is still disabled.
        PluginTestSupport.await(() -> last.findViewById(R.id.usernameField).isEnabled());
        // Now even the right password is refused.
        PluginTestSupport.signIn(last, "jsmith", "Orange2024");
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("locked"));
        assertTrue(!SynchronyCore.getInstance().getAccountRepository().isLoggedIn());
    }

    @Test
    public void wrongPasscodeKeepsTheUserOnTheCodePage() throws Exception {
        PluginTestSupport.signIn(PluginTestSupport.openLogin(root), "jsmith", "Orange2024");
        PluginTestSupport.requestCode(root);
        String code = PluginTestSupport.lastCode(backend);
        // Chooses whichever of 1111 and 2222 differs from the real code, so the entry is always
        // wrong: a code of 1111 gets 2222, and any other code gets 1111.
        PluginTestSupport.enterCode(root, code.equals("1111") ? "2222" : "1111");
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("incorrect"));
        assertTrue(PluginTestSupport.find(root, OtpVerifyView.class) != null);
        assertTrue(!SynchronyCore.getInstance().getAccountRepository().isLoggedIn());
    }

    @Test
    public void signInIsReportedToTheServer() throws Exception {
        PluginTestSupport.login(root, backend, "mlee22", "Lemon2025x", 0);
        // The events are matched as JSON text, so Account, Signin and Success must be the first
        // three section names of one event, in that order.
        PluginTestSupport.await(() -> PluginTestSupport.get(backend, "/obrito/events").toString()
                .contains("\"sectionNames\":[\"Account\",\"Signin\",\"Success\""));
    }

    @Test
    public void idleSessionEndsAtTheLoginPage() throws Exception {
        PluginTestSupport.login(root, backend, "mlee22", "Lemon2025x", 0);
        // The user last touched the screen an hour ago.
        org.robolectric.util.ReflectionHelpers.setField(SynchronyCore.getInstance().getSessionTimer(),
                "lastInteractionTime", System.currentTimeMillis() - 3600_000L);
        // With lastInteractionTime an hour in the past the session counts as idle. The test waits
        // for the user to be logged out and for the summary to go.
        PluginTestSupport.await(() -> !SynchronyCore.getInstance().getAccountRepository().isLoggedIn()
                && PluginTestSupport.find(root, AccountSummaryView.class) == null);
        // Either a login page or a visible login link counts as ending at login.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, LoginView2.class) != null
                || (root.findViewById(R.id.loginLink) != null && root.findViewById(R.id.loginLink).isShown()));
    }

    @Test
    public void rememberedUserWithoutPasscodeSignsInAgain() throws Exception {
        LoginView2 login = PluginTestSupport.openLogin(root);
        ((android.widget.CompoundButton) login.findViewById(R.id.rememberCheckbox)).setChecked(true);
        PluginTestSupport.signIn(login, "mlee22", "Lemon2025x");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, AccountSummaryView.class) != null
                || PluginTestSupport.find(root, RewardsView.class) != null);
        selectTab(root, "More");
        SynchronyPlugIn.getInstance().logout();
        LoginView2 again = PluginTestSupport.loginPage(root);
        // The remembered ID comes back masked as its first four characters plus two asterisks:
        // mlee22 shows as mlee**.
        assertEquals("mlee**", PluginTestSupport.text(again, R.id.usernameField));
        PluginTestSupport.type(again, R.id.passwordField, "Lemon2025x");
        // The Layout holds the text as drawn, so this checks that the password is masked on screen
        // even though the field holds it.
        assertTrue(!String.valueOf(((TextView) again.findViewById(R.id.passwordField)).getLayout().getText()).contains("Lemon"));
        PluginTestSupport.await(() -> again.findViewById(R.id.loginButton).isEnabled());
        tap(again.findViewById(R.id.loginButton));
        PluginTestSupport.await(() -> PluginTestSupport.find(root, AccountSummaryView.class) != null
                || PluginTestSupport.find(root, RewardsView.class) != null);
        // Each tab once, the shown section's selected; the card has no rewards.
        com.google.android.material.tabs.TabLayout tabs = root.findViewById(R.id.sypi_fragment_container_tabs);
        // Six tabs, with Rewards selected because that is the section shown, and this card's
        // rewards page says none are available.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Rewards", String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()));
        await(() -> dump(root).contains("No rewards are available"));
    }

    @Test
    public void loginCheckOnThePlugInsStartLogsInWithoutThePasswordOrShowsTheSnapshot() throws Exception {
        LoginView2 login = PluginTestSupport.openLogin(root);
        ((android.widget.CompoundButton) login.findViewById(R.id.rememberCheckbox)).setChecked(true);
        PluginTestSupport.signIn(login, "mlee22", "Lemon2025x");
        // Either the account summary or the rewards page counts as logged in, since a login can
        // land on either one.
        java.util.function.BooleanSupplier in = () -> PluginTestSupport.find(root, AccountSummaryView.class) != null
                || PluginTestSupport.find(root, RewardsView.class) != null;
        PluginTestSupport.await(in);
        // A saved persistent login, the tutorial marked as seen and pl_enabled on together let the
        // restarted plug-in log in without the password.
        PluginTestSupport.setConfig("pl_enabled", true);
        PersonalLoanPrefs.setPersonalLoanLoginSaved(true);
        PersonalLoanPrefs.setTutorialShown(true);
        startAgain();
        PluginTestSupport.await(in);
        // A logout shows the login page without logging in again; the next visit logs in persistently.
        SynchronyPlugIn.getInstance().logout();
        // After the logout, loginPage waits for the login page and the user stays logged out; only
        // the following restart logs in persistently again.
        PluginTestSupport.loginPage(root);
        assertTrue(!SynchronyCore.getInstance().getAccountRepository().isLoggedIn());
        startAgain();
        PluginTestSupport.await(in);
        // With persistent login off and the snapshot on, the restart shows the snapshot page
        // instead. A dollar sign in its text shows that its amounts have loaded.
        PluginTestSupport.setConfig("pl_enabled", false);
        PluginTestSupport.setConfig("snapshot_enabled", true);
        startAgain();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, SnapshotView.class) != null
                && PluginTestSupport.dump(root).contains("$"));
        // Make payment logs in first, then opens the payments.
        tap(PluginTestSupport.find(root, SnapshotView.class).findViewById(R.id.makePaymentButton));
        // Make payment leads to a login page first; signing in there must go on to the payment
        // view.
        PluginTestSupport.signIn(PluginTestSupport.loginPage(root), "mlee22", "Lemon2025x");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentView.class) != null);
    }

    /** Signs in with the user ID remembered, then starts again into the snapshot page and gives its card carousel. */
    private android.view.ViewGroup openSnapshotCarousel() throws Exception {
        LoginView2 login = PluginTestSupport.openLogin(root);
        ((android.widget.CompoundButton) login.findViewById(R.id.rememberCheckbox)).setChecked(true);
        PluginTestSupport.signIn(login, "mlee22", "Lemon2025x");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, AccountSummaryView.class) != null
                || PluginTestSupport.find(root, RewardsView.class) != null);
        PluginTestSupport.setConfig("snapshot_enabled", true);
        startAgain();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, SnapshotView.class) != null
                && PluginTestSupport.dump(root).contains("$"));
        // The carousel is taken only once the snapshot shows amounts, so it already holds its
        // account data.
        return PluginTestSupport.find(root, SnapshotView.class).findViewById(R.id.carousel);
    }

    @Test
    public void snapshotCardsStayShownWhenTheAccountsArriveAgain() throws Exception {
        android.view.ViewGroup carousel = openSnapshotCarousel();
        // A width above zero means the first card has been laid out, not just added.
        PluginTestSupport.await(() -> carousel.getChildCount() > 0 && carousel.getChildAt(0).getWidth() > 0);
        int cards = carousel.getChildCount();
        android.view.View shown = carousel.getChildAt(0);
        // The same accounts come again, as a refreshed snapshot brings them.
        SynchronyCore.getInstance().notifyObservers(SessionListener.SessionEvent.ACCOUNT_INFO);
        // The same count with a different first child shows the cards were rebuilt after the
        // repeated notification, not dropped; the next wait checks that the new first card gets
        // laid out.
        PluginTestSupport.await(() -> carousel.getChildCount() == cards && carousel.getChildAt(0) != shown);
        PluginTestSupport.await(() -> carousel.getChildAt(0).getWidth() > 0);
    }

    @Test
    public void theFirstOfManySnapshotCardsIsShownOnTheScreen() throws Exception {
        android.view.ViewGroup carousel = openSnapshotCarousel();
        // A refreshed snapshot brings more cards than the screen is wide.
        AccountSession accounts = SynchronyCore.getInstance().getAccountStore();
        // A deep copy is grown here and passed to loadAccounts, so the stored account JSON is not
        // changed in place.
        com.google.gson.JsonObject snapshot = accounts.getAccountJson().deepCopy();
        // Adds seven copies of the first card. The wait for exactly eight children then requires
        // the snapshot to have held one card: one plus seven.
        for (int i = 0; i < 7; i++) snapshot.getAsJsonArray("available_cards").add(snapshot.getAsJsonArray("available_cards").get(0));
        accounts.loadAccounts(snapshot);
        PluginTestSupport.await(() -> carousel.getChildCount() == 8 && carousel.getChildAt(0).getWidth() > 0);
        // getLocationInWindow fills x then y. The first card must start at or right of zero and
        // end within the root's width: x 16 with width 300 fits a root 360 wide.
        int[] at = new int[2];
        carousel.getChildAt(0).getLocationInWindow(at);
        assertTrue(at[0] + " of " + root.getWidth(), at[0] >= 0 && at[0] + carousel.getChildAt(0).getWidth() <= root.getWidth());
    }

    @Test
    public void dualCardChosenAtTheNextVisitsLoginIsCheckedOnce() throws Exception {
        // First visit: the user ID is remembered, the one-time code is passed, card 0 is chosen,
        // and then persistent login is switched on.
        LoginView2 login = PluginTestSupport.openLogin(root);
        ((android.widget.CompoundButton) login.findViewById(R.id.rememberCheckbox)).setChecked(true);
        PluginTestSupport.signIn(login, "jsmith", "Orange2024");
        PluginTestSupport.passcode(root, backend);
        tapRow(PluginTestSupport.awaitFind(root, MultiAccountSelectView.class).findViewById(R.id.cardList), 0);
        PluginTestSupport.awaitFind(root, AccountSummaryView.class);
        PluginTestSupport.setConfig("pl_enabled", true);
        PersonalLoanPrefs.setPersonalLoanLoginSaved(true);
        PersonalLoanPrefs.setTutorialShown(true);
        // Exactly one success event before the restart, so later counts measure only the second
        // visit.
        PluginTestSupport.await(() -> signIns() == 1);
        // The next visit logs in by itself; the dual card then asks for its CVV.
        startAgain();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, MultiAccountSelectView.class) != null
                && PluginTestSupport.find(root, MultiAccountSelectView.class).isShown());
        PluginTestSupport.runFor(1000);
        // Row 1 is the dual card, whose tap opens the CVV dialog instead of the summary.
        tapRow(PluginTestSupport.find(root, MultiAccountSelectView.class).findViewById(R.id.cardList), 1);
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().length() > 0);
        // The CVV is typed into the EditText found in the dialog's view tree, and then the dialog
        // is confirmed.
        PluginTestSupport.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("737");
        PluginTestSupport.confirmDialog();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, AccountSummaryView.class) != null
                || PluginTestSupport.find(root, RewardsView.class) != null);
        // The CVV is sent once, and the login it ends is reported once.
        PluginTestSupport.await(() -> signIns() >= 2);
        PluginTestSupport.runFor(1500);
        assertEquals(2, signIns());
        PluginTestSupport.setConfig("pl_enabled", false);
    }

    /** The successful sign-ins the server was told of. */
    private int signIns() {
        // With a limit of -1, split keeps trailing empty strings, so the number of parts is always
        // the number of matches plus one: text with two "Success" entries splits into three parts
        // and this returns 2.
        return PluginTestSupport.get(backend, "/obrito/events").toString().split("\"Success\"", -1).length - 1;
    }

    /** The plug-in started anew, as on a new visit: its host closed, its in-memory session and navigation gone. */
    private void startAgain() {
        androidx.fragment.app.Fragment plugIn = SynchronyPlugInFragment.getCurrent();
        // commitNow removes the old fragment at once, before its session and navigation are
        // cleared and a new plug-in is shown.
        plugIn.getParentFragmentManager().beginTransaction().remove(plugIn).commitNow();
        SynchronyCore core = SynchronyCore.getInstance();
        core.getAccountRepository().reset();
        core.getNavigationController().clearStacks();
        ((android.util.SparseArray<?>) org.robolectric.util.ReflectionHelpers.getField(core.getNavigationController(), "viewState")).clear();
        // root is replaced, so any view looked up before startAgain belongs to the removed plug-in
        // and has to be found again.
        root = PluginTestSupport.root(PluginTestSupport.showPlugIn());
    }

    @Test
    public void dualCardAsksForItsCvvBeforeTheSummary() throws Exception {
        PluginTestSupport.signIn(PluginTestSupport.openLogin(root), "jsmith", "Orange2024");
        PluginTestSupport.passcode(root, backend);
        android.widget.ListView cards = PluginTestSupport.awaitFind(root, MultiAccountSelectView.class).findViewById(R.id.cardList);
        tapRow(cards, 1);
        PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().length() > 0);
        android.app.Dialog cvv = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String asks = PluginTestSupport.dump(cvv.getWindow().getDecorView());
        // The dual card's dialog must ask for a CVV and must not ask for an SSN.
        assertTrue(asks, asks.contains("CVV") && !asks.contains("SSN"));
        PluginTestSupport.find(cvv.getWindow().getDecorView(), EditText.class).setText("737");
        PluginTestSupport.confirmDialog();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, AccountSummaryView.class) != null
                || PluginTestSupport.find(root, RewardsView.class) != null);
        assertTrue(SynchronyCore.getInstance().getAccountRepository().isLoggedIn());
    }
}
