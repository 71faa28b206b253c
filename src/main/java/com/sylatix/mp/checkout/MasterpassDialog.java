/*
 * Builds and shows a modal alert dialog whose content comes from a builder: a title, a plain or
 * styled message, button labels, a back-key cancel flag and a listener. onCreate picks one of two
 * layouts from the dialog type. bindViews fills in the title and message and applies the window
 * and cancel settings, and setupButton shows each button that has a label. Every handled click
 * calls the listener first and then dismisses the dialog.
 */
package com.sylatix.mp.checkout;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import com.sylatix.mp.checkout.merchant.R;

final class MasterpassDialog extends AlertDialog implements View.OnClickListener {

    private final String dialogType;
    private final String title;
    private final String message;
    private final SpannableString styledMessage;
    private String cancelText;
    private String confirmText;
    private StringResolver strings;
    private boolean cancelable;
    private DialogListener listener;

    private MasterpassDialog(MasterpassDialogBuilder builder) {
        super(builder.context);
        this.message = builder.message;
        this.styledMessage = builder.styledMessage;
        this.title = builder.title;
        this.cancelText = builder.cancelText;
        this.confirmText = builder.confirmText;
        this.dialogType = builder.dialogType;
        this.listener = builder.listener;
        this.cancelable = builder.cancelable;
        strings = StringResolver.getInstance();
    }

    /**
     * A styled message takes priority over the plain one and gets LinkMovementMethod so its link
     * spans respond to taps. With no styled message, a null or empty plain message hides the
     * message view.
     */
    private void bindViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
        TextView messageView = (TextView) view.findViewById(R.id.dialog_message);

        if (styledMessage == null) {
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
            }
        } else {
            messageView.setText(styledMessage);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        titleView.setText(title);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back-key cancel follows the builder flag, which is false unless a caller sets it;
        // tapping outside does not close the dialog.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A null or empty label leaves the button as the layout defines it, with no click listener.
     */
    private void setupButton(View dialogView, int buttonId, String buttonText) {
        if (!TextUtils.isEmpty(buttonText)) {
            Button button = (Button) dialogView.findViewById(buttonId);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
            button.setText(buttonText);
        }
    }

    /**
     * The done and close buttons confirm and the cancel button cancels. The listener runs before
     * dismiss and must be non-null, or the click throws.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.button_done || v.getId() == R.id.closeBtn) {
            listener.onConfirm();
            dismiss();
        } else if (v.getId() == R.id.button_cancel) {
            listener.onCancel();
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialogType must not be null and is compared ignoring case. The error type uses its own
        // layout, whose done text comes from a fixed resource, and it ignores confirmText and
        // cancelText. Any other type uses the plain layout with optional cancel and done buttons.
        if(dialogType.equalsIgnoreCase("mexErrorDialog")) {
            View dialogView = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_mex_error_dialog, null, false);
            setContentView(dialogView);
            bindViews(dialogView);
            ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.closeBtn);
            Button doneButton = (Button) dialogView.findViewById(R.id.button_done);
            doneButton.setText(strings.getString(R.string.error_dialog_button));
            closeButton.setOnClickListener(this);
            doneButton.setOnClickListener(this);
        } else {
            View dialogView = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_vanilla_dialog, null, false);
            setContentView(dialogView);
            bindViews(dialogView);
            setupButton(dialogView, R.id.button_cancel, cancelText);
            setupButton(dialogView, R.id.button_done, confirmText);
        }
    }

    /**
     * Only the context and dialog type go through the constructor; package code assigns the rest
     * to the fields before calling build.
     */
    static final class MasterpassDialogBuilder {

        String title;
        String message;
        SpannableString styledMessage;

        String cancelText;
        String confirmText;
        Context context;
        boolean cancelable;

        DialogListener listener;
        String dialogType;

        MasterpassDialogBuilder(Context context, String dialogType) {
            this.context = context;
            this.dialogType = dialogType;
        }

        final MasterpassDialog build() {
            return new MasterpassDialog(this);
        }
    }

    /**
     * onCancel can only be reached through the plain layout's cancel button.
     */
    interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
