/*
 * Shows a full-screen help message with one confirm button, which closes the help by calling the
 * HelpPage listener's closeHelp. The constructor stores the listener before inflating, so the
 * click handler always has it. bind then fills the text, the button label and the colors from
 * config keys.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class HelpScreenView extends FrameLayout {

    TextView helpText;
    AppCompatButton confirmButton;
    HelpPage listener;

    public HelpScreenView(Context context, HelpPage listener) {
        super(context);
        this.listener = listener;
        bindViews();
    }

    private void bindViews() {
        // The layout is attached to this frame, so the lookups below find its children directly.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_digital_card_help_screen, this, true);
        helpText = (TextView) findViewById(R.id.sypi_digital_card_help_tv);
        confirmButton = (AppCompatButton) findViewById(R.id.sypi_digital_card_help_confirmation_bn);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.closeHelp();
            }
        });
    }

    public void bind(SypiConfig config) {
        helpText.setText(config.getString("digital_card_help_screen_text"));
        ColorHelper.applyFontColor(helpText);
        confirmButton.setText(config.getString("digital_card_help_screen_close_button_text"));
        ColorHelper.styleButton(confirmButton,
                "digital_card_help_screen_close_button_color",
                "digital_card_help_screen_close_button_text_color");
    }
}
