/*
 * A vertical approval screen: it inflates its layout once, binds the child views, and sends every
 * tap to one ApprovalListener. Callers usually call showApproval first to set styles, labels and
 * button visibility from config. After that they fill in the title, credit lines, phone link, card
 * art and step names. showConditionalApproval hides both credit rows, and showApproval makes only
 * the main row visible again, so the later of the two calls decides what shows. Each handler
 * checks for a null listener, so taps before setListener are dropped.
 */
package com.obrito.plugin;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.StepProgressView;

import java.util.List;

public class ApplyApprovalView extends LinearLayout {

    /**
     * Stays null until setListener is called. Handlers read it when a tap happens, so a listener
     * set after construction still gets later taps.
     */
    private ApprovalListener listener = null;


    /**
     * Passed together with stepProgressView to StepProgressView.applyNavStyle in showApproval.
     */
    private View stepProgressGroup;

    private StepProgressView stepProgressView;
    private TextView titleView;
    private TextView labelView;
    private TextView phoneView;
    private TextView creditLineView;
    private TextView permanentCreditLineView;
    private ImageView cardArtView;

    private AppCompatButton closeButton;
    private AppCompatButton termsButton;
    private AppCompatButton rbpButton;

    private ImageView backButton;

    public ApplyApprovalView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view. The
     * findViewById lookups must come after the inflate, or setOnClickListener would run on null.
     * The listener fields are already set here because field initializers run after super(context)
     * and before this method.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(R.layout.sypi_apply_approval, this, true);

