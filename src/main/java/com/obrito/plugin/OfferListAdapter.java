/*
 * RecyclerView adapter that shows offers, each row with an image, title, description and an
 * optional valid-until date, and passes taps to an OffersWidget. setOffers replaces the list
 * contents under the list's monitor and refreshes everything; onCreateViewHolder inflates a row
 * and onBindViewHolder fills it through bindOffer. The click handler reads the holder's position
 * again at tap time, so it reports whatever offer sits at that index then.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrito.plugin.model.Offer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private OffersWidget offersListener;
    /**
     * Never reassigned; its monitor is the lock shared by setOffers, getItemCount and the click
     * handler.
     */
    private List<Offer> offers = new ArrayList<>();
    /**
     * Localized format string with one placeholder, which receives the formatted expiration date.
     */
    private final String validUntilFormat;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final OfferViewHolder offerView = (OfferViewHolder)holder;
        bindOffer(offerView, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createOfferViewHolder(parent, viewType);
    }

    public OfferListAdapter(final Context context) {
        this.context = context;
        this.validUntilFormat = context.getString(R.string.sypi_offers_valid_until_x);
    }

    public void setOffers(final List<Offer> offersList) {
        // Null is ignored, and the current offers stay shown.
        if (offersList == null) {
            return;
        }
        synchronized (offers) {
            offers.clear();
            offers.addAll(offersList);
        }

        notifyDataSetChanged();
    }

    public void setOffersListener(final OffersWidget listener) {
        offersListener = listener;
    }

    public OfferViewHolder createOfferViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        final View root = inflater.inflate(R.layout.sypi_offers_offer, parent, false);
        return new OfferViewHolder(root);
    }

    public void bindOffer(final OfferViewHolder holder, final int position) {
        if (offers == null || offers.isEmpty()) {
            return;
        }
        // The index is taken from the holder, not the position argument, and the click handler
        // reads the holder's current index again when tapped.
        final int adapterPosition = holder.getAdapterPosition();
        final Offer visible = offers.get(adapterPosition);

        // The date style follows the user's locale settings for this context.
        final DateFormat format = android.text.format.DateFormat.getDateFormat(context);
        // The stop time is in seconds; 1000L keeps the multiplication in long arithmetic. A stop
        // time of 0 gives 0 ms, which hides the expiration view.
        final long expirationMillis = visible.getStopTime() * 1000L;
        final String validUntil;
        if (expirationMillis == 0) {
            validUntil = null;
        } else {
            validUntil = String.format(validUntilFormat, format.format(new Date(expirationMillis)));
        }

        if (TextUtils.isEmpty(validUntil)) {
            holder.expirationView.setVisibility(View.GONE);
        } else {
            holder.expirationView.setVisibility(View.VISIBLE);
            holder.expirationView.setText(validUntil);
        }

        // An empty image id hides the image instead of requesting an empty URL.
        final String url = visible.getUnscaledImgId();
        if (TextUtils.isEmpty(url)) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(ImageLoader.buildImageUrl(url), holder.imageView);
        }

        holder.titleView.setText(visible.getName());
        holder.descriptionView.setText(visible.getShortDescription());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Offer selected = null;
                // Reads under the same lock setOffers uses; if the list has changed since binding,
                // the row is ignored until it is rebound.
                synchronized (offers) {
                    final int index = holder.getAdapterPosition();
                    if (index < 0 || index >= offers.size()) {
                        return;
                    }
                    selected = offers.get(index);
                }
                // The listener is read once into a local, so a concurrent setOffersListener cannot
                // null it between the check and the call.
                final OffersWidget listener = offersListener;
                if (listener != null) {
                    listener.showOffer(selected);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        synchronized (offers) {
            return offers.size();
        }
    }

    /**
     * Holds the four row views, looked up once per inflated row and given the configured
     * font_color.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {

        public TextView  descriptionView;
        public TextView  expirationView;
        public TextView  titleView;
        public ImageView imageView;

        public OfferViewHolder(final View v) {
            super(v);

            imageView = (ImageView)v.findViewById(R.id.sypi_offers_offer_image);
            titleView = (TextView)v.findViewById(R.id.sypi_offers_offer_text_title);
            expirationView = (TextView)v.findViewById(R.id.sypi_offers_offer_text_expiration);
            descriptionView = (TextView)v.findViewById(R.id.sypi_offers_offer_text_description);

            ColorHelper.applyFontColorKey(titleView, "font_color");
            ColorHelper.applyFontColorKey(expirationView, "font_color");
            ColorHelper.applyFontColorKey(descriptionView, "font_color");
        }
    }
}
