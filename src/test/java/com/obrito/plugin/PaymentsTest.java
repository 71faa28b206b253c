/*
 * Exercises the plug-in's payment screens against the stub backend. From PluginTestSupport it
 * inherits a setup that starts the backend, initializes the plug-in and shows it, and a teardown
 * that closes both. Each test logs in through the shared login helper, which handles the passcode,
 * account picker and rewards tab. It then drives the pay flow, the scheduled payments list or the
 * add-bank steps by tapping views and awaiting the next screen. Local helpers drive the amount
 * dialog, find a laid-out payment row, and count the Payments screen events the backend recorded.
 */
package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class PaymentsTest extends PluginTestSupport {

    @Test
    public void makePaymentFromTheSummarySchedulesIt() throws Exception {
        // The assertions below rely on this backend account having a $612.40 amount on the payment
        // step and a source ending in 6789.
        AccountSummaryView summary = PluginTestSupport.login(root, backend, "jsmith", "Orange2024", 0);
        tap(summary.findViewById(R.id.sypi_account_button_pay));
        PaymentStep0View step = PluginTestSupport.awaitFind(root, PaymentStep0View.class);
        // Both labels fill in after the step opens, so they are awaited before the exact amount is
        // asserted.
        PluginTestSupport.await(() -> PluginTestSupport.text(step, R.id.sypi_payment_step0_text_amount).startsWith("$")
                && PluginTestSupport.text(step, R.id.sypi_payment_step0_text_source).contains("6789"));
        assertEquals("$612.40", PluginTestSupport.text(step, R.id.sypi_payment_step0_text_amount));
        // The amount is chosen in its dialog.
        pickAmount(step, choice -> PluginTestSupport.dump(choice).contains("$612.40"));
        // Choosing the $612.40 option and confirming must leave the shown amount the same.
        assertEquals("$612.40", PluginTestSupport.text(step, R.id.sypi_payment_step0_text_amount));
        tap(step.findViewById(R.id.sypi_payment_step0_button_next));
        // Either confirmation view satisfies the wait and the message check. The payments button
        // tapped next is looked up on the recurring confirmation.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentConfirmationView.class) != null
                || PluginTestSupport.find(root, RecurringConfirmationView.class) != null);
        String confirmation = PluginTestSupport.dump(root);
        assertTrue(confirmation, confirmation.contains("Your payment of $612.40 is scheduled"));

        tap(PluginTestSupport.find(root, RecurringConfirmationView.class)
                .findViewById(R.id.sypi_payment_rc_confirmation_button_payments));
        // listText builds every group and child through the adapter, so the entry is found even if
        // its row is not laid out.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentView.class) != null
                && PluginTestSupport.listText((android.widget.ExpandableListView) root.findViewById(R.id.sypi_payment_list))
                .contains("$612.40"));
    }

    @Test
    public void anEmptyCustomAmountKeepsTheAmountShown() throws Exception {
        AccountSummaryView summary = PluginTestSupport.login(root, backend, "jsmith", "Orange2024", 0);
        tap(summary.findViewById(R.id.sypi_account_button_pay));
        PaymentStep0View step = PluginTestSupport.awaitFind(root, PaymentStep0View.class);
        // The exact starting amount is awaited first, so the final assert compares against a known
        // value.
        PluginTestSupport.await(() -> PluginTestSupport.text(step, R.id.sypi_payment_step0_text_amount).equals("$612.40"));
        // Taps the choice whose PaymentOption tag has an empty value and confirms without typing
        // any amount.
        pickAmount(step, choice -> android.text.TextUtils.isEmpty(((PaymentOption) choice.getTag()).getValue()));
        tap(step.findViewById(R.id.sypi_payment_step0_button_next));
        // Waits for any scheduled message first, so a wrong amount fails the assert below instead
        // of timing out.
        PluginTestSupport.await(() -> PluginTestSupport.dump(root).contains("Your payment of $"));
        assertTrue(PluginTestSupport.dump(root).contains("Your payment of $612.40"));
    }

    /** Opens the step's amount dialog, taps each choice the given test picks, and confirms it. */
    private void pickAmount(PaymentStep0View step, java.util.function.Predicate<View> picked) throws Exception {
        tap(step.findViewById(R.id.sypi_payment_step0_layout_amount));
        // The wait needs a showing appcompat AlertDialog, so an earlier dialog that is still the
        // latest one does not satisfy it.
        PluginTestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        androidx.appcompat.app.AlertDialog amounts = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.RadioGroup choices = amounts.findViewById(R.id.sypi_payment_dialog_amounts_list);
        // Every child the predicate accepts is tapped in order. If none matches, nothing is tapped
        // and OK confirms the dialog's current choice.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (picked.test(choices.getChildAt(i))) tap(choices.getChildAt(i));
        }
        tap(amounts.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Returns only after the dialog has closed, so callers read the amount after the dialog's
        // result has been applied.
        PluginTestSupport.await(() -> !amounts.isShowing());
    }

    /** The row on screen of the payments list whose text contains the given amount. */
    private View paymentRow(String amount) throws InterruptedException {
        // Only rows currently laid out are searched, unlike listText, because the caller taps
        // buttons inside the returned view.
        android.widget.ExpandableListView list = root.findViewById(R.id.sypi_payment_list);
        // A one-element array lets the lambda hand the row out. Each matching child overwrites the
        // last, so the last visible match wins, and once set it stays across retries.
        View[] row = new View[1];
        PluginTestSupport.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (PluginTestSupport.dump(list.getChildAt(i)).contains(amount)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void scheduledPaymentCanBeEditedAndCancelled() throws Exception {
        PluginTestSupport.login(root, backend, "jsmith", "Orange2024", 0);
        // This account's Payments tab lists a $50.00 scheduled payment, which the steps below edit
        // and then delete.
        PluginTestSupport.selectTab(root, "Payments");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentView.class) != null
                && PluginTestSupport.listText((android.widget.ExpandableListView) root.findViewById(R.id.sypi_payment_list))
                .contains("$50.00"));
        // blanks returns the dump of every shown non-EditText text view with empty text, so an
        // empty result means no blank labels.
        assertEquals("", PluginTestSupport.blanks(root));

        tap(paymentRow("$50.00").findViewById(R.id.sypi_payments_payment_button_edit));
        PluginTestSupport.await(() -> PluginTestSupport.find(root, EditPaymentView.class) != null);
        // The host's Back closes the digital card's help overlay, then goes back to the payments list; the
        // plug-in stays on screen.
        androidx.activity.OnBackPressedDispatcher back =
                ((androidx.activity.ComponentActivity) SynchronyCore.getActivity(root.getContext())).getOnBackPressedDispatcher();
        back.onBackPressed();
        PluginTestSupport.await(() -> !root.findViewById(R.id.helpOverlayGroup).isShown());
        back.onBackPressed();
        // Requires the edit view to be gone and the list shown, so Back must return to payments
        // rather than leave the plug-in.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, EditPaymentView.class) == null
                && PluginTestSupport.find(root, PaymentView.class) != null);
        tap(paymentRow("$50.00").findViewById(R.id.sypi_payments_payment_button_edit));
        EditPaymentView edit = PluginTestSupport.awaitFind(root, EditPaymentView.class);
        // The source label fills in after the edit view appears, and Next is tapped only then.
        PluginTestSupport.await(() -> PluginTestSupport.text(edit, R.id.sypi_payment_step0_text_source).contains("6789"));
        tap(edit.findViewById(R.id.sypi_payment_step0_button_next));
        PaymentConfirmationView done = PluginTestSupport.awaitFind(root, PaymentConfirmationView.class);
        assertEquals("$50.00", PluginTestSupport.text(done, R.id.sypi_payment_ps_confirmation_text_amount));
        // Fails only if the confirmation text equals this exact value; any other text passes.
        assertTrue(!PluginTestSupport.text(done, R.id.sypi_payment_ps_confirmation_text_confirmation).equals("4400054321"));

        tap(done.findViewById(R.id.sypi_payment_ps_confirmation_button_payments));
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentView.class) != null);
        tap(paymentRow("$50.00").findViewById(R.id.sypi_payments_payment_button_delete));
        // This waits only for the dialog's type, not for whether it is showing.
        PluginTestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        tap(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The entry's absence from the full adapter text shows that the delete removed it from the
        // list.
        PluginTestSupport.await(() -> !PluginTestSupport.listText(
                (android.widget.ExpandableListView) root.findViewById(R.id.sypi_payment_list)).contains("$50.00"));
    }

    @Test
    public void paymentWithoutABankAccountAddsOneFirst() throws Exception {
        // For this account, Pay opens the add-bank form instead of the payment step.
        AccountSummaryView summary = PluginTestSupport.login(root, backend, "mlee22", "Lemon2025x", 0);
        tap(summary.findViewById(R.id.sypi_account_button_pay));
        AddBankStep1View step1 = PluginTestSupport.awaitFind(root, AddBankStep1View.class);
        PluginTestSupport.type(step1, R.id.sypi_payment_addbank_step1_edittext_routing, "021000021");
        PluginTestSupport.type(step1, R.id.sypi_payment_addbank_step1_edittext_account, "55501234");
        PluginTestSupport.type(step1, R.id.sypi_payment_addbank_step1_edittext_account_confirm, "55501234");
        PluginTestSupport.type(step1, R.id.sypi_payment_addbank_step1_edittext_nickname, "Bills");
        // Next is tapped only once it is enabled after all four fields are filled.
        PluginTestSupport.await(() -> step1.findViewById(R.id.sypi_payment_addbank_step1_button_next).isEnabled());
        tap(step1.findViewById(R.id.sypi_payment_addbank_step1_button_next));

        AddBankStep2View step2 = PluginTestSupport.awaitFind(root, AddBankStep2View.class);
        // Step 2 repeats the routing number typed in step 1.
        assertEquals("021000021", PluginTestSupport.text(step2, R.id.sypi_payment_addbank_step2_text_routing));
        tap(step2.findViewById(R.id.sypi_payment_addbank_step2_button_confirm));

        // Back on the payment with the new account as its source.
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentStep0View.class) != null
                && PluginTestSupport.text(PluginTestSupport.find(root, PaymentStep0View.class),
                R.id.sypi_payment_step0_text_source).contains("1234"));
    }

    @Test
    public void aRefusedBankAccountOpensItsFormOnce() throws Exception {
        AccountSummaryView summary = PluginTestSupport.login(root, backend, "mlee22", "Lemon2025x", 0);
        tap(summary.findViewById(R.id.sypi_account_button_pay));
        // The server refuses the routing number twice; the OK of each refusal opens the form once.
        for (int i = 0; i < 2; i++) {
            // Each pass waits for the form. On the second pass, this is the form that the first
            // refusal's OK reopened.
            AddBankStep1View form = PluginTestSupport.awaitFind(root, AddBankStep1View.class);
            PluginTestSupport.type(form, R.id.sypi_payment_addbank_step1_edittext_routing, "123456789");
            PluginTestSupport.type(form, R.id.sypi_payment_addbank_step1_edittext_account, "55501234");
            PluginTestSupport.type(form, R.id.sypi_payment_addbank_step1_edittext_account_confirm, "55501234");
            PluginTestSupport.await(() -> form.findViewById(R.id.sypi_payment_addbank_step1_button_next).isEnabled());
            tap(form.findViewById(R.id.sypi_payment_addbank_step1_button_next));
            tap(PluginTestSupport.awaitFind(root, AddBankStep2View.class).findViewById(R.id.sypi_payment_addbank_step2_button_confirm));
            // The refusal appears as a dialog after step 2 is confirmed.
            PluginTestSupport.await(() -> PluginTestSupport.dialogMessage().contains("routing number is not valid"));
            // The Payments event count is taken while the dialog shows, before OK is pressed.
            int shown = paymentScreens();
            PluginTestSupport.confirmDialog();
            PluginTestSupport.await(() -> PluginTestSupport.find(root, AddBankStep1View.class) != null && paymentScreens() > shown);
            // Runs the looper one more second so that a duplicate event would arrive. With 3
            // events before OK, the count must then be 4, and 5 fails.
            PluginTestSupport.runFor(1000);
            assertEquals(shown + 1, paymentScreens());
        }
    }

    /** The payment screens the server was told of. */
    private int paymentScreens() {
        // Counts matches of ["Payments"] in the events JSON by splitting on them. The -1 limit
        // keeps trailing empty pieces, so a match at the very end still counts. For example, two
        // matches give 3 pieces, which yields 2.
        return PluginTestSupport.get(backend, "/obrito/events").toString().split("\\[\"Payments\"\\]", -1).length - 1;
    }
}
