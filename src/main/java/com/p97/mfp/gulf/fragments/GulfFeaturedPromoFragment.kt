/*
 * Drives the home screen's bottom-sheet panel: the featured-offer list, the home-station card, the
 * action buttons and the active pick-up order widget. A FeaturedPromoPresenter made by
 * generatePresenter supplies data through the view callbacks (showPromotions, showHomeScreenData,
 * openOrder) and is started in onResume and cleared in onPause. initView wires the listeners once;
 * later callbacks rebuild the offer adapter and rebind the station card and buttons. Sliding the
 * sheet and moving the seekbar run the same layout math, which turns an offset between 1 and -1
 * into margins and alphas. hide and show move the sheet and tell the activity's stations list
 * whether the shutter is open.
 */
package com.p97.mfp.gulf.fragments

import com.p97.mfp._v4.ui.fragments.home.stationdetails.FleetPromptCompletedListener
import android.util.DisplayMetrics
import android.view.View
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
import com.p97.gelsdk.widget.homeheader.HomeScreenHeader
import com.p97.gelsdk.widget.interstitial.InterstitialAdDialogFragment
import com.p97.mfp.Application
import com.p97.mfp.R
import com.p97.mfp._v4.ui.activities.main.MainActivity
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment
import com.p97.mfp._v4.ui.base.PresenterFragment
import com.p97.mfp._v4.ui.fragments.alldeals.AllDealsMainFragment
import com.p97.mfp._v4.ui.fragments.googleprivacypolicydisclosure.GooglePrivacyPolicyDisclosureFragment
import com.p97.mfp._v4.ui.fragments.history.list.TransactionHistoryListFragment
import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoFragment
import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoMVPView
import com.p97.mfp._v4.ui.fragments.home.featuredpromo.FeaturedPromoPresenter
import com.p97.mfp._v4.ui.fragments.home.search.SearchFragment
import com.p97.mfp._v4.ui.fragments.qsr.menu.QSRMenuFragment
import com.p97.mfp._v4.ui.fragments.qsr.order.QSROrderFragment
import com.p97.mfp._v4.ui.fragments.settings.SettingsFragment
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment
import com.p97.mfp._v4.ui.widgets.featuredpromo.FeaturedPromoToggle
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.Status
import com.p97.mfp.gulf.adapters.AllDealsAdapter
import com.p97.mfp.helpers.P97Formatter
import com.p97.mfp.network.qsr.responses.Order
import com.p97.mfp.network.qsr.responses.OrderStatus
import com.p97.mfp.preferences.GooglePrivacyPolicyDisclosurePreferences_
import com.p97.mfp.ui.utils.UIUtils
import com.p97.opensourcesdk.Log
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer
import com.urbanairship.UAirship

import java.util.ArrayList

/**
 * Acts as the presenter's MVP view; every bound field below stays null until the binding has run,
 * so the !! reads assume initView or a later callback.
 */
class GulfFeaturedPromoFragment : PresenterFragment<FeaturedPromoPresenter>(), FeaturedPromoMVPView {

    @JvmField
    @BindView(R.id.recyclerview)
    var recyclerview: RecyclerView? = null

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
    @BindView(R.id.textview_home_station_empty_title)
    var textview_home_station_empty_title: TextView? = null

    @JvmField
    @BindView(R.id.textview_distance)
    var textview_distance: TextView? = null

    @JvmField
    @BindView(R.id.empty_layout)
    var empty_layout: View? = null

    @JvmField
    @BindView(R.id.filledactionbutton_deals)
    var filledactionbutton_deals: View? = null

    @JvmField
    @BindView(R.id.filledactionbutton_get_fuel)
    var filledactionbutton_get_fuel: View? = null

    @JvmField
    @BindView(R.id.filledactionbutton_wallet)
    var filledactionbutton_wallet: View? = null

    @JvmField
    @BindView(R.id.filledactionbutton_history)
    var filledactionbutton_history: View? = null

    @JvmField
    @BindView(R.id.filledactionbutton_settings)
    var filledactionbutton_settings: View? = null

    @JvmField
    @BindView(R.id.imageview_mobile_payment)
    var imageview_mobile_payment: ImageView? = null

    @JvmField
    @BindView(R.id.imageview_home_station_arrow)
    var imageview_home_station_arrow: ImageView? = null

    /**
     * Root view of the bottom sheet; BottomSheetBehavior.from reads its behavior in initView, and
     * sliding fades it.
     */
    @JvmField
    @BindView(R.id.framelayout)
    var framelayout: View? = null

    @JvmField
    @BindView(R.id.container)
    var container: ConstraintLayout? = null

    @JvmField
    @BindView(R.id.constraintlayout_buttons_panel)
    var constraintlayout_buttons_panel: View? = null

