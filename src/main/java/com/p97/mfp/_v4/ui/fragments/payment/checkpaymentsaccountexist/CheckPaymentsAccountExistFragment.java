/*
 * Shows a screen that asks whether the user already has an account, in one of two modes chosen by
 * the "flow" argument. In the question mode (any flow other than LOGIN_FLOW), "yes" pushes a
 * second instance of this fragment in login mode, and "no" sends a loyalty login through the
 * presenter. The presenter's success or error callback then leads to the enrollment screen. In
 * login mode, "yes" opens ZiplineAddFragment and "no" opens a verify URL in the browser. The
 * enrollment screen is built from a login response stored as JSON in testing preferences, which is
 * written either by the presenter or by the expired-login callback.
 */
package com.p97.mfp._v4.ui.fragments.payment.checkpaymentsaccountexist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.loyalty.closeloyaltyregisterconfirmation.CloseLoyaltyRegisterConfirmationFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ZiplineAddFragment;
import com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource.zipline.add.ZiplineEnrollFragment;
import com.p97.mfp.preferences.LoyaltyTestingPreferences_;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.requests.loyalty.LoyaltyLoginRequest;
import com.p97.opensourcesdk.network.requests.loyalty.SecurityData;
import com.p97.opensourcesdk.network.responses.loyaltycards.LoyaltyLoginResponse;

