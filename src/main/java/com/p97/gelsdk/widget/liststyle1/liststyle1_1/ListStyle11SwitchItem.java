/*
 * Data for a row with a text label and an on/off switch; it reports SWITCH_ITEM and exposes its
 * listener through getOnCheckItemClickedListener.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

public class ListStyle11SwitchItem extends ListStyle11BaseItem {
    private String text;
    private OnSwitchItemClickedListener onSwitchItemClickedListener;
    private boolean checked;

    public ListStyle11SwitchItem(String text, boolean checked, OnSwitchItemClickedListener onSwitchItemClickedListener){
        this.text = text;
        this.checked = checked;
        this.onSwitchItemClickedListener = onSwitchItemClickedListener;
    }

    public String getText(){
        return text;
    }

    public OnSwitchItemClickedListener getOnCheckItemClickedListener(){
        return onSwitchItemClickedListener;
    }

    public boolean isChecked(){
        return checked;
    }

    /**
     * Only stores the state and does not notify the listener, so the caller decides whether a
     * change made in code should be reported.
     */
    public void setChecked(boolean checked){
        this.checked = checked;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.SWITCH_ITEM;
    }

    /**
     * Receives a single boolean checked state.
     */
    public interface OnSwitchItemClickedListener {
        void onCategoryItemChecked(boolean checked);
    }

}
