package com.obrito.plugin;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.StepProgressView;

import java.util.List;

/**
 * UI class for the Pending Approval view. It shows the status text, the
 * applicant's reference number and a support phone link.
 * <p>
 * Pending results should update the following to be correct for the end user:
 * </p>
 * <ul>
 * <li>
 * updateText(): labels, contact number, etc.
 * </li>
 * <li>
 * setReferenceNumber(): the unique, reference number of the current applicant
 * </li>
 * </ul>
 */

public class PendingApprovalView extends LinearLayout {

    private TextView titleView;
    private TextView messageView;
    private TextView referenceView;
    private AppCompatButton closeButton;
    private TextView phoneLink;
    private String phoneNumber;

    private View stepProgressGroup;
    private StepProgressView stepProgressView;
    private View backButton;

    private ApplyPendingController listener = null;
    /**
     * Starts as NONE, so updateText leaves the reference and phone visibility unchanged until a
     * status is set.
     */
    private ApplyManager.ApplyStatus status = ApplyManager.ApplyStatus.NONE;

    /**
     * Back click listener.
     */
    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onBack();
            }
        }
    };

    /**
     * Close click listener.
     */
    private final OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onClose();
            }
        }
    };

    /**
     * Passes the phone number to the listener, if any
     */
    private final ClickableSpan phoneClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (null != listener) {
                listener.dialPhone(phoneNumber);
            }
        }

        @Override
        public void updateDrawState(TextPaint drawState) {
            // The link keeps its color but is drawn without an underline.
            drawState.setUnderlineText(false);
        }
    };

    /**
     * Constructs a new PendingApprovalView with the given context
     *
     * @param context the view context
     */
    public PendingApprovalView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Initialize UI elements.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_pending_approval, this, true);

        titleView = findViewById(R.id.tvPendingTitle);
        messageView = findViewById(R.id.tvMsg);
        referenceView = findViewById(R.id.tvRefNum);
        phoneLink = findViewById(R.id.tvPhoneLink);
        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(closeClickListener);

        stepProgressGroup = findViewById(R.id.stepProgressGroup);
        stepProgressView = findViewById(R.id.stepProgressView);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(backClickListener);
    }

    /**
     * Updates text labels, colors and visibility for the current status
     */
    public void updateText(final SypiConfig config) {
        titleView.setText(config.getString("apply_pending_title_label_text", "Account in Pending"));
        ColorHelper.applyFontColor(titleView);

        messageView.setText(config.getStringOrResource("apply_pending_msg_label_text", R.string.sypi_pending_msg));
        ColorHelper.applyFontColor(messageView);

        ColorHelper.applyFontColor(referenceView);

        closeButton.setText(config.getString("apply_approval_close_button_text", "Close"));
        ColorHelper.styleButton(closeButton, "apply_approval_close_button_color", "apply_approval_close_button_text_color");

        // FRAUD uses the fraud number and text; every other status uses the pending ones.
        phoneNumber = status == ApplyManager.ApplyStatus.FRAUD ? config.getString("apply_fraud_phone_number", "(555) 555-5555") :
                config.getString("apply_pending_phone_number", "(555) 555-1234");
        final String pendingText = status == ApplyManager.ApplyStatus.FRAUD ? config.getString("apply_fraud_phone_number_text", "Call (555) 555-5555 to report fraud.") :
                config.getString("apply_pending_phone_number_text", "Call (555) 555-1234 for support.");

        // phoneNumber is stored in a field here because the span reads it only when clicked, so
        // the dialed number is the one from the last call.
        ColorHelper.applyClickableSpan(phoneLink, phoneClickSpan, pendingText, phoneNumber, ColorHelper.fontColor(), ColorHelper.linkColor());

        StepProgressView.applyNavStyle(stepProgressView, stepProgressGroup);

        // NONE and any other status fall to the default branch, which keeps the current
        // visibility.
        switch (status) {
            case DECLINED:
                referenceView.setVisibility(GONE);
                phoneLink.setVisibility(GONE);
                break;
            case PENDING:
            case FRAUD:
                referenceView.setVisibility(VISIBLE);
                phoneLink.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the reference that was generated for the current applicant.
     *
     * @param referenceNumber the application reference number
     */
    public void setReferenceNumber(@NonNull String referenceNumber) {
        String reference = SypiConfig.getInstance().getString("apply_pending_msg", "Your application reference number is:");
        // Example: the label "Your application reference number is:" and "ABC1" give "Your
        // application reference number is: ABC1".
        referenceView.setText(String.format("%s %s", reference, referenceNumber));
    }

    /**
     * Saves the list of steps that the user should take. These values will
     * be used to set up the progress view.
     *
     * @param steps list of step names
     */
    public void setSteps(List<String> steps) {
        stepProgressView.setStepNames(steps);
        // The progress view marks the step named "Results" as current, so that name must be one of
        // the steps passed in.
        stepProgressView.setCurrentStep("Results");
    }

    /**
     * Sets the listener for any events generated by this view
     *
     * @param listener the Application Pending Controller
     */
    public void setListener(@NonNull ApplyPendingController listener) {
        this.listener = listener;
    }

    /**
     * Save the current status in order to present the right result, and offer
     * appropriate choices to the user.
     *
     * @param status the current status
     */
    public void setStatus(ApplyManager.ApplyStatus status) {
        // A null status is stored as NONE, so updateText never switches on null.
        this.status = status == null ? ApplyManager.ApplyStatus.NONE : status;
    }
}
