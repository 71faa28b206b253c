/*
 * Shows the user's personal info fields as a list and lets the user edit one field at a time.
 * initView sets up the list and the save button, then asks the presenter to load the fields; the
 * rows come back through updateAdapter. Tapping an updatable row calls editValue, which either
 * opens the phone validation screen or replaces the list with a header and a single edit field and
 * shows the save button. Save passes the result of validateValue to the presenter's updateValue.
 * Back calls closeFragment, which either leaves edit mode by having the presenter rebuild the
 * list, or pops the fragment when not editing.
 */
package com.p97.mfp._v4.ui.fragments.settings.personalinfo;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.gelsdk.utils.DrawablesUtils;
import com.p97.gelsdk.utils.UIUtils;
import com.p97.gelsdk.widget.FilledActionButton;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11BaseItem;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CategoryLabel;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11FormFieldMedium;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11FormFieldPhone;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11BaseItemHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11FormFieldMediumHolder;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11FormFieldPhoneHolder;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.settings.personalinfo.prompt.PhonePromptFragment;
import com.p97.mfp._v4.ui.fragments.settings.phonevalidation.PhoneValidationFragment;
import com.p97.mfp.preferences.BasePreferences;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoFragment extends PresenterFragment<PersonalInfoPresenter> implements PersonalInfoMvpView {

    public static final String TAG = PersonalInfoFragment.class.getSimpleName();

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progressbar)
    View progressbar;
    @BindView(R.id.save_button)
    FilledActionButton saveButton;
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    private LinearLayoutManager layout;

    private ListStyle11Adapter infoAdapter;
    /**
     * The entry being edited, set by editValue; validateValue reads its nameKey and the save click
     * passes it on so the presenter can use its id.
     */
    private PersonalInfoPresenter.UserInputData userInputData;
    /**
     * Adapter items kept so validateValue can read the typed text; editPhoneField is set only when
     * editing phone_number, editValueField for every other key.
     */
    private ListStyle11FormFieldMedium editValueField;
    ListStyle11FormFieldPhone editPhoneField;

    /**
     * True from an inline editValue until save or back; closeFragment uses it to choose between
     * leaving edit mode and popping the fragment.
     */
    boolean isEditMode = false;

    int brandColor1;

    /**
     * Set by the caller before the view is built; a non-empty key makes the presenter open that
     * field for editing as soon as the list has loaded.
     */
    public String startWithEditingFieldByKey;

    @Override
    protected PersonalInfoPresenter generatePresenter() {
        return new PersonalInfoPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_personal_info;
    }

    @Override
    protected void initView() {
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens instead of the
        // keyboard covering the bottom of the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        brandColor1 = UIUtils.getAttrColor(getContext(), R.attr.brandColor1);



        infoAdapter = new ListStyle11Adapter();
        // The load runs asynchronously and delivers on the main thread, so its rows arrive after
        // this method has attached the adapter below; only showProgress runs right away.
        getPresenter().getUserInputFields(startWithEditingFieldByKey);

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });

        layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        infoAdapter = new ListStyle11Adapter();
        recyclerView.setAdapter(infoAdapter);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null result means the phone number was rejected and the error was already
                // shown, so edit mode, the keyboard and the save button are all left as they are.
                String value = validateValue();
                if (value == null) return;
                isEditMode = false;
                com.p97.mfp.ui.utils.UIUtils.hideKeyboard(getActivity());
                saveButton.setVisibility(View.GONE);

                // The presenter shows progress, upserts the value by the field's id and then
                // reloads the whole list, which ends the edit view.
                getPresenter().updateValue(userInputData, value);
            }
        });
    }

    @Override public void onPause() {
        super.onPause();
        // Hiding the keyboard here keeps it from staying open after the screen is paused.
        com.p97.mfp.ui.utils.UIUtils.hideKeyboard(getActivity());
    }

    /**
     * Returns the value to send, or null to abort the save. For most keys this is the medium
     * field's text. For phone_number: cleared text gives "" so the stored number is removed; text
     * that fails isValidNumber shows a snackbar and gives null; otherwise getFullNumber is used
     * instead of the raw text.
     */
    private String validateValue() {

        // Starts from "" if no medium field has been created yet, for example when only the phone
        // field was opened.
        String value = editValueField == null ? "" : editValueField.getText();

            switch (userInputData.nameKey) {
                case "phone_number":
                    value = editPhoneField.getText();
                    String oVal = editPhoneField.getFullNumber();
                    if ("".equalsIgnoreCase(value)) {
                        value = "";
                    } else if (!editPhoneField.isValidNumber()) {
                        onError(Application.getLocalizedString("v4_invalid_phone"));
                        return null;
                    }
                    else {
                        value = oVal;
                    }
                    break;
            }
            return value;
    }

    @Override
    public void editValue(final PersonalInfoPresenter.UserInputData userInputData) {

        // While the phone verification feature is on, phone edits leave this screen for
        // PhoneValidationFragment, with the current label added to its arguments under "phone";
        // edit mode is not entered here.
        if (userInputData.nameKey.equals("phone_number")
                && Application.getFeaturePreferences().featurePhoneVerification().get()) {
            PhoneValidationFragment fragment = PhoneValidationFragment.newInstance(true);
            String phone = userInputData.label;
            Bundle bundle = fragment.getArguments();
            bundle.putString("phone", phone);
            fragment.setArguments(bundle);
            addFragmentFromTheRightSide(fragment, PhoneValidationFragment.TAG);
        } else {


            isEditMode = true;
            this.userInputData = userInputData;
            saveButton.setVisibility(View.VISIBLE);


            // The edit list is always a category label at position 0 followed by the edit field at
            // position 1; the layout listener below depends on that position.
            List<ListStyle11BaseItem> items = new ArrayList<>();
            items.add(new ListStyle11CategoryLabel(userInputData.header));

            switch (userInputData.nameKey) {
                case "phone_number":
                    editPhoneField = infoAdapter.addFormFieldPhone(userInputData.label,
                            new ListStyle11FormFieldPhone.OnItemClickedListener() {

                                @Override
                                public void onClicked() {
                                    // The keyboard is opened by the layout change listener below
                                }

                            });
                    items.add(editPhoneField);
                    break;

                default:
                    editValueField = infoAdapter.addFormFieldMedium(userInputData.label,
                            new ListStyle11FormFieldMedium.OnItemClickedListener() {

                                @Override
                                public void onClicked() {
                                    // The keyboard is opened by the layout change listener below
                                }

                            });
                    editValueField.setInputType(InputType.TYPE_CLASS_TEXT);
                    // For a placeholder row the label is hint text, so the field is emptied and
                    // the user starts with no input; otherwise the save button gets the filled
                    // brand styling.
                    if (userInputData.isPlaceholder) {
                        editValueField.setText("");
                    } else {
                        saveButton.setBackground(DrawablesUtils.getSelectableDrawableFor(brandColor1));
                        saveButton.setColorFilter(getResources().getColor(R.color.app_color_white));
                    }
                    items.add(editValueField);
            }
            updateAdapter(items);
            // Focus and the keyboard have to wait until the RecyclerView has laid out the new
            // items, because findViewHolderForLayoutPosition finds only rows that are already laid
            // out. The listener removes itself first, so it runs on one layout pass only.
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    recyclerView.removeOnLayoutChangeListener(this);
                    ListStyle11BaseItemHolder holder = (ListStyle11BaseItemHolder) recyclerView.findViewHolderForLayoutPosition(1);
                    if (holder instanceof ListStyle11FormFieldMediumHolder) {
                        com.p97.mfp.ui.utils.UIUtils.openKeyboard(((ListStyle11FormFieldMediumHolder) holder).editText, getActivity());
                    } else if (holder instanceof ListStyle11FormFieldPhoneHolder) {
                        ListStyle11FormFieldPhoneHolder fieldPhoneHolder = (ListStyle11FormFieldPhoneHolder) holder;
                        fieldPhoneHolder.editText.requestFocus();
                        com.p97.mfp.ui.utils.UIUtils.openKeyboard(fieldPhoneHolder.editText, getActivity());
                        // Phone holders also get focus and a keyboard that opens on a tap, not
                        // only the keyboard opened right away.
                        fieldPhoneHolder.showKeyBoardOnclick(getActivity());
                    } else {
                        // If position 1 is not an edit holder, no keyboard is opened; the listener
                        // has already been removed above.
                        return;
                    }
                    recyclerView.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    /**
     * Enabled: filled brand-color background, white tint and clickable. Disabled: outlined
     * background tinted with the brand color and not clickable.
     */
    private void setSaveButtonEnabled(boolean enabled) {
        if (enabled) {
            saveButton.setBackground(DrawablesUtils.getSelectableDrawableFor(brandColor1));
            saveButton.setColorFilter(getResources().getColor(R.color.app_color_white));
            saveButton.setClickable(true);
        } else {
            saveButton.setBackground(getResources().getDrawable(R.drawable.stroke_action_button_background));
            saveButton.setColorFilter(brandColor1);
            saveButton.setClickable(false);
        }
    }

    @Override
    public void activateEditingField(String editFieldKey) {
        // Matches keys case-insensitively against the rows the presenter has loaded and calls
        // editValue for each match; an unknown key does nothing.
        for (PersonalInfoPresenter.UserInputData f : getPresenter().userInputDataList) {
            if (editFieldKey.equalsIgnoreCase(f.nameKey)) {
                editValue(f);
            }
        }
    }

    @Override
    public void showSmsOptInIfNeeded() {
        // The SMS opt-in prompt appears only when both the omni-channel marketing and SMS features
        // are on and the stored marketing SMS preference is false (unset counts as false).
        if (Application.getFeaturePreferences().featureOmniChannelMarketing().get()
                && Application.getFeaturePreferences().featureUaSms().get() &&
                !BasePreferences.getPreferenceBoolean(getContext(), getString(R.string.key_marketing_sms), false)) {
            PhonePromptFragment smsOptInFragment = new PhonePromptFragment();
            smsOptInFragment.promptSmsType = true;
            getMainActivity().showFragment(smsOptInFragment, PhonePromptFragment.TAG);
        }
    }

    @Override
    public void updateAdapter(List<ListStyle11BaseItem> items) {
        // Replaces the whole item list and redraws it, so the edit field and the normal rows never
        // appear together.
        infoAdapter.setListStyle11BaseItems(items);
        infoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void closeFragment() {
        com.p97.mfp.ui.utils.UIUtils.hideKeyboard(getActivity());
        if (isEditMode) {
            // The presenter rebuilds the normal list 200 ms after the keyboard hide request;
            // exitEditMode reuses cached responses when it has them and otherwise fetches again.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {  getPresenter().exitEditMode();
                }
            }, 200);

            // Reset right away, so a second back press during the delay pops the fragment.
            isEditMode = false;
            saveButton.setVisibility(View.GONE);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onError(String message) {
        // The keyboard is hidden before the snackbar is shown.
        com.p97.mfp.ui.utils.UIUtils.hideKeyboard(getActivity());
        getMainActivity().showSnackbar(message);
    }
}
