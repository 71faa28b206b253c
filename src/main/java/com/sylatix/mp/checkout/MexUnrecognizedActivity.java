/*
 * Runs mobile checkout when the wallet is not recognized. It reads registration details from the
 * intent and builds a sign-in fragment from them for R.id.content. It implements
 * CheckoutEventRouter and AccountChangeListener so navigation and account-change events can be
 * routed to it. It shares locale wrapping, the secure window, and forwarding of request-code-101
 * results with the recognized activity.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sylatix.mp.checkout.merchant.R;

public final class MexUnrecognizedActivity extends BaseActivity implements CheckoutEventRouter, AccountChangeListener {

    /**
     * Assigned in onCreate and used by showError, so showError must not run before onCreate.
     */
    private StringResolver stringResolver;
    /**
     * Read from the intent in onCreate, then used by navigateToMixedMarket to fill the sign-in
     * details.
     */
    private MexRegistrationInfo registrationInfo;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    /**
     * Unlike the mixed-market path, this builds the sign-in fragment with no prefilled SignIn.
     */
    public void navigateToMatchingMarket() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, SignInFragment.newInstance(null)).commit();
    }

    @Override
    public void navigateToMixedMarket() {
        // The sign-in is built from registrationInfo with a null pin, using the checkout id as
        // token. Both serverUrl and walletUrl get the wallet URL for "101". registrationInfo must
        // already be set, or the field reads throw.
        SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder();
        signInBuilder.signInUrl = WalletConfigs.getWalletSignInUrl("101");
        signInBuilder.msisdnToken = Analytics.getInstance().state.checkoutId;
        signInBuilder.fullName = registrationInfo.fullName;
        signInBuilder.emailAddress = registrationInfo.emailAddress;
        signInBuilder.yobDate = registrationInfo.yobDate;
        signInBuilder.walletId = "101";
        signInBuilder.countryCode = registrationInfo.countryCode;
        signInBuilder.pin = null;
        signInBuilder.walletName = "MasterCard";
        signInBuilder.testPhoneNumber = registrationInfo.testPhoneNumber;
        signInBuilder.serverUrl = WalletConfigs.getWalletUrl("101");
        signInBuilder.walletUrl = WalletConfigs.getWalletUrl("101");
        SignIn signIn = signInBuilder.build();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, SignInFragment.newInstance(signIn)).commit();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.content);
        // As in the recognized activity, data goes to the current fragment without checking
        // resultCode.
        if (requestCode == 101) {
            if (fragmentById instanceof AddCardFragment) {
                ((AddCardFragment) fragmentById).setScannedCardIntent(data);
            } else if (fragmentById instanceof RegisterNewAccountFragment) {
                ((RegisterNewAccountFragment) fragmentById).setScannedCardIntent(data);
            }
        }
    }

    @Override
    public void onChangeAccountSelected() {
        // Switching accounts clears the back stack instead of pushing a new screen.
        clearBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_mex);
        final CheckoutContext checkoutContext =
                new CheckoutContext(this, Analytics.getInstance().state);
        stringResolver = StringResolver.getInstance();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The extra must be present, because the next line dereferences it. It is assigned before
        // the navigation call so navigateToMixedMarket can read it.
        registrationInfo = getIntent().getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");
        String msisdn = registrationInfo.msisdn;
        // Navigation goes through the checkout context's manager, not through a direct fragment
        // transaction.
        checkoutContext.manager.navigateToMixedMarket();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog always shows the resolved generic error title and message, under the tag
     * "mexErrorDialog", with a DialogCallback as its listener.
     */
    public void showError(String error) {
        final MasterpassDialog.MasterpassDialogBuilder dialogBuilder =
                new MasterpassDialog.MasterpassDialogBuilder(this, "mexErrorDialog");
        dialogBuilder.title = stringResolver.getString(R.string.error_dialog_title);
        dialogBuilder.message = stringResolver.getString(R.string.error_dialog_message);
        dialogBuilder.listener = new DialogCallback();
        final MasterpassDialog dialog = dialogBuilder.build();
        dialog.show();
    }
}
