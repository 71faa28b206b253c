/*
 * First tutorial page: it inflates its layout once, then on every attach loads the pl_tutorial_1
 * banner image and sets the title and message from config with fallbacks and the font colour.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TutorialPageOneView extends LinearLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView messageView;

    public TutorialPageOneView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(
                R.layout.sypi_tutorial_pg1,
                this,
                true
        );

        titleView = (TextView) findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvLabel);
        imageView = findViewById(R.id.topImageView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on each attach, so a re-attached page reloads its image and text.
        loadTutorialImage();

        SypiConfig config = SypiConfig.getInstance();

        // The config value wins; the literal is used only when the key is missing.
        titleView.setText(config.getString(
                "pl_onboarding_title_label_text",
                "Persistent Login"));
        ColorHelper.applyFontColor(titleView);

        messageView.setText(config.getStringOrResource(
                "pl_onboarding_msg_label_text",
                R.string.sypi_tutorial_pg1_msg));
        ColorHelper.applyFontColor(messageView);
    }

    /**
     * With no matching banner or an empty URL, the image is left as inflated, and the
     * accessibility label is set only alongside a loaded image.
     */
    private void loadTutorialImage() {
        BannerItem banner =
                SynchronyCore.getInstance().findBannerMatching("pl_tutorial_1",null, true);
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
