/*
 * Screen where the user types a PIN on an on-screen keypad, to create one, change it, or confirm
 * it before an action. The Mode passed in the intent sets the title and whether the forgot-PIN
 * link shows. Each completed PIN goes with the current mode to PinPresenter, which answers through
 * the PinView methods here. The caller learns the outcome through setResult: RESULT_OK when a PIN
 * is created or verified, and RESULT_CANCELED with "isWrongPin" when a relogin is forced.
 */
package com.p97.mfp._v4.ui.activities.pin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.keyboard.GELKeyboard;
import com.p97.gelsdk.widget.pinform.PinField;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.base.PresenterActivity;
import com.p97.mfp._v4.ui.fragments.forgotpinconfirm.ForgotPinConfirmFragment;
import com.p97.mfp._v4.ui.fragments.googleprivacypolicydisclosure.GooglePrivacyPolicyDisclosureFragment;
import com.p97.mfp.preferences.GooglePrivacyPolicyDisclosurePreferences_;

public class PinActivity extends PresenterActivity implements PinView {

    /**
     * Request codes a caller can pass to startForResult so it can tell which PIN flow has
     * returned.
     */
    public static final int REQUEST_CONFIRM_PIN = 321;
    public static final int REQUEST_CHANGE_PIN_IN_SETTINGS = 322;

    /**
     * The PIN flow this screen runs. CREATE_PIN and UPDATE_PIN ask for the PIN twice, and the
     * confirm-style modes send a single entry to be verified. PIN_ENTERED is the value the screen
     * switches to once a PIN has been accepted.
     */
    public enum Mode {
        CREATE_PIN,
        UPDATE_PIN,
        CONFIRM_PAYMENT,
        PIN_ENTERED,
        PIN_FOR_PAYMENT,
        CONFIRM_PIN_BEFORE_CHANGE_IN_SETTINGS,
        CONFIRM_PIN_GDPR,
        BOOK_PARKING_SESSION,
        FUELING
    }

    /**
     * Key under which the Mode travels as a Serializable extra; initView reads it back.
     */
    public static final String EXTRA_MODE = "mode";

    @BindView(R.id.gelKeyboard)
    GELKeyboard gelKeyboard;
    @BindView(R.id.pinField)
    PinField pinField;
    @BindView(R.id.icPinCorrect)
    View icPinCorrect;
    @BindView(R.id.tvPinTitle)
    TextView tvPinTitle;
    @BindView(R.id.forgot_btn)
    TextView forgotBtn;
    @BindView(R.id.loadingIndicator)
    View loadingIndicator;

    /**
     * Created lazily by getPresenter; the pin listener in initView calls this field directly.
     */
    PinPresenter mPresenter;
    /**
     * Current flow, read from the intent in initView and switched to PIN_ENTERED once a PIN is
     * accepted. It drives the titles, onPause and back handling.
     */
    private Mode mode;

    public PinActivity() {
        super();
    }

