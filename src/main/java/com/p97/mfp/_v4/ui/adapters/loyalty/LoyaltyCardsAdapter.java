/*
 * Shows loyalty cards in a RecyclerView, each row with the card's main text and the last four
 * characters of its secondary text after a localized prefix. Tapping a row hands the card to the
 * supplied listener only for Kickback-accepted cards or the "FIS" program type; other taps are
 * only logged. The adapter holds the list it is given rather than a copy of its own, so
 * deleteCardPosition changes that same list, and getLoyaltyCards returns it.
 */
package com.p97.mfp._v4.ui.adapters.loyalty;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.ui.adapters.holders.LoyaltyCardHolder;
import com.p97.mfp.ui.utils.KickbackUtils;
import com.p97.opensourcesdk.bussinessobject.LoyaltyCard;

import java.util.List;

public class LoyaltyCardsAdapter extends RecyclerView.Adapter<LoyaltyCardHolder> {

    /**
     * Receives the tapped card; it is called only for card types the row's tap handler accepts.
     */
    public interface LoyaltyCardListener {
        void onLoyaltyClick(LoyaltyCard pLoyaltyCard);
    }

    protected AppCompatActivity mActivity;
    /**
     * The caller's list, used directly; getItemCount, binding and deletion all read or change it.
     */
    protected List<LoyaltyCard> mLoyaltyCards;
    protected LoyaltyCardListener mloyaltyCardListener;

    public static final String TAG = LoyaltyCardsAdapter.class.getSimpleName();


    public LoyaltyCardsAdapter(AppCompatActivity activity, List<LoyaltyCard> loyaltyCards, LoyaltyCardListener loyaltyCardListener) {
        this.mActivity = activity;
        this.mLoyaltyCards = loyaltyCards;
        this.mloyaltyCardListener = loyaltyCardListener;
    }

    @Override
    public LoyaltyCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout._v4_listitem_loyalty, parent, false);
        return new LoyaltyCardHolder(view);
    }

    @Override
    public void onBindViewHolder(LoyaltyCardHolder holder, int position) {
        // Guards against binding when the list has become empty; with no items the row is left as
        // it was.
        if (mLoyaltyCards.isEmpty()) {
            return;
        }
        LoyaltyCard loyaltyCard = mLoyaltyCards.get(position);
        String cardNumber = loyaltyCard.getSecondaryDisplayText();
        // Rows are recycled, so visibility, clickability and background are reset on every bind;
        // setBackgroundResource(0) clears any background left by an earlier use of the holder.
        holder.textview_maindisplaytext.setVisibility(View.VISIBLE);
        holder.textview_secondarydisplaytext.setVisibility(View.VISIBLE);
        holder.container.setClickable(true);
        holder.container.setBackgroundResource(0);
        String loyaltyProgramType = loyaltyCard.getLoyaltyProgramType();
        // The program type and card number are captured when the row is bound, so a tap uses the
        // values the card had at that point.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the card types accepted here open the card on tap; any other type is just
                // logged. A null program type that fails the first check is just logged too.
                if (KickbackUtils.isInKRSCardList(loyaltyProgramType) || KickbackUtils.isAllTownRange(cardNumber)) {
                    mloyaltyCardListener.onLoyaltyClick(loyaltyCard);
                } else if ("FIS".equals(loyaltyProgramType)) {
                    mloyaltyCardListener.onLoyaltyClick(loyaltyCard);
                } else {
                    Log.d(TAG, "not KRSCard and not from AllTown range - editing not support");
                }
            }
        });
        holder.imageview_delete.setVisibility(View.VISIBLE);
        // The delete image view is reused to show a right arrow here rather than a delete icon.
        holder.imageview_delete.setImageResource(R.drawable._v4_arrow_right);
        LoyaltyCard loyaltyCard1 = mLoyaltyCards.get(position);
        holder.textview_maindisplaytext.setText(loyaltyCard1.getMainDisplayText());
        String secondaryDisplayText = loyaltyCard1.getSecondaryDisplayText();
        // Keeps the last four characters, for example "1234567890" becomes "7890". Text shorter
        // than four characters is kept whole, and missing text is shown as empty.
        if (secondaryDisplayText == null) {
            secondaryDisplayText = "";
        }
        secondaryDisplayText = secondaryDisplayText.substring(Math.max(0, secondaryDisplayText.length() - 4), secondaryDisplayText.length());
        // The localized prefix goes before the kept characters; for the "7890" example above the
        // row reads the prefix followed by 7890.
        holder.textview_secondarydisplaytext.setText(Application.getLocalizedString("v4_four_dots_label") + secondaryDisplayText);
    }

    @Override
    public int getItemCount() {
        return mLoyaltyCards.size();
    }

    /**
     * Removes the first equal card and tells the RecyclerView which row went. For example, with
     * [A, B, C], deleting B finds index 1, leaves [A, C] and returns 1. A card not in the list
     * changes nothing and also returns 0, the same value as removing the first card.
     */
    public int deleteCardPosition(LoyaltyCard loyaltyCard) {
        int deletedPosition = 0;
        if (mLoyaltyCards.contains(loyaltyCard)) {
            deletedPosition = mLoyaltyCards.indexOf(loyaltyCard);
            mLoyaltyCards.remove(loyaltyCard);
            notifyItemRemoved(deletedPosition);
        }
        return deletedPosition;
    }

    public List<LoyaltyCard> getLoyaltyCards() {
        return mLoyaltyCards;
    }

    /**
     * Applies the same Kickback test as the row tap, without the "FIS" case, and returns true at
     * the first match. An empty list gives false.
     */
    private boolean hasAnyKickBackCard() {
        String secondaryDisplayText;
        for (LoyaltyCard loyaltyCard : mLoyaltyCards) {
            secondaryDisplayText = loyaltyCard.getSecondaryDisplayText();
            if (KickbackUtils.isInKRSCardList(loyaltyCard.getLoyaltyProgramType())
                    || KickbackUtils.isAllTownRange(secondaryDisplayText)) {
                return true;
            }
        }
        return false;
    }

}
