/*
 * Runs the plug-in's credit application through its screens on PluginTestSupport's root and stub
 * backend: the interstitial, the form, optional statement and card-art choices, the terms and a
 * one-time code. The tests expect the decision to follow the inputs: income of 45,000 is approved,
 * 9,000 declined, and an SSN ending in 0000 held as pending. fillForm has to run before
 * acceptTerms, since the terms screen appears only after the form is submitted.
 */
package com.obrito.plugin;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class ApplyTest extends PluginTestSupport {

    /** The host's apply callback; the plug-in holds it weakly. */
    private final java.util.concurrent.atomic.AtomicReference<SypiApprovalData.ApplyDecision> decision =
            new java.util.concurrent.atomic.AtomicReference<>();
    /**
     * Held in a field so the plug-in's reference stays reachable for the whole test; only
     * onDecision records anything, and a close event is ignored.
     */
    private final SypiApprovalData.Callback hostCallback = new SypiApprovalData.Callback() {
        @Override
        public void onDecision(SypiApprovalData.ApplyDecision d, SypiApprovalData data) {
            decision.set(d);
        }

        @Override
        public void onCloseEvent(SypiApprovalData.ApplyDecision d) {
        }
    };

    /** From the apply interstitial through the form, the terms and the code to the decision screen. */
    private void apply(String ssn, String income) throws Exception {
        fillForm(ssn, income);
        acceptTerms();
    }

    /**
     * Each step waits for the next screen, or for the button to enable, before tapping, since
     * screens and validation update asynchronously.
     */
    private void fillForm(String ssn, String income) throws Exception {
        tap(PluginTestSupport.awaitFind(root, ApplyInterstitialView.class).findViewById(R.id.ctaButton));
        ApplyFormView form = PluginTestSupport.awaitFind(root, ApplyFormView.class);
        fillFields(form, ssn, income);
        PluginTestSupport.await(() -> form.findViewById(R.id.ctaButton).isEnabled());
        tap(form.findViewById(R.id.ctaButton));
    }

    /** The applicant's details on the application form. */
    static void fillFields(View form, String ssn, String income) {
        // Static so other tests can fill the same form; only the SSN and income come from the
        // caller.
        type(form, R.id.etFirstName, "Ana");
        type(form, R.id.etLastName, "Silva");
        type(form, R.id.etAddressLine1, "12 Main St");
        type(form, R.id.etCity, "Atlanta");
        ((android.widget.Spinner) form.findViewById(R.id.spinnerState)).setSelection(11);
        type(form, R.id.etZip, "30303");
        type(form, R.id.etPhoneNum, "4045550123");
        type(form, R.id.etEmailAddr, "ana@example.com");
        type(form, R.id.etConfirmEmail, "ana@example.com");
        type(form, R.id.etSsn, ssn);
        type(form, R.id.etDob, "07/04/1990");
        type(form, R.id.etIncome, income);
    }

    private void acceptTerms() throws Exception {
        PluginTestSupport.await(() -> PluginTestSupport.find(root, TermsReviewLayout.class) != null);
        tap(PluginTestSupport.button(root, "Accept Terms & Conditions"));
        // Completes the one-time code step against the backend once the terms are accepted.
        PluginTestSupport.passcode(root, backend);
    }

    @Test
    public void applicationIsApprovedWithACreditLineFromTheIncome() throws Exception {
        // Registered before applying so the decision made at the end of the flow reaches
        // hostCallback.
        SynchronyPlugIn.getInstance().registerApplyCallback(hostCallback);
        apply("123456789", "45000");
        PluginTestSupport.await(() -> PluginTestSupport.find(root, ApplyApprovalView.class) != null);
        // A fifth of 45,000 a year.
        assertTrue(PluginTestSupport.dump(root), PluginTestSupport.dump(root).contains("9000.00"));
        PluginTestSupport.await(() -> decision.get() == SypiApprovalData.ApplyDecision.APPROVAL_SUCCESS);
    }

    @Test
    public void paperlessAndCardDesignAreChosenBeforeTheTerms() throws Exception {
        // Both flags add screens between the form and the terms: statement options, then card art.
        PluginTestSupport.setConfig("apply_feature_ebill_enabled", true);
        PluginTestSupport.setConfig("apply_feature_card_art_selection_enabled", true);
        fillForm("123456789", "45000");
        StatementOptionsView options = PluginTestSupport.awaitFind(root, StatementOptionsView.class);
        android.widget.ListView list = options.findViewById(R.id.optionList);
        // Picks the first statement option before moving on.
        tapRow(list, 0);
        tap(options.findViewById(R.id.btnNext));
        CardArtSelectView art = PluginTestSupport.awaitFind(root, CardArtSelectView.class);
        android.widget.ListView cards = art.findViewById(R.id.cardList);
        // The card list fills asynchronously; two designs are expected.
        PluginTestSupport.await(() -> cards.getAdapter().getCount() == 2);
        // Each design shows its card art, served by the plug-in's services host.
        cards.setSelection(1);
        // getChildAt takes a child index, not an adapter position: with the first visible position
        // at 0, row 1 is child 1. The 20-second wait covers loading the card image.
        PluginTestSupport.await(() -> cards.getLastVisiblePosition() == 1 && ((android.widget.ImageView) cards
                .getChildAt(1 - cards.getFirstVisiblePosition()).findViewById(R.id.itemCardArt)).getDrawable() != null, 20000);
        tapRow(cards, 1);
        tap(art.findViewById(R.id.btnNext));
        PluginTestSupport.await(() -> PluginTestSupport.find(root, TermsReviewLayout.class) != null);
        // The design picked at position 1 must be the one the apply manager records.
        assertTrue("Midnight".equals(SynchronyCore.getInstance().getApplyManager().getSelectedCard().getCardName()));
        acceptTerms();
        PluginTestSupport.await(() -> PluginTestSupport.find(root, ApplyApprovalView.class) != null);
    }

    @Test
    public void lowIncomeIsDeclined() throws Exception {
        apply("123456789", "9000");
        // The declined status is checked first; the pending-approval screen is what the user then
        // sees.
        PluginTestSupport.await(() -> SynchronyCore.getInstance().getApplyManager().getStatus()
                == ApplyManager.ApplyStatus.DECLINED);
        PluginTestSupport.await(() -> PluginTestSupport.find(root, PendingApprovalView.class) != null);
    }

    @Test
    public void ssnEndingInZerosIsHeldForReview() throws Exception {
        apply("123450000", "60000");
        PluginTestSupport.await(() -> SynchronyCore.getInstance().getApplyManager().getStatus()
                == ApplyManager.ApplyStatus.PENDING);
    }
}
