/*
 * Heading row that holds only its text; the adapter binds that text into a
 * ListStyle3CategoryLabelItemHolder.
 */
package com.p97.gelsdk.widget.liststyle3;

public class ListStyle3CategoryLabel extends ListStyle3BaseItem {

    private String text;

    public ListStyle3CategoryLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public ItemType getItemType() {
        return ListStyle3BaseItem.ItemType.CATEGORY_LABEL;
    }
}
