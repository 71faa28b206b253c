/*
 * Presenter type for delete confirmation screens that adds nothing beyond BasePresenter except the
 * view bound.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import com.p97.mfp._v4.ui.base.BasePresenter;

public class BaseDeleteCardPresenter<T extends BaseDeleteCardMvpView> extends BasePresenter<T> {

}
