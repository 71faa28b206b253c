/*
 * Describes a list style 3 description row with a styled image, taken either from a resource id or
 * from a URL, with optional text for the image. The constructors forward the text settings to the
 * parent and set one image source. Unlike the plain image row, getItemType ignores the text style
 * and always reports the styled image type.
 */
package com.p97.gelsdk.widget.liststyle3;

/**
 * Class for the Description with styled image in list style 3.
 *
 */

public class ListStyle3DescriptionWithStyledImage extends ListStyle3Description {

    // Member variables.

    private int imageId;
    /**
     * The id constructors leave this null; when the URL constructor is used, imageId keeps its
     * default of 0.
     */
    private String imageUrl;
    /**
     * Empty string unless the id-plus-text constructor supplies a value, which is stored as given,
     * null included.
     */
    private String imageText;

    // region Constructor.

    public ListStyle3DescriptionWithStyledImage(
            DescriptionSize descriptionSize,
            int textColor,
            String text,
            TextGravity textGravity,
            TextStyle textStyle,
            int imageId) {
        super(descriptionSize, textColor, text, textGravity, textStyle);
        this.imageId = imageId;
        this.imageText = "";
    }

    public ListStyle3DescriptionWithStyledImage(
            DescriptionSize descriptionSize,
            int textColor,
            String text,
            TextGravity textGravity,
            TextStyle textStyle,
            String imageUrl) {
        super(descriptionSize, textColor, text, textGravity, textStyle);
        this.imageUrl = imageUrl;
        this.imageText = "";
    }

    public ListStyle3DescriptionWithStyledImage(
            DescriptionSize descriptionSize,
            int textColor,
            String text,
            TextGravity textGravity,
            TextStyle textStyle,
            int imageId,
            String imageText) {
        super(descriptionSize, textColor, text, textGravity, textStyle);
        this.imageId = imageId;
        this.imageText = imageText;
    }

    // endregion Constructor.

    //region Public class methods.

    @Override
    public ItemType getItemType() {
        // Returned for every text style, bold included, so bold text has no separate row type
        // here.
        return ItemType.DESCRIPTION_WITH_STYLED_IMAGE;
    }

    public String getImageText() { return imageText; }

    public int getImageId() { return imageId; }

    public String getImageUrl() { return imageUrl; }

    // endregion Public class methods.
}
