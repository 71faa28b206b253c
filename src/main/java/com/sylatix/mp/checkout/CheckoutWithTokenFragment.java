/*
 * Shows the wallet's payment cards for selection and sends the chosen card either into a
 * checkout-with-token request or, when the host intent marks an add-payment flow, into a pairing
 * update or a payment-method hand-off. onCreate reads the view model from the fragment arguments
 * and builds the presenter from the shared session. onViewCreated fills the texts, builds the card
 * list, may show a one-time dialog when no usable card exists, and then calls presenter.onResume.
 * onClick routes taps through the presenter and back into this fragment's view methods, which read
 * the presenter's request, session and ids to build requests. Results from the add-card screen
 * (request code 100) and the step-up screen (901) come back through onActivityResult.
 */
package com.sylatix.mp.checkout;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylatix.mc.dla.AuthenticationException;
import com.sylatix.mc.utils.DeviceFingerprintInfoProviderImpl;
import com.sylatix.mp.checkout.merchant.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lets the user pick one of the wallet's cards and check out with it.
 */
public final class CheckoutWithTokenFragment extends BaseCheckoutFragment<CheckoutWithTokenViewModel> implements View.OnClickListener, CheckoutWithTokenView<CheckoutWithTokenViewModel>, CardListAdapter.CardListView {

    /**
     * Also used as the back-stack entry name when the add-card screen is pushed.
     */
    private static final String TAG = CheckoutWithTokenFragment.class.getSimpleName();

    private RecyclerView cardRecyclerView;
    private TextView addCardTextView;
    private Button continueButton;
    /**
     * This same list is passed to the adapter and searched by findCardWithId, and onActivityResult
     * appends to it. It stays null when the arguments carried no view model.
     */
    private List<PaymentCard> paymentCards;
    private TextView titleView;
    private TextView cardSelectionInfoView;
    private TextView cardSelectionTitleView;
    private TextView signOutView;
    private View emptyCardView;

    /**
     * Package-private and created in onCreate; this fragment reads the presenter's view, request,
     * session and ids directly when it builds requests.
     */
    BaseCheckoutWithTokenPresenter presenter;
    /**
     * Stays null until setupCardAdapter runs, which happens only once at least one card exists, so
     * getViewModel and onResume check it for null.
     */
    private CardListAdapter cardAdapter;
    /**
     * Replaced in onActivityResult by a rebuilt copy that carries the new card list and newCardId.
     */
    private CheckoutWithTokenViewModel viewModel;

    private View expressCheckoutLayout;
    private SwitchCompat expressCheckoutSwitch;
    private TextView expressTitleView;
    private TextView expressMessageView;
    private ImageButton infoButton;

    /**
     * Together with a null savedInstanceState, keeps the no-card and invalid-card dialogs to a
     * single showing. It is not written to the saved state, so it resets on every new instance.
     */
    private boolean noCardDialogShown;

    /**
     * Read from the host intent's boolean extra "paymentMethod"; when it is true, Continue takes
     * the add-payment path and the card filter uses the add-payment request's allowed networks.
     */
    private boolean paymentAdded = false;

