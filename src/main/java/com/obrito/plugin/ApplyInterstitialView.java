/*
 * Builds a padded scrolling interstitial screen whose text, colors, click handlers and optional
 * banner all come from shared configuration and the core banner lookup. The constructor runs
 * initViews once, which sets padding, inflates the layout, finds the children and then calls
 * remeasureChild to apply the configuration. remeasureChild is public and can be called again to
 * reapply it. Each of the four click listeners reads the weakly held InterstitialController from
 * setListener and does nothing when none is set or it has been collected.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.widget.PaddedLayout;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Custom ScrollView containing the interstitial UI. All relevant elements of
 * this view are driven by the plugin configuration: banner artwork, text,
 * colors and more.
 */
public class ApplyInterstitialView extends PaddedLayout {

    private ImageView bannerImage;
    private TextView loginLabel;
    private TextView loginLink;
    private AppCompatButton ctaButton;
    private TextView termsLink;
    private TextView privacyLink;
    private TextView privacyDisclaimer;

    /**
     * Starts as an empty weak reference so the click listeners can call get() before setListener
     * runs. Being weak, it does not keep the controller alive, so the caller must hold its own
     * reference.
     */
    private WeakReference<InterstitialController> listener =
            new WeakReference<>(null);

    /**
     * CTA click listener.
     */
    private final OnClickListener ctaClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // get() returns null both before setListener and after the controller has been garbage
            // collected, so the click is then dropped.
            InterstitialController listener = ApplyInterstitialView.this.listener.get();
            if (null != listener) {
                listener.onApplyNow();
            }
        }
    };

    /**
     * Terms/Conditions click listener
     */
    private final OnClickListener termsClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            InterstitialController listener = ApplyInterstitialView.this.listener.get();
            if (null != listener) {
                listener.showTerms();
            }
        }
    };

    /**
     * Login click listener
     */
    private final OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            InterstitialController listener = ApplyInterstitialView.this.listener.get();
            if (null != listener) {
                listener.onLogin();
            }
        }
    };

    private final OnClickListener privacyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            InterstitialController listener = ApplyInterstitialView.this.listener.get();
            if (null != listener) {
                listener.showPrivacyHint();
            }
        }
    };

    /**
     * Constructs a new ApplyInterstitialView with the given context
     *
     * @param context the view context
     */
    public ApplyInterstitialView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Initialize UI elements
     */
    private void initViews() {
        // Leaves the content at its own height instead of stretching it to fill the scroll
        // viewport.
        setFillViewport(false);
        Resources r = getResources();
        int margin = r.getDimensionPixelSize(R.dimen.sypi_apply_margin);
        setPadding(margin, margin, margin, margin);
        // Attaching the inflated layout to this view must happen before the findViewById calls
        // below, or they would all return null.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_apply_interstitial, this, true);

        bannerImage = findViewById(R.id.valuePropBanner);
        ctaButton = findViewById(R.id.ctaButton);
        loginLabel = findViewById(R.id.loginLabel);
        loginLink = findViewById(R.id.loginLink);
        termsLink = findViewById(R.id.termsLink);
        privacyLink = findViewById(R.id.privacyLink);
        privacyDisclaimer = findViewById(R.id.privacyDisclaimer);

        ctaButton.setOnClickListener(ctaClickListener);
        // Must run after every field above is assigned, because remeasureChild dereferences each
        // of them.
        remeasureChild();
    }

    /**
     * Reapplies all configuration-driven values. The link click listeners are set here rather than
     * in initViews, and calling it again simply replaces them with the same listener objects.
     */
    public void remeasureChild() {
        SypiConfig config = SypiConfig.getInstance();
        setBackgroundColor(config.getBackgroundColor());

        ctaButton.setText(config.getString("apply_cta_button_text", "Apply for Credit Card"));
        ColorHelper.styleButton(ctaButton, "apply_cta_button_color", "apply_cta_button_text_color");

        loginLabel.setText(config.getString("apply_login_label_text", "Already have an account?"));
        ColorHelper.applyFontColor(loginLabel);

        // Uppercasing with a fixed locale keeps the result the same across device locales.
        final String loginlinkText = config.getString("apply_login_link_text", "Login").toUpperCase(Locale.US);

        loginLink.setText(loginlinkText);
        ColorHelper.applyLinkColorKey(loginLink, "apply_login_link_text_color");
        loginLink.setOnClickListener(loginClickListener);

        termsLink.setText(config.getString("apply_terms_conditions_link_text", "Terms & Conditions"));
        ColorHelper.applyLinkColorKey(termsLink, "apply_terms_conditions_link_text_color");
        termsLink.setOnClickListener(termsClickListener);
        
        privacyLink.setText(config.getString("apply_privacy_policy_link_text", "Privacy policy"));
        ColorHelper.applyLinkColorKey(privacyLink, "apply_privacy_policy_link_text_color");
        privacyLink.setOnClickListener(privacyClickListener);
        
        // The empty default means the disclaimer appears only when the configuration supplies text
        // for it.
        final String privacyDisclaimerText = config.getString("apply_interstitial_privacy_disclaimer_label_text", "");
        // Visibility is set on both branches, so a later call can hide a disclaimer that was shown
        // before, or show one that was hidden.
        if (TextUtils.isEmpty(privacyDisclaimerText)) {
        	privacyDisclaimer.setVisibility(View.GONE);
        } else {
        	privacyDisclaimer.setText(privacyDisclaimerText);
        	ColorHelper.applyFontColor(privacyDisclaimer);
        	privacyDisclaimer.setVisibility(View.VISIBLE);
        }

        final SynchronyCore core = SynchronyCore.getInstance();
        final BannerItem bannerInfo =
                core.findBannerMatching("apply_interstitial", null, true);

        // With no matching banner, all the text and colors above are already applied and the
        // banner image is left unchanged.
        if (null == bannerInfo) {
            return;
        }

        ApplyManager.bindBanner(bannerInfo, bannerImage);
        String bannerUrl = bannerInfo.getImageUrl();
        // bindBanner always runs, but the image is only loaded, and its content description set,
        // when the banner has a non-empty URL.
        if (!TextUtils.isEmpty(bannerUrl)) {
            ImageLoader.loadImage(bannerUrl, bannerImage);
            bannerImage.setContentDescription(bannerInfo.getAccessibilityLabel());
        }
    }

    /**
     * Sets the listener for any events generated by this view
     *
     * @param listener the InterstitialController
     */
    public void setListener(@NonNull InterstitialController listener) {
        // Replaces any earlier controller. Only a weak reference is kept.
        this.listener = new WeakReference<>(listener);
    }
}
