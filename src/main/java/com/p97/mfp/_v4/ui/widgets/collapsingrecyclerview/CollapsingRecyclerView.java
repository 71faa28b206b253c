/*
 * Wraps a RecyclerView with a vertical linear layout in a FrameLayout that can be expanded and
 * collapsed. A helper object built with this view carries out the toggling. Each toggle first
 * picks an entry or exit layout animation for the list rows, redraws the rows so that animation
 * plays, and hands off to the helper. Shortly afterwards it scrolls back to the first row. An
 * adapter must be set before toggle is called.
 */
package com.p97.mfp._v4.ui.widgets.collapsingrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.R;

public class CollapsingRecyclerView extends FrameLayout {

    private RecyclerView recyclerView;
    private ExpandCollapseAnimationHelper mExpandCollapseAnimationHelper;
    private RecyclerView.Adapter adapter;

    public CollapsingRecyclerView(Context context) {
        super(context);
        init();
    }

    public CollapsingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollapsingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.collapsing_recycler_view, this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mExpandCollapseAnimationHelper = new ExpandCollapseAnimationHelper(this);
        // The view starts INVISIBLE rather than GONE. toggle therefore picks the exit animation
        // unless something has set the visibility to GONE in the meantime.
        setVisibility(INVISIBLE);
    }

    public void toggle() {
        int resId = getVisibility() == GONE ? R.anim._v4_recyclerview_initial_layout_item_animation :
                R.anim._v4_recyclerview_exit_layout_item_animation;
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), resId);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
        // Rebinding every row makes the RecyclerView lay out again, which starts the layout
        // animation scheduled just above. This line throws if no adapter has been set.
        recyclerView.getAdapter().notifyDataSetChanged();
        mExpandCollapseAnimationHelper.toggle();
        // The scroll waits 400 ms so that it comes after the toggle has begun rather than in the
        // same frame.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        }, 400);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView get() {
        return recyclerView;
    }

    /**
     * INVISIBLE and GONE both count as not visible here.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }
}
