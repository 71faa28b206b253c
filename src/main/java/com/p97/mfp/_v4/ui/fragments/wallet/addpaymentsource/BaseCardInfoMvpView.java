/*
 * View callbacks for a card detail screen: delete results inherited from the parent interface,
 * plus nickname saving and a progress indicator.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

public interface BaseCardInfoMvpView extends BaseDeleteCardMvpView {

    void onSaveNicknameSuccess(String nickName);

    void showProgress();

    void hideProgress();
}
