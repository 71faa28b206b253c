/*
 * Asks for one fleet-card prompt answer per screen, entered only through the on-screen GEL keypad.
 * newInstance sets order, onCreate uses it to pick the prompt from the activity's fleet prompt
 * list, and initView needs that prompt, so the calls must come in that order. initView labels the
 * screen from the prompt id and limits input to the expected length. onNextBtnClicked saves the
 * answer to fleet preferences under the prompt id. It then returns to the payment screen, opens
 * the screen for the next prompt, or ends the prompt flow through the activity.
 */
package com.p97.mfp._v4.ui.fragments.fleetcardprompts;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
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

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.preferences.FleetPayDataPreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.fleetcard.FleetcardPrompt;

public class FleetcardPromptFragment extends PresenterFragment<FleetcardPromptPresenter> implements FleetcardPromptMvpView{

    public static final String TAG = FleetcardPromptFragment.class.getSimpleName();

    /**
     * Index into the activity's fleet prompt list; the last prompt has index size minus one, and
     * the routing in onNextBtnClicked relies on this.
     */
    private int order;

    private FleetPayDataPreferences_ fleetPayDataPreferences;

    @BindView(R.id.tv_prompt_title)
    TextView tvPromptTitle;
    @BindView(R.id.et_prompt_value)
    EditText etPromptValue;
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.gelKeyboard)
    GELKeyboard gelKeyboard;
    @BindView (R.id.round_button_action)
    ImageButton nextButton;
    @BindView (R.id.tv_invalid_user_response)
    TextView tvinvalidUserResponse;

    private FleetcardPrompt prompt;
    /**
     * Set after each handled Next tap and cleared 1500 ms later, so a second tap inside that
     * window is ignored.
     */
    private boolean nextButtonClicked = false;

    public static FleetcardPromptFragment newInstance(int order) {
        FleetcardPromptFragment fragment = new FleetcardPromptFragment();
        fragment.order = order;
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_fleetcard_prompt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fleetPayDataPreferences = new FleetPayDataPreferences_(getContext());
        // The prompt is resolved here so initView can read it; the cast expects the list entry to
        // be a FleetcardPrompt.
        prompt = (FleetcardPrompt) getMainActivity().getFleetPrompt().get(order);
    }

    @Override
    protected void initView() {
        // Ids "1" to "4" choose the title and hint; any other id only logs, leaving the layout's
        // own text. A null id throws, as any switch on a String does.
        switch (prompt.getPromptId()) {
            case ("1"): { //getting fleetCardId
                tvPromptTitle.setText(Application.getLocalizedString("v4_fleet_prompt_ID_number_title"));
                etPromptValue.setHint(Application.getLocalizedString("v4_fleet_prompt_ID_number_hint"));
                break;
            }

            case ("2"): { //getting vehicleId
                tvPromptTitle.setText(Application.getLocalizedString("v4_fleet_prompt_vehicle_ID_title"));
                etPromptValue.setHint(Application.getLocalizedString("v4_fleet_prompt_vehicle_ID_hint"));
                break;
            }
            case ("3"): { //getting fleetDriverId
                tvPromptTitle.setText(Application.getLocalizedString("v4_fleet_prompt_driver_ID_title"));
                etPromptValue.setHint(Application.getLocalizedString("v4_fleet_prompt_driver_ID_hint"));
                break;
            }
            case ("4"): { //getting odometer
                tvPromptTitle.setText(Application.getLocalizedString("v4_fleet_prompt_odometer_title"));
                etPromptValue.setHint(Application.getLocalizedString("v4_fleet_prompt_odometer_hint"));
                break;
            }
            default: {
                Log.e("FleetcardPromptFragment", "PromptId does not correspond to known cases");
            }
        }

        // OR-ing in the underline flag keeps the paint flags the view already had.
        tvinvalidUserResponse.setPaintFlags(tvinvalidUserResponse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The filter also applies to text set from the keypad: with 6 expected, a seventh digit is
        // cut off.
        etPromptValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(prompt.getExpectedLength())});

        etPromptValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is still passed to the field so focus and caret work, then the soft
                // keyboard is hidden; returning true consumes the event so only the keypad enters
                // text.
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

        etPromptValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left-aligned so the hint reads normally, and any text is
                // centred.
                if (s == null || s.toString().length() <= 0)
                    etPromptValue.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                else
                    etPromptValue.setGravity(Gravity.CENTER);
            }
        });

        gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                // The digit is appended to the current text, the caret is moved to the end, and
                // any invalid-answer message is hidden because the value changed.
                etPromptValue.setText(String.format("%s%s", etPromptValue.getText(), String.valueOf(number)));
                etPromptValue.setSelection(etPromptValue.getText().length());
                tvinvalidUserResponse.setVisibility(View.GONE);
            }

            @Override
            public void onBackClicked() {
                // Back on an empty field does nothing; otherwise the last character is dropped.
                if (etPromptValue.getText().length() == 0)
                    return;

                etPromptValue.setText(etPromptValue.getText().subSequence(0, etPromptValue.getText().length() - 1));
                etPromptValue.setSelection(etPromptValue.getText().length());
                tvinvalidUserResponse.setVisibility(View.GONE);
            }
        });

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                // The count is read before any pop takes effect, because popBackStack is
                // asynchronous, so this clears the whole back stack.
                for (int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++) {
                    supportFragmentManager.popBackStack();
                }
            }
        });
    }

    @OnClick(R.id.round_button_action)
    public void onNextBtnClicked() {
        if(!nextButtonClicked) {
            // An empty answer returns before the guard is set, so the next tap is handled at once.
            if(TextUtils.isEmpty(etPromptValue.getText())) return;

            String userPromptResponse = etPromptValue.getText().toString();

            // An answer longer than expected shows the invalid message, clears the field and plays
            // the shake animation, and nothing is saved.
            if(String.valueOf(userPromptResponse).length() > prompt.getExpectedLength()) {

                tvinvalidUserResponse.setVisibility(View.VISIBLE);
                etPromptValue.setText("");
                Animation translate = AnimationUtils.loadAnimation(getMainActivity(), R.anim._v4_view_shake);
                etPromptValue.startAnimation(translate);

            } else {

                tvinvalidUserResponse.setVisibility(View.GONE);
                // The answer goes to the preference for its prompt id; an unknown id only logs,
                // and the routing below still runs.
                switch (prompt.getPromptId()) { //setting existing userPromptResponse
                    case ("1"): { //getting fleetCardId
                        fleetPayDataPreferences.fleetId().put(userPromptResponse);
                        break;
                    }

                    case ("2"): { //getting vehicleId
                        fleetPayDataPreferences.fleetVehicleId().put(userPromptResponse);
                        break;
                    }
                    case ("3"): { //getting fleetDriverId
                        fleetPayDataPreferences.fleetDriverId().put(userPromptResponse);
                        break;
                    }
                    case ("4"): { //getting odometer
                        fleetPayDataPreferences.fleetOdometer().put(userPromptResponse);
                        break;
                    }
                    default: {
                        Log.e("FleetcardPromptFragment", "userPromptResponse did not match any cases");
                    }
                }

                // With 3 prompts and no base payment screen, orders 0 and 1 open the next prompt,
                // and order 2 goes to showPayinsideConfirm when the pump number is -1, or to
                // onSelectedPumpChanged otherwise.
                if (getMainActivity().hasBasePayFragment()) {
                    if (getMainActivity().getBasePaymentFragment() != null) {
                        // The payment screen refreshes its fleet data before this prompt is popped
                        // off the stack.
                        getMainActivity().getBasePaymentFragment().initFleet();
                    }
                    getFragmentManager().popBackStack();
                } else if (order < getMainActivity().getFleetPrompt().size() - 1) { // if this is not the last prompt, need to start the next one

                    FleetcardPromptFragment fleetcardPromptFragment = FleetcardPromptFragment.newInstance(order + 1);
                    getMainActivity().addFragmentFromTheRightSide(fleetcardPromptFragment, FleetcardPromptFragment.TAG, false);

                } else if (getMainActivity().getPumpNumber() == -1) {
                    getMainActivity().showPayinsideConfirm();
                } else {
                    getMainActivity().onSelectedPumpChanged();
                }
            }

            // The guard is set for invalid answers as well as saved ones, and the callback posted
            // on nextButton clears it after 1500 ms.
            nextButtonClicked = true;
            nextButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextButtonClicked = false;
                }
            }, 1500);

        }
    }

    @Override
    protected FleetcardPromptPresenter generatePresenter() {
        return new FleetcardPromptPresenter();
    }
}
