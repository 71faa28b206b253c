package com.p97.gelsdk.widget.liststyle3;

/**
 * Class for a different type of divider in list style 3.
 *
 */

public class ListStyle3Divider extends ListStyle3BaseItem {

    // region Public class methods.

    @Override
    public ItemType getItemType() {
        // Subclasses override this method to pick another divider type while still counting as a
        // ListStyle3Divider.
        return ItemType.DIVIDER;
    }

    // endregion Public class methods.
}
