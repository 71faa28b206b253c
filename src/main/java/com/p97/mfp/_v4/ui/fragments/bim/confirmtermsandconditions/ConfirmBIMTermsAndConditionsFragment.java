/*
 * Shows the BIM terms and conditions and, when the user agrees, has its presenter send the
 * acceptance to the server. The presenter calls back here to swap the container to a progress
 * layout, and then either moves the flow on or swaps to an error layout and shows the message.
 * Where the flow goes after success depends on the flags given to newInstance.
 */
package com.p97.mfp._v4.ui.fragments.bim.confirmtermsandconditions;

import android.content.Intent;

import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.base.baseterms.BaseTermsAndConditionsFragment;

public class ConfirmBIMTermsAndConditionsFragment extends BaseTermsAndConditionsFragment<ConfirmBIMTermsAndConditionsPresenter> implements ConfirmBIMTermsAndConditionsMvpView {
    public static final String TAG = ConfirmBIMTermsAndConditionsFragment.class.getSimpleName();

    /**
     * These fields are set only by newInstance; the contract version is passed unchanged to the
     * acceptance request.
     */
    private String bimContractVersion;
    private boolean startBimActivity;
    private boolean isFordFlow;

    @Override
    protected String getTitle() {
        return Application.getLocalizedString("v4_bim_terms_conditions_navbar");
    }

    @Override
    protected String getConfirmTitleText() {
        return Application.getLocalizedString("v4_bim_read_terms");
    }

    @Override
    protected String getConfirmButtonText() {
        return Application.getLocalizedString("v4_bim_agree_button");
    }

    @Override
    protected void initView() {
        super.initView();
        // The toolbar's back arrow closes the whole host activity instead of returning to the
        // previous fragment.
        toolbar.setNavigationClickListener(view -> getActivity().finish());
        Application.logFireBaseScreenLoaded(getActivity(), "BimComfirmTermsScreen");
    }

    @OnClick(R.id.button_confirm_terms)
    public void onTermsConfirmed() {
        // The inherited flag is raised before the request starts, whatever the outcome turns out
        // to be.
        isTermsConfirmed = true;
        getPresenter().makeRequest(bimContractVersion);
        Application.logFireBaseButtonClick(getActivity(), "BimComfirmTermsButton");
    }

    @Override
    protected ConfirmBIMTermsAndConditionsPresenter generatePresenter() {
        return new ConfirmBIMTermsAndConditionsPresenter();
    }

    /**
     * url feeds the inherited terms display; the two flags pick the branch taken in
     * onTermsAcceptedRequestDone.
     */
    public static ConfirmBIMTermsAndConditionsFragment newInstance(String url, String bimContractVersion, boolean startBimActivity, boolean isFordFlow) {
        ConfirmBIMTermsAndConditionsFragment fragment = new ConfirmBIMTermsAndConditionsFragment();
        fragment.url = url;
        fragment.bimContractVersion = bimContractVersion;
        fragment.startBimActivity = startBimActivity;
        fragment.isFordFlow = isFordFlow;
        return fragment;
    }

    @Override
    public void onTermsAcceptedRequestStarted() {
        // Shows the first alternate terms layout while the request runs.
        startTransitionAnimation(container, R.layout._v4_fragment_base_terms_and_conditions_1);
    }

    @Override
    public void onTermsAcceptedRequestDone() {
        // isFordFlow is checked first and overrides startBimActivity; in that case the host must
        // be a BimActivity, or the cast throws.
        if (isFordFlow) {
            ((BimActivity) getActivity()).bimTermsAccepted();
            getFragmentManager().popBackStack();
        } else if (startBimActivity) {
            Intent intent = BimActivity.buildIntent(getActivity(), true);
            // This activity finishes, so the new one answers its result to this one's caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            getActivity().startActivity(intent);
            getActivity().finish();
        } else {
            // When neither flag is set, the main activity is told and this fragment leaves the
            // back stack.
            getMainActivity().onBIMTermsAccepted();
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onTermsAcceptedRequestFailed(String errorMessage) {
        // Replaces the progress layout with the third alternate terms layout before the message is
        // shown.
        startTransitionAnimation(container, R.layout._v4_fragment_base_terms_and_conditions_3);
        // Both server-side business errors and transport failures arrive here and use the screen
        // title as the dialog heading; inside the BIM activity its own error screen shows them.
        if (getActivity() instanceof BimActivity) {
            ((BimActivity) getActivity()).showErrorMessage(errorMessage);
        } else {
            getMainActivity().showErrorMessage(getTitle(), errorMessage);
        }
    }
}
