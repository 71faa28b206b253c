/*
 * Shows a message that rewards failed to load, with a tappable reload link; both texts and their
 * colors come from configuration when the view is built. Callers attach the reload action with
 * setTapToReloadOnClick.
 */
package com.obrito.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A UI component shown when rewards could not be loaded.
 */
public class RewardsUnavailableView extends LinearLayout {

    private TextView errorText;
    private TextView tapToReloadText;

    public RewardsUnavailableView(Context context) {
        super(context);

        initViews(context);
    }

    public RewardsUnavailableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardsUnavailableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true adds the layout's children to this vertical layout, so
        // the lookups below search this view.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.sypi_rewards_unavilable, this, true);
        errorText = (TextView) rootView.findViewById(R.id.errorRewardsText);
        tapToReloadText = (TextView) rootView.findViewById(R.id.tapToReload);
        SynchronyCore.getInstance();
        SypiConfig config = SypiConfig.getInstance();

        // The texts are read once at construction, with the second argument passed as a fallback;
        // later configuration changes are not picked up.
        errorText.setText(config.getString("rewards_get_error_message", "ErrorMessage"));

        tapToReloadText.setText(config.getString("rewards_retry_action_text", "TapReload"));

        ColorHelper.applyFontColorKey(errorText, "font_color");
        ColorHelper.applyLinkColorKey(tapToReloadText, "rewards_retry_action_text_color");
    }

    /**
     * Assigns a handler for tap-to-reload click events.
     *
     * @param listener the handler for tap-to-reload click events
     */
    public void setTapToReloadOnClick(View.OnClickListener listener) {
        // Only the reload text is clickable, and a second call replaces the earlier listener.
        tapToReloadText.setOnClickListener(listener);
    }
}
