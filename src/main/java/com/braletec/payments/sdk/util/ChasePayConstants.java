/*
 * Holds the SDK's shared constants as public static final fields: log tags, numeric and text error
 * codes, checkout mode names, intent extra and preference keys, activity request codes, date
 * patterns, system names and image density folder names. There are no methods. Every value is a
 * compile-time constant, so Java copies it into each class that uses it, and changing one means
 * recompiling those classes.
 */
package com.braletec.payments.sdk.util;

public class ChasePayConstants {

  /** Log Tags */
  public static final String GET_WALLET_TAG = "GETWALLET";
  public static final String CHASEPAY_TAG = "CHASEPAY";
  public static final String BALANCE_CANCEL_TAG = "balanceCancel";

  /** Error Constants */
  public static final int PAY_FAILURE = -1;
  public static final int CHASEPAY_UNAVAILABLE = 0;
  /* Errors codes from ChasePayStatus */
  public static final String GENERIC_FAIL = "GENERIC_FAIL";
  /**
   * These status codes are strings, so match them with equals; GENERIC_FAIL holds a name while
   * GENERIC_FAIL_CODE below holds the digits "1111".
   */
  public static final String PATT = "PATT";
  public static final String NO_ENCRYPTED_PAYLOAD_PASSED = "NO_ENCRYPTED_PAYLOAD_PASSED";
  public static final String USER_PROFILE_RISKY = "PROFILE_RISKY";

  /* Custom error codes */
  public static final int CONNECTION_ERROR = -1;
  public static final int CONNECTION_ERROR_TIMEOUT = -2;
  public static final int INVALID_RESPONSE = -3;
  public static final int INVALID_REQUEST = -4;
  public static final int TIMEOUT_ERROR = -5;
  public static final int ROOTED_ERROR = -6;
  public static final int UNSUPPORTED_ANDROID_VERSION = -7;
  public static final int USER_CANCELLED = -8;
  /**
   * The custom run ends here at -9, and NO_PRIMARY_CARD below takes -10, so a new custom code
   * needs -11 or lower to stay clear of these values.
   */
  public static final int NO_PRIMARY_FOR_DEFAULT_CARD_ONLY = -9;
  public static final String CARD_NOT_ELIGIBLE_FOR_PUSH = "CARD_NOT_ELIGIBLE_FOR_PUSH";

  /* Auth Error codes */
  public static final int AUTH_FAILURE_EXPIRED = -100;
  /**
   * Auth codes count down from -100, and TRANSACTION_FAILED sits at -200, well below the custom
   * codes.
   */
  public static final int AUTH_FAILURE_CRITICALERROR = -101;
  public static final int AUTH_FAILURE_UNKNOWN = -102;
  public static final int AUTH_FAILURE_IP_BLOCKED = -103;
  /**
   * Linkage results are the strings "FAILURE" and "SUCCESS", not ints.
   */
  public static final String LINKAGE_FAILURE = "FAILURE";
  public static final String LINKAGE_SUCCESS = "SUCCESS";

  public static final int TRANSACTION_FAILED = -200;

  /**
   * These are readable messages rather than codes.
   */
  public static final String INTERNET_CONNECTION_ERROR = "No Internet Connection Error";
  public static final String NETWORK_CONNECTION_ERROR = "No Network Connection Error";
  public static final String NETWORK_CONNECTION_TIMEOUT_ERROR = "Connection Timeout Error";
  public static final String SESSION_TIMEOUT_ERROR = "Sorry,Your ChasePay Session has timed out";

  public static final int NO_PRIMARY_CARD = -10;

  /**
   * Locale Constants
   */
  public static final String ENGLISH_LANGUAGE = "en";
  /**
   * "en" is also the literal that ChasePayRequest.getHeaders compares against, so "es" and any
   * other value take the non-English header path.
   */
  public static final String SPANISH_LANGUAGE = "es";

  /** Service Constants */
  public static final String PREFERRED_LANGUAGE = "preferredLanguage";
  /* Services Error Code */
  public static final String TWC_UNLINKED = "2310";
  /**
   * Kept as strings so leading zeros survive: "0339" would become 339 as an int.
   */
  public static final String RBAAD_ERROR = "2903";
  public static final String ELIGIBILITY_CMA_REASON_CODE = "0339";

