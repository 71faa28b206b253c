/*
 * Immutable data for a station row with three text lines, an image id and a click listener; it
 * reports STATION_ITEM and has no setters, so changing a row means creating a new item.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

public class ListStyle11StationItem extends ListStyle11BaseItem {
    private String text1, text2, text3;
    private ListStyle11StationItem.OnItemClickedListener onItemClickedListener;
    private int image_id;
    public ListStyle11StationItem(String text1, String text2, String text3, int image_id, ListStyle11StationItem.OnItemClickedListener onItemClickedListener){
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.image_id = image_id;
        this.onItemClickedListener = onItemClickedListener;
    }

    public String getText1(){
        return text1;
    }

    public String getText2(){
        return text2;
    }

    public String getText3(){
        return text3;
    }

    public int getImageId(){ return image_id; }

    public ListStyle11StationItem.OnItemClickedListener getOnItemClickedListener(){
        return onItemClickedListener;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.STATION_ITEM;
    }

    /**
     * Takes no arguments, so the handler must already know which station row it was created for.
     */
    public interface OnItemClickedListener {
        void onClicked();
    }

}
