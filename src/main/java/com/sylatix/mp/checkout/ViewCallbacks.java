/*
 * Generic view contract for error and lock dialogs, network errors, progress, and passing a typed
 * view model forward.
 */
package com.sylatix.mp.checkout;

interface ViewCallbacks<T> extends ProgressView {

  void showError(String message);
  void showAccountLockDialog();
  void navigateToNext(T viewModel);
  T getViewModel();
  void showUserWalletSuspended(String walletSuspendedMessageStrId);
  void showNetworkError();
}
