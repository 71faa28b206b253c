/*
 * Shows a fixed notice screen with a header, a label, a tappable phone number and one button,
 * taking all texts and colours from the global config. The view configures itself during
 * construction. It forwards taps to an optional presenter set through setListener: the phone
 * number sends a number to onCallClicked and the button calls onBackClicked. Taps made before a
 * listener is set are ignored.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.StepProgressView;

import java.util.List;

public class AccountLockoutView extends LinearLayout {
    // Components
    private TextView header;
    private TextView headerLabel;
    private TextView phoneNumber;
    private AppCompatButton continueButton;

    private InaccessibleAccountPresenter listener;

    public AccountLockoutView(Context context) {
        super(context);
        initViews();
    }

    private StepProgressView progressView;
    private View progressGroup;

    private void initViews() {
        setOrientation(VERTICAL);

        // Inflating with attachToRoot true adds the layout's children under this LinearLayout, so
        // the findViewById calls below can only find them after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_lookup_userid_account_lockout, this, true);

        progressGroup = findViewById(R.id.stepProgressGroup);
        progressView = findViewById(R.id.stepProgressView);
        header = findViewById(R.id.header);
        headerLabel = findViewById(R.id.headerLabel);
        phoneNumber = findViewById(R.id.phoneNumber);
        continueButton = findViewById(R.id.continueButton);

        // Runs during construction and reads SypiConfig.getInstance() with no null check, so a
        // config must already be loaded before this view is built.
        applyConfig();

    }

    public void applyConfig() {
        final SypiConfig cfg = SypiConfig.getInstance();

        StepProgressView.applyLookupUserIdNavStyle(progressView, progressGroup);

        header.setText(cfg.getString("lookup_userid_verify_notpermitted_header"));
        ColorHelper.applyFontColor(header);

        headerLabel.setText(cfg.getString("lookup_userid_verify_notpermitted_label_text"));
        ColorHelper.applyFontColor(headerLabel);

        // This text is only displayed; the number given to the presenter comes from a separate
        // key, read at tap time.
        String number = cfg.getString("lookup_userid_verify_notpermitted_phone_number_text");
        phoneNumber.setText(number);
        ColorHelper.applyLinkColorKey(phoneNumber,"lookup_userid_verify_notpermitted_phone_number_text_color");
        phoneNumber.setOnClickListener(phoneClickListener);

        continueButton.setText(cfg.getString("lookup_userid_verify_notpermitted_button_text"));
        ColorHelper.styleButton(continueButton, "lookup_userid_continue_button_color", "lookup_userid_continue_button_text_color");
        continueButton.setOnClickListener(continueClickListener);
    }

    public void setListener(InaccessibleAccountPresenter listener) {
        this.listener = listener;
    }

    public void setSteps(List<String> steps) {
        progressView.setStepNames(steps);
        // The current step is passed as 1 whatever list of names is given.
        progressView.setCurrentStep(1);
    }

    private OnClickListener phoneClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Read on each tap rather than cached, so it follows whichever config instance is
            // current at that moment.
            String number = SypiConfig.getInstance().getString("lookup_userid_verify_notpermitted_fraud_phone_number");
            if (listener != null) {
                listener.onCallClicked(number);
            }
        }
    };

    private OnClickListener continueClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The only button on this screen reports onBackClicked, not a continue action.
                listener.onBackClicked();
            }
        }
    };
}
