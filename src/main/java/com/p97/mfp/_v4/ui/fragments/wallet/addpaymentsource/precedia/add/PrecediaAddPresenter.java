/*
 * Runs a keypad-driven add-card form through four stages (card number, expiry date, CVV, ZIP) and
 * hands the finished entry to a subclass. Digits and back presses go to a PrecediaAddStateManager,
 * which edits the card info and calls back so this presenter can refresh the view and enable the
 * next button. onReady must load the supported card types first, because validateCardNumber
 * matches the typed number against that list. The detected card type then decides which stages are
 * shown: some types skip expiry or CVV, fleet presenters submit after CVV, and gift card
 * presenters submit straight after the number.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.precedia.add;

import android.os.Handler;

import com.p97.mfp.Application;
import com.p97.mfp._data.CardUtils;
import com.p97.mfp._data.local.model.MerchantCardInfo;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.PaymentCard;
import com.p97.opensourcesdk.network.responses.RequestResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The subclass is identified by its simple class name (see isGiftCard and isFleetCard), so
 * renaming those subclasses changes which stages run.
 */
public abstract class PrecediaAddPresenter extends BaseAddCardPresenter<PrecediaAddMvpView> {

    protected static final String BODY_EXPIRE = "expire";
    protected static final String BODY_ECD = "ecd";
    /**
     * Created in the constructor and owns all typed card data and the current stage.
     */
    protected PrecediaAddStateManager stateManager;
    /**
     * Supported card types from onReady; null until that request succeeds.
     */
    private ArrayList<PaymentCard> mCards;

    public PrecediaAddPresenter() {
        super();
        stateManager = new PrecediaAddStateManager();
        // Each state manager update refreshes only the field for the current stage, then
        // recomputes whether the next button is enabled.
        stateManager.setOnAddFundingStateChanged(new PrecediaAddStateManager.AddFundingStateChangeListener() {
            @Override
            public void onStateUpdated(PrecediaAddStateManager.State state, MerchantCardInfo cardInfo) {
                switch (state) {
                    case INPUT_CARD_NUMBER_STAGE:
                        getMVPView().updateCardNumber(cardInfo);
                        break;
                    case INPUT_DATE_STAGE:
                        getMVPView().updateCardDate(cardInfo.getCardDate());
                        break;
                    case INPUT_CVV_STAGE:
                        getMVPView().updateCvvNumber(cardInfo.getCvv());
                        break;
                    case INPUT_ZIP:
                        getMVPView().updateZipCodeNumber(cardInfo.getZip());
                        break;
                }
                // Gift cards are judged only on number length; other cards use the state manager's
                // per-stage check.
                boolean isCanGoNext = isGiftCard() ? stateManager.isGiftCardNumberValid() : stateManager.isCanGoNext() ;
                getMVPView().toggleNextButton(isCanGoNext);
            }

            @Override
            public void onStateChanged(PrecediaAddStateManager.State state) {

            }
        });

    }

    /**
     * Fetches the supported card list off the main thread and delivers it on the main thread to
     * both this presenter and the state manager.
     */
    void onReady() {
        Observable<RequestResult<ArrayList<PaymentCard>>> getCitiesObservable =
                new ServicesFactory().createBaseNonAuthorizedApiService().getSupportedCards().map(new Function<RequestResult<ArrayList<PaymentCard>>, RequestResult<ArrayList<PaymentCard>>>() {
                    @Override
                    public RequestResult<ArrayList<PaymentCard>> apply(RequestResult<ArrayList<PaymentCard>> paymentCardRequestResult) throws Exception {
                        ArrayList<PaymentCard> processedData = new ArrayList<>(paymentCardRequestResult.response.size());

                        // Patterns are changed in place on the response's own card objects, so the
                        // result passed on downstream already holds the rewritten patterns.
                        if (!hasBusinessError(errorHandler, paymentCardRequestResult.error)) {
                            //remove '/' from pattern and add ".*$" to end of pattern
                            ArrayList<PaymentCard> supportedCards = paymentCardRequestResult.response;
                            for (PaymentCard card : supportedCards) {
                                // Removes the slashes around a pattern, for example "/^4/" becomes
                                // "^4", and then the suffix below turns it into "^4.*$" so it
                                // matches a partial or full number.
                                card.pattern = card.pattern.replaceAll("/([^/]*)/", "$1");
                                // Also drops a trailing g flag, so "/(\d{4})/g" becomes "(\d{4})".
                                card.format = card.format.replaceAll("/([^/]*)/g?", "$1");
                                card.pattern += ".*$";

                                processedData.add(card);

                            }

                        }
                        return paymentCardRequestResult;
                    }
                });

        getCitiesObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RequestResult<ArrayList<PaymentCard>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered so the request is disposed together with the presenter.
                addDisposable(d);
            }

