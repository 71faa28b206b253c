/*
 * Holds the data for a list style 3 row with two stroke action buttons. Each button has its own
 * label, image id, enabled flag and click listener. The constructor stores all eight values as
 * given, with no checks, and the getters return them unchanged to whatever binds the row.
 */
package com.p97.gelsdk.widget.liststyle3;

import android.view.View;

/**
 * Class for the stroke action buttons item in list style 3.
 *
 */

public class ListStyle3StrokeActionButtons extends ListStyle3BaseItem {

    // Member variables.

    private String text1, text2;
    /**
     * Image ids for the first and second buttons, filled from the imageId1 and imageId2
     * constructor arguments.
     */
    private int image1, image2;
    private boolean enabled1, enabled2;
    /**
     * Stored exactly as passed, so either listener may be null when read back through its getter.
     */
    private View.OnClickListener onClickListener1, onClickListener2;

    // region Constructor.

    public ListStyle3StrokeActionButtons(String text1, String text2,
                                         int imageId1, int imageId2,
                                         boolean isEnabled1, boolean isEnabled2,
                                         View.OnClickListener onClickListener1,
                                         View.OnClickListener onClickListener2) {

        this.text1 = text1;
        this.text2 = text2;
        this.image1 = imageId1;
        this.image2 = imageId2;
        this.enabled1 = isEnabled1;
        this.enabled2 = isEnabled2;
        this.onClickListener1 = onClickListener1;
        this.onClickListener2 = onClickListener2;
    }

    // endregion Constructor.

    //region Public class methods.

    @Override
    public ItemType getItemType() {

        // A fixed type that does not depend on the texts, images or enabled flags.
        return ItemType.STROKE_ACTION_BUTTONS;
    }

    public String getText1() { return text1; }

    public String getText2() { return text2; }

    public int getImage1() { return image1; }

    public int getImage2() { return image2; }

    public boolean isEnabled1() { return enabled1; }

    public boolean isEnabled2() { return enabled2; }

    public View.OnClickListener getOnClickListener1() { return onClickListener1; }

    public View.OnClickListener getOnClickListener2() { return onClickListener2; }

    // endregion Public class methods.
}
