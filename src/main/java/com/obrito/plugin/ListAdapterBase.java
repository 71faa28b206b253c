/*
 * Base list adapter that keeps its items in a list guarded by that list's own monitor, so
 * setItems, getCount and getItem read and replace it under one lock. Subclasses supply getView and
 * can use the shared inflater.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base class for use with generic objects.
 *
 * @param <Type>
 */
public abstract class ListAdapterBase<Type> extends BaseAdapter {
    protected final LayoutInflater inflater;
    protected final List<Type> items;

    public ListAdapterBase(Context context) {
        items = new ArrayList<Type>();
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Type> items) {
        // A null list clears the adapter instead of failing.
        if (items == null) {
            items = new ArrayList<Type>();
        }
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public Type getItem(int position) {
        synchronized (items) {
            // An out-of-range position returns null instead of throwing.
            return position < 0 || position >= items.size()
                    ? null
                    : items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items across setItems calls.
        return position;
    }
}
