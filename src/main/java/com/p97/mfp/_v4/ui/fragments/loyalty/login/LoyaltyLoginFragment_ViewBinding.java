/*
 * Wires LoyaltyLoginFragment's nine view fields and five click handlers from the inflated layout.
 * Each clickable view is found once and assigned to its field, with a cast where the field is a
 * Button. It is then given a debouncing listener that calls the matching fragment method. unbind
 * sets every field to null, removes each listener and can run only once.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;

public class LoyaltyLoginFragment_ViewBinding implements Unbinder {
  private LoyaltyLoginFragment target;

  /**
   * One held view per clickable, in binding order: login, register, existing card, forgot password
   * and forgot user id. unbind uses them to remove the listeners.
   */
  private View view2131362128;

  private View view2131362136;

  private View view2131362124;

  private View view2131362491;

  private View view2131362496;

  public LoyaltyLoginFragment_ViewBinding(final LoyaltyLoginFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or the view is of another type. The quoted text
    // names the field or method in that error.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'indicator'", LoadingIndicator.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.p97.bsmart.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'login'");
    // The view is found once and then cast, so the same instance backs both the buttonLogin field
    // and the login listener.
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    view2131362128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register, "field 'buttonRegister' and method 'register'");
    target.buttonRegister = Utils.castView(view, R.id.button_register, "field 'buttonRegister'", Button.class);
    view2131362136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_existing_card, "field 'buttonExistingCard' and method 'addExistingCard'");
    // No cast is needed, because buttonExistingCard, buttonForgot and buttonUserNameForgot are
    // declared as plain View.
    target.buttonExistingCard = view;
    view2131362124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addExistingCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_button, "field 'buttonForgot', method 'forgotUserPassword', and method 'onForgotClicked'");
    target.buttonForgot = view;
    view2131362491 = view;
    // One listener serves both annotated methods on forgot_button. On every tap forgotUserPassword
    // runs first and then onForgotClicked, always in that order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotUserPassword();
        target.onForgotClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_user_id_button, "field 'buttonUserNameForgot' and method 'forgotUserId'");
    target.buttonUserNameForgot = view;
    view2131362496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotUserId();
      }
    });
  }

  @Override
  public void unbind() {
    LoyaltyLoginFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.username = null;
    target.password = null;
    target.toolbar = null;
    target.buttonLogin = null;
    target.buttonRegister = null;
    target.buttonExistingCard = null;
    target.buttonForgot = null;
    target.buttonUserNameForgot = null;

    // The listeners are removed so that a late tap cannot reach a fragment whose fields are now
    // null.
    view2131362128.setOnClickListener(null);
    view2131362128 = null;
    view2131362136.setOnClickListener(null);
    view2131362136 = null;
    view2131362124.setOnClickListener(null);
    view2131362124 = null;
    view2131362491.setOnClickListener(null);
    view2131362491 = null;
    view2131362496.setOnClickListener(null);
    view2131362496 = null;
  }
}
