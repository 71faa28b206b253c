/*
 * Builds the account activity screen: a header with card art, account ending, balance and
 * available credit, and an expandable list whose group 0 holds pending authorizations and group 1
 * posted transactions, both fed through TransactionAdapter. bindSession applies config colors and
 * text, and it also sets the group header labels, so it should run before transactions are shown.
 * bindAccount fills the header from a Gen5Account, and bindTransactions pulls both lists from the
 * session's AccountActivityManager, falling back to an error text when both are empty. Scrolling
 * to the end, tapping sort and paging all call back into the TransactionsPresenter given to
 * setListener.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.obrito.plugin.model.Gen5Account;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The main view for the activities. This will display relevant header information and it will
 * have a scrollable list of activities that the user has participated. If the recent activity
 * list has no items it will display an error message instead of the list.
 */
public class ActivityView extends LinearLayout {
    private ImageView cardImage;
    private TextView endingLabel;
    private TextView endingText;
    private TextView currentBalance;
    private TextView availableCredit;
    private TextView conditionsText;
    private TextView sortText;
    private TextView errorText;
    private TextView sortLabel;
    private TextView currentBalanceLabel;
    private TextView availableCreditLabel;
    private View accountLayout;
    private View sortButton;
    private View preSortLine;
    private View postSortLine;
    private ExpandableListView activityList;
    private ProgressBar loadingIndicator;
    /**
     * The presenter that receives scroll-to-end and sort taps; it stays null until setListener, so
     * every callback checks it first.
     */
    private TransactionsPresenter listener;
    /**
     * Header texts for the two groups, set in bindSession; until then the group headers show no
     * text.
     */
    private String pendingLabel;
    private String postedLabel;

    /**
     * An adapter that allows for the binding of recent transactions to the list.
     */
    class TransactionAdapter extends BaseExpandableListAdapter {

        /**
         * Outer list of exactly two inner lists, raw-typed so one group can hold
         * AuthorizedTransaction and the other PostedTransaction; every read and write goes through
         * a lock on this list.
         */
        private final List<List> groups;
        /**
         * Fixed group positions: getGroupView and getChildView pick the header label and the
         * transaction type from these indexes.
         */
        private final int pendingGroup = 0;
        private final int postedGroup = 1;

        public TransactionAdapter() {
            groups = new ArrayList<>();
            synchronized (groups) {
                // Pending must be added first, because add(1, ...) needs the list to already have
                // one element.
                groups.add(pendingGroup, new ArrayList<StatementModels.AuthorizedTransaction>());
                groups.add(postedGroup, new ArrayList<StatementModels.PostedTransaction>());
            }

        }

        /**
         * Replaces the posted group (index 1, same as postedGroup) by clearing it and copying the
         * given items in, then notifies the list to redraw.
         */
        public void setPostedItems(List<StatementModels.PostedTransaction> transactions) {
            synchronized (groups) {
                groups.get(1).clear();
                groups.get(1).addAll(transactions);
                notifyDataSetChanged();
            }
        }

        /**
         * Same as setPostedItems but for the pending group at index 0.
         */
        public void setPendingItems(List<StatementModels.AuthorizedTransaction> transactions) {
            synchronized (groups) {
                groups.get(0).clear();
                groups.get(0).addAll(transactions);
                notifyDataSetChanged();
            }
        }

        /**
         * Always 2 here, since groups gains no entries after the constructor; an empty group is
         * still counted and gets a blank header from getGroupView.
         */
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

        /**
         * Ids are plain positions, which is why hasStableIds returns false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Ignores convertView and inflates a fresh header each time; an empty group gets a bare
         * View so no header text shows for it.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (getChildrenCount(groupPosition) < 1)
                return new View(getContext());

            TextView tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);


            if (groupPosition == pendingGroup) {
                tv.setText(pendingLabel);
            } else {
                tv.setText(postedLabel);
            }

            ((ExpandableListView) parent).expandGroup(groupPosition);
            return tv;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled one and caches its text views in a
            // TransactionViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sypi_activity_transaction, parent, false);
                convertView.setTag(new TransactionViewHolder(convertView));
            }
            TransactionViewHolder holder = (TransactionViewHolder) convertView.getTag();

            // The group index decides the cast: group 0 rows show merchant, auth date and auth
            // amount, group 1 rows show description, date and amount.
            if (groupPosition == pendingGroup) {
                StatementModels.AuthorizedTransaction tx = (StatementModels.AuthorizedTransaction) getChild(groupPosition, childPosition);


                holder.titleText.setText(tx.getMerchantName());
                holder.dateText.setText(tx.getAuthDate());
                holder.amountText.setText(tx.getAuthAmount());

            } else if (groupPosition == postedGroup) {
                StatementModels.PostedTransaction tx = (StatementModels.PostedTransaction) getChild(groupPosition, childPosition);
                holder.titleText.setText(tx.getDescription());
                holder.dateText.setText(tx.getDate());
                holder.amountText.setText(tx.getAmount());
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Holds a row's three text views and applies the configured font color once, when the row is
     * first inflated.
     */
    class TransactionViewHolder {
        final TextView titleText;
        final TextView dateText;
        final TextView amountText;

        TransactionViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.sypi_activity_transaction_text_title);
            ColorHelper.applyFontColorKey(titleText, "font_color");
            dateText = (TextView) view.findViewById(R.id.sypi_activity_transaction_text_date);
            ColorHelper.applyFontColorKey(dateText, "font_color");
            amountText = (TextView) view.findViewById(R.id.sypi_activity_transaction_text_amount);
            ColorHelper.applyFontColorKey(amountText, "font_color");
        }
    }

    private TransactionAdapter adapter;

    public ActivityView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Sets vertical orientation and full-width, wrap-height layout params, then inflates the
     * activity layout into this view before looking up its children.
     */
    private void initViews(Context context) {
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
        LayoutInflater.from(context).inflate(R.layout.sypi_activity, this, true);

        accountLayout = findViewById(R.id.sypi_activity_layout_account);
        cardImage = (ImageView) findViewById(R.id.sypi_activity_image_card);
        endingLabel = (TextView) findViewById(R.id.sypi_activity_text_ending_label);
        endingText = (TextView) findViewById(R.id.sypi_activity_text_ending);
        currentBalance = (TextView) findViewById(R.id.sypi_activity_text_current_balance);
        currentBalanceLabel =
                (TextView) findViewById(R.id.sypi_activity_text_current_balance_label);
        availableCreditLabel =
                (TextView) findViewById(R.id.sypi_activity_text_available_credit_label);
        conditionsText =
                (TextView) findViewById(R.id.sypi_activity_text_conditions);
        preSortLine =
                (View) findViewById(R.id.preSortLine);
        postSortLine =
                (View) findViewById(R.id.postSortLine);


        availableCredit = (TextView) findViewById(R.id.sypi_activity_text_available_credit);
        sortLabel = (TextView) findViewById(R.id.sypi_activity_text_sort_label);
        sortText = (TextView) findViewById(R.id.sypi_activity_text_sort);
        loadingIndicator = (ProgressBar) findViewById(R.id.loadMoreDialog);
        activityList = (ExpandableListView) findViewById(R.id.activityList);

        // Lets the list take part in nested scrolling with a parent scrolling container.
        ViewCompat.setNestedScrollingEnabled(activityList, true);
        adapter = new TransactionAdapter();
        activityList.setAdapter(adapter);
        activityList.setGroupIndicator(null);
        // Detects reaching the end: onScroll stores the latest positions, and when scrolling stops
        // the last visible row is compared with the total. For example, first visible 10 plus 5
        // visible reaches a total of 15, so the presenter's incrementViewCount is called.
        activityList.setOnScrollListener(new AbsListView.OnScrollListener() {

            int totalCount = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (firstVisibleItem + visibleItemCount >= totalCount) {
                        if (listener != null) {
                            listener.incrementViewCount();
                        }
                    }
                }
            }

            int firstVisibleItem;
            int visibleItemCount;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
                totalCount = totalItemCount;
            }
        });
        errorText = (TextView) findViewById(R.id.sypi_activity_text_error);
        sortButton = (View) findViewById(R.id.sypi_activity_button_sort);
        // The sort button asks the presenter to show its filter dialog.
        sortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.showFilterDialog();
                }
            }
        });
    }

    /**
     * Loading indicator used while more transactions load; refreshTransactions hides it again.
     */
    public void showLoading() {
        loadingIndicator.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingIndicator.setVisibility(GONE);
    }


    /**
     * Binds a session to the view. This will update various configuration related
     * items such as colors and text labels.
     *
     * @param session the session
     */
    public void bindSession(SynchronyCore session) {
        // Applies the secondary background to the header and conditions box and the configured
        // font and link colors to the text views, with labels read from config keys.
        SypiConfig config = session.getConfig();
        ColorHelper.setBackgroundColorFrom(accountLayout, "background_color_sec");
        ColorHelper.setBackgroundColorFrom(conditionsText, "background_color_sec");

        ColorHelper.applyFontColorKey(endingLabel, "font_color");
        endingLabel.setText(config.getStringOrResource(
                "act_actending_label_text",
                R.string.sypi_account_ending));

        ColorHelper.applyFontColorKey(endingText, "font_color");

        ColorHelper.applyFontColorKey(currentBalanceLabel, "font_color");
        currentBalanceLabel.setText(config.getString("act_actcurbal_label_text"));
        ColorHelper.applyFontColorKey(currentBalance, "font_color");

        ColorHelper.applyFontColorKey(availableCreditLabel, "font_color");
        availableCreditLabel.setText(config.getString("act_actavailCredit_label_text"));
        ColorHelper.applyFontColorKey(conditionsText, "font_color");
        conditionsText.setText(config.getString("act_availCreditCond_label_text"));
        ColorHelper.applyFontColorKey(availableCredit, "font_color");
        ColorHelper.applyFontColorKey(sortLabel, "font_color");
        sortLabel.setText(config.getStringOrResource("act_trans_filter_label_text", R.string.sypi_transactions_filter));
        ColorHelper.applyLinkColorKey(sortText, "act_recent_label_text_color");
        ColorHelper.applyFontColorKey(errorText, "font_color");

        // Falls back to fixed English headers when the config has no label text.
        pendingLabel = config.getString("act_pending_label_text", "Pending transactions");
        postedLabel = config.getString("act_posted_label_text", "Posted transactions");
        session.getBannerManager().showCardArt(cardImage);

    }

    /**
     * Sets the presenter.
     *
     * @param listener the presenter
     */
    public void setListener(TransactionsPresenter listener) {
        this.listener = listener;
    }

    /**
     * Bind the account data to the UI panel.
     *
     * @param gen5Account the gen 5 account
     */
    public void bindAccount(Gen5Account gen5Account) {
        // A null account leaves whatever the header showed before.
        if (gen5Account == null)
            return;

        // Keeps the last whitespace-separated token of the ending text, so "Ending in 1234"
        // becomes "1234"; with no tokens the original string is kept, so only an empty one hides
        // both ending views.
        String acctEnding = gen5Account.getAccountEnding();
        StringTokenizer tokens = new StringTokenizer(acctEnding);

        while (tokens.hasMoreTokens()) {
            acctEnding = tokens.nextToken();
        }

        Gen5Account.Amounts amounts = gen5Account.getAccountAmounts();
        String balance = amounts.getCurrentBalance();
        String credit = amounts.getAvailableCredit();

        if (acctEnding.isEmpty()) {
            endingLabel.setVisibility(GONE);
            endingText.setVisibility(GONE);
        } else {
            endingLabel.setVisibility(VISIBLE);
            endingText.setVisibility(VISIBLE);
            endingText.setText(acctEnding);
        }

        // Empty balance or credit strings leave the previous text in place rather than blanking
        // it.
        if (!balance.isEmpty())
            currentBalance.setText(balance);

        if (!credit.isEmpty())
            availableCredit.setText(credit);
    }

    /**
     * Bind transactions to the list. This will either update the adapter with the pending and posted
     * transactions or it will display an error to the user when there are none.
     *
     * @param session the session
     * @param reason  the reason
     */
    public void bindTransactions(SynchronyCore session, StatementModels.LabelValue reason) {
        // Reads both lists from the session's activity manager; they are copied into the adapter's
        // own lists by its setters.
        AccountActivityManager source = session.getAccountActivityManager();
        List<StatementModels.PostedTransaction> model = source.getPostedTransactions();
        List<StatementModels.AuthorizedTransaction> authorized = source.getPendingAuths();

        // The list shows if either group has items; pending-only or posted-only data still hides
        // the error text.
        if (!model.isEmpty() || !authorized.isEmpty()) {
            errorText.setVisibility(GONE);
            adapter.setPostedItems(model);
            adapter.setPendingItems(authorized);
            activityList.setVisibility(VISIBLE);

            adapter.notifyDataSetChanged();
            // Posted so the scroll to the top runs after the list has processed the new data,
            // leaving the newest rows in view.
            activityList.post(new Runnable() {
                @Override
                public void run() {
                    activityList.smoothScrollToPosition(0);
                }
            });


        } else {
            // With both lists empty the adapter is still cleared, so stale rows do not reappear,
            // and the error text shows the manager's current bill cycle string.
            activityList.setVisibility(GONE);
            adapter.setPostedItems(model);
            adapter.setPendingItems(authorized);
            errorText.setText(source.getCurrentBillCycle());
            errorText.setVisibility(VISIBLE);
        }

        // A null reason keeps the previous sort label.
        if (reason != null)
            sortText.setText(reason.getLabel());
    }


    /**
     * Sets the visibility of the sort button and its border lines.
     *
     * @param gone true if we want the sort button to be hidden
     */
    public void setSortGroupVisibility(boolean gone) {
        // True hides the sort button and both divider lines together; false shows all three.
        int visibility = gone ? GONE : VISIBLE;
        sortButton.setVisibility(visibility);
        preSortLine.setVisibility(visibility);
        postSortLine.setVisibility(visibility);
    }

    public void setSortButtonEnabled(boolean enabled) {
        sortButton.setEnabled(enabled);
    }



    /**
     * Refresh transactions.
     *
     * @param session the session
     */
    public void refreshTransactions(SynchronyCore session) {
        // Replaces only the posted group from the manager; pending items are left as they were,
        // and the loading indicator is hidden.
        adapter.setPostedItems(session.getAccountActivityManager().getPostedTransactions());
        hideLoading();
    }
}
