/*
 * Hosts a dialog whose content comes from an EventBus.DialogBuilder kept in the fragment's
 * arguments. The factory methods choose a confirm or an info builder, and newInstance stores it,
 * test-serializes it and registers the fragment for session events. onCreateDialog reads the
 * builder back and lets it build the dialog. A session timeout closes the fragment, and so does a
 * pause when the builder failed serialization. The builders' buttons report the user's choice
 * through EventBus dialog events.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class MessageDialogFragment extends DialogFragment implements SessionListener {

    /**
     * Copied from the arguments in onCreateDialog; it is true only when the builder failed the
     * serialization check.
     */
    boolean dismissOnPause = false;

    public static MessageDialogFragment newConfirmDialog(CharSequence message, CharSequence negativeText,
                                                         CharSequence positiveText) {
        return newInstance(new ConfirmDialogBuilder(message, negativeText, positiveText));
    }

    public static MessageDialogFragment newMessageDialog(CharSequence message) {
        // A null title leaves the info dialog without a title area.
        return newInstance(new InfoDialogBuilder(message, null));
    }

    public static MessageDialogFragment newInfoDialog(CharSequence message, CharSequence title) {
        return newInstance(new InfoDialogBuilder(message, title));
    }

    public static MessageDialogFragment newInstance(EventBus.DialogBuilder builder) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        // Throws on a null builder before anything is stored or registered.
        if (builder == null) {
            throw new IllegalArgumentException("Arguments can't be null");
        }
        bundle.putSerializable("sypi.dialog.builder.key", builder);
        fragment.setArguments(bundle);
        // Writing to a throwaway stream checks whether the builder can be serialized. On any
        // failure the builder is still stored, but the dismiss-on-pause flag is added so that
        // onPause closes the dialog.
        try {
            ObjectOutputStream objectOutputStream = new
                    ObjectOutputStream(new ByteArrayOutputStream());
            objectOutputStream.writeObject(builder);
            objectOutputStream.close();
        } catch (Throwable _e) {
            SypiLogger.warn("SypiDialog", "Improper Serialization");
            bundle.putBoolean("sypi.dialog.dismiss.onPause", true);
        }
        // This registration is what lets onEvent close the dialog on a session timeout.
        SynchronyCore.getInstance().registerObserver(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This theme applies to the default dialog from super.onCreateDialog; builder dialogs get
        // their own themed context.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.sypi_BaseTheme);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.dismissOnPause) {
            // Allows state loss because a pause can come just before the state is saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        this.dismissOnPause = args.getBoolean("sypi.dialog.dismiss.onPause", false);
        if (args.containsKey("sypi.dialog.builder.key")) {
            EventBus.DialogBuilder builder = (EventBus.DialogBuilder) args.getSerializable("sypi.dialog.builder.key");
            if (builder != null) {
                // Confirm dialogs are also made non-cancelable at the fragment level, so back
                // cannot close them without a button choice.
                if (builder instanceof ConfirmDialogBuilder) setCancelable(false);
                return builder.build(SynchronyCore.wrapWithTheme(getActivity()));
            }
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onEvent(SessionEvent event) {
        switch (event) {
            case SESSION_TIMED_OUT:
                // A dialog whose screen has gone stays registered (held weakly) but has nothing to close.
                if (isAdded()) dismissAllowingStateLoss();
            default:
                break;
        }
    }

    /**
     * Two-button dialog. The positive button posts USER_DISMIS then SUCCESS, and the negative
     * button posts USER_DISMIS then CANCEL, each before dismissing.
     */
    static class ConfirmDialogBuilder implements EventBus.DialogBuilder {
        final CharSequence message;
        final CharSequence negativeLabel;
        final CharSequence positiveLabel;

        ConfirmDialogBuilder(CharSequence message, CharSequence negative, CharSequence positive) {
            this.message = message;
            this.negativeLabel = negative;
            this.positiveLabel = positive;
        }

        @Override
        public Dialog build(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SynchronyCore.wrapWithTheme(context));
            builder.setCancelable(false)
                    .setMessage(this.message);
            builder.setPositiveButton(this.positiveLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    EventBus.post(EventBus.DialogEvent.DIALOG_USER_DISMIS, null);
                    EventBus.post(EventBus.DialogEvent.DIALOG_SUCCESS, null);
                    dialog.dismiss();
                }
            });


            builder.setNegativeButton(this.negativeLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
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

    static class InfoDialogBuilder implements EventBus.DialogBuilder {
        final CharSequence message;
        final CharSequence title;

        InfoDialogBuilder(CharSequence message, CharSequence title) {
            this.message = message;
            this.title = title;
        }

        @Override
        public Dialog build(Context context) {
            // Uses the context as given, because onCreateDialog already passes a themed one.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false)
                    .setMessage(this.message)
                    .setNeutralButton(R.string.sypi_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            EventBus.post(EventBus.DialogEvent.DIALOG_USER_DISMIS, null);
                            dialog.dismiss();
                        }
                    });
            if (!TextUtils.isEmpty(this.title)) {
                builder.setTitle(this.title);
            }
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

}
