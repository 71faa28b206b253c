/*
 * Runs the screen where an applicant checks their details and enters date of birth, income and
 * email. It builds a VerifyInfoView, fills it from a private copy of the form data, and handles
 * the view's clicks. Every action that leaves the screen first copies the view's editable fields
 * back into that copy, so edits survive the move. Continue shows progress, sends a
 * device-fingerprint request built from the form, and routes on the reply. Success moves to
 * e-bill, card art or review terms; field errors reopen the apply form with those errors; anything
 * else shows the generic error. setFormData must run before buildView, because the view reads
 * every field of the form.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class ApplyPage implements Refreshable, ViewProvider {

    /**
     * Each call delegates to buildView, so it returns a new view and that view becomes the one
     * this page reads.
     */
    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    private final SynchronyCore flow;
    /**
     * One launcher serves both privacy policies; each show call only swaps its content key before
     * displaying it.
     */
    private final TermsPresenter policyLauncher;
    private final ApplyHintView.ApplyHintFactory hintDialog;
    /**
     * Private copy set by setFormData, updated by copyViewToForm and submit, then handed to the
     * apply manager when the page navigates.
     */
    private ApplyFormData formData;
    /**
     * A weak reference keeps this page from holding the view alive. It starts empty, so
     * copyViewToForm does nothing until buildView has run.
     */
    private WeakReference<VerifyInfoView> viewRef = new WeakReference<>(null);

    public ApplyPage(SynchronyCore flow) {
        this.flow = flow;
        policyLauncher = new TermsPresenter(flow.getApplyManager());
        hintDialog =  new ApplyHintView.ApplyHintFactory();
    }

    /**
     * Clears the presenter on the previous view so its clicks stop reaching this page; from here
     * on only the new view is read back.
     */
    public VerifyInfoView buildView(Context context) {
        VerifyInfoView v = new VerifyInfoView(context);
        VerifyInfoView oldView = viewRef.get();
        if(oldView != null) {
            oldView.setPresenter(null);
        }
        viewRef = new WeakReference<>(v);

        v.setPresenter(this);
        v.setStepNames(flow.getApplyManager().getTabs());
        // formData must already be set; showFormData reads its fields without a null check.
        v.showFormData(formData);
        v.applyLabels(flow.getConfig());

        return v;
    }

    void setFormData(ApplyFormData formData) {
        // The copy constructor gives the page its own instance, so later writes to income, date of
        // birth or email don't go to the caller's object.
        this.formData = new ApplyFormData(formData);
    }

    /**
     * Edit button path: saves the view's fields, marks the terms accepted, stores the form with
     * the apply manager, and reopens the full apply form for editing.
     */
    void submit() {
        AnalyticsTracker.track("Apply", "Payfone", "Verify", "Edit");

        copyViewToForm();
        formData.termsAccepted = true;
        flow.getApplyManager().setApplyData(formData);
        flow.getCurrentSection().showFor(FlowType.APPLY,
                new ApplyFormController(flow));
    }

    /**
     * Does nothing if no form was set or the view has been collected. getDob returns "" for an
     * unparsable date, so a bad entry overwrites the stored date with an empty string.
     */
    private void copyViewToForm() {
        VerifyInfoView view = viewRef.get();

        if(formData != null && view != null) {
            formData.annualIncome = view.getIncome();
            formData.dateOfBirth = view.getDob();
            formData.setEmailAddress(view.getEmail());
        }
    }

    void showIssuerPrivacyPolicy() {
        copyViewToForm();
        SypiConfig cfg = flow.getConfig();
        // The key is the policy URL read from config; the host version below differs only in which
        // config key it reads.
        policyLauncher.setContentKey(cfg
                .getString("apply_form_syf_privacy_policy_url"));
        flow.getCurrentSection().showFor(FlowType.APPLY, policyLauncher);

        AnalyticsTracker.track("Apply", "Payfone", "Verify",
            "Privacy Policy");
    }

    void showHostPrivacyPolicy() {
        copyViewToForm();
        SypiConfig cfg = flow.getConfig();
        policyLauncher.setContentKey(cfg
                .getString("apply_form_host_privacy_policy_url"));
        flow.getCurrentSection().showFor(FlowType.APPLY, policyLauncher);

        AnalyticsTracker.track("Apply", "Payfone", "Verify",
            "Privacy Policy");
    }

    void showTitleHints() {
        copyViewToForm();

        SypiConfig cfg = flow.getConfig();
        // The title falls back to "Title Hints". The content argument is the literal key name, not
        // a config value.
        hintDialog.setTitleAndUrl(
                cfg.getString("apply_form_title_hint_box_title", "Title Hints"),
            "apply_form_title_hint_box_content");
        flow.getCurrentSection().showFor(FlowType.APPLY, hintDialog);

        AnalyticsTracker.track("Apply", "Payfone", "Verify",
            "Privacy Policy", "Account Agreement");
    }

    void showIncomeHints() {
        copyViewToForm();

        SypiConfig cfg = flow.getConfig();
        hintDialog.setTitleAndUrl(
                cfg.getString("apply_annualincome_hint_box_title", "Income Hints"),
            "apply_annualincome_hint_box_content");
        flow.getCurrentSection().showFor(FlowType.APPLY, hintDialog);

        AnalyticsTracker.track("Apply", "Payfone", "Verify",
            "Annual Net Income");
    }

    /**
     * Progress is shown and the view is copied on the caller's thread before the request is
     * scheduled, so the Runnable reads the latest values from formData.
     */
    void onContinue() {
        AnalyticsTracker.track("Apply", "Payfone", "Verify",
            "Continue");

        flow.getCurrentSection().showProgress();
        copyViewToForm();

        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                // The member type is recorded as the source tag before the fingerprint request is
                // built from the same form.
                flow.getApplyManager().setSourceTag(formData.getMemberType());
                ApiRequest request = DeviceFingerprintRequest.create(formData);
                handleResponse(request);
            }
        });
    }

    /**
     * An exception from getResponse is logged and treated like a missing body. A missing "success"
     * field counts as false, and a failure with no "field_errors" object also gets the generic
     * error.
     */
    private void handleResponse(ApiRequest response) {
        JsonObject json = null;
        try {
            json = response.getResponse();

        } catch (Throwable th) {
            SypiLogger.logException(th);
        }

        if (json == null) {
            flow.getApplyManager().showError();
            return;
        }

        if(JsonUtils.getBoolean(json, "success", false)) {
            navigateNext();
            return;
        }

        final JsonObject fieldErrors = JsonUtils.getObject(json, "field_errors");
        if(fieldErrors == null) {
            flow.getApplyManager().showError();
            return;
        }

        // Posted to the UI thread because this runs inside the Runnable scheduled by onContinue.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // The form is stored before the controller is created, so the reopened form shows
                // the user's values next to the pending field errors.
                flow.getApplyManager().setApplyData(formData);
                ApplyFormController controller = new ApplyFormController(flow);
                controller.setPendingErrors(fieldErrors);
                flow.getCurrentSection().showFor(FlowType.APPLY,
                    controller);
                flow.getCurrentSection().hideProgress();
            }
        });
    }

    /**
     * Checked in order: if both the e-bill and card-art flags are on, e-bill wins. When neither is
     * set, review terms is shown. Every branch hides the progress indicator after showing the next
     * screen.
     */
    private void navigateNext() {
        SypiConfig cfg = flow.getConfig();
        if(cfg.getBooleanOrDefault("apply_feature_ebill_enabled", false)) {
            flow.getCurrentSection().showFor(FlowType.APPLY, new EbillController(flow));
            flow.getCurrentSection().hideProgress();
        } else if(cfg.getBooleanOrDefault("apply_feature_card_art_selection_enabled", false)) {
            flow.getCurrentSection().showFor(FlowType.APPLY, new CardArtController(flow));
            flow.getCurrentSection().hideProgress();
        } else {
            flow.getCurrentSection().showFor(FlowType.APPLY ,
                new ReviewTermsController(flow.getApplyManager()));
            flow.getCurrentSection().hideProgress();
        }
    }

    public void goBack() {
        flow.getApplyManager().navigateBack();
    }

    /**
     * Refreshing only records the back event for analytics; the view is not rebuilt here.
     */
    @Override
    public void refresh() {
        AnalyticsTracker.track("Apply", "Payfone", "Verify", "Back");
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
