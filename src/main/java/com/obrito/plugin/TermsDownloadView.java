/*
 * Shows a terms-and-conditions screen: a title, a "Download Terms" link and a web view whose
 * page-load progress goes to a progress bar through a shared chrome client. applyTheme fills the
 * title and link from SypiConfig, using built-in fallback text. loadHtml and loadUrl fill the web
 * view, and canGoBack and goBack expose its history. A click on the link reaches the listener
 * given to setListener, and nothing happens while none is set.
 */
package com.obrito.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

/** view and functionality for terms and conditions */
@SuppressLint("SetJavaScriptEnabled")
public class TermsDownloadView extends FrameLayout {

    //
    private TextView titleLabel;
    private TextView downloadLink;
    private WebView webView;
    // shared progress logic
    private UiUtils.ProgressWebChromeClient progressChromeClient;
    //
    TermsDownloadListener listener;

    public TermsDownloadView(Context context) {
        super(context);
        initViews();
    }

    public void setListener(TermsDownloadListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(
                R.layout.sypi_apply_terms_conditions,
                this, true);
        titleLabel = findViewById(R.id.tvTitle);
        downloadLink = findViewById(R.id.lnkDownloadTerms);
        progressChromeClient = new UiUtils.ProgressWebChromeClient();
        // The client gets its progress bar here, before it is attached to the web view at the end
        // of this method.
        progressChromeClient.progressBar = findViewById(R.id.webProgressBar);
        webView = findViewById(R.id.sypi_web_view);
        // Shared setup from UiUtils; the progress client set next replaces any chrome client.
        // it installed.
        UiUtils.setupWebView(this, webView);
        webView.setWebChromeClient(progressChromeClient);
    }

    public void applyTheme() {
        SypiConfig sypiConfig = SypiConfig.getInstance();
        titleLabel.setBackgroundColor(ColorHelper.navBackgroundColor(sypiConfig, "apply_nav_bg_color"));
        titleLabel.setText(sypiConfig.getString("apply_terms_download_title_label_text", "Terms & Conditions"));
        ColorHelper.applyFontColor(titleLabel);
        int downloadTextColor = ColorHelper.linkColorValue("apply_terms_download_link_text_color");
        // The link text is drawn as a clickable span that carries downloadSpan, in the color read
        // from the config key.
        ColorHelper.applyClickableText(downloadLink, downloadSpan, sypiConfig.getString("apply_terms_download_link_text","Download Terms"), downloadTextColor);
    }
    /** title */

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    /** html content */


    public void loadHtml(final String html) {
        final String mimeType = "text/html";
        final String encoding = "utf-8";
        // The UTF-8 bytes are Base64-encoded and passed with the "base64" flag, so loadData takes
        // the markup as it is and does not read characters such as '#' or '%' as URL syntax.
        // NO_WRAP keeps the encoded text on a single line.
        final String encoded = Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The declared charset matches the UTF-8 bytes that were encoded above.
        webView.loadData(encoded, mimeType + "; charset=" + encoding, "base64");
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /** our own interface for listener-behavior */
    public interface TermsDownloadListener extends Actionable, ViewProvider {
        /**
         * Called only from downloadSpan, and only while a listener is set.
         */
        void onDownloadTerms();
    }

    /** forwards clicks on the download link to the listener */
    private final ClickableSpan downloadSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onDownloadTerms();
            }
        }

        // super is not called, so the span sets neither a link color nor an underline on the
        // paint; only the underline is explicitly switched off.
        @Override
        public void updateDrawState(TextPaint ds) {
            // don't display with underline
            ds.setUnderlineText(false);
        }
    };

}
