/*
 * Supplies the two tutorial pages to a ViewPager, building a fresh view per instantiate and
 * recording it in pages so getItemPosition can find it.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

public class TutorialPagerAdapter extends PagerAdapter {
    /**
     * A fixed size of two sets getCount.
     */
    private final View[] pages = new View[2];

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        Context context = container.getContext();
        LinearLayout page;

        // Position 0 is page one; any other position gets page two.
        if (pos == 0) {
            page = new TutorialPageOneView(context);
        } else {
            page = new TutorialPageTwoView(context);
        }

        // pos must be 0 or 1, or the array store throws.
        pages[pos] = page;
        container.addView(page, lp);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int pos, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (View) object == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns the slot of a recorded page; for example, the page two view gives 1.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == object) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
