/*
 * Checkout screen on which a signed-in user picks a payment card and confirms it by typing a
 * password, or by fingerprint or PIN when the presenter reports a valid session or PIN
 * authentication. The constructor builds a CheckoutPresenter, and the fragment serves as that
 * presenter's CheckoutView: onActivityCreated asks it to load cards, and they come back through
 * renderPaymentCards or one of the no-card dialogs. The Continue button then opens the fingerprint
 * dialog, pushes a PIN fragment or starts checkout. The fields passwordFlow and fpOptionAvailable
 * are shared state read by getViewModel, onClick and the field's touch handlers, so they must be
 * set before setupPasswordField lays out the field. Results leave through sign-in, step-up and PIN
 * fragments, through onActivityResult, or through checkoutCompleted, which hands a bundle to the
 * Analytics checkout callback and finishes the activity.
 */
package com.sylatix.mp.checkout;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.sylatix.mc.dla.AuthenticationException;
import com.sylatix.mc.utils.DeviceFingerprintInfoProviderImpl;
import com.sylatix.mp.checkout.merchant.R;

import java.util.List;

import javax.crypto.Cipher;

/**
 * Acts as the CheckoutView the presenter drives and as the CardListView of CardListAdapter;
 * onClick serves the forgot-password link, the Continue button, the sign-out text and the express
 * checkout info button.
 */
