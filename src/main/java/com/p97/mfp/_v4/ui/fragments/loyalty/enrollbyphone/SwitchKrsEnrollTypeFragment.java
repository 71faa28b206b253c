/*
 * Shows an overlay where the user chooses to enroll by card number or by phone number. The overlay
 * reveals from transparent to the app_color_black_80_percent colour, and a tap on the container
 * closes it. Each choice is forwarded to the OnActionListener set by the caller; the overlay does
 * not close itself or navigate on a choice. The labels in the layout are treated as localization
 * keys and replaced when the view is set up.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.enrollbyphone;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;

public class SwitchKrsEnrollTypeFragment extends CircularRevealPresenterFragment<SwitchKrsEnrollTypePresenter> implements SwitchKrsEnrollTypeView {
    public static final String TAG = SwitchKrsEnrollTypeFragment.class.getSimpleName();
    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.textview_header)
    TextView header1;
    /**
     * btnStay is the card-number button and btnLeave is the phone-number button.
     */
    @BindView(R.id.btnCardNumber)
    Button btnStay;
    @BindView(R.id.btnPhoneNumber)
    Button btnLeave;

    private OnActionListener listener;

    @Override
    protected SwitchKrsEnrollTypePresenter generatePresenter() {
        return new SwitchKrsEnrollTypePresenter();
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
    protected int getLayoutRes() {
        return R.layout._v4_fragment_switch_krs_enroll_type;
    }

    @Override
    protected void initView() {
        // Each current layout text is used as a key for Application.getLocalizedString and
        // replaced by the result.
        header1.setText(Application.getLocalizedString(header1.getText()));
        btnStay.setText(Application.getLocalizedString(btnStay.getText()));
        btnLeave.setText(Application.getLocalizedString(btnLeave.getText()));
    }

    @OnClick(R.id.container)
    void onContainerClicked() {
        closeFragment();
    }

    @OnClick(R.id.btnCardNumber)
    void onEnrollByCardNumberClicked() {
        // If no listener has been set, the click is ignored.
        if (listener != null)  listener.enrollByCardNumberClicked();
    }

    @OnClick(R.id.btnPhoneNumber)
    void onEnrollByPhoneNumberClicked() {
        if (listener != null)  listener.enrollByPhoneNumberClicked();
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller to learn which enrollment route was chosen.
     */
    public interface OnActionListener{
        void enrollByCardNumberClicked();
        void enrollByPhoneNumberClicked();
    }
}
