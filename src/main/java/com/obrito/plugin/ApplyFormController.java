/*
 * Drives the apply form screen. It builds the form view and fills it from cached, navigator-held
 * or session prefill data. On continue it submits the form on a background thread, then either
 * routes to the next apply step or shows the server's field errors. The controller keeps only a
 * weak reference to the live view, and each newly built view detaches the previous view's
 * listener. applyFormData is a cache that survives view rebuilds: it is saved before each
 * navigation away, rebuilt from prefill data on NEW_APPLY_DATA events, and read by attachPrefill
 * when the next view is created.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public final class ApplyFormController implements SessionListener, ApplyFormView.ApplyFormListener {

    private final SynchronyCore session;
    private final ApplyManager navigator;
    private final ApplyHintView.ApplyHintFactory hintBox;
    private final TermsPresenter privacyLink;
    /**
     * Held weakly so that this controller, which stays registered as a session observer, does not
     * keep a discarded view alive. Each use checks for null.
     */
    private WeakReference<ApplyFormView> formRef = new WeakReference<>(null);
    private ApplyFormData applyFormData = null;
    /**
     * Errors stored by setPendingErrors are shown by the next createForm call and then cleared, so
     * they appear only once.
     */
    private JsonObject pendingErrors = null;

    @Override
    public View createView(Context context) {
        return createForm(context);
    }

    public ApplyFormController(SynchronyCore session) {
        this.session = session;
        this.navigator = session.getApplyManager();
        this.hintBox = new ApplyHintView.ApplyHintFactory();
        this.privacyLink = new TermsPresenter(navigator);
        // Because the observer is registered here, onEvent can arrive before any form exists.
        // onEvent handles that by returning when the weak reference is empty.
        session.registerObserver(this);
    }

    public synchronized ApplyFormView createForm(Context context) {
        ApplyFormView form = new ApplyFormView(context);
        ApplyFormView oldForm = formRef.get();
        // Detaching the old view's listener stops a stale view from calling back into this
        // controller after a newer one has replaced it.
        if(oldForm != null) {
            oldForm.setListener(null);
        }
        formRef = new WeakReference<>(form);
        form.setListener(this);
        form.setSteps(navigator.getTabs());
        form.applyConfig(session.getConfig());
        attachPrefill(form);
        if(pendingErrors != null) {
            form.setErrors(pendingErrors);
            pendingErrors = null;
        }
        // The analytics flag reflects only whether the session has prefill data, not which source
        // attachPrefill actually used.
        boolean haveData = session.getPreFillData() != null;
        AnalyticsTracker.TrackingSection section = new AnalyticsTracker.TrackingSection("Apply", "Apply Form");
        section.putProperty("applyPrefilled", Boolean.toString(haveData));
        section.sendSection();
        return form;
    }

    public void setPendingErrors(JsonObject err) {
        pendingErrors = err;
    }

    /**
     * Sources are tried in order: the cached applyFormData, then the navigator's saved apply data,
     * then the session prefill data. The first two are shown with fillForm and the last with
     * applyFormData. If all three are null, the form is left empty and the cache stays null.
     */
    private void attachPrefill(ApplyFormView form) {
        if(applyFormData != null) {
            form.fillForm(applyFormData);
        } else {
            // The navigator's data is cached even when it is null, so a null result falls through
            // to the prefill branch below.
            applyFormData = navigator.getApplyData();
            if(applyFormData != null) {
                form.fillForm(applyFormData);
            } else {
                ApplyPreFillData pre = session.getPreFillData();
                if(pre != null) {
                    applyFormData = new ApplyFormData(pre);
                    form.applyFormData(applyFormData);
                }
            }
        }
    }

    @Override
    public void onEvent(SessionEvent evt) {
        switch (evt) {
            case NEW_APPLY_DATA:
                // The cache is dropped first so that, if no view is live, the next createForm
                // reloads from the navigator or prefill data instead of reusing old values.
                applyFormData = null;
                ApplyFormView form = formRef.get();
                if(form == null) { return; }
                ApplyPreFillData pre = session.getPreFillData();
                if(pre != null) {
                    applyFormData = new ApplyFormData(pre);
                    form.applyFormData(applyFormData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called before each navigation away so the typed values can be restored into the next view
     * that createForm builds.
     */
    public void saveFormState() {
        ApplyFormView form = formRef.get();
        if(form != null) {
            applyFormData = form.collectFormData();
        }
    }

    @Override
    public void onSaveForm(ApplyFormData formData) {
        applyFormData = formData;
        // Clears the view reference after taking the submitted data, so later callbacks that look
        // up the form treat it as gone.
        formRef = new WeakReference<>(null);
    }

    @Override
    public void onTileClick() {
        saveFormState();
        SypiConfig config = session.getConfig();
        // The hint box factory is shared by both hint actions. Its title comes from config with a
        // fallback, and the second argument is a content key.
        hintBox.setTitleAndUrl(config.getString("apply_form_title_hint_box_title", "Title Hints"), "apply_form_title_hint_box_content");
        navigator.navigate(hintBox);
        AnalyticsTracker.track("Apply", "Hint Box", "form_title");
    }

    @Override
    public void onIncomeIconClick() {
        saveFormState();
        SypiConfig config = session.getConfig();
        hintBox.setTitleAndUrl(config.getString("apply_annualincome_hint_box_title", "Income Hints"), "apply_annualincome_hint_box_content");
        navigator.navigate(hintBox);
        AnalyticsTracker.track("Apply", "Hint Box", "annualincome");
    }

    @Override
    public void onBackClick() {
        navigator.openApply();
    }

    @Override
    public void onContinue() {
        // Without a live view there is nothing to submit, so the tap is ignored.
        ApplyFormView form = formRef.get();
        if(form == null) {
            return;
        }
        saveFormState();
        ApplyFormData data = form.collectFormData();
        if(data == null) {
            return;
        }
        String enteredEmail = data.getEmailAddress();
        if(!TextUtils.isEmpty(enteredEmail)) {
            if(enteredEmail.equals(data.originalEmailAddress)) {
                // An email that matches the original one is cleared
                data.setEmailAddress("");
            }
        }
        PluginUtils.hideKeyboard(form);
        // When SynchronyCore reports it is initialized, no request is sent and the options screen
        // opens directly.
        if(SynchronyCore.isInitialized()) {
            navigator.showOptions();
        } else {
            AnalyticsTracker.track("Apply", "Apply Form", "Continue");
            // Stores the member type as the source tag. ReviewTermsController.onAcceptTerms falls
            // back to this tag when neither a selected card nor a config default names a member
            // type.
            session.getApplyManager().setSourceTag(data.getMemberType());
            final ApiRequest request = ApplyRequestBuilder.buildApply(data);
            // The progress shown here is hidden by routeNextStep on success or by the field-error
            // runnable below.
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
     * Runs on the shared executor thread. Any throwable from send is logged and then treated like
     * a null response, which shows the generic error.
     */
    private void handleResponse(final ApiRequest request) {
        JsonObject resp = null;
        try {
            resp = request.send();
        } catch(Throwable e) {
            SypiLogger.logException(e);
        }
        if(resp == null) {
            navigator.showError();
            return;
        }

        if(JsonUtils.getBoolean(resp, "success", false)) {
            routeNextStep();
            return;
        }

        // A failed response without a field_errors object is treated as a generic error, not as a
        // form validation failure.
        final JsonObject fieldErrors = JsonUtils.getObject(resp, "field_errors");
        if(fieldErrors == null) {
            navigator.showError();
            return;
        }

        // Field errors touch the view, so they are applied on the UI thread. If the view is gone,
        // the progress is still hidden.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                ApplyFormView form = formRef.get();
                if(form == null) {
                    ScreenController.getInstance().hideProgress();
                    return;
                }
                form.setErrors(fieldErrors);
                ScreenController.getInstance().hideProgress();
            }
        });
    }

    /**
     * Chooses the screen after a successful submit from config flags, with e-bill checked first.
     * The navigator's showResults opens the card art screen and its showCardArt the terms, so
     * with both flags off the terms are shown.
     */
    public void routeNextStep() {
        SypiConfig config = SypiConfig.getInstance();

        // Flags are read from the SypiConfig singleton, not from session.getConfig(). With the
        // e-bill flag on, the card art flag is never checked.
        if(config.getBooleanOrDefault("apply_feature_ebill_enabled", false)) {
            navigator.showOptions();
            ScreenController.getInstance().hideProgress();
        } else if(config.getBooleanOrDefault("apply_feature_card_art_selection_enabled", false)) {
            navigator.showResults();
            ScreenController.getInstance().hideProgress();
        } else {
            navigator.showCardArt();
            ScreenController.getInstance().hideProgress();
        }
    }

    @Override
    public void onTermsClick() {
        saveFormState();
        // Both links reuse one TermsPresenter with a URL read from config. They show it through
        // the current section under the apply flow, not through navigator.navigate.
        privacyLink.setContentKey(session.getConfig().getString("apply_form_syf_privacy_policy_url"));
        session.getCurrentSection().showFor(FlowType.APPLY, privacyLink);
    }

    @Override
    public void onPrivacyClick() {
        saveFormState();
        privacyLink.setContentKey(session.getConfig().getString("apply_form_host_privacy_policy_url"));
        session.getCurrentSection().showFor(FlowType.APPLY, privacyLink);
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
