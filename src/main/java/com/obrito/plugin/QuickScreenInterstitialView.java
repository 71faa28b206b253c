/*
 * Offer screen of quickscreen that the user can continue from or decline. It inflates a fixed
 * layout, fills its texts and button styles from SypiConfig with resource or literal fallbacks,
 * formats the prefilled name and address, and shows a card image when a matching banner exists.
 * Clicks on the three buttons and on the not-me link go to the QuickScreenViewFactory set through
 * setListener, and do nothing while none is set. The constructor inflates and wires the children,
 * so bindContent and bindPreFillData can be called any time after construction.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.PaddedLayout;

import java.util.Formatter;
import java.util.regex.Matcher;

public final class QuickScreenInterstitialView extends PaddedLayout {

    private QuickScreenViewFactory listener;

    private TextView headerText;

    private TextView offerLabel;

    private TextView offerAddress;

    private TextView notMeLabel;

    private TextView offerDetails;

    private TextView optOutNotice;

    private AppCompatButton continueButton;

    private AppCompatButton cancelButton;

    private AppCompatButton viewTermsButton;

    private ImageView cardImage;

    public QuickScreenInterstitialView(Context context) {
        super(context);
        remeasureChild();
    }

    /**
     * Inflates the layout into this view itself (attach is true) and caches its children; the
     * click listeners are attached once here and read the listener field only at click time.
     */
    private void remeasureChild() {
        setFillViewport(false);

        int padding = getResources().getDimensionPixelSize(R.dimen.sypi_apply_margin);
        setPadding(padding, padding, padding, padding);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.sypi_qs_interstitial, this, true);

        headerText = (TextView) findViewById(R.id.qsHeader);
        offerLabel = (TextView) findViewById(R.id.offerLabel);
        offerAddress = (TextView) findViewById(R.id.offerAddress);
        notMeLabel = (TextView) findViewById(R.id.notMeLabel);
        offerDetails = (TextView) findViewById(R.id.offerDetails);
        optOutNotice = (TextView) findViewById(R.id.optOutNotice);
        continueButton = (AppCompatButton) findViewById(R.id.btnContinue);
        cancelButton = (AppCompatButton) findViewById(R.id.btnCancel);
        cardImage = (ImageView) findViewById(R.id.cardImage);
        viewTermsButton = (AppCompatButton) findViewById(R.id.btnViewTerms);

        continueButton.setOnClickListener(continueClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        viewTermsButton.setOnClickListener(termsClickListener);
    }

    public void bindContent(SynchronyCore session) {
        SypiConfig config = session.getConfig();
        setBackgroundColor(config.getBackgroundColor());

        // set strings
        String text = config.getStringOrResource("quickscreen_interstitial_header", R.string.qsCongrats);
        headerText.setText(text);
        ColorHelper.applyFontColor(headerText);

        text = config.getStringOrResource("quickscreen_interstitial_offer_text", R.string.qsOfferLbl);
        offerLabel.setText(text);
        ColorHelper.applyFontColor(offerLabel);

        // The address and details texts only get their color here; their text comes from
        // bindPreFillData.
        ColorHelper.applyFontColor(offerAddress);
        ColorHelper.applyFontColor(offerDetails);

        text = config.getStringOrResource("quickscreen_interstitial_opt_out_notice_text", R.string.qsOptOut);
        optOutNotice.setText(text);
        ColorHelper.applyFontColor(optOutNotice);

        text = config.getStringOrResource("quickscreen_interstitial_notme_link_text", R.string.qsNotMeLbl);
        int linkColor = ColorHelper.linkColorValue("quickscreen_interstitial_notme_link_text_color");
        // The not-me text is made clickable through notMeSpan, in the configured link color,
        // instead of being a button.
        ColorHelper.applyClickableText(notMeLabel, notMeSpan, text, linkColor);

        // Button labels fall back to literal English text rather than to string resources.
        text = config.getString("quickscreen_interstitial_continue_button_text", "Continue");
        continueButton.setText(text);
        ColorHelper.styleButton(continueButton, "quickscreen_interstitial_continue_button_color", "quickscreen_interstitial_continue_button_text_color");

        text = config.getString("quickscreen_interstitial_decline_button_text", "Decline");
        cancelButton.setText(text);
        ColorHelper.styleButton(cancelButton, "quickscreen_interstitial_decline_button_color", "quickscreen_interstitial_decline_button_text_color");

        text = config.getString("quickscreen_interstitial_terms_button_text", "View Terms And Conditions");
        viewTermsButton.setText(text);
        ColorHelper.styleButton(viewTermsButton, "quickscreen_interstitial_terms_button_color", "quickscreen_interstitial_terms_button_text_color");
    }

    public void setListener(QuickScreenViewFactory listener) {
        this.listener = listener;
    }

    /**
     * Formats the pre-fill data for display
     */
    public void bindPreFillData(SynchronyCore session, ApplyPreFillData preFillData) {
        // Builds the address block line by line. Address2 gets its own line only when it is
        // non-empty, so an empty Address2 gives three lines: the name, the first address line, and
        // then city, state and zip.
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder);
        formatter.format("%s %s\n", preFillData.getFirstName(), preFillData.getLastName());
        formatter.format("%s\n", preFillData.getAddress1());
        if (!TextUtils.isEmpty(preFillData.getAddress2())) {
            formatter.format("%s\n", preFillData.getAddress2());
        }
        // There is no trailing newline after this line, so the text ends at the zip code.
        formatter.format("%s, %s %s", preFillData.getCity(), preFillData.getState(), preFillData.getZipCode());
        offerAddress.setText(builder.toString());

        String offerTerms = session.getConfig().getStringOrResource("quickscreen_interstitial_offer_details_text", R.string.qsOfferTerms);
        if (!TextUtils.isEmpty(preFillData.getPreApprovedCreditLine())) {
            // The pattern matches the literal text $3000, with the dollar sign escaped for the
            // regex, and quoteReplacement keeps a dollar sign in the credit line from being read
            // as a group reference. Example: a text containing $3000 with a credit line of $5,000
            // shows $5,000 in its place. An empty credit line leaves the text as configured.
            offerTerms = offerTerms.replaceAll("\\$3000", Matcher.quoteReplacement(preFillData.getPreApprovedCreditLine()));
        }
        offerDetails.setText(offerTerms);
    }

    public void showApprovalCard(SynchronyCore session, String memberType) {
        // Nothing is bound when no apply_approval banner matches the member type; the image view
        // then keeps whatever the layout gave it.
        BannerItem banner = session.getBannerManager().findBannerMatching("apply_approval", memberType, false);
        if(banner != null) {
            ApplyManager.bindBanner(banner, cardImage);
            ImageLoader.loadImage(banner.getImageUrl(), cardImage);
            cardImage.setContentDescription(banner.getAccessibilityLabel());
        }
    }

    /**
     * The listener is checked at click time, so clicks made before setListener, or after it is set
     * to null, are dropped.
     */
    private final View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onContinue();
            }
        }
    };

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDecline();
            }
        }
    };

    private final View.OnClickListener termsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onTermsClick();
            }
        }
    };

    private final ClickableSpan notMeSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if(listener!=null){
                listener.onNotMeClick();
            }
        }

        // Draws the link text without an underline; its color comes from the link color passed to
        // applyClickableText.
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

}
