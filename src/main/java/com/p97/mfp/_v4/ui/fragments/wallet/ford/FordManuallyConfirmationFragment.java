/*
 * Circular-reveal dialog asking whether to set up by hand: yes starts BimActivity once the dialog
 * has closed, while no and the close icon only dismiss it. Each handler sets the close listener
 * before it calls closeFragment, so the listener left by an earlier choice is replaced.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;

public class FordManuallyConfirmationFragment
        extends CircularRevealPresenterFragment<FordManuallyConfirmationPresenter>
        implements FordManuallyConfirmationView {

    public static final String TAG = FordManuallyConfirmationFragment.class.getSimpleName();

    /**
     * Captured on attach so that the close listener still has an activity from which to start
     * BimActivity.
     */
    public Activity mActivity;

    @Override
    protected FordManuallyConfirmationPresenter generatePresenter() {
        return new FordManuallyConfirmationPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    protected void initView() {
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @OnClick(R.id.btnYes)
    public void onBtnYesClicked() {
        // Starting the activity is deferred to the close listener, so it only happens after the
        // closing animation.
        setCloseListener(()-> mActivity.startActivity(new Intent(mActivity, BimActivity.class)));
        closeFragment();
    }

    @OnClick(R.id.ivClose)
    public void onBtnClose() {
        // A null listener keeps a yes listener that was set earlier from running on this close.
        setCloseListener(null);
        closeFragment();
    }

    @OnClick(R.id.btnNo)
    public void onBtnNoClicked() {
        setCloseListener(null);
        closeFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_ford_manually_confirmation;
    }

}
