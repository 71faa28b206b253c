/*
 * Asynchronous request contract for the checkout and wallet service calls. Each method takes a
 * request object and reports through a NewServiceCallback typed with the matching response and
 * ErrorResponse. Four methods also take an apiUrl, so the caller chooses their endpoint; the
 * others leave it to the implementation.
 */
package com.sylatix.mp.checkout;

interface ServiceApi {

  void sendAccountRequest(CheckoutWithPasswordRequest request, String apiUrl, NewServiceCallback<CheckoutWithPasswordResponse, ErrorResponse> cb);

  void sendCheckoutWithTokenRequest(CheckoutWithTokenRequest request, NewServiceCallback<CheckoutWithTokenResponse, ErrorResponse> cb);

  void sendSignInRequest(final RegisterAndCheckoutRequest signInRequest,
                         final NewServiceCallback<RegisterAndCheckoutResponse, ErrorResponse> callback);

  void sendPasswordRequest(final PinRequest pinRegisterRequest,
                           final NewServiceCallback<PinResponse, ErrorResponse> callback);

  /**
   * Success delivers a MaskedOtp rather than a response wrapper.
   */
  void sendCardRequest(OtpRequest otpRequest, String apiUrl, final NewServiceCallback<MaskedOtp, ErrorResponse> callback);

  /**
   * Completes with SignInResponse, the same success type as sendEnrollRequest.
   */
  void sendWalletRequest(final SignInRequest request,
                         final String apiUrl,
                         final NewServiceCallback<SignInResponse, ErrorResponse> cb);

  void sendEnrollRequest(final WalletCheckoutRequest request,
                         final NewServiceCallback<SignInResponse, ErrorResponse> callback);

  void sendConfigRequest(AddCardRequest merchantConfigRequest, final NewServiceCallback<AddCardResponse, ErrorResponse> callback);

  /**
   * Success delivers PaymentCardsResponse.
   */
  void sendMexRequest(final VerifyOtpRequest request,
                      final String apiUrl,
                      final NewServiceCallback<PaymentCardsResponse, ErrorResponse> cb);

  void sendLinkRequest(WalletLookupRequest walletLookupRequest, NewServiceCallback<WalletLookupResponse, ErrorResponse> callback);

  void sendRegisterRequest(WalletRegisterRequest walletRegisterRequest, NewServiceCallback<WalletRegisterResponse, ErrorResponse> callback);
}
