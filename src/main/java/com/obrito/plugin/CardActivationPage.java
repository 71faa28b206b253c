/*
 * Runs the first step of card activation inside the sleeve. It builds the sleeve view, asks the
 * repository for eligibility and sends the reply on to the controller's card, OTP or verification
 * pages. activate() locks the sleeve before the request, and each failure path reopens it through
 * showActivationFailure. When SSN or CVV credentials are saved, a fingerprint prompt replaces
 * manual entry, and a successful scan resubmits those credentials through verifyCard. A
 * verification error dialog leads back to the prompt through BooleanCallback.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.obrito.plugin.digitalcard.models.DigitalCard;
import com.obrito.plugin.digitalcard.models.OtpPhoneAndDeliveryMethods;

import java.lang.ref.WeakReference;

public class CardActivationPage implements ViewProvider {
  private final SynchronyCore services;
  private final CardRepository repository;
  private DigitalCardController controller;
  /**
   * Assigned only in buildView, and getView dereferences it, so buildView must run before any
   * method that reaches the view.
   */
  private WeakReference<CardSleeveView> viewRef;

  @Override
  public View createView(Context context) {
    return buildView(context);
  }

  public CardActivationPage(DigitalCardController controller, SynchronyCore sypi) {
    this.controller = controller;
    this.services = sypi;
    repository = sypi.getCardRepository();
  }

  public CardSleeveView buildView(Context ctx) {
    CardSleeveView view = new CardSleeveView(ctx);
    // A weak reference means this page does not keep the view reachable after the controller
    // removes it from the container.
    viewRef = new WeakReference<>(view);

    view.setActionListener(this);

    SypiConfig config = services.getConfig();
    // Without a config the view is returned unbound.
    if(config != null) {
      view.bind(config, services.getBannerManager().findDigitalCardArt());
    }

    return view;
  }

  /**
   * Touch controls and the footer are disabled before the request goes out. Every outcome either
   * reopens the sleeve or moves to another page that resets it.
   */
  public void activate() {
    controller.lockSleeve();
    submitActivation();
  }

  private void submitActivation() {
    repository.checkEligibility(new ApiCallback() {
      @Override
      public void onResponse(JsonObject response) {
        handleResponse(response);
      }
      @Override
      public void onResponseFailure(Exception ex) {
        SypiLogger.logException(ex);
        // The "(1)" suffix marks a failed call, and the "(2)" in routeNextStep marks an unknown
        // next step. This one shows as "Failed to activate card (1)".
        showErrorMessage(String.format("%s (%s)", "Failed to activate card", "1"));
      }
    });
  }

  /**
   * Cleanup shared by every failure path: it shows the help text, records the failure and calls
   * openSleeve, which restores the footer and touch controls that lockSleeve took away.
   */
  private void showActivationFailure() {
    CardSleeveView view = getView();
    view.setHelpTextVisibility(true);

    AnalyticsTracker.track("Local API", "Card", "Failed");

    controller.openSleeve();
  }

  private void showErrorMessage(String message) {
    showActivationFailure();
    ErrorDialogs.showMessage(message);
  }

  private CardSleeveView getView() {
    return viewRef.get();
  }

  private void handleResponse(JsonObject res) {
    // A missing success flag counts as false, so a reply without it goes to the failure branch and
    // its JSON error is shown.
    Boolean success = JsonUtils.getBoolean(res, "success", false);

    if(success) {
      String nextStep = JsonUtils.getString(res, "next_step");
      // A non-empty next_step means more verification is needed. An empty or missing one means the
      // reply itself carries the card.
      if(!TextUtils.isEmpty(nextStep)) {
        routeNextStep(res, nextStep);
      }
      else {
        final DigitalCard card = repository.parseCard(res);
        // parseCard returns null only when the JSON is null; otherwise it yields a card with
        // whatever fields were present.
        if (card == null) {
          showErrorMessage("Invalid card response");
        }
        else {
          AnalyticsTracker.track("Local API", "Card", "Success");

          controller.showCard(card);
        }
      }
    }
    else {
      showActivationFailure();
      ErrorDialogs.showJsonError(res);
    }
  }

  private void routeNextStep(JsonObject response, String nextStep) {
    // Example: "cvv_verification" with a saved CVV and DOB calls promptFingerprint(true). Without
    // them it calls showVerify(true, false), which is manual CVV entry not reached from
    // biometrics.
    switch(nextStep) {
      case "otp_request": { // a one-time passcode must be requested
        final OtpPhoneAndDeliveryMethods methods = repository.parseOtpMethods(response);
        if(methods == null) {
          showErrorMessage("Invalid OTP Response");
        }
        else {
          controller.showOtpPhone(methods);

          AnalyticsTracker.track("Digital Card", "OTP");
        }
      }
      break;
      case "ssn_verification": { // user must provide SSN to continue
        if(repository.hasSsnCredentials()) {
          promptFingerprint(false);
        }
        else {
          controller.showVerify(false, false);
        }
      }
      break;
      case "cvv_verification": { // user must provide CVV and DOB
        if (repository.hasCvvCredentials()) {
          promptFingerprint(true);
        }
        else {
          controller.showVerify(true, false);
        }
      }
      break;
      // Any other value, for example "address_check", shows "Failed to activate card (2)" and
      // reopens the sleeve.
      default: {
        showErrorMessage(String.format("%s (%s)", "Failed to activate card", "2"));
      }
    }
  }

  private void promptFingerprint(final boolean useCvv) {
    final FingerprintAuthenticator helper = FingerprintAuthenticator.create(getView().getContext());
    // A null helper means fingerprint auth can't be used here, so the manual verify page opens
    // with fromBiometrics set to true.
    if(helper == null) {
      controller.showVerify(useCvv, true);
      return;
    }

    // A failed scan and a cancelled dialog both return to a fresh activation page.
    final Runnable failureCallback = new Runnable() {
      @Override
      public void run() {
        controller.showActivation();
      }
    };

    final Runnable manualCallback = new Runnable() {
      @Override
      public void run() {
        AnalyticsTracker.track("Digital Card", "Verify", useCvv ? "CVV":"SSN" ,
                "Fingerprint", "Manual Verification");

        // The scan is cancelled before the page is swapped, so it does not keep running behind the
        // manual verify page.
        helper.cancelScan();
        controller.showVerify(useCvv, true);
      }
    };

    final Runnable successCallback = new Runnable() {
      @Override
      public void run() {
        // A successful scan sends the stored credentials for the same mode.
        verifyCard(useCvv);
      }
    };

    final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        controller.showActivation();
      }
    };

    helper.setSubtitle(services.getConfig().getString("digital_card_cancel_button_text", "Cancel"));
    helper.setTitle(services.getConfig().getString("digital_card_manual_verification_button_text", "Manual Verification"));
    helper.setSecondaryCallback(manualCallback);
    helper.setCancelListener(cancelListener);
    // Callbacks and the cancel listener are all set before the scan starts.
    helper.startAuthentication(successCallback, failureCallback, false);
  }

  private void verifyCard(final boolean useCvv) {
    final ApiCallback callback = new ApiCallback() {
      // Once the user acknowledges an error dialog, the fingerprint prompt is shown again. The
      // result passed in is the useCvv value that was handed to showErrorDialog, so the mode stays
      // the same.
      BooleanCallback booleanCallback = new BooleanCallback() {
        @Override
        public void onResult(boolean result) {
          promptFingerprint(result);
        }
      };

      @Override
      public void onResponse(JsonObject response) {
        // Unlike handleResponse, a missing success flag defaults to true here, so a reply without
        // it is parsed as a card.
        Boolean success = JsonUtils.getBoolean(response, "success", true);
        if(success) {
          final DigitalCard card = repository.parseCard(response);
          if (card == null) {
            showErrorDialog("Invalid card response", useCvv, booleanCallback);
          }
          else {
            controller.showCard(card);
          }
        } else {
          // The server's errors text is shown when present, otherwise "Verification failed".
          String errors = JsonUtils.getString(response, "errors", "Verification failed");
          showErrorDialog(errors, useCvv, booleanCallback);
        }
      }

      @Override
      public void onResponseFailure(Exception ex) {
        showErrorDialog("Verification failed", useCvv, booleanCallback);
      }
    };

    // activateByCvv and activateBySsn return without sending when a saved value is empty, and in
    // that case this callback never runs.
    if(useCvv) {
      repository.activateByCvv(callback);
    } else {
      repository.activateBySsn(callback);
    }
  }

  /**
   * value is not interpreted here. It is passed back to callback only when OK is tapped.
   */
  private static void showErrorDialog(final String message, boolean value, final BooleanCallback callback) {
    ErrorDialogs.showDialog(new EventBus.DialogBuilder() {
      @Override
      public Dialog build(Context ctx) {
        return new AlertDialog.Builder(ctx)
            .setMessage(message)
            .setPositiveButton(R.string.sypi_ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                callback.onResult(value);
              }
            }).create();
      }
    });
  }

  public void setHelpText(boolean show) {
    // The view may not exist yet or may have been cleared, so nothing happens then.
    if(getView() != null) {
      getView().setHelpTextVisibility(show);
    }
  }

  /**
   * Called by the controller right after showPage has built the view, to bind the current config
   * and card art.
   */
  public void refresh() {
    getView().bind(services.getConfig(), services.getBannerManager().findDigitalCardArt());
  }

  @Override
  public boolean isModal() {
    return false;
  }

  interface BooleanCallback {
    void onResult(boolean result);
  }
}
