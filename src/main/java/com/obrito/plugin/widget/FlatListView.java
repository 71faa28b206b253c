/*
 * Fills a vertical LinearLayout with one child per adapter item and rebuilds every child whenever
 * the adapter reports a change or invalidation. setAdapter moves a fresh observer to the new
 * adapter and builds the rows at once; each rebuild goes through refreshViews.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical LinearLayout that adds one row per adapter item, without recycling views.
 */
public class FlatListView extends LinearLayout
{
    private ListAdapter adapter = null;
    private DataSetObserver dataSetObserver = null;

    public FlatListView(Context context)
    {
        this(context, null, 0);
    }

    public FlatListView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FlatListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(ListAdapter adapter)
    {
        // The previous adapter's observer is removed so its changes no longer rebuild this list.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        dataSetObserver = new DataChangeObserver();
        this.adapter.registerDataSetObserver(dataSetObserver);
        refreshViews();
    }

    private void refreshViews()
    {
        // Rows are added without per-child layout requests, then one requestLayout and invalidate
        // cover the whole rebuild.
        removeAllViewsInLayout();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // Each row fills the width and takes its own height.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addViewInLayout(adapter.getView(i, null, this), -1, params);
            }

        }
        requestLayout();
        invalidate();
    }

    class DataChangeObserver extends DataSetObserver {

        private DataChangeObserver() {}

        @Override
        public void onChanged()
        {
            // Both a change and an invalidation rebuild all rows from the current adapter.
            refreshViews();
        }

        @Override
        public void onInvalidated()
        {
            refreshViews();
        }
    }
}
