/*
 * Second tutorial page with a title, a message and a "Get Started" link. Its text is bound once
 * when built, while the image and page-view analytics run on each attach. Tapping the link records
 * the choice and opens the dashboard.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TutorialPageTwoView extends LinearLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView messageView;
    private TextView linkView;

    /**
     * Tracks the tap, then opens the dashboard; the underline is removed so the link stands out
     * only by its configured colour.
     */
    private final ClickableSpan getStartedSpan = new ClickableSpan() {
        @Override public void onClick(View w) {
            AnalyticsTracker.track(
                "App Tutorial",
                "Persistent Login 2",
                "Get Started"
            );
            ScreenController.getInstance().openDashboard();
        }

        @Override public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public TutorialPageTwoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(
                R.layout.sypi_tutorial_pg2,
                this,
                true
        );

        imageView = findViewById(R.id.topImageView);
        titleView = (TextView) findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvLabel);
        linkView = (TextView) findViewById(R.id.linkStart);

        // Bound in the constructor, unlike page one, so config text is read once per view.
        bindText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        loadTutorialImage();

        // Recorded on every attach, so a page re-attached by the pager counts again.
        AnalyticsTracker.track("App Tutorial", "Persistent Login 2");
    }

    void bindText() {
        SypiConfig config = SypiConfig.getInstance();

        titleView.setText(config.getString(
                "pl_onboarding2_title_label_text",
                "Opt Out"));
        ColorHelper.applyFontColor(titleView);

        messageView.setText(config.getStringOrResource(
                "pl_onboarding2_msg_label_text",
                R.string.sypi_tutorial_pg2_msg));
        ColorHelper.applyFontColor(messageView);

        // Link text and colour both come from config, with "Get Started!" as fallback text.
        ColorHelper.applyClickableText(
                linkView,
                getStartedSpan,
                config.getString(
                    "pl_onboarding_cta_link_text",
                    "Get Started!"
                ),
                ColorHelper.linkColorValue(
                    "pl_onboarding_cta_link_text_color"
                )
        );
    }

    /**
     * Same rules as page one, using the pl_tutorial_2 banner.
     */
    private void loadTutorialImage() {
        BannerItem banner =
                SynchronyCore.getInstance().findBannerMatching("pl_tutorial_2",null, true);
        if (banner == null) {
            return;
        }
        String imageUrl = banner.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(
                    imageUrl,
                    imageView
            );
            imageView.setContentDescription(banner.getAccessibilityLabel());
        }
    }
}
