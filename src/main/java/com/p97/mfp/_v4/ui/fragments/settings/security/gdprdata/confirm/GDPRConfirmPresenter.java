/*
 * Builds the confirmation texts for a personal-data mode and sends the matching authorized API
 * request. formatText picks four localized strings by mode and puts a masked email into the
 * description before handing them to the view. onConfirm shows progress and subscribes to the
 * mode's request on the io scheduler, with results delivered on the main thread. Subscriptions go
 * into the compositeDisposable inherited from BasePresenter.
 */
package com.p97.mfp._v4.ui.fragments.settings.security.gdprdata.confirm;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GDPRConfirmPresenter extends BasePresenter<GDPRConfirmMvpView> {

    // Masks the local part of the address, keeping its first one or two characters.
    public static String formatEmail(String email) {
        // Empty input, as passed when there is no home info, returns a fixed mask without
        // splitting.
        if (email.isEmpty()) {
            return "****@****.***";
        }
        // Only the second piece is kept as the domain: a local part "abc" with domain "host" gives
        // "ab****@host", a one-character local part "a" gives "a****@host", and anything after a
        // second '@' is dropped.
        String[] parts = email.split("[@]");

        String part1;
        String part2 = "****@";

        part1 = parts[0].length() >= 2 ? parts[0].substring(0, 2) : parts[0].substring(0, 1);
        part2 = part1 + part2;

        return part2 + parts[1];
    }

    public void formatText(String email, GDPRConfirmFragment.Mode mode) {
        // A null mode, for example after recreation without a saved value, closes the screen
        // rather than filling it.
        if (mode == null) {
            getMVPView().closeFragment();
            return;
        }

        String navbarTitle = null;
        String description = null;
        String continueText = null;
        String confirmText = null;
        switch (mode) {
            case REQUEST:
                navbarTitle = Application.getLocalizedString("v4_security_request_account_navbar");
                description = Application.getLocalizedString("v4_security_request_account_description");
                continueText = Application.getLocalizedString("v4_security_request_account_continue");
                confirmText = Application.getLocalizedString("v4_security_request_account_confirm");
                break;
            case DELETE:
                navbarTitle = Application.getLocalizedString("v4_security_delete_account_navbar");
                description = Application.getLocalizedString("v4_security_delete_account_description");
                continueText = Application.getLocalizedString("v4_security_delete_account_continue");
                confirmText = Application.getLocalizedString("v4_security_delete_account_confirm");
                break;
            case WITHDRAW_CONSENT:
                navbarTitle = Application.getLocalizedString("v4_security_withdraw_consent_navbar");
                description = Application.getLocalizedString("v4_security_withdraw_consent_description");
                continueText = Application.getLocalizedString("v4_security_withdraw_consent_continue");
                confirmText = Application.getLocalizedString("v4_security_withdraw_consent_confirm");
                break;
        }

        String emailPrefix = formatEmail(email);

        // The localized description is expected to hold a placeholder for the masked email; if
        // formatting throws, the unformatted description is kept and only a debug line is logged.
        try {
            description = String.format(description, emailPrefix);
        } catch (Exception e) {
            Log.debug("An error occurred when formatting String");
        }

        getMVPView().setText(navbarTitle, description, continueText, confirmText);
    }

    public void onConfirm(GDPRConfirmFragment.Mode mode) {
        // Progress is shown before the request is built; the onNext and onError paths both call
        // hideProgress first.
        getMVPView().showProgress();

        Observable<EmptyRequestResult> observable = null;
        switch (mode) {
            case REQUEST:
                observable = new ServicesFactory().createBaseAuthorizedApiService().requestUserData();
                break;
            case DELETE:
                // Only the delete call builds its service with the argument 300; the other two use
                // the no-argument factory method.
                observable = new ServicesFactory().createBaseAuthorizedApiService(300).deleteUserData();
                break;
            case WITHDRAW_CONSENT:
                observable = new ServicesFactory().createBaseAuthorizedApiService().withdrawConsent();
                break;
        }

        observable.subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<EmptyRequestResult>() {
                      @Override
                      public void onSubscribe(Disposable d) {
                          // Keeps the subscription in the presenter's shared compositeDisposable
                          // so it can be disposed together with the others.
                          compositeDisposable.add(d);
                      }

                      @Override
                      public void onNext(EmptyRequestResult emptyRequestResult) {
                          getMVPView().hideProgress();
                          // A response with success false and no error object only hides progress
                          // and shows nothing. An error key is localized and shown as the
                          // description with an empty title.
                          if (emptyRequestResult.success) {
                              getMVPView().onSuccess();
                          } else if (emptyRequestResult.error != null) {
                              getMVPView().onError("", Application.getLocalizedString(emptyRequestResult.error.key));
                          }
                      }

                      @Override
                      public void onError(Throwable e) {
                          getMVPView().hideProgress();
                          // Transport failures show a literal title and the throwable's message
                          // rather than a localized key.
                          getMVPView().onError("Request error", e.getMessage());
                      }

                      @Override
                      public void onComplete() {

                      }
                  });
    }
}
