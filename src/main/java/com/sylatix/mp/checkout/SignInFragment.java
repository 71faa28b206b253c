/*
 * Runs the checkout sign-in screen: it shows account and password fields built from a SignIn model
 * kept in the fragment arguments, checks input as the user types, and hands sign-in to a
 * SignInPresenter that reports back through the SignInView methods. Argument flags and a wallet id
 * in CheckoutPreferences choose the flow; a stored masked user name marks the user as recognized,
 * which prefills and locks the account field. onActivityCreated must run after onCreateView
 * because it reads the bound views. Results replace this fragment in R.id.content with OTP, token
 * checkout, registration or legal-document screens, and the shared session's locked flag is set
 * and cleared here.
 */
package com.sylatix.mp.checkout;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylatix.mp.checkout.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The fragment is its own listener: it is the TextWatcher and focus listener for the password
 * field, the click listener for the continue button and forgot-password link, the spinner's item
 * listener and the account field's editor-action listener.
 */
public final class SignInFragment extends BaseCheckoutFragment<SignIn> implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, SignInView<SignIn> {


    private TextInputLayout passwordLayout;
    private TextInputLayout accountInfoLayout;
    private TextInputLayout countryCodeLayout;
    private Button continueButton;
    private TextView forgotPasswordView;
    /* Account name of the recognized user, read from local storage. */
    private String savedAccount;
    private TextInputEditText countryCodeEditText;

    private Spinner countrySpinner;
    /**
     * Parallel lists filled by CountryRules.populateCountrySpinner, where the same index gives one
     * country's ISO code and dial code; they exist only when no account was prefilled, and
     * getViewModel and onItemSelected index them by spinner position.
     */
    private List<String> countryCodes;
    private List<String> dialCodes;

    SignInPresenter presenter;

    /**
     * Null unless the host activity implements AccountChangeListener; the edit-icon tap checks
     * this, but clearUserRecognization calls it without a check.
     */
    private AccountChangeListener accountChangeListener;

    /**
     * Created only for unrecognized users in onActivityCreated; onItemSelected reconfigures it,
     * and that listener is only registered on the same path.
     */
    private PhoneNumberValidator phoneNumberValidator;
    private FieldValidator fieldValidator;
    /**
     * Built for every user; its country regex starts from the locale country and is replaced when
     * a prefilled phone account or a spinner choice names another country.
     */
    private AccountCredentialValidator phoneValidator;
    private AccountCredentialValidator emailValidator;

    /**
     * The model read back from the SIGN_IN_KEY argument; most view callbacks dereference it, so
     * they depend on onActivityCreated having run.
     */
    private SignIn signIn;

    /**
     * Kept so the legal-document dialog can be rebuilt from onResume or from the decline dialog's
     * go-back button.
     */
    private List<LegalDocument> legalDocuments;
    /**
     * Set when the user opens a legal document from the dialog, so the next onResume reopens the
     * dialog instead of only clearing the password.
     */
    boolean showLegalDocsOnResume;
    private CompositeValidator compositeValidator;

    TextInputEditText passwordEditText;
    TextInputEditText accountEditText;
    /**
     * The legal-document dialog, held so a link tap inside it can dismiss it before navigating.
     */
    MasterpassDialog alertDialog;

    /**
     * When non-empty this text replaces the typed account in getViewModel; nothing in this class
     * assigns it.
     */
    private String prefilledAccount = null;
    /**
     * True once onActivityCreated finds a stored wallet with a non-empty masked user name; it
     * hides the account hint, validators and country spinner setup.
     */
    private boolean recognizedUser;