    static CheckoutWithTokenFragment newInstance(CheckoutWithTokenViewModel model) {
        CheckoutWithTokenFragment fragment = new CheckoutWithTokenFragment();
        Bundle bundle = new Bundle();
        // onCreate reads the model back under the same key.
        bundle.putParcelable("CHECKOUT_WITH_TOKEN_KEY", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is missing, which selects the normal checkout path.
        paymentAdded = getActivity().getIntent().getBooleanExtra("paymentMethod",false);

        if (getArguments() != null) {
            viewModel = getArguments().getParcelable("CHECKOUT_WITH_TOKEN_KEY");

            if (viewModel != null) {
                paymentCards = viewModel.paymentCards;
            }
        }

        // The presenter is built from the current session, so Analytics.getInstance() must
        // already hold a session when this fragment is created.
        CheckoutSession session = Analytics.getInstance();
        // The context comes from the merchant configuration held in the session, so the
        // presenter's helpers do not depend on this fragment's lifecycle.
        Context context = session.getState().merchantConfiguration.getContext();
        // The presenter receives this fragment as its view, so calls such as
        // presenter.view.showProgress() come back to the methods below.
        presenter = new CheckoutWithTokenPresenter(this, new MexDatabaseHelper(context),
                new CheckoutPreferences(SecureStorageFactory.create(context)), session,
                new FingerprintAvailability(new DeviceFingerprintInfoProviderImpl(), context), TaskRunner.getInstance(),
                new CheckoutUseCase(new MexRequestSender(new JsonSerializer())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_checkout_with_token, container, false);

        cardRecyclerView = view.findViewById(R.id.card_selection_view);
        titleView = view.findViewById(R.id.title);
        cardSelectionInfoView = view.findViewById(R.id.card_selection_info);
        cardSelectionTitleView = view.findViewById(R.id.cardSelectionTitle);
        signOutView = view.findViewById(R.id.textview_sign_out);
        addCardTextView = view.findViewById(R.id.add_card_text_view);
        expressCheckoutLayout = view.findViewById(R.id.express_checkout_layout);
        expressTitleView = view.findViewById(R.id.express_title_info);
        expressMessageView = view.findViewById(R.id.express_checkout_message);
        expressCheckoutSwitch = view.findViewById(R.id.expressCheckoutSwitch);
        infoButton = view.findViewById(R.id.infoBtn);
        continueButton = view.findViewById(R.id.button_continue);
        emptyCardView = view.findViewById(R.id.empty_card_view);

        addCardTextView.setOnClickListener(this);
        signOutView.setOnClickListener(this);

        // Requires the container to have a LayoutTransition set in the layout, because
        // getLayoutTransition() returns null otherwise and the next line would throw. Enabling
        // CHANGING animates size changes of the container's children, not only their adds and
        // removes.
        final ViewGroup topContainer = view.findViewById(R.id.token_checkout_main_container);
        final LayoutTransition layoutTransition = topContainer.getLayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(StringResolver.getInstance().getString(R.string.select_payment_card_title));
        }

        // Continue is enabled only when the adapter exists and is not expanded. That is the same
        // adapter state under which onViewCreated shows the list instead of the invalid-card
        // dialog.
        continueButton.setEnabled(cardAdapter != null && !cardAdapter.isExpanded());
        KeyboardUtils.hideKeyboard(continueButton);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        signOutView.setText(StringResolver.getInstance().getString(R.string.text_SignOut));
        titleView.setText(StringResolver.getInstance().getString(R.string.select_card_title));
        cardSelectionInfoView.setText(StringResolver.getInstance().getString(R.string.select_card_info));
        cardSelectionTitleView.setText(StringResolver.getInstance().getString(R.string.card_selection_title));
        TextStyleUtils.setUnderlinedText(addCardTextView, StringResolver.getInstance().getString(R.string.add_card_text));
        expressTitleView.setText(StringResolver.getInstance().getString(R.string.express_checkout));
        expressMessageView.setText(StringResolver.getInstance().getString(R.string.register_new_wallet_card_express_checkout_text));
        continueButton.setText(StringResolver.getInstance().getString(R.string.textHint_button_continue));

        // When express checkout is disabled, the whole express section is hidden. Otherwise this
        // branch only runs when isExpressCheckoutEnabled() is true, so the switch always starts
        // checked.
        if (!Analytics.getInstance().state.merchantConfiguration.isExpressCheckoutEnabled()) {
            expressCheckoutLayout.setVisibility(View.GONE);
            expressCheckoutSwitch.setVisibility(View.GONE);
            infoButton.setVisibility(View.GONE);
        } else {
            expressCheckoutSwitch.setChecked(Analytics.getInstance().state.merchantConfiguration.isExpressCheckoutEnabled());
        }

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterpassDialog.MasterpassDialogBuilder builder =
                        new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
                builder.title = StringResolver.getInstance().getString(R.string.express_checkout_title);
                builder.message = StringResolver.getInstance().getString(R.string.express_checkout_info);
                builder.confirmText = StringResolver.getInstance().getString(R.string.button_done);
                builder.listener = new DialogCallback();
                builder.build().show();
            }
        });

        // The application context keeps the layout manager from holding a reference to the
        // activity.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        cardRecyclerView.setLayoutManager(layoutManager);

        cardRecyclerView.setItemAnimator(new FadeTranslateItemAnimator(new AccelerateDecelerateInterpolator()));
        // The 200 ms add and remove animations are what isTransitionRunning reports on.
        cardRecyclerView.getItemAnimator().setAddDuration(200);
        cardRecyclerView.getItemAnimator().setRemoveDuration(200);

        continueButton.setOnClickListener(this);

        // There are three outcomes here: cards exist and the adapter is not expanded (show the
        // list), cards exist but the adapter is expanded (offer to add a card), or there are no
        // cards at all (show the empty view and offer to add a card).
        if (paymentCards != null && !paymentCards.isEmpty()) {
            setupCardAdapter();

            if (!cardAdapter.isExpanded()) {
                emptyCardView.setVisibility(View.GONE);
                cardRecyclerView.setVisibility(View.VISIBLE);
            } else {
                // The dialog is shown only when the view is first created, not when it is rebuilt
                // from saved state.
                if(savedInstanceState==null && !noCardDialogShown){
                    noCardDialogShown=true;
                    MasterpassDialog.MasterpassDialogBuilder builder =
                            new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
                    builder.title = StringResolver.getInstance().getString(R.string.invalid_card_dialog_title);
                    builder.message = StringResolver.getInstance().getString(R.string.invalid_card_dialog_message);
                    builder.cancelText = StringResolver.getInstance().getString(R.string.add_card_error_dialog_cancel);
                    builder.confirmText = StringResolver.getInstance().getString(R.string.no_card_in_wallet_add_card_button);
                    builder.listener = new DialogCallback() {
                        @Override public void onConfirm() {
                            // Confirming here navigates straight to the add-card screen, while the
                            // no-card dialog below goes through presenter.openAddCard().
                            navigateToAddCard();
                        }
                    };
                    builder.build().show();
                }
            }
        } else {
            showAddCard();
            emptyCardView.setVisibility(View.VISIBLE);
            cardRecyclerView.setVisibility(View.GONE);

            if(savedInstanceState==null && !noCardDialogShown) {
                noCardDialogShown=true;
                MasterpassDialog.MasterpassDialogBuilder builder =
                        new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
                builder.title = StringResolver.getInstance().getString(R.string.no_card_in_wallet_dialog_title);
                builder.message = StringResolver.getInstance().getString(R.string.no_card_in_wallet_dialog_message);
                builder.cancelText = StringResolver.getInstance().getString(R.string.add_card_error_dialog_cancel);
                builder.confirmText = StringResolver.getInstance().getString(R.string.no_card_in_wallet_add_card_button);
                builder.listener = new DialogCallback() {
                    @Override public void onConfirm() {
                        presenter.openAddCard();
                    }
                };
                builder.build().show();
            }
        }

        presenter.onResume();
    }

    private void setupCardAdapter() {

        // The allowed network types come from the add-payment request in the add flow and from the
        // checkout request otherwise, so the same cards can be filtered differently in each flow.
        CardFilter networkTypeFilter =
            isPaymentAdded()? new CardFilter(paymentCards,Analytics.getInstance().state.addPaymentRequest.getAllowedNetworkTypes()) : new CardFilter(paymentCards, Analytics.getInstance().state.checkoutRequest.getAllowedNetworkTypes());
        cardAdapter = new CardListAdapter(getContext(), paymentCards, this, networkTypeFilter);
        cardAdapter.setHasStableIds(true);
        cardRecyclerView.setAdapter(cardAdapter);

        // newCardId is set by onActivityResult. When the view is rebuilt, the card with that id is
        // passed to removeCard again so the adapter ends up in the same state as right after the
        // add. findCardWithId returns null if no card matches.
        if (viewModel.newCardId != null) {
            cardAdapter.removeCard(findCardWithId(viewModel.newCardId));
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A linear search that returns the first card whose id equals cardId, or null. cardId must not
     * be null because equals is called on it; the only caller checks for this first.
     */
    private PaymentCard findCardWithId(String cardId) {
        Iterator<PaymentCard> iterator = paymentCards.iterator();
        while (iterator.hasNext()) {
            PaymentCard card = iterator.next();
            if (cardId.equals(card.getId())) {
                return card;
            }
        }

        return null;
    }

    @Override
    public void addPaymentMethod(CheckoutWithTokenViewModel model) {
        presenter.view.hideProgress();
        MasterpassPaymentMethod method = MasterpassPaymentMethodFactory.createPaymentMethod(presenter.pairingTransactionId,
                model.paymentCard.getMaskedAccountNumber());
        presenter.sessionStore.getPaymentMethodCallback().onPaymentMethodAdded(method);
        presenter.view.navigateToNext(null);
    }

    @Override
    public boolean isPaymentAdded() {
        return paymentAdded;
    }

    @Override
    public CheckoutWithTokenViewModel getViewModel() {
        // Returns a copy of the stored model with the adapter's selected card, when an adapter
        // exists, and the current switch state. Without an adapter, paymentCard is whatever the
        // builder copies from viewModel.
        CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder builder;
        if (cardAdapter != null) {
            builder = new CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder(viewModel);
            builder.paymentCard = cardAdapter.selectedCard;
        } else {
            builder = new CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder(viewModel);
        }

        builder.expressCheckout = expressCheckoutSwitch.isChecked();
        return builder.build();
    }

    @Override
    public boolean isTransitionRunning() {
        // Reports true while the list's item animator is running add or remove animations.
        return cardRecyclerView.getItemAnimator() != null && cardRecyclerView.getItemAnimator().isRunning();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_card_text_view) {
            // With 20 or more cards, the limit dialog is shown and the add-card screen is not
            // opened. For example, 19 cards opens it and 20 does not.
            if (paymentCards != null && paymentCards.size() >= 20) {
                MasterpassDialog.MasterpassDialogBuilder builder =
                        new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
                builder.title = StringResolver.getInstance().getString(R.string.max_card_limit_dialog_title);
                builder.message = StringResolver.getInstance().getString(R.string.max_card_limit_dialog_message);
                builder.confirmText = StringResolver.getInstance().getString(R.string.add_card_error_dialog_okay);
                builder.listener = new DialogCallback();
                builder.build().show();
                return;
            }

            presenter.openAddCard();
        } else if (v.getId() == R.id.button_continue) {
            // Blocks repeated taps while the request runs; another attempt is only possible after
            // setCheckoutButtonClickable(true) is called.
            presenter.view.setCheckoutButtonClickable(false);
            if (presenter.shouldShowAddCard()) {
                // When the presenter reports shouldShowAddCard, a public key string is created and
                // stored on the presenter, and checkoutWithToken later sends it as publicKey. On
                // AuthenticationException the error is logged and null is stored.
                String authenticationData = null;
                KeyStoreManager cryptoHelper = KeyStoreManager.getInstance();
                try {
                    authenticationData = cryptoHelper.createPublicKeyString();
                } catch (AuthenticationException e) {
                    presenter.view.logError("CRYPTO_ERROR", e.getMessage());
                }
                presenter.authenticationData = authenticationData;
            }
            presenter.view.showProgress();
            // Goes through the view interface, which is this fragment, so the snapshot includes
            // the selected card and the express switch state.
            CheckoutWithTokenViewModel currentViewModel = presenter.view.getViewModel();
            if (presenter.view.isPaymentAdded()) {
                // In the add flow, a true result from isAddCardAllowed sends a pairing update;
                // otherwise the payment method is handed back directly. Both branches return
                // early, so checkout never runs in the add flow.
                boolean needsPairingUpdate = presenter.isAddCardAllowed(currentViewModel);
                CheckoutWithTokenView<CheckoutWithTokenViewModel> view = presenter.view;
                if (needsPairingUpdate) {
                    view.updateExpressPairing(currentViewModel);
                    return;
                }
                view.addPaymentMethod(currentViewModel);
                return;
            }
            presenter.view.checkoutWithToken(currentViewModel);
        } else if (v.getId() == R.id.textview_sign_out) {
            presenter.proceedToSignIn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is the target code set in navigateToAddCard. The result's extras
        // describe the new card, which is built into a PaymentCard and appended to the list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            // The list is null when the screen opened without cards, so it is created before the
            // new card is added.
            if (paymentCards == null) {
                paymentCards = new ArrayList<>();
            }

            final String cardAccountNumber = data.getStringExtra("CARD_ACCOUNT_NUMBER");
            final String cardId = data.getStringExtra("CARD_ID");
            final String cardName = data.getStringExtra("CARD_NAME");
            final String cardBrand = data.getStringExtra("CARD_BRAND_CODE");
            final boolean cardExpired = data.getBooleanExtra("CARD_EXPIRED", false);
            PaymentCard.NetworkDetails networkDetails = new PaymentCard.NetworkDetails(cardName, cardBrand);
            PaymentCard paymentCard = new PaymentCard(cardId, cardAccountNumber, networkDetails, cardExpired);
            paymentCards.add(paymentCard);

            // The first card added from the empty state creates the adapter at this point.
            if (cardAdapter == null) {
                setupCardAdapter();
            }

            cardAdapter.removeCard(paymentCard);
            cardAdapter.notifyDataSetChanged();

            // Storing the list and newCardId in the model lets a later setupCardAdapter repeat the
            // same removeCard step after the view is rebuilt.
            CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder builder = new CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder(viewModel);
            builder.paymentCards = paymentCards;
            builder.newCardId = paymentCard.getId();
            viewModel = builder.build();
        } else {
            // Request code 901 is the target code set for step-up. RESULT_OK completes the
            // checkout with the presenter's ids. Result code 501 and RESULT_CANCELED both clear
            // the back stack and open password checkout, passing true and false respectively. Any
            // other result code is ignored.
            if (requestCode == 901) {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.view.onCompletion(presenter.stepUpTransactionId, presenter.checkoutResourceUrl);
                } else if (resultCode == 501) {
                    ((BaseActivity) getActivity()).clearBackStack();
                    showPasswordCheckout(true);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    ((BaseActivity) getActivity()).clearBackStack();
                    showPasswordCheckout(false);
                }
            }
        }
    }

    private void showPasswordCheckout(boolean isSuccess) {
        // Replaces the content container without a back-stack entry, so Back does not return here.
        final Fragment fragment = CheckoutWithPasswordFragment.newInstance(isSuccess);
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .replace(R.id.content, fragment);
        commitOrDefer(fragmentTransaction);
    }

    @Override
    public void showProgress() {
        ProgressDialogFragment.showProgress(getFragmentManager());
    }

    @Override
    public void hideProgress() {
        ProgressDialogFragment.dismissProgress();
    }

    @Override
    public void navigateToNext(CheckoutWithTokenViewModel viewModel) {
        // The model argument is ignored; the activity is finished.
        getActivity().finish();
    }

    @Override
    public void navigateToSignIn(SignIn signIn) {
        // The current entry is popped before the sign-in screen replaces the content. The host
        // intent must carry "REGISTRATION_BUNDLE_EXTRA", whose user id, auto-sign-in flag and
        // token are copied into the SignIn.
        popBackStackOrDefer();

        Intent intent = getActivity().getIntent();
        MexRegistrationInfo registrationInfo = intent.getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");
        SignIn.SignInBuilder builder = new SignIn.SignInBuilder(signIn);
        builder.regUserId = registrationInfo.userId;
        builder.autoSignIn = registrationInfo.autoSignIn;
        builder.registrationToken = registrationInfo.token;
        SignIn updatedSignIn = builder.build();

        SignInFragment fragment = new SignInFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SIGN_IN_KEY", updatedSignIn);
        fragment.setArguments(bundle);

        commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment));
    }

    @Override
    public void navigateToAddCard() {
        // Setting the target fragment with code 100 routes the add-card result back into
        // onActivityResult, and the back-stack entry lets Back return to this list.
        Fragment fragment = AddCardFragment.newInstance(viewModel.secureToken, viewModel.walletId);
        fragment.setTargetFragment(this, 100);
        commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(TAG));
    }

    @Override
    public void navigateForStepUpAuthentication(String transactionId) {
        Fragment fragment = StepUp3DSFragment.newInstance(transactionId);
        // Code 901 links the step-up result to the handling in onActivityResult.
        fragment.setTargetFragment(this, 901);
        commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null));
    }

    public void navigateToForgotPassword(String resourceUrl) {
        // Opens the URL with any app that handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resourceUrl));
        getContext().startActivity(intent);
    }

    @Override
    public void logError(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void hideExpressCheckout() {
        // The views are null before onCreateView runs, so in that case the call does nothing.
        if (expressCheckoutLayout != null) {
            expressCheckoutLayout.setVisibility(View.GONE);
            expressCheckoutSwitch.setVisibility(View.GONE);
            infoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkoutWithToken(CheckoutWithTokenViewModel viewModel) {
        // The total is divided by 100.0, treating it as minor units; for example, 1999 becomes
        // 19.99 in the given currency.
        double total = presenter.request.getAmount().getTotal() / 100.0;
        String currencyCode = presenter.request.getAmount().getCurrencyCode();
        Amount2 amount = new Amount2(currencyCode, total);
        String cardId = viewModel.paymentCard.getId();
        String cartId = presenter.request.getCartId();
        TransactionDetails checkoutDetails = new TransactionDetails(cardId, cartId, amount, new CheckoutDefaults());
        CheckoutWithTokenRequest.Builder builder = new CheckoutWithTokenRequest.Builder();
        builder.expressCheckoutEnabled = viewModel.expressCheckout;
        builder.secureToken = viewModel.secureToken;
        builder.transactionDetails = checkoutDetails;
        builder.walletId = viewModel.walletId;
        builder.merchantAppInstanceId = presenter.checkoutData.checkoutId;
        builder.merchantCheckoutIdentifier = presenter.request.getCheckoutId();
        builder.preferredLanguage = presenter.checkoutData.merchantConfiguration.getLocale().getLanguage();
        builder.pairingAuthToken = null;
        builder.merchantCountryCode = presenter.checkoutData.merchantConfiguration.getMerchantCountryCode();
        builder.currencyNumber = presenter.request.getAmount().getCurrencyNumber();
        builder.supress3ds = presenter.request.isSuppress3Ds();
        builder.merchantName = presenter.checkoutData.merchantConfiguration.getMerchantName();
        builder.publicKey = presenter.authenticationData;
        // When the express switch is on, the request also carries pairing info with the merchant's
        // user id and version "v7".
        if (viewModel.expressCheckout) {
            CheckoutInfo pairingInfo = new CheckoutInfo();
            pairingInfo.userId = presenter.request.getMerchantUserId();
            pairingInfo.checkoutVersion = "v7";
            builder.pairingIntegrationModel = pairingInfo;
        }
        CheckoutWithTokenRequest request = builder.build();
        // Runs through the presenter's result handler, and the callback is bound to the presenter
        // rather than to this fragment.
        presenter.resultHandler.execute(presenter.checkoutUseCase, new CheckoutUseCase.CheckoutParams(request),
                new CheckoutWithTokenCallback(presenter));
    }

    @Override
    public void updateExpressPairing(CheckoutWithTokenViewModel viewModel) {
        // The pairing request is executed by the session, with the user id in the pairing info
        // taken from the add-payment request.
        CheckoutSession session = presenter.sessionStore;
        CheckoutInfo pairingInfo = new CheckoutInfo();
        pairingInfo.checkoutVersion = "v7";
        pairingInfo.userId = presenter.checkoutData.addPaymentRequest.getMerchantUserId();
        PairingRequestBody.Builder builder = new PairingRequestBody.Builder();
        builder.walletId = viewModel.walletId;
        builder.checkoutId = presenter.checkoutData.checkoutId;
        builder.userId = viewModel.userId;
        builder.secureToken = viewModel.secureToken;
        builder.deviceId = viewModel.deviceId;
        builder.pairingInfo = pairingInfo;
        session.execute(new PairingRequestBody(builder), viewModel,
                new PairingCallback(presenter));
    }

    @Override
    public void scrollRecyclerViewTo0Position() {
        cardRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onCompletion(String transactionId, String checkoutResourceUrl) {
        // Saves the selected card id as the default card and resets the stored biometric key and
        // the authentication-preference flag before reporting completion.
        CheckoutWithTokenViewModel currentViewModel = presenter.view.getViewModel();
        presenter.checkoutRepository.setDefaultPaymentCardId(currentViewModel.paymentCard.getId());
        presenter.checkoutData.biometricPublicKey = null;
        presenter.checkoutData.authPreferenceSelected = false;
        presenter.view.checkoutCompleted(transactionId, checkoutResourceUrl, presenter.pairingTransactionId);
    }

    @Override
    public void checkoutCompleted(String transactionId, String checkoutResourceUrl, String pairingTransactionId) {
        // These three keys are what the session's checkout callback receives; the activity is
        // finished after it is called.
        Bundle bundle = new Bundle();
        bundle.putString("TransactionId", transactionId);
        bundle.putString("CheckoutResourceUrl", checkoutResourceUrl);
        bundle.putString("PairingTransactionId", pairingTransactionId);

        CheckoutSession checkoutSession = Analytics.getInstance();
        checkoutSession.getCheckoutCallback().onCheckoutComplete(bundle);
        getActivity().finish();
    }

    @Override
    public void showSessionExpiredAndNavigateUserBack(String message, SignIn signIn) {
        // The dialog cannot be cancelled and its cancel handler does nothing, so the user leaves
        // only through confirm, which goes to sign-in.
        MasterpassDialog.MasterpassDialogBuilder builder =
                new MasterpassDialog.MasterpassDialogBuilder(getContext(), "mexErrorDialog");
        builder.title = StringResolver.getInstance().getString(R.string.error_dialog_title);
        builder.message = message;
        builder.listener = new DialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                navigateToSignIn(signIn);
            }
        };
        builder.cancelable = false;
        builder.build().show();
    }

    @Override
    public void setCheckoutButtonClickable(boolean isClickable) {
        continueButton.setClickable(isClickable);
    }

    @Override
    public void showError(String errorMessage) {
        MasterpassDialog.MasterpassDialogBuilder builder =
                new MasterpassDialog.MasterpassDialogBuilder(getContext(), "mexErrorDialog");
        builder.title = StringResolver.getInstance().getString(R.string.error_dialog_title);
        builder.message = errorMessage;
        builder.listener = new DialogCallback();
        builder.build().show();
    }

    @Override
    public void showAddCard() {
        addCardTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAddCard() {
        addCardTextView.setVisibility(View.GONE);
    }

    @Override
    public void invalidCardText() {
        showAddCard();
        // Shows the add-card link and replaces the selection title with the all-cards-invalid
        // text.
        cardSelectionTitleView.setText(StringResolver.getInstance().getString(R.string.all_cards_invalid_text));
    }

    @Override
    public void onSuspendWalletDialogClick() {
        // A suspended wallet and a missing wallet are both handled by returning to sign-in.
        presenter.proceedToSignIn();
    }

    @Override
    public void onWalletNotFoundDialogClick() {
        presenter.proceedToSignIn();
    }

    @Override
    public boolean hasUserSelectedAuthenticationPreference() {
        // Read from the shared session state, which onCompletion resets to false.
        return Analytics.getInstance().state.authPreferenceSelected;
    }

    public String getPublicKeyForBiometricOptIn() {
        return Analytics.getInstance().state.biometricPublicKey;
    }

}
