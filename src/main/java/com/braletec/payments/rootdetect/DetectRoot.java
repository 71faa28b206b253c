package com.braletec.payments.rootdetect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.braletec.payments.sdk.service.CPLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectRoot implements OnFailureListener, OnSuccessListener<SafetyNetApi.AttestationResponse> {

  private SecureRandom random;
  private byte[] nonce;
  private AttestationCallback callback;

  /**
   * Constructor to create an instance of this class
   *
   * @param callback - AttestationCallback interface type instance to override the attestationResult
   *     method to receive the attestation result
   */
  public DetectRoot(AttestationCallback callback) {
    this.callback = callback;
    this.random = new SecureRandom();
  }

  /**
   * Initiates the attestation request
   *
   * @param context - Context
   */
  public void attestDevice(Context context) {
    if (GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(context)
        == ConnectionResult.SUCCESS) {
      byte[] bytes = new byte[16];
      random.nextBytes(bytes);
      nonce = bytes;
      String key = getApiKey(context);
      if (key == null || key.isEmpty()) {
        CPLog.dServiceLog("DetectRoot", "Empty API_KEY");
        callback.attestationResult(false, true);
        return;
      }
      SafetyNet.getClient(context).attest(nonce, key)
          .addOnSuccessListener(this)
          .addOnFailureListener(this);
      return;
    } else {
      CPLog.dServiceLog("DetectRoot", "isGooglePlayServicesAvailable: false");
      callback.attestationResult(false, true);
    }
  }

  @Override
  public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
    JSONObject result = parseJws(attestationResponse.getJwsResult());
    if (result == null) {
      CPLog.dServiceLog("DetectRoot", "parsing safetynet attestation result failed");
      callback.attestationResult(false, true);
      return;
    }
    String encodedNonce = Base64.encodeToString(nonce, Base64.DEFAULT).trim();
    try {
      String resultNonce = result.getString("nonce");
      if (!encodedNonce.equals(resultNonce)) {
        CPLog.dServiceLog("DetectRoot", "Nonce didn't match");
        callback.attestationResult(false, false);
        return;
      }

      boolean ctsProfileMatch = result.getBoolean("ctsProfileMatch");
      if (ctsProfileMatch) {
        callback.attestationResult(true, false);
        return;
      } else {
        CPLog.dServiceLog("DetectRoot", "ctsProfileMatch: false");
        callback.attestationResult(false, false);
        return;
      }
    } catch (Exception e) {
      CPLog.dServiceLog("DetectRoot", e.getMessage());
      callback.attestationResult(false, true);
    }
  }

  private JSONObject parseJws(String jwsResult) {
    if (jwsResult == null) {
      return null;
    }
    // Split token into JWT header, body, and signature
    final String[] jwtParts = jwsResult.split("\\.");
    if (jwtParts.length == 3) {
      // JSon text is located in the second part of the token(body)
      JSONObject body;

      try {
        String headerJson = new String(Base64.decode(jwtParts[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT));
        body = new JSONObject(headerJson);
      } catch (JSONException | IllegalArgumentException e) {
        CPLog.dServiceLog("DetectRoot", "Json Parsing Exception " + e.getMessage());
        return null;
      }
      return body;
    } else {
      // token does not contain 3 distinct parts
      CPLog.dServiceLog("DetectRoot", "jwsResult.split is not correct");
    }
    return null;
  }

  @Override
  public void onFailure(Exception e) {
    CPLog.dServiceLog("DetectRoot", "attestation failed " + e.getMessage());
    callback.attestationResult(false, true);
  }

  /**
   * This interface provides abstract method to override to listen to the attestation response
   */
  public interface AttestationCallback {

    /**
     * This method should be overridden to listen to the attestation response
     * @param pass - boolean representing the status of the attestation, true if passed,
     *             false if failure
     * @param error - boolean representing any error occurred in the attestation, this is true
     *              when the pass or fail of the attestation check could not be determined
     */
    void attestationResult(boolean pass, boolean error);
  }

  /**
   * Utility method which reads CHASE_API_KEY from the application's manifest meta-data
   *
   * @param context - context
   * @return string containing the key, or null if it could not be read
   */
  private String getApiKey(Context context) {
    String key = null;
    try {
      ApplicationInfo apiInfo =
          context
              .getPackageManager()
              .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle bundle = apiInfo.metaData;
      key = bundle.getString("CHASE_API_KEY");
    } catch (Exception e) {
      CPLog.dServiceLog("DetectRoot", "unable to retrieve api key: " + e.getMessage());
    }
    return key;
  }
}
