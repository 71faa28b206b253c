/*
 * Runs a 3-D Secure style step-up in a WebView and reports the outcome to the target fragment
 * through onActivityResult. onCreateView sets up the WebView, shows progress and loads the URL
 * that getViewModel reads back from the arguments. StepUpWebViewClient checks every URL the page
 * starts, finishes or is sent to, and the first success or failure marker latches resultDelivered
 * and presenter.isPending so later URLs are ignored. Popping the fragment waits until onResume if
 * the fragment is paused, and detaching without any result sends RESULT_CANCELED.
 */
package com.sylatix.mp.checkout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylatix.mp.checkout.merchant.R;

public final class StepUp3DSFragment extends Fragment implements StepUpView {
    private static final String TAG = StepUp3DSFragment.class.getName();

    /**
     * Used only to resolve the action bar title string in onResume.
     */
    private final StringResolver cardinal = StringResolver.getInstance();
    private StepUpHolder presenter;
    private WebView webView;
    private ViewHeightAdjuster heightAdjuster;
    /**
     * paused follows onPause/onResume, popOnResume records a pop asked for while paused, and
     * resultDelivered is set once success or failure has been reported so onDetach does not also
     * send a cancel.
     */
    private boolean paused, popOnResume = false, resultDelivered;

    /**
     * The URL is stored under KEY_CARDINAL_URL, and getViewModel reads the same key, so both
     * places must use the same string.
     */
    static Fragment newInstance(String cardinalURL) {
        StepUp3DSFragment fragment = new StepUp3DSFragment();
        Bundle args = new Bundle();
        args.putString("KEY_CARDINAL_URL", cardinalURL);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate because onCreateView reaches the holder's view at once to start
        // loading.
        presenter = new StepUpHolder(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new adjuster is made for each view, and onDestroyView undoes its layout listener.
        heightAdjuster = new ViewHeightAdjuster(getActivity());
        View root = inflater.inflate(R.layout.fragment_3ds_handling, container, false);
        webView = root.findViewById(R.id.webView_3ds);
        webView.setWebViewClient(new StepUpWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);
        // Progress is shown before the load starts, and onPageFinished hides it again.
        presenter.view.showProgress();
        presenter.view.navigateToNext(presenter.view.getViewModel());
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // layoutChild may be null, so the cleanup runs only when a child was tracked: the listener
        // is removed and the child goes back to MATCH_PARENT so it keeps no height set by the
        // adjuster.
        if (heightAdjuster.layoutChild != null) {
            heightAdjuster.layoutChild.getViewTreeObserver().removeOnGlobalLayoutListener(heightAdjuster.layoutListener);
            heightAdjuster.layoutChild.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            heightAdjuster.layoutChild.requestLayout();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // A success or failure has already sent its result, so the cancel is sent only when
        // neither happened and the target never gets two results.
        if (!resultDelivered) {
            webView.stopLoading();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // popBackStackIfPaused reads this flag and defers the pop rather than running it while
        // paused.
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // Finishes a pop that was requested while the fragment was paused.
        if (popOnResume) {
            popBackStackIfPaused();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(cardinal.getString(R.string.textTitle_stepUp3DS_actionBar));
        }
    }

    @Override
    public final StepUpViewModel getViewModel() {
        // A fresh view model is built from the stored argument on each call.
        return new StepUpViewModel(getArguments().getString("KEY_CARDINAL_URL"));
    }

    @Override
    public final void navigateToNext(StepUpViewModel viewModel) {
        webView.loadUrl(viewModel.url);
    }

    @Override
    public final void showError(String errorMessage) {

    }

    public final void showUserIsNotFoundDialog(String errorMsg) {

    }

    @Override
    public final void showUserWalletSuspended(String errorMsg) {

    }

    @Override
    public final void showAccountLockDialog() {

    }

    @Override
    public final void showNetworkError() {

    }

    @Override
    public final void showProgress() {
        ProgressDialogFragment.showProgress(getFragmentManager());
    }

    @Override
    public final void hideProgress() {
        ProgressDialogFragment.dismissProgress();
    }

    @Override
    public final void stepUpSuccess(String transactionId, String checkoutResourceUrl, String pairingTransactionId) {
        // Set first so that onDetach, which the pop can trigger, sees a result already delivered.
        resultDelivered = true;
        webView.stopLoading();
        popBackStackIfPaused();

        if (getActivity() != null) {
            // Example: with both IDs null the target gets RESULT_OK and no data; with
            // transactionId 42 and pairingTransactionId null it gets RESULT_OK plus an Intent
            // holding all three values as extras, the missing ones as null.
            if (transactionId == null && pairingTransactionId == null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            } else {
                Intent intent = new Intent(getActivity(), RegisterNewAccountFragment.class);
                intent.putExtra("pairingTransactionId", pairingTransactionId);
                intent.putExtra("transactionId", transactionId);
                intent.putExtra("checkoutResourceUrl", checkoutResourceUrl);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        }
    }

    @Override
    public final void stepUpFailed() {
        resultDelivered = true;
        webView.stopLoading();

        if (getActivity() != null) {
            // Failure is reported with code 501 rather than RESULT_OK or RESULT_CANCELED. Unlike
            // success, the pop here runs after the result and only while attached.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 501, null);
            popBackStackIfPaused();
        }
    }

    /**
     * When not paused the pop runs now and clears any pending flag; otherwise the flag is set and
     * onResume pops.
     */
    private void popBackStackIfPaused() {
        if (!paused) {
            getActivity().getSupportFragmentManager().popBackStack();
            popOnResume = false;
        } else {
            popOnResume = true;
        }
    }

    private final class StepUpWebViewClient extends WebViewClient {
        // The step-up outcome is signalled by markers in the redirect URL
        private void handleUrl(String url) {
            // Both guards must be clear, so only the first matching URL reports. Success markers
            // are tested before failure markers, so a URL holding both counts as success. Matching
            // is by substring anywhere in the URL. Example: a URL ending in
            // ?mpstatus=success&transactionId=42 yields transactionId "42" and null for the other
            // two parameters.
            if (!resultDelivered && !presenter.isPending) {
                if (url.contains("mpstatus=success")
                        || url.contains("success=true")) {
                    presenter.view.hideProgress();
                    Uri uri = Uri.parse(url);
                    presenter.view.stepUpSuccess(uri.getQueryParameter("transactionId"),
                            uri.getQueryParameter("checkoutResourceUrl"),
                            uri.getQueryParameter("pairingTransactionId"));
                    // Latched after the report so that redirects which follow, often seen by
                    // several callbacks, are ignored.
                    presenter.isPending = true;
                } else if (url.contains("mpstatus=failure")
                        || url.contains("success=false")
                        || url.contains("/tp/web/null")) {
                    presenter.view.hideProgress();
                    presenter.view.stepUpFailed();
                    presenter.isPending = true;
                }
            }
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Progress is hidden on every finished page, even when the URL carries no outcome.
            hideProgress();
            handleUrl(url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The URL is checked before super so the outcome is caught as navigation begins,
            // before the return page has loaded.
            handleUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Load errors are only logged; they produce no failure result, so the user stays on
            // the page.
            Log.e(TAG, "Webview: onReceivedError: " + error.toString() + "\n URL : " + request.getUrl().toString());
            Log.e(TAG, "Webview: onReceivedError Request: " + request.toString());
            super.onReceivedError(view, request, error);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "Webview: onReceivedError : " + String.valueOf(errorCode) + ", " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Pass-through to the default, which intercepts nothing.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Log.e(TAG, "Webview: onReceivedHttpError : " + errorResponse.toString() + "\n URL : " + request.getUrl().toString());
            Log.e(TAG, "Webview: onReceivedHttpError Request: " + request.toString());
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The URL is checked first, then loaded in this same WebView; returning true keeps the
            // navigation here instead of handing it to another app.
            handleUrl(request.getUrl().toString());
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older-API overload, handled the same way as the request-based one.
            handleUrl(url);
            view.loadUrl(url);
            return true;
        }
    }
}
