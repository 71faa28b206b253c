/*
 * Builds the non-modal card art selection screen and moves the apply flow on to review terms.
 * createCardArtView detaches any earlier view, binds steps, text and the card choices from the
 * apply manager, and records a screen view. onNext reads the pick from the live view. When the
 * core reports it is initialized, it goes on without storing a choice; otherwise a pick is
 * required and stored before moving on.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public final class CardArtViewFactory implements CardArtSelectView.CardArtListener {

    private final SynchronyCore session;
    private final ApplyManager appState;

    /**
     * Weak so a replaced view can be collected; onNext does nothing once it is empty.
     */
    private WeakReference<CardArtSelectView> viewRef = new WeakReference<>(null);

    @Override
    public boolean isModal() {
        return false;
    }

    public CardArtViewFactory(SynchronyCore session) {
        this.session = session;
        this.appState = session.getApplyManager();
    }

    @Override
    public View createView(Context context) {
        return createCardArtView(context);
    }

    /**
     * Synchronized so concurrent builds swap viewRef one at a time, and the previous view stops
     * calling back here.
     */
    public synchronized CardArtSelectView createCardArtView(Context context) {
        CardArtSelectView view = new CardArtSelectView(context);
        CardArtSelectView previous = viewRef.get();
        if (previous != null) {
            previous.setListener(null);
        }

        viewRef = new WeakReference<>(view);
        view.setListener(this);

        // bind content
        view.setSteps(appState.getTabs());
        view.updateText();

        view.setCards(appState.getCardArt());

        // Logged on every view build, so rebuilding the screen counts as another view.
        AnalyticsTracker.track("Apply", "Card Art Selection");
        return view;
    }

    //////////////////////////////////////////////////////////////////////////
    // Listener
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onNext() {
        CardArtSelectView view = this.viewRef.get();
        if (view == null) return;

        CardArtSelectView.CardArtItem selected = view.getSelectedCard();
        // On this path the selection is neither required nor saved, and no Next analytics are
        // sent.
        if (SynchronyCore.isInitialized()) {
            ReviewTermsStep nextController = new ReviewTermsStep(session);
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, nextController);
        } else {
            // With no card picked, the tap is ignored and the screen stays put.
            if (selected == null) return;

            AnalyticsTracker.track("Apply", "Card Art Selection", "Next");
            appState.setSelectedCard(selected);

            ReviewTermsStep nextController = new ReviewTermsStep(session);
            session.getCurrentSection().showFor(FlowType.QUICK_SCREEN, nextController);
        }
    }

    @Override
    public void onBack() {
        appState.openApply();
    }
}
