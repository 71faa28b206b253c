/*
 * Holds a feature-configuration payload that Gson deserializes, and offers typed lookups that each
 * take a fallback chosen by the caller. Gson fills the nested dictionary's fields from upper-case
 * JSON keys through @SerializedName. A missing key leaves Boolean and String fields null and int
 * fields 0. Every accessor on the outer class first checks that the dictionary object exists and
 * that its field is set: non-null for Boolean and String, non-zero for int. If so it returns the
 * field, otherwise the argument. Nothing is cached or changed by the accessors, so they can be
 * called in any order and any number of times after deserialization.
 */
package com.p97.opensourcesdk.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are public and not final, so any code holding an instance can overwrite them, and
 * later accessor calls will then reflect the new values rather than the deserialized ones.
 */
public class FeaturesResponse {

    /**
     * This is null when the payload lacks this object or sends it as JSON null; every accessor
     * tests it before touching a field, so a missing block means each accessor returns the
     * caller's default.
     */
    public StringDictionary stringDictionary;

    public int version;

    /**
     * Despite the name it mixes Boolean, String and int fields. The wrapper Boolean type lets a
     * missing key (null) differ from an explicit false, and the outer accessors rely on that
     * difference to choose between the server value and the default.
     */
    public static class StringDictionary {
        /**
         * For example, a payload of {"FEATURE_PAY_INSIDE": false} stores Boolean.FALSE here, so
         * featurePayInside(true) returns false; with the key absent the field stays null and the
         * same call returns true.
         */
        @SerializedName("FEATURE_PAY_INSIDE")
        public Boolean featurePayInside;
        @SerializedName("FEATURE_CARD_ENTRY_AUTO_ADVANCE")
        public Boolean featureCardEntryAutoAdvance;
        @SerializedName("FEATURE_LANGUAGE_SELECTION_ENABLED")
        public Boolean featureLanguageSelectionEnabled;
        @SerializedName("FEATURE_HOURS_OF_OPERATION")
        public Boolean featureHoursOfOperation;
        /**
         * Both URL fields are passed through unchanged: the accessors do no format or scheme
         * checks, so whatever text the server sends is what callers receive.
         */
        @SerializedName("URL_PRIVACY_POLICY")
        public String urlPrivacyPolicy;
        @SerializedName("URL_TERMS_AND_CONDITIONS")
        public String urlTermsAndConditions;
        @SerializedName("FEATURE_CREDIT_CARD_PIN_CODE_OPTIONAL")
        public Boolean featureCreditCardPinCodeOptional;
        @SerializedName("FEATURE_SYPI_ENABLED")
        public Boolean featureSyPiEnabled;
        @SerializedName("URL_SYNCHRONY_TERMS_AND_CONDITIONS")
        public String urlSynchronyTermsAndConditions;
        @SerializedName("FEATURE_KOUNT_ENABLED")
        public Boolean featureKountEnabled;
        /**
         * As a primitive int this field cannot be null; a missing key leaves 0, and its accessor
         * treats 0 as unset, so a server value of 0 cannot be told apart from an absent one.
         */
        @SerializedName("FEATURE_KOUNT_SDK_MERCHANT_ID")
        public int featureKountSdkMerchantId;
        @SerializedName("FEATURE_QSR_DISABLED")
        public Boolean featureQsrDisabled;
        @SerializedName("FEATURE_NCR_TESTING_FIELDS")
        public Boolean featureNcrTestingFields;
        @SerializedName("FEATURE_PIXEL_ENABLED")
        public Boolean featurePixelEnabled;
        /**
         * The JSON key ends in _CREATION while the field name does not; the accessor for it is
         * featureBimPincodeEnroll, so a search by key or by accessor name will not find this field
         * directly.
         */
        @SerializedName("FEATURE_BIM_ENROLL_PIN_CODE_CREATION")
        public Boolean featureBimEnrollPinCode;
        @SerializedName("FEATURE_PASSWORD_RESET")
        public Boolean featurePasswordReset;
        /**
         * This holds a URL even though its name starts with feature; it comes from the
         * URL_BIM_WEB_FORM key and is read by featureBimWebFormURL.
         */
        @SerializedName("URL_BIM_WEB_FORM")
        public String featureBimWebForm;
        @SerializedName("URL_SHELL_WEB_FORM")
        public String featureShellWebForm;
        /**
         * The four review values below are primitive ints, so each follows the zero-means-unset
         * rule of its accessor rather than a null check.
         */
        @SerializedName("FEATURE_REVIEW_SUCCESSFUL_TRANSACTIONS")
        public int featureReviewSuccessfulTransactions;
        @SerializedName("FEATURE_REVIEW_SECOND_TRANSACTIONS")
        public int featureReviewSecondTransactions;
        @SerializedName("FEATURE_REVIEW_THIRD_TRANSACTIONS")
        public int featureReviewThirdTransactions;
        @SerializedName("FEATURE_REVIEW_RECEIPT_SECONDS")
        public int featureReviewReceiptSeconds;
        @SerializedName("FEATURE_REVIEW_TOGGLE")
        public Boolean featureReviewToggle;
        @SerializedName("FEATURE_PHILLIPS_66_MENU_SWITCH")
        public Boolean featurePhillips66MenuSwitch;
        /**
         * Coupon expiration days and inactive time are ints as well; a server sending 0 for either
         * gets the caller's default, not 0.
         */
        @SerializedName("FEATURE_COUPON_EXPIRATION_DAYS")
        public int featureCouponExpirationDays;
        @SerializedName("FEATURE_COUPON_INACTIVE_TIME")
        public int featureCouponInactiveTime;
        @SerializedName("FEATURE_LOYALTY_HOME")
        public Boolean featureLoyaltyHome;
        @SerializedName("FEATURE_PAPER_RECEIPT")
        public Boolean featurePaperReceipt;
        @SerializedName("FEATURE_SORT_STORES_LOWEST_PRICE")
        public Boolean featureSortByPrice;
        /**
         * The two Masterpass values are Strings that come from keys ending in _ANDROID; their
         * accessors return them without decoding or trimming.
         */
        @SerializedName("MASTERPASS_CHECK_OUT_ID_ANDROID")
        public String masterpassCheckoutId;
        @SerializedName("MASTERPASS_SIGNATURE_ANDROID")
        public String masterpassSignature;
        @SerializedName("FEATURE_KRS_REQUIRED_FOR_PAYMENTS")
        public Boolean featureKrsRequiredForPayments;
        @SerializedName("URL_KRS_GAME")
        public String urlKrsGames;
        @SerializedName("URL_KRS_CLUBS")
        public String urlKrsClubs;
        @SerializedName("URL_RESET_PASSWORD")
        public String urlResetPassword;
        @SerializedName("FEATURE_ALL_TOWN_KRS_ENROLLMENT")
        public Boolean featureAllTownKrsEnrollment;
        @SerializedName("FEATURE_UNGROUPED_PAYMENTS")
        public Boolean featureUngroupedPayments;
        @SerializedName("FEATURE_OFFER_CATEGORIZATION")
        public Boolean featureOfferCategorization;
        @SerializedName("FEATURE_FORCE_UPDATE_MERCHANTLINK")
        public Boolean featureForceUpdateMerchantLink;
        @SerializedName("FEATURE_KRS_FILTER")
        public Boolean featureKRSFilter;
        @SerializedName("FEATURE_GULF_HOMESCREEN")
        public Boolean featureGulfHomescreen;
        @SerializedName("FEATURE_PHONE_VERIFICATION")
        public Boolean featurePhoneVerification;
        /**
         * A maximum of 0 from the server is replaced by the caller's default in
         * featureLoyaltyMaxCards, so this field cannot be used to signal zero allowed cards.
         */
        @SerializedName("FEATURE_LOYALTY_MAX_CARDS")
        public int featureLoyaltyMaxCards;
        @SerializedName("FEATURE_MASTERPASS_MASTERCARD_ONLY")
        public Boolean featureMasterpassMastercardOnly;
        /**
         * The field is named featurePhoneNumberPropt; featurePhoneNumberPrompt is the accessor
         * that reads it, so any rename has to keep the two in step.
         */
        @SerializedName("FEATURE_PHONE_NUMBER_PROMPT")
        public Boolean featurePhoneNumberPropt;
        @SerializedName("FEATURE_SHOW_MOBILEPAY_MAP")
        public Boolean featureShowMobilePayOnMap;
        @SerializedName("FEATURE_HIDE_PHONE_NUMBER")
        public Boolean featureHidePhoneNumber;
        @SerializedName("FEATURE_KAMAAINA_REWARDS_INSTEAD_KRS")
        public Boolean featureKamaainaRewardsInsteadKrs;
        /**
         * The four Kamaaina coordinates are stored as Strings, not numbers; no numeric parsing
         * happens in this class, so a malformed value reaches callers as raw text.
         */
        @SerializedName("FEATURE_KAMAAINA_BOTTOM_LATITUDE")
        public String featureKamaainaBottomLatitude;
        @SerializedName("FEATURE_KAMAAINA_BOTTOM_LONGITUDE")
        public String featureKamaainaBottomLongitude;
        @SerializedName("FEATURE_KAMAAINA_TOP_LATITUDE")
        public String featureKamaainaTopLatitude;
        @SerializedName("FEATURE_KAMAAINA_TOP_LONGITUDE")
        public String featureKamaainaTopLongitude;
        @SerializedName("FEATURE_APP_FLYER_DEV_KEY")
        public String featureAppFlyerKey;
        @SerializedName("FEATURE_APP_FLYER_ENABLED")
        public Boolean featureAppFlyerEnabled;
        @SerializedName("FEATURE_MOBILE_PAY_LIST_VIEW")
        public Boolean featureMobilePayListView;
        @SerializedName("FEATURE_SINCLAIR_PUMP_FLOW")
        public Boolean featureSinclairPumpFlow;
        @SerializedName("URL_EMAIL_US")
        public String urlEmailUs;
        @SerializedName("FEATURE_RCI_PANEL_PARKING")
        public Boolean featureRciPanelParking;
        @SerializedName("FEATURE_APP_UPDATE_NOTIFICATION")
        public Boolean featureAppUpdateNotification;
        @SerializedName("FEATURE_RCI_PANEL_FUELING")
        public Boolean featureRciPanelFueling;
        @SerializedName("FEATURE_RCI_PANEL_CAR_WASH")
        public Boolean featureRciPanelCarWash;
        @SerializedName("FEATURE_RCI_PANEL_EV_CHARGING")
        public Boolean featureRciPanelEVCharging;
        /**
         * The field is settingsDefaultLanguage while the key is SETTING_DEFAULT_LANGUAGE and the
         * accessor is settingDefaultLanguage; all three spellings differ.
         */
        @SerializedName("SETTING_DEFAULT_LANGUAGE")
        public String settingsDefaultLanguage;
        @SerializedName("FEATURE_UA_MESSAGE_CENTER")
        public Boolean featureUAMessageCenter;
        @SerializedName("FEATURE_EXTENDED_DEVELOPER_OPTIONS")
        public Boolean featureExtendedDevOptions;
        @SerializedName("FEATURE_UPGRADE_TUTORIAL_ENABLED")
        public Boolean featureUpgradeTutorialEnabled;
        @SerializedName("FEATURE_APPLINK_ENABLED")
        public Boolean featureApplinkEnabled;
        /**
         * The field name has a capital L in featureOmniChanneLMarketing; the accessor
         * featureOmniChannelMarketing reads it under this exact spelling.
         */
        @SerializedName("FEATURE_OMNI_CHANNEL_MARKETING")
        public Boolean featureOmniChanneLMarketing;
        @SerializedName("FEATURE_UA_IN_APP")
        public Boolean featureUaInApp;
        @SerializedName("FEATURE_UA_PUSH")
        public Boolean featureUaPush;
        @SerializedName("FEATURE_UA_EMAIL")
        public Boolean featureUaEmail;
        @SerializedName("FEATURE_UA_SMS")
        public Boolean featureUaSms;
        @SerializedName("FEATURE_SIGNUP_ENABLED")
        public Boolean featureSignUpEnabled;
        @SerializedName("FEATURE_ENABLE_REWARDS_TUTORIAL_SCREEN")
        public Boolean featureEnableRewardsTutorialScreen;
        @SerializedName("FEATURE_SHOW_CAR_WASH_CODE_BOX")
        public Boolean featureShowCarWashCodeBox;
        /**
         * The Visa Checkout key and profile name are plain Strings that the accessors return
         * unchanged when present, or the given default otherwise.
         */
        @SerializedName("FEATURE_VISA_CHECKOUT_API_KEY")
        public String featureVisaCheckoutAPIKey;
        @SerializedName("FEATURE_VISA_CHECKOUT_PROFILE_NAME")
        public String featureVisaCheckoutProfileName;
        @SerializedName("FEATURE_SETTINGS_SURVEY")
        public Boolean featureSettingsSurvey;
        @SerializedName("URL_SURVEY")
        public String urlSurvey;
        @SerializedName("FEATURE_HIDE_PRIVACY_POLICY")
        public Boolean featureHidePrivacyPolicy;
        @SerializedName("FEATURE_LOYALTY_PROGRAM_ID")
        public String featureLoyaltyProgramId;
        @SerializedName("FEATURE_GROUP_DISCOUNT_ENABLED")
        public Boolean featureGroupDiscountEnabled;
        @SerializedName("FEATURE_PROCESS_ABOVE_SITE")
        public Boolean featureProcessAboveSite;
        @SerializedName("FEATURE_LOYALTY_NAME")
        public String featureLoyaltyName;
        @SerializedName("FEATURE_OFFER_FAVORITING")
        public Boolean featureOfferFavoriting;
        @SerializedName("FEATURE_SETTINGS_FAQS")
        public Boolean featureSettingsFaqs;
        @SerializedName("URL_FAQS")
        public String urlFaqs;
        @SerializedName("FEATURE_SETTINGS_TUTORIAL")
        public Boolean featureSettingsTutorial;
        @SerializedName("URL_TUTORIAL")
        public String urlTutorial;
        @SerializedName("FEATURE_MOBILEPAY_BLACK_LABEL")
        public Boolean featureMobilePayBlackLabel;
        @SerializedName("FEATURE_SURVEY_POP_UP")
        public Boolean featureSurveyPopUp;
        @SerializedName("FEATURE_SAMSUNG_PAY_SERVICE_ID")
        public String featureSamsungPayServiceId;
        /**
         * The eight wallet flags below are separate Booleans for each wallet and card brand, so
         * one brand can be enabled and another left unset, each falling back on its own default.
         */
        @SerializedName("FEATURE_TECH_WALLET_GOOGLEPAY_AMEX")
        public Boolean featureTechWalletGooglepayAmex;
        @SerializedName("FEATURE_TECH_WALLET_GOOGLEPAY_DISCOVER")
        public Boolean featureTechWalletGooglepayDiscover;
        @SerializedName("FEATURE_TECH_WALLET_GOOGLEPAY_MASTERCARD")
        public Boolean featureTechWalletGooglepayMastercard;
        @SerializedName("FEATURE_TECH_WALLET_GOOGLEPAY_VISA")
        public Boolean featureTechWalletGooglepayVisa;
        @SerializedName("FEATURE_TECH_WALLET_SAMSUNGPAY_AMEX")
        public Boolean featureTechWalletSamsungpayAmex;
        @SerializedName("FEATURE_TECH_WALLET_SAMSUNGPAY_DISCOVER")
        public Boolean featureTechWalletSamsungpayDiscover;
        @SerializedName("FEATURE_TECH_WALLET_SAMSUNGPAY_MASTERCARD")
        public Boolean featureTechWalletSamsungpayMastercard;
        @SerializedName("FEATURE_TECH_WALLET_SAMSUNGPAY_VISA")
        public Boolean featureTechWalletSamsungpayVisa;
        @SerializedName("FEATURE_SHOW_GOOGLE_PRIVACY_POLICY")
        public Boolean featureShowGooglePrivacyPolicy;
        @SerializedName("URL_FORD_COHORT_TERMS_AND_CONDITIONS")
        public String urlFordCohortTermsAndConditions;
        @SerializedName("URL_ZIPLINE_ENROLL")
        public String urlZiplineEnroll;
        @SerializedName("URL_ZIPLINE_FORGOT_PASSWORD")
        public String urlZiplineForgotPassword;
        @SerializedName("URL_ZIPLINE_VERIFY")
        public String urlZiplineVerify;
        @SerializedName("URL_ZIPLINE_EMC_CODE")
        public String urlZiplineEMCcode;
        /**
         * The point bank and program identifiers are kept as Strings, so leading zeros or
         * non-numeric characters survive exactly as the server sent them.
         */
        @SerializedName("FEATURE_POINT_BANK_ID")
        public String featurePointBankID;
        @SerializedName("FEATURE_PROGRAM_ID")
        public String featureProgramID;
        @SerializedName("FEATURE_SHOW_FUEL_GRADE_ICON")
        public Boolean featureShowFuelGradeIcon;
        @SerializedName("FEATURE_HIDE_ZERO_DISCOUNT")
        public Boolean featureHideZeroDiscount;
        @SerializedName("FEATURE_DISABLE_PAYMENTS")
        public Boolean featureDisablePayments;
        @SerializedName("FEATURE_XEVO_PROMPTS")
        public Boolean featureXevoPrompts;
        @SerializedName("FEATURE_ADDITIONAL_SERVICE_FILTERS")
        public Boolean featureAdditionalServiceFilters;
        @SerializedName("FEATURE_KRS_LOYALTY_RECEIPT")
        public Boolean featureKRSLoyaltyReceiptFilters;
        @SerializedName("FEATURE_CARD_CONTROL_LASTNAME_PIN_COMBINED")
        public Boolean featureCardControlLastNamePinCombined;
        @SerializedName("FEATURE_ALTERNATE_HOMESCREEN")
        public Boolean featureAlternateHomeScreen;
        @SerializedName("FEATURE_STORE_RATING_ENABLED")
        public Boolean featureStoreRatingEnabled;
        /**
         * The key-alias, preference-name and encrypted-key values are just Strings here; this
         * class only stores and returns them and does no cryptographic work with them.
         */
        @SerializedName("FEATURE_ENCRYPTION_KEY_ALIAS")
        public String featureEncryptionKeyAlias;
        @SerializedName("FEATURE_SHARED_PREFERENCE_NAME")
        public String featureSharedPreferenceName;
        @SerializedName("FEATURE_ENCRYPTED_KEY")
        public String featureEncryptedKey;
        /**
         * The dev and prod app key and secret pairs are four independent fields; each accessor
         * falls back on its own argument, so one can be present while another uses the default.
         */
        @SerializedName("FEATURE_UA_DEV_APP_KEY")
        public String featureUADevAppKey;
        @SerializedName("FEATURE_UA_DEV_APP_SECRET")
        public String featureUADevAppSecret;
        @SerializedName("FEATURE_UA_PROD_APP_KEY")
        public String featureUAProdAppKey;
        @SerializedName("FEATURE_UA_PROD_APP_SECRET")
        public String featureUAProdAppSecret;
        @SerializedName("FEATURE_SYPI_CLIENT_KEY")
        public String featureSypiClientKey;
        @SerializedName("FEATURE_GENERAL_NOTIFICATIONS_ENABLED")
        public Boolean featureGeneralNotificationsEnabled;
    }

