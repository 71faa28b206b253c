package com.p97.mfp._v4.ui.activities.main.bim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.fragments.bim.callsupportscreen.BIMCallSupportFragment;
import com.p97.mfp._v4.ui.fragments.bim.errormessage.BIMErrorMessageFragment;
import com.p97.mfp._v4.ui.fragments.bim.login.BIMLoginFragment;

/**
 * Hosts the bank-account (BIM) enrolment screens. It starts at BIMLoginFragment, after a PIN
 * check when the caller asks for one, and answers 102 when an account has been added.
 */
public class BimActivity extends BimBaseActivity {

    public static final String EXTRA_PIN_REQUIRED = "bimPinRequired";
    public static final String EXTRA_FORD_FLOW = "bimFordFlow";

    /**
     * True when started from the Ford credit flow (extra bimFordFlow): the login registers the
     * Ford token instead of authenticating.
     */
    public boolean isFordFlow;

    private String bimPublicKey;

    private static final String STATE_PIN_REQUESTED = "bimPinRequested";

    private boolean pinRequested;

    public static Intent buildIntent(Context context, Boolean pinRequired) {
        Intent intent = new Intent(context, BimActivity.class);
        intent.putExtra(EXTRA_PIN_REQUIRED, pinRequired != null && pinRequired);
        return intent;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_activity_bim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pinRequested = savedInstanceState != null && savedInstanceState.getBoolean(STATE_PIN_REQUESTED, false);
        super.onCreate(savedInstanceState);
        isFordFlow = getIntent().getBooleanExtra(EXTRA_FORD_FLOW, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PIN_REQUESTED, pinRequested);
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null || pinRequested) {
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_PIN_REQUIRED, false)) {
            pinRequested = true;
            PinActivity.startForResult(this, PinActivity.REQUEST_CONFIRM_PIN, PinActivity.Mode.CONFIRM_PAYMENT);
        } else {
            repeatAuth();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PinActivity.REQUEST_CONFIRM_PIN) {
            pinRequested = false;
            if (resultCode == RESULT_OK) {
                repeatAuth();
            } else {
                // A PIN locked here (three wrong PINs or Forgot PIN) takes the driver back to the
                // home, which signs them in again; the caller gets the cancel.
                if (data != null && data.getBooleanExtra("isWrongPin", false)) {
                    startActivity(new Intent(this, MainActivity.class).putExtras(data)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
                setResult(RESULT_CANCELED, data);
                finish();
            }
        }
    }

    /**
     * Starts the flow again from the authentication step.
     */
    public void repeatAuth() {
        changeFragmentWithoutAnimation(new BIMLoginFragment(), BIMLoginFragment.TAG, false);
    }

    /**
     * The terms were accepted in the Ford flow: authenticate again to go on.
     */
    public void bimTermsAccepted() {
        repeatAuth();
    }

    public void changeFragmentWithoutAnimation(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, tag);
        if (addToBackStack) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Shows the error screen over the current step; its close button returns to that step.
     */
    public void showErrorMessage(String errorKey) {
        changeFragmentWithoutAnimation(BIMErrorMessageFragment.newInstance(errorKey, false),
                BIMErrorMessageFragment.TAG, true);
    }

    /**
     * Shows the error screen; its close button ends the enrolment.
     */
    public void showErrorMessageAndClose(String errorKey) {
        changeFragmentWithoutAnimation(BIMErrorMessageFragment.newInstance(errorKey, true),
                BIMErrorMessageFragment.TAG, false);
    }

    public void showCallSupportScreen() {
        changeFragmentWithoutAnimation(new BIMCallSupportFragment(), BIMCallSupportFragment.TAG, false);
    }

    public void showSnackbar(String text) {
        Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
    }

    public String getBimPublicKey() {
        return bimPublicKey;
    }

    public void setBimPublicKey(String bimPublicKey) {
        this.bimPublicKey = bimPublicKey;
    }
}
