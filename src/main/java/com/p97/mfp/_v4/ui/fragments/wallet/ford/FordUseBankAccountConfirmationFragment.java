/*
 * Circular-reveal dialog asking whether to use the bank account. Yes closes the dialog and then
 * opens the connect fragment, and the close icon only dismisses it. No asks the presenter to drop
 * the cohort, and the presenter's declineCohortOneFlow callback then closes the dialog and opens
 * the manual-setup dialog.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;

public class FordUseBankAccountConfirmationFragment
        extends CircularRevealPresenterFragment<FordUseBankAccountConfirmationPresenter>
        implements FordUseBankAccountConfirmationView {

    public static final String TAG = FordUseBankAccountConfirmationFragment.class.getSimpleName();

    @Override
    protected FordUseBankAccountConfirmationPresenter generatePresenter() {
        return new FordUseBankAccountConfirmationPresenter();
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @Override
    public void declineCohortOneFlow() {
        // Out of the Ford flow, the driver is offered to set the bank account up by hand.
        MainActivity mainActivity = getMainActivity();
        setCloseListener(() -> mainActivity.addFragmentWithoutAnimation(new FordManuallyConfirmationFragment(),
                FordManuallyConfirmationFragment.TAG));
        closeFragment();
    }

    @OnClick(R.id.btnYes)
    public void onBtnYesClicked() {
        // The method reference is bound to the current main activity before the dialog starts
        // closing.
        setCloseListener(getMainActivity()::addConnectFordFragment);
        closeFragment();
    }

    @OnClick(R.id.ivClose)
    public void onBtnClose() {
        closeFragment();
    }

    @OnClick(R.id.btnNo)
    public void onBtnNoClicked() {
        // The dialog stays open until the presenter's reply calls declineCohortOneFlow.
        getPresenter().dropToCohortZeroBIM();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_ford_use_bank_account_confirmation;
    }

    @Override
    protected void initView() {
        
    }
}
