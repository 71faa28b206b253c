/*
 * Resolves base URLs per deployment environment and posts JSON bodies through a
 * CachingRequestClient. The two URL lookups are static and depend only on the environment name and
 * system properties. postRequest also reads the locale from the Analytics singleton's merchant
 * configuration, so that state must be set before any request is posted.
 */
package com.sylatix.mp.checkout;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class SwitchManager {
  final CachingRequestClient client;

  SwitchManager(CachingRequestClient client) {
    this.client = client;
  }

  /**
   * Unknown names fall to the default URL, e.g. "PRODUCTION" or lower-case "sandbox"; a null
   * environment throws NullPointerException at the switch.
   */
  static String getMasterpassUrl(String environment) {
    // A URL given for the environment in the system property "com.sylatix.mp.checkout.url.<ENV>" wins.
    String configured = System.getProperty("com.sylatix.mp.checkout.url." + environment);
    if (configured != null) {
      return configured;
    }
    String url = "https://masterpass.com";

    switch (environment) {
      case "DEV":
        url = "http://dev-server.example";
        break;
      case "ITF":
        url = "https://itf.masterpass.com";
        break;
      case "SANDBOX":
        url = "https://sandbox.masterpass.com";
        break;
      case "INT":
        url = "https://int.masterpass.com";
        break;
      case "STAGE":
        url = "https://stage.masterpass.com";
        break;
      case "STAGE1":
        url = "https://stage1.masterpass.com";
        break;
      case "STAGE2":
        url = "https://stage2.masterpass.com";
        break;
      case "STAGE3":
        url = "https://stage3.masterpass.com";
        break;
      default:
        break;
    }

    return url;
  }

  /**
   * Reads the same system property key as getMasterpassUrl, so one override replaces both the main
   * and the wallet URL for that environment.
   */
  static String getWalletUrl(String environment) {
    String configured = System.getProperty("com.sylatix.mp.checkout.url." + environment);
    if (configured != null) {
      return configured;
    }
    String url = "https://wallet.masterpass.com";

    switch (environment) {
      case "DEV":
        url = "https://dev-server.example";
        break;
      case "ITF":
        url = "https://itf.wallet.masterpass.com";
        break;
      case "SANDBOX":
        url = "https://sandbox.wallet.masterpass.com";
        break;
      case "INT":
        url = "https://int.wallet.masterpass.com";
        break;
      case "STAGE":
        url = "https://stage.wallet.masterpass.com";
        break;
      case "STAGE1":
        url = "https://stage1.wallet.masterpass.com";
        break;
      case "STAGE2":
        url = "https://stage2.wallet.masterpass.com";
        break;
      case "STAGE3":
        url = "https://stage3.wallet.masterpass.com";
        break;
      default:
        break;
    }

    return url;
  }

  /**
   * Sends body as an application/json POST with the merchant locale in a locale header; the
   * response and error classes tell the client how to parse the reply before it reaches the
   * callback.
   */
  final <R, E> void postRequest(
      String body,
      String url,
      Class<R> response,
      Class<E> error,
      NewServiceCallback<R, E> callback) {
    RequestData.RequestBuilder builder;
    ByteBody byteBody;
    Map<String, String> headers;

    try {
      headers = new HashMap<>();
      byteBody = new ByteBody(body, "application/json");
      headers.put("Content-Type", "application/json");
      // Locale.toString form, e.g. "en_US", not a hyphenated language tag.
      headers.put("locale", Analytics.getInstance().state.merchantConfiguration.getLocale().toString());
      builder = new RequestData.RequestBuilder();
      builder.method = "POST";
      builder.url = url;
      // The returned builder is kept and used for the remaining fields.
      builder = builder.setHeaders(headers);
      builder.body = byteBody;
      client.requestAndDispatch(response, error, builder.build(), callback);
    } catch (IOException e) {
      Log.e("SwitchManager", e.getLocalizedMessage(), e);
      callback.onFail(new MasterpassError(104, "Request was unable to be made"));
    }
  }
}
