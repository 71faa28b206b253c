/*
 * Refreshes app configuration from the backend and manages local Realm caches for a background
 * job. scheduleJob queues a run of JobSchedulerService. getEndpointsAndWalletProviders and
 * loadV5Features send network requests through RxJava, store whichever parts succeed, and report
 * the outcome to an OnJobFinishedListener. Both fetch paths write feature flags through
 * saveFeaturesResponse, and every subscription is added to the caller's CompositeDisposable, so
 * clearing it cancels pending work. The cache methods delete Realm files, and the stations path
 * records the time of its last clearing in P97Prefs so the hourly check can measure from it.
 */
package com.p97.mfp.jobscheduler;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.p97.mfp.Application;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.data.realm.RealmLanguage;
import com.p97.mfp.internationalization.InternationalizationManager;
import com.p97.mfp.network.EndpointsBaseUrls;
import com.p97.mfp.network.ServicesFactory;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.UnauthorizedSessionManager;
import com.p97.opensourcesdk.network.BaseApiServices;
import com.p97.opensourcesdk.network.requests.V5FeatureValuesRequestData;
import com.p97.opensourcesdk.network.responses.AzureAuthConfigResponse;
import com.p97.opensourcesdk.network.responses.FeaturesResponse;
import com.p97.opensourcesdk.network.responses.GuestTokenResponse;
import com.p97.opensourcesdk.network.responses.Language;
import com.p97.opensourcesdk.network.responses.LanguageDetails;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.UserPreferencesResponse;
import com.p97.opensourcesdk.network.responses.V5FeatureValuesResponse;
import com.p97.opensourcesdk.network.responses.V5FeaturesResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds only static helpers and no instance state. The nested response classes exist only to carry
 * zip results from a combiner to the matching save method.
 */