    /**
     * The ternary mixes a Boolean field with a boolean default, so Java unboxes the field; the
     * null checks on the left come first and ensure unboxing happens only on a non-null value.
     */
    public boolean featurePayInside(boolean defaultValue) {
        // The && short-circuits: when stringDictionary is null the field is never dereferenced and
        // the default is returned.
        return stringDictionary != null && stringDictionary.featurePayInside != null ? stringDictionary.featurePayInside : defaultValue;
    }

    /**
     * Same shape as featurePayInside: for example, a null dictionary with the argument false
     * returns false, and a field holding TRUE returns true whatever the argument.
     */
    public boolean featureHoursOfOperation(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureHoursOfOperation != null ? stringDictionary.featureHoursOfOperation : defaultValue;
    }

    /**
     * String accessors have no unboxing step; a non-null field is returned as the same reference,
     * and otherwise the argument is returned as-is, which may itself be null.
     */
    public String urlPrivacyPolicy(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlPrivacyPolicy != null ? stringDictionary.urlPrivacyPolicy : defaultValue;
    }

    /**
     * If the caller passes null as defaultValue and the key is missing, the result is null, so the
     * null-safety of the return value depends on the argument.
     */
    public String urlTermsAndConditions(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlTermsAndConditions != null ? stringDictionary.urlTermsAndConditions : defaultValue;
    }
    /**
     * The name says optional, but this simply reports the server flag; a missing flag yields
     * whatever boolean the caller supplies.
     */
    public boolean featureCreditCardPinCodeOptional(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureCreditCardPinCodeOptional != null ? stringDictionary.featureCreditCardPinCodeOptional : defaultValue;
    }

