package repack.com.chase.payments.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds and shows alert dialogs from either an Activity or a plain Context, depending on which
 * constructor was used; every showError overload funnels into the seven-argument version.
 */
public class AlertDialogHelper {

    public static final int UNDEFINED_ERROR_CODE = -1;

    private Activity activity;
    private Context context;
    private boolean cancelable = false;

    /**
     * A titleId of zero or less means no title is set; messageId is always resolved through
     * activity, so a helper built from a Context alone throws here.
     */
    public void showError(int messageId, int titleId) {
        if (titleId > 0) {
            showError(
                    UNDEFINED_ERROR_CODE,
                    activity.getString(messageId),
                    activity.getString(titleId),
                    null,
                    null);
        } else {
            showError(
                    UNDEFINED_ERROR_CODE,
                    activity.getString(messageId),
                    null,
                    null,
                    null);
        }

    }

    public void showError(String errorMessage) {
        showError(
                UNDEFINED_ERROR_CODE,
                errorMessage,
                null,
                null,
                null);
    }

    public void showError(int messageId, int titleId, int buttonTextId, DialogInterface.OnClickListener listener) {
        // A buttonTextId of -1 keeps the literal "OK"; any other value, including zero, is looked
        // up as a string resource.
        String buttonText = "OK";
        if (buttonTextId == -1)
            buttonText = "OK";
        else
            buttonText = activity.getString(buttonTextId);
        if (titleId > 0) {
            showError(
                    UNDEFINED_ERROR_CODE,
                    activity.getString(messageId),
                    activity.getString(titleId),
                    buttonText,
                    listener
            );
        } else {
            showError(
                    UNDEFINED_ERROR_CODE,
                    activity.getString(messageId),
                    null,
                    buttonText,
                    listener
            );
        }
    }

    /**
     * Passes -1 as the button text id so the positive button reads "OK".
     */
    public void showError(int messageId, int titleId, DialogInterface.OnClickListener listener) {
        showError(
                messageId,
                titleId,
                -1,
                listener
        );
    }

    /**
     * Unlike the other resource overloads, buttonTextId is always resolved, so -1 is not accepted
     * here as a default.
     */
    public void showError(int errorCode, String errorMessage, int titleId, int buttonTextId, DialogInterface.OnClickListener listener) {
        if (titleId > 0) {
            showError(
                    errorCode,
                    errorMessage,
                    activity.getString(titleId),
                    activity.getString(buttonTextId),
                    listener
            );
        } else {
            showError(
                    errorCode,
                    errorMessage,
                    null,
                    activity.getString(buttonTextId),
                    listener
            );
        }
    }

    public void showError(int errorCode, String errorMessage, String title, String buttonText, final DialogInterface.OnClickListener listener) {
        showError(errorCode, errorMessage, title, buttonText, listener, null, null);
    }

    /**
     * Show an error alert dialog with the specified title, positive button text, error
     * message and listener.  Lastly it allows you to include a text, and listener for a negative
     * button on the alerts.
     * <p>
     * This is the central method for showing error alert boxes.  Does not accept any resource ids.
     * Any time it should show an alert, this method should be called.
     *
     * @param errorCode the error code for this alert box.
     * @param errorMessage the message to display.
     * @param title the title.
     * @param buttonText the text to display on the positive button as a String.
     * @param listener the action to fire for the positive button
     * @param negativeButtonText the text to display on the negative button.
     * @param negativeListener the action to fire for the negative button.
     */
    public void showError(int errorCode, String errorMessage, String title, String buttonText,
                          final DialogInterface.OnClickListener listener, String negativeButtonText,
                          final DialogInterface.OnClickListener negativeListener) {

        AlertDialog.Builder builder = null;

        // The Activity takes precedence when both fields are set; with neither set no builder is
        // made and nothing is shown.
        if (activity == null && context != null) {
            builder = new AlertDialog.Builder(context).setMessage(errorMessage);
        } else if (activity != null) {
            builder = new AlertDialog.Builder(activity).setMessage(errorMessage);
        }

        if (builder != null) {
            // Dialogs are non-cancelable unless the helper was built with cancelable true; the
            // builder default is left alone otherwise.
            if (!cancelable)
                builder.setCancelable(false);

            if (title != null)
                builder.setTitle(title);

            // A null positive label falls back to "OK", so every dialog has at least one button.
            if (buttonText == null)
                buttonText = "OK";

            if (listener != null) {
                builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, which);
                    }
                });
            } else {
                // Without a listener the positive button only dismisses the dialog.
                builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            // The negative button is added only when both its text and listener are present;
            // either alone is ignored.
            if (negativeListener != null && negativeButtonText != null) {
                builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        negativeListener.onClick(dialog, which);
                    }
                });
            }


            builder.show();
        }
    }

    public void showError(String errorMessage, String title, DialogInterface.OnClickListener listener) {
        showError(
                UNDEFINED_ERROR_CODE,
                errorMessage,
                title,
                null,
                listener);
    }

    public void showError(int errorCode, String errorMessage, DialogInterface.OnClickListener listener) {
        showError(
                errorCode,
                errorMessage,
                null,
                null,
                listener);
    }

    /**
     * Finishes the activity when the positive button is pressed.
     */
    public void showErrorAndFinish(String errorMessage) {

        showErrorAndFinish(UNDEFINED_ERROR_CODE, errorMessage);
    }

    public void showErrorAndFinish(int errorCode, String errorMessage) {

        this.showError(errorCode, errorMessage, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Uses the activity field, so a helper built from a Context alone throws here when
                // the button is pressed.
                activity.finish();
            }
        });
    }

    /**
     * The positive button text is taken from a string resource.
     *
     * @param errorMessage the message to display.
     * @param title        the title.
     * @param buttonTextId the string resource id of the positive button text.
     * @param listener     the action to fire for the positive button.
     */
    public void showError(String errorMessage, String title, int buttonTextId, DialogInterface.OnClickListener listener) {
        showError(UNDEFINED_ERROR_CODE, errorMessage, title, activity.getString(buttonTextId), listener);
    }

    public AlertDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * @param activity   the activity that shows the alert dialog
     * @param cancelable whether the Alert dialog is cancelable outside of its boundaries
     */
    public AlertDialogHelper(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    /**
     * @param context    Alert Dialog Context
     * @param cancelable whether the Alert dialog is cancelable outside of its boundaries
     */
    public AlertDialogHelper(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    /**
     * Returns the activity only; a helper built from a Context returns null here.
     */
    public Context getContext() {
        return activity;
    }

}
