package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Controller for the card art selection screen; a BANNERS event refreshes the art list on the live
 * view.
 */
public final class CardArtController implements SessionListener, CardArtSelectView.CardArtListener {
    private final SynchronyCore session;
    private final ApplyManager navigator;
    private WeakReference<CardArtSelectView> cardArtRef = new WeakReference<>(null);

    @Override
    public View createView(Context context) {
        return createCardArtView(context);
    }

    public CardArtController(SynchronyCore s) {
        this.session = s;
        this.navigator = session.getSectionManager();
        session.registerObserver(this);
    }

    /**
     * Replaces the tracked view and detaches the previous view's listener, so stale views no
     * longer send callbacks.
     */
    public synchronized CardArtSelectView createCardArtView(Context c) {
        CardArtSelectView v = new CardArtSelectView(c);
        CardArtSelectView f = cardArtRef.get();
        if(f != null) {
            f.setListener(null);
        }
        cardArtRef = new WeakReference<>(v);
        v.setListener(this);
        v.setSteps(navigator.getTabs());
        v.updateText();
        v.setCards(navigator.getCardArt());
        AnalyticsTracker.track("Apply", "Card Art Selection");
        return v;
    }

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
     * The navigator's list is refreshed even when no view is alive, so the next view created gets
     * current art.
     */
    private void refreshCardArtOptions() {
        navigator.refreshArtList();
        CardArtSelectView f = cardArtRef.get();
        if(f != null) {
            f.setCards(navigator.getCardArt());
        }
    }

    @Override
    public void onNext() {
        CardArtSelectView f = cardArtRef.get();
        if(f == null) {
            return;
        }
        CardArtSelectView.CardArtItem item = f.getSelectedCard();
        // Next does nothing until a card is selected.
        if(item == null) {
            return;
        }
        AnalyticsTracker.track("Apply", "Card Art Selection", "Next");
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
