/*
 * Single no-argument callback, fired when a change of account is selected.
 */
package com.sylatix.mp.checkout;

interface AccountChangeListener {

  void onChangeAccountSelected();

}
