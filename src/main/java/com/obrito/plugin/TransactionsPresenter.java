/*
 * Drives the account activity screen: it builds an ActivityView, binds the selected account and
 * the transactions of a chosen bill cycle, and requests more pages. The selected bill cycle is
 * shared state. It defaults to the latest cycle, is replaced when a LabelValue arrives on EventBus
 * from the filter dialog, and is cleared on logout. Session events from the core rebind the view,
 * which is held weakly, so events that arrive while there is no view only update state.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class TransactionsPresenter implements SessionListener, ViewProvider<View>, EventBus.Listener {
    /**
     * Starts empty so get() returns null until createView runs; the weak hold lets a discarded
     * view be collected.
     */
    private WeakReference<ActivityView> viewRef = new WeakReference<>(null);
    private final SynchronyCore core;
    private final AccountRepository repository;
    private final AccountActivityManager store;
    private StatementModels.LabelValue selectedTransaction = null;

    public TransactionsPresenter(SynchronyCore core) {
        this.core = core;
        this.repository = core.getAccountRepository();
        this.store = core.getAccountActivityManager();
        this.core.registerObserver(this);
        EventBus.register(this);
    }

    @Override
    public View createView(Context context) {
        ActivityView view = new ActivityView(context);
        ActivityView oldView = viewRef.get();
        if (oldView != null) {
            // Detaches the previous view so that only the newest one calls back into this
            // presenter.
            oldView.setListener(null);
        }

        viewRef = new WeakReference<>(view);
        view.setListener(this);
        view.bindSession(core);
        // The selection survives view recreation. Only an empty selection takes the latest bill
        // cycle, which may itself be null.
        if (this.selectedTransaction == null) {
            this.selectedTransaction = store.getLatestBillCycle();
        }

        // A new fetch starts only when none is marked as running, so recreating the view does not
        // request the activity again.
        if (!store.isLoadingActivity()) {
            store.fetchActivity();
            store.setLoadingActivity(true);
        }
        view.bindAccount(repository.getAccountStore().getSelectedAccount());
        view.bindTransactions(core, this.selectedTransaction);
        updateSortControls(view);
        AnalyticsTracker.track("Activity");
        return view;
    }

    private void updateSortControls(ActivityView view) {
        final int cycleCount = store.getBillCycles().size();

        // The sort group shows only when there are bill cycles, and the sort button is enabled
        // once there is at least one.
        view.setSortGroupVisibility(cycleCount > 0);
        view.setSortButtonEnabled(cycleCount >= 1);
    }


    @Override
    public void onEvent(SessionEvent event) {
        // Handled before the view check, so logout clears the selection even when no view is
        // shown.
        if (event.equals(SessionEvent.LOG_OUT)) {
            this.selectedTransaction = null;
        }

        ActivityView view = viewRef.get();
        if (view == null) {
            return;
        }

        switch (event) {
            case ACCOUNT_ACTIVITY:
                if (this.selectedTransaction == null) {
                    this.selectedTransaction = store.getLatestBillCycle();
                }
                view.bindTransactions(core, this.selectedTransaction);
                updateSortControls(view);
                break;
            // For more pages the list is refreshed, the spinner hidden and the account rebound. A
            // cancelled load skips the refresh, and ACCOUNT_INFO only rebinds the account.
            case ACCOUNT_ACTIVITY_MORE:
                view.refreshTransactions(core);
                // falls through
            case ACCOUNT_ACTIVITY_MORE_CANCEL:
                view.hideLoading();
                // falls through
            case ACCOUNT_INFO:
                view.bindAccount(repository.getAccountStore().getSelectedAccount());
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(Object event, Object[] data) {
        // Other event types posted on the bus, such as bottom sheet menu items, are ignored here.
        if (event != null && event instanceof StatementModels.LabelValue) {
            selectedTransaction = (StatementModels.LabelValue) event;
        }
    }

    void showFilterDialog() {
        List<StatementModels.LabelValue> transactions = store.getBillCycles();
        // No cycles means no dialog, which also keeps FilterDialogBuilder from reading the first
        // entry of an empty list.
        if (transactions.isEmpty()) {
            return;
        }

        AnalyticsTracker.track("Activity", "Filter Transaction");
        ErrorDialogs.showDialog(new FilterDialogBuilder(core, transactions, selectedTransaction));
    }

    public void incrementViewCount() {
        ActivityView view = viewRef.get();
        if (view == null) {
            return;
        }
        // Paging asks for the page after the current one, with the selected cycle's value as the
        // first argument; for example, a current page of 2 sends "3". Nothing loads when no cycle
        // is known.
        boolean hasMore = core.getAccountActivityManager().hasMorePages();
        if (hasMore) {
            if (selectedTransaction == null) {
                selectedTransaction = store.getLatestBillCycle();
            }
            if (selectedTransaction == null) {
                return;
            }
            view.showLoading();
            final String acctNum = selectedTransaction.getValue();
            final int page = core.getAccountActivityManager().getCurrentPage();
            core.getAccountActivityManager().loadMoreActivity(acctNum, Integer.toString(page + 1));
        }
    }

    @Override
    public boolean isModal() {
        return true;
    }

    static class FilterDialogBuilder implements EventBus.DialogBuilder {
        final SynchronyCore core;
        final List<StatementModels.LabelValue> transactions;
        final String[] labels;
        /**
         * Set in the constructor from the current selection, changed by each tap on a row, and
         * read when OK is pressed.
         */
        int selectedIndex = 0;

        FilterDialogBuilder(SynchronyCore core, List<StatementModels.LabelValue> transactions,
                            StatementModels.LabelValue selectedTransaction) {
            this.core = core;
            this.transactions = transactions;
            if (selectedTransaction == null) {
                selectedTransaction = transactions.get(0);
            }

            final int len = transactions.size();
            labels = new String[len];
            for (int i = 0; i < len; ++i) {
                StatementModels.LabelValue data = transactions.get(i);
                labels[i] = data.getLabel();
                // Matches by value, ignoring case. The last matching row wins, and with no match
                // the first row stays selected; values A, B, c with selection C give index 2.
                if (data.getValue().equalsIgnoreCase(selectedTransaction.getValue())) {
                    this.selectedIndex = i;
                }
            }
        }

        @Override
        public Dialog build(Context context) {
            final SypiConfig config = SypiConfig.getInstance();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(config.getStringOrResource("act_filter_header_label_text", R.string.sypi_transactions_filter));

            ChoiceAdapter adapter = new ChoiceAdapter(context, labels);

            builder.setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A tap only records the row; nothing loads until OK is pressed.
                    selectedIndex = which;
                }
            });
            builder.setPositiveButton(R.string.sypi_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StatementModels.LabelValue selected = transactions.get(selectedIndex);
                    // Loads the chosen cycle with an empty second argument, then posts it so that
                    // bus listeners such as this presenter's onEvent adopt it as the selection.
                    core.getAccountActivityManager().loadActivityForCycle(selected.getValue(), "");
                    EventBus.post(selected, null);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.sypi_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return builder.create();
        }
    }

}
