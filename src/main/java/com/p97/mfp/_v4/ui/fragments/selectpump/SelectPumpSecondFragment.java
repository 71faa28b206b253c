/*
 * Lets the user enter a pump number on the GELKeyboard and checks it against the main activity's
 * station details. It then either reports the number to the main view or stores it and calls
 * showFleetcardPrompts. initView wires the field, keyboard and toolbar, and onNextBtnClicked
 * validates the number and calls invalidPumpNumberAnimationPlay on failure. The nextButtonClicked
 * flag, shared with a delayed reset, blocks repeat Next taps.
 */
package com.p97.mfp._v4.ui.fragments.selectpump;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import com.p97.mfp._v4.ui.base.PresenterFragment;

public class SelectPumpSecondFragment extends PresenterFragment<SelectPumpSecondPresenter> implements SelectPumpSecondView {

  public static final String TAG = SelectPumpSecondFragment.class.getSimpleName();

  @BindView(R.id.edittext)
  protected EditText editText;

  @BindView(R.id.gelKeyboard)
  protected GELKeyboard gelKeyboard;

  @BindView(R.id.round_button_action)
  protected ImageButton btnNext;

  @BindView(R.id.tvInvalidPumpNumber)
  protected TextView tvInvalidPumpNumber;

  @BindView(com.p97.bsmart.R.id.toolbar)
  protected Toolbar toolbar;

  /**
   * Set after a Next click that passes the empty check and cleared 1500 ms later; while it is set,
   * onNextBtnClicked returns at once.
   */
  protected boolean nextButtonClicked = false;

  public SelectPumpSecondFragment() {
  }

  public static SelectPumpSecondFragment newInstance() { return new SelectPumpSecondFragment(); }

  @Override
  protected int getLayoutRes() {
    return R.layout._v4_fragment_select_pump_second;
  }

  @Override
  protected SelectPumpSecondPresenter generatePresenter() {
    return new SelectPumpSecondPresenter();
  }

  @Override
  protected void initView() {
    Application.getInstance().translateChildViews(getView().findViewById(R.id.container));
    tvInvalidPumpNumber.setPaintFlags(tvInvalidPumpNumber.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Centers any text, and returns an emptied field to start alignment, for example after
      // invalidPumpNumberAnimationPlay clears it.
      @Override
      public void afterTextChanged(Editable s) {
        if(s != null && s.toString().length() > 0){
          editText.setGravity(Gravity.CENTER);
        } else{
          editText.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        }
      }
    });
    editText.requestFocus();
    editText.setSelection(0);
    // Caps the field at two characters, so the largest number that can be parsed is 99.
    editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
    // Passes the touch to the field's own handling, then hides the system soft keyboard and
    // consumes the event, while digits come from the GELKeyboard listener below.
    editText.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        view.onTouchEvent(motionEvent);
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return true;
      }
    });

    gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
      @Override
      public void onNumberClicked(int i) {
        Application.logFireBaseButtonClick(getActivity(), "PumpNumberButton#" + i + "Clicked");
        // Appends the digit and moves the cursor to the end, for example "1" followed by 2 gives
        // "12".
        editText.setText(String.format("%s%s", editText.getText(), String.valueOf(i)));
        editText.setSelection(editText.getText().length());
        tvInvalidPumpNumber.setVisibility(View.GONE);
      }

      @Override
      public void onBackClicked() {
        Application.logFireBaseButtonClick(getActivity(), "PumpNumberBackClicked");
        // Guards against fields nulled by the binding's unbind, in case the keyboard calls back
        // after that.
        if (editText == null || tvInvalidPumpNumber == null) return;
        if (editText.getText().length() != 0) {
          // Drops the last character, so "12" becomes "1"; an empty field is left alone.
          editText.setText(editText.getText().subSequence(0, editText.getText().length() - 1));
          editText.setSelection(editText.getText().length());
          tvInvalidPumpNumber.setVisibility(View.GONE);
        }
      }
    });

    toolbar.setNavigationClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getMainActivity().getSupportFragmentManager().popBackStack();
      }
    });

    Application.logFireBaseScreenLoaded(getActivity(), "SelectPumpNumberScreen");
  }

  /**
   * Shows the error label, clears the field and plays the _v4_view_shake animation on it.
   */
  public void invalidPumpNumberAnimationPlay() {
    tvInvalidPumpNumber.setVisibility(View.VISIBLE);
    editText.setText("");
    Animation animation = AnimationUtils.loadAnimation(getMainActivity(),R.anim._v4_view_shake);
    editText.startAnimation(animation);
  }

  @OnClick(R.id.round_button_action)
  protected void onNextBtnClicked(){
    if(nextButtonClicked){
      return;
    }
    // Empty input is rejected before parsing and, unlike the other failures, leaves
    // nextButtonClicked unset.
    if(TextUtils.isEmpty(editText.getText())){
      invalidPumpNumberAnimationPlay();
      return;
    }
    // Leading zeros drop, so "05" is checked as pump 5 and "00" fails the lower bound.
    Integer pumpNr = Integer.valueOf(editText.getText().toString());
    int maxPumpNumber = getMainActivity().getStationDetails().getNumberOfPumps();

    // With eight pumps and pump 3 unavailable, the entries 3, 9 and 0 are rejected and the rest of
    // 1 to 8 pass.
    if (getMainActivity().getStationDetails().getUnavailablePumps().contains(pumpNr) ||
        pumpNr > maxPumpNumber || pumpNr < 1) {
      invalidPumpNumberAnimationPlay();
    } else {
      getMainActivity().showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.POST_PUMP_SELECTION);
      tvInvalidPumpNumber.setVisibility(View.GONE);

      // if not fleet card transaction
      if(getMainActivity().getSupportedFunding() == null || !getMainActivity().getSupportedFunding().fundingProviderName.equals("fleetcard")
          || getMainActivity().getFleetPrompt() == null || getMainActivity().getFleetPrompt().size() <=0 || !getMainActivity().isFleetPromptsEmpty()){
        // This branch is taken unless the funding provider name is "fleetcard", getFleetPrompt is
        // non-null and non-empty, and isFleetPromptsEmpty returns true.
        getMainView().onSelectedPumpChanged(pumpNr);
      } else {
        // show fleet prompts
        getMainActivity().setPumpNumber(pumpNr);
        getMainActivity().showFleetcardPrompts();
      }

    }
    // Also reached for invalid non-empty entries, so those lock the button for 1500 ms as well.
    Application.logFireBaseButtonClick(getActivity(), "SelectPumpNextButton");
    nextButtonClicked = true;
    btnNext.postDelayed(new Runnable() {
      @Override
      public void run() {
        nextButtonClicked = false;
      }
    }, 1500);
  }
}
