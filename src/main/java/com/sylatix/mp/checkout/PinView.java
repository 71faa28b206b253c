/*
 * View contract for a PIN entry screen. It joins keyboard clicks, generic view callbacks and
 * progress display with PIN-specific work: showing the entered value, moving to the reset-PIN,
 * password or fingerprint flows, blocking back navigation, showing and clearing errors, and
 * exposing the PIN as bytes.
 */
package com.sylatix.mp.checkout;

public abstract interface PinView<T>
  extends PinKeyboardButtonClickedListener, ViewCallbacks<T>, ProgressView
{
  public abstract void setPinValue(String pinValue);
  
  public abstract void navigateToResetPin();
  
  public abstract void navigateToUsePassword();
  
  public abstract void navigateToFingerprintAuthentication();
  
  public abstract void showErrorDialog(String message);
  
  public abstract void blockBackNavigation();
  
  public abstract void unblockBackNavigation();
  
  public abstract void clearError();
  
  public abstract void showFingerPrintView();
  
  public abstract void showResetPin();
  
  public abstract void showUsePassword();
  
  public abstract byte[] getPinRequestBytes();
  
  public abstract byte[] getEnteredPinBytes();
  
  @Override
  public abstract void showError(String message);
}
