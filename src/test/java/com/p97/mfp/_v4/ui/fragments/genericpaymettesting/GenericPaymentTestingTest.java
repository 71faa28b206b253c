/*
 * Runs one generic-payment test round on the signed-in home that the SignedIn base opens: the
 * authorize form, then the order screen, then the receipt screen. Before each tap, a waitFor
 * settle loop of at most five seconds waits for the next fragment or control to be ready.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.genericpaymettesting.auth.PreorderTestingFragment;
import com.p97.mfp._v4.ui.fragments.genericpaymettesting.order.OrderTestingFragment;
import com.p97.mfp._v4.ui.fragments.genericpaymettesting.receipt.ReceiptTestingFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Generic-payments test screens: authorize at the test site, capture ("Pay"), and the receipt of the capture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class GenericPaymentTestingTest extends AppScreenTestSupport.SignedIn {

    @Test
    public void anAuthorizationIsCapturedAndItsReceiptLoads() {
        main.showFragment(PreorderTestingFragment.newInstance(), PreorderTestingFragment.TAG);
        // Held across the waits below; shown() settles first, so the lookup sees the committed
        // fragment.
        Fragment form = shown(main, PreorderTestingFragment.TAG);
        // The lists open on zero and "Inside"; the tester picks an amount at the pump.
        waitFor(main, () -> ((Spinner) view(form, R.id.payment_spinner)).getSelectedItem() != null);
        ((Spinner) view(form, R.id.amount_spinner)).setSelection(1);
        ((Spinner) view(form, R.id.transaction_origin_spinner)).setSelection(1);
        // Authorize may still be off right after the selections, so the test waits for it to turn
        // on before tapping.
        waitFor(main, () -> view(form, R.id.authorize_btn).isEnabled());
        tap(view(form, R.id.authorize_btn));

        waitFor(main, () -> shown(main, OrderTestingFragment.TAG) != null);
        tap(view(shown(main, OrderTestingFragment.TAG), R.id.order_btn));

        waitFor(main, () -> shown(main, ReceiptTestingFragment.TAG) != null);
        Fragment receipt = shown(main, ReceiptTestingFragment.TAG);
        // There is no assertion beyond the waits: the test passes once the receipt's text view
        // holds any text, and fails if it stays empty for five seconds.
        waitFor(main, () -> ((TextView) view(receipt, R.id.receipt)).getText().length() > 0);
    }
}
