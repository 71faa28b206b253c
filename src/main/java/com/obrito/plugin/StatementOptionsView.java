package com.obrito.plugin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.obrito.plugin.widget.StepProgressView;

import java.util.ArrayList;
import java.util.List;

public class StatementOptionsView extends LinearLayout {

    public static class StatementOption {
        private final String text;
        private final boolean selected;

        public StatementOption(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }
    }
    
    // interface that is used to notify listeners about changes in a view
    public interface OptionsListener extends ViewProvider {
        void onOptionSelected(int index);
        void onTermsClick();
        void onNextClick();
        void onBackClick();
    }
    //
    private TextView titleLabel;
    private TextView requiredLabel;
    private TextView subLabel;
    private TextView termsLabel;
    private ListView optionList;
    private AppCompatButton nextButton;
    private ImageView selectIcon;
    private ImageView backIcon;
    private StepProgressView stepProgressView;
    private View progressGroup;
    // list adapter and defined data model
    private OptionAdapter optionAdapter;
    // internal members
    private OptionsListener listener = null;

    public StatementOptionsView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // define default arrangement of the widget
        setOrientation(LinearLayout.VERTICAL);
        // match width, use parent
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(lp);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // define inflated sub layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(
                R.layout.sypi_select_statement_options,
                this, true);
        //
        selectIcon = findViewById(R.id.icSelect);
        backIcon = findViewById(R.id.ivBack);
        titleLabel = findViewById(R.id.tvTitle);
        requiredLabel = findViewById(R.id.tvRequired);
        subLabel = findViewById(R.id.tvLabel);
        termsLabel = findViewById(R.id.tvTerms);
        optionList = findViewById(R.id.optionList);
        nextButton = findViewById(R.id.btnNext);
        progressGroup = findViewById(R.id.stepProgressGroup);
        stepProgressView = findViewById(R.id.stepProgressView);
        //
        optionAdapter = new OptionAdapter(getContext());
        optionList.setAdapter(optionAdapter);
        optionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // listen for selection
        optionList.setOnItemClickListener(itemClickListener);

        // keep the parent from intercepting touches on the list
        optionList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops a scrolling parent from taking over touch gestures so the list receives
                // its own gestures; returning false lets the list handle the event normally.
                requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so tapping back before setListener throws.
                listener.onBackClick();
            }
        });
        // wire listener here.
        nextButton.setOnClickListener(nextClickListener);
        // update to current configuration
        applyTheme();
    }

    public void applyTheme() {
        SypiConfig sypiConfig = SypiConfig.getInstance();
        titleLabel.setText(sypiConfig.getString("apply_ebilling_title_label_text", "Select statement options"));
        ColorHelper.applyFontColor(titleLabel);
        requiredLabel.setText(sypiConfig.getString("apply_ebilling_required_label_text", "REQUIRED"));
        ColorHelper.applyFontColor(requiredLabel);
        subLabel.setText(sypiConfig.getString("apply_ebilling_label_text", "Save paper and receive an email with your latest statement details"));
        ColorHelper.applyFontColor(subLabel);

        // terms click
        int termsColor = ColorHelper.linkColorValue("apply_ebilling_terms_link_text_color");
        ColorHelper.applyClickableText(termsLabel, termsSpan, sypiConfig.getString("apply_ebilling_terms_link_text", "Terms and Conditions"), termsColor);
        // Enables the button only while an item is checked, matching what the item click handler
        // does.
        nextButton.setEnabled(optionList.getCheckedItemPosition() != ListView.INVALID_POSITION);
        nextButton.setText(sypiConfig.getString("apply_ebilling_next_button_text", "Next: Add Authorized User"));
        ColorHelper.styleButton(nextButton, "apply_ebilling_next_button_color", "apply_ebilling_next_button_text_color");

        optionAdapter.setRadioTint(ColorHelper.tintStatesFor("apply_ebilling_option_color"));
        //
        StepProgressView.applyNavStyle(stepProgressView, progressGroup);
        //
        ArrayList<StatementOption> options = new ArrayList<StatementOption>();
        // Order matters: setSelectedOption maps true to index 0 (electronic) and false to index 1
        // (paper).
        options.add(new StatementOption(sypiConfig.getString("apply_ebilling_ebill_label_text", "I want electronic statements"), true));
        options.add(new StatementOption(sypiConfig.getString("apply_ebilling_paperbill_label_text", "No, I want paper statements"), false));
        // Replaces the items each time the theme is applied; the list's checked position is not
        // reset here.
        optionAdapter.setItems(options);
        // force redraw
        optionList.invalidate();
        int selectIconColor = ColorHelper.buttonColorValue("apply_ebilling_option_icon_color");
        selectIcon.setColorFilter(selectIconColor);
    }

    // sets the step names and marks the options step as current
    public void setStepNames(List<String> values) {
        stepProgressView.setStepNames(values);
        stepProgressView.setCurrentStep("Options");
    }
    // returns the option at the checked position
    public StatementOption getSelectedOption() {
        int selectedPosition = optionList.getCheckedItemPosition();
        // With no checked item the position is INVALID_POSITION (-1), which goes to getItem
        // unchanged.
        return optionAdapter.getItem(selectedPosition);
    }
    //
    public void setSelectedOption(Boolean eBillSelected) {
        // Null means no stored choice, so the current selection is left as it is.
        if (eBillSelected == null) {
            return;
        }
        // update option selection
        int selectedPos = 1; //no selected
        if (eBillSelected) {
            selectedPos = 0; //selected
        }
        // Checks the row without calling the item click listener, so the listener is not updated
        // here; the next button is enabled for the checked row.
        optionList.setItemChecked(selectedPos, true);
        nextButton.setEnabled(true);
    }
    // attaches the event handlers
    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }



    static class OptionViewHolder {
        TextView optionLabel;
        AppCompatRadioButton radioButton;
    }


    static class OptionAdapter extends ListAdapterBase<StatementOption> {
        ColorStateList  radioTint = null;
        OptionAdapter(Context context) {
            super(context);
        }
        void setRadioTint(ColorStateList radioTint) {
            this.radioTint = radioTint;
        }

        /**
         * Combined onCreateViewHolder/onBindViewHolder.
         * @param position item position inside view group
         * @param convertView a view to use
         * @param parent parent of the view being returned
         * @return initialized view instance
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StatementOption item = getItem(position);
            OptionViewHolder viewHolder;
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // Rows are reused, so the tint is applied on every bind rather than only when a
                // row is inflated.
                convertView = inflater.inflate(R.layout.sypi_select_statement_item, parent, false);
                viewHolder = new OptionViewHolder();
                viewHolder.radioButton = convertView.findViewById(R.id.itemCheckBox);
                viewHolder.optionLabel = convertView.findViewById(R.id.tvOption);
                // associate view holder to this view for future access
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (OptionViewHolder) convertView.getTag();
            }
            viewHolder.optionLabel.setText(item.getText());
            if (radioTint != null) {
                AppCompatRadioButton radioButton = viewHolder.radioButton;
                // apply the state colors to the radio button
                CompoundButtonCompat.setButtonTintList(radioButton, radioTint);
            }
            // Return the completed view to render on screen
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

    }

    // listen clicks on options and notify observers
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The next button is enabled only when a listener is set.
            if (listener != null) {
                listener.onOptionSelected(position);
                nextButton.setEnabled(true);
            }
        }
    };

    // forward click to the registered listener
    private final OnClickListener nextClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onNextClick();
            }
        }
    };

    // forward the registered listener
    private final ClickableSpan termsSpan = new ClickableSpan() {

        @Override
        public void onClick(View textView) {
            if (listener != null) {
                listener.onTermsClick();
            }
        }
    };

}
