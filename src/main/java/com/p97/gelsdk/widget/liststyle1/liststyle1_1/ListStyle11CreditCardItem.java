/*
 * Data for a payment-card row that can appear in three styles. The Style given at construction
 * picks which ItemType, and so which view type, the row reports. The card image comes either from
 * a resource id or from a URL, depending on the constructor used.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

public class ListStyle11CreditCardItem extends ListStyle11BaseItem{
    private String card_name;
    private String card_number;
    private String card_image_url;
    private Style style;

    private OnCreditCardItemClickedListener onCreditCardItemClickedListener;
    /**
     * Stays -1 when the URL constructor is used, while card_image_url stays null when the
     * resource-id constructor is used, so a reader can test either field to tell the two cases
     * apart.
     */
    private int card_image_id = -1;

    public ListStyle11CreditCardItem(String card_name, String card_number, int image_res_id, OnCreditCardItemClickedListener listener, Style style){
        this.card_name = card_name;
        this.card_number = card_number;
        this.card_image_id = image_res_id;
        this.onCreditCardItemClickedListener = listener;
        this.style = style;
    }

    public ListStyle11CreditCardItem(String card_name, String card_number, String card_image_url, OnCreditCardItemClickedListener listener, Style style){
        this.card_name = card_name;
        this.card_number = card_number;
        this.card_image_url = card_image_url;
        this.onCreditCardItemClickedListener = listener;
        this.style = style;
    }

    @Override
    public ItemType getItemType() {
        // style must not be null, since switching on a null enum throws NullPointerException.
        // STYLE_CREDIT_CARD falls to the default branch and maps to CREDIT_CARD_ITEM.
        switch (style){
            case STYLE_BLUE_LIGHT_ITEM:
                return ItemType.BLUE_LIGHT_ITEM;
            case STYLE_BLUE_ITEM:
                return ItemType.BLUE_ITEM;
            default:
                return ItemType.CREDIT_CARD_ITEM;
        }
    }

    public Style getStyle(){
        return style;
    }

    public String getCardName(){ return card_name; }
    public String getCardNumber(){ return card_number; }
    public String getCardImageUrl(){ return card_image_url; }
    public int getCardImageId(){ return card_image_id; }
    public OnCreditCardItemClickedListener getOnCreditCardItemClickedListener(){ return onCreditCardItemClickedListener; }

    public enum Style{
        STYLE_CREDIT_CARD,
        STYLE_BLUE_ITEM,
        STYLE_BLUE_LIGHT_ITEM
    }

    public interface OnCreditCardItemClickedListener{
        void onCategoryItemClicked();
    }

}
