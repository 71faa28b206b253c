package com.pelvinex.checkout;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;

/**
 * The host's Visa Checkout add screen starts the SDK through initManualCheckoutSession. The SDK's
 * web presenter names its page, handlers and broadcasts with strings whose tables are empty in this
 * tree, so it stops at the first of them: the host gets no launcher and keeps running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisaCheckoutSdkTest {

    @Test
    public void manualCheckoutStopsAtTheHiddenStringsWithoutCrashingTheHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ManualCheckoutSession.ManualCheckoutLaunchHandler[] ready = new ManualCheckoutSession.ManualCheckoutLaunchHandler[1];
        Profile profile = new Profile.ProfileBuilder("api-key", "https://sandbox.checkout.invalid")
                .setProfileName("default").setDisplayName("Fuel").setDataLevel("FULL")
                .setCardBrands(new String[]{"VISA"}).setCountryCode("US").build();
        PurchaseInfo purchase = new PurchaseInfo.PurchaseInfoBuilder(new BigDecimal("0.00"), "USD")
                .setUserReviewAction("Add Card to Merchant").setThreeDSSetup(true, true).build();

        VisaCheckoutSdk.initManualCheckoutSession(activity, profile, purchase, new ManualCheckoutSession() {
            @Override
            public void onReady(ManualCheckoutLaunchHandler launchHandler) {
                ready[0] = launchHandler;
            }

            @Override
            public void onResult(VisaPaymentSummary visaPaymentSummary) {
            }
        });

        assertNull(ready[0]);
        boolean stopped = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VisaCheckoutSdk")) {
            stopped |= item.throwable instanceof ArrayIndexOutOfBoundsException;
        }
        assertTrue(stopped);
    }
}
