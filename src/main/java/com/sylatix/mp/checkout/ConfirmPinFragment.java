/*
 * Second PIN screen: the user retypes the PIN chosen on the previous screen, and
 * ConfirmPinPresenter compares the two, registers the PIN and calls back here to navigate or show
 * errors. The arguments bundle carries the state: the first PIN bytes, whether this is a checkout
 * or payment-method flow, and either a CheckoutWithTokenViewModel or a bare secure token. On
 * success the checkout flow moves on to CheckoutWithTokenFragment, while other flows report the
 * new payment method and close the activity. The string resolver and the presenter that the
 * callbacks use are set up in onActivityCreated.
 */
package com.sylatix.mp.checkout;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sylatix.mp.checkout.merchant.R;

public class ConfirmPinFragment extends BasePinFragment implements ActivityCallback, SigninCreatePinView {

    private CheckoutSession checkoutSession;

    /**
     * Acts only in the payment-method flow. It builds a payment method from the pairing
     * transaction id and card number in the arguments and hands it to the session's payment-method
     * callback. checkoutSession is set in onActivityCreated, so this must not run earlier.
     */
    public void addPaymentMethod() {
        if(isPaymentMethodFlow()) {
            this.checkoutSession.getPaymentMethodCallback().onPaymentMethodAdded(MasterpassPaymentMethodFactory.createPaymentMethod(getArguments().getString("REGISTER_PAIRING_TRANSACTION_ID"), getArguments().getString("PAYMENT_CARD_NUMBER")));
        }
    }

    @Override
    public byte[] getEnteredPinBytes() {
        // The PIN typed on the previous screen; the presenter compares it byte for byte with the
        // value entered here.
        return getArguments().getByteArray("PIN_VALUE");
    }

    @Override
    public Object getViewModel() {

        // Returns a different type per flow, and the presenter casts to match: a
        // CheckoutWithTokenViewModel in the checkout flow, otherwise the secure token string used
        // to register the PIN.
        if (isCheckoutFlow()) {
            return getArguments().getParcelable("CHECKOUT_WITH_TOKEN_KEY");
        } else {
            return getArguments().getString("REGISTER_SECURE_TOKEN");
        }
    }


    @Override
    public String getWalletId() {
        if (isCheckoutFlow()) {
            return ((CheckoutWithTokenViewModel) getViewModel()).walletId;
        } else {
            return getArguments().getString("WalletId");
        }
    }

    @Override
    public boolean isCheckoutFlow() {
        // A missing flag counts as false, which sends the fragment down the non-checkout path.
        return getArguments().getBoolean("IS_CHECKOUT_FLOW",false);
    }

    @Override
    public boolean isNetworkConnected() {
        return NetworkUtil.isConnected(getActivity().getApplicationContext());
    }

    public boolean isPaymentMethodFlow(){return getArguments().getBoolean("IS_PAYMENT_METHOD_FLOW",false);}

