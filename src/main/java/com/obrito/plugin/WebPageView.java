/*
 * Vertical layout inflated from a web layout that holds a title, a progress bar and a WebView.
 * initViews finds these views, colors the title from config keys, sets up the WebView and attaches
 * a chrome client that drives the progress bar. The public methods set the title or pass loading
 * and back navigation to the WebView.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebPageView extends LinearLayout {
    private UiUtils.ProgressWebChromeClient chromeClient;
    private TextView titleView;
    private WebView webView;

    public WebPageView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.sypi_web, this, true);

        this.titleView = findViewById(R.id.sypi_web_text_title);

        this.chromeClient = new UiUtils.ProgressWebChromeClient();
        // The bar is assigned before the client is attached, so progress updates have a target
        // from the first load.
        this.chromeClient.progressBar = findViewById(R.id.webProgressBar);

        this.webView = findViewById(R.id.sypi_web_view);
        ColorHelper.setBackgroundColorFrom((View) this.titleView, "background_color_subnav");
        ColorHelper.applyFontColorKey(this.titleView, "font_color_subnav");
        UiUtils.setupWebView(this, this.webView);
        // Set after setupWebView, so this client is the one left on the view.
        webView.setWebChromeClient(chromeClient);
    }

    public void setTitle(int resId) {
        this.setTitle(this.getResources().getString(resId));
    }

    public void setTitle(String name) {
        // A null or empty title hides the title row. The text is still set, so an empty title also
        // clears any old text.
        if (TextUtils.isEmpty(name)) {
            this.titleView.setVisibility(GONE);
        } else {
            this.titleView.setVisibility(VISIBLE);
        }
        this.titleView.setText(name);
    }

    public void loadUrl(String endPoint) {
        this.webView.loadUrl(endPoint);
    }

    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    public void goBack() {
        this.webView.goBack();
    }
}
