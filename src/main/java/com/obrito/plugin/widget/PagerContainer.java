/*
 * Turns off child clipping on the container and on its ViewPager, so pages drawn outside the
 * pager's bounds stay visible.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds a ViewPager (its first ViewPager child, or one it creates) and lets neighbouring pages
 * show at the sides.
 */
public class PagerContainer extends FrameLayout {

    private ViewPager viewPager;

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    /**
     * Looks for the pager on the first call and caches it; if no child is a ViewPager, it creates
     * one that fills the container and gets a generated view id.
     */
    public ViewPager getViewPager() {
        if (viewPager == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ViewPager) {
                    viewPager = (ViewPager) child;
                    break;
                }
            }
            if (viewPager == null) {
                viewPager = new ViewPager(getContext());
                viewPager.setId(View.generateViewId());
                addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            // Runs once, whichever way the pager was obtained.
            viewPager.setClipChildren(false);
        }
        return viewPager;
    }
}
