/*
 * Screen where the user types a one-time passcode sent by email or text, then goes on to card
 * selection, adding a card, creating a PIN or signing in. onCreate reads the Otp argument and
 * builds an OtpPresenter around a LoadPaymentCardsTask, and onViewCreated wires the views and asks
 * the presenter for the first code. The continue button turns the entered code into a
 * VerifyOtpRequest run on the TaskRunner. The navigate methods replace the content pane with the
 * next screen, and the show methods display progress, dialogs and the inline error. Bundle flags
 * set by the factory methods choose the flow, and sentToEmail holds the current channel used by
 * both the view model and the link labels.
 */
package com.sylatix.mp.checkout;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylatix.mp.checkout.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TextWatcher to gate the continue button on input, and OnClickListener for its three
 * clickable views; the fields carry the passcode state, the channel and cached cards from one
 * screen to the next.
 */
public final class OtpFragment extends BaseCheckoutFragment<Otp> implements TextWatcher, View.OnClickListener, CheckoutNavigationView<Otp> {
    /**
     * Set in onCreate from the OTP_KEY argument; getViewModel copies it, and every navigation
     * method reads wallet, user and cart data from it.
     */
    private Otp otp;
    private OtpPresenter presenter;
    /**
     * False after onCreate and true after onDestroyView; onViewCreated checks it so a code is sent
     * only for the first view of this instance, not when the view is rebuilt from the back stack.
     */
    private boolean viewDestroyed;
    private TextInputLayout passcodeInputLayout;
    private Button continueButton;
    private TextInputEditText passcodeEditText;
    /**
     * Cards and token cached by navigateToAddCard, so onActivityResult can append the new card and
     * open card selection with the same token.
     */
    private List<PaymentCard> paymentCards;
    private String walletToken;
    /**
     * Id of the card returned by AddCardFragment; it is passed on as newCardId only in the
     * add-card flow.
     */
    private String addedCardId;
    private TextView resendPasscodeText;
    private TextView changeRecipientText;
    private TextView subtitleText;
    /**
     * Boxed, so it stays null until onViewCreated sets it; getViewModel and switchOTPReceiver
     * unbox it and need that to have happened first.
     */
    private Boolean sentToEmail; // true when the OTP is sent to email, false for phone
    private boolean paymentMethodFlow;
    private CheckoutSession session;


