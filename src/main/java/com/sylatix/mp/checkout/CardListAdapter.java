/*
 * Shows a customer's payment cards in a RecyclerView that starts collapsed to one default card and
 * can expand to all cards so one can be picked. The constructor sorts the passed card list in
 * place so accepted cards come first, then builds the collapsed list through CardSelectionHelper.
 * expandCardContainer appends the other cards, selectCard narrows the list back to the picked one,
 * and removeCard rebuilds the collapsed list. selectedCard and addCardVisible are shared between
 * these steps and onBindViewHolder, which draws each row from them. Both expand and select do
 * nothing while the hosting view reports a running transition.
 */
package com.sylatix.mp.checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.sylatix.mp.checkout.merchant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The Card List Adapter
 **/
class CardListAdapter extends RecyclerView.Adapter implements CardSelectionHelper.CardSelectionListener, CardSelectionViewHolder.SelectionListener {
    private static final String logTag = CardListAdapter.class.getSimpleName();
    private final CardListView listener;
    /**
     * Full list, sorted in the constructor; displayedCards is the subset the RecyclerView
     * currently shows.
     */
    private List<PaymentCard> cards;
    private List<PaymentCard> displayedCards;
    /**
     * Null until a card is picked; expandCardContainer and onBindViewHolder match against it by
     * id.
     */
    PaymentCard selectedCard;
    CardFilter selectionState;
    private Context context;
    private CardSelectionHelper helper;
    private boolean addCardVisible = false;
    /**
     * Set in onCreateViewHolder, which RecyclerView runs before binding any holder, so
     * onBindViewHolder can prefix numbers with it.
     */
    private String cardNumberPrefix;

