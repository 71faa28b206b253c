/*
 * Builds a vertical screen from an inflated layout that tells the user their account moved from
 * one card to another. Each text comes from a SypiConfig string in which an alias token is swapped
 * for the last four digits of the old or new account. All texts and the button are filled by
 * refreshText, which the constructor runs once before any digits are known, so setAccountDigits
 * has to be followed by another refreshText call before the digits show. The continue button hands
 * control to the listener's onTransferComplete.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.StepProgressView;

import java.util.List;

/**
 * View to display the transfer account information.
 */
public class AccountTransferredView extends LinearLayout {

    private AccountTransferFlow listener;
    private StepProgressView progressView;
    private View progressGroup;
    private TextView headerView;
    private TextView headerLabelView;
    private TextView newCardHeaderView;
    private TextView newCardLabelView;
    private AppCompatButton continueButton;

    /**
     * Both stay null until setAccountDigits runs; while null, resolveText leaves the alias tokens
     * visible in the text.
     */
    private String prevLast4;
    private String last4;

    public AccountTransferredView(Context context) {
        super(context);

        bindViews();
    }

    private void bindViews() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext())
                .inflate(R.layout.sypi_password_reset_account_transferred, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        progressView = findViewById(R.id.stepProgressView);
        headerView = findViewById(R.id.header);
        headerLabelView = findViewById(R.id.headerLabel);
        newCardHeaderView = findViewById(R.id.newCardHeader);
        newCardLabelView = findViewById(R.id.newCardLabel);
        continueButton = findViewById(R.id.continueButton);

        // At this point prevLast4 and last4 are still null, so the first render shows the config
        // texts with their tokens unreplaced.
        refreshText();
    }

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // let the parent handle the action
            if (listener != null) {
                // With no listener set, the button does nothing.
                listener.onTransferComplete();
            }
        }
    };

    /**
     * Can be called again at any time: every text is re-read from SypiConfig, and
     * setOnClickListener replaces the earlier click listener instead of adding a second one.
     */
    public void refreshText() {
        SypiConfig config = SypiConfig.getInstance();

        StepProgressView.applyPasswordResetNavStyle(progressView, progressGroup);

        // Example: a header text "Card ending prev_last_4_acct_no" with prevLast4 "1234" becomes
        // "Card ending 1234".
        String headerText = resolveText(
                "password_reset_verification_account_transfer_preferences_header_text",
                "prev_last_4_acct_no", prevLast4);
        headerView.setText(headerText);
        ColorHelper.applyFontColor(headerView);

        String labelText = resolveText(
                "password_reset_verification_account_transfer_preferences_label_text",
                "last_4_acct_no", last4);
        headerLabelView.setText(labelText);
        ColorHelper.applyFontColor(headerLabelView);

        newCardHeaderView.setText(config.getString("password_reset_verification_account_transfer_new_card_header_text"));

        String newCardHeaderText = resolveText(
                "password_reset_verification_account_transfer_new_card_header_text",
                "last_4_acct_no", last4);
        newCardHeaderView.setText(newCardHeaderText);
        ColorHelper.applyFontColor(newCardHeaderView);

        newCardLabelView.setText(config.getString("password_reset_verification_account_transfer_new_card_label_text"));

        String newCardLabelText = resolveText(
                "password_reset_verification_account_transfer_new_card_label_text",
                "last_4_acct_no", last4);
        newCardLabelView.setText(newCardLabelText);
        ColorHelper.applyFontColor(newCardLabelView);

        continueButton.setText(config.getString("password_reset_continue_button_text"));
        ColorHelper.styleButton(continueButton,
                "password_reset_continue_button_color",
                "password_reset_continue_button_text_color");
        continueButton.setOnClickListener(continueClickListener);
    }

    public void setListener(AccountTransferFlow listener) {
        this.listener = listener;
    }

    public void setSteps(List<String> stepNames) {
        progressView.setStepNames(stepNames);
        progressView.setCurrentStep(1);
    }

    /**
     * Only stores the digits; nothing is redrawn until refreshText runs.
     */
    public void setAccountDigits(String prevLast4, String last4) {
        this.prevLast4 = prevLast4;
        this.last4 = last4;
    }

    /**
     * Helper method to format text based on payload.
     *
     * @param key         config key for text.
     * @param alias       Text parser alias in the text.
     * @param replacement The value to replace the encoded text.
     * @return Parsed text.
     */
    private String resolveText(String key, String alias, String replacement) {
        SypiConfig config = SypiConfig.getInstance();

        String text = config.getString(key);
        // A missing or empty config text yields "" rather than null, so setText never gets null
        // from here.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // Without an alias or a replacement value, the text is returned with any token still in
        // it.
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(replacement)) {
            return text;
        }

        // String.replace swaps every literal occurrence of the alias, with no regex handling.
        return text.replace(alias, replacement);
    }
}
