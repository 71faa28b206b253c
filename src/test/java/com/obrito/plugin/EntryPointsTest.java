/*
 * Exercises the SynchronyPlugIn singleton's entry points apart from its screen, each test built on
 * PluginTestSupport's root and stub backend and waiting with await for asynchronous results. Most
 * log in first; push intents and promo links must land on the matching view, pre-approved data
 * must carry a form through to approval, and the snapshot, account and offers calls report through
 * callbacks whose result or exception lands in one AtomicReference. State put on the singleton,
 * such as pre-fill data or a listener, is removed in finally blocks so later tests start without
 * it.
 */
package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;

import com.dratara.sdk.pushnotification.GpPushNotification;
import com.google.gson.JsonObject;
import com.obrito.plugin.model.Account;
import com.obrito.plugin.model.Offer;
import com.obrito.plugin.model.Store;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** What the host hands the plug-in besides its screen: push intents, deep links, pre-approval data, the snapshot API. */
public class EntryPointsTest extends PluginTestSupport {

    @Test
    public void pushNotificationOpensItsSection() throws Exception {
        login(root, backend, "jsmith", "Orange2024", 0);
        // A section push whose sv value activity names the screen to open.
        JsonObject pn = new JsonObject();
        pn.addProperty("st", "SECTION");
        pn.addProperty("sv", "activity");
        Intent intent = new Intent().putExtra("gpsPnObj31990", (Parcelable) new GpPushNotification(pn, "New activity"));
        // The call must report the intent handled, and then the activity view must appear.
        assertTrue(SynchronyPlugIn.getInstance().handlePushIntent(intent));
        await(() -> find(root, ActivityView.class) != null);
    }

    @Test
    public void promoLinkOpensTheOffer() throws Exception {
        login(root, backend, "jsmith", "Orange2024", 0);
        // Sends a PROMO message with value 501 to the current section, which must open offer
        // details showing 20% Off.
        SynchronyCore.getInstance().getCurrentSection().showMessage("PROMO", "501");
        await(() -> find(root, OfferDetailsView.class) != null && dump(root).contains("20% Off"));
    }

    @Test
    public void preApprovedDataOpensQuickScreenWhoseFilledFormLeadsToTheApproval() throws Exception {
        // Turns on pre-fill in the config before the data is handed over.
        setConfig("apply_prefill_enabled", true);
        ApplyPreFillData data = new ApplyPreFillData();
        data.setFirstName("Dana");
        data.setLastName("Reyes");
        data.setPreApprovedCreditLine("2500");
        data.setIsPreApproved(true);
        // The finally block clears the pre-fill data on the singleton, so a failure here does not
        // leave it for later tests.
        try {
            SynchronyPlugIn.getInstance().setPreFillData(data);
            tap(awaitFind(root, QuickScreenInterstitialView.class).findViewById(R.id.btnContinue));
            await(() -> find(root, ApplyFormView.class) != null);
            // The form opens already holding the pre-filled first name.
            assertTrue(dump(root), dump(root).contains("Dana"));
            ApplyFormView form = find(root, ApplyFormView.class);
            ApplyTest.fillFields(form, "123456789", "45000");
            await(() -> form.findViewById(R.id.ctaButton).isEnabled());
            tap(form.findViewById(R.id.ctaButton));
            await(() -> find(root, TermsReviewLayout.class) != null);
            // The form's progress ends on the terms.
            await(() -> !root.findViewById(R.id.sypi_fragment_progress).isShown());
            tap(button(root, "Accept Terms & Conditions"));
            requestCode(root);
            // Counts the outbox before the resend so messages can be found by index: with 3
            // messages, index 2 is the first code's and index 3 the resent one.
            int sent = outbox(backend).size();
            tap(find(root, OtpVerifyView.class).findViewById(R.id.otpResendLink));
            await(() -> outbox(backend).size() == sent + 1);
            // The new code goes the way and to the phone chosen for the first one.
            JsonObject first = outbox(backend).get(sent - 1).getAsJsonObject();
            JsonObject again = outbox(backend).get(sent).getAsJsonObject();
            assertEquals(first.get("via"), again.get("via"));
            assertEquals(first.get("to"), again.get("to"));
            // Enters the latest code, the one just resent.
            enterCode(root, lastCode(backend));
            await(() -> find(root, ApplyApprovalView.class) != null);
        } finally {
            SynchronyPlugIn.getInstance().setPreFillData(null);
        }
    }

