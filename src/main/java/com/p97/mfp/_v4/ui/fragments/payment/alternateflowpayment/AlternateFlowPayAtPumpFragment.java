/*
 * Lets the user type a pump number on an on-screen numeric keypad, checks it against the station
 * details, and then swaps the keypad for the payment, purchase-options and fleet-prompt views.
 * Stage one holds the pump entry. Stage two is a purchase-options panel that slides in and out
 * using animations loaded in initView, so initView must run before it is shown. An inherited
 * clickEnable flag is shared by the next button and the stage-two back button. Each accepted tap
 * clears the flag for 1500 ms, and onPause resets it.
 */
package com.p97.mfp._v4.ui.fragments.payment.alternateflowpayment;

import android.graphics.Paint;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.interstitial.InterstitialAdDialogFragment;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.payment.payatpump.PayAtPumpFragment;

public class AlternateFlowPayAtPumpFragment extends PayAtPumpFragment {
    public static final String TAG = AlternateFlowPayAtPumpFragment.class.getSimpleName();

    @BindView(R.id.tvInvalidPumpNumber)
    protected TextView tvInvalidPumpNumber;
    @BindView(R.id.textview_header)
    protected TextView header;
    @BindView(R.id.textview_purchase_options)
    protected TextView tvPurchaseOptions;
    @BindView(R.id.gelKeyboard)
    protected GELKeyboard gelKeyboard;
    @BindView(R.id.edittext)
    protected EditText editText;
    @BindView(R.id.round_button_action)
    protected ImageButton btnNext;
    @BindView(R.id.scrollview)
    protected View scrollView;
    @BindView(R.id.pumpContainer)
    protected View pumpContainer;
    @BindView(R.id.relativelayout_pumpnumber)
    protected View pumpContainer2;
    @BindView(R.id.stage_one)
    protected View stageOne;
    @BindView(R.id.stage_two)
    protected View stageTwo;
    @BindView(R.id.fleetPrompts)
    protected View fleetPrompts;
    @BindView(R.id.fleetPromptsBottomBar)
    protected View fleetPromptsBottomBar;

    @BindView(R.id.stage_two_toolbar)
    protected Toolbar stageTwoToolbar;

    @BindView(R.id.stage_two_loadingIndicator)
    protected View stageTwoLoadingIndicator;

