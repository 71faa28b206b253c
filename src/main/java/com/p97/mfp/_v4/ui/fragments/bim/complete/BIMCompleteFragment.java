/*
 * Shows the screen that ends a BIM flow: its OK button hands result code 102 to the caller of the
 * host activity and then closes that activity.
 */
package com.p97.mfp._v4.ui.fragments.bim.complete;

import android.content.Intent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;

public class BIMCompleteFragment extends BaseBIMFragment<BIMCompletePresenter> implements BIMCompleteMvpView {
    public static final String TAG = BIMCompleteFragment.class.getSimpleName();
    @BindView(R.id.button_ok)
    Button button_ok;

    @Override
    protected BIMCompletePresenter generatePresenter() {
        return new BIMCompletePresenter();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @OnClick(R.id.button_ok)
    public void onButtonOkClick() {
        // The result has to be set before finish(), because Android delivers whatever result is
        // set when the activity finishes; the Intent carries no extras.
        getActivity().setResult(102, new Intent());
        getActivity().finish();
        Application.logFireBaseButtonClick(getActivity(), "BimCompleteOk");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_complete;
    }
}
