/*
 * Builds the approval results screen as a vertical LinearLayout that holds a step-progress header,
 * a temporary-pass card and an FPD card. Construction inflates the layout and looks up every child
 * view once. bind then stores the SypiConfig and applies its label texts, font and link colours,
 * tinted card backgrounds and click handlers. Data arrives afterwards through setApprovalHeader,
 * showTempPass and showFpd, which fill fields and hide any row whose value is empty. showFpd and
 * the two card binders read the stored config, so bind must run before showFpd, and every click is
 * forwarded to the TempPassViewProvider given to setListener.
 */
package com.obrito.plugin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.obrito.plugin.widget.BarcodeImageView;
import com.obrito.plugin.widget.StepProgressView;

import java.util.List;

public class ApprovalView extends LinearLayout {
    private View tempPassContainer;
    private View fpdContainer;
    private ImageView backButton;
    private TextView approvalTitle;
    private TextView approvalLabel;
    private TextView approvalCsPhone;
    private TextView tempPassDisclosure;
    private TextView fpdDisclosure;
    private AppCompatButton closeButton;
    private View stepProgressGroup;
    private ImageView tempPassBanner;
    private View tempPassDivider;
    private TextView tempPassPermCreditLineLabel;
    private TextView tempPassPermCreditLine;
    private TextView tempPassTempCreditLineLabel;
    private TextView tempPassTempCreditLine;
    private TextView tempPassAccountNumLabel;
    private TextView tempPassAccountNum;
    private TextView tempPassSecCodeLabel;
    private TextView tempPassSecCode;
    private TextView tempPassExpDateLabel;
    private TextView tempPassExpDate;
    private TextView tempPassTerms;
    private TextView tempPassRbpLabel;
    private BarcodeImageView fpdBarcode;
    private TextView fpdHeader;
    private TextView fpdMcNumber;
    private TextView fpdDetail;
    private TextView fpdRewardCodeLabel;
    private TextView fpdRewardCode;
    private TextView fpdSerialNumberLabel;
    private TextView fpdSerialNumber;
    private TextView fpdExpDateLabel;
    private TextView fpdExpDate;
    /**
     * Receives every button and link click; it may be null, and each click handler checks for that
     * and then does nothing.
     */
    private TempPassViewProvider listener;
    private StepProgressView stepProgress;
    /**
     * Config stored by bind and read by bindTempPass, bindFpd and showFpd; it stays null until
     * bind runs.
     */
    private SypiConfig labels;

