/*
 * Shows a circular-reveal dialog before payment that either closes or sends the user on to adding
 * a rewards card. The reveal is centred horizontally, 113 dp above the bottom, with a radius of
 * half the close button's width. The close button fades in as the reveal starts and fades out
 * before the base close runs. Tapping the backdrop container or the close button closes the
 * dialog. The register button pops the back stack and opens the card check screen.
 */
package com.p97.mfp._v4.ui.fragments.payment.krsbeforepament;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.fragments.addrewards.checkrewardscardexist.CheckRewardsCardExistFragment;
import com.p97.mfp.ui.utils.UIUtils;

public class KrsBeforePaymentDialogFragment extends CircularRevealPresenterFragment<KrsBeforePaymentPresenter> implements KrsBeforePaymentView {

    public static final String TAG = KrsBeforePaymentDialogFragment.class.getSimpleName();

    @BindView(R.id.container)
    ConstraintLayout container;

    @BindView(R.id.button_close)
    View button_close;

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_krs_before_payment_dialog;
    }

    @Override
    protected KrsBeforePaymentPresenter generatePresenter() {
        return new KrsBeforePaymentPresenter();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initCircularReveal(int left, int top, int right, int bottom) {
        // Example: a right edge of 1080 px puts the reveal centre at X = 540.
        X = right / 2;
        Y = bottom - UIUtils.dpToPx(113);

        // Uses the measured width, so the radius depends on the close button having been measured
        // by this point.
        RADIUS = button_close.getMeasuredWidth() / 2;
        startAlphaAnimation(button_close, 0.0f, 1.0f, longAnimTime);
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(R.color.brandColor2);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @OnClick(R.id.container)
    void onContainerClicked() {
        closeFragment();
    }

    @OnClick(R.id.button_close)
    void onButtonCloseClicked() {
        closeFragment();
    }

    @OnClick(R.id.btnRegisterKrs)
    void onBtnRegisterKrsClicked() {
        // Pops the top back-stack entry before showing the card check screen.
        getMainActivity().getSupportFragmentManager().popBackStack();
        CheckRewardsCardExistFragment checkRewardsCardExistFragment = CheckRewardsCardExistFragment.newProceedAddKrsCardInstance();
        getMainActivity().showFragment(checkRewardsCardExistFragment, CheckRewardsCardExistFragment.TAG);
    }

    @Override
    protected void closeFragment() {
        // The fade starts before super.closeFragment(), so it runs while the base close proceeds.
        startAlphaAnimation(button_close,1.0f, 0.0f, longAnimTime);
        super.closeFragment();
    }
}
