/*
 * A vertical layout with a title and a RecyclerView list of menu rows, built from an inflated
 * layout. Items passed to addMenuItem go into the inner adapter. When a row is bound, its view
 * holder shows the item's name and optional icon and wires a click that hands the item to the
 * view's OnItemClickListener. Touches given to onTouch go first to an externally supplied
 * GestureDetector and then to this layout's own touch handling.
 */
package com.obrito.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BottomMenuView extends LinearLayout implements View.OnTouchListener {

    private TextView titleView;
    private RecyclerView menuList;
    private OnItemClickListener listener;

    private LayoutInflater inflater;
    private GestureDetector gestureDetector;
    private MenuAdapter adapter;

    public BottomMenuView(Context context) {
        this(context, null);
    }

    public BottomMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs in every constructor path, so the title and list views exist before any setter is
        // called.
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // The layout is attached to this view, so the returned view is this layout and the lookups
        // below search its new children.
        View mainView = inflater.inflate(R.layout.sypi_bottom_menu, this, true);

        titleView = mainView.findViewById(R.id.sypi_bottom_menu_title);

        menuList = mainView.findViewById(R.id.sypi_bottom_menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        menuList.setHasFixedSize(true);

        adapter = new MenuAdapter();
        menuList.setAdapter(adapter);
    }

    public void addMenuItem(MenuItem item) {
        adapter.addItem(item);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * The adapter reads this field at bind time and each row captures it in its click handler. Set
     * it before rows are bound, or already-bound rows keep the earlier listener until they are
     * rebound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setGestureDetector(GestureDetector detector) {
        this.gestureDetector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector field is used unconditionally, so setGestureDetector must be called before
        // this view is registered to receive touches.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // Falls back to this layout's own onTouchEvent, whichever view v the touch came from.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    /**
     * A serializable value holder: an id that becomes the row's view id, a display title, and an
     * icon resource id where 0 means no icon.
     */
    public static class MenuItem implements Serializable {
        int getIconResId() {
            return iconResId;
        }

        public int getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        private int itemId;
        private String title;
        private int iconResId;

        public MenuItem(int itemId, String title, int iconResId) {
            this.itemId = itemId;
            this.title = title;
            this.iconResId = iconResId;
        }
    }

    /**
     * Non-static, so it uses the enclosing view's context for inflation and its current listener
     * for binding.
     */
    class MenuAdapter extends RecyclerView.Adapter {
        private final List<MenuItem> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public MenuItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            return new MenuItemViewHolder(inflater.inflate(R.layout.sypi_bottom_menu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MenuItemViewHolder) holder, position);
        }

        public void bindItem(MenuItemViewHolder holder, int position) {
            final MenuItem item = items.get(position);

            holder.bind(item, listener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void addItem(MenuItem item) {
            items.add(item);
            // Each add signals a full data change, so every visible row is rebound.
            notifyDataSetChanged();
        }
    }

    class MenuItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameView;
        ImageView iconView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.sypi_menu_item_name);
            iconView = itemView.findViewById(R.id.sypi_menu_item_icon);
        }

        public void bind(final MenuItem item, final OnItemClickListener listener) {
            // The row takes the item's id as its view id, so code can find a row with
            // findViewById.
            rootView.setId(item.getItemId());
            nameView.setText(item.title);

            // Icon id 0 hides the icon. If setting the resource throws, the exception is logged
            // and the icon's visibility is left as it was on this recycled view.
            if (item.getIconResId() != 0) {
                try {
                    iconView.setImageResource(item.getIconResId());
                    iconView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    SypiLogger.logException(e);
                }
            } else {
                iconView.setVisibility(View.GONE);
            }

            // The anonymous click handler captures both the item and the listener passed in at
            // bind time.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
