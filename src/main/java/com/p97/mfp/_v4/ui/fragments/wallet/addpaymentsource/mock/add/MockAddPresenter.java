/*
 * Turns the add-mock form inputs into an AddMockFundingRequestData, sends it to the authorized API
 * and reports back through MockAddMvpView. onSaveClicked sets the authorization state from the
 * chosen outcome, separates issuer from card type, and derives the first six and last four digits.
 * It then calls makeRequest, which shows progress, runs the call on an IO thread and handles the
 * result on the main thread. A clean response goes to the base presenter's cardAddedSuccessfully;
 * business and transport errors become localized messages.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.mock.add;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardPresenter;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.requests.AddMockFundingRequestData;
import com.p97.opensourcesdk.network.responses.EmptyRequestResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class MockAddPresenter extends BaseAddCardPresenter<MockAddMvpView> {

    /**
     * Must match the outcome labels shown by MockAddFragment; an unmatched label falls through the
     * switch and sets no authorization state.
     */
    private static final String MOCK_TYPE_APPROVED = "Approved";
    private static final String MOCK_TYPE_BALANCE = "Balance";
    private static final String MOCK_TYPE_DECLINED = "Declined";
    /**
     * Set on each save to the raw card number as typed, spaces included.
     */
    private String cardNumber;

    protected void onSaveClicked(String selectedMockType, String balance, String cardType, String expirationDate, String cardNumber) {
        this.cardNumber = cardNumber;
        AddMockFundingRequestData.AddMockRequestBuilder addMockRequestBuilder = new AddMockFundingRequestData.AddMockRequestBuilder();

        switch (selectedMockType) {
            case MOCK_TYPE_BALANCE:
                // Float.valueOf throws on null, empty or non-numeric text such as "" or "abc"; any
                // such failure flags the balance field and sends nothing, while "12.5" parses to
                // 12.5.
                float balanceNum = 0;
                try {
                    balanceNum = Float.valueOf(balance);
                } catch (Exception e) {
                    getMVPView().onBalanceError();
                    return;
                }
                addMockRequestBuilder.setBalance(balanceNum);
                addMockRequestBuilder.setAuthorization_state(MOCK_TYPE_BALANCE);
                break;
            case MOCK_TYPE_APPROVED:
                addMockRequestBuilder.setAuthorization_state(MOCK_TYPE_APPROVED);
                break;
            case MOCK_TYPE_DECLINED:
                addMockRequestBuilder.setAuthorization_state(MOCK_TYPE_DECLINED);
                break;
        }

        // The first two list entries share one issuer name and also send their own text as the
        // card type; every other entry is sent as the issuer with no card type set.
        if("NORTHWIND R".equalsIgnoreCase(cardType) ||
                "Northwind AdvantageCard".equalsIgnoreCase(cardType)){
            addMockRequestBuilder.setCardType(cardType);
            addMockRequestBuilder.setCardIssuer("Northwind");
        }else {
            addMockRequestBuilder.setCardIssuer(cardType);
        }
        addMockRequestBuilder.setExpire(expirationDate);
        // Spaces are removed before slicing, so "1234 5678 9012 3456" gives a first six of
        // "123456" and a last four of "3456". Shorter input is sent whole: "12345" gives "12345"
        // as the first six and "2345" as the last four.
        String first_six = cardNumber.replace(" ", "");
        if(first_six.length() < 6){
            addMockRequestBuilder.setFirstSix(first_six);
        }else {
            addMockRequestBuilder.setFirstSix(first_six.substring(0, 6));
        }
        String last_four = cardNumber.replace(" ", "");
        if(last_four.length() < 4){
            addMockRequestBuilder.setLastFour(last_four);
        }else{
            addMockRequestBuilder.setLastFour(last_four.substring(last_four.length() - 4));
        }
        makeRequest(addMockRequestBuilder.create());
    }

    private void makeRequest(AddMockFundingRequestData addMockFundingRequestData) {
        // Progress is shown here rather than in onSaveClicked, so a balance error never leaves the
        // progress indicator visible.
        getMVPView().showProgress();
        ServicesFactory factory = new ServicesFactory();
        // The network call runs on an IO thread and its results arrive on the main thread, where
        // the view methods are called.
        factory.createBaseAuthorizedApiService()
                .addMockAccount(addMockFundingRequestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmptyRequestResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(EmptyRequestResult emptyRequestResult) {
                        getMVPView().hideProgress();
                        // A response can arrive normally but still carry a business error; its key
                        // is resolved as a localized string for the message.
                        if (hasBusinessError(errorHandler, emptyRequestResult.error)) {
                            getMVPView().showMessage(Application.getLocalizedString(emptyRequestResult.error.key));
                        } else {
                            cardAddedSuccessfully();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing failure shows the same generic message; the
                        // specific cause is not shown.
                        getMVPView().hideProgress();
                        getMVPView().showMessage(Application.getLocalizedString("v4_internal_server_error"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