    @SuppressWarnings("unchecked")
    CardListAdapter(Context context, List<PaymentCard> cards, CardListView listener, CardFilter selectionState) {
        this.context = context;
        this.cards = cards;
        this.selectionState = selectionState;
        this.helper = new CardSelectionHelper(this.context, selectionState, this);

        if (this.cards != null && !this.cards.isEmpty())
            Collections.sort(this.cards, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PaymentCard p1 = (PaymentCard) o1;
                    PaymentCard p2 = (PaymentCard) o2;
                    // The arguments are reversed so accepted cards sort before rejected ones; for
                    // example, p1 rejected and p2 accepted gives 1, which places p1 after p2.
                    return Boolean.compare(selectionState.isAccepted(p2), selectionState.isAccepted(p1));
                }
            });

        this.listener = listener;
        displayedCards = buildDisplayCards(cards);
    }


    /**
     * The collapsed view holds only the helper's default card, or is empty when there are no
     * cards.
     */
    private List<PaymentCard> buildDisplayCards(List<PaymentCard> cards) {
        List<PaymentCard> displayed = new ArrayList<>();
        if (cards != null && !cards.isEmpty()) {
            displayed.add(helper.getDefaultCard(cards));
        }
        return displayed;
    }

    @Override
    public void expandCardContainer(RelativeLayout parent) {
        if (!listener.isTransitionRunning()) {
            TransitionManager.beginDelayedTransition(parent);
        } else {
            return;
        }
        addCardVisible = true;

        // Skips the selected card, matched by id, or with no selection the card at index 0, since
        // the collapsed list already shows one card. Each other card is appended and announced as
        // a single insertion at the end.
        for (int i = 0; i < cards.size(); i++) {

            if (selectedCard != null) {
                if (selectedCard.getId().equals(cards.get(i).getId())) {
                    selectedCard = cards.get(i);
                    continue;
                }
            } else {
                if (i == 0) {
                    continue;
                }
            }

            PaymentCard card = cards.get(i);
            displayedCards.add(card);
            notifyItemInserted(getItemCount() - 1);

        }
        listener.showAddCard();
    }

    @Override
    public void setSelectedCard(PaymentCard card) {
        selectedCard = card;
    }

    @Override
    public void selectCard(String id) {
        if (!listener.isTransitionRunning()) {
            addCardVisible = false;
        } else {
            return;
        }
        // Removes every card whose id differs from id, leaving at most the picked card; a full
        // refresh follows because several rows may disappear at once.
        for (PaymentCard card : cards) {
            if (!card.getId().equals(id)) {
                displayedCards.remove(card);
            } else {
                selectedCard = card;
            }
        }
        notifyDataSetChanged();
        listener.scrollRecyclerViewTo0Position();

        listener.hideAddCard();
    }

    @Override
    public boolean isExpanded() {
        return addCardVisible;
    }

    /**
     * Collapses back to the single default card after the helper drops the card; nothing here
     * notifies the RecyclerView.
     */
    void removeCard(PaymentCard card) {
        helper.removeCard(card);
        addCardVisible = false;
        displayedCards = buildDisplayCards(cards);
    }

    @Override
    public boolean isSelectable() {
        return !selectionState.hasNoValidCards();
    }

    /**
     * Callbacks from the adapter to update the hosting view.
     **/
    interface CardListView {
        void invalidCardText();

        void showAddCard();

        void hideAddCard();


        boolean isTransitionRunning();
        void scrollRecyclerViewTo0Position();
    }

    @Override
    public int getItemCount() {
        return displayedCards.size();
    }

    @Override
    public long getItemId(int position) {
        // Derived from the hash of the id string, so it depends on the card's id, not its
        // position.
        return displayedCards.get(position).getId().hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardSelectionViewHolder viewHolder = (CardSelectionViewHolder) holder;
        PaymentCard card = displayedCards.get(position);

        // Locale.ROOT keeps uppercasing independent of the device locale; an unknown or
        // differently spelled code gets the blank icon.
        switch (card.getNetworkDetails().code.toUpperCase(Locale.ROOT)) {
            case "VISA":
                viewHolder.cardIcon.setBackgroundResource(R.drawable.visa);
                break;
            case "DISCOVER":
                viewHolder.cardIcon.setBackgroundResource(R.drawable.discover);
                break;
            case "AMEX":
                viewHolder.cardIcon.setBackgroundResource(R.drawable.amex);
                break;
            case "DINERS":
                viewHolder.cardIcon.setBackgroundResource(R.drawable.diners_club);
                break;
            case "MAESTRO":
                viewHolder.cardIcon.setBackgroundResource(R.drawable.maestro);
                break;
            case "MASTER":
                viewHolder.cardIcon.setBackgroundResource(R.drawable.mastercard);
                break;
            default:
                viewHolder.cardIcon.setBackgroundResource(R.drawable.blank);
                break;
        }

        // Keeps only the last four characters, so the masked number needs at least four;
        // "xxxx1234" becomes the prefix followed by " 1234".
        String cardNumber = card.getMaskedAccountNumber();
        String maskedCardNumber = cardNumberPrefix + " "
                + cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        String networkCompany = card.getNetworkDetails().name;
        if (networkCompany != null) {
            // Any casing of "MasterCard" is shown as "Mastercard"; a null name is printed as
            // "null" by the concatenation below.
            if ("MasterCard".equalsIgnoreCase(networkCompany)) {
                networkCompany = "Mastercard";
            }
        }
        viewHolder.maskedPanView.setText(networkCompany + " " + maskedCardNumber);

        viewHolder.selectedCardId = card.getId();
        // An expired card cannot be chosen; the expiry warning below reads this too.
        viewHolder.selectable = !card.isExpired();
        viewHolder.accepted = selectionState.isAccepted(card);
        // The expired flag is set true here when this row's card has the selected card's id, and
        // it drives the radio button's checked state below.
        viewHolder.expired =  card != null && selectedCard != null ? card.getId().equals(selectedCard.getId()) : false;

        // Runs on every bind while no card is valid, so the hosting view may receive
        // invalidCardText several times.
        if (selectionState.hasNoValidCards()) {
            viewHolder.maskedPanView.setCompoundDrawables(null, null, null, null);
            listener.invalidCardText();
        }
        if (addCardVisible) {
            // expanded list shows the selection controls
            viewHolder.maskedPanView.setCompoundDrawables(null, null, null, null);
            new StringBuilder("cardId").append(viewHolder.selectedCardId).append(" , is valid :").append(viewHolder.accepted);
            if (viewHolder.accepted) {
                viewHolder.radioButton.setVisibility(View.VISIBLE);
                viewHolder.notAcceptedText.setVisibility(View.GONE);
                viewHolder.radioButton.setChecked(viewHolder.expired);
            } else {
                // The not-accepted label appears only on the row whose position equals
                // validCardCount, so at most one row shows it.
                if (position == selectionState.validCardCount) {
                    viewHolder.notAcceptedText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.notAcceptedText.setVisibility(View.GONE);
                }
                viewHolder.radioButton.setVisibility(View.INVISIBLE);
            }


            if (!viewHolder.selectable) {
                viewHolder.expireWarningText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.expireWarningText.setVisibility(View.GONE);
            }

        } else {

            // Collapsed rows hide the selection controls and expiry warning but keep the same
            // not-accepted label rule.
            viewHolder.expireWarningText.setVisibility(View.GONE);
            viewHolder.radioButton.setVisibility(View.GONE);
            if (position == selectionState.validCardCount) {
                viewHolder.notAcceptedText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.notAcceptedText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item, parent, false);
        cardNumberPrefix = parent.getContext().getString(R.string.txt_cardnumber_prefix_dots);
        return new CardSelectionViewHolder(view, this);
    }
}
