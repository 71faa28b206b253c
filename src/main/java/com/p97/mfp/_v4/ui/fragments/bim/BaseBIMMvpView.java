/*
 * Contract through which BIMNavigationManager drives an enrollment screen: showing progress and
 * errors, swapping fragments, ending the flow, and reporting the screen tag it uses to choose
 * messages and routes. Errors may be given as keys or as text, and getCompositeDisposable holds
 * subscriptions started on the view's behalf.
 */
package com.p97.mfp._v4.ui.fragments.bim;

import androidx.fragment.app.Fragment;

import com.p97.mfp._v4.ui.base.MVPView;

import io.reactivex.disposables.CompositeDisposable;

public interface BaseBIMMvpView extends MVPView {
    void showProgressDialog();
    void hideProgressDialog();
    void showErrorMessage(String descriptionId);
    void showErrorMessageAndClose(String descriptionId);
    void showUnknownErrorMessage();
    void showUnknownErrorMessageAndClose();
    void changeFragment(Fragment fragment, String tag, boolean addToBackStackflag);
    CompositeDisposable getCompositeDisposable();
    void checkBankCall();
    void showCallSupportScreen();
    String getTAG();
    void finish();
}
