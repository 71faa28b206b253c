/*
 * Builds a bank verification form at runtime from a BimBankDynamicFormResponse and submits the
 * answers through the presenter. initView either adds one widget per field via fillBimBankResponse
 * or, for form type 104, a single radio group of choices. Each widget is stored in inputParams
 * under the field's valueIdentifier, and its tag carries either the FieldType or, for type 104,
 * the identifier itself; checkRequestParams and getRequestParams read those tags back. On
 * continue, text answers are checked for emptiness and then encrypted with the activity's BIM
 * public key before the presenter sends them.
 */
package com.p97.mfp._v4.ui.fragments.bim.checkquestions;

import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Spinner;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp.network.utils.RSA;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIMCheckQuestionsFragment extends BaseBIMFragment<BIMCheckQuestionsPresenter> implements BIMCheckQuestionsMvpView {

    public static final String TAG = BIMCheckQuestionsFragment.class.getSimpleName();

    /**
     * Must be set before initView runs; initView and bimContinueClicked dereference it without a
     * null check.
     */
    public BimBankDynamicFormResponse bimBankDynamicFormResponse;

    @BindView(R.id.container)
    protected View container;

    @BindView(R.id.linearlayout)
    protected LinearLayout linearLayout;

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    // Maps input param from back-end to input field or layout
    protected Map<String, View> inputParams = new HashMap<>();

    /**
     * Only created for form type 104 and stays null otherwise, so bimContinueClicked reads it only
     * in that branch.
     */
    private RadioGroup group;

    private final List<FormFieldMedium> requiredFields = new ArrayList<>();

    @Override
    protected BIMCheckQuestionsPresenter generatePresenter() {
        return new BIMCheckQuestionsPresenter();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_check_questions;
    }

    @OnClick(R.id.button_bim_continue)
    protected void bimContinueClicked() {
        // Starts empty so the 104 branch can add the single chosen option; the other branch
        // replaces it with the collected answers.
        Map<String, String> params = new HashMap<>();
        // Nothing is sent when a text field is empty; checkRequestParams has already focused it
        // and shown the error.
        if (checkRequestParams()) {
            if (bimBankDynamicFormResponse.formType != 104) {
                params = getRequestParams();
            } else {
                // initView checks the first option when there is one; the chosen button's tag is
                // its valueIdentifier, used as both key and value, e.g. a tag of x yields {x=x}.
                int radioButtonID = group.getCheckedRadioButtonId();
                View radioButton = group.findViewById(radioButtonID);
                params.put((String) radioButton.getTag(), (String) radioButton.getTag());
            }
            getPresenter().makeRequest(bimBankDynamicFormResponse.formType, params);
        }
        // Logged on every tap, including taps stopped by validation.
        Application.logFireBaseButtonClick(getActivity(), "BimQuestionsContinue");
    }

    @Override
    protected void initView() {
        super.initView();
        // The toolbar shows the bank name held by the presenter's navigation manager.
        toolbar.setTitle(getPresenter().getBimNavigationManager().getBankDisplayName());
        BimBankDynamicFormResponse.FieldProperties[] fieldsArray;
        // A null fieldTable is treated as zero fields, leaving the form with no inputs.
        int valuesLength = bimBankDynamicFormResponse.fieldTable != null ? bimBankDynamicFormResponse.fieldTable.values().size() : 0;
        fieldsArray = new BimBankDynamicFormResponse.FieldProperties[valuesLength];
        if (bimBankDynamicFormResponse.fieldTable != null) {
            bimBankDynamicFormResponse.fieldTable.values().toArray(fieldsArray);
        }
        if (bimBankDynamicFormResponse.formType != 104) {
            fillBimBankResponse(bimBankDynamicFormResponse);
        } else {
            // Type 104 renders the fields as mutually exclusive choices in one RadioGroup instead
            // of per-field widgets.
            group = new RadioGroup(getContext());
            group.setOrientation(RadioGroup.VERTICAL);
            if (bimBankDynamicFormResponse.fieldTable != null) {
                int i = 0;
                for (int j = 0; j < valuesLength; j++) {
                    final BimBankDynamicFormResponse.FieldProperties field = fieldsArray[j];
                    RadioButton radioButtonOption = new RadioButton(getActivity());
                    radioButtonOption.setText(field.displayName);
                    // The tag holds the valueIdentifier rather than a FieldType, so
                    // checkRequestParams skips these buttons, and bimContinueClicked does not call
                    // getRequestParams for this form type.
                    radioButtonOption.setTag(field.valueIdentifier);
                    // Using valueIdentifier to collect inputted params
                    inputParams.put(field.valueIdentifier, radioButtonOption);
                    group.addView(radioButtonOption);
                    // i counts alongside j, so only the first option is checked; check runs after
                    // addView because RadioGroup gives an id to a child added without one.
                    if (i == 0) {
                        group.check(radioButtonOption.getId());
                    }
                    i++;
                }
            }
            linearLayout.addView(group);
        }
    }

    /**
     * Builds one row per field, choosing the widget from its FieldType; each row is tagged with
     * that FieldType and registered in inputParams so the validation and collection passes can
     * find it.
     */
    protected void fillBimBankResponse(BimBankDynamicFormResponse bimBankDynamicFormResponse) {

        if (bimBankDynamicFormResponse.fieldTable != null) {
            BimBankDynamicFormResponse.FieldProperties[] fieldsArray;
            int valuesLength = bimBankDynamicFormResponse.fieldTable.values().size();
            fieldsArray = new BimBankDynamicFormResponse.FieldProperties[valuesLength];
            bimBankDynamicFormResponse.fieldTable.values().toArray(fieldsArray);
            String[] selectOptions;
            for (int i = 0; i < valuesLength; i++) {
                final BimBankDynamicFormResponse.FieldProperties field = fieldsArray[i];
                // A FieldType without a case here adds nothing to the layout or to inputParams.
                switch (field.getFieldType()) {
                    case IF_LOGIN:
                    case TEXT:
                    case IF_PASSWORD: {
                        View view = getLayoutInflater().inflate(R.layout._v4_bim_layout_question, null);
                        TextView captionTextView = view.findViewById(R.id.bim_select_question_caption);
                        TextView answerTextView = view.findViewById(R.id.bim_answer_caption);
                        // Both captions in the shared question layout are hidden; only the
                        // question text, optional image and answer field show.
                        captionTextView.setVisibility(View.GONE);
                        answerTextView.setVisibility(View.GONE);

                        Bitmap bitmap = field.getImage();
                        TextView questionText = view.findViewById(R.id.textview_question);
                        if (bitmap != null) {
                            ImageView imageView = view.findViewById(R.id.imageview);
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        }
                        questionText.setText(field.displayName);
                        FormFieldMedium answerEdittext = view.findViewById(R.id.edittext);
                        answerEdittext.setHint("v4_bim_your_answer_hint");
                        // Every login, text and password answer is masked with the password input
                        // type.
                        answerEdittext.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        // The FieldType tag is what checkRequestParams and getRequestParams switch
                        // on.
                        answerEdittext.setTag(field.getFieldType());
                        inputParams.put(field.valueIdentifier, answerEdittext);
                        // Focus and the keyboard go only to a text-like field at index 0; if the
                        // first field is another type, nothing is focused.
                        if (i == 0) {
                            answerEdittext.requestFocus();
                            UIUtils.openKeyboard(answerEdittext.getEditText(), getActivity());
                        }
                        linearLayout.addView(view);
                        Application.getInstance().translateChildViews(view);
                        break;
                    }
                    case OPTION: {
                        View view = getLayoutInflater().inflate(R.layout._v4_bim_layout_dropdown_question, null);
                        Spinner answerSpinner = view.findViewById(R.id.spinner_answer);
                        answerSpinner.setPrompt(field.displayName);
                        // The choices array becomes the spinner items; the selected text is later
                        // encrypted as the answer.
                        selectOptions = field.choices;
                        answerSpinner.setItems(selectOptions);
                        answerSpinner.setSelectedItem("Your answer");
                        answerSpinner.setTag(field.getFieldType());
                        inputParams.put(field.valueIdentifier, answerSpinner);
                        linearLayout.addView(view);
                        break;
                    }
                    case RADIO: {
                        // RADIO buttons are tagged with their FieldType but are not checked when
                        // the fields are validated.
                        RadioButton radioButtonOption = new RadioButton(getActivity());
                        radioButtonOption.setText(field.displayName);
                        radioButtonOption.setTag(field.getFieldType());
                        // using valueIdentifier to collect inputted params
                        inputParams.put(field.valueIdentifier, radioButtonOption);
                        // RADIO buttons sit directly in the linear layout, not in a RadioGroup, so
                        // several can be checked at once and each is sent as its own true or false
                        // value.
                        linearLayout.addView(radioButtonOption);
                        break;
                    }
                    case UNKNOWN: {
                        final TextView unknownText = new TextView(getActivity());
                        // Shows a visible diagnostic with the raw fieldType in the primary colour
                        // and logs an error, so an unsupported type is obvious on screen.
                        unknownText.setText(field.displayName + " " + field.fieldType + " FIELDTYPE UNKNOWN!!!");
                        unknownText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
                        unknownText.setTag(field.getFieldType());
                        inputParams.put(field.valueIdentifier, unknownText);
                        linearLayout.addView(unknownText);
                        Log.e("BimBankResponse", "FieldType UNKNOWN!!!");
                        break;
                    }
                }
            }
        }

        Application.logFireBaseScreenLoaded(getActivity(), "BimCheckQuestionsScreen");
    }

    protected void addRequiredFields(FormFieldMedium... fields) {
        Collections.addAll(requiredFields, fields);
    }

    /**
     * Returns false at the first empty text, login or password field, focusing it and showing a
     * localized error. Views whose tag is missing or not a FieldType are skipped.
     */
    protected boolean checkRequestParams() {
        boolean isChecked = true;
        EditText editTextInputParam;
        // inputParams is a HashMap, so fields are visited in hash order, not layout order; the
        // error lands on whichever empty field comes first in that order.
        for (String key : inputParams.keySet()) {
            Object fieldTypeTag = inputParams.get(key).getTag();
            // The class check filters out the String tags set for form type 104, so in that mode
            // this method always returns true.
            if (fieldTypeTag != null && fieldTypeTag.getClass().equals(BimBankDynamicFormResponse.FieldProperties.FieldType.class)) {
                switch ((BimBankDynamicFormResponse.FieldProperties.FieldType) fieldTypeTag) {
                    case TEXT:
                    case IF_LOGIN:
                    case IF_PASSWORD: {
                        FormFieldMedium formFieldMedium = (FormFieldMedium) inputParams.get(key);
                        editTextInputParam = formFieldMedium.getEditText();
                        if (TextUtils.isEmpty(editTextInputParam.getText())) {
                            String mess = Application.getLocalizedString("v4_common_field_is_empty");
                            editTextInputParam.requestFocus();
                            editTextInputParam.setError(mess);
                            isChecked = false;
                            return isChecked;
                        }
                        break;
                    }
                }
            }

        }
        return isChecked;
    }

    /**
     * Walks inputParams once and returns one entry per registered field, keyed by valueIdentifier,
     * with the value shaped by the widget's FieldType. Each tag is cast to FieldType without a
     * check, so this relies on being called only for forms built by fillBimBankResponse.
     */
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();

        RadioButton radioButtonInputParam;
        Spinner spinnerInputParam;
        for (String key : inputParams.keySet()) {
            BimBankDynamicFormResponse.FieldProperties.FieldType fieldType = (BimBankDynamicFormResponse.FieldProperties.FieldType)inputParams.get(key).getTag();
            switch (fieldType) {
                case TEXT:
                case IF_LOGIN:
                case IF_PASSWORD: {
                    FormFieldMedium formFieldMedium = (FormFieldMedium) inputParams.get(key);
                    addRequiredFields(formFieldMedium);

                    // Trimmed text is RSA-encrypted with the activity's BIM public key using OAEP
                    // padding; the host activity must be a BimActivity or the cast fails.
                    String s = RSA.encrypt(formFieldMedium.getText().toString().trim(),
                            ((BimActivity) getActivity()).getBimPublicKey(), false, "RSA/ECB/OAEPPadding");
                    params.put(key, s);
                    break;
                }

                case RADIO: {
                    radioButtonInputParam = (RadioButton) inputParams.get(key);
                    // Sends the checked state as the string true or false, unencrypted.
                    params.put(key, String.valueOf(radioButtonInputParam.isChecked()));
                    break;
                }

                case OPTION: {
                    spinnerInputParam = (Spinner) inputParams.get(key);
                    // The spinner's selected item text is trimmed and encrypted the same way as
                    // text answers.
                    String s = RSA.encrypt(spinnerInputParam.getSelectedItem().trim(),
                            ((BimActivity) getActivity()).getBimPublicKey(), false, "RSA/ECB/OAEPPadding");
                    params.put(key, s);
                    break;
                }

                case UNKNOWN: {
                    // Unsupported fields send a fixed literal value rather than user input.
                    params.put(key, "1234");
                    break;
                }
            }
        }

        return params;
    }

}
