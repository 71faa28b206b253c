/*
 * Builds the modal apply form, listens to it, keeps the user's entered values across view rebuilds
 * and submits the quick-screen request. createFormView detaches any earlier view, binds steps and
 * config, then fills the fields from the first source that has data: the in-memory currentData,
 * the apply manager's saved data, or the session's pre-fill data. Every callback that opens
 * another screen first calls captureFormData, so values typed so far are restored when the form is
 * rebuilt. onContinue either jumps to e-bill enrollment or sends a request on a worker thread, and
 * handleSubmitResponse routes on the reply: success goes to the next configured step, field errors
 * go back onto the form, and anything else shows a general error.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public final class ApplyFormViewFactory implements ApplyFormView.ApplyFormListener {
    private final SynchronyCore session;
    private final ApplyManager appState;
    private final ApplyHintView.ApplyHintFactory hintDialog;
    private final TermsContentStep approvalHelper;

    /**
     * Values carried between form views. onSaveForm, captureFormData and bindFormData set it, and
     * bindFormData uses it ahead of saved or pre-fill data, so once it is non-null the other
     * sources are no longer read.
     */
    private ApplyFormData currentData = null;
    /**
     * Weak so the factory does not keep a replaced view alive. While it is empty, onContinue and
     * captureFormData do nothing and the field-error callback only hides progress.
     */
    private WeakReference<ApplyFormView> formRef = new WeakReference<>(null);

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public View createView(Context context) {
        return createFormView(context);
    }

    public ApplyFormViewFactory(SynchronyCore session) {
        this.session = session;
        this.appState = session.getApplyManager();
        this.hintDialog = new ApplyHintView.ApplyHintFactory();
        this.approvalHelper = new TermsContentStep(session);
    }

    /**
     * Synchronized so concurrent calls to this method swap formRef one at a time. The old view's
     * listener is cleared before the new view is stored, so a stale view can no longer drive this
     * factory.
     */
    public synchronized ApplyFormView createFormView(final Context context) {
        ApplyFormView view = new ApplyFormView(context);
        ApplyFormView previous = formRef.get();
        if (previous != null) {
            previous.setListener(null);
        }

        formRef = new WeakReference<>(view);

        view.setListener(this);

        view.setSteps(appState.getTabs());
        view.applyConfig(session.getConfig());

        // update fields with current data
        bindFormData(view);
        // Runs after bindFormData, so it applies to fields that already hold their bound values.
        view.lockFields();
        return view;
    }

    /**
     * Fills the form from the first non-null source in a fixed order: currentData, then appState's
     * saved data, then pre-fill data. With none of them present the form stays blank and
     * currentData stays null.
     */
    private void bindFormData(ApplyFormView form) {
        // first check to see if we have form data that's temporarily cached
        // for the editing session, if so use that.
        if (currentData != null) {
            form.fillForm(currentData);
            return;
        }

        // if we don't have in memory form data, try to load that from
        // app state
        currentData = appState.getApplyData();
        if (currentData != null) {
            form.fillForm(currentData);
            return;
        }

        // Nothing cached; fill the form from the pre-fill data when it exists.
        if (session.getPreFillData() != null) {
            // Pre-fill values go through applyFormData instead of fillForm. They are also kept in
            // currentData, so the next rebuild takes the first branch.
            currentData = new ApplyFormData(session.getPreFillData());
            form.applyFormData(currentData);
        }
    }

    @Override
    public void onSaveForm(ApplyFormData data) {
        // Dropping the view reference here makes later callbacks that need the view return early
        // until createFormView builds a new one.
        currentData = data;
        formRef = new WeakReference<>(null);
    }

    /**
     * Snapshots the live view into currentData. When the view is gone, the earlier snapshot is
     * kept unchanged.
     */
    public void captureFormData() {
        ApplyFormView view = formRef.get();
        if (view != null) {
            currentData = view.collectFormData();
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // Callback
    //////////////////////////////////////////////////////////////////////////


    @Override
    public void onBackClick() {
        appState.openApply();

    }

    @Override
    public void onContinue() {

        ApplyFormView form = formRef.get();
        // No view means no data to submit; the tap is ignored and no progress indicator is shown.
        if (form == null) return;

        captureFormData();

        final ApplyFormData formData = form.collectFormData();
        // A null collection also stops the flow before any progress or network work starts.
        if (formData == null) return;

        String emailAddress = formData.getEmailAddress();
        // An email address equal to originalEmailAddress is cleared before submitting.
        if (!TextUtils.isEmpty(emailAddress) && emailAddress.equals(formData.originalEmailAddress)) {
            formData.setEmailAddress("");
        }

        // Force close the keyboard if it's on screen
        PluginUtils.hideKeyboard(form);

        // When the core reports it is initialized, no request is sent and no progress is shown.
        // The flow moves straight to e-bill enrollment.
        if (SynchronyCore.isInitialized()) {
            EbillEnrollmentStep nextController = new EbillEnrollmentStep(session);
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, nextController);
            return;
        }

        // Analytics are recorded only on the submit path, not on the initialized shortcut above.
        AnalyticsTracker.track("Apply", "Apply Form", "Continue");
        final ApiRequest request = ApplyRequestBuilder.buildQuickscreen(formData);
        ScreenController.getInstance().showProgress();
        // The network call runs off the UI thread. The progress indicator was shown just before
        // and is hidden on every path after the call.
        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                handleSubmitResponse(request);
            }
        });
    }

    /**
     * Runs on the worker thread. getResponse blocks here, and any Throwable it raises is logged
     * and then handled exactly like a null reply. The checks run in order: no reply, success flag,
     * field_errors object, then the general error.
     */
    private void handleSubmitResponse(ApiRequest request) {
        JsonObject result = null;
        try {
            result = request.getResponse();
        } catch (Throwable err) {
            SypiLogger.logException(err);
        }

        if (result == null) {
            appState.showError();
            return;
        }

        // A missing success key defaults to false, so such a reply falls through to the
        // field_errors check.
        if (JsonUtils.getBoolean(result, "success", false)) {
            routeAfterApply();
            return;
        }

        // form errors need to be displayed
        final JsonObject fieldErrors = JsonUtils.getObject(result, "field_errors");
        // A failed reply without a field_errors object gets the same general error as a missing
        // reply.
        if (fieldErrors == null) {
            appState.showError();
        } else {
            // Field errors must be applied on the UI thread. If the form view is gone by then, the
            // progress indicator is still hidden.
            UiThread.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ApplyFormView form = formRef.get();
                    if (form == null) {
                        ScreenController.getInstance().hideProgress();
                        return;
                    }
                    form.setErrors(fieldErrors);
                    ScreenController.getInstance().hideProgress();
                }
            });
        }
    }

    /**
     * Picks the first enabled step in order: e-bill, then card art, then review terms. A missing
     * key counts as false. For example, e-bill off and card art on shows CardArtViewFactory. Each
     * branch hides the progress indicator after showing its step.
     */
    private void routeAfterApply() {
        SypiConfig config = SypiConfig.getInstance();
        if (config.getBooleanOrDefault("apply_feature_ebill_enabled", false)) {
            EbillEnrollmentStep nextController = new EbillEnrollmentStep(session);
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, nextController);
            ScreenController.getInstance().hideProgress();
        } else if (config.getBooleanOrDefault("apply_feature_card_art_selection_enabled", false)) {
            CardArtViewFactory nextController = new CardArtViewFactory(session);
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, nextController);
            ScreenController.getInstance().hideProgress();
        } else {
            ReviewTermsStep nextController = new ReviewTermsStep(session);
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, nextController);
            ScreenController.getInstance().hideProgress();
        }
    }

    /**
     * hintDialog is shared with onIncomeIconClick, so each tap overwrites its title and content
     * key before showing it. The title falls back to "Title Hints" when config lacks the key.
     */
    @Override
    public void onTileClick() {
        captureFormData();
        SypiConfig config = SypiConfig.getInstance();
        hintDialog.setTitleAndUrl(config.getString("apply_form_title_hint_box_title", "Title Hints"), "apply_form_title_hint_box_content");
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, hintDialog);
        AnalyticsTracker.track("Apply", "Hint Box", "form_title");
    }

    @Override
    public void onIncomeIconClick() {
        captureFormData();
        SypiConfig config = SypiConfig.getInstance();
        // The same shared hint dialog is reconfigured for income; its title falls back to "Income
        // Hints".
        hintDialog.setTitleAndUrl(config.getString("apply_annualincome_hint_box_title", "Income Hints"), "apply_annualincome_hint_box_content");
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, hintDialog);
        AnalyticsTracker.track("Apply", "Hint Box", "annualincome");
    }

    @Override
    public void onTermsClick() {
        captureFormData();

        SypiConfig config = SypiConfig.getInstance();
        // approvalHelper is shared with onPrivacyClick. The content key set here replaces whatever
        // key the other tap left.
        approvalHelper.setContentKey(config.getString("apply_form_syf_privacy_policy_url"));
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, approvalHelper);
    }

    @Override
    public void onPrivacyClick() {
        captureFormData();
        SypiConfig config = SypiConfig.getInstance();
        // The host's policy key replaces the key onTermsClick may have set on the same helper.
        approvalHelper.setContentKey(config.getString("apply_form_host_privacy_policy_url"));
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, approvalHelper);
    }
}
