/*
 * Describes a list style 3 description row that also carries an image, given either as a resource
 * id or as a URL, plus optional text shown with the image. Each constructor passes the shared text
 * settings to the parent and fills in only one image source. getItemType then picks the row type
 * from the text style, so bold text gets its own image row type.
 */
package com.p97.gelsdk.widget.liststyle3;

/**
 * Class for the Description with image in list style 3.
 *
 */

public class ListStyle3DescriptionWithImage extends ListStyle3Description {

    // Member variables.

    private int imageId;
    /**
     * Null unless the URL constructor is used; in that case imageId keeps its default of 0.
     */
    private String imageUrl;
    /**
     * The first two constructors set this to an empty string. Only the constructor that takes
     * imageText sets its value, and it stores that value as given, null included.
     */
    private String imageText;

    // region Constructor.

    public ListStyle3DescriptionWithImage(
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

    public ListStyle3DescriptionWithImage(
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

    public ListStyle3DescriptionWithImage(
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
        // Only BOLD maps to the bold row type, and every other style falls to default whatever its
        // place in the switch. If getTextStyle() returns null, the switch throws
        // NullPointerException.
        switch (getTextStyle()) {
            default:
                return ItemType.DESCRIPTION_WITH_IMAGE;
            case BOLD:
                return ItemType.DESCRIPTION_BOLD_WITH_IMAGE;
        }
    }

    public String getImageText() { return imageText; }

    public int getImageId() { return imageId; }

    public String getImageUrl() { return imageUrl; }

    // endregion Public class methods.
}
