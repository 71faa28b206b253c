/*
 * A vertical layout showing the selected account's payment summary and an expandable list of
 * scheduled and processed payments. The constructor inflates the layout and wires the list
 * adapter. Callers then use bindSummary for config-driven labels and colors, bindAccount for the
 * account ending and amounts, and showPayments to fill the list or show an error. Pay, edit and
 * delete taps go to the PaymentPresenter given to setPaymentListener, and the three click handlers
 * ignore taps while none is set. The inner adapter holds two fixed groups, scheduled and
 * processed, behind one lock.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.obrito.plugin.model.Gen5Account;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PaymentView extends LinearLayout {

    private TextView errorText;
    private ImageView cardImage;
    private TextView historyLabel;
    private TextView historyDisclaimerLabel;
    private TextView accountEndingLabel;
    private TextView accountEnding;
    private TextView noPaymentOwedText;
    private TextView minPaymentLabel;
    private TextView minPaymentAmount;
    private TextView dueDateLabel;
    private TextView dueDate;
    private AppCompatButton payButton;

    private View accountLayout;
    private View payLayout;
    private View disclaimerContainer;

    private ExpandableListView paymentList;
    private PaymentsAdapter paymentsAdapter;

    /**
     * Group header titles set by bindSummary. Header rows built before that call get null text.
     */
    private String scheduledHeader;
    private String processedHeader;

    /**
     * The pay, edit and delete click handlers do nothing while this is null.
     */
    private PaymentPresenter paymentListener;

    public PaymentView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflating with attachToRoot true adds the layout's children directly to this LinearLayout,
     * which is why findViewById on this works right after.
     */
    private void initViews() {
        this.setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_payments, this, true);

        accountLayout = findViewById(R.id.sypi_payment_layout_account);
        errorText = (TextView) findViewById(R.id.sypi_payment_text_error);
        cardImage = (ImageView) findViewById(R.id.sypi_payment_image_card);
        disclaimerContainer = findViewById(R.id.sypi_payment_disclaimer_container);
        historyLabel = (TextView) findViewById(R.id.sypi_payment_text_history_label);
        historyDisclaimerLabel = (TextView) findViewById(R.id.sypi_payment_text_history_disclaimer_label);
        accountEndingLabel = (TextView) findViewById(R.id.sypi_payment_text_ending_label);
        accountEnding = (TextView) findViewById(R.id.sypi_payment_text_ending);
        minPaymentLabel = (TextView) findViewById(R.id.sypi_payment_text_min_payment_label);
        minPaymentAmount = (TextView) findViewById(R.id.sypi_payment_text_min_payment);
        dueDateLabel = (TextView) findViewById(R.id.sypi_payment_text_due_date_label);
        dueDate = (TextView) findViewById(R.id.sypi_payment_text_due_date);
        noPaymentOwedText = (TextView) findViewById(R.id.sypi_payment_text_no_payment_owed);

        payLayout = findViewById(R.id.sypi_payment_layout_pay);
        payButton = (AppCompatButton) findViewById(R.id.sypi_payment_button_pay);
        // The listener field is already initialized here, because field initializers run before
        // the constructor calls initViews.
        payButton.setOnClickListener(payClickListener);

        paymentList = (ExpandableListView) findViewById(R.id.sypi_payment_list);
        // Lets the list take part in nested scrolling with a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(paymentList, true);
        paymentsAdapter = new PaymentsAdapter(getContext());

        paymentList.setAdapter(paymentsAdapter);
        // Removing the default indicator leaves no expand arrow; non-empty groups are kept open in
        // getGroupView instead.
        paymentList.setGroupIndicator(null);
    }

    /**
     * Sets only labels, colors and headers; visibility of the amounts is left to bindAccount.
     */
    public void bindSummary(SynchronyCore core) {
        SypiConfig config = core.getConfig();

        ColorHelper.setBackgroundColorFrom(accountLayout, "background_color_sec");
        ColorHelper.setBackgroundColorFrom(payLayout, "background_color_sec");

        // account
        ColorHelper.applyFontColorKey(errorText, "font_color");
        ColorHelper.applyFontColorKey(accountEnding, "font_color");
        ColorHelper.applyFontColorKey(accountEndingLabel, "font_color");
        accountEndingLabel.setText(config.getStringOrResource("pmt_actending_label_text", R.string.sypi_account_ending));
        ColorHelper.applyFontColorKey(minPaymentAmount, "font_color");
        ColorHelper.applyFontColorKey(minPaymentLabel, "font_color");
        minPaymentLabel.setText(config.getString("pmt_mindue_label_text"));
        ColorHelper.applyFontColorKey(dueDate, "font_color");
        ColorHelper.applyFontColorKey(dueDateLabel, "font_color");
        dueDateLabel.setText(config.getString("pmt_datedue_label_text"));
        ColorHelper.applyFontColorKey(noPaymentOwedText, "font_color");
        noPaymentOwedText.setText(config.getString("no_current_balance_text"));

        // The history header and disclaimer are filled and shown only for payment-solutions
        // sessions; otherwise the whole container is hidden.
        if (core.isPaymentSolutions()) {
            // payment history header and disclaimer
            ColorHelper.applyFontColorKey(historyLabel, "font_color");
            historyLabel.setText(config.getStringOrResource("pmt_hist_header_label_text", R.string.sypi_payments_history));
            ColorHelper.applyFontColorKey(historyDisclaimerLabel, "font_color");
            historyDisclaimerLabel.setText(config.getStringOrResource("pmt_hist_disclaimer_label_text", R.string.sypi_payments_history_disclaimer));
            disclaimerContainer.setVisibility(VISIBLE);
        } else {
            disclaimerContainer.setVisibility(GONE);
        }

        // Payment buttons
        ColorHelper.styleButtonWithKeys(payButton, "pmt_makepayment_button_color", "pmt_makepayment_button_text_color", "button_color", "button_font_color");
        payButton.setText(config.getStringOrResource("pmt_makepayment_button_text", R.string.sypi_payments_make_payment));

        // payment list - headings
        scheduledHeader = config.getString("pmt_scheduled_header_label", "Scheduled Payments");
        processedHeader = config.getString("pmt_processed_header_label", "Processed Payments");
    }

    public void setPaymentListener(PaymentPresenter presenter) {
        this.paymentListener = presenter;
    }

    /**
     * Both lists must be non-null. When both are empty, the adapter is still cleared so old rows
     * cannot reappear, the list is hidden and the error is shown with an "Error: " content
     * description. Otherwise the error argument is ignored. For example, zero scheduled and two
     * processed records shows the list with only the processed header, because empty groups render
     * a blank placeholder.
     */
    public void showPayments(List<PaymentRecord> scheduled, List<PaymentRecord> processed, String error) {
        if (scheduled.isEmpty() && processed.isEmpty()) {
            // Be sure to clear any prior records that might be listed
            paymentsAdapter.setScheduledItems(scheduled);
            paymentsAdapter.setProcessedItems(processed);

            paymentList.setVisibility(GONE);

            errorText.setText(error);
            errorText.setContentDescription("Error: " + error);
            errorText.setVisibility(VISIBLE);
        } else {
            errorText.setVisibility(GONE);

            paymentsAdapter.setScheduledItems(scheduled);
            paymentsAdapter.setProcessedItems(processed);
            paymentList.setVisibility(VISIBLE);
        }
    }

    /**
     * The card art is requested before the null check, so the image is set even without a selected
     * account. In that case the ending and amounts keep their previous state.
     */
    public void bindAccount(SynchronyCore core) {
        Gen5Account account = core.getAccountRepository().getAccountStore().getSelectedAccount();
        core.getBannerManager().showCardArt(cardImage);

        if (account == null) return;

        // keep only the last whitespace-separated token of the account ending
        String ending = account.getAccountEnding();
        // The default tokenizer splits on whitespace. For example, "ending 42" leaves "42". An
        // empty ending has no tokens and stays empty, which hides both views below.
        StringTokenizer tokenizer = new StringTokenizer(ending);
        while (tokenizer.hasMoreTokens()) {
            ending = tokenizer.nextToken();
        }

        if (ending.isEmpty()) {
            accountEndingLabel.setVisibility(GONE);
            accountEnding.setVisibility(GONE);
        } else {
            accountEndingLabel.setVisibility(VISIBLE);
            accountEnding.setVisibility(VISIBLE);
            accountEnding.setText(ending);
        }

        bindAmounts(account);
    }

    /**
     * A parsed balance above zero counts as owed. A balance of zero or below, or one that does not
     * parse (null), shows the no-payment text, hides all amounts and disables pay. For example, a
     * balance parsing to 12.5 enables pay, while -3 or an unparseable value disables it.
     */
    private void bindAmounts(Gen5Account account) {
        Gen5Account.Amounts amounts = account.getAccountAmounts();
        String currentBalance = amounts.getCurrentBalance();
        String totalMinimumDue = amounts.getTotalMinDue();
        String dueDate = amounts.getPaymentDueDate();

        Double balance = PluginUtils.parseLenientDouble(currentBalance);
        if (balance != null && !(balance <= 0.0)) {
            noPaymentOwedText.setVisibility(GONE);
            // The minimum due and the due date are shown independently; an empty value hides its
            // label together with the value.
            if (totalMinimumDue.isEmpty()) {
                minPaymentLabel.setVisibility(GONE);
                minPaymentAmount.setVisibility(GONE);
            } else {
                minPaymentAmount.setText(totalMinimumDue);
                minPaymentLabel.setVisibility(VISIBLE);
                minPaymentAmount.setVisibility(VISIBLE);
            }

            if (dueDate.isEmpty()) {
                dueDateLabel.setVisibility(GONE);
                // The local dueDate string shadows the field, so the TextView has to be reached
                // through this.
                this.dueDate.setVisibility(GONE);
            } else {
                this.dueDate.setText(dueDate);
                dueDateLabel.setVisibility(VISIBLE);
                this.dueDate.setVisibility(VISIBLE);
            }

            payButton.setEnabled(true);
        } else {
            noPaymentOwedText.setVisibility(VISIBLE);

            // nothing owed, hide the amounts
            minPaymentLabel.setVisibility(GONE);
            minPaymentAmount.setVisibility(GONE);
            dueDateLabel.setVisibility(GONE);
            this.dueDate.setVisibility(GONE);

            payButton.setEnabled(false);
        }

    }


    ///////////////////////////////////////////////////////////////////////////
    // Navigation
    ///////////////////////////////////////////////////////////////////////////

    private final OnClickListener payClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pay taps ask the presenter to register its default listener.
            if (paymentListener != null) {
                paymentListener.registerDefaultListener();
            }
        }
    };

    /**
     * Holds exactly two groups at indexes 0 and 1, since groups is only added to in the
     * constructor, so getGroupCount is always 2. Each list access runs under the groups lock.
     */
    class PaymentsAdapter extends BaseExpandableListAdapter {
        private final int GROUP_SCHEDULED = 0;
        private final int GROUP_PROCESSED = 1;

        private final List<List> groups;
        private final LayoutInflater inflater;

        public PaymentsAdapter(Context context) {
            groups = new ArrayList<>();
            inflater = LayoutInflater.from(context);
            synchronized (groups) {
                groups.add(GROUP_SCHEDULED, new ArrayList<PaymentRecord>());
                groups.add(GROUP_PROCESSED, new ArrayList<PaymentRecord>());
            }
        }

        /**
         * Copies the given records into the existing group list, so later changes to the caller's
         * list are not seen. The change notification is sent while the lock is still held.
         */
        public void setScheduledItems(List<PaymentRecord> items) {
            synchronized (groups) {
                groups.get(GROUP_SCHEDULED).clear();
                groups.get(GROUP_SCHEDULED).addAll(items);
                notifyDataSetChanged();
            }
        }

        /**
         * Same copy-and-notify behavior as setScheduledItems, for the processed group.
         */
        public void setProcessedItems(List<PaymentRecord> items) {
            synchronized (groups) {
                groups.get(GROUP_PROCESSED).clear();
                groups.get(GROUP_PROCESSED).addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getGroupCount() {
            synchronized (groups) {
                return groups.size();
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            synchronized (groups) {
                return groups.get(groupPosition).size();
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            synchronized (groups) {
                return groups.get(groupPosition);
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            synchronized (groups) {
                return groups.get(groupPosition).get(childPosition);
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Child ids restart at 0 in each group, so they repeat across groups; hasStableIds reports
         * false accordingly.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * An empty group returns a bare View placeholder with no title. A non-empty group inflates
         * a new row each time, ignoring convertView, takes its title from the header field for its
         * index, and expands itself, so shown groups never stay collapsed.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (getChildrenCount(groupPosition) < 1) {
                // Return empty placeholder.
                return new View(PaymentView.this.getContext());
            } else {
                TextView text = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                if (groupPosition == GROUP_SCHEDULED) {
                    text.setText(scheduledHeader);
                } else {
                    text.setText(processedHeader);
                }

                ((ExpandableListView) parent).expandGroup(groupPosition);
                return text;
            }
        }

        /**
         * Reuses convertView with its cached holder when one is given. The holder's group and
         * child indexes are rewritten on every bind, so the row's edit and delete buttons act on
         * the record currently shown.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sypi_payments_payment, parent, false);
                convertView.setTag(new PaymentItemHolder(convertView));
            }

            PaymentItemHolder holder = (PaymentItemHolder) convertView.getTag();
            holder.groupIndex = groupPosition;
            holder.position = childPosition;

            PaymentRecord record = (PaymentRecord) getChild(groupPosition, childPosition);
            // Actions are hidden whenever the presenter reports available. Otherwise they are
            // shown only on scheduled rows.
            if (paymentListener.isAvailable()) {
                holder.actionsLayout.setVisibility(GONE);
            } else if (groupPosition == GROUP_SCHEDULED) {
                holder.actionsLayout.setVisibility(VISIBLE);
            } else {
                holder.actionsLayout.setVisibility(GONE);
            }

            holder.dateText.setText(record.getDateScheduled());
            // For example, creator "Online" with status "Pending" reads "Online Payment
            // (Pending)"; an empty status reads "Online Payment".
            if (TextUtils.isEmpty(record.getPaymentStatus())) {
                holder.statusText.setText(String.format("%s Payment", record.getCreatedBy()));
            } else {
                holder.statusText.setText(String.format("%s Payment (%s)", record.getCreatedBy(), record.getPaymentStatus()));
            }

            // An empty message hides the source line; a recycled row shows it again only when its
            // new record has a message.
            if (TextUtils.isEmpty(record.getMessage())) {
                holder.sourceText.setVisibility(GONE);
            } else {
                holder.sourceText.setText(record.getMessage());
                holder.sourceText.setVisibility(VISIBLE);
            }
            holder.amountText.setText(record.getAmount());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Caches one row's views plus the group and child index that getChildView last bound. The
     * button handlers look up the record through those indexes at tap time.
     */
    class PaymentItemHolder {
        int groupIndex;
        int position;

        TextView dateText;
        TextView statusText;
        TextView sourceText;
        TextView amountText;

        ViewGroup actionsLayout;
        AppCompatButton editButton;
        AppCompatButton deleteButton;


        PaymentItemHolder(View v) {
            dateText = (TextView) v.findViewById(R.id.sypi_payments_payment_text_date);
            statusText = (TextView) v.findViewById(R.id.sypi_payments_payment_text_status);
            sourceText = (TextView) v.findViewById(R.id.sypi_payments_payment_text_source);
            amountText = (TextView) v.findViewById(R.id.sypi_payments_payment_text_amount);
            actionsLayout = (ViewGroup) v.findViewById(R.id.sypi_payments_payment_layout_actions);
            editButton = (AppCompatButton)v.findViewById(R.id.sypi_payments_payment_button_edit);
            deleteButton = (AppCompatButton)v.findViewById(R.id.sypi_payments_payment_button_delete);

            editButton.setOnClickListener(editClickListener);
            deleteButton.setOnClickListener(deleteClickListener);

            styleButtons();
        }

        /**
         * Styling runs once, when the holder is created, from the global config instance, so
         * recycled rows keep the look they first got.
         */
        private void styleButtons() {
            SypiConfig config = SypiConfig.getInstance();
            ColorHelper.applyFontColorKey(dateText, "font_color");
            ColorHelper.applyFontColorKey(statusText, "font_color");
            ColorHelper.applyFontColorKey(sourceText, "font_color");
            ColorHelper.applyFontColorKey(amountText, "font_color");

            editButton.setText(config.getStringOrResource("pmt_edit_button_text", R.string.sypi_payments_edit));
            ColorHelper.styleButtonWithKeys(editButton, "pmt_edit_button_color", "pmt_edit_button_text_color", "button_color_sec", "button_font_color_sec");

            deleteButton.setText(config.getStringOrResource("pmt_delete_button_text", R.string.sypi_payments_delete));
            ColorHelper.styleButtonWithKeys(deleteButton, "pmt_delete_button_color", "pmt_delete_button_text_color", "button_color", "button_font_color");
        }

        /**
         * Field initializers run before the constructor body, so both listeners exist by the time
         * the constructor attaches them.
         */
        final OnClickListener editClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentListener != null) {
                    paymentListener.registerPaymentListener((PaymentRecord)paymentsAdapter.getChild(groupIndex, position));
                }
            }
        };

        final OnClickListener deleteClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentListener != null) {
                    // Delete opens the dialog through a static PaymentPresenter call, but still
                    // only when a presenter has been set.
                    PaymentPresenter.showDeleteDialog((PaymentRecord)paymentsAdapter.getChild(groupIndex, position));
                }
            }
        };
    }


}
