/*
 * Opens the Get Fuel payment chooser at the seeded station with the driver inside its geofence.
 * One test checks that pay at pump opens the pump keypad. The other checks that pay in store,
 * after the PIN, shows a QR code, and that its screen is released from memory once closed.
 */
package com.p97.mfp._v4.ui.fragments.payment;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.settle;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.mfp._v4.ui.fragments.home.paymentdialog.PaymentDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.fragments.payment.payinside.PayInsideFragment;
import com.p97.mfp._v4.ui.fragments.qrcode.QrCodeFragment;
import com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpSecondFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "Get Fuel" on the station card: the payment chooser, then pay at the pump or in the store with a QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class GetFuelFlowTest extends AppScreenTestSupport.SignedIn {

    private Fragment chooser;

    @Before
    public void launch() {
        AppScreenTestSupport.showHomeStation(main, true);
        // The driver stands at the pumps, some 30 m from the station's pin: inside its geofence.
        AppScreenTestSupport.deliverLocation(main, -33.86853, 151.2093);
        tap(view(shown(main, StationDetailsFragment.TAG), R.id.filledactionbutton_get_fuel));
        chooser = shown(main, PaymentDialogFragment.TAG);
        assertNotNull(chooser);
    }

    @Test
    public void payAtPumpAtTheStationOpensThePumpKeypad() {
        tap(view(chooser, R.id.button_pay_at_pump));
        assertNotNull(shown(main, SelectPumpSecondFragment.TAG));
    }

    @Test
    public void payInStoreWithThePinShowsTheQrCode() {
        tap(view(chooser, R.id.button_pay_in_store));
        Fragment inside = shown(main, PayInsideFragment.TAG);
        assertNotNull(inside);
        waitFor(main, () -> view(inside, R.id.textview_proceedpayment).isEnabled());
        tap(view(inside, R.id.textview_proceedpayment));
        settle(main);

        AppScreenTestSupport.confirmPin(main);

        // A weak reference lets the test reach the QR screen without keeping it alive itself,
        // which the final null check depends on.
        java.lang.ref.WeakReference<Fragment> qr = new java.lang.ref.WeakReference<>(shown(main, QrCodeFragment.TAG));
        assertNotNull(qr.get());
        waitFor(main, () -> ((ImageView) view(qr.get(), R.id.imageview_qr_code)).getDrawable() != null);

        // OK closes the code, and the closed screen is let go.
        tap(view(qr.get(), R.id.textview_ok));
        waitFor(main, () -> shown(main, QrCodeFragment.TAG) == null);
        // System.gc only asks for a collection, so up to 20 rounds of gc and settle are tried,
        // stopping early once the reference is cleared; if all 20 pass while the screen is still
        // held, the assertion below fails.
        for (int i = 0; i < 20 && qr.get() != null; i++) {
            System.gc();
            settle(main);
        }
        assertNull(qr.get());
    }
}
