/*
 * Lets the user type a whole-number pump amount on a keypad and saves it as the authorization
 * limit. Digits are appended to the text field up to MAX_DIGITS, back removes the last one, and
 * the action button runs onNextBtnClicked. That method rejects empty or zero input with a message
 * and a shake. Otherwise it multiplies by 100, stores the cents in MaxAmountPreferences_, pops
 * this screen and passes the cents to the main view.
 */
package com.p97.mfp._v4.ui.fragments.selectpumpprice;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.preferences.MaxAmountPreferences_;

/**
 * Keypad for the amount to authorize at the pump, in whole currency units. The amount is kept in
 * cents as the user's limit and handed to the activity, which opens or updates pay at pump.
 */
public class SelectPumpPriceFragment extends PresenterFragment<BasePresenter> implements MVPView {

    public static final String TAG = SelectPumpPriceFragment.class.getSimpleName();
    /**
     * Up to 999 whole units can be typed.
     */
    static final int MAX_DIGITS = 3;

    private EditText editText;
    private TextView tvInvalidAmount;

    public static SelectPumpPriceFragment newInstance() {
        return new SelectPumpPriceFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_select_pump_price;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView() {
        View root = getView();
        editText = root.findViewById(R.id.edittext);
        tvInvalidAmount = root.findViewById(R.id.tvInvalidPumpNumber);
        GELKeyboard gelKeyboard = root.findViewById(R.id.gelKeyboard);
        gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int i) {
                // Once three characters are typed, further digits are ignored, so "999" is the
                // largest entry.
                if (editText.getText().length() >= MAX_DIGITS) return;
                editText.setText(String.format("%s%s", editText.getText(), i));
                // Typing again hides the invalid-amount message left by a rejected attempt.
                tvInvalidAmount.setVisibility(View.GONE);
            }

            @Override
            public void onBackClicked() {
                // Back on an empty field does nothing, which keeps the subSequence end from going
                // below zero.
                if (editText.getText().length() != 0) {
                    editText.setText(editText.getText().subSequence(0, editText.getText().length() - 1));
                }
            }
        });
        ((Toolbar) root.findViewById(com.p97.bsmart.R.id.toolbar)).setNavigationClickListener(v -> getFragmentManager().popBackStack());
        root.findViewById(R.id.round_button_action).setOnClickListener(v -> onNextBtnClicked());
    }

    void onNextBtnClicked() {
        // An empty field counts as 0. Three digits at most keep parseLong in range, and a leading
        // zero such as "05" parses as 5.
        long amount = TextUtils.isEmpty(editText.getText()) ? 0 : Long.parseLong(editText.getText().toString());
        // Rejects both empty input and all-zero input such as "00".
        if (amount < 1) {
            tvInvalidAmount.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim._v4_view_shake);
            editText.startAnimation(animation);
            return;
        }
        // Whole units become cents, for example 25 becomes 2500, which is both the stored limit
        // and the value reported to the main view.
        long cents = amount * 100;
        new MaxAmountPreferences_(getActivity()).edit().userAuthLimit().put(cents).apply();
        // The screen is popped before the main view is told the new amount.
        getFragmentManager().popBackStack();
        getMainView().onSelectedPumpPriceChanged(cents);
        Application.logFireBaseButtonClick(getActivity(), "SelectPumpPriceNextButton");
    }
}
