/*
 * Holds a token plus threshold and expiry day counts read from JSON, and turns those counts into
 * absolute epoch-millisecond strings measured from when calculateTimestamps runs.
 */
package com.sylatix.mp.checkout;

import java.util.Calendar;

final class LongLivedToken {
  @SerializedName(name = "encryptedLongLivedToken")
  String encryptedLongLivedToken;

  @SerializedName(name = "thresholdTimeInDays")
  private String thresholdTimeInDays;

  @SerializedName(name = "expiryTimeInDays")
  private String expiryTimeInDays;

  String thresholdTime;
  String expiryTime;

  /**
   * Both counts must be decimal integer strings, or Integer.parseInt throws NumberFormatException;
   * with "7" and "30", thresholdTime becomes now plus 7 days and expiryTime now plus 30 days, each
   * written as String.valueOf of getTimeInMillis.
   */
  final void calculateTimestamps() {

    Calendar thresholdCalender = Calendar.getInstance();

    int addDays = Integer.parseInt(thresholdTimeInDays);
    thresholdCalender.add(Calendar.DAY_OF_YEAR, addDays);
    long timestampMillis = thresholdCalender.getTimeInMillis();
    String timestampMillisStr = String.valueOf(timestampMillis);
    thresholdTime = timestampMillisStr;


    // A fresh Calendar is read, so expiry is measured from a slightly later instant than the
    // threshold.
    Calendar expirationCalender = Calendar.getInstance();

    int expiryDaysToAdd = Integer.parseInt(expiryTimeInDays);
    expirationCalender.add(Calendar.DAY_OF_YEAR, expiryDaysToAdd);
    long timestampMillisExpiry = expirationCalender.getTimeInMillis();
    String timestampMillisExpiryStr = String.valueOf(timestampMillisExpiry);
    expiryTime = timestampMillisExpiryStr;
  }
}
