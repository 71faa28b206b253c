/*
 * Shows only the user's favorite deals, built by matching favorite offer ids from
 * AllDealsFavoritePresenter against the filtered promotions held by AllDealsMainFragment. initView
 * starts the load, and the presenter answers through showPromotions. That call stores the id list
 * and pushes it to the all-deals tab at index 0 of the parent's child fragments. The id list is
 * shared and changed in place by unfavorite taps and by updateFavorites, so the two tabs stay in
 * step. Favorite and redeem taps follow the same login checks and home-screen notifications as the
 * all-deals tab.
 */
package com.p97.mfp._v4.ui.fragments.alldeals.favorites;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.adapters.AllDealsAdapter;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.alldeals.AllDealsMainFragment;
import com.p97.mfp._v4.ui.fragments.alldeals.all.AllDealsFragment;
import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoFragment;
import com.p97.mfp.gulf.fragments.GulfFeaturedPromoFragment;
import com.p97.mfp.p66alternate.AlternateFeaturedPromoFragment;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.List;

public class AllDealsFavoriteFragment extends PresenterFragment<AllDealsFavoritePresenter> implements AllDealsFavoriteMVPView {
    public static final String TAG = AllDealsFavoriteFragment.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loadingIndicator)
    LoadingIndicator loadingIndicator;

    /**
     * Created in showPromotions; updateCoupon, updateAdapter, updatePromos and updateFavorites all
     * need it.
     */
    private AllDealsAdapter adapter;
    /**
     * Null until showPromotions runs. It is the same list object as that call's offerIds, so
     * removals in the listener below change this field too.
     */
    private List<String> favoriteIdsList;

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_alldeals_favorite;
    }

    @Override
    protected AllDealsFavoritePresenter generatePresenter() {
        return new AllDealsFavoritePresenter();
    }

    public static AllDealsFavoriteFragment newInstance() {
        return new AllDealsFavoriteFragment();
    }

    @Override
    protected void initView() {
        // Loading starts here; the presenter's result arrives in showPromotions as offer ids.
        getPresenter().getFavoritePromotions();
    }

    @Override
    public void showPromotions(final List<String> offerIds) {
        favoriteIdsList = offerIds;
        // Sends the ids to the all-deals tab before this adapter exists, so that tab reflects them
        // first.
        updateAllDealsList(offerIds);

        AllDealsMainFragment allDealsMainFragment = (AllDealsMainFragment) getMainActivity().findFragmentByTag(AllDealsMainFragment.TAG);

        // Needs AllDealsMainFragment registered by tag. The rows are the offers the presenter
        // picks for these ids out of that fragment's filtered promotions.
        adapter = new com.p97.mfp.gulf.adapters.AllDealsAdapter(getPresenter().getFavoriteOffersInList(offerIds, allDealsMainFragment.getFilteredPromotions()), getContext());
        adapter.setFavoriteClickListener(new AllDealsAdapter.FavoriteClickListener() {
            @Override
            public void onFavoriteClicked(V4Offer promotion, boolean isFavorite, int position) {
                if (isLoggedIn()) {
                    //update at once on view but save remotely
                    adapter.remove(promotion);
                    offerIds.remove(promotion.offerId);
                    updateAllDealsList(offerIds);
                    getPresenter().onFavoriteClicked(promotion, isFavorite);
                    if (Application.FEATURE_GULF_HOMESCREEN()) {
                        GulfFeaturedPromoFragment gulfFeaturedPromoFragment =  (GulfFeaturedPromoFragment) getActivity().getSupportFragmentManager().findFragmentByTag(GulfFeaturedPromoFragment.TAG);
                        gulfFeaturedPromoFragment.notifyOfferFavoriteChanged(promotion, isFavorite);
                    } else if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
                        AlternateFeaturedPromoFragment alternateFeaturedPromoFragment = (AlternateFeaturedPromoFragment) getActivity().getSupportFragmentManager().findFragmentByTag(AlternateFeaturedPromoFragment.TAG);
                        alternateFeaturedPromoFragment.notifyOfferFavoriteChanged(promotion, isFavorite);
                    } else {
                        FeaturedPromoFragment featuredPromoFragment = (FeaturedPromoFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FeaturedPromoFragment.TAG);
                        featuredPromoFragment.notifyOfferFavoriteChanged(promotion, isFavorite);
                    }

                } else if (!isLoggedIn()) {

                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"));
                    // Logged-out taps invert the offer's favorite flag and redraw every row
                    // without any request.
                    promotion.setFavorites(!promotion.isFavorites());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void clickWhenOffline() {
                getMainActivity().showSnackbar(Application.getLocalizedString("common_network_trouble"));
            }
        });
        adapter.setRedeemClickListener(new AllDealsAdapter.RedeemClickListener() {
            @Override
            public void onRedeemClicked(V4Offer promotion, int position) {
                // Called before the login check, so the all-deals tab and the main view are
                // refreshed even when the redeem is refused.
                notifyOtherAboutPromoStateChanged();
                if (isLoggedIn()) {
                    getPresenter().onRedeemClicked(promotion, position);
                } else {
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"));
                    // Also clears the offer's pending-redeem flag, because no request will clear
                    // it.
                    promotion.setRedeemRequesting(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void clickWhenOffline() {
                getMainActivity().showSnackbar(Application.getLocalizedString("common_network_trouble"));
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void showNetworkError(String e) {
        // Passes the text through getLocalizedString before showing it; AllDealsFragment shows its
        // text as given.
        getMainActivity().showSnackbar(Application.getLocalizedString(e));
    }

    @Override
    public void showProgress() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void updateCoupon(int position) {
        notifyOtherAboutPromoStateChanged();
        adapter.notifyItemChanged(position);
    }

    @Override
    public void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updatePromos(List<V4Offer> allDeals) {
        // Re-filters the new offers by the stored favorite ids, so only favorites remain in this
        // tab.
        List<V4Offer> filteredPromotions =  getPresenter().getFavoriteOffersInList(favoriteIdsList, allDeals);
        adapter.setAllDeals(filteredPromotions);
        adapter.notifyDataSetChanged();
    }

    private void notifyOtherAboutPromoStateChanged() {
        updateAllDealsList();
        getMainView().notifyPromotionsChanged();
    }

    private void updateAllDealsList(List<String> updatedFavoritePromoIdList) {
        if (getParentFragment() != null) {
            // Requires the all-deals tab at index 0 of the parent's child fragment list.
            AllDealsFragment AllDealsFragment = (AllDealsFragment) getParentFragment().getChildFragmentManager().getFragments().get(0);
            if (AllDealsFragment != null) {
                AllDealsFragment.updateFavorites(updatedFavoritePromoIdList);
            }
        }
    }

    private void updateAllDealsList() {
        // Same index-0 lookup, but it only redraws the all-deals rows.
        if (getParentFragment() != null) {
            AllDealsFragment allDealFragment = (AllDealsFragment) getParentFragment().getChildFragmentManager().getFragments().get(0);
            if (allDealFragment != null) {
                allDealFragment.updateAdapter();
            }
        }
    }

    public void updateFavorites(V4Offer promotion) {
        // Returns early until showPromotions has stored the id list.
        if (favoriteIdsList == null) {
            return;
        }
        // The offer's current flag decides the action: add its id, or remove the first matching
        // id.
        if (promotion.isFavorites()) {
            favoriteIdsList.add(promotion.offerId);
        } else {
            favoriteIdsList.remove(promotion.offerId);
        }

        AllDealsMainFragment allDealsMainFragment = (AllDealsMainFragment) getMainActivity().findFragmentByTag(AllDealsMainFragment.TAG);
        // Rebuilds the favorites from the main fragment's current filtered promotions and passes
        // them to adapter.update.
        List<V4Offer> favoriteOffers = getPresenter().getFavoriteOffersInList(favoriteIdsList, allDealsMainFragment.getFilteredPromotions());
        adapter.update(favoriteOffers);
    }
}
