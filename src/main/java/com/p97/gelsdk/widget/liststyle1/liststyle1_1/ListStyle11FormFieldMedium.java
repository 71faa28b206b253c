/*
 * Mutable data for a medium text input row. It holds the field text, a requested input type,
 * whether the field should take focus and whether the keyboard action is done, plus listeners for
 * a click and for a keyboard editor action. It reports FORM_FIELD_MEDIUM.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

import android.view.KeyEvent;
import android.widget.TextView;

public class ListStyle11FormFieldMedium extends ListStyle11BaseItem {
    private String text;
    private OnItemClickedListener onItemClickedListener;
    private boolean isRequestFocus;
    /**
     * -1 means no input type has been set; the field is package-visible, so code in this package
     * can also set it directly.
     */
    int inputType = -1;
    /**
     * False until setActionDone is called, because the constructor does not set it.
     */
    private boolean isActionDone;
    /**
     * Null until setOnKeyboardActionClickedListener is called; only the click listener is taken by
     * the constructor.
     */
    private OnKeyboardActionClickedListener onKeyboardActionClickedListener;

    public ListStyle11FormFieldMedium(String text, OnItemClickedListener onItemClickedListener, boolean isRequestFocus){
        this.text = text;
        this.onItemClickedListener = onItemClickedListener;
        this.isRequestFocus = isRequestFocus;
    }

    public OnItemClickedListener getOnClickListener(){
        return onItemClickedListener;
    }

    public String getText(){
        return text;
    }

    public void setText(String text) { this.text = text; }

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
        return ItemType.FORM_FIELD_MEDIUM;
    }

    public interface OnItemClickedListener{
        void onClicked();
    }

    /**
     * Same parameter list as TextView.OnEditorActionListener.onEditorAction, but it returns void,
     * so it cannot report the action as consumed.
     */
    public interface OnKeyboardActionClickedListener{
        void onKeyboardActionClicked(TextView v, int actionId, KeyEvent event);
    }

}
