/*
 * Shows a list of bank accounts under the bank's name and logo, and asks the presenter to register
 * an account's GUID when the user taps it. The bimBankAccounts array is read once in initView and
 * handed to the adapter, so it must be set before the view is built. The fragment is passed to the
 * adapter as its click listener, so row taps come back to onBIMBankAccountClicked. The title and
 * logo come from the presenter's BIMNavigationManager.
 */
package com.p97.mfp._v4.ui.fragments.bim.bankaccountslist;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.adapters.BimBankAccountsListAdapter;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;

public class BIMBankAccountsListFragment extends BaseBIMFragment<BIMBankAccountsListPresenter> implements BimBankAccountsListAdapter.BimBankAccountsListClickedListener, BIMBankAccountsListMvpView {

    public static final String TAG = BIMBankAccountsListFragment.class.getSimpleName();


    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerview;

    @BindView(R.id.container)
    protected View container;

    @BindView(R.id.image_view_bank_logo)
    protected ImageView image_view_bank_logo;

    /**
     * Accounts to display; public so the caller can fill it in before the fragment's view is
     * initialised.
     */
    public BimBankDynamicFormResponse.BankAccount[] bimBankAccounts;


    public BIMBankAccountsListFragment() {
    }

    @Override
    public void onBIMBankAccountClicked(BimBankDynamicFormResponse.BankAccount bankAccount) {
        // Only the account GUID leaves the fragment; the presenter sends it to the server and
        // hands the response to the navigation manager.
        getPresenter().setBankAccount(bankAccount.accountGuid);
    }

    @Override
    protected void initView() {
        super.initView();

        // The toolbar title and logo filename come from the navigation manager's state, not from
        // the accounts array.
        toolbar.setTitle(getPresenter().getBimNavigationManager().getBankDisplayName());
        UIUtils.loadImage(getActivity(), getPresenter().getBimNavigationManager().getBankLogoFilename(), image_view_bank_logo);

        /**Every 'RecyclerView' must have 'LayoutManager'*/
        recyclerview.setHasFixedSize(true);
        /**using linear layout manager. you can use GridLayoutManager or StaggeredGridLayoutManager*/
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        /**set the adapter*/
        BimBankAccountsListAdapter adapter = new BimBankAccountsListAdapter(getActivity(), bimBankAccounts, BIMBankAccountsListFragment.this);
        recyclerview.setAdapter(adapter);
        // Reports the screen under the name BimBankAccountsScreen each time the view is
        // initialised.
        Application.logFireBaseScreenLoaded(getActivity(), "BimBankAccountsScreen");
    }

    @Override
    protected BIMBankAccountsListPresenter generatePresenter() {
        return new BIMBankAccountsListPresenter();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_bank_accounts_list;
    }
}