public class CheckPaymentsAccountExistFragment
        extends PresenterFragment<CheckPaymentsAccountExistPresenter>
        implements CheckPaymentsAccountExistMVPView {

    public static final String TAG = CheckPaymentsAccountExistFragment.class.getSimpleName();
    /**
     * Bundle key for the mode. Only LOGIN_FLOW is ever compared, so QUESTION_FLOW, any other
     * string or null all take the default question path.
     */
    private static final String FLOW = "flow";

    private static final String TITLE = "title";
    public static final String LOGIN_FLOW = "login_flow";
    public static final String QUESTION_FLOW = "question_flow";

    @BindView(R.id.bottomSubtitle)
    TextView bottomSubtitle;
    @BindView(R.id.bottomTitle)
    TextView bottomTitle;
    @BindView(R.id.btnNoAccount)
    Button btnNoAccount;
    @BindView(R.id.btnYesAccount)
    Button btnYesAccount;
    @BindView(R.id.loadingContainer)
    View loadingContainer;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;

    /**
     * Instances must be created here: initView and every click handler read getArguments() without
     * a null check.
     */
    public static CheckPaymentsAccountExistFragment newInstance(String flow, String title) {
        CheckPaymentsAccountExistFragment fragment = new CheckPaymentsAccountExistFragment();
        Bundle args = new Bundle();
        args.putString(FLOW, flow);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {

        String title = getArguments().getString(TITLE);

        // A null title keeps the layout's own subtitle text. The empty string passed by
        // onYesAccountClicked replaces it with empty text.
        if(title!=null){
            tvSubtitle.setText(title);
        }

        String flow = getArguments().getString(FLOW);
        // Only login mode relabels the two buttons and shows the bottom texts; the question mode
        // keeps the layout's defaults.
        if (LOGIN_FLOW.equals(flow)) {
            btnYesAccount.setText(Application.getLocalizedString("v4_login"));
            btnNoAccount.setText(Application.getLocalizedString("v4_verify_bank_button"));
            bottomTitle.setVisibility(View.VISIBLE);
            bottomSubtitle.setVisibility(View.VISIBLE);
        }


        // Back navigation in the toolbar does not pop directly; it first shows a confirmation
        // overlay.
        toolbar.setNavigationClickListener(
                v -> {
                    showConfirmationScreen();
                }
        );

        Application.logFireBaseScreenLoaded(getActivity(), "CheckRewardAccountScreen");

    }

    @Override
    protected CheckPaymentsAccountExistPresenter generatePresenter() {
        return new CheckPaymentsAccountExistPresenter();
    }

    @OnClick(R.id.btnYesAccount)
    public void onYesAccountClicked() {
        String flow = getArguments().getString(FLOW);
        if (LOGIN_FLOW.equals(flow)) {
            getMainActivity().showFragment(ZiplineAddFragment.newInstance(true), ZiplineAddFragment.TAG);
        } else {
            // The question mode pushes this same screen again with LOGIN_FLOW and an empty title,
            // so that new instance's handlers take the login branches.
            CheckPaymentsAccountExistFragment checkPaymentsAccountExistFragment =
                    CheckPaymentsAccountExistFragment.newInstance(LOGIN_FLOW, "");

            getMainActivity().showFragment(checkPaymentsAccountExistFragment, "CheckPaymentsLoginFragment");

        }

        Application.logFireBaseButtonClick(getActivity(), "YesAccountButton");
    }

    @OnClick(R.id.btnNoAccount)
    void onNoAccountClicked() {
        // The spinner is hidden again only when the enrollment screen opens, the login fails or the
        // verify URL is opened; on a network error it stays visible.
        loadingView.setVisibility(View.VISIBLE);
        String flow = getArguments().getString(FLOW);
        if (LOGIN_FLOW.equals(flow)) {
            startZiplineVerifyFlow();
        } else {
            // The request is built from the application's point bank and program IDs. The
            // presenter answers through onLoyaltyLoginSuccess or onLoyaltyLoginError.
            SecurityData securityData = new SecurityData();
            securityData.pointBankId = Application.getPointBankID();
            securityData.programId = Application.getProgramID();
            String loyaltyProgram = "YOUR_LOYALTY_PROGRAM_ID";

            LoyaltyLoginRequest loyaltyLoginRequest = new LoyaltyLoginRequest(loyaltyProgram, securityData);

            getPresenter().loyaltyLogin(loyaltyLoginRequest);
        }

        Application.logFireBaseButtonClick(getContext(), "NoAccountButton");
    }


    private void showConfirmationScreen() {
        CloseLoyaltyRegisterConfirmationFragment confirmationFragment = new CloseLoyaltyRegisterConfirmationFragment();

        // The flow is read when the user confirms, not when the overlay is built. In login mode
        // one extra entry is popped immediately before the regular pop, so two back-stack entries
        // are removed instead of one.
        confirmationFragment.setRemoveActionListener(() -> {
            String flow = getArguments().getString(FLOW);

            if (LOGIN_FLOW.equals(flow)) {
                getFragmentManager().popBackStackImmediate();
            }

            getFragmentManager().popBackStack();

        });
        addFragmentWithoutAnimation(confirmationFragment, CloseLoyaltyRegisterConfirmationFragment.TAG);
    }

    private void startZiplineEnrollmentFlow() {

        // Both URLs come from feature preferences. The login response is the last JSON stored
        // under loyaltyLoginResponseJson, so a value must already have been written before this
        // runs.
        final String enrollmentUrl = Application.getFeaturePreferences().urlZiplineEnroll().get();
        final String emcCode = Application.getFeaturePreferences().urlZiplineEMCcode().get();
        final String loyaltyLoginResponse =
                Application.getInstance().getLoyaltyTestingPreferences().loyaltyLoginResponseJson().get();

        LoyaltyLoginResponse loginResponse = new Gson().fromJson(loyaltyLoginResponse, LoyaltyLoginResponse.class);

        ZiplineEnrollFragment enrollFragment =
                ZiplineEnrollFragment.newInstance(loginResponse,
                        enrollmentUrl, emcCode);

        // The spinner shown by onNoAccountClicked is hidden just before the enrollment screen is
        // added over this one.
        loadingView.setVisibility(View.GONE);
        addFragmentFromTheRightSide(enrollFragment, ZiplineEnrollFragment.TAG);
    }

    private void startZiplineVerifyFlow() {

        final String loyaltyLoginResponse =
                Application.getInstance().getLoyaltyTestingPreferences().loyaltyLoginResponseJson().get();

        final String zipLineWebUrl = Application.getFeaturePreferences().urlZiplineVerify().get();

        // No in-app screen replaces this one here, so the spinner is hidden before the browser is
        // launched.
        loadingView.setVisibility(View.GONE);
        UIUtils.openUrlInBrowser(zipLineWebUrl, getContext());
    }

    @Override
    public void onLoyaltyLoginSuccess() {
        // The presenter stores the response JSON before calling this, so the enrollment step reads
        // the fresh value.
        startZiplineEnrollmentFlow();
    }

    @Override
    public void onLoyaltyLoginError() {
        loadingView.setVisibility(View.GONE);
        // The expired-login screen supplies a new response. It is saved under the same preference
        // key the presenter uses before enrollment starts, because startZiplineEnrollmentFlow
        // reads it back from there.
        getMainActivity().showExpiredLoyaltyLoginScreen(loyaltyLoginResponse -> {

            String json = new Gson().toJson(loyaltyLoginResponse.response);

            LoyaltyTestingPreferences_.LoyaltyTestingPreferencesEditor_ editor = Application.getInstance()
                    .getLoyaltyTestingPreferences().edit();

            editor.loyaltyLoginResponseJson().put(json);
            editor.apply();

            startZiplineEnrollmentFlow();
        });
    }

    @Override
    public void showProgress() {
        // The presenter's progress hooks toggle loadingContainer, a view separate from the
        // loadingView spinner the click handlers control.
        loadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingContainer.setVisibility(View.GONE);

    }

    @Override
    public void showMessage(String message) {
        getMainActivity().showSnackbar(message);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_check_payment_account_exist;
    }
}