    /**
     * This reads the field mapped from FEATURE_SYPI_ENABLED; the related client key comes from a
     * separate accessor, and the two fall back on their defaults independently.
     */
    public boolean featureSyPiEnabled(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureSyPiEnabled != null ? stringDictionary.featureSyPiEnabled : defaultValue;
    }

    /**
     * The method name featureBimPincodeEnroll differs from the field featureBimEnrollPinCode it
     * reads, which Gson fills from the FEATURE_BIM_ENROLL_PIN_CODE_CREATION key.
     */
    public boolean featureBimPincodeEnroll(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureBimEnrollPinCode != null ? stringDictionary.featureBimEnrollPinCode : defaultValue; }

    /**
     * This follows the same null-checked fallback as the other URL accessors but reads the
     * URL_SYNCHRONY_TERMS_AND_CONDITIONS field.
     */
    public String urlSynchronyTermsAndConditions(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlSynchronyTermsAndConditions != null ? stringDictionary.urlSynchronyTermsAndConditions : defaultValue;
    }

    /**
     * For example, with the key absent, featureKountEnabled(false) returns false; paired with
     * featureKountSdkMerchantId, the flag and the identifier fall back independently.
     */
    public boolean featureKountEnabled(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureKountEnabled != null ? stringDictionary.featureKountEnabled : defaultValue; }

