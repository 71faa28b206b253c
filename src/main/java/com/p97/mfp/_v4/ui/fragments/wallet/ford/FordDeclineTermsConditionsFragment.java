/*
 * Overlay that asks the user to confirm declining the Ford terms, shown with a circular reveal
 * from transparent to a dark tint. Yes sends the decline through
 * FordDeclineTermsConditionsPresenter, which answers through showError or
 * acceptFordTermsConditions. No and close just dismiss the overlay without sending a request.
 */
package com.p97.mfp._v4.ui.fragments.wallet.ford;

import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment;
import com.p97.mfp._v4.ui.fragments.payment.payinside.PayInsideFragment;
import com.p97.mfp._v4.ui.fragments.qsr.placeorder.PlaceOrderFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;

public class FordDeclineTermsConditionsFragment extends CircularRevealPresenterFragment<FordDeclineTermsConditionsPresenter> implements FordDeclineTermsConditionsView {

    public static final String TAG = FordDeclineTermsConditionsFragment.class.getSimpleName();

    @Override
    protected FordDeclineTermsConditionsPresenter generatePresenter() {
        return new FordDeclineTermsConditionsPresenter();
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
    protected void initView() { }

    @Override
    public void acceptFordTermsConditions() {
        closeFragment();

        // Pop back to the first screen found in the back stack that the flow may have started from
        String backStackFragmentTag;
        // The tags are checked in order and the first match wins: if PayAtPumpFragment and
        // PlaceOrderFragment are both present, the pop goes to PayAtPumpFragment.
        // findFragmentByTag looks at fragment tags while popBackStack uses entry names, so this
        // depends on those entries having been added with the same TAG strings.
        if (getFragmentManager().findFragmentByTag(PayAtPumpFragment.TAG) != null)
            backStackFragmentTag = PayAtPumpFragment.TAG;
        else if (getFragmentManager().findFragmentByTag(PayInsideFragment.TAG) != null)
            backStackFragmentTag = PayInsideFragment.TAG;
        else if (getFragmentManager().findFragmentByTag(PlaceOrderFragment.TAG) != null)
            backStackFragmentTag = PlaceOrderFragment.TAG;
        else
            backStackFragmentTag = FundingSourceListFragment.TAG;

        // Flag 0 pops everything above the named entry and keeps the entry itself; if no entry has
        // that name, nothing is popped.
        getFragmentManager().popBackStack(backStackFragmentTag, 0);

    }

    @OnClick(R.id.btnYes)
    public void onBtnYesClicked() {
        // The decline is sent now; its answer closes the overlay.
        getPresenter().bimAuditCohortOneDecline();
    }

    @OnClick(R.id.ivClose)
    public void onBtnClose() {
        closeFragment();
    }

    @OnClick(R.id.btnNo)
    public void onBtnNoClicked() {
        // No, like close, sends nothing, so the Ford cohort level is left unchanged.
        closeFragment();
    }

    @Override
    public void showError(String errorText) {
        // The snackbar is anchored to this fragment's own view; Snackbar finds a suitable parent from it.
        Snackbar.make(getView(), errorText, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_ford_decline_terms_conditions;
    }
}
