/*
 * Shows the purchase details for one transaction as raw text on a testing screen. The fragment
 * binds a toolbar, a progress indicator, a text view and a refresh button, and passes the
 * transaction id to ReceiptTestingPresenter. The presenter calls back through the
 * ReceiptTestingMVPView methods to toggle progress and the button and to show either the receipt
 * or an error toast. A load starts once when the view is initialised and again on each refresh
 * tap.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting.receipt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponseV4;

public class ReceiptTestingFragment extends PresenterFragment<ReceiptTestingPresenter> implements ReceiptTestingMVPView {
    public static final String TAG = ReceiptTestingFragment.class.getName();
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.receipt)
    TextView receipt;
    @BindView(R.id.refresh_btn)
    Button refreshBtn;
    /**
     * Set directly by newInstace, and null after the system recreates the fragment until initView
     * reads it back from the arguments.
     */
    private String transactionId;
    private static final String ARG_TRANSACTION_ID = "transaction_id";

    /**
     * transactionId is also kept in the arguments bundle, so it is restored if the system
     * recreates the fragment.
     */
    public static ReceiptTestingFragment newInstace(String transactionId) {
        ReceiptTestingFragment receiptTestingFragment = new ReceiptTestingFragment();
        receiptTestingFragment.transactionId = transactionId;
        Bundle args = new Bundle();
        args.putString(ARG_TRANSACTION_ID, transactionId);
        receiptTestingFragment.setArguments(args);
        return receiptTestingFragment;
    }

    @Override
    protected ReceiptTestingPresenter generatePresenter() {
        return new ReceiptTestingPresenter();
    }

    @Override
    protected void initView() {
        toolbar.setTitle("Receipt");
        toolbar.setNavigationIcon(R.drawable._v4_toolbar_arrow_back);
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_color_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // The field is empty when the fragment was rebuilt through its no-arg constructor, so the
        // id is taken from the bundle instead; if both are missing, null is passed on to the
        // presenter.
        if (transactionId == null && getArguments() != null) {
            transactionId = getArguments().getString(ARG_TRANSACTION_ID);
        }
        getPresenter().loadReceipt(transactionId);
    }

    @OnClick(R.id.refresh_btn)
    public void onRefreshClicked() {
        getPresenter().loadReceipt(transactionId);
    }

    @Override
    public void showReceipt(GetPurchaseDetailsResponseV4 getPurchaseDetailsResponseV4) {
        // Shows the response's toString output as is, with no formatting of its fields.
        receipt.setText(getPurchaseDetailsResponseV4.toString());
    }

    @Override
    public void updateProgress(boolean isInProgress) {
        // INVISIBLE rather than GONE means the indicator still takes up its space in the layout
        // while hidden.
        progress.setVisibility(isInProgress ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateRefreshButton(boolean isEnabled) {
        // The presenter disables this while a request runs and re-enables it when the result or
        // error arrives, so a tap cannot start an overlapping load.
        refreshBtn.setEnabled(isEnabled);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.testing_receipt;
    }
}