    @JvmField
    @BindView(R.id.constraintlayout_home_station)
    var constraintlayout_home_station: View? = null

    @JvmField
    @BindView(R.id.constraintlayout_welcome_banner)
    var constraintlayout_welcome_banner: ConstraintLayout? = null

    @JvmField
    @BindView(R.id.coordinatorlayout)
    var coordinatorlayout: CoordinatorLayout? = null

    /**
     * Overlay that initView hides when the sheet reaches the hidden state; a click on it hides the
     * sheet through hide().
     */
    @JvmField
    @BindView(R.id.mapforeground)
    var mapforeground: View? = null

    @JvmField
    @BindView(R.id.home_header)
    var home_header: HomeScreenHeader? = null

    /**
     * Its progress drives the same margin and alpha layout as the sheet's onSlide, mapped to an
     * offset between 1 and -1.
     */
    @JvmField
    @BindView(R.id.seekbar)
    var seekbar: SeekBar? = null

    @JvmField
    @BindView(R.id.ibLeftIcon)
    var ibLeftIcon: ImageButton? = null

    /**
     * Active pick-up order card; updateOrderInfo sets its visibility and activePickUpOrderClicked
     * passes its clicks to the presenter.
     */
    @JvmField
    @BindView(R.id.constraintlayout_active_pick_up_order)
    var activeOrderWidget: View? = null

    @JvmField
    @BindView(R.id.active_order_status)
    var activeOrderStatus: TextView? = null

    /**
     * Set by showPromotions and read through hasFeaturedDeals(); showHomeScreenData keeps its own
     * local flag and leaves this one as it is.
     */
    private var hasFeaturedDeals = false
    /**
     * Replaced on each showPromotions call; notifyPromoViewChanges and notifyOfferFavoriteChanged
     * act on whichever instance is current.
     */
    private var adapter: AllDealsAdapter? = null

    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Holds only featured, displayed offers after showPromotions; it stays null until then, and
     * getPromotions throws if read earlier.
     */
    var promos: MutableList<V4Offer>? = null

    override fun generatePresenter(): FeaturedPromoPresenter {
        return FeaturedPromoPresenter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.gulf_fragment_featuredpromo
    }

