/*
 * One link in a chain of event handlers. For MEX_RECOGNIZED_CHECKOUT it builds registration
 * details from the shared checkout state and the merchant locale, starts MexRecognizedActivity
 * with them, and reports success at once; every other event goes to nextAction. The bundle's
 * paymentMethod flag picks which request supplies the checkout id.
 */
package com.sylatix.mp.checkout;

import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

class MexRecognizedHandler extends BaseEventHandler {
  private static final String TAG = MexRecognizedHandler.class.getSimpleName();
  private final CheckoutState state;

  MexRecognizedHandler(final CheckoutState state) {
    this.state = state;
  }

  @Override
  final void execute(final String eventName, final RequestCallback eventCallback, final Bundle bundle) {

    if ("MEX_RECOGNIZED_CHECKOUT".equals(eventName)) {

      // Start Checkout UI
      MexRegistrationInfo.RegistrationInfoBuilder builder = new MexRegistrationInfo.RegistrationInfoBuilder();
      final Locale locale = state.merchantConfiguration.getLocale();
      final Intent intent = new Intent(state.merchantConfiguration.getContext(), MexRecognizedActivity.class);
      // A missing paymentMethod key reads as false, so the checkout path is the default; it takes
      // the ids from the Analytics singleton's state rather than from this handler's state.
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
      // countryCode and country get the same value; for en_US, language is "en", country "US" and
      // locale "en_US".
      builder.countryCode = locale.getCountry();
      builder.locale = locale.toString();
      builder.merchantName = state.merchantConfiguration.getMerchantName();
      builder.country = locale.getCountry();

      // Without a userSetup the user fields stay unset in the builder.
      if (state.userSetup != null) {
        builder.userName = state.userSetup.userName;
        builder.userId = state.userSetup.userId;
      }

      // NEW_TASK lets a non-Activity context start the activity; SINGLE_TOP reuses an instance
      // already on top of the task.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("REGISTRATION_BUNDLE_EXTRA", builder.build());
      state.merchantConfiguration.getContext().startActivity(intent);
      // Success means only that the activity was launched, not that the user finished in it.
      eventCallback.onSuccess();

    } else {
      // With no next handler, an unmatched event is dropped and the callback is never called.
      if (nextAction != null) {
        nextAction.execute(eventName, eventCallback, bundle);
      }
    }
  }
}
