/*
 * Drives a staged rewards card enrollment: personal details, address, security questions, then a
 * PIN, followed by a completion panel. The stages are stacked views that slide in when shown and
 * slide out when hidden, and the back handling closes the topmost visible one. A feature flag read
 * in onCreate (alltownTenant) changes the first stage to month/year birth date spinners, phone and
 * zip, skips the address stage, and sends empty address values. Once the PIN is entered,
 * getRequestMap gathers the fields into a string map for the presenter's registerCard. The
 * presenter reports back through showEnrollComplete, clearPin, showProgress, hideProgress and
 * showMessage. The arguments bundle carries the security questions, an optional card number and an
 * optional activation code.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.enrollrewardscard;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.gelsdk.widget.pinform.PinField;
import com.p97.mfp.Application;
import com.p97.mfp.FileUtils;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.cancelloyaltyregistration.CancelLoyaltyRegistrationFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.loyaltylist.LoyaltyListFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.removeloyaltycardconfirmation.RemoveLoyaltyCardConfirmationFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.mfp._v4.ui.utils.view.DefaultAnimationListener;
import com.p97.mfp.ui.utils.BimUtils;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSRegisterResponse;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSSecurityQuestions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EnrollRewardsCardFragment extends PresenterFragment<EnrollRewardsCardPresenter> implements EnrollRewardsCardMVPView {
    public static String TAG = EnrollRewardsCardFragment.class.getSimpleName();

    //--- Fields --- //
    @BindView(R.id.toolbarStage1) Toolbar toolbarStage1;
    @BindView(R.id.toolbarStage2) Toolbar toolbarStage2;
    @BindView(R.id.toolbarStage3) Toolbar toolbarStage3;
    /**
     * Each stage container has its own toolbar. initView sends the navigation clicks of the first
     * three to onBackPressed, and showKrsRegisteredComplete gives this one the close action of the
     * completion panel.
     */
    @BindView(R.id.toolbarKrsComplete) Toolbar toolbarKrsComplete;

    /**
     * Hidden in the alltown layout, where getRequestMap sends an empty prefix instead of its
     * selection.
     */
    @BindView(R.id.spinnerPrefix) Spinner spinnerPrefix;
    @BindView(R.id.tvFirstName) FormFieldMedium fieldFirstName;
    @BindView(R.id.tvLastName) FormFieldMedium fieldLastName;
    /**
     * First-stage zip, made visible only for alltown. In that layout getRequestMap sends it as
     * "zip" in place of the second-stage fieldZip.
     */
    @BindView(R.id.tvZip_stage_one) FormFieldMedium fieldZipAlltown;
    /**
     * Month and year spinners are shown only by initDOBSpinner for alltown, and
     * formatBirthdateAlltown turns them into the birthdate value.
     */
    @BindView(R.id.spinnerMonth) Spinner spinnerMonth;
    @BindView(R.id.spinnerYear) Spinner spinnerYear;
    @BindView(R.id.tvHomePhone) FormFieldMedium fieldHomePhone;
    @BindView(R.id.tvEmail) FormFieldMedium fieldEmail;

    /**
     * Filled by the date picker as MM/dd/yyyy text. It is validated and sent only when
     * alltownTenant is false.
     */
    @BindView(R.id.tvBirthday) FormFieldMedium tvBirthday;

    /**
     * Plain EditTexts rather than form fields, so isThirdStageValid uses EditText.setError, which
     * shows the message on the field itself instead of a snackbar.
     */
    @BindView(R.id.etAnswer1) EditText etAnswer1;
    @BindView(R.id.etAnswer2) EditText etAnswer2;

    /**
     * Each question spinner lists every question except the one currently selected in the other
     * spinner, so the two answers always refer to different questions.
     */
    @BindView(R.id.spinnerQuestion1) Spinner spinnerQuestion1;
    @BindView(R.id.spinnerQuestion2) Spinner spinnerQuestion2;

    @BindView(R.id.tvAddress1) FormFieldMedium fieldAddress1;
    @BindView(R.id.tvAddress2) FormFieldMedium fieldAddress2;
    @BindView(R.id.tvZip) FormFieldMedium fieldZip;
    @BindView(R.id.tvCity) FormFieldMedium fieldCity;

    @BindView(R.id.pinField) PinField pinField;

    /**
     * Stage containers overlap, and their visibility is the only record of which stage is current.
     * onBackPressed inspects them from the PIN stage downward.
     */
    @BindView(R.id.enrollStage1) View enrollStage1;
    @BindView(R.id.enrollStage2) View enrollStage2;
    @BindView(R.id.enrollStage3) View enrollStage3;
    @BindView(R.id.enrollStageComplete) View enrollStageComplete;
    @BindView(R.id.enrollStageInputPin) View enrollInputPin;

    /**
     * Its selected state marks a complete PIN. Without auto-advance it also serves as the submit
     * button (see goToCreatePin).
     */
    @BindView(R.id.icPinCorrect) View icPinCorrect;

    @BindView(R.id.loadingIndicator) LoadingIndicator loadingIndicator;
    @BindView(R.id.btnCompleteClose) Button buttonComplete;

    @BindView(R.id.spinnerCountry) Spinner spinnerCountry;
    @BindView(R.id.spinnerState) Spinner spinnerState;

    @BindView(R.id.gelKeyboard) GELKeyboard gelKeyboard;

    /**
     * These three views are hidden in the alltown layout.
     */
    @BindView(R.id.flDobContainer) FrameLayout dobContainer;
    @BindView(R.id.tvContactInformation) TextView contactInformationTextView;
    @BindView(R.id.view6) View contactInformationDivider;

    /**
     * When true, initView calls fillFieldsForTest to prefill every stage with sample values.
     */
    private boolean IS_PREFILL_FIELDS = false;
    /**
     * Read once in onCreate, which runs before initView, so every layout and validation branch
     * sees the same value.
     */
    boolean alltownTenant;

    //--- Variables --- //
    private List<String> questionList = new ArrayList<>();
    /**
     * Null when the arguments carry no questions, in which case onCreate leaves the screen.
     */
    private KRSSecurityQuestions questions;
    /**
     * Maps from state display name to the value sent. getRequestMap picks a map by the index of
     * the selected country in the country array, and initStateSpinner adds exactly one map.
     */
    private List<Map<String, String>> mStatesMapList;
    /**
     * Null for a plain enrollment. When set, it is sent as "cardNumber" and, through
     * isFromAddCardFlow, lifts the first-stage zip requirement.
     */
    private String cardNumber;

    /**
     * Reuses newInstance and then adds "activationCode" to the same arguments bundle. Once that
     * key is present, isActivationCodeFromServerFlow is true, so the completion panel shows the
     * code and its close action pops one extra back stack entry.
     */
    public static Fragment newInstanceWithActivationCodeFromServer(KRSSecurityQuestions questions,
                                                                   String cardNumber,
                                                                   String activationCode) {
        Fragment fragment = newInstance(questions, cardNumber);
        fragment.getArguments().putString("activationCode", activationCode);

        return fragment;
    }

    /**
     * The questions are stored as a Serializable. cardNumber may be null, which selects the plain
     * enrollment flow.
     */
    public static EnrollRewardsCardFragment newInstance(KRSSecurityQuestions questions, String cardNumber) {
        EnrollRewardsCardFragment fragment = new EnrollRewardsCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questions", questions);
        bundle.putString("cardNumber", cardNumber);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Enrollment without a card number, so isFromAddCardFlow is false.
     */
    public static EnrollRewardsCardFragment newInstance(KRSSecurityQuestions questions) {
        return newInstance(questions, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alltownTenant = Application.getFeaturePreferences().featureAllTownKrsEnrollment().get();
        // A missing arguments bundle and a missing "questions" key both leave questions null.
        this.questions = getArguments() == null ? null : (KRSSecurityQuestions) getArguments().getSerializable("questions");

        if (questions != null) {
            // Copies only the question texts. findQuestionId later maps a selected text back to
            // its id through the same questions object.
            for (int i = 0; i < this.questions.questions.size(); i++) {
                questionList.add(this.questions.questions.get(i).question);
            }
        } else {
            // Without questions the form cannot be built, so a message is shown and the back stack
            // is popped. The method still goes on to read the card number below.
            showMessage(Application.getLocalizedString("v4_loyalty_service_unavailable"));
            getFragmentManager().popBackStack();
        }

        cardNumber = getArguments().getString("cardNumber");
    }

    /**
     * Spinners get their items before their headers are hidden and before the alltown layout is
     * rearranged. Field listeners are attached after the optional prefill.
     */
    @Override
    protected void initView() {
        initPrefixSpinner();
        initQuestionSpinner();
        initCountrySpinner();
        initStateSpinner();

        // Hides each spinner's built-in header view.
        spinnerPrefix.findViewById(R.id.textview_header).setVisibility(View.GONE);
        spinnerCountry.findViewById(R.id.textview_header).setVisibility(View.GONE);
        spinnerState.findViewById(R.id.textview_header).setVisibility(View.GONE);

        toolbarStage1.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarStage2.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarStage3.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The alltown layout re-chains the constraints: phone goes below the year spinner, email
        // goes below last name, and the hidden date-of-birth container is chained under email.
        if (alltownTenant) {
            spinnerPrefix.setVisibility(View.GONE);
            contactInformationTextView.setVisibility(View.GONE);
            contactInformationDivider.setVisibility(View.GONE);

            initDOBSpinner();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fieldHomePhone.getLayoutParams();
            // The 15 dp margin is converted to pixels by screen density; for example, density 2.0
            // gives 30 px.
            layoutParams.topMargin = (int) (15 * getResources().getDisplayMetrics().density);
            layoutParams.topToBottom = spinnerYear.getId();
            fieldHomePhone.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams emailLayoutParams = (ConstraintLayout.LayoutParams) fieldEmail.getLayoutParams();
            emailLayoutParams.topToBottom = fieldLastName.getId();
            fieldEmail.setLayoutParams(emailLayoutParams);

            fieldEmail.setPadding(0, 0, 0, 0);
            dobContainer.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams dobContainerLayoutParams = (ConstraintLayout.LayoutParams) dobContainer.getLayoutParams();
            dobContainerLayoutParams.topToBottom = fieldEmail.getId();
            dobContainer.setLayoutParams(dobContainerLayoutParams);

            fieldZipAlltown.setVisibility(View.VISIBLE);
        }
        if (IS_PREFILL_FIELDS) fillFieldsForTest();

        setFieldListeners();

        // The root view must be focusable and focused to receive key events. The listener acts
        // only on ACTION_DOWN of the back key, so one press runs onBackPressed once, and returning
        // true consumes the event.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });

        // Analytics screen event. Later stages log their own screen names when they slide in.
        Application.logFireBaseScreenLoaded(getActivity(),"EnrollRewardScreen");
    }

    /**
     * Handle back button
     */
    private void onBackPressed() {
        // Checks run from the topmost stage down, and each one closes only that stage. Leaving the
        // PIN stage also clears the digits already typed.
        if (enrollInputPin.getVisibility() == View.VISIBLE) {
            pinField.clear();
            hideContainer(enrollInputPin);
            return;
        }

        if (enrollStage3.getVisibility() == View.VISIBLE) {
            hideContainer(enrollStage3);
            return;
        }

        if (enrollStage2.getVisibility() == View.VISIBLE) {
            hideContainer(enrollStage2);
            return;
        }

        // When no upper stage is visible, back asks for confirmation instead of leaving.
        // Confirming pops two back stack entries from the main activity.
        AndroidUtils.hideSoftKeyboard(getMainActivity());
        CancelLoyaltyRegistrationFragment fragment = new CancelLoyaltyRegistrationFragment();
        fragment.setRemoveActionListener(new CancelLoyaltyRegistrationFragment.RemoveActionListener() {
            @Override
            public void onRemoveAction() {
                getMainActivity().getSupportFragmentManager().popBackStack();
                getMainActivity().getSupportFragmentManager().popBackStack();
            }
        });
        addFragmentWithoutAnimation(fragment, CancelLoyaltyRegistrationFragment.TAG);
    }

    //--- Slides Click --- //
    @OnClick(R.id.btnGoToSecondStage)
    public void onGoToSecondStageClicked() {
        // In the alltown flow a valid first stage goes straight to the security questions,
        // skipping the address stage. The email field's IME action also calls this method.
        if(isFirstStageFormValid()) {
            if (alltownTenant) {
                goToThirdStage();
            } else {
                goToSecondStage();
            }
        }
    }

    @OnClick(R.id.btnGoToThirdStage)
    public void onGoToThirdStageClicked() {
        // Only reachable from the address stage, which the alltown flow never shows.
        if(isSecondStageValid()) {
            goToThirdStage();
        }
    }

    @OnClick(R.id.btnGoToPinStage)
    public void onGoToPinStageClicked() {
        // The answer fields lose focus before the PIN stage slides over them.
        if(isThirdStageValid()) {
            etAnswer1.clearFocus();
            etAnswer2.clearFocus();
            goToCreatePin(cardNumber);
            Application.logFireBaseButtonClick(getActivity(),"GoToPin");
        }
    }

    @OnClick(R.id.spinnerDob)
    public void onBirthdayClicked() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                R.style.CustomDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added and single digits are padded;
                        // for example, year 1998, month 2, day 5 gives "03/05/1998".
                        String month = String.valueOf(monthOfYear+1);
                        String day = String.valueOf(dayOfMonth);

                        if (monthOfYear + 1 < 10) month = "0" + month;
                        if (dayOfMonth < 10) day = "0" + day;

                        tvBirthday.setText(String.format("%s/%s/%s", month, day, year));
                        tvBirthday.clearError();

                        // After a date is picked, focus moves to an empty phone field with the
                        // keyboard shown.
                        if (fieldHomePhone.getText().isEmpty()) {
                            fieldHomePhone.requestFocus();
                            AndroidUtils.showSoftKeyboard();
                        }
                    }
                }, 1998, 0, 1
        );
        datePickerDialog.show();
        Application.logFireBaseButtonClick(getActivity(),"DobButton");
    }

    //--- Validation --- //
    private boolean isFirstStageFormValid() {
        // Every empty required field is marked with an error, but the snackbar is shown only for
        // the first failure. That is why later checks show it only while isValid is still true.
        boolean isValid = true;

        if (fieldFirstName.getText().isEmpty()) {
            fieldFirstName.setError();
            showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        if (fieldLastName.getText().isEmpty()) {
            fieldLastName.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        // Alltown requires month, year, phone, and zip (the last only outside the add-card flow).
        // Otherwise birthday and email are required instead.
        if (alltownTenant && TextUtils.isEmpty(spinnerMonth.getSelectedItem())) {
            spinnerMonth.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        if (alltownTenant && TextUtils.isEmpty(spinnerYear.getSelectedItem())) {
            spinnerYear.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        if (!alltownTenant && tvBirthday.getText().toString().isEmpty()) {
            tvBirthday.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        if (alltownTenant && fieldHomePhone.getText().isEmpty()) {
            fieldHomePhone.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        if (!alltownTenant && fieldEmail.getText().isEmpty()) {
            fieldEmail.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        if (alltownTenant && !isFromAddCardFlow() && fieldZipAlltown.getText().isEmpty()) {
            fieldZipAlltown.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Marks every empty field but shows only one message, like the first stage. The state spinner
     * counts as empty when nothing is selected.
     */
    private boolean isSecondStageValid() {
        boolean isValid = true;

        if (fieldAddress1.getText().isEmpty()) {
            fieldAddress1.setError();
            showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        if (fieldZip.getText().isEmpty()) {
            fieldZip.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        if (fieldCity.getText().isEmpty()) {
            fieldCity.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        if (TextUtils.isEmpty(spinnerState.getSelectedItem())) {
            spinnerState.setError();
            if (isValid) showMessage(Application.getLocalizedString("v4_common_field_is_empty"));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Only the first empty answer gets focus and an error text. If both are empty, the second is
     * left unmarked but the result is still false.
     */
    private boolean isThirdStageValid() {
        boolean isValid = true;

        if (etAnswer1.getText().toString().isEmpty()) {
            etAnswer1.requestFocus();
            etAnswer1.setError(Application.getLocalizedString("v4_common_field_is_empty"));

            isValid = false;
        }

        if (etAnswer2.getText().toString().isEmpty()) {
            if (isValid) {
                etAnswer2.requestFocus();
                etAnswer2.setError(Application.getLocalizedString("v4_common_field_is_empty"));
            }

            isValid = false;
        }

        return isValid;
    }

    //--- Init Spinners --- //
    private void initPrefixSpinner() {
        // Prefix items come from a string array resource, with a localized prompt.
        String[] items = getResources().getStringArray(R.array.enrollkrs_prefix_array);
        spinnerPrefix.setItems(items);
        spinnerPrefix.setPrompt(Application.getLocalizedString("v4_krs_enroll_prefix"));
    }

    /**
     * Months come from a resource array. Years run downward from the current year for 100 entries;
     * with current year Y, the items are Y, Y-1, and so on down to Y-99.
     */
    private void initDOBSpinner() {
        spinnerMonth.setVisibility(View.VISIBLE);
        spinnerYear.setVisibility(View.VISIBLE);
        spinnerYear.findViewById(R.id.textview_header).setVisibility(View.GONE);
        spinnerMonth.findViewById(R.id.textview_header).setVisibility(View.GONE);

        String[] month_items = getResources().getStringArray(R.array.enrollkrs_month_array);
        spinnerMonth.setItems(month_items);
        spinnerMonth.setPrompt(Application.getLocalizedString("v4_krs_enroll_month"));

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int numberOfYears = 100;
        String[] yearArray = new String[numberOfYears];
        for (int i = 0; i < numberOfYears; i++) {
            yearArray[i] = String.valueOf(currentYear-i);
        }
        spinnerYear.setItems(yearArray);
        spinnerYear.setPrompt(Application.getLocalizedString("v4_krs_enroll_year"));
    }

    private void initQuestionSpinner() {
        if (questions != null) {
            // Needs at least two questions. Spinner one excludes the second question and spinner
            // two excludes the first; for example, with questions A, B, C, spinner one lists A, C
            // and spinner two lists B, C.
            String question1 = questionList.get(1);
            String question2 = questionList.get(0);

            spinnerQuestion1.setItems(getQuestion1Array(question1));
            spinnerQuestion2.setItems(getQuestion1Array(question2));

            spinnerQuestion1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // Whenever one spinner changes, the other is rebuilt without the new
                    // selection, and its previous choice is restored if it is still in the list.
                    String selectedQuestion = spinnerQuestion2.getSelectedItem();
                    spinnerQuestion2.setItems(getQuestion1Array(spinnerQuestion1.getSelectedItem()));
                    spinnerQuestion2.setSelectedItem(selectedQuestion);
                }
            });

            spinnerQuestion2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    String selectedQuestion = spinnerQuestion1.getSelectedItem();
                    spinnerQuestion1.setItems(getQuestion1Array(spinnerQuestion2.getSelectedItem()));

                    spinnerQuestion1.setSelectedItem(selectedQuestion);
                }
            });
        }
    }

    private void initCountrySpinner() {
        // Country items come from a resource array, whose positions getRequestMap uses as indexes
        // into mStatesMapList.
        String[] countryItems = getResources().getStringArray(R.array.enrollkrs_country_array);
        spinnerCountry.setItems(countryItems);
    }

    private void initStateSpinner() {
        // One map of state names to values is read from the states.json asset and wrapped in a
        // list, so index 0 belongs to the first country entry.
        mStatesMapList = new ArrayList<>();
        mStatesMapList.add(BimUtils.readPairsFromJson(
                FileUtils.readFileFromAssets("states.json", Application.getInstance())));

        spinnerState.setItems(getStateArray(mStatesMapList));
        spinnerState.setPrompt(Application.getLocalizedString("v4_loyalty_krs_state"));
    }

    /**
     * Concatenates the keys of each map. Keys are sorted alphabetically within each map, not
     * across maps.
     */
    private String[] getStateArray(List<Map<String, String>> statesMap) {
        List<String> list = new ArrayList<>();

        for (Map<String, String> sectionItems : statesMap) {
            List<String> keys = new ArrayList<>(sectionItems.keySet());
            Collections.sort(keys);
            list.addAll(keys);
        }

        return list.toArray(new String[list.size()]);
    }

    /**
     * Visibility becomes GONE only when the slide animation ends, so the container stays visible
     * while it slides out.
     */
    private void hideContainer(final View container) {
        Animation slide_to_right = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_right);
        slide_to_right.setAnimationListener(new DefaultAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                container.setVisibility(View.GONE);
            }
        });

        container.startAnimation(slide_to_right);
    }

    /**
     * Returns a new array of all questions, minus every entry equal to question. A null or empty
     * question returns all of them, and the iterator's remove deletes entries safely during the
     * loop.
     */
    private String[] getQuestion1Array(String question) {
        List<String> tempQuestionList = new ArrayList<String>();
        tempQuestionList.addAll(questionList);

        if (TextUtils.isEmpty(question))
            return tempQuestionList.toArray(new String[questionList.size()]);

        Iterator itr = tempQuestionList.iterator();
        while (itr.hasNext()) {
            if (itr.next().equals(question))
                itr.remove();
        }

        return tempQuestionList.toArray(new String[tempQuestionList.size()]);
    }

    @Override
    protected EnrollRewardsCardPresenter generatePresenter() {
        return new EnrollRewardsCardPresenter();
    }


    /**
     * Stages slide in over the current one without hiding it, so hiding the new stage later
     * reveals the earlier one again.
     */
    public void goToSecondStage() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        enrollStage2.setVisibility(View.VISIBLE);
        enrollStage2.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_right));

        Application.logFireBaseScreenLoaded(getActivity(),"EnrollRewardScreenSecondStage");
    }

    private void goToThirdStage() {
        AndroidUtils.hideSoftKeyboard(getActivity());
        enrollStage3.setVisibility(View.VISIBLE);
        enrollStage3.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_right));

        Application.logFireBaseScreenLoaded(getActivity(),"EnrollRewardScreenThirdStage");
    }


    /**
     * Replaces the PIN and keyboard listeners each time the stage is shown. The keyboard feeds
     * digits and deletions into pinField.
     */
    private void goToCreatePin(final String cardNumber) {
        enrollInputPin.setVisibility(View.VISIBLE);
        enrollInputPin.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_from_right));

        pinField.setPinEnteredListener(new PinField.PinEnteredListener() {
            @Override
            public void onPinEntered() {
                // With auto-advance on, a full PIN is sent at once. Otherwise the mark is cleared
                // again and the icon becomes a click target that marks it and sends the request.
                icPinCorrect.setSelected(true);
                if (Application.getFeaturePreferences().featureCardEntryAutoAdvance().get()) {
                    registerCardRequest();
                } else {
                    if (icPinCorrect.isSelected()) {
                        icPinCorrect.setSelected(false);

                        icPinCorrect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                icPinCorrect.setSelected(true);
                                registerCardRequest();
                            }
                        });
                    }
                }
            }

            @Override
            public void onPinInProgress() {
                // Any change before the PIN is complete clears the mark.
                icPinCorrect.setSelected(false);
            }
        });

        gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                pinField.insertNumber(number);
            }

            @Override
            public void onBackClicked() {
                pinField.onBackClicked();
            }
        });
    }

    @Override
    public void showEnrollComplete(KRSRegisterResponse result) {
        // Refreshes points and funding data and shows progress, which showKrsRegisteredComplete
        // hides again.
        getMainActivity().updateKrsPoints();
        getMainActivity().reloadFundingsIfNeeded();
        showProgress();

        LoyaltyListFragment loyaltyListFragment = (LoyaltyListFragment) getMainActivity().
                findFragmentByTag(LoyaltyListFragment.TAG);
        // Without a loyalty list on screen, the completion panel appears right away. Otherwise the
        // list is refreshed first, and the close action also opens the new card's details.
        if (loyaltyListFragment == null) {
            showKrsRegisteredComplete(result, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In the activation-code flow, one extra entry is popped before this screen's
                    // own entry.
                    if (isActivationCodeFromServerFlow()) {
                        getMainActivity().getSupportFragmentManager().popBackStack();
                    }

                    getMainActivity().getSupportFragmentManager().popBackStack();
                }
            });
        } else {
            loyaltyListFragment.refresh(new LoyaltyListFragment.OnRefreshFinishedListener() {
                @Override
                public void onRefreshFinished(LoyaltyCard loyaltyCards) {
                    showKrsRegisteredComplete(result, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isActivationCodeFromServerFlow()) {
                                getMainActivity().getSupportFragmentManager().popBackStack();
                            }

                            getMainActivity().getSupportFragmentManager().popBackStack();
                            getMainActivity().showLoyaltyCardDetails(loyaltyCards);
                        }
                    });
                }

                @Override
                public void onRemoveFinished() {
                }
            });
        }
    }

    private void showKrsRegisteredComplete(KRSRegisterResponse result, View.OnClickListener onCompleteActionListener) {
        // Hides progress and the keyboard before the completion panel slides in over every stage.
        hideProgress();
        AndroidUtils.hideSoftKeyboard(this.getActivity());
        TextView tvEnrollComplete2 = (TextView) enrollStageComplete.findViewById(R.id.tvEnrollComplete2);

        // The remembered activation code is shown only when the arguments carry "activationCode".
        if (isActivationCodeFromServerFlow() && isActivationCodeFromServerFlow()) {
            String activationCode = getArguments().getString("activationCode");
            TextView activationText = (TextView) enrollStageComplete.findViewById(R.id.tvEnrollRememberActivationCode);
            activationText.setVisibility(View.VISIBLE);
            activationText.setText(String.format("Remember your activation code: %s", activationCode));
        }

        // The description, a newline, a space, then the grouped card number; for example, card
        // "1234567890" appears as "1234 5678 90".
        tvEnrollComplete2.setText(String.format("%1s %2s", Application.getLocalizedString("v4_loyalty_krs_complete_description") + "\n", formatCardNumber(result.cardnumber)));
        enrollStageComplete.setVisibility(View.VISIBLE);
        enrollStageComplete.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_right));

        // The toolbar navigation and the close button share one action.
        toolbarKrsComplete.setNavigationClickListener(onCompleteActionListener);
        buttonComplete.setOnClickListener(onCompleteActionListener);

        Application.logFireBaseScreenLoaded(getActivity(),"EnrollRewardScreenComplete");
    }

    @Override
    public void clearPin() {
        pinField.onBackClicked();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_enroll_reward_card;
    }

    /**
     * Sample values for every stage, used only when IS_PREFILL_FIELDS is true. The zip on the
     * first stage is filled only for alltown.
     */
    private void fillFieldsForTest() {
        ((FormFieldMedium)enrollStage1.findViewById(R.id.tvFirstName)).setText("Jane");
        ((FormFieldMedium)enrollStage1.findViewById(R.id.tvLastName)).setText("Doe");
        ((FormFieldMedium)enrollStage1.findViewById(R.id.tvEmail)).setText("jane.doe@mail.example");
        if (alltownTenant) {
            ((FormFieldMedium) enrollStage1.findViewById(R.id.tvZip_stage_one)).setText("83301");
        }

        ((FormFieldMedium)enrollStage2.findViewById(R.id.tvAddress1)).setText("100 Sample Street");
        ((FormFieldMedium)enrollStage2.findViewById(R.id.tvCity)).setText("Twin Falls");
        ((FormFieldMedium)enrollStage2.findViewById(R.id.tvZip)).setText("83301");
        fieldHomePhone.setText("5550100000");

        ((TextView)enrollStage3.findViewById(R.id.etAnswer1)).setText("Buldog");
        ((TextView)enrollStage3.findViewById(R.id.etAnswer2)).setText("2001");

        ((Spinner)enrollStage2.findViewById(R.id.spinnerState)).setSelectedItem("Texas");
    }

    @Override
    public void showProgress() {
        // Covers the form while registration or the list refresh runs.
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Messages appear as a snackbar on the main activity, not inside this fragment.
        getMainActivity().showSnackbar(message);
    }

    private void registerCardRequest() {
        // Sends the request with the card number from the arguments and the PIN digits typed so
        // far.
        getPresenter().registerCard(getRequestMap(cardNumber, pinField.getDigits()));
    }

    @Override
    public Map<String, String> getRequestMap(String cardNumber, String pin) {
        // All values are strings. "cardNumber" is omitted when null, and alltown sends empty
        // prefix, address1, city, state and country.
        Map<String, String> params = new HashMap<>();
        if (cardNumber != null)
            params.put("cardNumber", cardNumber);

        params.put("prefix", alltownTenant ?
                "" : spinnerPrefix.getSelectedItem());
        params.put("firstName", fieldFirstName.getText());
        params.put("lastName", fieldLastName.getText());
        params.put("birthdate", alltownTenant ?
                formatBirthdateAlltown() : tvBirthday.getText().toString());
        params.put("security1Answer", etAnswer1.getText().toString());
        params.put("security2Answer", etAnswer2.getText().toString());
        params.put("security1Id", findQuestionId(spinnerQuestion1.getSelectedItem()));
        params.put("security2Id", findQuestionId(spinnerQuestion2.getSelectedItem()));
        params.put("address1", alltownTenant ?
                "" : fieldAddress1.getText());

        // Alltown takes the zip from the first-stage field, and every other flow takes it from the
        // address stage.
        FormFieldMedium fieldZip = alltownTenant ?
                fieldZipAlltown : this.fieldZip;
        params.put("zip", fieldZip.getText());
        params.put("city", alltownTenant ? "" : fieldCity.getText());

        String[] countries = getResources().getStringArray(R.array.enrollkrs_country_array);
        // The position of the selected country picks the states map, and the selected state name
        // is looked up in it. "state" is added only when a country matches.
        for (int i = 0; i < countries.length - 1; i++) {
            if (countries[i].equals(spinnerCountry.getSelectedItem())) {
                Map<String, String> stateMap = mStatesMapList.get(i);
                String state = stateMap.get(spinnerState.getSelectedItem());
                if (alltownTenant) state = "";
                params.put("state", state);
            }
        }

        params.put("country", alltownTenant ? "" : spinnerCountry.getSelectedItem());
        params.put("email", fieldEmail.getText());
        params.put("phone", fieldHomePhone.getText());
        params.put("pin", pin);

        return params;
    }

    private String formatBirthdateAlltown() {
        // The spinner position is zero-based, so 1 is added and the result padded, with the day
        // fixed at 01; for example, year "1990" at month position 2 gives "1990-03-01".
        String month = String.valueOf(spinnerMonth.getSelectedItemPosition() + 1);
        if (month.length() == 1) {
            month = "0" + month;
        }
        String date = spinnerYear.getSelectedItem() + "-" + month + "-01";
        return date;
    }

    private String formatCardNumber(String cardNumber) {
        // Inserts a space after every four characters except at the end; for example,
        // "1234567890123456" becomes "1234 5678 9012 3456".
        return cardNumber.replaceAll("(.{4})(?!$)", "$1 ");
    }

    private boolean isActivationCodeFromServerFlow() {
        // True only when the arguments hold an "activationCode" key, as set by
        // newInstanceWithActivationCodeFromServer.
        return getArguments() != null && getArguments().containsKey("activationCode");
    }

    private boolean isFromAddCardFlow() {
        // A card number from the arguments marks the add-card flow.
        return cardNumber != null;
    }

    private String findQuestionId(String question) {
        // Linear search by question text. If no text matches, as with a null selection, it returns
        // an empty string.
        for (KRSSecurityQuestions.SecurityQuestion item : questions.questions) {
            if (item.question.equals(question)) {
                return item.id;
            }
        }

        return "";
    }

    private void setFieldListeners() {
        // Chains the keyboard Next and Done actions: last name opens the date picker, phone moves
        // to email, and email submits the first stage.
        fieldLastName.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    onBirthdayClicked();
                    return true;
                }
                return false;
            }
        });

        fieldHomePhone.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    fieldHomePhone.clearFocus();
                    fieldEmail.requestFocus();
                    return true;
                }
                return false;
            }
        });


        fieldEmail.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    onGoToSecondStageClicked();
                    return true;
                }
                return false;
            }
        });

        // The address fields step through address1, address2, zip, and city in that order.
        fieldAddress1.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    fieldAddress1.clearFocus();
                    fieldAddress2.requestFocus();
                    return true;
                }
                return false;
            }
        });

        fieldAddress2.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    fieldAddress2.clearFocus();
                    fieldZip.requestFocus();
                    return true;
                }
                return false;
            }
        });

        fieldZip.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    fieldZip.clearFocus();
                    fieldCity.requestFocus();

                    return true;
                }
                return false;
            }
        });


        fieldCity.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    // The keyboard is hidden first, and 250 ms later focus moves to the state
                    // spinner and its popup opens.
                    AndroidUtils.hideSoftKeyboard(getActivity());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fieldCity.clearFocus();
                            spinnerState.requestFocus();
                            spinnerState.getListPopupWindow().show();
                        }
                    }, 250);
                    return true;
                }
                return false;
            }
        });

        // The first answer moves focus to the second, and the second hides the keyboard and runs
        // the PIN-stage check.
        etAnswer1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    etAnswer1.clearFocus();
                    etAnswer2.requestFocus();
                    return true;
                }
                return false;
            }
        });

        etAnswer2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {

                    AndroidUtils.hideSoftKeyboard(getActivity());
                    onGoToPinStageClicked();
                    return true;
                }

                return false;
            }
        });
    }
}
