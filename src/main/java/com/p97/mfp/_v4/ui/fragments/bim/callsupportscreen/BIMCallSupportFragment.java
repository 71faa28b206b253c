/*
 * Shows a support screen with two actions: the phone button dials whatever number text it displays
 * through Launcher.makeCall, and the continue button finishes the hosting activity. The base class
 * supplies the layout and presenter through getLayoutRes and generatePresenter.
 */
package com.p97.mfp._v4.ui.fragments.bim.callsupportscreen;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;
import com.p97.mfp.helpers.Launcher;

/**
 * Call support screen which provides an easy way to call customer service.
 */

public class BIMCallSupportFragment
        extends BaseBIMFragment<BIMCallSupportPresenter>
        implements BIMCallSupportMvpView
{
    public static final String TAG = BIMCallSupportFragment.class.getSimpleName();

    @BindView(R.id.button_support_phone) TextView button_support_phone;

    @OnClick(R.id.button_bim_continue)
    void onContinue() {
        // Finishing the activity closes every screen in that activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.button_support_phone)
    void onSupportPhoneClicked() {
        // The dialed number is read from the button label at click time, so changing that text in
        // the layout changes the number called.
        Launcher.makeCall(button_support_phone.getText().toString(), getContext());
    }


    @Override
    protected int getLayoutRes()
    {
        return R.layout._v4_fragment_bim_call_suport;
    }

    @Override
    protected BIMCallSupportPresenter generatePresenter() {
        return new BIMCallSupportPresenter();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

}
