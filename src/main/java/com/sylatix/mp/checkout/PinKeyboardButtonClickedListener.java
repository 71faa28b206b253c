/*
 * Callback contract that reports which PIN keyboard button was pressed.
 */
package com.sylatix.mp.checkout;

public abstract interface PinKeyboardButtonClickedListener
{
  public abstract void onKeyboardClick(PinKeyboardButtonEnum button);
}