public final class CheckoutWithPasswordFragment extends BaseCheckoutFragment<CheckoutViewModel> implements
        View.OnClickListener, CheckoutView, CardListAdapter.CardListView {
    /**
     * Argument key under which navigateToCheckoutWithPin passes the selected card id, or null when
     * no card is selected, to CheckoutWithPinFragment.
     */
    private static final String CHECKOUT_CARD_ID = "checkout_card_id";
    /**
     * Argument key for presenter.fallbackPassword, which onClick fills with a public key string
     * from KeyStoreManager when the fingerprint option is on.
     */
    private static final String CHECKOUT_PUBLIC_KEY_FP = "checkout_public_key_fp";
    /**
     * Created in the constructor, so it exists before any lifecycle callback runs; its
     * fallbackPassword and decryptedPassword fields are cleared in onDestroy.
     */
    final CheckoutPresenter presenter;
    static final String TAG = CheckoutWithPasswordFragment.class.getSimpleName();
    private SwitchCompat expressCheckoutSwitch;
    private TextInputLayout passwordInputLayout;
    private TextView addCardTextView;
    private RecyclerView cardRecyclerView;
    private Button continueButton;
    private TextView forgotPasswordView;
    /**
     * The touch handlers read the end (right) compound drawable of this field to detect taps on
     * the fingerprint or PIN icon.
     */
    NoMenuEditText passwordEditText;
    private LinearLayout expressCheckoutLayout;
    /**
     * Latest card list from the presenter; the add-card link counts it to enforce the limit of 20
     * cards.
     */
    List<PaymentCard> paymentCards;
    private View emptyCardView;
    /**
     * Set when a link inside the legal documents dialog is tapped; onResume then reopens the
     * dialog after the document fragment is popped, and resets the flag.
     */
    boolean showLegalDocsOnResume;
    /**
     * The documents last shown, reused when the user goes back from the decline dialog and when
     * onResume reopens the dialog.
     */
    private List<LegalDocument> legalDocs;
    /**
     * Kept so that the link spans can dismiss the dialog before they navigate to a document.
     */
    MasterpassDialog legalDocsDialog;
    private CardListAdapter cardAdapter;

    /**
     * One-time guard shared by both no-card dialogs: once either dialog has shown, neither shows
     * again while this fragment instance lives.
     */
    private boolean noCardDialogShown;
    /**
     * True while the user must type a password; false when Continue goes to fingerprint or PIN.
     * onCreateView recomputes it, and restartFragment, restartFragmentWithPin, setPasswordFlow and
     * showPasswordView change it.
     */
    boolean passwordFlow = true;
    /**
     * Decides whether setupPasswordField may show the fingerprint icon and whether onClick creates
     * a public key for presenter.fallbackPassword.
     */
    boolean fpOptionAvailable = true;

    private CheckoutSession sessionConfig;


    /**
     * Only ever set to true, in onCreateView, when the device reports fingerprint support;
     * setupPasswordField requires it before showing the fingerprint icon.
     */
    private boolean fingerprintCapable;
    /**
     * Cipher made by presenter.createRsaCipher for the last fingerprint dialog; getFPCryptoObject
     * hands it back.
     */
    Cipher cryptoCipher;
    /**
     * Created lazily by isDeviceReadyForFpAuthentication, and only on API 23 or higher.
     */
    private FingerprintAvailability fingerprintHelper;

    /**
     * Gates the text watcher: typing enables Continue only while this is true. onCreateView resets
     * it to true and both no-card dialogs set it to false.
     */
    private boolean hasCards;

    View rootView;
    /**
     * Remembered so that onResume can remove the previous layout listener before it registers a
     * new one, which keeps only one listener attached.
     */
    private KeyboardVisibilityListener globalKeyboardListener;

    /**
     * Fragments are re-created through this public no-argument constructor, so the presenter and
     * its request sender are built here rather than in newInstance.
     */
    public CheckoutWithPasswordFragment() {
        sessionConfig = Analytics.getInstance();
        MexRequestSender mexRequestSender = new MexRequestSender(new JsonSerializer());

        presenter = new CheckoutPresenterFactory(this,
                new CheckoutRepository(mexRequestSender),
                TaskRunner.getInstance(), new LongLivedToken(), sessionConfig);
    }

    private static TextView findTextView(View view, int resId) {
        return view.findViewById(resId);
    }

    /**
     * The flag stored here is read once in onActivityCreated, which calls presenter.onStepUpFailed
     * and then writes false back into the same arguments, so the failure is reported only once.
     */
    static CheckoutWithPasswordFragment newInstance(boolean isStepUpFailureFlow) {
        CheckoutWithPasswordFragment
                checkoutWithPasswordFragment = new CheckoutWithPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_STEPUP_FAILURE_FLOW", isStepUpFailureFlow);
        checkoutWithPasswordFragment.setArguments(bundle);
        return checkoutWithPasswordFragment;
    }

    /**
     * Shows the password row and picks one of three end icons. A valid session with fingerprint
     * support and fpOptionAvailable gets a fingerprint icon that opens the fingerprint dialog.
     * Without PIN authentication the icon and touch handler are removed. Otherwise a PIN icon
     * opens the PIN fragment. The method can run several times, from applyPasswordFlow,
     * restartFragmentWithPin and showPasswordView, so each branch replaces the previous touch
     * listener.
     */
    private void setupPasswordField(View view) {

        view.findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.divider_PasswordLayout).setVisibility(View.VISIBLE);

        if (presenter.hasValidSession() && fingerprintCapable &&
                fpOptionAvailable) {
            passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.ic_fingerprint_small, 0);
            passwordEditText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Hit test on the end icon. For example, with a field 600 px wide and an icon
                    // 48 px wide, an ACTION_UP at x of 552 or more counts as a tap on the icon.
                    // Returning true consumes the event, so the field's own touch handling does
                    // not run for that tap.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // index 2 is the drawable at the end (right) of the field
                        if (event.getX() >= (passwordEditText.getWidth() - passwordEditText
                                .getCompoundDrawables()[2]
                                .getBounds().width())) {
                            presenter.view.showDialogToAuthWithFingerPrint();

                            return true;
                        }
                    }
                    return false;
                }
            });
        } else if (!presenter.hasPinAuthentication()) {
            // Clears a listener left over from an earlier call, for instance after the fingerprint
            // option has been disabled.
            passwordEditText.setOnTouchListener(null);
            passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // PIN branch: reached when a PIN exists but fingerprint cannot be offered, either
            // because there is no valid session, no fingerprint support or fpOptionAvailable is
            // false.
            passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.pin_icon, 0);
            passwordEditText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Same end-icon hit test as the fingerprint branch; the PIN fragment
                        // receives the current fpOptionAvailable so that it can offer fingerprint
                        // from there.
                        if (event.getX() >= (passwordEditText.getWidth() - passwordEditText.getCompoundDrawables()[2].getBounds().width())) {
                            {
                                // Remember that check Pin using finger Print is available.
                                presenter.navigateToCheckoutWithPin(fpOptionAvailable);

                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }

        // Turns on CHANGING transitions for the container, so that siblings resizing or moving
        // after the password rows change visibility are animated as well, not only views appearing
        // or disappearing.
        ViewGroup container = view.findViewById(R.id.verify_password_main_container);
        LayoutTransition layoutTransition = container.getLayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

    }

    /**
     * Lays out one of the two modes. In password mode fpOptionAvailable takes showFingerPrint
     * before setupPasswordField reads it, and Continue starts disabled until text is typed. In the
     * other mode only express checkout is set up, the password rows are removed from the layout,
     * and Continue is enabled at once because no input is needed.
     */
    private void applyPasswordFlow(View view, boolean passwordFlow, boolean showFingerPrint) {
        if (passwordFlow) {
            fpOptionAvailable = showFingerPrint;
            setupPasswordFields(view);
            setupPasswordField(view);

            continueButton.setEnabled(false);
        } else {
            setupExpressCheckout(view);
            view.findViewById(R.id.password_layout).setVisibility(View.GONE);
            view.findViewById(R.id.divider_PasswordLayout).setVisibility(View.GONE);
            continueButton.setEnabled(true);
        }

    }

    /**
     * Plain one-button dialog whose OK reloads the payment cards; showCardDeleted and
     * showCardExpired use it so that the list is fetched again after a card problem.
     */
    private void showMessageDialog(String title, String message) {

        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                "vanillaDialog");
        builder.title = title;
        builder.message = message;
        builder.confirmText = resources.getString(R.string.checkout_error_dialog_ok);
        builder.listener = new DialogCallback() {
            @Override
            public final void onConfirm() {
                super.onConfirm();
                presenter.loadPaymentCards();
            }
        };
        MasterpassDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Sets the password texts and express checkout section and adds a watcher that ties Continue
     * to the field content. In the payment-method flow the password and forgot link are made
     * INVISIBLE, which keeps their space in the layout, and Continue is enabled without a
     * password.
     */
    private void setupPasswordFields(View view) {

        findTextView(view, R.id.forgotPasswordTitle).setText(resources.getString
                (R.string.forgot_password_title));

        setupExpressCheckout(view);

        TextStyleUtils.setHintText(passwordInputLayout, resources.getString(R.string.text_password));
        TextStyleUtils.setUnderlinedText(forgotPasswordView, resources.getString(R.string.text_forgot_password));

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start,
                                                int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start,
                                            int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                // An empty field always disables Continue; a non-empty one enables it only while
                // hasCards is true, so typing after a no-card dialog leaves Continue disabled.
                if (editable.length() == 0) {
                    continueButton.setEnabled(false);
                } else {
                    if (hasCards) {
                        continueButton.setEnabled(true);
                    }
                }
            }
        });

        if (isPaymentMethodFlow()) {
            passwordInputLayout.setVisibility(View.INVISIBLE);
            forgotPasswordView.setVisibility(View.INVISIBLE);
            continueButton.setEnabled(true);
        }
    }

    private void setupExpressCheckout(View view) {
        // Hides the whole express checkout block and stops early when the merchant configuration
        // has express checkout turned off, leaving the switch at whatever state it had.
        if (!sessionConfig.getState().merchantConfiguration.isExpressCheckoutEnabled()) {
            view.findViewById(R.id.express_checkout_layout)
                    .setVisibility(View.GONE);
            return;
        }
        findTextView(view, R.id.express_title_info)
                .setText(StringResolver.getInstance()
                        .getString(R.string.express_checkout).toUpperCase());
        findTextView(view, R.id.express_checkout_message)
                .setText(StringResolver.getInstance()
                        .getString(R.string.register_new_wallet_card_express_checkout_text));
        view.findViewById(R.id.infoBtn).setOnClickListener(this);

        view.findViewById(R.id.express_checkout_layout)
                .setVisibility(View.VISIBLE);

        view.findViewById(R.id.infoBtn).setOnClickListener(this);

        // initialize the switch with default value
        expressCheckoutSwitch.setChecked(WalletConfigs
                .isWalletAvailable());

    }

    /**
     * Uses pan mode so that the keyboard shifts the window instead of resizing it, then sets the
     * action bar title. Runs in onResume and when the PIN fragment suspends entry. It expects the
     * host to be an AppCompatActivity because of the cast.
     */
    private void configureActionBar() {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(resources.getString
                    (R.string.textTitle_verifyPassword_actionBar));
        }
    }

    /**
     * Clears the pending result and in-progress flags on the shared session state before
     * reporting, so that the state no longer shows a checkout in progress. The three ids go into a
     * bundle for the checkout callback, and the activity is finished.
     */
    @Override
    public final void checkoutCompleted(String transactionId, String checkoutResourceUrl,
                                        String pairingTransactionId) {
        sessionConfig.getState().pendingResult = null;
        sessionConfig.getState().inProgress = false;
        clearPasswordField();
        Bundle checkoutBundle = new Bundle();
        checkoutBundle.putString("TransactionId", transactionId);
        checkoutBundle.putString("CheckoutResourceUrl", checkoutResourceUrl);
        checkoutBundle.putString("PairingTransactionId", pairingTransactionId);
        Analytics.getInstance().checkoutCallback.onCheckoutComplete(checkoutBundle);
        getActivity().finish();
    }

    @Override
    public final void clearPasswordField() {
        // Called before most navigation and dialogs so that a typed password does not stay on
        // screen.
        passwordEditText.setText("");
    }

    /**
     * Second dialog shown when the updated legal documents are declined. Cancel drops any public
     * key kept in fallbackPassword and clears the password. Confirm reopens the legal documents
     * dialog with the documents stored in legalDocs.
     */
    @Override
    public final void declineUpdatedLegalDocDialog() {

        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                "vanillaDialog");
        builder.title = StringResolver.getInstance()
                .getString(R.string.tnc_decline_dialog_title);
        builder.cancelText = StringResolver.getInstance()
                .getString(R.string.accept_updated_tnc_dialog_accept);
        builder.confirmText = StringResolver.getInstance()
                .getString(R.string.accept_updated_tnc_dialog_go_back);
        builder.listener = new DialogCallback() {
            @Override
            public final void onCancel() {
                CheckoutPresenter checkoutPresenter = presenter;
                if (checkoutPresenter.fallbackPassword != null) {
                    checkoutPresenter.fallbackPassword = null;
                }
                clearPasswordField();
            }

            @Override
            public final void onConfirm() {

                showUpdatedLegalDocDialog(legalDocs);
            }
        };
        MasterpassDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    public final void disableFingerPrint() {

        // Only lowers the flag; the icon on the field changes the next time setupPasswordField
        // runs.
        this.fpOptionAvailable = false;
    }

    /**
     * Has an effect only in the password flow; in the fingerprint or PIN flow the field is left as
     * it is.
     */
    public final void disablePasswordEditText() {
        if (passwordFlow)
            passwordEditText.setEnabled(false);
    }

    @Override
    public final Object getFPCryptoObject() {
        // Wraps cryptoCipher in a CryptoObject and returns its cipher, so the result is the cipher
        // made by the last showDialogToAuthWithFingerPrint call.
        return (new FingerprintManager.CryptoObject(cryptoCipher)).getCipher();
    }

    @Override
    public final PaymentCard getSelectedPaymentCard() {
        // Reads the adapter directly, so renderPaymentCards must have run first to create
        // cardAdapter.
        return cardAdapter.selectedCard;

    }

    /**
     * Builds a fresh model on each call from the registration extra in the activity intent, the
     * selected card id, the password in the password flow only, the merchant locale, the legal
     * documents accepted flag and the express checkout switch. The last flag is true only when
     * there is no valid session, the device is fingerprint-ready and fpOptionAvailable holds; for
     * example, a first password checkout on a fingerprint device with the option on yields true.
     */
    @Override
    public final CheckoutViewModel getViewModel() {
        MexRegistrationInfo mexRegistrationInfo =
                getActivity().getIntent().getParcelableExtra
                        ("REGISTRATION_BUNDLE_EXTRA");
        String cardId = null;
        if (cardAdapter != null) {
            // The card id stays null when the adapter has not been built yet or no card is
            // selected.
            cardId = cardAdapter.selectedCard != null ? cardAdapter.selectedCard.getId() : null;
        }
        CheckoutViewModel viewModel = new CheckoutViewModel(sessionConfig.getState().checkoutId,
                passwordFlow ? passwordEditText.getText().toString() : null,
                cardId,
                sessionConfig.getState().merchantConfiguration.getLocale().toString(),
                mexRegistrationInfo,
                sessionConfig.getState().legalDocsAccepted,
                expressCheckoutSwitch.isChecked(),
                !presenter
                        .hasValidSession() && isDeviceReadyForFpAuthentication() && isFpOptionAvailable());
        return viewModel;
    }

    /**
     * Hides the add-card link; showAddCard hides the keyboard, so the keyboard is shown again here
     * when the password field still has focus.
     */
    @Override
    public final void hideAddCard() {

        addCardTextView.setVisibility(View.GONE);
        if (passwordFlow && passwordEditText.isFocused()) {
            KeyboardUtils.showKeyboard(addCardTextView);
        }

    }

    @Override
    public final void hideExpressCheckout() {
        expressCheckoutLayout.setVisibility(View.GONE);
    }

    @Override
    public final void hideProgress() {
        ProgressDialogFragment.dismissProgress();
    }

    @Override
    public final void invalidCardText() {

    }

    /**
     * Always false below API 23. On newer devices the helper is built once with the merchant
     * context and asked each time, so the answer tracks the current device state.
     */
    @Override
    public final boolean isDeviceReadyForFpAuthentication() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintHelper == null) {
                fingerprintHelper = new FingerprintAvailability(
                        new DeviceFingerprintInfoProviderImpl(),
                        sessionConfig.getState().merchantConfiguration.getContext());
            }
            return fingerprintHelper.isFingerprintAvailable();
        }
        return false;
    }

    @Override
    public final boolean isFingerPrintAuthFlow() {
        // True in any flow other than password, which includes the PIN flow.
        return !passwordFlow;
    }

    @Override
    public final boolean isFpOptionAvailable() {
        return fpOptionAvailable;
    }

    @Override
    public final boolean isPasswordFlow() {
        return passwordFlow;
    }

    @Override
    public final boolean isPaymentMethodFlow() {
        // Read from the "paymentMethod" intent extra, false when it is absent; the same flag picks
        // the network filter in renderPaymentCards.
        return getActivity().getIntent().getBooleanExtra
                ("paymentMethod", false);
    }

    @Override
    public final boolean isTransitionRunning() {
        // False when the list has no item animator.
        return cardRecyclerView.getItemAnimator() != null && cardRecyclerView.getItemAnimator().isRunning();
    }

    @Override
    public final void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Replaces this fragment with the 3DS form fragment and sets this fragment as target with
     * request code 901, so that the step-up result arrives in onActivityResult.
     */
    @Override
    public final void navigateForStepUpAuthentication(String acsWebFormHtml) {
        clearPasswordField();
        Fragment stepupFragment = StepUp3DSFragment.newInstance(acsWebFormHtml);

        stepupFragment.setTargetFragment(this, 901);
        commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction
                ().replace(R.id.content, stepupFragment).addToBackStack(TAG));
    }

    /**
     * Pushes the PIN fragment with the card id, registration info and fallbackPassword as
     * arguments. This fragment is hidden rather than replaced, so it keeps its views and state for
     * when the PIN fragment's listener sends the user back. The listener maps each PIN outcome to
     * a presenter call or a local restart.
     */
    @Override
    public final void navigateToCheckoutWithPin(final boolean fingerprintEnabled) {
        MexRegistrationInfo mexRegistrationInfo =
                getActivity().getIntent().getParcelableExtra
                        ("REGISTRATION_BUNDLE_EXTRA");
        String cardId = null;
        if (cardAdapter != null && cardAdapter.selectedCard != null) {
            cardId = cardAdapter.selectedCard.getId();
        }
        Bundle args = new Bundle();
        args.putString(CHECKOUT_CARD_ID, cardId);
        args.putParcelable("REGISTRATION_BUNDLE_EXTRA", mexRegistrationInfo);
        args.putString(CHECKOUT_PUBLIC_KEY_FP, presenter.fallbackPassword);

        CheckoutWithPinFragment fragment = CheckoutWithPinFragment.newInstance(fingerprintEnabled,
                new CheckoutWithPinFragment.PinFragmentListener() {
            @Override
            public final void resetPassword() {
                clearPasswordField();
                showAccountLockDialog();
            }

            @Override
            public final void usePassword() {
                // Going back to the password restores fpOptionAvailable to the value given when
                // the PIN fragment opened. setPasswordFlow(true) and restartFragmentWithPin(false)
                // both leave passwordFlow true, and the PIN fragment is popped on resume.
                fpOptionAvailable = fingerprintEnabled;
                CheckoutPresenter checkoutPresenter = presenter;
                checkoutPresenter.view.setPasswordFlow(true);
                checkoutPresenter.view.restartFragmentWithPin(false);
                popBackStackOnResume();
            }

            @Override
            public final void suspendPinEntry() {
                // Resets the window mode and action bar title, which the PIN fragment may have
                // changed.
                configureActionBar();
            }

            @Override
            public final void resetPin() {
                navigateToResetPin();
            }

            @Override
            public final void exitCheckout() {
                presenter.startSignIn();
            }

            @Override
            public final void useFingerprint() {
                presenter.view.showDialogToAuthWithFingerPrint();
            }

            @Override
            public final void cancelPinEntry() {
                presenter.loadPaymentCards();
            }
        });
        fragment.setArguments(args);
        KeyboardUtils.hideKeyboard(getActivity());
        clearPasswordField();
        // Added with the back-stack name TAG, so the PIN screen can be popped to return here.
        commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction()
                .hide(this).add(R.id.content, fragment, CheckoutWithPinFragment.class
                .getSimpleName())
                .addToBackStack(TAG));
    }

    @Override
    public final void navigateToForgotPassword(String forgotPasswordUrl) {
        // Opens the URL in whatever app handles ACTION_VIEW for it; it throws if no app handles
        // it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(forgotPasswordUrl));
        getContext().startActivity(browserIntent);
    }

    @Override
    public final void navigateToNext(CheckoutViewModel viewModel) {
        getActivity().finish();
    }

    /**
     * Builds a SignIn for PIN reset from the registration info of getViewModel, which is rebuilt
     * on each access, plus the merchant name and the literal wallet id "101". The sign-in fragment
     * is told it is a PIN reset and replaces this fragment with a back-stack entry.
     */
    public final void navigateToResetPin() {

        SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder();
        signInBuilder.mpSessionId = getViewModel().registrationInfo
                .mpSessionId;
        signInBuilder.requestToken = getViewModel().registrationInfo
                .requestToken;
        signInBuilder.checkoutResourceUrl = WalletConfigs.getWalletSignInUrl("101");
        signInBuilder.merchantName = sessionConfig.getState().merchantConfiguration.getMerchantName();
        signInBuilder.checkoutId = getViewModel().registrationInfo.checkoutId;
        signInBuilder.countryCode = getViewModel().registrationInfo.countryCode;
        signInBuilder.transientToken = getViewModel().registrationInfo.transientToken;
        signInBuilder.uradT = getViewModel().registrationInfo
                .uradT;
        signInBuilder.walletId = "101";
        signInBuilder.masterpassId = getViewModel().registrationInfo
                .masterpassId;
        signInBuilder.customerId = "MasterCard";
        signInBuilder.returnUrl = getViewModel().registrationInfo
                .returnUrl;
        signInBuilder.url = WalletConfigs.getWalletUrl("101");
        SignIn signIn = signInBuilder.build();
        Fragment signInFragment = new SignInFragment();
        Bundle args = new Bundle();
        args.putParcelable("SIGN_IN_KEY", signIn);
        args.putBoolean("IS_RESET_PIN", true);
        signInFragment.setArguments(args);
        commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, signInFragment).addToBackStack(null));
    }

    @Override
    public final void navigateToSignIn(final SignIn signIn) {
        KeyboardUtils.hideKeyboard(addCardTextView);
        clearPasswordField();
        SignInFragment signInFragment = SignInFragment.newInstance(signIn);
        // Adds a back-stack entry, so Back returns to this checkout screen.
        commitOrDefer(getFragmentManager().beginTransaction().replace
                (R.id.content, signInFragment).addToBackStack(SignInFragment.class.getSimpleName
                ()));
    }

    /**
     * Writes walletId into a copy of the registration info and stores it back into the activity
     * intent, so later reads of "REGISTRATION_BUNDLE_EXTRA", as in getViewModel, see the new
     * wallet id. The sign-in fragment replaces this one without a back-stack entry, so Back does
     * not return here.
     */
    @Override
    public final void navigateToSignIn(final String walletId) {
        Intent intent = getActivity().getIntent();
        MexRegistrationInfo mexRegistrationInfo =
                intent.getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");
        MexRegistrationInfo.RegistrationInfoBuilder registrationInfoBuilder = new MexRegistrationInfo.RegistrationInfoBuilder
                (mexRegistrationInfo);
        registrationInfoBuilder.walletId = walletId;
        intent.putExtra("REGISTRATION_BUNDLE_EXTRA",
                registrationInfoBuilder.build());
        PendingIntent.getActivity(getContext(), 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);

        SignIn.SignInBuilder signInBuilder
                = new SignIn.SignInBuilder();
        signInBuilder.checkoutResourceUrl = WalletConfigs.getWalletSignInUrl("101");
        signInBuilder.merchantName = sessionConfig.getState().merchantConfiguration.getMerchantName();
        signInBuilder.checkoutId = mexRegistrationInfo.checkoutId;
        signInBuilder.countryCode = mexRegistrationInfo.countryCode;
        signInBuilder.transientToken = mexRegistrationInfo.transientToken;
        signInBuilder.uradT = mexRegistrationInfo.uradT;
        signInBuilder.walletId = "101";
        signInBuilder.masterpassId = null;
        signInBuilder.customerId = "MasterCard";
        signInBuilder.returnUrl = mexRegistrationInfo.returnUrl;
        signInBuilder.url = WalletConfigs.getWalletUrl("101");


        SignIn signIn = signInBuilder.build();

        SignInFragment signInFragment = SignInFragment.newInstance(signIn);

        commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction().replace
                (R
                        .id.content, signInFragment));
    }

    @Override
    public final void navigateToSignWithPin(final SignIn signIn) {
        KeyboardUtils.hideKeyboard(addCardTextView);
        clearPasswordField();
        SignInWithPinFragment fragment = SignInWithPinFragment.newIntance(signIn);
        // The back-stack entry is added before replace on the same transaction; the order of these
        // builder calls does not change the result.
        commitOrDefer(getFragmentManager().beginTransaction().addToBackStack(null).
                replace(R.id.content, fragment));
    }

    @Override
    public final void navigateUpdatedLegalDocs(String headerTitle, String PpUrl) {
        // The parameters are passed in the reverse order, URL first and title second, to
        // TermsAndConditionFragment.newInstance.
        TermsAndConditionFragment termsAndConditionFragment = TermsAndConditionFragment.newInstance(PpUrl,
                headerTitle);
        commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, termsAndConditionFragment).addToBackStack(null));
    }

    /**
     * Starts card loading, then tells the presenter the view is ready. It expects arguments from
     * newInstance; the step-up failure flag is handled once and then cleared.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadPaymentCards();
        presenter.onViewReady();
        if (getArguments()
                .getBoolean("IS_STEPUP_FAILURE_FLOW", false)) {
            presenter.onStepUpFailed();
            getArguments()
                    .putBoolean("IS_STEPUP_FAILURE_FLOW", false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 901: step-up authentication request
        if (requestCode == 901) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.selectPaymentCard();
                presenter.view.checkoutCompleted(presenter.transactionId, presenter.checkoutResourceUrl,
                        presenter.pairingTransactionId);
            } else if (resultCode == 501) {
                // step-up authentication failed
                presenter.onStepUpFailed();
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // The forgot-password link works only in the password flow; its URL comes from the stored
        // wallet details of the preferred wallet.
        if (passwordFlow && view
                .equals(forgotPasswordView)) {
            this.presenter.view.navigateToForgotPassword(this.presenter.session.getWalletStorage()
                    .getWalletDetails(this.presenter.session.getPreferences().getMexWallet())
                    .forgotPasswordUrl);
        } else if (view.getId() == R.id.button_continue) {
            // When the fingerprint option is on, a public key string is created and kept in
            // fallbackPassword before the flow is chosen. If creation throws, the error is logged
            // and fallbackPassword becomes null.
            if (presenter.view.isFpOptionAvailable()) {
                String publicKey = null;
                KeyStoreManager keyManager = KeyStoreManager.getInstance();
                try {
                    publicKey = keyManager.createPublicKeyString();
                } catch (AuthenticationException e) {
                    presenter.view.logError("CRYPTO_ERROR", e.getMessage());
                }
                presenter.fallbackPassword = publicKey;
            }
            // Branch order matters. Fingerprint wins when the device is ready, the session is
            // valid and this is not the password flow. PIN comes next. Anything else starts
            // checkout directly. For example, with a valid session, no fingerprint hardware and a
            // PIN set, the PIN fragment opens.
            if (presenter.view.isDeviceReadyForFpAuthentication() && presenter.hasValidSession()
                    && !presenter.view.isPasswordFlow()) {
                presenter.view.showDialogToAuthWithFingerPrint();
            } else if (presenter.hasPinAuthentication() && !presenter.view.isPasswordFlow()) {
                presenter.view.navigateToCheckoutWithPin(presenter.view.isFpOptionAvailable());
            } else {
                this.presenter.startCheckout();
            }
        } else if (view.getId() == R.id.textview_sign_out) {
            presenter.startSignIn();
        } else if (view.getId() == R.id.infoBtn) {

            // Info dialog about express checkout; its listener is a plain DialogCallback, so the
            // button only closes it.
            MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder
                    (getContext(), "vanillaDialog");
            builder.title = StringResolver.getInstance().getString(R.string.express_checkout_title);
            builder.message = StringResolver.getInstance().getString(R
                    .string.express_checkout_info);
            builder.confirmText = StringResolver.getInstance().getString(R
                    .string.button_done);
            builder.listener = new DialogCallback();
            MasterpassDialog dialog = builder.build();
            dialog.show();
        }
    }

    /**
     * Inflates the layout, binds views and decides the mode. passwordFlow is true only when there
     * is neither a valid session nor PIN authentication. resources must be assigned before the
     * getString calls that follow, and applyPasswordFlow runs last because it needs the bound
     * views.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup
            container, Bundle savedInstanceState) {
        CheckoutPreferences preferences;
        // Each new view starts assuming cards exist; the no-card dialogs lower this later.
        hasCards = true;

        if (isDeviceReadyForFpAuthentication()) {
            fingerprintCapable = true;
        }

        rootView = layoutInflater.inflate(R.layout.fragment_verify_password_checkout, container,
                false);
        preferences = presenter.session.getPreferences();


        String rememberedCheckout = null;

        new StringBuilder("Stored checkout preference: ").append(rememberedCheckout);
        preferences.store.get("REMEMBER_CHECKOUT_PREFERENCE");

        passwordFlow = !presenter.hasValidSession() && !presenter.hasPinAuthentication();

        cardRecyclerView = rootView.findViewById(R.id.card_selection_view);

        TextView signOutTextView = rootView.findViewById(R.id.textview_sign_out);

        addCardTextView = rootView.findViewById(R.id.add_card_text_view);

        continueButton = rootView.findViewById(R.id.button_continue);

        resources = StringResolver.getInstance();

        emptyCardView = rootView.findViewById(R.id.empty_card_view);

        this.passwordInputLayout = rootView.findViewById(R.id.textInputLayout_masterpassPassword);
        this.forgotPasswordView = rootView.findViewById(R.id.textView_forgotPassword);
        this.passwordEditText = rootView.findViewById(R.id.editText_password);
        this.expressCheckoutSwitch = rootView.findViewById(R.id.expressCheckoutSwitch);
        this.expressCheckoutLayout = rootView.findViewById(R.id.express_checkout_layout);

        this.forgotPasswordView.setOnClickListener(this);
        signOutTextView.setText(this.resources.getString(R.string.text_SignOut));

        String addCardString = resources.getFormattedString(R.string
                        .text_add_card_sign_in_required,
                resources.getString(R.string.add_card_text));
        // Colours the add_card_text part of the formatted message and makes it clickable;
        // LinkMovementMethod is needed for a ClickableSpan inside a TextView to receive clicks.
        SpannableString spannableString = new SpannableString(addCardString);
        TextStyleUtils.setColorSpan(spannableString,
                resources.getString(R.string.add_card_text),
                ContextCompat.getColor(getActivity(), R.color.color_accent));
        TextStyleUtils.setClickSpan(spannableString,
                resources.getString(R.string
                        .add_card_text),
                new ClickableSpan() {
                    @Override
                    public final void onClick(View view) {
                        // With 20 or more cards the limit dialog is shown instead of sign-in; a
                        // null list, before cards load, goes straight to sign-in.
                        if (paymentCards != null && paymentCards.size() >= 20) {
                            MasterpassDialog.MasterpassDialogBuilder builder =
                                    new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                                    "vanillaDialog");
                            builder.title = StringResolver.getInstance().getString(R.string
                                    .max_card_limit_dialog_title);
                            builder.message = StringResolver.getInstance().getString(R.string
                                    .max_card_limit_dialog_message);
                            builder.confirmText = StringResolver.getInstance().getString(R.string
                                    .add_card_error_dialog_okay);
                            builder.listener = new DialogCallback();
                            MasterpassDialog dialog = builder.build();
                            dialog.show();
                        } else {

                            presenter.navigateToSignIn();
                        }
                    }
                });
        addCardTextView.setText(spannableString);
        addCardTextView.setMovementMethod(LinkMovementMethod.getInstance());

        continueButton.setText(resources.getString(R.string
                .buttonTitle_verifyPassword));
        continueButton.setOnClickListener(this);
        signOutTextView.setOnClickListener(this);

        findTextView(rootView, R.id.title).setText(resources.getString(R.string
                .textTitle_verifyPassword));
        findTextView(rootView, R.id.card_selection_info)
                .setText(resources.getString(R.string
                        .textSubtitle_verifyPassword));
        findTextView(rootView, R.id.cardSelectionTitle).setText(resources.getString(R
                .string.card_selection_title));


        // The fingerprint flag passed here is the current fpOptionAvailable, so a value lowered by
        // disableFingerPrint before the view is built carries into the layout.
        applyPasswordFlow(rootView, passwordFlow, fpOptionAvailable);
        return this.rootView;
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        // Drops the public key and decrypted password kept on the presenter.
        presenter.fallbackPassword = null;


        presenter.decryptedPassword = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home hides the progress dialog and hands the item to the activity; the method returns
        // false in every case.
        if (item.getItemId() == android.R.id.home) {
            hideProgress();
            getActivity().onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        configureActionBar();
        // Normally the password is cleared on each resume in the password flow. When returning
        // from a legal document, the documents dialog is reopened instead and the flag is reset so
        // it reopens only once.
        if (!this.showLegalDocsOnResume) {
            if (passwordFlow && passwordEditText.getText() != null) {
                clearPasswordField();
            }
        } else {
            showUpdatedLegalDocDialog(this.legalDocs);
            this.showLegalDocsOnResume = false;
        }

        // set listener to detect keyboard visibility
        if (getUserVisibleHint()) {
            // Removes the previous keyboard listener before adding a new one, so repeated resumes
            // do not stack listeners on the view tree.
            if (globalKeyboardListener != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalKeyboardListener);
            }
            final KeyboardVisibilityListener keyboardListener = new KeyboardVisibilityListener
                    (rootView);
            globalKeyboardListener = keyboardListener;
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
            passwordEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new StringBuilder("onClick: isKeypadVisible=")
                            .append(keyboardListener.keyboardOpen);
                    // When the field is tapped while the keyboard is closed, the scroll view
                    // returns to the top.
                    if (!keyboardListener.keyboardOpen) {
                        rootView.findViewById(R.id.scroll_view_payment_confirmation).scrollTo(0, 0);
                    }
                }
            });
        }
    }

    @Override
    public final void onSuspendWalletDialogClick() {
        presenter.startSignIn();
    }

    @Override
    public final void onWalletNotFoundDialogClick() {
        presenter.startSignIn();
    }

    /**
     * Stores the list and builds a new adapter each time, with a CardFilter on the allowed
     * networks of the add-payment request in the payment-method flow or of the checkout request
     * otherwise. Stable ids and a 200 ms fade and translate animator are set, the list is shown
     * and the empty view hidden.
     */
    @Override
    public final void renderPaymentCards(List<PaymentCard> paymentCards) {
        this.paymentCards = paymentCards;

        emptyCardView.setVisibility(View.GONE);

        // Card list should be filtered based on payment method or checkout

        CardFilter filter;
        if (getActivity().getIntent().getBooleanExtra
                ("paymentMethod", false)) {
            filter = new CardFilter(this.paymentCards, sessionConfig.getState().addPaymentRequest
                    .getAllowedNetworkTypes());
        } else {
            filter = new CardFilter(this.paymentCards, sessionConfig.getState().checkoutRequest
                    .getAllowedNetworkTypes());
        }

        cardAdapter = new CardListAdapter(getContext(), paymentCards, this,
                filter);
        cardAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()
                .getApplicationContext());

        cardRecyclerView.setLayoutManager(linearLayoutManager);

        cardRecyclerView.setAdapter(cardAdapter);

        //animate update
        cardRecyclerView.setItemAnimator(new FadeTranslateItemAnimator(new
                AccelerateDecelerateInterpolator()));

        cardRecyclerView.getItemAnimator().setAddDuration(200);
        cardRecyclerView.getItemAnimator().setRemoveDuration(200);

        cardRecyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Switches mode: a fingerprint flow sets passwordFlow false, lays out the non-password mode
     * and immediately opens the fingerprint dialog; otherwise the password mode is laid out with
     * showFingerPrint.
     */
    @Override
    public final void restartFragment(boolean showFingerPrint, boolean fingerprintFlow) {
        this.passwordFlow = !fingerprintFlow;

        applyPasswordFlow(getView(), this.passwordFlow, showFingerPrint);
        if (fingerprintFlow) {
            presenter.view.showDialogToAuthWithFingerPrint();
        }
    }

    /**
     * Sets the mode and rebuilds the password setup without applyPasswordFlow, so the password row
     * is shown in either case and Continue starts disabled.
     */
    @Override
    public final void restartFragmentWithPin(boolean usePin) {
        this.passwordFlow = !usePin;
        setupPasswordFields(getView());
        setupPasswordField(getView());
        continueButton.setEnabled(false);
    }

    @Override
    public final void scrollRecyclerViewTo0Position() {
        cardRecyclerView.scrollToPosition(0);
    }

    @Override
    public final void setPasswordFlow(boolean passwordFlow) {
        this.passwordFlow = passwordFlow;
    }

    @Override
    public final void showAddCard() {

        addCardTextView.setVisibility(View.VISIBLE);

        // Hides the keyboard when the add-card link appears; hideAddCard may show it again.
        KeyboardUtils.hideKeyboard(addCardTextView);
    }

    public final void showAlerts(String alert) {
        Toast.makeText(getContext(), alert, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showCardDeleted(String message, List<PaymentCard> paymentCards) {
        // Stores the updated list, clears the password and shows a dialog whose OK reloads the
        // cards.
        this.paymentCards = paymentCards;
        clearPasswordField();
        showMessageDialog(resources.getString(R.string.error_dialog_card_deleted), message);
    }

    @Override
    public final void showCardExpired(String message, List<PaymentCard> paymentCards) {
        // Same handling as a deleted card, with the expired-card title.
        this.paymentCards = paymentCards;
        clearPasswordField();
        showMessageDialog(resources.getString(R.string.error_dialog_card_expired), message);
    }

    /**
     * Hides the keyboard, clears the password, makes a fresh RSA cipher through the presenter and
     * shows the fingerprint dialog with it. Success starts checkout. Choosing the password
     * restarts the password flow with the given flag. Cancelling restarts it with true. Choosing
     * PIN opens the PIN fragment.
     */
    @Override
    public final void showDialogToAuthWithFingerPrint() {
        KeyboardUtils.hideKeyboard(getActivity());
        clearPasswordField();
        FingerPrintAuthenticationFragment.FingerPrintResultListener fingerPrintResultListener = new
                FingerPrintAuthenticationFragment.FingerPrintResultListener() {
                    @Override
                    public final void onAuthenticated() {
                        presenter.startCheckout();
                    }

                    @Override
                    public final void onPasswordSelected(boolean b) {
                        presenter.restartPasswordFlow(b);
                    }

                    @Override
                    public final void onCancelled() {
                        presenter.restartPasswordFlow(true);
                    }

                    @Override
                    public final void onPinSelected(boolean b) {
                        presenter.navigateToCheckoutWithPin(b);
                    }
                };
        // Kept in cryptoCipher so that getFPCryptoObject returns the same cipher the dialog was
        // built with.
        this.cryptoCipher = this.presenter.createRsaCipher();
        FingerPrintAuthenticationFragment
                fpAuthFragment = FingerPrintAuthenticationFragment.newInstance
                (fingerPrintResultListener, new FingerprintManager.CryptoObject
                        (this.cryptoCipher));
        fpAuthFragment.show(
                getFragmentManager(), FingerPrintAuthenticationFragment.class.getSimpleName());
    }

    @Override
    public final void showError(String error) {
        clearPasswordField();
        // Uses the "mexErrorDialog" style instead of "vanillaDialog"; the callback only closes the
        // dialog.
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                "mexErrorDialog");
        builder.title = resources.getString(R
                .string.error_dialog_title);
        builder.message = error;
        builder.listener = new DialogCallback();
        MasterpassDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Marks the wallet empty, disables the password field in the password flow, shows the add-card
     * link and empty view in place of the list, and offers sign-in through the dialog once per
     * fragment.
     */
    @Override
    public final void showNoCardsInWalletDialog() {
        hasCards = false;
        disablePasswordEditText();
        showAddCard();
        emptyCardView.setVisibility(View.VISIBLE);
        cardRecyclerView.setVisibility(View.GONE);
        if (!noCardDialogShown) {
            noCardDialogShown = true;

            MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                    "vanillaDialog");
            builder.title = StringResolver.getInstance().getString(R.string
                    .no_card_in_wallet_dialog_title);
            builder.message = StringResolver.getInstance().getString(R.string
                    .no_card_in_wallet_dialog_message);
            builder.cancelText = StringResolver.getInstance().getString(R.string
                    .add_card_error_dialog_cancel);
            builder.confirmText = StringResolver.getInstance().getString(R.string
                    .no_card_in_wallet_add_card_button);
            builder.listener = new DialogCallback() {
                @Override
                public final void onConfirm() {

                    CheckoutWithPasswordFragment.this.presenter.navigateToSignIn();
                }
            };
            MasterpassDialog dialog = builder.build();
            dialog.show();
        }
    }

    /**
     * Unlike the empty-wallet case, the card list stays visible and Continue is disabled directly;
     * the dialog shares the same one-time guard.
     */
    @Override
    public final void showNoSupportedCardsDialog() {
        hasCards = false;
        continueButton.setEnabled(false);
        disablePasswordEditText();
        if (!noCardDialogShown) {
            noCardDialogShown = true;

            MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                    "vanillaDialog");
            builder.title = StringResolver.getInstance().getString(R.string
                    .invalid_card_dialog_title);
            builder.message = StringResolver.getInstance().getString(R.string
                    .invalid_card_dialog_message);
            builder.cancelText = StringResolver.getInstance().getString(R.string
                    .add_card_error_dialog_cancel);
            builder.confirmText = StringResolver.getInstance().getString(R.string
                    .no_card_in_wallet_add_card_button);
            builder.listener = new DialogCallback() {
                @Override
                public final void onConfirm() {

                    CheckoutWithPasswordFragment.this.presenter.navigateToSignIn();
                }
            };
            MasterpassDialog dialog = builder.build();
            dialog.show();
        }
    }

    @Override
    public final void showPasswordView() {
        // Lowered first so that setupPasswordField cannot choose the fingerprint branch;
        // passwordFlow is set only after setup, and the setup calls are skipped when there is no
        // view.
        fpOptionAvailable = false;
        if (getView() != null) {
            setupPasswordFields(getView());
            setupPasswordField(getView());
        }

        continueButton.setEnabled(false);
        passwordFlow = true;
    }

    @Override
    public final void showProgress() {
        ProgressDialogFragment.showProgress(getFragmentManager());
    }

    /**
     * Error dialog whose OK puts focus back on the password field, only in the password flow.
     */
    @Override
    public final void showStepUpFailedError() {
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                "mexErrorDialog");
        builder.title = resources.getString
                (R.string.dialog_title_error);
        builder.message = resources.getString
                (R.string.step_up_failed_message);
        builder.listener = new DialogCallback() {
            @Override
            public final void onConfirm() {

                // set focus to password field
                if (passwordFlow) {
                    passwordEditText.requestFocus();
                }

            }
        };
        MasterpassDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Builds a dialog with clickable names of the updated documents. One document uses its own
     * title, terms and conditions when its type is "TERMS_CONDITIONS" and the privacy policy
     * otherwise. Several documents use a combined message with both titles, where capName[0] links
     * to the first document's URL and capName[1] to the second's. Confirm marks the legal
     * documents accepted on the session state, which getViewModel sends. Cancel opens the decline
     * dialog.
     */
    @Override
    public final void showUpdatedLegalDocDialog(List<LegalDocument> legalDocuments) {
        this.legalDocs = legalDocuments;
        clearPasswordField();
        String message = "";
        SpannableString spannableString = null;
        int legalDocumentsSize = legalDocuments.size();
        String[] capName = new String[legalDocumentsSize];
        if (legalDocuments.size() == 1) {
            if (legalDocuments.get(0).type.equals("TERMS_CONDITIONS")) {

                capName[0] = resources.getString(R.string.terms_and_condition_title);
                message = (resources.getFormattedString(R.string.updated_the_tnc_or_pp_description,
                        capName[0]));

            } else {

                capName[0] = resources.getString(R.string.privacy_policy_title);
                message = (resources.getFormattedString(R.string.updated_the_tnc_or_pp_description,
                        capName[0]));
            }
        } else {
            message = resources.getFormattedString(R.string
                            .updated_tnc_and_pp_description,
                    resources.getString(R
                            .string.link_terms_and_condition_updated),
                    resources.getString(R
                            .string.link_privacy_policy_updated));
            spannableString = new SpannableString(message);

            capName[0] = resources.getString(R.string.terms_and_condition_title);
            capName[1] = resources.getString(R.string.privacy_policy_title);

        }

        for (int i = 0; i < legalDocumentsSize; i++) {
            if (legalDocuments.size() == 1) {

                // In the single-document case the message, already formatted, is passed through
                // String.format again with the title, and only then turned into a span text.
                message = String.format(message, capName[0]);
                spannableString = new SpannableString(message);
            }
            // Colour and click spans are applied to the occurrence of capName[i] in the message,
            // so each title must appear in the formatted text for its link to work.
            TextStyleUtils.setColorSpan(spannableString,
                    capName[i],
                    ContextCompat.getColor(getActivity(), R.color.color_accent));
            final String linkTextCopy = capName[i];
            final String url = legalDocuments.get(i).url;
            TextStyleUtils.setClickSpan(spannableString,
                    capName[i],
                    new ClickableSpan() {
                        @Override
                        public final void onClick(View view) {
                            // A tapped link sets the reopen flag, closes this dialog and opens the
                            // document; onResume shows the dialog again on return.
                            CheckoutWithPasswordFragment.this.showLegalDocsOnResume = true;
                            CheckoutWithPasswordFragment.this.legalDocsDialog.dismiss();
                            CheckoutWithPasswordFragment.this.presenter.view.navigateUpdatedLegalDocs(linkTextCopy, url);
                        }
                    });
        }
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                "vanillaDialog");
        builder.title = StringResolver.getInstance()
                .getString(R.string.tnc_dialog_title);
        builder.styledMessage = spannableString;
        builder.cancelText = StringResolver.getInstance()
                .getString(R.string
                        .accept_updated_tnc_dialog_cancel);
        builder.confirmText = StringResolver.getInstance()
                .getString(R.string
                        .accept_updated_tnc_dialog_ok);
        builder.listener = new DialogCallback() {
            @Override
            public final void onCancel() {
                CheckoutWithPasswordFragment.this.presenter.view.declineUpdatedLegalDocDialog();
            }

            @Override
            public final void onConfirm() {

                sessionConfig.getState().legalDocsAccepted = true;
            }
        };
        // Stored in legalDocsDialog before it is shown, so that the link spans can dismiss it.
        this.legalDocsDialog = builder.build();

        legalDocsDialog.show();
    }

}
