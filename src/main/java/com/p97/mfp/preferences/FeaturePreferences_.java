/*
 * Gives typed access, key by key, to one private Android preference file that holds feature
 * toggles, numeric limits, URLs and string settings. The outer class handles reading. Each of its
 * accessors binds a key to a default and returns an AndroidAnnotations field object that looks the
 * key up when asked, and falls back to that default when nothing is stored. The nested editor,
 * obtained from edit(), handles writing. Its accessors use the same key strings but carry no
 * defaults. Writes are staged on one editor and reach the file only when that editor is applied,
 * so the key strings and the underlying file are the only links between reading and writing.
 */
package com.p97.mfp.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Declared final, so the defaults below can't be overridden by subclassing; changing one means
 * editing its literal here. The helper base class keeps the SharedPreferences handed to its
 * constructor and supplies intField, booleanField and stringField, which every reader method below
 * calls with a key and a fallback value.
 */
public final class FeaturePreferences_
    extends SharedPreferencesHelper
{


    /**
     * The name "FeaturePreferences" picks the single backing file. Within a process the platform
     * returns the same SharedPreferences object for a given name, so instances of this class built
     * from different contexts of the same app see the same values. MODE_PRIVATE keeps the file to
     * this app, and a null context fails here with a NullPointerException.
     */
    public FeaturePreferences_(Context context) {
        super(context.getSharedPreferences("FeaturePreferences", Context.MODE_PRIVATE));
    }

    /**
     * Each call wraps the same store in a new editor, so writes staged on one editor aren't
     * visible through another and are lost unless that editor is applied. For example,
     * edit().featureVersion().put(3).featurePayInside().put(false).apply() makes
     * featureVersion().get() return 3 instead of 0, and featurePayInside().get() return false
     * instead of true.
     */
    public FeaturePreferencesEditor_ edit() {
        return new FeaturePreferencesEditor_(getSharedPreferences());
    }

    /**
     * The default of 0 means a stored 0 and an absent key read back the same; the field's exists()
     * check is what tells them apart. This key string must match the one in the editor's
     * featureVersion() exactly, or written values land under a key that nothing reads.
     */
    public IntPrefField featureVersion() {
        return intField("featureVersion", 0);
    }

    /**
     * Of the three review counters, only this one has a nonzero default. On a fresh install get()
     * returns 5, while the next two return 0. After 8 is written through the editor and applied,
     * get() returns 8. Removing the key brings back 5, because the default lives only in this
     * literal and is never written to the file.
     */
    public IntPrefField featureReviewSuccessfulTransactions() {
        return intField("featureReviewSuccessfulTransactions", 5);
    }

    /**
     * Independent of the counter above: nothing in this class copies, compares or orders the three
     * counter values, so any relation between them is up to the callers that write them.
     */
    public IntPrefField featureReviewSecondTransactions() {
        return intField("featureReviewSecondTransactions", 0);
    }

    public IntPrefField featureReviewThirdTransactions() {
        return intField("featureReviewThirdTransactions", 0);
    }

    /**
     * Read with the platform's getInt. If a value of another type is ever stored under this key,
     * for example a string, get() throws ClassCastException instead of falling back to 5. The
     * reader and editor types for a key must therefore stay in step.
     */
    public IntPrefField featureReviewReceiptSeconds() {
        return intField("featureReviewReceiptSeconds", 5);
    }

    /**
     * A boolean reads back its default, here true, until a value is stored. Once false is applied,
     * this literal no longer matters for that install, so changing a default affects only installs
     * that never stored the key.
     */
    public BooleanPrefField featureReviewToggle() {
        return booleanField("featureReviewToggle", true);
    }

    /**
     * This toggle and the two after it also default to true, so a missing key reads as on. The
     * three toggles that follow them default to false.
     */
    public BooleanPrefField featureHoursOfOperation() {
        return booleanField("featureHoursOfOperation", true);
    }

    public BooleanPrefField featurePayInside() {
        return booleanField("featurePayInside", true);
    }

    public BooleanPrefField featureCreditCardPinCodeOptional() {
        return booleanField("featureCreditCardPinCodeOptional", true);
    }

    /**
     * Defaults to false. Like every boolean here, its value is whatever an editor last applied, or
     * this literal when the key was never stored or has been removed.
     */
    public BooleanPrefField featureSyPiEnabled() {
        return booleanField("featureSyPiEnabled", false);
    }

    public BooleanPrefField featureBimEnrollPinCode() {
        return booleanField("featureBimEnrollPinCode", false);
    }

    public BooleanPrefField featureKountEnabled() {
        return booleanField("featureKountEnabled", false);
    }

    /**
     * Stored as an int, separate from the boolean before it; nothing in this class ties the two
     * keys together, so setting one leaves the other unchanged. As with featureVersion, a stored 0
     * and a missing key read the same unless exists() is checked.
     */
    public IntPrefField featureKountSdkMerchantId() {
        return intField("featureKountSdkMerchantId", 0);
    }

    /**
     * The two toggles starting here default to true. The three after them default to false.
     */
    public BooleanPrefField featureUngroupedPayments() {
        return booleanField("featureUngroupedPayments", true);
    }

    public BooleanPrefField featureKRSFilter() {
        return booleanField("featureKRSFilter", true);
    }

    public BooleanPrefField featureAllTownKrsEnrollment() {
        return booleanField("featureAllTownKrsEnrollment", false);
    }

    /**
     * The reader and editor must use identical key strings. Altering this literal in only one of
     * the two places would split reads and writes across two different keys, and earlier stored
     * values would stop being read.
     */
    public BooleanPrefField featureKrsRequeredForPayments() {
        return booleanField("featureKrsRequeredForPayments", false);
    }

    public BooleanPrefField featurePhillips66MenuSwitch() {
        return booleanField("featurePhillips66MenuSwitch", false);
    }

    /**
     * String fields return the stored text verbatim, or this literal when the key is absent.
     * Nothing here checks that the text is a well-formed URL, so a malformed value written through
     * the editor is read back unchanged.
     */
    public StringPrefField urlPrivacyPolicy() {
        return stringField("urlPrivacyPolicy", "https://www.company.example/privacy-policy/");
    }

    public StringPrefField urlTermsAndConditions() {
        return stringField("urlTermsAndConditions", "https://www.company.example/terms-and-conditions/");
    }

    public StringPrefField urlSynchronyTermsAndConditions() {
        return stringField("urlSynchronyTermsAndConditions", "https://www.creditpartner.example/mobile-wallet/terms-conditions.html");
    }

    /**
     * Unlike the three URL keys above, this one and the three after it have no address as their
     * default, so they yield an address only after a value has been written through the editor.
     */
    public StringPrefField urlKrsGame() {
        return stringField("urlKrsGame", "");
    }

    public StringPrefField urlKrsClubs() {
        return stringField("urlKrsClubs", "");
    }

    public StringPrefField urlBimWebForm() {
        return stringField("urlBimWebForm", "");
    }

    public StringPrefField urlShellWebForm() {
        return stringField("urlShellWebForm", "");
    }

    /**
     * Two small int settings defaulting to 4 and 2. No unit or range is enforced here, so a zero
     * or negative value written through the editor is returned as is.
     */
    public IntPrefField featureCouponExpirationDays() {
        return intField("featureCouponExpirationDays", 4);
    }

    public IntPrefField featureCouponInactiveTime() {
        return intField("featureCouponInactiveTime", 2);
    }

    public BooleanPrefField featurePaperReceipt() {
        return booleanField("featurePaperReceipt", false);
    }

    /**
     * Defaults to false, while the toggle after it defaults to true; each is an independent key in
     * the same file.
     */
    public BooleanPrefField featureSortByPrice() {
        return booleanField("featureSortByPrice", false);
    }

    public BooleanPrefField featureCardEntryAutoAdvance() {
        return booleanField("featureCardEntryAutoAdvance", true);
    }

    /**
     * Defaults to 5. Any int written through the editor, including 0 or a negative number,
     * replaces it without a bounds check, and int is the widest value the paired editor field can
     * store.
     */
    public IntPrefField featureLoyaltyMaxCards() {
        return intField("featureLoyaltyMaxCards", 5);
    }

    public BooleanPrefField featureLoyaltyHome() {
        return booleanField("featureLoyaltyHome", true);
    }

    /**
     * Two string keys that are read and written independently. Writing one does not clear, check
     * or update the other.
     */
    public StringPrefField masterpassCheckoutId() {
        return stringField("masterpassCheckoutId", "");
    }

    public StringPrefField masterpassSignature() {
        return stringField("masterpassSignature", "");
    }

    public BooleanPrefField featureOfferCategorization() {
        return booleanField("featureOfferCategorization", true);
    }

    /**
     * The toggles from here through the one below the next three each default to false.
     */
    public BooleanPrefField featureForceUpdateMerchantLink() {
        return booleanField("featureForceUpdateMerchantLink", false);
    }

    public BooleanPrefField featurePhoneNumberPrompt() {
        return booleanField("featurePhoneNumberPrompt", false);
    }

    public BooleanPrefField featureMasterpassMastercardOnly() {
        return booleanField("featureMasterpassMastercardOnly", false);
    }

    public BooleanPrefField featureHidePhoneNumber() {
        return booleanField("featureHidePhoneNumber", false);
    }

    public BooleanPrefField featureKamaainaRewardsInsteadKrs() {
        return booleanField("featureKamaainaRewardsInsteadKrs", false);
    }

    /**
     * The four bounds starting here are decimal numbers held as strings, so any numeric use needs
     * parsing by the caller. A stored value that isn't a number reads back without error here and
     * fails only where it is parsed. For example, writing "abc" and reading it returns "abc".
     */
    public StringPrefField featureKamaainaBottomLatitude() {
        return stringField("featureKamaainaBottomLatitude", "18.8410451");
    }

    public StringPrefField featureKamaainaBottomLongitude() {
        return stringField("featureKamaainaBottomLongitude", "-160.2723117");
    }

    public StringPrefField featureKamaainaTopLatitude() {
        return stringField("featureKamaainaTopLatitude", "22.3397109");
    }

    public StringPrefField featureKamaainaTopLongitude() {
        return stringField("featureKamaainaTopLongitude", "-154.6861037");
    }

    public StringPrefField featureAppFlyerKey() {
        return stringField("featureAppFlyerKey", "IamFluffyCloud");
    }

    /**
     * A boolean that is separate from the string key just above; nothing in this class requires
     * that string to be set before this toggle is turned on.
     */
    public BooleanPrefField featureAppFlyerEnabled() {
        return booleanField("featureAppFlyerEnabled", false);
    }

    public StringPrefField urlEmailUs() {
        return stringField("urlEmailUs", "");
    }

    public BooleanPrefField featureSinclairPumpFlow() {
        return booleanField("featureSinclairPumpFlow", false);
    }

    /**
     * The three panel toggles starting here default to true, and the fourth, two methods below,
     * defaults to false. Each is its own key, so turning one off leaves the others as they were.
     */
    public BooleanPrefField featureRciPanelFueling() {
        return booleanField("featureRciPanelFueling", true);
    }

    public BooleanPrefField featureRciPanelCarWash() {
        return booleanField("featureRciPanelCarWash", true);
    }

    public BooleanPrefField featureRciPanelParking() {
        return booleanField("featureRciPanelParking", true);
    }

    public BooleanPrefField featureRciPanelEVCharging() {
        return booleanField("featureRciPanelEVCharging", false);
    }

    public BooleanPrefField featureNcrTestingFields() {
        return booleanField("featureNcrTestingFields", false);
    }

    /**
     * The language toggle and the default-language string after it are separate keys; nothing here
     * requires the string to hold a value when the toggle is true.
     */
    public BooleanPrefField featureLanguageSelectionEnabled() {
        return booleanField("featureLanguageSelectionEnabled", false);
    }

    public StringPrefField settingDefaultLanguage() {
        return stringField("settingDefaultLanguage", "");
    }

    public BooleanPrefField featureUAMessageCenter() {
        return booleanField("featureUAMessageCenter", false);
    }

    public BooleanPrefField featureExtendedDeveloperOptions() {
        return booleanField("featureExtendedDeveloperOptions", false);
    }

    public BooleanPrefField featureGulfHomescreen() {
        return booleanField("featureGulfHomescreen", false);
    }

    /**
     * Defaults to false, while the two toggles after the next one default to true.
     */
    public BooleanPrefField featureUpgradeTutorialEnabled() {
        return booleanField("featureUpgradeTutorialEnabled", false);
    }

    public BooleanPrefField featureApplinkEnabled() {
        return booleanField("featureApplinkEnabled", false);
    }

    public BooleanPrefField featureSignUpEnabled() {
        return booleanField("featureSignUpEnabled", true);
    }

    public BooleanPrefField featureEnableRewardsTutorialScreen() {
        return booleanField("featureEnableRewardsTutorialScreen", true);
    }

    public BooleanPrefField featureOmniChannelMarketing() {
        return booleanField("featureOmniChannelMarketing", false);
    }

    /**
     * The four channel toggles starting here all default to false and are stored independently,
     * both of each other and of the message-center toggle above.
     */
    public BooleanPrefField featureUaInApp() {
        return booleanField("featureUaInApp", false);
    }

    public BooleanPrefField featureUaPush() {
        return booleanField("featureUaPush", false);
    }

    public BooleanPrefField featureUaEmail() {
        return booleanField("featureUaEmail", false);
    }

    public BooleanPrefField featureUaSms() {
        return booleanField("featureUaSms", false);
    }

    /**
     * Defaults to true, unlike the false-defaulting toggles around it, so an install that never
     * stored this key reads it as on.
     */
    public BooleanPrefField featurePasswordReset() {
        return booleanField("featurePasswordReset", true);
    }

    public BooleanPrefField featureShowCarWashCodeBox() {
        return booleanField("featureShowCarWashCodeBox", false);
    }

    public StringPrefField featureVisaCheckoutAPIKey() {
        return stringField("featureVisaCheckoutAPIKey", "IamFluffyCloud");
    }

    /**
     * Returns the stored profile name, or this literal when none has been written.
     */
    public StringPrefField featureVisaCheckoutProfileName() {
        return stringField("featureVisaCheckoutProfileName", "p97Default");
    }

    public StringPrefField urlResetPassword() {
        return stringField("urlResetPassword", "");
    }

    /**
     * A toggle followed by a URL key. As with the other toggle and URL pairs here, nothing links
     * the two, so the URL may be unset while the toggle is true.
     */
    public BooleanPrefField featureSettingsSurvey() {
        return booleanField("featureSettingsSurvey", false);
    }

    public StringPrefField urlSurvey() {
        return stringField("urlSurvey", "");
    }

    public BooleanPrefField featureHidePrivacyPolicy() {
        return booleanField("featureHidePrivacyPolicy", false);
    }

    public StringPrefField featureLoyaltyProgramId() {
        return stringField("featureLoyaltyProgramId", "");
    }

    public BooleanPrefField featureGroupDiscountEnabled() {
        return booleanField("featureGroupDiscountEnabled", false);
    }

    public BooleanPrefField featureProcessAboveSite() {
        return booleanField("featureProcessAboveSite", false);
    }

    /**
     * The default is a non-empty display string, so reading before any write still yields readable
     * text.
     */
    public StringPrefField featureLoyaltyName() {
        return stringField("featureLoyaltyName", "AirMiles Rewards");
    }

    public BooleanPrefField featureOfferFavoriting() {
        return booleanField("featureOfferFavoriting", true);
    }

    public BooleanPrefField featureSettingsFaqs() {
        return booleanField("featureSettingsFaqs", false);
    }

    /**
     * Paired by name with the toggle above and read from its own key; writing the toggle does not
     * touch this value.
     */
    public StringPrefField urlFaqs() {
        return stringField("urlFaqs", " ");
    }

    public BooleanPrefField featureSettingsTutorial() {
        return booleanField("featureSettingsTutorial", false);
    }

    public StringPrefField urlTutorial() {
        return stringField("urlTutorial", "");
    }

    /**
     * Defaults to true. The three toggles after it default to false.
     */
    public BooleanPrefField featureShowMobilePayOnMap() {
        return booleanField("featureShowMobilePayOnMap", true);
    }

    public BooleanPrefField featureMobilePayBlackLabel() {
        return booleanField("featureMobilePayBlackLabel", false);
    }

    public BooleanPrefField featureSurveyPopUp() {
        return booleanField("featureSurveyPopUp", false);
    }

    public BooleanPrefField featureMobilePayListView() {
        return booleanField("featureMobilePayListView", false);
    }

    public StringPrefField featureSamsungPayServiceId() {
        return stringField("featureSamsungPayServiceId", "IamFluffyCloud");
    }

    public BooleanPrefField featurePhoneVerification() {
        return booleanField("featurePhoneVerification", false);
    }

    /**
     * The eight toggles starting here all default to false. Each covers one pairing of a payment
     * wallet with a card network and is its own key, so enabling a network for one wallet leaves
     * the matching key for the other wallet unchanged.
     */
    public BooleanPrefField featureTechWalletGooglepayAmex() {
        return booleanField("featureTechWalletGooglepayAmex", false);
    }

    public BooleanPrefField featureTechWalletGooglepayDiscover() {
        return booleanField("featureTechWalletGooglepayDiscover", false);
    }

    public BooleanPrefField featureTechWalletGooglepayMastercard() {
        return booleanField("featureTechWalletGooglepayMastercard", false);
    }

    public BooleanPrefField featureTechWalletGooglepayVisa() {
        return booleanField("featureTechWalletGooglepayVisa", false);
    }

    public BooleanPrefField featureTechWalletSamsungpayAmex() {
        return booleanField("featureTechWalletSamsungpayAmex", false);
    }

    public BooleanPrefField featureTechWalletSamsungpayDiscover() {
        return booleanField("featureTechWalletSamsungpayDiscover", false);
    }

    public BooleanPrefField featureTechWalletSamsungpayMastercard() {
        return booleanField("featureTechWalletSamsungpayMastercard", false);
    }

    public BooleanPrefField featureTechWalletSamsungpayVisa() {
        return booleanField("featureTechWalletSamsungpayVisa", false);
    }

    public BooleanPrefField featureShowGooglePrivacyPolicy() {
        return booleanField("featureShowGooglePrivacyPolicy", false);
    }

    /**
     * Another string with a full address as its default. It is returned verbatim until a stored
     * value replaces it, and removing the key restores this literal.
     */
    public StringPrefField urlFordCohortTermsAndConditions() {
        return stringField("urlFordCohortTermsAndConditions", "https://api.automaker.example/fill-up/user/cohort-one-terms");
    }

    public BooleanPrefField featureAppUpdateNotification() {
        return booleanField("featureAppUpdateNotification", false);
    }

    /**
     * The four URL-related string keys starting here are independent of each other; writing one
     * leaves the rest at their stored values or defaults.
     */
    public StringPrefField urlZiplineEnroll() {
        return stringField("urlZiplineEnroll", "");
    }

    public StringPrefField urlZiplineForgotPassword() {
        return stringField("urlZiplineForgotPassword", "");
    }

    public StringPrefField urlZiplineVerify() {
        return stringField("urlZiplineVerify", "");
    }

    public StringPrefField urlZiplineEMCcode() {
        return stringField("urlZiplineEMCcode", "EMC_CODE_PLACEHOLDER");
    }

    /**
     * Defaults to true, unlike the seven toggles after it, which default to false.
     */
    public BooleanPrefField featureShowFuelGradeIcon() {
        return booleanField("featureShowFuelGradeIcon", true);
    }

    public BooleanPrefField featureHideZeroDiscount() {
        return booleanField("featureHideZeroDiscount", false);
    }

    /**
     * Defaults to false, so an install that never stored this key reads it as false, and only an
     * applied write of true changes that.
     */
    public BooleanPrefField featureDisablePayments() {
        return booleanField("featureDisablePayments", false);
    }

    public BooleanPrefField featureXevoPrompts() {
        return booleanField("featureXevoPrompts", false);
    }

    public BooleanPrefField featureAdditionalServiceFilters() {
        return booleanField("featureAdditionalServiceFilters", false);
    }

    public BooleanPrefField featureKRSLoyaltyReceiptFilters() {
        return booleanField("featureKRSLoyaltyReceiptFilters", false);
    }

    public BooleanPrefField featureCardControlLastNamePinCombined() {
        return booleanField("featureCardControlLastNamePinCombined", false);
    }

    public BooleanPrefField featureAlternateHomeScreen() {
        return booleanField("featureAlternateHomeScreen", false);
    }

    public BooleanPrefField featurePixelEnabled() {
        return booleanField("featurePixelEnabled", false);
    }

    public BooleanPrefField featureStoreRatingEnabled() {
        return booleanField("featureStoreRatingEnabled", false);
    }

    /**
     * Two string identifiers with non-empty defaults. A stored value replaces each one completely,
     * and removing the key brings back these literals.
     */
    public StringPrefField featurePointBankID() {
        return stringField("featurePointBankID", "KWK447");
    }

    public StringPrefField featureProgramID() {
        return stringField("featureProgramID", "P00133");
    }

    /**
     * This key and several after it share one default literal, so comparing values can't show
     * which of them have actually been written; exists() on each field answers that. They are
     * plain string entries in this one file: nothing here opens another preference file or uses
     * them as keys.
     */
    public StringPrefField featureEncryptionKeyAlias() {
        return stringField("featureEncryptionKeyAlias", "IamFluffyCloud");
    }

    /**
     * Only a string value kept in this file. Reading or writing it has no effect on which file
     * this class itself opens, which is fixed by the constructor.
     */
    public StringPrefField featureSharedPreferenceName() {
        return stringField("featureSharedPreferenceName", "IamFluffyCloud");
    }

    public StringPrefField featureEncryptedKey() {
        return stringField("featureEncryptedKey", "IamFluffyCloud");
    }

    /**
     * The four string keys starting here, and the one after them, are read and written one by one
     * with no relation enforced between them.
     */
    public StringPrefField featureUADevAppKey() {
        return stringField("featureUADevAppKey", "IamFluffyCloud");
    }

    public StringPrefField featureUADevAppSecret() {
        return stringField("featureUADevAppSecret", "IamFluffyCloud");
    }

    public StringPrefField featureUAProdAppKey() {
        return stringField("featureUAProdAppKey", "IamFluffyCloud");
    }

    public StringPrefField featureUAProdAppSecret() {
        return stringField("featureUAProdAppSecret", "IamFluffyCloud");
    }

    public StringPrefField featureSypiClientKey() {
        return stringField("featureSypiClientKey", "IamFluffyCloud");
    }

    /**
     * Defaults to true, the opposite of the next toggle, so a missing key reads as true here.
     */
    public BooleanPrefField featureQSRDisabled() {
        return booleanField("featureQSRDisabled", true);
    }

    /**
     * The last reader key, defaulting to false. Any new key added to the reader needs a matching
     * editor method with the same key string and type.
     */
    public BooleanPrefField featureGeneralNotificationsEnabled() {
        return booleanField("featureGeneralNotificationsEnabled", false);
    }

    /**
     * The write side of the same store. Each accessor returns a field whose put(value) stages a
     * write and hands back this editor, so several writes can be chained and then committed
     * together with apply(). Editor fields carry no defaults, and values are only ever written,
     * never read, through this class.
     */
    public static final class FeaturePreferencesEditor_
        extends EditorHelper<FeaturePreferencesEditor_>
    {

        /**
         * Package-private, so code outside this package gets an editor only through edit(). The
         * store is passed to EditorHelper, which opens one platform editor on it that every field
         * of this editor writes through.
         */
        FeaturePreferencesEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Pairs with the reader's featureVersion(): same key, same int type. Writing 0 stores an
         * explicit 0, after which exists() becomes true even though get() still returns the same
         * number as the default.
         */
        public IntPrefEditorField<FeaturePreferencesEditor_> featureVersion() {
            return intField("featureVersion");
        }

        /**
         * Writing 8 here and applying makes the reader return 8 instead of its default 5; without
         * apply() the reader keeps returning the old value.
         */
        public IntPrefEditorField<FeaturePreferencesEditor_> featureReviewSuccessfulTransactions() {
            return intField("featureReviewSuccessfulTransactions");
        }

        public IntPrefEditorField<FeaturePreferencesEditor_> featureReviewSecondTransactions() {
            return intField("featureReviewSecondTransactions");
        }

        public IntPrefEditorField<FeaturePreferencesEditor_> featureReviewThirdTransactions() {
            return intField("featureReviewThirdTransactions");
        }

        public IntPrefEditorField<FeaturePreferencesEditor_> featureReviewReceiptSeconds() {
            return intField("featureReviewReceiptSeconds");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureReviewToggle() {
            return booleanField("featureReviewToggle");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureHoursOfOperation() {
            return booleanField("featureHoursOfOperation");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featurePayInside() {
            return booleanField("featurePayInside");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureCreditCardPinCodeOptional() {
            return booleanField("featureCreditCardPinCodeOptional");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureSyPiEnabled() {
            return booleanField("featureSyPiEnabled");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureBimEnrollPinCode() {
            return booleanField("featureBimEnrollPinCode");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureKountEnabled() {
            return booleanField("featureKountEnabled");
        }

        /**
         * Writes an int. It must stay an int field to match the reader; staging a string under
         * this key would make the reader's get() throw ClassCastException.
         */
        public IntPrefEditorField<FeaturePreferencesEditor_> featureKountSdkMerchantId() {
            return intField("featureKountSdkMerchantId");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureUngroupedPayments() {
            return booleanField("featureUngroupedPayments");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureKRSFilter() {
            return booleanField("featureKRSFilter");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureAllTownKrsEnrollment() {
            return booleanField("featureAllTownKrsEnrollment");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureKrsRequeredForPayments() {
            return booleanField("featureKrsRequeredForPayments");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featurePhillips66MenuSwitch() {
            return booleanField("featurePhillips66MenuSwitch");
        }

        /**
         * Writes any string, with no URL validation. The applied value replaces the reader's
         * default address until the key is removed.
         */
        public StringPrefEditorField<FeaturePreferencesEditor_> urlPrivacyPolicy() {
            return stringField("urlPrivacyPolicy");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlTermsAndConditions() {
            return stringField("urlTermsAndConditions");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlSynchronyTermsAndConditions() {
            return stringField("urlSynchronyTermsAndConditions");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlKrsGame() {
            return stringField("urlKrsGame");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlKrsClubs() {
            return stringField("urlKrsClubs");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlBimWebForm() {
            return stringField("urlBimWebForm");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlShellWebForm() {
            return stringField("urlShellWebForm");
        }

        public IntPrefEditorField<FeaturePreferencesEditor_> featureCouponExpirationDays() {
            return intField("featureCouponExpirationDays");
        }

        public IntPrefEditorField<FeaturePreferencesEditor_> featureCouponInactiveTime() {
            return intField("featureCouponInactiveTime");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featurePaperReceipt() {
            return booleanField("featurePaperReceipt");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureSortByPrice() {
            return booleanField("featureSortByPrice");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureCardEntryAutoAdvance() {
            return booleanField("featureCardEntryAutoAdvance");
        }

        /**
         * No range check on the int written here. A value of 0 or below is stored and read back as
         * is.
         */
        public IntPrefEditorField<FeaturePreferencesEditor_> featureLoyaltyMaxCards() {
            return intField("featureLoyaltyMaxCards");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureLoyaltyHome() {
            return booleanField("featureLoyaltyHome");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> masterpassCheckoutId() {
            return stringField("masterpassCheckoutId");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> masterpassSignature() {
            return stringField("masterpassSignature");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureOfferCategorization() {
            return booleanField("featureOfferCategorization");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureForceUpdateMerchantLink() {
            return booleanField("featureForceUpdateMerchantLink");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featurePhoneNumberPrompt() {
            return booleanField("featurePhoneNumberPrompt");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureMasterpassMastercardOnly() {
            return booleanField("featureMasterpassMastercardOnly");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureHidePhoneNumber() {
            return booleanField("featureHidePhoneNumber");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureKamaainaRewardsInsteadKrs() {
            return booleanField("featureKamaainaRewardsInsteadKrs");
        }

        /**
         * Accepts any string, so text that isn't a decimal number is stored without complaint
         * here; it only causes trouble where a caller parses it.
         */
        public StringPrefEditorField<FeaturePreferencesEditor_> featureKamaainaBottomLatitude() {
            return stringField("featureKamaainaBottomLatitude");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureKamaainaBottomLongitude() {
            return stringField("featureKamaainaBottomLongitude");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureKamaainaTopLatitude() {
            return stringField("featureKamaainaTopLatitude");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureKamaainaTopLongitude() {
            return stringField("featureKamaainaTopLongitude");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureAppFlyerKey() {
            return stringField("featureAppFlyerKey");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureAppFlyerEnabled() {
            return booleanField("featureAppFlyerEnabled");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlEmailUs() {
            return stringField("urlEmailUs");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureSinclairPumpFlow() {
            return booleanField("featureSinclairPumpFlow");
        }

        /**
         * Writes only this panel's key. The other panel toggles keep their stored values or
         * defaults.
         */
        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureRciPanelFueling() {
            return booleanField("featureRciPanelFueling");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureRciPanelCarWash() {
            return booleanField("featureRciPanelCarWash");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureRciPanelParking() {
            return booleanField("featureRciPanelParking");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureRciPanelEVCharging() {
            return booleanField("featureRciPanelEVCharging");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureNcrTestingFields() {
            return booleanField("featureNcrTestingFields");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureLanguageSelectionEnabled() {
            return booleanField("featureLanguageSelectionEnabled");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> settingDefaultLanguage() {
            return stringField("settingDefaultLanguage");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureUAMessageCenter() {
            return booleanField("featureUAMessageCenter");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureExtendedDeveloperOptions() {
            return booleanField("featureExtendedDeveloperOptions");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureGulfHomescreen() {
            return booleanField("featureGulfHomescreen");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureUpgradeTutorialEnabled() {
            return booleanField("featureUpgradeTutorialEnabled");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureApplinkEnabled() {
            return booleanField("featureApplinkEnabled");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureSignUpEnabled() {
            return booleanField("featureSignUpEnabled");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureEnableRewardsTutorialScreen() {
            return booleanField("featureEnableRewardsTutorialScreen");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureOmniChannelMarketing() {
            return booleanField("featureOmniChannelMarketing");
        }

        /**
         * Each channel toggle is written on its own; setting several needs one put per key on the
         * same editor before apply().
         */
        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureUaInApp() {
            return booleanField("featureUaInApp");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureUaPush() {
            return booleanField("featureUaPush");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureUaEmail() {
            return booleanField("featureUaEmail");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureUaSms() {
            return booleanField("featureUaSms");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featurePasswordReset() {
            return booleanField("featurePasswordReset");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureShowCarWashCodeBox() {
            return booleanField("featureShowCarWashCodeBox");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureVisaCheckoutAPIKey() {
            return stringField("featureVisaCheckoutAPIKey");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureVisaCheckoutProfileName() {
            return stringField("featureVisaCheckoutProfileName");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlResetPassword() {
            return stringField("urlResetPassword");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureSettingsSurvey() {
            return booleanField("featureSettingsSurvey");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlSurvey() {
            return stringField("urlSurvey");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureHidePrivacyPolicy() {
            return booleanField("featureHidePrivacyPolicy");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureLoyaltyProgramId() {
            return stringField("featureLoyaltyProgramId");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureGroupDiscountEnabled() {
            return booleanField("featureGroupDiscountEnabled");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureProcessAboveSite() {
            return booleanField("featureProcessAboveSite");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureLoyaltyName() {
            return stringField("featureLoyaltyName");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureOfferFavoriting() {
            return booleanField("featureOfferFavoriting");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureSettingsFaqs() {
            return booleanField("featureSettingsFaqs");
        }

        /**
         * Writes the same key the reader uses. Once a value is applied, the reader's default
         * literal is no longer returned for that install.
         */
        public StringPrefEditorField<FeaturePreferencesEditor_> urlFaqs() {
            return stringField("urlFaqs");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureSettingsTutorial() {
            return booleanField("featureSettingsTutorial");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlTutorial() {
            return stringField("urlTutorial");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureShowMobilePayOnMap() {
            return booleanField("featureShowMobilePayOnMap");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureMobilePayBlackLabel() {
            return booleanField("featureMobilePayBlackLabel");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureSurveyPopUp() {
            return booleanField("featureSurveyPopUp");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureMobilePayListView() {
            return booleanField("featureMobilePayListView");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureSamsungPayServiceId() {
            return stringField("featureSamsungPayServiceId");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featurePhoneVerification() {
            return booleanField("featurePhoneVerification");
        }

        /**
         * Enables or disables one wallet and network pairing only; the other seven pairings need
         * their own puts.
         */
        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureTechWalletGooglepayAmex() {
            return booleanField("featureTechWalletGooglepayAmex");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureTechWalletGooglepayDiscover() {
            return booleanField("featureTechWalletGooglepayDiscover");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureTechWalletGooglepayMastercard() {
            return booleanField("featureTechWalletGooglepayMastercard");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureTechWalletGooglepayVisa() {
            return booleanField("featureTechWalletGooglepayVisa");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureTechWalletSamsungpayAmex() {
            return booleanField("featureTechWalletSamsungpayAmex");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureTechWalletSamsungpayDiscover() {
            return booleanField("featureTechWalletSamsungpayDiscover");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureTechWalletSamsungpayMastercard() {
            return booleanField("featureTechWalletSamsungpayMastercard");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureTechWalletSamsungpayVisa() {
            return booleanField("featureTechWalletSamsungpayVisa");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureShowGooglePrivacyPolicy() {
            return booleanField("featureShowGooglePrivacyPolicy");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlFordCohortTermsAndConditions() {
            return stringField("urlFordCohortTermsAndConditions");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureAppUpdateNotification() {
            return booleanField("featureAppUpdateNotification");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlZiplineEnroll() {
            return stringField("urlZiplineEnroll");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlZiplineForgotPassword() {
            return stringField("urlZiplineForgotPassword");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> urlZiplineVerify() {
            return stringField("urlZiplineVerify");
        }

        /**
         * Stores whatever string is given. The reader's default comes back only if the key is
         * later removed.
         */
        public StringPrefEditorField<FeaturePreferencesEditor_> urlZiplineEMCcode() {
            return stringField("urlZiplineEMCcode");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureShowFuelGradeIcon() {
            return booleanField("featureShowFuelGradeIcon");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureHideZeroDiscount() {
            return booleanField("featureHideZeroDiscount");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureDisablePayments() {
            return booleanField("featureDisablePayments");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureXevoPrompts() {
            return booleanField("featureXevoPrompts");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureAdditionalServiceFilters() {
            return booleanField("featureAdditionalServiceFilters");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureKRSLoyaltyReceiptFilters() {
            return booleanField("featureKRSLoyaltyReceiptFilters");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureCardControlLastNamePinCombined() {
            return booleanField("featureCardControlLastNamePinCombined");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureAlternateHomeScreen() {
            return booleanField("featureAlternateHomeScreen");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featurePixelEnabled() {
            return booleanField("featurePixelEnabled");
        }

        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureStoreRatingEnabled() {
            return booleanField("featureStoreRatingEnabled");
        }

        /**
         * Writing here replaces the reader's non-empty default for this key. Removing the key
         * restores that default on the next read.
         */
        public StringPrefEditorField<FeaturePreferencesEditor_> featurePointBankID() {
            return stringField("featurePointBankID");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureProgramID() {
            return stringField("featureProgramID");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureEncryptionKeyAlias() {
            return stringField("featureEncryptionKeyAlias");
        }

        /**
         * Changes only the stored string. The file this editor writes to stays the one chosen by
         * the outer class's constructor.
         */
        public StringPrefEditorField<FeaturePreferencesEditor_> featureSharedPreferenceName() {
            return stringField("featureSharedPreferenceName");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureEncryptedKey() {
            return stringField("featureEncryptedKey");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureUADevAppKey() {
            return stringField("featureUADevAppKey");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureUADevAppSecret() {
            return stringField("featureUADevAppSecret");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureUAProdAppKey() {
            return stringField("featureUAProdAppKey");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureUAProdAppSecret() {
            return stringField("featureUAProdAppSecret");
        }

        public StringPrefEditorField<FeaturePreferencesEditor_> featureSypiClientKey() {
            return stringField("featureSypiClientKey");
        }

        /**
         * The reader defaults this key to true, so an editor must explicitly put false for a read
         * to return false.
         */
        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureQSRDisabled() {
            return booleanField("featureQSRDisabled");
        }

        /**
         * The last editor field. Staged values from every field of one editor reach the store
         * together when that editor's apply() runs.
         */
        public BooleanPrefEditorField<FeaturePreferencesEditor_> featureGeneralNotificationsEnabled() {
            return booleanField("featureGeneralNotificationsEnabled");
        }

    }

}