  // Eligibility error
  public static final String ELIGIBILITY_SERVICE_NULL =
      "There was an error in retrieving the eligible cards";
  public static final String SAMSUNG_WALLET_CARD_MISSING =
      "The specified card is not found in the Samsung Pay wallet";
  public static final String UNKNOWN_CARD_PRODUCT_TYPE = "Unknown card";

  public static final String GENERIC_FAIL_CODE = "1111";

  /* Checkout Modes */
  public static final String UNKNOWN_PAYMENT_MODE = "UNKNOWN";
  /**
   * Mode names are matched as exact, case-sensitive strings.
   */
  public static final String IN_APP_PAYMENT_DEFAULT_TYPE = "IN_APP_DEFAULT";
  public static final String IN_APP_PAYMENT_TYPE = "IN_APP";
  public static final String IN_APP_BARCODE = "IN_APP_TRANSACTION";
  public static final String IN_APP_FMS_PAYMENT_TYPE = "IN_APP_FMS";
  public static final String IN_APP_FPC_PAYMENT_TYPE = "IN_APP_FPC";
  public static final String IN_APP_FSS_PAYMENT_TYPE = "IN_APP_FSS";
  public static final String IN_APP_ORDER_AHEAD = "IN_APP_ORDER_AHEAD";
  public static final String PREFERED_PERMISSION_KEY = "notaskselected";

  /* Error constants */
  public static final int NO_SERVICE_ERROR = 1;

  /**
   * These two request codes differ from each other and from LOC_REQ_CODE (1234), so a result
   * handler can tell which request came back.
   */
  public static final int PROV_CHASE_REQUEST_CODE = 4444;
  public static final int CHECKOUT_CHASE_REQUEST_CODE = 5555;

  /**
   * Intent extra names for the provisioning result and merchant details.
   */
  public static final String PROV_RESULT = "chasePayProvResults";
  public static final String RETURN_STATUS_PARAM = "chasePayCredentialAvailable";
  public static final String PROV_MERCHANT_ID = "chasePayMerchantId";
  public static final String PROV_MERCHANT_SESSION = "merchantSessionId";
  public static final String PROV_MERCHANT_URI = "merchantURI";

  // Samsung Pay
  public static final String SAMSUNG_WALLET_PROVIDER_ID = "SamsungPay";
  public static final String SAMSUNG_CARD_LINKED =
      "chaseCardLinkedToSamsungPay";

  /* Webview Configuration Constants */

  public static final String CHANNEL_ID = "MPD";
  /**
   * The package name identifies an installed app, while the intent filter string is an action
   * name.
   */
  public static final String CHASE_APP_PACKAGE_NAME = "com.chasepay.sig.android";
  public static final String CHASE_APP_INTENT_FILTER = "com.braletec.payments.PROVISION";
  public static final String CHASE_APP_NAME = "Chase Pay";
  public static final String APP_INSTALL_DATE_PREF_KEY = "app_install_date";

  /**
   * SimpleDateFormat pattern giving eight digits: year, month, then day.
   */
  public static final String DATE_FORMAT_GWS = "yyyyMMdd";
  /**
   * The quoted 'T' is a literal letter, and ZZ writes the zone as a signed four-digit offset with
   * no colon, in the -0500 style.
   */
  public static final String DATE_FORMAT_GWO = "yyyyMMdd'T'HH:mm:ssZZ";
  /**
   * Same value as DIGITAL_SESSION_ID below, so either name gives the same key.
   */
  public static final String DIGITAL_SESSION_ID_PARAM_NAME = "digitalSessionId";
  /**
   * Success is compared as the string "true", not as a boolean.
   */
  public static final String WEB_STATUS_SUCCESS = "true";

  /**
   * 3 * 60 * 60 * 1000 = 10,800,000 ms, well within int; a span of 25 days (2,160,000,000 ms)
   * would overflow int and need long.
   */
  public static final int THREE_HOURS = 3 * 60 * 60 * 1000;

