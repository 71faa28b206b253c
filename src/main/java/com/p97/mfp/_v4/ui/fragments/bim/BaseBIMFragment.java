/*
 * Base for enrollment fragments that implements BaseBIMMvpView by delegating to the host activity,
 * so BIMNavigationManager can drive any of these screens. The progress methods cast the activity
 * to BimBaseActivity, while the error, navigation and call-support methods cast it to BimActivity,
 * so each fragment must be hosted by an activity of the matching type. The toolbar's back arrow
 * finishes the whole activity rather than returning one screen, and the keyboard is hidden both on
 * setup and on pause.
 */
package com.p97.mfp._v4.ui.fragments.bim;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.p97.bsmart.R;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.activities.main.bim.BimActivity;
import com.p97.mfp._v4.ui.activities.main.bim.BimBaseActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.ui.utils.UIUtils;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseBIMFragment<P extends BaseBIMPresenter> extends PresenterFragment<P> implements BaseBIMMvpView {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(v -> getActivity().finish());
        UIUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtils.hideKeyboard(getActivity());
    }

    @Override
    public void showProgressDialog() {
        ((BimBaseActivity)getActivity()).showProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        ((BimBaseActivity)getActivity()).hideProgressDialog();
    }

    @Override
    public void showErrorMessage(String errorKey) {
        ((BimActivity)getActivity()).showErrorMessage(errorKey);
    }

    @Override
    public void showErrorMessageAndClose(String errorKey) {
        ((BimActivity)getActivity()).showErrorMessageAndClose(errorKey);
    }

    @Override
    public void showUnknownErrorMessage() {
        // This passes already localized text, while the close variant below passes the key itself.
        showErrorMessage(Application.getLocalizedString("v4_bim_label_error_subtitle"));
    }

    @Override
    public void showUnknownErrorMessageAndClose() {
        showErrorMessageAndClose("v4_bim_label_error_subtitle");
    }

    /**
     * Screens change without animation; the tag and back stack flag pass through unchanged.
     */
    @Override
    public void changeFragment(Fragment fragment, String tag, boolean shouldAddToBackStack) {
        ((BimActivity)getActivity()).changeFragmentWithoutAnimation(fragment, tag, shouldAddToBackStack);
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        // Subscriptions started through this view are tied to the presenter's composite
        // disposable.
        return getPresenter().compositeDisposable;
    }

    @Override
    public void checkBankCall() {

    }

    @Override
    public void showCallSupportScreen() {
        ((BimActivity)getActivity()).showCallSupportScreen();
    }

    @Override
    public void finish() {
        // Ends the whole enrollment activity, not just this fragment.
        getActivity().finish();
    }
}
