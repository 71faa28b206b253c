/*
 * Circular-reveal confirmation for leaving loyalty registration. The backdrop, the toolbar
 * navigation and the stay button only close it. The leave button registers a close listener that
 * calls the ExitRegisterListener, so the exit action goes through closeFragment's close callback
 * instead of running immediately. The setter for that listener is named setRemoveActionListener.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.closeloyaltyregisterconfirmation;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;

public class CloseLoyaltyRegisterConfirmationFragment extends CircularRevealPresenterFragment<CloseLoyaltyRegisterConfirmationPresenter>
        implements CloseLoyaltyRegisterConfirmationMvpView {

    public static final String TAG = CloseLoyaltyRegisterConfirmationFragment.class.getSimpleName();

    @BindView(R.id.container)
    ConstraintLayout container;

    /**
     * The toolbar id comes from the com.p97.bsmart R class, so the layout must contain a view with
     * that id.
     */
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    private ExitRegisterListener listener;

    @Override
    protected CloseLoyaltyRegisterConfirmationPresenter generatePresenter() {
        return new CloseLoyaltyRegisterConfirmationPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return com.p97.mfp.R.layout._v4_fragment_exit_loaylty_register_confirmation;
    }

    @Override
    protected void initView() {
        // The navigation icon closes the overlay the same way as stay.
        toolbar.setNavigationClickListener(v->{
            closeFragment();
        });
    }

    @Override
    public int getStartAnimationColor() {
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

    @OnClick(com.p97.mfp.R.id.button_leave)
    void onButtonYesClicked(){
        // The exit call is handed to the close listener instead of made now; the null check on
        // listener happens only when that callback fires.
        setCloseListener(() -> {
            if (listener != null) listener.onExitAction();
        });
        closeFragment();
    }

    @OnClick(com.p97.mfp.R.id.button_stay)
    void onButtonNoClicked(){
        closeFragment();
    }

    /**
     * Stores the ExitRegisterListener used by the leave button; if none is set, leave only closes.
     */
    public void setRemoveActionListener(ExitRegisterListener onExitActionListener) {
        listener = onExitActionListener;
    }

    @SuppressWarnings("unused")
    public interface ExitRegisterListener {
        void onExitAction();
    }
}
