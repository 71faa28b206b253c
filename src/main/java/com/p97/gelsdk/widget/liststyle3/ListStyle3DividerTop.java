package com.p97.gelsdk.widget.liststyle3;

/**
 * A divider subclass that reports DIVIDER_TOP as its item type.
 */
public class ListStyle3DividerTop extends ListStyle3Divider {

    // region Public class methods.

    @Override
    public ItemType getItemType() {
        return ItemType.DIVIDER_TOP;
    }

    // endregion Public class methods.
}
