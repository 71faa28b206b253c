/*
 * Binds the OK button into PromoCodeSuccessFragment and sends its clicks to onButtonOkClick
 * through a debouncing listener, and unbind clears both the field and the listener.
 */
package com.p97.mfp._v4.ui.fragments.promocode;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class PromoCodeSuccessFragment_ViewBinding implements Unbinder {
  private PromoCodeSuccessFragment target;

  private View buttonOkView;

  @UiThread
  public PromoCodeSuccessFragment_ViewBinding(final PromoCodeSuccessFragment target, View source) {
    this.target = target;

    View view;
    // This lookup is required, so binding fails at once if the layout has no button_ok.
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'button_ok' and method 'onButtonOkClick'");
    target.button_ok = Utils.castView(view, R.id.button_ok, "field 'button_ok'", Button.class);
    buttonOkView = view;
    // Debouncing drops quick repeat taps, each of which would otherwise queue two more pops.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoCodeSuccessFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button_ok = null;

    // Clearing the listener removes the button's reference to the fragment.
    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
