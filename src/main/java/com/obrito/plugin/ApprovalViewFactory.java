/*
 * Builds the non-modal approval screen from the apply manager's decision data and handles its
 * buttons. createApprovalView detaches any earlier view, binds config, steps, card art, product
 * name and support phone, then picks one way to show the credit line. Both document buttons
 * reconfigure one shared TermsContentStep and show it. Closing logs out and reports a decision
 * based on whether the approval was conditional.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ApprovalViewFactory implements ApplyApprovalView.ApprovalListener {
    private final SynchronyCore session;
    private final ApplyManager appState;
    private final TermsContentStep approvalHelper;

    /**
     * Weak so a replaced approval view can be collected; createApprovalView swaps it.
     */
    private WeakReference<ApplyApprovalView> viewRef = new WeakReference<>(null);

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public View createView(Context contect) {
        return createApprovalView(contect);
    }

    public ApprovalViewFactory(SynchronyCore session) {
        this.session = session;
        this.appState = session.getApplyManager();
        this.approvalHelper = new TermsContentStep(session);
    }

    /**
     * Synchronized so concurrent builds swap viewRef one at a time. The old view's listener is
     * cleared so only the newest view reaches this factory.
     */
    public synchronized ApplyApprovalView createApprovalView(Context context) {
        ApplyApprovalView view = new ApplyApprovalView(context);
        ApplyApprovalView previous = viewRef.get();
        if (previous != null) {
            previous.setListener(null);
        }

        viewRef = new WeakReference<>(view);
        view.setListener(this);

        // - bind content
        view.showApproval(session.getConfig());
        view.setRbpVisible(appState.hasDecision());
        view.showSteps(appState.getTabs());

        view.setCardArt(appState.getProductType());
        view.setApprovalTitle(appState.getProductName());
        view.setPhoneNumber(appState.getCsPhoneNumber());

        // A conditional approval shows no credit line. Otherwise an empty permanent line shows
        // getCreditLine alone. A non-empty one shows getCreditLine as the temporary line beside
        // the permanent value.
        if (appState.isConditionalApproval()) {
            view.showConditionalApproval();
        } else {
            if (TextUtils.isEmpty(appState.getPermanentCreditLine())) {
                view.setCreditLine(appState.getCreditLine());
            } else {
                view.setTemporaryCreditLine(appState.getCreditLine());
                view.setPermanentCreditLine(appState.getPermanentCreditLine());
            }
        }

        return view;
    }

    //////////////////////////////////////////////////////////////////////////
    // ApprovalListener
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onRbpClick() {
        AnalyticsTracker.track("Apply", "Approval", "RBP Document");
        // Unlike onTermsClick, no content key is set; the shared helper is switched to local terms
        // instead.
        approvalHelper.useLocalTerms();
        approvalHelper.setTitle3(SypiConfig.getInstance().getString("apply_approval_rbp_download_button_text", "Risk-Based Pricing"));
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, approvalHelper);
    }

    @Override
    public void onTermsClick() {
        AnalyticsTracker.track("Apply", "Approval", "Terms & Conditions Document");
        // The document is keyed by appState.getDcMmcCode(), and the title falls back to the
        // default text shown.
        approvalHelper.setContentKey(appState.getDcMmcCode());
        approvalHelper.setTitle3(SypiConfig.getInstance().getString("apply_approval_download_terms_button_text", "Download Terms & Conditions"));
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, approvalHelper);
    }

    @Override
    public void onCloseClick() {
        AnalyticsTracker.track("Apply", "Approval", "Close");
        // Read before logoutAndReset, so the reported decision reflects the state from before the
        // reset.
        boolean conditional = appState.isConditionalApproval();
        appState.logoutAndReset();
        ApplyManager.notifyCloseEvent(conditional ? SypiApprovalData.ApplyDecision.APPROVAL_CONDITIONAL : SypiApprovalData.ApplyDecision.QUICK_SCREEN_SUCCESS);
    }

    @Override
    public void onPhoneClick() {
        PluginUtils.dialPhone(appState.getCsPhoneNumber());
    }

    @Override
    public void onBackClick() {
        // Back returns to the apply screen through the apply manager rather than by popping this
        // screen.
        appState.openApply();
    }

}
