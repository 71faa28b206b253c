/*
 * Shows the last four characters of an account number passed in the fragment arguments and lets
 * the user confirm it or set up by hand. Both buttons hand off to FordExistingBimPresenter, which
 * answers through three view callbacks: two swap in the completed or not-added fragment, and
 * declineCohortOneFlow replaces the host activity with BimActivity. Create it through newInstance
 * so that initView finds the number under ACCOUNT_NUMBER_KEY.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp._v4.ui.fragments.bim.complete.BIMFordCompleteFragment;
import com.p97.mfp._v4.ui.fragments.bim.fordnotadded.BIMNotAddedFragment;

public class FordExistingBimFragment extends BaseBIMFragment<FordExistingBimPresenter>
        implements FordExistingBimView {

    public static final String TAG = FordExistingBimFragment.class.getSimpleName();
    public static final String url = "www.google.com";
    public static final String ACCOUNT_NUMBER_KEY = "accountNumberKey";

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressbar)
    View progressbar;
    @BindView(R.id.tvNumber)
    TextView tvNumber;

    private String accountNumber;

    /**
     * Stores the number under ACCOUNT_NUMBER_KEY, where initView reads it back.
     */
    public static Fragment newInstance(String accountNumber) {
        Fragment fragment = new FordExistingBimFragment();
        Bundle args         = new Bundle();
        args.putString(ACCOUNT_NUMBER_KEY, accountNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FordExistingBimPresenter generatePresenter() {
        return new FordExistingBimPresenter();
    }

    @Override
    protected void initView() {
        // An argument of "123456789" gives the label "...6789", because the substring starts four
        // characters before the end.
        accountNumber = getArguments() != null ? getArguments().getString(ACCOUNT_NUMBER_KEY) : null;
        // Back navigation finishes the whole host activity instead of popping this fragment.
        toolbar.setNavigationClickListener(view -> getActivity().finish());
        tvNumber.setText("..." + accountNumber.substring(accountNumber.length() -4));
        Application.logFireBaseScreenLoaded(getActivity(), TAG);
    }

    /**
     * Asks the server to complete token registration, with progress shown; the presenter then
     * calls either showAccountAddedSuccessfully or showFordBimNotAdded.
     */
    @OnClick(R.id.btnConfirm)
    public void onBtnConfirmClicked() {
        getPresenter().registerTokenSuccess();
    }

    /**
     * Drops the user to cohort zero locally and on the server; the screen changes only when that
     * request's reply calls declineCohortOneFlow.
     */
    @OnClick(R.id.btnSetupManually)
    public void onBtnSetupManuallyClicked() {
        getPresenter().dropToCohortZeroBIM();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void showFordBimNotAdded() {
        changeFragment(new BIMNotAddedFragment(), BIMNotAddedFragment.TAG, false);
    }

    @Override
    public void showAccountAddedSuccessfully() {
        changeFragment(new BIMFordCompleteFragment(), BIMFordCompleteFragment.TAG, false);
    }

    @Override
    public void declineCohortOneFlow() {
        // Starts the BIM screen in place of the host activity, which finishes; the new one answers
        // its result to the host's caller.
        final Intent existingBimIntent = BimActivity.buildIntent(getActivity(), true);
        existingBimIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        getActivity().startActivity(existingBimIntent);
        getActivity().finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_ford_existing_bim;
    }
}
