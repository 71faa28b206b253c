/*
 * Runs the app's launch screen: it checks Google Play services and location permission, prepares
 * stored settings and initial parameters, then chooses between a phone-number prompt, an update
 * dialog, the tutorial and the main screen. onCreate does the one-time setup and reads deep-link
 * data into fields. onResume loads initial parameters, from assets with a progress bar when
 * needed, and then starts the chain hasPhoneNumber, checkForPhone, checkUpgradeAndProcceed,
 * proceedStartFlow. proceedStartFlow picks a Runnable by the resultCode field and login state and
 * posts it on mStartTaskHandler after SLEEP_TIME, and onPause clears those posts. runnableStart,
 * runnableLogin and runnableSignUp open activityClass with the collected values and then finish
 * this activity; onActivityResult feeds a returned result code back into proceedStartFlow.
 */
package com.p97.mfp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.braletec.payments.sdk.ChasePayEnablement;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.p97.gelsdk.widget.interstitial.AdsParams;
import com.p97.gelsdk.widget.interstitial.InterstitialAdDialogFragment;
import com.p97.gelsdk.widget.onboarding.OnboardingItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.activities.tutorial.TutorialActivity;
import com.p97.mfp._v4.ui.fragments.settings.phonevalidation.PhoneValidationFragment;
import com.p97.mfp._v4.ui.fragments.settings.phonevalidation.ResendCodeFragment;
import com.p97.mfp._v4.ui.utils.FragmentUtils;
import com.p97.mfp.accessmanager.PinManager;
import com.p97.mfp.advertising.PixelSDKManager;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.initialparameters.InitialParametersLoader;
import com.p97.mfp.jobscheduler.BackgroundJobUtils;
import com.p97.mfp.jobscheduler.OnJobFinishedListener;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.AvailableFundingProviderPreferences_;
import com.p97.mfp.preferences.EnviromentPreferences_;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.InitialParametersPreferences_;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.preferences.PasswordResetPreferences_;
import com.p97.mfp.preferences.TutorialPreferences_;
import com.p97.mfp.services.GPSGcmTaskService;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.UserInputResponse;
import com.p97.opensourcesdk.network.responses.appInfo.AppInfoResponse;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;
import com.p97.opensourcesdk.network.responses.passcode.PasscodeStatusResponse;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@EActivity
public class SplashActivity extends AppCompatActivity {

    /**
     * Log tag, also passed as the screen name to the Firebase screen-load and load-failed events
     * in onResume.
     */
    private static final String SplashScreen = "SplashScreen";
    /**
     * Request code given to requestPermissions in onCreate; onRequestPermissionsResult acts only
     * when the returned code equals it.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 42;

    /**
     * runnableLogin sets this action on the intent for activityClass. LOGOUT_ACTION, by contrast,
     * is read from the incoming intent in onCreate, which then logs out before startup goes on.
     */
    public static final String LOGIN_ACTION = "LOGIN_ACTION";
    public static final String LOGOUT_ACTION = "LOGOUT_ACTION";
    public static final String SIGN_UP = "SIGN_UP";
    /**
     * Key in this activity's private preferences from getPreferences. Once it is true, onCreate
     * skips initPixelSdk on every later launch for as long as those preferences keep the value.
     */
    public static final String FIRE_PIXEL_KEY = "com.p97.mfp.FIRE.PIXEL";

    /**
     * Query parameter name looked up in the incoming link URI; its value becomes offerId.
     */
    public static final String OFFER_ID_KEY = "id";
    /**
     * Extra key under which runnableStart forwards uaDeeplinkValue to activityClass.
     */
    public static final String UA_DEEPLINK_KEY = "ua_deeplink_key";
    String tenantId = new P97Prefs().getTenantId();

    @Pref
    protected TutorialPreferences_ tutorialPreferences;

    @Pref
    protected PasswordResetPreferences_ passwordResetPreferences;

    @Pref
    protected EnviromentPreferences_ mEnviromentPreferences;

