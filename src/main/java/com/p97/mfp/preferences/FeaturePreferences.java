/*
 * Declares the app's feature switches and settings as an annotated preference interface. Each
 * method names a stored key, and its Default annotation gives what a read returns before any value
 * is stored. Most flags default to false, so those features stay off until a stored true turns
 * them on; a smaller set defaults to true and stays on until turned off. Besides flags, it holds
 * counts, thresholds, identifiers and link texts.
 */
package com.p97.mfp.preferences;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Contains parameters specific to features.  Each time a new feature needs to be
 * turned on or off the feature should be added here.
 */
@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface FeaturePreferences {

	// Group Discount
	@DefaultBoolean(false)
	boolean featureGroupDiscountEnabled();

	@DefaultBoolean(false)
	boolean featureShowFuelGradeIcon();

	@DefaultBoolean(false)
	boolean featureEnableRewardsTutorialScreen();

	@DefaultBoolean(false)
	boolean featureMobilePayBlackLabel();

	@DefaultBoolean(false)
	boolean featureSinclairPumpFlow();

	@DefaultBoolean(false)
    boolean featurePasswordReset();

	@DefaultBoolean(false)
	boolean featureLoyaltyHome();

	@DefaultBoolean(false)
	boolean featureOfferFavoriting();

	@DefaultBoolean(false)
	boolean featureOfferCategorization();

	@DefaultBoolean(false)
	boolean featureLanguageSelectionEnabled();

	@DefaultBoolean(false)
	boolean featureMobilePayListView();

	@DefaultBoolean(false)
	boolean featurePhoneNumberPrompt();

	@DefaultBoolean(false)
	boolean featurePhoneVerification();

	@DefaultBoolean(false)
	boolean featureCreditCardPinCodeOptional();

    @DefaultBoolean(false)
    boolean featureBimEnrollPinCode();

	@DefaultBoolean(false)
	boolean featureAlternateHomeScreen();

	@DefaultBoolean(false)
	boolean featureUpgradeTutorialEnabled();

	/**
	 * This member has no Default annotation, so a read before any write gets the library's
	 * fallback for its type instead of a chosen value.
	 */
	String featurePointBankID();

	/**
	 * featureVersion reads 1 until another integer is stored.
	 */
	@DefaultInt(1)
	int featureVersion();

    @DefaultString("YOUR_PROGRAM_ID")
    String featureProgramID();

	/**
	 * Three counts default to 3, 5 and 10, rising from one to the next, and
	 * featureReviewReceiptSeconds below defaults to 15. featureReviewToggle, which defaults to
	 * false, sits after them.
	 */
	@DefaultInt(3)
	int featureReviewSuccessfulTransactions();

	@DefaultInt(5)
	int featureReviewSecondTransactions();

	@DefaultInt(10)
	int featureReviewThirdTransactions();

	@DefaultInt(15)
	int featureReviewReceiptSeconds();

	@DefaultBoolean(false)
	boolean featureReviewToggle();

    @DefaultString("")
	String featureUAProdAppKey();

    @DefaultString("")
	String featureUAProdAppSecret();

	/**
	 * The four featureKamaaina coordinate values are kept as text rather than numbers, so whoever
	 * reads them must convert them and handle the case where none was stored.
	 */
	@DefaultString("")
	String featureKamaainaTopLatitude();

	@DefaultString("")
	String featureKamaainaTopLongitude();

	@DefaultString("")
	String featureKamaainaBottomLatitude();

	@DefaultString("")
	String featureKamaainaBottomLongitude();

    @DefaultString("")
	String featureUADevAppKey();

    @DefaultString("")
	String featureUADevAppSecret();

	@DefaultString("")
	String featureEncryptionKeyAlias();

	@DefaultString("")
	String featureEncryptedKey();

	/**
	 * The default here is itself a preference file name, returned as text until another name is
	 * stored.
	 */
	@DefaultString ("FuelMEPrefs")
	String featureSharedPreferenceName();

	/**
	 * With nothing stored, this flag reads false while featureKRSFilter on the next member reads
	 * true, one of the few true defaults in the interface.
	 */
	@DefaultBoolean(false)
	boolean	featureKamaainaRewardsInsteadKrs();

	@DefaultBoolean(true)
	boolean	featureKRSFilter();

	@DefaultBoolean(false)
	boolean featureCardControlLastNamePinCombined();

	@DefaultBoolean(false)
	boolean featureCardEntryAutoAdvance();

	@DefaultString("YOUR_SAMSUNG_PAY_SERVICE_ID")
	String featureSamsungPayServiceId();

	/**
	 * The coupon values default to 1 for featureCouponInactiveTime and 12 for
	 * featureCouponExpirationDays; neither annotation carries a unit.
	 */
	@DefaultInt(1)
	int featureCouponInactiveTime();

	@DefaultInt(12)
	int featureCouponExpirationDays();

    @DefaultBoolean(false)
    boolean featurePaperReceipt();

	@DefaultBoolean(true)
	boolean featureStoreRatingEnabled();

	@DefaultBoolean(true)
	boolean featureSignUpEnabled();

	@DefaultBoolean(false)
	boolean featureGulfHomescreen();

	@DefaultBoolean(false)
	boolean featurePhillips66MenuSwitch();

    @DefaultString("Loop")
    String featureLoyaltyName();

    /**
     * Another member with no Default annotation; unlike featureLoyaltyName above, it has no
     * declared value before a write.
     */
    String featureLoyaltyProgramId();

    @DefaultBoolean(false)
    boolean featurePixelEnabled();

	/**
	 * featureLoyaltyMaxCards reads 5 until it is changed.
	 */
	@DefaultInt(5)
	int featureLoyaltyMaxCards();

	@DefaultBoolean(false)
	boolean featureSurveyPopUp();

	@DefaultBoolean(false)
	boolean featureAppFlyerEnabled();

	@DefaultString("")
	String featureAppFlyerKey();

	@DefaultBoolean(false)
	boolean featureGeneralNotificationsEnabled();

	/**
	 * Eight featureTechWallet flags follow, one for each wallet and card-network pair named in the
	 * method, and every one defaults to false.
	 */
	@DefaultBoolean(false)
	boolean featureTechWalletGooglepayAmex();

	@DefaultBoolean(false)
	boolean featureTechWalletGooglepayDiscover();

	@DefaultBoolean(false)
	boolean featureTechWalletGooglepayMastercard();

	@DefaultBoolean(false)
	boolean featureTechWalletGooglepayVisa();

	@DefaultBoolean(false)
	boolean featureTechWalletSamsungpayAmex();

	@DefaultBoolean(false)
	boolean featureTechWalletSamsungpayDiscover();

	@DefaultBoolean(false)
	boolean featureTechWalletSamsungpayMastercard();

	@DefaultBoolean(false)
	boolean featureTechWalletSamsungpayVisa();

	@DefaultString("YOUR_MASTERPASS_CHECKOUT_ID")
	String	masterpassCheckoutId();

	@DefaultString("YOUR_MASTERPASS_SIGNATURE")
	String	masterpassSignature();

	/**
	 * This flag is declared without a Default annotation, unlike the flags around it.
	 */
	boolean featureMasterpassMastercardOnly();

	@DefaultBoolean(false)
	boolean featureApplinkEnabled();

	@DefaultString("")
	String featureVisaCheckoutProfileName();

	@DefaultString("")
	String featureVisaCheckoutAPIKey();

	@DefaultBoolean(false)
	boolean featureKountEnabled();

	@DefaultBoolean(false)
	boolean featureShowMobilePayOnMap();

	@DefaultBoolean(false)
	boolean featureAllTownKrsEnrollment();

	@DefaultInt(853803)
	int featureKountSdkMerchantId();

	@DefaultBoolean(false)
	boolean featureKrsRequeredForPayments();

	@DefaultBoolean(false)
	boolean featureDisablePayments();

	@DefaultBoolean(false)
	boolean featureShowCarWashCodeBox();

	@DefaultBoolean(false)
	boolean featureKRSLoyaltyReceiptFilters();

	/**
	 * This flag defaults to true, as do featureSettingsFaqs, featureShowGooglePrivacyPolicy,
	 * featureSettingsTutorial and featureSettingsSurvey below. featureOmniChannelMarketing,
	 * between them, defaults to false.
	 */
	@DefaultBoolean(true)
	boolean featureProcessAboveSite();

	@DefaultBoolean(false)
	boolean featureOmniChannelMarketing();

	@DefaultBoolean(true)
	boolean featureSettingsFaqs();

	@DefaultBoolean(true)
	boolean featureShowGooglePrivacyPolicy();

	@DefaultBoolean(true)
	boolean featureSettingsTutorial();

	@DefaultBoolean(true)
	boolean featureSettingsSurvey();

	/**
	 * Each url member stores the whole link as one string; a stored value replaces the default
	 * entirely rather than being joined to it.
	 */
	@DefaultString("http://www.site.example/demo/app")
	String urlTutorial();

	@DefaultString("http://www.site.example/demo/app/survey")
	String urlSurvey();

	@DefaultString("http://www.site.example/demo/app/faqs")
	String urlFaqs();

	/**
	 * settingDefaultLanguage reads en, a two-letter language code, until another code is stored.
	 */
	@DefaultString("en")
	String settingDefaultLanguage();

	@DefaultString("https://www.site.example/app/email_us.php")
	String urlEmailUs();

	@DefaultString("https://www.site.example/app/terms_and_conditions.php")
	String urlTermsAndConditions();

	@DefaultString("https://www.site.example/app/privacy_policy.php")
	String urlPrivacyPolicy();

	@DefaultBoolean(true)
	boolean featureHideZeroDiscount();

	@DefaultString("")
	String urlKrsClubs();

	@DefaultString("")
	String urlKrsGame();

	/**
	 * This flag has no Default annotation, so it reads the library's boolean fallback rather than
	 * a declared default.
	 */
	boolean featureSyPiEnabled();

	@DefaultString("")
	String featureSypiClientKey();

	@DefaultString("")
	String urlZiplineEnroll();

	@DefaultString("")
	String urlZiplineEMCcode();

	@DefaultString("")
	String urlZiplineVerify();

	@DefaultString("")
	String urlZiplineForgotPassword();

	@DefaultBoolean(false)
	boolean featureExtendedDeveloperOptions();

	@DefaultBoolean(false)
    boolean featureNcrTestingFields();

    @DefaultBoolean(false)
    boolean featureQSRDisabled();

    @DefaultBoolean(false)
    boolean featureForceUpdateMerchantLink();

    @DefaultBoolean(false)
    boolean featureHidePrivacyPolicy();

	@DefaultString("")
	String	urlFordCohortTermsAndConditions();

	/**
	 * Declared without a Default annotation, unlike the link texts around it.
	 */
	String urlSynchronyTermsAndConditions();

	@DefaultString("https://forms.example/forms/rides")
	String urlShellWebForm();

	@DefaultString("http://leads.example/replace")
	String urlBimWebForm();

    @DefaultString("https://www.site.example/app/resetPassword.html")
    String urlResetPassword();

	@DefaultBoolean(false)
	boolean featureHidePhoneNumber();

	/**
	 * The four featureRciPanel flags all default to false, and each is switched on separately.
	 */
	@DefaultBoolean(false)
	boolean featureRciPanelFueling();

	@DefaultBoolean(false)
	boolean featureRciPanelCarWash();

	@DefaultBoolean(false)
	boolean featureRciPanelParking();

	@DefaultBoolean(false)
	boolean featureRciPanelEVCharging();

	/**
	 * featureAppUpdateNotification and the four featureUa channel flags after it default to true,
	 * while featureUAMessageCenter defaults to false.
	 */
	@DefaultBoolean(true)
	boolean featureAppUpdateNotification();

	@DefaultBoolean(true)
	boolean featureUaPush();

	@DefaultBoolean(true)
	boolean featureUaSms();

	@DefaultBoolean(true)
	boolean featureUaEmail();

	@DefaultBoolean(true)
	boolean featureUaInApp();

	@DefaultBoolean(false)
	boolean featureUAMessageCenter();

	@DefaultBoolean(false)
	boolean featureXevoPrompts();

	@DefaultBoolean(false)
	boolean featureUngroupedPayments();

	@DefaultBoolean(false)
	boolean featurePayInside();

	@DefaultBoolean(false)
	boolean featureHoursOfOperation();

	@DefaultBoolean(false)
	boolean featureAdditionalServiceFilters();

	/**
	 * featureSortByPrice, the last member, defaults to false, like the five flags just above it.
	 */
	@DefaultBoolean(false)
	boolean featureSortByPrice();
	
}
