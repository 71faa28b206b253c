/*
 * Hosts the app's home screen and every flow screen as fragments in one container, and keeps the
 * session state those fragments share: the home-info response, the selected wallet, the pump
 * number and amount, fleet prompts, and the interstitial zones and offers. onCreate builds the
 * preference objects, starts the optional SDKs and reads a deep-link offer id from the launching
 * intent. initView then either opens a sign-in screen or clears the back stack and adds the home
 * fragment set for the active layout flag, and finally replays the intent through onNewIntent. The
 * presenter pushes data in through the MainMvpView callbacks, and the activity forwards each
 * result to whichever fragment it finds by tag. Navigation helpers add screens to the back stack
 * under their tag, most of them skipping a tag that is already present, and onActivityResult sends
 * PIN, Google Pay and enrolment results back to the listeners stored here.
 */
package com.p97.mfp._v4.ui.activities.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.p97.gelsdk.widget.interstitial.AdsParams;
import com.p97.gelsdk.widget.interstitial.InterstitialAdDialogFragment;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.activities.main.chasepay.ChasepayBasePresenterActivity;
import com.p97.mfp._v4.ui.activities.pin.PinActivity;
import com.p97.mfp._v4.ui.base.BaseFragment;
import com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard.AddRewardsCardFragment;
import com.p97.mfp._v4.ui.fragments.addrewards.checkrewardscardexist.CheckRewardsCardExistFragment;
import com.p97.mfp._v4.ui.fragments.addrewards.enrollrewardscard.EnrollRewardsCardFragment;
import com.p97.mfp._v4.ui.fragments.alldeals.AllDealsMainFragment;
import com.p97.mfp._v4.ui.fragments.carwash.CarWashFragment;
import com.p97.mfp._v4.ui.fragments.changepaymenttype.ChangePaymentFragment;
import com.p97.mfp._v4.ui.fragments.errormessage.ErrorMessageFragment;
import com.p97.mfp._v4.ui.fragments.fleetcardprompts.FleetcardPromptFragment;
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment;
import com.p97.mfp._v4.ui.fragments.history.list.TransactionHistoryListFragment;
import com.p97.mfp._v4.ui.fragments.home.HomeFragment;
import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoFragment;
import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoMVPView;
import com.p97.mfp._v4.ui.fragments.home.filter.FilterFragment;
import com.p97.mfp._v4.ui.fragments.home.loyaltykrsinfo.LoyaltyKRSInfoFragment;
import com.p97.mfp._v4.ui.fragments.home.map.MapFragment;
import com.p97.mfp._v4.ui.fragments.home.map.OnShutterListener;
import com.p97.mfp._v4.ui.fragments.home.nomobilepaymentdialog.NoMobilePaymentDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.nostoreselecteddialog.NoStoreSelectedDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.notloggeddialog.NotLoggedDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.paymentdialog.PaymentDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.promptdialog.PromptDialogFragment;
import com.p97.mfp._v4.ui.fragments.home.search.SearchFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.StationDetailsFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetailspreview.StationsDetailsPreviewFragment;
import com.p97.mfp._v4.ui.fragments.home.stationslist.StationsListFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.expiredlogin.ExpiredLoyaltyLoginFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltycarddetails.LoyaltyCardDetailsFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltykrscard.LoyaltyKRSCardFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.mfp._v4.ui.fragments.payment.BasePaymentFragment;
import com.p97.mfp._v4.ui.fragments.payment.alternateflowpayment.AlternateFlowPayAtPumpFragment;
import com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment;
import com.p97.mfp._v4.ui.fragments.payment.payinside.PayInsideFragment;
import com.p97.mfp._v4.ui.fragments.purchaseprogress.PurchaseProgressFragment;
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRMenuFragment;
import com.p97.mfp._v4.ui.fragments.qsr.order.QSROrderFragment;
import com.p97.mfp._v4.ui.fragments.qsr.placeorder.PlaceOrderFragment;
import com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpFragment;
import com.p97.mfp._v4.ui.fragments.selectpump.SelectPumpSecondFragment;
import com.p97.mfp._v4.ui.fragments.selectpumpprice.SelectPumpPriceFragment;
import com.p97.mfp._v4.ui.fragments.settings.SettingsFragment;
import com.p97.mfp._v4.ui.fragments.settings.notificationscreen.NotificationFragment;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.PersonalInfoFragment;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.prompt.PhonePromptFragment;
import com.p97.mfp._v4.ui.fragments.settings.security.SecurityFragment;
import com.p97.mfp._v4.ui.fragments.uamessagecenter.UAMessageCenterFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.add.ChasepayAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.delete.DeleteChasepayFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.GooglePayManager;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.googlepay.GooglePayPaymentDataResponse;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.samsungpay.SamsungPayManager;
import com.p97.mfp._v4.ui.fragments.wallet.ford.ConnectFordCreditFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistadd.AddFundingSourceListFragment;
import com.p97.mfp._v4.ui.utils.FragmentUtils;
import com.p97.mfp._v4.ui.utils.NavigationUtils;
import com.p97.mfp._v4.ui.widgets.cluster.StationClusterItem;
import com.p97.mfp._v4.ui.widgets.featuredpromo.FeaturedPromoToggle;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.encription.EncryptionUtils;
import com.p97.mfp.firebase.P97FirebaseInstanceIDService;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.mfp.gulf.fragments.GulfFeaturedPromoFragment;
import com.p97.mfp.network.WalletUtils;
import com.p97.mfp.network.qsr.responses.Order;
import com.p97.mfp.p66alternate.AlternateFeaturedPromoFragment;
import com.p97.mfp.p66alternate.AlternateFeaturedPromoView;
import com.p97.mfp.payments.PreferredPaymentManager;
import com.p97.mfp.preferences.AppUsingPreferences_;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.FleetPayDataPreferences_;
import com.p97.mfp.preferences.InternationalizationPreferences_;
import com.p97.mfp.preferences.InterstitialPreferences_;
import com.p97.mfp.preferences.LoggedInNotificationPreferences_;
import com.p97.mfp.preferences.MaxAmountPreferences_;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.preferences.UserLocationPreferences_;
import com.p97.mfp.preferences.UserProfilePreferences_;
import com.p97.mfp.jobscheduler.BackgroundJobUtils;
import com.p97.mfp.services.LogoutService;
import com.p97.mfp.ui.activities.SplashActivity_;
import com.p97.mfp.ui.adapters.holders.WalletCardHolder;
import com.p97.mfp.ui.utils.BackgroundManager;
import com.p97.mfp.ui.utils.RateDialogUtils;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.mfp.urbanairship.UrbanAirshipAutopilot;
import com.p97.mfp.urbanairship.UrbanAirshipReceiver;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCardType;
import com.p97.opensourcesdk.bussinessobject.SecurityData;
import com.p97.opensourcesdk.bussinessobject.Transaction;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.p97.opensourcesdk.network.responses.InterstitialZonesResponse;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.ZonedOfferResponse;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardPrompt;
import com.p97.opensourcesdk.network.responses.homeinforesponse.CarWashDetails;
import com.p97.opensourcesdk.network.responses.homeinforesponse.FISAuthenticatedHomeItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;
import com.p97.opensourcesdk.network.responses.homeinforesponse.carwashdetails.CarWashItem;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.wallet.WalletPayload;
import com.p97.opensourcesdk.network.responses.zipline.ZiplineLoginResponse;
import com.obrito.plugin.SynchronyPlugIn;
import com.obrito.plugin.SynchronyPlugInFragment;
import com.urbanairship.UAirship;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Serves as the MainMvpView for MainPresenter and as the map's shutter listener. State lives in
 * fields here rather than in the fragments, so a screen that is added or popped can still read the
 * same wallet, pump and response through the public getters.
 */
