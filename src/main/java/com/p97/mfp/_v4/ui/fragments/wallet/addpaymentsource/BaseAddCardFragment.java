/*
 * Lets an add-card screen finish once the server has the new card: it hands the presenter the
 * wallets known before the add. When the presenter reports the reloaded list, it updates the main
 * activity and then either opens the new card's details through the subclass or leaves. Messages
 * and closing are posted to a PauseHandler that the fragment resumes in onResume and pauses in
 * onPause. Each message is acted on through the main activity's snackbar or this fragment's back
 * stack.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import android.app.Activity;
import android.os.Message;

import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp.ui.utils.PauseHandler;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.util.ArrayList;

public abstract class BaseAddCardFragment<P extends BaseAddCardPresenter> extends PresenterFragment<P> implements BaseAddCardMvpView {

    /**
     * Every message this fragment posts carries this what value, and arg1 holds MSG_SHOW or
     * MSG_CLOSE to pick the action in processMessage.
     */
    static final int MSG_WHAT = 0x465441;
    static final int MSG_SHOW = 1;
    static final int MSG_CLOSE = 2;

    private LifecycleHandler handler = new LifecycleHandler();

    @Override
    protected void initView() {
        // The wallets shown before the add become the presenter's baseline. If there is no home
        // info the baseline stays null, getNewWallet later returns null, and onFundingReloaded
        // closes the screen.
        if (getMainActivity().getHomeInfoResponse() != null) {
            getPresenter().setPreviousSupportedFundings(getMainActivity().getHomeInfoResponse().wallets);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.setActivity(getMainActivity());
        handler.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.setActivity(null);
        handler = null;
    }

    @Override
    public void onFundingReloaded(ArrayList<SupportedFunding> supportedFundings) {
        getMainActivity().setHomeInfoResponseWallets(supportedFundings);
        getMainActivity().reloadFundingsIfNeeded();
        Wallet newCreatedWallet = getPresenter().getNewWallet(supportedFundings);
        if (newCreatedWallet != null) {
            showCardInfo(newCreatedWallet);
        } else {
            closeFragment();
        }
    }

    @Override
    public void closeFragment() {
        handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT, MSG_CLOSE, MSG_CLOSE), 0);
    }

    protected abstract void showCardInfo(Wallet wallet);

    @Override
    public void showMessage(String message) {
        handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT, MSG_SHOW, MSG_SHOW, message), 0);
    }

    private class LifecycleHandler extends PauseHandler {

        protected Activity activity;

        final void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        final protected void processMessage(Message msg) {
            // Reads the activity from the fragment rather than from the stored field; with no main
            // activity the message is dropped.
            MainActivity activity = BaseAddCardFragment.this.getMainActivity();
            if (activity != null && msg.what == MSG_WHAT) {
                switch (msg.arg1) {
                    case MSG_SHOW:
                        activity.showSnackbar((String) msg.obj);
                        break;
                    case MSG_CLOSE:
                        getFragmentManager().popBackStack();
                        break;
                }
            }
        }

        @Override
        final protected boolean storeMessage(Message message) {
            return true;
        }
    }

}
