/*
 * Holds app-wide values: preference keys and defaults, drawable ids, station search limits and a
 * UTC date pattern.
 */
package com.p97.mfp;

public class Constants {
    public static final String PREFERENCE_TENANT = "tenant_id";
    public static final String PREFERENCE_TENANT_NAME = "tenant_name";

    public static final int APP_ICON = R.drawable.ic_sdl;
    public static final int ICON_R_ID = R.drawable.sdl_icon;
    public static final int PUMP_R_ID = R.drawable.sdl_pump;
    public static final int SETTINGS_R_ID = R.drawable.sdl_settings;
    public static final int BANNER_R_ID = R.drawable.sdl_fill_up_with_fordpay;

    /**
     * Computed when this class is initialized by calling Application.getInstance(), so the class
     * must not be initialized before that call returns a usable instance.
     */
    public static final String CHASE_PAY_MERCHANT_NAME = Application.getInstance().getString(R.string.application_title);

    public static final String KEY_NO_CLOUD_VALUE = "IamFluffyCloud";
    public static final int RCI_MAX_NUMBER_FOUND_STATIONS = 100;
    public static final int MAX_NUMBER_FOUND_STATIONS = 50;
    public static final int MAX_DISTANCE_TO_FIND_NEAREST_STATIONS = 152;
    public static final int MIN_SEARCH_STATIONS_RADIUS = 3;
    public static final String LOYALTY_PROGRAM_ID = "568f7795-7e30-4b7c-8f9a-77f65ca6a183";
    public static final int FOREGROUND_SERVICE_ID = 6548156;
    public static final String PREFERENCE_RECENTS = "recents_time";
    /**
     * Kept as text, matching the key above, rather than as a number.
     */
    public static final String DEFAULT_RECENTS = "540";
    /**
     * T and Z are quoted literals, so the pattern neither writes nor reads a zone offset; the
     * formatter's time zone has to be set to UTC for the Z to hold.
     */
    public static final String DEFAULT_UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
}
