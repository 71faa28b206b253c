/*
 * Connects BIMErrorMessageFragment to its inflated layout. It stores the subheader text view in
 * the fragment field and sends clicks on the close button to onButtonCloseClicked through a
 * debouncing listener. unbind undoes both steps and may run only once.
 */
package com.p97.mfp._v4.ui.fragments.bim.errormessage;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMErrorMessageFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BIMErrorMessageFragment target;

  private View buttonClose;

  public BIMErrorMessageFragment_ViewBinding(final BIMErrorMessageFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is missing or is not a TextView; the description string names the field in
    // that error.
    target.textview_subheader = Utils.findRequiredViewAsType(source, R.id.textview_subheader, "field 'textview_subheader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'onButtonCloseClicked'");
    buttonClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BIMErrorMessageFragment target = this.target;
    // target serves as the bound flag: the first unbind sets it to null, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textview_subheader = null;

    // Removing the listener stops the button from keeping a path to the fragment.
    buttonClose.setOnClickListener(null);
    buttonClose = null;

    super.unbind();
  }
}
