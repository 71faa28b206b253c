/*
 * Shows the funding source list screen for a user who is not logged in, built by PresenterFragment
 * from the layout and presenter supplied here. The fragment has no list logic of its own: initView
 * only localizes the toolbar title and makes the toolbar's navigation button pop the back stack.
 */
package com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelistnotlogged;

import android.view.View;

import butterknife.BindView;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.PresenterFragment;

/**
 * Display Complete Funding Source List as LOGGED OUT USER
 */

public class FundingSourceListNotLoggedFragment  extends PresenterFragment<FundingSourceListNotLoggedPresenter>
        implements FundingSourceListNotLoggedMvpView{

    public static final String TAG = FundingSourceListNotLoggedFragment.class.getSimpleName();

    @BindView(R.id.toolbar) Toolbar toolbar;

    public static FundingSourceListNotLoggedFragment newInstance()
    {
        return new FundingSourceListNotLoggedFragment();
    }

    @Override
    protected int getLayoutRes() {
        return com.p97.mfp.R.layout._v4_fragment_fundingsourcelistnotlogged;
    }

    @Override
    protected FundingSourceListNotLoggedPresenter generatePresenter() {
        return new FundingSourceListNotLoggedPresenter();
    }

    @Override
    protected void initView() {

        // The layout's title text is passed through Application.getLocalizedString, so the layout
        // can hold a lookup key rather than final display text.
        toolbar.setTitle(Application.getLocalizedString(toolbar.getTitle()));
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

    }
}
