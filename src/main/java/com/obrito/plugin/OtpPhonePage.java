/*
 * Lets the user pick a phone number and delivery method for a one-time passcode. buildView fills
 * the view from the methods model. onNext reads the selected ids, requests the code while progress
 * shows, and on success opens the passcode entry page, passing whether the request limit was
 * reached so resend can be hidden. Cancel hides the keyboard and returns to a new activation page.
 */
package com.obrito.plugin;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

public class OtpPhonePage implements ViewProvider<View>, OtpPhoneView.OtpViewListener {
  private final SynchronyCore services;
  private final CardRepository repository;
  private final DigitalCardController controller;
  private OtpPhoneAndDeliveryMethods methods;
  private WeakReference<OtpPhoneView> viewRef;

  @Override
  public View createView(Context context) {
    return buildView(context);
  }

  public OtpPhonePage(DigitalCardController controller,
                      SynchronyCore services,
                      OtpPhoneAndDeliveryMethods methods) {
    this.services = services;
    this.methods = methods;
    this.controller = controller;
    repository = services.getCardRepository();
  }

  public OtpPhoneView buildView(Context ctx) {
    OtpPhoneView view = new OtpPhoneView(ctx);

    view.setListener(this);

    // methods is non-null when this page comes from routeNextStep, because it creates the page
    // only after a non-null parse.
    view.setOptions(methods.getPhoneNumbers(), methods.getDeliveryMethods());
    view.bindContent(services.getConfig(), null,
        "digital_card_otp_fraud_phone_number", "digital_card_otp_fraud_link_text");

    viewRef = new WeakReference<>(view);

    return view;
  }

  @Override
  public void onPhoneNumberLinkClick() {
    PluginUtils.dialPhone(getView().getPhoneNumber());
  }

  @Override
  public void onNext() {
    AnalyticsTracker.track("Digital Card", "OTP", "Next");
    verifyPassCode();
  }

  private void verifyPassCode() {
    final String phoneNumberId = getView().getPhoneNumberId();
    final String deliveryMethodId = getView().getDeliveryMethodId();

    services.getCurrentSection().showProgress();

    repository.requestOtp(deliveryMethodId, phoneNumberId, new ApiCallback() {
      @Override
      public void onResponse(JsonObject response) {
        // Progress is hidden in both callbacks before the reply is handled.
        services.getCurrentSection().hideProgress();

        handleVerifyResponse(response);
      }

      @Override
      public void onResponseFailure(Exception ex) {
        services.getCurrentSection().hideProgress();

        SypiLogger.logException(ex);
        showError("Verify pass code failure");
      }
    });
  }

  private void handleVerifyResponse(JsonObject response) {
    // A missing success flag counts as failure.
    Boolean success = JsonUtils.getBoolean(response, "success", false);

    if(success) {
      // A successful reply can still carry a limit status. "OTP_MAX_REQUEST_ATTEMPTS_REACHED" also
      // matches because the check ignores case, and a missing status gives false.
      boolean maxAttemptsReached = "otp_max_request_attempts_reached".equalsIgnoreCase(
          JsonUtils.getString(response, "error_status")
      );

      controller.showOtpVerify(methods, maxAttemptsReached);
    }
    else {
      // The server's errors text is shown, or the fallback when it is missing.
      String errors = JsonUtils.getString(response, "errors", "Verify pass code failure");
      showError(errors);
    }
  }

  private void showError(String message) {
    ErrorDialogs.showMessage(message);
  }

  private OtpPhoneView getView() {
    return viewRef.get();
  }

  @Override
  public void onCancel() {
    PluginUtils.hideKeyboard();
    controller.showActivation();

    AnalyticsTracker.track("Digital Card", "OTP", "Cancel");
  }

  @Override
  public boolean isModal() {
    return false;
  }
}
