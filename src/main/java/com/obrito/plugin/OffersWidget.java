/*
 * Supplies the offers screen to the session. createView returns the single-offer detail view when
 * the repository holds exactly one offer, and otherwise a fresh OffersView that it remembers
 * through a weak reference. OFFERS session events refresh that remembered list view in place.
 * showOffer opens a new detail presenter for a chosen offer in the session's current section. The
 * weak reference lets a discarded list view be collected without the widget keeping it alive.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.obrito.plugin.model.Offer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Widget for offers.
 *
 */
public class OffersWidget implements SessionListener, ViewProvider<View> {

    private final SynchronyCore session;
    private final OfferDetailPresenter singleOfferWidget;
    /**
     * Starts as an empty reference, so get() returns null before any list view exists.
     */
    private WeakReference<OffersView> offersViewRef = new WeakReference<>(null);

    public OffersWidget(SynchronyCore session) {
        this.session = session;
        // Built once and reused; createView hands it the offer each time exactly one offer exists.
        this.singleOfferWidget = new OfferDetailPresenter(session, -1L);
    }

    @Override
    public View createView(Context ctx) {
        List<Offer> offers = session.getOffersRepository().getOffers();
        if (offers.size() == 1) {
            singleOfferWidget.setOffer(offers.get(0));
            return singleOfferWidget.createView(ctx);
        } else {
            OffersView view = new OffersView(ctx);
            // Detaching the previous view's adapter from this widget stops taps on a stale list
            // from reaching it.
            final OffersView oldView = offersViewRef.get();
            if (oldView != null) {
                oldView.setPresenter(null);
            }
            offersViewRef = new WeakReference<>(view);
            view.setPresenter(this);
            view.applyTheme(session);
            view.setOffers(offers);
            return view;
        }
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public void onEvent(SessionListener.SessionEvent evt) {
        // Only OFFERS events matter. With exactly one offer and no list view held, the detail view
        // is showing, so there is no list to refresh.
        if (SessionListener.SessionEvent.OFFERS != evt) {
            return;
        }
        // Even with one offer, a list view that is still held gets refreshed below, since the
        // repository may have changed after that view was made.
        List<Offer> offers = session.getOffersRepository().getOffers();
        if (offers.size() == 1 && offersViewRef.get() == null) {
            return;
        }
        OffersView view = offersViewRef.get();
        if (view != null) {
            view.setOffers(offers);
        }
    }

    public void showOffer(Offer item) {
        if (item == null) {
            return;
        }
        // A new presenter is created for each chosen offer, unlike the shared one used in the
        // single-offer case.
        OfferDetailPresenter detailsPresenter = new OfferDetailPresenter(session, item);
        session.getCurrentSection().showFor(FlowType.OFFERS, detailsPresenter);
    }

}
