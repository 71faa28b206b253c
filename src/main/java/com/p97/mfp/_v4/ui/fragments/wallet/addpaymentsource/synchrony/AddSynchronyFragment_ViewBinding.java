/*
 * Connects AddSynchronyFragment to its inflated layout with Butterknife. The constructor looks up
 * each required view under the given root, casts it to the field's type and assigns it to the
 * fragment. It also attaches debounced click listeners that forward taps to fragment methods.
 * unbind reverses this by nulling the fragment's view fields and detaching every listener. The
 * constructor needs the layout already inflated into source, and unbind may run only once per
 * binding.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.gelsdk.widget.pinform.PinField;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.widgets.SynchronyCardInfoView;

/**
 * Holds the fragment only between construction and unbind, and a null target marks the binding as
 * already cleared.
 */
public class AddSynchronyFragment_ViewBinding implements Unbinder {
  private AddSynchronyFragment target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners later; the icons and
   * buttons bound purely for clicks have no field on the fragment.
   */
  private View icNextView;
  private View zipIcNextView;
  private View buttonGetCodeCallView;
  private View buttonGetCodeTextView;
  private View sendCodeButtonView;
  private View icCidCloseView;
  private View icGetCodeCloseView;
  private View icQuestionView;
  private View imageviewCloseView;
  private View buttonNoView;
  private View buttonYesView;

