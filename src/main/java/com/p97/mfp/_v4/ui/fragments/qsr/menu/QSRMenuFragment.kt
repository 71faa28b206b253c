/*
 * Shows a station's QSR menu categories, backed by QSRMenuPresenter. The station comes from
 * arguments or saved state and is handed to the presenter on each resume. initView wires
 * navigation to the products list and the basket. The presenter pushes results into update, which
 * switches between the list, empty and error views. A back stack listener keeps the basket counter
 * current when the user returns from fragments pushed on top.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import com.p97.mfp.Application
import com.p97.mfp.R
import com.p97.mfp._v4.ui.base.PresenterFragment
import com.p97.mfp._v4.ui.fragments.qsr.placeorder.PlaceOrderFragment
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.State
import com.p97.mfp.helpers.P97Drawing
import com.p97.mfp.network.qsr.responses.MenuResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails
import com.squareup.picasso.Picasso

/**
 * The lateinit station must be set in onCreate, through newInstance or saved state. If it is not,
 * the first access in onResume or initView throws UninitializedPropertyAccessException.
 */
class QSRMenuFragment : PresenterFragment<QSRMenuPresenter>(), QSRMenuView {

    /**
     * Adapter of menu recycler view.
     */
    lateinit var adapter: QSRMenusAdapter

    /**
     * Station instance.
     */
    lateinit var station: StationDetails

    /**
     * Back stack listener registered in onCreate and removed in onDestroy.
     */
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    override fun generatePresenter(): QSRMenuPresenter? {
        return QSRMenuPresenter()
    }

    /**
     * Restores the station from the arguments or the saved state and refreshes the basket
     * counter whenever this fragment is back on top of the back stack.
     *
     * @param savedInstanceState saved bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments take priority over saved state, since newInstance always puts the station
        // there.
        if (arguments != null && arguments!!.containsKey(STATION_ARG)) {
            station = arguments!!.getParcelable<StationDetails>(STATION_ARG)!!
        } else if (savedInstanceState != null && savedInstanceState.containsKey(STATION_ARG)) {
            station = savedInstanceState.getParcelable<StationDetails>(STATION_ARG)!!
        }

        // The listener runs on every back stack change. It only refreshes the counter when this
        // fragment is last in the manager's fragment list, which is the case after a pushed
        // fragment is popped.
        val listener = FragmentManager.OnBackStackChangedListener {
            val currentFragment =
                fragmentManager?.fragments?.last()

            if (currentFragment == this) {
                val itemsCount = view!!.findViewById<TextView>(R.id.basket_count)
                itemsCount.text = presenter?.getShoppingItemsCount().toString()
            }
        }
        backStackListener = listener
        // The listener is kept in a field so onDestroy can remove it. It uses view!!, which would
        // fail once the view is gone.
        fragmentManager?.addOnBackStackChangedListener(listener)
    }

    override fun onDestroy() {
        // Removes the listener before super.onDestroy so it cannot fire against a destroyed
        // fragment.
        backStackListener?.let { fragmentManager?.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroy()
    }

    /**
     * Passes the station to the presenter.
     */
    override fun onResume() {
        super.onResume()
        // The station is set again on every resume, so the presenter has it after a recreation as
        // well as on first start.
        presenter?.station = station
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it can be later reconstructed
     * in a new instance of its process is restarted.
     *
     * @param outState bundle to save
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key as the argument, so the else branch in onCreate can restore it.
        outState.putParcelable(STATION_ARG, station)
    }

    /**
     * Sets up the toolbar, the basket button, the station header and the menu list.
     */
    override fun initView() {
        view!!.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }
        view!!.findViewById<MaterialToolbar>(R.id.toolbar).title =
            Application.getLocalizedString("v4_qsr_categories_title")
        adapter = QSRMenusAdapter()
        // Tapping a category opens its products for this station, keyed by the menu id. That
        // fragment is pushed on top, so popping it triggers the back stack listener.
        adapter.menuClickListener = object : MenuClickListener {
            override fun onItemClick(id: String, view: View) {
                // Send for the products list
                addFragmentFromTheRightSide(
                    QSRProductsFragment.newInstance(
                        station,
                        id
                    ), QSRProductsFragment.TAG
                )
            }
        }
        val itemsCount = view!!.findViewById<TextView>(R.id.basket_count)
        // Sets the first counter value; later values come from the back stack listener.
        itemsCount.text = presenter?.getShoppingItemsCount().toString()
        view!!.findViewById<LinearLayout>(R.id.basket_button)!!.setOnClickListener {
            addFragmentFromTheRightSide(
                PlaceOrderFragment(),
                PlaceOrderFragment.TAG
            )
        }

