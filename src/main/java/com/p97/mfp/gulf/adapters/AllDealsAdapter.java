/*
 * Binds a list of V4Offer deals to flip-card rows with a title, subtitle, image, up to two
 * call-to-action buttons, a favorite toggle and a clip/redeem button. It keeps its own promotions
 * list and listeners, overriding the parent adapter's setters. Favorite and redeem taps go to
 * those listeners, or to their offline callbacks when ConnectionUtils reports no connection. Link
 * buttons open through MainActivity.processLink, so the context passed in must be a MainActivity
 * for those taps to work. Favorite state lives on each V4Offer and is refreshed by
 * updateFavoritesItems or notifyOfferFavoriteChanged.
 */
package com.p97.mfp.gulf.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class AllDealsAdapter extends com.p97.mfp._v4.ui.adapters.AllDealsAdapter{

    private List<V4Offer> promotions;

    private Context context;

    private com.p97.mfp._v4.ui.adapters.AllDealsAdapter.RedeemClickListener redeemClickListener;
    private com.p97.mfp._v4.ui.adapters.AllDealsAdapter.FavoriteClickListener favoriteClickListener;

    /**
     * Set by disableFavoriteFunctionality and never cleared; while true, every row hides its
     * favorite control.
     */
    private boolean isFavoriteFunctionalityDisabled;

    @Override
    public void updateFavoritesItems(List<String> favoriteOfferIds) {
        // Sets each offer's favorite flag from whether its id is in the list.
        for (V4Offer offerItem:promotions
             ) {
            // Matching uses List.contains, so ids must match exactly. For example, with ids
            // ["a","c"], offers a, b and c become favorite, not favorite and favorite.
            offerItem.isFavorite = favoriteOfferIds.contains(offerItem.offerId);
        }

        notifyDataSetChanged();
    }

    @Override
    public void update(List<V4Offer> promotions) {
        // The held list is cleared and refilled in place; when it is the list passed to the
        // constructor, the caller's list changes too.
        this.promotions.clear();
        this.promotions.addAll(promotions);
        notifyDataSetChanged();
    }

    @Override
    public void remove(V4Offer offer) {
        promotions.remove(offer);
        notifyDataSetChanged();
    }

    public void notifyOfferFavoriteChanged(V4Offer offerItem, boolean isFavorite) {
        if (promotions == null) return;

        for (V4Offer offer : promotions){
            if (offer.offerId.equalsIgnoreCase(offerItem.offerId)){
                offer.isFavorite = isFavorite;
                // Only the first case-insensitive id match is updated, and only its row is
                // redrawn.
                notifyItemChanged(promotions.indexOf(offer));
                break;
            }
        }
    }

    @Override
    public void disableFavoriteFunctionality() {
        this.isFavoriteFunctionalityDisabled = true;
    }

    @Override
    public void setFavoriteClickListener(FavoriteClickListener favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
    }

    @Override
    public void setRedeemClickListener(RedeemClickListener redeemClickListener) {
        this.redeemClickListener = redeemClickListener;
    }

    public AllDealsAdapter(List<V4Offer> promotions, Context context) {
        super(promotions, context);
        this.promotions = promotions;
        // A null list becomes an empty one, so getItemCount and update work before data arrives.
        if (promotions == null){
            this.promotions = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    public void setAllDeals(List<V4Offer> promotions) {
        // Swaps the list reference without notifying, so the caller must trigger a refresh.
        this.promotions = promotions;
    }

    @Override
    public AllDealsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gulf_alldeals_item, parent, false);
        return new AllDealsHolder(view);
    }

    @Override
    public void onBindViewHolder(final AllDealsHolder holder, int position) {
        final V4Offer promotion = promotions.get(position);



        // The favorite control shows only when this adapter has not disabled it and the
        // offer-favoriting feature flag is on.
        if (isFavoriteFunctionalityDisabled || !Application.getFeaturePreferences().featureOfferFavoriting().get()){
            holder.favoriteContainer.setVisibility(View.GONE);
        }
        else {
            holder.favoriteContainer.setVisibility(View.VISIBLE);
        }

        if(promotion.getDescription()!=null && !promotion.getDescription().isEmpty()){
            holder.btnDetails.setVisibility(View.VISIBLE);
        }
        else{
            holder.btnDetails.setVisibility(View.GONE);
        }

        holder.icFavorite.setChecked(promotion.isFavorites());

        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.flipView.flipTheView();
            }
        });

        holder.btnDetailsOk.setText(Application.getLocalizedString("common_ok"));
        holder.btnDetailsOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.flipView.flipTheView();
            }
        });

        // The listener is cleared first because the holder may still carry one from another offer.
        // A clip link then leaves the button without a listener unless the unClip branch below
        // adds one.
        holder.btnCta1.setOnClickListener(null);
        final List<V4Offer.Link> links = promotion.links;

        // The links list takes precedence. Its first entry drives the first button, falling back
        // to link1, and otherwise the button is hidden; the second button uses entry two, then
        // link2.
        if(links != null && !links.isEmpty() && links.get(0) != null) {
            processLink1(holder, links.get(0));
        }
        else if (promotion.link1 != null){
            processLink1(holder, promotion.link1);
        }
        else {
            holder.btnCta1.setVisibility(View.GONE);
        }

        if(links != null && links.size() > 1 && links.get(1) != null) {
            processLink2(holder, links.get(1));
        }
        else if (promotion.link2 != null){
            processLink2(holder, promotion.link2);
        }
        else {
            holder.btnCta2.setVisibility(View.GONE);
        }

        holder.activePromoView.setVisibility(View.GONE);
        holder.expirationPromoView.setVisibility(View.GONE);
        // A redeem already in flight shows the loading text in place of any link text set above.
        if (promotion.isRedeemRequesting) {
            holder.btnCta1.setText(Application.getLocalizedString("v4_common_loading_title"));
        } else if (!TextUtils.isEmpty(promotion.ctaType)) {
            if("Clip".equalsIgnoreCase(promotion.ctaType)) {
                // An expired clip window rewrites the offer's ctaType to unClip, which takes
                // effect on the next bind; otherwise the active-promo view shows.
                if (promotion.couponExpirationDateTime != null && !(AndroidUtils.isOfferStillClip(promotion.getCouponExpirationDate()))) {
                    promotion.ctaType = "unClip";
                    holder.btnCta1.setVisibility(View.VISIBLE);
                } else {
                    setActivePromoState(holder);
                }
            }
            else if("unClip".equalsIgnoreCase(promotion.ctaType)) {
                // The expiration view appears only for offers whose end date passes
                // isOfferExpirationState; the button stays visible either way.
                if (AndroidUtils.isOfferExpirationState(promotion.getEndDate())) {
                    holder.activePromoView.setVisibility(View.GONE);
                    holder.expirationPromoView.setVisibility(View.VISIBLE);
                }
                holder.btnCta1.setVisibility(View.VISIBLE);
                holder.btnCta1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The offline callback fires only when a listener is set; with no
                        // listener, the tap falls through to the redeem path.
                        if (redeemClickListener != null && !ConnectionUtils.isOnline()) {
                            redeemClickListener.clickWhenOffline();
                        } else {

                            // Marking the offer as requesting keeps the loading text if the row is
                            // rebound before the listener responds.
                            promotion.setRedeemRequesting(true);
                            holder.btnCta1.setText(Application.getLocalizedString("v4_common_loading_title"));
                            if (redeemClickListener != null) {
                                redeemClickListener.onRedeemClicked(promotion, holder.getAdapterPosition());
                            }

                        }
                    }
                });
            }
        }

        holder.tvPromoTitle.setText(promotion.title);
        holder.tvPromoDesc.setText(promotion.subtitle);
        holder.tvBackTitle.setText(promotion.title);
        holder.tvBackDesc.setText(promotion.description);

        ((View) holder.ivPromo.getParent()).setClipToOutline(true);
        // setClipToOutline clips drawing to each view's outline, so the image and its parent take
        // their backgrounds' shape.
        holder.ivPromo.setClipToOutline(true);
        // Without an image URL a local drawable is shown; otherwise Picasso loads the URL into the
        // view.
        if (TextUtils.isEmpty(promotion.imageUrl)) {
            holder.ivPromo.setImageResource(R.drawable._v4_barcode_bg);
        } else {
            Picasso.with(context)
                    .load(promotion.imageUrl)
                    .into(holder.ivPromo);
        }

        holder.icFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favoriteClickListener != null && !ConnectionUtils.isOnline()){
                    favoriteClickListener.clickWhenOffline();
                }
                else {
                    // The new flag is computed from the checkbox state at click time and written
                    // back, so the view and model agree before the listener is called.
                    promotion.setFavorites(!holder.icFavorite.isChecked());
                    holder.icFavorite.setChecked(promotion.isFavorites());
                    if (favoriteClickListener != null) {
                        favoriteClickListener.onFavoriteClicked(promotion, promotion.isFavorites(), holder.getAdapterPosition());
                    }
                }
            }
        });
    }

    private void processLink1(final AllDealsHolder holder, final V4Offer.Link link){
        holder.btnCta1.setVisibility(View.VISIBLE);
        holder.btnCta1.setText(link.getLinkText());
        // Links of type clip get no click handler here; all other types open through MainActivity.
        if (link.linkType != null && !"clip".equalsIgnoreCase(link.linkType.toString())){
            holder.btnCta1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).processLink(link);
                }
            });
        }
    }

    private void processLink2(final AllDealsHolder holder, final V4Offer.Link link){
        holder.btnCta2.setVisibility(View.VISIBLE);
        holder.btnCta2.setText(link.getLinkText());
        // Unlike the first button, the second opens its link whatever the link type.
        holder.btnCta2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).processLink(link);
            }
        });
    }

    private void setActivePromoState(AllDealsHolder holder) {
        holder.activePromoView.setVisibility(View.VISIBLE);
        holder.expirationPromoView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }
}
