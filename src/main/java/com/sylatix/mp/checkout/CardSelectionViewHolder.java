/*
 * A list row for one payment card that reacts to taps in two phases through its SelectionListener.
 * While the list is collapsed, a tap asks the listener to expand the card container and shows a
 * checked radio button only if the listener reports that selection is possible. Once expanded, a
 * tap on a row whose own selectable flag is set checks it, reports selectedCardId, hides the radio
 * button and restores the arrow icon. The package-visible fields are filled from outside; this
 * class reads only selectedCardId and selectable from them.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylatix.mp.checkout.merchant.R;

final class CardSelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    String selectedCardId;
    boolean accepted;
    boolean expired;
    boolean selectable;
    final RadioButton radioButton;
    final ImageView cardIcon;
    final TextView maskedPanView;
    final TextView notAcceptedText;
    final TextView expireWarningText;

    private final SelectionListener listener;

    CardSelectionViewHolder(final View itemView,
                            final SelectionListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        radioButton = itemView.findViewById(R.id.rb_card_selection);
        cardIcon = itemView.findViewById(R.id.iv_payment_card);
        maskedPanView = itemView.findViewById(R.id.textview_payment_card_masked_pan);
        notAcceptedText = itemView.findViewById(R.id.card_not_accepted);
        // Label texts are resolved through the StringResolver singleton once per view holder, not
        // on each bind.
        notAcceptedText.setText(StringResolver.getInstance().getString(R.string.cards_not_accepted_by_the_merchant));
        expireWarningText = itemView.findViewById(R.id.textView_expire_warning);
        expireWarningText.setText(StringResolver.getInstance().getString(R.string.expired_warning));
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        final RelativeLayout paymentCardContainer = v.findViewById(R.id.card_container);
        final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard first if an input field is currently taking text.
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // The expanded state lives in the listener, so all rows share it.
        if (!listener.isExpanded()) {
            listener.expandCardContainer(paymentCardContainer);
            // Clearing the compound drawables removes the arrow icon while the list is expanded.
            maskedPanView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (listener.isSelectable()) {
                radioButton.setVisibility(View.VISIBLE);
                radioButton.setChecked(true);
            } else {
                radioButton.setVisibility(View.INVISIBLE);
            }

        } else {
            if (selectable) {
                radioButton.setChecked(true);
                listener.selectCard(selectedCardId);
                // GONE rather than INVISIBLE lets the row collapse back to its compact width.
                radioButton.setVisibility(View.GONE);
                maskedPanView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_black, 0);
            }
        }

    }

    interface SelectionListener {
        void expandCardContainer(RelativeLayout cardContainer);

        void selectCard(String selectedCardId);

        boolean isExpanded();

        boolean isSelectable();
    }
}
