/*
 * View contract for adding a card: it combines the generic view callbacks, progress display and
 * step-up navigation with card-selection and sign-in navigation, duplicate-card and user-not-found
 * dialogs, and the country list adapter.
 */
package com.sylatix.mp.checkout;

import java.util.List;

interface AddCardView<T> extends ViewCallbacks<T>, ProgressView, StepUpNavigator {
  void navigateToCardSelection(AddCardResponse addCards);
  void setCountryAdapter(List<String> dataArray);
  void navigateToSignIn(String walletId);
  void showErrorAndNavigateToSignIn(String message);
  void showDuplicateCardErrorDialog();
  boolean isPaymentMethod();
  void showErrorWithReasonCode(String message);
  void showUserIsNotFoundDialog(String userName);
}
