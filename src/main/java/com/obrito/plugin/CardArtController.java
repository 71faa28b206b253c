/*
 * Runs the card art selection step. It builds the selection view with the apply manager's card
 * list and refreshes that list when the session reports a BANNERS event. On next it stores the
 * chosen card and moves on through showCardArt. Like the other controllers, it keeps only a weak
 * reference to the current view and detaches the previous view's listener.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public final class CardArtController implements SessionListener, CardArtSelectView.CardArtListener {
    private final SynchronyCore session;
    private final ApplyManager navigator;
    private WeakReference<CardArtSelectView> cardArtRef = new WeakReference<>(null);

    @Override
    public View createView(Context context) {
        return createCardArtView(context);
    }

    public CardArtController(SynchronyCore session) {
        this.session = session;
        this.navigator = session.getApplyManager();
        session.registerObserver(this);
    }

    public synchronized CardArtSelectView createCardArtView(Context context) {
        CardArtSelectView view = new CardArtSelectView(context);
        CardArtSelectView oldView = cardArtRef.get();
        if(oldView != null) {
            oldView.setListener(null);
        }
        cardArtRef = new WeakReference<>(view);
        view.setListener(this);
        view.setSteps(navigator.getTabs());
        view.updateText();
        view.setCards(navigator.getCardArt());
        AnalyticsTracker.track("Apply", "Card Art Selection");
        return view;
    }

    /**
     * Only BANNERS is handled; every other session event is ignored.
     */
    @Override
    public void onEvent(SessionEvent evt) {
        switch(evt) {
            case BANNERS:
                refreshCardArtOptions();
                break;
            default:
                break;
        }
    }

    /**
     * The list is refreshed in the apply manager even when no view is live, so a view built later
     * gets the new cards from createCardArtView.
     */
    private void refreshCardArtOptions() {
        navigator.refreshArtList();
        CardArtSelectView view = cardArtRef.get();
        if(view != null) {
            view.setCards(navigator.getCardArt());
        }
    }

    @Override
    public void onNext() {
        // The tap does nothing unless a view is live and a card is selected.
        CardArtSelectView view = cardArtRef.get();
        if(view == null) {
            return;
        }
        CardArtSelectView.CardArtItem item = view.getSelectedCard();
        if(item == null) {
            return;
        }
        AnalyticsTracker.track("Apply", "Card Art Selection", "Next");
        // ReviewTermsController.onAcceptTerms later reads the stored card and uses its card name
        // as the member type.
        navigator.setSelectedCard(item);
        navigator.showCardArt();
    }

    @Override
    public void onBack() {
        navigator.openApply();
    }

    @Override
    public boolean isModal() {
        return false;
    }
}