    @Pref
    protected FeaturePreferences_ mFeaturePreferences;

    @Pref
    protected InitialParametersPreferences_ mInitialParametersPreferences;

    @Pref
    protected AvailableFundingProviderPreferences_ mAvailableFundingProviderPreferences;

    /**
     * Taken from Application in onCreate, after the early exits. It stays null when onCreate
     * returns before that point, and proceedStartFlow, runnableStartTutorial and logout all read
     * it.
     */
    public AzureSessionManager azureSessionManager;

    public ChasePayEnablement chasePayEnablement;

    /**
     * Set in onCreate from the link's id parameter. runnableStart forwards it as "offerId", but an
     * "offerId" extra on the launching intent is written after it and replaces it.
     */
    protected String offerId;

    /**
     * Copied in onCreate from the launching intent's PURCHASE_ID_KEY extra when that extra is
     * non-empty. runnableStart, runnableLogin and runnableSignUp pass it on even when it is null.
     */
    protected String purchaseID;

    /**
     * The start runnables post this with zero delay on a new Handler, so it runs only after the
     * current runnable has returned, once startActivity has been called. Because it is not posted
     * on mStartTaskHandler, the removal in onPause does not cancel it.
     */
    protected Runnable runnableFinish = new Runnable() {
        @Override
        public void run() {
            ActivityCompat.finishAfterTransition(SplashActivity.this);
        }
    };

    /**
     * Delay in milliseconds before each navigation runnable runs. onPause removes all pending
     * posts from mStartTaskHandler, so leaving the screen within 600 ms drops the navigation until
     * proceedStartFlow posts again.
     */
    static final long SLEEP_TIME = 600L;
    protected Handler mStartTaskHandler = new Handler();

    /**
     * Builds the tutorial pages from login state and feature flags and opens TutorialActivity.
     * Logged-in users with the upgrade-tutorial flag get the existing-user pages, and everyone
     * else gets the first-launch pages.
     */
    protected Runnable runnableStartTutorial = () -> {

        boolean login = azureSessionManager.isLogin();
        FeaturePreferences_ preferences_ = new FeaturePreferences_(getApplicationContext());


        ArrayList<OnboardingItem> onboardingItems = new ArrayList<>();

        // Existing-user set: pages 1, 2 and 4 are always added and page 3 only when the rewards
        // flag is on, giving 3 or 4 pages.
        if (login
                && (Application.getFeaturePreferences().featureUpgradeTutorialEnabled().get())) {
            // add upgrade pages
            onboardingItems.add(new OnboardingItem(
                    Application.getLocalizedString("v4_tutorial_existing_page1_title"),
                    Application.getLocalizedString("v4_tutorial_existing_page1_description"),
                    R.drawable._v4_tutorial_existing_page1
            ));

            onboardingItems.add(new OnboardingItem(
                    Application.getLocalizedString("v4_tutorial_existing_page2_title"),
                    Application.getLocalizedString("v4_tutorial_existing_page2_description"),
                    R.drawable._v4_tutorial_existing_page2
            ));


            if (Application.getFeaturePreferences().featureEnableRewardsTutorialScreen().get()) {
                onboardingItems.add(new OnboardingItem(
                        Application.getLocalizedString("v4_tutorial_existing_page3_title"),
                        Application.getLocalizedString("v4_tutorial_existing_page3_description"),
                        R.drawable._v4_tutorial_existing_page3
                ));
            }

            onboardingItems.add(new OnboardingItem(
                    Application.getLocalizedString("v4_tutorial_existing_page4_title"),
                    Application.getLocalizedString("v4_tutorial_existing_page4_description"),
                    R.drawable._v4_tutorial_existing_page4
            ));

        } else {
            // add first launch pages
            onboardingItems.add(new OnboardingItem(
                    Application.getLocalizedString("v4_tutorial_page1_title"),
                    Application.getLocalizedString("v4_tutorial_page1_description"),
                    R.drawable._v4_tutorial_page1
            ));
            // First-launch set: page 1 is always added, page 2 unless payments are disabled, and
            // page 3 when rewards are on. For example, with payments disabled and rewards on, the
            // user sees pages 1 and 3.
            if (!preferences_.featureDisablePayments().get()) {
                onboardingItems.add(new OnboardingItem(
                        Application.getLocalizedString("v4_tutorial_page2_title"),
                        Application.getLocalizedString("v4_tutorial_page2_description"),
                        R.drawable._v4_tutorial_page2
                ));
            }
            if (Application.getFeaturePreferences().featureEnableRewardsTutorialScreen().get()) {
                onboardingItems.add(new OnboardingItem(
                        Application.getLocalizedString("v4_tutorial_page3_title"),
                        Application.getLocalizedString("v4_tutorial_page3_description"),
                        R.drawable._v4_tutorial_page3
                ));
            }

        }

        // The same login value that chose the page set is passed as the last argument.
        TutorialActivity.start(
                this,
                R.drawable.background_gradient,
                R.drawable.logo_tutorial_top,
                onboardingItems,
                login);

    };

