/*
 * Confirmation screen shown after a promo code is redeemed. initView hides the soft keyboard left
 * open from entering the code, and the OK button logs the event and leaves the screen.
 */
package com.p97.mfp._v4.ui.fragments.promocode;

import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;

public class PromoCodeSuccessFragment extends PresenterFragment<PromoCodeSuccessPresenter> implements PromoCodeSuccessMvpView {

    public static final String TAG = PromoCodeSuccessFragment.class.getSimpleName();

    @BindView(R.id.button_ok)
    Button button_ok;


    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_promo_code_success;
    }

    @Override
    protected PromoCodeSuccessPresenter generatePresenter() {
        return new PromoCodeSuccessPresenter();
    }


    @Override
    protected void initView() {
        AndroidUtils.hideSoftKeyboard(getActivity());
    }

    public static PromoCodeSuccessFragment newInstance() {
        return new PromoCodeSuccessFragment();
    }

    @OnClick(R.id.button_ok)
    public void onButtonOkClick() {
        Application.logFireBaseButtonClick(getActivity(),"PromoCodeAdded");
        // Two pops are queued and each removes one back stack entry, so this screen and the entry
        // below it are both removed when both are on the stack.
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();
    }
}
