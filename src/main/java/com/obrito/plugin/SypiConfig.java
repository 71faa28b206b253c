package com.obrito.plugin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrito.plugin.coreviews.BorderedButton;

public final class SypiConfig {
    public static int defaultMaxDistance = 99999;

    private JsonObject config;

    /**
     * Stays null if the core is not initialised when this class loads.
     */
    private static SypiConfig instance = createDefault();
    private static final String KEY_CONFIG = "SynchronyPlugIn.ConfigPrefKey";

    @Deprecated
    public static synchronized SypiConfig getInstance() {
        return instance;
    }

    private static synchronized void setInstance(SypiConfig sypiConfig) {
        SypiConfig.instance = sypiConfig;
    }

    /**
     * Drops both the in-memory config and the persisted copy; isLoaded then returns false.
     */
    public static synchronized void clear() {
        SypiConfig.instance = null;
        PrefsStore.edit().remove(KEY_CONFIG).apply();
    }

    public static void fetchConfig() throws Exception {
        // The instance is null while the fetch runs, and stays null if it fails.
        setInstance(null);
        JsonObject config = new ApiRequest("fetch_config")
                .fetchResponse();
        saveConfig(config);
    }

    private static synchronized void saveConfig(JsonObject config) throws Exception {
        // An empty object is rejected. A null config gets past this check and fails on the next
        // line with a NullPointerException.
        if (config != null && config.size() <= 0) {
            throw new ApiTransportException("Invalid Sypi Config");
        }

        if (config.has("apiError")) {
            throw new ApiTransportException("Invalid Sypi Config");
        }

        // A config must carry at least one button colour key to count as valid.
        if (!config.has("button_color") && !config.has("button_color_sec")) {
            throw new ApiTransportException("Invalid Sypi Config");
        }

        // Persisted before becoming current, so loadFromDisk can restore it on the next start.
        PrefsStore.putString(KEY_CONFIG, config.toString());

        setInstance(new SypiConfig(config));
        // notify core that config is loaded
        SynchronyCore.getInstance().setToken("ConfigUpdated");
    }

    public static synchronized boolean isLoaded() {
        return instance != null;
    }

    /**
     * Loads the config from previously cached data on disk.
     */
    public static void loadFromDisk() {
        String json = PrefsStore.prefs().getString(KEY_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            SypiLogger.errorTagged("sypi", "No Config on disk");
            return; // nothing to load
        }
        Gson g = new Gson();
        JsonObject jsonObject = g.fromJson(json, JsonObject.class);

        if (jsonObject == null) {
            SypiLogger.errorTagged("sypi", "Invalid Config on disk");
            return; // nothing to load
        }
        setInstance(new SypiConfig(jsonObject));
    }

    // builds a default config with basic colors, or null if the core is not initialized
    private static SypiConfig createDefault() {
        if (!SynchronyCore.isInitialized()){
            return null;
        }

        JsonObject jsonDefault = new JsonObject();
        jsonDefault.addProperty("backend_type", "retail_card_gen5");
        jsonDefault.addProperty("font_color", "#000000");
        jsonDefault.addProperty("link_color", "#EE2626");
        jsonDefault.addProperty("background_color", "#FFFFFF");
        jsonDefault.addProperty("background_color_subnav", "#808080");
        jsonDefault.addProperty("button_color", "#5D7F50");
        jsonDefault.addProperty("button_font_color", "#FFFFFF");
        jsonDefault.addProperty("button_color_sec", "#5D7F50");
        jsonDefault.addProperty("button_font_color_sec", "#FFFFFF");
        jsonDefault.addProperty("button_disabled_color", "#DADADA");
        jsonDefault.addProperty("button_disabled_font_color", "#FFFFFF");

        return new SypiConfig(jsonDefault);
    }

    public SypiConfig(JsonObject config) {
        this.config = config;
    }

    /**
     * Returns the string object for the given key.
     *
     * @param key The key
     * @return The string or empty string if not found
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return JsonUtils.getString(config, key, defValue);
    }

    public String getStringOrResource(String key, int resourceId) {
        String defaultValue = SynchronyCore.getInstance().getAppContext().getString(resourceId);
        return getString(key, defaultValue);
    }

    public Integer getColorOrNull(String key) {
        return getColor(key, null);
    }

    /**
     * Returns the color for the given key.
     *
     * @param key The key
     * @return The color as AARRGGBB or the default value if not found
     */
    public Integer getColor(String key, Integer defValue) {
        try {
            // A missing key, a blank value or an unparseable colour all yield defValue.
            String text = JsonUtils.getString(config, key).trim();
            if (!TextUtils.isEmpty(text)) {
                return Color.parseColor(text);
            }
        }
        catch(Exception e){}

        return defValue;
    }
    /**
     * Order is the key, then fallbackKey, then defaultValue.
     */
    public Integer getColorWithFallback(String key, String fallbackKey, int defaultValue){
        String text = JsonUtils.getString(config, key).trim();
        try {
            if (!TextUtils.isEmpty(text)) {
                return Color.parseColor(text);
            }
        }
        catch(Exception e){}

        return getColor(fallbackKey,defaultValue);
    }

