/*
 * Shows a terms screen by filling the base terms fragment's hooks with localized title, prompt and
 * button text. On agreement it removes itself and opens AddSynchronyFragment as the first step.
 * The url set in newInstance is inherited state that the base class uses.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.add;

import android.os.Bundle;

import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.base.baseterms.BaseTermsAndConditionsFragment;
import com.p97.mfp._v4.ui.fragments.base.baseterms.BaseTermsAndConditionsMvpView;
import com.p97.mfp._v4.ui.fragments.base.baseterms.BaseTermsAndConditionsPresenter;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.synchrony.AddSynchronyFragment;

public class SynchronyTermsAndConditionsFragment
        extends BaseTermsAndConditionsFragment<BaseTermsAndConditionsPresenter>
        implements BaseTermsAndConditionsMvpView {

    public static final String TAG = SynchronyTermsAndConditionsFragment.class.getSimpleName();

    /**
     * The url is stored in an inherited field directly, not in the fragment's arguments Bundle.
     */
    public static SynchronyTermsAndConditionsFragment newInstance(final String url) {
        SynchronyTermsAndConditionsFragment synchronyTermsAndConditionsFragment = new SynchronyTermsAndConditionsFragment();
        synchronyTermsAndConditionsFragment.url = url;
        return synchronyTermsAndConditionsFragment;
    }

    @Override
    protected String getTitle() {
        return Application.getLocalizedString("v4_synchrony_terms_conditions_navbar");
    }

    @Override
    protected String getConfirmTitleText() {
        return Application.getLocalizedString("v4_synchrony_read_terms");
    }

    @Override
    protected String getConfirmButtonText() {
        return Application.getLocalizedString("v4_synchrony_agree_button");
    }

    /**
     * The view binding calls this from the confirm button through a debounced listener. It sets
     * the inherited isTermsConfirmed flag, pops the back stack, and then shows
     * AddSynchronyFragment.
     */
    @OnClick(R.id.button_confirm_terms)
    public void onTermsConfirmed() {
        isTermsConfirmed = true;
        getFragmentManager().popBackStack();

        Bundle bundle = new Bundle();
        // The key is a plain string, so it has to stay identical to the key the receiving fragment
        // reads from its arguments.
        bundle.putBoolean("isFirstStep", true);

        AddSynchronyFragment fragment = new AddSynchronyFragment();
        fragment.setArguments(bundle);
        getMainActivity().showFragment(fragment, AddSynchronyFragment.TAG);
    }

    /**
     * Each call returns a fresh base presenter; this screen adds no presenter logic of its own.
     */
    @Override
    protected BaseTermsAndConditionsPresenter generatePresenter() {
        return new BaseTermsAndConditionsPresenter();
    }
}