  /** System names ***/
  public static final String SYS_AEM = "aem";
  public static final String SYS_AEM_DIR = "aem_direct";
  public static final String SYS_AUTH = "auth";
  public static final String SYS_CNTNT = "content";
  public static final String SYS_CQ5 = "cq5";
  public static final String SYS_DOCU = "documentum";
  public static final String SYS_EMB = "emb";
  public static final String SYS_GOOG = "google_apis";
  public static final String SYS_GWO = "gwo";
  public static final String SYS_GWO_MOB = "gwo_mob";
  public static final String SYS_MBB = "mbb";
  public static final String SYS_WEB_ENABLEMENT = "web_enablement";

  /**
   * Asset file names; ChasePayProperties takes a name like these and opens it from the app's
   * assets.
   */
  public static final String CHASE_ENV_PROPS_FILE = "chase_pay_env_config.properties";
  public static final String CHASE_URL_PROPS_FILE = "chase_pay_url_config.properties";

  /** Intent Params **/
  public static final String PREFERRED_LANGUAGE_KEY = "languagePref";

  public static final String CHASE_PREFERENCES_FILE = "application.preferences";

  public static final String DIGITAL_SESSION_ID = "digitalSessionId";
  public static final String DEVICE_WALLET_ID = "deviceWalletId";
  public static final String DEVICE_ID_PREF_KEY = "deviceId";
  public static final String DEVICE_UNLOCK_MECH = "deviceUnlockMechanism";
  public static final String WALLET_ID = "walletId";

  // Location permission constants
  public static final String LOC_TIMESTAMP = "loc_timestamp";
  /**
   * The webview keys further down use different names for these values (lastLat rather than
   * latitude).
   */
  public static final String LOC_LAT = "latitude";
  public static final String LOC_LONG = "longitude";

  // Location permission constants webview
  public static final String WEB_LOC_TIME = "lastLocTime";
  public static final String WEB_LAT = "lastLat";
  public static final String WEB_LONG = "lastLon";

  public static final float TWENTY_MILES = 20.0f;

  /**
   * Differs from the request codes 4444 and 5555.
   */
  public static final int LOC_REQ_CODE = 1234;

  public static final String SCANNED_BARCODE = "scannedBarcode";

  public static final String REQUEST_CODE = "requestCode";
  public static final String RESULT_CODE = "resultCode";
  public static final String UUID_PREF_KEY = "uuid";
  public static final String CCMAC_KEY = "chaseCustomerMerchantAppCredential";
  public static final String MERCHANT_APP_AUTH_TYPE = "merchantAuthType";
  public static final String APPSTORE_BUNDLE_ID = "appStoreBundleId";
  public static final String CHECKOUT_MODE = "checkoutMode";
  public static final String CURRENT_ENV_KEY = "CURRENT_ENVIRONMENT";
  public static final String MERCHANT_NAME = "merchantName";
  public static final String MERCHANT_PACKAGE_NAME = "merchantPackageName";
  public static final String AUTH_NONCE_KEY = "nonce";
  public static final String MERCHANT_UNLOCK_TYPE = "unlockType";
  public static final String MERCHANT_SESSION_START_TIME = "merchantSessionStartTime";
  public static final String MERCHANT_CONSUMER_ID = "merchantConsumerId";
  public static final String PROVISIONED_USERNAME_KEY = "provisionedUsername";
  public static final String WEB_PROV_CHANNEL_ID_PARAM = "chanId";
  public static final String WEB_PROV_PREFERRED_LANGUAGE = "language";
  public static final String NATIVE_PROV_MERCHANT_ID = "merchantId";
  public static final String RANDOM_PARAM = "random";
  /**
   * DEFAULT_IMAGE and HDPI_IMAGE hold the same "hdpi", so the default picks the hdpi set; the
   * density names below run from lowest to highest.
   */
  public static final String DEFAULT_IMAGE = "hdpi";
  public static final String LDPI_IMAGE = "ldpi";
  public static final String MDPI_IMAGE = "mdpi";
  public static final String HDPI_IMAGE = "hdpi";
  public static final String XHDPI_IMAGE = "xhdpi";
  public static final String XXHDPI_IMAGE = "xxhdpi";
  public static final String XXXHDPI_IMAGE = "xxxhdpi";
  public static final String PROGRESS_DIALOG = "progress_dialog";

}