    public boolean getBoolean(String key) {
        // Defaults to false.
        return getBooleanOrDefault(key, false);
    }

    /**
     * Returns the boolean value for the key from the config.
     */
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return JsonUtils.getBoolean(config, key, defaultValue);
    }

    /**
     * Indicates if the digital card feature is enabled for this client.
     *
     * @return True if enabled
     */
    public boolean isDigitalCardEnabled() {
        return getBooleanOrDefault("digital_card_enabled", false);
    }

    /**
     * Indicates if the rewards feature is enabled for this client.
     *
     * @return True if enabled
     */
    public boolean isRewardsEnabled() {
        return getBooleanOrDefault("rewards_enabled", false);
    }

    /**
     * Gets the rewards expiration alerting threshold.
     *
     * @return The threshold, or null if not set
     */
    public Integer getRewardsExpirationThreshold() {
        String text = getString("rewards_expiration_alerting_threshold", null);
        return PluginUtils.parseIntOrNull(text);
    }

    /**
     * Indicates if offers are available via our API for this client.
     *
     * @return True if enabled
     */
    public boolean isApiOffersEnabled() {
        return getBooleanOrDefault("enable_api_offers", true);
    }

    /**
     * Indicates if account info is available via our API for this client.
     *
     * @return True if enabled
     */
    public boolean isApiAccountEnabled() {
        return getBooleanOrDefault("enable_api_account", true);
    }

    /**
     * Indicates if snapshot is available via our API for this client.
     *
     * @return True if enabled.
     */
    public boolean isApiSnapshotEnabled() {
        return getBooleanOrDefault("enable_api_snapshot", true);
    }

    /**
     * Indicates if push notifications are enabled.
     */
    public boolean areNotificationsEnabled() {
        return getBooleanOrDefault("notifications_enabled", true);
    }

    public int getOffersMaxDistance() {
        Integer value = PluginUtils.parseIntOrNull(getString("offers_maxdistance", null));
        if (value == null) {
            value = defaultMaxDistance;
        }
        return value;
    }

    /**
     *
     * @return the message to display for a rooted device
     */
    public String getRootedDeviceMessage(){
        return getString("rooted_jailbroken_device_failure_message", "Can not use on a rooted device");
    }

    public int getBackgroundColor() {
        return getColor("background_color", Color.WHITE);
    }

    public boolean isApplyEnabled(){
        return getBooleanOrDefault("apply_enabled", false);
    }

    public boolean isSnapshotEnabled(){
        return getBooleanOrDefault("snapshot_enabled", false);
    }

    public boolean isPasswordResetEnabled(){
        return getBoolean("password_reset_enabled");
    }

    /**
     * Blank or whitespace-only values, or non-integers such as "3.5", return defaultValue.
     */
    public int getIntOrDefault(String key, int defaultValue) {
        int result = defaultValue;
        try {
            String value = JsonUtils.getString(config, key);

            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }

            value = value.trim();

            if(TextUtils.isEmpty(value)) {
                return defaultValue;
            }

            result = Integer.parseInt(value);
        } catch( Exception e) {

        }

        return result;
    }

    public void styleButton(AppCompatButton button, String textKey, String buttonKey, String buttonFontKey) {
        button.setText(getString(textKey));
        // The key arguments are passed to ColorHelper in the opposite order from this method's
        // parameters.
        ColorHelper.styleButton(button, buttonFontKey, buttonKey);
    }

    public void styleButton(BorderedButton button, String textKey, String buttonKey, String buttonFontKey) {
        button.setText(getString(textKey));
        ColorHelper.styleBorderedButton(button, buttonFontKey, buttonKey);
    }

    public void styleButtonText(AppCompatButton button, String textKey, String buttonFontKey) {
        button.setText(getString(textKey));
        button.setTextColor(ColorHelper.buttonTintStates(buttonFontKey, "link_color", "button_disabled_color", "button_disabled_font_color", Color.WHITE, Color.BLACK));
    }

    public void styleText(TextView textView, String textKey) {
        textView.setText(getString(textKey));
        ColorHelper.applyFontColor(textView);
    }

    public void styleInput(Context context, EditText input, String resourceHint, String defaultHint) {
        ColorHelper.tintBackground(input, context);
        input.setTextColor(ColorHelper.fontColor());
        input.setHint(getString(resourceHint, defaultHint));
    }

    // The names the screens read settings by; each is one of the readers above.

    public com.google.gson.JsonArray getArray(String key) {
        return JsonUtils.getArray(config, key);
    }
}
