/*
 * Collects the personal, address, phone and driver's-license details for starting a BIM enrollment
 * and passes them to the presenter with the host BimActivity's public key. initView wires the date
 * picker, the date-of-birth visibility toggle and the keyboard Done action, and fills both state
 * spinners from the states.json asset. The Continue button and the Done action on the license
 * field follow the same path: validateFields, then makeRequest. On that path phone numbers are
 * stripped of formatting and state names are mapped to their stored values. The chosen date lives
 * in dateOfBirth; the button only displays it, masked unless the eye toggle is on.
 */
package com.p97.mfp._v4.ui.fragments.bim.startenroll;

import android.app.DatePickerDialog;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.FileUtils;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.ui.utils.BimUtils;
import com.p97.mfp.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BIMStartEnrollFragment extends BaseBIMFragment<BIMStartEnrollPresenter> implements BIMStartEnrollMvpView, DatePickerDialog.OnDateSetListener {

    public final static String TAG = BIMStartEnrollFragment.class.getSimpleName();

    @Override
    public String getTAG() {
        return TAG;
    }

    @BindView(R.id.formfieldmedium_first_name)
    protected FormFieldMedium formfieldmedium_first_name;

    @BindView(R.id.formfieldmedium_middle_name)
    protected FormFieldMedium formfieldmedium_middle_name;

    @BindView(R.id.formfieldmedium_last_name)
    protected FormFieldMedium formfieldmedium_last_name;

    @BindView(R.id.formfieldmedium_homephone)
    protected FormFieldMedium formfieldmedium_homephone;

    @BindView(R.id.formfieldmedium_mobilephone)
    protected FormFieldMedium formfieldmedium_mobilephone;

    @BindView(R.id.date_of_birth)
    protected Button date_of_birth;

    @BindView(R.id.button_date_of_birth_visibility)
    protected ImageView button_date_of_birth_visibility;

    /**
     * Starts false, so a newly picked date is shown masked until the toggle is pressed.
     */
    private boolean isDOBVisible = false;

    @BindView(R.id.formfieldmedium_zipcode)
    protected FormFieldMedium formfieldmedium_zipcode;

    @BindView(R.id.formfieldmedium_address)
    protected FormFieldMedium formfieldmedium_address;

    @BindView(R.id.formfieldmedium_appartment_number)
    protected FormFieldMedium formfieldmedium_appartment_number;

    @BindView(R.id.formfieldmedium_city)
    protected FormFieldMedium formfieldmedium_city;

    @BindView(R.id.formfieldmedium_drivers_license_number)
    protected FormFieldMedium formfieldmedium_drivers_license_number;

    @BindView(R.id.spinnerState)
    protected Spinner spinner_state;

    @BindView(R.id.spinner_drive_state)
    protected Spinner spinner_drive_state;

    @BindView(R.id.container)
    protected View container;

    protected FeaturePreferences_ mFeaturePreferences;

    /**
     * Maps each state name shown in the spinners to the value sent to the server; it is filled in
     * initView, so both submit paths depend on initView having run.
     */
    private Map<String, String> mStatesMap;

    @OnClick(R.id.button_bim_continue)
    protected void bimContinueClicked() {

        // Validation runs first and may copy the mobile number into an empty home-phone field, so
        // the values read below reflect that change.
        if (!validateFields()) {
            return;
        }

        BimActivity activity = (BimActivity) getActivity();
        // Middle name and apartment number are sent even when empty, as validateFields does not
        // require them. Phone numbers lose dashes, parentheses and spaces, so "(555) 123-4567"
        // becomes "5551234567"; dateOfBirth is sent as held, in MM-dd-yyyy form.
        getPresenter().makeRequest(formfieldmedium_first_name.getText().toString(),
                formfieldmedium_middle_name.getText().toString(),
                formfieldmedium_last_name.getText().toString(),
                dateOfBirth,
                formfieldmedium_zipcode.getText().toString(),
                formfieldmedium_address.getText().toString(),
                formfieldmedium_appartment_number.getText().toString(),
                formfieldmedium_city.getText().toString(),
                mStatesMap.get(spinner_state.getSelectedItem().toString()),
                mStatesMap.get(spinner_drive_state.getSelectedItem().toString()),
                formfieldmedium_homephone.getText().toString().replace("-", "").replace("(", "")
                        .replace(")", "").replace(" ", ""),
                formfieldmedium_mobilephone.getText().toString().replace("-", "").replace("(", "")
                    .replace(")", "").replace(" ", ""),
                formfieldmedium_drivers_license_number.getText().toString(),
                activity.getBimPublicKey());
    }

    @Override
    protected void initView() {
        super.initView();

        mFeaturePreferences = new FeaturePreferences_(getActivity());

        date_of_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog takes a zero-based month, so this opens at year 1998 with month
                // index 1 and day 1; onDateSet adds one to the month it receives.
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), R.style.CustomDatePickerDialogTheme,
                        BIMStartEnrollFragment.this, 1998, 01, 01);
                datePicker.show();
            }
        });

        // Guarded by a null check, so the toggle is wired only when the layout supplies the
        // button.
        if (null != button_date_of_birth_visibility) {

            button_date_of_birth_visibility.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isDOBVisible = !isDOBVisible;
                    button_date_of_birth_visibility.setImageResource(isDOBVisible ? R.drawable.ic_visibility_off : R.drawable.ic_visibility);
                    // With no date chosen yet there is nothing to redraw, so only the icon
                    // changes.
                    if (!TextUtils.isEmpty(dateOfBirth)) {
                        updateDOBUI();
                    }
                }
            });
        }

        final BimActivity activity = (BimActivity) getActivity();

        UIUtils.hideKeyboard(getActivity());

        // The license field gets Done because it is the field whose keyboard action submits the
        // form below.
        formfieldmedium_zipcode.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        formfieldmedium_drivers_license_number.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Like the Continue button, this path submits only when validateFields passes.
        UIUtils.registerIMEActionListenerForEditText(formfieldmedium_drivers_license_number.getEditText(),
                new UIUtils.IMEActionClickedListener() {
                    @Override
                    public void onIMEActionClicked() {
                        if (!validateFields()) {
                            return;
                        }
                        // The keyboard is hidden only after validation passes, so it stays open
                        // for corrections when a field fails.
                        UIUtils.hideKeyboard(getActivity());
                        getPresenter().makeRequest(formfieldmedium_first_name.getText().toString(),
                                formfieldmedium_middle_name.getText().toString(),
                                formfieldmedium_last_name.getText().toString(),
                                dateOfBirth,
                                formfieldmedium_zipcode.getText().toString(),
                                formfieldmedium_address.getText().toString(),
                                formfieldmedium_appartment_number.getText().toString(),
                                formfieldmedium_city.getText().toString(),
                                mStatesMap.get(spinner_state.getSelectedItem().toString()),
                                mStatesMap.get(spinner_drive_state.getSelectedItem().toString()),
                                formfieldmedium_homephone.getText().toString().replace("-", "").replace("(", "")
                                        .replace(")", "").replace(" ", ""),
                                formfieldmedium_mobilephone.getText().toString().replace("-", "").replace("(", "")
                                        .replace(")", "").replace(" ", ""),
                                formfieldmedium_drivers_license_number.getText().toString(),
                                activity.getBimPublicKey());

                    }
                });

        // Reads name-to-value pairs from the states.json asset. The spinners list the names in
        // alphabetical order, and both start on "Alabama".
        mStatesMap = BimUtils.readPairsFromJson(FileUtils.readFileFromAssets("states.json", Application
                .getInstance()));

        List<String> statesList = new ArrayList<>(mStatesMap.keySet());
        Collections.sort(statesList);

        String[] items = statesList.toArray(new String[statesList.size()]);
        spinner_state.setItems(items);
        spinner_state.setSelectedItem("Alabama");
        spinner_drive_state.setItems(items);
        spinner_drive_state.setSelectedItem("Alabama");

        // The watcher inserts phone formatting as the user types, which is why submission strips
        // dashes, parentheses and spaces back out.
        formfieldmedium_homephone.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        formfieldmedium_mobilephone.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    @Override
    protected BIMStartEnrollPresenter generatePresenter() {
        return new BIMStartEnrollPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_start_enrollment;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker reports months zero-based, so one is added. For example, year 1998, month 1,
        // day 5 becomes "02-05-1998", with month and day padded to two digits.
        month++;
        String monthToString = month < 10 ? "0" + month : String.valueOf(month);
        String dayToString = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

        final String dob = String.format("%s-%s-%s", monthToString, dayToString, year);
        setDOB(dob);
    }

    /**
     * Holds the real date string; the button text may show a masked form, so submission reads this
     * field and not the button.
     */
    private String dateOfBirth;

    private void setDOB(String dob) {
        dateOfBirth = dob;
        updateDOBUI();
    }

    private void updateDOBUI() {
        // The masked text keeps the hyphens, so the date-of-birth check in validateFields passes
        // whether or not the date is visible; the leading space in the format becomes part of the
        // button text.
        final String dobStr = isDOBVisible ? dateOfBirth : "■■■■-■■-■■";
        date_of_birth.setText(String.format(" %s", dobStr));
        date_of_birth.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    /**
     * Returns false if any required field fails, checking all of them instead of stopping early,
     * so each failing field is marked. An empty home phone is first filled from the mobile phone,
     * so one number can satisfy both.
     */
    protected boolean validateFields () {

        if (formfieldmedium_homephone.getText().length() == 0) {
            formfieldmedium_homephone.setText(formfieldmedium_mobilephone.getText());
        }

        final FormFieldMedium[] fields = {formfieldmedium_first_name, formfieldmedium_last_name,
                formfieldmedium_homephone, formfieldmedium_mobilephone, formfieldmedium_address, formfieldmedium_zipcode,
                formfieldmedium_drivers_license_number, formfieldmedium_city};

        boolean isValid = true;

        // Fields are walked from last to first, so city and license are checked before the names.
        // A later requestFocus call, such as the home phone's, overrides an earlier one, such as
        // the zip code's.
        for (int i = fields.length - 1; i >= 0; i--) {
            // Home and mobile phone are treated as one pair, visited once per entry. The pair
            // fails only when both are empty, which puts the at-least-one-number error on the home
            // phone; otherwise an empty one has its error cleared.
            if (fields[i] == formfieldmedium_homephone || fields[i] == formfieldmedium_mobilephone) {
                if (formfieldmedium_homephone.getEditText().getText().toString().isEmpty() &&
                        formfieldmedium_mobilephone.getEditText().getText().toString().isEmpty()) {
                    isValid = false;
                    formfieldmedium_homephone.getEditText().setError(Application.getLocalizedString(
                            "v4_bim_error_at_least_one_phone_number"));
                    formfieldmedium_homephone.requestFocus();
                    continue;
                }
                else if (formfieldmedium_homephone.getEditText().getText().toString().isEmpty()) {
                    formfieldmedium_homephone.getEditText().setError(null);
                    continue;
                }
                else if (formfieldmedium_mobilephone.getEditText().getText().toString().isEmpty()) {
                    formfieldmedium_mobilephone.getEditText().setError(null);
                    continue;
                }
                continue;
            }

            if (fields[i] == formfieldmedium_zipcode) {
                // The zip code must be exactly five digits: "02134" passes, while "2134" or
                // "0213A" fails. isDigitsOnly alone accepts an empty string, so the length test is
                // what rejects it.
                if (!(TextUtils.isDigitsOnly(formfieldmedium_zipcode.getText().toString()) && formfieldmedium_zipcode.getText().toString().length() == 5)) {
                    isValid = false;
                    formfieldmedium_zipcode.getEditText()
                            .setError(Application.getLocalizedString("v4_bim_enter_zipcode"));
                    formfieldmedium_zipcode.requestFocus();
                }
                continue;
            } else if (UIUtils.validateEditTextEmpty(fields[i].getEditText())) {
                continue;
            }
            isValid = false;
        }

        BimActivity activity = (BimActivity) getActivity();
        // After a date is picked, the button reads like " 02-05-1998" or its masked form, and both
        // split into three parts on hyphens. Text without a hyphen fails and shows a snackbar
        // instead of a field error.
        if (date_of_birth.getText().toString().split("-").length < 2) {
            isValid = false;
            activity.showSnackbar(Application.getLocalizedString("v4_bim_enter_dob"));
        }

        return isValid;
    }
}
