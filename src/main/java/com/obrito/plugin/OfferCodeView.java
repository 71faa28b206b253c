/*
 * Shows one offer's title, expiration date, redemption code and a barcode image. applyTheme sets
 * font colors and the redeeming instructions from config, bindOffer fills the title and expiration
 * line, and showCode later fills the code text and barcode once the code is known.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrito.plugin.model.Offer;
import com.obrito.plugin.widget.BarcodeImageView;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class OfferCodeView extends RelativeLayout {
    private TextView titleText;
    private TextView expirationText;
    private TextView codeText;
    private TextView instructionsText;
    private BarcodeImageView barcodeView;

    public OfferCodeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates into this layout so the lookups below find the child views.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_offer_code, this, true);
        titleText = (TextView) findViewById(R.id.sypi_offer_code_text_title);
        expirationText = (TextView) findViewById(R.id.sypi_offer_code_text_expiration);
        codeText = (TextView) findViewById(R.id.sypi_offer_code_text_code);
        barcodeView = (BarcodeImageView) findViewById(R.id.barcodeImage);
        instructionsText = (TextView) findViewById(R.id.sypi_offer_code_text_instructions);
    }

    void applyTheme(SynchronyCore core) {
        ColorHelper.applyFontColorKey(titleText, "font_color");
        ColorHelper.applyFontColorKey(expirationText, "font_color");
        ColorHelper.applyFontColorKey(codeText, "font_color");
        ColorHelper.applyFontColorKey(instructionsText, "font_color");
        instructionsText.setText(core.getConfig().getString("offers_redeeming_instructions_label_text"));
    }

    void bindOffer(Offer offer) {
        String expires = "";
        // Uses the device's short date format for the current locale.
        DateFormat formatter = android.text.format.DateFormat.getDateFormat(getContext());

        // Stop time is in seconds and is multiplied by 1000 for Date; a value of 0 or less hides
        // the expiration line.
        Long stop = offer.getStopTime();
        if (stop > 0) {
            expires = formatter.format(new Date(stop * 1000L));
            expirationText.setVisibility(VISIBLE);
        } else {
            expirationText.setVisibility(GONE);
        }

        titleText.setText(offer.getName());
        // Set even when hidden; then expires stays empty.
        expirationText.setText(String.format(getContext().getString(R.string.sypi_offers_valid_until_x), expires));
    }

    void showCode(Offer offer, String code) {
        codeText.setText(code);

        Map<String, Object> extra = offer.getSupplementalData();
        // The barcode type comes from supplemental data and falls back to QR when no type is
        // given.
        String codeType = JsonUtils.getString(extra, "type", "QR");
        barcodeView.setBarcode(code, codeType);

        // An empty description is used when no accessibility label is supplied.
        String accessibilityLabel = JsonUtils.getString(extra, "accessibility_label", "");
        barcodeView.setContentDescription(accessibilityLabel);
    }
}
