/*
 * Shows a dimmed, screenshot-protected screen with a progress spinner and, on first creation only,
 * starts a checkout through the Analytics singleton. It uses the in-app flow when WalletConfigs
 * reports the locale as supported and the web flow otherwise. Both flows report back through
 * checkoutListener, which dismisses the spinner, passes any error to the checkout callback and
 * closes the screen; on success it closes only in the in-app flow. An isRecreated flag saved in
 * onSaveInstanceState stops a recreated activity from launching a second checkout.
 */
package com.sylatix.mp.checkout;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.sylatix.mp.checkout.merchant.R;

public final class WalletSelectorActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * Set true only on the in-app path in onCreate, so a web checkout success leaves this screen
     * open.
     */
    private boolean finishOnSuccess;
    private RequestCallback checkoutListener = new RequestCallback() {
        @Override
        public final void onSuccess() {
            if (progressDialog != null) progressDialog.dismiss();
            if (finishOnSuccess) finish();
        }

        @Override
        public final void onError(MasterpassError masterpassError) {
            if (progressDialog != null) progressDialog.dismiss();
            Analytics.getInstance().checkoutCallback.onCheckoutError(masterpassError);
            finish();
        }
    };

    private void showProgress() {
        // Skips the dialog when the activity is already finishing, because a dialog cannot be
        // shown for a window that is closing.
        if (progressDialog != null && !isFinishing()) progressDialog.show();
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_wallet_selector);
        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims whatever lies behind this window to 75 percent, which takes effect together with
        // FLAG_DIM_BEHIND below.
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        findViewById(R.id.activity_wallet_selector).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Tapping the root view closes the screen in portrait; in landscape the tap is
                // ignored.
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    finish();
                }
            }
        });
        // The flag set in onSaveInstanceState means a checkout was already started before
        // recreation, so starting another would run a duplicate.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isRecreated", false))
            return;
        if (WalletConfigs.isLocaleSupported()) {
            finishOnSuccess = true;
            Bundle bundle = new Bundle();
            bundle.putBoolean("paymentMethod",
                    getIntent().getBooleanExtra("paymentMethod", false));
            startMexCheckout(bundle);
        } else {
            startWebCheckout();
        }
    }

    @Override
    protected final void onDestroy() {
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRecreated", true);
    }

    public final void startMexCheckout(Bundle bundle) {
        showProgress();
        final boolean paymentMethod = bundle.getBoolean("paymentMethod", false);
        // Example: the recognized type is used only when the Analytics session reports active and
        // paymentMethod is false; paymentMethod true always gives the unrecognized type.
        String requestType = (Analytics.getInstance().isMexActive() && !paymentMethod)
                ? "MEX_RECOGNIZED_CHECKOUT"
                : "MEX_UNRECOGNIZED_CHECKOUT";
        Analytics.getInstance().launchCheckout(requestType, checkoutListener, bundle);
    }

    public final void startWebCheckout() {
        showProgress();
        Bundle bundle = new Bundle();
        bundle.putString("walletName", "masterpass");
        bundle.putBoolean("isProgrammaticWebCheckout", true);
        Analytics.getInstance().launchCheckout("WEB_CHECKOUT", checkoutListener, bundle);
    }
}
