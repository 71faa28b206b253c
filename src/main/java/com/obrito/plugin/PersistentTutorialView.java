/*
 * Shows a two-page tutorial in a ViewPager inside the inflated layout, with a circle indicator
 * that follows the selected page. Attaching the view sets the tutorial-shown flag that LoginFlow's
 * persistent-login check reads.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.obrito.plugin.widget.CircleIndicator;
import com.obrito.plugin.widget.PagerContainer;

public class PersistentTutorialView extends LinearLayout{
    private ViewPager viewPager;
    private PagerContainer pagerContainer;
    private CircleIndicator pageIndicator;
    private TutorialPagerAdapter pagerAdapter;

    public PersistentTutorialView(Context context) {
        super(context);
        initViews();
    }
    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(
            R.layout.sypi_persistent_tutorial,
            this,
            true
        );

        pagerContainer =
                (PagerContainer) findViewById(R.id.pagerContainer);
        pageIndicator = (CircleIndicator) findViewById(R.id.pageIndicator);

        pagerAdapter = new TutorialPagerAdapter();
        viewPager = pagerContainer.getViewPager();
        viewPager.setAdapter(pagerAdapter);
        // One offscreen page keeps both of the adapter's two pages loaded.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setPageMargin(0);

        // The indicator count comes from the adapter's fixed size, two.
        pageIndicator.setCount(pagerAdapter.getCount());
    }

    final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset,int
                positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Only page selection moves the indicator; scroll callbacks are left empty.
            pageIndicator.setCurrentPage(position);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on attach, not when paging ends, so a single display counts as shown.
        PersonalLoanPrefs.setTutorialShown(true);
    }
}
