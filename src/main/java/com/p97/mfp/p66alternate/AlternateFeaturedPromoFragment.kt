/*
 * Drives a home screen that shows the user's home station, the payment and ordering buttons, an
 * active pick-up order banner and a list of featured offers inside a draggable bottom sheet.
 * ButterKnife binds the views and initView wires them up. After that the presenter pushes data
 * back through the view interface: showPromotions rebuilds the offer list, showHomeScreenData
 * fills the station card and the buttons, and the activeOrder LiveData feeds updateOrderInfo. The
 * last home response is kept in homeInfoResponse and reused by the distance label and by the
 * geofence checks that run before payment. The bottom sheet callback and the seek bar both turn an
 * offset between -1 and 1 into margins and alpha values for the header, welcome banner, station
 * card and button panel.
 */
package com.p97.mfp.p66alternate

import com.p97.mfp._v4.ui.activities.main.MainActivity
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.p97.gelsdk.widget.LoadingIndicator
import com.p97.gelsdk.widget.homeheader.HomeScreenHeader
import com.p97.mfp.Application
import com.p97.mfp.R
import com.p97.mfp._data.DataManager
import com.p97.mfp._v4.ui.adapters.AllDealsAdapter.FavoriteClickListener
import com.p97.mfp._v4.ui.adapters.AllDealsAdapter.RedeemClickListener
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment
import com.p97.mfp._v4.ui.base.PresenterFragment
import com.p97.mfp._v4.ui.fragments.addrewards.addrewardscard.AddRewardsCardFragment
import com.p97.mfp._v4.ui.fragments.googleprivacypolicydisclosure.GooglePrivacyPolicyDisclosureFragment
import com.p97.mfp._v4.ui.fragments.home.search.SearchFragment
import com.p97.mfp._v4.ui.fragments.payment.krsbeforepament.KrsBeforePaymentDialogFragment
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRMenuFragment
import com.p97.mfp._v4.ui.fragments.qsr.order.QSROrderFragment
import com.p97.mfp._v4.ui.widgets.featuredpromo.FeaturedPromoToggle
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.Status
import com.p97.mfp.gulf.adapters.AllDealsAdapter
import com.p97.mfp.gulf.fragments.BottomSheetBehavior
import com.p97.mfp.gulf.fragments.StationsDetailsPreviewFragment
import com.p97.mfp.helpers.P97Formatter
import com.p97.mfp.network.qsr.responses.Order
import com.p97.mfp.network.qsr.responses.OrderStatus
import com.p97.mfp.preferences.GooglePrivacyPolicyDisclosurePreferences_
import com.p97.mfp.ui.utils.UIUtils
import com.p97.opensourcesdk.Log
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.FISAuthenticatedHomeItem
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.MobilePaymentStatus
import com.urbanairship.UAirship
import com.urbanairship.richpush.RichPushInbox

/**
 * Home screen fragment with the home station, action buttons and featured promos in a bottom sheet
 */
class AlternateFeaturedPromoFragment : PresenterFragment<AlternateFeaturedPromoPresenter?>(), AlternateFeaturedPromoView {

    /**
     * Made visible by showHomeScreenDataLoading and hidden again by showHomeScreenData or
     * showHomeScreenDataLoadingFailed.
     */
    @JvmField
    @BindView(R.id.loadingIndicator)
    var loadingIndicator: LoadingIndicator? = null

    /**
     * Receives its adapter and a fresh LinearLayoutManager only in showPromotions; initView just
     * makes it visible.
     */
    @JvmField
    @BindView(R.id.recyclerview)
    var recyclerview: RecyclerView? = null

    @JvmField
    @BindView(R.id.container)
    var container: ConstraintLayout? = null

    @JvmField
    @BindView(R.id.home_header)
    var home_header: HomeScreenHeader? = null

    /**
     * Shown only when both the omni-channel marketing and the UA message center features are on;
     * updateUnreadMessages swaps its drawable between the active and inactive notification icons.
     */
    @JvmField
    @BindView(R.id.ibLeftIcon)
    var ibLeftIcon: ImageButton? = null

    /**
     * Set to GONE when the bottom sheet reaches STATE_HIDDEN; a click on it calls hide(), which
     * drives the sheet to that state.
     */
    @JvmField
    @BindView(R.id.mapforeground)
    var mapforeground: View? = null

    /**
     * The view the BottomSheetBehavior is attached to in initView; its alpha follows the slide
     * offset in both the sheet callback and the seek bar listener.
     */
    @JvmField
    @BindView(R.id.framelayout)
    var framelayout: View? = null
    /**
     * Holds the featured, displayable offers from the last showPromotions call. It stays null
     * until that call or setPromos, and getPromotions asserts it is non-null.
     */
    private var promos: MutableList<V4Offer>? = null

    fun getPromos(): MutableList<V4Offer>? {
        return promos
    }

    fun setPromos(promos: MutableList<V4Offer>?) {
        this.promos = promos
    }

    @JvmField
    @BindView(R.id.imageview_home_station_arrow)
    var imageview_home_station_arrow: ImageView? = null

    @JvmField
    @BindView(R.id.imageview_mobile_payment)
    var imageview_mobile_payment: ImageView? = null

    @JvmField
    @BindView(R.id.textview_welcome)
    var textview_welcome: TextView? = null

    @JvmField
    @BindView(R.id.textview_station_title)
    var textview_station_title: TextView? = null

    @JvmField
    @BindView(R.id.textview_address)
    var textview_address: TextView? = null

    @JvmField
    @BindView(R.id.textview_distance)
    var textview_distance: TextView? = null

    @JvmField
    @BindView(R.id.textview_home_station_empty_title)
    var textview_home_station_empty_title: TextView? = null

    /**
     * Second input for the same header, banner and panel animation as the bottom sheet; its
     * progress is mapped onto a slide offset in initView.
     */
    @JvmField
    @BindView(R.id.seekbar)
    var seekbar: SeekBar? = null

    @JvmField
    @BindView(R.id.constraintlayout_home_station)
    var constraintlayout_home_station: View? = null

    @JvmField
    @BindView(R.id.constraintlayout_buttons_panel)
    var constraintlayout_buttons_panel: View? = null

