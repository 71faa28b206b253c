/*
 * Butter Knife binder that connects FleetcardPromptFragment to its layout. The constructor fills
 * every view field through required, type-checked lookups and routes clicks on the round action
 * button to onNextBtnClicked. unbind nulls those fields and detaches the click listener, and it
 * may run only once.
 */
package com.p97.mfp._v4.ui.fragments.fleetcardprompts;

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

public class FleetcardPromptFragment_ViewBinding implements Unbinder {
  private FleetcardPromptFragment target;

  /**
   * Kept apart from target.nextButton so unbind can remove the listener after the fragment's
   * fields are nulled.
   */
  private View viewNextButton;

  public FleetcardPromptFragment_ViewBinding(final FleetcardPromptFragment target, View source) {
    this.target = target;

    View view;
    target.tvPromptTitle = Utils.findRequiredViewAsType(source, R.id.tv_prompt_title, "field 'tvPromptTitle'", TextView.class);
    target.etPromptValue = Utils.findRequiredViewAsType(source, R.id.et_prompt_value, "field 'etPromptValue'", EditText.class);
    // This id comes from the com.p97.bsmart R class, not the app's own R.
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gelKeyboard = Utils.findRequiredViewAsType(source, R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    // castView checks that the found view is an ImageButton and throws with the field name if it
    // is not.
    view = Utils.findRequiredView(source, R.id.round_button_action, "field 'nextButton' and method 'onNextBtnClicked'");
    target.nextButton = Utils.castView(view, R.id.round_button_action, "field 'nextButton'", ImageButton.class);
    viewNextButton = view;
    // The debouncing listener drops rapid repeat taps before they reach the fragment's own 1500 ms
    // guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextBtnClicked();
      }
    });
    target.tvinvalidUserResponse = Utils.findRequiredViewAsType(source, R.id.tv_invalid_user_response, "field 'tvinvalidUserResponse'", TextView.class);
  }

  @Override
  public void unbind() {
    FleetcardPromptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw at the check above.
    this.target = null;

    target.tvPromptTitle = null;
    target.etPromptValue = null;
    target.toolbar = null;
    target.gelKeyboard = null;
    target.nextButton = null;
    target.tvinvalidUserResponse = null;

    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
  }
}
