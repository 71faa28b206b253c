/*
 * Finds both consent buttons under the given root view and stores the disagree button in the
 * fragment's field. It attaches debouncing click listeners that call onDisagreeClicked and
 * onAgreeClicked. unbind clears the field and both listeners once, and calling it again throws.
 */
package com.p97.mfp._v4.ui.fragments.googleprivacypolicydisclosure;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class GooglePrivacyPolicyDisclosureFragment_ViewBinding implements Unbinder {
  private GooglePrivacyPolicyDisclosureFragment target;

  private View disagreeView;

  /**
   * The agree button has no field in the fragment, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View agreeView;

  public GooglePrivacyPolicyDisclosureFragment_ViewBinding(final GooglePrivacyPolicyDisclosureFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_user_consent_disagree, "field 'user_consent_disagree' and method 'onDisagreeClicked'");
    target.user_consent_disagree = view;
    disagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisagreeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_consent_agree, "method 'onAgreeClicked'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GooglePrivacyPolicyDisclosureFragment target = this.target;
    // A null target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_consent_disagree = null;

    disagreeView.setOnClickListener(null);
    disagreeView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
