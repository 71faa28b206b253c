/*
 * Builds and drives the modal pay view for a digital card that has already been verified.
 * buildView creates a DigitalCardView with the card, the config and the card art, and registers
 * this presenter for its taps and sleeve events. Each event is logged to analytics and then
 * forwarded to the controller or to the phone dialer.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.obrito.plugin.digitalcard.models.DigitalCard;

import java.lang.ref.WeakReference;

public class DigitalCardPayPresenter implements ViewProvider, DigitalCardView.CardSleeveListener {

    private final DigitalCardController listener;
    private final SynchronyCore pluginContext;
    private final DigitalCard card;

    private WeakReference<DigitalCardView> viewRef;

    public DigitalCardPayPresenter(DigitalCardController listener, SynchronyCore pluginContext, DigitalCard card) {
        this.listener = listener;
        this.pluginContext = pluginContext;
        this.card = card;
    }

    public DigitalCardView buildView(Context context) {
        DigitalCardView view = new DigitalCardView(context);
        view.setCard(card);
        view.bind(pluginContext.getConfig(), pluginContext.getBannerManager().findDigitalCardArt());
        view.setListener(this);
        view.setHelpTextVisibility(false);
        viewRef = new WeakReference<>(view);
        return view;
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
    public void onOverlayTapped() {
        AnalyticsTracker.track("Digital Card", "Pay View", "Contact Support");
        // Tapping the overlay dials the support number read from config.
        PluginUtils.dialPhone(pluginContext.getConfig().getString("digital_card_cs_phone_number"));
    }

    @Override
    public void onInfoTapped() {
        AnalyticsTracker.track("Digital Card", "Pay View", "Help Screen");
        listener.showHelp();
    }

    @Override
    public void onSleeveCollapsed() {
        listener.setBackLinkVisible(true);
        AnalyticsTracker.track("Digital Card", "Pay View");
    }

    @Override
    public void onSleeveExpanded() {
        listener.setBackLinkVisible(false);
    }
}
