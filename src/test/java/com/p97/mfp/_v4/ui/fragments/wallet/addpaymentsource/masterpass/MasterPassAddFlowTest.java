/*
 * Walks a Masterpass wallet through the add screen, the SDK's checkout activity, the consent
 * dialog, the backend's funding list and a pay-at-pump run. launch resets the SDK support and
 * signs in, and the After method signs out and resets it again, so checkout state does not carry
 * between tests. Each asynchronous step (the started activity, the dialog, the card screen, the
 * transaction details) is polled for rather than timed.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.add.MasterPassAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.cardinfo.MasterPassCardInfoFragment;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.sylatix.mp.checkout.MexUnrecognizedActivity;
import com.sylatix.mp.checkout.SylatixTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Adding a Masterpass wallet (the add list's Masterpass screen): the SDK's checkout, the consent, and the backend's new wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class MasterPassAddFlowTest {

    private MainActivity main;

    @Before
    public void launch() throws Exception {
        SylatixTestSupport.backend();
        SylatixTestSupport.reset();
        AppScreenTestSupport.signIn();
        main = AppScreenTestSupport.launchMain();
        AppScreenTestSupport.showHomeStation(main, false);
    }

    @After
    public void signOut() {
        AppScreenTestSupport.signOut();
        SylatixTestSupport.reset();
    }

    @Test
    public void aWalletCheckedOutInTheSdkIsAddedAfterConsent() throws Exception {
        main.showFragment(new MasterPassAddFragment(), MasterPassAddFragment.TAG);
        Intent[] wallet = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the poll drains started
        // activities until the checkout one appears and keeps it.
        SylatixTestSupport.await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && MexUnrecognizedActivity.class.getName().equals(started.getComponent().getClassName())) {
                wallet[0] = started;
            }
            return wallet[0] != null;
        });

        SylatixTestSupport.signInAndPay(wallet[0], "alex.morgan@example.com", "Wallet#2468");
        SylatixTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button of the latest dialog gives the consent after which the wallet is
        // added.
        tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        waitFor(main, () -> main.getSupportFragmentManager().findFragmentByTag(MasterPassCardInfoFragment.TAG) != null);
        String transaction = null;
        // The backend's funding list supplies the new wallet's transaction reference: the last
        // wallet of the master_pass provider is taken, and if no such wallet is listed,
        // transaction stays null.
        for (SupportedFunding funding : new ServicesFactory().createBaseAuthorizedApiService()
                .getFundingsV4(null).blockingFirst().response.wallets) {
            if ("master_pass".equals(funding.fundingProviderName) && !funding.wallets.isEmpty()) {
                transaction = funding.wallets.get(funding.wallets.size() - 1).transactionReferenceKey;
            }
        }
        // The checkout record is read by that reference, and its wallet must be the account signed
        // into the SDK.
        com.google.gson.JsonObject checkout = SylatixTestSupport.getObject("sylatix/transactions/" + transaction);
        assertEquals("alex.morgan@example.com", checkout.get("wallet").getAsString());
        // The new card shows the last four of the card checked out.
        String lastFour = checkout.get("lastFour").getAsString();
        waitFor(main, () -> com.p97.mfp._v4.ui.fragments.bim.ScreenText.find(
                main.getSupportFragmentManager().findFragmentByTag(MasterPassCardInfoFragment.TAG).getView(), lastFour) != null);
        // Picked on the pay screen, it pays at the pump with no PIN, as the app asks none for it.
        androidx.fragment.app.Fragment pay = AppScreenTestSupport.payAtPump(main, "2");
        // Opens the payment picker from the pay screen; the Masterpass card is then chosen by its
        // last four.
        tap(AppScreenTestSupport.view(pay, com.p97.mfp.R.id.wallet));
        com.p97.mfp._v4.ui.fragments.bim.ScreenText.tapRow(AppScreenTestSupport.list(AppScreenTestSupport.shown(main, "ChangePaymentFragment"), com.p97.mfp.R.id.recyclerview), lastFour);
        AppScreenTestSupport.proceed(main, pay);
        // The test ends when the transaction details screen appears after proceed.
        waitFor(main, () -> main.findFragmentByTag(com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment.TAG) != null);
    }
}
