/*
 * Declares the keys of AppUsingPreferences_: two int counters and four boolean flags.
 */
package com.p97.mfp.preferences;

public interface AppUsingPreferences {

  int sucessfullPaymentsCount();
  int reviewRequestsCount();
  boolean notificationClickHappened();
  boolean phonePromptAfterFirstTransactionShown();
  boolean surveyPopupShown();
  boolean loyaltyPopupShown();

}
