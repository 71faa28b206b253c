package com.obrito.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class PaymentsTest extends PluginTestSupport {

    @Test
    public void makePaymentFromTheSummarySchedulesIt() throws Exception {
        AccountSummaryView summary = PluginTestSupport.login(root, backend, "jsmith", "Orange2024", 0);
        summary.findViewById(R.id.sypi_account_button_pay).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentStep0View.class) != null);
        PaymentStep0View step = PluginTestSupport.find(root, PaymentStep0View.class);
        PluginTestSupport.await(() -> PluginTestSupport.text(step, R.id.sypi_payment_step0_text_amount).startsWith("$")
                && PluginTestSupport.text(step, R.id.sypi_payment_step0_text_source).contains("6789"));
        assertEquals("$612.40", PluginTestSupport.text(step, R.id.sypi_payment_step0_text_amount));
        step.findViewById(R.id.sypi_payment_step0_button_next).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentConfirmationView.class) != null
                || PluginTestSupport.find(root, RecurringConfirmationView.class) != null);
        String confirmation = PluginTestSupport.dump(root);
        assertTrue(confirmation, confirmation.contains("Your payment of $612.40 is scheduled"));

        PluginTestSupport.find(root, RecurringConfirmationView.class)
                .findViewById(R.id.sypi_payment_rc_confirmation_button_payments).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentView.class) != null
                && PluginTestSupport.listText((android.widget.ExpandableListView) root.findViewById(R.id.sypi_payment_list))
                .contains("$612.40"));
    }

    /** The row of the payments list (scheduled group first) whose text contains the given amount. */
    private View paymentRow(String amount) {
        android.widget.ExpandableListView list = root.findViewById(R.id.sypi_payment_list);
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View row = a.getChildView(g, c, false, null, list);
                if (PluginTestSupport.dump(row).contains(amount)) return row;
            }
        }
        throw new AssertionError("no payment " + amount + "\n" + PluginTestSupport.listText(list));
    }

    @Test
    public void scheduledPaymentCanBeEditedAndCancelled() throws Exception {
        PluginTestSupport.login(root, backend, "jsmith", "Orange2024", 0);
        PluginTestSupport.selectTab(root, "Payments");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentView.class) != null
                && PluginTestSupport.listText((android.widget.ExpandableListView) root.findViewById(R.id.sypi_payment_list))
                .contains("$50.00"));

        paymentRow("$50.00").findViewById(R.id.sypi_payments_payment_button_edit).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, EditPaymentView.class) != null);
        EditPaymentView edit = PluginTestSupport.find(root, EditPaymentView.class);
        PluginTestSupport.await(() -> PluginTestSupport.text(edit, R.id.sypi_payment_step0_text_source).contains("6789"));
        edit.findViewById(R.id.sypi_payment_step0_button_next).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentConfirmationView.class) != null);
        PaymentConfirmationView done = PluginTestSupport.find(root, PaymentConfirmationView.class);
        assertEquals("$50.00", PluginTestSupport.text(done, R.id.sypi_payment_ps_confirmation_text_amount));
        assertTrue(!PluginTestSupport.text(done, R.id.sypi_payment_ps_confirmation_text_confirmation).equals("4400054321"));

        done.findViewById(R.id.sypi_payment_ps_confirmation_button_payments).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentView.class) != null);
        paymentRow("$50.00").findViewById(R.id.sypi_payments_payment_button_delete).performClick();
        PluginTestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        PluginTestSupport.await(() -> !PluginTestSupport.listText(
                (android.widget.ExpandableListView) root.findViewById(R.id.sypi_payment_list)).contains("$50.00"));
    }

    @Test
    public void paymentWithoutABankAccountAddsOneFirst() throws Exception {
        AccountSummaryView summary = PluginTestSupport.login(root, backend, "mlee22", "Lemon2025x", 0);
        summary.findViewById(R.id.sypi_account_button_pay).performClick();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, AddBankStep1View.class) != null);
        AddBankStep1View step1 = PluginTestSupport.find(root, AddBankStep1View.class);
        step1.findViewById(R.id.sypi_payment_addbank_step1_radio_checking).performClick();
        ((android.widget.EditText) step1.findViewById(R.id.sypi_payment_addbank_step1_edittext_routing)).setText("021000021");
        ((android.widget.EditText) step1.findViewById(R.id.sypi_payment_addbank_step1_edittext_account)).setText("55501234");
        ((android.widget.EditText) step1.findViewById(R.id.sypi_payment_addbank_step1_edittext_account_confirm)).setText("55501234");
        ((android.widget.EditText) step1.findViewById(R.id.sypi_payment_addbank_step1_edittext_nickname)).setText("Bills");
        PluginTestSupport.await(() -> step1.findViewById(R.id.sypi_payment_addbank_step1_button_next).isEnabled());
        step1.findViewById(R.id.sypi_payment_addbank_step1_button_next).performClick();

        PluginTestSupport.await(() -> PluginTestSupport.find(root, AddBankStep2View.class) != null);
        AddBankStep2View step2 = PluginTestSupport.find(root, AddBankStep2View.class);
        assertEquals("021000021", PluginTestSupport.text(step2, R.id.sypi_payment_addbank_step2_text_routing));
        step2.findViewById(R.id.sypi_payment_addbank_step2_button_confirm).performClick();

        // back on the payment with the new account as its source
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PaymentStep0View.class) != null
                && PluginTestSupport.text(PluginTestSupport.find(root, PaymentStep0View.class),
                R.id.sypi_payment_step0_text_source).contains("1234"));
    }
}
