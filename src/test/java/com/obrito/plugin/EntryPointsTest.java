package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;

import com.dratara.sdk.pushnotification.GpPushNotification;
import com.google.gson.JsonObject;
import com.obrito.plugin.model.Account;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** What the host hands the plug-in besides its screen: push intents, deep links, pre-approval data, the snapshot API. */
public class EntryPointsTest extends PluginTestSupport {

    @Test
    public void pushNotificationOpensItsSection() throws Exception {
        login(root, backend, "jsmith", "Orange2024", 0);
        JsonObject pn = new JsonObject();
        pn.addProperty("st", "SECTION");
        pn.addProperty("sv", "activity");
        Intent intent = new Intent().putExtra("gpsPnObj31990", (Parcelable) new GpPushNotification(pn, "New activity"));
        assertTrue(SynchronyPlugIn.getInstance().handlePushIntent(intent));
        await(() -> find(root, ActivityView.class) != null);
    }

    @Test
    public void promoLinkOpensTheOffer() throws Exception {
        login(root, backend, "jsmith", "Orange2024", 0);
        SynchronyCore.getInstance().getCurrentSection().handleDeepLink("PROMO", "501");
        await(() -> find(root, OfferDetailsView.class) != null && dump(root).contains("20% Off"));
    }

    @Test
    public void preApprovedDataOpensQuickScreenAndContinueLeadsToTheFilledForm() throws Exception {
        setConfig("apply_prefill_enabled", true);
        ApplyPreFillData data = new ApplyPreFillData();
        data.setFirstName("Dana");
        data.setLastName("Reyes");
        data.setPreApprovedCreditLine("2500");
        data.setIsPreApproved(true);
        try {
            SynchronyPlugIn.getInstance().setPreFillData(data);
            await(() -> find(root, QuickScreenInterstitialView.class) != null);
            find(root, QuickScreenInterstitialView.class).findViewById(R.id.btnContinue).performClick();
            await(() -> find(root, ApplyFormView.class) != null);
            assertTrue(dump(root), dump(root).contains("Dana"));
        } finally {
            SynchronyPlugIn.getInstance().setPreFillData(null);
        }
    }

    @Test
    public void snapshotApiGivesTheTrustedDevicesAccounts() throws Exception {
        login(root, backend, "jsmith", "Orange2024", 0);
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
        assertTrue(String.valueOf(got.get()), got.get() instanceof List);
        assertEquals(2, ((List<?>) got.get()).size());
    }
}
