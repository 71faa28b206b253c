/*
 * Connects the fragment's layout to its fields and its click handler. The constructor looks up the
 * logo, the field container and the outer container by id, and routes clicks on the continue
 * button to bimContinueClicked. unbind reverses all of this and may be called only once.
 */
package com.p97.mfp._v4.ui.fragments.bim.bankscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMBankScreenFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BIMBankScreenFragment target;

  private View buttonBimContinue;

  public BIMBankScreenFragment_ViewBinding(final BIMBankScreenFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout, so a layout change that
    // drops one of these views fails at bind time.
    target.image_view_bank_logo = Utils.findRequiredViewAsType(source, R.id.image_view_bank_logo, "field 'image_view_bank_logo'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    View view;
    view = Utils.findRequiredView(source, R.id.button_bim_continue, "method 'bimContinueClicked'");
    buttonBimContinue = view;
    // The debouncing listener drops clicks that arrive right after one already handled, so a
    // double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bimContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BIMBankScreenFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_view_bank_logo = null;
    target.linearLayout = null;
    target.container = null;

    buttonBimContinue.setOnClickListener(null);
    buttonBimContinue = null;

    super.unbind();
  }
}
