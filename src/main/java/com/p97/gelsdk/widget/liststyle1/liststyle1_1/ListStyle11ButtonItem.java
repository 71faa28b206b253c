/*
 * Data for a list row shown as a single button: it holds the label text and the action to run when
 * pressed, and always reports ItemType.BUTTON_ITEM.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

public class ListStyle11ButtonItem extends ListStyle11BaseItem {
    private String text;
    private ListStyle11ButtonItem.OnItemClickedListener onItemClickedListener;

    public ListStyle11ButtonItem(String text, ListStyle11ButtonItem.OnItemClickedListener onItemClickedListener){
        this.text = text;
        this.onItemClickedListener = onItemClickedListener;
    }

    public ListStyle11ButtonItem.OnItemClickedListener getOnClickListener(){
        return onItemClickedListener;
    }

    public String getText(){
        return text;
    }


    @Override
    public ItemType getItemType() {
        return ItemType.BUTTON_ITEM;
    }

    /**
     * Takes no arguments; the row reports only that it was pressed.
     */
    public interface OnItemClickedListener{
        void onClicked();
    }

}
