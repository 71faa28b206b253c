/*
 * Fetches the user's purchase history for a date window and hands it to the list view.
 * loadPurchasesFromServer builds the window from a day count kept in preferences and sends it
 * through DataManager. A map step on the io thread checks the result, stores each transaction in
 * the transaction Realm and unwraps the response. On the main thread the view then gets either the
 * list or an error message. onReady and onRefresh both run the same request, and this code never
 * reads the stored rows back.
 */
package com.p97.mfp._v4.ui.fragments.history.list;

import com.p97.mfp.Application;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp.data.realm.RealmTransaction;
import com.p97.mfp.preferences.P97Prefs;
import com.p97.mfp.services.wrapper.request.ReceiptsWrapperRequest;
import com.p97.opensourcesdk.bussinessobject.Transaction;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchasesResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class TransactionHistoryListPresenter extends BasePresenter<TransactionHistoryListMvpView> {

    void onReady() {
        loadPurchase();
    }

    private void loadPurchase() {
        loadPurchasesFromServer();
    }

	/**
	 * Asks for transactions from the first of a month, sent as a local date, up to now, sent as UTC.
	 */
	private void loadPurchasesFromServer() {

		P97Prefs prefs = new P97Prefs();
		// The preference is used as a number of days; a value that Integer.valueOf cannot parse
		// throws NumberFormatException before any request is made.
		String monthToAdd = prefs.getRecentTime();

		Calendar november = Calendar.getInstance();
		Date date = november.getTime();
		// toDate is the current moment rendered in UTC with no zone suffix.
		SimpleDateFormat fullDateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		fullDateformat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String toDate = fullDateformat.format(date);

		// Example: on the 15th of a month with a count of 30, subtracting lands in the previous
		// month, and setting day 1 then gives the first of that month as fromDate.
		november.add(Calendar.DATE, -Integer.valueOf(monthToAdd));
		november.set(Calendar.DAY_OF_MONTH,1);

		SimpleDateFormat shortDateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// The start date is formatted in the same local zone as the calendar, so day 1 stays day 1.
		shortDateformat.setTimeZone(TimeZone.getDefault());
		String fromDate = shortDateformat.format(november.getTime());

		ReceiptsWrapperRequest receiptsWrapperRequest = new ReceiptsWrapperRequest(null, null, toDate, fromDate, null);

		DataManager.getInstance().loadPurchaseHistory(receiptsWrapperRequest)
        .map(saveToDatabase())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<GetPurchasesResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(GetPurchasesResponse response) {
                // A null summary list produces the generic error message instead of an empty list.
                if (response.transactionSummaries != null) {
                    getMVPView().showPurchaseList(response.transactionSummaries);
                } else {
                    getMVPView().onError(Application.getLocalizedString("error_label_something_wrong"));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error in the chain, including an exception thrown in the map step, ends here
                // and closes the screen through the view's onError.
                getMVPView().onError(Application.getLocalizedString("error_label_something_wrong"));
            }

            @Override
            public void onComplete() {

            }
        });
	}

    private Function<RequestResult<GetPurchasesResponse>, GetPurchasesResponse> saveToDatabase() {
        return new Function<RequestResult<GetPurchasesResponse>, GetPurchasesResponse>() {
            @Override
            public GetPurchasesResponse apply(RequestResult<GetPurchasesResponse> response) throws Exception {
                // A business error goes to errorHandler, yet the response is still saved and
                // passed on when it is present.
                if (!hasBusinessError(errorHandler, response.error)) {
                    handlerResult(response.response);
                }
                if (response.response != null) {
                    savePurchases(response.response);
                }
                // RxJava 2's map rejects a null result, so a missing response becomes an error
                // delivered to onError.
                return response.response;
            }
        };
    }

    private void savePurchases(GetPurchasesResponse receipts) {
        List<Transaction> transactionSummaries = new ArrayList<>();
        if(receipts != null){
            transactionSummaries = receipts.transactionSummaries;
        }

        Realm realm = Realm.getInstance(Application.getInstance().getTransactionRealmConfig());
        // Each transaction is committed separately, so a failure partway through keeps the rows
        // already written; finally cancels the open transaction and closes the Realm.
        try {
        for (Transaction transaction : transactionSummaries) {
            realm.beginTransaction();
            RealmTransaction realmTransaction = new RealmTransaction();
            realmTransaction.setTransactionId(transaction.transactionId);
            realmTransaction.setStoreAddress(transaction.storeAddress);
            realmTransaction.setStoreName(transaction.storeName);
            realmTransaction.setPosDateTimeUtc(transaction.posDateTimeUtc);
            realmTransaction.setPosDateTimeLocal(transaction.posDateTimeLocal);
            realmTransaction.setUtcOffsetSeconds(transaction.utcOffsetSeconds);
            realmTransaction.setPrintedTotalAmount(transaction.printedTotalAmount);
            realmTransaction.setTerminalType(transaction.terminalType);
            // copyToRealmOrUpdate replaces a stored object with the same primary key, so repeated
            // loads update rows instead of adding new ones.
            realm.copyToRealmOrUpdate(realmTransaction);
            realm.commitTransaction();
        }
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    private void onPostExecuteGetRecentUpdaterTask(Integer updates, List<Transaction> receipts){
		if(receipts == null) {
			receipts = new ArrayList<>();
		}

		getMVPView().showPurchaseList(receipts);
	}

    void onRefresh() {
        loadPurchasesFromServer();
    }

    private static class TransactionComparator implements Comparator<Transaction> {
        @Override
        public int compare(Transaction o1, Transaction o2) {
            try {
                int c = Transaction.parseDateFormat.parse(o1.posDateTimeUtc).compareTo(Transaction.parseDateFormat.parse(o2.posDateTimeUtc));
                c *= -1;
                return c;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }
}
