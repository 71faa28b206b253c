/*
 * Data for a selectable row with text, a checked state and an optional logo drawable; it reports
 * CHECK_ITEM and hands a checked state to its listener through onCategoryItemChecked.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

import android.graphics.drawable.Drawable;

public class ListStyle11CheckItem extends ListStyle11BaseItem {
    private String text;
    private OnCheckItemClickedListener onCheckItemClickedListener;
    private boolean checked;
    private Drawable logoDrawable;

    public ListStyle11CheckItem(String text, boolean checked, OnCheckItemClickedListener onCheckItemClickedListener){
        this.text = text;
        this.checked = checked;
        this.onCheckItemClickedListener = onCheckItemClickedListener;
    }

    public String getText(){
        return text;
    }

    public OnCheckItemClickedListener getOnCheckItemClickedListener(){
        return onCheckItemClickedListener;
    }

    public boolean isChecked(){
        return checked;
    }

    /**
     * Only updates the stored value and does not call the listener, so whatever toggles the row
     * decides when to notify.
     */
    public void setChecked(boolean checked){
        this.checked = checked;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.CHECK_ITEM;
    }

    public interface OnCheckItemClickedListener {
        void onCategoryItemChecked(boolean checked);
    }

    /**
     * Optional; getLogoDrawable returns null until this is called.
     */
    public void setLogoDrawable(Drawable logoDrawable){
        this.logoDrawable = logoDrawable;
    }

    public Drawable getLogoDrawable(){
        return logoDrawable;
    }

}
