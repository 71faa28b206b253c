package com.sylatix.mp.checkout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sylatix.mp.checkout.merchant.R;

/**
 * A dialog needs to be retained between device orientation changes.  To do so, we add it to the
 * fragment manager and let the fragment manager handle retaining upon orientation changes.
 */
public final class CheckoutErrorDialogFragment extends DialogFragment {

    /**
     * Read from saved state first, then from the arguments. It is kept here so onSaveInstanceState
     * can write it back.
     */
    private String message;
    /**
     * The listener is not put in any Bundle, so only instance retention carries it across
     * recreation.
     */
    private DialogListener listener;

    /**
     * Creates a new alert dialog fragment with the specified message.
     *
     * @param message  The message to show in the dialog
     * @param listener Listener for the callback
     * @return a new `CheckoutErrorDialogFragment` instance with the specified message.
     */
    public static CheckoutErrorDialogFragment newInstance(String message, DialogListener listener) {
        CheckoutErrorDialogFragment dialogFragment = new CheckoutErrorDialogFragment();

        Bundle args = new Bundle();
        args.putString("dialogMessage", message);
        dialogFragment.setArguments(args);

        dialogFragment.listener = listener;
        // Retaining the instance is what keeps the listener across orientation changes.
        dialogFragment.setRetainInstance(true);

        return dialogFragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Saved state takes precedence over the arguments, so the message written in
        // onSaveInstanceState is the one shown after recreation.
        if (savedInstanceState != null) {
            message = (String) savedInstanceState.get("dialogMessage");
        } else if (getArguments() != null) {
            message = getArguments().getString("dialogMessage", message);
        } else {
            message = null;
        }

        return builder.setMessage(message)
                .setTitle(StringResolver.getInstance().getString(R.string.checkout_error_dialog_title))
                .setPositiveButton(StringResolver.getInstance().getString(R.string.checkout_error_dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int id) {
                        // The dialog is dismissed before the listener is told, so the callback
                        // runs with the dialog already closing.
                        CheckoutErrorDialogFragment.this.dismiss();
                        if (listener != null) {
                            listener.onDialogDismiss();
                        }
                    }
                })
                .create();
    }

    @Override
    public final void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is torn down on rotation.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dialogMessage", message);
    }
}
