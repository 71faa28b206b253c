package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.codec.text.CharDecoder;

import java.io.UnsupportedEncodingException;

/**
 * Shows the Visa Checkout WebView in place of the merchant's views,
 * shows a loader while it is loading and restores the merchant's views when it is dismissed.
 */
public class VisaCheckoutHybridPlugin {
    /**
     * use to launch merchant provided(in WebView) URL
     */
    private LaunchListener launchListener;

    /**
     * handles the dismissal of the checkout WebView
     */
    private DismissListener dismissListener;

    /**
     * listen to show/hide loader
     */
    private LoaderListener loaderListener;

    /**
     * stores merchant's activity instance
     */
    Activity mActivity = null;

    /**
     * merchant's layout that hosts the checkout WebView and the loader
     */
    RelativeLayout mRelativeLayout = null;

    /**
     * callback to hide/show the merchant's views
     */
    HybridPluginViewListener mHybridPluginViewListener = null;

    // used to manage back button
    boolean isLaunched = false;

    MerchantWebBridge mMerchantWebViewBridge;
    LocaleContextWrapper keyboardUtils = null;
    BaseFragment2.WebViewLifecycle windowListener = null;
    private ProgressBar loader = null;
    private boolean isLoaderShown = false;
    private final int LOADER_SIZE_PX = 35;
    LocaleContextWrapper.KeyboardToggleListener keyboardToggleListener;

    private static char[] charTable = {};

    public VisaCheckoutHybridPlugin() {

        this.launchListener = new VisaCheckoutHybridPlugin$5(this);

        // broadcasts the keyboard state
        this.keyboardToggleListener = new LocaleContextWrapper.KeyboardToggleListener() {
            private static final long KEY = 6394527957919182819L;

            @Override
            public void onKeyboardToggle(boolean hidden) {
                if(hidden){
                    decode("").intern();
                    decode("").intern();
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(decode("").intern()));
                } else{
                    decode("").intern();
                    decode("").intern();
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(decode("").intern()));
                }
            }

