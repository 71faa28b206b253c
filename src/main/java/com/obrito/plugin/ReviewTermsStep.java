/*
 * Review-terms step of quickscreen. It shows the terms and signature pages from asset URLs, opens
 * the full terms in a reused TermsContentStep, and on accept sends the first quickscreen request
 * with the e-bill choice and the member type. The response goes to the OTP phone step when the
 * server asks for OTP, to ApplyManager's approval handling on success, and to its error handling
 * otherwise. When the core is initialized, accepting skips the request and goes straight to the
 * approval screen with a fixed credit line.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

public final class ReviewTermsStep implements TermsReviewLayout.TermsReviewListener {
    private final SynchronyCore session;

    private final ApplyManager navigator;

    private final TermsContentStep termsContent;

    private WeakReference<TermsReviewLayout> viewRef = new WeakReference<>(null);

    public ReviewTermsStep(SynchronyCore session) {
        this.session = session;
        this.navigator = session.getApplyManager();
        termsContent = new TermsContentStep(session);
    }

    @Override
    public View createView(Context context) {
        // Detaches the previous view's listener so only the newest layout drives this step.
        final TermsReviewLayout view = new TermsReviewLayout(context);
        TermsReviewLayout oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.applyTheme();
        view.setStepNames(navigator.getTabs());
        view.loadUrls(SynchronyCore.getInstance().getAssetUrl("quickscreen_terms_html"),
                SynchronyCore.getInstance().getAssetUrl("apply_applicant_signature"));

        AnalyticsTracker.track("Apply", "Review Terms and Conditions");
        return view;
    }

    @Override
    public void onViewFullTerms() {
        // navigate to terms download/display screen
        SypiConfig config = SypiConfig.getInstance();
        termsContent.setTitle3(config.getString("apply_reviewtc_title_text", "Terms & Conditions"));
        termsContent.setContentKey("apply_terms_and_conditions_no_applicant_signature");
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, termsContent);
    }

    @Override
    public void onAcceptTerms() {
        // fall back to the config defaults when no selection was made
        SypiConfig config = SypiConfig.getInstance();
        // isReady() is null when the user made no e-bill choice; then apply_ebill_default decides,
        // and it is false if unset. memberType likewise falls back to apply_memberType_default, an
        // empty string if unset, when no card art was selected.
        boolean eBilledUser = navigator.isReady() == null ? config.getBooleanOrDefault("apply_ebill_default", false) : navigator.isReady();
        CardArtSelectView.CardArtItem selectedCardArt = navigator.getSelectedCard();
        String memberType = selectedCardArt == null ? config.getString("apply_memberType_default", "") : selectedCardArt.getCardName();

        if (SynchronyCore.isInitialized()) {
            // skip the accept call and use a default credit line value
            navigator.setCreditLine("5000");
            ApprovalViewFactory nextStep = new ApprovalViewFactory(session);
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, nextStep);
            return;
        }

        AnalyticsTracker.track("Apply", "Review Terms and Conditions", "Accept");
        final ApiRequest request = ApplyRequestBuilder.buildQuickscreenStepOne(eBilledUser, memberType);
        session.getCurrentSection().showProgress();
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleResponse(request);
            }
        });
    }

    @Override
    public void onBack() {
        navigator.openApply();
    }

    private void handleResponse(ApiRequest request) {
        JsonObject json = null;
        try {
            // The profile id is added here on the executor, just before sending, and a transport
            // error is logged and treated as a missing body.
            request.addProfileIdFromSession();
            json = request.getResponse();
        } catch (ApiTransportException e) {
            SypiLogger.logException(e);
        }

        if (json == null) {
            navigator.showError();
            return;
        }

        // next_step is checked before success, so an otp_request answer opens the OTP step
        // whatever its success flag says; the match ignores case, so OTP_REQUEST also counts.
        final String nextStep = JsonUtils.getString(json, "next_step", "");
        if ("otp_request".equalsIgnoreCase(nextStep)) {
            openOtpStep(json);
            return;
        }

        final boolean success = JsonUtils.getBoolean(json, "success", false);
        if (!success) {
            handleError(json);
            return;
        }

        // handle approval
        navigator.handleApprovalResponseWithFlag(json, true);
    }

    private void handleError(JsonObject json) {
        // handleErrorStatus gets the first chance at the error; handleError runs only when it
        // reports the status as unhandled.
        if (navigator.handleErrorStatus(json)) {
            return;
        }

        navigator.handleError(json);
    }

    private void openOtpStep(JsonObject json) {
        Gson gson = new Gson();
        // Both arrays are parsed from the response with Gson; a missing key gives null, which ends
        // in showError below rather than in an empty OTP screen.
        OtpPhoneAndDeliveryMethods.MethodOrOption[] phoneOptions = gson.fromJson(json.get("delivery_methods"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);
        OtpPhoneAndDeliveryMethods.MethodOrOption[] methodOptions = gson.fromJson(json.get("phone_options"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);

        if (phoneOptions == null || methodOptions == null) {
            navigator.showError();
            return;
        }

        // navigate to next quickscreen step = otp step 1 where user chooses
        // desired phone number to use with otp verification.
        OtpPhoneNumberStep nextStep = new OtpPhoneNumberStep(session);
        nextStep.setOptions(methodOptions, phoneOptions);
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, nextStep);
        // Pushes the OTP step and then ends the progress shown for the request.
        session.getCurrentSection().hideProgress();
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
