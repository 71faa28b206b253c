/*
 * Adapts the checkout service call to the UseCase contract. execute unwraps the request, posts it
 * to the checkout-with-password URL and forwards each of the three service outcomes to the
 * inherited callback. A successful response is wrapped before it is passed on. The nested types
 * carry the request and pairing token in, and the parsed response out.
 */
package com.sylatix.mp.checkout;

final class CheckoutRepository extends UseCase {
   private final ServiceApi service;

   CheckoutRepository(final ServiceApi service) {
      this.service = service;
   }

   @Override
   final void execute(final Params parameters) {
      // Parameters must be a CheckoutRequestWrapper; any other Params type fails this cast.
      final CheckoutRequestWrapper checkoutRequestWrapper = (CheckoutRequestWrapper) parameters;
      service.sendAccountRequest(checkoutRequestWrapper.request, WalletConfigs.getCheckoutWithPasswordUrl(),
          new NewServiceCallback() {

             @Override
             public final void onErrorResponse(Object o) {
                ErrorResponse errorResponse = (ErrorResponse) o;
                callback.onErrorResponse(errorResponse);
             }

             @Override
             public final void onFail(MasterpassError masterpassError) {
                callback.onFail(masterpassError);
             }

             @Override
             public final void onResponse(Object o) {
                // A successful result must be a CheckoutWithPasswordResponse; presenters cast the
                // wrapper back from Object to read it.
                CheckoutWithPasswordResponse response = (CheckoutWithPasswordResponse)o;
                CheckoutResponseWrapper checkoutResponseWrapper = new CheckoutResponseWrapper(response);
                callback.onResponse(checkoutResponseWrapper);
             }
          });
   }

   static final class CheckoutRequestWrapper implements Params {
      final CheckoutWithPasswordRequest request;

      final String pairingToken;

      CheckoutRequestWrapper(CheckoutWithPasswordRequest checkoutWithPasswordRequest, String pairingAuthToken) {
         this.request = checkoutWithPasswordRequest;
         this.pairingToken = pairingAuthToken;
      }
   }

   static final class CheckoutResponseWrapper implements Response {
      final CheckoutWithPasswordResponse response;

      CheckoutResponseWrapper(CheckoutWithPasswordResponse checkoutWithPasswordResponse) {
         this.response = checkoutWithPasswordResponse;
      }
   }
}
