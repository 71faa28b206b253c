/*
 * Builds and drives the approval screen shown after an application decision. Each
 * createApprovalView call makes a fresh view, detaches the previous view from this listener and
 * fills the new one from the apply manager's decision data. Only a weak reference to the view is
 * kept. The click handlers log an analytics event and then act through the apply manager: they
 * open the shared terms page in one of two modes, dial the service number, go back to apply, or
 * log out and report the decision on close.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ApprovalViewProvider implements ApplyApprovalView.ApprovalListener {
	private final SynchronyCore controller;
	private final ApplyManager flowController;
	private final TermsPresenter termsPage;
	/**
	 * Weak, so this provider does not keep a discarded view alive. It starts out empty, so the
	 * first call finds no old view.
	 */
	private WeakReference<ApplyApprovalView> viewRef = new WeakReference<ApplyApprovalView>(null);

	public ApprovalViewProvider(SynchronyCore controller) {
		this.controller = controller;
		flowController = controller.getApplyManager();
		termsPage = new TermsPresenter(flowController);
	}

	public synchronized ApplyApprovalView createApprovalView(Context context) {
		ApplyApprovalView approvalView = new ApplyApprovalView(context);
		ApplyApprovalView oldView = viewRef.get();
		// Detaching the old view stops its late clicks from reaching this provider once a new view
		// replaces it.
		if(oldView != null) {
			oldView.setListener((ApplyApprovalView.ApprovalListener)null);
		}
		viewRef = new WeakReference<>(approvalView);

		approvalView.setListener(this);
		approvalView.showApproval(controller.getConfig());
		approvalView.setRbpVisible(flowController.hasDecision());
		approvalView.showSteps(flowController.getTabs());
		approvalView.setCardArt(flowController.getProductType());
		approvalView.setApprovalTitle(flowController.getProductName());
		approvalView.setPhoneNumber(flowController.getCsPhoneNumber());
		// A conditional approval shows no credit line. Otherwise a non-empty permanent credit line
		// marks a temporary approval, and the regular credit line is then shown as the temporary
		// one.
		if(flowController.isConditionalApproval()) {
			approvalView.showConditionalApproval();
		} else {
			if(TextUtils.isEmpty(flowController.getPermanentCreditLine())) {
				// normal approval
				approvalView.setCreditLine(flowController.getCreditLine());
			} else {
				// temporary approval with a permanent credit line
				approvalView.setTemporaryCreditLine(flowController.getCreditLine());
				approvalView.setPermanentCreditLine(flowController.getPermanentCreditLine());
			}
		}

		return approvalView;
	}

	@Override
	public View createView(Context context) {
		return createApprovalView(context);
	}

	@Override
	public boolean isModal() {
		return true;
	}

	@Override
	public void onRbpClick() {
		AnalyticsTracker.track("Apply", "Approval", "RBP Document");
		// termsPage is one instance built in the constructor and shared by onRbpClick and
		// onTermsClick. This handler switches it to alternate content, while onTermsClick sets a
		// content key.
		termsPage.enableAlternateContent();
		termsPage.setTitle(SypiConfig.getInstance().getString("apply_approval_rbp_download_button_text", "Risk-Based Pricing"));
		flowController.navigate(termsPage);
	}

	@Override
	public void onTermsClick() {
		AnalyticsTracker.track("Apply", "Approval", "Terms & Conditions Document");
		termsPage.setContentKey(flowController.getDcMmcCode());
		termsPage.setTitle(SypiConfig.getInstance().getString("apply_approval_download_terms_button_text", "Download Terms & Conditions"));
		flowController.navigate(termsPage);
	}

	@Override
	public void onCloseClick() {
		AnalyticsTracker.track("Apply", "Approval", "Close");
		// The decision is read before the logout and reset clear it.
		boolean conditional = flowController.isConditionalApproval();
		flowController.logoutAndReset();
		ApplyManager.notifyCloseEvent(conditional
				? SypiApprovalData.ApplyDecision.APPROVAL_CONDITIONAL
				: SypiApprovalData.ApplyDecision.APPROVAL_SUCCESS);
	}

	@Override
	public void onPhoneClick() {
		// The number is read at click time, so it reflects the apply manager's current value.
		final String phone = flowController.getCsPhoneNumber();
		PluginUtils.dialPhone(phone);
	}

	@Override
	public void onBackClick() {
		flowController.openApply();
	}
}
