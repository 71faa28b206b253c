/*
 * Runs the review terms step. It shows the terms and signature documents. When the user accepts,
 * it gathers the e-bill choice and member type and sends the first apply step request on a
 * background thread. The response goes to the OTP delivery screen, to the apply manager's error
 * handling, or to its approval handling. When SynchronyCore is initialized, no request is sent; a
 * fixed credit line is set and the quick screen opens.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

public final class ReviewTermsController implements TermsReviewLayout.TermsReviewListener {
    private final ApplyManager navigator;
    private final TermsPresenter termsLink;
    private WeakReference<TermsReviewLayout> reviewRef = new WeakReference<>(null);

    public ReviewTermsController(ApplyManager navigator) {
        this.navigator = navigator;
        termsLink = new TermsPresenter(navigator);
    }

    @Override
    public View createView(Context context) {
        TermsReviewLayout view = new TermsReviewLayout(context);
        TermsReviewLayout oldView = reviewRef.get();
        if(oldView != null) {
            oldView.setListener(null);
        }
        reviewRef = new WeakReference<>(view);
        view.setListener(this);
        view.applyTheme();
        view.setStepNames(navigator.getTabs());
        // Both documents are addressed through asset keys that SynchronyCore's getAssetUrl
        // resolves.
        view.loadUrls(SynchronyCore.getInstance().getAssetUrl("apply_terms_and_conditions"), SynchronyCore.getInstance().getAssetUrl("apply_applicant_signature"));
        AnalyticsTracker.track("Apply", "Review Terms and Conditions");
        return view;
    }

    @Override
    public void onViewFullTerms() {
        SypiConfig config = SypiConfig.getInstance();
        termsLink.setTitle(config.getString("apply_reviewtc_title_text", "Terms & Conditions"));
        termsLink.setContentKey("apply_terms_and_conditions_no_applicant_signature");
        navigator.navigate(termsLink);
    }

    @Override
    public void onAcceptTerms() {
        SypiConfig config = SypiConfig.getInstance();
        // The choice made on the e-bill step wins. When isReady() is null, the apply_ebill_default
        // config value is used, or false if that value is absent.
        boolean ebill = navigator.isReady() == null ? config.getBooleanOrDefault("apply_ebill_default", false) : navigator.isReady();
        CardArtSelectView.CardArtItem item = navigator.getSelectedCard();
        // The member type falls back in three steps: the selected card's name, then the
        // apply_memberType_default config value, then the source tag stored by
        // ApplyFormController.onContinue. For example, with no card selected and the config
        // default missing, it becomes the source tag.
        String memberType;
        if(item == null) {
            memberType = config.getString("apply_memberType_default", "");
        } else {
            memberType = item.getCardName();
        }
        if(TextUtils.isEmpty(memberType)) {
            memberType = navigator.getSourceTag();
        }
        // On this path no request is sent and no progress is shown.
        if(SynchronyCore.isInitialized()) {
            navigator.setCreditLine("5000");
            navigator.showQuickScreen();
        } else {
            AnalyticsTracker.track("Apply", "Review Terms and Conditions", "Accept");
            final ApiRequest request = ApplyRequestBuilder.buildApplyStepOne(ebill, memberType);

            ScreenController.getInstance().showProgress();
            GpShopperSdk.execute(new Runnable() {
                @Override
                public void run() {
                    handleResponse(request);
                }
            });
        }
    }

    /**
     * Runs on a worker thread. Only ApiTransportException is caught here, so other exceptions from the
     * send propagate out of the runnable.
     */
    private void handleResponse(ApiRequest request) {
        JsonObject resp = null;
        try {
            resp = request.send();
        } catch(ApiTransportException e) {
            SypiLogger.logException(e);
        }
        if(resp == null) {
            navigator.showError();
            return;
        }
        // next_step is checked before success, so an OTP request is routed to the delivery options
        // whatever the success flag says.
        if("otp_request".equalsIgnoreCase(JsonUtils.getString(resp, "next_step", ""))) {
            handleOtpRequest(resp);
        } else if(!JsonUtils.getBoolean(resp, "success", false)) {
            handleErrors(resp);
        } else {
            navigator.handleApprovalResponse(resp);
        }
    }

    private void handleErrors(JsonObject resp) {
        // handleErrorStatus is tried first; the generic handleError runs only when it returns
        // false.
        if(!navigator.handleErrorStatus(resp)) {
            navigator.handleError(resp);
        }
    }

    @Override
    public void onBack() {
        navigator.openApply();
    }

    private void handleOtpRequest(JsonObject response) {
        Gson gson = new Gson();
        // Gson returns null for an absent member, so a response missing either array ends on the
        // error screen. Progress is hidden here only on the delivery path.
        OtpPhoneAndDeliveryMethods.MethodOrOption[] delivery = gson.fromJson(response.get("delivery_methods"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);
        OtpPhoneAndDeliveryMethods.MethodOrOption[] choices = gson.fromJson(response.get("phone_options"), OtpPhoneAndDeliveryMethods.MethodOrOption[].class);
        if(delivery != null && choices != null) {
            navigator.showDeliveryOptions(choices, delivery);
            ScreenController.getInstance().hideProgress();
        } else {
            navigator.showError();
        }
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
