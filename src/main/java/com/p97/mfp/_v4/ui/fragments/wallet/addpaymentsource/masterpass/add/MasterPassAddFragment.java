/*
 * Runs the add-card flow through the checkout SDK while the screen itself is only a tappable
 * container. The Mode field steers onResume. INITIALIZING asks the presenter to start the SDK. The
 * presenter switches to EXITING once checkout is launched, so the next resume closes the fragment
 * unless onCheckoutComplete has switched to SUCCESSFUL first. On the SUCCESSFUL path a consent
 * dialog decides whether the presenter sends the add request or the fragment closes. Errors,
 * messages and a tap on the container also close it.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.add;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.BaseAddCardFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.masterpass.cardinfo.MasterPassCardInfoFragment;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class MasterPassAddFragment extends BaseAddCardFragment<MasterPassAddPresenter> implements MasterPassAddMvpView {

    public static final String TAG = MasterPassAddFragment.class.getSimpleName();

    @BindView(R.id.container)
    ConstraintLayout container;

    Mode mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance starts in INITIALIZING, so its first onResume starts the SDK.
        mode = Mode.INITIALIZING;
    }

    @Override
    public void onResume() {
        super.onResume();

        // SUCCESSFUL has no case, so a resume after checkout has completed leaves the screen open
        // for the consent dialog.
        switch (mode) {
            case INITIALIZING:
                getPresenter().initMasterPass();
                break;
            case EXITING:
                closeFragment();
        }
    }

    @Override
    protected MasterPassAddPresenter generatePresenter() {
        return new MasterPassAddPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @OnClick(R.id.container)
    void onContainerClicked() {
        closeFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_masterpass_add;
    }

    @Override
    protected void showCardInfo(Wallet wallet) {
        // The wallet is shown in its own info screen through the main activity, under
        // MasterPassCardInfoFragment's TAG.
        MasterPassCardInfoFragment fragment = MasterPassCardInfoFragment.newInstance(wallet);
        getMainActivity().showFragment(fragment, MasterPassCardInfoFragment.TAG);
    }

    /**
     * Left empty, so progress calls on this view display nothing; hideProgress below is empty as
     * well.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showConsentDialog() {
        AlertDialog fragment =
                new AlertDialog.Builder(getActivity())
                        .setMessage(Application.getLocalizedString("v4_masterpass_add_consent_description"))
                        .setPositiveButton(Application.getLocalizedString("v4_masterpass_add_consent_positive"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getPresenter().makeAddRequest();
                                    }
                                })
                        .setNegativeButton(Application.getLocalizedString("v4_masterpass_add_consent_negative"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeFragment();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                closeFragment();
                            }
                        })
                        .create();
        // A touch outside does not dismiss the dialog. It ends through the two buttons or through
        // a back-key cancel, which reaches the cancel listener and closes the fragment.
        fragment.setCanceledOnTouchOutside(false);
        fragment.show();
    }

    @Override
    public void onError(String headline, String message) {
        // For this SDK cancel message nothing is shown and the fragment is not closed here; any
        // closing is left to onResume.
        if (message.equals("User selected cancel wallet")) {
            return;
        }
        getMainActivity().showErrorMessage(headline, message);
        closeFragment();
    }

    @Override
    public void showMessage(String message) {
        // The fragment always closes after showing the message, so every message from the
        // presenter ends the flow.
        super.showMessage(message);
        closeFragment();
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public enum Mode {
        INITIALIZING, EXITING, SUCCESSFUL
    }
}
