/*
 * Sets up shared services once per process and exposes them, along with preference shortcuts,
 * through static helpers. onCreate stores the running object in a static field, builds one
 * RealmConfiguration per local store, installs an RxJava error handler, and creates the download
 * client and the repositories. The static getters all reach this state through getInstance(), so
 * they only work after onCreate has run. Localization flows from getCurrentLanguageId into
 * getLocalizedString and then into translateChildViews, which rewrites view text in place. The
 * relogin, forceRelogin and logout methods chain together preference cleanup, a session data reset
 * and a fresh sign-in request.
 */
package com.p97.mfp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.fragments.loyalty.LoyaltyStateManager;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.data.repo.FirebaseMessagingRepository;
import com.p97.mfp.data.repo.QSRRepository;
import com.p97.mfp.initialparameters.InitialParametersLoader;
import com.p97.mfp.internationalization.InternationalizationManager;
import com.p97.mfp.network.EndpointsBaseUrls;
import com.p97.mfp.preferences.AvailableFundingProviderPreferences_;
import com.p97.mfp.preferences.AzurePreferences_;
import com.p97.mfp.preferences.ChasePayPreferences_;
import com.p97.mfp.preferences.DeveloperModePreferences_;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.FirebaseTokenPreferences_;
import com.p97.mfp.preferences.GooglePrivacyPolicyDisclosurePreferences_;
import com.p97.mfp.preferences.InternationalizationPreferences_;
import com.p97.mfp.preferences.LoyaltyTestingPreferences_;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.preferences.UserProfilePreferences_;
import com.p97.mfp.preferences.WalletPreferences_;
import com.p97.mfp.ui.utils.NotificationUtils;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

/**
 * The platform creates one instance per process. onCreate publishes it through the static instance
 * field, which getInstance returns and every static helper dereferences.
 */
public class Application extends android.app.Application {

    /**
     * Each name is a separate Realm file, so no two stores share data or schema, even when their
     * version numbers match.
     */
    private static final String REALM_FUEL_CONFIG_NAME = "Realm.Fuel";
    private static final String REALM_CARWASH_CONFIG_NAME = "Realm.Carwash";
    private static final String REALM_STREET_PARKING_CONFIG_NAME = "Realm.StreetParking";
    private static final String REALM_GARAGE_PARKING_CONFIG_NAME = "Realm.GarageParking";
    private static final String REALM_STATION_CONFIG_NAME = "Realm.Station";
    private static final String REALM_CARS_CONFIG_NAME = "Realm.Cars";
    private static final String REALM_USER_LOCATIONS_CONFIG_NAME = "Realm.UserLocations";
    private static final String REALM_LANGUAGE_CONFIG_NAME = "Realm.Language";
    private static final String REALM_LANGUAGE_KEY_VALUE_CONFIG_NAME = "Realm.LanguageKeyValue";
    private static final String REALM_FAVORITE_STATIONS_CONFIG_NAME = "Realm.FavoriteStations";
    private static final String REALM_VIEWED_OFFERS_CONFIG_NAME = "Realm.ViewedOffers";
    private static final String REALM_CLICKED_OFFERS_CONFIG_NAME = "Realm.ClickedOffers";
    private static final String REALM_FAVORITE_OFFERS_CONFIG_NAME = "Realm.FavoriteOffers";
    private static final String REALM_PURCHASE_DETAILS_CONFIG_NAME = "Realm.PurchaseDetails";
    private static final String REALM_TRANSACTION_CONFIG_NAME = "Realm.Transaction";
    private static final String REALM_EVCHARGING_CONFIG_NAME = "Realm.EVChargingStation";
    private static final String REALM_EVCHARGING_FILTER_CONFIG_NAME = "Realm.EVChargingFilter";