        // Pull-to-refresh asks the presenter to reload, and the presenter answers through update.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
            .setOnRefreshListener { presenter?.loadList() }

        val brand: MaterialTextView = view!!.findViewById(R.id.textview_storename)
        brand.text = station.storeName
        val address: MaterialTextView = view!!.findViewById(R.id.textview_storeaddress)
        address.text = station.address.toString()

        // The brand icon is shown while the station image loads.
        val brandIconResourceID: Int =
            P97Drawing.getBrandIconResourceID(context, station.fuelBrand)

        val picasso = Picasso.with(context)
        picasso.load(station.stationImageUrl)
            .placeholder(brandIconResourceID)
            .into(view!!.findViewById<ImageView>(R.id.station_logo))


        // A vertical, non-reversed linear layout for the category list.
        view!!.findViewById<RecyclerView>(R.id.recyclerview_menu).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recyclerview_menu).adapter = adapter
    }

    /**
     * Method to update view with the given state and resource.
     *
     * @param state state to display
     * @param menu  resource to bind
     */
    override fun update(state: State, menu: Resource<MenuResponse>) {
        when (state) {
            State.READY -> {
                // If READY arrives with null data, the adapter keeps its current items, but the
                // list is still shown.
                menu.data?.let { adapter.update(it.availableMenus) }
                // READY, EMPTY and ERROR each show exactly one of the list, the empty group and
                // the error group. Each also stops the spinner and re-enables pull-to-refresh.
                view!!.findViewById<RecyclerView>(R.id.recyclerview_menu).visibility =
                    View.VISIBLE
                view!!.findViewById<Group>(R.id.group_empty).visibility = View.GONE
                view!!.findViewById<Group>(R.id.group_error).visibility = View.GONE
                view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
                    .apply {
                        isRefreshing = false
                        isEnabled = true
                    }
            }
            // With no categories, only the empty group is visible.
            State.EMPTY -> {
                view!!.findViewById<RecyclerView>(R.id.recyclerview_menu).visibility =
                    View.GONE
                view!!.findViewById<Group>(R.id.group_empty).visibility = View.VISIBLE
                view!!.findViewById<Group>(R.id.group_error).visibility = View.GONE
                view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
                    .apply {
                        isRefreshing = false
                        isEnabled = true
                    }
            }
            // On failure, only the error group is visible. Pulling down retries through the
            // refresh listener.
            State.ERROR -> {
                view!!.findViewById<RecyclerView>(R.id.recyclerview_menu).visibility =
                    View.GONE
                view!!.findViewById<Group>(R.id.group_empty).visibility = View.GONE
                view!!.findViewById<Group>(R.id.group_error).visibility = View.VISIBLE
                view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
                    .apply {
                        isRefreshing = false
                        isEnabled = true
                    }
            }
            State.LOADING -> {
                // Setting isRefreshing is posted to the view's message queue so it runs after the
                // current layout pass. Visibility of the list and groups is left as it was, so old
                // content stays visible while loading. Any other State value changes nothing.
                view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).post {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
                        .isRefreshing = true
                }
            }
            else -> {
            }
        }
    }

    /**
     * Provide a layout resource.
     *
     * @return A [LayoutRes] for current Fragment.
     */
    @LayoutRes
    override fun getLayoutRes(): Int {
        // The layout must contain every view ID looked up in initView and update, or findViewById
        // returns null and the non-null uses throw.
        return R.layout.fragment_qsr_menus
    }

    companion object {
        /**
         * The fully qualified class name, for use as a fragment tag.
         */
        val TAG = QSRMenuFragment::class.java.name
        /**
         * One key shared by the fragment arguments and the saved instance state.
         */
        val STATION_ARG = "station"

        /**
         * Create a new instance of [QSRMenuFragment] with arguments.
         *
         * @return instance of [QSRMenuFragment]
         */
        fun newInstance(station: StationDetails): QSRMenuFragment {
            // The only place that fills the arguments. A fragment created any other way has no
            // station unless it is restored from saved state.
            val fragment = QSRMenuFragment()
            val args = Bundle()
            args.putParcelable(STATION_ARG, station)
            fragment.arguments = args
            return fragment
        }
    }
}
