/*
 * Dialog-fragment controller that hosts the Azure OAuth implicit-flow web page. It shows a
 * frameless full-screen dialog with the app theme and inflates a layout holding a web view and a
 * progress bar. As the page loads it swaps their visibility and hides the keyboard. Cache and
 * cookie handling come from the two constructor flags, JavaScript is always enabled and the
 * redirect URI is fixed.
 */
package com.p97.mfp.azure;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.p97.mfp.R;
import com.p97.opensourcesdk.Log;
import com.wuman.android.auth.DialogFragmentController;
import com.wuman.android.auth.oauth2.implicit.ImplicitResponseUrl;

import java.io.IOException;

class CustomAzureDialogFragmentController extends DialogFragmentController {

    /**
     * Kept to reach the input method service in setProgressShown.
     */
    private Activity activity;
    private boolean disableWebViewCache;
    private boolean deleteCookies;

    public CustomAzureDialogFragmentController(FragmentActivity activity, boolean disableWebViewCache, boolean deleteCookies) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.disableWebViewCache = disableWebViewCache;
        this.deleteCookies = deleteCookies;
    }

    @Override
    public void onPrepareDialog(Dialog dialog) {
        super.onPrepareDialog(dialog);
        dialog.setTitle("Lo");
    }

    @Override
    public boolean onSetStyle(DialogFragment fragment) {
        fragment.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_NoActionBar);
        return true;
    }

    @Override
    public void set(String authorizationUrl, String redirectUrl, ImplicitResponseUrl callback, boolean debug) {
        super.set(authorizationUrl, redirectUrl, callback, debug);
    }

    @Override
    public boolean setProgressShown(String title, View view, int progress) {
        // Hides the soft keyboard on every progress update, using the dialog view's window token.
        IBinder binder = view.getWindowToken();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binder, 0);
        boolean result = super.setProgressShown(title, view, progress);
        // Both views come from the _v4_azure_dialog layout, so that layout must keep these two
        // ids.
        View progressBar = view.findViewById(R.id.progressbar);
        View webView = view.findViewById(android.R.id.primary);

        Log.i("setProgressShown", progress + "");

        // Show the page only once loading has finished
        if (progress == 100) {
            // For example, progress 40 keeps the page hidden behind the progress bar; only 100
            // makes it visible.
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            webView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
        return result;

    }


    @Override
    public boolean disableWebViewCache() {
        return disableWebViewCache;
    }

    @Override
    public boolean removePreviousCookie() {
        return deleteCookies;
    }

    @Override
    public boolean isJavascriptEnabledForWebView() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so the layout's root parameters are not resolved against the
        // container.
        View layout = inflater.inflate(R.layout._v4_azure_dialog, null);

        return layout;
    }

    @Override
    public String getRedirectUri() throws IOException {
        // Returns this fixed URI whatever redirectUrl was passed to set.
        return "https://login.microsoftonline.com/tfp/oauth2/nativeclient";
    }


}
