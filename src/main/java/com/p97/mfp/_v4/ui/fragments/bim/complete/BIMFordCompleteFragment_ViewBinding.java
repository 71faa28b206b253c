/*
 * Extends the parent binding with the title view. The parent binds the OK button first, then this
 * class binds textview_title, and unbind clears the title before handing over to the parent.
 */
package com.p97.mfp._v4.ui.fragments.bim.complete;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.p97.mfp.R;

public class BIMFordCompleteFragment_ViewBinding extends BIMCompleteFragment_ViewBinding {
  private BIMFordCompleteFragment target;

  public BIMFordCompleteFragment_ViewBinding(BIMFordCompleteFragment target, View source) {
    super(target, source);

    this.target = target;

    // getLayoutRes is not overridden, so the inherited completion layout must contain
    // textview_title, or this lookup throws.
    target.textview_title = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textview_title'", TextView.class);
  }

  @Override
  public void unbind() {
    BIMFordCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textview_title = null;

    super.unbind();
  }
}
