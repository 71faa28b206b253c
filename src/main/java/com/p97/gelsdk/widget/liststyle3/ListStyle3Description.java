/*
 * Text row for the adapter's grid. Its size sets how many of the two columns it spans, its color
 * and gravity are applied at bind time, and its style picks the view type, which the adapter maps
 * to a regular or bold layout.
 */
package com.p97.gelsdk.widget.liststyle3;

public class ListStyle3Description extends ListStyle3BaseItem {

    public enum TextGravity {
        LEFT, RIGHT, CENTER
    }

    public enum TextStyle {
        REGULAR, BOLD
    }

    private DescriptionSize descriptionSize;
    private int textColor;
    private String text;
    private TextGravity textGravity;
    private TextStyle textStyle;

    public enum DescriptionSize {
        ONE_CELL_SIZE(1),
        TWO_CELL_SIZE(2);

        /**
         * The span count that the grid's span lookup returns for description rows.
         */
        public final int numberOfCells;
        DescriptionSize(int value) {
            numberOfCells = value;
        }
    }

    /**
     * textstyle and textGravity must be non-null, because getItemType and the adapter switch on
     * them, and a switch on a null enum throws NullPointerException.
     */
    public ListStyle3Description(DescriptionSize descriptionSize, int textColor, String text, TextGravity textGravity, TextStyle textstyle) {
        this.descriptionSize = descriptionSize;
        this.textColor = textColor;
        this.text = text;
        this.textGravity = textGravity;
        this.textStyle = textstyle;
    }

    public DescriptionSize getDescriptionSize() {
        return descriptionSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }

    /**
     * Subclasses such as ListStyle3CategoryCenteredLabelWithImage replace this choice. Here BOLD
     * gives DESCRIPTION_BOLD and REGULAR gives DESCRIPTION.
     */
    @Override
    public ItemType getItemType() {
        switch (textStyle) {
            case BOLD:
                return ItemType.DESCRIPTION_BOLD;
            case REGULAR:
            default:
                return ItemType.DESCRIPTION;
        }
    }

    public TextGravity getTextGravity() {
        return textGravity;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }
}
