/*
 * Checks initialization against the test backend and the first step of a checkout. initialize
 * waits for init and then forgets the device, so each checkout here opens the unrecognised-user
 * screen. Its intent carries the registration details for that screen.
 */
package com.sylatix.mp.checkout;

import static com.obrito.plugin.PluginTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Initialization against the wallet stand-in and the start of a checkout for a device the wallet
 * does not know yet.
 */
@RunWith(RobolectricTestRunner.class)
public class InitAndCheckoutTest extends SylatixTestSupport {

    @Test
    public void initLoadsConfigCertificateAndTexts() throws Exception {
        initialize();
        assertNull(initError);
        assertTrue(initOk);
        Analytics analytics = Analytics.getInstance();
        assertNotNull(analytics.state.publicKey);
        // The en_US locale from the shared configuration must be one the wallet config supports.
        assertTrue(WalletConfigs.isLocaleSupported());
        assertTrue(analytics.isMexCheckoutEnabled());
        // The title text comes from the texts that init loads, read through StringResolver.
        assertEquals("Your cards", StringResolver.getInstance().getString(com.sylatix.mp.checkout.merchant.R.string.select_card_title));
    }

    @Test
    public void secondLaunchInitializesFromTheCachedCertificate() throws Exception {
        initialize();
        // Only the SDK core is dropped. initOk is reset so that the assertion below reflects the
        // second init alone.
        Analytics.clearInstance();
        initOk = false;
        initialize();
        assertTrue(initOk);
        assertNotNull(Analytics.getInstance().state.publicKey);
    }

    @Test
    public void checkoutOfAnUnknownDeviceOpensTheUnrecognizedScreen() throws Exception {
        initialize();
        // The user id set here must reach the unrecognised screen's registration bundle.
        MasterpassMerchant.setUserDetails(new UserSetup("Alex", "merchant-user-1"));
        Intent started = checkout();
        assertEquals(MexUnrecognizedActivity.class.getName(), started.getComponent().getClassName());
        MexRegistrationInfo info = started.getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");
        // "checkout-1" is the support class's default checkoutId, which the checkout request
        // callback returns.
        assertEquals("checkout-1", info.checkoutId);
        assertEquals("merchant-user-1", info.userId);
        assertEquals("US", info.countryCode);
    }

    @Test
    public void theMasterpassButtonStartsTheCheckout() throws Exception {
        initialize();
        android.widget.Button button = MasterpassMerchant.getMasterpassButton(callback);
        // The button is placed in an activity's layout so that it is attached to a window before
        // the tap.
        Robolectric.setupActivity(android.app.Activity.class).setContentView(button);
        assertEquals("Masterpass", button.getText().toString());
        tap(button);
        // The tap starts the same checkout as masterpassCheckout. The screen it opened is read
        // from the application's started activities.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MexUnrecognizedActivity.class.getName(), started.getComponent().getClassName());
    }
}