  public AddSynchronyFragment_ViewBinding(final AddSynchronyFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent under source, so a layout that drops any
    // of these views fails at bind time rather than later with a null field; the quoted string
    // names the field in that error.
    target.gelKeyboard = Utils.findRequiredViewAsType(source, R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    target.inputSecurityCodKeyboard = Utils.findRequiredViewAsType(source, R.id.inputSecurityCodKeyboard, "field 'inputSecurityCodKeyboard'", GELKeyboard.class);
    // Field names do not follow the ids here: cardInfoView comes from R.id.cardInfoContainer,
    // while the cardInfoContainer field further down comes from R.id.baseContainer.
    target.cardInfoView = Utils.findRequiredViewAsType(source, R.id.cardInfoContainer, "field 'cardInfoView'", SynchronyCardInfoView.class);
    view = Utils.findRequiredView(source, R.id.icNext, "field 'icNext' and method 'onNextClicked'");
    target.icNext = Utils.castView(view, R.id.icNext, "field 'icNext'", ImageButton.class);
    icNextView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap calls onNextClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    // Both the card-step arrow and the zip-step arrow route to the same onNextClicked, so the
    // fragment must tell from its own state which step is being advanced.
    view = Utils.findRequiredView(source, R.id.zipIcNext, "field 'zipIcNext' and method 'onNextClicked'");
    target.zipIcNext = Utils.castView(view, R.id.zipIcNext, "field 'zipIcNext'", ImageButton.class);
    zipIcNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvAddFundingTitle, "field 'tvTitle'", TextView.class);
    // The same kind of mismatch applies here: loadingIndicator is the view with id
    // zipLoadingIndicator, while cardInfoLoadingIndicator takes R.id.loadingIndicator.
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.zipLoadingIndicator, "field 'loadingIndicator'", LoadingIndicator.class);
    target.cardInfoLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'cardInfoLoadingIndicator'", LoadingIndicator.class);
    target.inputSecurityLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.inputSecurityLoadingIndicator, "field 'inputSecurityLoadingIndicator'", LoadingIndicator.class);
    target.getCodeLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.getCodeLoadingIndicator, "field 'getCodeLoadingIndicator'", LoadingIndicator.class);
    // These containers, and tvHelpTitle, are bound as plain View, so no type cast is checked for
    // them and the layout may use any view class.
    target.cardInfoContainer = Utils.findRequiredView(source, R.id.baseContainer, "field 'cardInfoContainer'");
    target.cidCodeContainer = Utils.findRequiredView(source, R.id.cidContainer, "field 'cidCodeContainer'");
    target.getSecurityCodeContainer = Utils.findRequiredView(source, R.id.getSecurityCodeContainer, "field 'getSecurityCodeContainer'");
    target.inputSecurityCodeContainer = Utils.findRequiredView(source, R.id.inputSecurityCodeContainer, "field 'inputSecurityCodeContainer'");
    target.closeContainer = Utils.findRequiredView(source, R.id.closeContainer, "field 'closeContainer'");
    target.help_container = Utils.findRequiredView(source, R.id.help_container, "field 'help_container'");
    target.tvHelpTitle = Utils.findRequiredView(source, R.id.tvHelpTitle, "field 'tvHelpTitle'");
    view = Utils.findRequiredView(source, R.id.button_get_code_call, "field 'button_get_code_call' and method 'onButtonGetCodeByCallClick'");
    target.button_get_code_call = Utils.castView(view, R.id.button_get_code_call, "field 'button_get_code_call'", Button.class);
    buttonGetCodeCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonGetCodeByCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_get_code_text, "field 'button_get_code_text' and method 'onButtonGetCodeByTextClick'");
    target.button_get_code_text = Utils.castView(view, R.id.button_get_code_text, "field 'button_get_code_text'", Button.class);
    buttonGetCodeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonGetCodeByTextClick();
      }
    });
    target.spinnerPhones = Utils.findRequiredViewAsType(source, R.id.spinnerPhones, "field 'spinnerPhones'", Spinner.class);
    target.pinField = Utils.findRequiredViewAsType(source, R.id.pinField, "field 'pinField'", PinField.class);
    view = Utils.findRequiredView(source, R.id.sendCodeButton, "field 'sendCodeButton' and method 'onRequestCodeButton'");
    // sendCodeButton is stored as a plain View rather than cast to Button, unlike the two get-code
    // buttons above.
    target.sendCodeButton = view;
    sendCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRequestCodeButton();
      }
    });
    // The toolbar id is taken from com.p97.bsmart.R rather than this app's R class, so the layout
    // must use that resource's id.
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // From here on, views are looked up only to attach click handlers, and the fragment receives
    // no field for them.
    view = Utils.findRequiredView(source, R.id.icCidClose, "method 'onCidCloseClicked'");
    icCidCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCidCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icGetCodeClose, "method 'onGetCodeCloseClicked'");
    icGetCodeCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCodeCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icQuestion, "method 'onCIDHelpClicked'");
    icQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCIDHelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_close, "method 'onCloseClicked'");
    imageviewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_no, "method 'onCloseAccepted'");
    buttonNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseAccepted();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_yes, "method 'onCloseRejected'");
    buttonYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseRejected();
      }
    });
  }

  @Override
  public void unbind() {
    AddSynchronyFragment target = this.target;
    // A second unbind call fails fast instead of running against fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else leaves the binding marked as cleared even if a later
    // line throws.
    this.target = null;

    target.gelKeyboard = null;
    target.inputSecurityCodKeyboard = null;
    target.cardInfoView = null;
    target.icNext = null;
    target.zipIcNext = null;
    target.tvTitle = null;
    target.loadingIndicator = null;
    target.cardInfoLoadingIndicator = null;
    target.inputSecurityLoadingIndicator = null;
    target.getCodeLoadingIndicator = null;
    target.cardInfoContainer = null;
    target.cidCodeContainer = null;
    target.getSecurityCodeContainer = null;
    target.inputSecurityCodeContainer = null;
    target.closeContainer = null;
    target.help_container = null;
    target.tvHelpTitle = null;
    target.button_get_code_call = null;
    target.button_get_code_text = null;
    target.spinnerPhones = null;
    target.pinField = null;
    target.sendCodeButton = null;
    target.toolbar = null;

    // Removing each listener drops the anonymous class's captured reference to the fragment, so a
    // view still referenced elsewhere does not keep the fragment reachable.
    icNextView.setOnClickListener(null);
    icNextView = null;
    zipIcNextView.setOnClickListener(null);
    zipIcNextView = null;
    buttonGetCodeCallView.setOnClickListener(null);
    buttonGetCodeCallView = null;
    buttonGetCodeTextView.setOnClickListener(null);
    buttonGetCodeTextView = null;
    sendCodeButtonView.setOnClickListener(null);
    sendCodeButtonView = null;
    icCidCloseView.setOnClickListener(null);
    icCidCloseView = null;
    icGetCodeCloseView.setOnClickListener(null);
    icGetCodeCloseView = null;
    icQuestionView.setOnClickListener(null);
    icQuestionView = null;
    imageviewCloseView.setOnClickListener(null);
    imageviewCloseView = null;
    buttonNoView.setOnClickListener(null);
    buttonNoView = null;
    buttonYesView.setOnClickListener(null);
    buttonYesView = null;
  }
}
