/*
 * Shows a full-screen error overlay with a header and a subheader line. newInstance stores both
 * strings, and initView copies them into the bound text views once the layout exists. The reveal
 * overrides supply the centre, the starting RADIUS and the colours, and fade the close button in.
 * A tap on the background always closes the overlay. The close button instead finishes the whole
 * activity when finishActivity is set, and every close fades the button out before handing over to
 * the base class.
 */
package com.p97.mfp._v4.ui.fragments.errormessage;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;

public class ErrorMessageFragment extends CircularRevealPresenterFragment<ErrorMessagePresenter> implements ErrorMessageMvpView {

    public static final String TAG = ErrorMessageFragment.class.getSimpleName();

    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.button_close)
    View button_close;
    @BindView(R.id.textview_header)
    TextView textview_header;
    @BindView(R.id.textview_subheader)
    TextView textview_subheader;

    private String primaryText;
    private String secondaryText;
    /**
     * Read only by the close button, so a background tap still just closes the overlay even when
     * this is true.
     */
    public boolean finishActivity = false;

    public static ErrorMessageFragment newInstance(String primaryText, String secondaryText) {
        ErrorMessageFragment errorMessageFragment = new ErrorMessageFragment();
        errorMessageFragment.primaryText = primaryText;
        errorMessageFragment.secondaryText = secondaryText;
        return errorMessageFragment;
    }

    @Override
    protected void initView() {
        textview_header.setText(primaryText);
        textview_subheader.setText(secondaryText);
    }

    @Override
    protected ErrorMessagePresenter generatePresenter() {
        return new ErrorMessagePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return (R.layout._v4_fragment_error_message);
    }

    @Override
    protected void initCircularReveal(int left, int top, int width, int height) {
        // X and Y take half the given width and height, so 1080 by 1920 gives 540 and 960; left
        // and top are ignored.
        X = width/2;
        Y = height/2;
        RADIUS=0;
        startAlphaAnimation(button_close, 0f, 1f, longAnimTime);
    }

    @Override
    public int getStartAnimationColor() {
        // Paired with getEndAnimationColor, this makes the backdrop go from transparent to 80
        // percent black.
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @OnClick(R.id.container)
    void onContainerClicked(){
        closeFragment();
    }

    @OnClick(R.id.button_close)
    void onButtonCloseClicked(){
        if (finishActivity)
            getActivity().finish();
        else
            closeFragment();
    }

    @Override
    public void closeFragment() {
            // The fade-out is started before super.closeFragment, so the button fades while the
            // base class closes.
            startAlphaAnimation(button_close, 1f, 0f, longAnimTime);
        super.closeFragment();
    }
}
