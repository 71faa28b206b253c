/*
 * Root of the list item types: each subclass reports an ItemType whose number becomes the
 * RecyclerView view type. The int constants repeat those numbers because int switch case labels
 * must be compile-time constants, which an enum's itemViewType field is not. Each constant must
 * equal its ItemType number, or the adapter would create one holder kind and cast to another.
 */
package com.p97.gelsdk.widget.liststyle3;

public abstract class ListStyle3BaseItem {

    public static final int CATEGORY_LABEL = 0;
    public static final int CATEGORY_CENTERED_LABEL = 1;
    public static final int CATEGORY_CENTERED_LABEL_WITH_IMAGE = 2;

    public static final int DESCRIPTION = 3;
    public static final int TWO_TEXT_DESCRIPTION = 4;
    public static final int DESCRIPTION_WITH_IMAGE = 5;
    public static final int DESCRIPTION_BOLD = 6;
    public static final int DESCRIPTION_BOLD_WITH_IMAGE = 7;
    public static final int TWO_TEXT_DESCRIPTION_BOLD_WITH_IMAGE = 8;
    public static final int DIVIDER = 9;
    public static final int DIVIDER_THIN = 10;
    public static final int DIVIDER_BOTTOM = 11;
    public static final int DIVIDER_TOP = 12;
    public static final int STROKE_ACTION_BUTTONS = 13;
    public static final int DESCRIPTION_WITH_STYLED_IMAGE = 14;
    public static final int TWO_TEXT_DESCRIPTION_BOLD = 15;

    /**
     * Numbers must stay distinct, since RecyclerView pools and reuses holders by view type.
     */
    enum ItemType {
        CATEGORY_LABEL(0),
        CATEGORY_CENTERED_LABEL(1),
        CATEGORY_CENTERED_LABEL_WITH_IMAGE(2),
        DESCRIPTION(3),
        TWO_TEXT_DESCRIPTION(4),
        DESCRIPTION_WITH_IMAGE(5),
        DESCRIPTION_BOLD(6),
        DESCRIPTION_BOLD_WITH_IMAGE(7),
        TWO_TEXT_DESCRIPTION_BOLD_WITH_IMAGE(8),
        DIVIDER(9),
        DIVIDER_THIN(10),
        DIVIDER_BOTTOM(11),
        DIVIDER_TOP(12),
        STROKE_ACTION_BUTTONS(13),
        DESCRIPTION_WITH_STYLED_IMAGE(14),
        TWO_TEXT_DESCRIPTION_BOLD(15);

        public final int itemViewType;
        ItemType(int itemViewType) {
            this.itemViewType = itemViewType;
        }

        public int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract ItemType getItemType();
}