    public boolean featurePixelEnabled(boolean defaultValue) { return stringDictionary != null && stringDictionary.featurePixelEnabled != null ? stringDictionary.featurePixelEnabled : defaultValue; }

    /**
     * For int fields, 0 plays the role of null. For example, a server value of 12345 returns
     * 12345; a missing key leaves 0 and returns defaultValue; a negative value is non-zero and is
     * returned unchanged.
     */
    public int featureKountSdkMerchantId(int defaultValue) { return stringDictionary != null && stringDictionary.featureKountSdkMerchantId != 0 ? stringDictionary.featureKountSdkMerchantId : defaultValue; }

    /**
     * This accessor and urlKrsClubs read separate fields, so a payload can set one URL and leave
     * the other on its default.
     */
    public String urlKrsGames(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlKrsGames != null ? stringDictionary.urlKrsGames : defaultValue;
    }

    public String urlKrsClubs(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlKrsClubs != null ? stringDictionary.urlKrsClubs : defaultValue;
    }

    /**
     * Same null-checked pattern; with no dictionary at all, featureUngroupedPayments(true) returns
     * true.
     */
    public boolean featureUngroupedPayments(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureUngroupedPayments != null ? stringDictionary.featureUngroupedPayments : defaultValue; }

    public boolean featureKRSFilter(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureKRSFilter != null ? stringDictionary.featureKRSFilter : defaultValue; }

    /**
     * The name ends in URL but the field is featureBimWebForm, filled from URL_BIM_WEB_FORM.
     */
    public String featureBimWebFormURL(String defaultValue) { return stringDictionary != null && stringDictionary.featureBimWebForm != null ? stringDictionary.featureBimWebForm : defaultValue; }

    /**
     * Reads featureShellWebForm, the field mapped from URL_SHELL_WEB_FORM, under the same fallback
     * rule.
     */
    public String featureShellWebFormURL(String defaultValue) { return stringDictionary != null && stringDictionary.featureShellWebForm != null ? stringDictionary.featureShellWebForm : defaultValue; }

    /**
     * The method is spelled featureReviewSucessfullTransactions but reads
     * featureReviewSuccessfulTransactions. For example, a server value of 3 with a default of 5
     * returns 3, and a missing key returns 5.
     */
    public int featureReviewSucessfullTransactions(int defaultValue) { return stringDictionary != null && stringDictionary.featureReviewSuccessfulTransactions != 0 ? stringDictionary.featureReviewSuccessfulTransactions : defaultValue; }

