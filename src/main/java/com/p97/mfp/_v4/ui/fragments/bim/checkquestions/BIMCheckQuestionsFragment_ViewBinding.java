/*
 * Binds the check-questions fragment's layout, container and toolbar fields and routes the
 * continue button to bimContinueClicked, on top of the base binding. Each lookup uses
 * findRequiredView, which throws if the id is absent from the inflated layout, so the layout must
 * contain all of them.
 */
package com.p97.mfp._v4.ui.fragments.bim.checkquestions;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMCheckQuestionsFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  private BIMCheckQuestionsFragment target;

  private View buttonBimContinue;

  public BIMCheckQuestionsFragment_ViewBinding(final BIMCheckQuestionsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    // The toolbar id comes from the com.p97.bsmart resource package rather than the app's R.
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_bim_continue, "method 'bimContinueClicked'");
    buttonBimContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bimContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so the fragment's fields can
    // still be cleared; a second unbind throws.
    BIMCheckQuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.container = null;
    target.toolbar = null;

    buttonBimContinue.setOnClickListener(null);
    buttonBimContinue = null;

    super.unbind();
  }
}