    @JvmField
    @BindView(R.id.constraintlayout_welcome_banner)
    var constraintlayout_welcome_banner: ConstraintLayout? = null

    /**
     * Banner for the current pick-up order; updateOrderInfo toggles it, and tapping it goes to the
     * presenter's orderClicked.
     */
    @JvmField
    @BindView(R.id.constraintlayout_active_pick_up_order)
    var activeOrderWidget: View? = null

    @JvmField
    @BindView(R.id.active_order_status)
    var activeOrderStatus: TextView? = null

    @JvmField
    @BindView(R.id.coordinatorlayout)
    var coordinatorlayout: CoordinatorLayout? = null

    @JvmField
    @BindView(R.id.btnOrderAhead)
    var btnOrderAhead: Button? = null

    @JvmField
    @BindView(R.id.btnPayInStore)
    var btnPayInStore: Button? = null

    @JvmField
    @BindView(R.id.btnPayAtPump)
    var btnPayAtPump: Button? = null

    @JvmField
    @BindView(R.id.btnRewards)
    var btnRewards: Button? = null

    @JvmField
    @BindView(R.id.tvSwipeUp)
    var tvSwipeUp: TextView? = null

    /**
     * Placeholder for "no featured deals". showNoFeaturedDeals and hideNoFeaturedDeals set both
     * its visibility and its alpha so the two never disagree.
     */
    @JvmField
    @BindView(R.id.empty_layout)
    var empty_layout: View? = null
    /**
     * Replaced with a new instance on every initView and showPromotions call, so click listeners
     * and the disabled-favorite state belong only to the latest adapter. notifyPromoViewChanges
     * asserts it is non-null.
     */
    private var adapter: AllDealsAdapter? = null
    /**
     * True only if the last showPromotions call kept at least one offer that is both featured and
     * displayable. showHomeScreenData computes its own local flag and never writes this field.
     */
    private var hasFeaturedDeals = false

    /**
     * The last non-null response passed to showHomeScreenData. mainActivity.homeInfoResponse is a
     * separate value, read by the welcome text, loadOrders and the rewards button.
     */
    private var homeInfoResponse: V4HomeInfoResponse? = null
    /**
     * Created in initView; hide and show assert it is non-null, so they only work after initView
     * has run.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View?>? = null
    override fun generatePresenter(): AlternateFeaturedPromoPresenter? {
        return AlternateFeaturedPromoPresenter()
    }

    fun getBottomSheetBehavior(): BottomSheetBehavior<View?>? {
        return bottomSheetBehavior
    }

    fun setBottomSheetBehavior(bottomSheetBehavior: BottomSheetBehavior<View?>?) {
        this.bottomSheetBehavior = bottomSheetBehavior
    }

    /**
     * Refreshes the message center icon and starts the presenter each time the fragment returns to
     * the foreground; onPause calls onCleared to end the same cycle.
     */
    override fun onResume() {
        super.onResume()
        getPresenter()!!.refreshUAMessageCenterIcon()
        getPresenter()!!.onStarted()
    }

    override fun onPause() {
        super.onPause()
        getPresenter()!!.onCleared()
    }

    override fun getLayoutRes(): Int {
        return R.layout.alternate_fragment_featuredpromo
    }

    /**
     * Does nothing until the main activity holds a home response, so no order load is requested
     * without one.
     */
    override fun loadOrders() {
        if (mainActivity.homeInfoResponse != null) {
            getPresenter()!!
                .loadOrders(mainActivity.homeInfoResponse)
        }
    }

