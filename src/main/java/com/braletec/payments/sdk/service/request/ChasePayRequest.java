/*
 * Builds a Volley string request that sends form parameters, language headers and a CSRF token,
 * and keeps the response headers for the caller. setPreferredLanguage must be called before
 * getHeaders. The header map is built on the first getHeaders call from that language and from the
 * cookie manager's store, then reused. parseNetworkResponse copies the server's headers before
 * handing the body to StringRequest, so getResponseHeaderParams only holds real values after a
 * response has been parsed.
 */
package com.braletec.payments.sdk.service.request;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class ChasePayRequest extends StringRequest {

  /**
   * Starts empty on the first getParams call; setParams replaces the whole map.
   */
  private HashMap<String, String> mParams;
  private String channelId;
  private CookieManager cookieManager;
  private HashMap<String, String> requestHeaderParams;
  private HashMap<String, String> responseHeaderParams;
  private String preferredLanguage;

  public ChasePayRequest(int method, String url, CookieManager cookieManager, String channelId,
      Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    this.channelId = channelId;
    this.cookieManager = cookieManager;
  }

  @Override
  public HashMap<String, String> getParams() throws AuthFailureError {
    if (mParams == null) {
      mParams = new HashMap<>();
    }
    return mParams;
  }

  public void setParams(HashMap<String, String> params) {
    mParams = params;
  }


  @Override
  public HashMap<String, String> getHeaders() throws AuthFailureError {
    if (requestHeaderParams == null) {
      requestHeaderParams = new HashMap<>();
      // The match is exact: "es" sends "es, en-us;q=0.8, en;q=0.7" with Honor-Language "true",
      // while "en" sends "en-us" with "false"; "EN" also counts as non-English.
      boolean isNonEnglish = !preferredLanguage.equals("en");
      if (isNonEnglish) {
        String primary = preferredLanguage + ", en-us;q=0.8, en;q=0.7";
        requestHeaderParams.put("Accept-Language", primary);
      }
      else {
        requestHeaderParams.put("Accept-Language", "en-us");
      }
      requestHeaderParams.put("Honor-Language", Boolean.toString(isNonEnglish));

      // extract CSRF token from cookie store
      requestHeaderParams.put("x-jpmc-csrf-token", getTokenValueFromCookieStore());
    }

    return requestHeaderParams;
  }

  public void setHeaders(HashMap<String, String> params) {
    requestHeaderParams = params;
  }


  public void setPreferredLanguage(String language) {
    this.preferredLanguage = language;
  }

  public HashMap<String, String> getResponseHeaderParams() {
    if (responseHeaderParams == null) {
      responseHeaderParams = new HashMap<>();
    }

    return responseHeaderParams;
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    // Overwritten on each parse; until then getResponseHeaderParams returns an empty map.
    responseHeaderParams = new HashMap<>(response.headers);

    return super.parseNetworkResponse(response);
  }

  /**
   * Uses the first cookie named authcsrftoken, or the fixed text AntiCsrfToken if the store has
   * none.
   */
  private String getTokenValueFromCookieStore() {
    List<HttpCookie> cookies = this.cookieManager.getCookieStore().getCookies();
    String tokenValue = "AntiCsrfToken";
    for (HttpCookie cookie : cookies) {
      if (cookie.getName().equals("authcsrftoken")) {
        tokenValue = cookie.getValue();
        break;
      }
    }
    return tokenValue;
  }
}
