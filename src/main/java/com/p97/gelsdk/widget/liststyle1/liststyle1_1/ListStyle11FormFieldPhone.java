/*
 * Mutable data for a phone-number input row. Alongside the shown text it keeps a full number and a
 * country code set from outside, a validity flag, focus and action-done flags, an input type and
 * whether a custom keyboard is used. It reports FORM_FIELD_PHONE and exposes a click listener and
 * a keyboard-action listener.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

import android.view.KeyEvent;
import android.widget.TextView;

public class ListStyle11FormFieldPhone extends ListStyle11BaseItem {
    /**
     * fullNumber and countryCode are null until their setters are called; nothing here keeps them
     * consistent with text.
     */
    private String text, fullNumber,countryCode;
    private OnItemClickedListener onItemClickedListener;
    private OnKeyboardActionClickedListener onKeyboardActionClickedListener;
    /**
     * isValidNumber starts false and changes only through setValidNumber; this class does no
     * validation itself.
     */
    private boolean isRequestFocus, isValidNumber=false;
    /**
     * -1 means no input type has been set.
     */
    int inputType = -1;
    private boolean isActionDone, isCustomKeyBoard = false;

    /**
     * Always leaves isCustomKeyBoard false; that flag has no setter, so a custom-keyboard row must
     * be built with the four-argument constructor.
     */
    public ListStyle11FormFieldPhone(String text, OnItemClickedListener onItemClickedListener, boolean isRequestFocus){
        this.text = text;
        this.onItemClickedListener = onItemClickedListener;
        this.isRequestFocus = isRequestFocus;
        this.isCustomKeyBoard = false;
    }

    public ListStyle11FormFieldPhone(String text, OnItemClickedListener onItemClickedListener, boolean isRequestFocus, boolean isCustomKeyBoard){
        this.text = text;
        this.onItemClickedListener = onItemClickedListener;
        this.isRequestFocus = isRequestFocus;
        this.isCustomKeyBoard = isCustomKeyBoard;
    }

    public OnItemClickedListener getOnClickListener(){
        return onItemClickedListener;
    }

    public String getText(){
        return text;
    }

    public void setText(String text) { this.text = text; }

    public String getFullNumber(){
        return fullNumber;
    }

    public void setFullNumber(String text) { this.fullNumber = text; }

    public int getInputType(){
        return inputType;
    }

    public void setInputType(int inputType){
        this.inputType = inputType;
    }

    public boolean isRequestFocus(){
        return isRequestFocus;
    }

    public void setRequestFocus(boolean requestFocus) { isRequestFocus = requestFocus; }

    public boolean isActionDone(){
        return isActionDone;
    }

    public void setActionDone(boolean actionDone) { isActionDone = actionDone; }

    public OnKeyboardActionClickedListener getOnKeyboardActionClickedListener(){
        return onKeyboardActionClickedListener;
    }

    public void setOnKeyboardActionClickedListener(OnKeyboardActionClickedListener onKeyboardActionClickedListener){
        this.onKeyboardActionClickedListener = onKeyboardActionClickedListener;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.FORM_FIELD_PHONE;
    }

    public void setValidNumber(boolean isValid) { isValidNumber = isValid; }

    public boolean isValidNumber() { return isValidNumber; }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String code) { this.countryCode = code; }

    public boolean isCustomKeyBoard() { return isCustomKeyBoard; }

    public interface OnItemClickedListener{
        void onClicked();
    }

    /**
     * A separate type from the identically shaped interface in ListStyle11FormFieldMedium, so an
     * instance of one cannot be passed where the other is expected.
     */
    public interface OnKeyboardActionClickedListener{
        void onKeyboardActionClicked(TextView v, int actionId, KeyEvent event);
    }

}
