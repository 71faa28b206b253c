/*
 * Shows one pick-up order passed in through the arguments and keeps it current through its
 * presenter. onCreate hands the parceled Order to the presenter before any view exists. initView
 * wires back navigation, the item list, pull-to-refresh and cancel, then asks for a first refresh.
 * Each state comes into update as a Resource: LOADING drives the refresh spinner, an error with a
 * message becomes a toast, and any data fills the status, total, cancel link and items. onResume
 * and onPause call the presenter's onStarted and onCleared, bracketing the time the screen is in
 * the foreground.
 */
package com.p97.mfp._v4.ui.fragments.qsr.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar
import com.p97.mfp.Application
import com.p97.mfp.R
import com.p97.mfp._v4.ui.base.PresenterFragment
import com.p97.mfp._v4.ui.fragments.history.details.TransactionDetailsFragment
import com.p97.mfp._v4.ui.fragments.qsr.formattedPrice
import com.p97.mfp.data.repo.Resource
import com.p97.mfp.data.repo.Status
import com.p97.mfp.network.qsr.responses.Order
import com.p97.mfp.network.qsr.responses.OrderStatus
import com.p97.opensourcesdk.bussinessobject.Transaction

/**
 * The active pick-up order: its status, items and total, with refresh and cancel. Pushes for the
 * order refresh it; a push with its receipt opens the receipt.
 */
class QSROrderFragment : PresenterFragment<QSROrderPresenter>(), QSROrderView {

    /**
     * Created with the fragment rather than the view, so the same adapter is reattached whenever
     * initView runs.
     */
    private val adapter = QSROrderAdapter()

    override fun generatePresenter() = QSROrderPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no order argument the presenter's order is set to null.
        presenter?.order = arguments?.getParcelable(ORDER_ARG)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_qsr_order

    override fun initView() {
        val toolbar = requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { fragmentManager?.popBackStack() }
        toolbar.title = Application.getLocalizedString("v4_qsr_order_title")
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        list.adapter = adapter
        // Pull-to-refresh and the initial load go through the same presenter call.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
            .setOnRefreshListener { presenter?.refreshOrder() }
        requireView().findViewById<View>(R.id.textview_cancel).setOnClickListener { presenter?.cancelOrder() }
        // Loads once each time the view is built, without waiting for a pull.
        presenter?.refreshOrder()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onStarted()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onCleared()
    }

    override fun update(order: Resource<Order>) {
        // Returns early when a result arrives after the view has been destroyed.
        val root = view ?: return
        root.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing =
            order.status == Status.LOADING
        // An error without a message shows no toast but still falls through. An error that carries
        // data therefore still redraws the order.
        if (order.status == Status.ERROR && order.message != null) {
            showMessage(order.message)
        }
        // With no data, for example during a first load, the previously shown values stay on
        // screen.
        val data = order.data ?: return
        // A null status clears the status text.
        root.findViewById<TextView>(R.id.textview_order_status).text = data.orderStatus?.label
        root.findViewById<TextView>(R.id.textview_total).text = data.totalAmount.formattedPrice()
        // Only a submitted order can still be cancelled.
        root.findViewById<View>(R.id.textview_cancel).visibility =
            if (data.orderStatus == OrderStatus.submitted) View.VISIBLE else View.GONE
        adapter.update(data.saleItems)
    }

    override fun openReceipt(transactionId: String) {
        // The receipt screen gets a Transaction holding only its id, opened in POST_TRANSACTION
        // mode.
        val transaction = Transaction()
        transaction.transactionId = transactionId
        addFragmentFromTheRightSide(
            TransactionDetailsFragment.newInstance(transaction, TransactionDetailsFragment.InitSource.POST_TRANSACTION),
            TransactionDetailsFragment.TAG
        )
    }

    override fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * The tag is the fully qualified class name.
         */
        val TAG: String = QSROrderFragment::class.java.name
        const val ORDER_ARG = "order"

        fun newInstance(order: Order): QSROrderFragment {
            val fragment = QSROrderFragment()
            val args = Bundle()
            args.putParcelable(ORDER_ARG, order)
            fragment.arguments = args
            return fragment
        }
    }
}
