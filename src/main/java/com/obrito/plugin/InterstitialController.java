/*
 * Serves the interstitial screen shown before applying. It builds the view and hides the progress
 * indicator, then routes the user to the privacy hint, the terms, login or the start of the apply
 * flow. Most of these actions send an analytics event, and refresh only records a back event.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public final class InterstitialController implements Refreshable, ViewProvider {
    private final ApplyManager navigator;
    private final TermsPresenter termsLink;
    private final ApplyHintView.ApplyHintFactory hintBox;

    private WeakReference<ApplyInterstitialView> interstitialRef = new WeakReference<>(null);

    @Override
    public View createView(Context context) {
        return createInterstitial(context);
    }

    public InterstitialController(SynchronyCore session) {
        this.navigator = session.getApplyManager();
        this.termsLink = new TermsPresenter(navigator);
        this.hintBox = new ApplyHintView.ApplyHintFactory();
    }

    @Override
    public void refresh() {
        AnalyticsTracker.track("Apply", "Payfone", "Initiate", "Back");
    }

    /**
     * Synchronized so concurrent builds run one at a time and each replaced view has its listener
     * cleared.
     */
    public synchronized ApplyInterstitialView createInterstitial(Context context) {
        ApplyInterstitialView view = new ApplyInterstitialView(context);
        ApplyInterstitialView oldView = interstitialRef.get();
        if(oldView != null) {
            oldView.setListener(null);
        }
        interstitialRef = new WeakReference<>(view);
        view.setListener(this);
        view.remeasureChild();
        AnalyticsTracker.track("Apply", "Interstitial");
        // Progress is hidden each time the view is built, whatever opened it.
        ScreenController.getInstance().hideProgress();
        return view;
    }

    /**
     * The title comes from config with a fallback, and the content key selects the privacy text.
     * Unlike the other actions, this one sends no analytics event.
     */
    public void showPrivacyHint() {
        SypiConfig config = SypiConfig.getInstance();
        hintBox.setTitleAndUrl(config.getString("apply_privacy_policy_link_text", "Privacy policy"), "apply_int_privacy_policy");
        navigator.navigate(hintBox);
    }

    public void showTerms() {
        AnalyticsTracker.track("Apply", "Interstitial", "Terms & Conditions");
        SypiConfig config = SypiConfig.getInstance();
        // termsLink is shared, so its title and content key are set again before each navigation.
        termsLink.setTitle(config.getString("apply_terms_conditions_link_text", "Terms & Conditions"));
        termsLink.setContentKey("apply_int_terms_and_conditions");
        navigator.navigate(termsLink);
    }

    public void onLogin() {
        AnalyticsTracker.track("Apply", "Interstitial", "Login");
        ScreenController.getInstance().showLoginScreen();
    }

    public void onApplyNow() {
        AnalyticsTracker.track("Apply", "Initiate", "Apply Now");
        navigator.startFlow();
    }

    @Override
    public boolean isModal() {
        return true;
    }
}
