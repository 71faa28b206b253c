/*
 * Supplies the card activation form and handles its two buttons. createLayout reuses the layout
 * while the weak reference still holds it, rebinds config and banners, and sets itself as the
 * listener. Activate shows a new CardActivationBanner in the current section under the
 * CARD_ACTIVATION flow and logs a confirmation event. Cancel logs an event and logs the user out.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class CardActivationProvider implements ViewProvider {
    private final SynchronyCore controller;
    private WeakReference<CardActivationLayout> viewRef = new WeakReference<>(null);

    public CardActivationProvider(SynchronyCore controller) {
        this.controller = controller;
    }

    public CardActivationLayout createLayout(Context context) {
        CardActivationLayout view = viewRef.get();
        if(view == null) {
            view = new CardActivationLayout(context);
            viewRef = new WeakReference<>(view);
        }
        // Rebinding runs on a reused layout as well, so config changes show on every createLayout
        // call.
        view.bindContent(controller.getConfig(), controller.getBannerManager());
        view.setListener(this);
        return view;
    }

    @Override
    public View createView(Context context) {
        return createLayout(context);
    }

    @Override
    public boolean isModal() {
        return false;
    }

    /**
     * A new banner provider is made each time, so every activation gets its own confirmation
     * state.
     */
    private void openActivation() {
        CardActivationBanner provider = new CardActivationBanner(controller);
        ScreenController section = controller.getCurrentSection();
        section.showFor(FlowType.CARD_ACTIVATION, provider);
        AnalyticsTracker.track("Activate Card", "Confirmation");
    }

    public void onActivateClick() {
        openActivation();
    }

    public void onCancelClick() {
        AnalyticsTracker.track("Activate Card", "Cancel");
        controller.doLogout();
    }
}
