/*
 * Shows up to two barcode pages, rewards first and credit card second, in a swipeable pager with a
 * dot indicator and a swipe hint. setCards rebuilds the page list: each page is inflated from a
 * layout, its BarcodeImageView gets its own id and starts rendering, and the adapter is told to
 * refresh. Rendering finishes asynchronously, so the static refreshPagerHeight sets the pager
 * height later, reaching the last constructed instance through a weak reference and using the
 * tallest barcode height plus a title strip. The labels list and the adapter's views list are kept
 * in the same order, so one page position indexes both.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrito.plugin.AnalyticsTracker;
import com.obrito.plugin.R;
import com.obrito.plugin.SypiConfig;
import com.obrito.plugin.UiThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BarcodePagerView extends LinearLayout {
    /**
     * Shared by all instances and set again from resources by each initViews.
     */
    private static int titleHeight = 0;
    /**
     * Points only at the most recently constructed pager. The weak reference lets that pager be
     * collected while this static field remains.
     */
    static private WeakReference<BarcodePagerView> instance = new WeakReference<BarcodePagerView>(null);

    private PagerContainer pagerContainer;
    private ViewPager viewPager;
    private final CardPagerAdapter adapter = new CardPagerAdapter();
    private CircleIndicator pageIndicator;
    private TextView swipeLabel;
    private String ccBarcodeValue = null;
    private String rewardsBarcodeValue = null;
    private String ccBarcodeType = null;
    private String rewardsBarcodeType = null;
    /**
     * One flag per page position, so a page is tracked at most once for the life of this view. It
     * is sized for the two pages setCards can add.
     */
    private boolean pageViewed[] = {false, false};
    private ArrayList<String> labels = new ArrayList<String>();

    public BarcodePagerView(Context context) {
        super(context);
        initViews();
    }

    public BarcodePagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.sypi_view_barcode_pager,
                this, true);

        pagerContainer = (PagerContainer) root.findViewById(R.id.pagerContainer);
        pageIndicator = root.findViewById(R.id.pageIndicator);
        swipeLabel = root.findViewById(R.id.swipeLabel);

        viewPager = pagerContainer.getViewPager();
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        // With at most two pages, a limit of 3 keeps every page instantiated, so no barcode view
        // is destroyed and re-added while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setPageMargin(0);

        Resources resources = getResources();
        // Height of the subtitle area that refreshPagerHeight adds on top of the tallest barcode.
        titleHeight = resources.getDimensionPixelSize(R.dimen.sypi_bcTitleHeight);

        instance = new WeakReference<BarcodePagerView>(this);
    }

    /**
     * Fades non-active cards.
     */
    class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Only the distance from centre matters, so pages on either side fade alike. Alpha
            // falls linearly and stops at 0.3: position 0 gives 1.0, 0.5 gives 0.65, and 1 or more
            // gives 0.3.
            if (position < 0) {
                position *= -1;
            }
            final float alpha = (position > 1) ? 1 : position;

            view.setAlpha(((alpha) * -0.7f) + 1);
        }
    }

    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pageIndicator.setCurrentPage(position);
            // labels must hold an entry for every position, which setCards keeps by adding a label
            // with each page.
            if (!pageViewed[position]) {
                AnalyticsTracker.track("Digital Card", "Pay View", labels.get(position));
                pageViewed[position] = true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {}
    };

    public BarcodePagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static void refreshPagerHeight() {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                final BarcodePagerView view = instance.get();
                if (null == view) {
                    return;
                }

                ViewGroup.LayoutParams lp = view.pagerContainer.getLayoutParams();
                int[] dimensions = BarcodeImageView.getMaxDimensions();
                // The height follows the largest barcode ever rendered, not only the current
                // pages. For example, a tallest barcode of 200 px with a titleHeight of 40 px
                // gives a pager 240 px high.
                if (null == lp) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            dimensions[1] + titleHeight);
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = dimensions[1] + titleHeight;
                }
                view.pagerContainer.setLayoutParams(lp);
            }
        });
    }

    public void updateSwipeLabel() {
        String text = SypiConfig.getInstance().getString("card_swipe_instructions_label_text",
                "Swipe right to left to view your other cards ");
        swipeLabel.setText(text);
    }

    /**
     * This method sets the credit card and rewards card barcodes shown in the pager
     *
     * @param ccBarcodeValue a string containing the value encoded as barcode
     * @param ccBarcodeType  the code standard of this barcode
     */
    public void setCards(String ccBarcodeValue, String ccBarcodeType,
                         String rewardsBarcodeValue, String rewardsBarcodeType) {

        this.ccBarcodeValue = ccBarcodeValue;
        this.rewardsBarcodeValue = rewardsBarcodeValue;
        this.ccBarcodeType = ccBarcodeType;
        this.rewardsBarcodeType = rewardsBarcodeType;

        // Views and labels are both cleared, so a repeat call starts from empty lists.
        adapter.views.clear();
        labels.clear();

        SypiConfig config = SypiConfig.getInstance();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rewards is added first, so when both cards are present it is page 0. A card needs both a
        // value and a type, or it gets no page.
        if (!TextUtils.isEmpty(this.rewardsBarcodeValue) && !TextUtils.isEmpty(this.rewardsBarcodeType)) {
            String title = config.getString("card_rewards_barcode_label_text", "Rewards Card Barcode");
            addBarcodeView(inflater, this.rewardsBarcodeValue, this.rewardsBarcodeType, title, R.id.sypi_rwCrdBc);
            labels.add(title);
        }

        if (!TextUtils.isEmpty(this.ccBarcodeValue) && !TextUtils.isEmpty(this.ccBarcodeType)) {
            String title = config.getString("card_cc_barcode_label_text", "Credit Card Barcode");
            addBarcodeView(inflater, this.ccBarcodeValue, this.ccBarcodeType, title, R.id.sypi_crdcdBc);
            labels.add(title);
        }

        adapter.updateSubtitleVisibility();

        // The hint and indicator are shown only when there is another page to swipe to.
        if (adapter.views.size() > 1) {
            swipeLabel.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            swipeLabel.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        }

        // Must come after the views list is rebuilt. It updates the indicator count, and
        // getItemPosition then drops old pages that are no longer in the list.
        adapter.notifyDataSetChanged();

        // Called by hand so the first page's indicator state and analytics happen without a swipe.
        // It is skipped when no page exists, because labels.get(0) would fail.
        if (!adapter.views.isEmpty()) {
            pageChangeListener.onPageSelected(0);
        }
    }

    void addBarcodeView(LayoutInflater inflater, String barcodeValue, String barcodeType, String title, int childId) {
        // Inflated without attaching, because the adapter adds it to the pager in instantiateItem.
        View view = inflater.inflate(R.layout.sypi_barcode_image_view, this, false);
        TextView tv = (TextView) view.findViewById(R.id.barcodeSubtitle);
        tv.setText(title);
        BarcodeImageView bcImageView = (BarcodeImageView) view.findViewById(R.id.sypi_barcodeImageView);
        // Both pages come from the same layout, so each barcode view gets a distinct id to keep
        // their saved states apart.
        bcImageView.setId(childId);
        adapter.views.add(view);

        // Called after the page is in the adapter. The bitmap arrives later through the render
        // task.
        bcImageView.setBarcode(barcodeValue, barcodeType);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves only the four card strings; the pages themselves are not saved.
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putString("sypi.dcBarcodeKey", this.ccBarcodeValue);
        bundle.putString("sypi.dcBarcodeType", this.ccBarcodeType);
        bundle.putString("sypi.partnerIdKey", this.rewardsBarcodeValue);
        bundle.putString("sypi.partnerIdbcTypeKey", this.rewardsBarcodeType);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }

        Bundle bundle = (Bundle) state;
        // Only the fields are restored. Pages are rebuilt when setCards is called again.
        this.ccBarcodeValue = bundle.getString("sypi.dcBarcodeKey");
        this.ccBarcodeType = bundle.getString("sypi.dcBarcodeType");
        this.rewardsBarcodeValue = bundle.getString("sypi.partnerIdKey");
        this.rewardsBarcodeType = bundle.getString("sypi.partnerIdbcTypeKey");
        super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
    }

    // Barcode pages (Plugin is single page or 2-page barcode).
    class CardPagerAdapter extends PagerAdapter {
        /**
         * Holds the page views themselves, and positions in this list are the pager positions.
         */
        final ArrayList<View> views = new ArrayList<>();

        public void updateSubtitleVisibility() {
            // If only 1 is shown, there's no need for the subtitle.
            boolean multipleViews = views.size() > 1;
            for (View v : views) {
                TextView tv = (TextView) v.findViewById(R.id.barcodeSubtitle);
                tv.setVisibility(multipleViews ? View.VISIBLE : View.GONE);

            }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return ((View) o) == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view is reused rather than created. It is attached and returned as the
            // page key, which isViewFromObject compares by identity.
            final View view = views.get(position);
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for views no longer in the list makes the pager remove them
            // on notifyDataSetChanged, which setCards relies on after clearing the list.
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i) == object) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            // The indicator count is updated before the pager refreshes, so it matches the new
            // page count.
            pageIndicator.setCount(views.size());
            super.notifyDataSetChanged();
        }
    }
}