    /**
     * Zero-means-unset again: a server value of 0 here cannot be returned, so the caller's default
     * takes its place.
     */
    public int featureReviewSecondTransactions(int defaultValue) { return stringDictionary != null && stringDictionary.featureReviewSecondTransactions != 0 ? stringDictionary.featureReviewSecondTransactions : defaultValue; }

    public int featureReviewThirdTransactions(int defaultValue) { return stringDictionary != null && stringDictionary.featureReviewThirdTransactions != 0 ? stringDictionary.featureReviewThirdTransactions : defaultValue; }

    /**
     * The value is passed through without unit conversion; for example, a server value of 10
     * returns 10 and 0 or absent returns the default.
     */
    public int featureReviewReceiptSeconds(int defaultValue) { return stringDictionary != null && stringDictionary.featureReviewReceiptSeconds != 0 ? stringDictionary.featureReviewReceiptSeconds : defaultValue; }

    public boolean featureReviewToggle(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureReviewToggle != null ? stringDictionary.featureReviewToggle : defaultValue; }

    public boolean featurePhillips66MenuSwitch(boolean defaultValue) { return stringDictionary != null && stringDictionary.featurePhillips66MenuSwitch != null ? stringDictionary.featurePhillips66MenuSwitch : defaultValue; }

    /**
     * For example, a server value of 30 returns 30, while a missing key or an explicit 0 returns
     * whatever days value the caller passes.
     */
    public int featureCouponExpirationDays(int defaultValue) { return stringDictionary != null && stringDictionary.featureCouponExpirationDays != 0 ? stringDictionary.featureCouponExpirationDays : defaultValue; }

    /**
     * This follows the same zero rule as the expiration days; the two coupon settings fall back
     * independently of each other.
     */
    public int featureCouponInactiveTime(int defaultValue) { return stringDictionary != null && stringDictionary.featureCouponInactiveTime != 0 ? stringDictionary.featureCouponInactiveTime : defaultValue; }

    public boolean featurePaperReceipt(boolean defaultValue) { return stringDictionary != null && stringDictionary.featurePaperReceipt != null ? stringDictionary.featurePaperReceipt : defaultValue; }

    /**
     * The method name featureSortBy leaves out "Price", but the field it reads,
     * featureSortByPrice, comes from FEATURE_SORT_STORES_LOWEST_PRICE.
     */
    public boolean featureSortBy(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureSortByPrice != null ? stringDictionary.featureSortByPrice : defaultValue; }

    public boolean featureCardEntryAutoAdvance(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureCardEntryAutoAdvance != null ? stringDictionary.featureCardEntryAutoAdvance : defaultValue; }

    /**
     * Because 0 triggers the fallback, for example featureLoyaltyMaxCards(5) returns 5 both when
     * the key is missing and when the server sends 0.
     */
    public int featureLoyaltyMaxCards(int defaultValue) {return stringDictionary != null && stringDictionary.featureLoyaltyMaxCards != 0 ? stringDictionary.featureLoyaltyMaxCards : defaultValue; }

    /**
     * The declared type is Boolean, but both ternary branches produce a boolean (the primitive
     * default forces unboxing), and that boolean is then boxed. The result is therefore never
     * null.
     */
    public Boolean featureLoyaltyHome(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureLoyaltyHome != null ? stringDictionary.featureLoyaltyHome : defaultValue;
    }

    /**
     * The checkout id and the signature below are looked up separately, so one can come from the
     * server while the other falls back.
     */
    public String masterpassCheckoutId(String defaultValue) {
        return stringDictionary != null && stringDictionary.masterpassCheckoutId != null ? stringDictionary.masterpassCheckoutId : defaultValue;
    }

    public String masterpassSignature(String defaultValue) {
        return stringDictionary != null && stringDictionary.masterpassSignature != null ? stringDictionary.masterpassSignature : defaultValue;
    }

    /**
     * For example, a payload setting FEATURE_KRS_REQUIRED_FOR_PAYMENTS to true makes
     * featureKrsRequiredForPayments(false) return true.
     */
    public boolean featureKrsRequiredForPayments(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureKrsRequiredForPayments != null ? stringDictionary.featureKrsRequiredForPayments : defaultValue; }

    /**
     * Same Boolean fallback; explicit false in the payload wins over a true default because only
     * null triggers the fallback.
     */
    public boolean featureAllTownKrsEnrollment(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureAllTownKrsEnrollment != null ? stringDictionary.featureAllTownKrsEnrollment : defaultValue; }

    public boolean featureOfferCategorization(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureOfferCategorization != null ? stringDictionary.featureOfferCategorization : defaultValue; }

    /**
     * This reads the field mapped from FEATURE_FORCE_UPDATE_MERCHANTLINK; note the key spells
     * MERCHANTLINK as one word.
     */
    public boolean featureForceUpdateMerchantLink(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureForceUpdateMerchantLink != null ? stringDictionary.featureForceUpdateMerchantLink : defaultValue; }

    /**
     * This reads the field spelled featurePhoneNumberPropt; the accessor name is the only place
     * the full word appears.
     */
    public boolean featurePhoneNumberPrompt(boolean defaultValue) { return stringDictionary != null && stringDictionary.featurePhoneNumberPropt != null ? stringDictionary.featurePhoneNumberPropt : defaultValue; }

    public boolean featureMasterpassMastercardOnly(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureMasterpassMastercardOnly != null ? stringDictionary.featureMasterpassMastercardOnly : defaultValue; }

    /**
     * Same pattern with the closing brace on the same line; a null dictionary returns the default
     * without touching the field.
     */
    public boolean featureHidePhoneNumber(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureHidePhoneNumber != null ? stringDictionary.featureHidePhoneNumber : defaultValue;}

    /**
     * This flag and the four Kamaaina coordinate strings are independent lookups, so the flag can
     * be true while the coordinates fall back on the caller's defaults.
     */
    public boolean featureKamaainaRewardsInsteadKrs(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureKamaainaRewardsInsteadKrs != null ? stringDictionary.featureKamaainaRewardsInsteadKrs : defaultValue;}

    /**
     * The value is returned as the server's raw text; for example, a missing key with a default of
     * "0" returns "0", and no parsing is attempted.
     */
    public String featureKamaainaBottomLatitude(String defaultValue) { return stringDictionary != null && stringDictionary.featureKamaainaBottomLatitude != null ? stringDictionary.featureKamaainaBottomLatitude : defaultValue;}

