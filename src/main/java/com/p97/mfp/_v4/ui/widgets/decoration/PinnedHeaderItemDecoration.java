/*
 * Draws a copy of the nearest header above the first visible row at the top of a RecyclerView. On
 * each draw pass it walks back from the first child's adapter position to the nearest position the
 * adapter marks as pinnable. It builds and binds a holder for that position only when the position
 * or view type changes, measures it to the list's width, and draws it at the top, shifted by the
 * left padding.
 */
package com.p97.mfp._v4.ui.widgets.decoration;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the last pinnable row that scrolled above the top of the list over the list's top edge, so
 * a section header stays visible while its rows scroll under it. The adapter tells which positions
 * are pinnable.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int adapterPosition);
    }

    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedPosition = RecyclerView.NO_POSITION;

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Adapters without the interface, and empty lists, get no pinned header.
        if (!(adapter instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) return;
        // During changes this can be NO_POSITION (-1); the loop then never runs and nothing is
        // drawn.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = RecyclerView.NO_POSITION;
        // For example, with the first visible position 7 and pinnable positions 0 and 5, the
        // search stops at 5.
        for (int i = first; i >= 0; i--) {
            if (((PinnedHeaderAdapter) adapter).isPinnedViewType(i)) {
                headerPosition = i;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) return;
        // The cached holder is reused until the header position or its view type changes.
        if (pinnedHolder == null || pinnedPosition != headerPosition
                || pinnedHolder.getItemViewType() != adapter.getItemViewType(headerPosition)) {
            pinnedHolder = adapter.createViewHolder(parent, adapter.getItemViewType(headerPosition));
            adapter.bindViewHolder(pinnedHolder, headerPosition);
            pinnedPosition = headerPosition;
            View header = pinnedHolder.itemView;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // Width is the list width minus horizontal padding. Height is at most the list height,
            // using the header's own layout params or MATCH_PARENT/WRAP_CONTENT when it has none.
            header.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        c.save();
        c.translate(parent.getPaddingLeft(), 0);
        pinnedHolder.itemView.draw(c);
        c.restore();
    }
}
