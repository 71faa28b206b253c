/*
 * Shows a list of card accounts and reports the user's pick, or a cancel, to a LoginViewFactory
 * set through setSelectionListener. The constructor sets up a padded white vertical layout,
 * inflates the list and cancel button, and binds an AccountCardAdapter to the list. setAccounts
 * fills that adapter, and applyStrings styles the title and the cancel button from config. Each
 * row shows card art, the card name, the last dash-separated part of the account id, and the
 * balance, hiding each text that is empty.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import java.util.List;

/**
 * The multi-account selection screen.
 */
public class MultiAccountSelectView extends LinearLayout {

    /**
     * Receives both the selection and the cancel; both are skipped while it is null.
     */
    private LoginViewFactory selectionListener;

    private TextView selectionTitle;
    private ListView cardList;
    private AppCompatButton cancelButton;

    /**
     * Reads the account at the tapped position. An empty account type is replaced by the dual-card
     * constant before the listener gets the position, type and account.
     */
    private final AdapterView.OnItemClickListener cardClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AccountSession.CardAccount account = accountAdapter.getItem(position);
            String accountType = account.getAccountType();
            if (TextUtils.isEmpty(accountType)) {
                accountType = AccountSession.DUAL_CARD_TYPE;
            }
            if (selectionListener != null) {
                selectionListener.selectAccount(position, accountType, account);
            }
        }
    };
    private AccountCardAdapter accountAdapter;

    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectionListener != null) {
                selectionListener.cancelLogin();
            }
        }
    };

    public MultiAccountSelectView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        Resources res = getResources();
        int margin = res.getDimensionPixelSize(R.dimen.sypi_margin);
        setPadding(margin, margin, margin, margin);

        // In the constructor the view has no parent yet, so getLayoutParams is normally null, and
        // full width with wrap-content height is set.
        ViewGroup.LayoutParams layoutParamsCheck = getLayoutParams();
        if (layoutParamsCheck == null) {
            layoutParamsCheck = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(layoutParamsCheck);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        LayoutInflater.from(getContext()).inflate(R.layout.sypi_multi_account_select, this, true);
        selectionTitle = findViewById(R.id.selectionTitle);
        cardList = findViewById(R.id.cardList);
        cancelButton = findViewById(R.id.btnCancel);
        // Nested scrolling lets the list scroll inside a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(this.cardList, true);

        accountAdapter = new AccountCardAdapter(getContext());

        cardList.setAdapter(accountAdapter);
        cardList.setOnItemClickListener(cardClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    /**
     * Only colors the title; the cancel label comes from the given core's config.
     */
    public void applyStrings(SynchronyCore core) {
        ColorHelper.applyFontColorKey(selectionTitle, "font_color");
        ColorHelper.styleButton(cancelButton, "select_account_cancel_button_color", "select_account_cancel_button_text_color");
        cancelButton.setText(core.getConfig().getString("select_account_cancel_button_text"));
    }

    public void setSelectionListener(LoginViewFactory listener) {
        this.selectionListener = listener;
    }

    public void setAccounts(List<AccountSession.CardAccount> accounts) {
        this.accountAdapter.setItems(accounts);
    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class CardViewHolder {
        ImageView cardImage;
        TextView nameText;
        TextView idText;
        TextView balanceText;
    }

    static class AccountCardAdapter extends ListAdapterBase<AccountSession.CardAccount> {

        private final String accountFormat = "Account ending in %s";
        private final String balanceFormat = "Balance: %s";

        AccountCardAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountSession.CardAccount account = getItem(position);
            // Only new rows are inflated and given a holder; a recycled convertView reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sypi_item_account_card, parent, false);
                final CardViewHolder vh = new CardViewHolder();
                vh.cardImage = convertView.findViewById(R.id.sypi_account_card_img);
                vh.nameText = convertView.findViewById(R.id.sypi_account_card_name);
                vh.idText = convertView.findViewById(R.id.sypi_account_card_id);
                vh.balanceText = convertView.findViewById(R.id.sypi_account_card_balance);
                convertView.setTag(vh);
            }
            final CardViewHolder vh = (CardViewHolder) convertView.getTag();
            bindCardArt(account, vh);

            // Each text is hidden first and shown only when it has a value, so a recycled row
            // never keeps a previous account's text.
            vh.nameText.setVisibility(GONE);
            final String cardName = account.getCardName();
            if (!TextUtils.isEmpty(cardName)) {
                vh.nameText.setText(cardName);
                vh.nameText.setVisibility(VISIBLE);
            }

            vh.idText.setVisibility(GONE);
            final String fullAccount = account.getAccountId();
            // Keeps the piece after the last dash. For example, "1234-5678-9012" shows "Account
            // ending in 9012", and an id without dashes is shown whole.
            final String[] accountParts = fullAccount.split("-");
            final String last4Account = accountParts[accountParts.length - 1];
            // An empty id splits into one empty piece, which leaves the id line hidden.
            if (!TextUtils.isEmpty(last4Account)) {
                vh.idText.setText(String.format(accountFormat, last4Account));
                vh.idText.setVisibility(VISIBLE);
            }

            vh.balanceText.setVisibility(GONE);
            final String cardBalance = account.getBalance();
            if (!TextUtils.isEmpty(cardBalance)) {
                vh.balanceText.setText(String.format(balanceFormat, cardBalance));
                vh.balanceText.setVisibility(VISIBLE);
            }

            return convertView;
        }

        /**
         * A thumbnail starting with "http" is loaded as a URL. Any other value is used as a banner
         * key under "account_page_card_art". With no banner or image, the recycled image and its
         * description are cleared.
         */
        private void bindCardArt(AccountSession.CardAccount account, CardViewHolder vh) {
            final String thumb = account.getCardThumbnail();
            if (!TextUtils.isEmpty(thumb) && thumb.startsWith("http")) {
                ImageLoader.loadImage(thumb, vh.cardImage);
                return;
            }
            vh.cardImage.setImageDrawable(null);
            vh.cardImage.setContentDescription(null);
            BannerItem banner = SynchronyCore.getInstance().findBannerOrDefault("account_page_card_art", thumb);
            if (banner == null) {
                return;
            }
            final String image = banner.getImageUrl();
            if (TextUtils.isEmpty(image)) {
                return;
            }
            ImageLoader.loadImage(image, vh.cardImage);
            // The description is set only together with a loaded image, so the picture and its
            // description stay in step.
            vh.cardImage.setContentDescription(banner.getAccessibilityLabel());
        }
    }
}
