package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Controller for the terms view. By default the terms are loaded from a URL,
 * but the presenter may be switched to render fallback content instead.
 *
 */
public final class TermsPresenter implements TermsDownloadView
                                      .TermsDownloadListener {

    /**
     * Supplies the fallback HTML when alternate content is enabled.
     */
    private final ApplyManager flow;
    private WeakReference<TermsDownloadView> dialogRef = new WeakReference<>
            (null);
    /**
     * Default asset key for the terms URL; setContentKey replaces it and turns fallback content
     * off again.
     */
    private String contentKey = "apply_int_terms_and_conditions";
    private boolean useAlternateContent;
    private String title;

    public TermsPresenter(ApplyManager flow) {
        this.useAlternateContent = false;
        this.flow = flow;
    }

    @Override
    public View createView(Context context) {
        return buildView(context);
    }

    @Override
    public boolean isModal() {
        return true;
    }

    // whether the current terms view can navigate back
    @Override
    public boolean canProceed() {
        // The view is held weakly, so it may already be collected; a missing view counts as unable
        // to go back.
        TermsDownloadView termsDialog = dialogRef.get();
        return termsDialog != null && termsDialog.canGoBack();
    }

    // navigates the current terms view back
    @Override
    public void perform() {
        TermsDownloadView termsDialog = dialogRef.get();
        if (termsDialog != null) {
            termsDialog.goBack();
        }
    }

    @Override
    public void onDownloadTerms() {
    }

    /**
     * Synchronized so that swapping the weak reference and detaching the old view's listener
     * happen together if two builds race.
     */
    public synchronized TermsDownloadView buildView(Context context) {
        TermsDownloadView termsDownloadView = new TermsDownloadView(context);
        TermsDownloadView oldTermsDownloadView = dialogRef.get();
        if (oldTermsDownloadView != null) {
            // Detach the previous view first so it can no longer call back into this presenter.
            oldTermsDownloadView.setListener(null);
        }

        dialogRef = new WeakReference<>(termsDownloadView);

        termsDownloadView.setListener(this);
        termsDownloadView.applyTheme();
        // The content source is read only at build time, so toggling it later affects only the
        // next view built.
        if (useAlternateContent) {
            termsDownloadView.loadHtml(flow.getTermsFallbackContent());
        } else {
            String termsUrl = SynchronyCore.getInstance().getAssetUrl
                    (contentKey);
            termsDownloadView.loadUrl(termsUrl);
        }
        // Title may be null if setTitle was never called.
        termsDownloadView.setTitle(title);
        return termsDownloadView;
    }


    /**
     * When set, fallback content will be loaded in the view instead of the URL fetched from the API.
     */
    public void enableAlternateContent() {
        useAlternateContent = true;
    }

    /**
     * Sets the key for the URL content to load and switches back from the
     * fallback content.
     *
     * @param contentKey
     *            The key for the URL content to download.
     */
    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
        this.useAlternateContent = false;
    }


    public void setTitle(String title) {
        this.title = title;
    }
}
