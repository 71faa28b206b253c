/*
 * Drives the prefill screen of the apply flow. It builds the eligibility view, and on continue it
 * uses the manager's resolved phone number and the four entered SSN digits to request the
 * applicant's details. A reply with an individual opens the apply page with the parsed form data.
 * Any other outcome leaves submitted set, so the next user-dismissal dialog event from the event
 * bus opens the manual apply form. Choosing manual entry opens that form directly.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class PayfoneEligibilityController implements Refreshable, ViewProvider, EventBus.Listener {
    private final SynchronyCore host;
    /**
     * Weak, so the controller, which stays registered on the event bus, does not keep a discarded
     * view alive. Starts empty.
     */
    private WeakReference<PayfoneEligibilityView> viewRef = new WeakReference<>(null);
    /**
     * When set, a user dialog dismissal routes to the manual apply form.
     */
    private boolean submitted = false;

    public PayfoneEligibilityController(SynchronyCore pluginCore) {
        host = pluginCore;

        EventBus.register(this);
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    public PayfoneEligibilityView buildView(Context context) {
        PayfoneEligibilityView view = new PayfoneEligibilityView(context);
        // Detaches the previous view so its buttons no longer reach this controller.
        PayfoneEligibilityView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }

        viewRef = new WeakReference<>(view);

        view.setListener(this);
        view.setStepNames(host.getApplyManager().getTabs());

        view.bindResources(host.getConfig());

        return view;
    }

    @Override
    public void refresh() {
        AnalyticsTracker.track("Apply", "Payfone", "Eligibility", "Back");
    }

    @Override
    public void onEvent(Object key, Object[] args) {
        if (key instanceof EventBus.DialogEvent) {
            EventBus.DialogEvent event = (EventBus.DialogEvent) key;

            // Clearing the flag first means one submission opens the form at most once. Other
            // dialog events are ignored.
            if (submitted) {
                if (event == EventBus.DialogEvent.DIALOG_USER_DISMIS) {
                    submitted = false;
                    ApplyFormController controller = new ApplyFormController(host);
                    host.getCurrentSection().showFor(FlowType.APPLY, controller);
                }
            }
        }
    }

    void onManualEntry() {
        AnalyticsTracker.track("Apply", "Payfone", "Eligibility", "Manual");
        ApplyFormController controller = new ApplyFormController(host);
        host.getCurrentSection().showFor(FlowType.APPLY, controller);
    }

    void onContinue() {
        // The SSN is read here, before the handoff, so the runnable carries a plain string and
        // does not touch the view.
        PluginUtils.hideKeyboard(viewRef.get());
        final String ssn = viewRef.get().getSsn();
        host.getCurrentSection().showProgress();

        AnalyticsTracker.track("Apply", "Payfone", "Eligibility", "Continue");

        GpShopperSdk.execute(new Runnable() {
            @Override
            public void run() {
                prefillFromEligibility(ssn);
            }
        });
    }

    private void prefillFromEligibility(String last4Ssn) {
        // Set on entry. Only the prefilled branch below clears it.
        submitted = true;

        host.getPayfoneAuthManager().resolveVfp();
        BaseApiRequest apiRequest = host.getPayfoneAuthManager().buildPrefillRequest(last4Ssn);
        if(apiRequest == null) {
            showPrefillFailure();
            return;
        }
        try {
            JsonObject result = apiRequest.execute().getJson();
            ApplyFormData formData = host.getPayfoneAuthManager().parseIndividual(result);
            if (formData != null) {
                // Prefilled: no error dialog follows, so a later dismissal must not open the manual form.
                submitted = false;
                if (TextUtils.isEmpty(formData.originalEmailAddress)) {
                    AnalyticsTracker.track("Apply", "Payfone", "Verify", "Email");
                }
                formData.setIsMobilePhone(true);

                ApplyPage applyPage = new ApplyPage(host);
                applyPage.setFormData(formData);
                host.getCurrentSection().showFor(FlowType.APPLY, applyPage);
                host.getCurrentSection().hideProgress();
            } else if (result != null) {
                submitted = true;
                host.getCurrentSection().hideProgress();
                host.getApplyManager().handleError(result);

                AnalyticsTracker.track("Apply", "Payfone", "Eligibility", "Fail");
            } else {
                showPrefillFailure();
            }
        } catch (Throwable t) {
            SypiLogger.logException(t);
            showPrefillFailure();
        }
    }

    private void showPrefillFailure() {
        submitted = true;
        host.getCurrentSection().hideProgress();
        ErrorDialogs.showMessage("Unable to pre-fill info");

        AnalyticsTracker.track("Apply", "Payfone", "Eligibility", "Fail");
    }

    /**
     * Called from the view's back button.
     */
    public void release() {
        host.getApplyManager().navigateBack();
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
