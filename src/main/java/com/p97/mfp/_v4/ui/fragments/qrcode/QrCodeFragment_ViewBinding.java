/*
 * Connects the fragment's view fields to views in its inflated layout and routes clicks on the OK
 * view to onOk. The constructor fills the fields from the source view. unbind nulls them and
 * detaches the click listener, and it may be called only once. The toolbar id comes from a
 * different R class than the other ids.
 */
package com.p97.mfp._v4.ui.fragments.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;

public class QrCodeFragment_ViewBinding implements Unbinder {
  private QrCodeFragment target;

  /**
   * Kept separately from the target field so unbind can still remove the click listener after the
   * target is cleared.
   */
  private View textviewOkView;

  public QrCodeFragment_ViewBinding(final QrCodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageview_qr_code = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.imageview_qr_code, "field 'imageview_qr_code'", ImageView.class);
    target.qr_code_progress = Utils.findRequiredView(source, com.p97.mfp.R.id.qr_code_progress, "field 'qr_code_progress'");
    target.topText = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.topText, "field 'topText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.p97.mfp.R.id.textview_ok, "field 'textview_ok' and method 'onOk'");
    target.textview_ok = view;
    textviewOkView = view;
    // The debouncing listener drops repeated clicks arriving in quick succession, so onOk does not
    // run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOk();
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageview_qr_code = null;
    target.qr_code_progress = null;
    target.topText = null;
    target.textview_ok = null;

    textviewOkView.setOnClickListener(null);
    textviewOkView = null;
  }
}
