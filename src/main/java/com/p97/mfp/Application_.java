/*
 * Keeps a static reference to the running application and, at startup, fills the inherited
 * preference fields with one wrapper object each. setForTesting lets tests swap in another
 * instance.
 */
package com.p97.mfp;

import com.p97.mfp.preferences.AvailableFundingProviderPreferences_;
import com.p97.mfp.preferences.AzurePreferences_;
import com.p97.mfp.preferences.ChasePayPreferences_;
import com.p97.mfp.preferences.DeveloperModePreferences_;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.FirebaseTokenPreferences_;
import com.p97.mfp.preferences.InternationalizationPreferences_;
import com.p97.mfp.preferences.LoyaltyTestingPreferences_;
import com.p97.mfp.preferences.UserProfilePreferences_;
import com.p97.mfp.preferences.WalletPreferences_;

public class Application_ extends Application {

    /**
     * Null until onCreate runs or setForTesting is called, so getInstance returns null before
     * either.
     */
    private static Application INSTANCE_;

    public static Application getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(final Application testApp) {
        INSTANCE_ = testApp;
    }

    @Override
    public void onCreate() {
        // Stored before anything else so code reached from the steps below can already call
        // getInstance.
        INSTANCE_ = this;
        init_();
        // Runs last, so the superclass's startup sees every preference field set; calling it first
        // would leave them null during that call.
        super.onCreate();
    }

    private void init_() {
        mFundingPreferences = new AvailableFundingProviderPreferences_(this);
        mFirebaseTokenPreferences = new FirebaseTokenPreferences_(this);
        mChasePayPreferences = new ChasePayPreferences_(this);
        mAzurePreferences = new AzurePreferences_(this);
        mWalletPreferences = new WalletPreferences_(this);
        mFeaturePreferences = new FeaturePreferences_(this);
        developerModePreferences = new DeveloperModePreferences_(this);
        userProfilePreferences = new UserProfilePreferences_(this);
        loyaltyTestingPreferences = new LoyaltyTestingPreferences_(this);
        internationalizationPreferences = new InternationalizationPreferences_(this);
    }
}
