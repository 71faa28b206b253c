/*
 * Same text as its parent label but a different view type, which makes the adapter inflate the
 * centered layout.
 */
package com.p97.gelsdk.widget.liststyle3;

public class ListStyle3CategoryCenteredLabel extends ListStyle3CategoryLabel {

    public ListStyle3CategoryCenteredLabel(String text) {
        super(text);
    }

    @Override
    public ItemType getItemType() {
        return ItemType.CATEGORY_CENTERED_LABEL;
    }
}
