/*
 * Same chain link as MexRecognizedHandler but for MEX_UNRECOGNIZED_CHECKOUT: it launches
 * MexUnrecognizedActivity with the same registration fields and reports success at once, and
 * unmatched events pass to nextAction.
 */
package com.sylatix.mp.checkout;

import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

class MexUnrecognizedHandler extends BaseEventHandler {
  private static final String TAG = MexUnrecognizedHandler.class.getSimpleName();
  /**
   * Not final here, unlike in MexRecognizedHandler, but only the constructor assigns it.
   */
  private CheckoutState state;

  MexUnrecognizedHandler(final CheckoutState state) {
    this.state = state;
  }

  @Override
  final void execute(final String eventName, final RequestCallback eventCallback, final Bundle bundle) {
    if ("MEX_UNRECOGNIZED_CHECKOUT".equals(eventName)) {

      MexRegistrationInfo.RegistrationInfoBuilder builder = new MexRegistrationInfo.RegistrationInfoBuilder();
      final Locale locale = state.merchantConfiguration.getLocale();
      final Intent intent = new Intent(state.merchantConfiguration.getContext(), MexUnrecognizedActivity.class);
      // True uses this state's addPaymentRequest and marks the intent; false or absent uses the
      // Analytics singleton's checkout request and also copies its merchantUserId.
      if (!bundle.getBoolean("paymentMethod")) {
        Analytics checkoutManager = Analytics.getInstance();
        MasterpassCheckoutRequest async = checkoutManager.state.checkoutRequest;
        builder.checkoutId = async.getCheckoutId();
        builder.merchantUserId = async.getMerchantUserId();
      } else {
        intent.putExtra("paymentMethod", true);
        builder.checkoutId = state.addPaymentRequest.getCheckoutId();
      }
      builder.merchantCheckoutIdentifier = state.checkoutId;
      builder.language = locale.getLanguage();
      builder.countryCode = locale.getCountry();
      builder.locale = locale.toString();
      builder.merchantName = state.merchantConfiguration.getMerchantName();
      builder.country = locale.getCountry();

      if (state.userSetup != null) {
        builder.userName = state.userSetup.userName;
        builder.userId = state.userSetup.userId;
      }
      intent.putExtra("REGISTRATION_BUNDLE_EXTRA", builder.build());
      // CLEAR_TOP, unlike the SINGLE_TOP of MexRecognizedHandler, finishes activities above an
      // existing instance before delivering the intent.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      state.merchantConfiguration.getContext().startActivity(intent);

      eventCallback.onSuccess();
    } else {
      // No next handler means the event is dropped without a callback.
      if (nextAction != null) {
        nextAction.execute(eventName, eventCallback, bundle);
      }
    }
  }
}
