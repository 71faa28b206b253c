/*
 * Shows a confirmation screen for removing a loyalty card, revealed from transparent to 80% black.
 * The back arrow, a background tap and No each just close it. Yes closes it and then notifies the
 * registered RemoveActionListener. The presenter adds no logic of its own.
 */
package com.p97.mfp._v4.ui.fragments.loyalty.removeloyaltycardconfirmation;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;

public class RemoveLoyaltyCardConfirmationFragment extends CircularRevealPresenterFragment<RemoveLoyaltyCardConfirmationPresenter>
        implements RemoveLoyaltyCardConfirmationMvpView {

    public static final String TAG = RemoveLoyaltyCardConfirmationFragment.class.getSimpleName();

    @BindView(R.id.container)
    ConstraintLayout container;

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set from outside through setRemoveActionListener and may stay null, in which case Yes only
     * closes the screen.
     */
    private RemoveActionListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_remove_loaylty_confirmation;
    }

    @Override
    protected RemoveLoyaltyCardConfirmationPresenter generatePresenter() {
        return new RemoveLoyaltyCardConfirmationPresenter();
    }

    @Override
    protected void initView() {
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    /**
     * A tap on the background container counts as cancelling.
     */
    @OnClick(R.id.container)
    void onContainerClicked() {
        closeFragment();
    }

    @OnClick(R.id.button_yes)
    void onButtonYesClicked() {
        // The close listener is set before closeFragment runs, so the remove callback fires from
        // onClosed rather than at the moment of the tap.
        setCloseListener(new CloseListener() {
            @Override
            public void onClosed() {
                if(listener != null) {
                    listener.onRemoveAction();
                }
            }
        });
        closeFragment();
    }

    @OnClick(R.id.button_no)
    void onButtonNoClicked() {
        closeFragment();
    }

    public void setRemoveActionListener(RemoveActionListener listener) {
        this.listener = listener;
    }

    public interface RemoveActionListener {
        void onRemoveAction();
    }
}
