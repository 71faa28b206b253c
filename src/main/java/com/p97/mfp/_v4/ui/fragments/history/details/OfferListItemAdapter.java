package com.p97.mfp._v4.ui.fragments.history.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.R;
import com.p97.opensourcesdk.network.responses.homeinforesponse.Offer;

/**
 * Shows one row per offer: a 1-based "Offer N" label plus the offer title; the array is used as
 * given and never copied.
 */
public class OfferListItemAdapter extends RecyclerView.Adapter<OfferListItemAdapter.MyViewHolder> {
    private Offer[] mDataset;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView offerNumber;
        public TextView offerName;

        public MyViewHolder(View v) {
            super(v);
            offerNumber = v.findViewById(R.id.tvOfferNumber);
            offerName = v.findViewById(R.id.tvOfferDescription);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public OfferListItemAdapter(Offer[] dataSet) {
        // The array is kept by reference and must not be null, since getItemCount reads its
        // length.
        mDataset = dataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public OfferListItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_purchase_offer, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.offerNumber.setText("Offer "+(position+1));
        // Position is 0-based, so the label above adds one: the first offer reads "Offer 1".
        holder.offerName.setText(mDataset[position].getOfferTitle());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Changing the array's contents needs a notify call before the list shows the change.
        return mDataset.length;
    }
}
