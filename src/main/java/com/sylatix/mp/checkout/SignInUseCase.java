/*
 * Signs a user in to a wallet with a password: execute sends the SignInRequest to the URL in its
 * params through ServiceApi.sendWalletRequest and forwards failures and error responses unchanged.
 * On a successful response that carries neither an error nor a step-up, it replaces the stored
 * cards, marks status ACTIVE, saves wallet details built from the signIn field, the response
 * endpoints and a masked user identifier, and records the wallet id. The callback is then handed
 * every successful response, wrapped.
 */
package com.sylatix.mp.checkout;

import java.util.ArrayList;
import java.util.List;

final class SignInUseCase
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
  
  SignInUseCase(ServiceApi repository, WalletStorage sessionStore, CheckoutPreferences preferences)
  {
    this.repository = repository;
    this.sessionStore = sessionStore;
    this.preferences = preferences;
  }
  
  @Override
  protected final void execute(UseCase.Params requestValues)
  {
    UseCase.Params value = requestValues;
    SignInUseCaseRequestValues requestValue = (SignInUseCaseRequestValues)value;
    this.repository.sendWalletRequest(requestValue.request, requestValue.getSignInUrl(), new NewServiceCallback()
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
          SignInUseCase.this.sessionStore.clearPaymentCards();
          SignInUseCase.this.preferences.setMexStatus("ACTIVE");
          // Falls back to the configured checkout-with-password URL when the response carries no
          // server endpoints.
          String checkoutUrl = response.walletServerEndpoints != null ? response.walletServerEndpoints.checkoutUrl : WalletConfigs.getCheckoutWithPasswordUrl();
          // Credentials are taken from the params field, cast back to SignInUseCaseRequestValues;
          // any other Params type there makes the cast throw.
          UserCredentials credentials = ((SignInUseCaseRequestValues)SignInUseCase.this.params).request.userDetails;
          // A non-blank phone number wins and is masked with maskCardSuffix; otherwise the email
          // is masked. For example, a phone number of three spaces is empty after trim, so the
          // email is used.
          String userIdentifier = (credentials.phoneDetails != null && credentials.phoneDetails.phoneNumber != null) && (!"".equals(credentials.phoneDetails.phoneNumber.trim())) ? PhoneNumberFormatter.maskCardSuffix(credentials.phoneDetails.phoneNumber) : PhoneNumberFormatter.maskEmail(credentials.email);
          WalletInfo walletInfo = new WalletInfo(SignInUseCase.this.signIn.walletId, SignInUseCase.this.signIn.walletName, SignInUseCase.this.signIn.signInUrl, SignInUseCase.this.signIn.walletUrl, SignInUseCase.this.signIn.walletLogo, checkoutUrl, userIdentifier);
          SignInUseCase.this.sessionStore.saveWalletDetails(walletInfo);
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
          SignInUseCase.this.preferences.setMexWallet(SignInUseCase.this.signIn.walletId);
          SignInUseCase.this.sessionStore.savePaymentCards(paymentCards, SignInUseCase.this.preferences.getMexWallet());
        }
        // Reached for every successful response, including ones with an error or step-up, so
        // callers must inspect the wrapped SignInResponse.
        callback.onResponse(new SignInUseCaseResponseValue(response));
      }
    });
  }
  
  public static final class SignInUseCaseResponseValue
    implements UseCase.Response
  {
    private final SignInResponse value;
    
    SignInUseCaseResponseValue(SignInResponse value)
    {
      this.value = value;
    }
    
    public final SignInResponse getValue()
    {
      return value;
    }
  }
  
  public static final class SignInUseCaseRequestValues
    implements UseCase.Params
  {
    final SignInRequest request;
    private final String signInUrl;
    
    SignInUseCaseRequestValues(SignInRequest request, String signInUrl)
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
