/*
 * Builds a terms-review screen as a RelativeLayout: an inflated review group at the top, then a
 * JavaScript-enabled web view, then an accept button. A second web view that is never added to the
 * layout is laid out at 1024x640 and loads one URL. When that page finishes, a task waits briefly,
 * then on the UI thread draws the page into a bitmap, fades its lower half to white and shows it
 * as the preview image. The visible web view loads the other URL, and after each page finish its
 * script reports the body height to ResizeBridge, which resizes the view. loadUrls starts both
 * loads, and the buttons and back icon forward to the listener.
 */
package com.obrito.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.StepProgressView;

import java.util.List;
import java.util.Locale;

@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
public class TermsReviewLayout extends RelativeLayout {
    // Runs from fully transparent white to opaque white; captureTermsImage uses it to fade the
    // bottom of the preview.
    private final int[] gradientColors = new int[]{
            Color.argb(0,255,255,255),
            Color.argb(255,255,255,255)
    };

    // dimensions to size temporary view used to paint T&C preview image
    private final int width = 1024;
    // width and height size the off-screen web view and the preview bitmap alike, so the drawn
    // page fills the bitmap exactly.
    private final int height = 640;

    // Used only as the monitor for the timed wait in captureTermsImage; nothing here calls notify
    // on it, so the wait runs its full time unless interrupted.
    private final Object lock = new Object();
    // May be null; the view-terms and accept handlers check for that before calling it.
    private TermsReviewListener listener;

    // views
    private View reviewRoot;
    private View progressGroup;
    private StepProgressView stepProgressView;
    private ImageView tncPreviewImage;
    private ImageView selectIcon;
    private ImageView backIcon;
    private TextView titleLabel;
    private TextView requiredLabel;
    private TextView subHeaderLabel;
    private AppCompatButton viewTermsButton;
    // off-screen web view that is drawn into the preview image
    private WebView termsWebView;
    // web view below the review group, resized to its content height
    private WebView bottomWebView;
    private AppCompatButton acceptTermsButton;

