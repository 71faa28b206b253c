/*
 * A phone-number field that pairs a CountryCodePicker with an EditText for the carrier number. It
 * registers the EditText with the picker so the picker can combine the selected country code with
 * the typed digits. Focus on the EditText switches the side strip between the accent and
 * background colors, and the event is forwarded to an optional external listener. The remaining
 * methods delegate to the picker for setting, reading and validating the full number and for
 * choosing the country.
 */
package com.p97.gelsdk.widget.formfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.hbb20.CountryCodePicker;
import com.p97.gelsdk.R;

public class FormFieldPhone extends RelativeLayout {

  /**
   * On focus change listener. Use this to observe layouts for focus events
   */
  public interface OnFocusChangeListener {
    void onFocusChange(View view, boolean hasFocus);
  }

  /**
   * Read in init, with black as the default, and used by onContentFocusChange.
   */
  private int backgroundColor, accentColor;
  CountryCodePicker ccpGetNumber;
  EditText editTextGetCarrierNumber;
  private View leftView;
  private FormFieldPhone.OnFocusChangeListener onFocusChangeListener;

  public FormFieldPhone(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    inflate(getContext(), R.layout.form_field_phone, this);

    editTextGetCarrierNumber = findViewById(R.id.editText_loadFullNumber);
    ccpGetNumber = findViewById(R.id.ccp_loadFullNumber);
    // Blanks the picker's country label at start; setSelectedCountry can fill it later.
    ccpGetNumber.getTextView_selectedCountry().setText("");
    // Lets the picker supply an example-number hint to the registered EditText.
    ccpGetNumber.setHintExampleNumberEnabled(true);
    ccpGetNumber.registerCarrierNumberEditText(editTextGetCarrierNumber);

    leftView = findViewById(R.id.activeView);

    // This TypedArray is recycled once the colors are read.
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormField);
    accentColor = a.getColor(R.styleable.FormField_accentColor, Color.BLACK);
    backgroundColor = a.getColor(R.styleable.FormField_backgroundColor, Color.BLACK);
    a.recycle();

    leftView.setBackgroundColor(backgroundColor);

    editTextGetCarrierNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        onContentFocusChange(view, hasFocus);
      }
    });

    ccpGetNumber.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
      @Override
      public void onValidityChanged(boolean isValidNumber) {
      }
    });
  }

  public void onContentFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      leftView.setBackgroundColor(accentColor);
      // Puts the cursor after the last digit each time the field gains focus.
      editTextGetCarrierNumber.setSelection(editTextGetCarrierNumber.getText().length());
    } else {
      leftView.setBackgroundColor(backgroundColor);
    }

    if (onFocusChangeListener != null) {
      onFocusChangeListener.onFocusChange(view, hasFocus);
    }
  }

  public void setOnFocusChangeListener(FormFieldPhone.OnFocusChangeListener l) {
    this.onFocusChangeListener = l;
  }

  /**
   * The layout's EditText is already registered in init; this registers the one passed in.
   */
  public void registerCarrierNumberEditText(EditText editText) {
    ccpGetNumber.registerCarrierNumberEditText(editText);
  }

  public void setFullNumber(String fullNumber) {
    ccpGetNumber.setFullNumber(fullNumber);
  }

  public String getFullNumber() {
    return ccpGetNumber.getFullNumber();
  }

  public void setNumberAutoFormattingEnabled(boolean isEnabled) {
    ccpGetNumber.setNumberAutoFormattingEnabled(isEnabled);
  }

  public void setSelectedCountry(String string) {
    ccpGetNumber.getTextView_selectedCountry().setText(string);
  }

  public void setSelectedCountryCode(String countryCode) {
    ccpGetNumber.setCountryForNameCode(countryCode);
  }

  public void disableCountryPickListener() {
    // On each country selection the listener detaches itself, re-applies the picker's selected
    // name code, then reattaches. This way setCountryForNameCode cannot re-enter this callback.
    ccpGetNumber.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
      @Override
      public void onCountrySelected() {
        ccpGetNumber.setOnCountryChangeListener(null);
        String nameCode = ccpGetNumber.getSelectedCountryNameCode();
        ccpGetNumber.setCountryForNameCode(nameCode);
        ccpGetNumber.setOnCountryChangeListener(this);
      }
    });
  }

  public String getSelectedCountryNameCode() {
    return ccpGetNumber.getSelectedCountryNameCode();
  }

  public void setDefaultCountryCode(String countryCode) {
    ccpGetNumber.setDefaultCountryUsingNameCode(countryCode);
  }

  /**
   * Delegates validity to the picker, which checks the combined country code and carrier number.
   */
  public boolean isValidNumber() {
    return ccpGetNumber.isValidFullNumber();
  }

  public EditText getEditTextGetCarrierNumber() {
    return editTextGetCarrierNumber;
  }

  public CountryCodePicker getCcpGetNumber() {
    return ccpGetNumber;
  }

  /**
   * Returns the picker's selected country code, as distinct from getSelectedCountryNameCode.
   */
  public String getCountryCode() {
    return ccpGetNumber.getSelectedCountryCode();
  }

  /**
   * Returns the same value as getFullNumber.
   */
  public String getPhoneNumber() {
    return ccpGetNumber.getFullNumber();
  }
}
