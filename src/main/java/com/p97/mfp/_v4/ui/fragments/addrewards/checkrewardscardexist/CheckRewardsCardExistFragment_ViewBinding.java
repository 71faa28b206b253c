/*
 * Connects CheckRewardsCardExistFragment to its layout. It stores the progress container in the
 * fragment and attaches click listeners that forward the add-card, enroll and close views to the
 * matching handlers. unbind clears the field, detaches all three listeners and throws if called a
 * second time, since target is nulled on the first call.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.checkrewardscardexist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.mfp.R;

public class CheckRewardsCardExistFragment_ViewBinding implements Unbinder {
  private CheckRewardsCardExistFragment target;

  private View view2131362042;

  private View view2131362058;

  private View view2131362644;

  public CheckRewardsCardExistFragment_ViewBinding(final CheckRewardsCardExistFragment target,
      View source) {
    this.target = target;

    View view;
    target.loadingContainer = Utils.findRequiredView(source, R.id.loadingContainer, "field 'loadingContainer'");
    // The clickable views are kept in fields only so unbind can remove their listeners; a missing
    // ID makes binding fail with the description text.
    view = Utils.findRequiredView(source, R.id.btnAddCard, "method 'onAddCardClicked'");
    view2131362042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEnrollAccount, "method 'onEnrollAccountClicked'");
    view2131362058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnrollAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_close, "method 'onCloseClicked'");
    view2131362644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CheckRewardsCardExistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingContainer = null;

    // Setting the listeners to null stops the views from holding the fragment through the
    // anonymous listeners.
    view2131362042.setOnClickListener(null);
    view2131362042 = null;
    view2131362058.setOnClickListener(null);
    view2131362058 = null;
    view2131362644.setOnClickListener(null);
    view2131362644 = null;
  }
}
