/*
 * Drives the home screen's station panel. It asks StationDetailsPresenter to load home data,
 * either by station id or by a coordinate pair, and fills the panel from the V4HomeInfoResponse it
 * gets back: title, address, distance, a pull-down list of station details, the deals, history and
 * get-fuel buttons, the active pick-up order widget and the loyalty card area. Presenter results
 * come back through the StationDetailsMVPView overrides as a loading state, the loaded data or a
 * failure. Much of each result is passed on to MainActivity and to sibling fragments found by tag.
 * The fields hasKRSCard, isVisibleOnScreen and activeOrderWidgetVisible together decide which of
 * four layouts the hide, show and KRS card methods animate to.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetails

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.p97.gelsdk.widget.LoadingIndicator
import com.p97.gelsdk.widget.interstitial.InterstitialAdDialogFragment
import com.p97.mfp.Application
import com.p97.mfp.R
import com.p97.mfp._data.DataManager
import com.p97.mfp._v4.ui.activities.main.MainActivity
import com.p97.mfp._v4.ui.activities.pin.PinActivity
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment
import com.p97.mfp._v4.ui.base.PresenterFragment
import com.p97.mfp._v4.ui.fragments.googleprivacypolicydisclosure.GooglePrivacyPolicyDisclosureFragment
import com.p97.mfp._v4.ui.fragments.home.loyaltykrsinfo.LoyaltyKRSInfoFragment
import com.p97.mfp._v4.ui.fragments.home.map.MapFragment
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRMenuFragment
import com.p97.mfp._v4.ui.fragments.qsr.order.QSROrderFragment
import com.p97.mfp._v4.ui.utils.AndroidUtils
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.Status
import com.p97.mfp.gulf.fragments.GulfFeaturedPromoFragment
import com.p97.mfp.gulf.fragments.StationsDetailsPreviewFragment
import com.p97.mfp.helpers.P97Formatter
import com.p97.mfp.network.qsr.responses.Order
import com.p97.mfp.network.qsr.responses.OrderStatus
import com.p97.mfp.p66alternate.AlternateFeaturedPromoFragment
import com.p97.mfp.preferences.FeaturePreferences_
import com.p97.mfp.preferences.GooglePrivacyPolicyDisclosurePreferences_
import com.p97.mfp.preferences.LoggedInNotificationPreferences_
import com.p97.opensourcesdk.Log
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.FISAuthenticatedHomeItem

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

/**
 * The presenter type parameter is nullable, so calls on presenter use either ?. or !!.
 * generatePresenter supplies the instance.
 */
