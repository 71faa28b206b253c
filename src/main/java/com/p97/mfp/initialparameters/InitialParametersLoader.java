/*
 * Resets the app to a signed-out state and seeds it with build parameters bundled in assets.
 * cleanApplicationAndUserPreferences unregisters the push token and clears many preference stores.
 * It also resets the language, empties and deletes the Realm databases, turns the station filters
 * off and logs out of the Azure session. load parses buildparameters.json with Gson and writes the
 * language details while reporting progress. It then stores the features and the policy config,
 * and starts the Synchrony plug-in when that feature is on. initSyPy reads its client key from the
 * feature preferences that load saves.
 */
package com.p97.mfp.initialparameters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp.FileUtils;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.businessobjects.InitialParameters;
import com.p97.mfp.businessobjects.InitialParametersResponse;
import com.p97.mfp.data.realm.RealmStation;
import com.p97.mfp.firebase.P97FirebaseInstanceIDService;
import com.p97.mfp.internationalization.InternationalizationManager;
import com.p97.mfp.jobscheduler.BackgroundJobUtils;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.InitialParametersPreferences_;
import com.p97.mfp.preferences.LoyaltyCardPincodePreferences_;
import com.p97.mfp.preferences.PincodePreferences_;
import com.p97.mfp.preferences.PurchasesCachePreferences_;
import com.p97.mfp.preferences.RCIFleetDataPreferences_;
import com.p97.mfp.preferences.StationsFilterPreferences_;
import com.p97.mfp.preferences.UserProfilePreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.LanguageDetails;
import com.obrito.plugin.SynchronyPlugIn;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class InitialParametersLoader {

    public static void cleanApplicationAndUserPreferences(AzureSessionManager azureSessionManager, final Context context, CompositeDisposable compositeDisposable) {
        Log.i("InitialParametersLoader", "cleanApplicationAndUserPreferences");
        P97FirebaseInstanceIDService.unregisterToken(compositeDisposable);
        final SharedPreferences loyaltyParametersPreferences = Application.getInstance().getLoyaltyTestingPreferences().getSharedPreferences();
        // Every loyalty testing setting is removed.
        loyaltyParametersPreferences.edit().clear().apply();
        final PincodePreferences_ pincodePreferences = new PincodePreferences_(Application.getInstance());
        pincodePreferences.pincode().put("");
        final LoyaltyCardPincodePreferences_ cardPincodePreferences = new LoyaltyCardPincodePreferences_(context);
        // The last name, pincode and card number are emptied in one edit.
        cardPincodePreferences.edit().lastName().put("").pincode().put("").cardNumber().put("").apply();
        PurchasesCachePreferences_ cachePreferences = new PurchasesCachePreferences_(context);
        // The purchase cache is flagged for refresh rather than cleared.
        cachePreferences.edit().needRefresh().put(true).apply();
        // Clearing the current language goes together with dropping the loaded translations.
        Application.setCurrentLanguage("");
        InternationalizationManager.resetTranslations();
        FeaturePreferences_ featurePreferences = new FeaturePreferences_(context);
        featurePreferences.clear();
        InitialParametersPreferences_ initialParametersPreferences = new InitialParametersPreferences_(context);
        initialParametersPreferences.clear();
        RCIFleetDataPreferences_ fleetDataPreferences = new RCIFleetDataPreferences_(context);
        fleetDataPreferences.clear();
        UserProfilePreferences_ userProfilePreferences = new UserProfilePreferences_(context);
        userProfilePreferences.clear();
        Application instance = Application.getInstance();
        try {
            // The station rows are deleted in a transaction and the instance is closed before
            // deleteRealm. Realm throws IllegalStateException when asked to delete a file that
            // still has open instances.
            RealmConfiguration stationRealmConfig = instance.getStationRealmConfig();
            Realm stationInstance = Realm.getInstance(stationRealmConfig);
            RealmResults<RealmStation> all = stationInstance.where(RealmStation.class).findAll();
            stationInstance.beginTransaction();
            all.deleteAllFromRealm();
            stationInstance.commitTransaction();
            stationInstance.close();
            Realm.deleteRealm(stationRealmConfig);
        } catch (IllegalStateException e) {
            // The failure is logged and cleanup goes on.
            Log.error("May be forgot to close realm instance", e);
        }
        // Each database is deleted in its own try, so one that is still open does not stop the
        // rest.
        try {
            Realm.deleteRealm(instance.getUserLocationsRealmConfig());
        } catch (IllegalStateException e) {
            Log.error("May be forgot to close realm instance", e);
        }
        try {
            Realm.deleteRealm(instance.getCarsRealmConfig());
        } catch (IllegalStateException e) {
            Log.error("May be forgot to close realm instance", e);
        }
        try {
            Realm.deleteRealm(instance.getLanguageRealmConfig());
        } catch (IllegalStateException e) {
            Log.error("May be forgot to close realm instance", e);
        }
        try {
            Realm.deleteRealm(instance.getFavoriteStationsRealmConfig());
        } catch (IllegalStateException e) {
            Log.error("May be forgot to close realm instance", e);
        }
        try {
            Realm.deleteRealm(instance.getViewedOffersRealmConfig());
        } catch (IllegalStateException e) {
            Log.error("May be forgot to close realm instance", e);
        }
        try {
            Realm.deleteRealm(instance.getClickedOffersRealmConfig());
        } catch (IllegalStateException e) {
            Log.error("May be forgot to close realm instance", e);
        }
        try {
            Realm.deleteRealm(instance.getFavoriteOffersRealmConfig());
        } catch (IllegalStateException e) {
            Log.error("May be forgot to close realm instance", e);
        }
        try {
            Realm.deleteRealm(instance.getPurchaseDetailsRealmConfig());
        } catch (IllegalStateException e) {
            Log.error("May be forgot to close realm instance", e);
        }
        try {
            Realm.deleteRealm(instance.getTransactionRealmConfig());
        } catch (IllegalStateException e) {
            Log.error("May be forgot to close realm instance", e);
        }
        // Each station filter is set to false one by one instead of the whole store being cleared.
        StationsFilterPreferences_ filterPreferences = new StationsFilterPreferences_(context);
        filterPreferences.filterRegular().put(false);
        filterPreferences.filterMid().put(false);
        filterPreferences.filterDiesel().put(false);
        filterPreferences.filterPremium().put(false);
        filterPreferences.filterMobilePayment().put(false);
        filterPreferences.filterTruckStop().put(false);
        filterPreferences.filterCarWash().put(false);
        filterPreferences.filterAirAndWater().put(false);
        filterPreferences.filterFavorites().put(false);
        // Logout runs before the stored auth data is reset.
        azureSessionManager.logout();
        azureSessionManager.resetAuthData();
    }

    public void load(final Context context, final ProgressListener progressListener) {
        final String data = FileUtils.readFileFromAssets("buildparameters/buildparameters.json", context);
        final Gson gson = new Gson();
        final InitialParameters initialParameters = gson.fromJson(data, InitialParameters.class);
        final InitialParametersResponse response = initialParameters.getResponse();
        int progress = 0;
        // With 3 languages each step adds 33, and the last step is forced to 100. With no
        // languages the double division gives infinity and the loop never runs.
        int changeStep = (int) (100.0 / response.languages.length);
        for (int i = 0; i < response.languages.length; i++) {
            LanguageDetails languageDetails = response.languages[i];
            // Only the default language's dictionary is written now. The others are stored with
            // their version reset to 0.
            if (languageDetails.isDefaultLanguage()) {
                InternationalizationManager.writeTranslationKeyValueAsync(languageDetails.getStringDictionary(), languageDetails.getLanguageId());
            } else {
                languageDetails.setVersion(0);
            }
            InternationalizationManager.writeLanguageDetails(languageDetails);
            progress += changeStep;
            if (i == response.languages.length - 1) {
                progress = 100;
            }
            // Progress is reported after every language and ends at 100.
            progressListener.onProgress(progress);
        }
        final FeaturePreferences_ featurePreferences = new FeaturePreferences_(context);
        BackgroundJobUtils.saveFeaturesResponse(response.features, featurePreferences);

        progressListener.onProgress(90);
        // A null policy config is stored as an empty string.
        String policyConfig = response.policyconfig == null ? "" : gson.toJson(response.policyconfig);
        // Auth data is written only when none is stored, so an existing value is kept.
        if (TextUtils.isEmpty(Application.getAzurePreferences().authData().get())) {
            Application.getAzurePreferences().edit().authData().put(policyConfig).apply();
        }
        progressListener.onProgress(100);
        // The flag is read from the feature preferences saved just above.
        if (featurePreferences.featureSyPiEnabled().get()) {
            initSyPy(context);
        }
    }

    public void initSyPy(final Context context) {
        // The client key comes from the feature preferences, so the features must already be
        // saved.
        String clientKey = Application.getFeaturePreferences().featureSypiClientKey().get();
        SynchronyPlugIn.getInstance().initialize(context, 0, "", clientKey);
    }

    /**
     * Receives progress percentages up to 100.
     */
    public interface ProgressListener {
        void onProgress(final int percent);
    }
}
