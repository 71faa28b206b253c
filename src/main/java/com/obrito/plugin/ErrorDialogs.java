/*
 * Static helpers that show message dialogs through ScreenController, each under the same
 * "SypiDialog" tag. The confirm, alert and message forms wrap a MessageDialogFragment factory,
 * while showDialog accepts any EventBus.DialogBuilder. For JSON error responses the text comes
 * from the response or from a fallback. A phone number in the response turns the plain message
 * into a dialog that offers to call that number.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

public final class ErrorDialogs {

    public static void showConfirm(CharSequence message, CharSequence negativeText, CharSequence positiveText) {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newConfirmDialog(message, negativeText, positiveText);
        ScreenController.showDialog(dialogFragment, "SypiDialog");
    }

    public static void showAlert(CharSequence message, CharSequence title) {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInfoDialog(message, title);
        ScreenController.showDialog(dialogFragment, "SypiDialog");
    }

    public static void showMessage(CharSequence message) {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newMessageDialog(message);
        ScreenController.showDialog(dialogFragment, "SypiDialog");
    }

    public static void showDialog(EventBus.DialogBuilder builder) {
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(builder);
        ScreenController.getInstance().showDialog(dialogFragment, "SypiDialog");
    }

    public static void showJsonError(JsonObject json) {
        showJsonErrorWithMessage(json, "An unexpected error occurred");
    }

    public static void showJsonErrorWithMessage(JsonObject json, String message) {
        // A non-empty "phone" value selects the call dialog with Cancel and Call buttons;
        // otherwise only the message is shown.
        final String phone = JsonUtils.getString(json, "phone");
        message = extractErrorMessage(json, message);
        if (!TextUtils.isEmpty(phone)) {
            showDialog(new CallErrorDialogBuilder(message, "Cancel", "Call", phone));
        } else {
            showMessage(message);
        }

    }

    /**
     * Prefers "errors", then "user_message", then the caller's text. For {"errors":"",
     * "user_message":"Try later"} the result is "Try later", and with neither field set the
     * fallback, such as "An unexpected error occurred", is returned.
     */
    private static String extractErrorMessage(JsonObject json, String message) {
        final String errors = JsonUtils.getString(json, "errors", null);
        final String result;
        if (TextUtils.isEmpty(errors)) {
            result = JsonUtils.getString(json, "user_message", null);
        } else {
            result = errors;
        }
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return message;
    }

    /**
     * Handed to MessageDialogFragment, which keeps it in its arguments and marks the dialog to
     * close on pause if it cannot be serialized.
     */
    static class CallErrorDialogBuilder implements EventBus.DialogBuilder {
        final CharSequence message;
        final CharSequence negativeLabel;
        final CharSequence positiveLabel;
        final String phone;

        CallErrorDialogBuilder(CharSequence message, CharSequence negative, CharSequence positive, String phone) {
            this.message = message;
            this.negativeLabel = negative;
            this.positiveLabel = positive;
            this.phone = phone;
        }

        @Override
        public Dialog build(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SynchronyCore.wrapWithTheme(context));
            // Back presses and outside touches are turned off, leaving the buttons as the user's
            // way out. Each button posts USER_DISMIS followed by its own outcome.
            builder.setCancelable(false)
                    .setMessage(this.message);
            builder.setPositiveButton(this.positiveLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Dials first, then posts the generic dismissal and SUCCESS in that order, and
                    // only then closes the dialog.
                    PluginUtils.dialPhone(phone);
                    EventBus.post(EventBus.DialogEvent.DIALOG_USER_DISMIS, null);
                    EventBus.post(EventBus.DialogEvent.DIALOG_SUCCESS, null);
                    dialog.dismiss();
                }
            });


            builder.setNegativeButton(this.negativeLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Posts the same dismissal event as the positive button, followed by CANCEL
                    // instead of SUCCESS.
                    EventBus.post(EventBus.DialogEvent.DIALOG_USER_DISMIS, null);
                    EventBus.post(EventBus.DialogEvent.DIALOG_CANCEL, null);
                    dialog.dismiss();
                }
            });

            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

}
