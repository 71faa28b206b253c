/*
 * Connects BIMCompleteFragment to its inflated view. The constructor first lets the base binding
 * run, then finds the OK button, stores it in the fragment and routes its clicks to
 * onButtonOkClick; unbind undoes this and then calls the base unbind.
 */
package com.p97.mfp._v4.ui.fragments.bim.complete;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMCompleteFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BIMCompleteFragment target;

  private View buttonOkView;

  public BIMCompleteFragment_ViewBinding(final BIMCompleteFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout has no button_ok, so every layout used with this
    // fragment must define it.
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'button_ok' and method 'onButtonOkClick'");
    target.button_ok = Utils.castView(view, R.id.button_ok, "field 'button_ok'", Button.class);
    buttonOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    BIMCompleteFragment target = this.target;
    // unbind works only once; a second call is rejected instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;

    buttonOkView.setOnClickListener(null);
    buttonOkView = null;

    super.unbind();
  }
}
