/*
 * Signs in with a PIN: execute sends the WalletCheckoutRequest through
 * ServiceApi.sendEnrollRequest and forwards failures and error responses unchanged. On a
 * successful response that carries neither an error nor a step-up, it clears and re-saves the
 * payment cards and sets status ACTIVE. It also rewrites the wallet details from the signIn field
 * and the response endpoints, reusing the masked user name already stored for the current wallet.
 * The callback then receives every successful response, wrapped.
 */
package com.sylatix.mp.checkout;

import java.util.ArrayList;
import java.util.List;

final class SignInWithPinUseCase
  extends UseCase
{
  private ServiceApi repository;
  final WalletStorage sessionStore;
  final CheckoutPreferences preferences;
  /**
   * Wallet metadata used to build the stored WalletInfo; nothing in this class assigns it, so it
   * must be set before a successful response arrives.
   */
  SignIn signIn;
  
  SignInWithPinUseCase(ServiceApi repository, WalletStorage sessionStore, CheckoutPreferences preferences)
  {
    this.repository = repository;
    this.sessionStore = sessionStore;
    this.preferences = preferences;
  }
  
  @Override
  protected final void execute(UseCase.Params requestValues)
  {
    UseCase.Params value = requestValues;
    // Any Params type other than SignInWithPinUseCaseRequestValues makes this cast throw
    // ClassCastException.
    SignInWithPinUseCaseRequestValues requestValue = (SignInWithPinUseCaseRequestValues)value;
    this.repository.sendEnrollRequest(requestValue.request, new NewServiceCallback()
    {
      @Override
      public final void onFail(MasterpassError result)
      {
        callback.onFail(result);
      }
      
      @Override
      public final void onErrorResponse(Object result)
      {
        ErrorResponse errorResponse = (ErrorResponse)result;
        callback.onErrorResponse(errorResponse);
      }
      
      @Override
      public final void onResponse(Object result)
      {
        SignInResponse response = (SignInResponse)result;
        // Wallet data is stored only when neither an error nor an OTP step came back
        if ((response.error == null) && (response.stepUp == null))
        {
          SignInWithPinUseCase.this.sessionStore.clearPaymentCards();
          SignInWithPinUseCase.this.preferences.setMexStatus("ACTIVE");
          // The masked user name is read from the record stored under the wallet id in preferences
          // as it was before this response, because setMexWallet below runs later. The checkout
          // URL falls back to WalletConfigs when the response has no endpoints.
          WalletInfo walletInfo = new WalletInfo(SignInWithPinUseCase.this.signIn.walletId, SignInWithPinUseCase.this.signIn.walletName, SignInWithPinUseCase.this.signIn.signInUrl, SignInWithPinUseCase.this.signIn.walletUrl, SignInWithPinUseCase.this.signIn.walletLogo, response.walletServerEndpoints != null ? response.walletServerEndpoints.checkoutUrl : WalletConfigs.getCheckoutWithPasswordUrl(), sessionStore.getWalletDetails(preferences.getMexWallet())
            .maskedUserName);
          
          SignInWithPinUseCase.this.sessionStore.saveWalletDetails(walletInfo);
          List paymentCards;
          // A null card list becomes an empty list, so savePaymentCards receives a list after the
          // clear above.
          if (response.paymentCards == null) {
            paymentCards = new ArrayList();
          } else {
            paymentCards = response.paymentCards;
          }
          // The wallet id is written first so that getMexWallet on the next line returns it as the
          // key for the saved cards.
          SignInWithPinUseCase.this.preferences.setMexWallet(SignInWithPinUseCase.this.signIn.walletId);
          SignInWithPinUseCase.this.sessionStore.savePaymentCards(paymentCards, SignInWithPinUseCase.this.preferences.getMexWallet());
        }
        // Reached for every successful response, including ones with an error or step-up, so
        // callers must inspect the wrapped SignInResponse.
        callback.onResponse(new SignInWithPinUseCaseResponseValue(response));
      }
    });
  }
  
  public static final class SignInWithPinUseCaseResponseValue
    implements UseCase.Response
  {
    private final SignInResponse value;
    
    SignInWithPinUseCaseResponseValue(SignInResponse value)
    {
      this.value = value;
    }
    
    public final SignInResponse getValue()
    {
      return value;
    }
  }
  
  public static final class SignInWithPinUseCaseRequestValues
    implements UseCase.Params
  {
    final WalletCheckoutRequest request;
    private final String signInUrl;
    
    SignInWithPinUseCaseRequestValues(WalletCheckoutRequest request, String signInUrl)
    {
      this.request = request;
      this.signInUrl = signInUrl;
    }
    
    public final String getSignInUrl()
    {
      return signInUrl;
    }
  }
}
