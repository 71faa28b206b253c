/*
 * Fills the fragment's view fields by id from the root view and routes next-button taps to
 * onNextBtnClicked. unbind reverses this. The constructor calls the base binding first, so the
 * inherited fields are bound before these. unbind clears this class's fields and listener before
 * calling the base unbind.
 */
package com.p97.mfp._v4.ui.fragments.payment.alternateflowpayment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment_ViewBinding;

public class AlternateFlowPayAtPumpFragment_ViewBinding extends PayAtPumpFragment_ViewBinding {
  /**
   * Kept until unbind. Null afterwards marks the bindings as cleared.
   */
  private AlternateFlowPayAtPumpFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View btnNextView;

  public AlternateFlowPayAtPumpFragment_ViewBinding(AlternateFlowPayAtPumpFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Only this id comes from com.p97.bsmart.R. The other ids come from com.p97.mfp.R.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stageTwoToolbar = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.stage_two_toolbar, "field 'stageTwoToolbar'", Toolbar.class);
    target.stageTwoLoadingIndicator = Utils.findRequiredView(source, com.p97.mfp.R.id.stage_two_loadingIndicator, "field 'stageTwoLoadingIndicator'");
    target.editText = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.edittext, "field 'editText'", EditText.class);
    target.gelKeyboard = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    // One lookup serves both the field and the click handler. castView checks that the view is an
    // ImageButton, and a missing or mistyped view raises an error naming the field.
    View view = Utils.findRequiredView(source, com.p97.mfp.R.id.round_button_action, "field 'btnNext' and method 'onNextBtnClicked'");
    target.btnNext = Utils.castView(view, com.p97.mfp.R.id.round_button_action, "field 'btnNext'", ImageButton.class);
    btnNextView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, in addition to the
    // fragment's own clickEnable lock.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextBtnClicked();
      }
    });
    target.tvInvalidPumpNumber = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.tvInvalidPumpNumber, "field 'tvInvalidPumpNumber'", TextView.class);
    target.tvPurchaseOptions = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_purchase_options, "field 'tvPurchaseOptions'", TextView.class);
    target.scrollView = Utils.findRequiredView(source, com.p97.mfp.R.id.scrollview, "field 'scrollView'");
    target.header = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_header, "field 'header'", TextView.class);
    target.pumpContainer = Utils.findRequiredView(source, com.p97.mfp.R.id.pumpContainer, "field 'pumpContainer'");
    target.pumpContainer2 = Utils.findRequiredView(source, com.p97.mfp.R.id.relativelayout_pumpnumber, "field 'pumpContainer2'");
    target.stageOne = Utils.findRequiredView(source, com.p97.mfp.R.id.stage_one, "field 'stageOne'");
    target.stageTwo = Utils.findRequiredView(source, com.p97.mfp.R.id.stage_two, "field 'stageTwo'");
    target.fleetPrompts = Utils.findRequiredView(source, com.p97.mfp.R.id.fleetPrompts, "field 'fleetPrompts'");
    target.fleetPromptsBottomBar = Utils.findRequiredView(source, com.p97.mfp.R.id.fleetPromptsBottomBar, "field 'fleetPromptsBottomBar'");
  }

  @Override
  public void unbind() {
    AlternateFlowPayAtPumpFragment target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stageTwoToolbar = null;
    target.stageTwoLoadingIndicator = null;
    target.editText = null;
    target.gelKeyboard = null;
    target.btnNext = null;
    target.tvInvalidPumpNumber = null;
    target.tvPurchaseOptions = null;
    target.scrollView = null;
    target.header = null;
    target.pumpContainer = null;
    target.pumpContainer2 = null;
    target.stageOne = null;
    target.stageTwo = null;
    target.fleetPrompts = null;
    target.fleetPromptsBottomBar = null;

    // Detaching the listener stops the button from calling back into the fragment after unbind.
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    super.unbind();
  }
}
