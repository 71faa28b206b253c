/*
 * Loads one purchase's details cache-first. onReady reads a JSON copy from the purchase-details
 * Realm, shows it if one exists, and then always fetches from the server. The fresh flag records
 * whether anything was shown yet, and it decides between showDetails and updateDetails and whether
 * a transport error is reported. Each successful reply is written back to Realm as Gson JSON, so
 * the next onReady for that key can draw at once.
 */
package com.p97.mfp._v4.ui.fragments.history.details;

import com.google.gson.Gson;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.data.realm.RealmPurchaseDetails;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponseV4;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

class TransactionDetailsPresenter extends BasePresenter<TransactionDetailsMvpView> {

    /**
     * key is the transaction ID that is matched against the transactionID field of stored rows.
     */
    void onReady(String key) {
        GetPurchaseDetailsResponseV4 response = getDetailsFromDatabase(key);
        // With no cached copy the spinner is shown and the request runs as fresh; with a copy the
        // screen is drawn at once and the request only updates it.
        if (response == null) {
            getMVPView().changeProgressBarStatus(true);
            getDetailsFromServer(key, true);
        } else {
            getMVPView().showDetails(response);
            getDetailsFromServer(key, false);
        }
    }

    private GetPurchaseDetailsResponseV4 getDetailsFromDatabase(String key) {
        // The Realm is opened and closed within this call, so the parsed object outlives the
        // database handle.
        Realm realm = Realm.getInstance(Application.getInstance().getPurchaseDetailsRealmConfig());
        RealmPurchaseDetails details = realm.where(RealmPurchaseDetails.class)
                .equalTo("transactionID", key).findFirst();
        GetPurchaseDetailsResponseV4 response = null;
        if (details != null) {
            response = new Gson().fromJson(details.getPurchaseDetailsJson(), GetPurchaseDetailsResponseV4.class);
        }
        realm.close();
        return response;
    }

    private void getDetailsFromServer(String key, final boolean fresh) {
        new ServicesFactory().createBaseAuthorizedApiService().getPurchaseDetailsV4(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<GetPurchaseDetailsResponseV4>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription with the presenter lets the presenter
                        // dispose it later.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RequestResult<GetPurchaseDetailsResponseV4> response) {
                        // On a business error the error handler shows the message.
                        getMVPView().changeProgressBarStatus(false);
                        if (hasBusinessError(errorHandler, response.error)) return;
                        if (response.success) {
                            // Because of observeOn, this Realm write runs on the main thread.
                            savePurchaseDetails(response.response);
                            if (fresh) {
                                getMVPView().showDetails(response.response);
                            } else {
                                getMVPView().updateDetails(response.response);
                            }
                        } else {
                            getMVPView().showNetworkError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures hide the spinner; with nothing shown an error appears,
                        // otherwise cached details stay on screen with no message.
                        getMVPView().changeProgressBarStatus(false);
                        if (fresh) {
                            getMVPView().showNetworkError();
                            // errorHandler.accept is declared to throw Exception; anything it
                            // throws is discarded.
                            try {
                                errorHandler.accept(e);
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void savePurchaseDetails(GetPurchaseDetailsResponseV4 data) {
        Realm realm = Realm.getInstance(Application.getInstance().getPurchaseDetailsRealmConfig());
        // copyToRealmOrUpdate replaces a stored object with the same primary key instead of
        // inserting another, so a refetch overwrites the stored JSON.
        realm.beginTransaction();
        RealmPurchaseDetails details = new RealmPurchaseDetails();
        details.setTransactionID(data.transactionID);
        details.setPurchaseDetailsJson(new Gson().toJson(data));
        realm.copyToRealmOrUpdate(details);
        realm.commitTransaction();
        realm.close();
    }
}
