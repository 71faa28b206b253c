/*
 * Shows the BIM terms and conditions in the shared web-view screen under a localized title.
 * newInstance stores the URL directly on the fragment. initView adds back navigation to the
 * toolbar and logs the screen view, and generatePresenter supplies a presenter with no behavior of
 * its own.
 */
package com.p97.mfp._v4.ui.fragments.bim.terms;

import android.view.View;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.base.basewebview.BaseWebviewFragment;

public class BIMTermsAndConditionsFragment extends BaseWebviewFragment<BIMTermsAndConditionsPresenter> implements BIMTermsAndConditionsMvpView {

    public static final String TAG = BIMTermsAndConditionsFragment.class.getSimpleName();

    @Override
    protected String getTitle() {
        return Application.getLocalizedString("v4_bim_terms_conditions_navbar");
    }

    public static BIMTermsAndConditionsFragment newInstance(String url) {
        BIMTermsAndConditionsFragment fragment = new BIMTermsAndConditionsFragment();
        fragment.url = url;
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow acts like the system back key instead of finishing the
                // activity directly.
                getActivity().onBackPressed();
            }
        });
        Application.logFireBaseScreenLoaded(getActivity(), "BimTermsAndConditionsScreen");
    }

    @Override
    protected BIMTermsAndConditionsPresenter generatePresenter() {
        return new BIMTermsAndConditionsPresenter();
    }
}
