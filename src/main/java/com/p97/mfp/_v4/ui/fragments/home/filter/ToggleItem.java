/*
 * Holds a name, an enable flag that starts false, and an int res.
 */
package com.p97.mfp._v4.ui.fragments.home.filter;

public class ToggleItem {

    boolean enable = false;
    int res;
    String name;

    public String getName(){
        return name;
    }

    public boolean isEnable() {
        return enable;
    }
}
