/*
 * Singleton entry point for app data. It builds network requests, picking the authorized or
 * anonymous API service, and reads and writes the local preference stores. Card holder data goes
 * through PrefsManager as Gson JSON, and the payment and review counters and the prompt flags live
 * in AppUsingPreferences.
 */
package com.p97.mfp._data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp.BuildConfig;
import com.p97.mfp.R;
import com.p97.mfp._data.local.PrefsManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp.accessmanager.PinManager;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.AppUsingPreferences_;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.PincodePreferences_;
import com.p97.mfp.services.wrapper.request.ReceiptsWrapperRequest;
import com.p97.opensourcesdk.network.requests.HomeInfoRequestData;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchasesResponse;
import com.p97.rci.network.responses.receipts.Receipts;
import com.p97.rci.network.responses.receipts.ReservationsResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
    private static volatile DataManager instance;

    PincodePreferences_ pinPrefs;
    AppUsingPreferences_ appUsingPreferences;
    FeaturePreferences_ featurePreferences;
    PinManager pinManager;

    public PincodePreferences_ getPinPrefs() {
        return pinPrefs;
    }

    /**
     * Runs on the first getInstance call, and every wrapper here is built from
     * Application.getInstance(), so the Application must already exist by then.
     */
    private DataManager() {
        pinPrefs = new PincodePreferences_(Application.getInstance());
        appUsingPreferences = new AppUsingPreferences_(Application.getInstance());
        featurePreferences = new FeaturePreferences_(Application.getInstance());
        pinManager = new PinManager();
    }

    /**
     * Double-checked creation. The field is volatile, so no thread sees a partly built
     * instance.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Login state is read on every call, so each request picks the authorized or anonymous home
     * endpoint from a new ServicesFactory.
     */
    public Observable<RequestResult<V4HomeInfoResponse>> loadHomeData(HomeInfoRequestData data) {
        if (Application.getInstance().getAzureManager().isLogin()) {
            return new ServicesFactory().createBaseAuthorizedApiService().getV4AuthorizedHomeScreenData(data);
        } else {
            return new ServicesFactory().createBaseNonAuthorizedApiService().getV4NonAuthorizedHomeScreenData(data);
        }
    }

    /**
     * A brand is returned only if the user's switch is on and the build config lists its key. For
     * example, config entries for 76 and p66 with p66 switched off give ["76"]. With no match the
     * array is empty.
     */
    public String[] getFuelBrands() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
        // Each switch counts as on when the user has never set it.
        boolean conoco_is_on = prefs.getBoolean(Application.getInstance().getString(R.string.key_fuel_brand_conoco), true);
        boolean _76_is_on = prefs.getBoolean(Application.getInstance().getString(R.string.key_fuel_brand_76), true);
        boolean p66_is_on = prefs.getBoolean(Application.getInstance().getString(R.string.key_fuel_brand_p66), true);

        boolean conoco_support = false;
        boolean _76_support = false;
        boolean p66_support = false;

        String[] FEATURE_FUEL_BRANDS = BuildConfig.FEATURE_FUEL_BRANDS;
        // Entries are compared ignoring case, and unknown entries are skipped.
        for (String element : FEATURE_FUEL_BRANDS) {
            if (element.equalsIgnoreCase("key_fuel_brand_p66")) {
                p66_support = true;
            } else if (element.equalsIgnoreCase("key_fuel_brand_conoco")) {
                conoco_support = true;
            } else if (element.equalsIgnoreCase("key_fuel_brand_76")) {
                _76_support = true;
            }
        }

        List<String> brands = new ArrayList<>();

        // The output order is always Phillips 66, Conoco, 76, whatever the order in the build
        // config.
        if (p66_is_on && p66_support) {
            brands.add("Phillips 66");
        }
        if (conoco_is_on && conoco_support) {
            brands.add("Conoco");
        }
        if (_76_is_on && _76_support) {
            brands.add("76");
        }

        String[] sizedArrayInstance = new String[brands.size()];
        brands.toArray(sizedArrayInstance);

        return sizedArrayInstance;
    }

    /**
     * The delegate sets the stored flag as it reads it, so only the first call ever returns true.
     * A caller that needs the answer later must keep it.
     */
    public boolean isFirstLaunch() {
        return PrefsManager.getInstance(Application.getInstance()).isFirstLaunch();
    }

    /**
     * Uses the authorized service whatever the login state.
     */
    public Observable<RequestResult<GetPurchasesResponse>> loadPurchaseHistory(ReceiptsWrapperRequest data) {
        return new ServicesFactory().createBaseAuthorizedApiService().getPurchases(data.getOffset(), data.getLimit(), data.getStartDate(), data.getEndDate(), data.getStatus());
    }

    public Observable<RequestResult<Receipts>> loadHistory(String startDate, String endDate) {
        return new ServicesFactory().createBaseAuthorizedApiService().getHistory(startDate, endDate);
    }

    //Reservations
    public Observable<RequestResult<ReservationsResponse>> loadReservatinos() {
        return new ServicesFactory().createBaseAuthorizedApiService().getReservations();
    }

    /**
     * A null holder stores null, which SharedPreferences treats as removing the entry. Otherwise
     * the holder is saved as JSON.
     */
    public void setKrsRegistered(KrsCardHolderInfo krsCardHolderInfo) {
        PrefsManager.getInstance(Application.getInstance()).setKrsRegistered(krsCardHolderInfo == null ? null : new Gson().toJson(krsCardHolderInfo));
    }

    /**
     * Returns null when nothing is saved, otherwise parses the JSON written by setKrsRegistered.
     */
    public KrsCardHolderInfo getKrsHolderInfo() {
        String savedHolderData = PrefsManager.getInstance(Application.getInstance()).isKrsRegistered();
        return savedHolderData == null ? null : new Gson().fromJson(savedHolderData, KrsCardHolderInfo.class);
    }

    /**
     * Clears the saved card holder data, both counters and the phone prompt flag. The
     * first-launch, password-changed and notification-click flags are left as they are.
     */
    public void logout() {
        PrefsManager.getInstance(Application.getInstance()).clear();
        getInstance().clearSuccessfullPaymentsCount();
        setPhonePromptAfterFirstTransactionShown(false);
    }

    /**
     * Reads the count, adds one and writes it back. apply() updates the in-memory value at once,
     * so the read that follows already sees it: 2 becomes 3 and 3 is returned.
     */
    public int updateSuccessfullPaymentsCount() {
        appUsingPreferences.edit().sucessfullPaymentsCount().put(appUsingPreferences.sucessfullPaymentsCount().get() + 1).apply();
        return appUsingPreferences.sucessfullPaymentsCount().get();
    }

    /**
     * Returns 0 when the count has never been written.
     */
    public int getSuccessfullPaymentsCount() {
        return appUsingPreferences.sucessfullPaymentsCount().getOr(0);
    }

    public int getReviewRequestCount() {
        return appUsingPreferences.reviewRequestsCount().getOr(0);
    }

    public void increaseReviewRequestCount() {
        appUsingPreferences.edit().reviewRequestsCount().put(appUsingPreferences.reviewRequestsCount().get() + 1).apply();
    }

    /**
     * Resets the review request count in the same edit as the payment count.
     */
    public void clearSuccessfullPaymentsCount() {
        appUsingPreferences.edit().sucessfullPaymentsCount().put(0).reviewRequestsCount().put(0).apply();
    }

    public void setNotificationClickHappened(boolean isHappened) {
        appUsingPreferences.edit().notificationClickHappened().put(isHappened).apply();
    }

    public boolean getNotificationClickHappened() {
        return appUsingPreferences.notificationClickHappened().getOr(false);
    }

    public void setPhonePromptAfterFirstTransactionShown(boolean isShown) {
        appUsingPreferences.edit().phonePromptAfterFirstTransactionShown().put(isShown).apply();
    }

    public boolean phonePromptAfterFirstTransactionShown() {
        return appUsingPreferences.phonePromptAfterFirstTransactionShown().getOr(false);
    }

    public void setPasswordChanged(boolean isPasswordChanged) {
        PrefsManager.getInstance(Application.getInstance()).setPasswordChanged(isPasswordChanged);
    }

    /**
     * True only when the feature requires registration and no card holder data is saved.
     */
    public boolean checkAllTownKrsBeforePayment() {
        return featurePreferences.featureKrsRequeredForPayments().get()
                && getKrsHolderInfo() == null;
    }

    public PinManager getPinManager() {
        return pinManager;
    }
}
