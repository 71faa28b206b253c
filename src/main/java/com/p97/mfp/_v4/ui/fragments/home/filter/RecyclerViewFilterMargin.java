/*
 * Item decoration that pads RecyclerView children. Every child gets the given left margin in
 * pixels. Every child except the one at layout position 3 also gets the same right margin.
 */
package com.p97.mfp._v4.ui.fragments.home.filter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewFilterMargin extends RecyclerView.ItemDecoration {
    /**
     * The default of 20 is always replaced, because the only constructor overwrites it.
     */
    private int margin = 20;

    public RecyclerViewFilterMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) != 3) {
            outRect.right = margin;
        }
        outRect.left = margin;
    }
}
