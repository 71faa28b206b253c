/*
 * Routes the bank enrollment flow between screens based on server responses. A single shared
 * instance keeps the latest redirect and fallback values. handleBaseBimResponse stores them, picks
 * an action, opens a web flow for http or https redirects, shows error keys for certain redirect
 * and fallback pairs, and otherwise calls moveByAction, which maps each action string to a
 * fragment shown through the calling BaseBIMMvpView. Some routes load the bank list asynchronously
 * first; handlerFallBack reads the stored fallback, so it depends on an earlier
 * handleBaseBimResponse call, and resetEnrollment clears the stored values between enrollments.
 */
package com.p97.mfp._v4.ui.fragments.bim;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.fragments.bim.bankaccountslist.BIMBankAccountsListFragment;
import com.p97.mfp._v4.ui.fragments.bim.banks.BIMBanksFragment;
import com.p97.mfp._v4.ui.fragments.bim.bankscreen.BIMBankScreenFragment;
import com.p97.mfp._v4.ui.fragments.bim.cdwnotice.BIMCDWNoticeFragment;
import com.p97.mfp._v4.ui.fragments.bim.cdwnoticemessage.BIMCDWNoticeMessageFragment;
import com.p97.mfp._v4.ui.fragments.bim.checkquestions.BIMCheckQuestionsFragment;
import com.p97.mfp._v4.ui.fragments.bim.complete.BIMCompleteFragment;
import com.p97.mfp._v4.ui.fragments.bim.matchenroll.BimMatchEnrollFragment;
import com.p97.mfp._v4.ui.fragments.bim.startenroll.BIMStartEnrollFragment;
import com.p97.mfp._v4.ui.fragments.bim.webflow.BIMWebFlowFragment;
import com.p97.mfp.network.ServicesFactory;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.BIMBank;
import com.p97.opensourcesdk.ford.FordSessionManager;
import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.opensourcesdk.network.responses.bim.BimBankDynamicFormResponse;
import com.p97.opensourcesdk.network.responses.bim.BimBankResponse;
import com.p97.opensourcesdk.network.responses.bim.BimBaseResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BIMNavigationManager {
    //REDIRECTS:
    public static final String REDIRECT_PERSONALINFO  = "personalinfo";
    public static final String REDIRECT_MATCH   = "match";
    public static final String REDIRECT_BANKSELECT  = "bankselect";
    public static final String REDIRECT_BANKLOGIN = "banklogin";
    public static final String REDIRECT_BANKCHECK  = "bankcheck";
    public static final String REDIRECT_BANKCONTINUE = "bankcontinue";
    public static final String REDIRECT_ACCOUNTS  = "accounts";
    public static final String REDIRECT_HOLD  = "hold";
    public static final String REDIRECT_ERROR  = "error";
    public static final String REDIRECT_CDWNOTICE  = "cdwnotice";
    public static final String REDIRECT_CDW  = "cdw";
    public static final String REDIRECT_COMPLETE  = "complete";
    /**
     * Sent to the same start screen as personalinfo in moveByAction; with cohort one enabled it
     * also bypasses the web-flow and error checks in handleBaseBimResponse.
     */
    public static final String REDIRECT_BANKSELECT2  = "redirectbankselect";
    /**
     * Never a server value: chosen when a response carries no redirect or fallback of any kind,
     * and handled by showing the technical-issue message and closing.
     */
    public static final String REDIRECT_EMPTY_ACTION  = "empty_action";

    //BIM ActionCodes
    public static final int BIM_ACTION_CODE_183  = 183;
    public static final int BIM_ACTION_CODE_184  = 184;
    public static final int BIM_ACTION_CODE_185  = 185;
    /**
     * Code 920 only changes the error key in handleBaseBimResponse; 1020 and 1490 open the
     * call-support screen instead of showing a message.
     */
    public static final int BIM_ACTION_CODE_920 = 920;
    public static final int BIM_ACTION_CODE_1020 = 1020;
    public static final int BIM_ACTION_CODE_1490 = 1490;

    /**
     * Set only when a banklogin action carries a BimBankResponse; stays empty until then and is
     * not cleared by resetEnrollment.
     */
    private String bankDisplayName = "";
    private String bankLogoFilename = "";

    /**
     * Raw values from the latest response, overwritten by every handleBaseBimResponse call;
     * handlerFallBack later reads fallback.
     */
    private String redirect;
    private String fallback;
    private String lastRedirect;
    private String lastFallback;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BIMNavigationManager instance = new BIMNavigationManager();

    private BIMNavigationManager() {
    }

    public String getBankDisplayName() {
        return bankDisplayName;
    }

    public String getBankLogoFilename() {
        return bankLogoFilename;
    }

    public static BIMNavigationManager getInstance() {
        return instance;
    }

    /**
     * Codes 1020 and 1490 open call support, 183 and 185 show the technical-issue text, 184 the
     * formatting text, and any other code shows the server message or, when that is null or empty,
     * the error key. result.response must not be null, because its action code is read first.
     */
    public static void processBIMErrorActionCode(RequestResult<BimBaseResponse> result, BaseBIMMvpView mvpView) {
        switch (result.response.actionCode) {
            case BIM_ACTION_CODE_1020:
                mvpView.showCallSupportScreen();
                break;
            case BIM_ACTION_CODE_1490:
                mvpView.showCallSupportScreen();
                break;
            case BIM_ACTION_CODE_183:
                mvpView.showErrorMessage(Application.getLocalizedString("v4_bim_technical_issue_messaging"));
                break;
            case BIM_ACTION_CODE_184:
                mvpView.showErrorMessage(Application.getLocalizedString("v4_bim_formatting_error"));
                break;
            case BIM_ACTION_CODE_185:
                mvpView.showErrorMessage(Application.getLocalizedString("v4_bim_technical_issue_messaging"));
                break;
            default:
                if (result.response.message != null && !result.response.message.isEmpty()) {
                    mvpView.showErrorMessage(result.response.message);
                } else {
                    mvpView.showErrorMessage(result.error.key);
                }
                break;
        }
    }

    /**
     * Clears the four routing values; the bank name and logo keep their values.
     */
    public void resetEnrollment() {
        this.fallback = null;
        this.redirect = null;
        this.lastFallback = null;
        this.lastRedirect = null;
    }

    public void handleBaseBimResponse(BimBaseResponse bimBaseResponse, BaseBIMMvpView mvpView) {
        redirect = bimBaseResponse.redirect;
        fallback = bimBaseResponse.fallback;
        lastRedirect = bimBaseResponse.lastRedirect;
        lastFallback = bimBaseResponse.lastFallback;

        // Priority is redirect, then fallback, then lastFallback, then lastRedirect. For example,
        // an empty redirect with fallback bankselect gives bankselect, and all four empty gives
        // the empty-action constant.
        String action;
        if (!TextUtils.isEmpty(redirect)) {
            action = redirect;
        } else if (!TextUtils.isEmpty(fallback)) {
            action = fallback;
        } else if (!TextUtils.isEmpty(lastFallback)) {
            action = lastFallback;
        } else if (!TextUtils.isEmpty(lastRedirect)) {
            action = lastRedirect;
        } else {
            action = REDIRECT_EMPTY_ACTION;
        }

        // Code 396 overrides the choice above and routes to match, although an http redirect or
        // the error branches below can still replace it.
        if (bimBaseResponse.actionCode == 396) {
            action = REDIRECT_MATCH;
        }

        // With cohort one enabled, a redirectbankselect redirect goes straight to moveByAction
        // with the chosen action, skipping the web-flow and error handling below.
        if (FordSessionManager.getInstance() != null && FordSessionManager.getInstance().isCohortOneEnabled() && REDIRECT_BANKSELECT2.equals(redirect)) {
            moveByAction(action, bimBaseResponse, mvpView);
            return;
        }

        // An http or https redirect opens the web flow on it; lastRedirect is tried as an address
        // only when redirect is not one. Either way the method returns without calling
        // moveByAction.
        if (URLUtil.isHttpUrl(redirect) || URLUtil.isHttpsUrl(redirect)) {
            goToWebFlow(redirect, mvpView);
            return;
        } else if (URLUtil.isHttpUrl(lastRedirect) || URLUtil.isHttpsUrl(lastRedirect)) {
            goToWebFlow(lastRedirect, mvpView);
            return;
        } else {
            // For banklogin with fallback bankselect, the bank screen gets an error key and action
            // is reset to banklogin; on other screens action keeps its earlier value.
            if (REDIRECT_BANKLOGIN.equalsIgnoreCase(redirect) && REDIRECT_BANKSELECT.equalsIgnoreCase(fallback)) {
                if (mvpView.getTAG() == BIMBankScreenFragment.TAG) {
                    mvpView.showErrorMessage("v4_bim_invalid_iav_error_state");
                    action = redirect;
                }
            } else if (REDIRECT_ERROR.equalsIgnoreCase(redirect) && REDIRECT_HOLD.equalsIgnoreCase(fallback)) {
                action = redirect;
            } else if (REDIRECT_ERROR.equalsIgnoreCase(redirect) && !TextUtils.isEmpty(fallback)) {
                action = fallback;
                if (mvpView.getTAG() == BIMCDWNoticeFragment.TAG) {
                    mvpView.showErrorMessage("v4_bim_invalid_cdw_first_attempt");
                    return;
                } else {
                    String localizedKey;
                    if (mvpView.getTAG() == BimMatchEnrollFragment.TAG) {
                        localizedKey = "v4_bim_invalid_aba_dda";
                    } else if (mvpView.getTAG() == BIMBankScreenFragment.TAG) {
                        localizedKey = "v4_bim_invalid_iav_error_state";
                    } else {
                        // On screens other than match and bank, the server message is shown if
                        // present, except that code 920 swaps in the check-enrollment key; with no
                        // message the generic subtitle key is used.
                        if (bimBaseResponse.message != null && !bimBaseResponse.message.isEmpty()) {
                            localizedKey = bimBaseResponse.message;
                            if (bimBaseResponse.actionCode == BIM_ACTION_CODE_920)
                                localizedKey = "v4_bim_error_check_enrollment";

                        } else
                            localizedKey = "v4_bim_label_error_subtitle";

                    }
                    mvpView.showErrorMessage(localizedKey);
                }
            }
        }
        moveByAction(action, bimBaseResponse, mvpView);
    }

    /**
     * The web flow replaces the current screen without a back stack entry and is tagged with the
     * start-enrollment tag.
     */
    private void goToWebFlow(String url, BaseBIMMvpView mvpView) {
        BIMWebFlowFragment webFlowFragment = BIMWebFlowFragment.newInstance(url);
        mvpView.changeFragment(webFlowFragment, BIMStartEnrollFragment.TAG, false);
    }

    private void moveByAction(String action, BimBaseResponse bimBaseResponse, BaseBIMMvpView mvpView) {
        // A null action would throw here, but handleBaseBimResponse always substitutes the
        // empty-action constant or a non-empty value. Cases match exactly, so a differently cased
        // error or hold falls to the default branch, which handles them the same way.
        switch (action) {
            case BIMNavigationManager.REDIRECT_PERSONALINFO:
            case BIMNavigationManager.REDIRECT_BANKSELECT2:
                mvpView.changeFragment(new BIMStartEnrollFragment(), BIMStartEnrollFragment.TAG, false);
                break;
            case BIMNavigationManager.REDIRECT_BANKSELECT:
                getBankListAndMoveToBankListFragment(mvpView);
                break;
            case BIMNavigationManager.REDIRECT_BANKLOGIN:
                // A response with bank details opens the bank screen and stores its name and logo
                // for later screens.
                if (bimBaseResponse instanceof BimBankResponse) {
                    BimBankResponse bankResponse = (BimBankResponse) bimBaseResponse;
                    bankDisplayName = bankResponse.bankDisplayName;
                    bankLogoFilename = bankResponse.bankLogoFilename;
                    BIMBankScreenFragment bankScreenFragment = new BIMBankScreenFragment();
                    bankScreenFragment.bimBankResponse = bankResponse;
                    mvpView.changeFragment(bankScreenFragment, BIMBankScreenFragment.TAG, false);
                } else if (bimBaseResponse instanceof BimBankDynamicFormResponse) {
                    // A dynamic form with code 175 only hides the progress dialog and leaves the
                    // current screen in place.
                    if (bimBaseResponse.actionCode == 175) {
                        mvpView.hideProgressDialog();
                        return;
                    }

                    // The question screen opens only when the current screen is the bank screen;
                    // otherwise this branch does nothing.
                    if (mvpView.getTAG() == BIMBankScreenFragment.TAG) {
                        BIMCheckQuestionsFragment fragment = new BIMCheckQuestionsFragment();
                        fragment.bimBankDynamicFormResponse = (BimBankDynamicFormResponse) bimBaseResponse;
                        mvpView.changeFragment(fragment, BIMCheckQuestionsFragment.TAG, false);
                    }
                } else if (bimBaseResponse != null) {
                    getBankListAndMoveToBankListFragment(mvpView);
                } else {
                    Log.error("next banklogin but bimBaseResponse not instance of BimBankResponse");
                }
                break;
            case BIMNavigationManager.REDIRECT_BANKCHECK:
            case BIMNavigationManager.REDIRECT_ACCOUNTS:
                if (bimBaseResponse instanceof BimBankDynamicFormResponse) {
                    BimBankDynamicFormResponse bimBankDynamicFormResponse = (BimBankDynamicFormResponse) bimBaseResponse;
                    List<BimBankDynamicFormResponse.BankAccount> accounts = bimBankDynamicFormResponse.bankAccounts;
                    // A null account list opens the question screen, a non-empty list opens the
                    // account picker, and an empty list shows the accounts-not-found key.
                    if (accounts == null) {
                        mvpView.hideProgressDialog();
                        BIMCheckQuestionsFragment fragmentCheck = new BIMCheckQuestionsFragment();
                        fragmentCheck.bimBankDynamicFormResponse = bimBankDynamicFormResponse;
                        mvpView.changeFragment(fragmentCheck, BIMCheckQuestionsFragment.TAG, false);
                    } else if (accounts != null && !accounts.isEmpty()) {
                        // The list is copied into an array because the account list fragment holds
                        // an array.
                        BimBankDynamicFormResponse.BankAccount[] bankAccountsArray = accounts.toArray(new BimBankDynamicFormResponse.BankAccount[accounts.size()]);
                        BIMBankAccountsListFragment bankAccountsListFragment = new BIMBankAccountsListFragment();
                        bankAccountsListFragment.bimBankAccounts = bankAccountsArray;
                        mvpView.changeFragment(bankAccountsListFragment, BIMBankAccountsListFragment.TAG, false);
                    } else
                        mvpView.showErrorMessage("v4_bim_accounts_not_found");
                } else {
                    getBankListAndMoveToBankListFragment(mvpView);
                }
                break;
            case BIMNavigationManager.REDIRECT_BANKCONTINUE:
                // Acts only on the bank screen; BaseBIMFragment's checkBankCall is empty, so the
                // bank screen must override it for anything to happen.
                if (BIMBankScreenFragment.TAG.equals(mvpView.getTAG())) {
                    mvpView.checkBankCall();
                }
                break;
            case BIMNavigationManager.REDIRECT_COMPLETE:
                // On the completion screen a repeated complete closes the activity; elsewhere it
                // opens that screen.
                if (mvpView.getTAG() == BIMCompleteFragment.TAG) {
                    mvpView.finish();
                } else
                    mvpView.changeFragment(new BIMCompleteFragment(), BIMCompleteFragment.TAG, false);
                break;
            case BIMNavigationManager.REDIRECT_MATCH:
                // The match screen opens only when it is not already current, so a repeated match
                // result there does nothing.
                if (mvpView.getTAG() != BimMatchEnrollFragment.TAG) {
                    mvpView.changeFragment(new BimMatchEnrollFragment(), BimMatchEnrollFragment.TAG, false);
                }
                break;
            case BIMNavigationManager.REDIRECT_CDWNOTICE:
                mvpView.changeFragment(new BIMCDWNoticeMessageFragment(), BIMCDWNoticeMessageFragment.TAG, false);
                break;
            case BIMNavigationManager.REDIRECT_CDW:
                mvpView.changeFragment(new BIMCDWNoticeFragment(), BIMCDWNoticeFragment.TAG, false);
                break;
            case BIMNavigationManager.REDIRECT_EMPTY_ACTION:
                mvpView.showErrorMessage(Application.getLocalizedString("v4_bim_technical_issue_messaging"));
                mvpView.finish();
                break;
            case REDIRECT_ERROR:
            case REDIRECT_HOLD:
            default:
                // Error, hold and unknown actions pick a key by current screen and default to the
                // generic subtitle; for example, the CDW notice screen gets the second-attempt
                // key. Codes 1020 and 1490 open call support instead; otherwise the key is shown
                // and the stored fallback is followed.
                String localizedMessage = "v4_bim_label_error_subtitle";
                if (mvpView.getTAG() == BIMStartEnrollFragment.TAG) {
                    localizedMessage = "v4_bim_piv_decline_messaging";
                } else if (mvpView.getTAG() == BimMatchEnrollFragment.TAG) {
                    localizedMessage = "v4_bim_invalid_aba_dda";
                } else if (mvpView.getTAG() == BIMCDWNoticeFragment.TAG) {
                    localizedMessage = "v4_bim_invalid_cdw_second_attempt";
                } else if (mvpView.getTAG() == BIMCheckQuestionsFragment.TAG || mvpView.getTAG() == BIMBankScreenFragment.TAG) {
                    localizedMessage = "v4_bim_invalid_iav";
                }
                if (bimBaseResponse.actionCode == BIM_ACTION_CODE_1020 || bimBaseResponse.actionCode == BIM_ACTION_CODE_1490)
                    mvpView.showCallSupportScreen();
                else {
                    mvpView.showErrorMessage(localizedMessage);
                    handlerFallBack(mvpView);
                }
        }
    }

    /**
     * Shows the progress dialog, fetches banks on an IO thread and delivers the result on the main
     * thread; the subscription joins the view's composite disposable so the presenter can dispose
     * it.
     */
    private void getBankListAndMoveToBankListFragment(final BaseBIMMvpView baseBIMMvpView) {
        baseBIMMvpView.showProgressDialog();
        new ServicesFactory().createNonstaticBIMApiService(false).getBimBanks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RequestResult<ArrayList<BIMBank>>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        baseBIMMvpView.getCompositeDisposable().add(disposable);
                    }

                    @Override
                    public void onNext(RequestResult<ArrayList<BIMBank>> bankResult) {
                        baseBIMMvpView.hideProgressDialog();
                        // A null or empty response shows the no-available-banks key instead of
                        // opening the list.
                        if (bankResult.response != null && !bankResult.response.isEmpty()) {
                            BIMBank[] bimBanks = new BIMBank[bankResult.response.size()];
                            bimBanks = bankResult.response.toArray(bimBanks);
                            // Null entries become empty banks, so the list screen receives no null
                            // elements.
                            for (int i = 0; i < bimBanks.length; i++)
                            {
                                if (bimBanks[i] == null)
                                    bimBanks[i] = new BIMBank();
                            }
                            BIMBanksFragment bimBanksFragment = new BIMBanksFragment();
                            bimBanksFragment.bimBanks = bimBanks;
                            // Unlike the other transitions here, the bank list is added to the
                            // back stack.
                            baseBIMMvpView.changeFragment(bimBanksFragment, BIMBanksFragment.TAG, true);
                        } else {
                            baseBIMMvpView.showErrorMessage("v4_bim_no_available_banks");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        baseBIMMvpView.hideProgressDialog();
                        // A failed fetch hides the dialog and shows the generic error text.
                        baseBIMMvpView.showUnknownErrorMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows the fallback stored by the last handleBaseBimResponse; only bankselect triggers
     * navigation, by loading the bank list, and any other or empty fallback does nothing.
     */
    public void handlerFallBack(BaseBIMMvpView baseBIMMvpView)
    {
        if (!TextUtils.isEmpty(fallback)) {
            if (REDIRECT_BANKSELECT.equals(fallback))
                getBankListAndMoveToBankListFragment(baseBIMMvpView);
        }
    }
}
