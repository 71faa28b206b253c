/*
 * Shows a snapshot of one or more accounts: a carousel of card images, and under it the amounts
 * and recent transactions of the selected account. setAccounts fills the carousel adapter and
 * builds one transaction entry per account in the same order, so a carousel position also indexes
 * transactionViews. It then shows position 0. A page change in the carousel runs
 * onAccountSelected, which logs an analytics event and refreshes the amounts and transactions.
 * Button taps and session events go to a SnapshotListener set through setListener, and
 * applyStrings sets labels and colors from config.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.obrito.plugin.model.Gen5Account;
import com.obrito.plugin.widget.CarouselLayout;

import java.util.ArrayList;
import java.util.List;

public class SnapshotView extends LinearLayout implements SessionListener {

    private TextView updatedText;
    private TextView currentBalanceLabel;
    private TextView currentBalanceText;
    private TextView availableCreditLabel;
    private TextView availableCreditText;
    private TextView minPaymentDueLabel;
    private TextView minPaymentDueText;
    private TextView paymentDueDateLabel;
    private TextView paymentDueDateText;
    private TextView noPaymentOwedText;
    private AppCompatButton snapshotLoginButton;
    private TextView transactionsLabel;
    private TextView transactionsErrorText;
    private FrameLayout transactionsGroup;
    private View transactionsDivider;
    private TextView makePaymentButton;
    private ImageView bottomImageView;
    private CarouselLayout carousel;

    /**
     * Holds one entry per account, in adapter order. A null entry marks an account without
     * transactions, which showTransactions turns into the error text.
     */
    private final List<LinearLayout> transactionViews = new ArrayList<>();
    private CarouselAdapter carouselAdapter;

    /**
     * Tapping a card asks the carousel to scroll to that card.
     */
    final View.OnClickListener carouselClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            carousel.scrollToChild(view);
        }
    };

    /**
     * Carousel page positions are passed straight to onAccountSelected as adapter positions.
     */
    final CarouselLayout.OnPageChangeListener carouselPageListener = new CarouselLayout.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            onAccountSelected(position);
        }
    };
    private SnapshotListener listener = null;

    /**
     * The login button calls onBack, not a login callback.
     */
    final View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBack();
            }
        }
    };

    final View.OnClickListener makePaymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onMakePaymentClick();
            }
        }
    };

    public SnapshotView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        Resources res = getResources();
        int hmargin = res.getDimensionPixelSize(R.dimen.sypi_margin);
        setPadding(0, hmargin, 0, 0);

        // The view has no parent yet, so default full-width, wrap-content params are supplied.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setLayoutParams(lp);
        setGravity(Gravity.CENTER_HORIZONTAL);

        bindViews(context);
        setupCarousel();
        setupButtons();
        // After this, session events reach onEvent, which relays them to the snapshot listener.
        SynchronyCore.getInstance().registerObserver(this);
    }

    private void bindViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sypi_gen5_snapshot, this, true);
        carousel = findViewById(R.id.carousel);
        updatedText = findViewById(R.id.updatedText);
        currentBalanceLabel = findViewById(R.id.currentBalanceLabelText);
        currentBalanceText = findViewById(R.id.currentBalanceText);
        availableCreditLabel = findViewById(R.id.availableCreditLabelText);
        availableCreditText = findViewById(R.id.availableCreditText);
        minPaymentDueLabel = findViewById(R.id.minPaymentDueLabelText);
        minPaymentDueText = findViewById(R.id.minPaymentDueText);
        paymentDueDateLabel = findViewById(R.id.paymentDueDateLabelText);
        paymentDueDateText = findViewById(R.id.paymentDueDateText);
        noPaymentOwedText = findViewById(R.id.noPaymentOwedText);
        snapshotLoginButton = findViewById(R.id.loginButton);
        transactionsLabel = findViewById(R.id.transactionsLabelText);
        transactionsGroup = findViewById(R.id.transactionsGroup);
        transactionsErrorText = findViewById(R.id.transactionsErrorText);
        transactionsDivider = findViewById(R.id.transactionsDivider);
        makePaymentButton = findViewById(R.id.makePaymentButton);
        bottomImageView = findViewById(R.id.bottomImageView);
    }

    private void setupCarousel() {
        carouselAdapter = new CarouselAdapter(getContext());
        carousel.setPageListener(carouselPageListener);
        carousel.setAdapter(carouselAdapter);
    }

    private void setupButtons() {
        snapshotLoginButton.setOnClickListener(loginClickListener);
        makePaymentButton.setOnClickListener(makePaymentClickListener);
    }

    public ImageView getBottomImageView() {
        return bottomImageView;
    }

    /**
     * Clears the cached transaction views before rebuilding, so their indices match the new list.
     * An empty list leaves the amounts and transactions already on screen untouched.
     */
    public void setAccounts(List<Gen5Account> accounts) {
        carouselAdapter.setItems(accounts);
        transactionViews.clear();
        if (!accounts.isEmpty()) {
            for (Gen5Account account : accounts) {
                addTransactionViews(account.getTransactions());
            }
            // Shows the first account's details straight away.
            onAccountSelected(0);
        }
    }

    private void addTransactionViews(List<Gen5Account.Transaction> items) {
        if (items == null || items.isEmpty()) {
            // The null placeholder keeps later accounts at their right index. For example, with
            // accounts A (no transactions) and B, B's group stays at index 1.
            transactionViews.add(null);
            return;
        }

        LinearLayout group = new LinearLayout(getContext());
        group.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Gen5Account.Transaction item: items) {
            // Inflates against transactionsGroup for its layout params without attaching; each row
            // goes into this account's own group.
            View transactionView = inflater.inflate(R.layout.sypi_activity_transaction, transactionsGroup, false);
            TextView titleText = transactionView.findViewById(R.id.sypi_activity_transaction_text_title);
            TextView dateText = transactionView.findViewById(R.id.sypi_activity_transaction_text_date);
            TextView amountText = transactionView.findViewById(R.id.sypi_activity_transaction_text_amount);

            ColorHelper.applyFontColorKey(titleText, "font_color");
            ColorHelper.applyFontColorKey(dateText, "font_color");
            ColorHelper.applyFontColorKey(amountText, "font_color");

            titleText.setText(item.getLabel());
            dateText.setText(item.getDate());
            amountText.setText(item.getValue());

            group.addView(transactionView);
        }
        transactionViews.add(group);
    }

    /**
     * A null item leaves the display as it is. Otherwise the amounts and the transactions both
     * come from the same position.
     */
    void onAccountSelected(int position) {
        Gen5Account account = carouselAdapter.getItem(position);
        if (account == null) {
            return;
        }
        AnalyticsTracker.track("Account", "Multi-Account Snapshot", account.getCardArtLabel());
        showAmounts(account.getAccountAmounts());
        showTransactions(position);
    }

    /**
     * The balance decides the layout. A balance that parses above zero shows the minimum due and
     * due date, each hidden when empty, and enables payment. A zero, negative or unparsed balance
     * shows the no-payment text, hides both fields and disables payment. For example, "125.40"
     * shows the fields and "0.00" shows the no-payment text.
     */
    public void showAmounts(Gen5Account.Amounts item) {
        if (item == null) {
            return;
        }

        final String sCurrentBalance = item.getCurrentBalance();
        final String sAvailableCredit = item.getAvailableCredit();
        final String sTotalMinDue = item.getTotalMinDue();
        final String sPaymentDueDate = item.getPaymentDueDate();

        final Double dCurrentBalance = PluginUtils.parseLenientDouble(sCurrentBalance);

        if (dCurrentBalance != null && !(dCurrentBalance <= 0)) {
            noPaymentOwedText.setVisibility(GONE);

            if (sTotalMinDue.isEmpty()) {
                minPaymentDueLabel.setVisibility(GONE);
                minPaymentDueText.setVisibility(GONE);
            } else {
                minPaymentDueText.setText(sTotalMinDue);
                minPaymentDueLabel.setVisibility(VISIBLE);
                minPaymentDueText.setVisibility(VISIBLE);
            }

            if (sPaymentDueDate.isEmpty()) {
                paymentDueDateLabel.setVisibility(GONE);
                paymentDueDateText.setVisibility(GONE);
            } else {
                paymentDueDateText.setText(sPaymentDueDate);
                paymentDueDateLabel.setVisibility(VISIBLE);
                paymentDueDateText.setVisibility(VISIBLE);
            }

            makePaymentButton.setEnabled(true);
        } else {
            noPaymentOwedText.setVisibility(VISIBLE);

            minPaymentDueLabel.setVisibility(GONE);
            minPaymentDueText.setVisibility(GONE);
            paymentDueDateLabel.setVisibility(GONE);
            paymentDueDateText.setVisibility(GONE);
            makePaymentButton.setEnabled(false);
        }

        // Balance and credit are set from the raw strings in both branches.
        currentBalanceText.setText(sCurrentBalance);
        availableCreditText.setText(sAvailableCredit);
    }

    /**
     * A position past the end of the cache, or a null entry, hides the group and divider and shows
     * the error text.
     */
    void showTransactions(int position) {
        LinearLayout group = position < transactionViews.size() ? transactionViews.get(position) : null;
        if (group == null) {
            transactionsGroup.setVisibility(GONE);
            transactionsDivider.setVisibility(GONE);
            transactionsErrorText.setVisibility(VISIBLE);
            return;
        }
        // Removes the previous account's group first. A view can have only one parent, and cached
        // groups are added back whenever their account is selected again.
        transactionsGroup.removeAllViewsInLayout();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        transactionsGroup.addView(group, lp);
        transactionsErrorText.setVisibility(GONE);
        transactionsGroup.setVisibility(VISIBLE);
        transactionsDivider.setVisibility(VISIBLE);
    }

    public void setListener(SnapshotListener listener){
        this.listener = listener;
    }

    /**
     * Relays every session event to the snapshot listener as a screen request.
     */
    @Override
    public void onEvent(SessionListener.SessionEvent event) {
        if (listener != null){
            listener.onScreenRequested(event);
        }
    }

    /**
     * Colors every text and sets the labels from config. The make-payment text and the login label
     * use the getStringOrResource call, with a bundled string resource.
     */
    public void applyStrings(SypiConfig config) {
        ColorHelper.applyFontColorKey(updatedText, "font_color");
        ColorHelper.applyFontColorKey(currentBalanceLabel, "font_color");
        ColorHelper.applyFontColorKey(currentBalanceText, "font_color");
        ColorHelper.applyFontColorKey(availableCreditLabel, "font_color");
        ColorHelper.applyFontColorKey(availableCreditText, "font_color");
        ColorHelper.applyFontColorKey(minPaymentDueLabel, "font_color");
        ColorHelper.applyFontColorKey(minPaymentDueText, "font_color");
        ColorHelper.applyFontColorKey(paymentDueDateLabel, "font_color");
        ColorHelper.applyFontColorKey(paymentDueDateText, "font_color");
        ColorHelper.applyFontColorKey(noPaymentOwedText, "font_color");

        ColorHelper.styleButton(snapshotLoginButton, "act_snapshotlogin_button_color", "act_snapshotlogin_button_text_color");

        ColorHelper.applyFontColorKey(transactionsLabel, "font_color");
        ColorHelper.applyFontColorKey(transactionsErrorText, "font_color");
        makePaymentButton.setText(config.getStringOrResource("act_makepayment_button_text", R.string.sypi_payments_make_payment));
        ColorHelper.applyLinkColorKey(makePaymentButton, "act_view_rewards_link_text_color");

        currentBalanceLabel.setText(config.getString("act_curbal_label_text"));
        availableCreditLabel.setText(config.getString("act_availCredit_label_text"));
        minPaymentDueLabel.setText(config.getString("act_mindue_label_text"));
        paymentDueDateLabel.setText(config.getString("act_duedate_label_text"));
        noPaymentOwedText.setText(config.getString("no_current_balance_text"));
        snapshotLoginButton.setText(config.getStringOrResource("act_snapshotlogin_button_text", R.string.sypi_log_in));
        transactionsLabel.setText(config.getString("act_snapshothisttrans_header_label_text"));
    }

    /**
     * Inner class, so new pages can share carouselClickListener. Each page is a plain ImageView; a
     * reused view gets only a new image load from the account's image URL.
     */
    class CarouselAdapter extends ListAdapterBase<Gen5Account> {
        CarouselAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(parent.getContext());
                convertView.setOnClickListener(carouselClickListener);
            }
            Gen5Account item = getItem(position);
            String imageUrl = item.getImageUrl();
            ImageLoader.loadImage(imageUrl, (ImageView) convertView);
            return convertView;
        }
    }
}
