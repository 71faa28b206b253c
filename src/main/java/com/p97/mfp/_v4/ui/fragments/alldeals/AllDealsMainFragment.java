/*
 * Shows deals in a pager that has an all-deals page and, for logged-in users, a favorites page,
 * and lets the user filter them by category. initView builds a checkbox list of categories from
 * the main activity's unfiltered promotions, attaches a top-sheet panel that slides that list in
 * and out, and asks the presenter to filter. The presenter calls back onUpdateSuccess, which
 * stores the result and pushes it to the pager pages and to the activity's featured-promo
 * fragment. The Done button and taps on the dimmed overlay close the panel and run the filter
 * again with the current check states. The flags filterVisible and collapseExpandInProgress are
 * set by the top-sheet callbacks and decide what the filter button does.
 */
package com.p97.mfp._v4.ui.fragments.alldeals;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CheckItem;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.alldeals.all.AllDealsFragment;
import com.p97.mfp._v4.ui.fragments.alldeals.favorites.AllDealsFavoriteFragment;
import com.p97.mfp._v4.ui.fragments.home.stationdetails.TopSheetBehavior;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.ArrayList;
import java.util.List;

public class AllDealsMainFragment extends PresenterFragment<AllDealsMainPresenter> implements AllDealsMainMVPView {
    public static final String TAG = AllDealsMainFragment.class.getSimpleName();

    /**
     * Layout returned by getLayoutRes, chosen once when the class loads, so the flags are read
     * only at that time. Either home-screen flag switches to the gulf layout; otherwise the
     * default layout stays.
     */
    static int _v4_fragment_alldeals_base = R.layout._v4_fragment_alldeals_base;

