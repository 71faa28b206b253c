/*
 * Drives a registration form that collects account details (names, optional national ID, phone
 * with dialing code, email, password) and card details (number, expiry, CVC, card country,
 * optional postal code). It validates the form as the user types and hands the result to a
 * WalletRegisterPresenter, which runs a wallet lookup and then either registration alone or
 * registration plus checkout. The fragment is the presenter's view: the presenter calls back into
 * it to read form models, show progress or errors, and move to the PIN, account-detected, step-up
 * or password screens. All checks run through one shared list of FieldErrorHolder entries read by
 * a FieldValidator; card-brand detection and country changes swap entries in that list and
 * reassign it to the validator. Step-up results return through onActivityResult with request code
 * 901, and card.io scan results arrive through setScannedCardIntent.
 */
package com.sylatix.mp.checkout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylatix.mc.dla.AuthenticationException;
import com.sylatix.mc.utils.DeviceFingerprintInfoProviderImpl;
import com.sylatix.mp.checkout.merchant.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The class is its own listener for text changes, clicks, focus, touches and IME actions. Because
 * of this, one afterTextChanged and one onFocusChange serve every field they are registered on. It
 * is also the view that the presenter drives, and the callback that CardBrandTextWatcher reports
 * detected brands to.
 */
public final class RegisterNewAccountFragment extends BaseCheckoutFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener, WalletRegisterView, CardBrandTextWatcher.CardBrandCallback {
    private static final String TAG = RegisterNewAccountFragment.class.getSimpleName();
    TextInputEditText expiryEditText;
    /**
     * Maps each localized display name shown in countrySpinner to its CountryInfo. It is filled by
     * buildCountryList, so its keys depend on the device's default locale, and the placeholder at
     * spinner position 0 has no key.
     */
    Map<String, CountryInfo> countryInfoByName;
    EditText passwordEditText;
    EditText phoneEditText;
    /**
     * Dialing-code country names filled by CountryRules.populateCountrySpinner. The list is
     * parallel to countryCodes: the same index in both lists describes one countryCodeSpinner
     * entry.
     */
    List<String> countryNames;
    EditText countryCodeEditText;
    Spinner countrySpinner;
    /**
     * Set once showStepUpFailedError has shown its dialog. While it is true, choosing a card
     * country no longer moves focus to expiry, and onViewCreated hides the keyboard.
     */
    boolean stepUpErrorShown;
    /**
     * CVC length used by the CVC auto-advance watcher. getCardBrandName sets it to the brand's CVC
     * length, or to the cvc_max_length resource when no brand matches. The country spinner reuses
     * it, and it stays 0 until the first brand callback.
     */
    int cvcMaxLength;
    Spinner countryCodeSpinner;
    Button continueButton;
    StringResolver stringResolver;
    /**
     * Runs the holders in fieldErrorHolders. Every path here that adds or removes a holder
     * afterwards assigns the list to its fields again.
     */
    FieldValidator fieldValidator;
    /**
     * Reconfigured with the selected country's phone regex and leading-zero rule each time the
     * dialing-code spinner changes.
     */
    PhoneNumberValidator phoneNumberValidator;
    /**
     * Its phoneValidator is replaced on dialing-code changes and when a prefilled phone number is
     * applied.
     */
    CompositeValidator compositeValidator;
    /**
     * transactionId, resourceUrl and pairingTransactionId are set by updateCheckoutData from the
     * step-up result and then passed to checkoutCompleted. They stay null until that happens.
     */
    private String transactionId;
    /**
     * Read from the activity intent's "paymentMethod" extra in onCreateView and reported by
     * isPaymentAdded.
     */
    private boolean paymentAdded = false;
    private String resourceUrl;
    private String pairingTransactionId;
    private EditText emailEditText;
    private TextInputEditText cardNumberEditText;
    private TextInputEditText zipEditText;
    private TextInputEditText cvcEditText;
    private LinearLayout expressCheckoutLayout;
    private TextInputEditText nationalIdEditText;
    private TextInputEditText firstNameEditText;
    private TextInputLayout firstNameLayout;
    private TextInputEditText lastNameEditText;
    private TextInputLayout lastNameLayout;
    private TextInputLayout nationalIdLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout countryCodeLayout;
    private TextInputLayout cardNumberLayout;
    private TextInputLayout expiryLayout;
    private TextInputLayout cvcLayout;
    private TextInputLayout zipLayout;
    private TextView termsTextView;
    private SwitchCompat expressCheckoutSwitch;
    /**
     * The single validation list shared with fieldValidator. As built in onViewCreated, it holds
     * most holders twice.
     */
    private List<FieldErrorHolder> fieldErrorHolders;
    /**
     * Both auto-advance watchers are kept so each can be removed before its replacement is added.
     * Otherwise the old and new watchers would both fire on the same field.
     */
    private TextWatcher cardNumberWatcher;
    private TextWatcher expiryWatcher;
    /**
     * These are the current brand- and country-specific holders. They are stored so the next
     * update can remove exactly these entries from fieldErrorHolders.
     */
    private FieldErrorHolder cardNumberErrorHolder;
    private FieldErrorHolder zipErrorHolder;
    private FieldErrorHolder cvcErrorHolder;
    /**
     * Scroll offset saved in onStop and restored in onResume when it is non-zero.
     */
    private int scrollY;
    private ScrollView scrollView;
    private List<String> countryCodes;
    /**
     * Parcelable read from the activity intent in onViewCreated. It supplies the prefilled email,
     * phone, country and lookup source, plus the merchant ids copied into every request model.
     */
    private MexRegistrationInfo registrationInfo;
    private CheckoutState checkoutState;
    private CheckoutSession checkoutSession;
    /**
     * Built in the constructor with this fragment as its view. The handlers here also reach the
     * fragment back through presenter.view.
     */
    private final WalletRegisterPresenter presenter;

    /**
     * Reads the shared session and state from the Analytics singleton, so merchantConfiguration
     * and checkoutRequest must already be set when the fragment is created. The presenter receives
     * separate use cases for lookup, register-only and register-plus-checkout. Each use case gets
     * its own MexRequestSender and JsonSerializer.
     */
    public RegisterNewAccountFragment() {
        checkoutSession = Analytics.getInstance();
        checkoutState = checkoutSession.getState();
        presenter = new WalletRegisterPresenter(TaskRunner.getInstance(),
                this,
                new MexDatabaseHelper(checkoutState.merchantConfiguration.getContext()),
                new CheckoutPreferences(SecureStorageFactory.create(getActivity())),
                checkoutState.checkoutRequest,
                checkoutState,
                new FingerprintAvailability(new DeviceFingerprintInfoProviderImpl(), checkoutState.merchantConfiguration.getContext()),
                new WalletRegisterAndCheckoutUseCase(new MexRequestSender(new JsonSerializer())),
                new WalletRegisterUseCase(new MexRequestSender(new JsonSerializer())),
                new WalletLookupUseCase(new MexRequestSender(new JsonSerializer())),
                checkoutSession);
    }

    /**
     * Plain factory; every dependency is built in the constructor, and no arguments bundle is
     * used.
     */
    static RegisterNewAccountFragment newInstance() {
        return new RegisterNewAccountFragment();
    }

