package com.braletec.payments.rootdetect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.braletec.payments.sdk.service.CPLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Date;
import java.util.Random;

public class SecureDetectRoot implements OnFailureListener, OnSuccessListener<SafetyNetApi
    .AttestationResponse> {

  private AttestationCallback callback;
  private String attestationJws = "";


  /**
   * Constructor to create an instance of this class
   *
   * @param callback - AttestationCallback interface type instance to override the attestationResult
   *                 method to receive the attestation result
   */
  public SecureDetectRoot(AttestationCallback callback) {
    this.callback = callback;
  }

  /**
   * Initiates the attestation request
   *
   * @param context - Context
   * @param nonce - string containing a nonce
   */
  public void attestDeviceWithNonce(Context context, String nonce) {
    if (GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(context)
        == ConnectionResult.SUCCESS) {
      String key = getApiKey(context);
      if (key == null || key.isEmpty()) {
        CPLog.dServiceLog("SecureDetectRoot", "Empty API_KEY");
        callback.attestationResult("", true);
        return;
      }
      SafetyNet.getClient(context).attest(nonce.getBytes(), key)
          .addOnSuccessListener(this)
          .addOnFailureListener(this);
      return;
    } else {
      CPLog.dServiceLog("SecureDetectRoot", "isGooglePlayServicesAvailable: false");
      callback.attestationResult("", true);
    }
  }

  @Override
  public void onFailure(Exception e) {
    CPLog.dServiceLog("SecureDetectRoot", "attestation failed " + e.getMessage());
    callback.attestationResult("", true);
  }

  @Override
  public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
    String jwsResult = attestationResponse.getJwsResult();
    if (jwsResult != null) {
      attestationJws = jwsResult;
      CPLog.dServiceLog("SecureDetectRoot", "attestation successful");
      callback.attestationResult(attestationJws, false);
    } else {
      CPLog.dServiceLog("SecureDetectRoot", "attestation successful with null jwsResult");
      callback.attestationResult("", true);
    }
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
      CPLog.dServiceLog("SecureDetectRoot", "unable to retrieve api key: " + e.getMessage());
    }
    return key;
  }

  /**
   * This interface provides abstract method to override to listen to the attestation response
   */
  public interface AttestationCallback {
    /**
     * This method should be overridden to listen to the attestation response
     *
     * @param attestationJws - jws returned by the attestation request
     * @param error          - boolean representing any error occurred in the attestation, this is
     *                       true when the pass or fail of the attestation check could not be
     *                       determined
     */
    void attestationResult(String attestationJws, boolean error);
  }

  /**
   * Utility method which formats a request id from system current time with 5 digit random number
   * it is added on the top of current system time
   *
   * @return request id to be used for requesting for nonce
   */
  public static String getRequestIdForNonce() {
    int min = 10000;
    int max = 100000;
    Random r = new Random();
    int randomNumber = r.nextInt(max - min) + min;
    return String.valueOf(randomNumber + new Date().getTime());
  }

}