    @NonNull
    static SignInFragment newInstance(@NonNull final SignIn signInViewModel) {
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        args.putParcelable("SIGN_IN_KEY", signInViewModel);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    static SignInFragment newAddCardInstance(@NonNull final SignIn signInViewModel) {
        SignInFragment signInFragment = SignInFragment.newInstance(signInViewModel);
        Bundle args = signInFragment.getArguments();

        // Adds the add-card flag to the same bundle; isAddCardFlow reads it and navigateToOtp uses
        // it to pick the OTP screen and skip the back stack.
        args.putBoolean("IS_ADD_CARD_FLOW", true);
        signInFragment.setArguments(args);
        return signInFragment;
    }
    /** Recognition Experience starting point.
     *
     * @param signInViewModel Sign in view
     * @return SignInFragment instance
     */
    @NonNull
    static SignInFragment newCreatePinInstance(@NonNull final SignIn signInViewModel) {
        SignInFragment signInFragment = SignInFragment.newInstance(signInViewModel);
        Bundle args = signInFragment.getArguments();

        // onActivityCreated overwrites this flag from stored wallet data, except in the
        // add-payment-method flow or when no wallet id is stored.
        args.putBoolean("IS_CREATE_PIN_FOR_RECONGIZED_USER", true);
        signInFragment.setArguments(args);
        return signInFragment;
    }

    CheckoutSession checkoutSession;

    /**
     * Builds the storage, use case and presenter before any view exists, so the session's merchant
     * configuration must already hold a context whenever this fragment is created, including
     * system recreation.
     */
    public SignInFragment() {
        // Uses the merchant configuration's context because the fragment has no attached context
        // of its own during construction.
        CheckoutPreferences checkoutPreferences = new CheckoutPreferences(SecureStorageFactory.create(Analytics.getInstance().state.merchantConfiguration.getContext()));
        MexDatabaseHelper walletStorage = new MexDatabaseHelper(Analytics.getInstance().state.merchantConfiguration.getContext());
        checkoutSession = Analytics.getInstance();
        SignInUseCase signinUseCase = new SignInUseCase(new MexRequestSender(new JsonSerializer()), walletStorage, checkoutPreferences);
        presenter = new SignInPresenter(this, signinUseCase, TaskRunner.getInstance(), checkoutSession);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Assigned here, before onActivityCreated and onResume read it for hints and titles.
        resources = StringResolver.getInstance();
        View rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);

        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(resources.getString(R.string.welcome_to_masterpass));

        TextView registerDescription = (TextView) rootView.findViewById(R.id.sign_in_description);

        String signInText = resources.getString(R.string.textTitle_sign_in);
        String registerText = resources.getString(R.string.sign_in_register_link);
        // The sign-in text is a format string whose placeholder receives the register link text,
        // so that exact text can be found again to attach the click and color spans.
        signInText = String.format(signInText, registerText);


        SpannableString signInSpannableString = new SpannableString(signInText);
        // Tapping the register text drops password focus, unlocks the session that confirming the
        // legal dialog locked, re-enables the account field and opens registration.
        TextStyleUtils.setClickSpan(signInSpannableString, registerText, new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                passwordEditText.clearFocus();
                // Unlock the user once the cancelled and click back
                checkoutSession.getState().locked = false;
                accountEditText.setEnabled(true);
                presenter.view.navigateToRegister();
            }
        });
        TextStyleUtils.setColorSpan(signInSpannableString, registerText, ContextCompat.getColor(getActivity(), R.color.color_control_highlight));

        registerDescription.setText(signInSpannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text only
        // looks like a link.
        registerDescription.setMovementMethod(LinkMovementMethod.getInstance());

        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.textInputLayout_masterpassPassword);
        accountInfoLayout = (TextInputLayout) rootView.findViewById(R.id.textInputLayout_account_info);
        accountEditText = (TextInputEditText) rootView.findViewById(R.id.editText_account);
        passwordEditText = (TextInputEditText) rootView.findViewById(R.id.editText_password);
        forgotPasswordView = (TextView) rootView.findViewById(R.id.forgot_password);
        // The host activity may or may not implement AccountChangeListener; if it does not, the
        // field stays null.
        if (getActivity() instanceof AccountChangeListener) {
            accountChangeListener = (AccountChangeListener) getActivity();
        }
        countryCodeEditText = (TextInputEditText) rootView.findViewById(R.id.country_code);
        countrySpinner = (Spinner) rootView.findViewById(R.id.country_spinner);
        countryCodeLayout = (TextInputLayout) rootView.findViewById(R.id.textInputLayout_country_code);

        Typeface regulartypeceface = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");

        FontApplier.setTypeface(accountEditText, regulartypeceface);
        FontApplier.setTypeface(passwordEditText, regulartypeceface);
        FontApplier.setTypeface(countryCodeEditText, regulartypeceface);

        TextStyleUtils.setUnderlinedText(forgotPasswordView, resources.getString(R.string.text_forgot_password));
        forgotPasswordView.setOnClickListener(this);
        continueButton = (Button) rootView.findViewById(R.id.button_continue);
        continueButton.setText(resources.getString(R.string.textHint_button_singIn));
        // The continue button and the forgot-password link share this fragment as listener;
        // onClick tells them apart by view id.
        continueButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * Sets the account field's icons and makes a tap on its end icon sign out and clear
     * recognition; only called in the create-PIN-for-recognized-user flow outside add-card and
     * reset-PIN.
     */
    private void configureAccountField() {
        // Phone and recognized accounts only show the edit icon at the end; email accounts also show a mail icon at the start.
        if (recognizedUser || signIn.accountType.equals("phone")) {
            accountEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_edit, 0);
        } else {
            accountEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mail_icon, 0, R.drawable.img_edit, 0);
        }
        // Drawable image is clicked
        accountEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                // Check if touch is on the right compound drawable; [leftIcon, topIcon, rightIcon, bottomIcon]
                final int DRAWABLE_RIGHT = 2;

                // The touch counts as a tap on the end icon only on ACTION_UP, when a right
                // drawable exists, and when the x position falls within that drawable's width
                // of the field's right edge. Any other touch returns false so the EditText still
                // handles normal focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_UP && accountEditText.getCompoundDrawables().length > 0
                        && accountEditText.getCompoundDrawables()[DRAWABLE_RIGHT] != null
                        && event.getX() >= (accountEditText.getWidth() - accountEditText.getCompoundDrawables()[DRAWABLE_RIGHT]
                        .getBounds().width())) {
                    // Without a listening host the tap is still consumed, but no sign-out happens.
                    if (accountChangeListener != null) {
                        final SignInPresenter signInPrres = presenter;
                        // Signs out the current wallet id first, then clears the stored
                        // recognition.
                        signInPrres.signOut(signIn.walletId);

                        signInPrres.clearRecognition();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Runs after onCreateView, so every view field used below is already bound.
        super.onActivityCreated(savedInstanceState);

        // Reads the model early because the recognition check and validator setup below depend on
        // it.
        if (getArguments() != null) {
            signIn = getArguments().getParcelable("SIGN_IN_KEY");
        }
        // Recognition is checked only outside the add-payment-method flow, so there the user
        // always stays unrecognized.
        if (!isAddPaymentMethodFlow()) {
            WalletStorage walletStorage = new MexDatabaseHelper(Analytics.getInstance().state.merchantConfiguration.getContext());
            CheckoutPreferences checkoutPreferences = new CheckoutPreferences(SecureStorageFactory.create(getActivity()));
            // A user counts as recognized when a wallet id is stored and its details hold a
            // non-empty masked user name; the result is written into the arguments so
            // isCreatePinForRecUserFlow and isUnrecognizedUserFlow follow it.
            if (checkoutPreferences.getMexWallet() != null) {
                WalletInfo walletInfo = walletStorage.getWalletDetails(checkoutPreferences.getMexWallet());
                recognizedUser = !TextUtils.isEmpty(walletInfo.maskedUserName);
                getArguments().putBoolean("IS_CREATE_PIN_FOR_RECONGIZED_USER", recognizedUser);
                savedAccount = walletInfo.maskedUserName;
                if (recognizedUser) {
                    // Removes every compound icon for recognized users; configureAccountField may
                    // add icons back later in this method.
                    accountEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        countryCodeLayout.setHintAnimationEnabled(false);
        // Recognized users keep the account layout's own hint, since their field shows the saved
        // masked account.
        if (!recognizedUser) {
            TextStyleUtils.setHintText(accountInfoLayout, resources.getString(R.string.textHint_account));
        }
        TextStyleUtils.setHintText(passwordLayout, resources.getString(R.string.text_password));
        // TODO : Validator should be singleton for each of the email and phone.
        // TODO : Currently we are creating new for each usage.
        List<FieldErrorHolder> fieldErrorHolderList = new ArrayList<>(2);
        HashMap<InputValidator, String> inputValidatorStringHashMap = new HashMap<>();
        String regexEmail = resources.getString(R.string.regex_email);
        String non_numbers = resources.getString(R.string.regex_numbers);
        // The email and phone credential validators are built for every user, because getViewModel
        // and later country changes use the phone one.
        emailValidator = new AccountCredentialValidator(new RegexValidator(non_numbers), new RegexValidator(regexEmail), "email");
        phoneValidator = new AccountCredentialValidator(new RegexValidator(non_numbers), new RegexValidator(CountryRules
                .getPhoneRegex(WalletConfigs.getLocaleCountry())),
                "phone");
        // Unrecognized users get the composite and phone-number validators plus error messages for
        // each account check.
        if (!recognizedUser) {
            compositeValidator = new CompositeValidator(new RegexValidator(regexEmail),
                    new RegexValidator(non_numbers));
            phoneNumberValidator = new PhoneNumberValidator(CountryRules.getPhoneRegex(WalletConfigs.getLocaleCountry()), CountryRules.isLeadingZeroAllowed(WalletConfigs.getLocaleCountry()));
            inputValidatorStringHashMap.put(phoneNumberValidator, StringResolver.getInstance().getString(R.string.errorText_phone_leading_zero));
            inputValidatorStringHashMap.put(emailValidator, StringResolver.getInstance().getString(R.string.errorText_email));
            inputValidatorStringHashMap.put(phoneValidator, StringResolver.getInstance().getString(R.string.errorText_invalid_phone));
            // The account field is validated only when no account was prefilled; a prefilled
            // account leaves the password as the only validated field.
            if (signIn == null || TextUtils.isEmpty(signIn.account)) {
                FieldErrorHolder accountFieldErrorHolder = new FieldErrorHolder(accountInfoLayout,
                        inputValidatorStringHashMap);
                fieldErrorHolderList.add(accountFieldErrorHolder);
            }
        }

        HashMap<InputValidator, String> passwordIValidatorStringHashMap = new HashMap<>();
        InputValidator passwordValidator = new LengthRangeValidator(1, 0);
        passwordIValidatorStringHashMap.put(passwordValidator, getString(R.string.empty_string));
        FieldErrorHolder passwordFieldErrorHolder = new FieldErrorHolder(passwordLayout,
                passwordIValidatorStringHashMap);
        fieldErrorHolderList.add(passwordFieldErrorHolder);

        // Combines the holders; it is called with false from afterTextChanged and with true on
        // focus loss, the keyboard's done action and spinner selection.
        fieldValidator = new FieldValidator(fieldErrorHolderList);

        // In Recognized user flow these fields are not availble
        if (!recognizedUser) {
            accountEditText.setOnFocusChangeListener(this);
            // Typing in the account field is handled by EmailPhoneTextWatcher, which receives the
            // spinner, country code field, continue button and both validators; the password field
            // instead uses this fragment's afterTextChanged.
            accountEditText.addTextChangedListener(new EmailPhoneTextWatcher(countrySpinner, countryCodeEditText,
                    accountEditText, getContext(), continueButton, fieldValidator, compositeValidator));
        }
        passwordEditText.setOnFocusChangeListener(this);
        passwordEditText.addTextChangedListener(this);

        if (getArguments() != null) {
            // Reads the same argument again and reassigns the model before filling the fields.
            signIn = getArguments().getParcelable("SIGN_IN_KEY");

            if (signIn != null) {
                // A prefilled account is shown read-only and focus moves to the password; a phone
                // account also shows its country's dial code and switches the phone regex to that
                // country.
                if (!TextUtils.isEmpty(signIn.account)) {
                    // Hint animation is turned off so setting the text does not animate the label.
                    accountInfoLayout.setHintAnimationEnabled(false);
                    accountEditText.setFocusable(false);
                    accountEditText.setFocusableInTouchMode(false);
                    accountEditText.setText(signIn.account);
                    if (this.signIn.accountType.equals("phone")) {
                        countryCodeEditText.setText(WalletConfigs.getCountryCode(this.signIn.countryCode));
                        phoneValidator.setCredentialValidator(new RegexValidator(CountryRules
                                .getPhoneRegex(signIn.countryCode)));
                    } else {
                        // For a non-phone account the country code field gets a single space.
                        countryCodeEditText.setText(" ");
                    }
                    // Recognition Experience edits edit icon
                    if (isCreatePinForRecUserFlow() && !isAddCardFlow() && !isResetPinFlow()) {
                        configureAccountField();
                    }
                    accountEditText.setFocusable(false);
                    passwordEditText.requestFocus();
                } else {
                    // With no prefilled account, fresh country lists are created for the spinner.
                    countryCodes = new LinkedList<>();
                    dialCodes = new LinkedList<>();
                    // Recognition Experience edits edit icon
                    if (isCreatePinForRecUserFlow() && !isAddCardFlow() && !isResetPinFlow()) {
                        configureAccountField();
                    }
                    if (!recognizedUser) {
                        CountryRules.populateCountrySpinner(getContext(), countryCodes, dialCodes, countrySpinner);
                        String selectedCodeISO = signIn.countryCode;
                        // The model's country code is looked up in countryCodes and the dial code
                        // at the same index is shown; for example, if "US" sits at index 3,
                        // dialCodes index 3 is shown and the spinner selects item 3.
                        int selectedItem = countryCodes.indexOf(selectedCodeISO);
                        // Registered before setSelection so the selection can reach
                        // onItemSelected, which sets the phone validators for that country.
                        countrySpinner.setOnItemSelectedListener(this);
                        countryCodeEditText.setText(dialCodes.get(selectedItem));
                        countrySpinner.setSelection(selectedItem);
                        accountEditText.setOnEditorActionListener(this);
                        accountEditText.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(getView(), fieldValidator));
                    }
                }
            }
        }

        // Touching the spinner hides the keyboard; returning false lets the spinner still open its
        // list.
        countrySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                KeyboardUtils.hideKeyboard(v);
                return false;
            }
        });
        // Posible to navigate user to weblink for additonal walet link in case of unrecognized user
        // and multiwallet is enabled.
        if (presenter.view.isUnrecognizedUserFlow() && !presenter.view.isAddPaymentMethodFlow()
                && WalletConfigs.isWalletAvailable()) {
            presenter.view.renderAdditionalWalletLink();
        }
    }

    public boolean shouldEnableRecognizeExperience() {
        // Stays false until onActivityCreated runs.
        return this.recognizedUser;
    }

    /**
     * @return Return True if it is a Resset Pin Flow
     */
    public boolean isResetPinFlow() {
        // False unless the IS_RESET_PIN key was put into the arguments.
        return getArguments().getBoolean("IS_RESET_PIN", false);
    }

    /**
     * @return Is CreatePIn for Recognized User flow
     */
    public boolean isCreatePinForRecUserFlow() {
        // Set by newCreatePinInstance and overwritten by the recognition check in
        // onActivityCreated.
        return getArguments().getBoolean("IS_CREATE_PIN_FOR_RECONGIZED_USER", false);

    }

    public boolean isAddCardFlow() {
        return getArguments().getBoolean("IS_ADD_CARD_FLOW", false);

    }

    @Override
    public boolean onEditorAction(final TextView textView, final int i, final KeyEvent keyEvent) {
        // The keyboard's done action runs full validation; returning false leaves the key to the
        // default handling.
        if (i == EditorInfo.IME_ACTION_DONE) {
            fieldValidator.validateAll(true);
        }
        return false;
    }

    @Override
    public void onClick(final View v) {

        // Continue hands sign-in to the presenter, which reads the inputs back through
        // getViewModel.
        if (continueButton.getId() == v.getId()) {
            presenter.signIn();

        } else if (forgotPasswordView.getId() == v.getId()) {
            // Builds the whole view model only to read its walletUrl for the forgot-password page.
            presenter.view.navigateToForgotPassword(presenter.view.getViewModel().walletUrl);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the keyboard through the account field when the fragment leaves its activity.
        KeyboardUtils.hideKeyboard(accountEditText);
    }

    @Override
    public void showProgress() {
        ProgressDialogFragment.showProgress(getActivity().getSupportFragmentManager());
    }

    @Override
    public void hideProgress() {
        ProgressDialogFragment.dismissProgress();
    }

    /**
     * Builds a new SignIn from the original model plus current input: prefilledAccount wins over
     * typed text, and the account type comes from the model or, for unrecognized users, from
     * phoneValidator on the typed text. The country stays "US" unless the type is "phone", when it
     * comes from the model for prefilled or recognized accounts and otherwise from countryCodes at
     * the spinner position; an email account keeps "US" whatever the spinner shows.
     */
    @Override
    public SignIn getViewModel() {
        String account;
        account = (TextUtils.isEmpty(prefilledAccount) ? accountEditText.getText().toString() : prefilledAccount);

        String accountType = "";
        if (signIn.accountType != null && signIn.accountType.length() > 0) {
            accountType = signIn.accountType;
        } else if (!recognizedUser) {
            if (phoneValidator != null) {
                accountType = phoneValidator.determineType(accountEditText.getText().toString());
            }
        }
        String countryCode = "US";
        if ("phone".equals(accountType)) {
            if (!TextUtils.isEmpty(signIn.account) || recognizedUser) {
                countryCode = signIn.countryCode;
            } else {
                // countryCodes exists here because this branch needs an empty model account, the
                // same case in which onActivityCreated filled the lists.
                countryCode = countryCodes.get(countrySpinner.getSelectedItemPosition());
            }
        }
        SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder(signIn);
        signInBuilder.account = account;
        signInBuilder.accountType = accountType;
        signInBuilder.countryCode = countryCode;
        signInBuilder.password = passwordEditText.getText().toString();
        signInBuilder.sessionToken = checkoutSession.getState().checkoutId;
        SignIn userSignIn = signInBuilder.build();
        return userSignIn;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Every password edit re-runs validation and enables continue only when all fields pass.
        continueButton.setEnabled(fieldValidator.validateAll(false));
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Leaving the account or password field validates all fields with errors shown.
        if (!hasFocus) {
            fieldValidator.validateAll(true);
        }
    }

    public void clearPasswordField() {
        // Called before every navigation, error dialog and legal dialog, and on resume unless a
        // legal document is being reshown.
        passwordEditText.getText().clear();
    }

    public boolean isUnrecognizedUserFlow() {
        // A user is unrecognized only when none of the add-card, reset-PIN and create-PIN flags is
        // set; recognized users get the create-PIN flag from onActivityCreated.
        return !(isAddCardFlow() || isResetPinFlow() || isCreatePinForRecUserFlow());
    }

    /**
     * Tells the host the account changes, which needs a host that implements
     * AccountChangeListener, then builds a fresh model with no account from wallet "101" defaults
     * plus the current merchant id, locale and country, and replaces this screen with a new
     * sign-in fragment carrying none of the flow flags.
     */
    public void clearUserRecognization(final String walletId) {
        accountChangeListener.onChangeAccountSelected();


        SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder();
        signInBuilder.signInUrl = WalletConfigs.getWalletSignInUrl("101");
        signInBuilder.merchantCode = Analytics.getInstance().state.merchantConfiguration.getMerchantCountryCode();
        signInBuilder.merchantId = signIn.merchantId;
        signInBuilder.locale = signIn.locale;
        signInBuilder.preferredLanguage = checkoutSession.getState().merchantConfiguration.getLocale().getLanguage();
        signInBuilder.walletId = "101";
        // The new model starts with no secure token.
        signInBuilder.secureToken = null;
        signInBuilder.cardBrand = "MasterCard";
        signInBuilder.countryCode = signIn.countryCode;
        signInBuilder.walletUrl = WalletConfigs.getWalletUrl("101");
        SignInFragment signInFragment = SignInFragment.newInstance(signInBuilder.build());
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, signInFragment);
        commitOrDefer(fragmentTransaction);
    }

    public boolean isAddPaymentMethodFlow() {
        // The add-payment-method flow comes from the activity intent's "paymentMethod" extra,
        // false when absent.
        return getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("paymentMethod", false);
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position indexes both parallel lists, so the dial code, the phone-number regex with its
        // leading-zero rule and the phone credential regex all switch to the chosen country before
        // validation reruns.
        countryCodeEditText.setText(dialCodes.get(position));
        phoneNumberValidator.configure(CountryRules.getPhoneRegex(countryCodes.get(position)),
                (CountryRules.isLeadingZeroAllowed(countryCodes.get(position))));
        phoneValidator.setCredentialValidator(new RegexValidator(CountryRules.getPhoneRegex(countryCodes.get(position))));
        // Focus returns to the account field so the user can go on typing after choosing a
        // country.
        accountEditText.requestFocus();
        continueButton.setEnabled(fieldValidator.validateAll(true));
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }

    public void navigateToForgotPassword(@NonNull final String url) {
        Intent forgotPwd = new Intent(Intent.ACTION_VIEW);
        // Opens the URL with ACTION_VIEW in whichever app handles it; with no handler
        // startActivity throws ActivityNotFoundException.
        forgotPwd.setData(Uri.parse(url));
        getContext().startActivity(forgotPwd);
    }

    public void navigateToOtp(@NonNull final SignInResponse signInResponse) {
        // Each endpoint comes from the response's walletServerEndpoints when present, otherwise
        // from WalletConfigs defaults for the model's wallet id.
        String sendOpUrl = (signInResponse.walletServerEndpoints != null) ? signInResponse.walletServerEndpoints.sendOtpUrl : WalletConfigs
                .getSendOtpUrl();
        String verifyOtpUrl = (signInResponse.walletServerEndpoints != null) ? signInResponse.walletServerEndpoints.verifyOtpUrl : WalletConfigs
                .getVerifyOtpUrl();
        String checkoutWithPasswordUrl = (signInResponse.walletServerEndpoints != null) ? signInResponse.walletServerEndpoints.checkoutUrl : WalletConfigs.getCheckoutWithPasswordUrl();
        String walletUrl = (signInResponse.walletServerEndpoints != null) ? signInResponse.walletServerEndpoints.forgotPasswordUrl : WalletConfigs.getWalletUrl(signIn.walletId);
        String signInUrl = (signInResponse.walletServerEndpoints != null) ? signInResponse.walletServerEndpoints.signInUrl : WalletConfigs.getWalletSignInUrl(signIn.walletId);

        Otp.OtpBuilder otpBuilder = new Otp.OtpBuilder();
        // The code length arrives as text; a non-numeric value makes parseInt throw
        // NumberFormatException.
        otpBuilder.codeLength = Integer.parseInt(signInResponse.stepUp.length);
        otpBuilder.sendOtpUrl = sendOpUrl;
        otpBuilder.verifyOtpUrl = verifyOtpUrl;
        otpBuilder.merchantId = signIn.merchantId;
        otpBuilder.locale = signIn.locale;
        otpBuilder.preferredLanguage = signIn.preferredLanguage;
        otpBuilder.transactionId = signInResponse.transactionId;
        otpBuilder.walletId = signIn.walletId;
        otpBuilder.walletName = signIn.walletName;
        otpBuilder.walletLogo = signIn.walletLogo;
        otpBuilder.deliveryChannel = signInResponse.stepUp.otpType;
        otpBuilder.checkoutWithPasswordUrl = checkoutWithPasswordUrl;
        otpBuilder.walletUrl = walletUrl;
        otpBuilder.secureToken = signInResponse.secureToken;
        otpBuilder.signInUrl = signInUrl;
        otpBuilder.cardBrand = signIn.cardBrand;
        otpBuilder.accountInput = accountEditText.getText().toString();
        // Recomputes the full view model just to pass the same account type that sign-in used.
        otpBuilder.accountType = getViewModel().accountType;
        Otp viewModel = otpBuilder.build();
        Fragment f;
        // Picks the OTP screen by flow: both add-card and reset-PIN copy both flags onto a plain
        // instance; otherwise add-card, then reset-PIN, then the checkout instance outside the
        // add-payment-method flow, and a plain instance in that flow.
        if (isAddCardFlow() && isResetPinFlow()) {
            f = OtpFragment.newInstance(viewModel);
            Bundle arguments = f.getArguments();
            arguments.putBoolean("IS_ADD_CARD_FLOW", true);
            arguments.putBoolean("IS_RESET_PIN", true);
            f.setArguments(arguments);

        } else if (isAddCardFlow()) {
            f = OtpFragment.newAddCardInstance(viewModel);
        } else if (isResetPinFlow()) {
            f = OtpFragment.newResetPinInstance(viewModel);
        } else if (!isAddPaymentMethodFlow()) {
            f = OtpFragment.newCheckoutInstance(viewModel);
        } else {
            f = OtpFragment.newInstance(viewModel);
        }

        clearPasswordField();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, f);
        // Only flows other than add-card and reset-PIN go on the back stack, so back from OTP
        // returns here only in those flows.
        if (!isAddCardFlow() && !isResetPinFlow()) {
            fragmentTransaction.addToBackStack(null);
        }
        commitOrDefer(fragmentTransaction);
    }

    @Override
    public void navigateToNext(@NonNull final SignIn signIn) {

    }

    public void navigateToCheckoutWithToken(@NonNull final SignInResponse signInResponse) {
        // Endpoints fall back to WalletConfigs per wallet id when the response carries none, as in
        // navigateToOtp.
        String signInUrl = (signInResponse.walletServerEndpoints != null) ? signInResponse.walletServerEndpoints.signInUrl : WalletConfigs.getWalletSignInUrl(signIn.walletId);
        String checkoutWithPasswordUrl = (signInResponse.walletServerEndpoints != null) ? signInResponse.walletServerEndpoints.checkoutUrl : WalletConfigs.getCheckoutWithPasswordUrl();
        String walletUrl = (signInResponse.walletServerEndpoints != null) ? signInResponse.walletServerEndpoints.forgotPasswordUrl : WalletConfigs.getWalletUrl(signIn.walletId);

        CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder viewModelBuilder = new CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder();
        viewModelBuilder.merchantCode = Analytics.getInstance().state.merchantConfiguration.getMerchantCountryCode();
        viewModelBuilder.merchantId = signIn.merchantId;
        viewModelBuilder.cardToken = signInResponse.cardToken;
        viewModelBuilder.preferredLanguage = signIn.preferredLanguage;
        viewModelBuilder.walletId = signIn.walletId;
        viewModelBuilder.transactionId = signInResponse.transactionId;
        viewModelBuilder.signInUrl = signInUrl;
        viewModelBuilder.checkoutUrl = checkoutWithPasswordUrl;
        viewModelBuilder.forgotPasswordUrl = walletUrl;
        viewModelBuilder.secureToken = signInResponse.secureToken;
        viewModelBuilder.cardBrand = signIn.cardBrand;
        CheckoutWithTokenViewModel viewModel = viewModelBuilder.build();
        CheckoutWithTokenFragment checkoutWithTokenFragment = CheckoutWithTokenFragment.newInstance(viewModel);
        clearPasswordField();
        FragmentTransaction checkoutWithTokenTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Always added to the back stack, so back from token checkout returns to this screen.
        checkoutWithTokenTransaction.replace(R.id.content, checkoutWithTokenFragment).addToBackStack(null);
        commitOrDefer(checkoutWithTokenTransaction);
    }

    public void renderAdditionalWalletLink() {
        // Does nothing while no view exists; onActivityCreated calls it after the view is built.
        if (getView() != null) {
            final TextView contentView = (TextView) getView().findViewById(R.id.textView_additional_wallets);
            String text_signin_additional_wallets = resources.getString(R.string.text_signin_additional_wallets);
            String text_clickhere = resources.getString(R.string.text_here);
            // The message is a format string whose placeholder receives the link text, so that
            // text can be found for the spans.
            String fullText = String.format(text_signin_additional_wallets, text_clickhere);
            SpannableString additionalWalletsText = new SpannableString(fullText);
            TextStyleUtils.setClickSpan(additionalWalletsText, text_clickhere, new ClickableSpan() {
                @Override
                public void onClick(final View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isProgrammaticWebCheckout", true);
                    // Tapping the link launches web checkout with the programmatic flag and
                    // finishes this activity.
                    Analytics.getInstance().launchCheckout("WEB_CHECKOUT", null, bundle);
                    getActivity().finish();
                }
            });
            TextStyleUtils.setForegroundSpan(additionalWalletsText, text_clickhere, ContextCompat.getColor(getActivity(), R.color.color_control_highlight));
            contentView.setText(additionalWalletsText);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a dialog naming updated legal documents with each name as a tappable link: one
     * document is labelled by its type, else as privacy policy, and more documents use the
     * combined text, where the terms label takes the first document's URL and the privacy label
     * the second's, so the list order must match.
     */
    @Override
    public void showUpdatedLegalDocDialog(final List<LegalDocument> legalDocuments) {


        this.legalDocuments = legalDocuments;
        clearPasswordField();
        String tncAndPpTxt = "";
        String[] legalDocTypes = new String[legalDocuments.size()];
        SpannableString tncAndPpSpannable = null;

        if (legalDocuments.size() == 1) {
            if (legalDocuments.get(0).type.equals("TERMS_CONDITIONS")) {
                legalDocTypes[0] = resources.getString(R.string.terms_and_condition_title);
                tncAndPpTxt = resources.getFormattedString(R.string.updated_the_tnc_or_pp_description, legalDocTypes[0]);
            } else {
                legalDocTypes[0] = resources.getString(R.string.privacy_policy_title);
                tncAndPpTxt = resources.getFormattedString(R.string.updated_the_tnc_or_pp_description, legalDocTypes[0]);
            }
        } else {
            tncAndPpTxt = resources.getFormattedString(R.string.updated_tnc_and_pp_description, resources.getString(R.string.terms_and_condition_title), resources.getString(R.string.privacy_policy_title));

            tncAndPpSpannable = new SpannableString(tncAndPpTxt);
            legalDocTypes[0] = resources.getString(R.string.terms_and_condition_title);
            legalDocTypes[1] = resources.getString(R.string.privacy_policy_title);
        }

        for (int ldIndex = 0; ldIndex < legalDocTypes.length; ldIndex++) {
            // For one document the spannable is built inside the loop from the formatted text; for
            // two it was built before the loop.
            if (legalDocuments.size() == 1) {
                tncAndPpTxt = String.format(tncAndPpTxt, legalDocTypes[ldIndex]);
                tncAndPpSpannable = new SpannableString(tncAndPpTxt);

            }
            // Each label is colored and made clickable; a tap sets showLegalDocsOnResume,
            // dismisses this dialog and opens the document, so onResume can reopen the dialog on
            // return.
            TextStyleUtils.setColorSpan(tncAndPpSpannable, legalDocTypes[ldIndex], ContextCompat.getColor(getActivity(), R.color.color_accent));
            final String legalDoc = legalDocTypes[ldIndex];
            final String legalDocUrl = legalDocuments.get(ldIndex).url;
            TextStyleUtils.setClickSpan(tncAndPpSpannable, legalDoc, new ClickableSpan() {
                @Override
                public void onClick(final View view) {
                    showLegalDocsOnResume = true;
                    alertDialog.dismiss();
                    presenter.view.navigateUpdatedLegalDocs(legalDoc, legalDocUrl);
                }
            });
        }

        MasterpassDialog.MasterpassDialogBuilder masterpassDialogBuilder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
        masterpassDialogBuilder.title = StringResolver.getInstance().getString(R.string.tnc_dialog_title);
        masterpassDialogBuilder.styledMessage = tncAndPpSpannable;
        masterpassDialogBuilder.cancelText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_cancel);
        masterpassDialogBuilder.confirmText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_ok);
        masterpassDialogBuilder.listener = new DialogCallback() {
            @Override
            public void onConfirm() {
                // Lock the user once the dialog is confirmed
                checkoutSession.getState().locked = true;
                // The account field stays disabled while locked, until the register link
                // re-enables it.
                accountEditText.setEnabled(false);

            }

            @Override
            public void onCancel() {
                // Declining opens a second dialog instead of closing the flow outright.
                presenter.view.declineUpdatedLegalDocDialog();

            }
        };
        alertDialog = masterpassDialogBuilder.build();
        alertDialog.show();
    }

    /**
     * Offers a second chance: its confirm button, labelled go back, rebuilds the legal dialog from
     * the saved documents, while its cancel button only clears the password.
     */
    @Override
    public void declineUpdatedLegalDocDialog() {


        MasterpassDialog.MasterpassDialogBuilder masterpassDialogBuilder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
        masterpassDialogBuilder.title = StringResolver.getInstance().getString(R.string.tnc_decline_dialog_title);
        masterpassDialogBuilder.cancelText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_accept);
        masterpassDialogBuilder.confirmText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_go_back);
        masterpassDialogBuilder.listener = new DialogCallback() {
            @Override
            public void onConfirm() {
                showUpdatedLegalDocDialog(legalDocuments);
            }

            @Override
            public void onCancel() {
                clearPasswordField();
            }
        };
        MasterpassDialog masterpassDialog = masterpassDialogBuilder.build();
        masterpassDialog.show();
    }

    public void navigateToRegister() {
        /* Start Registration flow */
        RegisterNewAccountFragment registerNewAccountFragment = RegisterNewAccountFragment.newInstance();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content,
                registerNewAccountFragment, RegisterNewAccountFragment.class.getSimpleName()).addToBackStack(null);
        commitOrDefer(fragmentTransaction);
    }

    @Override
    public void showError(final String errorMessage) {
        clearPasswordField();
        // Clears the password first, then shows the error with a default DialogCallback.
        MasterpassDialog.MasterpassDialogBuilder dialogBuilder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "mexErrorDialog");
        dialogBuilder.title = resources.getString(R.string.error_dialog_title);
        dialogBuilder.message = errorMessage;
        dialogBuilder.listener = new DialogCallback();
        dialogBuilder.build()
                .show();
    }

    @Override
    public void navigateUpdatedLegalDocs(final String title, final String url) {
        // The legal document screen goes on the back stack; coming back triggers onResume, which
        // reopens the dialog when showLegalDocsOnResume is set.
        TermsAndConditionFragment termsAndConditionFragment = TermsAndConditionFragment.newInstance(url, title);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, termsAndConditionFragment).addToBackStack(null);
        commitOrDefer(fragmentTransaction);
    }

    @Override
    public void onWalletNotFoundDialogClick() {
        // Clears the session state for the model's wallet; the suspended-wallet dialog below does
        // the same.
        presenter.clearSessionState(signIn.walletId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pans the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resources.getString(R.string.title_welcome));
        }

        // The password is cleared on each resume except when returning from a legal document,
        // where the dialog is reopened instead and the flag is reset after it.
        if (passwordEditText != null && !showLegalDocsOnResume) {
            clearPasswordField();

        }

        if (showLegalDocsOnResume) {
            showUpdatedLegalDocDialog(legalDocuments);
            showLegalDocsOnResume = false;
        }

        // The signed-out extra is reset to false so only the first resume after sign-out clears
        // the account text.
        if (getActivity().getIntent().getBooleanExtra("is_user_signed_out", false)) {
            getActivity().getIntent().putExtra("is_user_signed_out", false);

            if (accountEditText != null) {
                accountEditText.setText("");
            }
        }

        // For recognized users without a model account, the saved masked account is written back
        // and locked on every resume, after the sign-out clearing above.
        if (recognizedUser && accountEditText != null) {
            if (TextUtils.isEmpty(signIn.account)) {
                accountEditText.setText(savedAccount);
                accountEditText.setFocusable(false);
                accountEditText.setFocusableInTouchMode(false);
            }
        }

    }

    @Override
    public void onSuspendWalletDialogClick() {
        presenter.clearSessionState(signIn.walletId);
    }
}
