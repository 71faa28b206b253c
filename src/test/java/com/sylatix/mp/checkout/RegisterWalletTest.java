/*
 * Registers a new wallet from the sign-in screen of an unrecognised checkout. fillRegistration
 * opens the form and fills in the person, password and card. The tests then check the wallet's
 * password policy through the continue button, pay with the new card, handle an address that
 * already has a wallet, and show the terms page. The policy is read from WalletConfigs and changed
 * in place before typing, which changes how the form judges the password.
 */
package com.sylatix.mp.checkout;

import static com.obrito.plugin.PluginTestSupport.tap;
import static com.obrito.plugin.PluginTestSupport.type;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sylatix.mp.checkout.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A shopper without a wallet registers one from the sign-in screen and pays with the new card in
 * the same step.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterWalletTest extends SylatixTestSupport.Initialized {

    @Test
    public void newWalletIsRegisteredAndPaysWithItsCard() throws Exception {
        MexUnrecognizedActivity activity = openSignIn(checkout());
        // The wallet's password policy also asks for two capitals, which the password has.
        WalletConfigs.getPasswordPolicy().minimumUppercaseCount = 2;
        fillRegistration(activity, "riley.new@example.com", "NewWallet#42", "5454545454545454");
        // Continue becomes enabled only once the whole form passes its checks.
        assertTrue(activity.findViewById(R.id.button_continue).isEnabled());
        tap(activity.findViewById(R.id.button_continue));
        // Registering and paying happen in one step, and the merchant callback gets the result.
        await(() -> completed != null || checkoutError != null);

        // The backend's transaction names the newly registered wallet.
        assertEquals("riley.new@example.com", transaction(completed).get("wallet").getAsString());
    }

    @Test
    public void thePasswordFollowsTheWalletsRulesOnRepeatsAndSpaces() throws Exception {
        MexUnrecognizedActivity activity = openSignIn(checkout());
        // The wallet allows a character at most three times in a row.
        fillRegistration(activity, "riley.new@example.com", "NewWallllet#42", "5454545454545454");
        // Continue stays disabled while the password breaks the policy.
        assertFalse(activity.findViewById(R.id.button_continue).isEnabled());

        // A wallet that allows spaces takes a password with one.
        WalletConfigs.getPasswordPolicy().spacesAllowed = true;
        // Typing the password again after the policy change makes the form check it against the
        // new rule.
        type(activity.getWindow().getDecorView(), R.id.editText_password, "New Wallet#42");
        assertTrue(activity.findViewById(R.id.button_continue).isEnabled());
    }

    @Test
    public void registeringWithTheAddressOfAWalletShowsTheAccountFound() throws Exception {
        MexUnrecognizedActivity activity = openSignIn(checkout());
        // This address already has a wallet, so the form leads to the account-found screen instead
        // of registering.
        fillRegistration(activity, "alex.morgan@example.com", "Another#Pass1", "5200828282828210");
        tap(activity.findViewById(R.id.button_continue));
        await(() -> content(activity) instanceof AccountDetectedFragment);
        tap(activity.findViewById(R.id.button_signIn));
        // From the account-found screen, sign in goes back to the sign-in step.
        await(() -> content(activity) instanceof SignInFragment);
    }

    @Test
    public void theTermsLinkOfTheFormShowsTheWalletsTerms() throws Exception {
        MexUnrecognizedActivity activity = openSignIn(checkout());
        ((SignInFragment) content(activity)).navigateToRegister();
        await(() -> content(activity) instanceof RegisterNewAccountFragment);
        // Taps the "Terms and Conditions" span of the form's description text.
        tapLink(activity.findViewById(R.id.textview_tnc_and_pp_description), "Terms and Conditions");
        await(() -> content(activity) instanceof TermsAndConditionFragment);

        // The web view's last loaded URL is expected to start with the backend's base URL. Cutting
        // that prefix leaves the path to fetch over HTTP.
        String url = shadowOf((WebView) activity.findViewById(R.id.webView_tnc)).getLastLoadedUrl();
        assertTrue(fetch(url.substring(backend().baseUrl().length())).contains("Terms of Use"));
    }
}
