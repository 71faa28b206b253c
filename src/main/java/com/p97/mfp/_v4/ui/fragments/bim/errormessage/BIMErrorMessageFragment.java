/*
 * Shows a localized error subtitle with a close button. The text is resolved from a key in
 * newInstance and put on the subheader when the base class calls initView. Closing either ends the
 * hosting activity or pops this screen off the back stack, as chosen at creation.
 */
package com.p97.mfp._v4.ui.fragments.bim.errormessage;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.bim.BaseBIMFragment;

public class BIMErrorMessageFragment extends BaseBIMFragment<BIMErrorMessagePresenter> implements BIMErrorMessageMvpView {
    public static final String TAG = BIMErrorMessageFragment.class.getSimpleName();
    /**
     * Already-localized text, not the key, so the lookup happens once, at creation.
     */
    private String subtitle;
    /**
     * Set only through newInstance; a fragment built with the plain constructor keeps false and
     * pops the back stack on close.
     */
    boolean finishActivity = false;
    @BindView(R.id.textview_subheader)
    TextView textview_subheader;

    public static BIMErrorMessageFragment newInstance(String errorDescriptionKey, boolean finishActivity){
        BIMErrorMessageFragment fragment = new BIMErrorMessageFragment();
        fragment.finishActivity = finishActivity;
        fragment.subtitle = Application.getLocalizedString(errorDescriptionKey);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        textview_subheader.setText(subtitle);
        Application.logFireBaseScreenLoaded(getActivity(),"BimErrorMessageScreen");
    }

    @Override
    protected BIMErrorMessagePresenter generatePresenter() {
        return new BIMErrorMessagePresenter();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @OnClick(R.id.button_close)
    void onButtonCloseClicked(){
        // With newInstance(key, true) the whole activity ends; with false only this fragment is
        // removed and the previous back-stack entry shows again.
        if(finishActivity){
            getActivity().finish();
        }else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_bim_error_message;
    }
}
