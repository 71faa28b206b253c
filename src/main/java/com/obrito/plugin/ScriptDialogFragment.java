package com.obrito.plugin;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Custom DialogFragment for script (i.e. URL) content.
 * Required arguments are script type and value.
 */
public class ScriptDialogFragment extends DialogFragment {

    private WebPageView scriptView;
    private String scriptType;
    private String scriptValue;

    /**
     * Creates a new DialogFragment instance, populated with the given
     * arguments
     *
     * @param scriptType  the type of script
     * @param scriptValue the script URL
     * @return a populated DialogFragment instance
     */
    public static ScriptDialogFragment newInstance(@NonNull final String scriptType,
                                                   @NonNull final String scriptValue) {
        // Both values are checked here so a bad call fails at once, not later when the dialog
        // builds its view.
        if (TextUtils.isEmpty(scriptType) || TextUtils.isEmpty(scriptValue)) {
            throw new IllegalArgumentException("Must have a script type & value");
        }
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateView; a renamed key reads as the ""
        // default there and throws.
        args.putString("afd.sypi.script.type", scriptType);
        args.putString("afd.sypi.script.value", scriptValue);

        ScriptDialogFragment scriptFragment = new ScriptDialogFragment();
        scriptFragment.setArguments(args);
        return scriptFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment reads it when the dialog is created,
        // which happens after onCreate.
        setStyle(STYLE_NO_FRAME, R.style.sypi_BaseTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // getDialog() is non-null here only while the fragment shows as a dialog; embedded as a
        // plain fragment this line would throw.
        Window window = dialog.getWindow();
        // override window's default layout params to make it full screen
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The attributes object is edited in place, then written back with setAttributes so the
        // window applies the new size.
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final Bundle args = getArguments();

        // An empty default turns a missing key into the same failure as an empty value.
        scriptType = args.getString("afd.sypi.script.type", "");
        scriptValue = args.getString("afd.sypi.script.value", "");
        if (TextUtils.isEmpty(scriptType) || TextUtils.isEmpty(scriptValue)) {
            // This check repeats the one in newInstance because the arguments may have been set
            // without going through it.
            throw new IllegalStateException("Must have a script type & value");
        }
        scriptView = new WebPageView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scriptView.setLayoutParams(params);
        return scriptView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // scriptView is null only if onCreateView has not run; the URL is reloaded on every
        // resume, not only the first.
        if (null != scriptView) {
            scriptView.loadUrl(scriptValue);
            scriptView.setTitle("Apply");
        }
    }
}
