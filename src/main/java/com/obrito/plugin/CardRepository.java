/*
 * Wraps the digital-card API calls and the locally saved verification credentials. Each call
 * method builds a new ApiRequest, stores it in the single request field and sends it, so
 * cancelPending can reach only the latest request. Saved SSN/zip and CVV/DOB pairs live in
 * PrefsStore preferences. The has*Credentials checks require both values of a pair, and the
 * activateBy* methods send only when that check passes. The class also keeps the flag that records
 * whether the help overlay has been shown, and uses Gson helpers to map replies to models.
 */
package com.obrito.plugin;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.DigitalCard;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

public class CardRepository {
  /**
   * Holds only the most recent request; each call overwrites it.
   */
  private ApiRequest request;

  public DigitalCard parseCard(JsonObject json) {
    // A new Gson is created per call. JSON fields with no match stay at their defaults, and a null
    // json gives null.
    return new Gson().fromJson(json, DigitalCard.class);
  }

  public OtpPhoneAndDeliveryMethods parseOtpMethods(JsonObject json) {
    return new Gson().fromJson(json, OtpPhoneAndDeliveryMethods.class);
  }

  public void cancelPending() {
    // Does nothing before the first send. The callback is detached before cancelling, so the
    // caller is not called back through it afterwards.
    if(request != null) {
      request.setCallback(null);
      request.cancel();
    }
  }

  public void requestOtp(String deliveryMethodId, String phoneNumberId, ApiCallback callback) {
    request = new ApiRequest("digital_card_otp_request");
    request.setMethod(BaseApiRequest.HttpMethod.POST);
    request.addParam("delivery_mode", deliveryMethodId);
    request.addParam("phone_number", phoneNumberId);
    request.setCallback(callback);
    request.send();
  }

  /**
   * otp arrives already encrypted from OtpVerifyPage.
   */
  public void submitOtp(String otp, ApiCallback callback) {
    request = new ApiRequest("digital_card_otp_submit");
    request.addParam("code", otp);
    request.setMethod(BaseApiRequest.HttpMethod.POST);
    request.setCallback(callback);
    request.send();
  }

  public void checkEligibility(ApiCallback callback) {
    request = new ApiRequest("digital_card_eligibility");
    request.setMethod(BaseApiRequest.HttpMethod.GET);
    request.setCallback(callback);
    request.send();
  }

  /**
   * verifySsn and verifyCvv post to the same endpoint; only the parameter names tell them apart.
   */
  public void verifySsn(String ssn, String zipCode, ApiCallback callback) {
    request = new ApiRequest("digital_card_verification");
    request.setMethod(BaseApiRequest.HttpMethod.POST);
    request.addParam("ssn", ssn);
    request.addParam("zip_code", zipCode);
    request.setCallback(callback);
    request.send();
  }

  public void verifyCvv(String cvv, String dob, ApiCallback callback) {
    request = new ApiRequest("digital_card_verification");
    request.setMethod(BaseApiRequest.HttpMethod.POST);
    request.addParam("cvv", cvv);
    request.addParam("dob", dob);
    request.setCallback(callback);
    request.send();
  }

  public void activateBySsn(ApiCallback callback) {
    // Returns without sending, and without calling back, when either saved value is empty.
    if(!hasSsnCredentials()) return;

    verifySsn(getSavedSsn(), getSavedZip(), callback);
  }

  public void activateByCvv(ApiCallback callback) {
    if(!hasCvvCredentials()) return;

    verifyCvv(getSavedCvv(), getSavedDob(), callback);
  }

  public boolean hasSsnCredentials() {
    // Missing keys read as "", so a pair that was never saved, or was cleared, reports false.
    return !TextUtils.isEmpty(getSavedSsn()) &&
            !TextUtils.isEmpty(getSavedZip());
  }

  public boolean hasCvvCredentials() {
    return !TextUtils.isEmpty(getSavedCvv()) &&
            !TextUtils.isEmpty(getSavedDob());
  }


  public void saveSsnCredentials(String ssn, String zip) {
    SharedPreferences.Editor editor = PrefsStore.edit();

    editor.putString("sypi.dc.fp.s", ssn); // for ssn and zip codes
    editor.putString("sypi.dc.fp.z", zip);

    // apply updates the in-memory preferences at once and writes to disk later, so
    // hasSsnCredentials sees the new values straight away.
    editor.apply();
  }

  public void saveCvvCredentials(String cvv, String dob) {
    SharedPreferences.Editor editor = PrefsStore.edit();

    editor.putString("sypi.dc.fp.c", cvv); // for cvv and dob
    editor.putString("sypi.dc.fp.d", dob);

    editor.apply();
  }

  public void clearCvvCredentials() {
    SharedPreferences.Editor editor = PrefsStore.edit();

    // Once the keys are removed, the getters fall back to "" and hasCvvCredentials turns false.
    editor.remove("sypi.dc.fp.c");
    editor.remove("sypi.dc.fp.d");

    editor.apply();
  }

  public void clearSsnCredentials() {
    SharedPreferences.Editor editor = PrefsStore.edit();

    editor.remove("sypi.dc.fp.s");
    editor.remove("sypi.dc.fp.z");

    editor.apply();
  }

  /**
   * Static; false until markHelpOverlayShown runs. The controller uses it so the tutorial appears
   * only until it is dismissed.
   */
  public static boolean isHelpOverlayShown() {
    return PrefsStore.prefs().getBoolean("sypi.helpOverlay", false);
  }

  public static void markHelpOverlayShown() {
    SharedPreferences.Editor editor = PrefsStore.prefs().edit();
    editor.putBoolean("sypi.helpOverlay", true);
    editor.apply();
  }

  private String getSavedSsn() {
    return getPrefs().getString("sypi.dc.fp.s", "");
  }

  private String getSavedCvv() {
    return getPrefs().getString("sypi.dc.fp.c", "");
  }

  private String getSavedDob() {
    return getPrefs().getString("sypi.dc.fp.d", "");
  }

  private String getSavedZip() {
    return getPrefs().getString("sypi.dc.fp.z", "");
  }

  private SharedPreferences getPrefs() {
    return PrefsStore.prefs();
  }
}
