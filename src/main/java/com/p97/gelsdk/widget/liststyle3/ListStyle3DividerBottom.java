package com.p97.gelsdk.widget.liststyle3;

/**
 * Class for a different type of divider in list style 3.
 *
 */

public class ListStyle3DividerBottom extends ListStyle3Divider {

    // region Public class methods.

    @Override
    public ItemType getItemType() {
        // Overrides the parent's DIVIDER type, so the bottom divider gets its own view type.
        return ItemType.DIVIDER_BOTTOM;
    }

    // endregion Public class methods.
}
