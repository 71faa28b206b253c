package com.p97.mfp._v4.ui.fragments.history;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.view;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport;
import com.p97.opensourcesdk.bussinessobject.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A receipt the server does not know: its business error reaches the screen and the spinner stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppScreenTestSupport.App.class)
public class ReceiptErrorTest extends AppScreenTestSupport.SignedIn {

    @Test
    public void anUnknownReceiptShowsTheServersErrorAndStopsLoading() {
        Transaction transaction = new Transaction();
        transaction.transactionId = "TX-UNKNOWN";
        main.showTransactionDetails(false, transaction);
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment receipt = main.getSupportFragmentManager().findFragmentByTag(TransactionDetailsFragment.TAG);

        // The snackbar is short-lived: the shared wait steps the main looper in small slices to catch it.
        TextView[] snackbar = new TextView[1];
        AppScreenTestSupport.await(() -> (snackbar[0] = main.findViewById(com.google.android.material.R.id.snackbar_text)) != null,
                12000, () -> "no snackbar");
        assertEquals(View.GONE, view(receipt, R.id.progressbar).getVisibility());
        assertEquals("transaction_not_found", snackbar[0].getText().toString());
    }
}
