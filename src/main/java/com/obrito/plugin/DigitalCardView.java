/*
 * Displays a digital card inside a RelativeLayout and keeps its card data across state saves. The
 * constructor inflates the layout and caches the child views. The caller then sets the card and
 * partner ID and calls bind, which styles the fixed labels from config, and bindCardDetails, which
 * fills in the card fields and the barcode pager. The card and partner ID are saved to and
 * restored from a Bundle. The screen's secure flag is turned on while the view is attached and off
 * when it is detached. Taps and sleeve changes are passed to a CardSleeveListener.
 */
package com.obrito.plugin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrito.plugin.digitalcard.models.DigitalCard;
import com.obrito.plugin.widget.BarcodePagerView;
import com.obrito.plugin.widget.SleevedLayout;

/**
 * Displays the digital card.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DigitalCardView extends RelativeLayout implements SleevedLayout.SleeveListener {

    //UI Elements
    private ImageView cardArt;
    private ImageView infoButton;
    private TextView cardNumber;
    private TextView cardName;
    private TextView helpLabel;
    private BarcodePagerView barcodePager;
    private TextView cardAccountName;
    private TextView cardAccNumber;
    private TextView detailedNumber;
    private TextView expirationDate;
    private TextView cvvDetail;
    private TextView cardTitleHelp;
    private TextView customerSupportLabel;
    private TextView customerSupportButton;
    private ViewGroup swipeInstructionsGroup;
    private TextView rewardsNumber;

    //State
    private DigitalCard card = null;
    // Shown as the "Rewards:" line and passed to the barcode pager; null or empty hides the
    // rewards line.
    private String partnerId = null;

    //Listeners
    private CardSleeveListener listener;

    // Inflation runs here, so every cached view field is set once construction returns.
    public DigitalCardView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        final Context context = getContext();

        final int resId = R.layout.sypi_digital_card_view;
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just added.
        final View rootView = inflater.inflate(resId, this, true);

        cardArt = rootView.findViewById(R.id.cardArt);
        barcodePager = rootView.findViewById(R.id.barcodePagerView);
        cardNumber = rootView.findViewById(R.id.cardNumber);
        cardName = rootView.findViewById(R.id.cardName);
        helpLabel = rootView.findViewById(R.id.helpLabel);
        cardAccountName = rootView.findViewById(R.id.cardAccountName);
        cardAccNumber = rootView.findViewById(R.id.cardAccNumber);
        detailedNumber = rootView.findViewById(R.id.detailedNumber);
        rewardsNumber = rootView.findViewById(R.id.rewardsNumber);

        expirationDate = rootView.findViewById(R.id.expirationDate);
        cvvDetail = rootView.findViewById(R.id.cvvDetail);
        cardTitleHelp = rootView.findViewById(R.id.cardTitleHelpText);
        infoButton = rootView.findViewById(R.id.sypi_digital_card_info_button);
        customerSupportLabel = rootView.findViewById(R.id.sypi_digital_card_customer_support_label);
        customerSupportButton = rootView.findViewById(R.id.sypi_digital_card_customer_support_button);
        swipeInstructionsGroup = rootView.findViewById(R.id.sypi_digital_card_swipe_instructions_group);

        // The click listeners read the listener field only when a tap happens, so setListener may
        // be called after construction.
        customerSupportButton.setOnClickListener(cardOverlayClickListener);
        infoButton.setOnClickListener(infoClickListener);
    }

    private View.OnClickListener cardOverlayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps made before a listener is set are ignored.
            if (listener != null) {
                listener.onOverlayTapped();
            }
        }
    };
    private View.OnClickListener infoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            listener.onInfoTapped();
        }
    };

    /**
     * Binds the card, banner, and config.
     */
    public void bind(final SypiConfig config, BannerItem bannerItem) {

        //Update background and sleeve label
        ColorHelper.setBackgroundColorFrom(this, "background_color");
        cardTitleHelp.setText(config.getStringOrResource("card_sleeve_label_text", R.string.sypi_overlayHelpText));
        ColorHelper.applyFontColor(cardTitleHelp);

        //Update Header
        helpLabel.setText(config.getStringOrResource("digital_card_pos_instructions", R.string.sypi_helpScanLabel));
        ColorHelper.applyFontColor(helpLabel);

        // Placeholder name and number from config; bindCardDetails replaces them with the card's
        // values only when a card is set and the overlay is enabled.
        cardNumber.setText(config.getString("card_default_number","1234 5678 9876 5432"));
        cardNumber.setTextColor(config.getColor("digital_card_overlay_font_color", Color.WHITE));

        cardName.setText(config.getString("card_default_name","Joe Approval"));
        cardName.setTextColor(config.getColor("digital_card_overlay_font_color", Color.WHITE));
        customerSupportLabel.setText(config.getStringOrResource("digital_card_customer_support_label_text", R.string.sypi_customer_support_label));
        customerSupportButton.setText(config.getStringOrResource("digital_card_cs_phone_number_link_text", R.string.sypi_customer_support_button));
        ColorHelper.applyLinkColorKey(customerSupportButton, "digital_card_cs_phone_number_link_color");

        //Update Info
        ColorHelper.applyFontColor(detailedNumber);
        ColorHelper.applyFontColor(expirationDate);
        ColorHelper.applyFontColor(cvvDetail);
        ColorHelper.applyFontColor(rewardsNumber);

        //Update Banner Image
        if (bannerItem != null) {
            // With a null banner, cardArt keeps the image it already had from the layout or an
            // earlier bind.
            ImageLoader.loadImage(bannerItem.getImageUrl(), cardArt);
            cardArt.setContentDescription(bannerItem.getAccessibilityLabel());
        }

        //Update Card
        bindCardDetails(config);
        // Runs after bindCardDetails, which may have just given the pager new barcode content.
        barcodePager.updateSwipeLabel();

        //Update Buttons
        String iconUrl = config.getString("digital_card_info_icon");
        // A missing or empty icon URL falls back to the bundled info drawable.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.loadImage(iconUrl, infoButton);
        } else {
            //fallback
            infoButton.setImageResource(R.drawable.sypi_icon_info);
        }

        //Update Icon Color
        infoButton.setColorFilter(ColorHelper.buttonColorValue("digital_card_info_icon_color"));
    }

    // Fills the card-specific fields and the barcode. It returns at once when no card has been
    // set, leaving the placeholders from bind and the barcode pager untouched, so setCard must
    // come before bind.
    private void bindCardDetails(final SypiConfig config) {
        if (card == null) {
            return;
        }

        // The overlay flag controls the name and number drawn over the card art; when it is off,
        // both are hidden.
        if (config.getBoolean("digital_card_overlay_enabled")) {
            cardName.setText(card.getFullName());
            cardNumber.setText(card.getAccountNumber());
            cardName.setVisibility(VISIBLE);
            cardNumber.setVisibility(VISIBLE);
        } else {
            cardName.setVisibility(GONE);
            cardNumber.setVisibility(GONE);
        }

        cardAccountName.setText(card.getFullName());
        final String cardNumberValue = card.getAccountNumber();
        String cardTitle = config.getString("digital_card_account_number_label_text", "Card:");

        // With the default label and account number "6011000011112222", this shows "Card:
        // 6011000011112222".
        detailedNumber.setText(String.format("%s %s", cardTitle, cardNumberValue));

        if (config.getBoolean("digital_card_cvv_enabled")) {
            String cvvTitle = config.getString("digital_card_cvv_label_text", "CVV:");
            cvvDetail.setText(String.format("%s %s", cvvTitle, card.getCvv()));
            cvvDetail.setVisibility(VISIBLE);
        } else {
            cvvDetail.setVisibility(GONE);
        }

        if (config.getBoolean("digital_card_ending_in_enabled")) {
            try {
                String endingInTitle = config.getString("digital_card_ending_in_label_text", "Card ending in");
                // For "6011000011112222" this takes the last four characters, "2222", giving "Card
                // ending in 2222". A number shorter than four characters throws
                // StringIndexOutOfBoundsException, and a null number throws NullPointerException.
                // The catch below swallows both, leaving the label's text and visibility as they
                // were.
                String shortNumber = cardNumberValue.substring(cardNumberValue.length() - 4);
                cardAccNumber.setText(String.format("%s %s", endingInTitle, shortNumber));
                cardAccNumber.setVisibility(VISIBLE);
            } catch (Exception ignored) {

            }
        } else {
            cardAccNumber.setVisibility(GONE);
        }

        if (config.getBoolean("digital_card_expiration_enabled")) {
            try {
                String expirationTitle = config.getString("digital_card_expiration_date_label_text", "Expiration:");
                expirationDate.setText(String.format("%s %s", expirationTitle, card.getExpirationDate()));
                expirationDate.setVisibility(VISIBLE);
            } catch (Exception ignored) {

            }
        } else {
            expirationDate.setVisibility(GONE);
        }

        // A null or empty partner ID hides the rewards line; otherwise it reads, for example,
        // "Rewards: 12345".
        if (!TextUtils.isEmpty(partnerId)) {
            rewardsNumber.setText(String.format("Rewards: %s", partnerId));
            rewardsNumber.setVisibility(VISIBLE);
        } else {
            rewardsNumber.setVisibility(GONE);
        }

        // The barcode is updated last and reads the same card and partnerId fields.
        updateBarcode();
    }

    // Reads settings from the SypiConfig singleton, not from the config passed to bind.
    private void updateBarcode() {
        if (card == null) {
            return;
        }

        // The pager is hidden first, so every early return below leaves it hidden.
        barcodePager.setVisibility(GONE);

        final SypiConfig config = SypiConfig.getInstance();
        // The default pattern "NUM" encodes only the account number.
        final String textToEncode = config.getString("digital_card_barcode_pattern", "NUM");
        final String barcodeType = config.getString("digital_card_barcode_type");

        //check if we have to update a barcode value at all (we need a valid type and valid content)
        if (TextUtils.isEmpty(textToEncode) || TextUtils.isEmpty(barcodeType) ||
                "none".equalsIgnoreCase(barcodeType)) {
            return;
        }
        final String theCode = fillBarcodePattern(card, textToEncode);
        // Null means the card has neither an account number nor an expiration date.
        if (theCode == null) {
            return;
        }

        barcodePager.setVisibility(VISIBLE);
        barcodePager.setCards(theCode, barcodeType, partnerId, barcodeType);
    }

    // Builds the barcode text by replacing the NUM, EXP and CVV tokens in the pattern with the
    // card's values. It returns null only when both number and expiration are empty. A token whose
    // value is empty stays in the text as written. For example, pattern "NUM-CVV" with number
    // "4000123" and CVV "321" gives "4000123-321".
    public static String fillBarcodePattern(DigitalCard card, String textToEncode) {
        final String cardNumber = card.getAccountNumber();
        final String expiration = card.getExpirationDate();
        final String cvv = card.getCvv();

        if (TextUtils.isEmpty(cardNumber) && TextUtils.isEmpty(expiration)) {
            return null;
        }

        String template = textToEncode;
        if (!TextUtils.isEmpty(cardNumber)) {
            // String.replace substitutes every occurrence of the token, not just the first.
            template = template.replace("NUM", cardNumber);
        }

        if (!TextUtils.isEmpty(expiration)) {
            template = template.replace("EXP", expiration);
        }

        if (!TextUtils.isEmpty(cvv)) {
            template = template.replace("CVV", cvv);
        }
        return template;
    }

    // Only stores the card; nothing on screen changes until bind is called.
    public void setCard(DigitalCard card) {
        this.card = card;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    // Wraps the superclass state together with the card and partner ID in one Bundle;
    // onRestoreInstanceState reads them back under the same keys.
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle outState = new Bundle();
        outState.putParcelable("saved_instance", super.onSaveInstanceState());
        outState.putSerializable("sypi.currentCardKey", card);
        outState.putString("sypi.partnerIdKey", partnerId);
        return outState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable data) {
        // State that is not a Bundle was not written by onSaveInstanceState above, so it goes
        // straight to the superclass.
        if (!(data instanceof Bundle)) {
            super.onRestoreInstanceState(data);
            return;
        }

        Bundle savedState = (Bundle) data;
        // Restores the fields only; the views show the restored card after the next bind.
        card = (DigitalCard) savedState.getSerializable("sypi.currentCardKey");
        partnerId = savedState.getString("sypi.partnerIdKey");
        super.onRestoreInstanceState(savedState.getParcelable("saved_instance"));
    }

    public void setHelpTextVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the instructions group takes no layout space while
        // hidden.
        final int visibility = visible ? View.VISIBLE : View.GONE;
        swipeInstructionsGroup.setVisibility(visibility);
    }

    public void setListener(CardSleeveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSleeveExpanded() {
        // Swipe instructions are hidden while the sleeve is expanded and shown again when it
        // collapses.
        setHelpTextVisibility(false);
        this.listener.onSleeveCollapsed();

        // The secure flag stays on in both sleeve states, since the collapsed sleeve still shows
        // the card's top strip; only detaching the view clears it.
        PluginUtils.setSecureFlag(true);
    }

    @Override
    public void onSleeveCollapsed() {
        setHelpTextVisibility(true);
        this.listener.onSleeveExpanded();

        PluginUtils.setSecureFlag(true);
    }

    @Override
    protected void onAttachedToWindow() {
        // The secure flag goes on as soon as the view is on screen, before any sleeve event.
        super.onAttachedToWindow();

        PluginUtils.setSecureFlag(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching is the only place in this view that turns the secure flag off.
        PluginUtils.setSecureFlag(false);
    }

    // Receives the overlay-button and info-button taps and the sleeve state changes from
    // DigitalCardView.
    public interface CardSleeveListener {
        void onOverlayTapped();
        void onInfoTapped();
        void onSleeveCollapsed();
        void onSleeveExpanded();
    }
}