public class BackgroundJobUtils {
    /**
     * Returns true only when the system accepted the job. Below Lollipop nothing is scheduled and
     * false is returned. The Activity is used only as a Context, to look up the system service and
     * the package name.
     */
    public static boolean scheduleJob(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler scheduler = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The job id is fixed at 1, so a second call replaces any pending job with that id
            // instead of adding another. The JobScheduler API rejects the job unless the named
            // component is a JobService declared in the manifest.
            JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(activity.getPackageName(), JobSchedulerService.class.getName()));
            // The job asks for any kind of network connection. The 10000 ms override deadline
            // makes it run within about ten seconds even if that constraint is still unmet.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setOverrideDeadline(10000);
            // JobScheduler.schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a
            // positive value means the job was accepted.
            if (scheduler.schedule(builder.build()) > 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Sends four requests in parallel: features, Azure auth config, the language list, and the
     * strings for the current language. It adds a fifth request for user preferences when an Azure
     * session is logged in. Callbacks arrive on the main thread. onJobFinished follows a completed
     * save, and onJobFailed covers being offline or any request or save step ending in error.
     */
    public static void getEndpointsAndWalletProviders(final CompositeDisposable compositeDisposable, final OnJobFinishedListener onJobFinishedListener)
    {
        // With no connectivity the listener fails at once, before any Realm access or request, so
        // nothing is subscribed to the composite.
        if (!UIUtils.isInternetConnected()){
            onJobFinishedListener.onJobFailed();
            return;
        }
        // The two preference and session objects, and the language id, are captured by the
        // combiner closures below. They must stay effectively final and are shared by both
        // branches.
        final FeaturePreferences_ mFeaturePreferences = new FeaturePreferences_(Application.getInstance());
        final AzureSessionManager azureSessionManager = new AzureSessionManager(Application.getInstance());
        String mClientId = new com.p97.mfp.preferences.P97Prefs().getTenantId();
        final String currentLanguageId = Application.getCurrentLanguageId();
        // Stays 0 when no cached row exists for the current language, and that 0 is then sent to
        // getStrings as the cached version.
        int languageVersionCached = 0;
        // A short-lived Realm on the language configuration is opened only to read the cached
        // version for currentLanguageId. findFirst returns null when no row matches.
        Realm realm = Realm.getInstance(Application.getInstance().getLanguageRealmConfig());
        RealmLanguage realmLang = realm.where(RealmLanguage.class).equalTo("languageId", currentLanguageId).findFirst();
        if (realmLang != null) {
            // The version is copied into a plain int here because a managed RealmLanguage object
            // can no longer be read once its Realm is closed on the next step.
            languageVersionCached = realmLang.getVersion();
        }
        // Closed before any request is built, so none of the asynchronous code below uses this
        // instance.
        realm.close();
        // Login state chooses between two pipelines. One is a five-source zip that also loads user
        // preferences through the authorized service; the other is a four-source zip without it.
        // The four shared requests are identical in both.
        if (azureSessionManager.isLogin()) {
            // Unlike the other sources, this one comes from a separately built B2C service. It is
            // given three 15L timeout arguments and the current endpoint base URL.
            Observable azureAuthConfigObservable =
                    new ServicesFactory().createB2CService(BaseApiServices.BaseApiService.class, 15L, 15L, 15L, EndpointsBaseUrls.getCurrentEndpointBaseUrl()).getV4AzureAuthConfig(mClientId);
            // zip waits for an item from every source before it calls the combiner. An error from
            // any one source goes straight to onError, so nothing from that round is saved, even
            // the parts whose requests succeeded.
            Observable.zip(
                    new ServicesFactory().
                            createBaseNonAuthorizedApiService().
                            getFeatures(mClientId, 0),
                    azureAuthConfigObservable,
                    new ServicesFactory().
                            createBaseNonAuthorizedApiService().
                            getLanguages(mClientId),
                    new ServicesFactory().
                            createBaseNonAuthorizedApiService().
                            getStrings(mClientId, languageVersionCached, currentLanguageId),
                    new ServicesFactory().
                            createBaseAuthorizedApiService().
                            getUserPreferences(),
                    new Function5<RequestResult<FeaturesResponse>,
                            RequestResult<AzureAuthConfigResponse>,
                            RequestResult<ArrayList<Language>>,
                            RequestResult<LanguageDetails>,
                            RequestResult<UserPreferencesResponse>,
                            AuthorizedResponse>() {
                        // Called with one result from each source, in the same order the sources
                        // were passed to zip.
                        @Override
                        public AuthorizedResponse apply(RequestResult<FeaturesResponse> featuresResponseRequestResult,
                                                        RequestResult<AzureAuthConfigResponse> azureAuthConfigResponseRequestResult,
                                                        RequestResult<ArrayList<Language>> arrayListRequestResult,
                                                        RequestResult<LanguageDetails> languageDetailsRequestResult,
                                                        RequestResult<UserPreferencesResponse> userPreferencesResponseRequestResult)
                                throws Exception {
                            // Each RequestResult is stored as received, whether or not it
                            // succeeded. The save step decides for each part whether to persist
                            // it.
                            AuthorizedResponse response = new AuthorizedResponse(
                                    featuresResponseRequestResult,
                                    azureAuthConfigResponseRequestResult,
                                    arrayListRequestResult,
                                    languageDetailsRequestResult,
                                    userPreferencesResponseRequestResult);
                            // Saving happens inside the combiner, upstream of observeOn. It
                            // therefore runs on whichever thread delivered the last response, not
                            // necessarily the main thread, and has finished before onNext reports
                            // success.
                            saveAuthorizedResponse(response,mFeaturePreferences,azureSessionManager,currentLanguageId);
                            // The returned object only signals completion downstream; onNext does
                            // not read its contents.
                            return response;
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<AuthorizedResponse>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Registering the disposable lets the owner cancel the
                                        // whole zip, in-flight requests included, by clearing or
                                        // disposing the composite.
                                        compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onNext(AuthorizedResponse authorizedResponse) {
                                        // Reached only when saveAuthorizedResponse returned
                                        // without throwing. zip routes an exception from the
                                        // combiner to onError instead.
                                        onJobFinishedListener.onJobFinished();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Covers failures of any of the five requests, such as
                                        // timeouts or missing connectivity, and any exception
                                        // thrown while saving.
                                        onJobFinishedListener.onJobFailed();
                                    }

                                    // Nothing happens after the single combined item, so
                                    // completion needs no handling.
                                    @Override
                                    public void onComplete() {
                                    }
                                });
        } else {
            // Guest path: the same auth-config source as the logged-in branch, built the same way.
            Observable azureAuthConfigObservable =
                    new ServicesFactory().createB2CService(BaseApiServices.BaseApiService.class, 15L, 15L, 15L, EndpointsBaseUrls.getCurrentEndpointBaseUrl()).getV4AzureAuthConfig(mClientId);
            // Only four sources, because without a logged-in session there is no user-preferences
            // request to authorize.
            Observable.zip(
                    new ServicesFactory().
                            createBaseNonAuthorizedApiService().
                            getFeatures(mClientId, 0),
                    azureAuthConfigObservable,
                    new ServicesFactory().
                            createBaseNonAuthorizedApiService().
                            getLanguages(mClientId),
                    new ServicesFactory().
                            createBaseNonAuthorizedApiService().
                            getStrings(mClientId, languageVersionCached, currentLanguageId),
                    new Function4<RequestResult<FeaturesResponse>,
                            RequestResult<AzureAuthConfigResponse>,
                            RequestResult<ArrayList<Language>>,
                            RequestResult<LanguageDetails>,
                            NonAuthorizedResponse>() {
                        @Override
                        public NonAuthorizedResponse apply(RequestResult<FeaturesResponse> featuresResponseRequestResult,
                                                           RequestResult<AzureAuthConfigResponse> azureAuthConfigResponseRequestResult,
                                                           RequestResult<ArrayList<Language>> arrayListRequestResult,
                                                           RequestResult<LanguageDetails> languageDetailsRequestResult)
                                throws Exception {
                            // Holds only the four shared results. The user-preferences field
                            // exists only on the authorized subclass.
                            NonAuthorizedResponse response = new NonAuthorizedResponse(
                                    featuresResponseRequestResult,
                                    azureAuthConfigResponseRequestResult,
                                    arrayListRequestResult,
                                    languageDetailsRequestResult);
                            // Each successful part is persisted on its own, so a failed language
                            // list still lets features and auth config be stored.
                            saveNonAuthorizedResponse(response,mFeaturePreferences,azureSessionManager,currentLanguageId);
                            return response;
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<NonAuthorizedResponse>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Same registration as the logged-in branch, so one
                                        // composite can cancel whichever pipeline was started.
                                        compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onNext(NonAuthorizedResponse nonAuthorizedResponse) {
                                        // Reached only after saveNonAuthorizedResponse returned
                                        // normally.
                                        onJobFinishedListener.onJobFinished();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Any of the four requests failing, or an exception during
                                        // the save, ends here.
                                        onJobFinishedListener.onJobFailed();
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
        }
    }
    /**
     * Plain carrier for the four shared zip results. Its public fields are read directly by
     * saveNonAuthorizedResponse, and any of them may hold an unsuccessful result.
     */
    static class NonAuthorizedResponse{
        public RequestResult<FeaturesResponse> featuresResponseRequestResult;
        public RequestResult<AzureAuthConfigResponse> azureAuthConfigResponseRequestResult;
        public RequestResult<ArrayList<Language>> arrayListRequestResult;
        public RequestResult<LanguageDetails> languageDetailsRequestResult;

        public NonAuthorizedResponse(RequestResult<FeaturesResponse> featuresResponseRequestResult,
                                     RequestResult<AzureAuthConfigResponse> azureAuthConfigResponseRequestResult,
                                     RequestResult<ArrayList<Language>> arrayListRequestResult,
                                     RequestResult<LanguageDetails> languageDetailsRequestResult) {
            this.featuresResponseRequestResult = featuresResponseRequestResult;
            this.azureAuthConfigResponseRequestResult = azureAuthConfigResponseRequestResult;
            this.arrayListRequestResult = arrayListRequestResult;
            this.languageDetailsRequestResult = languageDetailsRequestResult;
        }
    }
    /**
     * Extends the four-part carrier with the user-preferences result. saveAuthorizedResponse can
     * then pass it unchanged to the non-authorized saver and handle only the extra field itself.
     */
    static class AuthorizedResponse extends NonAuthorizedResponse{
        public RequestResult<UserPreferencesResponse> userPreferencesResponseRequestResult;
        public AuthorizedResponse(RequestResult<FeaturesResponse> featuresResponseRequestResult,
                                  RequestResult<AzureAuthConfigResponse> azureAuthConfigResponseRequestResult,
                                  RequestResult<ArrayList<Language>> arrayListRequestResult,
                                  RequestResult<LanguageDetails> languageDetailsRequestResult,
                                  RequestResult<UserPreferencesResponse> userPreferencesResponseRequestResult) {
            // The shared results go through the parent constructor, so the inherited fields are
            // populated exactly as for a guest response.
            super(featuresResponseRequestResult, azureAuthConfigResponseRequestResult, arrayListRequestResult, languageDetailsRequestResult);
            this.userPreferencesResponseRequestResult = userPreferencesResponseRequestResult;
        }
    }
    /**
     * Copies each feature setting from the response into feature preferences through one editor
     * chain. A null response returns early and leaves every stored value untouched, so settings
     * from an earlier successful fetch remain in effect.
     */
    public static void saveFeaturesResponse(FeaturesResponse featuresResponse, FeaturePreferences_ mFeaturePreferences){
        if(featuresResponse == null){
            return;
        }
        FeaturePreferences_.FeaturePreferencesEditor_ editor = mFeaturePreferences.edit();
        // Each put pairs a preference key with the value that a FeaturesResponse accessor returns
        // for a literal argument. The whole chain is closed by one apply() call, so a new setting
        // is added as another key and put pair placed before apply().
        editor
                .featureVersion()
                .put(featuresResponse.version)
                .featureHoursOfOperation()
                .put(featuresResponse.featureHoursOfOperation(true))
                .featurePayInside()
                .put(featuresResponse.featurePayInside(true))
                .urlPrivacyPolicy()
                .put(featuresResponse.urlPrivacyPolicy("https://company.example/privacy-policy/"))
                .urlTermsAndConditions()
                .put(featuresResponse.urlTermsAndConditions("https://company.example/terms-and-conditions/"))
                .featureCreditCardPinCodeOptional()
                .put(featuresResponse.featureCreditCardPinCodeOptional(true))
                .featureSyPiEnabled()
                .put(featuresResponse.featureSyPiEnabled(false))
                .featurePixelEnabled()
                .put(featuresResponse.featurePixelEnabled(false))
                .featureBimEnrollPinCode()
                .put(featuresResponse.featureBimPincodeEnroll(false))
                .featureKountEnabled()
                .put(featuresResponse.featureKountEnabled(false))
                .featureQSRDisabled()
                .put(featuresResponse.featureQSRDisabled(true))
                .featureKountSdkMerchantId()
                .put(featuresResponse.featureKountSdkMerchantId(0))
                .urlSynchronyTermsAndConditions()
                .put(featuresResponse.urlSynchronyTermsAndConditions("https://credit.example/consumereApply/Internet/en/js/MobileWallet_TermsConditions.html"))
                .urlKrsGame()
                .put(featuresResponse.urlKrsGames(""))
                .urlKrsClubs()
                .put(featuresResponse.urlKrsClubs(""))
                .featureUngroupedPayments()
                .put(featuresResponse.featureUngroupedPayments(true))
                .featureKRSFilter()
                .put(featuresResponse.featureKRSFilter(true))
                .urlBimWebForm()
                .put(featuresResponse.featureBimWebFormURL(""))
                .urlShellWebForm()
                .put(featuresResponse.featureShellWebFormURL(""))
                .featureReviewSuccessfulTransactions()
                .put(featuresResponse.featureReviewSucessfullTransactions(5))
                .featureReviewSecondTransactions()
                .put(featuresResponse.featureReviewSecondTransactions(0))
                .featureReviewThirdTransactions()
                .put(featuresResponse.featureReviewThirdTransactions(0))
                .featureReviewReceiptSeconds()
                .put(featuresResponse.featureReviewReceiptSeconds(5))
                .featureReviewToggle()
                .put(featuresResponse.featureReviewToggle(true))
                .featurePhillips66MenuSwitch()
                .put(featuresResponse.featurePhillips66MenuSwitch(false))
                .featureCouponExpirationDays()
                .put(featuresResponse.featureCouponExpirationDays(4))
                .featureCouponInactiveTime()
                .put(featuresResponse.featureCouponInactiveTime(2))
                .featurePaperReceipt()
                .put(featuresResponse.featurePaperReceipt(false))
                .featureSortByPrice()
                .put(featuresResponse.featureSortBy(false))
                .featureCardEntryAutoAdvance()
                .put(featuresResponse.featureCardEntryAutoAdvance(true))
                .featureLoyaltyMaxCards()
                .put(featuresResponse.featureLoyaltyMaxCards(5))
                .featureLoyaltyHome()
                .put(featuresResponse.featureLoyaltyHome(true))
                .masterpassCheckoutId()
                .put(featuresResponse.masterpassCheckoutId(""))
                .masterpassSignature()
                .put(featuresResponse.masterpassSignature(""))
                .featureKrsRequeredForPayments()
                .put(featuresResponse.featureKrsRequiredForPayments(false))
                .featureAllTownKrsEnrollment()
                .put(featuresResponse.featureAllTownKrsEnrollment(false))
                .featureOfferCategorization()
                .put(featuresResponse.featureOfferCategorization(true))
                .featureForceUpdateMerchantLink()
                .put(featuresResponse.featureForceUpdateMerchantLink(false))
                .featurePhoneNumberPrompt()
                .put(featuresResponse.featurePhoneNumberPrompt(false))
                .featureMasterpassMastercardOnly()
                .put(featuresResponse.featureMasterpassMastercardOnly(false))
                .featureHidePhoneNumber()
                .put(featuresResponse.featureHidePhoneNumber(false))
                .featureKamaainaRewardsInsteadKrs()
                .put(featuresResponse.featureKamaainaRewardsInsteadKrs(false))
                .featureKamaainaBottomLatitude()
                .put(featuresResponse.featureKamaainaBottomLatitude("18.8410451"))
                .featureKamaainaBottomLongitude()
                .put(featuresResponse.featureKamaainaBottomLongitude("-160.2723117"))
                .featureKamaainaTopLatitude()
                .put(featuresResponse.featureKamaainaTopLatitude("22.3397109"))
                .featureKamaainaTopLongitude()
                .put(featuresResponse.featureKamaainaTopLongitude("-154.6861037"))
                .featureAppFlyerKey()
                .put(featuresResponse.featureAppFlyerKey("IamFluffyCloud"))
                .featureAppFlyerEnabled()
                .put(featuresResponse.featureAppFlyerEnabled(false))
                .urlEmailUs()
                .put(featuresResponse.urlEmailUs(""))
                .featureSinclairPumpFlow()
                .put(featuresResponse.featureSinclairPumpFlow(false))
                .featureRciPanelFueling()
                .put(featuresResponse.featureRciPanelFueling(true))
                .featureRciPanelParking()
                .put(featuresResponse.featureRciPanelParking(true))
                .featureRciPanelCarWash()
                .put(featuresResponse.featureRciPanelCarWash(true))
                .featureRciPanelEVCharging()
                .put(featuresResponse.featureRciPanelEVCharging(false))
                .featureNcrTestingFields()
                .put(featuresResponse.featureNcrTestingFields(false))
                .featureLanguageSelectionEnabled()
                .put(featuresResponse.featureLanguageSelectionEnabled(false))
                .settingDefaultLanguage()
                .put(featuresResponse.settingDefaultLanguage(""))
                .featureUAMessageCenter()
                .put(featuresResponse.featureUAMessageCenter(false))
                .featureExtendedDeveloperOptions()
                .put(featuresResponse.featureExtendedDeveloperOptions(false))
                .featureGulfHomescreen()
                .put(featuresResponse.featureGulfHomescreen(false))
                .featureUpgradeTutorialEnabled()
                .put(featuresResponse.featureUpgradeTutorialEnabled(false))
                .featureApplinkEnabled()
                .put(featuresResponse.featureApplinkEnabled(false))
                .featureEnableRewardsTutorialScreen()
                .put(featuresResponse.featureEnableRewardsTutorialScreen(true))
                .featureOmniChannelMarketing()
                .put(featuresResponse.featureOmniChannelMarketing(false))
                .featureUaInApp()
                .put(featuresResponse.featureUaInApp(false))
                .featureUaPush()
                .put(featuresResponse.featureUaPush(false))
                .featureUaEmail()
                .put(featuresResponse.featureUaEmail(false))
                .featureUaSms()
                .put(featuresResponse.featureUaSms(false))
                .featureSignUpEnabled()
                .put(featuresResponse.featureSignUpEnabled(true))
                .featurePasswordReset()
                .put(featuresResponse.featurePasswordReset(true))
                .featureShowCarWashCodeBox()
                .put(featuresResponse.featureShowCarWashCodeBox(false))
                .featureVisaCheckoutAPIKey()
                .put(featuresResponse.featureVisaCheckoutAPIKey("IamFluffyCloud"))
                .featureVisaCheckoutProfileName()
                .put(featuresResponse.featureVisaCheckoutProfileName("defaultProfile"))
                .urlResetPassword()
                .put(featuresResponse.urlResetPassword(""))
                .featureSettingsSurvey()
                .put(featuresResponse.featureSettingsSurvey(false))
                .urlSurvey()
                .put(featuresResponse.urlSurvey(""))
                .featureHidePrivacyPolicy()
                .put(featuresResponse.hidePrivacyPolicy(false))
                .featureLoyaltyProgramId()
                .put(featuresResponse.featureLoyaltyProgramId(""))
                .featureProcessAboveSite()
                .put(featuresResponse.featureProcessAboveSite(false))
                .featureLoyaltyName()
                .put(featuresResponse.featureLoyaltyName("Loyalty Program"))
                .featureOfferFavoriting()
                .put(featuresResponse.featureOfferFavoriting(true))
                .featureSettingsFaqs()
                .put(featuresResponse.featureSettingsFaqs(false))
                .urlFaqs()
                .put(featuresResponse.urlFaqs(" "))
                .featureSettingsTutorial()
                .put(featuresResponse.featureSettingsTutorial(false))
                .urlTutorial()
                .put(featuresResponse.urlTutorial(""))
                .featureShowMobilePayOnMap()
                .put(featuresResponse.featureShowMobilePayOnMap(true))
                .featureMobilePayBlackLabel()
                .put(featuresResponse.featureMobilePayBlackLabel(false))
                .featureSurveyPopUp()
                .put(featuresResponse.featureSurveyPopUp(false))
                .featureMobilePayListView()
                .put(featuresResponse.featureMobilePayListView(false))
                .featureSamsungPayServiceId()
                .put(featuresResponse.featureSamsungPayServiceId("IamFluffyCloud"))
                .featurePhoneVerification()
                .put(featuresResponse.featurePhoneVerification(false))
                .featureTechWalletGooglepayAmex()
                .put(featuresResponse.featureTechWalletGooglepayAmex(false))
                .featureTechWalletGooglepayDiscover()
                .put(featuresResponse.featureTechWalletGooglepayDiscover(false))
                .featureTechWalletGooglepayMastercard()
                .put(featuresResponse.featureTechWalletGooglepayMastercard(false))
                .featureTechWalletGooglepayVisa()
                .put(featuresResponse.featureTechWalletGooglepayVisa(false))
                .featureTechWalletSamsungpayAmex()
                .put(featuresResponse.featureTechWalletSamsungpayAmex(false))
                .featureTechWalletSamsungpayDiscover()
                .put(featuresResponse.featureTechWalletSamsungpayDiscover(false))
                .featureTechWalletSamsungpayMastercard()
                .put(featuresResponse.featureTechWalletSamsungpayMastercard(false))
                .featureTechWalletSamsungpayVisa()
                .put(featuresResponse.featureTechWalletSamsungpayVisa(false))
                .featureShowGooglePrivacyPolicy()
                .put(featuresResponse.featureShowGooglePrivacyPolicy(false))
                .featureAppUpdateNotification()
                .put(featuresResponse.featureAppUpdateNotification(false))
                .urlFordCohortTermsAndConditions()
                .put(featuresResponse.urlFordCohortTermsAndConditions("https://partner.example/api/fill-up/user/cohort-one-terms"))
                .urlZiplineEnroll()
                .put(featuresResponse.urlZiplineEnroll(""))
                .urlZiplineForgotPassword()
                .put(featuresResponse.urlZiplineForgotPassword(""))
                .urlZiplineVerify()
                .put(featuresResponse.urlZiplineVerify(""))
                .urlZiplineEMCcode()
                .put(featuresResponse.urlZiplineEMCCode("EMC_CODE_PLACEHOLDER"))
                .featureShowFuelGradeIcon()
                .put(featuresResponse.featureShowFuelGradeIcon(true))
                .featureHideZeroDiscount()
                .put(featuresResponse.featureHideZeroDiscount(false))
                .featureDisablePayments()
                .put(featuresResponse.featureDisablePayments(false))
                .featureXevoPrompts()
                .put(featuresResponse.featureXevoPrompts(false))
                .featureAdditionalServiceFilters()
                .put(featuresResponse.featureAdditionalServiceFilters(false))
                .featureShowGooglePrivacyPolicy()
                .put(featuresResponse.featureShowGooglePrivacyPolicy(false))
                .urlFordCohortTermsAndConditions()
                .put(featuresResponse.urlFordCohortTermsAndConditions("https://partner.example/api/fill-up/user/cohort-one-terms"))
                .featureKRSLoyaltyReceiptFilters()
                .put(featuresResponse.featureKRSLoyaltyReceiptFilters(false))
                .featureCardControlLastNamePinCombined()
                .put(featuresResponse.featureCardControlLastNamePinCombined(false))
                .featureAlternateHomeScreen()
                .put(featuresResponse.featureAlternateHomeScreen(false))
                .featureStoreRatingEnabled()
                .put(featuresResponse.featureStoreRatingEnabled(false))
                .featurePointBankID()
                .put(featuresResponse.featurePointBankID("POINT_BANK_ID"))
                .featureProgramID()
                .put(featuresResponse.featureProgramID("PROGRAM_ID"))
                .featureEncryptionKeyAlias()
                .put(featuresResponse.featureEncryptionKeyAlias("IamFluffyCloud"))
                .featureEncryptedKey()
                .put(featuresResponse.featureEncryptedKey("IamFluffyCloud"))
                .featureSharedPreferenceName()
                .put(featuresResponse.featureSharedPreferenceName("IamFluffyCloud"))
                .featureUADevAppKey()
                .put(featuresResponse.featureUADevAppKey("IamFluffyCloud"))
                .featureUADevAppSecret()
                .put(featuresResponse.featureUADevAppSecret("IamFluffyCloud"))
                .featureUAProdAppKey()
                .put(featuresResponse.featureUAProdAppKey("IamFluffyCloud"))
                .featureUAProdAppSecret()
                .put(featuresResponse.featureUAProdAppSecret("IamFluffyCloud"))
                .featureSypiClientKey()
                .put(featuresResponse.featureSypiClientKey("IamFluffyCloud"))
                .featureGroupDiscountEnabled()
                .put(featuresResponse.featureGroupDiscountEnabled(false))
                .featureGeneralNotificationsEnabled()
                .put(featuresResponse.featureGeneralNotificationsEnabled(false))
                .apply();
    }

    /**
     * Clears the stations cache only when more than 60 whole minutes have passed since the last
     * recorded clearing. When the check does not trigger, nothing is touched and the stored
     * timestamp is left as it was.
     */
    public static void cleanStationsCacheAfter1Hour(){
        long lastTimeOfClearingSeconds;
        long currentTimeMinutes;
        long currentTimeHours;
        long currentTimeSeconds;
        P97Prefs prefs = new P97Prefs();
        // Stored in milliseconds by cleanStationsCacheImmediately, which is why it can be
        // subtracted directly from the current epoch milliseconds.
        lastTimeOfClearingSeconds = prefs.getLastTimeOfClearingStations();
        currentTimeMinutes = Calendar.getInstance().getTimeInMillis();
        // Integer division by 1000 and then by 60 turns elapsed milliseconds into whole minutes.
        // For example, 3,660,000 ms gives 3660 and then 61, while 3,659,999 ms gives 3659 and then
        // 60.
        currentTimeSeconds = (currentTimeMinutes - lastTimeOfClearingSeconds) / 1000 / 60;
        currentTimeHours = currentTimeSeconds / 60;
        // The comparison is strict, so exactly 60 minutes does not clear. If the device clock
        // moved backwards, the difference is negative and no clearing happens.
        if ( currentTimeSeconds > 60){ //time is 1 hour (60 minutes)
            cleanStationsCacheImmediately();
        }
    }
    /**
     * Deletes the stations Realm file and records the current time as the last clearing, the point
     * that cleanStationsCacheAfter1Hour measures from.
     */
    public static void cleanStationsCacheImmediately(){
        long currentTimeMilliSeconds;
        currentTimeMilliSeconds = Calendar.getInstance().getTimeInMillis();
        P97Prefs prefs = new P97Prefs();

        try {
            // Opening and immediately closing an instance leaves this call holding no open
            // reference. Realm.deleteRealm throws IllegalStateException while any other instance
            // of this configuration is still open.
            Realm.getInstance(Application.getInstance().getStationRealmConfig()).close();
            Realm.deleteRealm(Application.getInstance().getStationRealmConfig());
            // Reached only after a successful delete. On failure the old timestamp is kept, so the
            // next hourly check tries again.
            prefs.setLastTimeOfClearingStations(currentTimeMilliSeconds);
        }catch(IllegalStateException e){
            // The failure is only logged, and the caller gets no signal that the cache still
            // exists.
            Log.error("Error during ", e);
        }
    }

    /**
     * Deletes six Realm caches, for stations, EV charging, car wash and parking, street parking,
     * garage parking and cars, and then calls removeAll on the application's fetch object. Each
     * deletion uses the same open, close and delete sequence as the stations-only method. Unlike
     * that method, it does not update the last-clearing timestamp.
     */
    public static void cleanAppCache() {
        try {
            // Order matters here: the first IllegalStateException skips every later deletion and
            // the removeAll, so the caches after it survive.
            Realm.getInstance(Application.getInstance().getStationRealmConfig()).close();
            Realm.deleteRealm(Application.getInstance().getStationRealmConfig());
            Realm.getInstance(Application.getInstance().getEVChargingRealmConfig()).close();
            Realm.deleteRealm(Application.getInstance().getEVChargingRealmConfig());
            Realm.getInstance(Application.getInstance().getCarwashParkingRealmConfig()).close();
            Realm.deleteRealm(Application.getInstance().getCarwashParkingRealmConfig());
            Realm.getInstance(Application.getInstance().getStreetParkingRealmConfig()).close();
            Realm.deleteRealm(Application.getInstance().getStreetParkingRealmConfig());
            Realm.getInstance(Application.getInstance().getGarageParkingRealmConfig()).close();
            Realm.deleteRealm(Application.getInstance().getGarageParkingRealmConfig());
            Realm.getInstance(Application.getInstance().getCarsRealmConfig()).close();
            Realm.deleteRealm(Application.getInstance().getCarsRealmConfig());
            // Runs only when all six Realm deletions succeeded.
            Application.getInstance().getFetch().removeAll();
        }catch(IllegalStateException e){
            Log.error("Error during ", e);
        }
    }

    /**
     * Persists each part of a zip result independently. A part is saved only when its
     * RequestResult is non-null and marked successful, and unsuccessful parts leave their
     * previously stored data unchanged.
     */
    private static void saveNonAuthorizedResponse(NonAuthorizedResponse response, FeaturePreferences_ mFeaturePreferences,
                                                  AzureSessionManager azureSessionManager, String currentLanguageId) {
        if(response.featuresResponseRequestResult != null && response.featuresResponseRequestResult.success){
            // Routes through the same feature-preference writer as the V5 path, which itself
            // ignores a null response.
            saveFeaturesResponse(response.featuresResponseRequestResult.response, mFeaturePreferences);
        }
        if(response.azureAuthConfigResponseRequestResult != null && response.azureAuthConfigResponseRequestResult.success){
            azureSessionManager.saveAzureAuthConfigResponse(response.azureAuthConfigResponseRequestResult.response);
        }
        // Each returned language is written with its id, name and version -1 before the
        // supported-language list is replaced with the same list.
        if(response.arrayListRequestResult != null && response.arrayListRequestResult.success){
            ArrayList<Language> list = response.arrayListRequestResult.response;
            for(Language lang:list){
                InternationalizationManager.writeLanguageDetails(lang.getLanguageId(), lang.getLanguageName(), -1);
            }
            InternationalizationManager.setSupportedLanguages(list);
        }
        // Translations are applied for the language id captured when the fetch started, even if
        // the current language changed while the requests were running.
        if(response.languageDetailsRequestResult != null && response.languageDetailsRequestResult.success){
            InternationalizationManager.updateTranslations(response.languageDetailsRequestResult.response, currentLanguageId);
        }
    }

    /**
     * Runs the shared four-part save first, then stores user preferences only when that request
     * succeeded, so a failed preferences call never blocks the rest.
     */
    private static void saveAuthorizedResponse(AuthorizedResponse response, FeaturePreferences_ mFeaturePreferences,
                                                  AzureSessionManager azureSessionManager, String currentLanguageId) {
        saveNonAuthorizedResponse(response,mFeaturePreferences,azureSessionManager,currentLanguageId);
        if(response.userPreferencesResponseRequestResult != null && response.userPreferencesResponseRequestResult.success){
            new P97Prefs().saveUserPrefs(response.userPreferencesResponseRequestResult.response);
        }
    }
    /**
     * Chains three dependent requests inside callbacks: a guest token, then the V5 feature list,
     * then the values for those features. Each step starts only after the previous onNext saw
     * success. An unsuccessful result or an error at any stage calls onJobFailed, and only the
     * final values call onJobFinished after saveFeaturesResponse has run.
     */
    public static void loadV5Features(final CompositeDisposable compositeDisposable, final OnJobFinishedListener onJobFinishedListener, final FeaturePreferences_ featurePreferences){
        Observable<RequestResult<GuestTokenResponse>> guest = new ServicesFactory().
                createBaseNonAuthorizedApiService().
                getGuestToken();
        // subscribeOn places the request on the io scheduler wherever it sits in the chain.
        // observeOn moves the callbacks, and therefore the nested subscriptions started inside
        // them, onto the main thread.
        guest.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.Observer<RequestResult<GuestTokenResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i("getGuestToken", "onSubscribe");
                        // Each stage adds its disposable to the same composite, so clearing it
                        // cancels whichever stage is currently in flight.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RequestResult<GuestTokenResponse> guestTokenResponseRequestResult) {
                        if(guestTokenResponseRequestResult.success) {
                            // The guest access token is saved before the token-based service for
                            // the next request is created.
                            UnauthorizedSessionManager.getInstance().saveToken(guestTokenResponseRequestResult.response.accessToken);
                            new ServicesFactory().
                                    createBaseNonAuthorizedTokenApiService().
                                    getV5Features()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new io.reactivex.Observer<RequestResult<V5FeaturesResponse>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            Log.i("getFeatures", "onSubscribe");
                                            // Same composite as the outer call, so one clear stops
                                            // the chain at this stage too.
                                            compositeDisposable.add(d);
                                        }

                                        @Override
                                        public void onNext(RequestResult<V5FeaturesResponse> v5FeaturesResponseRequestResult) {
                                            if(v5FeaturesResponseRequestResult.success)
                                            {
                                                // Collects the configMap values, not its keys, into
                                                // an array sized exactly to the value count, so
                                                // toArray fills it in place. A map with three
                                                // entries sends three strings, and an empty map
                                                // still sends a request with a zero-length array.
                                                String [] array = new String[v5FeaturesResponseRequestResult.response.configMap.values().size()];
                                                v5FeaturesResponseRequestResult.response.configMap.values().toArray(array);
                                                // The configToken from the feature-list response
                                                // goes out with the requested names in the same
                                                // request.
                                                new ServicesFactory().
                                                        createBaseNonAuthorizedTokenApiService().
                                                        getV5FeatureValues(new V5FeatureValuesRequestData(array, v5FeaturesResponseRequestResult.response.configToken))
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribeOn(Schedulers.io())
                                                        .subscribe(new io.reactivex.Observer<RequestResult<V5FeatureValuesResponse>>() {
                                                            @Override
                                                            public void onSubscribe(Disposable d) {
                                                                Log.i("onSubscribe", "onSubscribe");
                                                                compositeDisposable.add(d);
                                                            }

                                                            @Override
                                                            public void onNext(RequestResult<V5FeatureValuesResponse> v5FeatureValuesResponseRequestResult) {
                                                                Log.i("onNext", "onNext");
                                                                // A completed call that reports no success still
                                                                // counts as a failure and stores nothing.
                                                                if (!v5FeatureValuesResponseRequestResult.success) {
                                                                    onJobFinishedListener.onJobFailed();
                                                                    return;
                                                                }

                                                                // The values response becomes the stringDictionary
                                                                // of a new FeaturesResponse. It is then persisted
                                                                // through the same saveFeaturesResponse key chain as
                                                                // the older features call, on the main thread
                                                                // because of observeOn.
                                                                FeaturesResponse response = new FeaturesResponse();
                                                                response.stringDictionary = v5FeatureValuesResponseRequestResult.response;
                                                                saveFeaturesResponse(response,featurePreferences);
                                                                // Called only after the preferences chain has been
                                                                // applied, so listeners can read the new values.
                                                                onJobFinishedListener.onJobFinished();
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                Log.i("onError", "onError");
                                                                onJobFinishedListener.onJobFailed();
                                                            }

                                                            @Override
                                                            public void onComplete() {
                                                                Log.i("onComplete", "onComplete");
                                                            }
                                                        });
                                            } else {
                                                // An unsuccessful feature-list result ends the chain
                                                // here, and no value request is made.
                                                onJobFinishedListener.onJobFailed();
                                            }
                                            // Logged after the branch, so it appears on both the
                                            // success and the failure path.
                                            Log.i("getFeatures", "onNext");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.i("getFeatures", "onError");
                                            // Errors from the feature-list request end the chain
                                            // without saving anything.
                                            onJobFinishedListener.onJobFailed();
                                        }

                                        @Override
                                        public void onComplete() {
                                            Log.i("getFeatures", "onComplete");
                                        }
                                    });
                        } else {
                            // An unsuccessful guest-token result stops the chain before any token
                            // is saved.
                            onJobFinishedListener.onJobFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("getGuestToken", "onError");
                        // A failed guest-token request, for example with no connectivity, is
                        // reported as a failed job.
                        onJobFinishedListener.onJobFailed();
                    }
                    @Override
                    public void onComplete() {
                        Log.i("getGuestToken", "onComplete");
                    }
                });
    }
}
