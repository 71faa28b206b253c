/*
 * Builds a bank login form at runtime from the field table of a bank response, turns the entered
 * values into a request map and hands it to the presenter. fillBimBankResponse creates one view
 * per field, tags it with its field type and stores it in inputParams under the field's
 * valueIdentifier. getRequestParams later walks that map, reads each tag to know how to cast and
 * read the view, and registers the text inputs as required. The continue button therefore builds
 * the map first and validates only afterwards, and bimBankResponse must be set before initView
 * runs.
 */
package com.p97.mfp._v4.ui.fragments.bim.bankscreen;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp.network.utils.RSA;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;
import com.p97.opensourcesdk.network.responses.bim.BimBankResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIMBankScreenFragment extends BaseBIMFragment<BIMBankScreenPresenter> implements BIMBankScreenMvpView {

    /**
     * Maps each field's valueIdentifier to the view that collects its value; every view stored
     * here carries its FieldType as tag, which getRequestParams relies on. A repeated identifier
     * replaces the earlier view in the map, although both stay on screen.
     */
    protected Map<String, View> inputParams = new HashMap<>();
    /**
     * Holds the text-style inputs that must not be empty. It is filled by getRequestParams, not
     * when the form is built, so it stays empty until the first request map is made.
     */
    private final List<FormFieldMedium> requiredFields = new ArrayList<>();
    /**
     * Must be assigned before initView runs, because initView dereferences it for the title, the
     * form and the logo.
     */
    public BimBankResponse bimBankResponse;

    public static final String TAG = BIMBankScreenFragment.class.getSimpleName();

    @BindView(R.id.image_view_bank_logo)
    protected ImageView image_view_bank_logo;
    @BindView(R.id.linearlayout)
    protected LinearLayout linearLayout;
    @BindView(R.id.container)
    protected View container;

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_bank_screen;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar.setTitle(bimBankResponse.bankDisplayName);
        fillBimBankResponse(bimBankResponse);
        UIUtils.loadImage(getActivity(), bimBankResponse.bankLogoFilename, image_view_bank_logo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard that fillBimBankResponse may have opened for the first text field.
        UIUtils.hideKeyboard(getActivity());
    }

    @Override
    protected BIMBankScreenPresenter generatePresenter() {
        return new BIMBankScreenPresenter();
    }

    @OnClick(R.id.button_bim_continue)
    protected void bimContinueClicked(){
        // The map is built before validation because getRequestParams is what adds the text fields
        // to requiredFields; validating first would check an empty list and always pass.
        Map<String, String> params = getRequestParams();
        if(isRequiredFieldsValid()){
            getPresenter().makeRequest(params);
        }
    }

    /**
     * Checks every required field rather than stopping at the first failure, moves focus only to
     * the first empty one, and returns false if any field failed. Example: with A filled and B and
     * C empty, focus goes to B and the result is false.
     */
    protected boolean isRequiredFieldsValid() {
        boolean result = true;
        boolean invalidFocus = false;
        for(FormFieldMedium field : requiredFields){
            boolean validEach = UIUtils.validateEditTextEmpty(field.getEditText());
            if(!validEach){
                if(!invalidFocus){
                    field.requestFocus();
                    invalidFocus = true;
                }
                result = false;
            }
        }
        return result;
    }

    protected void addRequiredFields(FormFieldMedium... fields){
        Collections.addAll(requiredFields, fields);
    }

    /**
     * Reads each registered view according to its tag. Option groups send the checked choice and
     * text fields send their trimmed text, both encrypted with the activity's BIM public key using
     * RSA/ECB/OAEPPadding. A single radio button sends its checked state as plain "true" or
     * "false". An option group with nothing checked adds no entry.
     */
    protected Map<String, String> getRequestParams(){
        Map<String, String> result = new HashMap<>();
        for(String key : inputParams.keySet()){
            final BimBankDynamicFormResponse.FieldProperties.FieldType fieldType = (BimBankDynamicFormResponse.FieldProperties.FieldType) inputParams.get(key).getTag();
            switch (fieldType){
                case OPTION:
                    RadioGroup optionRadioGroup = (RadioGroup) inputParams.get(key);
                    if(optionRadioGroup.getCheckedRadioButtonId() != -1){
                        // Resolves the checked id back to the button through its index in the
                        // group, so the value sent is that button's label rather than its id.
                        int childIndex = optionRadioGroup.indexOfChild(optionRadioGroup.findViewById(optionRadioGroup.getCheckedRadioButtonId()));
                        RadioButton rb = (RadioButton) optionRadioGroup.getChildAt(childIndex);
                        result.put(key, RSA.encrypt(((String) rb.getText()).trim(), ((BimActivity)getActivity()).getBimPublicKey(), false, "RSA/ECB/OAEPPadding"));
                    }
                    break;
                case TEXT:
                case IF_LOGIN:
                case IF_PASSWORD:
                    FormFieldMedium formFieldMedium = (FormFieldMedium) inputParams.get(key);
                    // Registers the field as required each time the map is built;
                    // isRequiredFieldsValid depends on this having run.
                    addRequiredFields(formFieldMedium);
                    result.put(key, RSA.encrypt(formFieldMedium.getText().toString().trim(), ((BimActivity)getActivity()).getBimPublicKey(), false, "RSA/ECB/OAEPPadding"));
                    break;
                case RADIO:
                    RadioButton radioButtonType = (RadioButton) inputParams.get(key);
                    result.put(key, String.valueOf(radioButtonType.isChecked()));
                    break;
                case UNKNOWN:
                    TextView textView = (TextView) inputParams.get(key);
                    result.put(key, "1234");
                    break;
            }
        }
        return result;
    }

    /**
     * Walks the field table's values in the order its map returns them and appends one row per
     * field to linearLayout. Nothing is added if fieldTable is null, but the screen-loaded event
     * is logged in every case.
     */
    protected void fillBimBankResponse(BimBankDynamicFormResponse bankResponse){
        LayoutInflater inflater = getActivity().getLayoutInflater();
        if(bankResponse.fieldTable != null){
            int arraySize = bankResponse.fieldTable.values().size();
            BimBankDynamicFormResponse.FieldProperties[] values = new BimBankDynamicFormResponse.FieldProperties[arraySize];
            bankResponse.fieldTable.values().toArray(values);

            for(int i=0; i<arraySize; i++){
                BimBankDynamicFormResponse.FieldProperties fieldProperty = values[i];
                switch(fieldProperty.getFieldType()){
                    case OPTION: //radiogroup
                        View v = inflater.inflate(R.layout.bim_layout_option, null);
                        TextView textViewOption = (TextView) v.findViewById(R.id.textview);
                        textViewOption.setText(fieldProperty.displayName);
                        // With no choices the label is still shown, but the group is never put in
                        // inputParams, so this field sends nothing.
                        if(fieldProperty.choices != null && fieldProperty.choices.length > 0){
                            RadioGroup rg = (RadioGroup) v.findViewById(R.id.radiogroup);
                            for(int j=0; j<fieldProperty.choices.length; j++){
                                RadioButton rb = new RadioButton(getActivity());
                                rb.setText(fieldProperty.choices[j]);
                                rg.addView(rb);
                                // Pre-selects the first choice, so a group built here has a
                                // checked button unless the user clears it.
                                if(j == 0){
                                    rb.setChecked(true);
                                }
                            }
                            // The tag goes on the group, not on the inflated row, because the
                            // group is the view that getRequestParams casts and reads.
                            rg.setTag(fieldProperty.getFieldType());
                            inputParams.put(fieldProperty.valueIdentifier, rg);
                        }
                        linearLayout.addView(v);
                        break;
                    case IF_LOGIN:
                    case IF_PASSWORD:
                    case TEXT: //edittext
                        View vb = getLayoutInflater().inflate(R.layout._v4_bim_layout_grey, null);
                        // The icon stays hidden unless the field supplies a bitmap.
                        Bitmap bmp = fieldProperty.getImage();
                        if(bmp != null){
                            ImageView img=(ImageView) vb.findViewById(R.id.imageview);
                            img.setImageBitmap(bmp);
                            img.setVisibility(View.VISIBLE);
                        }
                        FormFieldMedium ffmEditText = vb.findViewById(R.id.edittext);
                        ffmEditText.setHint(fieldProperty.displayName);
                        ffmEditText.setTag(fieldProperty.getFieldType());
                        inputParams.put(fieldProperty.valueIdentifier, ffmEditText);
                        // Only the field at index 0 gets focus and the keyboard. If the first
                        // field is an option or a radio button, no text field is focused
                        // automatically.
                        if(i == 0){
                            ffmEditText.requestFocus();
                            UIUtils.openKeyboard(ffmEditText.getEditText(), getActivity());
                        }
                        linearLayout.addView(vb);
                        break;
                    case RADIO: //radiobutton
                        RadioButton radioButtonChecked = new RadioButton(getActivity());
                        radioButtonChecked.setText(fieldProperty.displayName);
                        radioButtonChecked.setTag(fieldProperty.getFieldType());
                        inputParams.put(fieldProperty.valueIdentifier, radioButtonChecked);
                        linearLayout.addView(radioButtonChecked);
                        break;
                    // Unrecognized types are shown as colored text that includes the raw type
                    // name, are logged, and still take part in the request map.
                    case UNKNOWN:
                        TextView textViewUnknown = new TextView(getActivity());
                        textViewUnknown.setText(fieldProperty.displayName+" "+fieldProperty.fieldType+" FIELDTYPE UNKNOWN!!!");
                        textViewUnknown.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
                        textViewUnknown.setTag(fieldProperty.getFieldType());
                        inputParams.put(fieldProperty.valueIdentifier, textViewUnknown);
                        linearLayout.addView(textViewUnknown);
                        Log.e("BimBankResponse", "FieldType UNKNOWN!!!");
                        break;
                }
            }
        }
        Application.logFireBaseScreenLoaded(getActivity(), "BimBankResponseScreen");
    }

    /**
     * Rebuilds the request map from the current inputs and sends it straight to the bank check,
     * without the required-field validation that the continue button applies.
     */
    @Override
    public void checkBankCall() {
        getPresenter().checkBankCall(getRequestParams());
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
