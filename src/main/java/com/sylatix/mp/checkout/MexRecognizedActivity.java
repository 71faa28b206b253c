/*
 * Runs mobile checkout when the wallet is recognized. It wraps the base context for locale,
 * secures the window, sets up a toolbar with up navigation, and puts one fragment into
 * R.id.content: either a sign-in fragment for creating a PIN or a password checkout fragment.
 * Results for request code 101 are forwarded to whichever add-card or register fragment is
 * currently shown.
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

public final class MexRecognizedActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.content);
        // resultCode is not checked, so a cancelled request 101 still hands the fragment whatever
        // data came back, possibly null. Fragments of other types ignore the result.
        if (requestCode == 101) {
            if (fragmentById instanceof AddCardFragment) {
                ((AddCardFragment) fragmentById).setScannedCardIntent(data);
            } else if (fragmentById instanceof RegisterNewAccountFragment) {
                ((RegisterNewAccountFragment) fragmentById).setScannedCardIntent(data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseCheckoutFragment checkoutFragment;
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window contents in the recent-apps preview.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_mex_recognized);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // create the new instance of registration as an signIn
        CheckoutPreferences checkoutPreferences = new CheckoutPreferences(SecureStorageFactory.create(getApplicationContext()));
        // The PIN-creation sign-in is used only when the stored PIN status is off, the intent
        // carries REGISTRATION_BUNDLE_EXTRA, and the selected wallet has PIN_AUTHENTICATION. For
        // example, with the PIN status on, the password fragment is shown even if the extra is
        // present.
        boolean sdkPairingEnabled = checkoutPreferences.isPinStatusEnabled();
        boolean manualPairingEnabled = getIntent().getParcelableExtra("REGISTRATION_BUNDLE_EXTRA") != null &&
                Analytics.getInstance().state.selectedWallet.isEnabled(FeatureToggles.Feature.PIN_AUTHENTICATION);
        if(!sdkPairingEnabled && manualPairingEnabled){
            // The extra is read again here. The condition above already proved it non-null.
            MexRegistrationInfo exchangeResponse = getIntent().getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");
            SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder();
            signInBuilder.phoneNumberId = exchangeResponse.phoneNumberId;
            signInBuilder.phoneNumber = exchangeResponse.phoneNumber;
            signInBuilder.signInUrl = WalletConfigs.getWalletSignInUrl("101");
            // The token comes from the stored merchant app instance id. The unrecognized flow uses
            // the checkout id instead.
            signInBuilder.msisdnToken = checkoutPreferences.getMerchantAppInstanceId();
            signInBuilder.fullName = exchangeResponse.fullName;
            signInBuilder.emailAddress = exchangeResponse.emailAddress;
            signInBuilder.yobDate = exchangeResponse.yobDate;
            signInBuilder.walletId = "101";
        signInBuilder.countryCode = exchangeResponse.countryCode;
            signInBuilder.pin = exchangeResponse.pin;
            signInBuilder.walletName = "MasterCard";
            signInBuilder.testPhoneNumber = exchangeResponse.testPhoneNumber;
            signInBuilder.serverUrl = WalletConfigs.getWalletUrl("101");
            checkoutFragment = SignInFragment.newCreatePinInstance(signInBuilder.build());
        }else{
            checkoutFragment = CheckoutWithPasswordFragment.newInstance(false);
        }
        // savedInstanceState is not checked, so after recreation a fresh fragment replaces the one
        // the fragment manager restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, checkoutFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button, and the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
