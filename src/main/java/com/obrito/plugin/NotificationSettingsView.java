/*
 * Layout for notification settings with a push switch, four alert checkboxes, a Save button and a
 * no-alert group with a retry link. User actions are forwarded to a NotificationSettingsController
 * presenter, and each listener checks for a null presenter, so a detached view ignores input. The
 * presenter fills the view through showSettings and the setters, and reads it back with two
 * getters: getAlertSettings applies the switch, while
 * getAlertSettingsIgnorePushNotificationSetting reports the raw checkboxes.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

public class NotificationSettingsView extends RelativeLayout {
    /**
     * Null until setPresenter runs, and set back to null when the controller replaces this view
     * with a newer one.
     */
    private NotificationSettingsController presenter;
    /**
     * The whole row takes the click; the switch itself is toggled by hand in that row's listener.
     */
    private View pushSwitchLayout;
    private SwitchCompat pushSwitch;
    private AppCompatCheckBox paymentDueCheckbox;
    private AppCompatCheckBox pastDueCheckbox;
    private AppCompatCheckBox paymentReceivedCheckbox;
    private AppCompatCheckBox offersCheckbox;
    private AppCompatButton saveButton;
    /**
     * alertGroup and noAlertGroup are shown alternately by showSettings.
     */
    private View alertGroup;
    private View noAlertGroup;

    private TextView retryText;
    private TextView noAlertText;
    private TextView notificationsTitle;
    private TextView noteText;
    private TextView enablePushText;
    private TextView selectText;

    public NotificationSettingsView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Attaching to this layout makes the inflated widgets its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_notification_settings, this, true);
        alertGroup = findViewById(R.id.alertGroup);
        noAlertGroup = findViewById(R.id.noAlertGroup);
        retryText = (TextView)findViewById(R.id.retry_text);
        noAlertText = (TextView)findViewById(R.id.sypi_notification_no_alert_text);
        notificationsTitle = (TextView)findViewById(R.id.sypi_notification_settings_text_notifications);
        noteText = (TextView)findViewById(R.id.sypi_notification_settings_text_note);
        pushSwitchLayout = findViewById(R.id.sypi_notification_settings_layout_switch_push);
        enablePushText = (TextView)findViewById(R.id.sypi_notification_settings_text_enable_push);
        pushSwitch = (SwitchCompat)findViewById(R.id.sypi_notification_settings_switch_push);
        selectText = (TextView)findViewById(R.id.sypi_notification_settings_text_select);
        paymentDueCheckbox = (AppCompatCheckBox) findViewById(R.id.sypi_notification_settings_checkbox_payment_due);
        pastDueCheckbox = (AppCompatCheckBox) findViewById(R.id.sypi_notification_settings_checkbox_account_past_due);
        paymentReceivedCheckbox = (AppCompatCheckBox) findViewById(R.id.sypi_notification_settings_checkbox_payment_received);
        offersCheckbox = (AppCompatCheckBox) findViewById(R.id.sypi_notification_settings_checkbox_offers);
        saveButton = (AppCompatButton) findViewById(R.id.btnSave);

        // The switch starts on before any preferences are shown.
        pushSwitch.setChecked(true);

        bindListeners();
    }

    private void bindListeners() {
        // One listener is shared by all four alert checkboxes.
        View.OnClickListener cl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onAlertOptionChanged();
                }
            }
        };

        paymentDueCheckbox.setOnClickListener(cl);
        pastDueCheckbox.setOnClickListener(cl);
        paymentReceivedCheckbox.setOnClickListener(cl);
        offersCheckbox.setOnClickListener(cl);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onSaveClicked();
                }
            }
        });

        retryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.fetchSettings();
                }
            }
        });

        pushSwitchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    // Toggling before reading isChecked hands the presenter the new state; without
                    // a presenter the tap leaves the switch unchanged.
                    pushSwitch.toggle();
                    presenter.onPushSwitchChanged(pushSwitch.isChecked());
                }
            }
        });
    }

    /**
     * The section argument is used only for its config strings; colors and button style come from
     * ColorHelper keys.
     */
    void applyTheme(SynchronyCore section) {
        ColorHelper.setBackgroundColorFrom(notificationsTitle, "background_color_subnav");
        ColorHelper.applyFontColorKey(notificationsTitle, "font_color_subnav");
        ColorHelper.applyFontColorKey(noteText, "font_color");
        ColorHelper.applyFontColorKey(noAlertText, "font_color");
        ColorHelper.applyFontColorKey(enablePushText, "font_color");
        ColorHelper.applyFontColorKey(selectText, "font_color");
        ColorHelper.applyFontColorKey(paymentDueCheckbox, "font_color");
        ColorHelper.applyFontColorKey(pastDueCheckbox, "font_color");
        ColorHelper.applyFontColorKey(paymentReceivedCheckbox, "font_color");
        ColorHelper.applyFontColorKey(offersCheckbox, "font_color");
        ColorHelper.applyLinkColor(retryText);
        ColorHelper.styleButton(saveButton, "more_notificationsettingssave_button_color", "more_notificationsettingssave_button_text_color");

        SypiConfig config =section.getConfig();
        notificationsTitle.setText(config.getString("more_notificationsettings_header_label_text"));
        noteText.setText(config.getString("more_notificationsettingsdisc_label_text"));
        enablePushText.setText(config.getString("more_notificationsettings_switch_label_text"));
        selectText.setText(config.getString("more_notificationsettingsselect_label_text"));
        paymentDueCheckbox.setText(config.getString("more_notificationsettingspd_label_text"));
        pastDueCheckbox.setText(config.getString("more_notificationsettingsapd_label_text"));
        paymentReceivedCheckbox.setText(config.getString("more_notificationsettingspr_label_text"));
        offersCheckbox.setText(config.getString("more_notificationsettingsuop_label_text"));
        saveButton.setText(config.getString("more_notificationsettingssave_button_text"));
        noAlertText.setText(config.getString("more_notificationsettings_get_error_message"));
    }

    void setPresenter(NotificationSettingsController presenter) {
        this.presenter = presenter;
    }

    void showSettings(AlertPreferences alertPrefs) {
        // No preferences means the load failed, so the alerts and Save are hidden and the no-alert
        // message with retry is shown.
        if (null == alertPrefs) {
            alertGroup.setVisibility(GONE);
            saveButton.setVisibility(GONE);
            noAlertGroup.setVisibility(VISIBLE);
        } else if (!alertPrefs.hasAnyAlert()) {
            // With no alert set, the switch and every checkbox are turned off.
            pushSwitch.setChecked(false);
            pastDueCheckbox.setChecked(false);
            paymentDueCheckbox.setChecked(false);
            paymentReceivedCheckbox.setChecked(false);
            offersCheckbox.setChecked(false);
            alertGroup.setVisibility(VISIBLE);
            saveButton.setVisibility(VISIBLE);
            noAlertGroup.setVisibility(GONE);
        } else {
            // With at least one alert, the switch is on and each checkbox mirrors its own
            // preference.
            pushSwitch.setChecked(true);
            pastDueCheckbox.setChecked(alertPrefs.isAccountPastDue());
            paymentDueCheckbox.setChecked(alertPrefs.isPaymentDue());
            paymentReceivedCheckbox.setChecked(alertPrefs.isPaymentReceived());
            offersCheckbox.setChecked(alertPrefs.isOfferEnrollment());
            alertGroup.setVisibility(VISIBLE);
            saveButton.setVisibility(VISIBLE);
            noAlertGroup.setVisibility(GONE);
        }

        // Save starts disabled after every show because the view now matches its source.
        saveButton.setEnabled(false);
    }

    /**
     * Changes only the checkboxes; the switch keeps its state.
     */
    void setAllChecked(boolean isChecked) {
        paymentDueCheckbox.setChecked(isChecked);
        pastDueCheckbox.setChecked(isChecked);
        paymentReceivedCheckbox.setChecked(isChecked);
        offersCheckbox.setChecked(isChecked);
    }

    void setPushOptionIsChecked(boolean isChecked) {
        pushSwitch.setChecked(isChecked);
    }

    void setBtnSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    AlertPreferences getAlertSettings() {
        AlertPreferences alertPrefs = new AlertPreferences();
        // With the switch off, every alert is false whatever the checkboxes show. Example: switch
        // off with payment due checked gives four false values.
        if (!pushSwitch.isChecked()) {
            alertPrefs.setAccountPastDue(false);
            alertPrefs.setPaymentDue(false);
            alertPrefs.setPaymentReceived(false);
            alertPrefs.setOfferEnrollment(false);
        } else {
            alertPrefs.setAccountPastDue(pastDueCheckbox.isChecked());
            alertPrefs.setPaymentDue(paymentDueCheckbox.isChecked());
            alertPrefs.setPaymentReceived(paymentReceivedCheckbox.isChecked());
            alertPrefs.setOfferEnrollment(offersCheckbox.isChecked());
        }

        return alertPrefs;
    }

    /**
     * Reads the checkboxes as they are, so the presenter can decide whether the switch should be
     * on.
     */
    AlertPreferences getAlertSettingsIgnorePushNotificationSetting() {
        AlertPreferences alertPrefs = new AlertPreferences();
        alertPrefs.setAccountPastDue(pastDueCheckbox.isChecked());
        alertPrefs.setPaymentDue(paymentDueCheckbox.isChecked());
        alertPrefs.setPaymentReceived(paymentReceivedCheckbox.isChecked());
        alertPrefs.setOfferEnrollment(offersCheckbox.isChecked());
        return alertPrefs;
    }
}