public class MainActivity extends ChasepayBasePresenterActivity<MainMvpView, MainPresenter>
        implements MainMvpView, OnShutterListener {

    /**
     * isOnHomeScreen compares the back stack depth with this value, so any back stack entry at all
     * means a flow screen covers the home set.
     */
    public static final int CURRENT_BACK_STACK_COUNT = 0;

    /**
     * Key in this activity's private SharedPreferences (getPreferences). A missing value reads as
     * false, which hides restricted offers in showPromotions.
     */
    public static final String KEY_SHOW_RESTRICTED = "com.p97.mfp.SHOWRESTRICTED";
    /**
     * Bundle key for the parcelled home response. It is written in onSaveInstanceState and read
     * back both in onCreate and in onRestoreInstanceState.
     */
    public static final String KEY_HOME_RESPONSE = "homeresponse";

    /**
     * Filled from an "offerId" extra or an "id" query parameter of the intent data. While it is
     * non-empty, showInterstitialOffer shows nothing, and every setHomeInfoResponse call runs
     * showDeeplinkOffer for it.
     */
    public String offerId;
    /**
     * Holds the subscriptions from the push-token upload at sign-in and from Application.logout,
     * so their lifetime is tied to this activity.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Caches one login response per wallet, keyed by the current wallet's userPaymentSourceId.
     * setZiplineLoginResponse writes it and getZiplineLoginResponse reads it, and both dereference
     * currentWallet.
     */
    private final SparseArray<ZiplineLoginResponse> ziplineLoginResponses = new SparseArray<>();
    /**
     * Created lazily by getPresenter. initView, updateKrsPoints and updateKRSPoints use the field
     * directly, so they only work once getPresenter has run.
     */
    MainPresenter mPresenter;
    /**
     * Null until the presenter calls setHomeInfoResponse or a saved bundle supplies it. Many
     * getters below read null as "no data" and return empty lists, false or null.
     */
    private V4HomeInfoResponse homeInfoResponse;
    /**
     * Registered in onResume and unregistered in onPause. The two calls must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private TransactionBroadcastReceiver transactionBroadcastReceiver = new TransactionBroadcastReceiver();
    private CarWashDetails carWashDetails;
    private StationDetails stationDetails;

    /**
     * Assigned in onCreate. initSyPy, initAppFlyerSdk and the pump and payment methods read this
     * field, not the local copy that onCreate declares under the same name.
     */
    FeaturePreferences_ featurePreferences_;
    //variable for pump fragments
    private int pumpNumber = -1;
    /**
     * The wallet the user pays with. setCurrentWallet writes it, which can also trigger a
     * fleet-prompt request, while getCurrentWallet may replace it directly without that request.
     */
    private Wallet currentWallet;

    /**
     * Holds the four fleet answers (odometer, vehicle id, driver id, fleet id).
     * clearFleetPromptValues empties them and isFleetPromptsEmpty checks them.
     */
    FleetPayDataPreferences_ fleetPayDataPreferences;

    LoggedInNotificationPreferences_ loggedInNotificationPreferences;
    InternationalizationPreferences_ internationalizationPreferences;
    InterstitialPreferences_ interstitialPreferences;
    AppUsingPreferences_ appUsingPreferences;
    UserLocationPreferences_ userLocationPreferences;
    UserProfilePreferences_ userProfilePreferences;

    /**
     * Set by the presenter through setFleetPrompt. clearFleetPromptValues empties the same list
     * object in place, and setCurrentWallet treats a non-empty list for the same wallet as a
     * reason to skip a new request.
     */
    List<FleetcardPrompt> fleetcardPromptList;

    /**
     * The pump amount in cents: the wallet limits are multiplied by 100 before being stored here.
     * For example, an authLimit of 75.5 becomes 7550.
     */
    private long pumpAmount = 0;
    /**
     * The full-screen loading overlay found in onCreate. showProgress and hideProgress toggle it.
     */
    private View fullScreenLoadingView;
    private int carWashAmount = 0;
    /**
     * Set by onShutterOpened and cleared by onShutterClosed. showStationDetails closes the shutter
     * only while this flag is true.
     */
    private boolean isShutterOpen;
    /**
     * Private and only ever set to true, when a sign-in return carries an error message. From then
     * on, isOnHomeScreen returns false for the rest of this activity instance.
     */
    private boolean isPasswordResetScreen = false;
    /**
     * onActivityResult calls this callback for Google Pay load results without a null check, so it
     * must be set before the payment sheet is launched.
     */
    private GooglePayManager.GooglePayResponseCallback googlePayResponseCallback;

    //For Zone Interstitial Ads
    private ArrayMap<String, String> interstitialZoneMap;
    /**
     * The latest zoned offers from the presenter. getInterstitialOffer searches them for content
     * that matches a zone id.
     */
    private List<ZonedOfferResponse.Offer> interstitialOffers;
    /**
     * The last list that isOfferDataNew accepted, compared with equals.
     */
    private List<V4Offer> previousOffers;

    /**
     * Returns true and remembers the list when nothing is stored yet or the list differs by
     * equals. Passing the same contents twice gives true and then false. A null list is stored as
     * null, so it counts as new on every call.
     */
    public boolean isOfferDataNew(List<V4Offer> offers) {
        if (previousOffers == null || !previousOffers.equals(offers)) {
            previousOffers = offers;
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutRes() {
        // The base activity inflates this layout. It must contain R.id.container and
        // R.id.loading_fullscreen, which the code below looks up.
        return R.layout._v4_activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the push library if it is not flying yet. The sign-in branch below calls
        // UAirship.shared() and needs it running.
        if (!UAirship.isFlying()) {
            UrbanAirshipAutopilot.automaticTakeOff(getApplicationContext());
        }

        fullScreenLoadingView = findViewById(R.id.loading_fullscreen);

        // Registers with the application-wide BackgroundManager. Each return to the foreground
        // clears the stations cache if it is older than an hour. Once home data exists, it then
        // offers the add-payment popup when the user has no usable payment method, or otherwise
        // the loyalty popup, and each popup applies its own further checks.
        BackgroundManager.get(getApplication()).addListener(new BackgroundManager.Listener() {

            @Override
            public void onBecameForeground() {
                BackgroundJobUtils.cleanStationsCacheAfter1Hour();

                if (homeInfoResponse != null) {
                    if (hasNoPaymentMethods()){
                        showPaymentPopup();
                    }else{
                        showLoyaltyPopUpIfNeeded();
                    }
                }
            }

            @Override
            public void onBecameBackground() {
                // Records that the app went to the background, for code in Application that reads
                // this mark.
                Application.setApplicationWasInBackground();
            }
        });


        // These preference objects must exist before initView, onResume or any presenter callback
        // runs, since those use the fields without null checks.
        featurePreferences_ = new FeaturePreferences_(this);
        fleetPayDataPreferences = new FleetPayDataPreferences_(this);
        loggedInNotificationPreferences = new LoggedInNotificationPreferences_(this);
        internationalizationPreferences = new InternationalizationPreferences_(this);
        interstitialPreferences = new InterstitialPreferences_(this);
        appUsingPreferences = new AppUsingPreferences_(this);
        userLocationPreferences = new UserLocationPreferences_(this);
        userProfilePreferences = new UserProfilePreferences_(this);

        // This local copy shadows the field for the rest of onCreate. Both read the same stored
        // preferences, so the flag checks below give the same answers as the field would.
        FeaturePreferences_ featurePreferences_ = new FeaturePreferences_(this);

        if (featurePreferences_.featureSyPiEnabled().get()) {
            initSyPy();
        }

        // AppsFlyer starts only when its flag is on and the key is non-null and differs from the
        // literal compared here.
        if (featurePreferences_.featureAppFlyerEnabled().get()
                && featurePreferences_.featureAppFlyerKey().get() != null
                && !featurePreferences_.featureAppFlyerKey().get().equals("IamFluffyCloud")) {
            initAppFlyerSdk();
        }

        // Creates the fraud SDK instance now, because the sign-in branch below reads
        // KountSDKManager.getInstance() for its session id.
        if (featurePreferences_.featureKountEnabled().get()) {
            KountSDKManager.generateInstance(this);
        }

        Intent intent = getIntent();

        //Deep Link
        if (intent.hasExtra("offerId")) {
            offerId = getIntent().getStringExtra("offerId");
        }

        // Here a URI "id" query parameter overrides any "offerId" extra, whereas onNewIntent
        // consults the URI only while offerId is still empty. For example, a query of id=42 sets
        // offerId to "42".
        if (intent.getData() != null) {
            Uri deep_link_uri = intent.getData();
            if (deep_link_uri != null) {
                Set<String> al = deep_link_uri.getQueryParameterNames();
                if (al.contains("id")) {
                    offerId = deep_link_uri.getQueryParameter("id");
                }
            }
        }
        // Defaults to an empty string so that the equals checks below cannot throw on a missing
        // action.
        String action = intent.getAction() != null ? intent.getAction() : "";

        // Handles the intent for the return from the sign-in web flow. The push token and the
        // channel id are sent first, so the server links them to the newly signed-in account.
        if (action.equals("com.p97.ACTION_AZURE_SIGN_IN")) {
            Log.debug("Get credentials success");
            // update push notification token on server
            P97FirebaseInstanceIDService.sendTokenToServer(compositeDisposable);
            UrbanAirshipReceiver.registerChannelId(UAirship.shared().getPushManager().getChannelId());

            AzureAuthConfigResponse.PolicyType currentPolicyType =
                    (AzureAuthConfigResponse.PolicyType) intent.getSerializableExtra("AZURE_POLICIES_TYPE");

            // For a sign-in or sign-up policy, an error message means the flow failed. If the
            // message says the password was forgotten, the reset screen opens, and in every error
            // case isPasswordResetScreen is set. Without an error, the app restarts through the
            // splash screen with the same action and any offerId, and this instance finishes.
            if (currentPolicyType == AzureAuthConfigResponse.PolicyType.AZURE_SIGN_UP_SIGN_IN
                    || (currentPolicyType == AzureAuthConfigResponse.PolicyType.AZURE_SIGN_UP)) {

                if (intent.hasExtra("AZURE_ERROR_MESSAGE")) {
                    String azure_error = intent.getStringExtra("AZURE_ERROR_MESSAGE");
                    if (azure_error.contains("The user has forgotten their password")) {
                        Application.getInstance().getAzureManager().showAzurePasswordResetScreen(MainActivity.this);
                    }
                    isPasswordResetScreen = true;
                } else {
                    Intent i = new Intent(this, SplashActivity_.class);
                    i.setAction(getIntent().getAction());
                    if (!TextUtils.isEmpty(offerId)) {
                        i.putExtra("offerId", offerId);
                    }
                    startActivity(i);
                    finish();
                }
            } else if (currentPolicyType == AzureAuthConfigResponse.PolicyType.AZURE_PASSWORD_RESET) {
                startActivity(new Intent(this, SplashActivity_.class));
                finish();
            }

            // Still runs after finish() above, because finish() does not end onCreate early. Every
            // sign-in return therefore reports fraud data while the feature is on.
            if (featurePreferences_.featureKountEnabled().get()) {
                getPresenter().sendKountDataPostLogin(KountSDKManager.getInstance().getSessionId());
            }
        }

        // Google Pay is switched on by a string resource that must read exactly "true". A
        // JSONException from init is only printed, and the activity then carries on without it.
        if ("true".equals(getResources().getString(R.string.google_pay_enabled))) {
            try {
                GooglePayManager.getInstance().init(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // SamsungPayManager is initialised unless the stored service id equals the literal
        // compared here.
        if (!featurePreferences_.featureSamsungPayServiceId().get().equals("IamFluffyCloud")) {
            SamsungPayManager.getInstance().init(this);
        }

        // Restores the home response from a recreated activity, but only if nothing has set it
        // yet.
        if (savedInstanceState != null && homeInfoResponse == null) {
            homeInfoResponse = savedInstanceState.getParcelable(KEY_HOME_RESPONSE);
        }

        // Asks the presenter for the stored preferred payment. initCurrentWallet later matches
        // wallets against PreferredPaymentManager's payment source id.
        getPreferredPaymentData();
    }

    /**
     * Initialises AppsFlyer with the key from the field preferences and a listener whose four
     * callbacks are empty, so conversion and attribution data are ignored here. Tracking then
     * starts on the application.
     */
    private void initAppFlyerSdk() {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) { }

            @Override
            public void onInstallConversionFailure(String errorMessage) { }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) { }

            @Override
            public void onAttributionFailure(String errorMessage) { }
        };

        AppsFlyerLib.getInstance().init(featurePreferences_.featureAppFlyerKey().get(), conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this.getApplication());
    }

    /**
     * The sign-in and sign-up actions only open the hosted sign-in screens, and the home fragments
     * are not built for them. Every other launch gets the home set. In both cases the launch
     * intent is then handled by onNewIntent.
     */
    @Override
    protected void initView() {
        interstitialPreferences = new InterstitialPreferences_(this);

        // Guards against both a missing intent and a missing action, so the equals checks see an
        // empty string instead.
        String action = (getIntent() != null && getIntent().getAction() != null) ? getIntent().getAction() : "";

        if (action.equals("LOGIN_ACTION") || action.equals("SIGN_UP")) {
            if (action.equals("LOGIN_ACTION")) {
                showAzureLoginDialog();
            } else if (action.equals("SIGN_UP")) {
                showAzureSigninDialog();
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentManager fm = getSupportFragmentManager();
            // Each pop removes one entry, and the loop runs until the stack is empty; each pop is
            // immediate and runs in order.
            while (fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
            }

            // A MapFragment found by tag means the FragmentManager already restored the home set.
            // Adding another set would stack duplicate tags in the container.
            if (fragmentManager.findFragmentByTag(MapFragment.TAG) != null) {
                // A recreated home keeps the screens its FragmentManager restored.
            } else if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
                fragmentManager.beginTransaction()
                        .add(R.id.container, new MapFragment(), MapFragment.TAG)
                        .add(R.id.container, new SearchFragment(), SearchFragment.TAG)
                        .add(R.id.container, new StationsListFragment(), StationsListFragment.TAG)
                        .add(R.id.container, new LoyaltyKRSInfoFragment(), LoyaltyKRSInfoFragment.TAG)
                        .add(R.id.container, new StationDetailsFragment(), StationDetailsFragment.TAG)
                        .add(R.id.container, new AlternateFeaturedPromoFragment(), AlternateFeaturedPromoFragment.TAG)
                        .add(R.id.container, new StationsDetailsPreviewFragment(), StationsDetailsPreviewFragment.TAG)
                        .commit();
            } else if (Application.FEATURE_GULF_HOMESCREEN()) {
                fragmentManager.beginTransaction()
                        .add(R.id.container, new MapFragment(), MapFragment.TAG)
                        .add(R.id.container, new SearchFragment(), SearchFragment.TAG)
                        .add(R.id.container, new StationsListFragment(), StationsListFragment.TAG)
                        .add(R.id.container, new LoyaltyKRSInfoFragment(), LoyaltyKRSInfoFragment.TAG)
                        .add(R.id.container, new StationDetailsFragment(), StationDetailsFragment.TAG)
                        .add(R.id.container, new GulfFeaturedPromoFragment(), FeaturedPromoFragment.TAG)
                        .add(R.id.container, new StationsDetailsPreviewFragment(), StationsDetailsPreviewFragment.TAG)
                        .commit();
            } else {
                fragmentManager.beginTransaction()
                        .add(R.id.container, new MapFragment(), MapFragment.TAG)
                        .add(R.id.container, new SearchFragment(), SearchFragment.TAG)
                        .add(R.id.container, new StationsListFragment(), StationsListFragment.TAG)
                        .add(R.id.container, new LoyaltyKRSInfoFragment(), LoyaltyKRSInfoFragment.TAG)
                        .add(R.id.container, new StationsDetailsPreviewFragment(), StationsDetailsPreviewFragment.TAG)
                        .add(R.id.container, new StationDetailsFragment(), StationDetailsFragment.TAG)
                        .add(R.id.container, new FeaturedPromoFragment(), FeaturedPromoFragment.TAG)
                        .add(R.id.container, new HomeFragment(), HomeFragment.TAG)
                        .commit();
            }

            // Only a signed-in user starts the presenter's home loading here, and the
            // hasLoggedInOnce flag is recorded at the same time.
            if (Application.getInstance().getAzureManager().isLogin()) {
                mPresenter.onReady();
                loggedInNotificationPreferences.hasLoggedInOnce().put(true);
            }
        }
        // Sends the launch intent through the same handling as later intents, so an offer id, a
        // push deep link or a notification tap in the launch intent is processed once the views
        // exist.
        onNewIntent(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume.
        unregisterReceiver(transactionBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final IntentFilter filter = new IntentFilter();
        // The receiver is registered on every resume and unregistered in onPause.
        filter.addAction("RECEIPT_RECEIVED");

        // Listens for "RECEIPT_RECEIVED" broadcasts. TransactionBroadcastReceiver reacts by
        // refreshing points and funding sources.
        registerReceiver(transactionBroadcastReceiver, filter);

        // Hides any soft keyboard left open by a screen that was closed while the activity was
        // paused.
        UIUtils.hideKeyboard(this);

        // Asks the presenter to check for a phone number only after at least one successful
        // payment, with both marketing flags on and the phone-prompt preference still false.
        // logout resets that preference to false.
        if (DataManager.getInstance().getSuccessfullPaymentsCount() > 0
                && Application.getFeaturePreferences().featureOmniChannelMarketing().get()
                && Application.getFeaturePreferences().featureUaSms().get()
                && !firstPhonePromptShown()){
            checkPhoneAndPromptIfNotAdded();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // A new extra replaces any earlier offerId. The URI "id" is only used while offerId is
            // empty, so once an id is set, a later URI-only deep link does not change it.
            if (intent.hasExtra("offerId")) {
                offerId = intent.getStringExtra("offerId");
            }

            if (TextUtils.isEmpty(offerId)) {
                if (intent.getData() != null) {
                    Uri deep_link_uri = intent.getData();
                    if (deep_link_uri != null) {
                        Set<String> al = deep_link_uri.getQueryParameterNames();
                        if (al.contains("id")) {
                            offerId = deep_link_uri.getQueryParameter("id");
                        }
                    }
                }
            }

            // processLink(String) recognises only the exact enum names "wallet" and
            // "bimEnrollment". Any other value becomes a null link and nothing happens.
            if (intent.hasExtra("ua_deeplink_key")) {
                String link = intent.getStringExtra("ua_deeplink_key");
                processLink(link);
            }
            // A tapped card-account push (the plug-in's notification targets this activity) opens
            // the plug-in's page, which shows the push's section.
            if (SynchronyPlugIn.getInstance().handlePushIntent(intent)) {
                addFragmentWithoutAnimation(new SynchronyPlugInFragment(), SynchronyPlugInFragment.class.getSimpleName());
            }
            // The Chase Pay enablement return link, sent back here by the splash screen.
            if (intent.getDataString() != null && intent.getDataString().startsWith(getString(R.string.deeplinkURL))) {
                chasePayEnablement.onEnablementResult(intent);
            }
            // A tapped transaction notification carries only the transaction id. The details
            // screen opens only if it is not already showing, and no other action reaches
            // super.onNewIntent.
            if ("NOTIFICATION_CLICKED".equalsIgnoreCase(intent.getAction())) {

                Transaction transactionId = new Transaction();
                transactionId.transactionId = intent.getStringExtra("transactionId");

                if (findFragmentByTag(TransactionDetailsFragment.TAG) == null) {
                    // Runs before the details screen is added, so it records RECEIPT_SCREEN as
                    // currentZone while the back stack is still what it was at the time of the
                    // tap.
                    showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.RECEIPT_SCREEN);
                    showFragment(TransactionDetailsFragment.newInstance(transactionId, TransactionDetailsFragment.InitSource.POST_TRANSACTION), TransactionDetailsFragment.TAG);
                }

                // Records the tap only when RateDialogUtils' rate-us condition holds.
                if (RateDialogUtils.getRateUsCondition()) {
                    DataManager.getInstance().setNotificationClickHappened(true);
                }
            } else {
                super.onNewIntent(intent);
            }
            // A PIN locked on the bank-account enrolment's PIN page signs the driver in again.
            if (intent.getBooleanExtra("isWrongPin", false)) {
                forceRelogin();
            }
        }
    }

    @Override
    public void setInterstitialZoneMap(List<InterstitialZonesResponse> zones) {
        // Rebuilt from scratch on each call. If two zones share a zoneName, the later zoneId wins.
        interstitialZoneMap = new ArrayMap<>();
        for (InterstitialZonesResponse zone : zones) {
            interstitialZoneMap.put(zone.zoneName, zone.zoneId);
        }
    }

    @Override
    public void setInterstitialOffers(List<ZonedOfferResponse.Offer> offers) {
        // The list is kept as it is. getInterstitialOffer walks it on each lookup.
        this.interstitialOffers = offers;
    }

    /**
     * The last zone shown through showInterstitialOffer, except HOME_NO_PAYMENT.
     * interstitialLoaded shows this zone again once new offers arrive. It starts at HOME.
     */
    public InterstitialAdDialogFragment.InterstitialZone currentZone = InterstitialAdDialogFragment.InterstitialZone.HOME;

    /**
     * Maps each zone to the literal zone name that the server sends in setInterstitialZoneMap. It
     * returns null while the map is not loaded or the name is absent, and getInterstitialOffer
     * then finds nothing.
     */
    private String getZoneId(InterstitialAdDialogFragment.InterstitialZone zoneType) {
        if (interstitialZoneMap == null) {
            return null;
        }

        switch (zoneType) {
            case HISTORY:
                return interstitialZoneMap.get("History Screen");
            case HOME_NO_PAYMENT:
                return interstitialZoneMap.get("Home - No Payment");
            case HOME:
                return interstitialZoneMap.get("Home");
            case POST_FUELING:
                return interstitialZoneMap.get("Post Fueling");
            case DURING_FUELING:
                return interstitialZoneMap.get("During Fueling");
            case POST_LOGIN:
                return interstitialZoneMap.get("Post Login");
            case POST_PUMP_SELECTION:
                return interstitialZoneMap.get("Post Pump Selection");
            case POST_SIGNUP:
                return interstitialZoneMap.get("Post Sign-Up");
            case RECEIPT_SCREEN:
                return interstitialZoneMap.get("Receipt Screen");

            default:
                return null;
        }
    }

    /**
     * Returns the first content, in list order, whose zoneInfoId equals the zone's id, skipping
     * offers with no contents. For example, HOME looks up the name "Home"; if that maps to "Z1",
     * the first content with zoneInfoId "Z1" is returned.
     */
    private ZonedOfferResponse.InterstitialZoneContent getInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone zone) {
        String id = getZoneId(zone);
        if (id != null && interstitialOffers != null) {
            for (ZonedOfferResponse.Offer offer : interstitialOffers) {
                if (offer.interstitialZoneContents == null) {
                    continue;
                }
                for (ZonedOfferResponse.InterstitialZoneContent zoned : offer.interstitialZoneContents) {
                    if (zoned.zoneInfoId.equals(id)) {
                        return zoned;
                    }
                }
            }
        }

        return null;
    }

    /**
     * The presenter calls this listener after the offer request that setHomeInfoResponse starts.
     * An empty or missing offer list shows nothing and leaves the post-login step unhandled.
     */
    public MainPresenter.OnInterstitialOffersRequestCompleted interstitialLoaded = new MainPresenter.OnInterstitialOffersRequestCompleted() {
        @Override
        public void onInterstitialOffersRequestSuccess() {
            if (interstitialOffers != null && !interstitialOffers.isEmpty()) {
                showInterstitialOffer(currentZone);

                // AzureSessionManager.afterLogin marks a login that has not yet had its post-login
                // interstitial.
                if (AzureSessionManager.afterLogin) {
                   handlePostLogin();
                }
            }
        }

        // With no POST_LOGIN content and the home screen visible, HOME_NO_PAYMENT is shown when
        // there is no wallet or the wallet's brand is Google Pay, and afterLogin stays set.
        // Otherwise POST_LOGIN is shown and afterLogin is cleared.
        public void handlePostLogin() {
            if (getInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.POST_LOGIN) == null && isOnHomeScreen()) {
                if (getCurrentWallet() == null || "Google Pay".equalsIgnoreCase(getCurrentWallet().brandName)) {
                    showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.HOME_NO_PAYMENT);
                }
            } else {
                showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.POST_LOGIN);
                AzureSessionManager.afterLogin = false;
            }
        }

        @Override
        public void onInterstitialOffersRequestError(String error) {
            // A failed offer request is only logged, and no interstitial appears.
            Log.d("Interstitial", error);
        }
    };

    /**
     * Does nothing while a deep-link offer is pending or any dialog tagged "FullScreenDialog"
     * exists. The survey and the popups use that same tag. The view is reported to the presenter
     * first, and the ad is displayed only when that report succeeds; on an error nothing is shown.
     */
    public void showInterstitialOffer(final InterstitialAdDialogFragment.InterstitialZone zone) {
        if (TextUtils.isEmpty(offerId) && getInterstitialAdDialogFragment() == null) {
            // HOME_NO_PAYMENT never becomes currentZone, so a later offer refresh shows the zone
            // the user was actually in.
            if (zone != InterstitialAdDialogFragment.InterstitialZone.HOME_NO_PAYMENT) {
                currentZone = zone;
            }
            ZonedOfferResponse.InterstitialZoneContent content = getInterstitialOffer(zone);

            // A zone with no matching content ends the call here, so nothing is reported to the
            // presenter.
            if (content == null) {
                return;
            }

            getPresenter().updateUserInterstitialData(content.id, null, null, null, new OnInterstitialDataUpdateCompleted() {
                @Override
                public void onUpdateSuccess(ZonedOfferResponse.InterstitialZoneContent content) {
                    // The home check runs again when the response arrives, because the user may
                    // have opened another screen while the request was in flight.
                    if (zone == InterstitialAdDialogFragment.InterstitialZone.HOME) {
                        if (isOnHomeScreen()) {
                            //Home zone offers are shown only while the home screen is visible
                            displayInterstitialAd(content);
                        }
                        return;
                    }

                    displayInterstitialAd(content);

                }

                @Override
                public void onUpdateError(String message) {

                }
            });
        }
    }

    /**
     * Builds the dialog from the content's two call-to-action links. Any tap dismisses it, reports
     * the tap or the close to the presenter, and then routes the chosen link through processLink.
     */
    public void displayInterstitialAd(ZonedOfferResponse.InterstitialZoneContent content) {
        InterstitialAdDialogFragment adDialogFragment = InterstitialAdDialogFragment.newInstance(new AdsParams(
                content.imageUrl,
                content.headline,
                content.description,
                content.cardDisplayType,
                content.linkType,
                content.linkType2,
                content.ctaText,
                content.ctaText2,
                content.url,
                content.url2,
                true
        ), new InterstitialAdDialogFragment.InterstitialOnClickListener() {
            @Override
            public void onClick(String action, String value, InterstitialAdDialogFragment adDialogFragment) {
                adDialogFragment.dismiss();

                //Convert the link type string into the enum type
                // The action string goes to an index and then to the enum; any string not listed
                // becomes none.
                int position = -1;
                switch (action) {
                    case "web":
                        position = 0;
                        break;
                    case "wallet":
                        position = 1;
                        break;
                    case "bimEnrollment":
                        position = 2;
                        break;
                    case "kouponMedia":
                        position = 3;
                        break;
                    case "none":
                        position = 4;
                        break;
                }

                V4Offer.PromoLinkType promoLinkType;
                switch (position) {
                    case 0:
                        promoLinkType = V4Offer.PromoLinkType.web;
                        break;
                    case 1:
                        promoLinkType = V4Offer.PromoLinkType.wallet;
                        break;
                    case 2:
                        promoLinkType = V4Offer.PromoLinkType.bimEnrollment;
                        break;
                    case 3:
                        promoLinkType = V4Offer.PromoLinkType.kouponMedia;
                        break;
                    case 4:
                        promoLinkType = V4Offer.PromoLinkType.none;
                        break;
                    default:
                        promoLinkType = V4Offer.PromoLinkType.none;
                        break;
                }

                // An empty value means the dialog was closed, which is reported as "Close" with no
                // response or button text. Any other value is reported as "Button Click" with the
                // value and the first call-to-action text.
                String linkType = "Close";
                String linkResponse = null;
                String buttonCtaText = null;

                if (!value.isEmpty()) {
                    linkType = "Button Click";
                    linkResponse = value;
                    buttonCtaText = content.ctaText;
                }

                getPresenter().updateUserInterstitialData(content.id, linkType, linkResponse, buttonCtaText, new OnInterstitialDataUpdateCompleted() {
                    @Override
                    public void onUpdateSuccess(ZonedOfferResponse.InterstitialZoneContent content) {
                        // After a successful report, the offers for the current location are
                        // requested again. No completion listener is passed, so this refresh does
                        // not itself trigger interstitialLoaded.
                        getPresenter().getInterstitialOffers(getLocation(), null);
                    }

                    @Override
                    public void onUpdateError(String message) {

                    }
                });

                // Uses the first call-to-action text as the link text, which the web view shows as
                // its title. A link of type none reaches processLink's default branch and does
                // nothing.
                V4Offer.Link link = new V4Offer.Link(promoLinkType, value);
                link.setLinkText(content.ctaText);

                processLink(link);

            }
        });
        adDialogFragment.show(getSupportFragmentManager(), "FullScreenDialog");
    }

    public void makeFleetPromptRequest() {
        // Same as the overload below with no listener.
        makeFleetPromptRequest(null);
    }

    /**
     * Only a current wallet whose funding provider is named "fleetcard" needs prompts. Any other
     * wallet, or no wallet, makes no request, and the listener is never called.
     */
    public void makeFleetPromptRequest(OnFleetPromptCompleted fleetPromptListener) {
        if (currentWallet == null) {
            return;
        }

        if (getSupportedFunding(currentWallet) != null
                && getSupportedFunding(currentWallet).fundingProviderName.equals("fleetcard")) {
            getPresenter().getFleetPrompts(currentWallet.userPaymentSourceId, fleetPromptListener);
        }
    }

    public List<FleetcardPrompt> getFleetPrompt() {
        return fleetcardPromptList;
    }

    @Override
    public void setFleetPrompt(List<FleetcardPrompt> prompt) {
        fleetcardPromptList = prompt;
        if (hasBasePayFragment()) {
            getBasePaymentFragment().initFleet();
            getBasePaymentFragment().hideProgress();
        }
    }

    /**
     * Empties the shared list in place, so holders of the same list see it empty too. All four
     * stored answers are reset to empty strings.
     */
    public void clearFleetPromptValues() {
        if(getFleetPrompt() != null){
            getFleetPrompt().clear();
        }

        fleetPayDataPreferences.fleetOdometer().put("");
        fleetPayDataPreferences.fleetVehicleId().put("");
        fleetPayDataPreferences.fleetDriverId().put("");
        fleetPayDataPreferences.fleetId().put("");
    }

    /**
     * Returns true only when all four stored answers are "-1" or empty. For example, an empty
     * odometer and "-1" for vehicle and driver with a fleetId of "123" gives false, and an
     * odometer of "12000" gives false at once.
     */
    public boolean isFleetPromptsEmpty() {
        if(!fleetPayDataPreferences.fleetOdometer().get().equals("-1")
                && !fleetPayDataPreferences.fleetOdometer().get().isEmpty()) return false;

        if(!fleetPayDataPreferences.fleetVehicleId().get().equals("-1")
                && !fleetPayDataPreferences.fleetVehicleId().get().isEmpty()) return false;

        if(!fleetPayDataPreferences.fleetDriverId().get().equals("-1")
                && !fleetPayDataPreferences.fleetDriverId().get().isEmpty()) return false;

        return fleetPayDataPreferences.fleetId().get().equals("-1")
                || fleetPayDataPreferences.fleetId().get().isEmpty();

    }
    @Override
    public void showFleetcardPrompts() {
        // Prompt type 0 is the default passed to FleetcardPromptFragment.newInstance.
        showFleetcardPrompts(0);
    }

    public void showFleetcardPrompts(int customType){
        // Passing false for replace means this adds a new prompt screen even when one with the
        // same tag is already shown.
        addFragmentFromTheRightSide(FleetcardPromptFragment.newInstance(customType), FleetcardPromptFragment.TAG, false);
    }

    public void updateKrsPoints() {
        // Uses the field directly, so it relies on the presenter having already been created.
        mPresenter.updateKrsPoints();
    }

    /**
     * Refreshes points for the given customer with the supplied security data.
     */
    public void updateKRSPoints(String customerID, SecurityData data) {
        mPresenter.updateKrsPoints(customerID, data);
    }

    public void initSyPy() {
        // Initialises the plug-in with the client key from the field preferences, so the field
        // must be set before this runs.
        SynchronyPlugIn.getInstance().initialize(this, 0, "", featurePreferences_.featureSypiClientKey().get());
    }

    @Override
    public MainPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MainPresenter();
        }
        return mPresenter;
    }

    public void showPayinsideConfirm() {
        // Skips the request when a PayInsideFragment is already present, because replace is true.
        addFragmentFromTheRightSide(PayInsideFragment.newInstance(), PayInsideFragment.TAG);
    }

    /**
     * Returns null when the map fragment is absent. loadStationData(String) and
     * showStationDetails(String) call methods on the result without a check.
     */
    public Location getLocation() {
        if (getMapFragment() != null) {
            return getMapFragment().getLocation();
        }
        return null;
    }

    public void trackTransactionStatus(String transactionId, PayAtPumpResponse response) {
        // Hands the transaction id and the pump response to the presenter, which polls the fueling
        // status.
        getPresenter().getFuelingStatus(transactionId, response);
    }

    //shows the info window of the given cluster item on the map
    public void showInfoWindow(StationClusterItem clusterItem) {
        getMapFragment().showInfoWindow(clusterItem);
    }

    public void showNotificationsFragment() {
        // Slides in from the left and skips the request if the notifications screen is already
        // open.
        addFragmentFromTheLeftSide(NotificationFragment.newInstance(), NotificationFragment.TAG);
    }

    public void showUAMessageCenter() {
        // Passing close as true gives this screen the slide-to-left pop-exit animation.
        addFragmentFromTheLeftSide(UAMessageCenterFragment.newInstance(), UAMessageCenterFragment.TAG, true);
    }

    /**
     * An existing settings screen is first removed synchronously with commitNow. Otherwise the add
     * helper would still find the tag and skip the new instance. Its back stack entry and
     * everything above it is then popped, and a fresh screen is added.
     */
    public void showSettingsFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment f = fm.findFragmentByTag(SettingsFragment.TAG);
        if (f != null) {
            fm.beginTransaction().remove(f).commitNow();
            fm.popBackStack(SettingsFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        showFragment(SettingsFragment.newInstance(), SettingsFragment.TAG);
    }

    /**
     * Uses the right-side animation and skips any tag that is already present.
     */
    public void showFragment(Fragment fragment, String tag) {
        addFragmentFromTheRightSide(fragment, tag);
    }

    @Override
    public void showInputPinCode() {
        // Runs the PIN screen in CREATE_PIN mode under REQUEST_CONFIRM_PIN. A confirmed PIN then
        // shows the post-login interstitial through the stored listener.
        showConfirmPaymentPin(new OnPinConfirmationCompleteListener() {
            @Override
            public void onPinConfirmed() {
                showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.POST_LOGIN);
            }
        }, PinActivity.Mode.CREATE_PIN);
    }

    @Override
    public void showPinCode(PinActivity.Mode mode) {
        // Starts the PIN screen without a stored listener, so a result from it does not call
        // pinConfirmationListener.
        PinActivity.start(this, mode);
    }

    /**
     * Fragments in the home set are not on the back stack, and DialogFragment.show does not add an
     * entry either, so an open interstitial still counts as home. Any screen pushed by the add
     * helpers does not.
     */
    public boolean isOnHomeScreen() {
        if (isPasswordResetScreen) {
            return false;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > CURRENT_BACK_STACK_COUNT) {
            return false;
        }
        return true;
    }

    public boolean hasGulfFeaturedPromoFragment() {
        return getGulfFeaturedPromoFragment() != null;
    }

    public GulfFeaturedPromoFragment getGulfFeaturedPromoFragment() {
        return (GulfFeaturedPromoFragment) findFragmentByTag(GulfFeaturedPromoFragment.TAG);
    }

    /**
     * Every dialog this class shows uses this tag. Finding any of them blocks a new interstitial.
     */
    private InterstitialAdDialogFragment getInterstitialAdDialogFragment() {
        return (InterstitialAdDialogFragment) findFragmentByTag("FullScreenDialog");
    }

    public StationsListFragment getStationsListFragment() {
        return (StationsListFragment) findFragmentByTag(StationsListFragment.TAG);
    }

    private MapFragment getMapFragment() {
        return (MapFragment) findFragmentByTag(MapFragment.TAG);
    }

    public StationsDetailsPreviewFragment getStationsDetailsPreviewFragment() {
        return (StationsDetailsPreviewFragment) findFragmentByTag(StationsDetailsPreviewFragment.TAG);
    }

    public StationDetailsFragment getStationDetailsFragment() {
        return (StationDetailsFragment) findFragmentByTag(StationDetailsFragment.TAG);
    }

    public LoyaltyKRSInfoFragment getKRSINFOFragment() {
        return (LoyaltyKRSInfoFragment) findFragmentByTag(LoyaltyKRSInfoFragment.TAG);
    }

    /**
     * The alternate layout keeps its promo view under its own tag; the Gulf and default layouts
     * share FeaturedPromoFragment.TAG. This returns null when no promo fragment exists, and most
     * callers do not check for that.
     */
    public FeaturedPromoMVPView getFeaturedPromoFragment() {
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            return (AlternateFeaturedPromoView) findFragmentByTag(AlternateFeaturedPromoFragment.TAG);
        } else {
            return (FeaturedPromoMVPView) findFragmentByTag(FeaturedPromoFragment.TAG);
        }
    }

    private AllDealsMainFragment getAllDealsMainFragment() {
        return (AllDealsMainFragment) findFragmentByTag(AllDealsMainFragment.TAG);
    }

    /**
     * Treats each back stack entry's name as a fragment tag. That matches the add helpers, which
     * call addToBackStack(tag), so fragments pushed under some other name are not found. The check
     * uses instanceof, so any subclass matches.
     */
    public boolean hasAddCardFragment() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            final Fragment f = findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(i).getName());
            if (f instanceof BaseAddCardFragment) return true;
        }
        return false;
    }

    public SettingsFragment getSettingsFragment() {
        return (SettingsFragment) findFragmentByTag(SettingsFragment.TAG);
    }

    /**
     * Uses the same scan, so it finds any BasePaymentFragment that one of the add helpers pushed.
     */
    public boolean hasBasePayFragment() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            final Fragment f = findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(i).getName());
            if (f instanceof BasePaymentFragment) return true;
        }
        return false;
    }

    /**
     * Returns the payment fragment from the oldest matching back stack entry, or null when none
     * exists.
     */
    public BasePaymentFragment getBasePaymentFragment() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            final Fragment f = findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(i).getName());
            if (f instanceof BasePaymentFragment) {
                return (BasePaymentFragment) f;
            }
        }
        return null;
    }

    /**
     * Matches by type across the back stack, whereas hasPayAtPumpFragment checks only the
     * PayAtPumpFragment tag.
     */
    public boolean hasBasePayAtPumpFragment() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            final Fragment f = findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(i).getName());
            if (f instanceof PayAtPumpFragment) return true;
        }
        return false;
    }

    /**
     * Returns the oldest PayAtPumpFragment found through the back stack names, or null.
     */
    public PayAtPumpFragment getBasePayAtPumpFragment() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            final Fragment f = findFragmentByTag(getSupportFragmentManager().getBackStackEntryAt(i).getName());
            if (f instanceof PayAtPumpFragment) {
                return (PayAtPumpFragment) f;
            }
        }
        return null;
    }

    /**
     * A tag lookup also finds a fragment that is not on the back stack.
     */
    public boolean hasPayAtPumpFragment() {
        return hasFragment(PayAtPumpFragment.TAG);
    }

    private PayAtPumpFragment getPayAtPumpFragment() {
        return (PayAtPumpFragment) findFragmentByTag(PayAtPumpFragment.TAG);
    }

    public boolean hasPlaceOrderFragment() {
        return hasFragment(PlaceOrderFragment.TAG);
    }

    public PlaceOrderFragment getPlaceOrderFragment() {
        return (PlaceOrderFragment) findFragmentByTag(PlaceOrderFragment.TAG);
    }

    public boolean hasAlternatePayAtPumpFragment() {
        return hasFragment(AlternateFlowPayAtPumpFragment.TAG);
    }

    private AlternateFlowPayAtPumpFragment getAlternatePayAtPumpFragment() {
        return (AlternateFlowPayAtPumpFragment) findFragmentByTag(AlternateFlowPayAtPumpFragment.TAG);
    }

    public boolean hasPayInsideFragment() {
        return hasFragment(PayInsideFragment.TAG);
    }

    private PayInsideFragment getPayInsideFragment() {
        return (PayInsideFragment) findFragmentByTag(PayInsideFragment.TAG);
    }

    private PurchaseProgressFragment getPurchaseProgressFragment() {
        return (PurchaseProgressFragment) findFragmentByTag(PurchaseProgressFragment.TAG);
    }

    private FundingSourceListFragment getFundingSourceListFragment() {
        return (FundingSourceListFragment) findFragmentByTag(FundingSourceListFragment.TAG);
    }

    public boolean hasFundingSourceListFragment() {
        return hasFragment(FundingSourceListFragment.TAG);
    }

    private SearchFragment getSearchFragment() {
        return (SearchFragment) findFragmentByTag(SearchFragment.TAG);
    }

    private CarWashFragment getCarWashFragment() {
        return (CarWashFragment) findFragmentByTag(CarWashFragment.TAG);
    }

    public boolean hasCarWashFragment() {
        return hasFragment(CarWashFragment.TAG);
    }

    /**
     * Prefers the first select-pump screen and falls back to the second. It returns null when
     * neither is present.
     */
    private Fragment getSelectPumpFragment() {
        Fragment f = (SelectPumpFragment) findFragmentByTag(SelectPumpFragment.TAG);
        f = f == null ? (SelectPumpSecondFragment) findFragmentByTag(SelectPumpSecondFragment.TAG) : f;
        return f;
    }

    /**
     * Checks only the first select-pump tag, so a SelectPumpSecondFragment alone reads as false.
     */
    public boolean hasSelectPumpFragment() {
        return hasFragment(SelectPumpFragment.TAG);
    }

    private HomeFragment getHomeFragment() {
        return (HomeFragment) findFragmentByTag(HomeFragment.TAG);
    }

    private FilterFragment getFilterFragment() {
        return (FilterFragment) findFragmentByTag(FilterFragment.TAG);
    }

    private boolean hasFilterFragment() {
        return hasFragment(FilterFragment.TAG);
    }

    private ChasepayAddFragment getChasepayAddFragment() {
        return (ChasepayAddFragment) findFragmentByTag(ChasepayAddFragment.TAG);
    }

    private boolean hasChasepayAddFragment() {
        return hasFragment(ChasepayAddFragment.TAG);
    }

    private ErrorMessageFragment getErrorMessageFragment() {
        return (ErrorMessageFragment) findFragmentByTag(ErrorMessageFragment.TAG);
    }

    private boolean hasErrorMessageFragment() {
        return hasFragment(ErrorMessageFragment.TAG);
    }

    private DeleteChasepayFragment getUnprovisionChasepayFragment() {
        return (DeleteChasepayFragment) findFragmentByTag(DeleteChasepayFragment.TAG);
    }

    private boolean hasUnprovisionChasepayFragment() {
        return hasFragment(DeleteChasepayFragment.TAG);
    }

    /**
     * A thin wrapper over the support FragmentManager that every getter above uses. It returns
     * null when no fragment has the tag.
     */
    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public boolean hasFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Override
    public void showAzureLoginDialog() {
        // Opens the hosted sign-up and sign-in screen with no return intent.
        Application.getInstance().getAzureManager().showAzureSignUpSignInScreen(MainActivity.this, null);
    }

    public void showAzureLoginDialog(Intent intent) {
        // The intent is what the hosted screen returns to. showDeeplinkOffer uses it to come back
        // here carrying the offer id.
        Application.getInstance().getAzureManager().showAzureSignUpSignInScreen(MainActivity.this, intent);
    }

    public void showAzureSigninDialog() {
        // Opens the hosted sign-up screen directly.
        Application.getInstance().getAzureManager().showAzureSignUp(MainActivity.this, null);
    }

    @Override
    public void logout() {
        // Steps run in this order: keep the credential, start the logout service (a foreground
        // service from Android O on, as the platform requires there), clear the phone-prompt flag,
        // reset user preferences, log out the application, and restart through the splash screen.
        LogoutService.keepCredential();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LogoutService.class));
        } else {
            startService(new Intent(this, LogoutService.class));
        }

        getPreferences(Context.MODE_PRIVATE).edit()
                .putBoolean("com.p97.mfp.PHONE.PROMPT", false).apply();

        new P97Prefs().resetUserPrefs();

        Application.getInstance().logout(compositeDisposable);

        finish();
        startActivity(new Intent(this, SplashActivity_.class));
    }

    @Override
    public void forceRelogin() {
        // Delegates to Application, passing this activity.
        Application.getInstance().forceRelogin(this);
    }

    public StationDetails getStationDetails() {
        return stationDetails;
    }

    public void setStationDetails(StationDetails stationDetails) {
        this.stationDetails = stationDetails;
    }

    /**
     * Never returns null: it gives an empty list when there is no response or its wallets are
     * null. Otherwise it returns the response's own list, so changing the list changes the
     * response.
     */
    public List<SupportedFunding> getStationWallets() {
        return homeInfoResponse == null ? new ArrayList<SupportedFunding>()
                : checkedForNullSupportedFundings(homeInfoResponse.wallets);
    }

    public void getPreferredPaymentData() {
        getPresenter().getPreferredPayment();
    }

    public void deletePreferredPayment() {
        getPresenter().deletePreferredPayment();
    }

    public void updatePreferredPayment(int paymentSourceId, String paymentSourceType) {
        // The presenter takes these two arguments in the opposite order: type first, then id.
        getPresenter().updatePreferredPayment(paymentSourceType, paymentSourceId);
    }

    public V4HomeInfoResponse getHomeInfoResponse() {
        return homeInfoResponse;
    }

    public void setHomeInfoResponse(V4HomeInfoResponse homeInfoResponse) {
        // Later steps read the new response, so it is stored first. Wallet merging and the
        // deep-link check come next. Interstitials are fetched only on a signed-in response while
        // no user id is stored, and that response's user id is saved at the same time.
        this.homeInfoResponse = homeInfoResponse;

        setHomeInfoResponseWallets(homeInfoResponse.wallets);
        showDeeplinkOffer();

        if (TextUtils.isEmpty(userProfilePreferences.userId().get()) && Application.getInstance().getAzureManager().isLogin()) {
            // Writing the user id here also means processLink can substitute it into coupon URLs.
            userProfilePreferences.edit().userId().put(homeInfoResponse.userProfile.userId).apply();
            getPresenter().getInterstitialOffers(getLocation(), interstitialLoaded);
        }

        if (hasBasePayFragment()) {
            getBasePaymentFragment().reloadFundingsIfNeeded();
        }
    }

    //show offer by deeplink
    private void showDeeplinkOffer() {
        if (!TextUtils.isEmpty(offerId)) {
            if (Application.getInstance().getAzureManager().isLogin()) {
                showAllDeals();
            } else {
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("offerId", offerId);
                showAzureLoginDialog(intent);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        homeInfoResponse = savedInstanceState.getParcelable(KEY_HOME_RESPONSE);
        Log.v("TAG", "HOME RESPONSE onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the home response so that a recreated activity can read it back in onCreate.
        bundle.putParcelable(KEY_HOME_RESPONSE, homeInfoResponse);
        Log.v("TAG", "HOME RESPONSE onSaveInstanceState");
    }

    /**
     * Does nothing until a home response exists. The list passes through GooglePayManager and then
     * SamsungPayManager, each of which may add its own wallet entry. Both results are cast to
     * ArrayList, so either manager returning another List type would throw ClassCastException.
     */
    public void setHomeInfoResponseWallets(ArrayList<SupportedFunding> supportedFundings) {
        if (homeInfoResponse == null) {
            return;
        }

        supportedFundings = (ArrayList<SupportedFunding>)
                GooglePayManager.getInstance().generateWallet(supportedFundings);
        supportedFundings = (ArrayList<SupportedFunding>)
                SamsungPayManager.getInstance().generateWallet(supportedFundings);
        homeInfoResponse.wallets = supportedFundings;

        if (hasBasePayFragment()) {
            getBasePaymentFragment().reloadFundingsIfNeeded();
        }
    }

    /**
     * Adds the fragment to R.id.container with no animation.
     */
    public void addFragmentWithoutAnimation(Fragment fragment, String tag) {
        addFragmentWithoutAnimation(fragment, tag, R.id.container);
    }

    /**
     * Skips any tag that is already present. The tag doubles as the back stack name, which the
     * back stack scans above depend on. commitAllowingStateLoss lets the call run after state is
     * saved, but such a transaction is not kept if the activity is recreated.
     */
    private void addFragmentWithoutAnimation(Fragment fragment, String tag, int container) {
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(container, fragment, tag);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * The custom animations are listed as enter, exit, pop enter, pop exit. Here the pop
     * animations run on entry, and close selects the pop exit used when the screen leaves.
     */
    private void addFragmentFromTheLeftSide(Fragment fragment, String tag, boolean close) {
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // With close set, the fragment leaves by sliding to the left; otherwise it uses the plain
        // exit animation.
        final int exitAnim = close ? R.anim.fragment_exit_to_left_side : R.anim.fragment_exit;

        ft.setCustomAnimations(R.anim.fragment_pop_enter, R.anim.fragment_pop_exit, R.anim.fragment_enter, exitAnim);

        ft.add(R.id.container, fragment, tag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(tag);
        // Uses commitAllowingStateLoss, like the other add helpers, so it can be called after
        // onSaveInstanceState.
        ft.commitAllowingStateLoss();
    }

    private void addFragmentFromTheLeftSide(Fragment fragment, String tag) {
        // Defaults to the plain exit animation.
        addFragmentFromTheLeftSide(fragment, tag, false);
    }

    public void addFragmentFromTheRightSide(Fragment fragment, String tag, boolean replace) {
        // Uses type 0.
        addFragmentFromTheRightSide(fragment, tag, replace, 0);
    }

    private void addFragmentFromTheRightSide(Fragment fragment, String tag, boolean replace, int type) {
        addTransactionFromTheRightSide(fragment, tag, replace, R.id.container, type);
    }

    /**
     * Returns early only when the tag exists and replace is true. With replace false, the same tag
     * is added again on top of the existing screen.
     */
    private void addTransactionFromTheRightSide(Fragment fragment, String tag, boolean replace, int container, int type) {
        if (getSupportFragmentManager().findFragmentByTag(tag) != null && replace) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim._v4_fragment_settings_enter, R.anim._v4_fragment_settings_exit, R.anim._v4_fragment_settings_pop_enter, R.anim._v4_fragment_settings_pop_exit);
        ft.add(container, fragment, tag);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    private void addFragmentFromTheRightSide(Fragment fragment, String tag) {
        // Defaults replace to true, so existing tags are skipped.
        addFragmentFromTheRightSide(fragment, tag, true);
    }

    @Override
    public void showStationsList(List<StationClusterItem> clusterItems, boolean clearFocus) {
        // Assumes the list fragment exists, which the home set guarantees once initView has run.
        getStationsListFragment().showStationsList(clusterItems, clearFocus);
    }

    @Override
    public void hideStationsList() {
        // Tolerates the list fragment being missing, unlike most home-set calls here.
        if (getStationsListFragment() != null) {
            getStationsListFragment().hide();
        }
    }

    @Override
    public void showPhonePrompt() {
        // The phone prompt opens as a right-side screen, once per tag.
        showFragment(new PhonePromptFragment(), PhonePromptFragment.TAG);
    }

    @Override
    public void loadStationData(double xLat, double yLng) {
        // The full details fragment loads the station when it is on screen; otherwise the preview
        // card loads it.
        if (getStationDetailsFragment().isVisibleOnScreen()) {
            getStationDetailsFragment().loadStationData(xLat, yLng);
        } else {
            loadStationsDetailsPreview(xLat, yLng);
        }
    }

    public void loadStationsDetailsPreview(double xLat, double yLng) {
        getStationsDetailsPreviewFragment().loadStationData(xLat, yLng);
    }

    public void loadStationsDetailsPreview(String stationId, double xLat, double yLng) {
        getStationsDetailsPreviewFragment().loadStationData(stationId, xLat, yLng);
    }

    /**
     * Each coordinate that reads exactly 0 is taken from the saved user location on its own. For
     * example, latitude 0 with a saved 47.6 loads at 47.6 while keeping the map's longitude. The
     * full details fragment is used only in the default layout.
     */
    @Override
    public void loadStationData(String stationId) {
        Location mLocation = getLocation();
        UserLocationPreferences_ userLocationPreferences_ = new UserLocationPreferences_(Application.getInstance());

        if (mLocation.getLatitude() == 0)
            mLocation.setLatitude(userLocationPreferences_.latitude().get());
        if (mLocation.getLongitude() == 0)
            mLocation.setLongitude(userLocationPreferences_.longitude().get());

        // The Gulf and alternate layouts always load the preview here, even while the details
        // fragment is visible.
        if (getStationDetailsFragment().isVisibleOnScreen() && !Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            getStationDetailsFragment().loadStationData(stationId, mLocation.getLatitude(), mLocation.getLongitude());
        } else {
            loadStationsDetailsPreview(stationId, mLocation.getLatitude(), mLocation.getLongitude());
        }
    }

    @Override
    public void showSearchStation() {
        // Ignores the request while the details panel is collapsing or expanding, so the two
        // animations do not clash.
        if (getStationDetailsFragment().isCollapseExpandInProgress())
            return;

        getSearchFragment().show();
        getStationsListFragment().show();
        // Opening the shutter also hides the details fragment and tells the list and map about it.
        onShutterOpened();
        getKRSINFOFragment().hide();
        getFeaturedPromoFragment().hide();
        // Only the default layout has a HomeFragment, so the other layouts skip it to avoid a null
        // dereference.
        if (!Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            getHomeFragment().hide();
        }
        getStationsDetailsPreviewFragment().hide();
    }

    /**
     * Reverses showSearchStation. The loyalty card panel appears only when the details fragment
     * reports a card, and the shutter is closed only if it is open.
     */
    @Override
    public void showStationDetails() {
        if (hasKRSCard()) {
            getKRSINFOFragment().show();
        } else {
            getKRSINFOFragment().hide();
        }
        if (isShutterOpen) onShutterClosed();
        getFeaturedPromoFragment().show();
        if (!Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            getHomeFragment().show();
        }
        getStationsDetailsPreviewFragment().hide();
        getSearchFragment().hide();
        getStationsListFragment().hide();
    }

    @Override
    public void showStationDetails(V4HomeInfoResponse homeInfoResponse) {
        // Fills the details fragment from the response before switching panels.
        getStationDetailsFragment().showHomeScreenData(homeInfoResponse);
        showStationDetails();
    }

    @Override
    public void showStationDetails(final double xLat, final double yLng) {
        // Loads the nearest station at these coordinates, then shows the details panels.
        getStationDetailsFragment().loadStationData(xLat, yLng);
        showStationDetails();
    }

    @Override
    public void showStationDetails(String stationId) {
        // Applies the same zero-coordinate fallback as loadStationData(String). Here the full
        // details fragment always loads, whatever the layout.
        Location mLocation = getLocation();
        UserLocationPreferences_ userLocationPreferences_ = new UserLocationPreferences_(Application.getInstance());

        if (mLocation.getLatitude() == 0)
            mLocation.setLatitude(userLocationPreferences_.latitude().get());
        if (mLocation.getLongitude() == 0)
            mLocation.setLongitude(userLocationPreferences_.longitude().get());

        getStationDetailsFragment().loadStationData(stationId, mLocation.getLatitude(), mLocation.getLongitude());
        showStationDetails();
    }

    public boolean getShowRestrictedOffers() {
        // Reads the key described at KEY_SHOW_RESTRICTED, so it is false until
        // setShowRestrictedOffers stores true.
        return getPreferences(Context.MODE_PRIVATE).getBoolean(KEY_SHOW_RESTRICTED, false);
    }

    public void setShowRestrictedOffers(boolean show) {
        getPreferences(Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_RESTRICTED, show).apply();
    }

    /**
     * A null list is ignored. Restricted offers are dropped unless the setting allows them, and
     * the rest are sorted by V4Offer's order comparator into a new list, so the caller's list is
     * left as it was.
     */
    @Override
    public void showPromotions(List<V4Offer> offers) {
        if (offers == null) {
            return;
        }

        List<V4Offer> listOffer = new ArrayList<>();
        for (V4Offer indx : offers) {
            if (indx.isRestricted() && !getShowRestrictedOffers())
                continue;
            listOffer.add(indx);
        }

        Collections.sort(listOffer, V4Offer.comparatorByOrder());

        getFeaturedPromoFragment().showPromotions(listOffer);
    }

    /**
     * Unlike showPromotions, this sorts the response's own offer list in place and returns it, so
     * homeInfoResponse.offers keeps the new order. A new empty list is returned when offers are
     * missing.
     */
    public List<V4Offer> getUnfilteredPromotions() {
        List<V4Offer> offers = getHomeInfoResponse() != null && getHomeInfoResponse().offers != null ? getHomeInfoResponse().offers : new ArrayList<V4Offer>();
        Collections.sort(offers, V4Offer.comparatorByOrder());
        return offers;
    }

    @Override
    public void notifyPromotionsChanged() {
        // Asks the promo fragment to redraw its view.
        getFeaturedPromoFragment().notifyPromoViewChanges();
    }

    @Override
    public void focusOnMap(LatLng focus, final LatLng southwest, final LatLng northeast, final GoogleMap.CancelableCallback cancelableCallback) {
        // Passes the callback on, so the caller learns when the camera move ends or is cancelled.
        getMapFragment().focusOnMap(focus, southwest, northeast, cancelableCallback);
    }

    @Override
    public void showFilter() {
        // Only one filter screen can be open at a time.
        if (hasFilterFragment()) return;

        addFragmentWithoutAnimation(new FilterFragment(), FilterFragment.TAG);
    }

    @Override
    public void loadPins() {
        getMapFragment().loadPins();
    }

    @Override
    public void showAllDeals() {
        // All deals slide in from the left. showDeeplinkOffer relies on the helper skipping a
        // second copy.
        addFragmentFromTheLeftSide(new AllDealsMainFragment(), AllDealsMainFragment.TAG);
    }

    @Override
    public void showHistory() {
        // History is added from the right and skipped if it is already open.
        addFragmentFromTheRightSide(TransactionHistoryListFragment.newInstance(), TransactionHistoryListFragment.TAG);
    }

    /**
     * With a pay-at-pump screen present, a userAuthLimit of -1 resets the amount to the new
     * wallet's limit; any other value only lowers an amount above that limit. For example, with a
     * limit of 100.00, 15000 cents becomes 10000 and 5000 stays as it is.
     */
    @Override
    public void onWalletChanged(Wallet wallet) {
        setCurrentWallet(wallet);

        if (hasBasePayAtPumpFragment()) {
            if (new MaxAmountPreferences_(this).userAuthLimit().get() == -1) {
                // Math.round on the double returns a long in cents. For example, an authLimit of
                // 75.5 gives 7550.
                setPumpAmount(Math.round(wallet.getAuthLimit() * 100));
                onSelectedPumpPriceChanged(getPumpAmount());
            } else if (getPumpAmount() > Math.round(wallet.getAuthLimit() * 100)) {
                setPumpAmount(Math.round(wallet.getAuthLimit() * 100));
                onSelectedPumpPriceChanged(getPumpAmount());
            }
            // The pay-at-pump screen is always told the resulting amount, whether or not it
            // changed.
            getBasePayAtPumpFragment().onSelectedPumpPriceChanged(getPumpAmount());
        }
        // A payment screen on the back stack also receives the new wallet.
        if (hasBasePayFragment()) {
            getBasePaymentFragment().onWalletChanged(wallet);
        }
    }

    @Override
    public void showSelectPump() {
        // With the pump-flow flag on, the alternate pay-at-pump screen opens once. Otherwise a
        // SelectPumpSecondFragment is added even if one is already open.
        if (featurePreferences_.featureSinclairPumpFlow().get()) {
            addFragmentFromTheRightSide(AlternateFlowPayAtPumpFragment.newInstance(), AlternateFlowPayAtPumpFragment.TAG, true);
        } else {
            addFragmentFromTheRightSide(SelectPumpSecondFragment.newInstance(), SelectPumpSecondFragment.TAG, false);
        }
    }

    /**
     * The pump is stored first so that every branch below can read it back with getPumpNumber.
     */
    @Override
    public void onSelectedPumpChanged(int pumpId) {
        setPumpNumber(pumpId);

        // In the alternate flow, only the stored limit changes: 0 for a full-service station and
        // -1 otherwise. No screen is opened here.
        if (hasAlternatePayAtPumpFragment()) {
            new MaxAmountPreferences_(this).edit().userAuthLimit().put(getStationDetails().isFullService ? 0L : -1L).apply();
            return;
        }

        // When a pay-at-pump screen already exists, it gets the new pump, and the select-pump
        // screen's manager pops one entry to return to it.
        if (hasPayAtPumpFragment()) {
            getPayAtPumpFragment().onSelectedPumpChanged(pumpId);
            getSelectPumpFragment().getFragmentManager().popBackStack();
        } else if (hasNoPaymentMethods()) {
            showPayAtPump();
        } else {
            MaxAmountPreferences_ maxAmountPreferences = new MaxAmountPreferences_(this);
            // A full-service station starts at 0 cents and asks for a price on a screen tagged
            // with a trailing underscore.
            if (getStationDetails().isFullService) {
                setPumpAmount(0);
                showSelectPumpPrice(SelectPumpPriceFragment.TAG + "_");
            } else {
                // Takes the first funding whose first wallet has a positive authLimit, then sets
                // userAuthLimit to -1 and the amount to that limit in cents. Only the first wallet
                // of each funding is checked. If none qualifies, the amount stays as it was.
                List<SupportedFunding> stationWallets = getStationWallets();
                for (int i = 0; i < stationWallets.size(); i++) {
                    SupportedFunding supportedFunding = stationWallets.get(i);
                    if (supportedFunding.wallets.size() > 0) {
                        Wallet wallet = supportedFunding.wallets.get(0);
                        if (wallet.authLimit > 0) {
                            maxAmountPreferences.edit().userAuthLimit().put(-1L).apply();
                            setPumpAmount(Math.round(wallet.authLimit * 100));
                            break;
                        }
                    }
                }

                showPayAtPump();
            }
        }
    }

    public void onSelectedPumpChanged() {
        // Replays the stored pump, which is -1 if no pump has been chosen yet.
        onSelectedPumpChanged(getPumpNumber());
    }

    @Override
    public void onSelectedPumpPriceChanged(long cents) {
        setPumpAmount(cents);
        if (hasBasePayAtPumpFragment()) {
            getBasePayAtPumpFragment().onSelectedPumpPriceChanged(cents);
        } else {
            showPayAtPump();
        }
    }

    /**
     * The tag is chosen by the caller, so screens with different tags can stack. The guard is
     * needed because the add below passes replace as false and does not check for duplicates.
     */
    @Override
    public void showSelectPumpPrice(String tag) {
        if (hasFragment(tag))
            return;

        addFragmentFromTheRightSide(SelectPumpPriceFragment.newInstance(), tag, false);
    }

    @Override
    public void showPayAtPump() {
        // Passing false adds a new instance on every call. Callers such as
        // onSelectedPumpPriceChanged first check for an existing screen.
        addFragmentFromTheRightSide(new PayAtPumpFragment(), PayAtPumpFragment.TAG, false);
    }

    @Override
    public void showPlaceOrder() {
        // Adds a new place-order screen on each call.
        addFragmentFromTheRightSide(new PlaceOrderFragment(), PlaceOrderFragment.TAG, false);
    }

    @Override
    public void showChangePayment() {
        // The change-payment screen is added without animation, once per tag.
        addFragmentWithoutAnimation(new ChangePaymentFragment(), ChangePaymentFragment.TAG);
    }

    /**
     * A null list is ignored. The fleet type is passed to the list screen along with the fundings.
     */
    @Override
    public void showAddFundingSourceList(List<SupportedFunding> supportedFundings, int fleetType) {
        if (supportedFundings == null) {
            return;
        }
        addFragmentWithoutAnimation(AddFundingSourceListFragment.newInstance(supportedFundings, fleetType), AddFundingSourceListFragment.TAG);
    }

    /**
     * A null list is ignored, as in the overload with a fleet type.
     */
    public void showAddFundingSourceList(List<SupportedFunding> supportedFundings) {
        if (supportedFundings == null) {
            return;
        }
        addFragmentWithoutAnimation(AddFundingSourceListFragment.newInstance(supportedFundings), AddFundingSourceListFragment.TAG);
    }

    public void showAddFundingSourceList() {
        // Uses the station wallets, which are never null, so this always opens the screen unless
        // it is already open.
        addFragmentWithoutAnimation(AddFundingSourceListFragment.newInstance(getStationWallets()), AddFundingSourceListFragment.TAG);
    }

    @Override
    public void showSecurity() {
        // The security screen is added from the right, once per tag.
        addFragmentFromTheRightSide(SecurityFragment.newInstance(), SecurityFragment.TAG);
    }

    @Override
    public void showChangePassword() {
        // The password change goes through the hosted reset screen, not a fragment.
        Application.getInstance().getAzureManager().showAzurePasswordResetScreen(this);
    }

    @Override
    public void showNotifications() {
        // Unlike showNotificationsFragment, this slides in from the right under the same tag, so
        // only one of the two can be open at a time.
        addFragmentFromTheRightSide(NotificationFragment.newInstance(), NotificationFragment.TAG);
    }

    @Override
    public void showLoyaltyCardDetails(LoyaltyCard loyaltyCard) {
        // The card is passed to LoyaltyCardDetailsFragment.newInstance.
        addFragmentFromTheRightSide(LoyaltyCardDetailsFragment.newInstance(loyaltyCard), LoyaltyCardDetailsFragment.TAG);
    }

    @Override
    public void registerRewardCardFlow(LoyaltyCardType[] loyaltyCardTypesOnFile, KRSSecurityQuestions securityQuestions) {
        // Starts reward-card registration by checking whether a card already exists, passing the
        // card types on file and the security questions on.
        showFragment(CheckRewardsCardExistFragment.newInstance(loyaltyCardTypesOnFile, securityQuestions), CheckRewardsCardExistFragment.TAG);
    }

    public void addRewardCardFlow(LoyaltyCardType[] loyaltyCardTypesOnFile, KRSSecurityQuestions securityQuestions) {
        // The pan mode moves the window up for the keyboard instead of resizing it, while the card
        // form is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        showFragment(AddRewardsCardFragment.newInstance(loyaltyCardTypesOnFile, securityQuestions), AddRewardsCardFragment.TAG);
    }

    public void addRewardCardByPhoneNumberFlow(LoyaltyCardType[] loyaltyCardTypesOnFile, String phoneNumber) {
        // The pop is queued before the add below, so the current screen is replaced rather than
        // covered.
        getSupportFragmentManager().popBackStack();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        showFragment(AddRewardsCardFragment.createForAddByPhoneNumber(loyaltyCardTypesOnFile, phoneNumber), AddRewardsCardFragment.TAG);
    }

    public void showEnrollRewardCard(KRSSecurityQuestions securityQuestions) {
        // Opens enrolment with the security questions.
        showFragment(EnrollRewardsCardFragment.newInstance(securityQuestions), EnrollRewardsCardFragment.TAG);
    }

    @Override
    public void showCarWash() {
        // The car wash screen is added without animation, once per tag.
        addFragmentWithoutAnimation(new CarWashFragment(), CarWashFragment.TAG);
    }

    @Override
    public void onCarWashChanged(CarWashItem carWashItem) {
        // Car wash changes matter only while a pay-at-pump screen is on the back stack.
        if (hasBasePayAtPumpFragment()) {
            getBasePayAtPumpFragment().onCarWashChanged(carWashItem);
        }
    }

    @Override
    public void hideAllButtonsOnMap() {
        // Leaves only the current-location button visible on the map.
        getMapFragment().showOnlyCurrentLocationMapButton();
    }

    @Override
    public void showStatinsListLoading() {
        // Shows the loading state in the stations list.
        getStationsListFragment().showStatinsListLoading();
    }

    /**
     * Before the home data arrives, it only shows a wait message. A signed-out user gets the login
     * dialog; a station without a payment status gets the no-store dialog. The payment dialog
     * opens only when offline payment is off and at least one of inside or outside payment is
     * allowed; otherwise the no-mobile-payment dialog opens.
     */
    @Override
    public void showPaymentDialog() {
        if (homeInfoResponse == null) {
            showSnackbar(Application.getLocalizedString("v4_label_please_wait"));
            return;
        }

        if (Application.getInstance().getAzureManager().isLogin()) {
            boolean hasMobilePaymentStatus = homeInfoResponse.stationDetails != null && homeInfoResponse.stationDetails.mobilePaymentStatus != null;

            if (!hasMobilePaymentStatus) {
                addFragmentWithoutAnimation(new NoStoreSelectedDialogFragment(), NoStoreSelectedDialogFragment.TAG);
                return;
            }

            if (!homeInfoResponse.stationDetails.isPaymentOfflineEnabled()
                    && ((homeInfoResponse.stationDetails.mobilePaymentStatus.allowInsidePayment || homeInfoResponse.stationDetails.mobilePaymentStatus.allowOutsidePayment))) {
                addFragmentWithoutAnimation(new PaymentDialogFragment(), PaymentDialogFragment.TAG);
            } else {
                addFragmentWithoutAnimation(new NoMobilePaymentDialogFragment(), NoMobilePaymentDialogFragment.TAG);
            }

        } else {
            showLoginDialog();
        }
    }

    public void showLoginDialog() {
        // Shows the not-logged-in dialog with its default text.
        addFragmentWithoutAnimation(new NotLoggedDialogFragment(), NotLoggedDialogFragment.TAG);
    }

    public void showLoginDialogWithMessage(String message) {
        // Shows the not-logged-in dialog with the given text instead.
        addFragmentWithoutAnimation(NotLoggedDialogFragment.newInstance(message), NotLoggedDialogFragment.TAG);
    }

    @Override
    public void showChasepayAdd() {
        // The add screen is added without animation, once per tag.
        addFragmentWithoutAnimation(new ChasepayAddFragment(), ChasepayAddFragment.TAG);
    }

    /**
     * Wraps the home item in a single-card list and sets the same argument keys as
     * showLoyaltyBarcodeCard. "canFlip" is stored as the string "false", not a boolean, so readers
     * must use getString.
     */
    @Override
    public void showLoyaltyCard(String title, final FISAuthenticatedHomeItem homeItem) {
        ArrayList<LoyaltyCard> loyaltyCardList = new ArrayList<>();
        LoyaltyCard card = new LoyaltyCard(homeItem.getLoyaltyCardId(), homeItem.getLoyaltyProgramName(), homeItem.getLoyaltyProgramType(),
                homeItem.getBarCode(), homeItem.getBarCodeType());
        loyaltyCardList.add(card);

        LoyaltyKRSCardFragment fragment = LoyaltyKRSCardFragment.newInstance(loyaltyCardList);
        Bundle bundle = new Bundle();
        bundle.putLong("balance", homeItem.getBalance());
        bundle.putString("cardId", card.getLoyaltyCardId());
        bundle.putString("cardName", card.getMainDisplayText());
        bundle.putString("barcode", card.getBarCode());
        bundle.putString("barcodeType", card.getBarCodeType());
        bundle.putBoolean("isBarcode", true);
        bundle.putString("loyaltyProgram", card.getLoyaltyProgramType());
        bundle.putString("canFlip", "false");
        fragment.setArguments(bundle);

        addFragmentWithoutAnimation(fragment, LoyaltyKRSCardFragment.TAG);
    }

    /**
     * Uses the same argument keys as showLoyaltyCard, on a fragment built with the no-argument
     * constructor.
     */
    @Override
    public void showLoyaltyBarcodeCard(long balance, LoyaltyCard card) {
        LoyaltyKRSCardFragment fragment = new LoyaltyKRSCardFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("balance", balance);
        bundle.putString("cardId", card.getLoyaltyCardId());
        bundle.putString("cardName", card.getMainDisplayText());
        bundle.putString("barcode", card.getBarCode());
        bundle.putString("barcodeType", card.getBarCodeType());
        bundle.putBoolean("isBarcode", true);
        bundle.putString("loyaltyProgram", card.getLoyaltyProgramType());
        bundle.putString("canFlip", "false");
        fragment.setArguments(bundle);

        addFragmentWithoutAnimation(fragment, LoyaltyKRSCardFragment.TAG);
    }

    @Override
    public void hideChasepayAdd() {
        // Closes the add screen only if it is open.
        if (hasChasepayAddFragment()) {
            getChasepayAddFragment().closeFragment();
        }
    }

    /**
     * Only one error screen can be open at a time. Later errors that arrive while it is shown are
     * dropped, not queued.
     */
    @Override
    public void showErrorMessage(String title, String text) {
        if (!hasErrorMessageFragment()) {
            addFragmentWithoutAnimation(ErrorMessageFragment.newInstance(title, text),
                    ErrorMessageFragment.TAG);
        }
    }

    /**
     * Without the loyalty info fragment nothing happens. Otherwise the details panel moves to show
     * the card before the points are set.
     */
    @Override
    public void onKrsPointsUpdated(long points) {
        LoyaltyKRSInfoFragment fragment = (LoyaltyKRSInfoFragment) findFragmentByTag(LoyaltyKRSInfoFragment.TAG);
        if (fragment != null) {
            getStationDetailsFragment().moveToShowKRSCard();
            fragment.setInfo(points);
            Log.d(MainActivity.class.getName(), "onKrsPointsUpdated");
        }
    }

    /**
     * Moves the details panel to show the card, then displays the localized need-password message
     * as the balance.
     */
    @Override
    public void onLoyaltyProfileNotFound() {
        LoyaltyKRSInfoFragment fragment = (LoyaltyKRSInfoFragment) findFragmentByTag(LoyaltyKRSInfoFragment.TAG);
        if (fragment != null) {
            getStationDetailsFragment().moveToShowKRSCard();
            if (homeInfoResponse != null
                    && !homeInfoResponse.getLoyaltyCards().isEmpty()) {
                ((FISAuthenticatedHomeItem) homeInfoResponse.getLoyaltyCards().get(0)).getUsername();
            }

            fragment.setBalanceError(Application.getLocalizedString("v4_balance_bar_need_password"));
            Log.d(MainActivity.class.getName(), "onLoyaltyProfileNotFound");
        }
    }

    /**
     * Shows the localized loading text in the balance slot while points are requested.
     */
    @Override
    public void onStartLoadingLoyaltyPoints() {
        LoyaltyKRSInfoFragment fragment = (LoyaltyKRSInfoFragment) findFragmentByTag(LoyaltyKRSInfoFragment.TAG);
        if (fragment != null) {
            getStationDetailsFragment().moveToShowKRSCard();
            fragment.setBalanceError(Application.getLocalizedString("v4_loyalty_balance_loading"));
        }
    }

    /**
     * Does nothing without at least one loyalty card. The first card must be a
     * FISAuthenticatedHomeItem, because its username fills the login form.
     */
    public void showExpiredLoyaltyLoginScreen(ExpiredLoyaltyLoginFragment.LoginSuccessListener listener) {
        if (homeInfoResponse == null
                || homeInfoResponse.getLoyaltyCards() == null
                || homeInfoResponse.getLoyaltyCards().isEmpty()) {
            return;
        }

        showFragment(
                ExpiredLoyaltyLoginFragment.newInstance(((FISAuthenticatedHomeItem) homeInfoResponse.getLoyaltyCards().get(0)).getUsername(),
                        listener), ExpiredLoyaltyLoginFragment.TAG);
    }

    public void loginToLoyalty(LoyaltyLoginRequest requestModel) {
        // Sends the login request to the presenter.
        getPresenter().loyaltyLogin(requestModel);
    }

    /**
     * The customer id is the first card's id, or an empty string when there are no cards. No
     * request is made without stored card-holder info. The stored PIN is decrypted with
     * decryptWithoutException before being sent along with the last name.
     */
    public void loadLoyaltyProfile() {
        String customerUid = homeInfoResponse != null
                && homeInfoResponse.getLoyaltyCards() != null
                && homeInfoResponse.getLoyaltyCards().size() != 0
                ? ((FISAuthenticatedHomeItem) homeInfoResponse.getLoyaltyCards().get(0)).getLoyaltyCardId() : "";

        KrsCardHolderInfo userInfo = DataManager.getInstance() == null ? null : DataManager.getInstance().getKrsHolderInfo();

        if (userInfo != null) {
            getPresenter().updateKrsPoints(customerUid, new SecurityData(
                    new EncryptionUtils(Application.getInstance()).decryptWithoutException(userInfo.getPinCode()), userInfo.getLastName()));
        }
    }

    /**
     * Opens the add screen, then shows progress on the funding list if it is open, or else on a
     * payment screen.
     */
    @Override
    public void onChasePayEnableRequestStarted() {
        showChasepayAdd();
        if (hasFundingSourceListFragment()) {
            getFundingSourceListFragment().showProgress();
        } else if (hasBasePayFragment()) {
            getBasePaymentFragment().showProgress();
        }
    }

    @Override
    public void onChasePayEnableRequestDone() {
        // Closes the add screen, then reloads the wallet using the current home response.
        hideChasepayAdd();
        loadChasePay(homeInfoResponse);
    }

    /**
     * Closes the add screen and shows the error. Only the funding list's progress is hidden.
     */
    @Override
    public void onChasePayEnableRequestError(String error) {
        hideChasepayAdd();
        showErrorMessage(Application.getLocalizedString("v4_blocking_error_header"), error);
        if (hasFundingSourceListFragment()) {
            getFundingSourceListFragment().hideProgress();
        }
    }

    /**
     * Progress is shown only while the funding list is open and the wallet is not yet in it.
     */
    @Override
    public void onChasePayLoadingRequestStarted() {
        if (hasFundingSourceListFragment() && !getFundingSourceListFragment().isChasePayInList()) {
            getFundingSourceListFragment().showProgress();
        }
    }

    /**
     * Fundings are reloaded only while the list is open and the wallet is still missing from it. A
     * payment screen's progress is hidden either way.
     */
    @Override
    public void onChasePayLoadingRequestDone() {
        if (hasFundingSourceListFragment() && !getFundingSourceListFragment().isChasePayInList()) {
            reloadFundingsIfNeeded();
        }
        if (hasBasePayFragment()) {
            getBasePaymentFragment().hideProgress();
        }
    }

    /**
     * The funding list reloads only if it is open, but the station details always reload, so the
     * home set must exist.
     */
    public void reloadFundingsIfNeeded() {
        if (hasFundingSourceListFragment()) {
            getFundingSourceListFragment().loadFundings();
        }
        getStationDetailsFragment().reloadStationData();
    }

    /**
     * Reloads the loyalty list only if it is open.
     */
    public void reloadLoyaltyIfNeeded() {
        if (hasFragment(LoyaltyListFragment.TAG)) {
            ((LoyaltyListFragment) findFragmentByTag(LoyaltyListFragment.TAG)).loadLoyalty();
        }
    }

    /**
     * Shows the loading error and hides the funding list's progress if the list is open.
     */
    @Override
    public void onChasePayLoadingRequestError(String error) {
        showErrorMessage(Application.getLocalizedString("v4_chase_error_get_funding_title"), error);
        if (hasFundingSourceListFragment()) {
            getFundingSourceListFragment().hideProgress();
        }
    }

    @Override
    public void unprovisionChasePay() {
        super.unprovisionChasePay();
    }

    /**
     * After the base unprovisioning, the wallets of every "chase_pay" funding are emptied in
     * place, both in the home response and in the given list, which may be null. An open funding
     * list then reloads from the changed data.
     */
    public void unprovisionChasePay(List<SupportedFunding> supportedFundings) {
        super.unprovisionChasePay();

        for (SupportedFunding sd : getStationWallets()) {
            switch (sd.fundingProviderName) {
                case "chase_pay":
                    sd.wallets.clear();
                    break;
            }
        }

        for (SupportedFunding sf : checkedForNullSupportedFundings(supportedFundings)) {
            switch (sf.fundingProviderName) {
                case "chase_pay":
                    sf.wallets.clear();
                    break;
            }
        }

        if (hasFundingSourceListFragment()) {
            getFundingSourceListFragment().loadFundings();
        }
    }

    /**
     * Turns null into a new empty list so that callers can loop over it without a check.
     */
    private List<SupportedFunding> checkedForNullSupportedFundings(List<SupportedFunding> supportedFundings) {
        return supportedFundings == null ? new ArrayList<SupportedFunding>() : supportedFundings;
    }

    public CarWashDetails getCarWashDetails() {
        return carWashDetails;
    }

    public void setCarWashDetails(CarWashDetails carWashDetails) {
        this.carWashDetails = carWashDetails;
    }

    public int getNumberOfPumps() {
        // Returns 0 when no station is selected.
        return getStationDetails() != null ? getStationDetails().getNumberOfPumps() : 0;
    }

    public int getPumpNumber() {
        return pumpNumber;
    }

    public void setPumpNumber(int pumpNumber) {
        this.pumpNumber = pumpNumber;
    }

    public long getPumpAmount() {
        return pumpAmount;
    }

    public void setPumpAmount(long pumpAmount) {
        this.pumpAmount = pumpAmount;
    }

    public void setCarWashAmount(int carWashAmount) {
        this.carWashAmount = carWashAmount;
    }

    /**
     * With the done button, it opens a post-transaction receipt that is skipped if already open,
     * using type 1. Otherwise it opens the history version of the same screen.
     */
    @Override
    public void showTransactionDetails(boolean showDoneBtn, Transaction transaction) {
        if (showDoneBtn) {
            addFragmentFromTheRightSide(
                    TransactionDetailsFragment.newInstance(transaction, TransactionDetailsFragment.InitSource.POST_TRANSACTION),
                    TransactionDetailsFragment.TAG, true, 1);
        } else {
            addFragmentFromTheRightSide(
                    TransactionDetailsFragment.newInstance(transaction, TransactionDetailsFragment.InitSource.FROM_HISTORY),
                    TransactionDetailsFragment.TAG);
        }

    }

    /**
     * Popping with a null name and the inclusive flag clears the whole back stack at once.
     * Animations are disabled only when animated is false, and they are always re-enabled
     * afterwards.
     */
    public void clearBackStackWithoutAnimation(boolean animated) {
        if (!animated) {
            FragmentUtils.setDisableFragmentAnimation(true);
        }
        getSupportFragmentManager()
                .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentUtils.setDisableFragmentAnimation(false);
    }

    /**
     * True when any funding provider name contains "merchant_link" and that funding has at least
     * one wallet.
     */
    public boolean isMerchantLinkInWallet() {
        if (homeInfoResponse != null && homeInfoResponse.wallets != null) {
            List<SupportedFunding> supportedFundings = homeInfoResponse.wallets;

            for (SupportedFunding supportedFunding : supportedFundings) {
                if (supportedFunding.fundingProviderName.contains("merchant_link") && !supportedFunding.wallets.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first wallet seen becomes the fallback. A wallet matching the preferred payment source
     * id wins, unless it is a Chase wallet that is not marked default. continue loop moves on to
     * the next funding instead of stopping, so a match in a later funding replaces an earlier one.
     * An empty list leaves the current wallet unchanged.
     */
    public void initCurrentWallet() {
        List<SupportedFunding> supportedFundings = getStationWallets();
        if (supportedFundings == null || supportedFundings.isEmpty()) {
            return;
        }

        Wallet currentWallet = null;
        Wallet defaultWallet = null;
        loop:
        for (int i = 0; i < supportedFundings.size(); ++i) {
            SupportedFunding supportedFunding = supportedFundings.get(i);
            if (supportedFunding.wallets.size() > 0) {
                int currentPaymentSourceId = PreferredPaymentManager.getInstance().getPaymentSourceId();
                for (Wallet wallet : supportedFunding.wallets) {
                    if (defaultWallet == null) {
                        defaultWallet = wallet;
                    }

                    if (wallet.userPaymentSourceId.equals(currentPaymentSourceId)) {
                        if (wallet.isChasePayWallet() && !wallet.chasePayIsDefault) {
                            continue;
                        }
                        currentWallet = wallet;
                        continue loop;
                    }
                }
            }
        }

        setCurrentWallet(currentWallet == null ? defaultWallet : currentWallet);
    }

    /**
     * A stored wallet whose funding is supported is returned as it is. Otherwise, a signed-in user
     * with wallets gets the current user wallet or the first wallet, assigned straight to the
     * field without setCurrentWallet, so no fleet-prompt request is made. A "zip_line" wallet also
     * caches a login response built from its payload.
     */
    public Wallet getCurrentWallet() {
        if (currentWallet != null && getSupportedFunding(currentWallet) != null && getSupportedFunding(currentWallet).isSupported) {
            return currentWallet;
        }

        if (Application.getInstance().getAzureManager().isLogin()
                && getHomeInfoResponse() != null
                && getHomeInfoResponse().wallets != null) {

            List<SupportedFunding> wallets = WalletUtils.getWallets(getHomeInfoResponse().wallets);
            Wallet wallet = WalletUtils.getFirstWalletInList(wallets);
            Wallet currentUserWallet = WalletUtils.getCurrentWallet(wallets);

            currentWallet = currentUserWallet != null ? currentUserWallet : wallet;

            if (currentWallet != null && getSupportedFunding(currentWallet).fundingProviderName.equals(
                    "zip_line")) {
                WalletPayload payload = currentWallet.getPayload();
                setZiplineLoginResponse(new ZiplineLoginResponse(payload));
            }
            return currentWallet;
        } else {

            // Returns null when signed out or without wallet data, but leaves the field as it was.
            return null;
        }
    }

    /**
     * Re-selecting the same wallet while prompts are already loaded makes no request. Any other
     * change requests fleet prompts, which makeFleetPromptRequest skips for wallets other than
     * fleet cards.
     */
    public void setCurrentWallet(Wallet wallet) {
        if (currentWallet != null && currentWallet.equals(wallet) && getFleetPrompt() != null && !getFleetPrompt().isEmpty()) {
            currentWallet = wallet;
        } else {
            currentWallet = wallet;
            makeFleetPromptRequest();
        }
    }

    /**
     * Returns the cached response for the current wallet, or otherwise builds one from the wallet
     * payload's five fields. A built response is not added to the cache.
     */
    public ZiplineLoginResponse getZiplineLoginResponse() {
        if (ziplineLoginResponses.indexOfKey(currentWallet.userPaymentSourceId) >= 0) {
            return ziplineLoginResponses.get(currentWallet.userPaymentSourceId);
        }

        ZiplineLoginResponse ziplineLoginResponse = new ZiplineLoginResponse();
        WalletPayload payload = currentWallet.getPayload();
        ziplineLoginResponse.setZipLineUserHasToken(payload.zipLineUserHasToken);
        ziplineLoginResponse.setZipLineUserAccountLocked(payload.zipLineUserAccountLocked);
        ziplineLoginResponse.setZipLineErrorCode(payload.zipLineErrorCode);
        ziplineLoginResponse.setZipLineUserTokenExpiration(payload.zipLineUserTokenExpiration);
        ziplineLoginResponse.setZipLineUserEnteredWrongPin(payload.zipLineUserEnteredWrongPin);
        return ziplineLoginResponse;
    }

    public void setZiplineLoginResponse(ZiplineLoginResponse ziplineLoginResponse) {
        // Stores the response under the current wallet's id, so currentWallet must be set before
        // this runs.
        ziplineLoginResponses.put(currentWallet.userPaymentSourceId, ziplineLoginResponse);
    }

    /**
     * After a successful login, the payment screen rebuilds its wallet items and resumes the
     * payment.
     */
    public void onZiplineLoginResponseSuccess() {
        if (hasBasePayFragment()) {
            getBasePaymentFragment().initWalletItems();
            getBasePaymentFragment().proceedPayment();
        }
    }

    /**
     * Uses getCurrentWallet, which may itself change the current wallet before the lookup.
     */
    public SupportedFunding getSupportedFunding() {
        if (getHomeInfoResponse() != null) {
            return getSupportedFunding(getCurrentWallet(), getHomeInfoResponse().wallets);
        }
        return null;
    }

    public SupportedFunding getSupportedFunding(Wallet wallet) {
        if (getHomeInfoResponse() != null) {
            return getSupportedFunding(wallet, getHomeInfoResponse().wallets);
        }
        return null;
    }

    /**
     * Masterpass wallets get a new funding object carrying only the provider name. A Chase wallet
     * takes the first "chase_pay" funding and otherwise falls through to the general search. That
     * search returns the funding that holds a wallet equal to this one, or null.
     */
    public SupportedFunding getSupportedFunding(Wallet wallet, List<SupportedFunding> supportedFundings) {
        if (wallet == null || supportedFundings == null) return null;

        if (wallet.isMasterpassPartnerWallet()) {
            SupportedFunding sf = new SupportedFunding();
            sf.fundingProviderName = "master_pass_partner";
            return sf;
        } else if (wallet.isMasterpassWallet()) {
            SupportedFunding sf = new SupportedFunding();
            sf.fundingProviderName = "master_pass";
            return sf;
        } else if (wallet.isChasePayWallet()) {
            for (SupportedFunding sf : supportedFundings) {
                if (sf.fundingProviderName.equalsIgnoreCase("chase_pay")) {
                    return sf;
                }
            }
        }

        for (SupportedFunding sf : supportedFundings) {
            for (Wallet w : sf.getWallets()) {
                if (w.equals(wallet)) return sf;
            }
        }

        return null;
    }

    /**
     * The snackbar's first child holds its views. Every TextView except Buttons, which are
     * TextViews too, is allowed three lines, so longer messages are not cut to the default.
     */
    @Override
    public void showSnackbar(String text) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                text, Snackbar.LENGTH_SHORT);
        ViewGroup group = (ViewGroup) ((ViewGroup) snackbar.getView()).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (!(view instanceof TextView) || view instanceof Button) {
                continue;
            }
            ((TextView) view).setMaxLines(3);
        }
        snackbar.show();
    }


    /**
     * Same three-line layout as showSnackbar, but shown for the long duration.
     */
    public void showLongSnackbar(String text) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                text, Snackbar.LENGTH_LONG);
        ViewGroup group = (ViewGroup) ((ViewGroup) snackbar.getView()).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (!(view instanceof TextView) || view instanceof Button) {
                continue;
            }
            ((TextView) view).setMaxLines(3);
        }
        snackbar.show();
    }

    /**
     * Stays on screen until the X action is tapped, with the same three-line text.
     */
    public void showSnackbarDismissable(String text) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                text, Snackbar.LENGTH_INDEFINITE);
        ViewGroup group = (ViewGroup) ((ViewGroup) snackbar.getView()).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (!(view instanceof TextView) || view instanceof Button) {
                continue;
            }
            ((TextView) view).setMaxLines(3);
        }
        snackbar.setAction("X", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * Uses a short duration with a line limit chosen by the caller.
     */
    public void showSnackbarExtended(String text, int maxLines) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                text, Snackbar.LENGTH_SHORT);
        ViewGroup group = (ViewGroup) ((ViewGroup) snackbar.getView()).getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (!(view instanceof TextView) || view instanceof Button) {
                continue;
            }
            ((TextView) view).setMaxLines(maxLines);
        }
        snackbar.show();
    }

    /**
     * Compares against the enum names exactly and case-sensitively. Only "wallet" and
     * "bimEnrollment" produce a link, and any other string leaves it null, which processLink(Link)
     * ignores.
     */
    public void processLink(String link) {
        V4Offer.Link linkObject = null;
        if (link.equals(V4Offer.PromoLinkType.wallet.name()))
            linkObject = new V4Offer.Link(V4Offer.PromoLinkType.wallet);
        if (link.equals(V4Offer.PromoLinkType.bimEnrollment.name()))
            linkObject = new V4Offer.Link(V4Offer.PromoLinkType.bimEnrollment);
        processLink(linkObject);
    }

    /**
     * Links with no type are ignored. Wallet links open the funding list for a signed-in user and
     * the login dialog otherwise. Web links open in the in-app web view, and types with no case
     * here do nothing.
     */
    public void processLink(V4Offer.Link link) {
        if (link == null || link.linkType == null) {
            return;
        }

        switch (link.linkType) {
            case wallet:
                if (Application.getInstance().getAzureManager().isLogin()) {
                    if (!hasFragment(FundingSourceListFragment.TAG)) {
                        showFragment(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
                    }
                } else {

                    showLoginDialog();
                }
                break;

            case web:
                NavigationUtils.openUrlinWebview(link.getUrl(),link.getLinkText(), getSupportFragmentManager());
                break;

            case bimEnrollment:
                // Enrolment opens for request code 101 with the stored PIN-code flag.
                // onActivityResult reacts to its result code 102.
                startActivityForResult(
                        BimActivity.buildIntent(this,
                                new FeaturePreferences_(this).featureBimEnrollPinCode().get()),
                        101);
                break;

            case kouponMedia:

                // Replaces the token "<userId>", matched literally and in any letter case, with
                // the stored user id. quoteReplacement keeps a "$" or "\" in the id literal. For
                // example, "?u=<USERID>" with the id "abc" becomes "?u=abc". Without a stored id,
                // the URL is opened unchanged.
                String url = link.url;
                Pattern p = Pattern.compile("<userId>", Pattern.CASE_INSENSITIVE | Pattern.LITERAL | Pattern.UNICODE_CASE);
                Matcher m = p.matcher(link.url);

                if (m.find() && !TextUtils.isEmpty(userProfilePreferences.userId().get())) {
                    url = p.matcher(link.url).replaceAll(Matcher.quoteReplacement(userProfilePreferences.userId().get()));
                }
                Log.d("kouponMedia", url);
                NavigationUtils.openUrlinWebview(url, link.getLinkText(), getSupportFragmentManager());
                break;

            default:
                break;
        }
    }

    public boolean isPincodeExpired(Wallet wallet) {
        // The presenter decides whether the wallet's PIN has expired.
        return getPresenter().isPinExpired(wallet);
    }

    /**
     * Only one listener is kept, and each showConfirmPaymentPin call overwrites it. It is never
     * cleared, so a later OK result for either PIN request code runs the last listener again.
     */
    private OnPinConfirmationCompleteListener pinConfirmationListener;

    /**
     * The request code decides which onActivityResult branch handles the result.
     */
    public void showConfirmPaymentPin(OnPinConfirmationCompleteListener listener, final int requestCode, PinActivity.Mode mode) {
        this.pinConfirmationListener = listener;
        PinActivity.startForResult(this, requestCode, mode);
    }

    public void showConfirmPaymentPin(OnPinConfirmationCompleteListener listener, PinActivity.Mode mode) {
        // Uses REQUEST_CONFIRM_PIN, whose result reaches pinConfirmationListener.
        showConfirmPaymentPin(listener, PinActivity.REQUEST_CONFIRM_PIN, mode);
    }

    /**
     * Called once a PIN result comes back as OK.
     */
    public interface OnPinConfirmationCompleteListener {
        void onPinConfirmed();
    }

    /**
     * Passed to the presenter with a fleet-prompt request and told whether the request succeeded
     * or failed.
     */
    public interface OnFleetPromptCompleted {
        void onFleetPromptError(String message);

        void onFleetPromptSuccess();
    }

    /**
     * Told the result of reporting an interstitial view or tap.
     */
    public interface OnInterstitialDataUpdateCompleted {
        void onUpdateError(String message);

        void onUpdateSuccess(ZonedOfferResponse.InterstitialZoneContent content);
    }

    public void setGooglePayResponseCallback(GooglePayManager.GooglePayResponseCallback googlePayResponseCallback){
        // Must be set before the payment sheet is launched; see the field.
        this.googlePayResponseCallback = googlePayResponseCallback;
    }

    /**
     * A Google Pay result ends with break rather than return, so it can still reach the
     * result-code check at the end. The two PIN cases return and never reach it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GooglePayManager.REQUEST_LOAD_PAYMENT_DATA:

                switch (resultCode){
                    case RESULT_OK:
                        // The payment data is parsed from its JSON with Gson into the response
                        // class, and the token and billing postal code are read from nested
                        // fields. Any missing level there throws a NullPointerException.
                        PaymentData paymentData = PaymentData.getFromIntent(data);

                        //Extract the token and postal code from the payment data
                        GooglePayPaymentDataResponse googlePayPaymentDataResponse = new Gson().fromJson(paymentData.toJson(), GooglePayPaymentDataResponse.class);
                        String googlePayToken = googlePayPaymentDataResponse.paymentMethodData.tokenizationData.token;
                        String postalcode = googlePayPaymentDataResponse.paymentMethodData.info.billingAddress.postalCode;

                        googlePayResponseCallback.onSuccess(googlePayToken, postalcode);

                        break;

                    case RESULT_CANCELED:
                        // A cancelled sheet reports an empty message, so callers can tell it apart
                        // from a failure with a status message.
                        googlePayResponseCallback.onError("");
                        break;

                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        googlePayResponseCallback.onError(status.getStatusMessage());
                        break;

                    // Any other result code is ignored.
                    default:
                }
                break;

            case PinActivity.REQUEST_CONFIRM_PIN:
                if (resultCode == RESULT_OK) {
                    if (pinConfirmationListener != null) {
                        pinConfirmationListener.onPinConfirmed();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // Only a cancelled result with an isWrongPin extra set to true forces a new
                    // login. A plain cancel does nothing.
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("isWrongPin")) {
                        if (data.getBooleanExtra("isWrongPin", false)) {
                            forceRelogin();
                        }
                    }
                }
                return;

            case PinActivity.REQUEST_CHANGE_PIN_IN_SETTINGS:
                if (resultCode == RESULT_OK) {
                    if (pinConfirmationListener != null) {
                        pinConfirmationListener.onPinConfirmed();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("isWrongPin")) {
                        if (data.getBooleanExtra("isWrongPin", false)) {
                            forceRelogin();
                        }
                    }
                }
                return;
        }

        // Any request other than the two PIN codes that returns 102 marks the enrolment contract
        // as accepted in the home data, when that data is present, and reloads the fundings.
        if (resultCode == 102) {
            V4HomeInfoResponse homeInfoResponse = getHomeInfoResponse();
            if (homeInfoResponse.tenantExtensions != null
                    && homeInfoResponse.tenantExtensions.bimEnrollData != null) {
                homeInfoResponse.tenantExtensions.bimEnrollData.contractAcceptanceState = true;
            }
            reloadFundingsIfNeeded();
        }
    }

    /**
     * This class only writes false to this key, in logout. Until something sets it true, onResume
     * keeps asking about the phone number.
     */
    private boolean firstPhonePromptShown() {
        return getPreferences(Context.MODE_PRIVATE).getBoolean("com.p97.mfp.PHONE.PROMPT", false);
    }

    public void checkPhoneAndPromptIfNotAdded() {
        // The presenter checks for a phone number, which can lead to showPhonePrompt.
        getPresenter().hasPhoneNumber();
    }

    /**
     * Created with the activity and registered only while it is resumed. Each broadcast refreshes
     * loyalty points and reloads funding sources and station data.
     */
    class TransactionBroadcastReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (hasFragment(PurchaseProgressFragment.TAG)) {
                final Transaction transactionId = new Transaction();
                transactionId.transactionId = intent.getStringExtra("transactionId");
            }
            updateKrsPoints();
            reloadFundingsIfNeeded();
        }
    }

    public void onBIMTermsAccepted() {
        // Passes the accepted terms on to the payment screen if one is open.
        if (hasBasePayFragment()) {
            getBasePaymentFragment().onBIMTermsAccepted();
        }
    }

    public boolean hasKRSCard() {
        // Reads the flag straight from the details fragment, so the home set must exist.
        return getStationDetailsFragment().hasKRSCard;
    }

    /**
     * True when there is no home data, or when any of the four wallet checks fails, including the
     * case where WalletUtils finds no first wallet.
     */
    public boolean hasNoPaymentMethods() {
        return homeInfoResponse == null
                || !homeInfoResponse.hasWallets()
                || !homeInfoResponse.hasSupportedWallets()
                || !homeInfoResponse.hasSupportedFundings()
                || WalletUtils.getFirstWalletInList(homeInfoResponse.wallets) == null;
    }

    /**
     * Re-translates the view tree of each BaseFragment at the top level. getFragments does not
     * include child fragments, so those are not re-translated.
     */
    public void updateLocalization() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof BaseFragment) {
                Application.translateChildViews(((BaseFragment) fragment).getRootView());
            }
        }
    }

    @Override public boolean isShutterOpen() {
        return isShutterOpen;
    }

    @Override
    public void showLoyaltyPrompt() {
        // All four prompt types share PromptDialogFragment.TAG, so only one prompt dialog can be
        // open at a time.
        addFragmentWithoutAnimation(PromptDialogFragment.newInstance(PromptDialogFragment.TYPE.LOYALTY), PromptDialogFragment.TAG);
    }

    @Override
    public void showVerificationPrompt() {
        // Shows the verification prompt, which shares the tag with the others.
        addFragmentWithoutAnimation(PromptDialogFragment.newInstance(PromptDialogFragment.TYPE.VERIFICATION), PromptDialogFragment.TAG);
    }

    @Override
    public void showPaymentPrompt() {
        // Shows the payment prompt, which shares the tag with the others.
        addFragmentWithoutAnimation(PromptDialogFragment.newInstance(PromptDialogFragment.TYPE.PAYMENT), PromptDialogFragment.TAG);
    }

    @Override
    public void showRelinkPrompt() {
        // Shows the relink prompt, which shares the tag with the others.
        addFragmentWithoutAnimation(PromptDialogFragment.newInstance(PromptDialogFragment.TYPE.RELINK), PromptDialogFragment.TAG);
    }

    /**
     * True when there is no home data or the card list is empty. A null card list gives false.
     */
    public boolean noLoyaltyAdded() {
        return homeInfoResponse == null || (homeInfoResponse.getLoyaltyCards() != null && homeInfoResponse.getLoyaltyCards().isEmpty());
    }

    /**
     * The flag is set first, and the details panel is hidden while the list and map are told the
     * shutter opened.
     */
    @Override public void onShutterOpened() {
        isShutterOpen = true;
        getStationDetailsFragment().hide();
        getStationsListFragment().onShutterOpened();
        getMapFragment().onShutterOpened();
    }

    /**
     * The flag always clears. Only the default layout restores the details panel and notifies the
     * list and map.
     */
    @Override public void onShutterClosed() {
        isShutterOpen = false;
        if (!Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            getStationDetailsFragment().show();
            getStationsListFragment().onShutterClosed();
            getMapFragment().onShutterClosed();
        }
    }

    /**
     * Only in the default layout does the map re-run its closed-shutter layout after a loyalty
     * update.
     */
    public void onKrsUpdated() {
        if (!Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            getMapFragment().onShutterClosed();
        }
    }

    /**
     * hasFeaturedDeals returns a Boolean, so both null and false hide the bar. A missing promo
     * fragment also selects the hidden mode.
     */
    public void setFeaturedPromoBarVisibility() {
        FeaturedPromoToggle.Mode mode = getFeaturedPromoFragment() != null && getFeaturedPromoFragment().hasFeaturedDeals() != null
                && getFeaturedPromoFragment().hasFeaturedDeals() ? FeaturedPromoToggle.Mode.FEATURED_DEALS_BAR_SHOWN
                : FeaturedPromoToggle.Mode.FEATURED_DEALS_BAR_HIDDEN;
        setFeaturedPromoBarVisibility(mode);
    }

    public void setFeaturedPromoBarVisibility(FeaturedPromoToggle.Mode mode) {
        // Calls the promo fragment without a null check.
        getFeaturedPromoFragment().onFeaturedPromoToggle(mode);
    }

    /**
     * The personal-info screen closes itself instead of taking the default back action. After a
     * default back from the fleet prompt, each remaining entry is popped. popBackStack is
     * asynchronous, so the count in the loop does not shrink, and every entry back to the home set
     * is removed.
     */
    @Override public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (currentFragment instanceof PersonalInfoFragment) {
            ((PersonalInfoFragment) currentFragment).closeFragment();
        } else {
            super.onBackPressed();

            if (currentFragment instanceof FleetcardPromptFragment) {
                FragmentManager fm = getSupportFragmentManager();
                for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                    fm.popBackStack();
                }
            }
        }
    }

    @Override public void showProgress() {
        // bringToFront places the overlay above every fragment view already in the layout.
        fullScreenLoadingView.setVisibility(View.VISIBLE);
        TextView title = (TextView) fullScreenLoadingView.findViewById(R.id.loading_textview_header);
        title.setText(Application.getLocalizedString("v4_common_loading_title"));
        fullScreenLoadingView.bringToFront();
    }

    @Override public void hideProgress() {
        // Hides the overlay 500 ms after the call, even if showProgress runs again within that
        // time.
        fullScreenLoadingView.postDelayed(new Runnable() {
            @Override public void run() {
                fullScreenLoadingView.setVisibility(View.GONE);
            }
        }, 500);
    }

    public void addConnectFordFragment() {
        // Passes the tenant extensions from the home response, so that response must be set before
        // this runs.
        addFragmentWithoutAnimation(ConnectFordCreditFragment.newInstance(homeInfoResponse.tenantExtensions),
                ConnectFordCreditFragment.TAG, R.id.container);
    }

    public PayAtPumpFragment getPayAtPumptFragment(){
        // Returns null when no pay-at-pump screen is present.
        return (PayAtPumpFragment) findFragmentByTag(PayAtPumpFragment.TAG);
    }

    /**
     * These values supply the zero-coordinate fallback in loadStationData and showStationDetails.
     * The coordinates are stored as floats, so for example 47.6062095 is kept as about 47.60621.
     */
    @Override
    public void setUserLocationPreferences(Location location) {
        userLocationPreferences.edit().found().put(true).apply();
        userLocationPreferences.edit().latitude().put((float) location.getLatitude()).apply();
        userLocationPreferences.edit().longitude().put((float) location.getLongitude()).apply();
    }

    /**
     * Shows once per install, when the survey flag is on and the home data has a user id. The
     * survey URL is the stored base with the user id appended. The shown flag is written right
     * after show, so dismissing without answering still counts.
     */
    @Override
    public void showFordSurveyIfNeeded() {

        if (Application.getFeaturePreferences().featureSurveyPopUp().get() && !appUsingPreferences.surveyPopupShown().get()
                && getHomeInfoResponse() != null
                && getHomeInfoResponse().getUserId() != null) {
            InterstitialAdDialogFragment adDialogFragment = InterstitialAdDialogFragment.newInstance(new AdsParams(
                    R.drawable.logo_tutorial_top,
                    null,
                    Application.getLocalizedString("v4_ford_survey_interstital"),
                    "Ford Survey",
                    "web",
                    "dismiss",
                    "Yes",
                    "No",
                    Application.getFeaturePreferences().urlSurvey().get() + getHomeInfoResponse().getUserId(),
                    null
            ), (String action, String value, InterstitialAdDialogFragment fragment) -> {

                int position = -1;
                // "web" opens the URL value in the web view and dismisses the dialog; "dismiss"
                // only closes it. Any other action leaves it open.
                switch (action) {
                    case "web":
                        position = 0;
                        break;

                    case "dismiss":
                        position = 1;
                        break;
                }

                switch (position) {
                    case 0:
                        NavigationUtils.openUrlinWebview(value, Application.getLocalizedString("v4_settings_survey"),
                                fragment.getFragmentManager());
                        fragment.dismiss();
                        break;

                    case 1:
                        fragment.dismiss();
                        break;
                }
            });
            adDialogFragment.show(getSupportFragmentManager(), "FullScreenDialog");
            appUsingPreferences.edit().surveyPopupShown().put(true).apply();
        }
    }

    @Override
    public void getGiftCardBalance(Wallet wallet, WalletCardHolder holder) {
        getPresenter().getBalance(wallet, holder);
    }

    /**
     * Nothing records that this popup was shown, so it appears each time its conditions hold, such
     * as on every return to the foreground.
     */
    public void showPaymentPopup(){
        if(homeInfoResponse != null &&
                featurePreferences_.featureXevoPrompts().get()
                && hasNoPaymentMethods()
                && Application.getInstance().getAzureManager().isLogin()
                && isOnHomeScreen()){

            InterstitialAdDialogFragment adDialogFragment = InterstitialAdDialogFragment.newInstance(new AdsParams(
                    R.drawable._v4_ic_payment_popup,
                    Application.getLocalizedString("v4_add_payment_title"),
                    Application.getLocalizedString("v4_xevo_popup_payment_subtitle"),
                    "popup",
                    "wallet",
                    "dismiss",
                    Application.getLocalizedString("v4_add_payment_title"),
                    null, "", null
            ), (String action, String value, InterstitialAdDialogFragment fragment) -> {
                int position = -1;
                switch (action) {
                    case "wallet":
                        position = 0;
                        break;

                    case "dismiss":
                        position = 1;
                        break;
                }

                switch (position) {
                    case 0:
                        // Routes the "wallet" action string, which opens the funding list for a
                        // signed-in user.
                        processLink(action);
                        fragment.dismiss();
                        break;
                    case 1:
                        fragment.dismiss();
                        break;
                }
            });
            adDialogFragment.show(getSupportFragmentManager(), "FullScreenDialog");
        }
    }

    /**
     * Shows at most once: the shown flag is written before the dialog is displayed. It requires
     * the home screen, an empty loyalty card list, the prompts flag and a signed-in user.
     */
    public void showLoyaltyPopUpIfNeeded(){
        if(!appUsingPreferences.loyaltyPopupShown().get() && isOnHomeScreen()) {
            if (homeInfoResponse != null && homeInfoResponse.getLoyaltyCards().isEmpty()
                    && featurePreferences_.featureXevoPrompts().get()
                    && Application.getInstance().getAzureManager().isLogin()) {

                appUsingPreferences.edit().loyaltyPopupShown().put(true).apply();
                InterstitialAdDialogFragment adDialogFragment = InterstitialAdDialogFragment.newInstance(new AdsParams(
                        R.drawable._v4_ic_loyalty_popup,
                        Application.getLocalizedString("v4_xevo_popup_rewards_title"),
                        Application.getLocalizedString("v4_xevo_popup_rewards_subtitle"),
                        "popup",
                        "loyalty",
                        "dismiss",
                        Application.getLocalizedString("v4_xevo_popup_rewards_button_title"),
                        null, "", null
                ), (String action, String value, InterstitialAdDialogFragment fragment) -> {
                    int position = -1;
                    // Here "loyalty" maps to 1 and "dismiss" to 0, the reverse of the other
                    // popups. When the loyalty list is already open, the tap leaves the dialog
                    // showing.
                    switch (action) {
                        case "loyalty":
                            position = 1;
                            break;

                        case "dismiss":
                            position = 0;
                            break;
                    }

                    switch (position) {
                        case 0:
                            fragment.dismiss();
                            break;

                        case 1:
                            if (!hasFragment(LoyaltyListFragment.TAG)) {
                                showFragment(LoyaltyListFragment.newInstance(), LoyaltyListFragment.TAG);
                                fragment.dismiss();
                            }
                            break;
                    }
                });
                adDialogFragment.show(getSupportFragmentManager(), "FullScreenDialog");
            }
        }
    }

    public void showActivePickupOrder(Order order) {
        // Opens the active pickup order from the right, once per tag.
        addFragmentFromTheRightSide(QSROrderFragment.Companion.newInstance(order), QSROrderFragment.Companion.getTAG());
    }

    public void showOrderAheadMenu() {
        // Passes the selected station's details to the order-ahead menu.
        addFragmentFromTheRightSide(QSRMenuFragment.Companion.newInstance(stationDetails), QSRMenuFragment.Companion.getTAG());
    }

    /**
     * popBackStack is asynchronous, so the count is the same on every pass and the loop pops each
     * entry. The home set, which is not on the back stack, stays.
     */
    public void goHome() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * Has an empty body, so calls with a station id and coordinates have no effect here.
     */
    @Override
    public void loadStationData(String stationId, double xLat, double yLng) {}

    /**
     * Has an empty body, unlike the overload that takes only a listener.
     */
    public void showExpiredLoyaltyLoginScreen(LoyaltyCard card,
            ExpiredLoyaltyLoginFragment.LoginSuccessListener listener) {}
}
