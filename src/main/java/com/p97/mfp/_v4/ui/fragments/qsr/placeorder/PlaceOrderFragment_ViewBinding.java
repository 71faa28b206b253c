/*
 * Butterknife view binding for PlaceOrderFragment. The constructor first lets the base binding
 * bind the inherited views, then assigns each of this screen's views straight into the fragment's
 * fields. unbind clears those fields again before handing off to the base.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.p97.bsmart.R;
import com.p97.mfp._v4.ui.fragments.payment.BasePaymentFragment_ViewBinding;

public class PlaceOrderFragment_ViewBinding extends BasePaymentFragment_ViewBinding {
  private PlaceOrderFragment target;

  public PlaceOrderFragment_ViewBinding(PlaceOrderFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each view is looked up by id in the inflated layout, and findRequiredView throws if an id is
    // missing. The station logo id comes from the com.p97.bsmart R class, matching its @BindView.
    target.station_logo = Utils.findRequiredViewAsType(source, R.id.station_logo, "field 'station_logo'", ImageView.class);
    target.pickup_time_container = Utils.findRequiredView(source, com.p97.mfp.R.id.pickup_time_container, "field 'pickup_time_container'");
    target.textviewPickUpTime = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.pickup_time_value, "field 'textviewPickUpTime'", TextView.class);
    target.textview_cancel = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_cancel, "field 'textview_cancel'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.textview_total = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_total, "field 'textview_total'", TextView.class);
    target.textview_estimated_tax = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_estimated_tax, "field 'textview_estimated_tax'", TextView.class);
    target.textview_subtotal = Utils.findRequiredViewAsType(source, com.p97.mfp.R.id.textview_subtotal, "field 'textview_subtotal'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaceOrderFragment target = this.target;
    // A second unbind fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.station_logo = null;
    target.pickup_time_container = null;
    target.textviewPickUpTime = null;
    target.textview_cancel = null;
    target.recyclerview = null;
    target.textview_total = null;
    target.textview_estimated_tax = null;
    target.textview_subtotal = null;

    super.unbind();
  }
}
