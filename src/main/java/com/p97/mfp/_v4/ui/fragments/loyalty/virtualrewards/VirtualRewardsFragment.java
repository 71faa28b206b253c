/*
 * Shows the virtual rewards screen and sends the user either back to the main activity or on to
 * the funding source list. initView wires the toolbar's navigation button and translates the child
 * views of the inflated layout. The add-payment handler is wired to the button through the
 * generated view binding. It pops the back stack and then adds the funding source list through the
 * main activity without animation.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.virtualrewards;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;

public class VirtualRewardsFragment extends PresenterFragment<VirtualRewardsPresenter> {
    public static final String TAG = VirtualRewardsFragment.class.getName();

    @Override
    protected VirtualRewardsPresenter generatePresenter() {
        return new VirtualRewardsPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return com.p97.mfp.R.layout._v4_fragment_loyalty_virtual_rewards;
    }

    @Override
    protected void initView() {
        View contentView = getView();
        Toolbar toolbar = contentView.findViewById(R.id.toolbar);
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current activity finishes before a new MainActivity is started, so going
                // back from the main screen will not return to this one.
                getActivity().finish();
                getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });

        Application.translateChildViews(contentView);
    }

    @OnClick(com.p97.mfp.R.id.bAddPayment)
    public void onAddPaymentClick(View v) {
        // The top back-stack entry is popped first, so the funding source list takes its place
        // rather than stacking on it.
        getFragmentManager().popBackStack();
        FundingSourceListFragment fragment = FundingSourceListFragment.newInstance();
        getMainActivity().addFragmentWithoutAnimation(fragment, FundingSourceListFragment.TAG);
    }
}
