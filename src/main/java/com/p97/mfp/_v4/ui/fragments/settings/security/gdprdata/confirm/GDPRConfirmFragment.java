/*
 * Shows a confirmation screen for one of three personal-data actions (request data, delete data,
 * withdraw consent) and passes text building and the network call to GDPRConfirmPresenter.
 * initView hands the signed-in user's email and the mode to the presenter, which calls back
 * setText. The confirm button triggers onConfirm, and the presenter answers with progress,
 * onSuccess or onError. The mode lives in a plain field set by newInstance and is carried across
 * recreation through the saved-instance Bundle.
 */
package com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.confirm;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.complete.GDPRCompleteFragment;

public class GDPRConfirmFragment extends PresenterFragment<GDPRConfirmPresenter> implements GDPRConfirmMvpView {

    /**
     * Chooses which strings and which endpoint the presenter uses; the same value is passed on to
     * GDPRCompleteFragment after success.
     */
    public enum Mode {
        REQUEST, DELETE, WITHDRAW_CONSENT
    }

    public static final String TAG = GDPRConfirmFragment.class.getSimpleName();

    @BindView(com.p97.bsmart.R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.text_view_description) TextView descriptionTextView;
    @BindView(R.id.text_view_continue)    TextView continueTextView;
    @BindView(R.id.button_confirm)        Button confirmButton;
    @BindView(R.id.loading_indicator)     LoadingIndicator loadingIndicator;

    /**
     * Set only by newInstance or restored from saved state; if it is null when it reaches
     * formatText, the presenter closes the screen instead of filling it.
     */
    Mode mode;

    public static GDPRConfirmFragment newInstance(Mode mode) {
        GDPRConfirmFragment confirmFragment = new GDPRConfirmFragment();
        confirmFragment.mode = mode;
        return confirmFragment;
    }

    @Override
    protected GDPRConfirmPresenter generatePresenter() {
        return new GDPRConfirmPresenter();
    }

    @Override
    protected void initView() {
        // Without home info an empty email is passed, which formatEmail turns into a fixed
        // all-star mask.
        if (getMainActivity().getHomeInfoResponse() == null) {
            getPresenter().formatText("", mode);
        } else {
            getPresenter().formatText(getMainActivity().getHomeInfoResponse().getEmailAddress(), mode);
        }

        toolbar.setNavigationClickListener(v -> closeFragment());

        confirmButton.setOnClickListener(v -> getPresenter().onConfirm(mode));
    }

    @Override
    public void setText(String navbarTitle, String description, String continueText, String confirmText) {
        toolbar.setTitle(navbarTitle);
        descriptionTextView.setText(description);
        continueTextView.setText(continueText);
        confirmButton.setText(confirmText);
    }

    @Override
    public void onSuccess() {
        // Pops this screen off the back stack, then shows the completion screen for the same mode.
        closeFragment();
        getMainActivity().showFragment(GDPRCompleteFragment.newInstance(mode), GDPRCompleteFragment.TAG);
    }

    @Override
    public void onError(String titleKey, String descriptionKey) {
        getMainActivity().showErrorMessage(titleKey, descriptionKey);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needed because mode is a field, not a fragment argument; onActivityCreated reads it back
        // under the same key.
        outState.putSerializable("gdpr mode key", mode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mode = (Mode) savedInstanceState.getSerializable("gdpr mode key");
        }
    }

    @Override
    public void showProgress() {
        getMainActivity().showProgress();
    }

    @Override
    public void hideProgress() {
        getMainActivity().hideProgress();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_security_gdpr_confirm;
    }

    @Override
    public void closeFragment() {
        getFragmentManager().popBackStack();
    }
}
