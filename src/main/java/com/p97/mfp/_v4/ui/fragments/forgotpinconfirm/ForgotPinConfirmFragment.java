/*
 * Asks the user to confirm locking the PIN on a dimmed circular-reveal overlay. Confirm calls the
 * presenter's lockPin, which toggles progress and ends in onPinLocked or showError. Cancel, or a
 * tap on the surrounding layout, just closes. The listener given to newInstance is set on the
 * close only after a successful lock, so a cancelled dialog closes without it.
 */
package com.p97.mfp._v4.ui.fragments.forgotpinconfirm;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;

public class ForgotPinConfirmFragment extends CircularRevealPresenterFragment<ForgotPinConfirmPresenter> implements ForgotPinConfirmMVPView {
    public static final String TAG = ForgotPinConfirmFragment.class.getSimpleName();

    @BindView(R.id.progressbar)
    View progressbar;
    @BindView(R.id.forgot_confirm)
    View forgotConfirm;
    @BindView(R.id.forgot_cancel)
    View forgotCancel;

    /**
     * Static, so every instance shares it and the most recent newInstance call decides which
     * listener is used.
     */
    private static CloseListener closeListener;


    public static ForgotPinConfirmFragment newInstance(final CloseListener closeListener) {
        ForgotPinConfirmFragment.closeListener = closeListener;
        Bundle args = new Bundle();
        ForgotPinConfirmFragment fragment = new ForgotPinConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ForgotPinConfirmPresenter generatePresenter() {
        return new ForgotPinConfirmPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_confirm_forgot_pin;
    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.forgot_cancel, R.id.forgot_layout})
    public void onCancelled() {
        // Cancel is disabled while the lock runs, so this also ignores taps on the background
        // layout during that time.
        if (!forgotCancel.isEnabled()) {
            return;
        }
        closeFragment();
    }

    @OnClick(R.id.forgot_confirm)
    public void confirm() {
        getPresenter().lockPin();
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @Override
    public void setProgress(boolean inProgress) {
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when it
        // appears.
        progressbar.setVisibility(inProgress ? View.VISIBLE : View.INVISIBLE);
        forgotConfirm.setEnabled(!inProgress);
        forgotCancel.setEnabled(!inProgress);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPinLocked() {
        setCloseListener(closeListener);
        closeFragment();
    }
}
