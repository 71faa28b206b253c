/*
 * Describes a list style 3 row with two texts, each with its own color, gravity and style. The
 * first text's settings go to the parent, and the second text's settings are kept here.
 * getItemType picks the row type from the second text's style, not the first.
 */
package com.p97.gelsdk.widget.liststyle3;

/**
 * Class for two text description item in list style 3.
 *
 */

public class ListStyle3TwoTextDescription extends ListStyle3Description {

    // Member variables.

    private String text2;
    /**
     * Color, text, gravity and style of the second text, stored exactly as passed to the
     * constructor.
     */
    private int textColor2;
    private TextGravity textGravity2;
    private TextStyle textStyle2;

    // region Constructor.

    public ListStyle3TwoTextDescription(
            DescriptionSize descriptionSize1,
            int textColor1,
            String description1,
            TextGravity textGravity1,
            TextStyle textStyle1,
            int textColor2,
            String description2,
            TextGravity textGravity2,
            TextStyle textStyle2
                                        ) {
        super(descriptionSize1, textColor1, description1, textGravity1, textStyle1);
        this.textColor2 = textColor2;
        this.text2 = description2;
        this.textGravity2 = textGravity2;
        this.textStyle2 = textStyle2;
    }

    // endregion Constructor.

    //region Public class methods.

    @Override
    public ItemType getItemType() {
        // Only a BOLD second style selects the bold row. Bold on the first text alone still yields
        // TWO_TEXT_DESCRIPTION. A null textStyle2 makes this switch throw NullPointerException.
        switch (getTextStyle2()) {
            default:
                return ItemType.TWO_TEXT_DESCRIPTION;
            case BOLD:
                return ItemType.TWO_TEXT_DESCRIPTION_BOLD;
        }
    }

    public TextStyle getTextStyle2() { return textStyle2; }

    public TextGravity getTextGravity2() { return textGravity2; }

    public int getTextColor2() { return textColor2; }

    public String getText2() { return text2; }

    // endregion Public class methods.
}
