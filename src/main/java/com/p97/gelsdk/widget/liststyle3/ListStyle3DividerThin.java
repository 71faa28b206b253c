package com.p97.gelsdk.widget.liststyle3;

/**
 * Class for a different type of divider in list style 3.
 *
 */
public class ListStyle3DividerThin extends ListStyle3Divider {

    // region Public class methods.

    @Override
    public ItemType getItemType() {
        // Overrides the parent's DIVIDER type, so the thin divider gets its own view type.
        return ItemType.DIVIDER_THIN;
    }

    // endregion Public class methods.
}
