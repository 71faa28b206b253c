/*
 * Runs the e-bill enrollment step. It builds the statement options view preselected from the apply
 * manager's ready flag, keeps that flag in step with the user's choice, and on next routes to the
 * results or card art screen. ReviewTermsController.onAcceptTerms later reads this flag as the
 * e-bill choice and falls back to a config default when it was never set.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public final class EbillController implements StatementOptionsView.OptionsListener {
    private final SynchronyCore session;
    private final ApplyManager navigator;
    private final TermsPresenter termsLink;
    private WeakReference<StatementOptionsView> ebillRef = new WeakReference<>(null);

    @Override
    public View createView(Context context) {
        return createEbillView(context);
    }

    public EbillController(SynchronyCore session) {
        this.session = session;
        navigator = session.getApplyManager();
        termsLink = new TermsPresenter(navigator);
    }

    public synchronized StatementOptionsView createEbillView(Context context) {
        StatementOptionsView view = new StatementOptionsView(context);
        StatementOptionsView oldView = ebillRef.get();
        if(oldView != null) {
            oldView.setListener(null);
        }
        ebillRef = new WeakReference<>(view);
        view.setListener(this);
        view.setStepNames(navigator.getTabs());
        view.applyTheme();
        // isReady() can return null when no choice has been made, as ReviewTermsController checks,
        // and the value is passed through unchanged.
        view.setSelectedOption(navigator.isReady());
        AnalyticsTracker.track("Apply", "E-bill Enrollment");
        return view;
    }

    @Override
    public void onTermsClick() {
        AnalyticsTracker.track("Apply", "E-bill Enrollment", "View E-bill Terms & Conditions");
        // termsLink is one shared presenter, so its title and content key are set again before
        // each navigation.
        termsLink.setTitle(SypiConfig.getInstance().getString("apply_ebilling_terms_link_text", "Terms and Conditions"));
        termsLink.setContentKey("apply_ebill_terms_and_conditions");
        navigator.navigate(termsLink);
    }

    @Override
    public void onNextClick() {
        // Nothing happens unless a view is live and has a selected option.
        StatementOptionsView v = ebillRef.get();
        if(v == null) {
            return;
        }
        StatementOptionsView.StatementOption selectedOption = v.getSelectedOption();
        if(selectedOption == null) {
            return;
        }
        // The flag is saved before routing so it is kept on the initialized path too, which skips
        // analytics and always goes to showResults.
        navigator.setReady(selectedOption.isSelected());
        if(SynchronyCore.isInitialized()) {
            navigator.showResults();
            return;
        }
        AnalyticsTracker.track("Apply", "E-bill Enrollment", "Next");
        // Uses the same flag and targets as the second and third branches of
        // ApplyFormController.routeNextStep.
        if(SypiConfig.getInstance().getBooleanOrDefault("apply_feature_card_art_selection_enabled", false)) {
            navigator.showResults();
        } else {
            navigator.showCardArt();
        }
    }

    @Override
    public void onBackClick() {
        navigator.openApply();
    }

    // Option 0 enrolls in e-bill, option 1 declines it
    @Override
    public void onOptionSelected(int option) {
        // Any other index leaves the flag unchanged.
        if(option == 0) {
            navigator.setReady(true);
        } else if(option == 1) {
            navigator.setReady(false);
        }
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
