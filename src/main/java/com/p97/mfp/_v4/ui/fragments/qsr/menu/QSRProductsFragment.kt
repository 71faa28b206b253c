/*
 * Shows the products of one menu for a station, lets the user open a product's details or the
 * basket, and refreshes the basket count on returning to this screen. The station and menu id come
 * from the fragment arguments, or from saved state when the arguments lack them. onResume passes
 * both to the presenter's prepare, and the presenter answers through update, which switches
 * between the list, empty and error views. The adapter is lateinit and assigned only in initView,
 * so update reaching READY before initView would throw.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import com.p97.mfp.network.qsr.responses.Product
import com.p97.mfp.network.qsr.responses.SubMenuResponse
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails
import com.squareup.picasso.Picasso

class QSRProductsFragment : PresenterFragment<QSRProductsPresenter>(), QSRProductsView {

    companion object {
        val TAG: String = QSRProductsFragment::class.java.name

        val STATION_ARG = "station"
        val MENU_ID_ARG = "menuId"

        /**
         * The two values go under the same keys that onCreate reads and onSaveInstanceState
         * writes, so all three must use matching keys.
         */
        fun newInstance(station: StationDetails, id: String): QSRProductsFragment {
            val qsrProductsFragment = QSRProductsFragment()
            val args = Bundle()
            args.putParcelable(STATION_ARG, station)
            args.putString(MENU_ID_ARG, id)
            qsrProductsFragment.arguments = args
            return qsrProductsFragment
        }
    }

    override fun generatePresenter() = QSRProductsPresenter()
    override fun getLayoutRes(): Int = R.layout.fragment_qsr_menus

    lateinit var station: StationDetails
    lateinit var menuId: String
    lateinit var adapter: QSRProductsAdapter
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments win, and saved state is read only when the arguments miss either key. If
        // neither source holds both keys, the lateinit fields stay unset and the prepare call in
        // onResume throws UninitializedPropertyAccessException.
        if (arguments != null && arguments!!.containsKey(STATION_ARG) && arguments!!.containsKey(MENU_ID_ARG)) {
            station = arguments!!.getParcelable(STATION_ARG)!!
            menuId = arguments!!.getString(MENU_ID_ARG)!!
        } else {
            if (savedInstanceState != null && savedInstanceState.containsKey(STATION_ARG) && savedInstanceState.containsKey(MENU_ID_ARG)) {
                station = savedInstanceState.getParcelable(STATION_ARG)!!
                menuId = savedInstanceState.getString(MENU_ID_ARG)!!
            }
        }

        // The listener is registered on every onCreate and removed in onDestroy; while registered it
        // fires for each back stack change; it only touches the view when this fragment is the last one in
        // the manager's list, i.e. returning to this screen after details or the order page pop.
        val listener = FragmentManager.OnBackStackChangedListener {
            val fm = fragmentManager

            val fragments = fm?.fragments
            val currentFragment = fragments?.last()
            if(currentFragment == this) {
                // The count is read from the presenter on each return, so changes made while
                // another fragment was on top show up without reloading the menu.
                requireView().findViewById<TextView>(R.id.basket_count).text = presenter?.getShoppingItemsCount().toString()
            }

        }
        // The instance is kept so that onDestroy can remove exactly the object that was
        // registered, because a new lambda would not match it.
        backStackListener = listener
        fragmentManager?.addOnBackStackChangedListener(listener)
    }

    override fun onDestroy() {
        // The fragment manager can be null here, and then the listener is not removed. The field
        // is cleared either way.
        backStackListener?.let { fragmentManager?.removeOnBackStackChangedListener(it) }
        backStackListener = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just after creation, so the presenter is prepared again
        // each time the screen comes back to the foreground.
        presenter?.prepare(station, menuId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saving copies of the arguments lets the saved-state branch in onCreate restore them when
        // the arguments are missing.
        outState.putParcelable(STATION_ARG, station)
        outState.putString(MENU_ID_ARG, menuId)
    }

    override fun initView() {
        // Back navigation pops this manager's back stack instead of finishing the activity.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { fragmentManager?.popBackStack() }
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).title = Application.getLocalizedString("v4_qsr_items_title")

        adapter = QSRProductsAdapter()
        adapter.itemClickListener = object : ProductClickListener {
            override fun onItemClick(product: Product, view: View) {
                // Details are added without animation, while the order page slides in from the
                // right. Both stay on top of this fragment, which the back stack listener relies
                // on.
                addFragmentWithoutAnimation(QSRProductDetailsFragment.newInstance(product), QSRProductDetailsFragment.TAG)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.basket_button).setOnClickListener {
            addFragmentFromTheRightSide(PlaceOrderFragment(), PlaceOrderFragment.TAG)
        }

        // Pull-to-refresh calls loadList directly, so the station and menu set by prepare stay in
        // use.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener { presenter?.loadList() }
        requireView().findViewById<MaterialTextView>(R.id.textview_storename).text = station.storeName
        requireView().findViewById<MaterialTextView>(R.id.textview_storeaddress).text = station.address.toString()
        // The brand icon is the placeholder until the station image finishes loading.
        val fuelProviderIcon = P97Drawing.getBrandIconResourceID(context, station.fuelBrand)
        Picasso.with(context)
                .load(station.stationImageUrl)
                .placeholder(fuelProviderIcon)
                .into(requireView().findViewById<ImageView>(R.id.station_logo))

        requireView().findViewById<RecyclerView>(R.id.recyclerview_menu).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_menu).adapter = adapter
    }

    override fun update(state: State, menu: Resource<SubMenuResponse>) {
        when (state) {
            // Setting isRefreshing is posted to the view's queue so it runs after the current
            // layout pass, not during it.
            State.LOADING -> requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).post { requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true }
            State.READY -> {
                // If the data is null, the adapter keeps its previous products but the list is
                // still made visible.
                menu.data?.let {
                    adapter.update(it.menu.products)
                }
                requireView().findViewById<RecyclerView>(R.id.recyclerview_menu).visibility = View.VISIBLE
                requireView().findViewById<Group>(R.id.group_empty).visibility = View.GONE
                requireView().findViewById<Group>(R.id.group_error).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isEnabled = true
            }
            State.EMPTY -> {
                // EMPTY and ERROR hide the list without clearing the adapter. Every finished state
                // stops the spinner and re-enables pulling so the user can retry.
                requireView().findViewById<RecyclerView>(R.id.recyclerview_menu).visibility = View.GONE
                requireView().findViewById<Group>(R.id.group_empty).visibility = View.VISIBLE
                requireView().findViewById<Group>(R.id.group_error).visibility = View.GONE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isEnabled = true
            }
            State.ERROR -> {
                requireView().findViewById<RecyclerView>(R.id.recyclerview_menu).visibility = View.GONE
                requireView().findViewById<Group>(R.id.group_empty).visibility = View.GONE
                requireView().findViewById<Group>(R.id.group_error).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
                requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isEnabled = true
            }
            else -> {
            }
        }
    }
}
