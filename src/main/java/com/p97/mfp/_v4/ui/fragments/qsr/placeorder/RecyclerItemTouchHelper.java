/*
 * Swipe callback for the order list that forwards each swipe, with its adapter position, to a
 * RecyclerItemTouchHelperListener. While a row is selected, drawn or released, it moves only the
 * row's listitem_checkout view through ItemTouchHelper's default UI util, so the rest of the row
 * stays in place behind it. Every holder it receives must be a PlaceOrderAdapter.ViewHolder, or
 * the casts fail.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mapco.ui.orderahead.placeorder.PlaceOrderAdapter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports every move as accepted without changing the adapter's data.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is null when a selection ends, so only a real selection is passed to the UI
        // util.
        if (viewHolder != null) {
            final View foregroundView = ((PlaceOrderAdapter.ViewHolder) viewHolder).getBinding().listitem_checkout;

            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
        final View foregroundView = ((PlaceOrderAdapter.ViewHolder) viewHolder).getBinding().listitem_checkout;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final View foregroundView = ((PlaceOrderAdapter.ViewHolder) viewHolder).getBinding().listitem_checkout;
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View foregroundView = ((PlaceOrderAdapter.ViewHolder) viewHolder).getBinding().listitem_checkout;
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Receives each completed swipe. The position is read from the holder at swipe time and can be
     * RecyclerView.NO_POSITION if the item is no longer in the adapter.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

}
