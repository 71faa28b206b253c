/*
 * Shows the confirmation step of adding a bank account: read-only routing, account and nickname
 * values under labels, an authorization text, and Edit and Confirm buttons. Edit calls `onBack`
 * and Confirm calls `submit` on the attached `AddBankPresenter`. Both buttons do nothing while no
 * presenter is set. `applyStyle` sets colors and texts from the config, and `populate` fills in
 * the values to confirm.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

@SuppressWarnings("unused")
public final class AddBankStep2View extends RelativeLayout {
    private TextView titleText;

    private TextView confirmationText;
    private TextView routingLabel;
    private TextView routingText;
    private TextView accountLabel;
    private TextView accountText;
    private TextView nicknameLabel;
    private TextView nicknameText;

    private TextView authorizationText;
    private AppCompatButton editButton;
    private AppCompatButton confirmButton;

    /**
     * Null until `setListener` is called. Both click handlers check it on each click.
     */
    private AddBankPresenter listener;

    private final OnClickListener editClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBack();
            }
        }
    };

    private final OnClickListener confirmClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.submit();
            }
        }
    };

    /**
     * Builds and wires the views immediately, but labels and values stay empty until `applyStyle`
     * and `populate` run.
     */
    public AddBankStep2View(Context context) {
        super(context);
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        // Inflates into this layout with attachToRoot set to true, so the lookups that follow find
        // the step-2 views inside this view.
        LayoutInflater.from(context).inflate(R.layout.sypi_payment_addbank_step2, this, true);

        titleText = findViewById(R.id.sypi_payment_addbank_step2_text_step2);

        confirmationText = findViewById(R.id.sypi_payment_addbank_step2_text_confirmation);
        routingLabel = findViewById(R.id.sypi_payment_addbank_step2_text_routing_label);
        routingText = findViewById(R.id.sypi_payment_addbank_step2_text_routing);
        accountLabel = findViewById(R.id.sypi_payment_addbank_step2_text_account_label);
        accountText = findViewById(R.id.sypi_payment_addbank_step2_text_account);
        nicknameLabel = findViewById(R.id.sypi_payment_addbank_step2_text_nickname_label);
        nicknameText = findViewById(R.id.sypi_payment_addbank_step2_text_nickname);

        authorizationText = findViewById(R.id.sypi_payment_addbank_step2_text_authorization);
        editButton = findViewById(R.id.sypi_payment_addbank_step2_button_edit);
        confirmButton = findViewById(R.id.sypi_payment_addbank_step2_button_confirm);

        editButton.setOnClickListener(editClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    public void setListener(AddBankPresenter listener) {
        this.listener = listener;
    }

    /**
     * Reuses the routing, account and nickname label keys that step 1 uses as hints, so both steps
     * name the fields with the same config text.
     */
    public void applyStyle(SynchronyCore container) {
        ColorHelper.setBackgroundColorFrom(titleText, "background_color_subnav");
        ColorHelper.applyFontColorKey(titleText, "font_color_subnav");

        ColorHelper.applyFontColorKey(confirmationText, "font_color");
        ColorHelper.applyFontColorKey(routingLabel, "font_color");
        ColorHelper.applyFontColorKey(routingText, "font_color");
        ColorHelper.applyFontColorKey(accountLabel, "font_color");
        ColorHelper.applyFontColorKey(accountText, "font_color");
        ColorHelper.applyFontColorKey(nicknameLabel, "font_color");
        ColorHelper.applyFontColorKey(nicknameText, "font_color");
        ColorHelper.applyFontColorKey(authorizationText, "font_color");

        ColorHelper.styleSecondaryButton(editButton, "addbank_edit_button_color", "addbank_edit_button_text_color");
        ColorHelper.styleButton(confirmButton, "addbank_confirm_button_color", "addbank_confirm_button_text_color");

        final SypiConfig config = container.getConfig();
        titleText.setText(config.getString("addbank_sourcestep2_label_text"));

        confirmationText.setText(config.getString("addbank_bankconf_label_text"));
        routingLabel.setText(config.getString("addbank_routingnum_label_text"));
        accountLabel.setText(config.getString("addbank_actnum_label_text"));
        nicknameLabel.setText(config.getString("addbank_actnickname_label_text"));

        authorizationText.setText(config.getString("addbank_auth_label_text"));
        editButton.setText(config.getStringOrResource("addbank_edit_button_text",
                R.string.sypi_edit));
        confirmButton.setText(config.getStringOrResource("addbank_confirm_button_text",
                R.string.sypi_confirm));
    }

    /**
     * Requires a non-null account. It shows the values exactly as stored in the account.
     */
    public void populate(NewBankAccount account) {
        accountText.setText(account.getAccountNumber());
        routingText.setText(account.getRoutingNumber());

        String nickname = account.getNickname();
        nicknameText.setText(nickname);
        // Hides both the label and the value when the nickname is null or "". Any other value,
        // even a single space, shows both, so the row never appears as a label with no value.
        if (nickname == null || nickname.isEmpty()) {
            nicknameLabel.setVisibility(GONE);
            nicknameText.setVisibility(GONE);
        } else {
            nicknameLabel.setVisibility(VISIBLE);
            nicknameText.setVisibility(VISIBLE);
        }
    }
}