    @Override
    public void navigateToNext(Object responseData) {
        // The incoming responseData is not used. In the checkout flow the current back-stack entry
        // is popped before the checkout screen, built from the same view model, replaces the
        // content.
        if (isCheckoutFlow()) {
            CheckoutWithTokenFragment checkoutWithTokenFragment = CheckoutWithTokenFragment.newInstance((CheckoutWithTokenViewModel) getArguments().getParcelable("CHECKOUT_WITH_TOKEN_KEY"));
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            popBackStackOrDefer();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content, checkoutWithTokenFragment);
            commitOrDefer(fragmentTransaction);
        } else {
            // Non-checkout flows end here: the new payment method is reported, then the whole
            // activity closes.
            addPaymentMethod();
            getActivity().finish();
        }
    }

    @Override
    public void navigateToSignIn(String signInId) {
        PendingIntent.getActivity(getContext(), 0,getActivity().getIntent(),PendingIntent.FLAG_UPDATE_CURRENT);
        final SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder();
        signInBuilder.walletSignInUrl = WalletConfigs.getWalletSignInUrl("101");
        signInBuilder.merchantAppInstanceId = checkoutSession.getState().checkoutId;
        signInBuilder.walletType = "101";
        String url = null;
        // Reads the environment from the session's merchant configuration; a switch on a null
        // String throws NullPointerException, so it must be set.
        String currentEnv = Analytics.getInstance().state.merchantConfiguration.getEnvironment();
        // Sign-in URL for the configured environment; unknown environments get none
        switch (currentEnv) {
            case "STAGE1":
            case "DEV":
                url = "https://stage1.wallet.example";
                break;
            case "STAGE2":
                url = "https://stage2.wallet.example";
                break;
            case "ITF":
                url = "https://itf.wallet.example";
                break;
            case "SANDBOX":
                url = "https://sandbox.wallet.example";
                break;
            case "PRODUCTION":
                url = "https://www.wallet.example";
                break;
            case "STAGE":
            case "STAGE3":
                url = "https://stage.wallet.example";
                break;
            case "INT":
                url = "https://int.wallet.example";
                break;
        }
        signInBuilder.signInUrl = url;
        signInBuilder.walletSignInUrl = WalletConfigs.getWalletSignInUrl(getWalletId());
        signInBuilder.cardBrand = "MasterCard";
        signInBuilder.countryCode = WalletConfigs.getLocaleCountry();
        signInBuilder.walletUrl = WalletConfigs.getWalletUrl("101");
        // Like navigateToNext, pops the current entry before replacing the content with the
        // sign-in screen.
        SignInFragment signInFragment = SignInFragment.newInstance(signInBuilder.build());
        popBackStackOrDefer();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, signInFragment);
        commitOrDefer(fragmentTransaction);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before showError or any dialog runs, since they all read text through this
        // resolver.
        this.resources = StringResolver.getInstance();
        headerView.setText(this.resources.getString(R.string.txt_confirmpin));
        if (getView() != null) {
            getView().setOnTouchListener(this);
        }

        final MexRequestSender mexRequestSender = new MexRequestSender(new JsonSerializer());
        this.checkoutSession = Analytics.getInstance();
        // Preferences are backed by secure storage created from the merchant configuration's
        // context, and the use case sends its request through a JSON-serializing request sender.
        CheckoutPreferences sdkPreferences = new CheckoutPreferences(SecureStorageFactory.create(checkoutSession.getState().merchantConfiguration.getContext()));
        RegisterPinUseCase registerPinUseCase = new RegisterPinUseCase(mexRequestSender, sdkPreferences);
        presenter = new ConfirmPinPresenter(this, TaskRunner.getInstance(), registerPinUseCase,
                checkoutSession);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_screen, container, false);
    }

    @Override
    public void onErrorNavigateToSignIn(String errorMessage) {
        // The dialog's single button pops the back stack; it does not open the sign-in screen
        // itself.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(this.resources.getString(R.string.dialog_title_error));
        alertDialog.setMessage(errorMessage);
        alertDialog.setPositiveButton(this.resources.getString(R.string.dialog_button_back), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    popBackStackOrDefer();
            }
        });
        alertDialog.create().show();
    }

    @Override
    public void onSuspendWalletDialogClick() {
        // The suspended-wallet and wallet-not-found dialogs end the same way: the presenter clears
        // the wallet's session and then routes to sign-in.
        presenter.doSignout(getWalletId());
    }

    @Override
    public void onWalletNotFoundDialogClick() {
        presenter.doSignout(getWalletId());
    }

    @Override
    public void showError(String errorMessage) {
        // A 500 ms vibration accompanies each error. A null message means the two PINs differed
        // and is replaced by the mismatch text, and the PIN entry view is hidden while the message
        // shows.
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
        if (errorMessage == null) {
            errorMessage = this.resources.getString(R.string.txt_error_pin_mismatch);
        }
        subheaderView.setText(errorMessage);
        subheaderView.setVisibility(View.VISIBLE);
        pinCodeView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorAndContinueCheckout() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alertDialog.setTitle(this.resources.getString(R.string.pin_service_failed_dialog_header));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.gray_mid_dark));
        SpannableStringBuilder spn = new SpannableStringBuilder(this.resources.getString(R.string.pin_service_failed_dialog_message));
        // The grey span runs from 0 to the full message length, so it colours the whole text.
        spn.setSpan(span, 0, this.resources.getString(R.string.pin_service_failed_dialog_message).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        alertDialog.setMessage(spn);
        alertDialog.setPositiveButton(this.resources.getString(R.string.textHint_button_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Continue moves on exactly as after a successful registration, even though the
                // PIN was not registered.
                navigateToNext(null);
            }
        });
        alertDialog.setNegativeButton( this.resources.getString(R.string.register_pin_error_retry_btn_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    popBackStackOnResume();
            }
        });
        // Not cancelable, so the user has to pick Continue or Retry.
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }
}
