/*
 * Pairs a one-time password with the session it was issued for, under the Gson keys
 * oneTimePassword and sessionId.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class SynchronyVerifyOTPRequestData
{
  @SerializedName("oneTimePassword")
  public String oneTimePassword;

  @SerializedName("sessionId")
  public String sessionId;
}
