/*
 * Pairs a numeric field id with its value, sent under the capitalized keys FieldId and Value.
 */
package com.p97.opensourcesdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class UpsertUserInputRequest
{

  @SerializedName("FieldId")
  public int fieldId;

  @SerializedName("Value")
  public String value;
}
