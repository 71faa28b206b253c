package com.p97.mfp._v4.ui.fragments.history;

import static com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.home.ScreensATestSupport;
import com.p97.opensourcesdk.bussinessobject.Transaction;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A receipt the server does not know: its business error reaches the screen and the spinner stops. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ScreensATestSupport.App.class)
public class ReceiptErrorTest {

    private MainActivity main;

    @Before
    public void launch() {
        ScreensATestSupport.signIn();
        main = ScreensATestSupport.launchMain();
    }

    @After
    public void signOut() {
        ScreensATestSupport.signOut();
    }

    @Test
    public void anUnknownReceiptShowsTheServersErrorAndStopsLoading() {
        Transaction transaction = new Transaction();
        transaction.transactionId = "TX-UNKNOWN";
        main.showTransactionDetails(false, transaction);
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment receipt = main.getSupportFragmentManager().findFragmentByTag(TransactionDetailsFragment.TAG);

        // the snackbar is short-lived: the main looper is stepped in small slices to catch it
        TextView snackbar = null;
        for (int i = 0; i < 200 && snackbar == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text);
        }
        assertNotNull(snackbar);
        assertEquals(View.GONE, view(receipt, R.id.progressbar).getVisibility());
        assertEquals("transaction_not_found", snackbar.getText().toString());
    }
}
