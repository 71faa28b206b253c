/*
 * Entry screen of the flow. In initView it picks one of two startup requests by the activity's
 * isFordFlow flag, then moves to the next fragment when the presenter calls back. With the flag
 * set it registers a token and opens either the existing-account screen or the not-added screen.
 * Otherwise it authenticates, which can lead to the terms screen, a status check or enrollment.
 * Every transition here calls changeFragment with false as its last argument.
 */
package com.p97.mfp._v4.ui.fragments.bim.login;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp._v4.ui.fragments.bim.confirmtermsandconditions.ConfirmBIMTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.bim.fordnotadded.BIMNotAddedFragment;
import com.p97.mfp._v4.ui.fragments.wallet.ford.FordExistingBimFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Payload;

public class BIMLoginFragment extends BaseBIMFragment<BIMLoginPresenter> implements BIMLoginMvpView {
    public static final String TAG = BIMLoginFragment.class.getSimpleName();

    @Override
    protected void initView() {
        // The cast requires the host to be BimActivity; any other activity throws
        // ClassCastException here.
        if(((BimActivity)getActivity()).isFordFlow){
            getPresenter().registerToken();
        }else {
            // Passes false, because this branch runs only when isFordFlow is false.
            getPresenter().makeRequest(((BimActivity)getActivity()).isFordFlow);
            // The screen-load event is logged only on this branch, not on the token path.
            Application.logFireBaseScreenLoaded(getActivity(),"BimLoginScreen");
        }
    }

    @Override
    protected BIMLoginPresenter generatePresenter() {
        return new BIMLoginPresenter();
    }

    @Override
    public void showAcceptDialog(Payload payload) {
        // The terms screen gets the contract URL and version from the payload, a true flag, and
        // the activity's isFordFlow value.
        changeFragment(
                ConfirmBIMTermsAndConditionsFragment.newInstance(
                        payload.bimContractWebUrl,
                        payload.bimContractVersion,
                        true,((BimActivity)getActivity()).isFordFlow),
                ConfirmBIMTermsAndConditionsFragment.TAG,
                false);
    }

    @Override
    public void setPublicKey(String publicKey) {
        ((BimActivity)getActivity()).setBimPublicKey(publicKey);
    }

    @Override
    public void getBimStatus() {
        getPresenter().tryGetBimStatus();
    }

    @Override
    public void showFordBimNotAdded() {
        changeFragment(new BIMNotAddedFragment(), BIMNotAddedFragment.TAG, false);
    }

    @Override
    public void showFordExistingAccount(String account) {
        changeFragment(FordExistingBimFragment.newInstance(account), FordExistingBimFragment.TAG, false);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_login;
    }

}
