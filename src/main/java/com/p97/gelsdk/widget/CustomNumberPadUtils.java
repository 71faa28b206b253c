package com.p97.gelsdk.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.p97.gelsdk.R;

import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomNumberPadUtils {
    /**
     * Method for initialization
     * @param maxAmount - Used for the length limitation of the input
     * @param editText - 編輯欄位
     * @param dialogConfirmView - View containing the number pad
     */
    public static void initCustomNumberPad(double maxAmount, Locale locale, final EditText editText, ViewGroup dialogConfirmView, View.OnClickListener numberPadListener) {
        // Digit count of the integer part, e.g. maxAmount 250 gives floor(2.39)+1 = 3. A maxAmount
        // of 0 gives log10 of 0, which is negative infinity, so the cast yields Integer.MIN_VALUE.
        int numSpace = (int) Math.floor(Math.log10(Math.abs(maxAmount))) + 1;
        // Room for a dot and two decimals, e.g. 3 integer digits give 6 characters such as
        // "250.00".
        int len = numSpace + 3;
        // This replaces any filters already set on the field.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
        editText.setEms(len);
        editText.setMaxEms(len);

        dialogConfirmView.findViewById(R.id.button0).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button1).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button2).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button3).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button4).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button5).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button6).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button7).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button8).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button9).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button_delete).setOnClickListener(numberPadListener);
        // The dot button is forced to show "." whatever the layout text is.
        AppCompatButton appCompatButton = ((AppCompatButton)dialogConfirmView.findViewById(R.id.button_dot));
        appCompatButton.setText(".");
        appCompatButton.setOnClickListener(numberPadListener);
    }

    /**
     * Method for initialization
     * @param locale - Used for the currency symbol
     * @param editText - 編輯欄位
     * @param dialogConfirmView - View containing the number pad
     * @param currencyTextView - Textview in layout that used to display currency
     * @param actionButtonText - 右方按鈕顯示文字
     * @param tipText - 顯示的說明文字
     * @param OnActionButtonClickListener - 右方動作按鈕
     */
    public static void initCustomNumberPad(double maxAmount, Locale locale, final EditText editText, ViewGroup dialogConfirmView, TextView currencyTextView, String tipText, String actionButtonText, View.OnClickListener OnActionButtonClickListener) {
        int maxSpacing = (int) Math.floor(Math.log10(Math.abs(maxAmount))) + 1;
        if(!TextUtils.isEmpty(tipText)) {
            ((TextView) (dialogConfirmView.findViewById(R.id.textview_tip))).setText(tipText);
        }
        if(currencyTextView != null) {
            currencyTextView.setText(Currency
                    .getInstance(locale)
                    .getSymbol());
        }
        Button actionButton = (Button)dialogConfirmView.findViewById(R.id.button_action);
        actionButton.setOnClickListener(OnActionButtonClickListener);
        actionButton.setText(actionButtonText);

        // Custom TextView's InputFilter
        int len = maxSpacing + 3;
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);

        editText.setFilters(FilterArray);
        editText.setEms(len);
        editText.setMaxEms(len);

        // The listener only needs these as captured finals; the limits stay fixed for the life of
        // the listener.
        final double maxAmountSnapshot = maxAmount;
        final int minAmount = 0;
        editText.getText().toString();
        View.OnClickListener numberPadListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String currentString = editText.getText().toString();
                // curAmount computed here is not used by the dot or delete branches; it is
                // recomputed below after the digit is appended.
                double curAmount = (TextUtils.isEmpty(currentString)) ? 0 : Double.parseDouble(currentString);
                if(v.getId() == R.id.button_dot){
                    // A dot is added only once and never as the first character.
                    if (!currentString.contains(".") && !TextUtils.isEmpty(currentString)) {
                        currentString += ".";
                        editText.setText(currentString);
                        editText.setSelection(editText.getText().length());
                    }
                } else if (v.getId() == R.id.button_delete) {
                    String txt = editText.getText().toString();
                    if(txt.length()>0) {
                        txt = txt.substring(0, txt.length() - 1);
                    }

                    editText.setText(txt);
                    editText.setSelection(editText.getText().length());

                } else {
                    // Digit buttons must be AppCompatButton; their label text is the digit that
                    // gets appended.
                    currentString += (((AppCompatButton) v).getText().toString());

                    curAmount = (TextUtils.isEmpty(currentString)) ? 0 : Double.parseDouble(currentString);
                    // Any value up to 0.99 is rejected, so a leading "0" digit cannot be entered
                    // at all and the first digit must be 1 to 9.
                    boolean lessThanMinAmount = curAmount <= minAmount + 0.99;
                    // An amount above the maximum is refused; the equal-to-max flag does not
                    // affect whether the text is accepted.
                    boolean bigerThanMaxAmount = curAmount > maxAmountSnapshot;
                    boolean equalThanMaxAmount = curAmount == maxAmountSnapshot;

                    boolean hasPoint = currentString.contains(".");
                    int numberAfter = 0;
                    if (hasPoint) {
                        // Count of digits after the dot, e.g. "12.34" gives 5 - 3 = 2.
                        numberAfter = currentString.length() - (currentString.indexOf(".") + 1);
                    }

                    // Accepts the new text only if it is above 0.99, not above the maximum and has
                    // at most two decimals; otherwise the keystroke is dropped silently. The length
                    // filter still caps total characters.
                    if (!lessThanMinAmount && !bigerThanMaxAmount && (hasPoint == false || numberAfter <= 2)) {
                        editText.setText(currentString);
                        editText.setSelection(editText.getText().length());
                    }
                }
            }
        };

        dialogConfirmView.findViewById(R.id.button0).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button1).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button2).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button3).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button4).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button5).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button6).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button7).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button8).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button9).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button_delete).setOnClickListener(numberPadListener);
        dialogConfirmView.findViewById(R.id.button_dot).setOnClickListener(numberPadListener);
    }

    /**
     * Input filter that checks if the input is valid
     */
    public static class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        /**
         *
         * @param inLength = integer part + point + decimal part
         * @param outLength = decimal part
         */
        public DecimalDigitsInputFilter(int inLength, int outLength) {
            // The "||" makes an empty alternative, so an empty field matches too. E.g. inLength 5
            // and outLength 3 allow up to four integer digits and a dot with up to two decimals.
            mPattern = Pattern.compile("[0-9]{0," + (inLength - 1) + "}+((\\.[0-9]{0," + (outLength - 1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The text the field would hold after this edit is checked, so each typed character
            // counts.
            Matcher matcher = mPattern.matcher(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
            if(!matcher.matches()){
                // An empty replacement drops the edit.
                return "";
            } else {
                return null;
            }
        }
    }

}
