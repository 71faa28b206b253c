/*
 * Presents the confirmation shown after a card is activated. createBanner reuses the last layout
 * while the weak reference still holds it. It then looks up a card-art banner and a confirmation
 * banner, binds their image URLs (an empty string when a banner is missing) and registers this
 * object as the layout's presenter. The return button logs the user out, and tapping the reward
 * image shows the confirmation banner's script in the current section.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class CardActivationBanner implements ViewProvider {
    private final SynchronyCore controller;
    private BannerItem confirmationContent;
    private WeakReference<CardActivationBannerLayout> viewRef = new WeakReference<>(null);

    public CardActivationBanner(SynchronyCore controller) {
        this.controller = controller;
    }

    public CardActivationBannerLayout createBanner(Context context) {
        CardActivationBannerLayout view = viewRef.get();
        if(view == null) {
            view = new CardActivationBannerLayout(context);
            viewRef = new WeakReference<>(view);
        }
        final BannerItem background = controller.getBannerManager().findBannerMatching("card_activation_banner_cardart", null, true);
        String backgroundUrl = (background == null) ? "" : background.getImageUrl();
        // Kept in a field because openConfirmation reads it later. It always holds the result of
        // the most recent createBanner call.
        confirmationContent = controller.getBannerManager().findBannerMatching("card_activation_banner_confirmation", null, true);
        String confirmationUrl = (confirmationContent != null) ? confirmationContent.getImageUrl() : "";
        view.bindContent(controller.getConfig(), backgroundUrl, confirmationUrl);
        view.setPresenter(this);
        return view;
    }

    public void dismissBanner() {
        controller.doLogout();
    }

    @Override
    public View createView(Context context) {
        return createBanner(context);
    }

    @Override
    public boolean isModal() {
        return false;
    }

    public void openConfirmation() {
        // A tap does nothing before createBanner has run, or when no confirmation banner was
        // found.
        if(confirmationContent == null) {
            return;
        }
        ScreenController section = controller.getCurrentSection();
        section.showMessage(confirmationContent.getScriptType(), confirmationContent.getScriptValue());
    }
}
