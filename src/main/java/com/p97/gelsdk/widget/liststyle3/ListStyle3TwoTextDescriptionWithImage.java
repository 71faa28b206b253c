/*
 * Describes a list style 3 row with two texts and an image given by resource id, together with its
 * image text. The first text and the image go to the parent's id-plus-text constructor, so
 * imageUrl stays null. The second text's settings are held here.
 */
package com.p97.gelsdk.widget.liststyle3;

public class ListStyle3TwoTextDescriptionWithImage extends ListStyle3DescriptionWithImage {
    private String text2;
    private int textColor2;
    private TextGravity textGravity2;
    private TextStyle textStyle2;

    // region Constructor.
    public ListStyle3TwoTextDescriptionWithImage(DescriptionSize descriptionSize1, int textColor1, String description1, TextGravity textGravity1, TextStyle textStyle1, int imageId, String imageText, int textColor2, String description2, TextGravity textGravity2, TextStyle textStyle2) {
        super(descriptionSize1, textColor1, description1, textGravity1, textStyle1, imageId, imageText);
        this.textColor2 = textColor2;
        this.text2 = description2;
        this.textGravity2 = textGravity2;
        this.textStyle2 = textStyle2;
    }
    // endregion Constructor.

    //region Overrides.

    @Override
    public ItemType getItemType() {
        // Default and BOLD fall through to the same return, so every non-null textStyle2 gives the
        // bold-with-image type, and a null one throws NullPointerException. The parent's check on
        // the first text's style is not used.
        switch (getTextStyle2()) {
            default:
            case BOLD:
                return ItemType.TWO_TEXT_DESCRIPTION_BOLD_WITH_IMAGE;
        }
    }
    // endregion Overrides.

    // region Public class methods.
    public TextStyle getTextStyle2() { return textStyle2; }

    public TextGravity getTextGravity2() { return textGravity2; }

    public int getTextColor2() { return textColor2; }

    public String getText2() { return text2; }

    // endregion Public class methods.
}
