/*
 * Binds the manual setup button of BIMNotAddedFragment to onSetupManuallyClicked through a
 * debouncing click listener. unbind clears that listener and these references.
 */
package com.p97.mfp._v4.ui.fragments.bim.fordnotadded;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMNotAddedFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BIMNotAddedFragment target;

  private View buttonSetupManually;

  public BIMNotAddedFragment_ViewBinding(final BIMNotAddedFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks button_setup_manually; the text names the target method in the
    // error message.
    view = Utils.findRequiredView(source, R.id.button_setup_manually, "method 'onSetupManuallyClicked'");
    buttonSetupManually = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetupManuallyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BIMNotAddedFragment target = this.target;
    // A null target means bindings were cleared already, so calling unbind twice throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    buttonSetupManually.setOnClickListener(null);
    buttonSetupManually = null;

    super.unbind();
  }
}
