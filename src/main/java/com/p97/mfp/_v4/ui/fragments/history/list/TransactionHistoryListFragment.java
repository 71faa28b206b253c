/*
 * Shows the user's transaction history as a list. initView sets up the toolbar, the layout manager
 * and pull-to-refresh, and then calls the presenter's onReady to start loading. The presenter
 * answers through showPurchaseList, which stops both loading indicators and installs a new
 * adapter, or through onError, which shows a toast and leaves the screen. Tapping a receipt passes
 * that transaction to the main view's showTransactionDetails.
 */
package com.p97.mfp._v4.ui.fragments.history.list;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.adapters.TransactionHistoryListAdapter;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.opensourcesdk.bussinessobject.Transaction;

import java.util.List;

public class TransactionHistoryListFragment extends PresenterFragment<TransactionHistoryListPresenter> implements TransactionHistoryListMvpView {

    public static final String TAG = TransactionHistoryListFragment.class.getSimpleName();

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerview;

    @BindView(R.id.progressbar)
    protected View progressbar;

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    public static TransactionHistoryListFragment newInstance() {
        return new TransactionHistoryListFragment();
    }

    @Override
    protected void initView() {
        // If both feature flags are on, the second setImage runs last, so the back arrow replaces
        // the close icon.
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            toolbar.setImage(getResources().getDrawable(R.drawable._v4_toolbar_close));
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            toolbar.setImage(getResources().getDrawable(R.drawable._v4_toolbar_arrow_back));
        }
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // executePendingTransactions carries out the pop immediately instead of leaving it
                // queued.
                getFragmentManager().popBackStack();
                getFragmentManager().executePendingTransactions();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(mLayoutManager);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from the server; showPurchaseList later clears the refresh
                // indicator.
                getPresenter().onRefresh();
            }
        });

        // onReady comes last because its reply touches the recycler view, the spinner and the
        // refresh layout, all set up above.
        getPresenter().onReady();
    }

    @Override
    protected TransactionHistoryListPresenter generatePresenter() {
        return new TransactionHistoryListPresenter();
    }

    @Override
    public void showPurchaseList(List<Transaction> transactions) {
        swipeRefreshLayout.setRefreshing(false);
        progressbar.setVisibility(View.GONE);
        // A new adapter is built for every reply, so a refresh replaces the whole list instead of
        // merging into it.
        TransactionHistoryListAdapter adapter = new TransactionHistoryListAdapter(getContext(), transactions, new TransactionHistoryListAdapter.OnReceiptClickedListener() {
            @Override
            public void onReceiptClicked(Transaction transaction, View v, int position, int id) {
                getMainView().showTransactionDetails(false, transaction);
            }
        });
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_transaction_history_list;
    }

    @Override
    public void onError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        // After the toast the fragment is popped at once, so any load failure closes this screen.
        getFragmentManager().popBackStack();
        getFragmentManager().executePendingTransactions();
    }
}
