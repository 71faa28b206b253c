/*
 * Shows a frameless, dimmed fingerprint prompt and reports what the user does by posting EventBus
 * events, not through direct callbacks. newInstance stores the button labels as arguments, and
 * onCreate caches colors and texts. onCreateView binds the views and buttons, onResume posts
 * START_SCAN, and onPause posts DIALOG_PAUSED and dismisses. Callers update the prompt with
 * showSuccess, showError or showNotRecognized. An error reverts to the hint after a delay through
 * one shared reset runnable, while success dismisses the dialog by itself after 1300 ms.
 * Cancelling posts CANCEL and then calls any listener given to setCancelListener.
 */
package com.obrito.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class FingerprintDialogFragment extends DialogFragment {

    private ImageView iconView;
    private TextView statusText;
    private TextView cancelButton;
    private TextView secondaryButton;
    private View fingerprintGroup;

    private int warningColor;
    private int hintColor;
    private int successColor;
    private CharSequence hintText;
    private CharSequence successText;
    private CharSequence notRecognizedText;

    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Either label may be null or empty; the bind methods then keep the layout's cancel text and
     * leave the secondary button's visibility as the layout sets it.
     */
    public static FingerprintDialogFragment newInstance(String cancelButtonText, String secondaryButtonText) {
        FingerprintDialogFragment fragment = new FingerprintDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("secondary_button_text", secondaryButtonText);
        arguments.putString("cancel_button_text", cancelButtonText);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog runs, for it to apply to the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.sypi_BaseTheme);
        setCancelable(true);

        // Colors and texts are read once so the show methods and the reset runnable can switch
        // between hint, warning and success states without further resource lookups.
        Resources resources = getResources();
        warningColor = resources.getColor(R.color.sypi_warningColor);
        hintColor = resources.getColor(R.color.sypi_hintColor);
        successColor = resources.getColor(R.color.sypi_successColor);
        hintText = resources.getString(R.string.sypi_fpHintText);
        successText = resources.getString(R.string.sypi_fpSuccessText);
        notRecognizedText = resources.getString(R.string.sypi_fpNotRecognized);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog built by super is discarded and replaced by a plain Dialog on a themed
        // context. Touching outside does not cancel it, but back still does because cancelable is
        // true.
        super.onCreateDialog(savedInstanceState);

        Dialog dialog = new Dialog(SynchronyCore.wrapWithTheme(getActivity()), R.style.sypi_BaseTheme);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window exists only once the dialog has been created, so sizing happens here.
        // WRAP_CONTENT fits the window to the layout, and the dim flag darkens the activity behind
        // to half.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        int overlayColor = getResources().getColor(R.color.sypi_fpDialogOverlayColor);
        window.setBackgroundDrawable(new ColorDrawable(overlayColor));
        params.dimAmount = 0.5f;

        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sypi_dialog_fingerprint, container, false);

        fingerprintGroup = view.findViewById(R.id.fpGroup);
        iconView = (ImageView) view.findViewById(R.id.imgFingerprint);
        statusText = (TextView) view.findViewById(R.id.fingerprintStatus);
        cancelButton = (TextView) view.findViewById(R.id.btnCancel);
        secondaryButton = (TextView) view.findViewById(R.id.secondaryButton);

        bindCancelButton();
        bindSecondaryButton();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the icon, re-enables cancel and asks for a new scan. Because onPause
        // dismisses the dialog, a prompt that was paused does not come back.
        iconView.setImageResource(R.drawable.sypi_ic_fp_40px);
        cancelButton.setEnabled(true);
        EventBus.post(FingerprintAuthenticator.DialogEvent.START_SCAN, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.post(FingerprintAuthenticator.DialogEvent.DIALOG_PAUSED, this);
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // state has been saved.
        dismissAllowingStateLoss();
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // CANCEL is posted here on a real cancel and separately by the cancel button, which does
        // not dismiss the dialog itself.
        EventBus.post(FingerprintAuthenticator.DialogEvent.CANCEL, this);

        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    private void bindCancelButton() {
        Bundle args = getArguments();
        if (args != null) {
            String buttonText = args.getString("cancel_button_text");
            // A missing or empty label keeps the layout's default text. The click handler is
            // attached either way and posts CANCEL with this fragment as the argument.
            if (!TextUtils.isEmpty(buttonText)) {
                cancelButton.setText(buttonText);
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.post(FingerprintAuthenticator.DialogEvent.CANCEL, FingerprintDialogFragment.this);
            }
        });
    }

    private void bindSecondaryButton() {
        Bundle args = getArguments();
        if (args != null) {
            String buttonText = args.getString("secondary_button_text");
            // The secondary button gets visibility, text and a click handler only when a label was
            // supplied.
            if (!TextUtils.isEmpty(buttonText)) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setText(buttonText);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.post(FingerprintAuthenticator.DialogEvent.SECONDARY_ACTION,
                                FingerprintDialogFragment.this);
                    }
                });
            }
        }
    }

    public void showSuccess() {
        // Both buttons are hidden so nothing can be pressed during the 1300 ms before the
        // self-dismiss. If the fragment has no activity, the dismiss is not scheduled.
        cancelButton.setVisibility(View.INVISIBLE);
        secondaryButton.setVisibility(View.INVISIBLE);
        iconView.setImageResource(R.drawable.sypi_ic_fingerprint_success);
        statusText.setText(successText);
        statusText.setContentDescription(null);
        statusText.setTextColor(successColor);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 1300);
    }

    public void showError(CharSequence message) {
        if (getActivity() == null) {
            return;
        }
        // The content description prefixes "Error: " so accessibility services read the message as
        // an error, for example "Error: Try again".
        iconView.setImageResource(R.drawable.sypi_ic_fingerprint_error);
        statusText.setText(message);
        statusText.setContentDescription("Error: " + message);
        statusText.setTextColor(warningColor);

        // Rescheduling cancels any pending reset, so each new error gets the full delay. For
        // example, errors at 0 ms and 1000 ms reset once, at 2600 ms.
        scheduleReset(1600);
    }

    public void showNotRecognized() {
        showError(notRecognizedText);
    }

    /**
     * Posts on the icon view only while the fragment has an activity. It returns false when
     * nothing was scheduled, and both callers ignore that result.
     */
    private boolean postDelayed(Runnable runnable, long delayMs) {
        Activity activity = getActivity();
        return activity != null && iconView.postDelayed(runnable, delayMs);
    }

    // Restores the hint text and icon after an error was shown.
    private final Runnable resetIconRunnable = new Runnable() {
        @Override
        public void run() {
            // The reset can fire after the fragment leaves its activity, so it checks for the
            // activity before touching any view.
            if (getActivity() == null) {
                return;
            }
            statusText.setTextColor(hintColor);
            statusText.setText(hintText);
            statusText.setContentDescription(null);
            iconView.setImageResource(R.drawable.sypi_ic_fp_40px);
        }
    };

    private void scheduleReset(long delay) {
        // Removing first keeps at most one reset pending on the icon view.
        iconView.removeCallbacks(resetIconRunnable);
        postDelayed(resetIconRunnable, delay);
    }
}
