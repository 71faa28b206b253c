/*
 * A description-with-image item that reports its own view type, so the adapter gives it the
 * centered-label layout and a full-width span. Its text and image are bound the same way as for
 * other description items. The two constructors differ only in taking a drawable resource id or an
 * image URL.
 */
package com.p97.gelsdk.widget.liststyle3;

public class ListStyle3CategoryCenteredLabelWithImage extends ListStyle3DescriptionWithImage {

    public ListStyle3CategoryCenteredLabelWithImage(DescriptionSize descriptionSize, int textColor, String text, TextGravity textGravity, TextStyle textStyle, int imageId) {
        super(descriptionSize, textColor, text, textGravity, textStyle, imageId);
    }

    public ListStyle3CategoryCenteredLabelWithImage(DescriptionSize descriptionSize, int textColor, String text, TextGravity textGravity, TextStyle textStyle, String imageUrl) {
        super(descriptionSize, textColor, text, textGravity, textStyle, imageUrl);
    }

    @Override
    public ItemType getItemType() {
        return ItemType.CATEGORY_CENTERED_LABEL_WITH_IMAGE;
    }
}