    @Test
    public void snapshotApiGivesTheTrustedDevicesAccounts() throws Exception {
        login(root, backend, "jsmith", "Orange2024", 0);
        // The logged-in user's two accounts come back as a list.
        AtomicReference<Object> got = snapshot();
        assertTrue(String.valueOf(got.get()), got.get() instanceof List);
        assertEquals(2, ((List<?>) got.get()).size());
    }

    @Test
    public void snapshotCardWithoutAmountsIsStillListed() {
        // The second card's history has no transactions list.
        JsonObject snap = com.google.gson.JsonParser.parseString("{\"available_cards\":[{\"accountID\":\"A1\"},"
                + "{\"accountID\":\"A2\",\"transaction_hist\":{\"header\":\"Recent activity\"}}]}").getAsJsonObject();
        // parseSnapshotData must keep both entries.
        assertEquals(2, Account.parseSnapshotData(snap).size());
    }

    @Test
    public void snapshotApiReportsASnapshotTheServerCannotGive() throws Exception {
        login(root, backend, "jsmith", "Orange2024", 0);
        // A profile the server does not know.
        PrefsStore.putString("sypi.ingramashind", "PRF-0000");
        AtomicReference<Object> got = snapshot();
        assertTrue(String.valueOf(got.get()), got.get() instanceof Exception);
    }

    /** Asks the snapshot API and waits for its answer: the accounts, or the failure. */
    private AtomicReference<Object> snapshot() throws Exception {
        // Success and failure both land in one reference, so callers tell them apart by type; the
        // wait ends as soon as either arrives.
        AtomicReference<Object> got = new AtomicReference<>();
        SynchronyPlugIn.getInstance().getSnapshot(new SynchronyPlugIn.SnapshotCallback() {
            @Override
            public void onSuccess(List<Account> accounts) {
                got.set(accounts);
            }

            @Override
            public void onFailure(Exception e) {
                got.set(e);
            }
        }, false);
        await(() -> got.get() != null);
        return got;
    }

    @Test
    public void accountApiGivesTheLoggedInAccount() throws Exception {
        login(root, backend, "jsmith", "Orange2024", 0);
        // Same single-slot pattern as snapshot: an Account on success, an exception on failure.
        AtomicReference<Object> got = new AtomicReference<>();
        SynchronyPlugIn.getInstance().getAccount(new SynchronyPlugIn.AccountCallback() {
            @Override
            public void onSuccess(Account account) {
                got.set(account);
            }

            @Override
            public void onFailure(Exception e) {
                got.set(e);
            }
        }, false);
        await(() -> got.get() != null);
        assertTrue(String.valueOf(got.get()), got.get() instanceof Account);
        assertEquals("2222", ((Account) got.get()).getEnding());
    }

    @Test
    public void offersApiGivesTheProgramsOffers() throws Exception {
        // The start loads the offers in the background; the offers page waits for them.
        await(() -> !SynchronyCore.getInstance().getOffersRepository().getOffers().isEmpty());
        AtomicReference<Object> got = new AtomicReference<>();
        // Called only once the repository holds offers; the stores map is ignored.
        SynchronyPlugIn.getInstance().loadOffers(new SynchronyPlugIn.OffersCallback() {
            @Override
            public void onSuccess(List<Offer> offers, Map<Long, Store> stores) {
                got.set(offers);
            }

            @Override
            public void onFailure(Exception e) {
                got.set(e);
            }
        }, true);
        await(() -> got.get() != null);
        assertTrue(String.valueOf(got.get()), got.get() instanceof List && !((List<?>) got.get()).isEmpty());
    }

    @Test
    public void hostListenerHearsTheLoginAndTheLogout() throws Exception {
        // A concurrent list, since callbacks append to it while await reads it.
        List<Boolean> states = new java.util.concurrent.CopyOnWriteArrayList<>();
        SynchronyPlugIn.ConfigListener listener = new SynchronyPlugIn.ConfigListener() {
            @Override
            public void onConfigUpdated() {
            }

            @Override
            public void onPluginInitializeComplete(boolean success) {
            }

            @Override
            public void onLogInStatusChanged(boolean loggedIn) {
                states.add(loggedIn);
            }
        };
        // Registered before login so the change to logged in is heard.
        SynchronyPlugIn.getInstance().addConfigListener(listener);
        try {
            login(root, backend, "jsmith", "Orange2024", 0);
            await(() -> states.contains(true));
            SynchronyPlugIn.getInstance().logout();
            // Passes once the latest recorded state is false; the earlier true stays in the list.
            await(() -> states.get(states.size() - 1) == Boolean.FALSE);
        } finally {
            // Removed in finally so the singleton does not keep this listener for later tests.
            SynchronyPlugIn.getInstance().removeConfigListener(listener);
        }
    }
}
