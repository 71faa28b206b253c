/*
 * ViewPager that lets neighbouring pages peek in at both sides and acts as its own page
 * transformer, scaling and optionally fading each page by its distance from the centred one. The
 * constructor turns off clipping and sets the padding so the side pages stay visible.
 * transformPage stores the first fractional position it sees and measures every later position
 * from that offset.
 */
package com.p97.mfp._v4.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.p97.opensourcesdk.Log;

public class CarouselViewPager extends ViewPager implements ViewPager.PageTransformer {

    public static final String TAG = "CarouselViewPager";
    private int mPageMargin;
    private float MAX_SCALE = 0;
    private boolean animationEnabled = true;
    private boolean fadeEnabled = false;
    private float fadeFactor = 0.5f;

    public CarouselViewPager(Context context) {
        this(context, null);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With clipping off, pages drawn inside the horizontal padding remain visible.
        setClipChildren(false);
        setClipToPadding(false);
        setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        setPageTransformer(false, this);
        // Keeps three pages on each side alive so scaled neighbours are already laid out.
        setOffscreenPageLimit(3);
        // 40dp becomes mPageMargin and, through the overridden setPageMargin, the left and right
        // padding.
        mPageMargin = dp2px(context.getResources(), 40);
        setPageMargin(mPageMargin);

    }

    /**
     * Converts dp to pixels with the display density and truncates; for example, 40dp at density
     * 2.0 gives 80.
     */
    public int dp2px(Resources resource, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resource.getDisplayMetrics());
    }

    public void setAnimationEnabled(boolean enableAnimation) {
        animationEnabled = enableAnimation;
    }

    public void setFadeEnabled(boolean enableFade) {
        fadeEnabled = enableFade;
    }

    public void setFadeFactor(float factor) {
        fadeFactor = factor;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning false means nested child views never claim horizontal drags, so swipes always
        // move the pager.
        return false;
    }

    @Override
    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        // Only stores the value and pads the view by it on both sides, with 15dp top and bottom;
        // super.setPageMargin is not called.
        setPadding(mPageMargin, dp2px(getResources(), 15), mPageMargin, dp2px(getResources(), 15));

    }

    /**
     * 监听item滑动，修改缩放大小
     *
     * @param page     View
     * @param position p
     */
    @Override
    public void transformPage(View page, float position) {
        // With a zero margin or animation disabled, pages keep whatever scale and alpha they last
        // had.
        if (mPageMargin > 0 && animationEnabled) {

            // The first fractional position seen is stored as the offset of the centered page
            if(MAX_SCALE == 0 && position > 0 && position < 1)
                MAX_SCALE = position;

            // Shifted so the centred page reads near 0; with a stored offset of 0.1, a page at 1.1
            // becomes 1.0 and takes the off-centre branch.
            float absolutePosition = position - MAX_SCALE;
            float absolutePosition2 = Math.abs(position - MAX_SCALE);

            Log.i("absolutePosition", absolutePosition2+"");

            // Pages a whole page or more away shrink to 90% and, with fade on, take fadeFactor as
            // alpha.
            if (absolutePosition <= -1.0F || absolutePosition >= 1.0F) {
                page.setScaleX(0.9f);
                page.setScaleY(0.9f);
                if (fadeEnabled) {
                    page.setAlpha(fadeFactor);
                }
            } else if (absolutePosition == 0.0F) {

                // The distance is zero here, so scale is 1 and the page is fully opaque.
                float OFFSET = 1 - absolutePosition2;

                page.setScaleX(OFFSET);
                page.setScaleY(OFFSET);
                page.setAlpha(1f);
            }else {
                // Scale drops by a tenth of the distance, so a page half a page away is 0.95;
                // alpha becomes 1 minus the distance but never below fadeFactor.
                float OFFSET = 1 - absolutePosition2*0.1f;
                page.setScaleX(OFFSET);
                page.setScaleY(OFFSET);
                if (fadeEnabled) {
                    page.setAlpha(Math.max(fadeFactor, 1.0F - absolutePosition2));
                }
            }
        }
    }

}
