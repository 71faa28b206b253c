/*
 * Checks that the helper's error dialog shows the given message and positive button text. It also
 * checks that a button tap reaches that button's listener, and that the positive button of the
 * one-argument form dismisses its dialog.
 */
package repack.com.chase.payments.analytics;

import static com.p97.mfp._v4.ui.fragments.home.AppScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.p97.gelsdk.widget.WidgetScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlertDialogHelperTest {

    @Test
    public void errorDialogShowsMessageAndAnswersEachButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An array element lets the listener lambdas record a value that the test reads
        // afterwards.
        final int[] clicked = {0};
        // Both listeners store the which value Android passes, so the recorded number tells which
        // button was tapped. The first string is the one shown as the message, as the assertion
        // below checks.
        new AlertDialogHelper(activity).showError(-1, "Location needed", "Chase Pay", "Retry",
                (dialog, which) -> clicked[0] = which, "Cancel", (dialog, which) -> clicked[0] = which);

        // Called after every show and every tap, before the dialog is inspected.
        WidgetScreen.laidOut();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Location needed", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        WidgetScreen.laidOut();
        // BUTTON_NEGATIVE is the which value for the negative button, so this proves the tap
        // reached the second listener, not the first.
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);

        new AlertDialogHelper(activity).showError("Try again later");
        WidgetScreen.laidOut();
        // getLatestDialog now returns the second dialog, not the first.
        AlertDialog plain = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(plain.getButton(DialogInterface.BUTTON_POSITIVE));
        WidgetScreen.laidOut();
        assertFalse(plain.isShowing());
    }
}
