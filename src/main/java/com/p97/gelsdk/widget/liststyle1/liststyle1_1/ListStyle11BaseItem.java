/*
 * Common base for the rows of one list style. Each subclass reports an ItemType, and each ItemType
 * carries a distinct int view-type code taken from the constants below, which a list adapter can
 * use to pick a row layout.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

public abstract class ListStyle11BaseItem {

    /**
     * Declaration order here does not follow the int codes: SWITCH_ITEM is the sixth constant but
     * carries code 10, so map by itemViewType, never by ordinal().
     */
    public enum ItemType {
        CATEGORY_HEADER(ListStyle11BaseItem.CATEGORY_HEADER),
        CATEGORY_HEADER_TWO_LINE(ListStyle11BaseItem.CATEGORY_HEADER_TWO_LINE),
        CATEGORY_ITEM(ListStyle11BaseItem.CATEGORY_ITEM),
        CREDIT_CARD_ITEM(ListStyle11BaseItem.CREDIT_CARD_ITEM),
        CHECK_ITEM(ListStyle11BaseItem.CHECK_ITEM),
        SWITCH_ITEM(ListStyle11BaseItem.SWITCH_ITEM),
        BLUE_ITEM(ListStyle11BaseItem.BLUE_ITEM),
        BLUE_LIGHT_ITEM(ListStyle11BaseItem.BLUE_LIGHT_ITEM),
        CATEGORY_HEADER_WITH_3_BUTTONS(ListStyle11BaseItem.CATEGORY_HEADER_WITH_3_BUTTONS),
        STATION_ITEM(ListStyle11BaseItem.STATION_ITEM),
        CUSTOM_ITEM(ListStyle11BaseItem.CUSTOM_ITEM),
        BUTTON_ITEM(ListStyle11BaseItem.BUTTON_ITEM),
        FORM_FIELD_MEDIUM(ListStyle11BaseItem.FORM_FIELD_MEDIUM),
        FORM_FIELD_PHONE(ListStyle11BaseItem.FORM_FIELD_PHONE);

        public final int itemViewType;

        ItemType(int itemViewType) {
            this.itemViewType = itemViewType;
        }

        public int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract ItemType getItemType();

    /**
     * The chained codes come out as 0 to 13 with no duplicates: CATEGORY_HEADER_WITH_3_BUTTONS is
     * 7, STATION_ITEM 8, CUSTOM_ITEM 9, SWITCH_ITEM 10 and FORM_FIELD_PHONE 13.
     */
    public static final int CATEGORY_HEADER = 0;
    public static final int CATEGORY_HEADER_TWO_LINE = CATEGORY_HEADER+1;
    public static final int CATEGORY_ITEM = CATEGORY_HEADER_TWO_LINE+1;
    public static final int CREDIT_CARD_ITEM = CATEGORY_ITEM+1;
    public static final int CHECK_ITEM = CREDIT_CARD_ITEM+1;
    public static final int BLUE_ITEM = CHECK_ITEM+1;
    public static final int BLUE_LIGHT_ITEM = BLUE_ITEM+1;
    public static final int CATEGORY_HEADER_WITH_3_BUTTONS = BLUE_LIGHT_ITEM+1;
    /**
     * CUSTOM_ITEM steps by two and STATION_ITEM by one from the same base, so any new code added
     * between them must keep all codes distinct.
     */
    public static final int CUSTOM_ITEM = CATEGORY_HEADER_WITH_3_BUTTONS+2;
    public static final int STATION_ITEM = CATEGORY_HEADER_WITH_3_BUTTONS+1;
    public static final int SWITCH_ITEM = CUSTOM_ITEM+1;
    public static final int BUTTON_ITEM = SWITCH_ITEM+1;
    public static final int FORM_FIELD_MEDIUM  = BUTTON_ITEM+1;
    public static final int FORM_FIELD_PHONE  = FORM_FIELD_MEDIUM+1;
}
