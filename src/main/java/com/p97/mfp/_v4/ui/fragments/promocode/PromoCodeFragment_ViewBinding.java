/*
 * Binds the promo code layout's views into PromoCodeFragment's fields and sends taps on the next
 * button to onNextBtnClicked, and unbind undoes both. Every lookup here is required, so a layout
 * that lacks one of these ids fails while binding rather than later when the field is used.
 */
package com.p97.mfp._v4.ui.fragments.promocode;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class PromoCodeFragment_ViewBinding implements Unbinder {
  private PromoCodeFragment target;

  /**
   * This keeps the button view so unbind can remove its click listener after the target's btnNext
   * field has been nulled.
   */
  private View btnNextView;

  @UiThread
  public PromoCodeFragment_ViewBinding(final PromoCodeFragment target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    View view;
    // One lookup feeds both the btnNext field and the click handler, which is why its error
    // message names both.
    view = Utils.findRequiredView(source, R.id.round_button_action, "field 'btnNext' and method 'onNextBtnClicked'");
    target.btnNext = Utils.castView(view, R.id.round_button_action, "field 'btnNext'", ImageButton.class);
    btnNextView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, which adds to the
    // fragment's own 1500 ms flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextBtnClicked();
      }
    });
    target.tvInvalidPromoCode = Utils.findRequiredViewAsType(source, R.id.tvInvalidPromoCode, "field 'tvInvalidPromoCode'", TextView.class);
    // The toolbar id comes from a different package's R class, so the layout must contain a view
    // with that id.
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", LoadingIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoCodeFragment target = this.target;
    // target is nulled on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.btnNext = null;
    target.tvInvalidPromoCode = null;
    target.toolbar = null;
    target.progressbar = null;

    // Removing the listener drops its reference to the fragment, so the button no longer keeps the
    // fragment reachable after unbind.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
