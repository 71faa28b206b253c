package com.obrito.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * This class collects the device parameters, sdk version number, etc
 */
public final class ServicesInfo {

    private final GpShopperSdk sdk;

    private final LifecycleHost gpsVersionSource;

    private final String deviceId;

    private final String sdkSourceVersion;
    private final String appVersion;
    private final String sdkVersion;

    ServicesInfo(GpShopperSdk sdk, LifecycleHost gpsSource, String sourceVersion) {
        this.sdk = sdk;
        gpsVersionSource = gpsSource;
        deviceId = loadOrCreateDeviceId();
        sdkSourceVersion = sourceVersion;

        appVersion = readAppVersion(sdk.getContext());
        sdkVersion = readGpshopperVersion(sdk.getContext());
    }

    /**
     * The device id persists across launches in private preferences: generated once as a random
     * UUID and reused afterwards. apply() writes in the background, but the value is returned at
     * once.
     */
    private String loadOrCreateDeviceId() {
        // Load the value from shared preferences
        SharedPreferences sharedPrefs = sdk.getContext().getSharedPreferences("qbmetu.global", Context.MODE_PRIVATE);
        String deviceId;
        if (sharedPrefs.contains("deviceId")) {
            deviceId = sharedPrefs.getString("deviceId", "");
        } else {
            // The value was not found, generate a new one
            deviceId = UUID.randomUUID().toString();
            sharedPrefs.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public int getClientTypeId() {
        return gpsVersionSource.getClientTypeId();
    }

    public int getPlatformId() {
        return 10;
    }

    public int getReleaseId() {
        return 5100;
    }

    /**
     * The key is ignored; every key returns the same source version.
     */
    public String getSourceVersion(String key) {
        return sdkSourceVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Adds device and version fields to an outgoing request; a null request is ignored. App
     * version, SDK version and device id were read once in the constructor; location and visit id
     * are read on each call.
     */
    public void addRequestFields(JsonObject request) {
        if (request == null) {
            return;
        }

        // Platform ID
        request.addProperty("platform_id", getPlatformId());

        // Release ID
        request.addProperty("release_id", getReleaseId());

        // Encrypted
        request.addProperty("encrypted", "true");

        // OS Version
        request.addProperty("os_version", Build.VERSION.RELEASE);

        // Device position
        double[] loc = LocationTracker.getLastLocation();
        // Expects at least two entries, latitude then longitude.
        request.addProperty("latitude", loc[0]);
        request.addProperty("longitude", loc[1]);

        // Save App version
        request.addProperty("app_version", appVersion);

        // Save SDK version
        request.addProperty("sdk_version", sdkVersion);

        // Save client type id
        request.addProperty("clienttype_id", gpsVersionSource.getClientTypeId());

        // Save Device name
        request.addProperty("dev_name", gpsVersionSource.getDeviceName());

        // Save Device ID
        request.addProperty("device_id", deviceId);

        // Get the visit ID, and attach it to the request body, if present
        String visitId = sdk.getTracker().getVisitId();
        // visit_id is left out when null or empty rather than sent blank.
        if (!TextUtils.isEmpty(visitId)) {
            request.addProperty("visit_id", visitId);
        }
    }

    /**
     * Falls back to "0.0" for a null context, a missing package or a null versionName.
     */
    static String readAppVersion(Context context) {
        if (context == null) {
            return "0.0";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "0.0";
        } catch (PackageManager.NameNotFoundException e) {
            SypiLogger.logException(e);
        }
        return "0.0";
    }

    /**
     * Reads the version from manifest meta-data; returns "" if the package is not found.
     */
    String readGpshopperVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo appInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData != null ? appInfo.metaData.getString("com.gpshopper.sdk.version") : "";
        } catch (PackageManager.NameNotFoundException e) {
            SypiLogger.errorTagged("", "Could not find gpshopper version name");
            return "";
        }
    }

    // Request path and device fields as BaseApiRequest asks for them.

    /** The plug-in's version, the /mobile/major/minor/patch part of every request path. */
    static final int[] VERSION = {3, 11, 3};

    public int getMajorVersion() {
        return VERSION[0];
    }

    public int getMinorVersion() {
        return VERSION[1];
    }

    public int getPatchVersion() {
        return VERSION[2];
    }

    /** The services host the SDK was built for. */
    public String getHostName() {
        return sdkSourceVersion;
    }

    /** The host part of a request's URL; every request type goes to the same host. */
    public String buildPath(String requestType) {
        return getHostName();
    }
}
