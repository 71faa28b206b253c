/*
 * Data for a category header with one or two lines of text; the constructor used fixes the style,
 * and the style alone decides whether getItemType reports CATEGORY_HEADER or
 * CATEGORY_HEADER_TWO_LINE.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

public class ListStyle11CategoryLabel extends ListStyle11BaseItem {
    private enum Style{
        STYLE_ONE_LINE,
        STYLE_TWO_LINE
    }

    /**
     * Leaves text2 null, so getText2 returns null for a one-line label.
     */
    public ListStyle11CategoryLabel(String text){
        this.text = text;
        this.style = Style.STYLE_ONE_LINE;
    }

    public ListStyle11CategoryLabel(String text, String text2){
        this.text = text;
        this.text2 = text2;
        this.style = Style.STYLE_TWO_LINE;
    }

    private String text, text2;
    private final Style style;

    public String getText(){
        return text;
    }

    public String getText2(){
        return text2;
    }

    @Override
    public ItemType getItemType() {
        switch (style){
            case STYLE_ONE_LINE:return ItemType.CATEGORY_HEADER;
            default:return ItemType.CATEGORY_HEADER_TWO_LINE;
        }
    }
}
