/*
 * Shows terms in a TermsDownloadView, loaded either from the asset URL for contentKey or from HTML
 * held by ApplyManager, under a title set by the caller. The source and the title are read when
 * the view is built, so setter calls take effect on the next createView. canProceed reports
 * whether the view can go back in its own history, and perform does so.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Implements the step where user can review terms. Loads either an asset url or local html.
 */
public final class TermsContentStep implements TermsDownloadView.TermsDownloadListener {
    private final SynchronyCore session;

    private final ApplyManager navigator;

    private WeakReference<TermsDownloadView> viewRef = new WeakReference<>(null);

    /**
     * Default asset key, used until setContentKey is called.
     */
    private String contentKey = "apply_int_terms_and_conditions";

    private String title;

    private boolean useLocalContent = false;

    public TermsContentStep(SynchronyCore session) {
        this.session = session;
        this.navigator = session.getApplyManager();
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public boolean canProceed() {
        TermsDownloadView view = viewRef.get();
        return view != null && view.canGoBack();
    }

    @Override
    public void perform() {
        TermsDownloadView view = viewRef.get();
        if (view != null) {
            view.goBack();
        }

    }

    public synchronized TermsDownloadView buildView(Context context) {
        TermsDownloadView view = new TermsDownloadView(context);
        TermsDownloadView oldView = viewRef.get();
        if (oldView != null) {
            oldView.setListener(null);
        }
        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.applyTheme();

        // useLocalContent chooses the source: setContentKey clears it and useLocalTerms sets it.
        if (useLocalContent) {
            // load local html source provided by the navigator
            view.loadHtml(navigator.getDecisionValue());
        } else {
            // load the terms from the configured asset url
            view.loadUrl(session.getAssetUrl(this.contentKey));
        }

        // title stays null if setTitle3 was never called.
        view.setTitle(title);
        return view;
    }

    @Override
    public void onDownloadTerms() {
        // no-op
    }

    public void setContentKey(String key) {
        this.contentKey = key;
        useLocalContent = false;
    }

    public void setTitle3(String title) {
        this.title = title;
    }

    /**
     * Takes effect on the next buildView; a view already shown keeps the content it has loaded.
     */
    public void useLocalTerms() {
        useLocalContent = true;
        TermsDownloadView view = viewRef.get();
    }
}
