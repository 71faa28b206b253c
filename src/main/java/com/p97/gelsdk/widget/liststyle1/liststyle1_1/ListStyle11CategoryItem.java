/*
 * Mutable data for a general category row. Besides its text and click listener it carries display
 * flags (arrow, error, rotated arrow, edit, placeholder, password, pin), a text color and an
 * optional long-click listener, all of which keep their field defaults until a setter changes
 * them. It always reports ItemType.CATEGORY_ITEM, so these flags, not the type, tell a row how to
 * look.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

import android.view.View;

public class ListStyle11CategoryItem extends ListStyle11BaseItem {
    private String text;
    private OnCategoryItemClickedListener onCategoryItemClickedListener;
    private View.OnLongClickListener onLongClickListener;
    /**
     * Text color defaults to 0 and the arrow to shown with no error; every other flag defaults to
     * false.
     */
    private int textColor = 0;
    private boolean isArrowVisible = true;
    private boolean isErrorVisible = false;
    private boolean isEdit = false;
    private boolean isPlaceHolder = false;
    private boolean isPassword = false;
    private boolean isPin = false;
    private boolean rotateArrow = false;

    /**
     * Leaves isEdit false; isEdit has no setter and is fixed after construction, so an editable
     * row must be built with the three-argument constructor.
     */
    public ListStyle11CategoryItem(String text, OnCategoryItemClickedListener onCategoryItemClickedListener){
        this.text = text;
        this.onCategoryItemClickedListener = onCategoryItemClickedListener;
    }

    public ListStyle11CategoryItem(String text, OnCategoryItemClickedListener onCategoryItemClickedListener, boolean isEdit){
        this.text = text;
        this.onCategoryItemClickedListener = onCategoryItemClickedListener;
        this.isEdit = isEdit;
    }

    public String getText(){
        return text;
    }

    public void setText(String text) { this.text = text; }

    public ListStyle11CategoryItem.OnCategoryItemClickedListener getOnCategoryItemClickedListener(){
        return onCategoryItemClickedListener;
    }

    /**
     * Despite the add prefix this stores a single listener, replacing any earlier one;
     * getOnLongClickListener returns null until it is called.
     */
    public void addOnLongClickListener(View.OnLongClickListener longClickListener) {
        this.onLongClickListener = longClickListener;
    }

    public View.OnLongClickListener getOnLongClickListener(){
        return onLongClickListener;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.CATEGORY_ITEM;
    }


    public interface OnCategoryItemClickedListener{
        void onCategoryItemClicked();
    }

    /**
     * Only stores the flag; how far the arrow turns is left to whatever reads getRotateArrow.
     */
    public void setRotateArrow(boolean rotateArrow) { this.rotateArrow = rotateArrow; }

    public boolean getRotateArrow() { return rotateArrow; }

    public int getTextColor() { return textColor; }

    public void setTextColor(int textColor) { this.textColor = textColor; }

    public boolean isArrowVisible() { return isArrowVisible; }

    public void setArrowVisible(boolean arrowVisible) { isArrowVisible = arrowVisible; }

    public boolean isErrorVisible() { return isErrorVisible; }

    public void setErrorVisible(boolean errorVisible) { isErrorVisible = errorVisible; }

    public boolean isEdit() { return isEdit; }

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public void setPlaceHolder(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    public boolean isPassword() {
        return isPassword;
    }

    public void setPassword(boolean isPassword) {
        this.isPassword = isPassword;
    }

    public boolean isPin() {
        return isPin;
    }

    public void setPin(boolean isPin) {
        this.isPin = isPin;
    }
}