    /**
     * ORs Paint.UNDERLINE_TEXT_FLAG (8) into the current flags, so flags that are already set stay
     * on.
     */
    private static void underline(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | 8);
    }

    /**
     * Marks the checkout flow, which navigateToCreatePin reads as IS_CHECKOUT_FLOW; the bundle
     * from newInstance is changed in place and set again.
     */
    static OtpFragment newCheckoutInstance(Otp otp) {
        OtpFragment fragment = newInstance(otp);
        Bundle arguments = fragment.getArguments();
        arguments.putBoolean("IS_CHECKOUT_FLOW", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Marks the add-card flow, which isAddCardFlow and onActivityResult read.
     */
    static OtpFragment newAddCardInstance(Otp otp) {
        OtpFragment fragment = newInstance(otp);
        Bundle arguments = fragment.getArguments();
        arguments.putBoolean("IS_ADD_CARD_FLOW", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Marks the reset-PIN flow, read by isResetPinFlow and passed to both the card-loading task
     * and the create-PIN model.
     */
    static OtpFragment newResetPinInstance(Otp otp) {
        OtpFragment fragment = newInstance(otp);
        Bundle arguments = fragment.getArguments();
        arguments.putBoolean("IS_RESET_PIN", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Base factory that stores the Otp under OTP_KEY, which onCreate needs; each flow flag reads
     * as false when it was never set.
     */
    static OtpFragment newInstance(Otp otp) {
        OtpFragment fragment = new OtpFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("OTP_KEY", otp);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps continue enabled only while the field holds at least one character; whitespace counts,
     * so a single space enables it.
     */
    public final void afterTextChanged(Editable editable) {
        this.continueButton.setEnabled(editable.length() > 0);
    }

    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    /**
     * Copies the stored Otp and overlays the current channel and typed passcode, e.g. sentToEmail
     * true with "1234" typed gives deliveryChannel "email" and passcode "1234"; the otp field
     * itself is not changed.
     */
    public final Otp getViewModel() {
        Otp.OtpBuilder builder = new Otp.OtpBuilder(this.otp);
        String channel;
        if (this.sentToEmail) {
            channel = "email";
        } else {
            channel = "phone";
        }

        builder.deliveryChannel = channel;
        builder.passcode = this.passcodeEditText.getText().toString();
        return builder.build();
    }

    public final void hideProgress() {
        ProgressDialogFragment.dismissProgress();
    }

    /**
     * Returns false for a fragment made by plain newInstance, since the flag is then absent.
     */
    public final boolean isAddCardFlow() {
        return this.getArguments().getBoolean("IS_ADD_CARD_FLOW", false);
    }

    public final boolean isResetPinFlow() {
        return this.getArguments().getBoolean("IS_RESET_PIN", false);
    }

    /**
     * Caches cards and token for onActivityResult, clears the session's selected card index, and
     * opens AddCardFragment with request code 100 so its result comes back here; the back-stack
     * entry lets back return to this screen.
     */
    public final void navigateToAddCard(List<PaymentCard> cards, String token) {
        this.paymentCards = cards;
        this.walletToken = token;
        CheckoutSession checkoutSession = this.session;
        checkoutSession.getState().selectedIndex = -1;
        Fragment addCardFragment = AddCardFragment.newInstance(this.otp.secureToken, this.otp.walletId);
        addCardFragment.setTargetFragment(this, 100);
        this.commitOrDefer(this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, addCardFragment).addToBackStack(AddCardFragment.class.getSimpleName()));
    }

    /**
     * Builds the token checkout model from the Otp, the cards and the new token, taking the
     * checkout id from the session's checkout request when there is one and otherwise from its
     * add-payment request.
     */
    public final void navigateToCardSelector(List<PaymentCard> cards, String token) {
        CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder builder = new CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder();
        builder.merchantAppInstanceId = session.getState().checkoutId;
        builder.merchantCheckoutIdentifier = session.getCheckoutRequest() != null
                ? session.getCheckoutRequest().getCheckoutId() : session.getState().addPaymentRequest.getCheckoutId();
        builder.merchantName = otp.merchantName;
        builder.paymentCards = cards;
        builder.cartId = otp.cartId;
        builder.userId = otp.userId;
        builder.walletId = otp.walletId;
        builder.firstName = otp.firstName;
        builder.lastName = otp.lastName;
        builder.countryCode = otp.countryCode;
        builder.phoneNumber = otp.phoneNumber;
        builder.secureToken = token;
        builder.userSignedIn = true;
        String selectedCardId;
        // Only the add-card flow preselects the card just added; the other flows leave newCardId
        // null.
        if (this.isAddCardFlow()) {
            selectedCardId = this.addedCardId;
        } else {
            selectedCardId = null;
        }

        builder.newCardId = selectedCardId;
        CheckoutWithTokenFragment tokenFragment = CheckoutWithTokenFragment.newInstance(builder.build());
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        // The back stack is popped before the replace, and the card selector is not itself added
        // to the back stack.
        this.popBackStackOrDefer();
        this.commitOrDefer(fragmentManager.beginTransaction().replace(R.id.content, tokenFragment));
    }

    /**
     * Packs wallet, user and contact data, the token and all three flow flags into the create-PIN
     * model; IS_CHECKOUT_FLOW defaults to false.
     */
    public final void navigateToCreatePin(List<PaymentCard> cards, String token) {
        SigninCreatePinViewModel viewModel = new SigninCreatePinViewModel(
                this.otp.walletId,
                this.otp.walletName,
                this.otp.walletLogo,
                this.otp.userId,
                this.otp.merchantName,
                cards,
                this.otp.cartId,
                this.otp.firstName,
                this.otp.lastName,
                this.otp.countryCode,
                this.otp.phoneNumber,
                token,
                this.isAddCardFlow(),
                this.isResetPinFlow(),
                this.getArguments().getBoolean("IS_CHECKOUT_FLOW",
                false));

        this.popBackStackOnResume();
        CreatePinFragment createPinFragment = new CreatePinFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("register_pin_sign_in", viewModel);

        createPinFragment.setArguments(bundle);
        FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        // Tagged with the class name and given a back-stack entry, unlike the card selector and
        // sign-in screens.
        transaction.replace(R.id.content, createPinFragment, CreatePinFragment.class.getSimpleName()).addToBackStack(null);
        this.commitOrDefer(transaction);
    }

    public final void navigateToNext(Otp nextOtp) {
    }

    /**
     * Opens sign-in for wallet id "101", with its URLs taken from WalletConfigs for that id and
     * the merchant, cart and checkout data taken from the Otp and session; the user name is left
     * null.
     */
    public final void navigateToSignIn(String message) {
        Intent intent = this.getActivity().getIntent();
        PendingIntent.getActivity(this.getContext(), 0, intent, 134217728);
        SignIn.SignInBuilder builder = new SignIn.SignInBuilder();
        builder.signInUrl = WalletConfigs.getWalletSignInUrl("101");
        builder.merchantAppInstanceId = session.getState().checkoutId;
        builder.merchantName = otp.merchantName;
        builder.expressCheckout = otp.expressCheckout;
        builder.cartId = otp.cartId;
        builder.walletId = "101";
        builder.userName = null;
        builder.brandName = "MasterCard";
        builder.walletUrl = WalletConfigs.getWalletUrl("101");
        SignInFragment signInFragment = SignInFragment.newInstance(builder.build());
        this.popBackStackOrDefer();
        this.commitOrDefer(this.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, signInFragment));
    }

    /**
     * Handles the AddCardFragment result that navigateToAddCard set up with request code 100.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // -1 is Activity.RESULT_OK: the card described by the extras is appended to the cached
            // list, and card selection opens with the cached token.
            if (resultCode == -1) {
                // The list is null when no cards were cached, so an empty one is made before the
                // add.
                if (this.paymentCards == null) {
                    this.paymentCards = new ArrayList();
                }

                List cards = this.paymentCards;
                String accountNumber = data.getStringExtra("CARD_ACCOUNT_NUMBER");
                String cardId = data.getStringExtra("CARD_ID");
                // Stored before navigating so navigateToCardSelector can mark it as the new card.
                this.addedCardId = cardId;
                String cardName = data.getStringExtra("CARD_NAME");
                String brandCode = data.getStringExtra("CARD_BRAND_CODE");
                boolean expired = data.getBooleanExtra("CARD_EXPIRED", false);
                cards.add(new PaymentCard(cardId, accountNumber, new PaymentCard.NetworkDetails(cardName, brandCode), expired));
                this.navigateToCardSelector(this.paymentCards, this.walletToken);
            } else if (resultCode == 0 && this.getArguments().getBoolean("IS_ADD_CARD_FLOW", false)) {
                this.popBackStackOnResume();
            }
        }

    }

    public final void onClick(View view) {
        if (R.id.button_continue == view.getId()) {
            // Verify the entered passcode and load the user's payment cards
            OtpPresenter otpPresenter = this.presenter;
            // The view model is read once and stored as the presenter's otp before the progress
            // dialog shows, so the request below is built from that same snapshot.
            Otp viewModel = otpPresenter.view.getViewModel();
            otpPresenter.otp = viewModel;
            otpPresenter.view.showProgress();
            TaskRunner taskRunner = otpPresenter.executor;
            LoadPaymentCardsTask loadTask = otpPresenter.loadPaymentCardsTask;
            VerifyOtpRequest.OtpRequestBuilder requestBuilder = new VerifyOtpRequest.OtpRequestBuilder();
            requestBuilder.otpValue = viewModel.passcode;
            requestBuilder.merchantAppInstanceId = otpPresenter.checkoutState.getState().checkoutId;
            requestBuilder.walletId = viewModel.walletId;
            requestBuilder.secureToken = viewModel.secureToken;
            // Runs the verify-and-load task against the Otp's verifyOtpUrl, with
            // OtpPresenterCallback receiving the outcome.
            taskRunner.execute(loadTask, new LoadPaymentCardsTask.LoadCardsParams(new VerifyOtpRequest(requestBuilder, (byte)0), viewModel.verifyOtpUrl), new OtpPresenterCallback(otpPresenter));
        } else if (R.id.otp_resend_passcode == view.getId()) {
            // Clears the old error and typed code before asking for a new code on the same
            // channel.
            this.passcodeInputLayout.setError(null);
            this.passcodeEditText.getText().clear();
            this.presenter.sendOtp(false);
        } else if (R.id.otp_change_recipient == view.getId()) {
            // The channel flips first, so getViewModel, which derives deliveryChannel from
            // sentToEmail, already reports the new channel when the code is requested.
            this.switchOTPReceiver();
            this.passcodeInputLayout.setError(null);
            this.passcodeEditText.getText().clear();
            this.presenter.sendOtp(true);
        }

    }

    /**
     * Needs the OTP_KEY argument: with no arguments otp stays null and the reads below throw.
     */
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.otp = (Otp)this.getArguments().getParcelable("OTP_KEY");
        }

        this.session = Analytics.getInstance();
        MexRequestSender requestSender = new MexRequestSender(new JsonSerializer());
        RequestTask requestTask = new RequestTask(requestSender);
        TaskRunner taskRunner = TaskRunner.getInstance();
        CheckoutPreferences preferences = this.session.getPreferences();
        CheckoutSession checkoutSession = this.session;
        String userId = this.otp.userId;
        String firstName = this.otp.firstName;
        String phoneNumber = this.otp.phoneNumber;
        String countryCode = this.otp.countryCode;
        String lastName = this.otp.lastName;
        String emailAddress = this.otp.emailAddress;
        new PhoneNumberFormatter();
        String recipient;
        // Recipient for WalletInfo: masked by maskEmail or maskCardSuffix for the two known
        // channels, passed as is for any other channel, and "" when null or empty.
        if ("email".equals(this.otp.deliveryChannel)) {
            recipient = PhoneNumberFormatter.maskEmail(this.otp.recipient);
        } else if ("phone".equals(this.otp.deliveryChannel)) {
            recipient = PhoneNumberFormatter.maskCardSuffix(this.otp.recipient);
        } else {
            if (this.otp.recipient != null && this.otp.recipient.length() > 0) {
                recipient = this.otp.recipient;
            } else {
                recipient = "";
            }
        }

        // The presenter gets this fragment as its first argument, plus the request task, runner,
        // preferences, session and a card-loading task that holds the wallet info and reset-PIN
        // flag.
        this.presenter = new OtpPresenter(this, requestTask, taskRunner, preferences, checkoutSession, new LoadPaymentCardsTask(requestSender, checkoutSession, new WalletInfo(this.otp.walletId, this.otp.walletName, this.otp.signInUrl, this.otp.walletUrl, this.otp.walletLogo, this.otp.checkoutWithPasswordUrl, recipient), this.isResetPinFlow()));
        // Reset here so the first onViewCreated after creation sends a code.
        this.viewDestroyed = false;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        // Sets the StringResolver that onViewCreated and onResume read later.
        this.resources = StringResolver.getInstance();
        return view;
    }

    public final void onDestroyView() {
        super.onDestroyView();
        this.viewDestroyed = true;
    }

    public final void onResume() {
        super.onResume();
        // SOFT_INPUT_ADJUST_RESIZE, so the keyboard shrinks the layout instead of covering
        // the continue button.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The cast expects an AppCompatActivity host; the title is set only when that host has a
        // support action bar.
        AppCompatActivity activity = (AppCompatActivity)this.getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.resources.getString(R.string.title_otp));
        }

    }

    /**
     * Both dialog handlers save and go to sign-in with the user id from the current view model.
     */
    public final void onSuspendWalletDialogClick() {
        this.presenter.saveAndNavigateToSignIn(this.getViewModel().userId);
    }

    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleText = (TextView)view.findViewById(R.id.titleText_otp);
        this.resendPasscodeText = (TextView)view.findViewById(R.id.otp_resend_passcode);
        this.changeRecipientText = (TextView)view.findViewById(R.id.otp_change_recipient);
        this.subtitleText = (TextView)view.findViewById(R.id.subtitleText_otp);
        this.passcodeInputLayout = (TextInputLayout)view.findViewById(R.id.textInputLayout_passcode);
        this.continueButton = (Button)view.findViewById(R.id.button_continue);
        this.passcodeEditText = (TextInputEditText)view.findViewById(R.id.editText_passcode);
        // A regular-weight font from the app assets is applied to the passcode field.
        Typeface typeface = Typeface.createFromAsset(this.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        FontApplier.setTypeface(this.passcodeEditText, typeface);
        TextStyleUtils.setHintText(this.passcodeInputLayout, this.getString(R.string.masterpass_passcode));
        underline(this.resendPasscodeText);
        underline(this.changeRecipientText);
        TextStyleUtils.setHintText(this.passcodeInputLayout, this.resources.getString(R.string.masterpass_passcode));
        TextStyleUtils.setUnderlinedText(this.resendPasscodeText, this.resources.getString(R.string.otp_text_me_again));
        titleText.setText(this.resources.getString(R.string.otp_title_text));
        boolean toEmail;
        // Case-insensitive: an email channel offers switching to text and resending by email, and
        // any other value gives the reverse; switchTextViews repeats this mapping.
        if ("email".equalsIgnoreCase(this.otp.deliveryChannel)) {
            this.changeRecipientText.setText(this.resources.getString(R.string.otp_text_me));
            this.resendPasscodeText.setText(this.resources.getString(R.string.otp_email_me_again));
            toEmail = true;
        } else {
            this.changeRecipientText.setText(this.resources.getString(R.string.otp_email_me));
            this.resendPasscodeText.setText(this.resources.getString(R.string.otp_text_me_again));
            toEmail = false;
        }

        this.sentToEmail = toEmail;
        // The recipient slot starts empty; updateMaskedTextView later fills it with the masked
        // recipient.
        String subtitle = String.format(this.resources.getString(R.string.otp_subtitle_text),
                this.resources.getString(this.sentToEmail ? R.string.otp_subtitle_emailed : R.string.otp_subtitle_texted), "");
        this.subtitleText.setText(subtitle);
        this.continueButton.setText(this.resources.getString(R.string.textHint_button_continue));
        this.continueButton.setOnClickListener(this);
        // Starts disabled because the field is empty; afterTextChanged takes over once the
        // listener is added below.
        this.continueButton.setEnabled(false);
        this.resendPasscodeText.setOnClickListener(this);
        this.changeRecipientText.setOnClickListener(this);
        // Skipped when the view is rebuilt after onDestroyView, so returning to this screen does
        // not send another code.
        if (!this.viewDestroyed) {
            this.presenter.sendOtp(false);
        }

        this.passcodeEditText.addTextChangedListener(this);
        this.passcodeEditText.requestFocus();
        // Read from the host activity's intent; false when the extra is absent.
        this.paymentMethodFlow = this.getActivity().getIntent().getBooleanExtra("paymentMethod", false);
    }

    public final void onWalletNotFoundDialogClick() {
        this.presenter.saveAndNavigateToSignIn(this.getViewModel().userId);
    }

    /**
     * Plain error dialog with a single OK button and a default DialogCallback.
     */
    public final void showError(String message) {
        String title = this.resources.getString(R.string.error_dialog_title);
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(this.getContext(), "vanillaDialog");
        builder.title = title;
        builder.message = message;
        builder.listener = new DialogCallback();
        builder.confirmText = this.resources.getString(R.string.add_card_error_dialog_okay);
        builder.build().show();
    }

    /**
     * Confirming pops the top back-stack entry, and cancelling does nothing.
     */
    public final void showErrorAndNavigateToSignIn(String message) {
        MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(this.getContext(), "mexErrorDialog");
        builder.title = this.resources.getString(R.string.error_dialog_title);
        builder.message = message;
        builder.listener = new DialogCallback() {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onConfirm() {
                OtpFragment.this.getActivity().getSupportFragmentManager().popBackStack();
            }
        };
        builder.build().show();
    }

    /**
     * Finds the layout through the current view and does nothing once the view is gone.
     */
    public final void showInlineError() {
        if (this.getView() != null) {
            TextInputLayout inputLayout = (TextInputLayout)this.getView().findViewById(R.id.textInputLayout_passcode);
            inputLayout.setError(this.resources.getString(R.string.otp_code_invalid_text));
        }

    }

    public final void showProgress() {
        ProgressDialogFragment.showProgress(this.getActivity().getSupportFragmentManager());
    }

    public final void switchOTPReceiver() {
        // Unboxes sentToEmail, so onViewCreated must have run; XOR with true flips the value.
        this.sentToEmail = this.sentToEmail ^ true;
    }

    /**
     * Relabels both links after a channel switch: email offers text plus email again, and phone
     * offers email plus text again.
     */
    public final void switchTextViews() {
        TextView textView;
        StringResolver stringResolver;
        int textResId;
        if (this.sentToEmail) {
            this.changeRecipientText.setText(this.resources.getString(R.string.otp_text_me));
            textView = this.resendPasscodeText;
            stringResolver = this.resources;
            textResId = R.string.otp_email_me_again;
        } else {
            this.changeRecipientText.setText(this.resources.getString(R.string.otp_email_me));
            textView = this.resendPasscodeText;
            stringResolver = this.resources;
            textResId = R.string.otp_text_me_again;
        }

        textView.setText(stringResolver.getString(textResId));
    }

    /**
     * Rebuilds the subtitle from the channel word and the given masked recipient, in the same
     * format that onViewCreated fills with an empty recipient.
     */
    public final void updateMaskedTextView(String maskedRecipient) {
        TextView textView = this.subtitleText;
        StringResolver stringResolver = this.resources;
        int subtitleResId = R.string.otp_subtitle_text;
        int channelResId;
        if (this.sentToEmail) {
            channelResId = R.string.otp_subtitle_emailed;
        } else {
            channelResId = R.string.otp_subtitle_texted;
        }

        textView.setText(stringResolver.getFormattedString(subtitleResId, stringResolver.getString(channelResId), maskedRecipient));
    }
}
