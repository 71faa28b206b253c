/*
 * Connects the toolbar and content text view of TransactionRawDetailsFragment to views found under
 * a root view, and clears those fields again on unbind.
 */
package com.p97.mfp._v4.ui.fragments.history.raw;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class TransactionRawDetailsFragment_ViewBinding implements Unbinder {
  private TransactionRawDetailsFragment target;

  public TransactionRawDetailsFragment_ViewBinding(TransactionRawDetailsFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has the wrong type, and the quoted
    // field name appears in that failure.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.text_view_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionRawDetailsFragment target = this.target;
    // Only one unbind is allowed, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvContent = null;
  }
}
