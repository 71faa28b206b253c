/*
 * Renders the card sleeve screen: a card image with an optional number and name overlay, a help
 * label and swipe instructions, all styled from plugin config values. The constructor inflates the
 * layout and caches the child views. bind fills them from config and a banner item, and the sleeve
 * callbacks toggle the swipe instructions. On expansion the view hands control to the
 * CardActivationPage set through setActionListener, so that listener must be set before the sleeve
 * can expand.
 */
package com.obrito.plugin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrito.plugin.widget.SleevedLayout;

public class CardSleeveView extends RelativeLayout implements SleevedLayout.SleeveListener {

    private TextView cardNumberText;
    private TextView cardNameText;
    private TextView titleHelpText;
    private ViewGroup swipeInstructionsGroup;
    private ImageView cardArt;
    private CardActivationPage actionListener;

    public CardSleeveView(Context context) {
        super(context);
        bindViews();
    }

    private void bindViews() {
        // Inflating with attachToRoot true makes this view the parent, so the returned root is
        // this view and each lookup below searches its own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sypi_activate_card_view, this, true);
        cardArt = (ImageView) rootView.findViewById(R.id.cardArt);
        titleHelpText = (TextView) rootView.findViewById(R.id.cardTitleHelpText);
        cardNumberText = (TextView) rootView.findViewById(R.id.cardNumber);
        cardNameText = (TextView) rootView.findViewById(R.id.cardName);
        swipeInstructionsGroup = (ViewGroup) rootView.findViewById(R.id.sypi_digital_card_swipe_instructions_group);
    }

    public void bind(SypiConfig pluginConfig, BannerItem bannerItem) {
        ColorHelper.setBackgroundColorFrom(this, "background_color");

        // The label comes from config when present, otherwise from the bundled string resource.
        titleHelpText.setText(pluginConfig.getStringOrResource("card_sleeve_label_text", R.string.sypi_overlayHelpText));
        ColorHelper.applyFontColor(titleHelpText);
        // With the overlay off, the number and name views are GONE, so they take no space over the
        // card art.
        if (pluginConfig.getBoolean("digital_card_overlay_enabled")) {
            cardNumberText.setText(pluginConfig.getString("card_default_number", "1234 5678 9876 5432"));
            cardNumberText.setTextColor(pluginConfig.getColor("digital_card_overlay_font_color", Color.WHITE));
            cardNameText.setText(pluginConfig.getString("card_default_name", "Joe Approval"));
            cardNameText.setTextColor(pluginConfig.getColor("digital_card_overlay_font_color", Color.WHITE));
            cardNameText.setVisibility(VISIBLE);
            cardNumberText.setVisibility(VISIBLE);
        } else {
            cardNameText.setVisibility(GONE);
            cardNumberText.setVisibility(GONE);
        }

        // A null banner item leaves the card image and its description as the layout set them.
        if (bannerItem != null) {
            ImageLoader.loadImage(bannerItem.getImageUrl(), cardArt);
            cardArt.setContentDescription(bannerItem.getAccessibilityLabel());
        }

    }

    public void setHelpTextVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the instructions' space reserved, so the layout does
        // not shift when they toggle.
        int visibility = visible ? VISIBLE : INVISIBLE;
        swipeInstructionsGroup.setVisibility(visibility);
    }

    public void setActionListener(CardActivationPage listener) {
        actionListener = listener;
    }

    @Override
    public void onSleeveExpanded() {
        setHelpTextVisibility(false);
        actionListener.activate();
    }

    @Override
    public void onSleeveCollapsed() {
        setHelpTextVisibility(true);
    }
}