    /**
     * Target of runnableStart, runnableLogin and runnableSignUp. It is a protected, non-final
     * field, so a subclass can point all three at another activity.
     */
    protected Class activityClass = MainActivity.class;

    protected Runnable runnableStart = new Runnable() {
        @Override
        public void run() {

            Intent intent = new Intent(SplashActivity.this, activityClass);
            if (!TextUtils.isEmpty(offerId)) {
                intent.putExtra("offerId", offerId);
            }
            // This put comes second and overwrites the first. For example, with link id=A and an
            // intent extra offerId=B, the next screen receives B.
            if (getIntent().hasExtra("offerId")) {
                intent.putExtra("offerId", getIntent().getStringExtra("offerId"));
            }
            // Set only from a /wallet or /bim link path, so a plain launch passes no deep-link
            // extra.
            if (uaDeeplinkValue != null) {
                intent.putExtra(UA_DEEPLINK_KEY, uaDeeplinkValue);
            }
            intent.putExtra("PURCHASE_ID_KEY", purchaseID);

            // Posted before startActivity but run after this method returns, so the next screen is
            // launched before this one finishes.
            new Handler().postDelayed(runnableFinish, 0);

            ActivityCompat.startActivity(SplashActivity.this, intent, null);

        }
    };

    /**
     * Carries only LOGIN_ACTION and purchaseID; unlike runnableStart, it forwards no offer id and
     * no deep-link value.
     */
    protected Runnable runnableLogin = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, activityClass);
            intent.setAction(LOGIN_ACTION);
            intent.putExtra("PURCHASE_ID_KEY", purchaseID);
            new Handler().postDelayed(runnableFinish, 0);
            ActivityCompat.startActivity(SplashActivity.this, intent, null);
        }
    };


    /**
     * Same as runnableLogin, but with the SIGN_UP action.
     */
    protected Runnable runnableSignUp = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, activityClass);
            intent.setAction(SIGN_UP);
            intent.putExtra("PURCHASE_ID_KEY", purchaseID);
            new Handler().postDelayed(runnableFinish, 0);
            ActivityCompat.startActivity(SplashActivity.this, intent, null);
        }
    };

    /**
     * Holds the result of the Play services check in onCreate, and onResume stops unless it equals
     * SUCCESS. It keeps its default of 0, which is ConnectionResult.SUCCESS, when onCreate
     * returned before the check.
     */
    protected int GooglePlayServicesAvailableResultCode;

    /**
     * Chooses the branch in proceedStartFlow. onActivityResult sets it for a single call and then
     * restores RESULT_OK, so every other caller takes the default branch.
     */
    private int resultCode = Activity.RESULT_OK;

    /**
     * Shared by the initial-parameter loaders, logout, the pin status check and the preference
     * cleanup, which all add their work to it.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    public String uaDeeplinkValue;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the path holds both parts, for example "/bim/wallet", the /bim check runs second
        // and wins, giving bimEnrollment. Any link with a path here restarts the update check at
        // once through checkUpgradeAndProcceed.
        if (intent.getDataString() != null) {
            Uri data = Uri.parse(intent.getDataString());
            if (data != null && data.getPath() != null) {
                if (data.getPath().contains("/wallet")) {
                    uaDeeplinkValue = V4Offer.PromoLinkType.wallet.toString();
                }
                if (data.getPath().contains("/bim")) {
                    uaDeeplinkValue = V4Offer.PromoLinkType.bimEnrollment.toString();
                }
                checkUpgradeAndProcceed();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before every early exit below, so the cache is cleaned even when this splash closes
        // straight away.
        BackgroundJobUtils.cleanAppCache();

        // The pixel SDK is set up only when its feature flag is on and this activity's preferences
        // have not yet recorded a run.
        if (Application.getFeaturePreferences().featurePixelEnabled().get()) {
            SharedPreferences preferences = getPreferences(MODE_PRIVATE);
            boolean firePixel = preferences.getBoolean(FIRE_PIXEL_KEY, false);

            if (!firePixel) {
                initPixelSdk();
                preferences.edit().putBoolean(FIRE_PIXEL_KEY, true).apply();
            }
        }

        // The Chase Pay enablement return link goes back to the main screen that began it.
        if (!isTaskRoot() && getIntent().getDataString() != null && getIntent().getDataString().startsWith(getString(R.string.deeplinkURL))) {
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought forward and
            // handed the link data instead of a new copy being stacked. This splash finishes
            // before any other setup.
            startActivity(new Intent(this, MainActivity.class).setData(getIntent().getData())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
            return;
        }

        // Go to main activity if app already started
        if (
                !isTaskRoot()
                        && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                        && getIntent().getAction() != null
                        && getIntent().getAction().equals(Intent.ACTION_MAIN)
                        && getIntent().getDataString() == null) {
            // A launcher tap that reaches a splash above an already running app only closes it,
            // which shows the screen underneath.
            finish();
            return;
        }
        azureSessionManager = Application.getInstance().getAzureManager();
        chasePayEnablement = new ChasePayEnablement(this);
        // Assigns and tests in one step. On failure, the Play services error dialog is shown and
        // dismissing it finishes the activity; the return skips all setup, and onResume stops on
        // the same stored code.
        if ((GooglePlayServicesAvailableResultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SplashActivity.this)) != ConnectionResult.SUCCESS) {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(SplashActivity.this, GooglePlayServicesAvailableResultCode, 0);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
            return;
        }
        // Permission is requested only when both location permissions are denied. The setup in the
        // else branch, including setContentView, is left undone until onRequestPermissionsResult
        // restarts the activity with the same intent.
        if (isGPSDenied()) {
            ActivityCompat.requestPermissions(this, new String[]{
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            // When either the stored environment or the stored tenant value differs from the pair
            // written next, the application and user preferences are cleared first. After that,
            // both values match on later launches and nothing is cleared.
            if (!mEnviromentPreferences.enviroment().get().equals("AU") || !mEnviromentPreferences.tenantId().get().equals("YOUR_TENANT_ID")) {

                InitialParametersLoader.cleanApplicationAndUserPreferences(azureSessionManager, this, compositeDisposable);
            }
            // The chained editor writes both values in one apply.
            mEnviromentPreferences.edit().enviroment().put("AU").tenantId().put("YOUR_TENANT_ID").apply();
            ChasePayEnablement.setCertificationEnvironment(this.getApplicationContext());

            setContentView(R.layout.activity_splash);

            // With readAgain set to false, the XML defaults are written only if they were not
            // applied before, so user changes are kept.
            PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

            Intent intent = getIntent();

            // A logout request is carried out before the link data and extras are read, and
            // startup then continues as usual.
            if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(LOGOUT_ACTION)) {
                Application.getInstance().logout(compositeDisposable);
            }

            Uri data = intent.getData();
            // For example, a link ending in ?id=123 sets offerId to "123"; a link without id
            // leaves it null.
            if (data != null && data.getQueryParameterNames().contains(OFFER_ID_KEY)) {
                offerId = data.getQueryParameter(OFFER_ID_KEY);
            }
            // Paths /wallet and /bim on a cold start are read as in onNewIntent.
            if (data != null && data.getPath() != null) {
                if (data.getPath().contains("/wallet")) {
                    uaDeeplinkValue = V4Offer.PromoLinkType.wallet.toString();
                }
                if (data.getPath().contains("/bim")) {
                    uaDeeplinkValue = V4Offer.PromoLinkType.bimEnrollment.toString();
                }
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("PURCHASE_ID_KEY"))) {
                purchaseID = intent.getStringExtra("PURCHASE_ID_KEY");
            }

            BackgroundJobUtils.cleanStationsCacheImmediately();
            // Scheduled on every launch that gets past the permission check.
            GPSGcmTaskService.scheduleRepeat(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While location is still denied, a returned result is ignored and the start flow is not
        // resumed.
        if (isGPSDenied()) {
            return;
        }

        // For example, when the tutorial returns LOGIN_RESULT_CODE, runnableLogin is posted for
        // 600 ms later, and the reset that follows sends later calls to the default branch.
        this.resultCode = resultCode;
        proceedStartFlow();
        this.resultCode = Activity.RESULT_OK;
    }

    /**
     * The default branch of the switch checks the pin status first when a user is logged in. The
     * success callback ignores the status and posts getRunnableStart. A user who is not logged in
     * gets that post at once.
     */
    public void proceedStartFlow() {
        switch (resultCode) {
            case TutorialActivity.SIGN_UP_RESULT_CODE:
                mStartTaskHandler.postDelayed(runnableSignUp, SLEEP_TIME);
                break;
            case TutorialActivity.LOGIN_RESULT_CODE:
                mStartTaskHandler.postDelayed(runnableLogin, SLEEP_TIME);
                break;
            default:
                if (azureSessionManager.isLogin()) {

                    boolean hasResetPassword = passwordResetPreferences.hasResetPassword().get();

                    DataManager.getInstance().getPinManager().checkPinStatus(compositeDisposable, new PinManager.PinStatusCallback() {
                        @Override
                        public void onStatusChanged(
                                @NonNull PasscodeStatusResponse.Status status
                        ) {
                            mStartTaskHandler.postDelayed(getRunnableStart(), SLEEP_TIME);
                        }

                        // On failure, it shows the message, runs logout (which finishes this
                        // activity, starts a new splash and clears preferences) and then calls
                        // this method again.
                        @Override
                        public void onError(String errorMessage) {
                            showToast(errorMessage);
                            logout();
                            proceedStartFlow();
                        }
                    });

                } else {
                    mStartTaskHandler.postDelayed(getRunnableStart(), SLEEP_TIME);
                }
                break;
        }

    }

    /**
     * The first-launch flag is set when the tutorial runnable is chosen, before it runs. If
     * onPause cancels that post, the next pass already returns runnableStart.
     */
    public Runnable getRunnableStart() {
        if (!tutorialPreferences.isFirstLaunchV4TimeTutorialShown().get()) {
            tutorialPreferences.edit().isFirstLaunchV4TimeTutorialShown().put(true).apply();
            return runnableStartTutorial;
        } else {
            return runnableStart;
        }
    }

    /**
     * The notification flag is read before the request. The request sends the tenant id and a
     * fixed version string and delivers its result on the main thread. Only a successful, non-null
     * response that needs an update, with the flag on, shows the dialog and does not proceed. An
     * unsuccessful result, a null response or an error goes on to proceedStartFlow.
     */
    void checkUpgradeAndProcceed() {

        boolean showAppUpdateNotification = mFeaturePreferences.featureAppUpdateNotification().get();

        new ServicesFactory().createNonAuthorizedApiService().getNeedAppUpdate(
                new P97Prefs().getTenantId(),
                "4.5.0"
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<AppInfoResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RequestResult<AppInfoResponse> appInfoResponse) {

                        if (appInfoResponse.success && appInfoResponse.response != null) {
                            if (appInfoResponse.response.isNeedAppUpdate() && showAppUpdateNotification) {
                                showUpgradeAppDialog();
                            } else {
                                proceedStartFlow();
                            }
                        } else {
                            proceedStartFlow();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(SplashScreen, "Failed to check if App update needed: " + e.getLocalizedMessage());
                        proceedStartFlow();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * The strings "web" and "dismiss" in AdsParams are the action names the callback below
     * matches. "web" opens the store page for this package through a market URI and then closes
     * the dialog, while "dismiss" only closes it; neither branch calls proceedStartFlow.
     */
    public void showUpgradeAppDialog() {
        AdsParams adsParams = new AdsParams(R.drawable._v4_ic_update, Application.getLocalizedString("v4_new_version_title"),
                Application.getLocalizedString("v4_new_version_subtitle"),
                "Center Promo Text",
                "web",
                "dismiss",
                Application.getLocalizedString("v4_update"),
                null,
                "",
                null);
        InterstitialAdDialogFragment f = InterstitialAdDialogFragment.newInstance(adsParams, (action, value, dialog) -> {
            switch (action) {
                case "dismiss":
                    dialog.dismiss();

                    break;
                case "web":
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                    dialog.dismiss();
                    break;
                default:
            }
        });

        // Set before show so the dialog fragment runs as the update notice.
        f.isInstanceOfAppUpdateNotification = true;
        f.show(getSupportFragmentManager(), "FullScreenDialog");
    }


    //Check if user has a phone number yet
    private void hasPhoneNumber() {

        // Uses the authorized service. Every caller in onResume calls it only after isLogin has
        // returned true.
        new ServicesFactory().createBaseAuthorizedApiService()
                .getUserAllEntries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<RequestResult<List<UserInputResponse>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RequestResult<List<UserInputResponse>> response) {
                        // A missing or empty list has no phone entry, so the update check
                        // follows. An error also falls back to it.
                        if (response.response != null) {
                            checkForPhone(response.response);
                        } else {
                            checkUpgradeAndProcceed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkUpgradeAndProcceed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Looks for the first active, unmasked "phone_number" entry whose value is null or empty. For
     * example, an active entry with value "" stops the loop and leads to the phone prompt, and no
     * update check runs from here.
     */
    private void checkForPhone(List<UserInputResponse> inputs) {
        for (UserInputResponse input : inputs) {
            if (input.isActive && !input.masked && input.nameKey != null && input.nameKey.equals("phone_number") && (input.value == null || input.value.isEmpty())) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
                // A ResendCodeFragment in the container means verification is already under way,
                // so the method returns without a prompt and without an update check.
                if (currentFragment instanceof ResendCodeFragment)
                    return;
                else
                    showPhonePrompt();
                return;
            }
        }
        // Reached only when no entry matched, an empty list included.
        checkUpgradeAndProcceed();
    }

    private void showPhonePrompt() {
        //Only do the transaction while the activity is at least started
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim._v4_fragment_settings_enter, R.anim._v4_fragment_settings_exit,
                    R.anim._v4_fragment_settings_pop_enter, R.anim._v4_fragment_settings_pop_exit);
            // A fragment already registered under TAG is reused. A new one gets a back listener
            // that resumes proceedStartFlow and is added to the back stack under that TAG.
            PhoneValidationFragment settingsFragment = (PhoneValidationFragment) getSupportFragmentManager().findFragmentByTag(PhoneValidationFragment.TAG);
            if (settingsFragment == null) {

                settingsFragment = PhoneValidationFragment.newInstance(false);
                settingsFragment.setOnBackClickListener(() -> proceedStartFlow());

                fragmentTransaction.add(R.id.container, settingsFragment, PhoneValidationFragment.TAG);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack(PhoneValidationFragment.TAG);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.show(settingsFragment);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null token removes every pending callback and message on mStartTaskHandler,
        // including the delayed navigation runnables.
        mStartTaskHandler.removeCallbacksAndMessages(null);
    }

    /**
     * System back is ignored on this screen, even while PhoneValidationFragment is shown.
     */
    @Override
    public void onBackPressed() {
    }

    public void showToast(String message) {
        // Uses the application context, so the toast can still show after this activity finishes,
        // as it does in logout and in the permission-denied path.
        Toast.makeText(Application.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * The order is: finish, start a fresh SplashActivity_, then clear the stored preferences with
     * this activity's disposable.
     */
    public void logout() {
        finish();
        startActivity(new Intent(this, SplashActivity_.class));
        InitialParametersLoader.cleanApplicationAndUserPreferences(azureSessionManager, this, compositeDisposable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops when Play services failed in onCreate, where the error dialog handles the exit.
        if (GooglePlayServicesAvailableResultCode != ConnectionResult.SUCCESS) return;

        if (isGPSDenied()) {
            return;
        }

        //Version code changed, need to load initial parameters from new file again.
        if (mInitialParametersPreferences.versionCode().getOr(0) != 5) {
            mInitialParametersPreferences.edit().isLoadedFromAssets().put(false).apply();
            mInitialParametersPreferences.edit().versionCode().put(5).apply();
        }

        // Stays null when the package lookup throws NameNotFoundException.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The fast path needs both loaded assets and a stored versionName equal to the installed
        // one. An app update changes versionName, which forces the assets to be loaded again.
        if (mInitialParametersPreferences.isLoadedFromAssets().get() && mInitialParametersPreferences.versionName().get().equals(packageInfo.versionName)) {
            // When scheduleJob returns true, startup continues right away. Otherwise the endpoint
            // and wallet-provider job runs first, and both of its outcomes continue the start.
            if (BackgroundJobUtils.scheduleJob(this)) {
                // This check also accepts ACTION_MAIN, whereas the callbacks below accept only the
                // sign-in action.
                if (getIntent().getAction() != null && (getIntent().getAction().equals("com.p97.ACTION_AZURE_SIGN_IN") || getIntent().getAction().equals(Intent.ACTION_MAIN)) && Application.getInstance().getAzureManager().isLogin() && new FeaturePreferences_(this).featurePhoneVerification().get()) {
                    hasPhoneNumber();
                } else
                    checkUpgradeAndProcceed();
            } else {
                BackgroundJobUtils.getEndpointsAndWalletProviders(getCompositeDisposable(), new OnJobFinishedListener() {
                    @Override
                    public void onJobFinished() {
                        if (getIntent().getAction() != null && getIntent().getAction().equals("com.p97.ACTION_AZURE_SIGN_IN") && Application.getInstance().getAzureManager().isLogin() && new FeaturePreferences_(SplashActivity.this).featurePhoneVerification().get()) {
                            hasPhoneNumber();
                        } else
                            checkUpgradeAndProcceed();
                        // Logged only on success; onJobFailed logs the failed event instead.
                        Application.logFireBaseScreenLoaded(SplashActivity.this, SplashScreen);
                    }

                    @Override
                    public void onJobFailed() {
                        showToast(Application.getLocalizedString("v4_error_label_something_wrong"));
                        Application.logFireBaseScreenLoadFailed(SplashActivity.this, SplashScreen);
                        // The start goes on with the features and strings stored before, as the
                        // loading path does after a failed job.
                        if (getIntent().getAction() != null && getIntent().getAction().equals("com.p97.ACTION_AZURE_SIGN_IN") && Application.getInstance().getAzureManager().isLogin() && new FeaturePreferences_(SplashActivity.this).featurePhoneVerification().get()) {
                            hasPhoneNumber();
                        } else
                            checkUpgradeAndProcceed();
                    }
                });
            }
        } else {
            Log.i("LoadingFromAssets", "true");
            // versionName is saved before loading so the next onResume compares against it.
            // isLoadedFromAssets becomes true only in start(), after the endpoint job.
            mInitialParametersPreferences.versionName().put(packageInfo == null ? "" : packageInfo.versionName);
            ProgressBar progressbar = findViewById(R.id.progressbar);
            TextView textView = findViewById(R.id.textview);
            // No subscribeOn is set, so the loader runs on the subscribing main thread, and
            // onSubscribe runs first and starts the fade-ins.
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                    new InitialParametersLoader().load(SplashActivity.this, new InitialParametersLoader.ProgressListener() {
                        @Override
                        public void onProgress(int percents) {
                            // Each progress value from the loader is passed straight to onNext,
                            // which sets the progress bar.
                            emitter.onNext(percents);
                        }
                    });
                    emitter.onComplete();

                }
            }).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    getCompositeDisposable().add(d);
                    textView.setAlpha(0f);
                    progressbar.setAlpha(0f);
                    textView.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.VISIBLE);
                    textView.animate().alphaBy(1.0f).setDuration(600L).start();
                    progressbar.animate().alphaBy(1.0f).setDuration(600L).start();
                }

                @Override
                public void onNext(Integer percent) {
                    progressbar.setProgress(percent);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("Tag", e.getLocalizedMessage());
                    // A failed load goes on as a finished one: the endpoint job brings the features
                    // and strings from the server, and the start flow continues.
                    onComplete();
                }

                @Override
                public void onComplete() {
                    // Both job outcomes call start(), so startup continues even when fetching
                    // endpoints fails.
                    BackgroundJobUtils.getEndpointsAndWalletProviders(getCompositeDisposable(), new OnJobFinishedListener() {
                        private void start() {
                            progressbar.setProgress(120);
                            // Marks the assets as loaded, so the next onResume takes the fast path
                            // as long as versionName matches.
                            mInitialParametersPreferences.edit().isLoadedFromAssets().put(true).apply();

                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    textView.setVisibility(View.GONE);
                                }
                            };
                            // Both animations share one end action, which hides the text view
                            // after 600 ms.
                            textView.animate().alphaBy(0.0f).setDuration(600L).withEndAction(runnable).start();
                            progressbar.animate().alphaBy(0.0f).setDuration(600L).withEndAction(runnable).start();

                            if (getIntent().getAction() != null && getIntent().getAction().equals("com.p97.ACTION_AZURE_SIGN_IN") && Application.getInstance().getAzureManager().isLogin() && new FeaturePreferences_(SplashActivity.this).featurePhoneVerification().get()) {
                                hasPhoneNumber();
                            } else
                                checkUpgradeAndProcceed();
                        }

                        @Override
                        public void onJobFinished() {
                            start();
                        }

                        @Override
                        public void onJobFailed() {
                            start();
                        }
                    });

                    return;
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // While still denied, it shows a toast, finishes and opens the system app-details
            // settings page for this package.
            if (isGPSDenied()) {
                showToast(Application.getLocalizedString("v4_main_menu_label_location_permission"));
                finish();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                // Once granted, the activity restarts with the same intent, so onCreate takes the
                // granted branch.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }

        }
    }

    /**
     * Returns true only when both permissions are denied. If coarse location alone is granted, the
     * result is false and startup proceeds.
     */
    private boolean isGPSDenied() {
        return (ContextCompat.checkSelfPermission(SplashActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED);
    }

    public void clearBackStackWithoutAnimation() {
        FragmentUtils.setDisableFragmentAnimation(true);
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry at once. The
        // animation flag is turned off around the pop and restored afterwards.
        getSupportFragmentManager().popBackStackImmediate(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentUtils.setDisableFragmentAnimation(false);
    }

    private void initPixelSdk() {
        // Called from onCreate only when the pixel flag is on and this activity's preferences have
        // not yet marked it done.
        PixelSDKManager.generateInstance(this);
    }

}