    /**
     * All child views are inflated and looked up here, so every view field is set as soon as the
     * view exists; only labels and listener are set later.
     */
    public ApprovalView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which is why the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_apply_approval_temp_pass, this, true);

        stepProgressGroup = findViewById(R.id.stepProgressGroup);
        stepProgress = (StepProgressView) findViewById(R.id.stepProgressView);

        tempPassContainer = findViewById(R.id.tempPassContainer);
        fpdContainer = findViewById(R.id.fpdContainer);

        approvalTitle = (TextView) findViewById(R.id.approvalTitleText);
        approvalLabel = (TextView) findViewById(R.id.approvalLabelText);
        approvalCsPhone = (TextView) findViewById(R.id.approvalCsPhoneText);

        tempPassDisclosure = (TextView) findViewById(R.id.approvalTempPassDisclosureText);
        fpdDisclosure = (TextView) findViewById(R.id.approvalFpdDisclosureText);

        closeButton = (AppCompatButton) findViewById(R.id.closeButton);
        backButton = (ImageView) findViewById(R.id.ivBack);
        // The back arrow is wired at construction rather than in bind, so it reports to the
        // listener even if bind is never called.
        backButton.setOnClickListener(backClickListener);

        tempPassBanner = (ImageView) findViewById(R.id.tempPassBanner);
        tempPassDivider = findViewById(R.id.tempPassDivider);
        tempPassPermCreditLineLabel = (TextView) findViewById(R.id.tempPassPermCreditLineLabel);
        tempPassPermCreditLine = (TextView) findViewById(R.id.tempPassPermCreditLine);
        tempPassTempCreditLineLabel = (TextView) findViewById(R.id.tempPassTempCreditLineLabel);
        tempPassTempCreditLine = (TextView) findViewById(R.id.tempPassTempCreditLine);
        tempPassAccountNumLabel = (TextView) findViewById(R.id.tempPassAccountNumLabel);
        tempPassAccountNum = (TextView) findViewById(R.id.tempPassAccountNum);
        tempPassSecCodeLabel = (TextView) findViewById(R.id.tempPassSecCodeLabel);
        tempPassSecCode = (TextView) findViewById(R.id.tempPassSecCode);
        tempPassExpDateLabel = (TextView) findViewById(R.id.tempPassExpDateLabel);
        tempPassExpDate = (TextView) findViewById(R.id.tempPassExpDate);
        tempPassTerms = (TextView) findViewById(R.id.tempPassTerms);
        tempPassRbpLabel = (TextView) findViewById(R.id.tempPassRbp);

        fpdBarcode = (BarcodeImageView) findViewById(R.id.fpdBarcode);
        fpdHeader = (TextView) findViewById(R.id.fpdHeader);
        fpdMcNumber = (TextView) findViewById(R.id.fpdMcNumber);
        fpdDetail = (TextView) findViewById(R.id.fpdDetail);
        fpdRewardCodeLabel = (TextView) findViewById(R.id.fpdRewardCodeLabel);
        fpdRewardCode = (TextView) findViewById(R.id.fpdRewardCode);
        fpdSerialNumberLabel = (TextView) findViewById(R.id.fpdSerialNumberLabel);
        fpdSerialNumber = (TextView) findViewById(R.id.fpdSerialNumber);
        fpdExpDateLabel = (TextView) findViewById(R.id.fpdExpDateLabel);
        fpdExpDate = (TextView) findViewById(R.id.fpdExpDate);
    }

    /**
     * Stores the config first, because the card binders called at the end read the labels field.
     * The title text set here is replaced if setApprovalHeader runs afterwards, and approvalLabel
     * only gets its colour here because its text comes from setApprovalHeader.
     */
    public void bind(SypiConfig labels) {
        this.labels = labels;
        StepProgressView.applyNavStyle(stepProgress, stepProgressGroup);

        approvalTitle.setText(this.labels.getString("apply_approval_temp_pass_title_label_text"));
        ColorHelper.applyFontColor(approvalTitle);

        ColorHelper.applyFontColor(approvalLabel);

        tempPassDisclosure.setText(this.labels.getString("apply_approval_temp_pass_disclosure_text"));
        ColorHelper.applyFontColor(tempPassDisclosure);

        fpdDisclosure.setText(this.labels.getString("apply_approval_fpd_disclosure_text"));
        ColorHelper.applyFontColor(fpdDisclosure);

        // The phone text itself comes from setApprovalHeader; here the view only gets a link
        // colour and a click handler that forwards to onPhoneClick.
        ColorHelper.applyLinkColorKey(approvalCsPhone,"apply_approval_phone_number_link_color");
        approvalCsPhone.setOnClickListener(phoneClickListener);

        closeButton.setText(this.labels.getString("apply_approval_temp_pass_close_button_text", "Close"));
        ColorHelper.styleButton(closeButton, "apply_approval_temp_pass_close_button_color",
                "apply_approval_temp_pass_close_button_text_color");
        closeButton.setOnClickListener(closeClickListener);

        bindTempPass();
        bindFpd();
    }

    private void bindTempPass() {
        // A rounded-corner drawable is fetched for this card and tinted with SRC_IN, which keeps
        // the shape's alpha but replaces its colour with the configured one, with Color.LTGRAY
        // passed as the second argument. If the drawable is null, the container keeps the
        // background the layout gave it.
        Drawable tempPassBackground = ContextCompat.getDrawable(getContext(), R.drawable.sypi_rounded_corner);
        if (tempPassBackground != null) {
            tempPassBackground.setColorFilter(labels.getColor("apply_approval_temp_pass_background_color", Color.LTGRAY),
                    PorterDuff.Mode.SRC_IN);
            tempPassContainer.setBackground(tempPassBackground);
        }

        // The divider takes the font colour at 10 percent opacity, so with the Color.BLACK
        // argument it draws as a faint grey line.
        tempPassDivider.setBackgroundColor(labels.getColor("font_color", Color.BLACK));
        tempPassDivider.setAlpha(.1f);

        // Each label below takes its text from a config key with a string resource as the second
        // argument, and both the label and its value get the font colour; the values themselves
        // are filled later by showTempPass.
        tempPassPermCreditLineLabel.setText(this.labels.getStringOrResource("temp_pass_permanent_creditline_label_text",
                R.string.sypi_apply_approval_perm_credit));
        ColorHelper.applyFontColor(tempPassPermCreditLineLabel);
        ColorHelper.applyFontColor(tempPassPermCreditLine);

        tempPassTempCreditLineLabel.setText(this.labels.getStringOrResource("temp_pass_temporary_creditline_label_text",
                R.string.sypi_apply_approval_temp_credit));
        ColorHelper.applyFontColor(tempPassTempCreditLineLabel);
        ColorHelper.applyFontColor(tempPassTempCreditLine);

        tempPassAccountNumLabel.setText(this.labels.getStringOrResource("temp_pass_account_number_label_text",
                R.string.sypi_apply_approval_acc));
        ColorHelper.applyFontColor(tempPassAccountNumLabel);
        ColorHelper.applyFontColor(tempPassAccountNum);

        // Unlike the neighbouring labels, the security code label is read with getString and has
        // no string-resource argument.
        tempPassSecCodeLabel.setText(this.labels.getString("temp_pass_security_code_label_text"));
        ColorHelper.applyFontColor(tempPassSecCodeLabel);
        ColorHelper.applyFontColor(tempPassSecCode);

        tempPassExpDateLabel.setText(this.labels.getStringOrResource("temp_pass_expiration_date_label_text",
                R.string.sypi_apply_approval_pass_exp_date));
        ColorHelper.applyFontColor(tempPassExpDateLabel);
        ColorHelper.applyFontColor(tempPassExpDate);

        // The terms and RBP texts act as links: each gets a link colour and a click handler that
        // forwards to onViewTerms or onViewRbp.
        tempPassTerms.setText(this.labels.getStringOrResource("temp_pass_terms_link_text", R.string.sypi_apply_approval_terms));
        ColorHelper.applyLinkColorKey(tempPassTerms, "temp_pass_terms_link_color");
        tempPassTerms.setOnClickListener(termsClickListener);

        tempPassRbpLabel.setText(this.labels.getStringOrResource("temp_pass_rbp_link_text", R.string.sypi_apply_approval_rbp));
        ColorHelper.applyLinkColorKey(tempPassRbpLabel,"temp_pass_rbp_link_color");
        tempPassRbpLabel.setOnClickListener(rbpClickListener);
    }

    /**
     * Mirrors bindTempPass for the FPD card: a tinted rounded background, font colours and label
     * texts; the header, number and detail texts are set only by showFpd.
     */
    private void bindFpd() {
        Drawable fpdBackground = ContextCompat.getDrawable(getContext(), R.drawable.sypi_rounded_corner);
        if (fpdBackground != null) {
            fpdBackground.setColorFilter(labels.getColor("apply_approval_fpd_background_color", Color.LTGRAY), PorterDuff.Mode
                    .SRC_IN);
            fpdContainer.setBackground(fpdBackground);
        }

        ColorHelper.applyFontColor(fpdHeader);
        ColorHelper.applyFontColor(fpdMcNumber);
        ColorHelper.applyFontColor(fpdDetail);

        fpdRewardCodeLabel.setText(this.labels.getStringOrResource("fpd_reward_code_label_text", R.string.sypi_apply_approval_reward_code));
        ColorHelper.applyFontColor(fpdRewardCodeLabel);
        ColorHelper.applyFontColor(fpdRewardCode);

        fpdSerialNumberLabel.setText(this.labels.getStringOrResource("fpd_serial_number_label_text", R.string.sypi_apply_approval_serial_num));
        ColorHelper.applyFontColor(fpdSerialNumberLabel);
        ColorHelper.applyFontColor(fpdSerialNumber);

        fpdExpDateLabel.setText(this.labels.getStringOrResource("fpd_expiration_date_label", R.string.sypi_apply_approval_fpd_exp_date));
        ColorHelper.applyFontColor(fpdExpDateLabel);
        ColorHelper.applyFontColor(fpdExpDate);
    }

    /**
     * Replaces the step names and then always selects the step named Results as current.
     */
    public void setStepNames(List<String> stepNames) {
        stepProgress.setStepNames(stepNames);
        stepProgress.setCurrentStep("Results");
    }

    /**
     * A null info returns before any row is touched, so earlier values and visibility stay as they
     * were. Otherwise each row is filled, or hidden together with its label: for example, an empty
     * security code makes both tempPassSecCode and tempPassSecCodeLabel GONE. The credit-line
     * values are only present if TempPassInfo's setters were called.
     */
    public void showTempPass(TempPassInfo tempPassInfo, boolean allowRbp) {
        if (tempPassInfo == null) {
            return;
        }

        setOptionalText(tempPassPermCreditLineLabel, tempPassPermCreditLine, tempPassInfo.getPermCreditLine());
        setOptionalText(tempPassTempCreditLineLabel, tempPassTempCreditLine, tempPassInfo.getTempCreditLine());
        setOptionalText(tempPassAccountNumLabel, tempPassAccountNum, tempPassInfo.getAccountNumber());
        setOptionalText(tempPassSecCodeLabel, tempPassSecCode, tempPassInfo.getSecurityCode());
        setOptionalText(tempPassExpDateLabel, tempPassExpDate, tempPassInfo.getExpireDate());

        // The RBP link's visibility depends only on allowRbp, not on any TempPassInfo value.
        if (allowRbp) {
            tempPassRbpLabel.setVisibility(VISIBLE);
        } else {
            tempPassRbpLabel.setVisibility(GONE);
        }
    }

    /**
     * The whole FPD card is hidden when there is no card or its mc number is null or empty,
     * because that number feeds both the barcode and the number row. The method reads labels, so
     * bind must have run first.
     */
    public void showFpd(FpdCard fpd) {
        if (fpd == null || TextUtils.isEmpty(fpd.getMcNumber())) {
            fpdContainer.setVisibility(GONE);
            return;
        }

        fpdContainer.setVisibility(VISIBLE);

        String type = labels.getString("fpd_barcode_type");

        // The barcode is drawn from the mc number only when a barcode type is configured; an empty
        // or missing type hides the barcode while the text rows still show.
        if (!TextUtils.isEmpty(type)) {
            fpdBarcode.setBarcode(fpd.getMcNumber(), type);
            fpdBarcode.setVisibility(VISIBLE);
        } else {
            fpdBarcode.setVisibility(GONE);
        }
        // Header, number and detail have no label view, so null is passed and only the field
        // itself is shown or hidden.
        setOptionalText(null, fpdHeader, fpd.getHeader());
        setOptionalText(null, fpdMcNumber, fpd.getMcNumber());
        setOptionalText(null, fpdDetail, fpd.getDetail());
        setOptionalText(fpdRewardCodeLabel, fpdRewardCode, fpd.getRewardCode());
        setOptionalText(fpdSerialNumberLabel, fpdSerialNumber, fpd.getSerialNumber());
        setOptionalText(fpdExpDateLabel, fpdExpDate, fpd.getExpirationDate());
    }

    /**
     * Sets the header texts directly, overwriting the title set in bind. A null banner leaves the
     * banner image and its description unchanged, and an empty phone is still set as text rather
     * than hidden.
     */
    public void setApprovalHeader(String title, String label, BannerItem banner, String phone) {
        approvalTitle.setText(title);
        approvalLabel.setText(label);
        approvalCsPhone.setText(phone);

        if (banner != null) {
            ImageLoader.loadImage(banner.getImageUrl(), tempPassBanner);
            tempPassBanner.setContentDescription(banner.getAccessibilityLabel());
        }
    }

    public void setListener(TempPassViewProvider listener) {
        this.listener = listener;
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClose();
            }
        }
    };

    private View.OnClickListener phoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPhoneClick();
            }
        }
    };

    private View.OnClickListener termsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onViewTerms();
            }
        }
    };

    private View.OnClickListener rbpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onViewRbp();
            }
        }
    };

    /**
     * The back arrow reports onDone while the close button reports onClose, so the listener can
     * tell the two apart.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDone();
            }
        }
    };

    /**
     * Shows a value row when newValue has text and hides it otherwise; TextUtils.isEmpty treats
     * null and "" alike, so both hide the row. The label follows the field's visibility when one
     * is given, and a null field makes the call do nothing. Hiding leaves the old text in the
     * field.
     */
    private void setOptionalText(TextView label, TextView field, String newValue) {
        if (field == null) {
            return;
        }

        if (!TextUtils.isEmpty(newValue)) {
            field.setText(newValue);
            field.setVisibility(VISIBLE);
            if (label != null) {
                label.setVisibility(VISIBLE);
            }
        } else {
            field.setVisibility(GONE);
            if (label != null) {
                label.setVisibility(GONE);
            }
        }
    }
}
