/*
 * Holds the views of one deal row, looked up once when the holder is built so an adapter can
 * rebind the row without searching the view tree again. Every field is public and set only in this
 * constructor, and any id the inflated layout lacks leaves its field null.
 */
package com.p97.mfp._v4.ui.adapters.holders;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.gelsdk.widget.ActivePromoView;
import com.p97.gelsdk.widget.promocard.PromoCard;
import com.p97.mfp.R;

public class AllDealsHolder extends RecyclerView.ViewHolder {

    public PromoCard flipView;
    public View btnDetails;
    public TextView btnDetailsOk;
    public TextView btnCta1;
    public TextView btnCta2;
    public TextView tvPromoTitle;
    public TextView tvPromoDesc;
    public TextView tvBackTitle;
    public TextView tvBackDesc;
    public ImageView ivPromo;

    public CheckedTextView icFavorite;
    public View favoriteContainer;

    public ActivePromoView activePromoView;
    public ActivePromoView expirationPromoView;

    public AllDealsHolder(View itemView) {
        super(itemView);

        flipView = itemView.findViewById(R.id.flipView);
        btnDetails = itemView.findViewById(R.id.btnDetails);
        btnDetailsOk = itemView.findViewById(R.id.btnDetailsOk);

        btnCta1 = itemView.findViewById(R.id.btnCta1);
        btnCta2 = itemView.findViewById(R.id.btnCta2);

        tvPromoTitle = itemView.findViewById(R.id.tvPromoTitle);
        tvPromoDesc = itemView.findViewById(R.id.tvPromoDesc);
        tvBackTitle = itemView.findViewById(R.id.tvBackTitle);
        tvBackDesc = itemView.findViewById(R.id.tvBackDesc);

        // The promo image is looked up under the ivAds id, not an id that matches the field name.
        ivPromo = itemView.findViewById(R.id.ivAds);

        icFavorite = itemView.findViewById(R.id.ivFavorite);
        favoriteContainer = itemView.findViewById(R.id.favoriteContainer);

        // Two separate ActivePromoView widgets are bound, one for the active state and one for the
        // expiration state.
        activePromoView = itemView.findViewById(R.id.activePromoState);
        expirationPromoView = itemView.findViewById(R.id.expirationPromoState);
    }
}
