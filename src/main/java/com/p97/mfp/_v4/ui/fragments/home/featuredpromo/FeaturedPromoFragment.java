/*
 * Shows the strip of featured offers on the home screen. Offers arrive through showPromotions or
 * showHomeScreenData and are filtered to featured, displayed ones. They are cached in promos with
 * a hasFeaturedDeals flag and pushed to the FeaturedPromo widget when its view exists; initView
 * replays the cache into a new widget. Redeem and favourite taps reach the presenter only for
 * logged-in users; otherwise the widget is redrawn and a snackbar asks for login. The presenter is
 * started in onResume and cleared in onPause.
 */
package com.p97.mfp._v4.ui.fragments.home.featuredpromo;

import android.view.View;
import android.widget.Toast;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.qsr.order.QSROrderFragment;
import com.p97.mfp._v4.ui.widgets.featuredpromo.FeaturedPromo;
import com.p97.mfp._v4.ui.widgets.featuredpromo.FeaturedPromoToggle;
import com.p97.mfp.data.repo.Resource;
import com.p97.mfp.network.qsr.responses.Order;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen strip of featured deals for the default layout (the Gulf and alternate layouts use
 * their own fragments under the same contract). Cards can be clipped and favourited; the strip
 * hides and shows with the station details.
 */
public class FeaturedPromoFragment extends PresenterFragment<FeaturedPromoPresenter> implements FeaturedPromoMVPView {

    public static final String TAG = FeaturedPromoFragment.class.getSimpleName();

    /**
     * Non-null only between initView and onDestroyView; the methods that can be called from
     * outside check it before use.
     */
    FeaturedPromo featuredpromo;

    private List<V4Offer> promos = new ArrayList<>();
    /**
     * Null until the first showPromotions call. show treats null like false, while
     * hasFeaturedDeals() returns it as it is, possibly null.
     */
    private Boolean hasFeaturedDeals;

    @Override
    protected FeaturedPromoPresenter generatePresenter() {
        return new FeaturedPromoPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_featuredpromo;
    }

    @Override
    protected void initView() {
        featuredpromo = getView().findViewById(R.id.featuredpromo);
        featuredpromo.setRedeemClickListener(new FeaturedPromo.RedeemClickListener() {
            @Override
            public void onRedeemClicked(V4Offer offer) {
                if (isLoggedIn()) {
                    getPresenter().onRedeemClicked(offer);
                } else {
                    // When the user is not logged in, the offer's redeem-requesting flag is
                    // cleared and the strip redrawn before the login message, so the card does not
                    // stay in the requesting state.
                    offer.setRedeemRequesting(false);
                    notifyPromoViewChanges();
                    showNetworkError("common_login_to_use_function");
                }
            }

            @Override
            public void clickWhenOffline() {
                getMainActivity().showSnackbar(Application.getLocalizedString("common_network_trouble"));
            }
        });
        featuredpromo.setFavoriteClickListener(new FeaturedPromo.FavoriteClickListener() {
            @Override
            public void onFavoriteClicked(V4Offer offer, boolean isChecked) {
                if (isLoggedIn()) {
                    getPresenter().onFavoriteClicked(offer, isChecked);
                } else {
                    showNetworkError("common_login_to_use_function");
                    // The presenter is not called, so the strip is redrawn from offers whose
                    // favourite state is unchanged.
                    notifyPromoViewChanges();
                }
            }
        });
        // Favourite controls appear only for a logged-in user with the favoriting feature on;
        // showPromotions repeats this check each time the cards are set.
        if (isLoggedIn() && Application.getFeaturePreferences().featureOfferFavoriting().get()) {
            featuredpromo.setFavoritesVisible();
        }
        // Replays offers from any showPromotions call made before the view existed, or the empty
        // list on first creation.
        showPromotions(promos);
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so later calls from the presenter or activity find null and skip
        // the widget.
        featuredpromo = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onStarted();
        getPresenter().refreshUAMessageCenterIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onCleared();
    }

    /**
     * Only offers that are featured and displayed go on the strip.
     */
    @Override
    public void showPromotions(List<? extends V4Offer> promotions) {
        // For example, offers A (featured, displayed), B (featured, not displayed) and C (not
        // featured) leave only A, and the flag becomes true. An empty list, or one where every
        // offer is filtered out, makes it false. The cache and flag update even when there is no
        // view.
        List<V4Offer> featured = new ArrayList<>();
        for (V4Offer promo : promotions) {
            if (promo.isFeatured() && promo.isDisplay) {
                featured.add(promo);
            }
        }
        promos = featured;
        hasFeaturedDeals = !featured.isEmpty();
        if (featuredpromo == null) {
            return;
        }
        featuredpromo.setCards(featured);
        if (isLoggedIn() && Application.getFeaturePreferences().featureOfferFavoriting().get()) {
            featuredpromo.setFavoritesVisible();
        }
        // The activity is reached only when the view exists, after the new cards are set.
        getMainActivity().setFeaturedPromoBarVisibility();
    }

    public void notifyOfferFavoriteChanged(V4Offer offer, boolean isFavorite) {
        if (featuredpromo != null) {
            featuredpromo.notifyOfferFavoriteChanged(offer, isFavorite);
        }
    }

    @Override
    public void updateUnreadMessages() {
    }

    @Override
    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // The strip stays hidden when there are no featured deals or none have arrived yet; hide
        // has no such condition.
        if (getView() != null && Boolean.TRUE.equals(hasFeaturedDeals)) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Boolean hasFeaturedDeals() {
        return hasFeaturedDeals;
    }

    @Override
    public List<V4Offer> getPromotions() {
        return promos;
    }

    @Override
    public void onFeaturedPromoToggle(FeaturedPromoToggle.Mode mode) {
        // Any mode other than FEATURED_DEALS_BAR_SHOWN hides the strip.
        if (mode == FeaturedPromoToggle.Mode.FEATURED_DEALS_BAR_SHOWN) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void notifyPromoViewChanges() {
        if (featuredpromo != null) {
            featuredpromo.notifyChanges();
        }
    }

    @Override
    public void showNetworkError(String message) {
        // The argument is a localization key, such as "common_login_to_use_function", which is
        // looked up before the snackbar shows.
        getMainActivity().showSnackbar(Application.getLocalizedString(message));
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showHomeScreenData(V4HomeInfoResponse homeInfoResponse, Resource<Order> activeOrder) {
        // A null response or a null offer list leaves the current strip as it is; activeOrder is
        // not read here.
        if (homeInfoResponse != null && homeInfoResponse.offers != null) {
            showPromotions(homeInfoResponse.offers);
        }
    }

    @Override
    public void loadOrders() {
        // Orders are loaded only once the activity holds a home info response.
        if (getMainActivity().getHomeInfoResponse() != null) {
            getPresenter().loadOrders(getMainActivity().getHomeInfoResponse());
        }
    }

    @Override
    public void openOrder(Order order) {
        addFragmentFromTheRightSide(QSROrderFragment.Companion.newInstance(order), QSROrderFragment.Companion.getTAG());
    }
}