    /**
     * Builds the click span for one link in the terms sentence. On tap it opens
     * TermsAndConditionFragment on the back stack. The page is titled as terms when the tapped
     * text equals the terms string, and as privacy policy otherwise. The CVC is cleared first, so
     * it is not kept while the user reads the page.
     */
    private ClickableSpan createLinkSpan(final String linkUrl, final String clickableString) {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String title = stringResolver.getString(R.string.privacy_policy_title);
                if (clickableString.equals(stringResolver.getString(R.string.register_new_wallet_card_termsandcond_terms))) {
                    title = stringResolver.getString(R.string.terms_and_condition_title);
                }
                TermsAndConditionFragment termsAndConditionFragment = TermsAndConditionFragment.newInstance(linkUrl, title);
                clearCvcField();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, termsAndConditionFragment)
                        .addToBackStack(null);
                // commitOrDefer comes from the base class and is used for every screen change in
                // this fragment.
                commitOrDefer(transaction);
            }
        };
    }

    /**
     * Lays out the expiry/CVC/zip row and swaps the zip validator for the selected country. The
     * weights split the row: when a postal code is required the caller passes .5 and 1, giving
     * expiry, CVC and zip a 1 : 0.5 : 1 share (40%, 20%, 40%). When it is not required the caller
     * passes 1 and 0, so expiry and CVC take half each and zip is hidden.
     */
    void updateZipField(final float cvcDenominatorWeight, float zipNumeratorWeight, boolean zipEnabled, final CountryInfo selectedCountryInfo) {
        ((LinearLayout.LayoutParams) expiryLayout.getLayoutParams()).weight = 1;
        ((LinearLayout.LayoutParams) cvcLayout.getLayoutParams()).weight = cvcDenominatorWeight;
        ((LinearLayout.LayoutParams) zipLayout.getLayoutParams()).weight = zipNumeratorWeight;
        // A fresh holder with the country's postal-code regex replaces any previous zip holder.
        // removeZipValidator runs first, so switching between two postal-code countries never
        // leaves two zip checks behind.
        if (zipEnabled) {
            Map<InputValidator, String> map = new HashMap<>();
            map.put(new RegexValidator(CountryRules.getPostalCodeRegex(selectedCountryInfo.code)), stringResolver.getString(R.string.errorText_zip));
            removeZipValidator();
            zipErrorHolder = new FieldErrorHolder(zipLayout, map);
            fieldErrorHolders.add(zipErrorHolder);
            fieldValidator.fields = fieldErrorHolders;
            zipLayout.setVisibility(View.VISIBLE);
            // With zip shown, the CVC keyboard action moves on to zip. With zip hidden, CVC is the
            // last card field, so the action becomes Done.
            cvcEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            zipLayout.setVisibility(View.GONE);
            // Clears the hidden text, so getLookupModel and getRegisterModel send a null postal
            // code; both map empty zip text to null.
            zipEditText.getText().clear();
            removeZipValidator();
            fieldValidator.fields = fieldErrorHolders;
            cvcEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        // Recomputes the button state, since adding or removing the zip check can change whether
        // the form is valid.
        continueButton.setEnabled(fieldValidator.validateAll(true));
    }

    /**
     * Replaces the card-number auto-advance watcher: once afterChars characters are typed, focus
     * jumps to countrySpinner. The old watcher is removed first, so only one length is active. For
     * example, a brand allowing 16 or 19 digits gets 19.
     */
    private void updateCardNumberWatcher(int afterChars) {
        cardNumberEditText.removeTextChangedListener(cardNumberWatcher);
        cardNumberWatcher = AutoAdvanceWatcher.create(countrySpinner, afterChars, true);
        cardNumberEditText.addTextChangedListener(cardNumberWatcher);
    }

    /**
     * Locks a contact field that the earlier lookup already filled, turns off its hint animation,
     * and moves focus to the other contact field.
     */
    private static void disableField(EditText firstEditText, TextInputLayout firstTextInputLayout, EditText editTextToFocus) {
        firstEditText.setFocusable(false);
        firstEditText.setEnabled(false);
        firstTextInputLayout.setHintAnimationEnabled(false);
        editTextToFocus.requestFocus();
    }

    /**
     * Static handler shared by both spinners, with the fragment passed in. In the card-country
     * spinner, position 0 is the placeholder: it disables continue and marks the selection in red.
     * The dialing-code spinner has no placeholder, so its position 0 is a real entry.
     */
    private static void handleSpinnerSelection(RegisterNewAccountFragment registerNewAccountFragment, ArrayAdapter<String> adapter, int position, boolean countryCodeSpinner) {
        if (position == 0 && !countryCodeSpinner) {
            registerNewAccountFragment.continueButton.setEnabled(false);
            registerNewAccountFragment.showCountryError();
        } else  {
            String selectedItem = adapter.getItem(position);
            if (countryCodeSpinner) {
                // Dialing-code branch: copies the chosen code into the read-only
                // countryCodeEditText, then moves focus and the keyboard to the phone field.
                registerNewAccountFragment.countryCodeSpinner.setSelection(position);
                registerNewAccountFragment.countryCodeEditText.setText(selectedItem);
                registerNewAccountFragment.phoneEditText.requestFocus(View.FOCUS_DOWN);
                KeyboardUtils.showKeyboard(registerNewAccountFragment.phoneEditText);
            } else  {
                // Skipped after a step-up error, so choosing a country does not pull focus off the
                // field the error dialog sent the user to.
                if (!registerNewAccountFragment.stepUpErrorShown) {
                    registerNewAccountFragment.expiryEditText.requestFocus(View.FOCUS_DOWN);
                }
                registerNewAccountFragment.countrySpinner.setSelection(position);
                // Only countries from availableWallets are keys. A name without an entry leaves
                // the zip layout unchanged.
                CountryInfo countryInfo = registerNewAccountFragment.countryInfoByName.get(selectedItem);
                if (registerNewAccountFragment.countryInfoByName.get(selectedItem) != null) {
                    // For example, a country requiring a postal code shows zip with weights .5 and
                    // 1 and its regex. Any other country hides zip and clears its text.
                    if (countryInfo.addressProperties.isPostalCodeRequired()) {
                        registerNewAccountFragment.updateZipField(.5f, 1, true, registerNewAccountFragment.countryInfoByName.get(selectedItem));
                    } else {
                        registerNewAccountFragment.updateZipField(1, 0, false, null);
                    }
                }
            }
        }
    }

    /**
     * Only the Done action triggers a validation pass. Returning false lets the IME carry on with
     * its own handling of the action. This listener is registered only on passwordEditText.
     */
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fieldValidator.validateAll(true);
        }
        return false;
    }

    /**
     * Leaving any field validates the whole form with the flag true and sets the button from the
     * result; unlike afterTextChanged, this path does not check the country placeholder. Focusing
     * expiry while the placeholder is still selected flags the country spinner instead of opening
     * the keyboard. Focusing either spinner hides the keyboard.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            boolean isFieldValid = fieldValidator.validateAll(true);
            continueButton.setEnabled(isFieldValid);
        } else {
            if (v.getId() == R.id.editText_expiry && stringResolver.getString(R.string.spinner_default_text).equals(countrySpinner.getSelectedItem())) {
                showCountryError();
            } else {
                if (v.getId() == R.id.editText_expiry) {
                    KeyboardUtils.showKeyboard(v);
                } else if (v == countrySpinner || v == countryCodeSpinner) {
                    KeyboardUtils.hideKeyboard(v);
                }
            }
        }
    }

    /**
     * Replaces the content with CheckoutWithPasswordFragment without a back-stack entry.
     * stepUpFailed passes true and stepUpCancelled passes false.
     */
    private void navigateToCheckoutWithPassword(boolean shouldHidePassword) {
        Fragment checkoutWithPasswordFragment = CheckoutWithPasswordFragment.newInstance(shouldHidePassword);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, checkoutWithPasswordFragment);
        commitOrDefer(transaction);
    }

    /**
     * Only inflates the layout; views are wired in onViewCreated. stringResolver is set here
     * because onViewCreated and every later handler use it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stringResolver = StringResolver.getInstance();
        paymentAdded = getActivity().getIntent().getBooleanExtra("paymentMethod", false);
        return inflater.inflate(R.layout.fragment_register_new_account, container, false);
    }

    /**
     * Re-creates the watcher that advances from CVC to zip once cvcLength characters are typed.
     * Its last argument comes from the zip layout's current visibility, so it must run after
     * updateZipField on a country change, as the card-country listener does. For example, a brand
     * with a 4-digit CVC gives a watcher that fires after the fourth digit.
     */
    final void updateExpiryWatcher(int cvcLength) {
        cvcEditText.removeTextChangedListener(expiryWatcher);
        expiryWatcher = AutoAdvanceWatcher.create(zipEditText, cvcLength, zipLayout.getVisibility() != View.VISIBLE);
        cvcEditText.addTextChangedListener(expiryWatcher);
    }

    /**
     * Looks up card.io by class name, so the scan icon and touch handling are set up only when the
     * library is on the classpath. If the class is absent, it logs and returns false.
     */
    private static boolean isCardIoPresent() {
        try {
            Class.forName("io.card.payment.CardIOActivity");
        } catch (ClassNotFoundException exception) {
            Log.e(RegisterNewAccountFragment.TAG, "CARD IO is not present");
            return false;
        }

        return true;
    }

    /**
     * Builds the card-country spinner items from checkoutState.availableWallets. Each ISO code
     * becomes its display name in the default locale, the names are sorted, and the placeholder
     * text is inserted at index 0. For example, codes "ZA" and "BR" in an English locale give:
     * placeholder, "Brazil", "South Africa". Two codes with the same display name share one map
     * key, and the later one wins.
     */
    private List<String> buildCountryList() {
        List<String> countryList = new ArrayList<>();
        countryInfoByName = new HashMap<>();
        int index = 0;
        for (CountryInfo currentCountryInfo : checkoutState.availableWallets) {
            // The language is empty, so only the region code affects getDisplayCountry.
            Locale locale = new Locale("", currentCountryInfo.code);
            countryList.add(index, locale.getDisplayCountry());
            countryInfoByName.put(locale.getDisplayCountry(), currentCountryInfo);
            index++;
        }
        Collections.sort(countryList);
        countryList.add(0, stringResolver.getString(R.string.spinner_default_text));
        return countryList;
    }

    /**
     * The selected view can be null before the spinner has been laid out; in that case nothing is
     * shown.
     */
    final void showCountryError() {
        TextView countrySpinnerSelectedView = (TextView) countrySpinner.getSelectedView();
        if (countrySpinnerSelectedView != null) {
            countrySpinnerSelectedView.setError(stringResolver.getString(R.string.errorText_country));
            countrySpinnerSelectedView.setTextColor(Color.RED);
        }
    }

    /**
     * Removes every occurrence of the current zip holder, not only the first. onViewCreated puts
     * the initial zip holder into fieldErrorHolders twice, so a single remove would leave one copy
     * behind.
     */
    private void removeZipValidator() {
        int deleteIndex = fieldErrorHolders.indexOf(zipErrorHolder);
        while (deleteIndex >= 0) {
            fieldErrorHolders.remove(deleteIndex);
            deleteIndex = fieldErrorHolders.indexOf(zipErrorHolder);
        }
    }

    /**
     * Clears password and card data before this fragment is replaced, so those values are not
     * shown again if the user comes back. Names, contact details and country selections stay as
     * they are.
     */
    private void clearFields() {
        passwordEditText.getText().clear();
        cardNumberEditText.getText().clear();
        expiryEditText.getText().clear();
        cvcEditText.getText().clear();
    }

    /**
     * Used before leaving for the terms page or the card scanner.
     */
    private void clearCvcField() {
        cvcEditText.getText().clear();
    }

    /**
     * Runs after each edit in any field it is registered on. The button is enabled only when a
     * real card country is selected and validateAll(false) passes. Because of the short-circuit,
     * validation is skipped entirely while the placeholder is selected.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        boolean areFieldsValid = !stringResolver.getString(R.string.spinner_default_text).equals(countrySpinner.getSelectedItem()) &&
                fieldValidator.validateAll(false);
        continueButton.setEnabled(areFieldsValid);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //Not implemented
    }

    /**
     * Last step of a successful checkout. It resets deviceId and walletSelectorEnabled on the
     * shared state, passes the three ids to the merchant's checkout callback under fixed bundle
     * keys, and finishes the activity. Any of the ids may be null when the step-up result carried
     * no extras.
     */
    @Override
    public final void checkoutCompleted(String transactionId, String resourceUrl, String pairingTransactionId) {
        checkoutState.deviceId = null;
        checkoutState.walletSelectorEnabled = false;
        Bundle bundle = new Bundle();
        bundle.putString("TransactionId", transactionId);
        bundle.putString("CheckoutResourceUrl", resourceUrl);
        bundle.putString("PairingTransactionId", pairingTransactionId);

        checkoutSession.getCheckoutCallback().onCheckoutComplete(bundle);
        getActivity().finish();
    }

    /**
     * Callback from CardBrandTextWatcher with the detected brand, or null when none matches. It
     * rebuilds the card-number and CVC validators and both auto-advance watchers for that brand.
     * It then swaps the CVC and card-number holders in fieldErrorHolders.
     */
    @Override
    public final void getCardBrandName(CardBrandBin info, boolean isPmFlow) {
        Map<InputValidator, String> cardNumberValidatorStringMap = new HashMap<>();
        Map<InputValidator, String> cvcValidatorStringMap = new HashMap<>();

        if (info == null) {
            // No brand matched: use the generic CVC regex, the default card-number length and
            // cvc_max_length, and a validator reporting that the card number is not usable.
            cvcValidatorStringMap.put(new RegexValidator(getString(R.string.regex_cvv)), stringResolver.getString(R.string.errorText_cvv));
            updateCardNumberWatcher(getResources().getInteger(R.integer.cardnumber_default_length));
            cvcMaxLength = getResources().getInteger(R.integer.cvc_max_length);
            cardNumberValidatorStringMap.put(new CardBrandNotIdentifiedValidator(), stringResolver.getString(R.string.errorText_cardNumber));
        } else {
            String brandCode = info.brandCode;
            String bin = info.pattern;
            cardNumberValidatorStringMap.put(new RegexCardValidator(brandCode, bin, isPmFlow), stringResolver.getString(R.string.errorText_card_brand_not_supported));
            List<Integer> cardLengths = info.cardLengths;
            // A length check is added only in the payment-method flow, and only when the brand
            // lists card lengths. In the checkout flow, the brand's RegexCardValidator alone
            // checks the number.
            if (info.cardLengths != null && !info.cardLengths.isEmpty() && isPmFlow) {
                cardNumberValidatorStringMap.put(new LengthValidator(cardLengths), stringResolver.getString(R.string.errorText_cardNumber));
            }
            // The CVC must have exactly the brand's length; for example, 3 gives a range of 3 to
            // 3.
            cvcValidatorStringMap.put(new LengthRangeValidator(info.cvcLength, info.cvcLength), stringResolver.getString(R.string.errorText_cvv));
            // update auto advance watcher maxlength to card number length
            updateCardNumberWatcher(cardLengths != null && !cardLengths.isEmpty()
                    ? Collections.max(cardLengths) : getResources().getInteger(R.integer.cardnumber_default_length));
            cvcMaxLength = info.cvcLength;
        }

        // The CVC watcher is refreshed for the new length before the holders are swapped. For
        // example, moving from no brand to a brand with cvcLength 4 makes auto-advance wait for
        // four digits.
        updateExpiryWatcher(cvcMaxLength);

        // Removes the previous brand holders before adding the new ones; on the first call both
        // fields are null and match nothing. The card-number holder built in onViewCreated is a
        // local variable there, not this field, so its regex and Luhn checks stay in the list next
        // to the brand holder.
        fieldErrorHolders.remove(cvcErrorHolder);
        cvcErrorHolder = new FieldErrorHolder(cvcLayout, cvcValidatorStringMap);
        fieldErrorHolders.add(cvcErrorHolder);
        fieldErrorHolders.remove(cardNumberErrorHolder);
        cardNumberErrorHolder = new FieldErrorHolder(cardNumberLayout, cardNumberValidatorStringMap);
        fieldErrorHolders.add(cardNumberErrorHolder);
        fieldValidator.fields = fieldErrorHolders;
    }

    /**
     * Builds the lookup request model from the form. The expiry text must contain a '/' followed
     * by a two-digit year: "08/27" gives month "08" and year "2027", and text without a slash
     * makes get(1) throw. The card country must be a real selection, because the placeholder has
     * no entry in countryInfoByName. The national ID is stored without mask characters, and an
     * empty postal code becomes null.
     */
    @Override
    public final CheckoutModel getLookupModel() {
        List<String> stringList = Arrays.asList(expiryEditText.getText().toString().split("/"));
        CheckoutModel.CheckoutModelBuilder builder = new CheckoutModel.CheckoutModelBuilder();
        builder.firstName = firstNameEditText.getText().toString();
        builder.lastName = lastNameEditText.getText().toString();
        builder.nationalId = MaskTextWatcher.stripMaskChars(nationalIdEditText.getText().toString());
        builder.cardNumber = cardNumberEditText.getText().toString();
        builder.countryCode = countryInfoByName.get(countrySpinner.getSelectedItem()).code;
        builder.expiryMonth = stringList.get(0);
        builder.expiryYear = ("20" + stringList.get(1));
        builder.cvc = cvcEditText.getText().toString();
        builder.postalCode = (!TextUtils.isEmpty(zipEditText.getText().toString())
                ? zipEditText.getText().toString() : null);
        builder.merchantCheckoutId = registrationInfo.merchantCheckoutId;
        builder.pinEnabled = registrationInfo.pinEnabled;
        builder.channelId = "101";
        builder.checkoutId = checkoutState.checkoutId;
        return builder.build();
    }

    @Override
    public final WalletRegisterViewModel getRegisterModel(CheckoutModel lookupModel) {
        WalletRegisterViewModel.ViewModelBuilder builder = new WalletRegisterViewModel.ViewModelBuilder();
        builder.firstName = lookupModel.firstName;
        builder.lastName = lookupModel.lastName;
        builder.nationalId = lookupModel.nationalId;
        // countryNames and countryCodes are parallel, so one spinner position indexes both. The
        // name and code are joined with no separator: name N with code C gives "NC".
        builder.countryPhoneCode = countryNames.get(countryCodeSpinner.getSelectedItemPosition())
                + countryCodes.get(countryCodeSpinner.getSelectedItemPosition());
        builder.phoneNumber = phoneEditText.getText().toString();
        builder.countryCode = lookupModel.countryCode;
        builder.email = emailEditText.getText().toString();
        builder.password = passwordEditText.getText().toString().getBytes();
        builder.cardNumber = lookupModel.cardNumber.getBytes();
        builder.expiryMonth = lookupModel.expiryMonth.getBytes();
        builder.expiryYear = lookupModel.expiryYear.getBytes();
        builder.cvc = cvcEditText.getText().toString().getBytes();
        builder.postalCode = (!TextUtils.isEmpty(zipEditText.getText().toString())
                ? zipEditText.getText().toString() : null);
        builder.checkoutId = checkoutState.checkoutId;
        // getLookupModel does not set walletId, so this carries whatever the caller set on
        // lookupModel after the lookup.
        builder.walletId = lookupModel.walletId;
        builder.channelId = lookupModel.channelId;
        builder.merchantUserId = registrationInfo.merchantUserId;
        builder.merchantCheckoutId = registrationInfo.merchantCheckoutId;
        builder.pinEnabled = registrationInfo.pinEnabled;
        builder.lookupPinEnabled = lookupModel.pinEnabled;
        builder.termsAccepted = true;
        builder.privacyPolicyAccepted = true;
        builder.rememberCard = false;
        builder.expressCheckoutEnabled = expressCheckoutSwitch.isChecked();
        builder.cartId = registrationInfo.cartId;
        builder.paymentMethodFlow = getActivity().getIntent().getBooleanExtra("paymentMethod", false);
        builder.merchantCheckoutId = registrationInfo.merchantCheckoutId;
        return builder.build();
    }

    @Override
    public final WalletRegisterViewModel getViewModel() {
        return null;
    }

    /**
     * walletSelectorEnabled is cleared again by checkoutCompleted.
     */
    @Override
    public final boolean hasUserSelectedAuthenticationPreference() {
        return checkoutState.walletSelectorEnabled;
    }

    /**
     * Hides the whole express-checkout row. The guard checks that the switch was bound in
     * onViewCreated.
     */
    @Override
    public final void hideExpressCheckout() {
        if (expressCheckoutSwitch != null) {
            expressCheckoutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void hideProgress() {
        ProgressDialogFragment.dismissProgress();
    }

    /**
     * Builds a new FingerprintAvailability on each call instead of reusing the presenter's
     * instance.
     */
    public final boolean isDeviceFpEnabled() {
        FingerprintAvailability fingerprintAvailability = new FingerprintAvailability(new DeviceFingerprintInfoProviderImpl(), checkoutState.merchantConfiguration.getContext());
        return fingerprintAvailability.isFingerprintAvailable();
    }

    @Override
    public final boolean isPaymentAdded() {
        return paymentAdded;
    }

    /**
     * Reads the intent extra on every call. paymentAdded holds the same extra as read once in
     * onCreateView.
     */
    @Override
    public final boolean isPaymentMethodFlow() {
        return getActivity().getIntent().getBooleanExtra("paymentMethod", false);
    }

    @Override
    public final void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Opens the step-up page with this fragment as its target and request code 901, so its result
     * arrives in onActivityResult here. The transaction goes on the back stack under TAG, and
     * password and card fields are cleared after the commit.
     */
    @Override
    public final void navigateForStepUpAuthentication(String stepUpUrl) {
        Fragment stepUp3DSFragment = StepUp3DSFragment.newInstance(stepUpUrl);
        stepUp3DSFragment.setTargetFragment(this, 901);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, stepUp3DSFragment)
                .addToBackStack(TAG);
        commitOrDefer(transaction);
        clearFields();
    }

    /**
     * Called when the lookup finds an existing account. An errorCode of "INVALID_MOBILE", in any
     * case, means the phone matched; any other code means the email did. That value, its kind and
     * the dialing-code country go to AccountDetectedFragment. The registration info is written
     * back into the activity intent with the current checkoutId, so a later onViewCreated that
     * reads REGISTRATION_BUNDLE_EXTRA sees it.
     */
    @Override
    public final void navigateToAccountDetected(String errorCode) {
        String inputEmail;
        String emailOrPhone;
        if (errorCode.equalsIgnoreCase("INVALID_MOBILE")) {
            inputEmail = phoneEditText.getText().toString();
            emailOrPhone = "phone";
        } else {
            inputEmail = emailEditText.getText().toString();
            emailOrPhone = "email";
        }
        MexRegistrationInfo.RegistrationInfoBuilder builder = new MexRegistrationInfo.RegistrationInfoBuilder(registrationInfo);
        builder.checkoutId = checkoutState.checkoutId;
        getActivity().getIntent().putExtra("REGISTRATION_BUNDLE_EXTRA", builder.build());
        Fragment accountDetectedFragment = AccountDetectedFragment.newInstance(inputEmail, emailOrPhone, countryNames.get(countryCodeSpinner.getSelectedItemPosition()));

        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, accountDetectedFragment)
                .addToBackStack(null);
        commitOrDefer(transaction);
        clearFields();
    }

    /**
     * Opens CreatePinFragment with arguments for one of two flows. The payment-method flow passes
     * wallet id, secure token, pairing id and last four digits under string keys and sets
     * IS_PAYMENT_METHOD_FLOW. The checkout flow packs a CheckoutWithTokenViewModel with wallet
     * URLs and merchant ids and sets IS_CHECKOUT_FLOW. No back-stack entry is added, so back does
     * not return here.
     */
    @Override
    public final void navigateToCreatePin(String registerSecureToken, String walletId, List configData, MasterpassPaymentMethod paymentMethod) {
        CreatePinFragment createPinFragment = new CreatePinFragment();
        Bundle bundle = new Bundle();
        String checkoutFlagMessage;

        if (isPaymentMethodFlow()) {
            bundle.putString("WalletId", walletId);
            bundle.putString("REGISTER_SECURE_TOKEN", registerSecureToken);
            // paymentMethod is read only in this branch; the checkout branch uses configData
            // instead.
            bundle.putString("REGISTER_PAIRING_TRANSACTION_ID", paymentMethod.getPairingTransactionId());
            bundle.putString("PAYMENT_CARD_NUMBER", paymentMethod.getPaymentMethodLastFourDigits());
            checkoutFlagMessage = "IS_PAYMENT_METHOD_FLOW";
        }
        else {
            CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder builder = new CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder();
            builder.merchantAppInstanceId = checkoutSession.getState().checkoutId;
            builder.merchantCheckoutIdentifier = registrationInfo.merchantCheckoutId;
            builder.configData = configData;
            builder.pinEnabled = registrationInfo.pinEnabled;
            builder.walletId = walletId;
            builder.registerSecureToken = registerSecureToken;
            builder.storePhoneNumber = registrationInfo.storePhoneNumber;
            builder.storeCountryCode = registrationInfo.storeCountryCode;
            // The forgot-password and sign-in URLs depend on walletId, while the checkout URL is
            // fixed.
            builder.forgotPasswordUrl = WalletConfigs.getWalletUrl(walletId);
            builder.walletSignInUrl = WalletConfigs.getWalletSignInUrl(walletId);
            builder.checkoutUrl = WalletConfigs.getCheckoutWithPasswordUrl();
            bundle.putParcelable("CHECKOUT_WITH_TOKEN_KEY", builder.build());
            checkoutFlagMessage = "IS_CHECKOUT_FLOW";
        }
        bundle.putBoolean(checkoutFlagMessage, true);
        createPinFragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, createPinFragment, CreatePinFragment.class.getSimpleName());
        commitOrDefer(transaction);
        clearFields();
    }

    @Override
    public final void navigateToNext(Object viewModelObj) {
        // Only finishes the activity; the argument is not used.
        getActivity().finish();
    }

    /**
     * Handles the step-up result (request code 901). Register-only or payment-method flow: OK
     * continues with the pairing id from the extras, or with null if there are none. A result of
     * 501 or cancel shows the step-up error. Checkout flow: OK stores the returned ids, saves the
     * pending card when the presenter holds both pending values, and completes checkout. A result
     * of 501 or cancel shows the error when stepUpRequired is set. Otherwise it falls back to the
     * password screen. Any other result code or request code is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 901) {

            if (presenter.view.isPaymentMethodFlow() || presenter.isRegisterOnlyFlow()) { // user registration and payment method addition
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null || data.getExtras() == null) {
                        presenter.proceedWithPaymentMethod(null);
                    } else {
                        presenter.proceedWithPaymentMethod(data.getExtras().getString("pairingTransactionId"));
                    }
                } else if (resultCode == 501 || resultCode == Activity.RESULT_CANCELED) {
                    presenter.view.showStepUpFailedError();
                }

            } else {// checkout and register
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        Bundle extras = data.getExtras();
                        updateCheckoutData(extras.getString("transactionId"),
                                extras.getString("checkoutResourceUrl"),
                                extras.getString("pairingTransactionId"));
                    }
                    if (presenter.pendingAuthentication != null && presenter.pendingPaymentCard != null) {
                        presenter.storeRegisteredCard(presenter.pendingAuthentication, presenter.pendingPaymentCard);
                    }
                    // Uses the fields, so when the result had no extras, the ids from an earlier
                    // updateCheckoutData call (or null) are sent.
                    presenter.view.checkoutCompleted(transactionId, resourceUrl, pairingTransactionId);
                } else if (resultCode == 501) {
                    // Without stepUpRequired, 501 goes to the password screen with
                    // shouldHidePassword true and cancel with false.
                    if (presenter.stepUpRequired) {
                        presenter.view.showStepUpFailedError();
                    } else {
                        presenter.view.stepUpFailed();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (presenter.stepUpRequired) {
                        presenter.view.showStepUpFailedError();
                    } else {
                        presenter.view.stepUpCancelled();
                    }
                }
            }
        }
    }

    /**
     * Continue tap. The button becomes unclickable, so further taps do nothing while the lookup
     * runs. When the presenter allows skipping authentication, walletRequestId is set to a public
     * key from the key store; if key creation throws, it stays null and the error is logged.
     * Progress is then shown, card details are built from getLookupModel, and the lookup use case
     * runs through checkoutService; WalletLookupCallback continues with the presenter.
     */
    @Override
    public final void onClick(View view) {
        presenter.view.setRegisterButtonClickable(false);
        if (presenter.canSkipAuthentication()) {
            String publicKey = null;
            KeyStoreManager cryptoManager = KeyStoreManager.getInstance();
            try {
                publicKey = cryptoManager.createPublicKeyString();
            } catch (AuthenticationException exception) {
                presenter.view.logError("CRYPTO_ERROR", exception.getMessage());
            }
            presenter.walletRequestId = publicKey;
        }
        presenter.view.showProgress();
        CheckoutModel lookupModel = presenter.view.getLookupModel();
        PaymentCardDetails cardDetails = new PaymentCardDetails(lookupModel.cardNumber, lookupModel.expiryMonth,
                lookupModel.expiryYear, lookupModel.cvc, lookupModel.postalCode, lookupModel.countryCode, null);
        WalletLookupRequest lookupRequest = new WalletLookupRequest(cardDetails, lookupModel.merchantCheckoutId,
                lookupModel.sessionId, lookupModel.channelId);
        presenter.checkoutService.execute(presenter.lookupUseCase,
                new WalletLookupUseCase.LookupRequest(lookupRequest), new WalletLookupCallback(presenter));
    }

    /**
     * Hides the keyboard whenever the fragment leaves the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(getView());
    }

    /**
     * Restores per-resume state: resize input mode for the keyboard, clears the session's
     * inProgress flag, sets the action-bar title, and scrolls back to the saved offset. The host
     * must be MexRecognizedActivity or MexUnrecognizedActivity; any other activity fails the cast.
     */
    @Override
    public final void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        checkoutSession.getState().inProgress = false;
        ActionBar actionBar = null;

        if (getActivity() instanceof MexRecognizedActivity) {
            actionBar = ((MexRecognizedActivity) getActivity()).getSupportActionBar();
        } else {
            actionBar = ((MexUnrecognizedActivity) getActivity()).getSupportActionBar();
        }

        if (actionBar != null) {
            actionBar.setTitle(stringResolver.getString(R.string.title_masterpass_registration));
        }

        if (scrollY != 0) {
            // Posted so the scroll runs once the queued layout work has been handled, rather than
            // during onResume.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(0, scrollY);
                }
            });
        }
    }

    @Override
    public final void onStop() {
        // Saved before super.onStop, so onResume can restore the position after the user returns
        // from another screen.
        scrollY = scrollView.getScrollY();
        super.onStop();
    }

    @Override
    final void onSuspendWalletDialogClick() {
        //Not implemented
    }

    /**
     * Registered on every text field. On the first edit anywhere, if countrySpinner is invisible,
     * it shows countrySpinner and countryCodeEditText and fills the code from countryCodes entry
     * 0.
     */
    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (countrySpinner.getVisibility() == View.INVISIBLE) {
            countrySpinner.setVisibility(View.VISIBLE);
            countryCodeEditText.setVisibility(View.VISIBLE);
            countryCodeEditText.setText(countryCodes.get(0));
        }
    }

    /**
     * A touch on the card number's trailing icon starts a card.io scan; index 2 of
     * getCompoundDrawables is the right-hand drawable. A touch counts when x lies within the
     * icon's width of the right edge: a 600 px field with a 48 px icon accepts x ≥ 552. This
     * listener is attached only when card.io is present, which is also when the icon is set.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == cardNumberEditText && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            final int DRAWABLE_RIGHT = 2;
            if (motionEvent.getX() >= (cardNumberEditText.getWidth() - cardNumberEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                Intent scanIntentData = new Intent(getActivity(), CardIOActivity.class);
                scanIntentData.putExtra("io.card.payment.suppressManual", true);
                scanIntentData.putExtra("io.card.payment.suppressConfirmation", true);
                scanIntentData.putExtra("io.card.payment.keepApplicationTheme", true);
                scanIntentData.putExtra("io.card.payment.scanExpiry", true);
                scanIntentData.putExtra("io.card.payment.intentSenderIsPayPal", false);
                scanIntentData.putExtra("io.card.payment.hideLogo", true);
                scanIntentData.putExtra("io.card.payment.guideColor", ContextCompat.getColor(getContext(), R.color.switchPrimary));
                scanIntentData.putExtra("io.card.payment.requireExpiry", true);
                scanIntentData.putExtra("io.card.payment.requireCardholderName", true);
                scanIntentData.putExtra("io.card.payment.languageOrLocale", checkoutState.merchantConfiguration.getLocale().toString());
                clearCvcField();
                // The activity starts the scan with request code 101, so the result goes to the
                // activity rather than to onActivityResult here; setScannedCardIntent accepts the
                // returned Intent.
                getActivity().startActivityForResult(scanIntentData, 101);
                return true;
            }
        }

        // Spinner touches hide the keyboard, and returning false lets the spinner still open its
        // dropdown.
        if (view == countrySpinner
                || view == countryCodeSpinner) {
            KeyboardUtils.hideKeyboard(view);
        }

        return false;
    }

    /**
     * Binds and wires the whole form. registrationInfo is read first because the dialing-code
     * selection, validators and prefills all use it. The validators and fieldValidator are built
     * before the prefilled email and phone are set, because setText fires afterTextChanged, which
     * reads fieldValidator. presenter.reset runs just before super.onViewCreated.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        registrationInfo = getActivity().getIntent().getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");
        final TextView title = view.findViewById(R.id.title);
        final TextView subtitle = view.findViewById(R.id.subtitle);
        final TextView accountTitle = view.findViewById(R.id.account_tile_subtitle);
        final TextView cardTitle = view.findViewById(R.id.card_tile_subtitle);
        emailEditText = view.findViewById(R.id.editText_email_address);
        phoneEditText = view.findViewById(R.id.editText_phone_number);
        // The numeric password input type brings up a number keyboard, and
        // PlainPasswordTransformation keeps the digits readable instead of masking them.
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        phoneEditText.setTransformationMethod(new PlainPasswordTransformation());
        passwordEditText = view.findViewById(R.id.editText_password);
        countryCodeLayout = view.findViewById(R.id.textInputLayout_country_code);
        emailLayout = view.findViewById(R.id.textInputLayout_emailAddress);
        phoneLayout = view.findViewById(R.id.textInputLayout_phoneNumber);
        passwordLayout = view.findViewById(R.id.textInputLayout_masterpassPassword);
        termsTextView = view.findViewById(R.id.textview_tnc_and_pp_description);
        expressCheckoutSwitch = view.findViewById(R.id.express_checkout_switch);
        final TextView expressCheckoutTitle = view.findViewById(R.id.express_checkout_title);
        final TextView expressCheckoutDescription = view.findViewById(R.id.express_checkout_description);
        final TextView termsAndConditionsText = view.findViewById(R.id.register_new_account_terms_title);
        expressCheckoutLayout = view.findViewById(R.id.express_checkout_layout);
        countryCodeSpinner = view.findViewById(R.id.country_spinner);
        countryCodeEditText = view.findViewById(R.id.country_code);
        final TextView textViewCountrySelection = view.findViewById(R.id.country);
        firstNameEditText = view.findViewById(R.id.editText_first_name);
        lastNameEditText = view.findViewById(R.id.editText_last_name);
        nationalIdEditText = view.findViewById(R.id.editText_national_id_number);
        cardNumberEditText = view.findViewById(R.id.editText_card_number);
        expiryEditText = view.findViewById(R.id.editText_expiry);
        cvcEditText = view.findViewById(R.id.editText_cvc);
        zipEditText = view.findViewById(R.id.editText_zip);
        countrySpinner = view.findViewById(R.id.spinner_country);
        nationalIdLayout = view.findViewById(R.id.textInputLayout_national_id_number);
        firstNameLayout = view.findViewById(R.id.textInputLayout_firstName);
        lastNameLayout = view.findViewById(R.id.textInputLayout_lastName);
        cardNumberLayout = view.findViewById(R.id.textInputLayout_cardNumber);
        expiryLayout = view.findViewById(R.id.textInputLayout_expiry);
        cvcLayout = view.findViewById(R.id.textInputLayout_cvc);
        zipLayout = view.findViewById(R.id.textInputLayout_zip);
        continueButton = view.findViewById(R.id.button_continue);
        scrollView = view.findViewById(R.id.register_new_account_scrollview);
        final ImageButton infoButton = view.findViewById(R.id.infoBtn);
        countryNames = new LinkedList<>();
        countryCodes = new LinkedList<>();
        title.setText(stringResolver.getString(R.string.register_new_wallet_title));
        subtitle.setText(stringResolver.getString(R.string.register_new_wallet_text));
        accountTitle.setText(stringResolver.getString(R.string.register_new_wallet_account_title));
        cardTitle.setText(stringResolver.getString(R.string.register_new_wallet_card_title));
        textViewCountrySelection.setText(stringResolver.getString(R.string.textHint_country));
        // One Roboto font loaded from assets is applied to every field and every floating label.
        final Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        FontApplier.setTypeface(emailEditText, tf);
        FontApplier.setTypeface(phoneEditText, tf);
        FontApplier.setTypeface(passwordEditText, tf);
        FontApplier.setTypeface(countryCodeEditText, tf);
        FontApplier.setTypeface(firstNameEditText, tf);
        FontApplier.setTypeface(lastNameEditText, tf);
        FontApplier.setTypeface(nationalIdEditText, tf);
        FontApplier.setTypeface(cardNumberEditText, tf);
        FontApplier.setTypeface(expiryEditText, tf);
        FontApplier.setTypeface(cvcEditText, tf);
        FontApplier.setTypeface(zipEditText, tf);
        firstNameLayout.setTypeface(tf);
        countryCodeLayout.setTypeface(tf);
        lastNameLayout.setTypeface(tf);
        nationalIdLayout.setTypeface(tf);
        cardNumberLayout.setTypeface(tf);
        expiryLayout.setTypeface(tf);
        cvcLayout.setTypeface(tf);
        zipLayout.setTypeface(tf);
        phoneLayout.setTypeface(tf);
        emailLayout.setTypeface(tf);
        passwordLayout.setTypeface(tf);
        TextStyleUtils.setHintText(countryCodeLayout, stringResolver.getString(R.string.phone_number));
        TextStyleUtils.setHintText(emailLayout, stringResolver.getString(R.string.textHint_emailAddress));
        TextStyleUtils.setHintText(passwordLayout, stringResolver.getString(R.string.masterpass_password));
        TextStyleUtils.setHintText(firstNameLayout, stringResolver.getString(R.string.textHint_firstName));
        TextStyleUtils.setHintText(lastNameLayout, stringResolver.getString(R.string.textHint_lastName));
        TextStyleUtils.setHintText(nationalIdLayout, stringResolver.getString(R.string.textHint_nationalId));
        TextStyleUtils.setHintText(cardNumberLayout, stringResolver.getString(R.string.textHint_cardNumber));
        TextStyleUtils.setHintText(expiryLayout, stringResolver.getString(R.string.textHint_expiry));
        TextStyleUtils.setHintText(cvcLayout, stringResolver.getString(R.string.textHint_cvv));
        TextStyleUtils.setHintText(zipLayout, stringResolver.getString(R.string.textHint_zip));
        expressCheckoutTitle.setText(stringResolver.getString(R.string.express_checkout).toUpperCase());
        expressCheckoutDescription.setText(stringResolver.getString(R.string.register_new_wallet_card_express_checkout_text));
        termsTextView.setText(stringResolver.getString(R.string.register_new_wallet_card_termsandcond_text));
        termsAndConditionsText.setText(stringResolver.getString(R.string.terms_and_condition_title));

        // The express-checkout row is hidden when the merchant has it off, or in the register-only
        // flow outside the payment-method flow. Otherwise the switch starts checked when
        // WalletConfigs reports a wallet as available.
        if (checkoutState.merchantConfiguration.isExpressCheckoutEnabled()) {
            if (!presenter.view.isPaymentMethodFlow() && presenter.isRegisterOnlyFlow()) {
                expressCheckoutLayout.setVisibility(View.GONE);
            } else {
                expressCheckoutSwitch.setChecked(WalletConfigs.isWalletAvailable());
            }
        } else {
            expressCheckoutLayout.setVisibility(View.GONE);
        }

        // The button starts disabled; the text, focus and spinner listeners enable it once the
        // form validates. countryCodeEditText is display-only and is written by the dialing-code
        // spinner.
        continueButton.setText(stringResolver.getString(R.string.text_register));
        continueButton.setOnClickListener(this);
        continueButton.setEnabled(false);
        countryCodeEditText.setEnabled(false);
        firstNameEditText.requestFocus();

        KeyboardUtils.showKeyboard(firstNameEditText);

        // The info button shows a dialog explaining express checkout, with a single done button.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                        "vanillaDialog");
                builder.title = stringResolver.getString(R.string.express_checkout_title);
                builder.message = stringResolver.getString(R.string.express_checkout_info);
                builder.confirmText = stringResolver.getString(R.string.button_done);
                builder.listener = new DialogCallback();
                MasterpassDialog dialog = builder.build();
                dialog.show();
            }
        });
        countryCodeSpinner.setOnTouchListener(this);
        countrySpinner.setOnTouchListener(this);

        // Fills countryNames and countryCodes in parallel and binds them to countryCodeSpinner.
        // registrationInfo.country must be one of these names; otherwise indexOf gives -1 and
        // countryCodes.get(-1) below throws.
        CountryRules.populateCountrySpinner(getActivity(), countryNames, countryCodes, countryCodeSpinner);
        countryCodeSpinner.setSelection(countryNames.indexOf(this.registrationInfo.country), false);
        // A dialing-code selection updates the phone field and reconfigures both phone validators
        // with that country's regex and leading-zero rule, then revalidates the form.
        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null, so the gray text color is applied only when it
                // exists.
                if (view != null) {
                    ((TextView) view).setTextColor(Color.GRAY);
                }

                handleSpinnerSelection(RegisterNewAccountFragment.this, (ArrayAdapter<String>) countryCodeSpinner.getAdapter(), position, true);
                compositeValidator.phoneValidator = new RegexValidator(CountryRules.getPhoneRegex(countryNames.get(position)));
                phoneNumberValidator.configure(CountryRules.getPhoneRegex(countryNames.get(position)),
                        CountryRules.isLeadingZeroAllowed(countryNames.get(position)));
                continueButton.setEnabled(fieldValidator.validateAll(true));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Not implemented
            }
        });

        // Uses the same name-to-index lookup as the spinner selection above, so the shown code
        // matches the selected country.
        String countryCode = countryCodes.get(countryNames.indexOf(this.registrationInfo.country));
        countryCodeEditText.setText(countryCode);

        CountrySpinnerAdapter countrySpinnerAdapter = new CountrySpinnerAdapter(getContext(),
                R.layout.custom_spinner_country,
                buildCountryList(), stringResolver);

        countrySpinner.setAdapter(countrySpinnerAdapter);
        // The spinner starts on the placeholder, so the user must choose a card country before
        // continue can be enabled through afterTextChanged.
        countrySpinner.setSelection(0, false);

        // A card-country selection runs handleSpinnerSelection, which may show or hide zip. Then
        // updateExpiryWatcher rebuilds the CVC watcher for the new zip visibility, using
        // cvcMaxLength, which is still 0 if getCardBrandName has not run yet.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    ((TextView) view).setTextColor(Color.GRAY);
                }

                handleSpinnerSelection(RegisterNewAccountFragment.this, (ArrayAdapter<String>) countrySpinner.getAdapter(), position, false);
                updateExpiryWatcher(cvcMaxLength);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Not implemented
            }
        });
        // Every input field shares this fragment's focus listener, so leaving any of them
        // revalidates the whole form.
        emailEditText.setOnFocusChangeListener(this);
        phoneEditText.setOnFocusChangeListener(this);
        passwordEditText.setOnFocusChangeListener(this);
        emailEditText.addTextChangedListener(this);
        phoneEditText.addTextChangedListener(this);
        passwordEditText.addTextChangedListener(this);
        firstNameEditText.setOnFocusChangeListener(this);
        lastNameEditText.setOnFocusChangeListener(this);
        nationalIdEditText.setOnFocusChangeListener(this);
        cardNumberEditText.setOnFocusChangeListener(this);
        countrySpinner.setOnFocusChangeListener(this);
        expiryEditText.setOnFocusChangeListener(this);
        cvcEditText.setOnFocusChangeListener(this);
        zipEditText.setOnFocusChangeListener(this);
        firstNameEditText.addTextChangedListener(this);
        lastNameEditText.addTextChangedListener(this);
        nationalIdEditText.addTextChangedListener(this);
        // Makes the card-country spinner focusable, so it can take focus from the card-number
        // auto-advance and report focus changes to onFocusChange.
        countrySpinner.setFocusable(true);
        countrySpinner.setFocusableInTouchMode(true);

        // Allowed card networks come from the add-payment request in the payment-method flow and
        // from the checkout request otherwise. CardBrandTextWatcher receives them with the card
        // schema.
        List<NetworkType> listOfAllowedCards = isPaymentMethodFlow() ?
                checkoutState.addPaymentRequest.getAllowedNetworkTypes() :
                checkoutState.checkoutRequest.getAllowedNetworkTypes();

        if (isCardIoPresent()) {
            cardNumberEditText.setOnTouchListener(this);
            cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_camera, 0);
        }

        // Watchers on the card field are added in this order: brand detection, then auto-advance
        // to the country spinner, then this fragment's validation.
        cardNumberEditText.addTextChangedListener(new CardBrandTextWatcher(cardNumberEditText,
                new CardSchemaLoader(new AssetProvider(getActivity().getApplicationContext())), this, listOfAllowedCards,
                isCardIoPresent()));

        cardNumberWatcher = AutoAdvanceWatcher.create(countrySpinner,
                getResources().getInteger(R.integer.cardnumber_default_length), true);
        cardNumberEditText.addTextChangedListener(cardNumberWatcher);

        cardNumberEditText.addTextChangedListener(this);
        // The expiry field gets ExpiryWatcher first, then validation, then auto-advance to CVC
        // after length_expiry_max characters.
        expiryEditText.addTextChangedListener(new ExpiryWatcher(expiryEditText));
        expiryEditText.addTextChangedListener(this);
        expiryEditText.addTextChangedListener(AutoAdvanceWatcher.create(cvcEditText,
                getResources().getInteger(R.integer.length_expiry_max),
                false));
        cvcEditText.addTextChangedListener(this);
        // The initial CVC watcher uses the resource default until getCardBrandName replaces it
        // with a brand-specific one.
        expiryWatcher = AutoAdvanceWatcher.create(zipEditText,
                getResources().getInteger(R.integer.cvc_max_length), zipLayout.getVisibility() != View.VISIBLE);
        cvcEditText.addTextChangedListener(expiryWatcher);
        zipEditText.addTextChangedListener(this);

        final int maxNameLength = getResources().getInteger(R.integer.length_name_max);
        final String regexEmail = stringResolver.getString(R.string.regex_email);
        final String regexCardNumber = stringResolver.getString(R.string.regex_cardNumber);

        List<FieldErrorHolder> validationErrorHolders = new ArrayList<>(3);

        // compositeValidator is built from the email regex and the phone regex for
        // registrationInfo.country. phoneNumberValidator starts from the locale country instead.
        // Both are reset when the dialing code changes.
        compositeValidator = new CompositeValidator(new RegexValidator(regexEmail), new RegexValidator(CountryRules.getPhoneRegex(registrationInfo.country)));
        phoneNumberValidator = new PhoneNumberValidator(CountryRules.getPhoneRegex(WalletConfigs.getLocaleCountry()),
                CountryRules.isLeadingZeroAllowed(WalletConfigs.getLocaleCountry()));

        final Map<InputValidator,String> firstNameValidatorMap = new HashMap<>();
        firstNameValidatorMap.put(new LengthRangeValidator(1, maxNameLength), stringResolver.getString(R.string.errorText_firstName_length));
        final FieldErrorHolder firstNameHolder = new FieldErrorHolder(firstNameLayout, firstNameValidatorMap);

        final Map<InputValidator,String> lastNameValidatorMap = new HashMap<>();
        lastNameValidatorMap.put(new LengthRangeValidator(1, maxNameLength), stringResolver.getString(R.string.errorText_lastName_length));
        final FieldErrorHolder lastNameHolder = new FieldErrorHolder(lastNameLayout, lastNameValidatorMap);

        final Map<InputValidator,String> phoneValidatorMap = new HashMap<>();
        // The phone holder carries two validators, each with its own message, and also receives
        // countryCodeLayout.
        phoneValidatorMap.put(phoneNumberValidator, stringResolver.getString(R.string.errorText_phone_leading_zero));
        phoneValidatorMap.put(compositeValidator, stringResolver.getString(R.string.errorText_invalid_international_phone_number));
        final FieldErrorHolder phoneHolder = new FieldErrorHolder(phoneLayout,
                phoneValidatorMap, countryCodeLayout);
        final Map<InputValidator,String> emailValidatorMap = new HashMap<>();
        emailValidatorMap.put(new RegexValidator(regexEmail), stringResolver.getString(R.string.errorText_email));
        final FieldErrorHolder emailHolder = new FieldErrorHolder(emailLayout, emailValidatorMap);
        final Map<InputValidator, String> passwordValidatorMap = new HashMap<>();
        // Policy messages under fixed keys are passed to PasswordPolicyValidator, together with
        // the policy from WalletConfigs.
        HashMap<String, String> errorMessages = new HashMap<>();
        errorMessages.put("ERROR_MESSAGE_GENERIC", stringResolver.getString(R.string.error_password_policy_generic_message));
        errorMessages.put("ERROR_MESSAGE_SPECIAL_CHARACTER", stringResolver.getString(R.string.error_password_policy_symbols));
        errorMessages.put("ERROR_MESSAGE_ALPHA_NUMERIC", stringResolver.getString(R.string.error_password_policy_letters_or_numbers));
        errorMessages.put("AND", stringResolver.getString(R.string.error_password_policy_and));
        errorMessages.put("ERROR_MESSAGE_MAX_LENGTH", stringResolver.getString(R.string.error_password_max_limit));
        errorMessages.put("ERROR_MESSAGE_MAX_REPEATED_CHARACTER", stringResolver.getString(R.string.error_password_policy_repeating_char));
        errorMessages.put("ERROR_MESSAGE_MIN_LENGTH", stringResolver.getString(R.string.error_password_min_limit));
        errorMessages.put("ERROR_MESSAGE_SPACE", stringResolver.getString(R.string.error_password_policy_contain_space));

        passwordValidatorMap.put(new PasswordPolicyValidator(WalletConfigs.getPasswordPolicy(), errorMessages), stringResolver.getString(R.string.errorText_password));
        final FieldErrorHolder passwordHolder = new FieldErrorHolder(passwordLayout, passwordValidatorMap);
        // A second holder for the same password validators goes into validationErrorHolders,
        // alongside passwordHolder.
        validationErrorHolders.add(new FieldErrorHolder(passwordLayout, passwordValidatorMap));
        final Map<InputValidator, String> expiryValidatorMap = new HashMap<>();
        expiryValidatorMap.put(new ExpiryValidator(), stringResolver.getString(R.string.errorText_expiry));
        final FieldErrorHolder expiryHolder = new FieldErrorHolder(expiryLayout, expiryValidatorMap);
        final Map<InputValidator,String> zipValidatorMap = new HashMap<>();
        // This zip holder is stored in the field so that removeZipValidator can find it on the
        // first country change.
        zipValidatorMap.put(new RegexValidator(""), stringResolver.getString(R.string.errorText_zip));
        zipErrorHolder = new FieldErrorHolder(zipLayout, zipValidatorMap);
        final Map<InputValidator,String> cardNumberValidatorMap = new HashMap<>();
        cardNumberValidatorMap.put(new RegexValidator(regexCardNumber), stringResolver.getString(R.string.errorText_cardNumber));
        cardNumberValidatorMap.put(new LuhnValidator(cardNumberEditText.getText().toString()), stringResolver.getString(R.string.errorText_cardNumber));
        final FieldErrorHolder cardNumberHolder = new FieldErrorHolder(cardNumberLayout, cardNumberValidatorMap);

        // fieldErrorHolders starts with eight holders. validationErrorHolders, which is the extra
        // password holder plus the same eight, is then appended, giving 17 entries. Every holder
        // except the extra one appears twice, which is why removeZipValidator removes every copy.
        fieldErrorHolders = new ArrayList<>(Arrays.asList(firstNameHolder, lastNameHolder, phoneHolder, emailHolder, passwordHolder,
                expiryHolder, zipErrorHolder, cardNumberHolder));
        validationErrorHolders.addAll(fieldErrorHolders);
        fieldErrorHolders.addAll(validationErrorHolders);
        // Later additions and removals reassign fieldValidator.fields to this list.
        fieldValidator = new FieldValidator(fieldErrorHolders);

        // Prefills the email from the earlier lookup; setText triggers afterTextChanged. When a
        // country is also known, the card-country spinner is set to position 0.
        if (!TextUtils.isEmpty(registrationInfo.email)) {
            this.emailEditText.setText(registrationInfo.email);
            if (!TextUtils.isEmpty(registrationInfo.country)) {
                countrySpinner.setSelection(0);
            }
        }

        // Prefills the phone and rebuilds the phone regex for registrationInfo.country.
        if (!TextUtils.isEmpty(registrationInfo.phoneNumber)) {
            phoneEditText.setText(registrationInfo.phoneNumber);
            compositeValidator.phoneValidator = new RegexValidator(CountryRules.getPhoneRegex(registrationInfo.country));
        }

        // The field that the earlier wallet lookup already used, phone or email, is locked, and
        // focus moves to the other field. A phone lookup also locks the dialing-code spinner.
        if (registrationInfo.lookupSource != null) {
            TextInputLayout phoneOrEmailTextInputLayout;
            EditText phoneOrEmailEditTextBefore;
            EditText phoneOrEmailEditTextAfter;

            if ("phoneFromWalletLookUp".equalsIgnoreCase(registrationInfo.lookupSource)) {
                countryCodeSpinner.setEnabled(false);
                phoneOrEmailEditTextBefore = phoneEditText;
                phoneOrEmailTextInputLayout = phoneLayout;
                phoneOrEmailEditTextAfter = emailEditText;
            } else {
                phoneOrEmailEditTextBefore = emailEditText;
                phoneOrEmailTextInputLayout = emailLayout;
                phoneOrEmailEditTextAfter = phoneEditText;
            }
            disableField(phoneOrEmailEditTextBefore, phoneOrEmailTextInputLayout, phoneOrEmailEditTextAfter);
        }

        // Builds the terms sentence: format inserts the terms and policy strings into the
        // template. Each string is then located in the text to receive a click span and a color
        // span.
        final String fullString = String.format(stringResolver.getString(R.string.register_new_wallet_card_termsandcond_text),
                stringResolver.getString(R.string.register_new_wallet_card_termsandcond_terms),
                stringResolver.getString(R.string.register_new_wallet_card_termsandcond_policy));
        SpannableString spannable = new SpannableString(fullString);

        TextStyleUtils.setClickSpan(spannable,
                stringResolver.getString(R.string.register_new_wallet_card_termsandcond_terms),
                createLinkSpan(WalletConfigs.getTermsUrl(), stringResolver.getString(R.string.register_new_wallet_card_termsandcond_terms)));
        TextStyleUtils.setColorSpan(spannable,
                stringResolver.getString(R.string.register_new_wallet_card_termsandcond_terms),
                ContextCompat.getColor(getActivity(), R.color.color_light_description_text));
        TextStyleUtils.setClickSpan(spannable,
                stringResolver.getString(R.string.register_new_wallet_card_termsandcond_policy),
                createLinkSpan(WalletConfigs.getPrivacyUrl(), stringResolver.getString(R.string.register_new_wallet_card_termsandcond_policy)));
        TextStyleUtils.setColorSpan(spannable,
                stringResolver.getString(R.string.register_new_wallet_card_termsandcond_policy),
                ContextCompat.getColor(getActivity(), R.color.color_light_description_text));

        termsTextView.setText(spannable);
        // LinkMovementMethod is required for taps on ClickableSpan text to reach the spans.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The password is masked, and its Done action runs onEditorAction.
        // KeyboardVisibilityListener receives the root view and the validator.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEditText.setOnEditorActionListener(this);
        passwordEditText.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(view, fieldValidator));

        // The national-ID row is used only when the locale country's configuration requires it. In
        // that case a holder with the configured regex is added, the field follows last name in
        // focus order, and input is masked to the configured format; getLookupModel strips the
        // mask again.
        NationalIdProperties nationalIdProperties = WalletConfigs.getNationalIdProperties(WalletConfigs.getLocaleCountry());

        if (nationalIdProperties != null && nationalIdProperties.isNationalIDRequired()) {
            nationalIdLayout.setVisibility(View.VISIBLE);
            final Map<InputValidator, String> nationalIdValidator = new HashMap<>();
            nationalIdValidator.put(new RegexValidator(nationalIdProperties.getNationalIDRegex()),
                    stringResolver.getString(R.string.errorText_national_id));
            FieldErrorHolder nationalIdHolder = new FieldErrorHolder(nationalIdLayout, nationalIdValidator);
            fieldErrorHolders.add(nationalIdHolder);
            fieldValidator.fields = fieldErrorHolders;
            lastNameEditText.setNextFocusForwardId(R.id.editText_national_id_number);
            nationalIdEditText.addTextChangedListener(MaskTextWatcher.create(
                    nationalIdProperties.getNationalIDFormat(), nationalIdEditText));
        }

        // presenter.reset runs after every view and validator is in place.
        presenter.reset();
        super.onViewCreated(view, savedInstanceState);
        // After a step-up error, the keyboard that firstNameEditText opened earlier in this method
        // is hidden again.
        if (stepUpErrorShown) {
            KeyboardUtils.hideKeyboard(view);
        }
    }

    @Override
    final void onWalletNotFoundDialogClick() {
        //Not implemented
    }

    @Override
    public final void paymentMethod(MasterpassPaymentMethod paymentMethod) {
        // Reports an added payment method to the merchant's payment-method callback.
        checkoutSession.getPaymentMethodCallback().onPaymentMethodAdded(paymentMethod);
    }

    @Override
    public final void setRegisterButtonClickable(boolean clickable) {
        // setClickable blocks taps but leaves the enabled state set by validation unchanged.
        continueButton.setClickable(clickable);
    }

    /**
     * Fills card fields from a card.io scan result Intent and does nothing without the scanResult
     * extra. Each field is cleared before setText, so its watchers see a full replacement. Expiry
     * is written only when card.io reports it valid, formatted through the card_expiration_date
     * resource from month and year.
     */
    public final void setScannedCardIntent(Intent data) {
        if (data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
            cardNumberEditText.getText().clear();
            cardNumberEditText.setText(scanResult.cardNumber);
            if (scanResult.isExpiryValid()) {
                expiryEditText.getText().clear();
                expiryEditText.setText(getActivity().getString(R.string.card_expiration_date,
                        scanResult.expiryMonth,
                        scanResult.expiryYear));
            }
            if (scanResult.cardholderName != null) {
                String cardHolderName = scanResult.cardholderName;
            }
        }
    }

    @Override
    public final void showError(String errorDisplayMessage) {
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                "mexErrorDialog");
        builder.title = stringResolver.getString(R.string.error_dialog_title);
        builder.message = errorDisplayMessage;
        builder.listener = new DialogCallback();
        MasterpassDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    public final void showProgress() {
        // Uses getFragmentManager for the progress dialog; hideProgress dismisses it statically.
        ProgressDialogFragment.showProgress(getFragmentManager());
    }

    @Override
    public final void showStepUpFailedError() {
        stepUpErrorShown = true;
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
                "mexErrorDialog");
        builder.title = stringResolver.getString(R.string.dialog_title_error);
        builder.message = stringResolver.getString(R.string.step_up_failed_message);
        builder.listener = new DialogCallback() {
            @Override
            public void onConfirm() {
                passwordEditText.requestFocus();
            }
        };
        MasterpassDialog dialog = builder.build();
        dialog.show();
    }

    @Override
    public final void stepUpCancelled() {
        popBackStackOrDefer();
        navigateToCheckoutWithPassword(false);
    }

    @Override
    public final void stepUpFailed() {
        popBackStackOrDefer();
        navigateToCheckoutWithPassword(true);
    }

    @Override
    public final void updateCheckoutData(String transactionId, String resourceUrl, String pairingTransactionId) {
        this.transactionId = transactionId;
        this.resourceUrl = resourceUrl;
        this.pairingTransactionId = pairingTransactionId;
    }

    /**
     * Shows the typed characters as they are while keeping the password input type.
     */
    private final class PlainPasswordTransformation extends PasswordTransformationMethod {
        PlainPasswordTransformation() {
            super();
        }

        /**
         * Used on phoneEditText, so the digits stay visible while the numeric password input type
         * is kept.
         */
        @Override
        public final CharSequence getTransformation(CharSequence source, View view) {
            return source;
        }
    }
}