    /**
     * Launches the screen without expecting a result.
     */
    public static void start(Activity activity, Mode mode) {
        Intent intent = new Intent(activity, PinActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivity(intent);
    }

    /**
     * Launches the screen so that the RESULT_OK or RESULT_CANCELED set later reaches the caller's
     * onActivityResult with requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, Mode mode) {
        Intent intent = new Intent(activity, PinActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_activity_pin;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (getIntent() != null) {
            switch (mode) {
                case UPDATE_PIN:
                case CONFIRM_PIN_BEFORE_CHANGE_IN_SETTINGS:
                case PIN_FOR_PAYMENT:
                case PIN_ENTERED:
                case CONFIRM_PIN_GDPR:
                case CONFIRM_PAYMENT:
                case BOOK_PARKING_SESSION:
                case FUELING:
                case CREATE_PIN:
                    break;
                default:
                    Application.getInstance().logout(compositeDisposable);
                    break;
            }
        }
    }

    @Override
    protected void initView() {

        // When the field fills, the tick icon is selected and the digits go to the presenter with
        // the mode as it is at that moment. Any later edit deselects the tick.
        pinField.setPinEnteredListener(new PinField.PinEnteredListener() {
            @Override
            public void onPinEntered() {
                icPinCorrect.setSelected(true);
                mPresenter.onPinEntered(pinField.getDigits(), mode);
                Application.logFireBaseButtonClick(PinActivity.this, "PinCorrectButton");
            }

            @Override
            public void onPinInProgress() {
                icPinCorrect.setSelected(false);
            }
        });

        // Keypad digits and the back key go straight into the PIN field; the field itself decides
        // when the entry is complete.
        gelKeyboard.setOnNumberClickListener(new GELKeyboard.OnItemClickListener() {
            @Override
            public void onNumberClicked(int number) {
                pinField.insertNumber(number);
            }

            @Override
            public void onBackClicked() {
                pinField.onBackClicked();
            }
        });

        // The listeners above read mode only when they fire, so setting it after registering them
        // still gives them the current value.
        mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODE);
        forgotBtn.setText(Application.getLocalizedString("v4_forgot_pin_label"));

        // Create and update hide the forgot link and ask for a new PIN. The change-in-settings
        // confirmation gets its own title. All verification modes show the generic prompt with the
        // link.
        switch (mode) {
            case UPDATE_PIN:
            case CREATE_PIN:
                applyTitleWithMode("v4_enterpin1");
                forgotBtn.setVisibility(View.GONE);
                break;
            case CONFIRM_PIN_BEFORE_CHANGE_IN_SETTINGS:
                applyTitleWithMode("v4_changepin");
                forgotBtn.setVisibility(View.VISIBLE);
                break;
            case PIN_FOR_PAYMENT:
            case PIN_ENTERED:
            case CONFIRM_PIN_GDPR:
            case CONFIRM_PAYMENT:
            case BOOK_PARKING_SESSION:
            case FUELING:
                forgotBtn.setVisibility(View.VISIBLE);
                applyTitleWithMode("v4_pin_prompt");
                break;
        }

        Application.logFireBaseScreenLoaded(this, "EnterPinCodeScreen");
    }

    private void applyTitleWithMode(String titleKey) {
        tvPinTitle.setText(Application.getLocalizedString(titleKey));
    }


    @Override
    protected PinPresenter getPresenter() {
        if (mPresenter == null) mPresenter = new PinPresenter();
        return mPresenter;
    }

    @OnClick(R.id.forgot_btn)
    public void forgotClicked() {
        // A ForgotPinConfirmFragment already found by its tag means one is showing, so a second
        // tap adds nothing.
        if (getSupportFragmentManager().findFragmentByTag(ForgotPinConfirmFragment.TAG) != null) {
            return;
        }
        // Closing the confirmation ends the screen through forceRelogin, so the caller receives
        // RESULT_CANCELED with isWrongPin.
        ForgotPinConfirmFragment fragment = ForgotPinConfirmFragment.newInstance(new CircularRevealPresenterFragment.CloseListener() {
            @Override
            public void onClosed() {
                forceRelogin();
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragment, ForgotPinConfirmFragment.TAG);
        // Adding to the back stack lets back remove the fragment before it reaches the activity.
        transaction.addToBackStack(ForgotPinConfirmFragment.TAG);
        transaction.commit();
    }

    @Override
    public void pinCreated() {
        // RESULT_OK is set before the optional disclosure, so the caller sees success whether
        // finish runs now or after the fragment closes.
        mode = Mode.PIN_ENTERED;
        setResult(RESULT_OK);

        // The privacy disclosure appears only when the feature flag is on, the Azure manager
        // reports a login, and the disclosure has not been accepted; otherwise the screen closes
        // at once.
        if (Application.getFeaturePreferences().featureShowGooglePrivacyPolicy().get() &&
                Application.getInstance().getAzureManager().isLogin() &&
                !new GooglePrivacyPolicyDisclosurePreferences_(this).isAccepted().get()) {

            GooglePrivacyPolicyDisclosureFragment fragment = GooglePrivacyPolicyDisclosureFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content, fragment, GooglePrivacyPolicyDisclosureFragment.TAG);
            transaction.addToBackStack(GooglePrivacyPolicyDisclosureFragment.TAG);
            transaction.commit();
            fragment.setCloseListener(new CircularRevealPresenterFragment.CloseListener() {
                @Override
                public void onClosed() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Empties the entry and deselects the tick, ready for a fresh attempt.
     */
    public void clearPinField() {
        pinField.clear();
        icPinCorrect.setSelected(false);
    }

    @Override
    public void showPinNotEquals() {
        // The mismatch message stays for 1300 ms, then the field clears. The title returns to
        // v4_changepin in that mode and to v4_pin_prompt in every other mode.
        applyTitleWithMode("v4_enterpin_not_equal");
        tvPinTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPinField();
                if (mode == Mode.CONFIRM_PIN_BEFORE_CHANGE_IN_SETTINGS) {
                    applyTitleWithMode("v4_changepin");
                } else {
                    applyTitleWithMode("v4_pin_prompt");
                }
            }
        }, 1300);
    }

    @Override
    public void showConfirmPin() {
        // The first entry and its tick stay on screen for 300 ms before the field clears and the
        // title asks for the repeat entry.
        tvPinTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPinField();
                applyTitleWithMode("v4_enterpin2");
            }
        }, 300);
    }

    @Override
    public void showConfirmPayment(String pin) {
        // Reports success to the caller with RESULT_OK and closes the screen.
        mode = Mode.PIN_ENTERED;
        Intent intent = new Intent();
        intent.putExtra("pin", mode);
        setResult(RESULT_OK, intent);
        finish();

        tvPinTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPinField();
                applyTitleWithMode("v4_pin_prompt");
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgress() {
        // The keypad and forgot link are disabled while a request runs, so no new entry or
        // fragment can start; hideProgress enables them again.
        gelKeyboard.setEnabled(false);
        forgotBtn.setEnabled(false);
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        gelKeyboard.setEnabled(true);
        forgotBtn.setEnabled(true);
        loadingIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super runs first, popping a fragment or finishing. The presenter may then force a
        // relogin for create or update, which replaces the result with RESULT_CANCELED and
        // isWrongPin.
        super.onBackPressed();
        getPresenter().onBackPressed(mode);
    }

    @Override
    public void forceRelogin() {
        // The isWrongPin extra lets the caller tell a forced relogin from a plain cancel, which
        // carries no data.
        Intent intent = new Intent();
        intent.putExtra("isWrongPin", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void showError(String message) {
        // Clears the entry so the user can retry straight after reading the toast.
        clearPinField();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