    /**
     * Because every store is built with deleteRealmIfMigrationNeeded, raising one of these values
     * makes Realm delete and recreate that store empty on its next open instead of migrating it.
     * For example, changing STATIONS_DB_VERSION from 19 to 20 drops every record in the station
     * file. LANGUAGE_DB_VERSION is used by both language stores, so changing it resets both.
     */
    private static final int FUEL_DB_VERSION = 2;
    private static final int CARWASH_DB_VERSION = 1;
    private static final int STREET_PARKING_DB_VERSION = 1;
    private static final int GARAGE_PARKING_DB_VERSION = 4;
    private static final int STATIONS_DB_VERSION = 19;
    private static final int CARS_DB_VERSION = 7;
    private static final int USER_LOCATIONS_DB_VERSION = 1;
    private static final int LANGUAGE_DB_VERSION = 2;
    private static final int FAVORITE_STATIONS_DB_VERSION = 12;
    private static final int VIEWED_OFFERS_DB_VERSION = 8;
    private static final int CLICKED_OFFERS_DB_VERSION = 8;
    private static final int FAVORITE_OFFERS_DB_VERSION = 1;
    private static final int PURCHASE_DETAILS_DB_VERSION = 2;
    private static final int TRANSACTION_DB_VERSION = 2;
    private static final int EVCHARGING_DB_VERSION = 6;
    private static final int EVCHARGING_FILTER_DB_VERSION = 1;

    /**
     * Assigned once in onCreate and null before that, so static helpers called earlier throw a
     * NullPointerException.
     */
    protected static Application instance;
    protected AzurePreferences_ mAzurePreferences;
    protected ChasePayPreferences_ mChasePayPreferences;
    protected FirebaseTokenPreferences_ mFirebaseTokenPreferences;
    protected WalletPreferences_ mWalletPreferences;
    protected UserProfilePreferences_ userProfilePreferences;
    protected LoyaltyTestingPreferences_ loyaltyTestingPreferences;

    /**
     * Process-lifetime flag raised by setApplicationWasInBackground and lowered by
     * clearAppInBackgroundInfo. It is not persisted, so a new process starts at false.
     */
    private static boolean isAppWasInBackground = false;
    /**
     * Default SharedPreferences of the app, assigned in onCreate and written by
     * setCurrentLanguage.
     */
    private static SharedPreferences sharedPreferences;

    public static Application getInstance() {
        return instance;
    }

    /**
     * Set by mainActivityResumed, cleared by mainActivityPaused and read through
     * isMainActivityVisible.
     */
    private static boolean mainActivityVisible = false;

    protected FeaturePreferences_ mFeaturePreferences;
    protected InternationalizationPreferences_ internationalizationPreferences;
    /**
     * Built in onCreate; getAzureManager recreates it if it is null.
     */
    private AzureSessionManager azureManager;
    protected AvailableFundingProviderPreferences_ mFundingPreferences;
    protected DeveloperModePreferences_ developerModePreferences;

    /**
     * Each configuration is assigned once in onCreate and afterwards only read through the
     * synchronized getters below.
     */
    private RealmConfiguration mRealmStationConfig;
    private RealmConfiguration mRealmFuelConfig;
    private RealmConfiguration mRealmEVChargingConfig;
    private RealmConfiguration mRealmEVChargingFilterConfig;
    private RealmConfiguration mRealmCarwashParkingConfig;
    private RealmConfiguration mRealmStreetParkingConfig;
    private RealmConfiguration mRealmGarageParkingConfig;
    private RealmConfiguration mRealmCarsConfig;
    private RealmConfiguration mRealmUserLocationsConfig;
    private RealmConfiguration mRealmLanguageConfig;
    private RealmConfiguration mRealmLanguageKeyValueConfig;
    private RealmConfiguration mRealmFavoriteStationsConfig;
    private RealmConfiguration mRealmViewedOffersConfig;
    private RealmConfiguration mRealmClickedOffersConfig;
    private RealmConfiguration mRealmFavoriteOffersConfig;
    private RealmConfiguration mRealmPurchaseDetailsConfig;
    private RealmConfiguration mRealmTransactionConfig;

