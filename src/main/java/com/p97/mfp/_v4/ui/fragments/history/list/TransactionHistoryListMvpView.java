/*
 * Callbacks the history presenter uses to deliver either a list to display or a localized failure
 * message.
 */
package com.p97.mfp._v4.ui.fragments.history.list;

import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.opensourcesdk.bussinessobject.Transaction;

import java.util.List;

public interface TransactionHistoryListMvpView extends MVPView {
    void showPurchaseList(List<Transaction> allReceiptList);
    void onError(String message);
}
