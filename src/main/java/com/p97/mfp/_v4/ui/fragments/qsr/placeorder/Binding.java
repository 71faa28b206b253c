/*
 * Holds the views of one checkout list row and fills them from a product and an option. The
 * constructor looks up every child view once. Callers then set product and option and call
 * executePendingBindings. That method loads the product image or a placeholder and writes the
 * description, category, quantity, localized quantity label, unit price and estimated tax.
 * formattedPrice is static, so other code can format amounts the same way.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.network.qsr.responses.Option;
import com.p97.mfp.network.qsr.responses.Product;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class Binding {

    public View root;
    public ImageView imageview_icon;
    public MaterialTextView textview_title;
    public MaterialTextView textview_subtitle;
    public MaterialTextView textview_qty_title;
    public View view_background;
    public View imageview_delete;
    public MaterialTextView textview_qty;
    public View listitem_checkout;
    public View textviewPlus;
    public View textviewMinus;
    public MaterialTextView textview_price;
    public MaterialTextView textview_tax;


    /**
     * Both product and option must be set before executePendingBindings, which dereferences them
     * without checks.
     */
    public Product product;
    public Option option;

    public Binding(View rootView) {
        super();
        this.root = rootView;
        this.view_background = this.root.findViewById(R.id.view_background);
        this.imageview_delete = this.root.findViewById(R.id.imageview_delete);
        this.listitem_checkout = this.root.findViewById(R.id.listitem_checkout);
        this.imageview_icon = (ImageView) this.root.findViewById(R.id.imageview_icon);
        this.textview_title = (MaterialTextView) this.root.findViewById(R.id.textview_title);
        this.textview_subtitle = (MaterialTextView) this.root.findViewById(R.id.textview_subtitle);
        this.textview_qty_title = (MaterialTextView) this.root.findViewById(R.id.textview_qty_title);
        // The quantity and plus/minus ids come from a different R class than the other ids in this
        // row.
        this.textview_qty = (MaterialTextView) this.root.findViewById(com.p97.bsmart.R.id.textview_qty);
        this.textviewPlus = this.root.findViewById(com.p97.bsmart.R.id.textview_plus);
        this.textviewMinus = this.root.findViewById(com.p97.bsmart.R.id.textview_minus);
        this.textview_price = (MaterialTextView) this.root.findViewById(R.id.textview_price);
        this.textview_tax = (MaterialTextView) this.root.findViewById(R.id.textview_tax);
    }

    public void executePendingBindings() {
        Picasso picasso = Picasso.with(Application.getInstance());
        // A null or empty image URL shows the placeholder directly. Otherwise the placeholder is
        // shown while loading and also if loading fails.
        if (this.product.getImageUrl() != null && !this.product.getImageUrl().isEmpty()) {
            picasso.load(this.product.getImageUrl()).placeholder(R.drawable.ic_qsr_placeholder).error(R.drawable.ic_qsr_placeholder).into(this.imageview_icon);
        } else {
            this.imageview_icon.setImageResource(R.drawable.ic_qsr_placeholder);
        }
        this.textview_title.setText(this.product.getDescription());
        this.textview_subtitle.setText(this.product.getCategory());
        // Quantity comes from the option bound to this row.
        this.textview_qty.setText(Integer.toString(this.option.getQuantity()));
        MaterialTextView materialTextView = this.textview_qty_title;
        // The label's current text is used as the localization key and replaced with the looked-up
        // string.
        materialTextView.setText(Application.getLocalizedString(materialTextView.getText()));

        formattedPrice(this.textview_price, this.option.getUnitPrice());
        formattedPrice(this.textview_tax, this.option.getEstimatedTax());
    }
    /**
     * Formats in US dollars with the US locale, so 3.5 becomes "$3.50" whatever the device locale
     * is. A null amount shows the localized loading text instead.
     */
    public static void formattedPrice(TextView textView,Double amount) {
        if (amount != null) {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance("USD"));
            textView.setText(format.format(amount));
            return;
        }
        textView.setText(Application.getLocalizedString("mp_loading_title"));
    }
}
