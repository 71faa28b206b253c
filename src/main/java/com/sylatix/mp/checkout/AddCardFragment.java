/*
 * Runs the card-entry screen of the checkout flow: it collects cardholder name, card number,
 * expiry, CVC, country and an optional postal code, validates them live, and submits them through
 * the presenter. As the user types, the card-brand watcher calls back into getCardBrandName, which
 * rebuilds the brand and CVC validators and the auto-advance lengths. Choosing a country shows or
 * hides the zip field and swaps in that country's postal-code rule. Every validation passes
 * through one shared list of FieldErrorHolder objects, read by groupValidator, so the continue
 * button is enabled only while all fields pass and a real country is chosen. After the presenter
 * submits, it calls back into this view's navigation methods, which may lead to a step-up
 * challenge, a sign-in screen, or reporting the chosen card to the target fragment.
 */
package com.sylatix.mp.checkout;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylatix.mp.checkout.merchant.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AddCardFragment extends BaseCheckoutFragment<AddCard> implements TextWatcher, View.OnClickListener,
			View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener, AddCardView<AddCard>,
		CardBrandTextWatcher.CardBrandCallback {
	private static final String TAG = AddCardFragment.class.getSimpleName();
	/**
	 * Read from the activity intent extra "paymentMethod" in onCreate; true picks the
	 * add-payment-method request in onClick, false picks the checkout request with amount and
	 * cart.
	 */
	private boolean paymentMethod;
	/**
	 * Card-number auto-advance watcher, kept so updateCardNextFocusListener can remove it before
	 * adding one built for a new length.
	 */
	private TextWatcher cardNumberWatcher;
	/**
	 * CVC auto-advance watcher, kept for the same remove-and-replace in
	 * updateCvcNextFocusListener.
	 */
	private TextWatcher cvcWatcher;
	private TextInputEditText firstNameInput;
	private TextInputEditText lastNameInput;
	private TextInputEditText cardNumberInput;
	private TextInputEditText expiryInput;
	private TextInputEditText cvcInput;
	private TextInputEditText zipInput;
	private Spinner countrySpinner;
	private TextView titleView;
	private TextView subtitleView;
	private TextView countryLabel;
	private TextInputLayout firstNameLayout;
	private TextInputLayout lastNameLayout;
	private TextInputLayout cardNumberLayout;
	private TextInputLayout expiryLayout;
	private TextInputLayout cvcLayout;
	private TextInputLayout zipLayout;
	private AddCardPresenter presenter;
	private MexRegistrationInfo registrationInfo;
	private Button continueButton;
	private CheckoutSession walletConfig;
	/**
	 * Postal-code holder; swapped for a country-specific one, or dropped from validators, by
	 * updateZipFieldLayout.
	 */
	private FieldErrorHolder zipValidator;
	/**
	 * Starts null, so the first remove in updateCardBrandValidator finds nothing and removes
	 * nothing.
	 */
	private FieldErrorHolder cardBrandValidator;
	private FieldErrorHolder cvcValidator;
	/**
	 * Group check over the validators list; its fields are reassigned after each change to that
	 * list.
	 */
	private FieldValidator groupValidator;
	/**
	 * Shared, mutable list of field holders; the update methods remove the old holder and then add
	 * the new one, so each field keeps at most one entry from those methods.
	 */
	private List<FieldErrorHolder> validators;
	/**
	 * Set once a card is reported to the target fragment, so onDestroy does not also send
	 * RESULT_CANCELED.
	 */
	private boolean cardSelected;
	private String secureToken;
	private View rootView;
	/**
	 * CVC length for the current brand, or the default from resources when no brand is found; read
	 * again when a country is chosen.
	 */
	private int cvcMaxLength;

	/**
	 * Packs the token and wallet id into arguments; onCreate throws unless SECURE_TOKEN is
	 * present, while an empty wallet id falls back to the stored wallet.
	 */
	static AddCardFragment newInstance(final String secureToken, final String walletId) {
		AddCardFragment instance = new AddCardFragment();

		Bundle arguments = new Bundle();
		arguments.putString("SECURE_TOKEN", secureToken);
		arguments.putString("WALLET_ID", walletId);

		instance.setArguments(arguments);
		return instance;
	}

	/**
	 * Layout weights share the expiry row: with the zip field shown, expiry 1, CVC 0.5 and zip 1;
	 * with it hidden, CVC 1 and zip 0, so CVC takes the space zip had.
	 */
	private void updateZipFieldLayout(final float cvvWeight, final float zipWeight, final boolean show,
									  final CountryInfo countryInfo) {
		((LinearLayout.LayoutParams) expiryLayout.getLayoutParams()).weight = 1f;
		((LinearLayout.LayoutParams) cvcLayout.getLayoutParams()).weight = cvvWeight;
		((LinearLayout.LayoutParams) zipLayout.getLayoutParams()).weight = zipWeight;
		// The old zip holder is replaced, not added to, so a country change never leaves two
		// postal rules in the list.
		if (show) {
			Map<InputValidator, String> errorValidators = new HashMap<>();
			String zipErrorMessage = resources.getString(R.string.errorText_zip);
			errorValidators.put(new RegexValidator(CountryRules.getPostalCodeRegex(countryInfo.code)),
					zipErrorMessage);

			validators.remove(zipValidator);
			zipValidator = new FieldErrorHolder(zipLayout, errorValidators);
			validators.add(zipValidator);
			groupValidator.fields = validators;

			zipLayout.setVisibility(View.VISIBLE);
			// With zip visible, the keyboard action on CVC moves on to the next field; when
			// hidden, it becomes Done.
			cvcInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}
		else {
			zipLayout.setVisibility(View.GONE);
			// Clearing the hidden field keeps getViewModel from sending a stale postal code, since
			// an empty zip becomes null.
			zipInput.getText().clear();

			validators.remove(zipValidator);
			groupValidator.fields = validators;

			cvcInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}

		// Re-checks the whole form at once, because adding or removing the zip rule can change
		// whether it passes.
		continueButton.setEnabled(groupValidator.validateAll(true));
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Continue is enabled only when the spinner is not on its placeholder text and all grouped
		// fields pass; this watcher is registered on every input except CVC.
		continueButton.setEnabled(!resources.getString(R.string.spinner_default_text)
				.equals(countrySpinner.getSelectedItem()) && groupValidator.validateAll(false));
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		// Not needed
	}

	@Override
	public final AddCard getViewModel() {
		// Assumes expiry text of the form MM/YY: "MM/YY" splits into "MM" and "YY", and the year
		// becomes "20YY"; text without a slash makes date[1] throw.
		String[] date = expiryInput.getText().toString()
				.split("/");
		AddCard.AddCardBuilder builder = new AddCard.AddCardBuilder();
		builder.firstName = firstNameInput.getText().toString()
				.trim();
		builder.lastName = lastNameInput.getText().toString()
				.trim();
		builder.cardNumber = cardNumberInput.getText().toString()
				.trim();
		// The spinner shows display strings, so the country code comes from looking up the
		// selected text in the presenter's map.
		builder.countryCode = presenter.countryAdapter.get(countrySpinner.getSelectedItem()
				.toString()).code;
		builder.expiryMonth = date[0];
		builder.expiryYear = "20" + date[1];
		builder.cvc = cvcInput.getText().toString()
				.trim();
		// An empty zip field is sent as null rather than an empty string.
		builder.zip = TextUtils.isEmpty(zipInput.getText().toString()) ?
				null : zipInput.getText().toString().trim();
		builder.email = registrationInfo.email;
		builder.mobileCountryCode = registrationInfo.mobileCountryCode;
		builder.registrationCountryCode = registrationInfo.countryCode;
		builder.secureToken = secureToken;
		builder.userId = presenter.userId;
		return new AddCard(builder);
	}

	@Override
	public void hideProgress() {
		ProgressDialogFragment.dismissProgress();
	}

	@Override
	public boolean isPaymentMethod() {
		return paymentMethod;
	}

	@Override
	public void navigateForStepUpAuthentication(final String redirectUrl) {
		Fragment fragment = StepUp3DSFragment.newInstance(redirectUrl);
		// Request code 901 routes the step-up result back into onActivityResult on this fragment.
		fragment.setTargetFragment(this, 901);

		commitOrDefer(getActivity().getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content, fragment)
				.addToBackStack(StepUp3DSFragment.class.getSimpleName()));

		// Entered card data is cleared once the step-up screen takes over, and the spinner goes
		// back to its placeholder at index 0.
		cardNumberInput.getText().clear();
		expiryInput.getText().clear();
		zipInput.getText().clear();
		firstNameInput.getText().clear();
		lastNameInput.getText().clear();
		cvcInput.getText().clear();
		countrySpinner.setSelection(0);
	}

	@Override
	public void navigateToCardSelection(AddCardResponse card) {
		// Sets cardSelected after reporting RESULT_OK to the target, so that onDestroy skips its
		// cancel report.
		popBackStackOnResume();
		Intent intent = new Intent(getActivity(), CheckoutWithTokenFragment.class);
		intent.putExtra("CARD_ACCOUNT_NUMBER", card.accountNumber);
		intent.putExtra("CARD_NAME", card.cardBrand.brandName);
		intent.putExtra("CARD_BRAND_CODE", card.cardBrand.brandCode);
		intent.putExtra("CARD_ID", card.id);
		intent.putExtra("CARD_EXPIRED", card.expired);
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
		cardSelected = true;
	}

	@Override
	public void navigateToNext(final AddCard addCard) {
	}

	@Override
	public void navigateToSignIn(final String mobileNumber) {
		// Writes a copy of the registration info, with the new mobile number, back into the
		// activity intent, where onViewCreated reads REGISTRATION_BUNDLE_EXTRA.
		final FragmentActivity activity = getActivity();
		Intent requestDataIntent = activity.getIntent();

		MexRegistrationInfo.RegistrationInfoBuilder infoBuilder = new MexRegistrationInfo.RegistrationInfoBuilder(
				registrationInfo);
		infoBuilder.mobileNumber = mobileNumber;
		requestDataIntent.putExtra("REGISTRATION_BUNDLE_EXTRA", infoBuilder.build());

        PendingIntent.getActivity(getContext(), 0, requestDataIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		SignIn.SignInBuilder builder = new SignIn.SignInBuilder();
		builder.signinUrl = WalletConfigs.getWalletSignInUrl("101");
		builder.walletConfig = walletConfig.getState().checkoutId;
		builder.email = registrationInfo.email;
		builder.mobileNumber = registrationInfo.mobileNumber;
		builder.mobileCountryCode = registrationInfo.mobileCountryCode;
		builder.walletId = "101";
		builder.wallet = null;
		builder.banner = "MasterCard";
		builder.bannerDrawableResId = registrationInfo.bannerDrawableResId;
		builder.walletUrl = WalletConfigs.getWalletUrl("101");
		SignIn signIn = builder.build();

		// Pops this screen off the back stack before swapping in sign-in, so back does not return
		// to card entry.
		SignInFragment fragment = SignInFragment.newInstance(signIn);
		popBackStackOrDefer();
		commitOrDefer(activity.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content, fragment));
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

		// Only code 901, the step-up request, is handled; on success, the card held in
		// pendingStepUp is added to the wallet and then reported as selected.
		switch (requestCode) {
			case 901:
				switch (resultCode) {
					case Activity.RESULT_OK: {
						AddCardPresenter addCardPresenter = presenter;
						addCardPresenter.addCardToWallet(addCardPresenter.pendingStepUp);
						addCardPresenter.view.navigateToCardSelection(addCardPresenter.pendingStepUp);
						break;
					}
					// Result code 501 from the step-up screen shows the step-up failure dialog;
					// other codes do nothing.
					case 501: {
						MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(
								getContext(), "mexErrorDialog");
						builder.title = resources.getString(R.string.error_dialog_title);
						builder.message = resources.getString(R.string.step_up_failed_message);
						builder.listener = new DialogCallback();
						builder.build().show();
						break;
					}
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onClick(final View view) {
		// Builds the request from getViewModel; the cardholder name is first and last name joined
		// by one space.
		if (view.getId() == R.id.button_continue) {
			AddCardPresenter addCardPresenter = presenter;
			addCardPresenter.view.showProgress();
			TaskRunner taskRunner = addCardPresenter.checkoutService;
			ServiceRequestHandler requestHandler = addCardPresenter.requestHandler;
			AddCard viewModel = addCardPresenter.view.getViewModel();
			String cardholderName = viewModel.firstName + " " + viewModel.lastName;
			PaymentCardDetails cardDetails = new PaymentCardDetails(viewModel.cardNumber, viewModel.expiryMonth,
					viewModel.expiryYear, viewModel.cvc, viewModel.zip, viewModel.countryCode, cardholderName);
			AddCardRequest addCardRequest;
			// Checkout flow: the total is scaled from minor units, so 1999 becomes 19.99, and the
			// checkout id, email and cart id go with the request.
			if (!addCardPresenter.view.isPaymentMethod()) {
				MasterpassCheckoutRequest checkoutRequest = addCardPresenter.checkoutSession.getState().checkoutRequest;
				// amount total is held in minor units
				double total = checkoutRequest.getAmount().getTotal() / 100.0;
				String currencyCode = checkoutRequest.getAmount().getCurrencyCode();
				Amount2 purchaseAmount = new Amount2(currencyCode, total);
				addCardRequest = new AddCardRequest(cardDetails,
						addCardPresenter.checkoutSession.getState().checkoutId, viewModel.mobileCountryCode,
						viewModel.userId, viewModel.secureToken, purchaseAmount, viewModel.email,
						checkoutRequest.getCartId());
			}
			else {
				// Add-payment-method flow: takes the checkout id from the shared state and sends
				// null amount, email and cart id.
				addCardRequest = new AddCardRequest(cardDetails, Analytics.getInstance().state.checkoutId,
						viewModel.mobileCountryCode, viewModel.userId, viewModel.secureToken, null, null, null);
			}
			// The request runs on the task runner, and AddCardCallback gets the outcome through
			// the presenter.
			taskRunner.execute(requestHandler, new ServiceRequestHandler.RequestAction(addCardRequest),
					new AddCardCallback(addCardPresenter));
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The secure token is required; missing arguments fail fast before any views are built.
		if (getArguments() == null || !getArguments().containsKey("SECURE_TOKEN")) {
			throw new IllegalArgumentException("SECURE_TOKEN key is missing from bundle");
		}

		secureToken = getArguments().getString("SECURE_TOKEN");
		String walletId = getArguments().getString("WALLET_ID", null);
		// With no wallet id in arguments, the wallet saved in checkout preferences is used.
		if (TextUtils.isEmpty(walletId)) {
			walletId = new CheckoutPreferences(SecureStorageFactory.create(getContext())).getMexWallet();
		}

		// resources is set here, before any view callback, since all later methods read strings
		// through it.
		resources = StringResolver.getInstance();
		paymentMethod = getActivity().getIntent()
				.getBooleanExtra("paymentMethod", false);

		walletConfig = Analytics.getInstance();

		// The presenter gets this view, a database helper, the task runner, a country-list use
		// case seeded with the spinner placeholder text, a request handler and the wallet id.
		presenter = new AddCardPresenter(this,
				new MexDatabaseHelper(Analytics.getInstance().state.merchantConfiguration.getContext()),
				TaskRunner.getInstance(),
				new CountryListUseCase(Analytics.getInstance().state.availableWallets,
						resources.getString(R.string.spinner_default_text)),
				new ServiceRequestHandler(new MexRequestSender(new JsonSerializer())), walletId, walletConfig);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
								   final Bundle savedInstanceState) {
		// rootView is kept so setCountryAdapter can attach the keyboard-visibility listener to it.
		rootView = inflater.inflate(R.layout.fragment_wallet_lookup, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses any progress dialog still showing when the fragment goes away.
		hideProgress();

		// A screen closed without a chosen card tells the target fragment RESULT_CANCELED with no
		// data.
		if (!cardSelected) {
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
		}
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		// Registered on the card number and zip fields; Next hides the keyboard and moves focus to
		// the country spinner, Done runs the full validation.
		switch (actionId) {
			case EditorInfo.IME_ACTION_NEXT:
				KeyboardUtils.hideKeyboard(v);
				countrySpinner.requestFocus();
				break;
			case EditorInfo.IME_ACTION_DONE:
				groupValidator.validateAll(true);
				break;
			default:
				break;
		}

		// Returning false lets the platform's default handling of the editor action continue.
		return false;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		if (hasFocus) {
			// The country label or spinner gaining focus hides the keyboard, since no typing
			// happens there.
			if (view.getId() == R.id.country || view.getId() == R.id.spinner_country) {
				KeyboardUtils.hideKeyboard(view);
			}

			// Reaching expiry while the country is still the placeholder flags the country as
			// missing.
			if (view.getId() == R.id.editText_expiry && resources.getString(R.string.spinner_default_text)
					.equals(countrySpinner.getSelectedItem())) {
				highlightCountryError();
			}
		}
		else {
			// Any field losing focus re-checks the form and the country choice to update the
			// continue button.
			continueButton.setEnabled(groupValidator.validateAll(true) && !resources
					.getString(R.string.spinner_default_text).equals(countrySpinner.getSelectedItem()));
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Pan mode keeps the focused field visible above the keyboard without resizing the layout.
		getActivity().getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			final String addCardTitle = resources.getString(R.string.title_enter_card);
			actionBar.setTitle(addCardTitle);
		}
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Not needed
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Index 2 of getCompoundDrawables is the right-hand drawable, so with a 600px field and a
		// 48px icon, only touches at x 552 or more start the scanner.
		if (v == cardNumberInput && event.getAction() == MotionEvent.ACTION_UP) {
			// touch landed on the camera icon at the right edge of the card number field
			if (event.getX() >= (cardNumberInput.getWidth() - cardNumberInput
					.getCompoundDrawables()[2].getBounds()
					.width())) {
				// The scanner asks for expiry and cardholder name, hides manual entry and
				// confirmation, and uses the merchant locale.
				final Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
				scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
				scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
				scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);
				scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true);
				scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
				scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
				scanIntent.putExtra(CardIOActivity.EXTRA_GUIDE_COLOR,
						ContextCompat.getColor(getContext(), R.color.switchPrimary));
				scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
				scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true);

				scanIntent.putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE,
						Analytics.getInstance().state.merchantConfiguration.getLocale()
								.toString());
				// Started from the activity, so the scan result with code 101 goes to the
				// activity, not to this fragment's onActivityResult.
				getActivity().startActivityForResult(scanIntent, 101);
				return true;
			}
		}

		return false;
	}

	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Registration info comes from the activity intent and feeds getViewModel, sign-in and the
		// wallet dialogs.
		registrationInfo = getActivity().getIntent()
				.getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");

		titleView = (TextView) view.findViewById(R.id.title);
		subtitleView = (TextView) view.findViewById(R.id.subtitle);

		countryLabel = (TextView) view.findViewById(R.id.country);
		firstNameInput = (TextInputEditText) view.findViewById(R.id.editText_first_name);
		lastNameInput = (TextInputEditText) view.findViewById(R.id.editText_last_name);
		cardNumberInput = (TextInputEditText) view.findViewById(R.id.editText_card_number);
		expiryInput = (TextInputEditText) view.findViewById(R.id.editText_expiry);
		cvcInput = (TextInputEditText) view.findViewById(R.id.editText_cvc);
		zipInput = (TextInputEditText) view.findViewById(R.id.editText_zip);
		countrySpinner = (Spinner) view.findViewById(R.id.spinner_country);

		firstNameLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout_firstName);
		lastNameLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout_lastName);
		cardNumberLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout_cardNumber);
		expiryLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout_expiry);
		cvcLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout_cvc);
		zipLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout_zip);
		continueButton = (Button) view.findViewById(R.id.button_continue);

		// The spinner is made focusable so onFocusChange and onEditorAction can move focus onto
		// it.
		countrySpinner.setFocusable(true);
		countrySpinner.setFocusableInTouchMode(true);

		Typeface robotoRegular = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");

		FontApplier.setTypeface(firstNameInput, robotoRegular);
		FontApplier.setTypeface(lastNameInput, robotoRegular);
		FontApplier.setTypeface(cardNumberInput, robotoRegular);
		FontApplier.setTypeface(expiryInput, robotoRegular);
		FontApplier.setTypeface(cvcInput, robotoRegular);
		FontApplier.setTypeface(zipInput, robotoRegular);

		firstNameLayout.setTypeface(robotoRegular);
		lastNameLayout.setTypeface(robotoRegular);
		cardNumberLayout.setTypeface(robotoRegular);
		expiryLayout.setTypeface(robotoRegular);
		cvcLayout.setTypeface(robotoRegular);
		zipLayout.setTypeface(robotoRegular);

		// Hint animation is turned off on the card-number field only.
		cardNumberLayout.setHintAnimationEnabled(false);

		TextStyleUtils.setHintText(firstNameLayout, resources.getString(R.string.textHint_firstName));
		TextStyleUtils.setHintText(lastNameLayout, resources.getString(R.string.textHint_lastName));
		TextStyleUtils.setHintText(cardNumberLayout, resources.getString(R.string.textHint_cardNumber));
		TextStyleUtils.setHintText(expiryLayout, resources.getString(R.string.textHint_expiry));
		TextStyleUtils.setHintText(cvcLayout, resources.getString(R.string.textHint_cvv));
		TextStyleUtils.setHintText(zipLayout, resources.getString(R.string.textHint_zip));

		titleView.setText(resources.getString(R.string.add_card_fragment_title));
		subtitleView.setText(resources.getString(R.string.add_card_fragment_subtitle));
		countryLabel.setText(resources.getString(R.string.textHint_country));

		continueButton.setText(resources.getString(R.string.add_card_button_text));

		firstNameInput.addTextChangedListener(this);
		lastNameInput.addTextChangedListener(this);
		// Allowed card networks come from the add-payment request or the checkout request, picked
		// by the same intent extra as paymentMethod.
		final List<NetworkType> allowedCardNetworkTypes;
		if (getActivity().getIntent()
				.getBooleanExtra("paymentMethod", false)) {
			allowedCardNetworkTypes = Analytics.getInstance().state.addPaymentRequest
					.getAllowedNetworkTypes();
		}
		else {
			allowedCardNetworkTypes = Analytics.getInstance().state.checkoutRequest
					.getAllowedNetworkTypes();
		}
		// The brand watcher gets this fragment as its callback, so each card-number change can
		// reach getCardBrandName.
		cardNumberInput.addTextChangedListener(
				new CardBrandTextWatcher(
						cardNumberInput,
						new CardSchemaLoader(new AssetProvider(getActivity().getApplicationContext())),
						this,
						allowedCardNetworkTypes,
						isCardIoPresent()
				)
		);

		// The first card-number auto-advance uses the default length until a brand supplies its
		// own.
		cardNumberWatcher = AutoAdvanceWatcher.create(countrySpinner,
				getResources().getInteger(R.integer.cardnumber_default_length), true);
		cardNumberInput.addTextChangedListener(cardNumberWatcher);
		expiryInput.addTextChangedListener(new ExpiryWatcher(expiryInput));
		// Registered after the brand and auto-advance watchers on the card-number field, so the
		// continue check is added last there.
		cardNumberInput.addTextChangedListener(this);
		expiryInput.addTextChangedListener(this);
		expiryInput.addTextChangedListener(AutoAdvanceWatcher.create(cvcInput,
				getResources().getInteger(R.integer.length_expiry_max), false));

		cvcWatcher = AutoAdvanceWatcher.create(zipInput, getResources().getInteger(R.integer.cvc_max_length), false);
		cvcInput.addTextChangedListener(cvcWatcher);
		zipInput.addTextChangedListener(this);

		// Both name fields accept from 1 to length_name_max characters.
		int nameMax = getResources().getInteger(R.integer.length_name_max);
		String regexCardNumberPattern = resources.getString(R.string.regex_cardNumber);
		Map<InputValidator, String> firstNameValidators = new HashMap<>();
		firstNameValidators.put(new LengthRangeValidator(1, nameMax),
				resources.getString(R.string.errorText_firstName_length));
		FieldErrorHolder firstNameHolder = new FieldErrorHolder(firstNameLayout,
				firstNameValidators);

		Map<InputValidator, String> lastNameValidators = new HashMap<>();
		lastNameValidators.put(new LengthRangeValidator(1, nameMax), resources.getString(R.string.errorText_lastName_length));
		FieldErrorHolder lastNameHolder = new FieldErrorHolder(lastNameLayout,
				lastNameValidators);

		Map<InputValidator, String> expiryValidators = new HashMap<>();
		expiryValidators.put(new ExpiryValidator(), resources.getString(R.string.errorText_expiry));
		FieldErrorHolder expiryHolder = new FieldErrorHolder(expiryLayout,
				expiryValidators);

		Map<InputValidator, String> zipValidators = new HashMap<>();
		zipValidators.put(new RegexValidator(""), resources.getString(R.string.errorText_zip));
		zipValidator = new FieldErrorHolder(zipLayout, zipValidators);

		Map<InputValidator, String> cardValidators = new HashMap<>();
		cardValidators.put(new RegexValidator(regexCardNumberPattern), resources.getString(R.string.errorText_cardNumber));
		FieldErrorHolder cardHolder = new FieldErrorHolder(cardNumberLayout,
				cardValidators);

		// The initial list has five holders; brand and CVC holders are added later by
		// getCardBrandName, and the zip holder is replaced or removed when a country is chosen.
		validators = new ArrayList<>(Arrays.asList(firstNameHolder, lastNameHolder, expiryHolder, zipValidator,
					cardHolder));
		groupValidator = new FieldValidator(validators);

		firstNameInput.setOnFocusChangeListener(this);
		lastNameInput.setOnFocusChangeListener(this);
		cardNumberInput.setOnFocusChangeListener(this);
		countrySpinner.setOnFocusChangeListener(this);
		expiryInput.setOnFocusChangeListener(this);
		cvcInput.setOnFocusChangeListener(this);
		zipInput.setOnFocusChangeListener(this);

		cardNumberInput.setOnEditorActionListener(this);
		zipInput.setOnEditorActionListener(this);
		continueButton.setOnClickListener(this);

		// Continue starts disabled until the text and focus handlers find a valid form.
		continueButton.setEnabled(false);

		// The camera icon and touch handler are added only when the scanner class is on the
		// classpath.
		if (isCardIoPresent()) {
			cardNumberInput.setOnTouchListener(this);
			cardNumberInput.setCompoundDrawablesWithIntrinsicBounds(
					0,
					0,
					R.drawable.ic_camera,
					0);
		}
		AddCardPresenter addCardPresenter = presenter;
		// Loads the country list in the background; the presenter's CountryListCallback gets the
		// result.
		addCardPresenter.checkoutService.execute(addCardPresenter.countryListUseCase,
				new CountryListUseCase.CountryListParams(), new CountryListCallback(addCardPresenter));
	}

	/**
	 * Checks for the scanner class by name so the form still works when the library is absent,
	 * logging an error in that case.
	 */
	private static boolean isCardIoPresent() {
		try {
			Class.forName("io.card.payment.CardIOActivity");
			return true;
		}
		catch (ClassNotFoundException e) {
			Log.e(TAG, "CARD IO is not present");
		}
		return false;
	}

	private void showErrorDialog(final String errorMessage) {
		MasterpassDialog.MasterpassDialogBuilder mexErrorDialogBuilder = new MasterpassDialog.MasterpassDialogBuilder(
				getContext(), "mexErrorDialog");

		mexErrorDialogBuilder.title = resources.getString(R.string.error_dialog_title);
		mexErrorDialogBuilder.message = errorMessage;
		mexErrorDialogBuilder.listener = new DialogCallback();

		mexErrorDialogBuilder.build().show();
	}

	@Override
	public final void setCountryAdapter(final List<String> countries) {
		// Skipped when the fragment is no longer attached, for example if the list arrives after
		// the screen closed.
		if (getContext() != null) {
			final CountrySpinnerAdapter countryAdapter = new CountrySpinnerAdapter(getContext(),
					R.layout.custom_spinner_country, countries, resources);

			countrySpinner.setAdapter(countryAdapter);
			countrySpinner.setSelection(0);
			countrySpinner.clearFocus();
			countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					if (view != null) {
						((TextView) view).setTextColor(Color.GRAY);
					}
					// Position 0 is the placeholder entry, so it disables continue and marks the
					// country as missing.
					if (position == 0) {
						continueButton.setEnabled(false);
						highlightCountryError();
					}
					else {
						expiryInput.requestFocus(View.FOCUS_DOWN);
						KeyboardUtils.showKeyboard(expiryInput);

						countrySpinner.setSelection(position);
						String code = countryAdapter.getItem(position);

						// A country missing from the presenter's map leaves the zip layout as it
						// was.
						if (presenter.countryAdapter.get(code) != null) {
							if (presenter.countryAdapter.get(code).addressProperties.isPostalCodeRequired()) {
								updateZipFieldLayout(0.5f, 1f, true, presenter.countryAdapter.get(code));
							}
							else {
								updateZipFieldLayout(1f, 0f, false, null);
							}
						}
					}
					// Runs after any zip layout change, so the rebuilt CVC watcher sees the
					// current zip visibility.
					updateCvcNextFocusListener(cvcMaxLength);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
					//no-op not required
				}
			});

			countryAdapter.notifyDataSetChanged();

			// Adds a keyboard-visibility listener on each call, tied to rootView and the group
			// validator.
			zipInput.getViewTreeObserver()
					.addOnGlobalLayoutListener(new KeyboardVisibilityListener(rootView, groupValidator));
		}
	}

	private void highlightCountryError() {
		// The selected view is null before the spinner has laid out an item, and then nothing is
		// shown.
		TextView selected = (TextView) countrySpinner.getSelectedView();

		if (selected != null) {
			selected.setError(resources.getString(R.string.errorText_country));
			selected.setTextColor(Color.RED);
		}
	}

	@Override
	public final void showError(final String error) {
		showErrorDialog(error);
	}

	@Override
	public void showErrorAndNavigateToSignIn(final String error) {
		MasterpassDialog.MasterpassDialogBuilder dialogBuilder = new MasterpassDialog.MasterpassDialogBuilder(
				getContext(), "mexErrorDialog");
		dialogBuilder.title = resources.getString(R.string.error_dialog_title);
		dialogBuilder.message = error;
		dialogBuilder.listener = new DialogCallback() {

			@Override
			public void onConfirm() {
				String tag = TAG;
			}

			// Cancelling this dialog clears the activity's whole back stack through BaseActivity.
			@Override
			public void onCancel() {
				((BaseActivity) getActivity()).clearBackStack();
			}
		};

		dialogBuilder.build().show();
	}

	@Override
	public void showErrorWithReasonCode(final String error) {
		showErrorDialog(error);
	}

	@Override
	public void showProgress() {
		ProgressDialogFragment.showProgress(getFragmentManager());
	}

	@Override
	public void showDuplicateCardErrorDialog() {
		// Uses the "vanillaDialog" style with its own confirm text, unlike the other error
		// dialogs.
		MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(),
				"vanillaDialog");
		builder.title = resources.getString(R.string.duplicate_card_dialog_title);
		builder.message = resources.getString(R.string.duplicate_card_dialog_message);
		builder.confirmText = resources.getString(R.string.add_card_error_dialog_okay);
		builder.listener = new DialogCallback();

		builder.build().show();
	}


	/**
	 * Both wallet dialogs lead to the same presenter sign-in with the lookup data from
	 * registration info.
	 */
	@Override
	void onSuspendWalletDialogClick() {
		presenter.signInAndSelect(registrationInfo.walletLookupData);
	}

	@Override
	public void onWalletNotFoundDialogClick() {
		presenter.signInAndSelect(registrationInfo.walletLookupData);
	}

	/**
	 * Replaces the card-brand holder without refreshing groupValidator; updateGroupValidator must
	 * run afterwards, as getCardBrandName does.
	 */
	public void updateCardBrandValidator(final Map<InputValidator, String> validators) {
		this.validators.remove(cardBrandValidator);
		cardBrandValidator = new FieldErrorHolder(cardNumberLayout, validators);
		this.validators.add(cardBrandValidator);
	}

	public void updateCvcValidator(Map<InputValidator, String> validators) {
		this.validators.remove(cvcValidator);
		cvcValidator = new FieldErrorHolder(cvcLayout, validators);
		this.validators.add(cvcValidator);
	}

	/**
	 * Points the group validator at the current shared list after holders were swapped.
	 */
	public void updateGroupValidator() {
		groupValidator.fields = validators;
	}

	public void setScannedCardIntent(final Intent intent) {
		// Returns early on a null intent or one with no scan result, leaving the fields unchanged.
		if (intent == null || !intent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
			return;
		}
		CreditCard scanResult = intent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

		// Setting the number fires the card-number watchers, so brand detection and validation run
		// on the scanned number.
		cardNumberInput.getText()
				.clear();
		cardNumberInput.setText(scanResult.cardNumber);

		// Expiry is filled only when the scan reports a valid date, formatted by the
		// card_expiration_date string.
		if (scanResult.isExpiryValid()) {
			expiryInput.getText()
					.clear();
			expiryInput.setText(
					getActivity().getString(R.string.card_expiration_date, scanResult.expiryMonth,
							scanResult.expiryYear));
		}

		if (scanResult.cardholderName != null) {
			String cardholderName = scanResult.cardholderName;
		}
	}

	/**
	 * Re-creates the watcher because the advance length is fixed when the watcher is created.
	 */
	public void updateCardNextFocusListener(final int length) {
		cardNumberInput.removeTextChangedListener(cardNumberWatcher);
		cardNumberWatcher = AutoAdvanceWatcher.create(countrySpinner, length, true);
		cardNumberInput.addTextChangedListener(cardNumberWatcher);
	}

	public void updateCvcNextFocusListener(final int length) {
		cvcInput.removeTextChangedListener(cvcWatcher);
		// The third argument is true only while the zip field is not visible.
		cvcWatcher = AutoAdvanceWatcher.create(zipInput, length, zipLayout.getVisibility() != View.VISIBLE);
		cvcInput.addTextChangedListener(cvcWatcher);
	}

	@Override
	public void getCardBrandName(CardBrandBin cardBrandInfo, boolean isFullCard) {
		Map<InputValidator, String> cardBrandValidator = new HashMap<>();
		Map<InputValidator, String> cvvValidator = new HashMap<>();

		// With no brand found, the CVC falls back to the generic regex and default length, and the
		// number is checked by CardBrandNotIdentifiedValidator.
		if (cardBrandInfo == null) {
			cvvValidator.put(new RegexValidator(resources.getString(R.string.regex_cvv)),
					resources.getString(R.string.errorText_cvv));

			updateCardNextFocusListener(getResources().getInteger(R.integer.cardnumber_default_length));
			cvcMaxLength = getResources().getInteger(R.integer.cvc_max_length);
			cardBrandValidator.put(new CardBrandNotIdentifiedValidator(),
					resources.getString(R.string.errorText_cardNumber));
		}
		else {
			final String cardBrandName = cardBrandInfo.brand;
			final String cardBrandCode = cardBrandInfo.brandCode;
			final List<Integer> cardLengths = cardBrandInfo.cardLengths;

			// The brand check always applies; the length rule is added only for a full number and
			// known lengths.
			cardBrandValidator.put(new RegexCardValidator(cardBrandName, cardBrandCode, isFullCard),
					resources.getString(R.string.errorText_card_brand_not_supported));
			if (cardLengths != null && !cardLengths.isEmpty() && isFullCard) {
				cardBrandValidator
						.put(new LengthValidator(cardLengths), resources.getString(R.string.errorText_cardNumber));
			}

			cvcMaxLength = cardBrandInfo.cvcLength;
			// Minimum and maximum are both the brand's CVC length, so a length of 4 accepts
			// exactly four characters.
			cvvValidator.put(new LengthRangeValidator(cvcMaxLength, cvcMaxLength),
					resources.getString(R.string.errorText_cvv));

			// Auto-advance fires at the longest allowed length: lengths 16 and 19 advance at 19.
			updateCardNextFocusListener(cardLengths != null && !cardLengths.isEmpty() ? Collections.max(cardLengths) :
					getResources().getInteger(R.integer.cardnumber_default_length));
		}

		// Order matters: both holders are replaced before the group validator is pointed at the
		// updated list.
		updateCvcNextFocusListener(cvcMaxLength);
		updateCvcValidator(cvvValidator);
		updateCardBrandValidator(cardBrandValidator);
		updateGroupValidator();
	}
}
