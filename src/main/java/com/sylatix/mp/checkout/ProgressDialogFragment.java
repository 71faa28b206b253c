package com.sylatix.mp.checkout;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * One shared progress dialog for the whole process, held in a static field.
 */
public final class ProgressDialogFragment
  extends DialogFragment
{
  /**
   * Uses dismissAllowingStateLoss so it still works after the host saved its state; does nothing
   * when no instance exists yet.
   */
  static void dismissProgress()
  {
    if (instance != null) {
      instance.dismissAllowingStateLoss();
    }
  }
  
  private static ProgressDialogFragment instance;
  
  /**
   * Creates the instance on first use and skips show when it is already added or its add is
   * still pending (its fragment manager is set as soon as show queues the add), so a second call
   * opens no second dialog.
   */
  static void showProgress(FragmentManager fm)
  {
    if ((getInstance() != null) && (getInstance().getFragmentManager() == null)) {
      getInstance().show(fm, null);
    }
  }
  
  private static ProgressDialogFragment getInstance()
  {
    if (instance == null) {
      instance = new ProgressDialogFragment();
    }
    return instance;
  }
  
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog progressDialog = new Dialog(getContext());
    // A transparent window background leaves only the spinner visible.
    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    ProgressBar progressBar = new ProgressBar(getContext());
    progressBar.setIndeterminate(true);
    progressDialog.setContentView(progressBar);
    // Not cancelable, so back or an outside tap cannot hide it; only dismissProgress closes it.
    setCancelable(false);
    return progressDialog;
  }
}