            private String decode(String encoded) {
                char[] chars = encoded != null ? encoded.toCharArray() : null;
                char[] decoded = CharDecoder.decode(KEY, chars);
                // the first four chars are the key for the rest
                for (int i = 4; i < decoded.length; i++) {
                    decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * KEY);
                }
                return new String(decoded, 4, decoded.length - 4);
            }
        };


        this.dismissListener = new DismissListener() {
            /**
             * Restore view once WebView is dismissed.
             * @param webViewToRestore WebView to remove from the view.
             */
            @Override
            public void onDismiss(WebView webViewToRestore) {
                isLaunched = false;

                if (keyboardUtils != null) {
                    keyboardUtils.unregister();
                    }

                if (windowListener != null) {
                    windowListener.attach(mActivity);
                    windowListener = null;
                }

                if (webViewToRestore != null) {
                    mRelativeLayout.removeView(webViewToRestore);
                }
                if (mHybridPluginViewListener != null) {
                    mHybridPluginViewListener.showViews();
                }
            }
        };



        loaderListener = new LoaderListener() {
            @Override
            public void onShowLoader() {
                showLoader();
            }

            @Override
            public void onHideLoader() {
                hideLoader();
            }
        };
    }

    /**
     * configure webView to bridge it with the checkout flow
     *
     * @param webView
     * @param activity
     * @param relativeLayoutView
     */

    public void configure(WebView webView, Activity activity, RelativeLayout relativeLayoutView,
                          HybridPluginViewListener hybridPluginLauncherListener) throws UnsupportedEncodingException {
        if (Build.VERSION.SDK_INT < 24) {
            // not configured below API 24
            decodeString(new int[]{}, "", false).intern();
            decodeString(new int[]{}, "", false).intern();
            return;
        }

        this.mActivity = activity;
        this.mRelativeLayout = relativeLayoutView;
        this.mHybridPluginViewListener = hybridPluginLauncherListener;

        // clean up
        clean();

        mMerchantWebViewBridge = new MerchantWebBridge(webView, loaderListener);

        mMerchantWebViewBridge.setLaunchListener(launchListener);


        mMerchantWebViewBridge.setDismissListener(dismissListener);
        windowListener = mMerchantWebViewBridge.getWindowListener();

        // init loader
        initLoader();
    }


    /**
     * finish configure webView with the given message on the UI thread
     *
     * @param messages
     */
    public void finishConfigure(final Message messages) throws UnsupportedEncodingException {
        if (Build.VERSION.SDK_INT < 24) {
            decodeString(new int[]{}, "", false).intern();
            decodeString(new int[]{}, "", false).intern();
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoader();
                if(mMerchantWebViewBridge != null) {
                    windowListener = mMerchantWebViewBridge.getWindowListener();
                    mMerchantWebViewBridge.handleConfigure(messages);
                }
            }
        });
    }

    /**
     * dismisses the checkout WebView, releases the bridge and restores the merchant's views
     */
    public void clean() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLaunched = false;

                if (mMerchantWebViewBridge != null) {
                    CheckoutWebView wv = mMerchantWebViewBridge.getCheckoutWebView();
                    if(wv != null && wv.getWebView() != null) {
                        WebView vcView = wv.getWebView();
                        dismissListener.onDismiss(vcView);
                    }
                    mMerchantWebViewBridge.destroy();
                    mMerchantWebViewBridge = null;
                }
                //simply restore MerchantView
                dismissListener.onDismiss(null);

                //clear loader
                hideLoader();
            }
        });
    }

    /**
     * Should the back button be overridden?
     * Back button is overridden while the checkout is launched.
     *
     * @return true/false
     */
    public boolean overrideBackButton() throws UnsupportedEncodingException {
        if (!(isLaunched)) {
            clean();
        } else {
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(decodeString(new int[]{}, "", false).intern()));
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(decodeString(new int[]{}, "", true).intern()));
        }
        return isLaunched;
    }

    /**
     * Does nothing.
     *
     * @param webView
     */
    @Deprecated
    public static void configure(WebView webView) {
        return;
    }

    interface LaunchListener {
        /**
         * Called to show the checkout in the given WebView.
         *
         * @param webViewToUse
         * @param url
         */
        void onLaunchUrl(WebView webViewToUse, String url);
    }
    interface DismissListener {
        /**
         * Called when the checkout WebView is dismissed.
         *
         * @param webViewToDismiss WebView to dismiss, may be null.
         */
        void onDismiss(WebView webViewToDismiss);
    }

    interface LoaderListener {
        void onShowLoader();

        void onHideLoader();
    }

    private void initLoader() {
        Point displaySize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(displaySize);
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();

        int sizePx = (int) (LOADER_SIZE_PX * metrics.density);
        RelativeLayout.LayoutParams center =
                new RelativeLayout.LayoutParams(sizePx, sizePx);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        loader = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleLarge);
        loader.setLayoutParams(center);
        loader.setVisibility(View.VISIBLE);
        hideLoader();
    }

    final void hideLoader() {
        if (isLoaderShown == true) {
            mRelativeLayout.removeView(loader);
            isLoaderShown = false;
        }
    }

    private void showLoader() {
        if (!isLoaderShown && !isLaunched) {
            mRelativeLayout.addView(loader);

            isLoaderShown = true;
        }
    }

    /**
     * Decodes a string from the char table.
     *
     * @param params offset, length, shift and rotation
     * @param flags  per char flags, may be null
     * @param reverse whether to reverse the result
     */
    private static String decodeString(int[] params, String flags, boolean reverse) throws UnsupportedEncodingException {
        byte[] flagBytes = flags != null ? flags.getBytes("") : null;
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] chars = new char[length];
        System.arraycopy(charTable, offset, chars, 0, length);
        if (flagBytes != null) {
            char[] decoded = new char[length];
            char previous = '\0';
            for (int i = 0; i < length; i++) {
                if (flagBytes[i] == 1) {
                    decoded[i] = (char) ((chars[i] << 1) + 1 - previous);
                } else {
                    decoded[i] = (char) ((chars[i] << 1) - previous);
                }
                previous = decoded[i];
            }
            chars = decoded;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int rest = length - rotation;
            System.arraycopy(copy, 0, chars, rest, rotation);
            System.arraycopy(copy, rotation, chars, 0, rest);
        }
        if (reverse) {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = chars[length - i - 1];
            }
            chars = reversed;
        }
        if (shift > 0) {
            for (int i = 0; i < length; i++) {
                chars[i] -= params[2];
            }
        }
        return new String(chars);
    }

}
