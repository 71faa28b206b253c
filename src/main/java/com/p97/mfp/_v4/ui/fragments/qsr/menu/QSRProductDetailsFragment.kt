/*
 * Shows one product's image, name, first-option price and a quantity stepper, and leaves the
 * counting to QSRProductDetailsPresenter. The product arrives in onCreate, either from the
 * newInstance arguments or from saved state. onResume then copies the product and the count into
 * the presenter, so initView and onResume both need onCreate to have set the product first. Plus,
 * minus and add taps go to the presenter, which calls back update, showMessage or close. update
 * keeps the fragment's own count current, so onSaveInstanceState stores the latest value.
 */
package com.p97.mfp._v4.ui.fragments.qsr.menu

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.textview.MaterialTextView
import com.p97.mfp.R
import com.p97.mfp._v4.ui.base.PresenterFragment
import com.p97.mfp._v4.ui.fragments.qsr.formattedPrice
import com.p97.mfp.network.qsr.responses.Product
import com.squareup.picasso.Picasso

class QSRProductDetailsFragment : PresenterFragment<QSRProductDetailsPresenter>(),
    QSRProductDetailsView {
    companion object {
        val TAG = QSRProductDetailsFragment::class.java.name
        /**
         * The same key names the product in both the arguments and the saved state, which lets
         * onCreate read either source with it.
         */
        var PRODUCT_ARG = "product"
            private set
        var COUNT_ARG = "count"
            private set

        /**
         * Only the product is passed here; onCreate derives the starting count from it.
         */
        fun newInstance(product: Product): QSRProductDetailsFragment {
            val fragment = QSRProductDetailsFragment()
            val args = Bundle()
            args.putParcelable(PRODUCT_ARG, product)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var product: Product
    private var count = 0

    override fun generatePresenter() = QSRProductDetailsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over arguments, so a recreated fragment keeps the count the
        // user set; a new one starts from the product and its first option's quantity.
        when {
            savedInstanceState == null && arguments != null && requireArguments().containsKey(PRODUCT_ARG) -> {
                product = requireArguments().getParcelable(PRODUCT_ARG) ?: throw NullPointerException()
                // The first option must exist, and its quantity seeds the count with zero lifted
                // to one, so a quantity of 0 starts at 1 and a quantity of 3 starts at 3.
                count = product.options[0].quantity.let { if (it == 0) 1 else it }
            }
            savedInstanceState != null && savedInstanceState.containsKey(PRODUCT_ARG) -> {
                product = savedInstanceState.getParcelable(PRODUCT_ARG) ?: throw NullPointerException()
                count = savedInstanceState.getInt(COUNT_ARG, 0)
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_qsr_product_details

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the presenter works from the restored or updated count
        // rather than its own default of zero.
        presenter?.product = product
        presenter?.count = count
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(PRODUCT_ARG, product)
        outState.putInt(COUNT_ARG, count)
    }

    override fun initView() {
        Picasso.with(context)
            .load(product.imageUrl)
            .fit()
            .centerInside()
            .placeholder(R.drawable.ic_qsr_placeholder)
            .into(requireView().findViewById<ImageView>(R.id.image))
        requireView().findViewById<TextView>(R.id.title).apply {
            text = product.itemName
        }
        requireView().findViewById<TextView>(R.id.price).apply {
            text = product.options[0].unitPrice.formattedPrice()
        }
        requireView().findViewById<MaterialTextView>(R.id.textview_qty).apply {
            text = count.toString()
        }
        requireView().findViewById<ImageView>(R.id.textview_plus).setOnClickListener { presenter?.addItem() }
        requireView().findViewById<ImageView>(R.id.textview_minus).setOnClickListener { presenter?.removeItem() }
        requireView().findViewById<Button>(R.id.btn_add).setOnClickListener { presenter?.confirm() }
        requireView().findViewById<ImageView>(R.id.btn_close).setOnClickListener { close() }
        // Taps on the surrounding fade area dismiss the screen the same way the close button does.
        requireView().findViewById<LinearLayout>(R.id.fade_area).setOnClickListener { close() }
    }

    /**
     * The presenter calls this after each step, and the value stored here is what
     * onSaveInstanceState later saves.
     */
    override fun update(count: Int) {
        this.count = count
        requireView().findViewById<MaterialTextView>(R.id.textview_qty).text = count.toString()
    }

    override fun close() {
        fragmentManager?.popBackStack()
    }

    override fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