    public String featureKamaainaBottomLongitude(String defaultValue) { return stringDictionary != null && stringDictionary.featureKamaainaBottomLongitude != null ? stringDictionary.featureKamaainaBottomLongitude : defaultValue;}

    /**
     * Top and bottom coordinates come from separate keys, and no ordering between them is checked.
     */
    public String featureKamaainaTopLatitude(String defaultValue) { return stringDictionary != null && stringDictionary.featureKamaainaTopLatitude != null ? stringDictionary.featureKamaainaTopLatitude : defaultValue;}

    public String featureKamaainaTopLongitude(String defaultValue) { return stringDictionary != null && stringDictionary.featureKamaainaTopLongitude != null ? stringDictionary.featureKamaainaTopLongitude : defaultValue;}

    /**
     * The field and key use AppFlyer and APP_FLYER; this accessor returns the string unchanged or
     * the default.
     */
    public String featureAppFlyerKey(String defaultValue) {return  stringDictionary != null && stringDictionary.featureAppFlyerKey != null ? stringDictionary.featureAppFlyerKey : defaultValue;}

    public boolean featureAppFlyerEnabled(boolean defaultValue) {return stringDictionary != null && stringDictionary.featureAppFlyerEnabled != null ? stringDictionary.featureAppFlyerEnabled : defaultValue;}

    /**
     * Like the other URL accessors, this returns the raw String; the email address format is not
     * checked here.
     */
    public String urlEmailUs(String defaultValue) { return stringDictionary != null && stringDictionary.urlEmailUs != null ? stringDictionary.urlEmailUs : defaultValue;}

    public boolean featureSinclairPumpFlow(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureSinclairPumpFlow != null ? stringDictionary.featureSinclairPumpFlow : defaultValue;}

    /**
     * The four RCI panel flags (parking, fueling, car wash, EV charging) are read from separate
     * fields, so each can be absent and fall back on its own.
     */
    public boolean featureRciPanelParking(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureRciPanelParking != null ? stringDictionary.featureRciPanelParking : defaultValue;}

    public boolean featureAppUpdateNotification(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureAppUpdateNotification != null ? stringDictionary.featureAppUpdateNotification : defaultValue;}

    public boolean featureRciPanelFueling(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureRciPanelFueling != null ? stringDictionary.featureRciPanelFueling : defaultValue;}

    public boolean featureRciPanelCarWash(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureRciPanelCarWash != null ? stringDictionary.featureRciPanelCarWash : defaultValue;}

    public boolean featureRciPanelEVCharging(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureRciPanelEVCharging != null ? stringDictionary.featureRciPanelEVCharging : defaultValue;}

    /**
     * For example, featureNcrTestingFields(false) returns false unless the payload explicitly
     * sends true for FEATURE_NCR_TESTING_FIELDS.
     */
    public boolean featureNcrTestingFields(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureNcrTestingFields != null ? stringDictionary.featureNcrTestingFields : defaultValue;}

    public boolean featureLanguageSelectionEnabled(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureLanguageSelectionEnabled != null ? stringDictionary.featureLanguageSelectionEnabled : defaultValue;}

    /**
     * This reads settingsDefaultLanguage, whose JSON key is SETTING_DEFAULT_LANGUAGE; the value is
     * returned without normalization.
     */
    public String settingDefaultLanguage(String defaultValue) { return stringDictionary != null && stringDictionary.settingsDefaultLanguage != null ? stringDictionary.settingsDefaultLanguage : defaultValue;}

    public boolean featureUAMessageCenter(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureUAMessageCenter != null ? stringDictionary.featureUAMessageCenter : defaultValue;}

    /**
     * The method name spells out Developer while the field it reads is featureExtendedDevOptions.
     */
    public boolean featureExtendedDeveloperOptions(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureExtendedDevOptions != null ? stringDictionary.featureExtendedDevOptions : defaultValue;}

    public boolean featureGulfHomescreen(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureGulfHomescreen != null ? stringDictionary.featureGulfHomescreen : defaultValue;}

    public boolean featureUpgradeTutorialEnabled(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureUpgradeTutorialEnabled != null ? stringDictionary.featureUpgradeTutorialEnabled : defaultValue;}

    public boolean featureApplinkEnabled(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureApplinkEnabled != null ? stringDictionary.featureApplinkEnabled : defaultValue;}

    public boolean featureEnableRewardsTutorialScreen(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureEnableRewardsTutorialScreen != null ? stringDictionary.featureEnableRewardsTutorialScreen : defaultValue;}

    /**
     * This reads the field spelled featureOmniChanneLMarketing with a capital L; the accessor uses
     * the regular spelling.
     */
    public boolean featureOmniChannelMarketing(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureOmniChanneLMarketing != null ? stringDictionary.featureOmniChanneLMarketing : defaultValue;}

    /**
     * The four UA channel flags for in-app, push, email and SMS are independent Booleans, each
     * null-checked and defaulted on its own.
     */
    public boolean featureUaInApp(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureUaInApp != null ? stringDictionary.featureUaInApp : defaultValue;}

    public boolean featureUaPush(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureUaPush != null ? stringDictionary.featureUaPush : defaultValue;}

    public boolean featureUaEmail(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureUaEmail != null ? stringDictionary.featureUaEmail : defaultValue;}

    public boolean featureUaSms(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureUaSms != null ? stringDictionary.featureUaSms : defaultValue;}

    public boolean featureSignUpEnabled(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureSignUpEnabled != null ? stringDictionary.featureSignUpEnabled : defaultValue;}

    /**
     * This reads featurePasswordReset, a Boolean distinct from the urlResetPassword String, so
     * enabling the flag does not supply the URL.
     */
    public boolean featurePasswordReset(boolean defaultValue) { return stringDictionary != null && stringDictionary.featurePasswordReset != null ? stringDictionary.featurePasswordReset : defaultValue;}

    public boolean featureShowCarWashCodeBox(boolean defaultValue) { return stringDictionary != null && stringDictionary.featureShowCarWashCodeBox != null ? stringDictionary.featureShowCarWashCodeBox : defaultValue;}

