/*
 * Gathers a one-shot device location for a caller and builds the parameter maps the SDK sends with
 * its service calls. retrieveGeoLocation checks Play services, the device location switch and the
 * coarse-location permission, and launches LocationPermissionActivity while a request is still
 * allowed. It then connects the static GoogleApiClient and tries the fused provider's last known
 * location, asking for one fresh update if that is missing or stale. A two-second CountDownTimer
 * bounds the wait, and every path ends in sendLocCompletionStatus, which detaches callbacks and
 * hands currentLocation, possibly null, to the ILocationTrackingInterface listener. Static helpers
 * handle the language and permission preferences, device naming and string checks.
 */
package com.braletec.payments.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.braletec.payments.sdk.BuildConfig;
import com.braletec.payments.sdk.service.CPLog;
import com.braletec.payments.sdk.service.ChasePayService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.safetynet.SafetyNet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import repack.com.chase.payments.analytics.BehavioralAnalyticsTracker;

public class ChasePayUtility implements LocationPermissionActivity.LocPermissionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Survives across instances and retrievals; sendLocCompletionStatus detaches only this
     * instance's callbacks and never disconnects it.
     */
    public static GoogleApiClient apiClient;
    /**
     * SharedPreferences key saying whether the permission screen may still be shown; it reads true
     * until LocationPermissionActivity writes false after its first result.
     */
    private static final String SHOULD_ASK_PERMISSION = "shouldAskLocPermission";
    private static final String TAG = "ChasePayUtility";
    /**
     * Fix found for the current retrieval; every failure path clears it so the listener receives
     * null rather than an earlier value, and checkIfOldLocation also nulls it when rejecting it.
     */
    private Location currentLocation;
    private LocationRequest locationRequest;
    /**
     * Bounds the whole lookup; it is non-null only while a retrieval is waiting, and
     * sendLocCompletionStatus resets it to null.
     */
    private CountDownTimer timer;
    private Context activityContext;
    private boolean permissionGranted = false;
    /**
     * Set once the listener has been told; startLocationTimer will not start a timer while it is
     * true, and retrieveGeoLocation clears it at the start of each run.
     */
    private boolean locationStatusSent = false;
    private final String LOC_TAG = "LOC";


    public interface ILocationTrackingInterface {
        void locTrackingCompleted(Location location);
    }

    ILocationTrackingInterface locTrackingListener = null;

    public ChasePayUtility(Context activityContext, ILocationTrackingInterface listener) {
        this.activityContext = activityContext;
        this.locTrackingListener = listener;
    }

    /**
     * Only "es", in any case, selects Spanish; null or any other value falls back to English. The
     * choice also becomes the JVM default locale and is pushed into the context's resources so
     * later string lookups use it.
     */
    public static void setPreferredLanguage(Context context, String preferredLanguage) {
        String language ="en";

        if(null!= preferredLanguage && preferredLanguage.equalsIgnoreCase("es")){
            language = "es";
        }

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void saveLanguagePreference(Context context, String languagePreference) {
        SharedPreferences settings = context.getSharedPreferences("application.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("languagePref", languagePreference);
        // commit writes synchronously, so the preference is on disk before the method returns.
        editor.commit();
    }

    public static String loadLanguagePreference(Context context) {
        SharedPreferences settings = context.getSharedPreferences("application.preferences", Context.MODE_PRIVATE);
        // "en" is returned when no preference has been saved yet.
        String languagePreference = settings.getString("languagePref", "en");
        return languagePreference;
    }

    /**
     * Precedence, lowest to highest: the context's own package name, used only when
     * BuildConfig.APP_ID is null, then BuildConfig.APP_ID, then the service's bundle id whenever
     * that is non-null.
     */
    public static String getPackageName(Context context) {
        String packageName = BuildConfig.APP_ID;

        if (packageName == null) {
            packageName = context.getPackageName();
        }

        if (ChasePayService.getBundleId() != null) {
            packageName = ChasePayService.getBundleId();
        }

        return packageName;
    }

    public static void storeLocReqPermissionStatus(boolean hasRequestedOnce, Context context) {
        context.getApplicationContext()
                .getSharedPreferences("application.preferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(SHOULD_ASK_PERMISSION, hasRequestedOnce)
                .commit();
    }

    /**
     * Defaults to true, so until a permission request has been answered the caller may still
     * launch the permission screen.
     */
    public static boolean getLocReqPermissionStatus(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("application.preferences", Context.MODE_PRIVATE).
                        getBoolean(SHOULD_ASK_PERMISSION, true);

    }

    private boolean checkIfLocIsGood() {
        if (currentLocation == null) {
            return false;
        } else if (checkIfOldLocation()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects a fix older than three hours (10,800,000 ms) or with an accuracy radius above 20
     * miles, about 32,187 m. For example, accuracy 40,000 m gives 40000 / 1609.344 ≈ 24.9 miles,
     * so the fix counts as old. A rejected fix is also cleared from currentLocation. Requires
     * currentLocation to be non-null, which checkIfLocIsGood ensures.
     */
    private boolean checkIfOldLocation() {

        Date date = new Date();
        long currentTime = date.getTime();
        long timeAgo = currentTime - currentLocation.getTime();
        double fAccuracyInMeters = currentLocation.getAccuracy();
        double meters = 1609.344D;
        double fAccuracyInMiles = fAccuracyInMeters / meters;
        long hours = 3;
        long hoursToMillans = hours * 60 * 60 * 1000;
        Double maxMile = 20D;
        boolean expireAgeInHours = timeAgo >= hoursToMillans;
        boolean expirationByAccuracyOnly = fAccuracyInMiles > maxMile;
        if (expireAgeInHours || expirationByAccuracyOnly) {
            currentLocation = null;
            return true;
        } else {
            return false;
        }

    }

    /**
     * Low-power priority with a 5 s interval and a 2 s fastest interval; only the first update is
     * used because onLocationChanged removes the request.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
    }


    /**
     * Starts an asynchronous request whose result arrives in onLocationChanged; if no fix comes,
     * the timer reports completion with null after its two seconds. If the request call itself
     * throws, completion is reported at once.
     */
    private void getNewLocation() {
        currentLocation = null;
        if (locationRequest == null) {
            createLocationRequest();
        }

        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        } catch (SecurityException e) {
            currentLocation = null;
            sendLocCompletionStatus();
        } catch (Exception e) {
            currentLocation = null;
            sendLocCompletionStatus();
        }
    }

    /**
     * Keeps only the first fix: updates are removed straight away, and the timer is cancelled and
     * its onFinish called by hand to report completion. When the timer is already null the
     * retrieval has been reported, so the fix is stored but the listener is not called again.
     */
    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        if (timer != null) {
            timer.cancel();
            timer.onFinish();    //call finish to notify completion for the async loc request
        }
    }

    /**
     * Runs once the client connects. Without coarse-location permission nothing happens here, and
     * the running timer later reports completion.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ContextCompat.checkSelfPermission(this.activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkCacheLocation();
        }
    }

    /**
     * A suspended or failed connection ends the retrieval with a null location.
     */
    @Override
    public void onConnectionSuspended(int i) {
        currentLocation = null;
        sendLocCompletionStatus();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        currentLocation = null;
        sendLocCompletionStatus();
    }


    /**
     * Counts down two seconds, logging each one-second tick, then reports whatever currentLocation
     * holds. A second call while a timer exists, or after the status was sent, does nothing, so
     * the timer started in connectGoogleClient is reused by checkCacheLocation.
     */
    private void startLocationTimer() {
        if (timer == null && !locationStatusSent) {
            timer = new CountDownTimer(2000, 1000) {

                public void onTick(long millisUntilFinished) {
                    CPLog.i(LOC_TAG, "onTick of timer");
                }

                public void onFinish() {
                    sendLocCompletionStatus();
                }
            };

            timer.start();
        }

    }

    private void connectGoogleClient() {
        startLocationTimer();
        // The client is static and shared by all instances; it is built once, and each instance
        // registers its own callbacks before connecting.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this.activityContext.getApplicationContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .addApi(SafetyNet.API)
                    .build();
        }

        // Registering again is needed because sendLocCompletionStatus unregisters this instance
        // after every retrieval, so a reused client would otherwise not call onConnected on it.
        // When already connected, the cached location is checked directly.
        if (!apiClient.isConnected()) {
            apiClient.registerConnectionCallbacks(this);
            apiClient.registerConnectionFailedListener(this);
            apiClient.connect();
        } else {
            checkCacheLocation();
        }
    }

    /**
     * Receives the user's answer from LocationPermissionActivity. The work is posted 100 ms later
     * on a Handler bound to the calling thread's Looper; on grant it follows the same connected or
     * unconnected split as retrieveGeoLocation, and on denial it reports a null location.
     */
    @Override
    public void locPermissionGranted(boolean status) {
        permissionGranted = status;
        final ChasePayUtility utility=this;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (permissionGranted) {
                    if (apiClient != null && apiClient.isConnected()) {
                        utility.checkCacheLocation();
                    } else {
                        utility.connectGoogleClient();
                    }
                } else {
                    utility.currentLocation = null;
                    utility.sendLocCompletionStatus();
                }
            }
        }, 100);

    }

    /**
     * Publishes this instance through the activity's static listener field before starting it, so
     * the result comes back here. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity.
     */
    private void startPermissionRequestActivity() {

        Intent someIntent = new Intent(this.activityContext, LocationPermissionActivity.class);
        LocationPermissionActivity.permissionListener = this;
        if (this.activityContext instanceof Activity) {
            this.activityContext.startActivity(someIntent);
        } else {
            someIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activityContext.startActivity(someIntent);
        }
    }

    /**
     * From KitKat on, reads the location mode setting and treats anything but off as enabled,
     * returning false if the setting is missing; older versions count location as enabled when the
     * allowed-providers string is non-empty.
     */
    @SuppressWarnings("deprecation")
    private boolean isLocationEnabledOnDevice() {
        int locationMode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(this.activityContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders;
            locationProviders = Settings.Secure.getString(this.activityContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Entry point for one lookup: each path reaches connectGoogleClient or checkCacheLocation,
     * opens the permission screen, or reports a null location at once. From Marshmallow on, a
     * missing permission opens the permission screen only while getLocReqPermissionStatus is still
     * true; once a request has been answered, later calls without permission end at once with
     * null. An exception anywhere along the way also ends the lookup with null.
     */
    public void retrieveGeoLocation(Context context) {
        try {
            // Cleared so this run's timer can start even if an earlier run already reported.
            locationStatusSent = false;
            int googlePlayServicesCheck = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

            if (googlePlayServicesCheck != ConnectionResult.SUCCESS) {
                currentLocation = null;
                sendLocCompletionStatus();
            } else {
                if (!isLocationEnabledOnDevice()) {
                    currentLocation = null;
                    sendLocCompletionStatus();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this.activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (apiClient != null && apiClient.isConnected()) {
                            checkCacheLocation();
                        } else {
                            connectGoogleClient();
                        }
                    } else if (getLocReqPermissionStatus(this.activityContext)) {
                        try {
                            startPermissionRequestActivity();
                        } catch (Exception e) {
                            CPLog.i(LOC_TAG, "Exception while starting permission activity: " + e.getMessage());
                            currentLocation = null;
                            sendLocCompletionStatus();
                        }
                    } else {
                        currentLocation = null;
                        sendLocCompletionStatus();
                    }
                } else  //Build.VERSION < 23
                {
                    if (apiClient != null && apiClient.isConnected()) {
                        checkCacheLocation();
                    } else {
                        connectGoogleClient();
                    }
                }
            }
        } catch (Exception ex) {
            currentLocation = null;
            sendLocCompletionStatus();
        }
    }

    /**
     * Tries the fused provider's last known fix first. If it is missing, older than three hours or
     * too inaccurate, a fresh update is requested; otherwise the cached fix is reported straight
     * away. The timer is started first so either path is bounded.
     */
    private void checkCacheLocation() {
        startLocationTimer();

        try {
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        } catch (SecurityException e) {
            currentLocation = null;
        } catch (Exception e) {
            currentLocation = null;
        }

        if (!checkIfLocIsGood()) {
            getNewLocation();
        } else {
            sendLocCompletionStatus();
        }
    }


    /**
     * The single exit for every lookup path. It cancels the timer, detaches this instance from the
     * client and stops updates, then passes currentLocation, which may be null, to the listener.
     * locationStatusSent is set only when a listener exists.
     */
    private void sendLocCompletionStatus() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (apiClient != null) {
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.unregisterConnectionFailedListener(this);
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
        }
        if (locTrackingListener != null) {
            locationStatusSent = true;
            locTrackingListener.locTrackingCompleted(currentLocation);
        }
    }

    /**
     * Adds device-identity fields to params and returns that same map, creating one when params is
     * null. GEOLON, GEOLAT and GEOTS are appended to the metrics string only when both latitude
     * and longitude are present, so GEOTS may then read null. Entries that end up null, empty or
     * the text "null" are dropped before returning; for example, a null siteId leaves no
     * auth_siteId key.
     */
    public HashMap<String, String> getAuthParameters(Context context, HashMap<String,
                                            String> params, HashMap<String, String> locationDetails, String token, String siteId) {
        String lat = null;
        String lon = null;
        String timeStamp = null;


        if (params == null) {
            params = new HashMap<>();
        }

        if (locationDetails != null) {
            lat = locationDetails.get("locLat");
            lon = locationDetails.get("locLong");
            timeStamp = locationDetails.get("locTime");
        }

        String deviceId = SecureStorage.getInstance(context).retrieveSecure("deviceId");
        String deviceUuid = SecureStorage.getInstance(context).retrieveSecure("uuid");
        String deviceSignature = this.buildDeviceSignatureJSONString(deviceUuid);

        params.put("auth_deviceSignature", deviceSignature);
        params.put("auth_siteId", siteId);
        params.put("RBGLogon", "LOB");
        params.put("Referer", "https://www.bank.example");
        params.put("type", "json");
        params.put("auth_deviceId", deviceId);

        String metricsMobileIdentifier = getMetricsIdentifier(context, token);

        if (lat != null && lon != null) {
            metricsMobileIdentifier = metricsMobileIdentifier + "&GEOLON=" + lon + "&GEOLAT=" + lat + "&GEOTS=" + timeStamp;
            CPLog.i(LOC_TAG, "Mobile mis in checkout: " + metricsMobileIdentifier);
        }

        params.put("auth_mobile_mis", metricsMobileIdentifier);
        params.put("auth_deviceName", getDeviceName());
        return removeNullValues(params);
    }

    /**
     * Fills the MOBID plugin version with the device uuid; when the uuid is null the template
     * comes back with its placeholder unchanged.
     */
    private String buildDeviceSignatureJSONString(String deviceUuid) {
        String deviceSignatureJSONString = "{ \"navigator\": {}," + "\"plugins\": [{ \"name\": \"MOBID\", \"version\": \"%s\" } ], " + "\"screen\": {},  \"extra\": {}}";
        if (deviceUuid != null) {
            deviceSignatureJSONString = deviceSignatureJSONString.replace("%s", deviceUuid);
        }

        return deviceSignatureJSONString;
    }

    /**
     * Builds an ampersand-separated key=value string of device facts. appVersion stays empty if
     * the package lookup fails, a missing device id becomes empty, and the install date is
     * formatted as yyyyMMdd. DEVLOCALE and LANGUAGE both carry the three-letter ISO language of
     * the default locale.
     */
    private String getMetricsIdentifier(Context context, String token) {

        String appVersion = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            appVersion = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CPLog.d("TEST", "Name not found exception");
        }
        String deviceId = SecureStorage.getInstance(context).retrieveSecure("deviceId");
        deviceId = deviceId == null ? "" : deviceId;
        String appInstallString = formatDateIntoServiceFormat(getAppInstallDate(context.getApplicationContext()), "yyyyMMdd");

        String metricsMobileIdentifier = String.format("DEVMAKE=%s&DEVID=%s&DEVOS=%s&DEVMODELVER=%s&DEVOSVER=%s&DEVMODEL=%s&DEVAPPINSTALL=%s&DEVAPPVER=%s&DEVLOCALE=%s&LANGUAGE=%s&DEVICE_SCRN_UNLOCK_MECH=%s",
                Build.BRAND, deviceId,
                "Android",
                Build.PRODUCT,
                Build.VERSION.RELEASE,
                Build.MODEL,
                appInstallString,
                appVersion,
                Locale.getDefault().getISO3Language(),
                Locale.getDefault().getISO3Language(),
                DeviceInfo.getDeviceUnlockMechType(context));
        return metricsMobileIdentifier;
    }

    /**
     * Mutates and returns the given map. Removal goes through the iterator so the map is not
     * changed behind an active loop. Values that are only whitespace are kept, since only null,
     * empty and "null" in any case are removed.
     */
    private HashMap<String, String> removeNullValues(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            if (value == null || value.equalsIgnoreCase("null") || value.isEmpty()) {
                iterator.remove();
            }
        }
        return params;
    }

    private static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Prefixes the model with the manufacturer unless the model already starts with it, ignoring
     * case: model "Phone 7" from manufacturer "Maker" becomes "Maker Phone 7", while model "maker
     * X1" stays as it is. Names over 64 characters are cut with substring(0, 63), and
     * non-printable characters are stripped last.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String modelName = model;
        if (manufacturer == null || model == null) {
            modelName = "";
        } else {
            if (!model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                modelName = manufacturer + " " + model;
            }

            if (modelName.length() > 64) {
                modelName = modelName.substring(0, 63);
            }
        }

        modelName = removeNonAsciiCharacters(modelName);

        return modelName;
    }

    //Helper functions
    public static boolean isStringNullOrEmpty(String string) {
        // True for null, empty or whitespace-only input; the null check runs first, so trim is
        // never called on null.
        return ChasePayUtility.isNullOrEmpty(string) || isNullOrEmpty(string.trim());
    }

    public static boolean isStringNotNullOrEmpty(String string) {
        return !isStringNullOrEmpty(string);
    }

    private static String formatDateIntoServiceFormat(Date date, String formatString) {
        SimpleDateFormat format = new SimpleDateFormat(formatString, Locale.US);
        return format.format(date);
    }

    /**
     * The first install time is read once from PackageInfo, or the current time if the package
     * cannot be found, and stored in SecureStorage as epoch milliseconds under app_install_date.
     * Later calls parse that stored value, so the date stays fixed even when the fallback was
     * used.
     */
    private Date getAppInstallDate(Context applicationContext) {
        long installTime;

        String storedInstallDateString = SecureStorage.getInstance(applicationContext).retrieve("app_install_date");

        if (storedInstallDateString == null) {
            try {
                PackageInfo pinfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getApplicationContext().getPackageName(), 0);
                installTime = pinfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException ex) {
                installTime = new Date().getTime();
            }

            storedInstallDateString = String.valueOf(installTime);
            SecureStorage.getInstance(applicationContext).store("app_install_date", storedInstallDateString);
        } else {
            installTime = Long.valueOf(storedInstallDateString);
        }

        return new Date(installTime);
    }

    /**
     * \P{Print} matches every character outside Java's printable-ASCII class, so accented letters
     * and other non-ASCII characters are removed along with control characters. On failure the
     * input is logged and returned unchanged.
     */
    private static String removeNonAsciiCharacters(String deviceName) {

        try {
            deviceName = deviceName.replaceAll("\\P{Print}", "");

        } catch (Exception ex) {
            CPLog.e(TAG, "Failed to remove non-ASCII characters from String =" + deviceName, ex);
        }

        return deviceName;
    }

    /**
     * Adds client and device fields to params and returns it after null-value removal; params must
     * be non-null here. Behavioral tracking data is added only when url starts with the service
     * URL registered under "gwo" and the tracker returns a value.
     */
    public HashMap<String, String> getStandardParameters(HashMap<String, String> params, String url, String channelId) {
        String gwoUrl = ChasePayService.getServiceUrl(null, "gwo");

        if (url != null && url.startsWith(gwoUrl)) {
            String trackingData = BehavioralAnalyticsTracker.getInstance().getBehavioralAnalyticsTrackingData();
            if (null != trackingData) {
                CPLog.d(TAG, "Adding trackingData=" + trackingData);
                params.put("trackingData", trackingData);
            }
        }
        params.put("deviceOS", Build.VERSION.RELEASE);
        params.put("deviceVersion", Build.MODEL);
        params.put("deviceName", getDeviceName());
        params.put("type", "json");
        params.put("channelId", channelId);
        params.put("version", "1.9-32-ga5ea12f");
        params.put("deviceAppVersion", "1.9-32-ga5ea12f");

        return removeNullValues(params);
    }
}
