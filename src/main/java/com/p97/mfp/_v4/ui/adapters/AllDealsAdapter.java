/*
 * Binds a list of offers to flip-card rows, showing the title, subtitle, image, up to two
 * call-to-action buttons, a favorite toggle and a back side with the description. onBindViewHolder
 * sets visibilities and listeners on each bind, because row holders are reused. It picks CTA links
 * from the links list or the older link1/link2 fields, and works out clip or unclip state from
 * ctaType and dates. Favorite and redeem taps go to optional listener interfaces, and offline taps
 * go to clickWhenOffline. The offer objects also carry row state (redeem-in-progress, favorite,
 * ctaType) that bind and click code change. Link taps cast the context to MainActivity.
 */
package com.p97.mfp._v4.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.adapters.holders.AllDealsHolder;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.mfp.network.utils.ConnectionUtils;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AllDealsAdapter extends RecyclerView.Adapter<AllDealsHolder> {

    /**
     * The constructor stores the caller's list itself, so update and remove edit that same list
     * object.
     */
    private List<V4Offer> promotions;
    private Context context;

    private FavoriteClickListener favoriteClickListener;
    private RedeemClickListener redeemClickListener;

    private boolean isFavoriteFunctionalityDisabled;

    public AllDealsAdapter(List<V4Offer> promotions, Context context) {
        this.promotions = promotions;
        // A null list is replaced with an empty one, so getItemCount returns 0 instead of
        // throwing.
        if (null == promotions) {
            this.promotions = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView.
     */
    public void setAllDeals(List<V4Offer> promotions) {
        this.promotions = promotions;
    }

    @Override
    public AllDealsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout._v4_alldeals_item, parent, false);

        return new AllDealsHolder(v);
    }

    @Override
    public void onBindViewHolder(final AllDealsHolder holder, int position) {
        final V4Offer promotion = promotions.get(position);

        // The favorite area is shown only when favoriting has not been disabled on this adapter
        // and the feature flag is on.
        if (!isFavoriteFunctionalityDisabled && Application.getFeaturePreferences().featureOfferFavoriting().get())
            holder.favoriteContainer.setVisibility(View.VISIBLE);
        else
            holder.favoriteContainer.setVisibility(View.GONE);

        // The details button flips the card to the back, which shows the description, so it is
        // offered only when the description is non-empty.
        if (promotion.getDescription() != null && !promotion.getDescription().isEmpty())
            holder.btnDetails.setVisibility(View.VISIBLE);
        else
            holder.btnDetails.setVisibility(View.GONE);

        holder.icFavorite.setChecked(promotion.isFavorites());
        holder.btnDetails.setOnClickListener(v -> {
            holder.flipView.flipTheView();
            Application.logFireBaseButtonClick(v.getContext(), "DealInfoButton");
        });

        holder.btnDetailsOk.setText(Application.getLocalizedString("common_ok"));
        holder.btnDetailsOk.setOnClickListener(v -> {
            holder.flipView.flipTheView();
            Application.logFireBaseButtonClick(v.getContext(), "DealInfoOKButton");
        });

        // Clears a listener left from a previous binding of this holder. processLink1 sets a new
        // one only for non-clip links.
        holder.btnCta1.setOnClickListener(null);
        final List<V4Offer.Link> links = promotion.links;
        // Slot one uses links[0] when it exists and is non-null, then link1, and otherwise hides
        // the button. For example, links = [null, x] puts link1 in slot one and x in slot two.
        if (null != links && !links.isEmpty() && null != links.get(0)) {
            final V4Offer.Link link = links.get(0);

            processLink1(holder, link);
        } else if (null != promotion.link1) {
            final V4Offer.Link link = promotion.link1;
            processLink1(holder, link);
        } else {
            holder.btnCta1.setVisibility(View.GONE);
        }

        // Slot two follows the same rule using index 1 and link2.
        if (null != links && links.size() > 1 && null != links.get(1)) {
            final V4Offer.Link link = links.get(1);
            processLink2(holder, link);

        } else if (null != promotion.link2) {
            final V4Offer.Link link = promotion.link2;
            processLink2(holder, link);
        } else {
            holder.btnCta2.setVisibility(View.GONE);
        }

        // Both promo badges are hidden first, so at most the branch below turns one on.
        holder.activePromoView.setVisibility(View.GONE);
        holder.expirationPromoView.setVisibility(View.GONE);

        // While a redeem request is in flight, CTA1 shows the loading text and the clip/unclip
        // logic is skipped.
        if (promotion.isRedeemRequesting) {
            holder.btnCta1.setText(Application.getLocalizedString("v4_common_loading_title"));
        } else if (!TextUtils.isEmpty(promotion.ctaType)) {
            // For "Clip" (any case), the offer counts as clipped when it has no coupon expiration
            // or the date check passes, and the active badge is shown. Otherwise ctaType is
            // rewritten to "unClip" on the offer itself, so later binds take the unClip branch.
            if ("Clip".equalsIgnoreCase(promotion.ctaType)) {
                if (null == promotion.couponExpirationDateTime
                        || AndroidUtils.isOfferStillClip(promotion.getCouponExpirationDate())) {
                    holder.activePromoView.setVisibility(View.VISIBLE);
                    holder.expirationPromoView.setVisibility(View.GONE);
                } else {
                    promotion.ctaType = "unClip";
                    holder.btnCta1.setVisibility(View.VISIBLE);
                }
            } else if ("unClip".equalsIgnoreCase(promotion.ctaType)) {
                // The expiration badge appears only when the end date is in the expiring state.
                // CTA1 then becomes the redeem button.
                if (AndroidUtils.isOfferExpirationState(promotion.getEndDate())) {
                    holder.activePromoView.setVisibility(View.GONE);
                    holder.expirationPromoView.setVisibility(View.VISIBLE);
                }

                holder.btnCta1.setVisibility(View.VISIBLE);

                holder.btnCta1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline with a listener set: the listener is told and nothing changes.
                        // With no listener, the tap goes ahead even when offline.
                        if (redeemClickListener != null && !ConnectionUtils.isOnline()) {
                            redeemClickListener.clickWhenOffline();
                            return;
                        }

                        // The flag stays on the offer, so rebinding keeps showing the loading text
                        // until something resets it.
                        promotion.setRedeemRequesting(true);
                        holder.btnCta1.setText(Application.getLocalizedString("v4_common_loading_title"));
                        if (null != redeemClickListener)
                            redeemClickListener.onRedeemClicked(promotion, holder.getAdapterPosition());
                        Application.logFireBaseButtonClick(v.getContext(), "DealUnClipButton");
                    }
                });
            }
        }

        holder.tvPromoTitle.setText(promotion.title);
        holder.tvPromoDesc.setText(promotion.subtitle);

        holder.tvBackTitle.setText(promotion.title);
        holder.tvBackDesc.setText(promotion.description);

        ((View) holder.ivPromo.getParent()).setClipToOutline(true);

        if (TextUtils.isEmpty(promotion.imageUrl)) {
            // Cancels any pending image load for this reused view so an old image cannot arrive
            // after the placeholder is set.
            Picasso.with(context).cancelRequest(holder.ivPromo);
            holder.ivPromo.setImageResource(R.drawable._v4_barcode_bg);
        } else {
            Picasso.with(context)
                    .load(promotion.imageUrl)
                    .into(holder.ivPromo);
        }

        holder.icFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap with a listener set only reports clickWhenOffline and leaves the
                // favorite unchanged.
                if (null != favoriteClickListener
                        && !ConnectionUtils.isOnline()) {
                    favoriteClickListener.clickWhenOffline();
                    return;
                }

                // The new favorite value is the opposite of the toggle's checked state at click
                // time; checked true stores false. The toggle is then re-synced from the offer.
                promotion.setFavorites(!holder.icFavorite.isChecked());
                holder.icFavorite.setChecked(promotion.isFavorites());
                // The listener call and the click log both need a listener; without one, only the
                // local state changes.
                if (null != favoriteClickListener) {
                    favoriteClickListener.onFavoriteClicked(promotion, promotion.isFavorites(), holder.getAdapterPosition());
                    Application.logFireBaseButtonClick(v.getContext(), "DealFavoriteButton");
                }
            }
        });
    }

    private void processLink1(AllDealsHolder holder, V4Offer.Link link) {
        holder.btnCta1.setVisibility(View.VISIBLE);
        holder.btnCta1.setText(link.getLinkText());

        // Only a non-null, non-"clip" link type gets a click handler. A clip link shows its text,
        // and its tap behavior comes from the unClip branch, if any.
        if (null != link.linkType && !"clip".equalsIgnoreCase(link.linkType.toString())) {
            holder.btnCta1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) context).processLink(link);
                    Application.logFireBaseButtonClick(v.getContext(), "DealCTALinkButton");
                }
            });
        }
    }

    private void processLink2(AllDealsHolder holder, V4Offer.Link link) {
        holder.btnCta2.setVisibility(View.VISIBLE);
        holder.btnCta2.setText(link.getLinkText());
        // Slot two always gets a link handler, whatever the link type.
        holder.btnCta2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).processLink(link);
                Application.logFireBaseButtonClick(v.getContext(), "DealCTA2LinkButton");
            }
        });
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }

    public interface FavoriteClickListener {

        void onFavoriteClicked(V4Offer item, boolean isChecked, int adapterPosition);

        void clickWhenOffline();
    }

    public void setFavoriteClickListener(FavoriteClickListener favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
    }

    public interface RedeemClickListener {

        void onRedeemClicked(V4Offer item, int adapterPosition);

        void clickWhenOffline();
    }

    public void setRedeemClickListener(RedeemClickListener redeemClickListener) {
        this.redeemClickListener = redeemClickListener;
    }

    public void updateFavoritesItems(List<String> data) {
        // Marks offers whose offerId is in data as favorites. Offers not in data keep their
        // current value, so nothing is unmarked.
        for (V4Offer item : promotions) {
            if (data.contains(item.offerId)) {
                item.isFavorite = true;
            }
        }

        notifyDataSetChanged();
    }

    public void update(List<V4Offer> data) {
        // Clears and refills the existing list instead of replacing the reference.
        promotions.clear();
        promotions.addAll(data);

        notifyDataSetChanged();
    }

    public void remove(V4Offer item) {
        // Removes the first element equal to item, then redraws the whole list.
        promotions.remove(item);

        notifyDataSetChanged();
    }

    public void disableFavoriteFunctionality() {
        // There is no way to turn this back on. It takes effect on the next bind.
        this.isFavoriteFunctionalityDisabled = true;
    }
}