    /**
     * The Visa Checkout values fall back separately; a payload with only the API key gives the
     * profile name from the caller's default.
     */
    public String featureVisaCheckoutAPIKey(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureVisaCheckoutAPIKey != null ? stringDictionary.featureVisaCheckoutAPIKey : defaultValue;
    }

    public String featureVisaCheckoutProfileName(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureVisaCheckoutProfileName != null ? stringDictionary.featureVisaCheckoutProfileName : defaultValue;
    }

    /**
     * This is the String mapped from URL_RESET_PASSWORD, returned as-is when present.
     */
    public String urlResetPassword(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlResetPassword != null ? stringDictionary.urlResetPassword : defaultValue;
    }

    /**
     * The settings survey flag and urlSurvey below are separate lookups, so the flag may be true
     * while the URL falls back.
     */
    public boolean featureSettingsSurvey(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureSettingsSurvey != null ? stringDictionary.featureSettingsSurvey : defaultValue;
    }

    public String urlSurvey(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlSurvey != null ? stringDictionary.urlSurvey : defaultValue;
    }

    /**
     * The method name hidePrivacyPolicy has no feature prefix; it reads featureHidePrivacyPolicy,
     * mapped from FEATURE_HIDE_PRIVACY_POLICY.
     */
    public boolean hidePrivacyPolicy(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureHidePrivacyPolicy != null ? stringDictionary.featureHidePrivacyPolicy : defaultValue;
    }

    public String featureLoyaltyProgramId(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureLoyaltyProgramId != null ? stringDictionary.featureLoyaltyProgramId : defaultValue;
    }

    /**
     * Both the field and the parameter are Boolean, so no unboxing occurs. Passing null as the
     * default while the key is missing returns null, and any caller that unboxes that result will
     * throw.
     */
    public Boolean featureGroupDiscountEnabled(Boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureGroupDiscountEnabled != null ? stringDictionary.featureGroupDiscountEnabled : defaultValue;
    }

    /**
     * Same Boolean fallback; the primitive default ensures a non-null result.
     */
    public boolean featureProcessAboveSite(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureProcessAboveSite != null ? stringDictionary.featureProcessAboveSite : defaultValue;
    }

    /**
     * The loyalty name is returned verbatim; for example, a missing key with a default of
     * "Rewards" returns "Rewards".
     */
    public String featureLoyaltyName(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureLoyaltyName != null ? stringDictionary.featureLoyaltyName : defaultValue;
    }

    public boolean featureOfferFavoriting(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureOfferFavoriting != null ? stringDictionary.featureOfferFavoriting : defaultValue;
    }

    /**
     * The FAQ flag and urlFaqs are separate fields, just like the tutorial flag and urlTutorial
     * further down.
     */
    public boolean featureSettingsFaqs(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureSettingsFaqs != null ? stringDictionary.featureSettingsFaqs : defaultValue;
    }

    public String urlFaqs(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlFaqs != null ? stringDictionary.urlFaqs : defaultValue;
    }

    public boolean featureSettingsTutorial(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureSettingsTutorial != null ? stringDictionary.featureSettingsTutorial : defaultValue;
    }

    public String urlTutorial(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlTutorial != null ? stringDictionary.urlTutorial : defaultValue;
    }

    public boolean featureMobilePayBlackLabel(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureMobilePayBlackLabel != null ? stringDictionary.featureMobilePayBlackLabel : defaultValue;
    }

    /**
     * The field is featureShowMobilePayOnMap, filled from FEATURE_SHOW_MOBILEPAY_MAP.
     */
    public boolean featureShowMobilePayOnMap(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureShowMobilePayOnMap != null ? stringDictionary.featureShowMobilePayOnMap : defaultValue;
    }

    public boolean featureSurveyPopUp(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureSurveyPopUp != null ? stringDictionary.featureSurveyPopUp : defaultValue;
    }

    public boolean featureMobilePayListView(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureMobilePayListView != null ? stringDictionary.featureMobilePayListView : defaultValue;
    }

    /**
     * The Samsung Pay service id is kept as a String and returned unchanged, independent of the
     * per-brand Samsung Pay wallet flags.
     */
    public String featureSamsungPayServiceId(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureSamsungPayServiceId != null ? stringDictionary.featureSamsungPayServiceId : defaultValue;
    }

    public boolean featurePhoneVerification(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featurePhoneVerification != null ? stringDictionary.featurePhoneVerification : defaultValue;
    }

    /**
     * Each wallet and brand accessor from here through the Samsung Pay Visa one reads exactly one
     * field. For example, setting only GOOGLEPAY_VISA to true leaves the other seven returning
     * their defaults.
     */
    public boolean featureTechWalletGooglepayAmex(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureTechWalletGooglepayAmex != null ? stringDictionary.featureTechWalletGooglepayAmex : defaultValue;
    }

    public boolean featureTechWalletGooglepayDiscover(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureTechWalletGooglepayDiscover != null ? stringDictionary.featureTechWalletGooglepayDiscover : defaultValue;
    }

    public boolean featureTechWalletGooglepayMastercard(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureTechWalletGooglepayMastercard != null ? stringDictionary.featureTechWalletGooglepayMastercard : defaultValue;
    }

    public boolean featureTechWalletGooglepayVisa(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureTechWalletGooglepayVisa != null ? stringDictionary.featureTechWalletGooglepayVisa : defaultValue;
    }

    /**
     * The Samsung Pay brand flags mirror the Google Pay ones but come from their own keys, so the
     * two wallets never share a value.
     */
    public boolean featureTechWalletSamsungpayAmex(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureTechWalletSamsungpayAmex != null ? stringDictionary.featureTechWalletSamsungpayAmex : defaultValue;
    }

    public boolean featureTechWalletSamsungpayDiscover(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureTechWalletSamsungpayDiscover != null ? stringDictionary.featureTechWalletSamsungpayDiscover : defaultValue;
    }

    public boolean featureTechWalletSamsungpayMastercard(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureTechWalletSamsungpayMastercard != null ? stringDictionary.featureTechWalletSamsungpayMastercard : defaultValue;
    }

    public boolean featureTechWalletSamsungpayVisa(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureTechWalletSamsungpayVisa != null ? stringDictionary.featureTechWalletSamsungpayVisa : defaultValue;
    }