    /**
     * Runs once per view; only the offer adapter is rebuilt later, by showPromotions, which is
     * also where recyclerview.adapter gets set.
     */
    override fun initView() {
        val uaMessageCenterEnabled = Application.getFeaturePreferences().featureOmniChannelMarketing().get() &&
                Application.getFeaturePreferences().featureUAMessageCenter().get()
        // INVISIBLE rather than GONE keeps the icon's space in the header when both marketing
        // features are off.
        ibLeftIcon!!.visibility = if (uaMessageCenterEnabled) View.VISIBLE else View.INVISIBLE
        home_header!!.setOnLeftIconClickListener { mainActivity.showUAMessageCenter() }

        recyclerview!!.visibility = View.VISIBLE
        // promos is usually still null here, so this first adapter starts empty; offers arrive
        // when showPromotions builds a new adapter.
        val mergedPromos = ArrayList<V4Offer>()
        if (promos != null) {
            for (promo in promos!!) {
                if (promo.isDisplay) {
                    mergedPromos.add(promo)
                }
            }
        }
        adapter = AllDealsAdapter(mergedPromos, context)
        adapter!!.setRedeemClickListener(object : com.p97.mfp._v4.ui.adapters.AllDealsAdapter.RedeemClickListener {
            override fun onRedeemClicked(promotion: V4Offer, position: Int) {
                // A guest's tap resets the offer's redeem-requesting flag and redraws the list, so
                // the row doesn't stay in a requesting state, then shows the login prompt.
                if (isLoggedIn) {
                    presenter!!.onRedeemClicked(promotion)
                } else {
                    promotion.setRedeemRequesting(false)
                    notifyPromoViewChanges()
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"))
                }
            }

            override fun clickWhenOffline() {
                mainActivity.showSnackbar(Application.getLocalizedString("common_network_trouble"))
            }
        })
        adapter!!.setFavoriteClickListener(object : com.p97.mfp._v4.ui.adapters.AllDealsAdapter.FavoriteClickListener {
            override fun onFavoriteClicked(promotion: V4Offer, isSaved: Boolean, position: Int) {
                when {
                    isLoggedIn -> {
                        presenter!!.onFavoriteClicked(promotion, isSaved)
                    }
                    !isLoggedIn -> {
                        showNetworkError(Application.getLocalizedString("common_login_to_use_function"))
                        // Redraws the rows so they show the offer's current saved state again
                        // after the guest tap is refused.
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }

            override fun clickWhenOffline() {
                mainActivity.showSnackbar(Application.getLocalizedString("common_network_trouble"))
            }
        })



        // From here on bottomSheetBehavior is non-null; hide() and show() dereference it with !!
        // and need initView to have run first.
        bottomSheetBehavior = BottomSheetBehavior.from(framelayout)
        val displaymetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displaymetrics)
        if (bottomSheetBehavior != null) {
            // Peek height is the screen height minus the resource height passed through
            // UIUtils.dpToPx; for a 2000 px screen and a 400 px result the sheet peeks at 1600 px.
            bottomSheetBehavior!!.peekHeight = displaymetrics.heightPixels - UIUtils.dpToPx(resources.getInteger(R.integer.gulf_offer_container_height))
        }
        // The coordinator gets the same minimum height as the peek height, so both use one value.
        coordinatorlayout!!.minimumHeight = displaymetrics.heightPixels - UIUtils.dpToPx(resources.getInteger(R.integer.gulf_offer_container_height))
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {




                // Only the hidden state has side effects.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            Log.i("onSlide", "STATE_HIDDEN")
                            // Resets the stations list height and removes the map overlay, so the
                            // map below takes touches again once the sheet is hidden.
                            mainActivity.stationsListFragment.setInitialListHeight()
                            mapforeground!!.visibility = View.GONE
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            Log.i("onSlide", "STATE_EXPANDED")
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            Log.i("onSlide", "STATE_COLLAPSED")
                        }
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            Log.i("onSlide", "STATE_DRAGGING")
                        }
                        BottomSheetBehavior.STATE_SETTLING ->
                            Log.i("onSlide", "STATE_SETTLING")
                    }
                }

                // Offsets of zero or more pin the panels at full alpha and grow their bottom
                // margins; negative offsets push the buttons down and fade the panels in step with
                // the offset's size.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    Log.i("onSlide", "" + slideOffset)
                    val paramshomestation = constraintlayout_home_station!!.layoutParams as ConstraintLayout.LayoutParams
                    val paramswelcome = constraintlayout_welcome_banner!!.layoutParams as ConstraintLayout.LayoutParams
                    val paramsbutton = constraintlayout_buttons_panel!!.layoutParams as ConstraintLayout.LayoutParams
                    val paramsHeader = home_header!!.layoutParams as ConstraintLayout.LayoutParams
                    val paramssActiveOrder = activeOrderWidget!!.layoutParams as ConstraintLayout.LayoutParams
                    // Requires a SearchFragment under its tag in the activity's fragment manager;
                    // the !! throws on every slide if it's missing.
                    val searchfragment = activity!!.supportFragmentManager!!.findFragmentByTag(SearchFragment.TAG)!!
                    val searchlayout = searchfragment.view
                    if (slideOffset>=0) {
                        // Worked case at offset 0.5: the home station's bottom margin is
                        // dpToPx(15) plus half of dpToPx(205), and the welcome banner and order
                        // card get half of dpToPx(80).
                        paramshomestation.bottomMargin = (UIUtils.dpToPx(15) + UIUtils.dpToPx(205) * slideOffset).toInt()
                        constraintlayout_home_station!!.layoutParams = paramshomestation
                        paramswelcome.bottomMargin = (UIUtils.dpToPx(80) * slideOffset).toInt()
                        constraintlayout_welcome_banner!!.layoutParams = paramswelcome
                        paramssActiveOrder.bottomMargin = (UIUtils.dpToPx(80) * slideOffset).toInt()
                        activeOrderWidget!!.layoutParams = paramssActiveOrder
                        searchlayout!!.alpha = 0F
                        // The search layout goes fully transparent and the map buttons are hidden
                        // while the sheet is at or above collapsed.
                        mainActivity.hideAllButtonsOnMap()
                        framelayout!!.setAlpha(1f)
                        paramsbutton.topMargin = 0
                        constraintlayout_buttons_panel!!.layoutParams = paramsbutton
                        constraintlayout_buttons_panel!!.setAlpha(1f)
                        constraintlayout_home_station!!.setAlpha(1f)
                        constraintlayout_welcome_banner!!.setAlpha(1f)
                        paramsHeader.bottomMargin = 0
                        home_header!!.layoutParams = paramsHeader
                    }
                    else{
                        // At offset -0.5 the buttons move down by half of dpToPx(90), the station
                        // margin is dpToPx(15) plus half of dpToPx(205), and the banner and order
                        // card get half of dpToPx(200).
                        paramsbutton.topMargin = (UIUtils.dpToPx(90)*-slideOffset).toInt()
                        constraintlayout_buttons_panel!!.layoutParams = paramsbutton
                        paramshomestation.bottomMargin = (UIUtils.dpToPx(15) + UIUtils.dpToPx(205) * -slideOffset).toInt()
                        constraintlayout_home_station!!.layoutParams = paramshomestation
                        paramswelcome.bottomMargin = (UIUtils.dpToPx(200) * -slideOffset).toInt()
                        paramssActiveOrder.bottomMargin = (UIUtils.dpToPx(200) * -slideOffset).toInt()
                        activeOrderWidget!!.layoutParams = paramssActiveOrder
                        constraintlayout_welcome_banner!!.layoutParams = paramswelcome
                        paramsHeader.bottomMargin = (UIUtils.dpToPx(50) * -slideOffset).toInt()
                        home_header!!.layoutParams = paramsHeader
                        // Alpha is 1 + offset: 0.5 at offset -0.5 and 0 at -1, so the panels fade
                        // out as the offset nears -1.
                        constraintlayout_buttons_panel!!.setAlpha(1-(-slideOffset))
                        constraintlayout_home_station!!.setAlpha(1-(-slideOffset))
                        constraintlayout_welcome_banner!!.setAlpha(1-(-slideOffset))
                        framelayout!!.setAlpha(1-(-slideOffset))
                        // The search layout is fully shown whenever the offset is negative, the
                        // opposite of the branch above.
                        searchlayout!!.alpha = 1F

                    }

                }
            })
        }
        // A second tap while Settings is already in the fragment manager does nothing, so only one
        // Settings screen is stacked.
        filledactionbutton_settings!!.setOnClickListener {
            if (activity!!.supportFragmentManager!!.findFragmentByTag(SettingsFragment.TAG) != null) {
                return@setOnClickListener
            }
            addFragmentFadeIn(SettingsFragment.newInstance(), SettingsFragment.TAG, true)
        }
        // Runs the same margin and alpha layout as onSlide but leaves the active order card's
        // margin alone.
        seekbar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, intSlideOffset: Int, fromUser: Boolean) {

                // Maps progress 0..100 to an offset from 1 down to -1
                val slideOffset = ((intSlideOffset-50)*-2).toFloat()/100f

                Log.i("onProgressChanged", "" + slideOffset)
                val paramshomestation = constraintlayout_home_station!!.layoutParams as ConstraintLayout.LayoutParams
                val paramswelcome = constraintlayout_welcome_banner!!.layoutParams as ConstraintLayout.LayoutParams
                val paramsbutton = constraintlayout_buttons_panel!!.layoutParams as ConstraintLayout.LayoutParams
                val paramsHeader = home_header!!.layoutParams as ConstraintLayout.LayoutParams
                val searchfragment = activity!!.supportFragmentManager!!.findFragmentByTag(SearchFragment.TAG)!!
                val searchlayout = searchfragment.view
                // Progress 0 gives offset 1, progress 50 gives 0 and takes this branch, progress
                // 75 gives (25 × -2) / 100 = -0.5 and takes the else branch.
                if (slideOffset>=0) {
                    paramshomestation.bottomMargin = (UIUtils.dpToPx(15) + UIUtils.dpToPx(205) * slideOffset).toInt()
                    constraintlayout_home_station!!.layoutParams = paramshomestation
                    paramswelcome.bottomMargin = (UIUtils.dpToPx(80) * slideOffset).toInt()
                    constraintlayout_welcome_banner!!.layoutParams = paramswelcome
                    searchlayout!!.alpha = 0F
                    mainActivity.hideAllButtonsOnMap()
                    framelayout!!.setAlpha(1f)
                    paramsbutton.topMargin = 0
                    constraintlayout_buttons_panel!!.layoutParams = paramsbutton
                    constraintlayout_buttons_panel!!.setAlpha(1f)
                    constraintlayout_home_station!!.setAlpha(1f)
                    constraintlayout_welcome_banner!!.setAlpha(1f)
                    paramsHeader.bottomMargin = 0
                    home_header!!.layoutParams = paramsHeader

                }
                else{
                    // With progress 100 the offset is -1, so the buttons sit a full dpToPx(90)
                    // lower and all four views get alpha 0.
                    paramsbutton.topMargin = (UIUtils.dpToPx(90)*-slideOffset).toInt()
                    constraintlayout_buttons_panel!!.layoutParams = paramsbutton
                    paramshomestation.bottomMargin = (UIUtils.dpToPx(15) + UIUtils.dpToPx(205) * -slideOffset).toInt()
                    constraintlayout_home_station!!.layoutParams = paramshomestation
                    paramswelcome.bottomMargin = (UIUtils.dpToPx(200) * -slideOffset).toInt()
                    constraintlayout_welcome_banner!!.layoutParams = paramswelcome
                    paramsHeader.bottomMargin = (UIUtils.dpToPx(50) * -slideOffset).toInt()
                    home_header!!.layoutParams = paramsHeader
                    constraintlayout_buttons_panel!!.setAlpha(1-(-slideOffset))
                    constraintlayout_home_station!!.setAlpha(1-(-slideOffset))
                    constraintlayout_welcome_banner!!.setAlpha(1-(-slideOffset))
                    framelayout!!.setAlpha(1-(-slideOffset))
                    searchlayout!!.alpha = 1F
                }


            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Observing with viewLifecycleOwner ends the updates when the view is destroyed; each
        // emitted Resource is drawn by updateOrderInfo.
        presenter?.activeOrder?.observe(viewLifecycleOwner, Observer<Resource<Order>> {
            updateOrderInfo(it)
        })
    }

    /**
     * Passes the change on to the current adapter; before any adapter exists the call does
     * nothing.
     */
    fun notifyOfferFavoriteChanged(offer: V4Offer, isFavorite: Boolean) {
        adapter?.notifyOfferFavoriteChanged(offer, isFavorite)
    }

    /**
     * Rebuilds the offer list from scratch on each call, so the last set of promotions received
     * replaces the one before it.
     */
    override fun showPromotions(promotions: List<V4Offer>) {
        if (mainActivity.homeInfoResponse?.userProfile != null) {
            // trimIndent drops the blank first and last lines and the shared indent, leaving the
            // localized greeting plus a comma on one line and the first name on the next.
            textview_welcome!!.text = """
                ${Application.getLocalizedString("v4_home_label_welcome_text")},
                ${mainActivity.homeInfoResponse?.userProfile?.firstName}
                """.trimIndent()
        }
        hasFeaturedDeals = false
        // Example: offers A (featured, shown), B (not featured, shown) and C (featured, not shown)
        // leave promos as [A] and set hasFeaturedDeals to true.
        this.promos = ArrayList<V4Offer>()
        for (promo in promotions) {
            if (promo.isFeatured && promo.isDisplay) {
                this.promos?.add(promo)
                hasFeaturedDeals = true
            }
        }
        // When nothing matches, the empty state's alpha is left as it was; showHomeScreenData and
        // showHomeScreenDataLoading decide that case.
        if (hasFeaturedDeals) {
            hideNoFeaturedDeals()
        }
        // Every entry in promos already passed the isDisplay test above, so this list copies
        // promos as it is.
        val mergedPromos = ArrayList<V4Offer>()
        if (promos != null) {
            for (promo in promos!!) {
                if (promo.isDisplay) {
                    mergedPromos.add(promo)
                }
            }
        }
        adapter = AllDealsAdapter(mergedPromos, context)
        // Favoriting is off for guests or when the offer-favoriting feature flag is false.
        if (!isLoggedIn || !Application.getFeaturePreferences().featureOfferFavoriting().get()) {
            adapter!!.disableFavoriteFunctionality()
        }
        adapter!!.setFavoriteClickListener(object : com.p97.mfp._v4.ui.adapters.AllDealsAdapter.FavoriteClickListener {
            override fun onFavoriteClicked(promotion: V4Offer, isSaved: Boolean, position: Int) {
                if (isLoggedIn) {
                    presenter!!.onFavoriteClicked(promotion, isSaved)
                } else {
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"))
                    // Flips the offer's favorite flag and redraws the rows, so the guest's tap
                    // doesn't leave the offer saved.
                    promotion.isFavorites = !promotion.isFavorites
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun clickWhenOffline() {
                mainActivity.showSnackbar(Application.getLocalizedString("common_network_trouble"))
            }
        })


        adapter!!.setRedeemClickListener(object : com.p97.mfp._v4.ui.adapters.AllDealsAdapter.RedeemClickListener {
            override fun onRedeemClicked(promotion: V4Offer, position: Int) {
                // The list is redrawn before the login check, so both the presenter path and the
                // guest path start from a fresh redraw.
                notifyPromoViewChanges()
                if (isLoggedIn) {
                    presenter!!.onRedeemClicked(promotion)
                } else {
                    showNetworkError(Application.getLocalizedString("common_login_to_use_function"))
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun clickWhenOffline() {
                mainActivity.showSnackbar(Application.getLocalizedString("common_network_trouble"))
            }
        })
        // This is the only place the recycler gets its adapter and layout manager, so offers
        // appear only after the first showPromotions.
        recyclerview!!.adapter = adapter
        recyclerview!!.layoutManager = LinearLayoutManager(context)
        // Lets the activity update its featured-offer bar from the flag set above.
        mainActivity.setFeaturedPromoBarVisibility()
    }

    /**
     * Always returns a non-null value, the result of the most recent showPromotions, or false
     * before it has run.
     */
    override fun hasFeaturedDeals(): Boolean? {
        return hasFeaturedDeals
    }

    override fun showNetworkError(message: String) {
        mainActivity.showSnackbar(Application.getLocalizedString(message))
    }

    /**
     * Throws if no adapter exists yet, that is, if it is called before initView or showPromotions.
     */
    override fun notifyPromoViewChanges() {
        adapter!!.notifyDataSetChanged()
    }

    override fun onFeaturedPromoToggle(mode: FeaturedPromoToggle.Mode) {
    }

    /**
     * onStarted here and onCleared in onPause pair the presenter's work with the resumed period.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.onStarted()
        presenter!!.refreshUAMessageCenterIcon()
    }

    override fun onPause() {
        super.onPause()
        presenter!!.onCleared()
    }

    override fun hide() {
        // 5: hidden state of the bottom sheet
        bottomSheetBehavior!!.state = 5
        // Tells the stations list that the shutter opened only when the activity doesn't already
        // report it open.
        if (!mainActivity.isShutterOpen) {
            mainActivity.stationsListFragment.onShutterOpened()
        }
    }

    /**
     * Moves the sheet back to its peek height and always tells the stations list that the shutter
     * closed.
     */
    override fun show() {
        // 4: collapsed state of the bottom sheet
        bottomSheetBehavior!!.state = 4
        mainActivity.stationsListFragment.onShutterClosed()
    }

    /**
     * Throws before the first showPromotions, because promos is only set there.
     */
    override fun getPromotions(): List<V4Offer> {
        return promos!!
    }

    /**
     * Hands the response to the presenter's loadOrders; the two-argument override below is the
     * view-interface method that draws a response together with an order.
     */
    fun showHomeScreenData(homeInfoResponse: V4HomeInfoResponse?) {
        presenter?.loadOrders(homeInfoResponse)
    }

    override fun showHomeScreenData(homeInfoResponse: V4HomeInfoResponse?, activeOrder: Resource<Order>?) {
        // The order widget is updated before the null check, so a null response still refreshes
        // the active order.
        updateOrderInfo(activeOrder)

        if (homeInfoResponse == null) {
            return
        }

        // Without station details the empty-deals state is shown whatever the offers are; with
        // details it depends on whether any offer is both featured and displayed.
        if (homeInfoResponse.hasStationDetails()) {
            if (homeInfoResponse.stationDetails.isMobilePaymentEnable) {
                imageview_mobile_payment!!.visibility = View.VISIBLE
            } else {
                imageview_mobile_payment!!.visibility = View.GONE
            }
            constraintlayout_home_station!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Ignores the tap while a station preview is already added, so at most one
                    // preview is stacked.
                    if (activity!!.supportFragmentManager!!.findFragmentByTag(StationsDetailsPreviewFragment.TAG) != null) {
                        return
                    }
                    val transaction = activity!!.supportFragmentManager!!.beginTransaction()
                    transaction.setCustomAnimations(R.anim._v4_fragment_settings_enter, R.anim._v4_fragment_settings_exit, R.anim._v4_fragment_settings_pop_enter, R.anim._v4_fragment_settings_pop_exit)
                    // The click handler captures this response, so the preview opens with the data
                    // from the latest call that set the listener.
                    transaction.add(R.id.container, StationsDetailsPreviewFragment.newInstance(homeInfoResponse), StationsDetailsPreviewFragment.TAG)
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    transaction.addToBackStack(StationsDetailsPreviewFragment.TAG)
                    transaction.commit()
                }
            })
            if (homeInfoResponse.offers != null) {
                // A local flag that shadows the field; only the empty-state alpha changes, and the
                // field's value is kept.
                var hasFeaturedDeals = false
                for (promo in homeInfoResponse.offers) {
                    if (promo.isFeatured && promo.isDisplay) {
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
            showNoFeaturedDeals()
        }

        // Deals needs at least one offer of any kind; a null or empty list disables the button and
        // keeps any listener set earlier.
        if (homeInfoResponse.offers != null && homeInfoResponse.offers.size > 0) {
            filledactionbutton_deals!!.setEnabled(true)
            filledactionbutton_deals!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    addFragmentFadeIn(AllDealsMainFragment(), AllDealsMainFragment.TAG, true)
                    Application.logFireBaseButtonClick(activity, "DealsButton")
                }
            })
        } else {
            filledactionbutton_deals!!.setEnabled(false)
        }
        // The listener is set for guests too, but a disabled view doesn't deliver clicks, so only
        // logged-in users reach the wallet.
        filledactionbutton_wallet!!.setEnabled(isLoggedIn)
        filledactionbutton_wallet!!.setOnClickListener {
            addFragmentFadeIn(FundingSourceListFragment.newInstance().apply {
                showClose = true
            }, FundingSourceListFragment.TAG, true)
        }
        if (homeInfoResponse.hasStationDetails()) {
            // trim with it <= ' ' strips leading and trailing spaces and control characters from
            // the store name.
            textview_station_title!!.text = homeInfoResponse.storeName.trim { it <= ' ' }
            textview_address!!.text = homeInfoResponse.stationDetails.address.toString()
            showStationDetailsItems(homeInfoResponse)
        } else {
            showNoStationsNearby()
        }
        // History also needs a login; each tap first asks the activity for the history
        // interstitial, then opens the list and logs the click.
        filledactionbutton_history!!.setEnabled(isLoggedIn)
        filledactionbutton_history!!.setOnClickListener {
            mainActivity.showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.HISTORY)
            addFragmentFadeIn(TransactionHistoryListFragment.newInstance(), TransactionHistoryListFragment.TAG, true)
            Application.logFireBaseButtonClick(activity, "HistoryButton")
        }
    }

    /**
     * Bound by ButterKnife to the order card; the presenter decides which order opens and calls
     * back through openOrder.
     */
    @OnClick(R.id.constraintlayout_active_pick_up_order)
    fun activePickUpOrderClicked() {
        presenter?.orderClicked()
    }

    override fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun openOrder(order: Order) {
        addFragmentFromTheRightSide(QSROrderFragment.newInstance(order), QSROrderFragment.TAG)
    }

    /**
     * Does nothing until the activity holds a home response, so no order request is made without
     * one.
     */
    override fun loadOrders() {
        if (mainActivity.homeInfoResponse != null) {
            presenter!!.loadOrders(mainActivity.homeInfoResponse)
        }
    }

    /**
     * Cases: feature off hides the card; null or loading results keep it shown; success shows it
     * only for submitted or ready-for-pick-up orders; an error hides it and shows any message.
     */
    private fun updateOrderInfo(lastOrder: Resource<Order>?) {
        if (presenter?.isOrderAheadEnabled() == true) {
            // Made visible first, so any status not handled below, such as loading, leaves the
            // card on screen.
            activeOrderWidget?.visibility = View.VISIBLE
            if (lastOrder != null) {
                when (lastOrder.status) {
                    Status.SUCCESS -> {
                        if (lastOrder.data?.orderStatus == OrderStatus.submitted ||
                                lastOrder.data?.orderStatus == OrderStatus.readyForPickUp) {
                            activeOrderWidget?.visibility = View.VISIBLE
                            activeOrderStatus?.let {
                                it.text = lastOrder.data!!.orderStatus?.label
                            }
                        } else {
                            // A success with a different status, or with null data (its status
                            // reads as null), hides the card.
                            activeOrderWidget?.visibility = View.GONE
                        }
                    }
                    Status.ERROR -> {
                        // Hide active order view on error
                        activeOrderWidget?.visibility = View.GONE
                        lastOrder.message?.let {
                            showNetworkError(it)
                        }
                    }
                    else -> {
                        // Other cases don't matter
                    }
                }
            }
        } else {
            activeOrderWidget?.visibility = View.GONE
        }
    }

    /**
     * Puts the station card into a loading state: its tap is removed, deals and wallet are
     * disabled and the loading title replaces the name and address.
     */
    fun showHomeScreenDataLoading() {
        hideNoFeaturedDeals()
        // Removes the tap until showHomeScreenData sets a new listener with station details.
        constraintlayout_home_station!!.setOnClickListener(null)
        disableActionButtons()
        textview_home_station_empty_title!!.visibility = View.VISIBLE
        textview_home_station_empty_title!!.text = Application.getLocalizedString("v4_common_loading_title")
        textview_station_title!!.visibility = View.INVISIBLE
        textview_address!!.visibility = View.INVISIBLE
        imageview_home_station_arrow!!.visibility = View.GONE
        imageview_mobile_payment!!.visibility = View.GONE
    }

    /**
     * Leaves the history button alone; showHomeScreenData resets its enabled state from the login.
     */
    fun disableActionButtons() {
        filledactionbutton_deals!!.setEnabled(false)
        filledactionbutton_wallet!!.setEnabled(false)
    }

    /**
     * Shows the bad-connection text in the station title slot and uses the no-station layout for
     * the rest.
     */
    fun showHomeScreenDataLoadingFailed() {
        textview_home_station_empty_title!!.visibility = View.GONE
        showNoStationDetailsItems()
        textview_station_title!!.visibility = View.VISIBLE
        textview_station_title!!.text = Application.getLocalizedString("common_bad_network_connection")
    }

    fun showNoStationsNearby() {
        textview_home_station_empty_title!!.text = Application.getLocalizedString("v4_no_stores_title")
        showNoStationDetailsItems()
    }

    /**
     * Clears the station fields to placeholders; it doesn't change the empty title's visibility,
     * which callers set themselves.
     */
    private fun showNoStationDetailsItems() {
        textview_distance!!.text = "\u2014\u2014"
        textview_home_station_empty_title!!.text = Application.getLocalizedString("v4_no_stores_title")
        textview_address!!.visibility = View.INVISIBLE
        imageview_home_station_arrow!!.visibility = View.GONE
        imageview_mobile_payment!!.visibility = View.GONE
    }

    /**
     * Needs homeInfoResponse.stationDetails to be present, which the caller checks with
     * hasStationDetails.
     */
    private fun showStationDetailsItems(homeInfoResponse: V4HomeInfoResponse) {
        textview_home_station_empty_title!!.visibility = View.GONE
        val location = mainActivity.location
        val station = homeInfoResponse.stationDetails.geoLocation
        // With no device location the dash placeholder is shown; otherwise computeDistanceBetween
        // returns meters between the device and the station, which the formatter turns into text.
        textview_distance!!.text = if (location == null) "——" else P97Formatter().formatDistance(SphericalUtil
            .computeDistanceBetween(LatLng(location.latitude, location.longitude), LatLng(station.latitude, station.longitude)))
        textview_station_title!!.visibility = View.VISIBLE
        textview_address!!.visibility = View.VISIBLE
        imageview_home_station_arrow!!.visibility = View.VISIBLE
    }

    /**
     * A logged-in user must accept the disclosure first; after that, a fleet-card funding provider
     * goes through the fleet prompt and every other case opens the payment dialog.
     */
    @OnClick(R.id.filledactionbutton_get_fuel)
    fun onGetFuelClick() {
        if (Application.getInstance().azureManager.isLogin() && GooglePrivacyPolicyDisclosurePreferences_(context).isAccepted().get() == false) {
            val fragment = GooglePrivacyPolicyDisclosureFragment.newInstance()
            addFragmentWithoutAnimation(fragment, GooglePrivacyPolicyDisclosureFragment.TAG)
            // The close listener is set after the fragment is added and runs whenever the
            // disclosure closes, accepted or not.
            fragment.setCloseListener(object : CircularRevealPresenterFragment.CloseListener {
                override fun onClosed() {
                    // Re-enters onGetFuelClick only after acceptance; the disclosure check then
                    // passes, so it doesn't loop.
                    if (GooglePrivacyPolicyDisclosurePreferences_(context).isAccepted().get()) {
                        onGetFuelClick()
                    }
                }
            })
            return
        }
        // The provider name must equal "fleetcard" exactly; a null supportedFunding goes to the
        // payment dialog.
        if (mainActivity.supportedFunding != null && mainActivity.supportedFunding!!.fundingProviderName == "fleetcard") {
            mainActivity.showProgress()
            mainActivity.makeFleetPromptRequest(FleetPromptCompletedListener(mainActivity))
        } else {
            mainActivity.showPaymentDialog()
        }
    }

    /**
     * Tapping the map overlay collapses the sheet to hidden through the same path as hide().
     */
    @OnClick(R.id.mapforeground)
    fun onMapforegroundClick() {
        hide()
    }

    /**
     * Adds the fragment on top of R.id.container with the fade animations and puts it on the back
     * stack under its own tag, so Back removes it.
     */
    private fun addFragmentFadeIn(fragment: Fragment, tag: String, onlyOneInstance: Boolean) {
        // With onlyOneInstance set, a tag already in the fragment manager makes the call a no-op,
        // which blocks double taps from stacking copies.
        if (onlyOneInstance && activity!!.supportFragmentManager!!.findFragmentByTag(tag) != null) {
            return
        }
        val transaction = activity!!.supportFragmentManager!!.beginTransaction()
        transaction.setCustomAnimations(R.anim._v4_gulf_fragment_enter, R.anim._v4_gulf_fragment_exit, R.anim._v4_gulf_fragment_pop_enter, R.anim._v4_gulf_fragment_pop_exit)
        transaction.add(R.id.container, fragment, tag)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * The empty state is toggled by alpha only, so it keeps its layout space and stays in the view
     * tree in both states.
     */
    private fun showNoFeaturedDeals() {
        empty_layout!!.alpha = 1F
    }

    private fun hideNoFeaturedDeals() {
        empty_layout!!.alpha = 0F
    }

    /**
     * Reads the unread count from the Airship inbox and shows the active icon when at least one
     * message is unread, the inactive one at zero.
     */
    override fun updateUnreadMessages() {
        val unreadCount = UAirship.shared().inbox.unreadCount
        ibLeftIcon!!.setImageDrawable(ContextCompat.getDrawable(context!!, if (unreadCount > 0)
            R.drawable._v4_ic_notification_active else R.drawable._v4_ic_notification_inactive))
    }
    companion object {

        @JvmField
        val TAG = FeaturedPromoFragment::class.java.simpleName
    }
}
