/*
 * Reuses the no-store dialog's layout, reveal animation, colors and bound views, and swaps in
 * texts saying mobile payment is not available.
 */
package com.p97.mfp._v4.ui.fragments.home.nomobilepaymentdialog;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.home.nostoreselecteddialog.NoStoreSelectedDialogFragment;

public class NoMobilePaymentDialogFragment extends NoStoreSelectedDialogFragment {
  public static final String TAG = NoMobilePaymentDialogFragment.class.getSimpleName();

  @Override
  public void initView() {
    title.setText(Application.getLocalizedString("v4_mobile_payment_not_available"));
    message.setText(Application.getLocalizedString("v4_mobile_payment_not_available_message"));
    // The parent's initView is not called here, so the close listener must be set again or the
    // button would do nothing.
    button_close.setOnClickListener(view -> closeFragment());
  }
}