            @Override
            public void onNext(RequestResult<ArrayList<PaymentCard>> response) {
                boolean businessError = hasBusinessError(errorHandler, response.error);
                if (!businessError) {
                    Log.debug("Get cards success");
                    // A copy is handed to the state manager so it can detect the card type while
                    // digits are typed.
                    mCards = new ArrayList<>(response.response);
                    stateManager.setCardTypes(mCards);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.debug("Get cards failed: " + e);
                getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Implemented by subclasses to build and send the final request; it runs on the last stage for
     * the card kind.
     */
    abstract public void addCardFlow();

    void onNumberClicked(int i) {
        // Set before each digit so the state manager uses gift card length rules and skips type
        // detection.
        stateManager.isGiftCard = isGiftCard();
        this.stateManager.onNumberClicked(i);
        boolean isCanGoNext = isGiftCard() ? stateManager.isGiftCardNumberValid() : stateManager.isCanGoNext() ;
        // With the auto-advance feature on, a completed stage moves on without a press on Next.
        if (isCanGoNext && Application.getFeaturePreferences().featureCardEntryAutoAdvance().get()) {
            proceedNextStage();
        }
    }

    void onBackClicked() {
        this.stateManager.onBackClicked();
    }

    void onNextClicked() {
        // On invalid input the stage stays put and a message for the current stage is shown.
        if(isGiftCard() ? stateManager.isGiftCardNumberValid() : stateManager.isCanGoNext()){
            proceedNextStage();
        } else {
            switch (this.stateManager.getCurrentState()) {
                case INPUT_CARD_NUMBER_STAGE:
                    getMVPView().showMessage(Application.getLocalizedString("v4_add_card_label_invalid_number"));
                    break;
                case INPUT_DATE_STAGE:
                    getMVPView().showMessage(Application.getLocalizedString("v4_add_card_label_invalid_exp_date"));
                    break;
                case INPUT_CVV_STAGE:
                    getMVPView().showMessage(Application.getLocalizedString("v4_add_card_label_invalid_cvv"));
                    break;
                case INPUT_ZIP:
                    getMVPView().showMessage(Application.getLocalizedString("v4_add_card_label_invalid_zip_code"));
                    break;
            }
        }
    }

    /**
     * The 250 ms delay before setNextState means digits pressed in that window still go to the
     * stage that was just completed.
     */
    private void proceedNextStage() {
        Handler handler = new Handler();
        switch (stateManager.getCurrentState()) {
            case INPUT_CARD_NUMBER_STAGE:
                if (isGiftCard()) {
                    addCardFlow();
                } else {
                    validateCardNumber();
                }
                break;
            case INPUT_DATE_STAGE:
                // Card types without CVV jump from date straight to ZIP; the state is set at once,
                // with no delay.
                if (isWithoutCvv()) {
                    getMVPView().showInputZip(stateManager.getCardInfo());
                    stateManager.setCurrentState(PrecediaAddStateManager.State.INPUT_ZIP);
                    break;
                } else {
                    getMVPView().showInputCvv(stateManager.getCardInfo());
                    handler.postDelayed(() -> stateManager.setNextState(), 250);
                    break;
                }
            case INPUT_CVV_STAGE:
                // Fleet presenters submit after CVV instead of asking for a ZIP code.
                if (!isFleetCard()) {
                    getMVPView().showInputZip(stateManager.getCardInfo());
                    handler.postDelayed(() -> stateManager.setNextState(), 250);
                    break;
                } else {
                    addCardFlow();
                }
                break;
            case INPUT_ZIP:
                addCardFlow();
                break;
        }

    }

    /**
     * Runs only when mCards is loaded; it sets the detected type and picks the next stage from
     * that type's expiry and CVV flags.
     */
    private void validateCardNumber() {
        CardUtils.checkCardNumber(stateManager.getCardInfo().getCardNumber(), mCards, new CardUtils.CardDetectedListener() {
            @Override
            public void cardNumberEmpty() {

            }

            @Override
            public void cardNotDefined() {
                getMVPView().showMessage(Application.getLocalizedString("v4_add_card_label_invalid_number"));
            }

            @Override
            public void cardNumberFilled() {

            }

            @Override
            public void onCardDetected(PaymentCard card) {
                Handler handler = new Handler();
                stateManager.getCardInfo().setPaymentType(card);
                if (isWithoutExpiration() && isWithoutCvv()) {
                    getMVPView().showInputZip(stateManager.getCardInfo());
                    // With no expiry and no CVV, the flow goes from number straight to ZIP.
                    handler.postDelayed(() -> stateManager.setCurrentState(PrecediaAddStateManager.State.INPUT_ZIP), 250);
                } else if (isWithoutExpiration() && !isWithoutCvv()) {
                    getMVPView().showInputCvv(stateManager.getCardInfo());
                    handler.postDelayed(() -> stateManager.setCurrentState(PrecediaAddStateManager.State.INPUT_CVV_STAGE), 250);
                } else {
                    // The false flag is the opposite of the true passed by
                    // onGoToSecondStageClicked, when the date stage is revisited.
                    getMVPView().showInputCardDate(stateManager.getCardInfo(), false);
                    handler.postDelayed(() -> stateManager.setNextState(), 250);
                }
            }

        });
    }

    protected static NewFundingModel getModelInstance() {
        return new NewFundingModel();
    }

    void onGoToFirstStageClicked() {
        getMVPView().showInputCardNumber(stateManager.getCardInfo());
        stateManager.setCurrentState(PrecediaAddStateManager.State.INPUT_CARD_NUMBER_STAGE);
    }

    void onGoToSecondStageClicked() {
        getMVPView().showInputCardDate(stateManager.getCardInfo(), true);
        stateManager.setCurrentState(PrecediaAddStateManager.State.INPUT_DATE_STAGE);
    }


    public void onGoToThirdStageClicked() {
        getMVPView().showInputCvv(stateManager.getCardInfo());
        stateManager.setCurrentState(PrecediaAddStateManager.State.INPUT_CVV_STAGE);
    }


    /**
     * Returns to the stage shown before ZIP, which depends on the detected type, for example to
     * the date stage for a type that has an expiry but no CVV.
     */
    void onZipClosed() {
        if (isWithoutCvv() && isWithoutExpiration()) {
            stateManager.setCurrentState(PrecediaAddStateManager.State.INPUT_CARD_NUMBER_STAGE);
        } else if (isWithoutCvv() && !isWithoutExpiration()) {
            stateManager.setCurrentState(PrecediaAddStateManager.State.INPUT_DATE_STAGE);
        } else if (!isWithoutCvv()) {
            stateManager.setCurrentState(PrecediaAddStateManager.State.INPUT_CVV_STAGE);
        }
    }

    private boolean isWithoutExpiration() {

        // True only when a type is detected and its expire flag is false; with no type the date
        // stage is kept.
        return !(stateManager.getCardInfo().getPaymentType() == null || stateManager.getCardInfo().getPaymentType().expire);
    }

    private boolean isWithoutCvv() {
        // True only when a type is detected and its cvv_length is 0.
        return !(stateManager.getCardInfo().getPaymentType() == null || stateManager.getCardInfo().getPaymentType().cvv_length != 0);
    }

    private boolean isFleetCard(){
       return this.getClass().getSimpleName().equals("FleetcardAddPresenter");
    }

    private boolean isGiftCard(){
        return this.getClass().getSimpleName().equals("GiftCardAddPresenter");
    }

    // inner static classes

    public static class NewFundingModel {
        public String CardNumber;
        public String Expire;
        public String cvv;
        public String CardHolderName;
        public String SecurityCode;
        public String zip_code;
    }





}
