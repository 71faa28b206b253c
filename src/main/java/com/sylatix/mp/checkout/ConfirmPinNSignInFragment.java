/*
 * Variant of the confirm-PIN screen for the sign-in path: its state comes from a
 * SigninCreatePinViewModel in the arguments rather than from separate keys, and a
 * SigninConfirmPinPresenter drives it. After the PIN is confirmed it either opens the add-card
 * screen and waits for its result, or goes straight to checkout. In both cases
 * showCheckoutFragment turns the sign-in model and a card list into a CheckoutWithTokenViewModel.
 */
package com.sylatix.mp.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylatix.mp.checkout.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmPinNSignInFragment extends ConfirmPinFragment implements ActivityCallback {

    /**
     * Read in onActivityCreated; the overridden getters below all delegate to it, so they must not
     * be called earlier.
     */
    private SigninCreatePinViewModel createPinViewModel;
    private CheckoutSession checkoutSession;
    /**
     * Id of the card added on the add-card screen; set in onActivityResult and passed on only in
     * the add-card flow.
     */
    private String newCardId;
    private List<PaymentCard> paymentCards;

    private void showCheckoutFragment(List<PaymentCard> paymentCardList) {
        final CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder checkoutBuilder = new CheckoutWithTokenViewModel.CheckoutWithTokenViewModelBuilder();

        // build() passes walletId, merchantAppInstanceId, merchantCheckoutIdentifier and
        // secureToken to Validate.notNull, so the sign-in model and session must supply them.
        checkoutBuilder.merchantAppInstanceId = checkoutSession.getState().checkoutId;
        checkoutBuilder.merchantCheckoutIdentifier = createPinViewModel.getMerchantCheckoutIdentifier();
        checkoutBuilder.paymentCards = paymentCardList;
        checkoutBuilder.preferredLanguage = createPinViewModel.getPreferredLanguage();

        checkoutBuilder.walletId = createPinViewModel.getWalletId();
        checkoutBuilder.secureToken = createPinViewModel.getSecureToken();
        checkoutBuilder.walletName = createPinViewModel.getWalletName();
        checkoutBuilder.logoUrl = createPinViewModel.getLogoUrl();
        checkoutBuilder.forgotPasswordUrl = createPinViewModel.getForgotPasswordUrl();
        checkoutBuilder.signInUrl = createPinViewModel.getSignInUrl();
        checkoutBuilder.checkoutUrl = createPinViewModel.getCheckoutUrl();
        // Outside the add-card flow no new card is highlighted, even if newCardId was set.
        checkoutBuilder.newCardId = createPinViewModel.isAddCardFlow() ? newCardId : null;
        final CheckoutWithTokenViewModel viewModel = checkoutBuilder.build();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        popBackStackOrDefer();
        Fragment checkoutWithTokenFragment = CheckoutWithTokenFragment.newInstance(viewModel);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, checkoutWithTokenFragment);
        commitOrDefer(fragmentTransaction);
    }

    @Override
    public Object getViewModel() {
        return createPinViewModel;
    }

    @Override
    public String getWalletId() {
        return createPinViewModel.getWalletId();
    }

    @Override
    public boolean isCheckoutFlow() {
        return createPinViewModel.isCheckoutFlow();
    }

    @Override
    public void navigateToNext(Object responseData) {
        if (createPinViewModel.isAddCardFlow()) {
            // Resets the session's selected card index to -1 before adding a card.
            checkoutSession.getState().selectedIndex = -1;
            Fragment secureTokenFragment = AddCardFragment.newInstance(createPinViewModel.getSecureToken(), createPinViewModel.getWalletId());
            // Request code 100 lets onActivityResult recognise the add-card result; the entry goes
            // on the back stack so the add-card screen can be popped to return here.
            secureTokenFragment.setTargetFragment(this, 100);

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, secureTokenFragment).addToBackStack(AddCardFragment.class.getSimpleName());
            commitOrDefer(fragmentTransaction);
        } else {
            showCheckoutFragment(createPinViewModel.getPaymentCards());
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The parent's onActivityCreated runs first and builds a ConfirmPinPresenter, which the
        // assignment below replaces with the sign-in presenter. The parent keeps its own private
        // session field, so both are set from Analytics.getInstance().
        super.onActivityCreated(savedInstanceState);
        final MexRequestSender mexRequestSender = new MexRequestSender(new JsonSerializer());
        this.checkoutSession = Analytics.getInstance();
        CheckoutPreferences sdkPreferences = new CheckoutPreferences(SecureStorageFactory.create(this.checkoutSession.getState().merchantConfiguration.getContext()));
        final RegisterPinUseCase registerPinUseCase = new RegisterPinUseCase(mexRequestSender, sdkPreferences);
        createPinViewModel = getArguments().getParcelable("register_pin_sign_in");

        presenter = new SigninConfirmPinPresenter(this, TaskRunner.getInstance(), registerPinUseCase, checkoutSession);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code of the add-card screen started in navigateToNext
        if (requestCode == 100) {
            if (Activity.RESULT_OK == resultCode) {
                // A null card list becomes an empty one so the new card can be appended. The card
                // is built from the result extras, with an absent CARD_EXPIRED read as false, and
                // its id is kept in newCardId for showCheckoutFragment.
                this.paymentCards = createPinViewModel.getPaymentCards();
                if (paymentCards == null) {
                    paymentCards = new ArrayList<>();
                }
                this.paymentCards.add(new PaymentCard(newCardId = data.getStringExtra("CARD_ID"), data.getStringExtra("CARD_ACCOUNT_NUMBER"),
                        new PaymentCard.NetworkDetails(data.getStringExtra("CARD_NAME"), data.getStringExtra("CARD_BRAND_CODE")),
                        data.getBooleanExtra("CARD_EXPIRED", false)));
                showCheckoutFragment(paymentCards);
            } else if (Activity.RESULT_CANCELED == resultCode) {
                // A cancelled add-card result pops the back stack only in the add-card flow;
                // otherwise nothing happens.
                if (createPinViewModel.isAddCardFlow()) {
                    popBackStackOrDefer();
                }
            }
        }
    }

    @Override
    public void showErrorDialog(String errorMessage) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(this.resources.getString(R.string.error_dialog_title));
        alertDialog.setMessage(errorMessage);
        alertDialog.setPositiveButton(resources.getString(R.string.dialog_button_back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pops the back stack directly through the fragment manager, unlike the parent's
                // dialogs, which use popBackStackOrDefer.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        alertDialog.create().show();
    }
}
