/*
 * Answers wallet and country questions from the country list held in the Analytics singleton's
 * state: which URLs, policies and capabilities apply for the merchant locale's country. Most
 * lookups find the country entry, pick a wallet by id, then read the URL set for the current
 * environment. The wallet-URL lookups fall back to wallet "101" under country "US", while the
 * terms, privacy and password-policy lookups use only that entry. Most methods read the singleton
 * on each call, so the configuration must be loaded before they are used.
 */
package com.sylatix.mp.checkout;

import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WalletConfigs {

  /**
   * Linear scan; a miss returns a new CountryInfo instead of null, so callers read its fields
   * without a null check on the entry itself. A null list or null countryCode throws
   * NullPointerException.
   */
  private static CountryInfo findCountryConfig(List<CountryInfo> countryCodes, String countryCode) {
    for (CountryInfo countryInfo : countryCodes) {
      // Country codes are compared case-insensitively
      if (countryCode.equalsIgnoreCase(countryInfo.code)) {
        return countryInfo;
      }
    }
    return new CountryInfo(); }

  /**
   * In the argument order MexDatabaseHelper.getWalletDetails uses, getWalletUrl fills the
   * forgot-password slot, the checkout URL is the checkoutwithpassword endpoint, and the username
   * is masked before storing.
   */
  static WalletInfo buildWalletDetails(String walletId, String walletName, String walletLogoUrl, String username) {
    return new WalletInfo(walletId, walletName, getWalletSignInUrl(walletId), getWalletUrl(walletId), walletLogoUrl, getCheckoutWithPasswordUrl(), PhoneNumberFormatter.maskEmail(username));
  }

  /**
   * Returns the forgotPasswordUrl of the wallet's entry for the current environment, whose name is
   * lowercased with Locale.ROOT, so "SANDBOX" looks up "sandbox". The locale country's wallets are
   * searched first; only if none matches with environments present is wallet "101" in "US" used,
   * and null comes back if that is absent too.
   */
  static String getWalletUrl(String walletId) {

    List<AvailableWallets> walletsList = findCountryConfig(getCountryConfigs(), getLocaleCountry()).availableWallets;
    Map<String, AvailableWallets.EnvironmentUrls> environments;

    if (walletsList != null) {

      for (AvailableWallets wallet : walletsList) {
        if (walletId.equals(wallet.getWalletId()) && wallet.getEnvironments() != null) {
          environments = wallet.getEnvironments();
          // A map without the lowercased environment key yields null here, and the field read
          // throws NullPointerException.
          return environments.get(Analytics.getInstance().state.merchantConfiguration.getEnvironment().toLowerCase(Locale.ROOT)).forgotPasswordUrl;
        }
      }
    }

    walletsList = findCountryConfig(getCountryConfigs(), "US").availableWallets;

    if (walletsList != null) {
      for (AvailableWallets wallet : walletsList) {
        if ("101".equals(wallet.getWalletId()) && wallet.getEnvironments() != null) {
          environments = wallet.getEnvironments();
          return environments.get(Analytics.getInstance().state.merchantConfiguration.getEnvironment().toLowerCase(Locale.ROOT)).forgotPasswordUrl;
        }
      }
    }

    return null;
  }

  /**
   * Unknown countries read the flag from the new CountryInfo that findCountryConfig returns.
   */
  static boolean isWalletAvailable() {
    return findCountryConfig(getCountryConfigs(), getLocaleCountry()).expressPairingToggleState;
  }

  /**
   * Region of the merchant locale, e.g. "US" for en_US; empty when the locale has no region, which
   * then matches no country entry.
   */
  public static String getLocaleCountry() {
    return Analytics.getInstance().state.merchantConfiguration.getLocale().getCountry();
  }

  /**
   * Returns the phone country code configured for the given country,
   * or null if the country has no phone properties.
   */
  static String getCountryCode(String country) {
    CountryInfo info = findCountryConfig(getCountryConfigs(), country);

    if (info.phoneProperties != null) {
      return info.phoneProperties.getCountryCode();
    }
    return null;
  }

  /**
   * Always uses wallet "101" under "US" and replaces every "en-us" in the terms URL with the
   * locale tag, so fr_FR yields "fr-fr"; a URL without "en-us" comes back unchanged.
   */
  static String getTermsUrl() {
    final List<AvailableWallets> walletsList = findCountryConfig(getCountryConfigs(), "US").availableWallets;
    Map<String, AvailableWallets.EnvironmentUrls> environments;
    if (walletsList != null) {
      for (AvailableWallets wallet : walletsList) {
        if ("101".equals(wallet.getWalletId()) && wallet.getEnvironments() != null) {
          environments = wallet.getEnvironments();
          return environments.get(Analytics.getInstance().state.merchantConfiguration.getEnvironment().toLowerCase(Locale.ROOT)).tAndCUrl.replace("en-us", getLocaleTag());
        }
      }
    }
    return null;
  }

  /**
   * Same lookup and fallback as getWalletUrl but for the sign-in URL.
   */
  static String getWalletSignInUrl(String walletId) {
    List<AvailableWallets> walletsList = findCountryConfig(getCountryConfigs(), getLocaleCountry()).availableWallets;
    Map<String, AvailableWallets.EnvironmentUrls> environments;

    if (walletsList != null) {

      for (AvailableWallets wallet : walletsList) {
        if (walletId.equals(wallet.getWalletId()) && wallet.getEnvironments() != null) {
          environments = wallet.getEnvironments();
          return environments.get(Analytics.getInstance().state.merchantConfiguration.getEnvironment().toLowerCase(Locale.ROOT)).signInUrl;
        }
      }
    }

    walletsList = findCountryConfig(getCountryConfigs(), "US").availableWallets;

    if (walletsList != null) {
      for (AvailableWallets wallet : walletsList) {
        if ("101".equals(wallet.getWalletId()) && wallet.getEnvironments() != null) {
          environments = wallet.getEnvironments();
          return environments.get(Analytics.getInstance().state.merchantConfiguration.getEnvironment().toLowerCase(Locale.ROOT)).signInUrl;
        }
      }
    }

    return null;
  }

  static String getPrivacyUrl() {
    // Same fixed US wallet and "en-us" substitution as getTermsUrl, applied to privacyUrl.
    List<AvailableWallets> walletsList = findCountryConfig(getCountryConfigs(), "US").availableWallets;
    Map<String, AvailableWallets.EnvironmentUrls> environments;

    if (walletsList != null) {
      for (AvailableWallets wallet : walletsList) {

        if ("101".equals(wallet.getWalletId()) && wallet.getEnvironments() != null) {
          environments = wallet.getEnvironments();
          return environments.get(Analytics.getInstance().state.merchantConfiguration.getEnvironment().toLowerCase(Locale.ROOT)).privacyUrl.replace("en-us", getLocaleTag());
        }
      }
    }
    return null;
  }

  /**
   * Scans the state list directly, so an unknown country returns null rather than an empty entry;
   * a known country without its own properties falls back to the global config's, and matching
   * ignores case.
   */
  static NationalIdProperties getNationalIdProperties(String localeCountry) {

    for (CountryInfo countryInfo: Analytics.getInstance().state.availableWallets) {
      if (countryInfo.code.equalsIgnoreCase(localeCountry)) {
        if (countryInfo.nationalIDProperties == null) {
          return Analytics.getInstance().state.globalConfig.getNationalIDProperties();
        } else {
          return countryInfo.nationalIDProperties;
        }
      }
    }

    return null;
  }

  /**
   * Takes the policy from wallet "101" in "US"; the environments check must still pass even though
   * no environment URL is read.
   */
  static PasswordPolicy getPasswordPolicy() {
    final List<AvailableWallets> walletsList = findCountryConfig(getCountryConfigs(), "US").availableWallets;

    if (walletsList != null) {
      for (AvailableWallets wallet : walletsList) {

        if ("101".equals(wallet.getWalletId()) && wallet.getEnvironments() != null) {
          return wallet.getPasswordPolicy();
        }
      }
    }
    return null;
  }

  /**
   * Compares Locale.toString, e.g. "en_US", for exact, case-sensitive membership in
   * supportedLocales; a country without that list counts as unsupported.
   */
  static boolean isLocaleSupported() {
    final String locale = Analytics.getInstance().state.merchantConfiguration.getLocale().toString();
    final CountryInfo countryInfo = findCountryConfig(getCountryConfigs(), getLocaleCountry());
    if (countryInfo.supportedLocales != null) {
      return countryInfo.supportedLocales.contains(locale);
    } else {
      return false;
    }
  }

  /**
   * True only when the locale country's capabilities include "WALLET_SELECTOR"; unknown countries
   * and missing lists give false.
   */
  static boolean hasWalletSelector() {
    final CountryInfo countryInfo = findCountryConfig(getCountryConfigs(), getLocaleCountry());
    if (countryInfo.countryCapabilities != null) {
      return countryInfo.countryCapabilities.contains("WALLET_SELECTOR");
    } else {
      return false;
    }
  }

  /**
   * Plain concatenation: when getMexBaseUrl returns null, the result begins with the text "null",
   * and the same holds for the two OTP URLs.
   */
  static String getCheckoutWithPasswordUrl() {
    return getMexBaseUrl() + "checkoutwithpassword";
  }

  static String getSendOtpUrl() {
    return getMexBaseUrl() + "sendotp";
  }

  static String getVerifyOtpUrl() {
    return getMexBaseUrl() + "verifyotp";
  }

  private static List<CountryInfo> getCountryConfigs() {
    // If this list is null, findCountryConfig throws NullPointerException.
    return Analytics.getInstance().state.availableWallets;
  }

  /**
   * Environment names outside the listed cases, DEV among them, leave the base null; unlike
   * SwitchManager there is a PRODUCTION case and no default, and a null environment throws at the
   * switch.
   */
  private static String getMexBaseUrl(){
    String mexBaseUrl = null;
    // The environment URL set in "com.sylatix.mp.checkout.url.<ENV>" wins, as in SwitchManager.
    String configured = System.getProperty("com.sylatix.mp.checkout.url."
        + Analytics.getInstance().state.merchantConfiguration.getEnvironment());
    if (configured != null) {
      // The mex API path is appended, so the property holds only the scheme and host part.
      return configured + "/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
    }

    switch (Analytics.getInstance().state.merchantConfiguration.getEnvironment()) {
      case "STAGE1":
        mexBaseUrl = "https://stage1.wallet.masterpass.com/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
        break;
      case "STAGE":
        mexBaseUrl = "https://stage.wallet.masterpass.com/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
        break;
      case "STAGE2":
        mexBaseUrl = "https://stage2.wallet.masterpass.com/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
        break;
      case "STAGE3":
        mexBaseUrl = "https://stage3.wallet.masterpass.com/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
        break;
      case "ITF":
        mexBaseUrl = "https://itf.wallet.masterpass.com/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
        break;
      case "SANDBOX":
        mexBaseUrl= "https://sandbox.wallet.masterpass.com/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
        break;
      case "PRODUCTION":
        mexBaseUrl= "https://wallet.masterpass.com/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
        break;
      case "INT":
        mexBaseUrl= "https://int.wallet.masterpass.com/convergedmobile/mobileclientapi/walletapi/public/v6/2/0/mex/";
        break;
    }

    return mexBaseUrl;
  }

  /**
   * en_GB becomes "en-gb"; toLowerCase uses the default locale.
   */
  private static String getLocaleTag() {
    final String locale = Analytics.getInstance().state.merchantConfiguration.getLocale().toString();
    return locale.toLowerCase().replace("_", "-");
  }


}