    static {
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            _v4_fragment_alldeals_base = R.layout.gulf_fragment_alldeals_base;
        }

        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            _v4_fragment_alldeals_base = R.layout.gulf_fragment_alldeals_base;
        }
    }

    //region UI elements
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.recyclerview_filter_categories_list)
    RecyclerView recyclerview_filter_categories_list;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    @BindView(R.id.clFilterContainer)
    ConstraintLayout clFilterContainer;
    @BindView(R.id.offers_filter)
    ImageView offers_filter;
    @BindView(R.id.bFilterDone)
    View bFilterDone;
    //endregion

    private TopSheetBehavior topSheetBehavior;
    /**
     * True while the sheet is mid-slide, with an offset strictly between 0 and 1; onFilterClick
     * ignores taps while it is set.
     */
    private boolean collapseExpandInProgress = false;
    /**
     * Whether the category panel is open; set by expandList and the sheet callbacks, and read by
     * onFilterClick to choose between collapsing and expanding.
     */
    private boolean filterVisible = false;
    /**
     * Checkbox adapter of categories, rebuilt by each setFilters call; the presenter reads its
     * check states on every filter run.
     */
    private ListStyle11Adapter listFilterCategories;
    /**
     * Page references captured in instantiateItem; each stays null until the pager creates that
     * page, hence the null checks in updateAllPromos.
     */
    private AllDealsFavoriteFragment allDealsFavoriteFragment;
    private AllDealsFragment allDealsFragment;
    /**
     * Last result delivered by the presenter; null until the first onUpdateSuccess.
     */
    private List<V4Offer> filteredPromotions;

    @OnClick(R.id.offers_filter)
    public void onFilterClick() {
        // A tap during the slide is dropped, so the icon and the panel state can't change halfway
        // through the animation.
        if (collapseExpandInProgress) return;

        if (filterVisible) {
            collapseList();
            offers_filter.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable._v4_toolbar_filter));
        } else {
            // The overlay must be made visible again before expanding, because the collapsed-state
            // callback sets it to GONE.
            coordinatorlayout.setVisibility(View.VISIBLE);
            coordinatorlayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_color_black_80_percent));
            expandList();
            offers_filter.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable._v4_toolbar_close));
        }
        Application.logFireBaseButtonClick(getActivity(), "FilterButton");
    }

    @OnClick(R.id.bFilterDone)
    public void onFilterDoneClick() {
        collapseList();
        // Filters again from the activity's full list, so a category that is checked again brings
        // its offers back; unlike initView, no opening offer is moved to the top here.
        getPresenter().filterOffers(getMainActivity().getUnfilteredPromotions(), listFilterCategories);
        Application.logFireBaseButtonClick(getActivity(), "FilterDoneButton");
    }

    @OnClick(R.id.coordinatorlayout)
    public void onFilterOutsideClick() {
        // Tapping the dimmed overlay does the same as Done.
        collapseList();
        getPresenter().filterOffers(getMainActivity().getUnfilteredPromotions(), listFilterCategories);
    }


    @Override
    protected int getLayoutRes() {
        return _v4_fragment_alldeals_base;  // the layout depends on the home screen feature flags
    }

    @Override
    protected AllDealsMainPresenter generatePresenter() {
        return new AllDealsMainPresenter();
    }


    @Override
    protected void initView() {

        // If both flags are set, the back arrow wins because it is applied second.
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            toolbar.setImage(getResources().getDrawable(R.drawable._v4_toolbar_close));
        }

        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            toolbar.setImage(getResources().getDrawable(R.drawable._v4_toolbar_arrow_back));
        }


        toolbar.setNavigationClickListener(v -> {
            if (Application.FEATURE_GULF_HOMESCREEN()) {
                getFragmentManager().popBackStack();
            } else if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
                getFragmentManager().popBackStack();
            } else {
                // Removes this fragment, looked up by TAG, with the settings animations and then
                // pops the back stack; this relies on the fragment having been added under TAG,
                // since findFragmentByTag returns null otherwise.
                FragmentManager manager = getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(R.anim._v4_fragment_settings_enter, R.anim._v4_fragment_settings_exit, R.anim._v4_fragment_settings_pop_enter, R.anim._v4_fragment_settings_pop_exit);
                transaction.remove(manager.findFragmentByTag(TAG)).commit();
                manager.popBackStack();
            }
        });

        // The child fragment manager makes the pager's pages belong to this fragment.
        viewPager.setAdapter(new DealsPagerAdapter(getChildFragmentManager(), getContext()));

        // Only the tab strip is hidden when favoriting is off; a logged-in user's pager can still
        // hold two pages.
        if (Application.getFeaturePreferences().featureOfferFavoriting().get()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so there is one tab
        // when the user is not logged in.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions match getItem: 0 is all deals and 1 is favorites.
                switch (tab.getPosition()) {
                    case 0:
                        Application.logFireBaseButtonClick(getActivity(), "AllDealsTab");
                        break;
                    case 1:
                        Application.logFireBaseButtonClick(getActivity(), "AllDealsFavoriteTab");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // With a single page, a transparent indicator leaves no underline under the lone tab.
        if (viewPager.getAdapter().getCount() == 1) {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }

        if (Application.getFeaturePreferences().featureOfferCategorization().get()) {
            offers_filter.setVisibility(View.VISIBLE);
        } else {
            offers_filter.setVisibility(View.GONE);
        }


        // Must run before any call to collapseList or expandList, because it assigns
        // topSheetBehavior.
        initFilter();

        //New offer data: build the filters from the unfiltered promotions
        List<V4Offer> offersData = new ArrayList<V4Offer>(getMainActivity().getUnfilteredPromotions());
        // The check is delegated to the main activity. offersData is a copy, so the reordering
        // below changes only the order passed to the presenter and leaves the activity's list as
        // it was.
        if (isOfferDataNew(offersData)) {
            setFilters();
        } else {
            // else build the filters from the copied offer list
            setFilters(offersData);
        }

        // An offerId set on the activity names an offer to show first.
        if(!TextUtils.isEmpty(getMainActivity().offerId)) {
            moveOpeningOfferToTop(offersData);
        }

        // The presenter keeps input order, so a moved offer stays first if it passes the filter.
        getPresenter().filterOffers(offersData, listFilterCategories);
    }

    /**
     * Matches offerId ignoring case and moves the first hit to index 0; for example, [X, Y, Z]
     * with offerId "y" becomes [Y, X, Z]. The break right after the move stops the for-each before
     * it touches the changed list again. With no match, a toast reports that the offer was not
     * found.
     */
    private void moveOpeningOfferToTop(List<V4Offer> offersData) {
        boolean exists = false;
        for(V4Offer offer : offersData){
            if(getMainActivity().offerId.equalsIgnoreCase(offer.offerId)) {
                offersData.remove(offersData.indexOf(offer));
                offersData.add(0, offer);
                exists = true;
                break;
            }
        }

        if(!exists) {
            Toast.makeText(getContext(), Application.getLocalizedString("v4_offer_not_found"), Toast.LENGTH_LONG).show();
        }

        //Clear the offerID so user will not get the toast again
        getMainActivity().offerId = null;
    }

    /**
     * This method sets the filters in {@link ListStyle11Adapter} and its selection from received
     * Promotion list
     *
     * @param listOfferData list of promotions
     */
    private void setFilters(List<V4Offer> listOfferData) {
        // Adds one checked item per category in first-seen order, skipping duplicates through
        // listCheckBoxAdded. Offers with null or empty categories add a single uncategorized item
        // at the end, which the presenter matches by the same localized label. For example, offers
        // with [A, B], [B, C] and none give A, B, C, uncategorized.
        listFilterCategories = new ListStyle11Adapter();

        List<String> listCheckBoxAdded = new ArrayList<>();
        boolean isCategoryPresentFalg = false;

        for (V4Offer promotion : listOfferData) {
            if (promotion.getCategories() == null || promotion.getCategories().isEmpty()) {
                isCategoryPresentFalg = true;
            } else {
                for (String category : promotion.getCategories()) {
                    if (!listCheckBoxAdded.contains(category)) {
                        listCheckBoxAdded.add(category);
                        // The listener does nothing; the check state is read later by the
                        // presenter when it filters.
                        listFilterCategories.addCheckItem(category, true, new ListStyle11CheckItem.OnCheckItemClickedListener() {
                            @Override
                            public void onCategoryItemChecked(boolean checked) {
                            }
                        });
                    }
                }
            }
        }
        if (isCategoryPresentFalg) {
            listFilterCategories.addCheckItem(Application.getLocalizedString("v4_offer_uncategorized"), true, new ListStyle11CheckItem.OnCheckItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean checked) {
                }
            });
        }

        // A new adapter and layout manager are set on every call; expandList only works once a
        // layout manager is present.
        recyclerview_filter_categories_list.setAdapter(listFilterCategories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerview_filter_categories_list.setLayoutManager(layoutManager);
    }


    /**
     * Builds the filters, all checked, from the unfiltered promotions of the main activity.
     */
    private void setFilters() {

        // Reads the activity's list directly, collects category names first and then adds the
        // items; the order and result match setFilters(list).
        List<V4Offer> listPromotion = getMainActivity().getUnfilteredPromotions();

        List<String> listCheckBoxAdded = new ArrayList<>();
        boolean isCategoryPresentFalg = false;

        for (V4Offer promotion : listPromotion) {
            if (promotion.getCategories() == null || promotion.getCategories().isEmpty()) {
                isCategoryPresentFalg = true;
            } else {
                if (promotion.getCategories() != null) {
                    for (String category : promotion.getCategories()) {
                        if (!listCheckBoxAdded.contains(category))
                            listCheckBoxAdded.add(category);
                    }
                }
            }
        }

        listFilterCategories = new ListStyle11Adapter();

        for (String category : listCheckBoxAdded) {

            listFilterCategories.addCheckItem(category, true, new ListStyle11CheckItem.OnCheckItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean checked) {
                }
            });
        }

        if (isCategoryPresentFalg) {

            listFilterCategories.addCheckItem(Application.getLocalizedString("v4_offer_uncategorized"), true, new ListStyle11CheckItem.OnCheckItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean checked) {
                }
            });
        }
        recyclerview_filter_categories_list.setAdapter(listFilterCategories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerview_filter_categories_list.setLayoutManager(layoutManager);
    }

    /**
     * When instance of {@link TopSheetBehavior} is created and initialized following
     * is the custom callback class overridden to set states and actions on different scenarios.
     */
    @Override
    public void initFilter() {

        // Attaches the sheet behavior to the filter container; collapseList and expandList drive
        // it through setState.
        topSheetBehavior = TopSheetBehavior.from(clFilterContainer);
        topSheetBehavior.setTopSheetCallback(new TopSheetBehavior.TopSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Expanded marks the panel open. Collapsed marks it closed and hides the overlay,
                // which onFilterClick shows again before the next expand.
                if (newState == TopSheetBehavior.STATE_EXPANDED) {
                    filterVisible = true;
                } else if (newState == TopSheetBehavior.STATE_COLLAPSED) {
                    filterVisible = false;
                    coordinatorlayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // For example, an offset of 0.4 sets the in-progress flag, and 0 or 1 clears it.
                if (slideOffset > 0.0f && slideOffset < 1.0f) {
                    collapseExpandInProgress = true;
                } else {
                    collapseExpandInProgress = false;
                }

                // Any positive offset shows the close icon and marks the panel open; only offset 0
                // restores the filter icon. filterVisible is cleared in onStateChanged, not here.
                if (slideOffset > 0) {
                    filterVisible = true;
                    offers_filter.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable._v4_toolbar_close));
                } else {
                    offers_filter.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable._v4_toolbar_filter));
                }
                // The overlay tint follows the slide offset through blendColors.
                coordinatorlayout.setBackgroundColor(blendColors(android.R.color.transparent, R.color.app_color_black_80_percent, slideOffset));
            }

        });
    }

    /**
     * This method collapses the list
     */
    @Override
    public void collapseList() {
        Log.i("onSlide", "collapseList");
        // The flag reset and hiding of the overlay happen in onStateChanged when the collapsed
        // state is reported.
        topSheetBehavior.setState(TopSheetBehavior.STATE_COLLAPSED);

    }

    /**
     * This method expands the list and scroll it to starting position
     */
    @Override
    public void expandList() {
        Log.i("onSlide", "expandList");
        // Does nothing while the list has no layout manager, that is before setFilters has run;
        // otherwise the list scrolls to the first category before the sheet opens.
        RecyclerView.LayoutManager manager = recyclerview_filter_categories_list.getLayoutManager();
        if (manager != null) {
            manager.scrollToPosition(0);
            topSheetBehavior.setState(TopSheetBehavior.STATE_EXPANDED);
            filterVisible = true;
        }
    }



    @Override
    public void onUpdateSuccess(List<V4Offer> data) {
        // Stored first because updateAllPromos sends filteredPromotions, not its argument.
        this.filteredPromotions = data;
        updateAllPromos(data);
    }

    @Override
    public void updateAllPromos(List<V4Offer> data) {
        // Each target may be absent: a page the pager has not created yet, or no featured-promo
        // fragment on the activity.
        if (allDealsFragment != null) {
            allDealsFragment.updatePromos(filteredPromotions);
        }

        if (allDealsFavoriteFragment != null) {
            allDealsFavoriteFragment.updatePromos(filteredPromotions);
        }

        if (getMainActivity().getFeaturedPromoFragment() != null) {
            getMainActivity().getFeaturedPromoFragment().showPromotions(filteredPromotions);
        }
    }

    @Override
    public void setShowRestricted(boolean showRestricted) {
        // Called by the presenter when it reads the restricted item's check state; the activity
        // keeps the flag.
        getMainActivity().setShowRestrictedOffers(showRestricted);
    }

    @Override
    public boolean isOfferDataNew(List<V4Offer> offersData){
        return getMainActivity().isOfferDataNew(offersData);
    }

    /**
     * Null until the presenter has delivered a result.
     */
    public List<V4Offer> getFilteredPromotions() {
        return filteredPromotions;
    }

    /**
     * Page 0 is the all-deals list and page 1 the favorites list.
     */
    public class DealsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Evaluated once when the adapter is created: 2 if isLoggedIn() returns true, else 1; a
         * change in login state needs a new adapter.
         */
        final int PAGE_COUNT = isLoggedIn() ? 2 : 1;
        /**
         * Indexed by position; getCount never exceeds 2, so getPageTitle stays in range.
         */
        private String tabTitles[] = new String[]{Application.getLocalizedString("v4_offers_label_all"), Application.getLocalizedString("v4_offers_label_favorites")};
        private Context context;

        public DealsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fresh fragment from getItem or one the manager restored, so
            // capturing it here keeps the references valid in both cases.
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
            // save the appropriate reference depending on position
            switch (position) {
                case 0:
                    allDealsFragment = (AllDealsFragment) createdFragment;
                    break;
                case 1:
                    allDealsFavoriteFragment = (AllDealsFavoriteFragment) createdFragment;
                    break;
            }
            return createdFragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AllDealsFragment.newInstance();
                case 1:
                    return AllDealsFavoriteFragment.newInstance();
                default:
                    // Any other position falls back to all deals.
                    return AllDealsFragment.newInstance();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create its pages on every
            // notifyDataSetChanged, which runs instantiateItem again and refreshes the stored
            // references.
            return POSITION_NONE;
        }
    }

}
