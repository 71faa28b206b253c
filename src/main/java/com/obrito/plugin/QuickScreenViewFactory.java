/*
 * Builds the modal quick-screen interstitial from session config and the apply manager's pre-fill
 * data, and handles its choices. Continue opens the apply form. Decline navigates back, then
 * reports a decline. Terms shows the quick-screen terms content. The not-me path sets a pending
 * flag, registers for dialog events and shows a confirm dialog. onEvent then unregisters on either
 * outcome and, on success, reports not-me before clearing the quick-screen flow and switching to
 * the apply section.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Shows the quick screen interstitial. It also listens on the EventBus for the result of the dialog
 * from onNotMeClick, while that dialog is open.
 */
public final class QuickScreenViewFactory implements ViewProvider, EventBus.Listener {
    private final SynchronyCore session;
    private final ApplyManager appState;
    private final TermsPresenter termsHelper;

    private WeakReference<QuickScreenInterstitialView> viewRef = new WeakReference<>(null);
    /**
     * Set only by onNotMeClick and cleared on either dialog outcome. A success event that arrives
     * without it still clears the flow but sends no close event.
     */
    private boolean notMePending = false;

    @Override
    public boolean isModal() {
        return true;
    }


    public QuickScreenViewFactory(SynchronyCore session) {
        this.session = session;
        this.appState = session.getApplyManager();

        termsHelper = new TermsPresenter(appState);
    }

    //////////////////////////////////////////////////////////////////////////
    // Configuration
    //////////////////////////////////////////////////////////////////////////

    @Override
    public View createView(Context context) {
        // The previous view is detached before the new one is built, so only the newest view can
        // call back.
        QuickScreenInterstitialView previous = viewRef.get();
        if (previous != null) {
            previous.setListener(null);
        }

        QuickScreenInterstitialView view = new QuickScreenInterstitialView(context);
        viewRef = new WeakReference<>(view);

        // - bind content
        view.setListener(this);
        view.bindContent(session);
        ApplyPreFillData preFillData = appState.getPreFillData();
        // The card type comes from the pre-fill product code, and the same pre-fill data is then
        // bound to the view.
        view.showApprovalCard(session, productTypeFor(preFillData));
        view.bindPreFillData(session, preFillData);
        return view;
    }

    /**
     * A product code equal to "099", compared ignoring case, gives "plcc"; any other code, such as
     * "100", gives "dc".
     */
    private String productTypeFor(ApplyPreFillData preFillData) {
        String productType = "dc";
        if ("099".equalsIgnoreCase(preFillData.getProductCode())) {
            productType = "plcc";
        }
        return productType;
    }

    //////////////////////////////////////////////////////////////////////////
    // Callbacks
    //////////////////////////////////////////////////////////////////////////

    public void onTermsClick() {
        AnalyticsTracker.track("Apply", "Interstitial", "Terms & Conditions");
        // The title falls back to "Terms & Conditions", and the content always comes from the
        // fixed quickscreen_terms_html key.
        termsHelper.setTitle(SypiConfig.getInstance().getString("apply_terms_conditions_link_text", "Terms & Conditions"));
        termsHelper.setContentKey("quickscreen_terms_html");
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, termsHelper);
    }

    void onContinue() {
        // A new form factory is made on each continue, so it starts without any in-memory form
        // values of its own.
        ApplyFormViewFactory formFactory = new ApplyFormViewFactory(session);
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, formFactory);
    }

    void onDecline() {
        // The screen is popped before the decline is reported.
        session.getCurrentSection().navigateBack();
        ApplyManager.notifyCloseEvent(SypiApprovalData.ApplyDecision.QUICK_SCREEN_DECLINE);
    }

    public void onNotMeClick() {
        SypiConfig config = session.getConfig();
        // The flag is set and the listener registered before the dialog is shown, so the dialog's
        // result event reaches onEvent.
        notMePending = true;
        EventBus.register(this);
        ErrorDialogs.showConfirm(config.getString("quickscreen_interstitial_notme_alert_text"), config.getString("quickscreen_interstitial_notme_alert_cancel_button"), config.getString("quickscreen_interstitial_notme_alert_continue_button"));
        // The not-me close event is sent once the user confirms the dialog.
    }


    //////////////////////////////////////////////////////////////////////////
    // Events
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onEvent(Object key, Object[] values) {
        // Only dialog events are handled; the values array is never read.
        if (!(key instanceof EventBus.DialogEvent)) return;

        EventBus.DialogEvent event = (EventBus.DialogEvent) key;
        switch (event) {
            // Cancel unregisters, clears the pending flag and navigates back without reporting any
            // decision.
            case DIALOG_CANCEL:
                EventBus.unregister(this);
                notMePending = false;
                session.getCurrentSection().navigateBack();
                break;
            case DIALOG_SUCCESS:
                EventBus.unregister(this);
                if (notMePending) {
                    notMePending = false;
                    ApplyManager.notifyCloseEvent(SypiApprovalData.ApplyDecision.QUICK_SCREEN_NOT_ME);
                }
                // clear the quick screen flow and move on to the apply section
                new OperationList.Builder()
                        .popAll(FlowType.QUICK_SCREEN)
                        .toSection(FlowType.APPLY)
                        .execute(session);
                break;
            default:
                break;
        }
    }
}
