/*
 * Shows a login settings screen with one switch bound to the stored personal-loan login
 * preference. initView inflates the layout and wires the listener once. refresh runs each time the
 * view attaches to a window and reloads the labels, colors, group visibility and checked state.
 * User toggles go through persistListener, which records an analytics event and saves the new
 * value.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public class LoginSettingsView extends LinearLayout {
    private View persistGroup;
    private TextView titleView;
    private SwitchCompat persistSwitch;

    public LoginSettingsView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.sypi_login_settings, this, true);

        persistGroup = findViewById(R.id.persistGroup);

        titleView = findViewById(R.id.tvTitle);
        persistSwitch = findViewById(R.id.persistSwitch);
        // refresh detaches the listener while it sets the stored value, so only user changes
        // are recorded, along with their analytics event.
        persistSwitch.setOnCheckedChangeListener(persistListener);
    }

    public void refresh() {
        SypiConfig config = SypiConfig.getInstance();

        titleView.setText( config.getString("more_loginsettings_header_label_text", "Log In Settings") );
        ColorHelper.applyFontColorKey(titleView, "font_color_subnav");
        ColorHelper.setBackgroundColorFrom(titleView, "background_color_subnav");

        persistSwitch.setText( config.getString("more_loginsettings_switch_label_text", "Keep Me Logged In") );
        ColorHelper.applyFontColor(persistSwitch);
        ColorHelper.styleSwitch(persistSwitch, "more_loginsettings_switch_color");

        // The whole persist group is hidden when personal loans are disabled, but its checked
        // state is still synced below.
        int visibility = PersonalLoanPrefs.isPersonalLoanEnabled() ? View.VISIBLE : View.GONE;
        persistGroup.setVisibility(visibility);
        persistSwitch.setOnCheckedChangeListener(null);
        persistSwitch.setChecked(PersonalLoanPrefs.hasPersonalLoanLogin());
        persistSwitch.setOnCheckedChangeListener(persistListener);
    }

    /**
     * Refreshing on every attach picks up preference or config changes made while the view was
     * detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        refresh();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView registers it.
     */
    private final CompoundButton.OnCheckedChangeListener persistListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AnalyticsTracker.track("More", "Keep Me Logged In", isChecked ? "Enabled" : "Disabled");
            PersonalLoanPrefs.setPersonalLoanLoginSaved(isChecked);
        }
    };
}
