/*
 * Shows the e-bill enrollment choice during apply and stores the answer in the ApplyManager's
 * ready flag, which a rebuilt view preselects from. From here the user can open the e-bill terms
 * in a reused TermsContentStep, go back to apply, or continue to card art selection or to terms
 * review, depending on config.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Implements the apply step where the user chooses whether to enroll in e-bill.
 */
public final class EbillEnrollmentStep implements StatementOptionsView.OptionsListener {
    private final SynchronyCore session;

    private final ApplyManager navigator;

    private final TermsContentStep termsContent;

    private WeakReference<StatementOptionsView> viewRef = new WeakReference<>(null);

    public EbillEnrollmentStep(SynchronyCore session) {
        this.session = session;
        this.navigator = session.getApplyManager();
        termsContent = new TermsContentStep(session);
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    @Override
    public boolean isModal() {
        return true;
    }

    /**
     * Detaches the previous view's listener so only the newest view drives the step; the selection
     * is restored from navigator.isReady().
     */
    public synchronized StatementOptionsView buildView(Context context) {
        StatementOptionsView view = new StatementOptionsView(context);
        StatementOptionsView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }

        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.setStepNames(navigator.getTabs());
        view.applyTheme();
        view.setSelectedOption(navigator.isReady());
        AnalyticsTracker.track("Apply", "E-bill Enrollment");
        return view;
    }

    @Override
    public void onTermsClick() {
        AnalyticsTracker.track("Apply", "E-bill Enrollment", "View E-bill Terms & Conditions");

        // navigate to terms download/display screen
        SypiConfig config = SypiConfig.getInstance();
        termsContent.setTitle3(config.getString("apply_ebilling_terms_link_text", "Terms and Conditions"));
        // setContentKey also switches the shared terms step back to loading from the asset URL.
        termsContent.setContentKey("apply_ebill_terms_and_conditions");
        session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, termsContent);
    }

    @Override
    public void onBackClick() {
        navigator.openApply();
    }

    @Override
    public void onNextClick() {
        StatementOptionsView view = viewRef.get();
        if (view == null) {
            return;
        }

        StatementOptionsView.StatementOption option = view.getSelectedOption();
        if (option == null) {
            return;
        }

        navigator.setReady(option.isSelected());
        // When the core is initialized, the card art screen opens directly, with no analytics
        // event and no config check.
        if(SynchronyCore.isInitialized()) {
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, new CardArtViewFactory(session));
            return;
        }

        AnalyticsTracker.track("Apply", "E-bill Enrollment", "Next");

        // With the card art flag unset the default is false, so review terms follows.
        if (SypiConfig.getInstance().getBooleanOrDefault("apply_feature_card_art_selection_enabled", false)) {
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, new CardArtViewFactory(session));
        } else {
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, new ReviewTermsStep(session));
        }
    }

    @Override
    public void onOptionSelected(int which) {
        // Index 0 means enroll and index 1 means decline; any other index leaves the flag
        // unchanged.
        if (which == 0) {
            navigator.setReady(true);
        } else if (which == 1) {
            navigator.setReady(false);
        }
    }
}