    /**
     * Download client built in onCreate with a limit of three concurrent downloads.
     */
    private Fetch fetch;
    private QSRRepository qsrRepo;
    private FirebaseMessagingRepository firebaseMessagingRepository;

    /**
     * Resolves the language in priority order: a non-empty saved languageId wins, then the device
     * locale's language if InternationalizationManager supports it, then a non-empty
     * settingDefaultLanguage, and finally "en". For example, with no saved id, an unsupported
     * device language of "fr" and a default setting of "es", the result is "es".
     */
    public static String getCurrentLanguageId() {
        // Read up front although only the second branch uses it; it is the language code of the
        // resources' configuration locale, such as "de".
        String systemLanguageId = instance.getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(getInternationalizationPreferences().languageId().get())) {
            return getInternationalizationPreferences().languageId().get();
        } else if (InternationalizationManager.isLanguageSupported(systemLanguageId)) {
            return systemLanguageId;
        } else if (!TextUtils.isEmpty(getFeaturePreferences().settingDefaultLanguage().get())) {
            return getFeaturePreferences().settingDefaultLanguage().get();
        } else {
            return "en";
        }
    }

    /**
     * Looks the key up in the InternationalizationManager for the current language, so a change
     * made by setCurrentLanguage takes effect on the very next call.
     */
    public static String getLocalizedString(CharSequence stringKey) {
        return InternationalizationManager.getInstance(getCurrentLanguageId()).getString(stringKey);
    }

    /**
     * The pattern comes from the current language, but numbers are formatted with the device's
     * default locale. Formatting 1.5 with "%.1f" under a German default locale gives "1,5",
     * whatever language id is active.
     */
    public static String getLocalizedString(CharSequence stringKey, Object... args) {
        String localizationString = InternationalizationManager.getInstance(getCurrentLanguageId()).getString(stringKey);
        return String.format(Locale.getDefault(), localizationString, args);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Returns the key of whichever endpoint EndpointsBaseUrls currently reports as active.
     */
    public static String getCurrentEnviroment() {
        return EndpointsBaseUrls.getCurrentEndpoint().getKey();
    }

    /**
     * Writes to the default shared preferences under key_default_language, and to languageId of
     * internationalizationPreferences, which getCurrentLanguageId reads.
     */
    public static void setCurrentLanguage(String languageId) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next read already sees the new value.
        sharedPreferences.edit()
                .putString(instance.getString(R.string.key_default_language), languageId)
                .apply();
        getInternationalizationPreferences().languageId().put(languageId);
    }

    /**
     * Each setter in this class edits one key through the generated editor and finishes with
     * apply, so the value is visible immediately while the disk write happens later.
     */
    public static void setChasePayChasepayMerchantID(String chasepayMerchantID) {
        ((ChasePayPreferences_.ChasePayPreferencesEditor_) Application.getInstance()
                .mChasePayPreferences
                .edit()
                .chasepayMerchantID()
                .put(chasepayMerchantID)).apply();
    }

    /**
     * Reads straight from the stored preferences with no caching here, so it returns the latest
     * value written by the setter below.
     */
    public static String getChasePayUserId() {
        String chasePayUserId = Application.getInstance()
                .mChasePayPreferences
                .chasePayUserId().
                        get();

        return chasePayUserId;
    }

    public static void setChasePayUserId(String chasePayUserId) {
        ((ChasePayPreferences_.ChasePayPreferencesEditor_) Application.getInstance()
                .mChasePayPreferences
                .edit()
                .chasePayUserId()
                .put(chasePayUserId)).apply();
    }

    public static boolean isChasePayAvalible() {
        return Application.getInstance()
                .mChasePayPreferences
                .isChasePayAvalible()
                .get();
    }

    public static void setChasePayAvalible(boolean avalible) {
        ((ChasePayPreferences_.ChasePayPreferencesEditor_) Application.getInstance()
                .mChasePayPreferences
                .edit()
                .isChasePayAvalible()
                .put(avalible)).apply();
    }

    /**
     * Returns whatever setFirebaseToken last stored.
     */
    public static String getFirebaseToken() {
        return Application.getInstance()
                .mFirebaseTokenPreferences
                .token().get();
    }

    /**
     * These getters hand out the preference objects held by the single instance, so every caller
     * shares the same wrappers.
     */
    public static FeaturePreferences_ getFeaturePreferences() {
        return Application.getInstance().mFeaturePreferences;
    }

    public static InternationalizationPreferences_ getInternationalizationPreferences() {
        return Application.getInstance().internationalizationPreferences;
    }

    public static void setFirebaseToken(String token) {
        ((FirebaseTokenPreferences_.FirebaseTokenPreferencesEditor_) Application.getInstance()
                .mFirebaseTokenPreferences
                .edit()
                .token()
                .put(token)).apply();
    }

    public static AzurePreferences_ getAzurePreferences() {
        return Application.getInstance().mAzurePreferences;
    }

    public static WalletPreferences_ getWalletPreferences() {
        return Application.getInstance().mWalletPreferences;
    }

    public static UserProfilePreferences_ getUserProfilePreferences() {
        return Application.getInstance().userProfilePreferences;
    }

    public LoyaltyTestingPreferences_ getLoyaltyTestingPreferences() {
        return Application.getInstance().loyaltyTestingPreferences;
    }

    public static synchronized boolean isMainActivityVisible() {
        return mainActivityVisible;
    }

    /**
     * Callers pair this with mainActivityPaused; the flag always reflects whichever of the two was
     * called last.
     */
    public static void mainActivityResumed() {
        mainActivityVisible = true;
    }

    public static void mainActivityPaused() {
        mainActivityVisible = false;
    }

    public static String getPointBankID() {
        return Application.getInstance().mFeaturePreferences.featurePointBankID().get();
    }

    public static String getProgramID() {
        return Application.getInstance().mFeaturePreferences.featureProgramID().get();
    }


    /**
     * Walks the view and replaces displayed strings with their localized values, using each
     * current text or hint as the lookup key. A ViewGroup itself is not translated, only its
     * children, and nested groups are handled by recursion. The same view is returned so the call
     * can wrap an inflation result, and a null view comes back unchanged.
     */
    public static View translateChildViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // EditText extends TextView, so it is tested first; that way only its hint is
                // translated and it never falls into the TextView branch.
                if (child instanceof EditText) {
                    ((EditText) child).setHint(getLocalizedString(((EditText) child).getHint()));
                } else if (child instanceof TextInputLayout) {
                    ((TextInputLayout) child).setHint(getLocalizedString(((TextInputLayout) child).getHint()));
                } else if (child instanceof TextView) {
                    ((TextView) child).setText(getLocalizedString(((TextView) child).getText()));
                    ((TextView) child).setHint(getLocalizedString(((TextView) child).getHint()));
                } else if (child instanceof CompoundButton) {
                    ((CompoundButton) child).setText(getLocalizedString(((CompoundButton) child).getText()));
                } else if (child instanceof ViewGroup) {
                    // Only groups not matched above are descended into. A TextInputLayout is
                    // itself a ViewGroup, but its branch comes first, so its own children are not
                    // visited.
                    translateChildViews(child);
                }
            }
        } else if (view != null) {
            // A single non-group view gets similar treatment, except that a plain TextView has
            // only its text translated here, not its hint.
            if (view instanceof EditText) {
                ((EditText) view).setHint(getLocalizedString(((EditText) view).getHint()));
            } else if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setHint(getLocalizedString(((TextInputLayout) view).getHint()));
            } else if (view instanceof TextView) {
                ((TextView) view).setText(getLocalizedString(((TextView) view).getText()));
            } else if (view instanceof CompoundButton) {
                ((CompoundButton) view).setText(getLocalizedString(((CompoundButton) view).getText()));
            }
        }
        return view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Turns off logging through the SDK's Log wrapper for the whole process.
        Log.showLog = false;
        // Loads the ThreeTen time-zone data before any of its date-time classes are used.
        AndroidThreeTen.init(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Published before the Realm setup and the services below, so any of them that calls
        // getInstance() sees a non-null instance.
        instance = this;

        try {

            // Realm must be initialized with a context before any RealmConfiguration.Builder is
            // created.
            Realm.init(this);

            // Every store below follows the same recipe: its own version constant and file name,
            // and deletion instead of migration when the stored schema no longer matches.
            mRealmFuelConfig = new RealmConfiguration.Builder()
                    .schemaVersion(FUEL_DB_VERSION)
                    .name(REALM_FUEL_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmCarwashParkingConfig = new RealmConfiguration.Builder()
                    .schemaVersion(CARWASH_DB_VERSION)
                    .name(REALM_CARWASH_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmStreetParkingConfig = new RealmConfiguration.Builder()
                    .schemaVersion(STREET_PARKING_DB_VERSION)
                    .name(REALM_STREET_PARKING_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmGarageParkingConfig = new RealmConfiguration.Builder()
                    .schemaVersion(GARAGE_PARKING_DB_VERSION)
                    .name(REALM_GARAGE_PARKING_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmStationConfig = new RealmConfiguration.Builder()
                    .schemaVersion(STATIONS_DB_VERSION)
                    .name(REALM_STATION_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmCarsConfig = new RealmConfiguration.Builder()
                    .schemaVersion(CARS_DB_VERSION)
                    .name(REALM_CARS_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmUserLocationsConfig = new RealmConfiguration.Builder()
                    .schemaVersion(USER_LOCATIONS_DB_VERSION)
                    .name(REALM_USER_LOCATIONS_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmLanguageConfig = new RealmConfiguration.Builder()
                    .schemaVersion(LANGUAGE_DB_VERSION)
                    .name(REALM_LANGUAGE_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            // Reuses LANGUAGE_DB_VERSION rather than a constant of its own.
            mRealmLanguageKeyValueConfig = new RealmConfiguration.Builder()
                    .schemaVersion(LANGUAGE_DB_VERSION)
                    .name(REALM_LANGUAGE_KEY_VALUE_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmFavoriteStationsConfig = new RealmConfiguration.Builder()
                    .schemaVersion(FAVORITE_STATIONS_DB_VERSION)
                    .name(REALM_FAVORITE_STATIONS_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmViewedOffersConfig = new RealmConfiguration.Builder()
                    .schemaVersion(VIEWED_OFFERS_DB_VERSION)
                    .name(REALM_VIEWED_OFFERS_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmClickedOffersConfig = new RealmConfiguration.Builder()
                    .schemaVersion(CLICKED_OFFERS_DB_VERSION)
                    .name(REALM_CLICKED_OFFERS_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmFavoriteOffersConfig = new RealmConfiguration.Builder()
                    .schemaVersion(FAVORITE_OFFERS_DB_VERSION)
                    .name(REALM_FAVORITE_OFFERS_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmPurchaseDetailsConfig = new RealmConfiguration.Builder()
                    .schemaVersion(PURCHASE_DETAILS_DB_VERSION)
                    .name(REALM_PURCHASE_DETAILS_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmTransactionConfig = new RealmConfiguration.Builder()
                    .schemaVersion(TRANSACTION_DB_VERSION)
                    .name(REALM_TRANSACTION_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmEVChargingConfig = new RealmConfiguration.Builder()
                    .schemaVersion(EVCHARGING_DB_VERSION)
                    .name(REALM_EVCHARGING_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

            mRealmEVChargingFilterConfig = new RealmConfiguration.Builder()
                    .schemaVersion(EVCHARGING_FILTER_DB_VERSION)
                    .name(REALM_EVCHARGING_FILTER_CONFIG_NAME)
                    .deleteRealmIfMigrationNeeded()
                    .build();

        } catch (Exception e) {
            // If any builder throws, the trace is printed and startup continues. That
            // configuration and all those after it stay null, and their getters return null.
            e.printStackTrace();
        }

        // Runs on every launch after the Realm block, whether or not that block succeeded.
        NotificationUtils.initNotificationChannel(this);

        // RxJava sends errors that cannot reach a subscriber, such as those raised after disposal,
        // to this handler. Without a handler they go to the thread's uncaught-exception handler
        // and end the process; here they are only printed.
        RxJavaPlugins.setErrorHandler(e -> {
            e.printStackTrace();
        });

        // Created eagerly so getAzureManager normally returns this same object.
        this.azureManager = new AzureSessionManager(this);


        // At most three downloads run at the same time; further ones wait in the queue.
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(getApplicationContext())
                .setDownloadConcurrentLimit(3)
                .build();

        // getInstance with this configuration returns the shared client kept for the rest of the
        // process.
        fetch = Fetch.Impl
                .getInstance(fetchConfiguration);

        // Both repositories receive the application as their context and live as long as the
        // process.
        qsrRepo = new QSRRepository(this);
        firebaseMessagingRepository = new FirebaseMessagingRepository(this);
        // Firebase starts with the app: its messaging service gets the device's push token.
        com.google.firebase.FirebaseApp.initializeApp(this);

    }

    /**
     * Requests the authentication configuration for the saved tenant id, with the subscription
     * tracked by the caller's disposable so the caller can cancel it. On success a new
     * AzureSessionManager opens the sign-up/sign-in screen over the given activity; on error a
     * long toast is shown. Local session data is left untouched.
     */
    public void relogin(AppCompatActivity activity, CompositeDisposable compositeDisposable) {
        P97Prefs prefs = new P97Prefs();

        String tenantId = prefs.getTenantId();

        AzureSessionManager.requestAzureAuthDatav4(compositeDisposable, tenantId, new AzureSessionManager.AzureConfigListener() {
            @Override
            public void onAzureCallSuccess(AzureAuthConfigResponse authConfig) {
                AzureSessionManager azureSessionManager = new AzureSessionManager(Application.getInstance());
                azureSessionManager.showAzureSignUpSignInScreen(activity, null);
            }

            @Override
            public void onAzureCallError() {
                Toast.makeText(activity, "Error during get auth data for this config, try another", Toast.LENGTH_LONG).show();
            }
        }, Application.getInstance()
                .getAzureManager());
    }

    /**
     * Clears the PIN state, empties the back stack, logs out, then runs the same sign-in request
     * as relogin. The order means the sign-in screen opens over a reset session with nothing left
     * to navigate back to. Both disposables are fresh and not stored, so nothing here can cancel
     * the logout work or the request.
     */
    public void forceRelogin(FragmentActivity activity) {
        DataManager.getInstance()
                .getPinManager()
                .cleanPinState();

        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once and synchronously.
        activity.getSupportFragmentManager()
                .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        logout(new CompositeDisposable());

        // The tenant id is read after logout, so it reflects whatever the cleanup left in place.
        P97Prefs prefs = new P97Prefs();
        String tenantId = prefs.getTenantId();

        AzureSessionManager.requestAzureAuthDatav4(new CompositeDisposable(), tenantId, new AzureSessionManager.AzureConfigListener() {
            @Override
            public void onAzureCallSuccess(AzureAuthConfigResponse authConfig) {
                AzureSessionManager azureSessionManager = new AzureSessionManager(Application.getInstance());
                azureSessionManager.showAzureSignUpSignInScreen(activity, null);
            }

            @Override
            public void onAzureCallError() {
                Toast.makeText(activity, "Error during get auth data for this config, try another", Toast.LENGTH_LONG).show();
            }
        }, Application.getInstance()
                .getAzureManager());
    }

    /**
     * Same flow as the first relogin, but the request is tied to the activity's
     * compositeDisposable, so it ends together with the other subscriptions held there.
     */
    public void relogin(final MainActivity activity) {
        P97Prefs prefs = new P97Prefs();

        String tenantId = prefs.getTenantId();

        AzureSessionManager.requestAzureAuthDatav4(activity.compositeDisposable, tenantId, new AzureSessionManager.AzureConfigListener() {
            @Override
            public void onAzureCallSuccess(AzureAuthConfigResponse authConfig) {
                AzureSessionManager azureSessionManager = new AzureSessionManager(Application.getInstance());
                azureSessionManager.showAzureSignUpSignInScreen(activity, null);
            }

            @Override
            public void onAzureCallError() {
                Toast.makeText(activity, "Error during get auth data for this config, try another", Toast.LENGTH_LONG).show();
            }
        }, Application.getInstance()
                .getAzureManager());
    }

    /**
     * Recreates the manager when the field is null, so callers never receive null from here.
     */
    public AzureSessionManager getAzureManager() {
        if (azureManager == null) {
            azureManager = new AzureSessionManager(this);
        }

        return azureManager;
    }

    /**
     * The Realm getters are synchronized but only return fields written once in onCreate; each
     * returns null if the setup block failed before reaching it.
     */
    public synchronized RealmConfiguration getStationRealmConfig() {
        return mRealmStationConfig;
    }

    public synchronized RealmConfiguration getFuelRealmConfig() {
        return mRealmFuelConfig;
    }


    public synchronized RealmConfiguration getEVChargingRealmConfig() {
        return mRealmEVChargingConfig;
    }

    public synchronized RealmConfiguration getEVChargingFilterRealmConfig() {
        return mRealmEVChargingFilterConfig;
    }

    public synchronized RealmConfiguration getCarwashParkingRealmConfig() {
        return mRealmCarwashParkingConfig;
    }

    public synchronized RealmConfiguration getStreetParkingRealmConfig() {
        return mRealmStreetParkingConfig;
    }

    public synchronized RealmConfiguration getGarageParkingRealmConfig() {
        return mRealmGarageParkingConfig;
    }

    public synchronized RealmConfiguration getCarsRealmConfig() {
        return mRealmCarsConfig;
    }

    public synchronized RealmConfiguration getUserLocationsRealmConfig() {
        return mRealmUserLocationsConfig;
    }

    public synchronized RealmConfiguration getLanguageKeyValueRealmConfig() {
        return mRealmLanguageKeyValueConfig;
    }

    public synchronized RealmConfiguration getLanguageRealmConfig() {
        return mRealmLanguageConfig;
    }

    public synchronized RealmConfiguration getFavoriteStationsRealmConfig() {
        return mRealmFavoriteStationsConfig;
    }

    public synchronized RealmConfiguration getViewedOffersRealmConfig() {
        return mRealmViewedOffersConfig;
    }

    public synchronized RealmConfiguration getClickedOffersRealmConfig() {
        return mRealmClickedOffersConfig;
    }

    public synchronized RealmConfiguration getFavoriteOffersRealmConfig() {
        return mRealmFavoriteOffersConfig;
    }

    public synchronized RealmConfiguration getPurchaseDetailsRealmConfig() {
        return mRealmPurchaseDetailsConfig;
    }

    public synchronized RealmConfiguration getTransactionRealmConfig() {
        return mRealmTransactionConfig;
    }

    /**
     * True from setApplicationWasInBackground until clearAppInBackgroundInfo is called.
     */
    public static boolean isApplicationWasInBackground() {
        return isAppWasInBackground;
    }

    /**
     * Clears stored application and user preferences through InitialParametersLoader, then the
     * DataManager session, then resets the loyalty not-found flag and the privacy-disclosure
     * acceptance. The disposable is handed to the cleanup, so the caller decides its lifetime.
     */
    public void logout(CompositeDisposable compositeDisposable) {
        InitialParametersLoader.cleanApplicationAndUserPreferences(getInstance().getAzureManager(), this, compositeDisposable);
        DataManager.getInstance().logout();
        LoyaltyStateManager.getInstance().isLoyaltyUserNotFound = false;

        // Writes false so that after logout the disclosure counts as not accepted.
        new GooglePrivacyPolicyDisclosurePreferences_(this)
                .edit()
                .isAccepted()
                .put(false)
                .apply();
    }

    public static void setApplicationWasInBackground() {
        isAppWasInBackground = true;
    }

    public static void clearAppInBackgroundInfo() {
        isAppWasInBackground = false;
    }

    public Fetch getFetch() {
        return fetch;
    }

    /**
     * Keeps the two home-screen flags exclusive: if FEATURE_ALTERNATE_HOMESCREEN is true, the flag
     * read here is overwritten with false first, so this returns true only while the alternate
     * flag is off. For example, if both are stored as true, this writes false and returns false.
     * That false persists even if the alternate flag is later turned off.
     */
    public static boolean FEATURE_GULF_HOMESCREEN() {
        if (FEATURE_ALTERNATE_HOMESCREEN()) {
            ((FeaturePreferences_.FeaturePreferencesEditor_) Application.getInstance()
                    .mFeaturePreferences
                    .edit()
                    .featureGulfHomescreen()
                    .put(false))
                    .apply();
        }

        // apply updated the in-memory preferences at once, so this read already sees any false
        // written above.
        return Application.getInstance()
                .mFeaturePreferences
                .featureGulfHomescreen()
                .get();
    }

    public static boolean FEATURE_ALTERNATE_HOMESCREEN() {
        return Application.getInstance()
                .mFeaturePreferences
                .featureAlternateHomeScreen()
                .get();
    }

    /**
     * Returns without logging when context is null. Otherwise it sends a CLICK_EVENT carrying the
     * device name, fixed category and action, and the given label.
     */
    public static void logFireBaseButtonClick(Context context, String event) {
        if (context == null) {
            return;
        }

        Bundle eventBundle = new Bundle();
        eventBundle.putString("device_name", getDeviceName());
        eventBundle.putString("category", "button_click");
        eventBundle.putString("action", "button_tap");
        eventBundle.putString("label", event);

        FirebaseAnalytics.getInstance(context).logEvent("CLICK_EVENT", eventBundle);
    }

    /**
     * Logged under SCREEN_LOAD with action screen_loaded; a null context logs nothing.
     */
    public static void logFireBaseScreenLoaded(Context context, String event) {
        if (context == null) {
            return;
        }

        Bundle eventBundle = new Bundle();
        eventBundle.putString("device_name", getDeviceName());
        eventBundle.putString("category", "screen_load");
        eventBundle.putString("action", "screen_loaded");
        eventBundle.putString("label", event);

        FirebaseAnalytics.getInstance(context).logEvent("SCREEN_LOAD", eventBundle);
    }

    /**
     * Shares the SCREEN_LOAD event name with the method above; only the action value,
     * screen_loaded_failed, tells the two apart.
     */
    public static void logFireBaseScreenLoadFailed(Context context, String event) {
        if (context == null) {
            return;
        }

        Bundle eventBundle = new Bundle();
        eventBundle.putString("device_name", getDeviceName());
        eventBundle.putString("category", "screen_load");
        eventBundle.putString("action", "screen_loaded_failed");
        eventBundle.putString("label", event);

        FirebaseAnalytics.getInstance(context).logEvent("SCREEN_LOAD", eventBundle);
    }

    /**
     * Avoids repeating the manufacturer when the model already begins with it, using a
     * case-sensitive check. Manufacturer "Acme" with model "Acme X1" gives "Acme X1", and model
     * "X1" also gives "Acme X1", but model "acme X1" gives "Acme acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Both repositories are created in onCreate and returned as the same objects for the life of
     * the process.
     */
    public QSRRepository getQsrRepo() {
        return qsrRepo;
    }

    public FirebaseMessagingRepository getFirebaseMessagingRepository() {
        return firebaseMessagingRepository;
    }

}
