/*
 * Drives PIN confirmation: it checks the network, compares the re-entered PIN with the first one,
 * and if they match registers it through RegisterPinUseCase on the TaskRunner. Each outcome is
 * routed back to the SigninCreatePinView: navigate on, go to sign-in, show a wallet dialog, or
 * show an error that clears the PIN field. The request is built from whichever model the view
 * supplies for its flow.
 */
package com.sylatix.mp.checkout;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class ConfirmPinPresenter extends BasePinPresenterImpl {

    SigninCreatePinView view;
    private final TaskRunner taskRunner;
    private final RegisterPinUseCase registerPinUseCase;
    private CheckoutSession checkoutSession;

    public ConfirmPinPresenter(SigninCreatePinView view, TaskRunner taskRunner, RegisterPinUseCase registerPinUseCase,
                               CheckoutSession checkoutSession) {
        super(view);
        this.view = view;
        this.taskRunner = taskRunner;
        this.registerPinUseCase = registerPinUseCase;
        this.checkoutSession = checkoutSession;
    }

    /**
     * Decodes the PIN bytes as UTF-8 text. In the checkout flow walletId and secureToken come from
     * the CheckoutWithTokenViewModel. Otherwise the view model is the secure token string itself
     * and the wallet id comes from getWalletId(). The view's two getters must agree on the flow,
     * or the cast fails.
     */
    PinRequest createRegisterRequest(final byte[] pinValue) throws UnsupportedEncodingException {
        final PinRequest pinRequestBody = new PinRequest();
        pinRequestBody.merchantAppInstanceId = this.checkoutSession.getState().checkoutId;
        pinRequestBody.pin = new String(pinValue, "UTF-8");

        final String secureToken;
        if (view.isCheckoutFlow()) {
            final CheckoutWithTokenViewModel checkoutViewModel = (CheckoutWithTokenViewModel) view.getViewModel();
            pinRequestBody.walletId = checkoutViewModel.walletId;
            secureToken = checkoutViewModel.secureToken;
        } else {
            pinRequestBody.walletId = view.getWalletId();
            secureToken = (String) view.getViewModel();
        }
        pinRequestBody.secureToken = secureToken;
        return pinRequestBody;
    }

    final void showErrorAndContinueCheckout() {
        this.view.showErrorAndContinueCheckout();
    }

    @Override
    public void doProcess(byte[] value) {
        // Network is checked first, then the PIN match; no request is sent unless both pass.
        if (view.isNetworkConnected()) {
            // Arrays.equals compares contents, so the same digits in different arrays match.
            if (Arrays.equals(value, view.getEnteredPinBytes())) {
                // Progress and blocked back navigation stay on until one of the three callbacks
                // runs, and each callback undoes both before routing.
                view.showProgress();
                view.blockBackNavigation();
                try {
                    taskRunner.execute(this.registerPinUseCase, new RegisterPinUseCase.RegisterPinUseCaseRequestValues(createRegisterRequest(value)),
                            new UseCase.Callback() {
                                @Override
                                public void onFail(MasterpassError error) {
                                    view.hideProgress();
                                    view.unblockBackNavigation();
                                    showErrorAndContinueCheckout();
                                }

                                @Override
                                public void onErrorResponse(ErrorResponse errorResponse) {
                                    view.hideProgress();
                                    view.unblockBackNavigation();
                                    // Only the first error is read, so the response must carry at
                                    // least one. The two secure-token codes match ignoring case
                                    // and lead back to sign-in, while the wallet codes must match
                                    // exactly. Any other code gets the continue-or-retry dialog.
                                    String errorCode =  errorResponse.errors.get(0).code;
                                    String errorMessage = errorResponse.errors.get(0).message;
                                    if ("INVALID_SECURE_TOKEN".equalsIgnoreCase(errorCode) || "SECURE_TOKEN_USAGE_EXCEED".equalsIgnoreCase(errorCode)) {
                                        view.onErrorNavigateToSignIn(errorMessage);
                                    } else if ("WALLET_NOT_FOUND".equals(errorCode)) {
                                        view.showUserIsNotFoundDialog(errorMessage);
                                    } else if ("AUTH_CONSUMER_SUSPENDED".equals(errorCode)) {
                                        view.showUserWalletSuspended(errorMessage);
                                    } else {
                                        showErrorAndContinueCheckout();
                                    }
                                }

                                @Override
                                public void onResponse(Object response) {
                                    view.hideProgress();
                                    view.unblockBackNavigation();
                                    view.navigateToNext(null);
                                }
                    });
                } catch (UnsupportedEncodingException e) {
                    view.showError("Error in encoding request");
                }
            } else {
                // On a mismatch errorShown is set and showError(null) shows the mismatch text,
                // then the PIN field is emptied for a new attempt.
                errorShown = true;
                view.hideProgress();
                view.unblockBackNavigation();
                view.showError(null);
                view.setPinValue( "");
            }
        } else {
            // Without a network the PIN is cleared as well, so the user starts the entry again.
            view.hideProgress();
            view.unblockBackNavigation();
            view.showNetworkError();
            view.setPinValue("");
        }
    }

    @Override
    public void doSignout(String walletId) {
        // Clears the wallet's session first, then returns to sign-in. The checkout id is
        // passed as signInId, which ConfirmPinFragment.navigateToSignIn does not read.
        this.checkoutSession.clearSession(walletId, this.checkoutSession.getState(), this.checkoutSession.getPreferences(), this.checkoutSession.getWalletStorage());
        view.navigateToSignIn(this.checkoutSession.getState().checkoutId);
    }

    @Override
    public void resetState() {
        // Resetting only clears the error on the view.
        view.clearError();
    }
}
