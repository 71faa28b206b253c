/*
 * Wires the enrollment form's views into a BIMStartEnrollFragment and later clears them. The
 * constructor first lets the base binding attach its views. It then looks up each form field,
 * spinner, image and button by resource ID in the given root view, stores it on the fragment, and
 * hooks the continue button to bimContinueClicked. unbind reverses this: it nulls every field it
 * set and detaches the click listener, and only then lets the base class clear its own bindings.
 */
package com.p97.mfp._v4.ui.fragments.bim.startenroll;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment_ViewBinding;

public class BIMStartEnrollFragment_ViewBinding extends BaseBIMFragment_ViewBinding {
  /**
   * Fragment whose fields are bound; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private BIMStartEnrollFragment target;

  /**
   * Kept only so unbind can remove the listener set on the continue button.
   */
  private View viewButtonBimContinue;

  public BIMStartEnrollFragment_ViewBinding(final BIMStartEnrollFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the ID is absent from source, so
    // the layout must contain every one of these views.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.formfieldmedium_first_name = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_first_name, "field 'formfieldmedium_first_name'", FormFieldMedium.class);
    target.formfieldmedium_middle_name = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_middle_name, "field 'formfieldmedium_middle_name'", FormFieldMedium.class);
    target.formfieldmedium_last_name = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_last_name, "field 'formfieldmedium_last_name'", FormFieldMedium.class);
    target.formfieldmedium_homephone = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_homephone, "field 'formfieldmedium_homephone'", FormFieldMedium.class);
    target.formfieldmedium_address = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_address, "field 'formfieldmedium_address'", FormFieldMedium.class);
    target.formfieldmedium_appartment_number = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_appartment_number, "field 'formfieldmedium_appartment_number'", FormFieldMedium.class);
    target.formfieldmedium_mobilephone = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_mobilephone, "field 'formfieldmedium_mobilephone'", FormFieldMedium.class);
    target.formfieldmedium_zipcode = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_zipcode, "field 'formfieldmedium_zipcode'", FormFieldMedium.class);
    target.formfieldmedium_city = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_city, "field 'formfieldmedium_city'", FormFieldMedium.class);
    // The state spinner's ID is spinnerState, unlike the snake_case IDs around it, so a layout
    // change must keep that exact name.
    target.spinner_state = Utils.findRequiredViewAsType(source, R.id.spinnerState, "field 'spinner_state'", Spinner.class);
    target.button_date_of_birth_visibility = Utils.findRequiredViewAsType(source, R.id.button_date_of_birth_visibility, "field 'button_date_of_birth_visibility'", ImageView.class);
    target.spinner_drive_state = Utils.findRequiredViewAsType(source, R.id.spinner_drive_state, "field 'spinner_drive_state'", Spinner.class);
    target.formfieldmedium_drivers_license_number = Utils.findRequiredViewAsType(source, R.id.formfieldmedium_drivers_license_number, "field 'formfieldmedium_drivers_license_number'", FormFieldMedium.class);
    target.date_of_birth = Utils.findRequiredViewAsType(source, R.id.date_of_birth, "field 'date_of_birth'", Button.class);
    view = Utils.findRequiredView(source, R.id.button_bim_continue, "method 'bimContinueClicked'");
    viewButtonBimContinue = view;
    // The debouncing listener ignores taps that follow the first before clicks are re-enabled on
    // the main thread, so a fast double tap calls bimContinueClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bimContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BIMStartEnrollFragment target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.formfieldmedium_first_name = null;
    target.formfieldmedium_middle_name = null;
    target.formfieldmedium_last_name = null;
    target.formfieldmedium_homephone = null;
    target.formfieldmedium_address = null;
    target.formfieldmedium_appartment_number = null;
    target.formfieldmedium_mobilephone = null;
    target.formfieldmedium_zipcode = null;
    target.formfieldmedium_city = null;
    target.spinner_state = null;
    target.button_date_of_birth_visibility = null;
    target.spinner_drive_state = null;
    target.formfieldmedium_drivers_license_number = null;
    target.date_of_birth = null;

    // Removing the listener drops the anonymous listener's reference to target, so the fragment is
    // not held past unbinding.
    viewButtonBimContinue.setOnClickListener(null);
    viewButtonBimContinue = null;

    // The base class is cleared last, reversing the order used in the constructor.
    super.unbind();
  }
}
