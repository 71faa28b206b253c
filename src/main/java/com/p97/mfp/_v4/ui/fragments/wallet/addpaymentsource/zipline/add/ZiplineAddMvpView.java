/*
 * Adds no members; the add screen uses only what BaseAddCardMvpView declares.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add;

import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardMvpView;

interface ZiplineAddMvpView extends BaseAddCardMvpView {

}
