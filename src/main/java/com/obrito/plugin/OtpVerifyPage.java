/*
 * Collects the one-time passcode, checks it against a configured pattern as the user types, and
 * submits it encrypted. verifyInFlight blocks repeat submits until a callback clears it. On
 * success the parsed card is shown. On failure the error status can send the user back to the
 * phone page or the activation page, and an error dialog follows either way. Resend reopens the
 * phone page, and its link is hidden when the request limit was reached.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.DigitalCard;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class OtpVerifyPage implements ViewProvider, OtpVerifyView.OtpListener {
  private final boolean resendDisabled;
  private final OtpPhoneAndDeliveryMethods methods;
  private final CardRepository repository;
  private final DigitalCardController controller;
  private SynchronyCore services;

  private WeakReference<OtpVerifyView> viewRef;

  private String validationMessage;
  private Pattern validationPattern;

  /**
   * Set before submitOtp and cleared in both callbacks, so Verify taps during a request are
   * ignored.
   */
  private boolean verifyInFlight;

  @Override
  public View createView(Context context) {
    return buildView(context);
  }

  public OtpVerifyPage(DigitalCardController controller,  SynchronyCore services,
                       OtpPhoneAndDeliveryMethods methods, boolean resendDisabled) {
    this.services = services;
    this.controller = controller;
    this.methods = methods;
    this.resendDisabled = resendDisabled;
    repository = services.getCardRepository();
  }

  public OtpVerifyView buildView(Context ctx) {
    OtpVerifyView view = new OtpVerifyView(ctx);
    view.applyTheme(services.getConfig());

    view.setIsResendLinkVisible(!resendDisabled);

    view.setListener(this);

    // Falls back to 4 characters when the config has no value.
    view.setOtpInputMaxLength(services.getConfig().getIntOrDefault(
        "digital_card_verify_otp_input_text_max_chars", 4));

    validationMessage = services.getConfig().getString("digital_card_verify_otp_input_text_validation_error_message");
    // The default ".+" accepts any non-empty input. A configured pattern is compiled here, so
    // invalid syntax throws PatternSyntaxException while the view is being built.
    validationPattern = Pattern.compile(services.getConfig().getString("digital_card_verify_otp_input_text_validation_rules", ".+"));

    viewRef = new WeakReference<>(view);

    return view;
  }

  @Override
  public void onVerifyClicked() {
    OtpVerifyView view = viewRef.get();

    String otpInput = view.getOtpInput();
    // Nothing happens on empty input or while a request is pending.
    if(verifyInFlight || TextUtils.isEmpty(otpInput))
      return;

    verifyInFlight = true;
    PluginUtils.hideKeyboard(view);
    services.getCurrentSection().showProgress();

    // Only the encrypted value leaves this page.
    String encryptedOtp = services.getEncryptor().encrypt(otpInput);

    repository.submitOtp(encryptedOtp, new ApiCallback() {
      @Override
      public void onResponse(JsonObject response) {
        verifyInFlight = false;
        services.getCurrentSection().hideProgress();
        Boolean success = JsonUtils.getBoolean(response, "success", false);

        if(success) {
          DigitalCard card = repository.parseCard(response);
          controller.showCard(card);
        }
        else {
          String errStatus = JsonUtils.getString(response, "error_status");

          // On "otp_max_submit_attempts_reached" the user goes back to request a new code. On
          // "otp_account_locked" the user returns to activation. Any other status stays on this
          // page. The dialog below is shown in all three cases, after any navigation.
          if("otp_max_submit_attempts_reached".equalsIgnoreCase(errStatus)) {
            // restart otp process with request
            controller.showOtpPhone(methods);
          }
          else if("otp_account_locked".equalsIgnoreCase(errStatus)) {
            // account locked, return to activation page
            controller.showActivation();
          }

          ErrorDialogs.showJsonErrorWithMessage(response, "OTP verify failed");
        }
      }

      @Override
      public void onResponseFailure(Exception ex) {
        verifyInFlight = false;
        services.getCurrentSection().hideProgress();

        SypiLogger.logException(ex);
        ErrorDialogs.showMessage("OTP verify failed");
      }
    });

    // Recorded when the request is sent, whatever its result.
    AnalyticsTracker.track("Digital Card", "OTP", "OTP Code", "Verify");
  }

  private OtpVerifyView getOtpView() {
    return viewRef.get();
  }

  @Override
  public void onCancelClicked() {
    PluginUtils.hideKeyboard(getOtpView());
    controller.showActivation();

    AnalyticsTracker.track("Digital Card", "OTP", "OTP Code", "Cancel");
  }

  @Override
  public void onResendClicked() {
    PluginUtils.hideKeyboard(getOtpView());
    controller.showOtpPhone(methods);
  }

  @Override
  public void onOtpTextChanged(CharSequence s, int start, int before, int count) {
    // Runs on every edit, so the Verify button's enabled state follows validateField's result for
    // the current text.
    boolean isValid = InputValidators.validateField(getOtpView().getOtpInputLayout(),
        validationPattern, validationMessage, "");

    getOtpView().setEnabledVerifyButton(isValid);
  }

  /**
   * Left empty; only the interface requires it.
   */
  @Override public void onAfterTextChanged(Editable editable) {
  }

  @Override
  public boolean isModal() {
    return false;
  }
}