    /**
     * Same Boolean fallback for FEATURE_SHOW_GOOGLE_PRIVACY_POLICY; it is separate from
     * hidePrivacyPolicy, and the two are not reconciled here.
     */
    public boolean featureShowGooglePrivacyPolicy(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureShowGooglePrivacyPolicy != null ? stringDictionary.featureShowGooglePrivacyPolicy : defaultValue;
    }

    public String urlFordCohortTermsAndConditions(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlFordCohortTermsAndConditions != null ? stringDictionary.urlFordCohortTermsAndConditions : defaultValue;
    }

    /**
     * The four Zipline URLs (enroll, forgot password, verify, EMC code) are separate lookups with
     * separate defaults.
     */
    public String urlZiplineEnroll(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlZiplineEnroll != null ? stringDictionary.urlZiplineEnroll : defaultValue;
    }

    public String urlZiplineForgotPassword(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlZiplineForgotPassword != null ? stringDictionary.urlZiplineForgotPassword : defaultValue;
    }

    public String urlZiplineVerify(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlZiplineVerify != null ? stringDictionary.urlZiplineVerify : defaultValue;
    }

    /**
     * The method ends in EMCCode while the field it reads is urlZiplineEMCcode with a lower-case
     * c.
     */
    public String urlZiplineEMCCode(String defaultValue) {
        return stringDictionary != null && stringDictionary.urlZiplineEMCcode != null ? stringDictionary.urlZiplineEMCcode : defaultValue;
    }

    /**
     * The point bank and program ids are returned as stored Strings; featureLoyaltyProgramId is a
     * different field from featureProgramID.
     */
    public String featurePointBankID(String defaultValue) {
        return stringDictionary != null && stringDictionary.featurePointBankID != null ? stringDictionary.featurePointBankID : defaultValue;
    }

    public String featureProgramID(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureProgramID != null ? stringDictionary.featureProgramID : defaultValue;
    }

    public boolean featureShowFuelGradeIcon(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureShowFuelGradeIcon != null ? stringDictionary.featureShowFuelGradeIcon : defaultValue;
    }

    /**
     * For example, featureHideZeroDiscount(false) returns true only when the payload explicitly
     * sets FEATURE_HIDE_ZERO_DISCOUNT to true.
     */
    public boolean featureHideZeroDiscount(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureHideZeroDiscount != null ? stringDictionary.featureHideZeroDiscount : defaultValue;
    }

    /**
     * The flag is phrased negatively: a stored true means payments are disabled, and a missing key
     * returns whatever the caller passes.
     */
    public boolean featureDisablePayments(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureDisablePayments != null ? stringDictionary.featureDisablePayments : defaultValue;
    }
    public boolean featureXevoPrompts(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureXevoPrompts != null ? stringDictionary.featureXevoPrompts : defaultValue;
    }
  
    /**
     * Same null-checked Boolean lookup for FEATURE_ADDITIONAL_SERVICE_FILTERS.
     */
    public boolean featureAdditionalServiceFilters(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureAdditionalServiceFilters != null ? stringDictionary.featureAdditionalServiceFilters : defaultValue;
    }

    /**
     * The name ends in Filters, but the JSON key it depends on is FEATURE_KRS_LOYALTY_RECEIPT.
     */
    public boolean featureKRSLoyaltyReceiptFilters(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureKRSLoyaltyReceiptFilters != null ? stringDictionary.featureKRSLoyaltyReceiptFilters : defaultValue;
    }

    /**
     * The ternary is split across two lines but keeps the same order: the dictionary check, then
     * the field check, then the fallback.
     */
    public boolean featureCardControlLastNamePinCombined(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureCardControlLastNamePinCombined != null
                ? stringDictionary.featureCardControlLastNamePinCombined : defaultValue;
    }

    public boolean featureAlternateHomeScreen(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureAlternateHomeScreen != null ? stringDictionary.featureAlternateHomeScreen : defaultValue;
    }

    public boolean featureStoreRatingEnabled(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureStoreRatingEnabled != null ? stringDictionary.featureStoreRatingEnabled : defaultValue;
    }

    /**
     * The alias, preference name and encrypted key below are returned exactly as received; this
     * class does no decryption or keystore access.
     */
    public String featureEncryptionKeyAlias(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureEncryptionKeyAlias != null ? stringDictionary.featureEncryptionKeyAlias : defaultValue;
    }

    public String featureSharedPreferenceName(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureSharedPreferenceName != null ? stringDictionary.featureSharedPreferenceName : defaultValue;
    }

    public String featureEncryptedKey(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureEncryptedKey != null ? stringDictionary.featureEncryptedKey : defaultValue;
    }

    /**
     * The dev and prod app key and secret accessors each read one field, so a payload may set the
     * prod pair and leave the dev pair on its defaults.
     */
    public String featureUADevAppKey(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureUADevAppKey != null ? stringDictionary.featureUADevAppKey : defaultValue;
    }

    public String featureUADevAppSecret(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureUADevAppSecret != null ? stringDictionary.featureUADevAppSecret : defaultValue;
    }

    public String featureUAProdAppKey(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureUAProdAppKey != null ? stringDictionary.featureUAProdAppKey : defaultValue;
    }

    public String featureUAProdAppSecret(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureUAProdAppSecret != null ? stringDictionary.featureUAProdAppSecret : defaultValue;
    }

    /**
     * The SyPI client key is a String independent of the featureSyPiEnabled flag; either can fall
     * back while the other is set.
     */
    public String featureSypiClientKey(String defaultValue) {
        return stringDictionary != null && stringDictionary.featureSypiClientKey != null ? stringDictionary.featureSypiClientKey : defaultValue;
    }

    /**
     * The method capitalizes QSR while the field is featureQsrDisabled. A stored true means
     * disabled, so featureQSRDisabled(false) returns false when the key is missing.
     */
    public boolean featureQSRDisabled(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureQsrDisabled != null ? stringDictionary.featureQsrDisabled : defaultValue;
    }

    /**
     * The final accessor follows the same rule as all the others: a present Boolean wins, and a
     * null dictionary or null field returns the argument.
     */
    public boolean featureGeneralNotificationsEnabled(boolean defaultValue) {
        return stringDictionary != null && stringDictionary.featureGeneralNotificationsEnabled != null ? stringDictionary.featureGeneralNotificationsEnabled : defaultValue;
    }
}
