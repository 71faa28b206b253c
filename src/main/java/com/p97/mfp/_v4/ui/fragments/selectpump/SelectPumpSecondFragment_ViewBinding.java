/*
 * Binds SelectPumpSecondFragment's editText, gelKeyboard, btnNext, tvInvalidPumpNumber and toolbar
 * fields and routes clicks on the next button to onNextBtnClicked. unbind nulls all of them, so
 * any later use of those fields finds null.
 */
package com.p97.mfp._v4.ui.fragments.selectpump;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.R;

public class SelectPumpSecondFragment_ViewBinding implements Unbinder {
  private SelectPumpSecondFragment target;

  private View nextButtonView;

  public SelectPumpSecondFragment_ViewBinding(final SelectPumpSecondFragment target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    target.gelKeyboard = Utils.findRequiredViewAsType(source, R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    // The next button is looked up once and serves as both the btnNext field and the click source,
    // so its description names both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.round_button_action, "field 'btnNext' and method 'onNextBtnClicked'");
    target.btnNext = Utils.castView(view, R.id.round_button_action, "field 'btnNext'", ImageButton.class);
    // Held only so unbind can remove the click listener later.
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextBtnClicked();
      }
    });
    target.tvInvalidPumpNumber = Utils.findRequiredViewAsType(source, R.id.tvInvalidPumpNumber, "field 'tvInvalidPumpNumber'", TextView.class);
    // The toolbar id comes from com.p97.bsmart.R rather than from this app's R class.
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SelectPumpSecondFragment target = this.target;
    // A repeated unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.gelKeyboard = null;
    target.btnNext = null;
    target.tvInvalidPumpNumber = null;
    target.toolbar = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