    public TermsReviewLayout(Context context) {
        super(context);
        initViews(context);
    }
    // sets the step names and marks the options step as current
    public void setStepNames(List<String> values) {
        stepProgressView.setStepNames(values);
        stepProgressView.setCurrentStep("Options");
    }
    // attaches the event handlers
    public void setListener(TermsReviewListener listener) {
        this.listener = listener;
    }
    // use current configuration item to set widget view items
    public void applyTheme() {
        SypiConfig sypiConfig = SypiConfig.getInstance();
        requiredLabel.setText(sypiConfig.getString("apply_reviewtc_required_label_text", "REQUIRED"));
        ColorHelper.applyFontColor(requiredLabel);

        titleLabel.setText(sypiConfig.getString("apply_reviewtc_title_text", "Terms & Conditions"));
        ColorHelper.applyFontColor(titleLabel);

        // Unlike the other labels, this one falls back to a string resource rather than to a
        // literal.
        subHeaderLabel.setText(sypiConfig.getStringOrResource("apply_reviewtc_label_text", R.string.subHeaderText));
        ColorHelper.applyFontColor(subHeaderLabel);

        viewTermsButton.setText(sypiConfig.getString("apply_full_terms_button_text", "View Full Terms & Conditions"));
        ColorHelper.styleButton(viewTermsButton, "apply_full_terms_button_color", "apply_full_terms_button_text_color");

        acceptTermsButton.setText(sypiConfig.getString("apply_terms_button_text", "Accept Terms & Conditions"));
        ColorHelper.styleButton(acceptTermsButton, "apply_terms_button_color", "apply_terms_button_text_color");

        StepProgressView.applyNavStyle(stepProgressView, progressGroup);
        // Reuses the icon color key of the statement-options screen.
        int selectIconColor = ColorHelper.buttonColorValue("apply_ebilling_option_icon_color");
        selectIcon.setColorFilter(selectIconColor);
    }
    // loads the preview web view first to paint the image,
    // then the bottom web view
    public void loadUrls(final String tncUrl, final String tcUrl) {
        // Both loads are issued from one runnable on the UI thread after a 50 ms delay. The
        // preview page is requested first, but the two pages load independently.
        UiThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                termsWebView.loadUrl(tncUrl);
                bottomWebView.loadUrl(tcUrl);
            }
        }, 50L);
    }

    private void initViews(Context context) {
        // This web view is never added to the layout; sizeTermsWebView gives it explicit bounds so
        // that draw() has a size to render into.
        termsWebView = new WebView(context);
        sizeTermsWebView();
        ColorHelper.setBackgroundColorFrom(TermsReviewLayout.this,
                "background_color");
        // layout the review group housing the preview image and buttons
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).
                inflate(R.layout.sypi_review_terms_cond, this, false);
        // Inflated without attaching to this view, so that addView below can pass RelativeLayout
        // params with rules.
        reviewRoot = view;
        progressGroup = view.findViewById(R.id.stepProgressGroup);
        stepProgressView = view.findViewById(R.id.stepProgressView);
        tncPreviewImage = view.findViewById(R.id.tncPreviewImage);
        selectIcon = view.findViewById(R.id.icSelect);
        backIcon = view.findViewById(R.id.ivBack);
        titleLabel = view.findViewById(R.id.tvTitle);
        requiredLabel = view.findViewById(R.id.tvRequired);
        subHeaderLabel = view.findViewById(R.id.tvSubHeader);
        viewTermsButton = view.findViewById(R.id.btnViewTerms);
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The bottom web view and the accept button are placed below R.id.tncReviewGroup, an id
        // from the inflated layout, which puts them under this group.
        rlp.addRule(ALIGN_PARENT_TOP);
        addView(view, rlp);
        // layout bottom WebView and the accept button below it
        initBottomWebView(context);
        // listeners
        viewTermsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onViewFullTerms();
                }
            }
        });
        // acceptTermsButton is created in initBottomWebView, so that call has to come before this
        // listener is set.
        acceptTermsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAcceptTerms();
                }
            }
        });

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
    }
    // layout bottom WebView below the review group, followed by the accept button
    private void initBottomWebView(Context context) {

        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();

        // Starting size before any resize report: twice the screen height, and 85% of the screen
        // width. A 1080x2400 screen gives 918 x 4800 px.
        final int maxContentHeight = (int)Math.floor(metrics.heightPixels*2);
        final int maxContentWidth = (int)(Math.floor(metrics.widthPixels*0.85));

        final LayoutParams initialLayoutParams = new LayoutParams(
                maxContentWidth,
                maxContentHeight );
        initialLayoutParams.addRule(BELOW, R.id.tncReviewGroup);
        initialLayoutParams.addRule(CENTER_HORIZONTAL);
        bottomWebView = new WebView(context);
        // Exposed to page scripts as "sypi", with the screen density, the same width and an extra
        // 30 dp converted to pixels.
        bottomWebView.addJavascriptInterface(new ResizeBridge(
                        metrics.density, maxContentWidth,
                        (int)UiUtils.dpToPxWithMetrics(metrics, 30f)),
                "sypi");
        configureBottomWebView();
        // This id lets the accept button below be placed BELOW this web view.
        bottomWebView.setId(R.id.botWebView);
        LayoutParams lp = initialLayoutParams;
        addView(bottomWebView, lp);

        int margin = res.getDimensionPixelSize(R.dimen.sypi_margin);
        acceptTermsButton = new AppCompatButton(context);
        LayoutParams btnLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        btnLp.addRule(RelativeLayout.BELOW, R.id.botWebView);
        btnLp.setMargins(margin,margin,margin,margin);
        addView(acceptTermsButton, btnLp);

        ViewGroup.LayoutParams myLp = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The layout fills its parent's width and wraps its content's height.
        setLayoutParams(myLp);
    }
    // size the off-screen web view to the preview image size
    private void sizeTermsWebView() {
        // The clients are installed before the view is measured and laid out, so the load started
        // later goes through them.
        configureTermsWebView();
        termsWebView.measure(width,height);
        termsWebView.layout(0, 0, width, height);
    }

    public interface TermsReviewListener extends ViewProvider {
        void onViewFullTerms();
        void onAcceptTerms();
        void onBack();
    }

    /** configure full terms and conditions web view for resize event */

    private void configureBottomWebView() {
        // JavaScript is needed for the resize script that runs in onPageFinished and for calls
        // into the "sypi" bridge.
        bottomWebView.getSettings().setJavaScriptEnabled(true);
        bottomWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                SypiLogger.errorTagged("sypi", "onReceivedHttpError " + errorResponse.toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SypiLogger.errorTagged("sypi", "onReceivedSslError " + error.toString());
                // SSL errors are logged and the load is cancelled rather than continued.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                SypiLogger.errorTagged("sypi", "onReceivedError " + error.toString());
            }

            // After each page finishes, a script passes the body height, in CSS pixels, to
            // sypi.resize, which is ResizeBridge.resize.
            @Override
            public void onPageFinished(WebView view, String url) {
                // report the content height to the resize bridge
                view.loadUrl("javascript:sypi.resize(document.body.getBoundingClientRect().height)");
            }
        });
    }
    /** configure the off-screen web view to capture the preview image once loaded */
    private void configureTermsWebView() {
        termsWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                SypiLogger.errorTagged("sypi", "onReceivedHttpError " + errorResponse.toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SypiLogger.errorTagged("sypi", "onReceivedSslError " + error.toString());
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                SypiLogger.errorTagged("sypi", "onReceivedError " + error.toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The capture is handed off through execute. captureTermsImage blocks for its wait
                // and then posts the drawing back to the UI thread itself.
                GpShopperSdk.execute(new Runnable() {
                    @Override
                    public void run() {
                        captureTermsImage(termsWebView);
                    }
                });
            }
        });
        termsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                // Page console messages are logged at error level together with their line and
                // source. Locale.US keeps the %d digits fixed, and returning false keeps the
                // default handling as well.
                SypiLogger.errorTagged("sypi", String.format(
                        Locale.US,
                        "webConsole: %s %d %s",
                        msg.message(),
                        msg.lineNumber(),
                        msg.sourceId()));
                return false;
            }
        });
    }

    /** capture image bitmap of View and apply to image view */

    private void captureTermsImage(final WebView view) {
        // At ARGB_8888 the 1024x640 bitmap takes 1024*640*4 = 2,621,440 bytes and is allocated
        // before the wait.
        final Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // lock access during snapshot initialization below.
        synchronized (lock) {
            // A bounded 350 ms pause lets inner content finish loading. Any exception, including
            // interruption, is only logged, and the capture goes ahead.
            try {
                // wait for little time to load inner web content
                lock.wait(350);
            }
            catch (Throwable e) {
                SypiLogger.logException(e);
            }
        }
        // Drawing and setting the bitmap happen on the UI thread, since views may only be touched there.
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // fade the lower half of the preview to white
                    final int gradientTopRatio = 320; // 320/640 = 50% of height of view
                    // With CLAMP, rows from y=320 to 640 shade from transparent at 320 to opaque
                    // white at 640, and the rect drawn below covers exactly that band.
                    LinearGradient gradient = new LinearGradient(
                            0, gradientTopRatio,
                            0, height, gradientColors[0], gradientColors[1], Shader.TileMode.CLAMP);
                    Paint paint = new Paint();
                    paint.setShader(gradient);
                    // draw the web view into the bitmap
                    Canvas canvas = new Canvas(viewBitmap);
                    // Draws whatever the off-screen web view currently shows into the bitmap.
                    view.draw(canvas);
                    // overlay the gradient
                    canvas.drawRect(0, gradientTopRatio, width, height, paint);
                }
                catch (Throwable e) {
                    SypiLogger.logException(e);
                }
                // This sits outside the try, so the bitmap is shown even when drawing failed
                // part-way.
                tncPreviewImage.setImageBitmap(viewBitmap);
            }
        });
    }
    /** receives the page height from JavaScript and resizes the bottom web view */

    class ResizeBridge implements JScriptInterface {

        /**
         * Pixels per CSS pixel, used to convert the height that the page reports.
         */
        final float density;
        /**
         * Kept at the initial 85% screen width, so a resize changes only the height.
         */
        final int maxWidth;
        /**
         * Pixels added under the measured content, from the 30 dp passed in.
         */
        final int extraHeight;

        ResizeBridge(float density, int maxWidth, int extraHeight) {
            this.density = density;
            this.maxWidth = maxWidth;
            this.extraHeight = extraHeight;
        }

        /**
         * The height becomes extraHeight plus ceil(height * density). A reported 500 at density
         * 2.75 with extraHeight 82 gives 82 + 1375 = 1457 px.
         */
        @JavascriptInterface
        public void resize(final float height) {
            // this is called on a background thread (JavaBridge)
            final int contentHeight = extraHeight + (int) Math.ceil(height * density);
            // The new params replace the initial ones entirely, so the BELOW and CENTER_HORIZONTAL
            // rules are set again.
            final LayoutParams layoutParams = new LayoutParams(
                    maxWidth,
                    contentHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tncReviewGroup);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The view change is posted to the UI thread, because this method is called from a
            // background thread.
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    bottomWebView.setLayoutParams(layoutParams);
                    bottomWebView.invalidate();
                }
            });

        }

    }
}
