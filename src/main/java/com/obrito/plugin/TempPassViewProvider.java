/*
 * Builds the temporary-pass approval screen. Each createTempPassView call makes a new view,
 * detaches the previous one and binds config strings, step names, a header built from templated
 * config text, the temp pass offer and the FpdCard callbacks. The click handlers log analytics and
 * act through ApplyManager: they dial the service number, open a new terms page in one of two
 * modes, go back to apply, or log out and report the decision.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class TempPassViewProvider implements ViewProvider {
	private SypiConfig strings;
	private BannerManager branding;
	private final TempPassInfo offerData;
	private final ApplyManager flowController;
	/**
	 * Weak, so an old view can be collected; only the latest view is kept as the listener target.
	 */
	private WeakReference<ApprovalView> viewRef = new WeakReference<ApprovalView>(null);
	private final FpdCard callbacks;

	public TempPassViewProvider(SynchronyCore core, ApplyManager apply, TempPassInfo offerData, FpdCard callbacks) {
		this.strings = core.getConfig();
		this.branding = core.getBannerManager();
		this.flowController = apply;
		this.offerData = offerData;
		this.callbacks = callbacks;
	}

	public ApprovalView createTempPassView(Context context) {
		ApprovalView tempPassData = new ApprovalView(context);
		ApprovalView oldView = viewRef.get();
		if(oldView != null) {
			oldView.setListener((TempPassViewProvider)null);
		}
		viewRef = new WeakReference<>(tempPassData);
		tempPassData.bind(strings);
		tempPassData.setListener(this);
		tempPassData.setStepNames(flowController.getTabs());

		// The risk-based pricing link shows only when a decision exists and apply_rbp_enabled is
		// set. The flag is read from the SypiConfig singleton rather than from the strings field.
		boolean showRbp = flowController.hasDecision() && SypiConfig.getInstance().getBoolean("apply_rbp_enabled");
		tempPassData.setApprovalHeader(buildTitle(), buildLabel(), getApplyContent(), flowController.getCsPhoneNumber());
		tempPassData.showTempPass(offerData, showRbp);
		tempPassData.showFpd(callbacks);

		return tempPassData;
	}


	/**
	 * Replaces every literal "first_name" and "last_name" in the template with the applicant's
	 * names. A null template or a null name makes replace throw NullPointerException.
	 */
	private String buildTitle() {
		return strings.getString("apply_approval_temp_pass_title_label_text")
				.replace("first_name", flowController.getFirstName())
				.replace("last_name", flowController.getLastName());
	}

	/**
	 * Replaces each literal "product_name" in the template in the same way.
	 */
	private String buildLabel() {
		return strings.getString("apply_approval_temp_pass_label_text")
				.replace("product_name", flowController.getProductName());
	}

	private BannerItem getApplyContent() {
		return branding.findBanner("apply_approval", flowController.getProductType());
	}


	public void onPhoneClick() {
		AnalyticsTracker.track("Apply", "Approval", "Temp Pass", "Phone Number");
		final String phone = flowController.getCsPhoneNumber();
		PluginUtils.dialPhone(phone);
	}

	public void onClose() {
		AnalyticsTracker.track("Apply", "Approval", "Temp Pass", "Close");
		flowController.logoutAndReset();
		ApplyManager.notifyCloseEvent(flowController.isConditionalApproval()
				? SypiApprovalData.ApplyDecision.APPROVAL_CONDITIONAL
				: SypiApprovalData.ApplyDecision.APPROVAL_SUCCESS);
	}

	/**
	 * Unlike ApprovalViewProvider, each click builds a new TermsPresenter, so no mode carries over
	 * between the terms and risk-based pricing pages.
	 */
	public void onViewTerms() {
		TermsPresenter termsPage = new TermsPresenter(flowController);
		termsPage.setContentKey(flowController.getDcMmcCode());
		termsPage.setTitle(SypiConfig.getInstance().getString("apply_approval_download_terms_button_text", "Download Terms & Conditions"));
		flowController.navigate(termsPage);
		AnalyticsTracker.track("Apply", "Approval", "Temp Pass", "View Terms & Conditions");
	}

	public void onViewRbp() {
		TermsPresenter termsPage = new TermsPresenter(flowController);
		termsPage.enableAlternateContent();
		termsPage.setTitle(SypiConfig.getInstance().getString("temp_pass_rbp_link_text", "Risk-Based Pricing Notice"));
		flowController.navigate(termsPage);
		AnalyticsTracker.track("Apply", "Approval", "Temp Pass", "View Risk Based Pricing");
	}

	public void onDone() {
		flowController.openApply();
	}

	@Override
	public View createView(Context context) {
		return createTempPassView(context);
	}

	@Override
	public boolean isModal() {
		return true;
	}
}