    @BindView(com.p97.bsmart.R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Set to true by showKeyboard and to false by hideKeyboard, so it tracks whether the keypad is
     * visible.
     */
    boolean keyboardShown;

    /**
     * Loaded once in initView and reused every time the stage-two panel slides in or out.
     */
    Animation enterAnimation;
    Animation exitAnimation;


    public static AlternateFlowPayAtPumpFragment newInstance() {
        AlternateFlowPayAtPumpFragment myFragment = new AlternateFlowPayAtPumpFragment();
        return myFragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_alternative_flow_select_pump;
    }


    @Override
    protected void initView() {
        // The base setup runs first, so the bound views exist before they are translated, wired
        // and hidden below.
        super.initView();
        Application.getInstance().translateChildViews(getView().findViewById(R.id.container));
        stageTwoToolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap hides the panel. Further taps are ignored until the posted
                // runnable restores clickEnable 1500 ms later.
                if (clickEnable) {
                    clickEnable = false;
                    hidePurchaseOptions();
                    stageTwoToolbar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnable = true;
                        }
                    }, 1500);

                }
            }
        });

        tvPurchaseOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPurchaseOptions();
            }
        });

        // initPumpSelect ends by showing the keypad, so the screen opens in pump-entry mode with
        // stage two and the second pump container hidden.
        initPumpSelect();
        pumpContainer2.setVisibility(View.GONE);
        stageTwo.setVisibility(View.GONE);

        enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_from_right);
        exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_right);


    }

    private void initPumpSelect() {
        editText.setSelection(0);
        // The filter also applies to setText from the keypad. With "12" entered, pressing 3 builds
        // "123", which the filter trims back to "12", so entries stay between 0 and 99.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                // Each digit is appended to the current text, and the cursor moves to the end so
                // the next digit follows it.
                editText.setText(String.format("%s%s", editText.getText(), String.valueOf(number)));
                editText.setSelection(editText.getText().length());
                tvInvalidPumpNumber.setVisibility(View.GONE);
            }

            @Override
            public void onBackClicked() {
                // Backspace on an empty field does nothing, which keeps subSequence from being
                // called with an end of -1.
                if (editText.getText().length() == 0)
                    return;
                editText.setText(editText.getText().subSequence(0, editText.getText().length() - 1));
                editText.setSelection(editText.getText().length());
                tvInvalidPumpNumber.setVisibility(View.GONE);
            }
        });


        tvInvalidPumpNumber.setPaintFlags(tvInvalidPumpNumber.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is centred once a digit is present and returns to start alignment when the
                // field is empty.
                if (s != null && s.toString().length() > 0)
                    editText.setGravity(Gravity.CENTER);
                else
                    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                editText.clearFocus();
            }
        });
        editText.clearFocus();
        showKeyboard();
    }

    private void showPurchaseOptions() {
        stageTwo.setVisibility(View.VISIBLE);
        stageTwo.startAnimation(enterAnimation);
    }

    private void hidePurchaseOptions() {
        stageTwo.setVisibility(View.GONE);
        stageTwo.startAnimation(exitAnimation);

    }


    @OnClick(R.id.round_button_action)
    protected void onNextBtnClicked() {
        if (clickEnable) {
            // An empty entry returns early without locking clicks, so the user can tap again at
            // once.
            if (TextUtils.isEmpty(editText.getText())) {
                return;
            }
            // The keypad supplies only digits and the filter keeps at most two, so this parse
            // yields a value from 0 to 99.
            Integer pumpNumber = Integer.valueOf(editText.getText().toString());

            int maxPumps = getMainActivity().getStationDetails().getNumberOfPumps();

            // The pump is rejected if it is listed as unavailable, above the station's pump count,
            // or below 1. For example, with 8 pumps, "09" gives 9 > 8 and "00" gives 0 < 1. Both
            // clear the field and shake it.
            if (getMainActivity().getStationDetails().getUnavailablePumps().contains(pumpNumber) ||
                    pumpNumber > maxPumps || pumpNumber < 1) {
                tvInvalidPumpNumber.setVisibility(View.VISIBLE);
                editText.setText("");
                Animation shake = AnimationUtils.loadAnimation(getMainActivity(), R.anim._v4_view_shake);
                editText.startAnimation(shake);

            } else {
                // A valid pump shows the interstitial, reports the pump to the activity, hides the
                // keypad and starts the fleet step, in that order.
                getMainActivity().showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.POST_PUMP_SELECTION);
                getMainActivity().onSelectedPumpChanged(pumpNumber);
                tvInvalidPumpNumber.setVisibility(View.GONE);
                hideKeyboard();
                initFleet();
            }
            // The lock applies after both valid and invalid entries.
            clickEnable = false;
            btnNext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnable = true;
                }
            }, 1500);
        }
    }


    @Override
    public void initWalletItems() {
        // Both fleet views are hidden before the base class fills the wallet items.
        fleetPrompts.setVisibility(View.GONE);
        fleetPromptsBottomBar.setVisibility(View.GONE);
        super.initWalletItems();
    }

    @Override
    public void initFleet() {
        // The fleet views are shown only when a non-empty fleet prompt exists. The base initFleet
        // runs in every case.
        if (getMainActivity().getFleetPrompt() != null && !getMainActivity().getFleetPrompt().isEmpty()) {
            if(fleetPromptsBottomBar!=null) {
                fleetPrompts.setVisibility(View.VISIBLE);
                fleetPromptsBottomBar.setVisibility(View.VISIBLE);
            }
        }
        super.initFleet();
    }

    private void hideKeyboard() {
        // This acts only when the inherited proceed-payment view is bound. It swaps the keypad and
        // next button for the proceed-payment and purchase-options views.
        if (textview_proceedpayment != null) {
            gelKeyboard.setVisibility(View.GONE);
            keyboardShown = false;
            textview_proceedpayment.setVisibility(View.VISIBLE);
            tvPurchaseOptions.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
            editText.clearFocus();
            if (getMainActivity().getFleetPrompt() != null && !getMainActivity().getFleetPrompt().isEmpty())
                fleetPrompts.setVisibility(View.VISIBLE);
        }
    }

    private void showKeyboard() {

        // This is the reverse of hideKeyboard, except that it always hides the fleet prompts.
        gelKeyboard.setVisibility(View.VISIBLE);
        keyboardShown = true;
        editText.setSelection(0);
        tvPurchaseOptions.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        textview_proceedpayment.setVisibility(View.GONE);
        fleetPrompts.setVisibility(View.GONE);
    }


    // ProgressBar Action
    @Override
    public void showProgress() {
        // The stage-two panel has its own loading indicator, so it is toggled together with the
        // base progress display.
        super.showProgress();
        stageTwoLoadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        stageTwoLoadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This restores clicks so the fragment is not left locked if a 1500 ms delay had not yet
        // finished when it paused.
        clickEnable = true;
    }
}
