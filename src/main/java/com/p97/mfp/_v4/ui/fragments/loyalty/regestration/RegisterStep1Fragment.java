/*
 * First loyalty sign-up step. A date picker writes the chosen day into birthdayDate and shows it
 * in the birthday view, formatted with BirthdayValidator's format. Next runs the name, birthday,
 * phone and e-mail validators in screen order and stops at the first failure. When all of them
 * pass, the fields and the stored date are copied into a SecurityData that is handed to
 * RegisterStep2Fragment.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.regestration;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.BirthdayValidator;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.EmailValidator;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.FieldValidator;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.NameValidator;
import com.p97.mfp._v4.ui.fragments.loyalty.regestration.validation.PhoneValidator;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.opensourcesdk.network.requests.loyalty.SecurityData;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Loyalty registration, step one: name, birthday, mobile phone and e-mail. Next checks every field
 * and goes on to step two with what was entered.
 */
public class RegisterStep1Fragment extends PresenterFragment<RegisterStep1Presenter> implements RegisterStep1MvpView {

    public static final String TAG = RegisterStep1Fragment.class.getSimpleName();

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.button_next)
    Button nextButton;
    @BindView(R.id.first_name)
    EditText firstName;
    @BindView(R.id.last_name)
    EditText lastName;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.mobile_phone)
    EditText mobilePhone;
    @BindView(R.id.email)
    EditText email;

    /**
     * Holds the picked date. It starts at the current date, which is also where the picker opens
     * until a date is chosen. Step two receives this calendar's fields, not the birthday text.
     */
    private final Calendar birthdayDate = Calendar.getInstance();

    public static RegisterStep1Fragment newInstance() {
        return new RegisterStep1Fragment();
    }

    @Override
    protected RegisterStep1Presenter generatePresenter() {
        return new RegisterStep1Presenter();
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(v -> getFragmentManager().popBackStack());
        // The picker opens on birthdayDate's current year, month and day, so reopening it shows
        // the last choice.
        birthday.setOnClickListener(v -> new DatePickerDialog(getContext(), R.style.CustomDatePickerDialogTheme,
                (view, year, month, dayOfMonth) -> {
                    // The month arrives zero-based from the picker, which is the form Calendar
                    // expects.
                    birthdayDate.set(year, month, dayOfMonth);
                    birthday.setText(BirthdayValidator.BIRTHDAY_FORMAT.format(birthdayDate.getTime()));
                }, birthdayDate.get(Calendar.YEAR), birthdayDate.get(Calendar.MONTH),
                birthdayDate.get(Calendar.DAY_OF_MONTH)).show());
        nextButton.setOnClickListener(v -> onNextClicked());
    }

    /**
     * Marks the first invalid field with its message; with none, opens step two.
     */
    void onNextClicked() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        // The list's order is the order of checking, so when both names are invalid only the first
        // name is marked.
        List<FieldValidator> validators = Arrays.asList(new NameValidator(firstName), new NameValidator(lastName),
                new BirthdayValidator(birthday), new PhoneValidator(mobilePhone), new EmailValidator(email));
        for (FieldValidator validator : validators) {
            String error = validator.getError();
            if (error != null) {
                ((TextView) validator.getSubject()).setError(error);
                // Focus moves to the failing field so the user lands on it.
                validator.getSubject().requestFocus();
                return;
            }
        }
        SecurityData data = new SecurityData();
        data.firstName = firstName.getText().toString();
        data.lastName = lastName.getText().toString();
        data.email = email.getText().toString();
        data.cellPhone = mobilePhone.getText().toString();
        // Date parts come from birthdayDate rather than from parsing the text. The month gets +1
        // because Calendar counts from 0, so 5 March is sent as day 5, month 3.
        data.dayOfBirth = birthdayDate.get(Calendar.DAY_OF_MONTH);
        data.monthOfBirth = birthdayDate.get(Calendar.MONTH) + 1;
        data.yearOfBirth = birthdayDate.get(Calendar.YEAR);
        addFragmentFromTheRightSide(RegisterStep2Fragment.newInstance(data), RegisterStep2Fragment.TAG);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_loyalty_register_step1;
    }
}
