/*
 * Circular-reveal overlay asking the user to stay or leave, with its header and button texts
 * localized during initView. Tapping the backdrop or the yes button only closes it. The no button
 * first notifies the optional RemoveActionListener, then closes. Its presenter adds no behavior.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.cancelloyaltyregistration;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;

public class CancelLoyaltyRegistrationFragment extends CircularRevealPresenterFragment<CancelLoyaltyRegistrationPresenter>
        implements CancelLoyaltyRegistrationMvpView {

    public static final String TAG = CancelLoyaltyRegistrationFragment.class.getSimpleName();

    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.textview_header)
    TextView header1;
    @BindView(R.id.textview_subheader)
    TextView header2;
    /**
     * btnStay is bound to button_yes and btnLeave to button_no, so yes keeps the user and no
     * triggers the remove action.
     */
    @BindView(R.id.button_yes)
    Button btnStay;
    @BindView(R.id.button_no)
    Button btnLeave;

    private RemoveActionListener listener;

    @Override
    protected CancelLoyaltyRegistrationPresenter generatePresenter() {
        return new CancelLoyaltyRegistrationPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_cancel_krs_registration;
    }

    @Override
    protected void initView() {
        // Passes each text set by the layout to Application.getLocalizedString and shows the
        // returned string.
        header1.setText(Application.getLocalizedString(header1.getText()));
        header2.setText(Application.getLocalizedString(header2.getText()));

        btnStay.setText(Application.getLocalizedString(btnStay.getText()));
        btnLeave.setText(Application.getLocalizedString(btnLeave.getText()));
    }

    @Override
    public int getStartAnimationColor() {
        // The reveal animates from transparent to the 80 percent black color.
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(com.p97.mfp.R.color.app_color_black_80_percent);
    }

    @OnClick(com.p97.mfp.R.id.container)
    void onContainerClicked(){
        closeFragment();
    }

    @OnClick(com.p97.mfp.R.id.button_yes)
    void onButtonYesClicked(){
        closeFragment();
    }

    @OnClick(com.p97.mfp.R.id.button_no)
    void onButtonNoClicked(){
        // The listener runs before closing; with no listener set, no only closes.
        if (listener != null) listener.onRemoveAction();
        closeFragment();
    }

    /**
     * Must be set before the user taps no, or that tap sends no callback.
     */
    public void setRemoveActionListener(RemoveActionListener onRemoveActionListener) {
        listener = onRemoveActionListener;
    }

    @SuppressWarnings("unused")
    public interface RemoveActionListener {
        void onRemoveAction();
    }
}