    override fun initView() {
        // The order-ahead button starts visible only when the presenter reports the feature
        // enabled. updateOrderInfo applies the same rule again whenever activeOrder emits.
        btnOrderAhead?.visibility = if (getPresenter()?.isOrderAheadEnabled == true) View.VISIBLE else View.GONE
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed and restarts
        // it for a recreated view, so updateOrderInfo only touches bound views.
        getPresenter()?.activeOrder?.observe(
            viewLifecycleOwner,
            Observer<Resource<Order?>?> { resource: Resource<Order?>? -> updateOrderInfo(resource) })
        val isMessageCenterEnabled = Application.getFeaturePreferences().featureOmniChannelMarketing().get()
                && Application.getFeaturePreferences().featureUAMessageCenter().get()
        // INVISIBLE rather than GONE keeps the icon's slot in the header, so the header layout
        // stays the same whether or not the feature is on.
        ibLeftIcon!!.visibility = if (isMessageCenterEnabled) View.VISIBLE else View.INVISIBLE
        home_header!!.setOnLeftIconClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mainActivity.showUAMessageCenter()
            }
        })
        home_header!!.setOnRightIconClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mainActivity.showSettingsFragment()
            }
        })
        recyclerview!!.visibility = View.VISIBLE
        // Keeps only offers whose isDisplay is set; while promos is still null the list is empty.
        // This adapter is not attached to recyclerview here, because showPromotions builds and
        // attaches its own.
        var allDisplayableQuickDeals = ArrayList<V4Offer>()
        if (promos != null) {
            for (offer in promos!!) {
                if (offer.isDisplay) {
                    allDisplayableQuickDeals.add(offer)
                }
            }
        }
        adapter = AllDealsAdapter(allDisplayableQuickDeals, context)
        adapter!!.setRedeemClickListener(object : RedeemClickListener {
            override fun onRedeemClicked(v4Promotion: V4Offer, position: Int) {
                // When logged out, the offer's redeem-requesting flag is cleared and the list
                // redrawn so the row leaves its pending state, then the login message is shown;
                // the presenter is not called.
                if (!isLoggedIn) {
                    v4Promotion.setRedeemRequesting(false)
                    notifyPromoViewChanges()
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"))
                } else {
                    getPresenter()!!.onRedeemClicked(v4Promotion)
                }
            }

            override fun clickWhenOffline() {
                mainActivity
                    .showSnackbar(Application.getLocalizedString("common_network_trouble"))
            }
        })
        adapter!!.setFavoriteClickListener(object : FavoriteClickListener {
            override fun onFavoriteClicked(promotion: V4Offer, isFavorite: Boolean, position: Int) {
                // Logged-in taps go to the presenter. Otherwise the login message is shown and the
                // list is redrawn without changing the offer.
                if (isLoggedIn) {
                    getPresenter()!!
                        .onFavoriteClicked(promotion, isFavorite)
                } else if (!isLoggedIn) {
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"))
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun clickWhenOffline() {
                mainActivity
                    .showSnackbar(Application.getLocalizedString("common_network_trouble"))
            }
        })

        // The bottom sheet is attached to framelayout, and the callback and peek height set below
        // apply to that behavior instance.
        bottomSheetBehavior = BottomSheetBehavior.from(framelayout)
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Peek height leaves room for the offer container
        bottomSheetBehavior?.setPeekHeight(
            displayMetrics.heightPixels
                    - UIUtils.dpToPx(resources.getInteger(R.integer.gulf_offer_container_height))
        )
        // Uses the same screen-height-minus-container value as the peek height, so the
        // coordinator's minimum height and the collapsed sheet height match.
        coordinatorlayout!!.minimumHeight = displayMetrics.heightPixels - UIUtils.dpToPx(
            resources
                .getInteger(R.integer.gulf_offer_container_height)
        )
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> Log.i("onSlide", "STATE_DRAGGING")
                    BottomSheetBehavior.STATE_SETTLING -> Log.i("onSlide", "STATE_SETTLING")
                    BottomSheetBehavior.STATE_EXPANDED -> Log.i("onSlide", "STATE_EXPANDED")
                    BottomSheetBehavior.STATE_COLLAPSED -> Log.i("onSlide", "STATE_COLLAPSED")
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        Log.i("onSlide", "STATE_HIDDEN")
                        // Only the hidden state has an effect beyond logging: the map foreground
                        // disappears so the map underneath can be touched.
                        mapforeground!!.visibility = View.GONE
                    }
                }
            }

            // Non-negative offsets lift the home station and welcome banner and clear the
            // negative-branch offsets. Negative offsets push every panel down and fade it while
            // the search view becomes opaque.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Log.i("onSlide", "" + slideOffset)
                val homeStationParams = constraintlayout_home_station!!.layoutParams as ConstraintLayout.LayoutParams
                val welcomeBannerParams = constraintlayout_welcome_banner!!.layoutParams as ConstraintLayout.LayoutParams
                val buttonsPanelParams = constraintlayout_buttons_panel!!.layoutParams as ConstraintLayout.LayoutParams
                val headerParams = home_header!!.layoutParams as ConstraintLayout.LayoutParams
                // Looks up the SearchFragment by tag on every slide event; the !! means that
                // fragment and its view must exist while the sheet moves.
                val fragment = (activity!!.supportFragmentManager
                    .findFragmentByTag(SearchFragment.TAG))
                val searchView = fragment!!.view
                if (slideOffset >= 0) {
                    // At slideOffset = 1 the home station sits 15 + 205 = 220 dp above its anchor. At
                    // slideOffset = 0 it keeps the 15 dp base margin.
                    homeStationParams.bottomMargin = (UIUtils.dpToPx(15) + UIUtils.dpToPx(205) * slideOffset).toInt()
                    constraintlayout_home_station!!.layoutParams = homeStationParams
                    welcomeBannerParams.bottomMargin = (UIUtils.dpToPx(80) * slideOffset).toInt()
                    constraintlayout_welcome_banner!!.layoutParams = welcomeBannerParams

                    // Resets alpha to 1 and top or bottom margins to 0 on the panels and header. A
                    // drag that crosses zero from the negative side therefore leaves no margins or
                    // fades behind.
                    searchView!!.alpha = 0f
                    mainActivity.hideAllButtonsOnMap()
                    framelayout!!.alpha = 1f
                    buttonsPanelParams.topMargin = 0
                    constraintlayout_buttons_panel!!.layoutParams = buttonsPanelParams
                    constraintlayout_buttons_panel!!.alpha = 1f
                    constraintlayout_home_station!!.alpha = 1f
                    constraintlayout_welcome_banner!!.alpha = 1f
                    headerParams.bottomMargin = 0
                    home_header!!.layoutParams = headerParams
                } else {
                    // Negates the offset into a 0..1 fraction. For example, slideOffset -0.5 gives
                    // a buttons panel top margin of 45 dp, a home station bottom margin of 15 +
                    // 127.5 = 142.5 dp, a banner margin of 100 dp, a header margin of 45 dp and
                    // alpha 0.5; each pixel value is truncated by toInt.
                    val percentage = -1 * slideOffset
                    buttonsPanelParams.topMargin = (UIUtils.dpToPx(90) * percentage).toInt()
                    constraintlayout_buttons_panel!!.layoutParams = buttonsPanelParams
                    homeStationParams.bottomMargin = (UIUtils.dpToPx(15) + UIUtils.dpToPx(255) * percentage).toInt()
                    constraintlayout_home_station!!.layoutParams = homeStationParams
                    welcomeBannerParams.bottomMargin = (UIUtils.dpToPx(200) * percentage).toInt()
                    constraintlayout_welcome_banner!!.layoutParams = welcomeBannerParams
                    headerParams.bottomMargin = (UIUtils.dpToPx(90) * percentage).toInt()
                    home_header!!.layoutParams = headerParams
                    constraintlayout_buttons_panel!!.alpha = 1 - percentage
                    constraintlayout_home_station!!.alpha = 1 - percentage
                    constraintlayout_welcome_banner!!.alpha = 1 - percentage
                    framelayout!!.alpha = 1 - percentage
                    searchView!!.alpha = 1f
                }
            }
        })
        seekbar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps progress onto the slide offset range: 0 gives 1, 25 gives 0.5, 50 gives 0,
                // 75 gives -0.5 and 100 gives -1. The product -2 * (progress - 50) is computed as
                // an Int and only then divided by a Float, so no fraction is lost.
                var slideOffset = -2 * (progress - 50) / 100f
                Log.i("onProgressChanged", "" + slideOffset)
                val homeStationParams = constraintlayout_home_station!!.layoutParams as ConstraintLayout.LayoutParams
                val welcomeBannerParams = constraintlayout_welcome_banner!!.layoutParams as ConstraintLayout.LayoutParams
                val buttonsPanelParams = constraintlayout_buttons_panel!!.layoutParams as ConstraintLayout.LayoutParams
                val headerParams = home_header!!.layoutParams as ConstraintLayout.LayoutParams
                val fragment = (activity!!.supportFragmentManager
                    .findFragmentByTag(SearchFragment.TAG))
                val searchView = fragment!!.view
                // Same non-negative handling as onSlide: the search view is hidden, the map
                // buttons are hidden and every panel is reset to full opacity and zero offset.
                if (slideOffset >= 0) {
                    homeStationParams.bottomMargin = (UIUtils.dpToPx(15) + UIUtils.dpToPx(205) * slideOffset).toInt()
                    constraintlayout_home_station!!.layoutParams = homeStationParams
                    welcomeBannerParams.bottomMargin = (UIUtils.dpToPx(80) * slideOffset).toInt()
                    constraintlayout_welcome_banner!!.layoutParams = welcomeBannerParams

                    searchView!!.alpha = 0f
                    mainActivity.hideAllButtonsOnMap()
                    framelayout!!.alpha = 1f
                    buttonsPanelParams.topMargin = 0
                    constraintlayout_buttons_panel!!.layoutParams = buttonsPanelParams
                    constraintlayout_buttons_panel!!.alpha = 1f
                    constraintlayout_home_station!!.alpha = 1f
                    constraintlayout_welcome_banner!!.alpha = 1f
                    headerParams.bottomMargin = 0
                    home_header!!.layoutParams = headerParams
                } else {
                    // The negative branch reuses slideOffset as the 0..1 fraction. It scales the
                    // home station by 205 dp and the header by 50 dp, so at progress 100 the
                    // margins are 220 dp and 50 dp, while onSlide at -1 gives 270 dp and 90 dp.
                    slideOffset = -1 * slideOffset
                    buttonsPanelParams.topMargin = (UIUtils.dpToPx(90) * slideOffset).toInt()
                    constraintlayout_buttons_panel!!.layoutParams = buttonsPanelParams
                    homeStationParams.bottomMargin = (UIUtils.dpToPx(15) + UIUtils.dpToPx(205) * slideOffset).toInt()
                    constraintlayout_home_station!!.layoutParams = homeStationParams
                    welcomeBannerParams.bottomMargin = (UIUtils.dpToPx(200) * slideOffset).toInt()
                    constraintlayout_welcome_banner!!.layoutParams = welcomeBannerParams
                    headerParams.bottomMargin = (UIUtils.dpToPx(50) * slideOffset).toInt()
                    home_header!!.layoutParams = headerParams
                    constraintlayout_buttons_panel!!.alpha = 1 - slideOffset
                    constraintlayout_home_station!!.alpha = 1 - slideOffset
                    constraintlayout_welcome_banner!!.alpha = 1 - slideOffset
                    framelayout!!.alpha = 1 - slideOffset
                    searchView!!.alpha = 1f
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Notify recyclerview adapter for promotion has been favorite/un favorite
     */
    fun notifyOfferFavoriteChanged(v4Promotion: V4Offer?, isFavorite: Boolean) {
        // Skips the update when neither initView nor showPromotions has created an adapter yet.
        if (adapter != null) {
            adapter!!.notifyOfferFavoriteChanged(v4Promotion, isFavorite)
        }
    }

    /**
     * Render offers
     */
    override fun showPromotions(promotions: List<V4Offer>) {
        //Welcome header
        if (mainActivity.homeInfoResponse != null && mainActivity.homeInfoResponse!!.userProfile != null) {
            // Reads the main activity's home response, not the homeInfoResponse field; with no
            // user profile the greeting keeps its previous text.
            textview_welcome!!.text = String.format(
                "%s %s", Application.getLocalizedString("v4_hello"), mainActivity.homeInfoResponse!!.userProfile.firstName
            )
        }
        // Reset on each call so the flag describes only this list of promotions.
        hasFeaturedDeals =
            java.lang.Boolean.FALSE
        promos = ArrayList()
        for (promotion in promotions) {
            // Example: offers A (featured, displayed), B (featured, not displayed) and C (not
            // featured, displayed) leave promos as [A] and set hasFeaturedDeals to true.
            if (promotion.isFeatured && promotion.isDisplay) {
                promos!!.add(promotion)
                hasFeaturedDeals =
                    true
            }
        }
        // The placeholder is only hidden here, never shown; with no featured deals it keeps
        // whatever state showHomeScreenData gave it.
        if (hasFeaturedDeals) {
            hideNoFeaturedDeals()
        }
        // The adapter gets its own new list built from promos, so later changes to promos do not
        // reach the adapter.
        var allDisplayableQuickDeals = ArrayList<V4Offer>()
        for (offer in promos!!) {
            if (offer.isDisplay) {
                allDisplayableQuickDeals.add(offer)
            }
        }
        adapter = AllDealsAdapter(allDisplayableQuickDeals, context)
        // Favorite controls are turned off for logged-out users or when the favoriting feature
        // preference is off.
        if (!isLoggedIn || !Application.getFeaturePreferences().featureOfferFavoriting().get()) {
            adapter!!.disableFavoriteFunctionality()
        }
        adapter!!.setFavoriteClickListener(object : FavoriteClickListener {
            override fun onFavoriteClicked(promotion: V4Offer, isFavorite: Boolean, position: Int) {
                if (isLoggedIn) {
                    getPresenter()!!
                        .onFavoriteClicked(promotion, isFavorite)
                } else {
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"))
                    // Logged out: inverts the offer's isFavorites value and redraws the list
                    // without contacting the presenter.
                    promotion.setFavorites(!promotion.isFavorites)
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun clickWhenOffline() {
                mainActivity
                    .showSnackbar(Application.getLocalizedString("common_network_trouble"))
            }
        })

        adapter!!.setRedeemClickListener(object : RedeemClickListener {
            override fun onRedeemClicked(promotion: V4Offer, position: Int) {
                // The redraw runs before the login check, so it happens for both logged-in and
                // logged-out taps.
                notifyPromoViewChanges()
                if (isLoggedIn) {
                    getPresenter()!!
                        .onRedeemClicked(promotion)
                } else {
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"))
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun clickWhenOffline() {
                mainActivity
                    .showSnackbar(Application.getLocalizedString("common_network_trouble"))
            }
        })
        // Installs the newly built adapter, replacing the one from any earlier call, together with
        // a new vertical LinearLayoutManager.
        recyclerview!!.adapter = adapter
        recyclerview!!.layoutManager = LinearLayoutManager(context)
        // Runs after promos, hasFeaturedDeals and the adapter are updated, so the main activity
        // sees the current state.
        mainActivity.setFeaturedPromoBarVisibility()
    }

    /**
     * Returns the flag from the last showPromotions call; it is false before the first call.
     */
    override fun hasFeaturedDeals(): Boolean {
        return hasFeaturedDeals
    }

    /**
     * Show error message in a snackbar
     */
    override fun showNetworkError(message: String) {
        // The message is passed through getLocalizedString before being shown in the main
        // activity's snackbar.
        mainActivity.showSnackbar(Application.getLocalizedString(message))
    }

    /**
     * Notify recyclerview adapter for prmotions has been changed
     */
    override fun notifyPromoViewChanges() {
        // Asserts the adapter exists, so calling this before initView or showPromotions throws.
        adapter!!.notifyDataSetChanged()
    }

    override fun hide() {
        // 5: hidden
        bottomSheetBehavior!!.state = 5
        // Tells the station list the shutter opened only when the main activity reports it is not
        // already open.
        if (!mainActivity.isShutterOpen) {
            mainActivity.stationsListFragment.onShutterOpened()
        }
    }

    override fun show() {
        // 4: collapsed
        bottomSheetBehavior!!.state = 4
        // Unlike hide, this notifies the station list on every call, whatever the shutter state.
        mainActivity.stationsListFragment.onShutterClosed()
    }

    override fun getPromotions(): List<V4Offer> {
        // Precondition: showPromotions or setPromos must have set promos, otherwise the !! throws.
        return promos!!
    }

    fun showHomeScreenData(homeInfoResponse: V4HomeInfoResponse?) {
        // Only asks the presenter to load orders; the views change later, when the presenter calls
        // back. Nothing happens without a presenter.
        getPresenter()?.loadOrders(homeInfoResponse)
    }

    private fun updateOrderInfo(lastOrder: Resource<Order?>?) {
        // With order-ahead enabled the button and banner are made visible first; the resource
        // status below may hide the banner again.
        if (getPresenter()?.isOrderAheadEnabled == true) {
            if (btnOrderAhead != null) {
                btnOrderAhead!!.visibility = View.VISIBLE
            }
            if (activeOrderWidget != null) {
                activeOrderWidget!!.visibility = View.VISIBLE
            }
            // A null resource leaves the banner visible with its previous text.
            if (lastOrder != null) {
                when (lastOrder.status) {
                    Status.SUCCESS -> {
                        // Only submitted and readyForPickUp count as active orders. Any other
                        // status, or a SUCCESS with null data, hides the banner.
                        if (lastOrder.data?.orderStatus == OrderStatus.submitted
                            || lastOrder.data?.orderStatus == OrderStatus.readyForPickUp
                        ) {
                            if (activeOrderWidget != null) {
                                activeOrderWidget!!.visibility = View.VISIBLE
                            }
                            if (activeOrderStatus != null) {
                                activeOrderStatus!!.text = lastOrder.data!!.orderStatus?.label
                            }
                        } else {
                            if (activeOrderWidget != null) {
                                activeOrderWidget!!.visibility = View.GONE
                            }
                        }
                    }

                    // On error the banner is hidden and the resource message, when present, is
                    // shown in a snackbar.
                    Status.ERROR -> {
                        if (activeOrderWidget != null) {
                            activeOrderWidget!!.visibility = View.GONE
                        }
                        lastOrder.message?.let {
                            showNetworkError(
                                it
                            )
                        }
                    }

                    else -> {}
                }
            }
        } else {
            // With order-ahead disabled both the button and the banner are hidden, whatever the
            // resource holds.
            if (btnOrderAhead != null) {
                btnOrderAhead!!.visibility = View.GONE
            }
            if (activeOrderWidget != null) {
                activeOrderWidget!!.visibility = View.GONE
            }
        }
    }

    override fun showHomeScreenData(
        newHomeInfoResponse: V4HomeInfoResponse?,
        lastOrder: Resource<Order>?
    ) {

        // Order info is updated first, so it refreshes even when newHomeInfoResponse is null.
        updateOrderInfo(lastOrder)
        loadingIndicator!!.visibility = View.GONE
        // With a null response the loader is hidden but the station card and buttons keep their
        // previous state.
        if (newHomeInfoResponse == null) {
            return
        }
        // Stored for showStationDetailsItems, hardGeofenceEnforced and isStationTooFarFromUser,
        // which read it later.
        homeInfoResponse = newHomeInfoResponse
        if (newHomeInfoResponse.hasStationDetails()) {
            if (newHomeInfoResponse.stationDetails.isMobilePaymentEnable) {
                imageview_mobile_payment!!.visibility = View.VISIBLE
            } else {
                imageview_mobile_payment!!.visibility = View.GONE
            }
            // The listener captures this response, so the preview opens with the data from this
            // call until a later call replaces the listener.
            constraintlayout_home_station!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A preview already in the fragment manager means a second tap does nothing,
                    // so previews never stack.
                    if (activity!!.supportFragmentManager
                            .findFragmentByTag(StationsDetailsPreviewFragment.TAG) != null
                    ) {
                        return
                    }
                    val fragmentTransaction: FragmentTransaction = activity!!.supportFragmentManager.beginTransaction()
                    fragmentTransaction.setCustomAnimations(
                        R.anim._v4_fragment_settings_enter,
                        R.anim._v4_fragment_settings_exit,
                        R.anim._v4_fragment_settings_pop_enter,
                        R.anim._v4_fragment_settings_pop_exit
                    )
                    fragmentTransaction.add(
                        R.id.container,
                        StationsDetailsPreviewFragment.newInstance(newHomeInfoResponse),
                        StationsDetailsPreviewFragment.TAG
                    )
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    fragmentTransaction.addToBackStack(StationsDetailsPreviewFragment.TAG)
                    fragmentTransaction.commit()
                }
            })
            loadingIndicator!!.visibility = View.GONE
            tvSwipeUp!!.visibility = View.VISIBLE
            // Local variable that shadows the field; the hasFeaturedDeals field reported to the
            // presenter is not changed here.
            var hasFeaturedDeals = false
            // When offers is null the no-deals placeholder keeps whatever state it already had.
            if (newHomeInfoResponse.offers != null) {
                for (promotion in newHomeInfoResponse.offers) {
                    if (promotion.isFeatured && promotion.isDisplay) {
                        hasFeaturedDeals = true
                    }
                }
                if (hasFeaturedDeals) {
                    hideNoFeaturedDeals()
                } else {
                    showNoFeaturedDeals()
                }
            }
        } else {
            // Without station details the placeholder is always shown, whatever the offers
            // contain.
            showNoFeaturedDeals()
        }
        if (newHomeInfoResponse.hasStationDetails()) {
            textview_station_title!!.text =
                newHomeInfoResponse.getStoreName().trim { it <= ' ' }
            textview_address!!.text =
                newHomeInfoResponse.stationDetails.address.toString()
            showStationDetailsItems()
        } else {
            showNoStationsNearby()
        }
        // For logged-in users the rewards button follows the loyalty-home feature preference, and
        // the action buttons are enabled from the station's payment status when one exists.
        if (isLoggedIn) {
            btnRewards!!.visibility =
                if (Application.getFeaturePreferences().featureLoyaltyHome().get()) View.VISIBLE else View.GONE
            // This path only ever enables buttons. The gray disabled state comes from
            // showHomeScreenDataLoading, and for logged-out users the buttons stay as they were.
            if (newHomeInfoResponse.stationDetails != null && newHomeInfoResponse.stationDetails.mobilePaymentStatus != null) {
                enableActionButtons(newHomeInfoResponse.stationDetails.mobilePaymentStatus)
            }
        } else {
            // For logged-out users the rewards button is always shown and relabeled as a login
            // entry; btnRewardsClicked then opens the login dialog.
            btnRewards!!.visibility = View.VISIBLE
            btnRewards!!.text = Application.getLocalizedString("v4_common_login")
        }
    }

    /**
     * Puts the station card into its loading state and removes its click listener, so no preview
     * can open until showHomeScreenData sets the listener again.
     */
    fun showHomeScreenDataLoading() {
        hideNoFeaturedDeals()
        loadingIndicator!!.visibility = View.VISIBLE
        tvSwipeUp!!.visibility = View.INVISIBLE
        constraintlayout_home_station!!.setOnClickListener(null)
        disableActionButtons()
        textview_home_station_empty_title!!.visibility = View.VISIBLE
        textview_home_station_empty_title!!.text =
            Application.getLocalizedString("v4_common_loading_title")
        textview_station_title!!.visibility = View.INVISIBLE
        textview_address!!.visibility = View.INVISIBLE
        imageview_home_station_arrow!!.visibility = View.GONE
        imageview_mobile_payment!!.visibility = View.GONE
    }

    /**
     * Grays out and disables the pump, in-store and order-ahead buttons together;
     * enableActionButtons re-enables them one at a time.
     */
    fun disableActionButtons() {
        btnPayAtPump!!.setBackgroundColor(ContextCompat.getColor(context!!, R.color.gray))
        btnPayInStore!!.setBackgroundColor(ContextCompat.getColor(context!!, R.color.gray))
        btnOrderAhead!!.setBackgroundColor(ContextCompat.getColor(context!!, R.color.gray))
        btnPayAtPump!!.isEnabled = false
        btnPayInStore!!.isEnabled = false
        btnOrderAhead!!.isEnabled = false
    }

    /**
     * Each flag enables and colors one button, and a false flag leaves its button unchanged.
     * Example: after a loading reset, allowInsidePayment true and allowOutsidePayment false enable
     * only pay-in-store, while pay-at-pump stays gray.
     */
    fun enableActionButtons(mobilePaymentStatus: MobilePaymentStatus) {
        if (mobilePaymentStatus.allowInsidePayment) {
            btnPayInStore!!.setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.brandColor2
                )
            )
            btnPayInStore!!.isEnabled = true
        }
        if (mobilePaymentStatus.allowOutsidePayment) {
            btnPayAtPump!!.setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.brandColor2
                )
            )
            btnPayAtPump!!.isEnabled = true
        }
        if (mobilePaymentStatus.allowOrderAhead) {
            btnOrderAhead!!.setBackgroundColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.brandColor2
                )
            )
            btnOrderAhead!!.isEnabled = true
        }
    }

    /**
     * Reuses the station title view to show the bad-connection text, after hiding the empty title
     * and clearing the station detail views.
     */
    fun showHomeScreenDataLoadingFailed() {
        loadingIndicator!!.visibility = View.GONE
        textview_home_station_empty_title!!.visibility = View.GONE
        showNoStationDetailsItems()
        textview_station_title!!.visibility = View.VISIBLE
        textview_station_title!!.text =
            Application.getLocalizedString("common_bad_network_connection")
    }

    /**
     * Sets the no-stores text on the empty title, then clears the distance, address and icons.
     */
    fun showNoStationsNearby() {
        textview_home_station_empty_title!!.text =
            Application.getLocalizedString("v4_no_stores_title")
        showNoStationDetailsItems()
    }

    private fun showNoStationDetailsItems() {
        // A dash pair stands in for the distance whenever no station distance can be shown.
        textview_distance!!.text = "——"
        textview_home_station_empty_title!!.text =
            Application.getLocalizedString("v4_no_stores_title")
        textview_address!!.visibility = View.INVISIBLE
        imageview_home_station_arrow!!.visibility = View.GONE
        imageview_mobile_payment!!.visibility = View.GONE
    }

    /**
     * Needs homeInfoResponse with stationDetails and a geoLocation; showHomeScreenData calls it
     * only after hasStationDetails returned true.
     */
    private fun showStationDetailsItems() {
        textview_home_station_empty_title!!.visibility = View.GONE
        val location = mainActivity.location
        val station = homeInfoResponse!!.stationDetails.geoLocation
        // SphericalUtil gives the great-circle distance in meters between the device and the
        // station, which P97Formatter turns into text; with no device location the dash pair is
        // shown instead.
        textview_distance!!.text = if (location == null) "——" else P97Formatter().formatDistance(SphericalUtil
            .computeDistanceBetween(LatLng(location.latitude, location.longitude), LatLng(station.latitude, station.longitude)))
        textview_station_title!!.visibility = View.VISIBLE
        textview_address!!.visibility = View.VISIBLE
        imageview_home_station_arrow!!.visibility = View.VISIBLE
    }

    /**
     * Handles all three action buttons and runs gates in order: privacy disclosure, fleet card
     * funding, the KRS card check, then the geofence, and only then the button's own screen.
     */
    @OnClick(R.id.btnPayAtPump, R.id.btnPayInStore, R.id.btnOrderAhead)
    fun onGetFuelClick(btn: View) {
        // The privacy disclosure gate applies only to logged-in users; logged-out users skip
        // straight to the funding checks.
        if (Application.getInstance().azureManager.isLogin) {
            if (GooglePrivacyPolicyDisclosurePreferences_(context)
                    .isAccepted().get() == false
            ) {
                val googlePrivacyPolicyDisclosureFragment =
                    GooglePrivacyPolicyDisclosureFragment.newInstance()
                addFragmentWithoutAnimation(
                    googlePrivacyPolicyDisclosureFragment,
                    GooglePrivacyPolicyDisclosureFragment.TAG
                )
                // When the disclosure closes, the same button's flow restarts only if the
                // disclosure is now accepted; declining ends it.
                googlePrivacyPolicyDisclosureFragment.setCloseListener(object : CircularRevealPresenterFragment.CloseListener {
                    override fun onClosed() {
                        if (GooglePrivacyPolicyDisclosurePreferences_(
                                context
                            ).isAccepted().get()
                        ) {
                            onGetFuelClick(btn)
                        }
                    }
                })
                return
            }
        }

        val mainActivity = getMainActivity()
        // Fleet card funding replaces the normal flow: a progress indicator is shown and then
        // hidden on either prompt result, and no pump or in-store screen is opened here.
        if (mainActivity.supportedFunding != null && mainActivity.supportedFunding!!.fundingProviderName == "fleetcard") {
            //if fleet pay
            mainActivity.showProgress()
            mainActivity
                .makeFleetPromptRequest(object : MainActivity.OnFleetPromptCompleted {
                    override fun onFleetPromptSuccess() = mainActivity.hideProgress()
                    override fun onFleetPromptError(message: String) = mainActivity.hideProgress()
                })
        } else {
            Application.logFireBaseButtonClick(activity, "PayInStoreButtonClick")
            // If KRS is required before payment and the user has no KRS card, the top back stack
            // entry is popped and the KRS dialog shown instead of paying.
            if (DataManager.getInstance().checkAllTownKrsBeforePayment() && !mainActivity.hasKRSCard()) {
                mainActivity.supportFragmentManager.popBackStack()
                addFragmentWithoutAnimation(
                    KrsBeforePaymentDialogFragment(),
                    KrsBeforePaymentDialogFragment.TAG
                )
            } else {
                // The wallet is initialized and the fleet prompt values cleared before the
                // geofence check, so both happen even when a geofence dialog then blocks payment.
                mainActivity.initCurrentWallet()
                mainActivity.clearFleetPromptValues()
                // Order ahead skips the geofence entirely. isStationTooFarFromUser is evaluated
                // first, so it runs even for the order-ahead button.
                if (isStationTooFarFromUser && btn.id != R.id.btnOrderAhead) {
                    if (hardGeofenceEnforced()) {
                        showHardGeofence()
                    } else {
                        showSoftGeofenceDialog(btn.id)
                    }
                } else if (btn.id == R.id.btnPayAtPump) {
                    mainActivity.showSelectPump()
                } else if (btn.id == R.id.btnPayInStore) {
                    mainActivity.showPayinsideConfirm()
                } else if (btn.id == R.id.btnOrderAhead) {
                    getPresenter()?.btnOrderPress(mainActivity.stationDetails)
                }
            }
        }
    }

    /**
     * The hard geofence dialog is shown with no continue listener, so the payment flow ends there.
     */
    private fun showHardGeofence() {
        val paymentDialogGeofenceHard = PaymentDialogGeofenceHard()
        paymentDialogGeofenceHard.show(
            fragmentManager!!,
            PaymentDialogGeofenceHard::class.java.simpleName
        )
    }

    /**
     * Continue leads to pump selection or in-store confirmation. onGetFuelClick never passes the
     * order-ahead id here, so that case has no branch.
     */
    private fun showSoftGeofenceDialog(id: Int) {
        val paymentDialogGeofenceSoft = PaymentDialogGeofenceSoft()
        paymentDialogGeofenceSoft.setOnContinueClickListener(object : PaymentDialogGeofenceSoft.OnContinueClickListener {
            override fun onContinueClicked() {
                paymentDialogGeofenceSoft.dismiss()
                if (id == R.id.btnPayAtPump) {
                    mainActivity.showSelectPump()
                } else if (id == R.id.btnPayInStore) {
                    mainActivity.showPayinsideConfirm()
                }
            }
        })
        paymentDialogGeofenceSoft.show(
            fragmentManager!!,
            PaymentDialogGeofenceSoft::class.java.simpleName
        )
    }

    /**
     * Without a home response the hard geofence is treated as off, which sends a too-far user to
     * the soft dialog.
     */
    private fun hardGeofenceEnforced(): Boolean {
        return if (homeInfoResponse == null) {
            false
        } else {
            homeInfoResponse!!.geofenceRules.hardGeofenceEnforced
        }
    }

    /**
     * Treats a missing device location as too far. With a location, homeInfoResponse and its
     * station geoLocation must be present, otherwise the !! throws.
     */
    private val isStationTooFarFromUser: Boolean
        private get() {
            if (mainActivity == null || mainActivity.location == null) {
                return true
            }
            val distance = SphericalUtil.computeDistanceBetween(
                LatLng(
                    mainActivity.location.latitude,
                    mainActivity.location.longitude
                ), LatLng(
                    homeInfoResponse!!
                        .stationDetails
                        ?.geoLocation
                        ?.latitude!!, homeInfoResponse!!.stationDetails.geoLocation.longitude
                )
            )

            return isStationTooFarFromUser(distance, homeInfoResponse!!.geofenceRules.geofenceDistance)
        }

    /**
     * Strict comparison: a distance of 120 against a limit of 100 is too far, while a distance
     * exactly equal to the limit is not.
     */
    private fun isStationTooFarFromUser(distance: Double, maxDistance: Double): Boolean {
        return distance > maxDistance
    }

    @OnClick(R.id.mapforeground)
    fun onMapforegroundClick() {
        hide()
    }

    /**
     * With onlyOneInstance set, an existing fragment with the same tag stops a second add.
     * Otherwise the fragment is added over R.id.container with a back stack entry named by the
     * tag.
     */
    private fun addFragmentFadeIn(fragment: Fragment, tag: String, onlyOneInstance: Boolean) {
        if (onlyOneInstance && activity!!.supportFragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        val fragmentTransaction: FragmentTransaction = activity!!.supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim._v4_gulf_fragment_enter,
            R.anim._v4_gulf_fragment_exit,
            R.anim._v4_gulf_fragment_pop_enter,
            R.anim._v4_gulf_fragment_pop_exit
        )
        fragmentTransaction.add(R.id.container, fragment, tag)
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.commit()
    }

    /**
     * Sets visibility and alpha together so the placeholder is fully shown even after a fade left
     * its alpha at 0.
     */
    private fun showNoFeaturedDeals() {
        empty_layout!!.visibility = View.VISIBLE
        empty_layout!!.alpha = 1f
    }

    /**
     * INVISIBLE keeps the placeholder's space in the layout while hiding it.
     */
    private fun hideNoFeaturedDeals() {
        empty_layout!!.visibility = View.INVISIBLE
        empty_layout!!.alpha = 0f
    }

    override fun onFeaturedPromoToggle(featuredPromoToggleMode: FeaturedPromoToggle.Mode) {}
    /**
     * Chooses the active notification icon when the Urban Airship inbox has any unread messages,
     * and the inactive one when the count is zero.
     */
    override fun updateUnreadMessages() {
        val inbox: RichPushInbox = UAirship.shared().inbox
        val unreadCount = inbox.unreadCount
        ibLeftIcon!!.setImageDrawable(
            ContextCompat.getDrawable(
                context!!, if (unreadCount > 0) R.drawable._v4_ic_notification_active else R.drawable._v4_ic_notification_inactive
            )
        )
    }

    @OnClick(R.id.btnRewards)
    fun btnRewardsClicked() {
        // Logged-out users get the login dialog, which matches the login label showHomeScreenData
        // puts on this button.
        if (!isLoggedIn) {
            mainActivity.showLoginDialog()
            return
        }
        if (loyaltyCardsValid()) {
            // Only the first loyalty card is used, and it must be a FISAuthenticatedHomeItem for
            // the cast to succeed.
            val card = mainActivity.homeInfoResponse!!.loyaltyCards[0] as FISAuthenticatedHomeItem
            val cardNumber = card.loyaltyCardId
            val krsCardHolderInfo = DataManager.getInstance().krsHolderInfo
            // A KRS card counts as lacking a PIN when no KRS holder info is stored or the stored
            // info has no PIN code; non-KRS cards never need one.
            val isNoStoredPinForKrsCard =
                card.loyaltyProgramType == "KRS" &&
                        (krsCardHolderInfo == null || krsCardHolderInfo.pinCode == null)
            if (isNoStoredPinForKrsCard) {
                val dialogFragment =
                    AddRewardsCardFragment.createForValidateKrsCard(cardNumber) as AddRewardsCardFragment
                // The card is shown only once validation completes, via this completion listener.
                dialogFragment.setOnCompleteListener(
                    object : AddRewardsCardFragment.OnCompleteListener {
                        override fun onComplete() {
                            mainActivity.showLoyaltyCard(cardNumber, card)
                        }
                    })
                addFragmentFromTheRightSide(
                    dialogFragment,
                    AddRewardsCardFragment.TAG
                )
            } else {
                mainActivity.showLoyaltyCard(cardNumber, card)
            }
        } else {
            // With no home response or an empty card list, the user is sent to the loyalty prompt
            // instead.
            mainActivity.showLoyaltyPrompt()
        }
    }

    private fun loyaltyCardsValid(): Boolean {
        // True only when the main activity's home response exists and has a non-null, non-empty
        // loyaltyCards list, which makes the index-0 access in btnRewardsClicked valid.
        return mainActivity.homeInfoResponse != null && mainActivity.homeInfoResponse!!.loyaltyCards != null &&
                mainActivity.homeInfoResponse!!.loyaltyCards.isNotEmpty()
    }

    @OnClick(R.id.constraintlayout_active_pick_up_order)
    fun activePickUpOrderClicked() {
        // Leaves the choice of what to open to the presenter, which answers through openOrder or
        // openMenu.
        getPresenter()?.orderClicked()
    }

    override fun showMessage(message: String) {
        // Uses a long toast rather than the snackbar that showNetworkError uses.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun openOrder(order: Order) {
        // Opens the order screen for the given order, sliding in from the right.
        addFragmentFromTheRightSide(
            QSROrderFragment.newInstance(order),
            QSROrderFragment.TAG
        )
    }

    override fun openMenu() {
        // Opens the menu for the main activity's current station details, sliding in from the
        // right.
        addFragmentFromTheRightSide(
            QSRMenuFragment.newInstance(mainActivity.stationDetails),
            QSRMenuFragment.TAG
        )
    }

    companion object {
        /**
         * Tag derived from the class's simple name for identifying this fragment in a fragment
         * manager.
         */
        @JvmField
        val TAG: String = AlternateFeaturedPromoFragment::class.java.simpleName
        protected var _v4_fragment_paymentdialog_geofence_soft = R.layout._v4_fragment_paymentdialog_geofence_soft
        protected var _v4_fragment_paymentdialog_geofence_hard = R.layout._v4_fragment_paymentdialog_geofence_hard
    }
}
