/*
 * Data for a category header row with a text label and two image targets. It stores the label, two
 * image ids and one listener with a separate callback for each of the three click targets, and
 * reports CATEGORY_HEADER_WITH_3_BUTTONS.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

public class ListStyle11CategoryHeaderWith3Buttons extends ListStyle11BaseItem {
    private String text;
    /**
     * Both image ids are plain ints passed through unchanged; the class does not check them.
     */
    private int image_id_1;
    private int image_id_2;
    private ListStyle11CategoryHeaderWith3Buttons.OnCategoryHeaderWith3ButtonsClickedListener onCategoryHeaderWith3ButtonsClickedListener;
    public ListStyle11CategoryHeaderWith3Buttons(String text, int image_id_1, int image_id_2, ListStyle11CategoryHeaderWith3Buttons.OnCategoryHeaderWith3ButtonsClickedListener onCategoryHeaderWith3ButtonsClickedListener){
        this.text = text;
        this.image_id_1 = image_id_1;
        this.image_id_2 = image_id_2;
        this.onCategoryHeaderWith3ButtonsClickedListener = onCategoryHeaderWith3ButtonsClickedListener;
    }

    public String getText(){ return text; }
    public int getImageId1(){ return image_id_1; }
    public int getImageId2(){ return image_id_2; }
    public ListStyle11CategoryHeaderWith3Buttons.OnCategoryHeaderWith3ButtonsClickedListener getOnCategoryHeaderWith3ButtonsClickedListener(){
        return onCategoryHeaderWith3ButtonsClickedListener;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.CATEGORY_HEADER_WITH_3_BUTTONS;
    }

    /**
     * One listener serves all three targets, so an implementer must supply all three methods even
     * when a target is unused.
     */
    public interface OnCategoryHeaderWith3ButtonsClickedListener{
        void onTextClicked();
        void onImage1Clicked();
        void onImage2Clicked();
    }
}
