/*
 * Shows rewards progress as an arc with a dollar total, a subtitle and a footer, all inflated from
 * one layout into this view. applyTheme sets the colors and the subtitle label, while bindProgress
 * copies the current figures from the core's rewards repository. Both use the child views found
 * during construction, and each can be called again to refresh.
 */
package com.obrito.plugin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/**
 * A UI component for displaying loyalty rewards program progress.
 */
public class RewardsProgressView extends RelativeLayout {

    TextView rewardValueText;
    TextView rewardValueSubtitle;
    TextView rewardIndicatorFooter;
    ArcProgress progressBar;

    /**
     * Creates a new RewardsProgressView instance.
     *
     * @param context
     */
    public RewardsProgressView(Context context) {
        super(context);

        initViews(context);
    }

    public RewardsProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardsProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, the layout's children are added to this view, so the returned
        // root is this view and the lookups below search it.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.sypi_reward_progress_view, this, true);

        rewardValueText = (TextView) rootView.findViewById(R.id.rewardValueText);
        rewardValueSubtitle = (TextView) rootView.findViewById(R.id.rewardValueSubtitle);
        rewardIndicatorFooter = (TextView) rootView.findViewById(R.id.rewardIndicatorFooter);
        progressBar = (ArcProgress) rootView.findViewById(R.id.rewardsProgressBar);
    }

    public void applyTheme(SynchronyCore core) {
        // Each color uses a rewards-specific key, with a general key and a fixed color passed as
        // fallbacks.
        int rwdColor = SypiConfig.getInstance().getColorWithFallback(
                "rewards_ui_primary_color", "button_color", Color.RED);

        progressBar.setFinishedStrokeColor(rwdColor);

        rwdColor = SypiConfig.getInstance().getColorWithFallback(
                "rewards_ui_secondary_color", "button_color_sec", Color.DKGRAY);

        progressBar.setUnfinishedStrokeColor(rwdColor);

        ColorHelper.applyFontColor(rewardValueText);

        ColorHelper.applyFontColor(rewardValueSubtitle);
        ColorHelper.applyFontColor(rewardIndicatorFooter);

        // Add one-time updates
        String key = "rewards_ui_available_rwd_label_text";
        String rwdAvailableText = core.getConfig().getString(key);
        rewardValueSubtitle.setText(rwdAvailableText);
    }

    /**
     * Updates UI component data bindings.
     */
    public void bindProgress(SynchronyCore core) {

        RewardsRepository repo = core.getRewards();
        progressBar.setMax(repo.getMaxPoints());
        // The arc is filled by the points remaining out of the maximum, not by the points earned.
        progressBar.setProgress(repo.getPointsRemaining());
        rewardValueText.setText(String.format("$%s", repo.getTotalRewardAmount()));

        //build the footer put into the indicator
        Formatter formatter = new Formatter(new StringBuilder(), Locale.US);
        String rptDate = repo.getDollarsToNextCertificate();

        // Prefers the dollar amount. TextUtils.isEmpty treats null and empty alike, so either one
        // falls back to the points count; for example, 250 points with the label "points away"
        // gives "250 points away".
        formatter.format("%s %s", (TextUtils.isEmpty(rptDate) ?
                        Integer.toString(repo.getPointsToNextCertificate()) : rptDate),
                core.getConfig().getString("rewards_points_away_from_label_text"));
        rewardIndicatorFooter.setText(formatter.toString());
    }
}