        stepProgressGroup = findViewById(R.id.stepProgressGroup);
        stepProgressView = findViewById(R.id.stepProgressView);
        titleView = findViewById(R.id.tvApprovalTitle);
        labelView = findViewById(R.id.tvApprovalLabel);
        phoneView = findViewById(R.id.tvPhoneNumber);
        creditLineView = findViewById(R.id.tvCreditLine);
        permanentCreditLineView = findViewById(R.id.tvPermCreditLine);
        cardArtView = findViewById(R.id.selectedCardArt);

        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(closeClickListener);
        termsButton = findViewById(R.id.btnDownloadTerms);
        termsButton.setOnClickListener(termsClickListener);
        rbpButton = findViewById(R.id.btnDownloadRBP);
        rbpButton.setOnClickListener(rbpClickListener);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(backClickListener);
    }

    /**
     * Reads every text and colour from the given config. creditLineView is made visible here,
     * which undoes a hide from an earlier showConditionalApproval, but permanentCreditLineView is
     * left as it was.
     */
    public void showApproval(SypiConfig config) {
        StepProgressView.applyNavStyle(stepProgressView, stepProgressGroup);

        ColorHelper.applyFontColor(titleView);
        labelView.setText(config.getStringOrResource("apply_approval_label_text",
                R.string.sypi_approval_text));
        creditLineView.setVisibility(View.VISIBLE);
        ColorHelper.applyFontColor(labelView);

        closeButton.setText(config.getString("apply_approval_close_button_text", "Close"));
        ColorHelper.styleButton(closeButton, "apply_approval_close_button_color", "apply_approval_close_button_text_color");

        termsButton.setText(config.getString("apply_approval_download_terms_button_text", "Download Terms & Conditions"));
        ColorHelper.styleSecondaryButton(termsButton, "apply_approval_download_terms_button_color",
                "apply_approval_download_terms_button_text_color");

        rbpButton.setText(config.getString("apply_approval_rbp_download_button_text", "Risk-Based Pricing"));
        ColorHelper.styleButton(rbpButton, "apply_approval_rbp_download_button_color", "apply_approval_rbp_download_button_text_color");

        // A missing flag falls back to false and hides the button. The RBP button follows the same
        // rule, and setRbpVisible can override it later.
        int visibility = config.getBooleanOrDefault("apply_approval_download_terms_enabled", false) ? VISIBLE : GONE;
        termsButton.setVisibility(visibility);

        visibility = config.getBooleanOrDefault("apply_rbp_enabled", false) ? VISIBLE : GONE;
        rbpButton.setVisibility(visibility);
    }

    /**
     * The span sends taps on the number to onPhoneClick. Its underline is turned off in phoneSpan.
     */
    public void setPhoneNumber(String number) {
        ColorHelper.applyClickableSpan(phoneView, phoneSpan, number, ColorHelper.linkColor());
    }

    public void setApprovalTitle(String title) {
        SypiConfig config = SypiConfig.getInstance();
        String approvalText = config.getString("apply_approval_title_label_text", "You have been approved for the");
        // With the default prefix, a title of "Gold Card" becomes "You have been approved for the
        // Gold Card".
        titleView.setText(String.format("%s %s", approvalText, title));
    }

    public void setCardArt(String stringURL) {
        SynchronyCore core = SynchronyCore.getInstance();
        // bindBanner is called even when no banner matches. The image load and accessibility label
        // are applied only when a match is found.
        BannerItem item = core.findBannerMatching("apply_approval", stringURL, false);
        ApplyManager.bindBanner(item, cardArtView);

        if (item != null) {
            ImageLoader.loadImage(item.getImageUrl(), cardArtView);
            cardArtView.setContentDescription(item.getAccessibilityLabel());
        }
    }

    /**
     * Whichever runs last wins, this call or the apply_rbp_enabled flag read in showApproval.
     */
    public void setRbpVisible(boolean isRbpAvailable) {
        rbpButton.setVisibility(isRbpAvailable ? VISIBLE : GONE);
    }

    public void showSteps(List<String> steps) {
        stepProgressView.setStepNames(steps);
        // The current step is picked by the literal name "Results", not by an index into steps.
        stepProgressView.setCurrentStep("Results");
    }

    public void setListener(ApprovalListener listener) {
        this.listener = listener;
    }

    public void setCreditLine(String amount) {
        // Both this and setTemporaryCreditLine write to creditLineView, so the later call replaces
        // the earlier text.
        setLabeledValue(creditLineView, amount, "apply_approval_creditlne_label_text", "Credit Line:");
    }

    public void setTemporaryCreditLine(String amount) {
        setLabeledValue(creditLineView, amount, "apply_approval_temporary_creditline_label_text", "Temporary Credit Line:");
    }

    public void setPermanentCreditLine(String amount) {
        // TextUtils.isEmpty is true for both null and "", so either one hides the permanent row
        // instead of showing "$ " with no amount.
        if (TextUtils.isEmpty(amount)) {
            permanentCreditLineView.setVisibility(GONE);
        } else {
            setLabeledValue(permanentCreditLineView, amount, "apply_approval_permanent_creditline_label_text",
                    "Permanent Credit Line:");
            permanentCreditLineView.setVisibility(VISIBLE);
        }
    }

    // Shows the configured label followed by the amount in bold
    private static void setLabeledValue(TextView view, String amount, String textId, String def) {
        SypiConfig config = SypiConfig.getInstance();
        ColorHelper.applyFontColor(view);
        SpannableStringBuilder ssb = new SpannableStringBuilder(config.getString(textId, def));
        // start is the label's length, so only the appended part is bold. With "Credit Line:" and
        // "500", start is 12 and end is 18, and just " $ 500" is bold.
        int start = ssb.length();
        ssb.append(" $ ").append(amount);
        int end = ssb.length();
        // EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either edge of the
        // range.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ssb);
    }

    /**
     * Uses the singleton config, unlike showApproval. It hides both credit rows but leaves the
     * terms and RBP buttons untouched.
     */
    public void showConditionalApproval() {
        SypiConfig config = SypiConfig.getInstance();
        labelView.setText(config.getStringOrResource("apply_approval_conditional_label_text",
                R.string.sypi_approval_text));
        creditLineView.setVisibility(GONE);
        permanentCreditLineView.setVisibility(GONE);
    }

    /**
     * Each callback matches one control: the close, terms, RBP and back buttons, plus the phone
     * span.
     */
    public interface ApprovalListener extends ViewProvider {
        void onCloseClick();
        void onTermsClick();
        void onRbpClick();
        void onBackClick();
        void onPhoneClick();
    }

    private final ClickableSpan closeSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onCloseClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Turns off the default underline that ClickableSpan draws.
            ds.setUnderlineText(false);
        }

    };

    /**
     * Attached to btnClose. Like the other handlers, it checks listener on each tap rather than
     * capturing it once.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCloseClick();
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

    private final View.OnClickListener rbpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onRbpClick();
            }
        }
    };

    /**
     * Attached to the ivBack image, so taps on it reach onBackClick.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBackClick();
            }
        }
    };

    private final ClickableSpan phoneSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onPhoneClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Same as in closeSpan: the phone link is drawn without an underline.
            ds.setUnderlineText(false);
        }

    };

}
