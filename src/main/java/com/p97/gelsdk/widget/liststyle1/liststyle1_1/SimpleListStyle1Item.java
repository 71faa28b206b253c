/*
 * Generic row that reports whatever ItemType it is given, with an optional int id that stays 0
 * when the one-argument constructor is used.
 */
package com.p97.gelsdk.widget.liststyle1.liststyle1_1;

public class SimpleListStyle1Item extends ListStyle11BaseItem {

    ItemType type;
    int id;

    public SimpleListStyle1Item(ItemType type, int id){
        this.type = type;
        this.id = id;
    }

    public SimpleListStyle1Item(ItemType type){
        this.type = type;
    }

    @Override
    public ItemType getItemType() {
        return type;
    }

    public int getId(){ return id; }
}
