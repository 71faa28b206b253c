/*
 * Signs in a separate driver and opens the home with a position fix. It then goes from the seeded
 * station's History to the third row's receipt and on to its paper receipt, and checks two whole
 * lines of that text. The configured shadows replace the Play services, map and fused-location
 * classes for this device.
 */
package com.p97.mfp._v4.ui.fragments.history;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.shown;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.waitFor;
import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.history.raw.TransactionRawDetailsFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A past purchase from the home History button: its receipt shows the station's paper receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class,
        shadows = {com.p97.mfp.ShadowGoogleApiAvailability.class, com.p97.mfp.ShadowMapView.class,
                com.p97.mfp.ShadowMapsInitializer.class, com.p97.mfp.ShadowFusedLocationProviderClient.class})
public class PaperReceiptTest extends AppScreenTestSupport.SignsOut {

    @Test
    public void theReceiptOfAPastPurchaseOpensItsPaperReceipt() {
        AppScreenTestSupport.signIn("receiptdriver@example.com", "Receipt-2026!");
        MainActivity main = AppScreenTestSupport.launchMain();
        // Puts the fix straight into the map fragment's mLastLocation by reflection, using the
        // same coordinates showHomeStation uses.
        AppScreenTestSupport.deliverLocation(main, -33.8688, 151.2093);
        // Row 2 is tapped because the list's first two rows are a header and the day's section.
        Fragment receipt = AppScreenTestSupport.receiptFromHistory(main);
        waitFor(main, () -> view(receipt, R.id.btn) != null);
        tap(view(receipt, R.id.btn));
        TextView paper = (TextView) view(shown(main, TransactionRawDetailsFragment.TAG), R.id.text_view_content);
        // The trailing newline makes each check match a full line, so a longer id or amount on the
        // same line would fail it.
        assertTrue(paper.getText().toString().contains("Transaction T-SEED-1\n"));
        assertTrue(paper.getText().toString().contains("TOTAL  $40.00\n"));
    }
}
