/*
 * Presenter contract for a PIN screen: reset, submit PIN bytes, sign out.
 */
package com.sylatix.mp.checkout;

public abstract interface PinScreenPresenter
{
  public abstract void resetState();
  
  public abstract void doProcess(byte[] pin);
  
  public abstract void doSignout(String walletId);
}
