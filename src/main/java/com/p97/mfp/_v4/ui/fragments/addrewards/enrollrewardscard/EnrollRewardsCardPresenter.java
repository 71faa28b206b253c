/*
 * Sends a rewards card enrollment request and turns the outcome into view calls and a stored
 * card-holder record. registerCard shows progress, runs the loyalty API call on the IO scheduler
 * and delivers the result on the Android main thread. Success stores last name, card number and
 * encrypted PIN through DataManager before showing completion. A business error or a transport
 * failure clears the PIN and shows a message.
 */
package com.p97.mfp._v4.ui.fragments.addrewards.enrollrewardscard;

import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._data.local.model.KrsCardHolderInfo;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.encription.EncryptionUtils;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.loyaltycards.KRSRegisterResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

class EnrollRewardsCardPresenter extends BasePresenter<EnrollRewardsCardMVPView> {

    /**
     * requestMap is read by the keys lastName, cardNumber and pin; a missing key yields null for
     * that value.
     */
    void registerCard(Map<String, String> requestMap) {
        getMVPView().showProgress();

        new ServicesFactory().createNonstaticLoyaltyApiService(true).krsEnrollRegister(requestMap)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<RequestResult<KRSRegisterResponse>>() {
              @Override
              public void onSubscribe(Disposable d) {
                  // The subscription is handed to the presenter via addDisposable rather than kept
                  // here.
                  addDisposable(d);
              }

              @Override
              public void onNext(RequestResult<KRSRegisterResponse> result) {
                  getMVPView().hideProgress();

                  // Only a result with no business error reaches the storing branch; otherwise the
                  // error's partnerApiMessage is shown.
                  if (!hasBusinessError(errorHandler, result.error)) {
                      EncryptionUtils encryptionUtils = new EncryptionUtils(Application.getInstance());
                      KrsCardHolderInfo info = new KrsCardHolderInfo(requestMap.get("lastName"),
                              requestMap.get("cardNumber"),
                              encryptionUtils.encryptWithoutException(requestMap.get("pin")));

                      // When the request carried no card number, the number issued in the response
                      // is stored instead.
                      if (info.getCardNumber() == null) {
                          info.setCardNumber(result.response.cardnumber);
                      }

                      // The record is saved before showEnrollComplete, so the completion screen
                      // runs after registration is stored.
                      DataManager.getInstance().setKrsRegistered(info);
                      getMVPView().showEnrollComplete(result.response);
                  } else {
                      getMVPView().clearPin();
                      getMVPView().showMessage(result.error.partnerApiMessage);
                  }
              }

              @Override
              public void onError(Throwable e) {
                  // Transport failures hide progress and clear the PIN just as business errors do,
                  // but show a generic localized connection message.
                  getMVPView().hideProgress();
                  getMVPView().clearPin();
                  getMVPView().showMessage(Application.getLocalizedString("v4_common_connection_to_server_problem"));
                  Log.debug("securityQuestions error");
              }

              @Override
              public void onComplete() {
              }
          });
    }
}
