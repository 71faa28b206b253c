/*
 * Shows the full deal list in a RecyclerView and routes favorite and redeem taps from its adapter
 * to AllDealsPresenter, to the sibling favorites tab and to the home screen's featured promo
 * fragment. initView reads the current filtered promotions from the AllDealsMainFragment found by
 * tag, so that fragment must already be registered with the main activity. A favorite change is
 * shown locally at once and then saved remotely. Redeem results come back through updateCoupon or
 * updateAdapter. The favorites tab is reached by its index in the parent's child fragment list,
 * and it reaches this fragment the same way through updateFavorites.
 */
package com.p97.mfp._v4.ui.fragments.alldeals.all;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.adapters.AllDealsAdapter;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.alldeals.AllDealsMainFragment;
import com.p97.mfp._v4.ui.fragments.alldeals.favorites.AllDealsFavoriteFragment;
import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoFragment;
import com.p97.mfp.gulf.fragments.GulfFeaturedPromoFragment;
import com.p97.mfp.p66alternate.AlternateFeaturedPromoFragment;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.List;

public class AllDealsFragment extends PresenterFragment<AllDealsPresenter> implements AllDealsMVPView {
    public static final String TAG = AllDealsFragment.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Replaced on every showPromotions call. updateAdapter, updateCoupon and updatePromos
     * dereference it without a check, so showPromotions must run first.
     */
    private AllDealsAdapter adapter;

    public static AllDealsFragment newInstance() {
        return new AllDealsFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_alldeals_favorite;
    }

    @Override
    protected AllDealsPresenter generatePresenter() {
        return new AllDealsPresenter();
    }

    @Override
    protected void initView() {
        AllDealsMainFragment mainFragment = (AllDealsMainFragment) getMainActivity().findFragmentByTag(AllDealsMainFragment.TAG);
        showPromotions(mainFragment.getFilteredPromotions());

        Application.logFireBaseScreenLoaded(getActivity(), "AllDealsScreen");
    }

    @Override
    public void showPromotions(List<V4Offer> promotions) {
        // The gulf adapter is held through the _v4 AllDealsAdapter type. A new instance is built
        // on each call, so listeners set on an earlier instance are dropped along with it.
        adapter = new com.p97.mfp.gulf.adapters.AllDealsAdapter(promotions, getContext());
        // Logged-out users get rows without favorite controls. Any favorite tap that still arrives
        // is handled by the listener's else branch.
        if (!isLoggedIn()) {
            adapter.disableFavoriteFunctionality();
        }
        adapter.setFavoriteClickListener(new AllDealsAdapter.FavoriteClickListener() {
            @Override
            public void onFavoriteClicked(V4Offer promotion, boolean isFavorite, int position) {
                // The favorites tab is updated before the remote save starts. The home-screen
                // fragment is chosen by feature flags checked in order: gulf, then alternate, then
                // default. The chosen fragment is looked up by tag and called without a null
                // check, so it must be present in the activity's fragment manager.
                if (isLoggedIn()) {
                    //update at once on view but save remotely
                    updateFavoriteDealsList(promotion);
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
                } else {
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"));
                    // Inverts the favorite flag on the offer and redraws every row, so the rows
                    // match the flag value now stored on the offer.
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
                // Runs before the login check, so the favorites tab and the main view are
                // refreshed even when the redeem is refused.
                notifyOtherAboutPromoStateChanged();
                if (isLoggedIn()) {
                    getPresenter().onRedeemClicked(promotion, position);
                } else {
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"));
                    // No request is sent on this path; every row is only redrawn.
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
        getMainActivity().showSnackbar(e);
    }

    @Override
    public void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateCoupon(int position) {
        notifyOtherAboutPromoStateChanged();
        adapter.notifyItemChanged(position);
    }

    private void notifyOtherAboutPromoStateChanged() {
        updateFavoriteDealsList();
        getMainView().notifyPromotionsChanged();
    }

    /**
     * Receives the favorites tab's current list of favorite offer ids. Does nothing until
     * showPromotions has created the adapter.
     */
    public void updateFavorites(List<String> updatedFavoritePromoIdList) {
        if (adapter != null) {
            adapter.updateFavoritesItems(updatedFavoritePromoIdList);
        }
    }

    @Override
    public void updatePromos(List<V4Offer> promotions) {
        // Replaces the adapter's data in place, so the listeners stay attached, then redraws every
        // row.
        adapter.setAllDeals(promotions);
        adapter.notifyDataSetChanged();
    }

    private void updateFavoriteDealsList(V4Offer promotion) {
       // Requires the parent's child fragment list to hold the favorites tab at index 1. The cast
       // fails if another fragment type sits there.
       if (getParentFragment() != null) {
            AllDealsFavoriteFragment AllDealsFavoriteFragment = (AllDealsFavoriteFragment) getParentFragment().getChildFragmentManager().getFragments().get(1);
            if (AllDealsFavoriteFragment != null) {
                AllDealsFavoriteFragment.updateFavorites(promotion);
            }
        }
    }

    /**
     * Same index lookup as the overload above, but it only redraws the favorites tab's rows and
     * passes no offer.
     */
    private void updateFavoriteDealsList() {
        if (getParentFragment() != null) {
            AllDealsFavoriteFragment allDealsFavoriteFragment = (AllDealsFavoriteFragment) getParentFragment().getChildFragmentManager().getFragments().get(1);
            if (allDealsFavoriteFragment != null) {
                allDealsFavoriteFragment.updateAdapter();
            }
        }
    }
}
