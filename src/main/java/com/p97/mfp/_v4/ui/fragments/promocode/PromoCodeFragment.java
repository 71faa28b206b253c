/*
 * Screen where the user types a promo code and submits it for redemption. initView focuses the
 * field, caps input at 15 characters, and adds a watcher that centers any text and hides the
 * invalid-code label once something is typed. The next button sends the text to
 * PromoCodePresenter.checkPromoCode, which reports back through showProgress, hideProgress,
 * showFragment and invalidPumpNumberAnimationPlay. A flag blocks further submissions for 1500 ms
 * after each one.
 */
package com.p97.mfp._v4.ui.fragments.promocode;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.LoadingIndicator;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;

public class PromoCodeFragment extends PresenterFragment<PromoCodePresenter> implements PromoCodeView {

    public static final String TAG = PromoCodeFragment.class.getSimpleName();

    @BindView(R.id.edittext)
    protected EditText editText;

    @BindView(R.id.round_button_action)
    protected ImageButton btnNext;

    @BindView(R.id.tvInvalidPromoCode)
    protected TextView tvInvalidPromoCode;

    @BindView(R.id.progressbar)
    protected LoadingIndicator progressbar;

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;


    /**
     * This flag is set true after a submit and set false again 1500 ms later by a posted runnable,
     * and while it is true onNextBtnClicked returns at once.
     */
    protected boolean nextButtonClicked = false;


    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_promo_code;
    }

    @Override
    protected PromoCodePresenter generatePresenter() {
        return new PromoCodePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        editText.requestFocus();
        Application.getInstance().translateChildViews(getView().findViewById(R.id.container));
        // The underline flag is OR-ed into the existing paint flags, so flags already set on the
        // label are kept.
        tvInvalidPromoCode.setPaintFlags(tvInvalidPromoCode.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text is centered and hides the error label, while empty text goes back
                // to start alignment and leaves the label as it is.
                if (s != null && s.toString().length() > 0) {
                    editText.setGravity(Gravity.CENTER);
                    tvInvalidPromoCode.setVisibility(View.INVISIBLE);
                } else {
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                }
            }
        });
        // The filter refuses typed or pasted characters past 15, so at most 15 characters reach
        // checkPromoCode.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops only the top entry, unlike the pay-inside screen, which empties the
                // whole stack.
                getMainActivity().getSupportFragmentManager().popBackStack();
            }
        });
        Application.logFireBaseScreenLoaded(getActivity(),"EnterPromoCodeScreen");
    }

    public static PromoCodeFragment newInstance() {
        return new PromoCodeFragment();
    }

    @Override
    public void invalidPumpNumberAnimationPlay() {
        // The label is shown before the field is cleared, and the clearing fires afterTextChanged
        // with empty text, which resets gravity but keeps the label visible because only non-empty
        // text hides it.
        tvInvalidPromoCode.setVisibility(View.VISIBLE);
        Animation shakeAnimation = AnimationUtils.loadAnimation(getMainActivity(), R.anim._v4_view_shake);
        editText.setText("");
        editText.startAnimation(shakeAnimation);
    }


    @OnClick(R.id.round_button_action)
    protected void onNextBtnClicked() {
        // Taps are ignored while an earlier submit is still inside its 1500 ms window.
        if (nextButtonClicked) {
            return;
        }
        // Empty input never reaches the presenter and doesn't set the guard, so the user can try
        // again at once.
        if(TextUtils.isEmpty(editText.getText())){
            invalidPumpNumberAnimationPlay();
            return;
        }else{
            getPresenter().checkPromoCode(editText.getText().toString());
        }
        Application.logFireBaseButtonClick(getActivity(),"PromoCodeNextButton");
        nextButtonClicked = true;
        // The reset depends on time, not on the request finishing, so another submit is possible
        // after 1500 ms even while a slow request is still pending.
        btnNext.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextButtonClicked = false;
            }
        }, 1500);
    }

    @Override
    public void showFragment(Fragment fragment, String Tag) {
        getMainActivity().showFragment(fragment, Tag);
    }

    @Override
    public void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressbar.setVisibility(View.GONE);
    }
}
