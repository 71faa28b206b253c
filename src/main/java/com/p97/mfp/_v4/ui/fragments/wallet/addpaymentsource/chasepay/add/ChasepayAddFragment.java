/*
 * Overlay for the "chasepay" add flow that opens with a circular reveal from brandColor2 toward 80
 * percent black. The reveal starts from a small circle near the bottom while the close button
 * fades in. A tap on either the container or the close button calls closeFragment, which fades the
 * button out before the base close runs. The presenter and view interface add no behaviour of
 * their own.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.chasepay.add;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp.ui.utils.UIUtils;

public class ChasepayAddFragment
        extends CircularRevealPresenterFragment<ChasepayAddPresenter>
        implements ChasepayAddMvpView {

    public final static String TAG = ChasepayAddFragment.class.getSimpleName();

    @BindView(R.id.button_close)         View button_close;
    @BindView(R.id.container)  ConstraintLayout container;


    @Override
    protected ChasepayAddPresenter generatePresenter() {
        return new ChasepayAddPresenter();
    }

    @Override
    protected void initView() {
    }

    /**
     * Worked example: with right 1080 and bottom 1920 at density 3, X is 540 and Y is 1920 minus
     * 339, which is 1581. The radius is half the close button's measured width, so the button must
     * already be measured.
     */
    @Override
    protected void initCircularReveal(int left, int top, int right, int bottom) {
        // Sets the center of circle animation
        X = right / 2;
        // The reveal center is lifted 113dp above bottom, converted to pixels so it holds across
        // screen densities.
        Y = bottom - UIUtils.dpToPx(113);

        // Sets the Radius of circle
        RADIUS = button_close.getMeasuredWidth()/2;

        // The fade-in here matches the fade-out in closeFragment, and both use longAnimTime.
        startAlphaAnimation(button_close, 0.0f, 1.0f, this.longAnimTime);
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(R.color.brandColor2);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_chasepay_add;
    }

    @OnClick(R.id.container)
    void onContainerClicked() {
        closeFragment();
    }

    @OnClick(R.id.button_close)
    void onButtonCloseClicked() {
        closeFragment();
    }

    @Override
    public void closeFragment() {
        // Fades out the close button
        startAlphaAnimation(button_close, 1.0f, 0.0f, this.longAnimTime);
        // The fade is started before the base close, so the button fades while the fragment
        // closes.
        super.closeFragment();
    }


}
