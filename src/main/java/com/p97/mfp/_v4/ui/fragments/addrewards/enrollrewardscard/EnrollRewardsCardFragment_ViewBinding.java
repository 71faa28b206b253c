/*
 * Wires the rewards enrollment screen's views into the fragment's fields and attaches its four
 * click handlers, then undoes both on request. The constructor finds each view by id in the given
 * root and stores it on the target fragment. It also keeps the four clickable views so their
 * listeners can be removed later. unbind works once after construction: it clears the fragment's
 * fields and detaches the listeners, and a second call throws IllegalStateException because target
 * is already null.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.enrollrewardscard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.gelsdk.widget.pinform.PinField;
import com.p97.mfp.R;

public class EnrollRewardsCardFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private EnrollRewardsCardFragment target;

  /**
   * The clickable views are held here only so unbind can remove their listeners; the fragment gets
   * no field for them.
   */
  private View secondStageButton;

  private View thirdStageButton;

  private View pinStageButton;

  private View birthdayClickView;

  /**
   * source must be a root containing every id below. A missing id makes findRequiredView throw
   * IllegalStateException, naming the field or method from the description string. A view of the
   * wrong class fails the cast inside findRequiredViewAsType.
   */
  public EnrollRewardsCardFragment_ViewBinding(final EnrollRewardsCardFragment target,
      View source) {
    this.target = target;

    // Scratch variable reused for each of the four click targets before it is copied into its own
    // field.
    View view;
    // The stage containers are bound as plain View with no cast, so any view class in the layout
    // is accepted for them.
    target.enrollStage1 = Utils.findRequiredView(source, R.id.enrollStage1, "field 'enrollStage1'");
    target.enrollStage2 = Utils.findRequiredView(source, R.id.enrollStage2, "field 'enrollStage2'");
    target.enrollStage3 = Utils.findRequiredView(source, R.id.enrollStage3, "field 'enrollStage3'");
    target.enrollInputPin = Utils.findRequiredView(source, R.id.enrollStageInputPin, "field 'enrollInputPin'");
    target.enrollStageComplete = Utils.findRequiredView(source, R.id.enrollStageComplete, "field 'enrollStageComplete'");
    target.fieldFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'fieldFirstName'", FormFieldMedium.class);
    target.fieldLastName = Utils.findRequiredViewAsType(source, R.id.tvLastName, "field 'fieldLastName'", FormFieldMedium.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", FormFieldMedium.class);
    target.fieldHomePhone = Utils.findRequiredViewAsType(source, R.id.tvHomePhone, "field 'fieldHomePhone'", FormFieldMedium.class);
    target.fieldEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'fieldEmail'", FormFieldMedium.class);
    target.fieldAddress1 = Utils.findRequiredViewAsType(source, R.id.tvAddress1, "field 'fieldAddress1'", FormFieldMedium.class);
    target.fieldAddress2 = Utils.findRequiredViewAsType(source, R.id.tvAddress2, "field 'fieldAddress2'", FormFieldMedium.class);
    target.fieldZip = Utils.findRequiredViewAsType(source, R.id.tvZip, "field 'fieldZip'", FormFieldMedium.class);
    target.fieldCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'fieldCity'", FormFieldMedium.class);
    target.spinnerCountry = Utils.findRequiredViewAsType(source, R.id.spinnerCountry, "field 'spinnerCountry'", Spinner.class);
    target.spinnerState = Utils.findRequiredViewAsType(source, R.id.spinnerState, "field 'spinnerState'", Spinner.class);
    target.spinnerPrefix = Utils.findRequiredViewAsType(source, R.id.spinnerPrefix, "field 'spinnerPrefix'", Spinner.class);
    target.spinnerQuestion1 = Utils.findRequiredViewAsType(source, R.id.spinnerQuestion1, "field 'spinnerQuestion1'", Spinner.class);
    target.spinnerQuestion2 = Utils.findRequiredViewAsType(source, R.id.spinnerQuestion2, "field 'spinnerQuestion2'", Spinner.class);
    target.etAnswer1 = Utils.findRequiredViewAsType(source, R.id.etAnswer1, "field 'etAnswer1'", EditText.class);
    target.etAnswer2 = Utils.findRequiredViewAsType(source, R.id.etAnswer2, "field 'etAnswer2'", EditText.class);
    target.pinField = Utils.findRequiredViewAsType(source, R.id.pinField, "field 'pinField'", PinField.class);
    target.gelKeyboard = Utils.findRequiredViewAsType(source, R.id.gelKeyboard, "field 'gelKeyboard'", GELKeyboard.class);
    target.icPinCorrect = Utils.findRequiredView(source, R.id.icPinCorrect, "field 'icPinCorrect'");
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", LoadingIndicator.class);
    target.toolbarStage1 = Utils.findRequiredViewAsType(source, R.id.toolbarStage1, "field 'toolbarStage1'", Toolbar.class);
    target.toolbarStage2 = Utils.findRequiredViewAsType(source, R.id.toolbarStage2, "field 'toolbarStage2'", Toolbar.class);
    target.toolbarStage3 = Utils.findRequiredViewAsType(source, R.id.toolbarStage3, "field 'toolbarStage3'", Toolbar.class);
    target.toolbarKrsComplete = Utils.findRequiredViewAsType(source, R.id.toolbarKrsComplete, "field 'toolbarKrsComplete'", Toolbar.class);
    target.buttonComplete = Utils.findRequiredViewAsType(source, R.id.btnCompleteClose, "field 'buttonComplete'", Button.class);
    target.contactInformationTextView = Utils.findRequiredViewAsType(source, R.id.tvContactInformation, "field 'contactInformationTextView'", TextView.class);
    // The field name does not follow the id here: id view6 feeds contactInformationDivider, so
    // renaming either side means updating this lookup.
    target.contactInformationDivider = Utils.findRequiredView(source, R.id.view6, "field 'contactInformationDivider'");
    target.dobContainer = Utils.findRequiredViewAsType(source, R.id.flDobContainer, "field 'dobContainer'", FrameLayout.class);
    // A second zip field read from tvZip_stage_one, separate from fieldZip bound to tvZip above.
    target.fieldZipAlltown = Utils.findRequiredViewAsType(source, R.id.tvZip_stage_one, "field 'fieldZipAlltown'", FormFieldMedium.class);
    target.spinnerMonth = Utils.findRequiredViewAsType(source, R.id.spinnerMonth, "field 'spinnerMonth'", Spinner.class);
    target.spinnerYear = Utils.findRequiredViewAsType(source, R.id.spinnerYear, "field 'spinnerYear'", Spinner.class);
    // The description names the handler, so a missing button reports which click method could not
    // be wired.
    view = Utils.findRequiredView(source, R.id.btnGoToSecondStage, "method 'onGoToSecondStageClicked'");
    secondStageButton = view;
    // DebouncingOnClickListener drops a further click from any debounced view until the current
    // one has been handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoToSecondStageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoToThirdStage, "method 'onGoToThirdStageClicked'");
    thirdStageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoToThirdStageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoToPin, "method 'onGoToPinStageClicked'");
    pinStageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoToPinStageClicked();
      }
    });
    // The birthday tap target is the separate view vDobClick, not the tvBirthday form field.
    view = Utils.findRequiredView(source, R.id.vDobClick, "method 'onBirthdayClicked'");
    birthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBirthdayClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Local copy so the fragment's fields can still be cleared after this.target is set to null.
    EnrollRewardsCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to the views so they are not kept alive after the view
    // hierarchy is discarded.
    target.enrollStage1 = null;
    target.enrollStage2 = null;
    target.enrollStage3 = null;
    target.enrollInputPin = null;
    target.enrollStageComplete = null;
    target.fieldFirstName = null;
    target.fieldLastName = null;
    target.tvBirthday = null;
    target.fieldHomePhone = null;
    target.fieldEmail = null;
    target.fieldAddress1 = null;
    target.fieldAddress2 = null;
    target.fieldZip = null;
    target.fieldCity = null;
    target.spinnerCountry = null;
    target.spinnerState = null;
    target.spinnerPrefix = null;
    target.spinnerQuestion1 = null;
    target.spinnerQuestion2 = null;
    target.etAnswer1 = null;
    target.etAnswer2 = null;
    target.pinField = null;
    target.gelKeyboard = null;
    target.icPinCorrect = null;
    target.loadingIndicator = null;
    target.toolbarStage1 = null;
    target.toolbarStage2 = null;
    target.toolbarStage3 = null;
    target.toolbarKrsComplete = null;
    target.buttonComplete = null;
    target.contactInformationTextView = null;
    target.contactInformationDivider = null;
    target.dobContainer = null;
    target.fieldZipAlltown = null;
    target.spinnerMonth = null;
    target.spinnerYear = null;

    // The anonymous listeners capture the fragment, so they are removed from the views before the
    // references are dropped; otherwise each view would keep the fragment reachable.
    secondStageButton.setOnClickListener(null);
    secondStageButton = null;
    thirdStageButton.setOnClickListener(null);
    thirdStageButton = null;
    pinStageButton.setOnClickListener(null);
    pinStageButton = null;
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
  }
}
