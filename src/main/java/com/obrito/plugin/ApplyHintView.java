/*
 * Shows a title over a web page inside a full-size vertical layout, with a progress bar hooked to
 * page loading. ApplyHintFactory stores a title and a URL key. Each buildView creates a fresh
 * view, detaches the view built before it, sets the title and loads the URL resolved from the key.
 * setTitleAndUrl must therefore run before the view is built, since both values are read during
 * buildView.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ApplyHintView extends LinearLayout {

    /**
     * The client receives the progress bar from the inflated layout, and setWebChromeClient below
     * attaches it to the web view.
     */
    private UiUtils.ProgressWebChromeClient chromeClient;
    private WebView webView;
    private TextView titleView;
    /**
     * This holds the factory that built the view. It is cleared when a newer view replaces this
     * one, and loadHint then loads no page.
     */
    private ApplyHintFactory listener;

    public ApplyHintView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        //noinspection ConstantConditions
        inflater.inflate(R.layout.sypi_apply_hint, this, true);

        chromeClient = new UiUtils.ProgressWebChromeClient();
        chromeClient.progressBar = (ProgressBar)findViewById(R.id.webProgressBar);

        webView = findViewById(R.id.hintWebView);
        titleView = findViewById(R.id.tvTitle);

        UiUtils.setupWebView(this, webView);

        webView.setWebChromeClient(chromeClient);
    }

    public void loadHint() {
        SypiConfig config = SypiConfig.getInstance();
        // The title bar takes its background from the apply navigation color key.
        titleView.setBackgroundColor(ColorHelper.navBackgroundColor(config, "apply_nav_bg_color"));
        ColorHelper.applyFontColor(titleView);

        ColorHelper.applyFontColorKey(titleView, "apply_nav_font_color_sec");

        // Without a source, the title is still styled but no page is loaded.
        if (listener != null) {
            webView.loadUrl(listener.resolveUrl());
        }
    }

    void setText(String title) {
        titleView.setText(title);
    }

    void setSource(ApplyHintFactory listener) {
        this.listener = listener;
    }

    public static class ApplyHintFactory implements ViewProvider {
        /**
         * The reference is weak, so the factory does not keep a replaced view alive. It starts
         * empty, so the first build has nothing to detach.
         */
        private WeakReference<ApplyHintView> viewRef = new WeakReference<>(null);
        private String urlKey;
        private String title;

        @Override
        public View createView(Context context) {
            return buildView(context);
        }

        @Override
        public boolean isModal() {
            return true;
        }

        /**
         * It is synchronized so two builds cannot read and replace viewRef at the same time.
         */
        public synchronized ApplyHintView buildView(Context context) {
            final ApplyHintView view = new ApplyHintView(context);

            ApplyHintView oldView = viewRef.get();
            if (oldView != null) {
                oldView.setSource(null);
            }

            viewRef = new WeakReference<>(view);
            view.setSource(this);
            view.setText(title);
            view.loadHint();
            return view;
        }

        public void setTitleAndUrl(String title, String urlKey) {
            this.urlKey = urlKey;
            this.title = title;
        }

        String resolveUrl() {
            // The URL is resolved from the key on every load, so a key changed with setTitleAndUrl
            // applies to the next build.
            SynchronyCore synchronyCore = SynchronyCore.getInstance();
            return synchronyCore.getAssetUrl(urlKey);
        }
    }
}