class StationDetailsFragment : PresenterFragment<StationDetailsPresenter?>(),
    StationDetailsMVPView {
    @BindView(R.id.active_order_status)
    @JvmField
    var activeOrderStatus: TextView? = null

    @BindView(R.id.container)
    @JvmField
    var container: ConstraintLayout? = null

    @BindView(R.id.constraintlayout_active_pick_up_order)
    @JvmField
    var activeOrderWidget: View? = null

    @BindView(R.id.constraintlayout_buttons_panel)
    @JvmField
    var constraintlayout_buttons_panel: View? = null

    @BindView(R.id.constraintlayout_home_station)
    @JvmField
    var constraintlayout_home_station: View? = null

    @BindView(R.id.coordinatorlayout)
    @JvmField
    var stationDetailsCoordinatorlayout: View? = null

    @BindView(R.id.filledactionbutton_deals)
    @JvmField
    var filledactionbutton_deals: View? = null

    @BindView(R.id.filledactionbutton_get_fuel)
    @JvmField
    var filledactionbutton_get_fuel: View? = null

    @BindView(R.id.filledactionbutton_history)
    @JvmField
    var filledactionbutton_history: View? = null

    /**
     * These three hydrogen status views are filled by setAvailabilityStatus.
     * showNoStationDetailsItems hides the container, and so does the branch for a response without
     * station details.
     */
    @BindView(R.id.hydrogen_status)
    @JvmField
    var hydrogen_status: LinearLayout? = null

    @BindView(R.id.status_imageview)
    @JvmField
    var hydrogen_status_Image: ImageView? = null

    @BindView(R.id.availabilty_textview)
    @JvmField
    var hydrogen_status_text: TextView? = null

    @BindView(R.id.imageview_home_station_arrow)
    @JvmField
    var imageview_home_station_arrow: ImageView? = null

    @BindView(R.id.imageview_mobile_payment)
    @JvmField
    var imageview_mobile_payment: ImageView? = null

    @BindView(R.id.progressbar)
    @JvmField
    var progressbar: LoadingIndicator? = null

    @BindView(R.id.recyclerview_station_details)
    @JvmField
    var recyclerview_station_details: RecyclerView? = null

    @BindView(R.id.textview_address)
    @JvmField
    var textview_address: TextView? = null

    @BindView(R.id.textview_distance)
    @JvmField
    var textview_distance: TextView? = null

    @BindView(R.id.textview_home_station_empty_title)
    @JvmField
    var textview_home_station_empty_title: TextView? = null

    @BindView(R.id.textview_station_title)
    @JvmField
    var textview_station_title: TextView? = null

    @BindView(R.id.view_fade)
    @JvmField
    var view_fade: View? = null
    /**
     * These flags keep onLoyaltyCardsExisted from repeating its create-loyalty and payment
     * prompts. onCreate resets both, so a new fragment instance can prompt again.
     */
    private var bLoyaltyAlreadyPromptShown = false
    private var bPaymentAlreadyPromptShown = false
    /**
     * This behaviour drives the pull-down details list. It is created in initView, and
     * collapseList, expandList and showHomeScreenData all dereference it with !!, so they need
     * initView to have run first.
     */
    private var bottomSheetBehavior: TopSheetBehavior<*>? = null
    /**
     * This is true while the details sheet is open or opening. The arrow click reads it to choose
     * between collapsing and expanding.
     */
    var detailsVisible = false
    /**
     * Records whether the loyalty card area is shown. It picks the _with_krs_card layouts in hide
     * and show. It also lets showHomeScreenData run moveToShowKRSCard only when this value goes
     * from false to true.
     */
    @JvmField
    var hasKRSCard = false
    /**
     * This flag lives only in memory. A new fragment instance can therefore show the logged-out
     * snackbar again.
     */
    var hasShownLoggedOutNotificationThisSession = false
    var homeInfoResponse: V4HomeInfoResponse? = null
    /**
     * This is true only while the sheet is mid-slide, meaning its offset is strictly between 0 and
     * 1. collapseList and expandList ignore calls while it is set.
     */
    var isCollapseExpandInProgress = false
    var loggedInNotificationPreferences: LoggedInNotificationPreferences_? = null
    var mFeaturePreferences: FeaturePreferences_? = null
    private var stationId: String? = null

    /**
     * The RxJava Observer serves as a toggle, and only onNext does any work. In this class it is
     * invoked directly from the arrow's click listener, with the clicked view as the ignored item.
     */
    private val homeStationClickedListener: Observer<Any> = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: Any) {
            if (detailsVisible) {
                collapseList()
            } else {
                Application.logFireBaseButtonClick(getActivity(), "StationDetailsExpand")
                expandList()
            }
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }
    /**
     * Both transition listeners reapply activeOrderWidgetVisible, at the start and at the end of a
     * layout transition. This way the order widget keeps the visibility that updateOrderInfo last
     * chose.
     */
    var onTransitionAnimationStartListener: PresenterFragment.OnTransitionAnimationStartListener =
        object : PresenterFragment.OnTransitionAnimationStartListener {
            override fun onTransitionAnimationStarted() {
                if (activeOrderWidget != null) {
                    activeOrderWidget?.visibility = activeOrderWidgetVisible
                }
            }
        }

    var onTransitionAnimationEndedListener: PresenterFragment.OnTransitionAnimationEndedListener =
        object : PresenterFragment.OnTransitionAnimationEndedListener {
            override fun onTransitionAnimationEnded() {
                if (activeOrderWidget != null) {
                    activeOrderWidget?.visibility = activeOrderWidgetVisible
                }
            }
        }
    /**
     * The value -1.0 marks coordinates that were never set. reloadStationData checks latitude
     * against this sentinel before it takes the coordinate path.
     */
    private var latitude = -1.0
    private var longitude = -1.0
    /**
     * Only hide and show change this value. The KRS card moves read it to pick layout _1 when the
     * panel is shown and layout _2 when it is hidden.
     */
    var isVisibleOnScreen = true
        private set
    /**
     * This holds the last visibility chosen for the order widget, so transitions and later updates
     * can reapply it.
     */
    var activeOrderWidgetVisible = View.GONE

    /**
     * Opens the station preview on top of R.id.container, with a back stack entry under its tag so
     * Back removes it. The early return keeps a second preview from stacking when one is already
     * found by that tag.
     */
    private val stationDetailsClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (activity!!.supportFragmentManager.findFragmentByTag(StationsDetailsPreviewFragment.TAG) != null) {
                return
            }
            val transaction = activity!!.supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim._v4_fragment_settings_enter,
                R.anim._v4_fragment_settings_exit,
                R.anim._v4_fragment_settings_pop_enter,
                R.anim._v4_fragment_settings_pop_exit
            )
            transaction.add(
                R.id.container,
                StationsDetailsPreviewFragment.newInstance(homeInfoResponse),
                StationsDetailsPreviewFragment.TAG
            )
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.addToBackStack(StationsDetailsPreviewFragment.TAG)
            transaction.commit()
        }
    }

    /**
     * The preference wrappers are built here. initView and showHomeScreenData read
     * mFeaturePreferences with !!, so they rely on this method having run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loggedInNotificationPreferences = LoggedInNotificationPreferences_(context)
        mFeaturePreferences = FeaturePreferences_(context)
        bPaymentAlreadyPromptShown = false
        bLoyaltyAlreadyPromptShown = false
    }

    /**
     * Returns layout _1, which the companion's init may already have switched to the gulf variant.
     */
    override fun getLayoutRes(): Int {
        return _v4_fragment_stationdetails_1
    }

    override fun generatePresenter(): StationDetailsPresenter {
        return StationDetailsPresenter()
    }

    /**
     * Loads by coordinates and clears stationId, so a later reloadStationData takes the coordinate
     * path again. When either homescreen flag is on, the featured promotions are cleared by
     * passing them an empty list.
     */
    fun loadStationData(latitude: Double, longitude: Double) {
        stationId = null
        this.latitude = latitude
        this.longitude = longitude
        presenter!!.loadStationData(latitude, longitude)
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            val mainActivity = mainActivity
            mainActivity.featuredPromoFragment
                .showPromotions(ArrayList())
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            val mainActivity = mainActivity
            mainActivity.featuredPromoFragment
                .showPromotions(ArrayList())
        }
    }

    /**
     * The stored latitude and longitude stay as they were, or -1.0 if coordinates were never
     * given, and they go with the id to the presenter. A null id is stored and loads nothing, yet
     * the promotions are still cleared.
     */
    fun loadStationData(stationId: String?) {
        this.stationId = stationId
        if (stationId != null) {
            presenter?.loadStationData(stationId, latitude, longitude)
        }
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            val mainActivity = mainActivity
            mainActivity.featuredPromoFragment
                .showPromotions(ArrayList())
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            val mainActivity = mainActivity
            mainActivity.featuredPromoFragment
                .showPromotions(ArrayList())
        }
    }

    /**
     * All three values are stored before loading, so reloadStationData can repeat the same
     * request. The coordinates are kept even when stationId is null and nothing is loaded.
     */
    fun loadStationData(
        stationId: String?,
        lat: Double,
        lon: Double
    ) {
        latitude = lat
        longitude = lon
        this.stationId = stationId
        if (stationId != null) {
            presenter!!.loadStationData(stationId, lat, lon)
        }
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            val mainActivity = mainActivity
            mainActivity.featuredPromoFragment
                .showPromotions(ArrayList())
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            val mainActivity = mainActivity
            mainActivity.featuredPromoFragment
                .showPromotions(ArrayList())
        }
    }

    /**
     * Loads by coordinates when latitude is set and stationId is null or empty, and otherwise by
     * id. For example, after loadStationData(33.1, -117.2) the id is null, so the coordinates are
     * reused. After loadStationData("42"), the id path runs with whatever coordinates were stored.
     * With latitude -1.0 and a null id, nothing is requested.
     */
    fun reloadStationData() {
        if (latitude != -1.0 && TextUtils.isEmpty(stationId)) {
            presenter!!.loadStationData(latitude, longitude)
        } else {
            val stationId = this.stationId
            if (stationId != null) {
                presenter!!.loadStationData(stationId, latitude, longitude)
            }
        }
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            val mainActivity = mainActivity
            mainActivity.featuredPromoFragment
                .showPromotions(ArrayList())
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            val mainActivity = mainActivity
            mainActivity.featuredPromoFragment
                .showPromotions(ArrayList())
        }
    }

    /**
     * The arrow reuses homeStationClickedListener to toggle the sheet. When payments are disabled,
     * get-fuel and history are switched off here. showHomeScreenData later recomputes history, but
     * in this class only this method changes get-fuel's enabled state.
     */
    override fun initView() {
        bottomSheetBehavior = StationDetailsSheetBehavior.from(
            recyclerview_station_details
        )
        imageview_home_station_arrow!!.setOnClickListener { homeStationClickedListener.onNext(it) }
        val mainActivity = mainActivity
        // Being offline only shows a dismissable snackbar, and the rest of initView runs
        // regardless.
        if (!isInternetAvailable(mainActivity)) {
            mainActivity.showSnackbarDismissable(Application.getLocalizedString("error_label_not_internet_connection"))
        }
        if (mFeaturePreferences!!.featureDisablePayments().get()) {
            filledactionbutton_get_fuel!!.isEnabled =
                false
            filledactionbutton_history!!.isEnabled = false
        }
        if (activeOrderWidget != null) {
            activeOrderWidget?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    presenter?.orderClicked()
                }
            })
        }
        // The active order LiveData is observed with viewLifecycleOwner, so updates stop when the
        // view is destroyed. Each change goes through updateOrderInfo, the same path
        // showHomeScreenData uses.
        val presenter = presenter
        if (presenter != null) {
            val activeOrder = presenter.activeOrder
            if (activeOrder != null) {
                activeOrder.observe(viewLifecycleOwner,
                    object : androidx.lifecycle.Observer<Resource<Order>?> {
                        override fun onChanged(resource: Resource<Order>?) {
                            updateOrderInfo(resource)
                        }
                    })
            }
        }
    }

    /**
     * Resets the panel to a loading state. The station click is removed so the preview cannot open
     * while loading, deals and history are disabled, and the station views give way to the empty
     * title showing the loading text.
     */
    override fun showHomeScreenDataLoading() {
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            // Each promo fragment is told about loading only when it is found by tag, and the !!
            // after the cast relies on that check.
            if (getActivity() != null && getActivity()!!
                    .supportFragmentManager != null && getActivity()!!
                    .supportFragmentManager
                    .findFragmentByTag(GulfFeaturedPromoFragment.TAG) != null
            ) {
                val gulfFeaturedPromoFragment = getActivity()!!.supportFragmentManager
                    .findFragmentByTag(GulfFeaturedPromoFragment.TAG) as GulfFeaturedPromoFragment?
                gulfFeaturedPromoFragment!!.showHomeScreenDataLoading()
            }
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            if (getActivity() != null && getActivity()!!
                    .supportFragmentManager != null && getActivity()!!
                    .supportFragmentManager
                    .findFragmentByTag(AlternateFeaturedPromoFragment.TAG) != null
            ) {
                val gulfFeaturedPromoFragment = getActivity()!!.supportFragmentManager
                    .findFragmentByTag(AlternateFeaturedPromoFragment.TAG) as AlternateFeaturedPromoFragment?
                gulfFeaturedPromoFragment!!.showHomeScreenDataLoading()
            }
        }
        constraintlayout_home_station!!.setOnClickListener(null)
        disableActionButtons()
        showNoStationDetailsItems()
        progressbar!!.visibility = View.VISIBLE
        textview_home_station_empty_title!!.text =
            Application.getLocalizedString("v4_common_loading_title")
    }

    /**
     * Renders nothing itself. It hands the response to the presenter's loadOrders, and the
     * two-argument overload below is where the panel is actually filled.
     */
    override fun showHomeScreenData(homeInfoResponse: V4HomeInfoResponse) {
        presenter?.loadOrders(homeInfoResponse)
    }

    /**
     * The order widget and the promo fragments are updated before the null check, so a null
     * response still refreshes them. Here the promo fragments are not checked for presence, so
     * each one enabled by a flag must exist under its tag. Everything after the check needs a
     * non-null response, which is also kept for the station preview and the loyalty prompts.
     */
    override fun showHomeScreenData(
        homeInfoResponse: V4HomeInfoResponse?,
        activeOrder: Resource<Order>?
    ) {
        updateOrderInfo(activeOrder)
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            val gulfFeaturedPromoFragment = activity!!.supportFragmentManager
                .findFragmentByTag(GulfFeaturedPromoFragment.TAG) as GulfFeaturedPromoFragment?
            gulfFeaturedPromoFragment!!.showHomeScreenData(homeInfoResponse)
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            val alternateFeaturedPromoFragment = activity!!.supportFragmentManager
                .findFragmentByTag(AlternateFeaturedPromoFragment.TAG) as AlternateFeaturedPromoFragment?
            alternateFeaturedPromoFragment!!.showHomeScreenData(homeInfoResponse)
        }
        if (homeInfoResponse == null) {
            return
        }
        this.homeInfoResponse = homeInfoResponse
        progressbar!!.visibility = View.GONE
        val mainActivity = mainActivity
        mainActivity.setHomeInfoResponse(homeInfoResponse)
        val isLoggedIn = isLoggedIn
        Log.v("TAG", "loggedIn:$isLoggedIn")
        // When logged in, wallet loading starts if MainActivity says it is needed and its cache is
        // empty. Otherwise the cached wallets replace the wallets of each funding entry whose
        // provider name matches case-insensitively, provided MainActivity reports that entry's
        // user id as enabled. A missing payload gives an empty user id, which is still checked.
        if (isLoggedIn) {
            val cachedChasePayWalletList = mainActivity.cacheChasePayWallets
            if (mainActivity.isLoadChasePayNeeded(homeInfoResponse) && cachedChasePayWalletList.isEmpty()) {
                mainActivity.loadChasePay(homeInfoResponse)
            } else {
                // reuse the cached Chase Pay wallets
                if (homeInfoResponse.wallets != null) {
                    for (funding in homeInfoResponse.wallets) {
                        if (funding.fundingProviderName.equals(
                                "chase_pay",
                                ignoreCase = true
                            )
                        ) {
                            val userId =
                                if (funding.payload == null) "" else funding.payload!!.chasePayUserId
                            if (userId != null && mainActivity.isChasePayEnabled(
                                    userId
                                )
                            ) {
                                funding.clearWallets()
                                for (wallet in cachedChasePayWalletList) {
                                    funding.addWallet(wallet)
                                }
                            }
                        }
                    }
                }
                // The no-payment interstitial shows when the current wallet's brand name matches
                // Google Pay, or when there is no current wallet at all. It is reached only on the
                // cached-wallet path above, not when wallet loading has just started.
                if (mainActivity.currentWallet != null) {
                    if ("Google Pay".equals(mainActivity.currentWallet.brandName, ignoreCase = true)) {
                        mainActivity.showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.HOME_NO_PAYMENT)
                    }
                } else {
                    // no default payment set
                    mainActivity.showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.HOME_NO_PAYMENT)
                }
            }
        }
        // Only a response with station details wires the station click and fills the title,
        // address, mobile payment icon, distance and details list. Any other response falls
        // through to the no-stores state.
        if (homeInfoResponse.hasStationDetails()) {
            constraintlayout_home_station!!.setOnClickListener(stationDetailsClickListener)
            val storeName: String = homeInfoResponse.storeName
            // The predicate trims characters up to and including the space character, so spaces
            // and control characters go from both ends.
            textview_station_title!!.text = storeName.trim { it <= ' ' }
            textview_address!!.text = homeInfoResponse.stationDetails.address.toString()
            if (homeInfoResponse.stationDetails.isMobilePaymentEnable) {
                imageview_mobile_payment!!.visibility = View.VISIBLE
            } else {
                imageview_mobile_payment!!.visibility = View.GONE
            }
            // This call is skipped for the alternate homescreen, where the station panel is kept
            // GONE. showStationDetailsItems also writes the distance text, so the formatted
            // distance below must come after it.
            if (!Application.FEATURE_ALTERNATE_HOMESCREEN()) showStationDetailsItems()
            val location = mainActivity.location
            val originLatLng =
                LatLng(location.latitude, location.longitude)
            val destinationLatLng = LatLng(
                homeInfoResponse.stationDetails.geoLocation.latitude,
                homeInfoResponse.stationDetails.geoLocation.longitude
            )
            // SphericalUtil gives the great-circle distance in metres from the device location
            // held by MainActivity to the station's geolocation. P97Formatter turns that number
            // into display text.
            val distanceMils = SphericalUtil.computeDistanceBetween(
                originLatLng,
                destinationLatLng
            )
            textview_distance!!.text = P97Formatter().formatDistance(distanceMils)
            StationDetailsUtils.fillStationDetails(
                homeInfoResponse.stationDetails,
                recyclerview_station_details,
                getContext(),
                location,
                FeaturePreferences_(context).featureHoursOfOperation().get()
            )
            // The callback sets detailsVisible when the sheet settles expanded or collapsed. While
            // the sheet slides, it marks the motion as in progress and recolours view_fade through
            // blendColors, with slideOffset as the last argument.
            bottomSheetBehavior!!.setTopSheetCallback(object : TopSheetBehavior.TopSheetCallback() {
                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int
                ) {
                    when (newState) {
                        TopSheetBehavior.STATE_EXPANDED -> detailsVisible = true
                        TopSheetBehavior.STATE_COLLAPSED -> detailsVisible = false
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // For example, an offset of 0.4 marks a slide in progress, so an arrow tap
                    // then does nothing. At exactly 0 or 1, collapsing and expanding are allowed
                    // again.
                    if (slideOffset > 0 && slideOffset < 1) {
                        isCollapseExpandInProgress = true
                    } else {
                        isCollapseExpandInProgress = false
                    }
                    // detailsVisible becomes true as soon as the sheet starts to open, before
                    // the expanded state is reported, so a tap during opening collapses the sheet
                    // instead of expanding it again.
                    if (slideOffset > 0) {
                        detailsVisible = true
                    }
                    view_fade!!.setBackgroundColor(
                        blendColors(
                            android.R.color.transparent,
                            R.color.app_color_black_80_percent,
                            slideOffset
                        )
                    )
                }
            })
            // Each data load asks for a collapsed sheet, subject to collapseList's guards, and
            // then hands station and car wash details to MainActivity.
            collapseList()
            mainActivity.setStationDetails(homeInfoResponse.stationDetails)
            mainActivity.setCarWashDetails(homeInfoResponse.carWashDetails)
            // MapFragment must be registered under its tag, as the !! requires. The pin is focused
            // only while the map fragment is resumed, and focusOnPinWithoutMove is given the
            // station's coordinates.
            val mapFragment: MapFragment? =
                activity!!.supportFragmentManager
                    .findFragmentByTag(MapFragment.TAG) as MapFragment?
            if (mapFragment!!.isResumed) {
                mapFragment.focusOnPinWithoutMove(
                    homeInfoResponse.stationDetails.geoLocation.latitude,
                    homeInfoResponse.stationDetails.geoLocation.longitude
                )
            }

        } else {
            // Without station details, the panel shows the no-stores title and the hydrogen status
            // is hidden.
            showNoStationsNearby()
            hydrogen_status!!.visibility = View.GONE
        }
        // The deals button is enabled only with at least one offer, and an empty or null list
        // disables it. The offers go to showPromotions in either case, even when null.
        if (homeInfoResponse.offers != null && homeInfoResponse.offers.size > 0) {
            filledactionbutton_deals!!.isEnabled =
                true
            filledactionbutton_deals!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mainView.showAllDeals()
                    Application.logFireBaseButtonClick(getActivity(), "DealsButton")
                }
            })
        } else {
            filledactionbutton_deals!!.isEnabled = false
        }
        mainView.showPromotions(homeInfoResponse.offers)
        showUpdateTnsToast()
        showLoggedOutNotification()
        mainActivity.initCurrentWallet()
        // History is enabled only for a logged-in user with payments not disabled. This recomputes
        // what initView and disableActionButtons set.
        filledactionbutton_history!!.isEnabled =
            this.isLoggedIn && !mFeaturePreferences!!.featureDisablePayments().get()
        filledactionbutton_history!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Application.logFireBaseButtonClick(getActivity(), "HistoryButton")
                this@StationDetailsFragment.mainActivity.showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.HISTORY)
                mainView.showHistory()
            }
        })

        //BEGIN LOYALTY
        if (homeInfoResponse.loyaltyCards == null || homeInfoResponse.loyaltyCards.isEmpty()) {
            // With no loyalty cards, hasKRSCard always ends false. The card area is hidden when
            // the shutter is closed. It is hidden again, with the stored KRS registration cleared,
            // when hasKRSCard is false at that point, so moveToHideKRSCard can run twice in one
            // call.
            if (mainActivity.noLoyaltyAdded()) {
                hasKRSCard = false
            }
            if (!mainActivity.isShutterOpen) {
                moveToHideKRSCard()
            }

            //remove stored KRS info if the KRS card is not entered yet
            if (!hasKRSCard) {
                if (DataManager.getInstance() != null && DataManager.getInstance()
                        .krsHolderInfo != null
                ) {
                    DataManager.getInstance().setKrsRegistered(null)
                }
                moveToHideKRSCard()
            }
            hasKRSCard = false
        } else {
            // Only the first card is used. The casts throw unless that card is a
            // FISAuthenticatedHomeItem and the fragment under LoyaltyKRSInfoFragment.TAG is a
            // LoyaltyKRSInfoFragment.
            val item = homeInfoResponse.loyaltyCards[0] as FISAuthenticatedHomeItem
            val f = mainActivity.findFragmentByTag(LoyaltyKRSInfoFragment.TAG)
            val loyaltyFragment = f as LoyaltyKRSInfoFragment

            loyaltyFragment.setInfo(item)

            //load profile
            mainActivity.loadLoyaltyProfile()

            // The show animation runs only when the card area was not already shown, so repeated
            // loads that include cards do not replay it.
            if (!hasKRSCard) {
                moveToShowKRSCard()
            }
            hasKRSCard = true
        }
        // The full loyalty list is requested for logged-in users whether or not the response had
        // cards.
        if (isLoggedIn) {
            presenter?.loadAllLoyalty("loyalty/cards")
        }
        //END LOYALTY

        Application.logFireBaseScreenLoaded(getActivity(), "Homescreen")
    }

    /**
     * With order-ahead disabled, or with no presenter, the widget is hidden. Otherwise it is first
     * made visible, and the resource status refines that choice. Each decision is stored in
     * activeOrderWidgetVisible so transitions can reapply it.
     */
    private fun updateOrderInfo(lastOrder: Resource<Order>?) {
        val presenter = presenter
        if (presenter != null && presenter.isOrderAheadEnabled) {
            activeOrderWidgetVisible = View.VISIBLE
            if (activeOrderWidget != null) {
                activeOrderWidget?.visibility = activeOrderWidgetVisible
            }
            Log.i("activeOrderWidgetVisible", "show")

            // A null resource or status, or a status other than SUCCESS and ERROR, leaves the
            // widget visible as set just above. For example, SUCCESS with readyForPickUp shows the
            // order status label, and SUCCESS with any other order status hides the widget. ERROR
            // hides it and toasts the message if there is one.
            lastOrder?.status?.let {
                when (it) {
                    Status.SUCCESS -> {
                        if (lastOrder.data?.orderStatus == OrderStatus.submitted || lastOrder.data?.orderStatus == OrderStatus.readyForPickUp) {
                            activeOrderWidgetVisible = View.VISIBLE
                            Log.i("activeOrderWidgetVisible", "show")
                            if (activeOrderWidget != null) {
                                activeOrderWidget?.visibility =
                                    View.VISIBLE
                            }
                            activeOrderStatus?.text =
                                lastOrder.data!!.orderStatus?.label
                        } else {
                            activeOrderWidgetVisible = View.GONE
                            Log.i("activeOrderWidgetVisible", "hide")
                            if (activeOrderWidget != null) {
                                activeOrderWidget?.visibility = View.GONE
                            }
                        }
                    }
                    Status.ERROR -> {
                        activeOrderWidgetVisible = View.GONE
                        Log.i("activeOrderWidgetVisible", "hide")
                        if (activeOrderWidget != null) {
                            activeOrderWidget?.visibility = View.GONE
                        }
                        lastOrder.message?.let { showMessage(it) }
                    }
                    else -> {}
                }
            }
        } else {
            activeOrderWidgetVisible = View.GONE
            Log.i("activeOrderWidgetVisible", "hide")
            if (activeOrderWidget != null) {
                activeOrderWidget?.visibility = View.GONE
            }
        }
    }

    override fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun openOrder(order: Order) {
        // Added under its own tag, the one MainActivity.showActivePickupOrder uses.
        addFragmentFromTheRightSide(QSROrderFragment.newInstance(order), QSROrderFragment.TAG)
    }

    /**
     * Uses the response that MainActivity holds, not this fragment's homeInfoResponse. Nothing is
     * requested until MainActivity has one.
     */
    override fun loadOrders() {
        if (mainActivity.homeInfoResponse != null) {
            presenter!!.loadOrders(mainActivity.homeInfoResponse)
        }
    }

    /**
     * The snackbar is shown at most once per fragment instance. It goes to a user who is logged
     * out but has logged in before, and only while MainActivity is on the home screen. The flag is
     * set only when the snackbar actually shows, so a call made off the home screen leaves it for
     * a later load.
     */
    private fun showLoggedOutNotification() {
        val isLogin = Application.getInstance().azureManager.isLogin
        if (!isLogin) {
            val hasLoggedIn = loggedInNotificationPreferences!!.hasLoggedInOnce().get()
            if (hasLoggedIn && !hasShownLoggedOutNotificationThisSession) {
                if (mainActivity.isOnHomeScreen) {
                    hasShownLoggedOutNotificationThisSession = true
                    mainActivity.showSnackbarExtended(
                        Application.getLocalizedString("v4_home_logged_out_notification"),
                        3
                    )
                }
            }
        }
    }

    /**
     * The count lives in private shared preferences, so it survives restarts. For example, a
     * stored 0 shows the snackbar and writes 1, a stored 1 shows it and writes 2, and from 2 on
     * nothing shows. The count rises only when all the conditions hold.
     */
    private fun showUpdateTnsToast() {
        val tnsToastPreferences = mainActivity.getSharedPreferences(TNS_TOAST_PREFERENCE, Context.MODE_PRIVATE)
        var tnsToastShowCount =
            tnsToastPreferences.getInt(KEY_TNS_TOAST_SHOWN, 0)
        if (tnsToastShowCount < 2 && Application.getFeaturePreferences()
                .featureForceUpdateMerchantLink().get() && mainActivity.isMerchantLinkInWallet && mainActivity.isOnHomeScreen
        ) {
            val editor = tnsToastPreferences.edit()
            editor.putInt(
                KEY_TNS_TOAST_SHOWN, ++tnsToastShowCount
            ).apply()
            mainActivity.showSnackbar(Application.getLocalizedString("v4_home_update_merchant_link"))
        }
    }

    /**
     * Refreshes the KRS info and shows the card area, which throws unless the fragment under the
     * tag is a LoyaltyKRSInfoFragment. hasKRSCard is not changed here, so showHomeScreenData may
     * run moveToShowKRSCard again when it next sees cards.
     */
    override fun onFisBalanceRequestCompleted(fisAuthenticatedHomeItem: FISAuthenticatedHomeItem) {
        val f = mainActivity.findFragmentByTag(LoyaltyKRSInfoFragment.TAG)
        val loyaltyFragment = f as LoyaltyKRSInfoFragment

        loyaltyFragment.setInfo(fisAuthenticatedHomeItem)

        moveToShowKRSCard()
    }

    /**
     * On failure, each promo fragment is notified only when found by tag. The progress bar is
     * hidden, and the empty title switches to the bad-connection text.
     */
    override fun showHomeScreenDataLoadingFailed() {
        if (Application.FEATURE_GULF_HOMESCREEN() && AndroidUtils.getFragmentByTag(
                getActivity(),
                GulfFeaturedPromoFragment.TAG
            ) != null
        ) {
            val f = AndroidUtils.getFragmentByTag(
                getActivity(),
                GulfFeaturedPromoFragment.TAG
            )
            val gulfFeaturedPromoFragment = f as GulfFeaturedPromoFragment
            gulfFeaturedPromoFragment.showHomeScreenDataLoadingFailed()
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN() && AndroidUtils.getFragmentByTag(
                getActivity(),
                AlternateFeaturedPromoFragment.TAG
            ) != null
        ) {
            val f = AndroidUtils.getFragmentByTag(
                getActivity(),
                AlternateFeaturedPromoFragment.TAG
            )
            val gulfFeaturedPromoFragment = f as AlternateFeaturedPromoFragment
            gulfFeaturedPromoFragment.showHomeScreenDataLoadingFailed()
        }
        progressbar!!.visibility = View.GONE
        showNoStationDetailsItems()
        textview_home_station_empty_title!!.text =
            Application.getLocalizedString("common_bad_network_connection")
        Application.logFireBaseScreenLoadFailed(getActivity(), "MainScreen")
    }

    /**
     * Does anything only when MainActivity's back stack is empty. The branches are tried in order:
     * no loyalty cards leads to the create prompt, a first card without a username leads to the
     * relink prompt, and otherwise hasNoPaymentMethods leads to the payment prompt. The flags
     * limit the create and payment prompts to once per fragment instance, while relink has no such
     * limit.
     */
    override fun onLoyaltyCardsExisted(isLoyaltyCardsExisted: Boolean) {
        val fragmentManager = mainActivity.supportFragmentManager
        if (fragmentManager.backStackEntryCount == 0) {
            val bPaymentFormIsExisted = mainActivity.hasNoPaymentMethods()
            mainActivity.noLoyaltyAdded()
            if ("APP_ID_PLACEHOLDER" == "LOYALTY_APP_ID_PLACEHOLDER") {
                val loyaltyLogInResponseJson =
                    Application.getInstance().getLoyaltyTestingPreferences()
                        .loyaltyLoginResponseJson().get()
                if (!isLoyaltyCardsExisted) //NO LOYALTY FORM, CREATE
                {
                    if (!bLoyaltyAlreadyPromptShown) {
                        mainActivity.showLoyaltyPrompt()
                        bLoyaltyAlreadyPromptShown = true
                    }
                } else if (homeInfoResponse != null && !homeInfoResponse!!.loyaltyCards.isEmpty() && (homeInfoResponse!!.loyaltyCards[0] as FISAuthenticatedHomeItem).username == null) //HAS STALE LOYALTY CARD, RELINK
                {
                    mainActivity.showRelinkPrompt()
                } else if (bPaymentFormIsExisted) //NO TNS FORM, CREATE
                {
                    if (!bPaymentAlreadyPromptShown) {
                        mainActivity.showPaymentPrompt()
                    } //only if hasn't already seen the prompt
                    bPaymentAlreadyPromptShown = true
                }
            }
        }
    }

    override fun logout() {
        mainActivity.logout()
    }

    /**
     * Notifies each flagged promo fragment, which must exist under its tag. It then hides the
     * progress bar and shows the no-stores title, with the station views hidden.
     */
    fun showNoStationsNearby() {
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            val gulfFeaturedPromoFragment = activity!!
                .supportFragmentManager.findFragmentByTag(GulfFeaturedPromoFragment.TAG) as GulfFeaturedPromoFragment?
            gulfFeaturedPromoFragment!!.showNoStationsNearby()
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            val gulfFeaturedPromoFragment = activity!!
                .supportFragmentManager.findFragmentByTag(AlternateFeaturedPromoFragment.TAG) as AlternateFeaturedPromoFragment?
            gulfFeaturedPromoFragment!!.showNoStationsNearby()
        }
        progressbar!!.visibility = View.GONE
        textview_home_station_empty_title!!.text =
            Application.getLocalizedString("v4_no_stores_title")
        showNoStationDetailsItems()
    }

    /**
     * requestCode is used as an index into PinActivity.Mode's values, so it must be a valid
     * ordinal. Any other value throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val mode = PinActivity.Mode.values()[requestCode]
        when (mode) {
            PinActivity.Mode.CONFIRM_PAYMENT -> Toast.makeText(context, "SEND Request", Toast.LENGTH_SHORT)
                .show()
            else -> {}
        }
    }

    @OnClick(R.id.filledactionbutton_get_fuel)
    fun onGetFuelClick() {
        // When the privacy disclosure feature is on, the user is logged in and the disclosure is
        // not yet accepted, the disclosure opens instead of fuelling. Closing it re-enters
        // onGetFuelClick only if acceptance is now stored. That second pass skips this block and
        // carries on with the normal flow.
        if (Application.getFeaturePreferences()
                .featureShowGooglePrivacyPolicy().get() && Application.getInstance()
                .getAzureManager().isLogin && GooglePrivacyPolicyDisclosurePreferences_(
                context
            ).isAccepted().get() == false
        ) {
            val disclosure = GooglePrivacyPolicyDisclosureFragment.newInstance()
            addFragmentWithoutAnimation(
                disclosure, GooglePrivacyPolicyDisclosureFragment.TAG
            )
            disclosure.setCloseListener(object :
                CircularRevealPresenterFragment.CloseListener {
                override fun onClosed() {
                    if (GooglePrivacyPolicyDisclosurePreferences_(context)
                            .isAccepted().get() == true
                    ) {
                        onGetFuelClick()
                    }
                }
            })
            return
        }

        //BEGIN FLEETCARD
        val mainActivity = mainActivity
        // A fleetcard funding provider goes through MainActivity's fleet prompt request with a
        // progress indicator, and the payment dialog and click log are skipped. Every other case
        // logs the click and opens the payment dialog.
        val supportedFundingResponse = mainActivity.supportedFunding
        if (supportedFundingResponse != null && supportedFundingResponse.fundingProviderName == "fleetcard") {
            mainActivity.showProgress()
            mainActivity.makeFleetPromptRequest(FleetPromptCompletedListener(mainActivity))
            return
        }
        //END FLEETCARD
        Application.logFireBaseButtonClick(getActivity(), "GetFuelButton")
        mainActivity.showPaymentDialog()
    }

    /**
     * Disables deals and history and tells any flagged promo fragment found by tag to do the same.
     * Get-fuel is left as it is.
     */
    private fun disableActionButtons() {
        filledactionbutton_deals!!.isEnabled = false
        filledactionbutton_history!!.isEnabled = false
        if (Application.FEATURE_GULF_HOMESCREEN() && AndroidUtils.getFragmentByTag(
                getActivity(),
                GulfFeaturedPromoFragment.TAG
            ) != null
        ) {
            val f = AndroidUtils.getFragmentByTag(
                getActivity(),
                GulfFeaturedPromoFragment.TAG
            )
            val gulfFeaturedPromoFragment = f as GulfFeaturedPromoFragment
            gulfFeaturedPromoFragment.disableActionButtons()
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN() && AndroidUtils.getFragmentByTag(
                getActivity(),
                AlternateFeaturedPromoFragment.TAG
            ) != null
        ) {
            val f = AndroidUtils.getFragmentByTag(
                getActivity(),
                AlternateFeaturedPromoFragment.TAG
            )
            val gulfFeaturedPromoFragment = f as AlternateFeaturedPromoFragment
            gulfFeaturedPromoFragment.disableActionButtons()
        }
    }

    /**
     * Removes the station click, collapses the sheet, then animates to the hidden layout _2,
     * picking the card or no-card variant by hasKRSCard. Each flagged promo fragment must exist
     * under its tag.
     */
    fun hide() {
        constraintlayout_home_station!!.isClickable = false
        constraintlayout_home_station!!.setOnClickListener(null)
        isVisibleOnScreen = false
        collapseList()
        if (hasKRSCard) {
            startTransitionAnimation(
                container,
                _v4_fragment_stationdetails_2_with_krs_card,
                onTransitionAnimationStartListener,
                onTransitionAnimationEndedListener
            )
        } else {
            startTransitionAnimation(
                container,
                _v4_fragment_stationdetails_2,
                onTransitionAnimationStartListener,
                onTransitionAnimationEndedListener
            )
        }
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            val gulfFeaturedPromoFragment = activity!!
                .supportFragmentManager.findFragmentByTag(GulfFeaturedPromoFragment.TAG) as GulfFeaturedPromoFragment?
            gulfFeaturedPromoFragment!!.hide()
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            val gulfFeaturedPromoFragment = activity!!
                .supportFragmentManager.findFragmentByTag(AlternateFeaturedPromoFragment.TAG) as AlternateFeaturedPromoFragment?
            gulfFeaturedPromoFragment!!.hide()
        }
        // With the alternate homescreen, the station panel is set to GONE both here and in show,
        // so it never appears.
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            constraintlayout_home_station!!.visibility = View.GONE
        }
    }

    /**
     * Mirrors hide. It restores the station click and animates to the shown layout _1, picking the
     * card or no-card variant by hasKRSCard.
     */
    fun show() {
        constraintlayout_home_station!!.isClickable = true
        constraintlayout_home_station!!.setOnClickListener(stationDetailsClickListener)
        isVisibleOnScreen = true
        if (hasKRSCard) {
            startTransitionAnimation(
                container,
                _v4_fragment_stationdetails_1_with_krs_card,
                onTransitionAnimationStartListener,
                onTransitionAnimationEndedListener
            )
        } else {
            startTransitionAnimation(
                container,
                _v4_fragment_stationdetails_1,
                onTransitionAnimationStartListener,
                onTransitionAnimationEndedListener
            )
        }
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            val gulfFeaturedPromoFragment = activity!!
                .supportFragmentManager.findFragmentByTag(GulfFeaturedPromoFragment.TAG) as GulfFeaturedPromoFragment?
            gulfFeaturedPromoFragment!!.show()
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            val gulfFeaturedPromoFragment = activity!!
                .supportFragmentManager.findFragmentByTag(AlternateFeaturedPromoFragment.TAG) as AlternateFeaturedPromoFragment?
            gulfFeaturedPromoFragment!!.show()
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            constraintlayout_home_station!!.visibility = View.GONE
        }
    }

    /**
     * Does nothing to layout or loyalty fragment while MainActivity's shutter is open. Otherwise
     * it animates to the card layout that matches isVisibleOnScreen, tells MainActivity the KRS
     * state changed and shows the loyalty fragment.
     */
    fun moveToShowKRSCard() {
        val mainActivity = mainActivity
        if (!mainActivity.isShutterOpen) {
            if (isVisibleOnScreen) {
                startTransitionAnimation(
                    container,
                    _v4_fragment_stationdetails_1_with_krs_card,
                    onTransitionAnimationStartListener,
                    onTransitionAnimationEndedListener
                )
            } else {
                startTransitionAnimation(
                    container,
                    _v4_fragment_stationdetails_2_with_krs_card,
                    onTransitionAnimationStartListener,
                    onTransitionAnimationEndedListener
                )
            }
            mainActivity!!.onKrsUpdated()
            val loyaltyFragment = mainActivity.getKRSINFOFragment()
            loyaltyFragment.show()
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            constraintlayout_home_station!!.visibility = View.GONE
        }
    }

    /**
     * Unlike moveToShowKRSCard, this runs whatever the shutter state. It animates to the no-card
     * layout that matches isVisibleOnScreen and hides the loyalty fragment.
     */
    private fun moveToHideKRSCard() {
        Log.i(
            "activeOrderWidgetVisible", "" + (activeOrderWidgetVisible == View.VISIBLE)
        )
        if (isVisibleOnScreen) {
            startTransitionAnimation(
                container,
                _v4_fragment_stationdetails_1,
                onTransitionAnimationStartListener,
                onTransitionAnimationEndedListener
            )
        } else {
            startTransitionAnimation(
                container,
                _v4_fragment_stationdetails_2,
                onTransitionAnimationStartListener,
                onTransitionAnimationEndedListener
            )
        }
        mainActivity!!.onKrsUpdated()
        val mainActivity = mainActivity
        val loyaltyFragment = mainActivity.getKRSINFOFragment()
        loyaltyFragment.hide()
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            constraintlayout_home_station!!.visibility = View.GONE
        }
    }

    /**
     * Needs homeInfoResponse to be set. In this class it is called only from showHomeScreenData
     * after that assignment. The mobile payment icon is only switched on here, never off.
     */
    private fun showStationDetailsItems() {
        textview_home_station_empty_title!!.visibility = View.GONE
        textview_distance!!.text = "TODO"
        textview_station_title!!.visibility = View.VISIBLE
        textview_address!!.visibility = View.VISIBLE
        imageview_home_station_arrow!!.visibility = View.VISIBLE
        val storeInfo = homeInfoResponse!!.stationDetails
        if (storeInfo.isMobilePaymentEnable) {
            imageview_mobile_payment!!.visibility = View.VISIBLE
        }
    }

    /**
     * Puts the panel into its empty state. Both the title and the mobile payment icon end up GONE,
     * and the distance shows a dash string.
     */
    private fun showNoStationDetailsItems() {
        textview_home_station_empty_title!!.visibility = View.VISIBLE
        textview_distance!!.text = "——"
        textview_station_title!!.visibility = View.INVISIBLE
        textview_address!!.visibility = View.INVISIBLE
        textview_station_title!!.visibility = View.GONE
        hydrogen_status!!.visibility = View.GONE
        imageview_home_station_arrow!!.visibility = View.GONE
        imageview_mobile_payment!!.visibility = View.GONE
    }

    /**
     * Both this method and expandList do nothing mid-slide or when either homescreen flag is on.
     * Under those flags, the sheet state is never changed from code.
     */
    private fun collapseList() {
        if (!isCollapseExpandInProgress && !Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            Log.i("onSlide", "collapseList")
            bottomSheetBehavior!!.setState(TopSheetBehavior.STATE_COLLAPSED)
        }
    }

    /**
     * Scrolls the details list to its first item before expanding. If the list has no layout
     * manager, the sheet is not expanded.
     */
    private fun expandList() {
        if (!isCollapseExpandInProgress && !Application.FEATURE_GULF_HOMESCREEN() && !Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            Log.i("onSlide", "expandList")
            val linearLayoutManager =
                recyclerview_station_details!!.layoutManager
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPosition(0)
                bottomSheetBehavior!!.setState(TopSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    /**
     * A null active network counts as no connection. Otherwise the network must be both connected
     * and available.
     */
    fun isInternetAvailable(cxt: Context): Boolean {
        val connectivityManager =
            cxt.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        return info != null && info.isConnected && info.isAvailable
    }

    /**
     * Maps the station's fuel service status to an icon, a text colour and a localized label. A
     * status outside the four handled strings leaves the views unchanged.
     */
    private fun setAvailabilityStatus(v4HomeInfoResponse: V4HomeInfoResponse) {
        val fuelServiceInfo = v4HomeInfoResponse.stationDetails.fuelService
        when (fuelServiceInfo.status) {
            "ENABLED" -> {
                hydrogen_status_Image!!.setImageResource(R.drawable._v4_green_circle)
                hydrogen_status_text!!.setTextColor(
                    resources.getColor(R.color.app_color_green)
                )
                hydrogen_status_text!!.text = Application.getLocalizedString("v4_online")
            }
            "NOT_SPECIFIED" -> {
                hydrogen_status_Image!!.setImageResource(R.drawable._v4_gray_circle)
                hydrogen_status_text!!.setTextColor(
                    resources.getColor(R.color.app_color_gray_dark)
                )
                hydrogen_status_text!!.text = Application.getLocalizedString("v4_unknown")
            }
            "LIMITED" -> {
                hydrogen_status_Image!!.setImageResource(R.drawable._v4_yellow_circle)
                hydrogen_status_text!!.setTextColor(
                    resources.getColor(R.color.app_color_yellow)
                )
                hydrogen_status_text!!.text = Application.getLocalizedString("v4_limited")
            }
            "DISABLED" -> {
                hydrogen_status_Image!!.setImageResource(R.drawable._v4_red_circle)
                hydrogen_status_text!!.setTextColor(
                    resources.getColor(R.color.app_color_red)
                )
                hydrogen_status_text!!.text = Application.getLocalizedString("v4_offline")
            }
            else -> {}
        }
    }

    /**
     * onStarted on resume and onCleared on pause keep the presenter's work tied to the resumed
     * period.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.onStarted()
    }

    override fun onPause() {
        super.onPause()
        presenter!!.onCleared()
    }

    /**
     * The init block runs once, when the companion is first initialised, and reads the homescreen
     * flags at that moment. Either flag swaps all four layout ids to the gulf variants, and layout
     * changes made after that moment are not picked up.
     */
    companion object {
        @JvmField
        val TAG: String = StationDetailsFragment::class.java.simpleName
        protected var _v4_fragment_stationdetails_1 =
            R.layout._v4_fragment_stationdetails_1
        protected var _v4_fragment_stationdetails_2 =
            R.layout._v4_fragment_stationdetails_2
        protected var _v4_fragment_stationdetails_2_with_krs_card =
            R.layout._v4_fragment_stationdetails_2_with_krs_card
        protected var _v4_fragment_stationdetails_1_with_krs_card =
            R.layout._v4_fragment_stationdetails_1_with_krs_card
        /**
         * These are the preferences file and key that hold showUpdateTnsToast's display count.
         */
        private const val TNS_TOAST_PREFERENCE = "tnstoastpreference"
        private const val KEY_TNS_TOAST_SHOWN = "keytnstoastshown"

        init {
            if (Application.FEATURE_GULF_HOMESCREEN()) {
                _v4_fragment_stationdetails_1 =
                    R.layout.gulf_fragment_stationdetails_1
                _v4_fragment_stationdetails_2 =
                    R.layout.gulf_fragment_stationdetails_2
                _v4_fragment_stationdetails_2_with_krs_card =
                    R.layout.gulf_fragment_stationdetails_2_with_krs_card
                _v4_fragment_stationdetails_1_with_krs_card =
                    R.layout.gulf_fragment_stationdetails_1_with_krs_card
            }
            if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
                _v4_fragment_stationdetails_1 =
                    R.layout.gulf_fragment_stationdetails_1
                _v4_fragment_stationdetails_2 =
                    R.layout.gulf_fragment_stationdetails_2
                _v4_fragment_stationdetails_2_with_krs_card =
                    R.layout.gulf_fragment_stationdetails_2_with_krs_card
                _v4_fragment_stationdetails_1_with_krs_card =
                    R.layout.gulf_fragment_stationdetails_1_with_krs_card
            }
        }
    }
}
