/*
 * Shows a screen saying an account was detected, with a sign-in button that leads to the wallet
 * sign-in screen. The factory puts the account info, account type and country name into the
 * arguments. onCreate reads them, takes registration info from the host activity's intent, and
 * sets up the callback holder and string resolver. A sign-in click sends a copy of the view model
 * through the holder's callback to navigateToNext. That method builds sign-in data and replaces
 * the content container with a SignInFragment on the back stack.
 */
package com.sylatix.mp.checkout;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sylatix.mp.checkout.merchant.R;

public final class AccountDetectedFragment extends BaseCheckoutFragment<CheckoutConfig> implements View.OnClickListener, ViewCallbacks<CheckoutConfig> {

    private String accountInfo;
    private String accountType;
    private CallbackHolder presenter;
    private String countryName;
    private MexRegistrationInfo registrationInfo;

    /**
     * Any argument may be null; onViewCreated personalises the description only when account info
     * and type are both non-empty.
     */
    public static AccountDetectedFragment newInstance(@Nullable String accountInfo, @Nullable String accountType, @Nullable String countryName) {
        AccountDetectedFragment f = new AccountDetectedFragment();
        Bundle args = new Bundle();
        args.putString("accountInfo", accountInfo);
        args.putString("accountType", accountType);
        args.putString("countryName", countryName);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public final CheckoutConfig getViewModel() {
        // Reads registrationInfo, so it must run after onCreate. The arguments are carried as
        // currency (country name), merchant id (account type) and checkout id (account info),
        // which navigateToNext reads back.
        CheckoutConfig.Builder config = new CheckoutConfig.Builder();
        config.environment = registrationInfo.environment;
        config.locale = registrationInfo.locale;
        config.currency = countryName;
        config.merchantId = accountType;
        config.checkoutId = accountInfo;
        return config.build();
    }

    @Override
    public final void hideProgress() {
        ProgressDialogFragment.dismissProgress();
    }

    @Override
    public final void navigateToNext(@NonNull CheckoutConfig viewModel) {
        SignIn.SignInBuilder builder = new SignIn.SignInBuilder();
        builder.checkoutId = viewModel.checkoutId;
        builder.merchantId = viewModel.merchantId;
        // The same wallet id "101" keys both URL lookups and is set as walletId below, so all
        // three must change together.
        builder.signInUrl = WalletConfigs.getWalletSignInUrl("101");
        // The checkout environment comes from the analytics merchant configuration, while the
        // wallet environment, locale and token come from the registration info.
        builder.environment = Analytics.getInstance().state.merchantConfiguration.getEnvironment();
        builder.walletEnvironment = registrationInfo.environment;
        builder.walletLocale = registrationInfo.walletLocale;
        builder.walletToken = registrationInfo.walletToken;
        builder.walletId = "101";
        builder.accountName = null;
        builder.issuer = "MasterCard";
        builder.currency = viewModel.currency;
        builder.countryCode = registrationInfo.countryCode;
        builder.walletUrl = WalletConfigs.getWalletUrl("101");
        SignInFragment fragment = SignInFragment.newInstance(builder.build());
        // A transaction is built only when newInstance returns a fragment; adding it to the back
        // stack lets back return to this screen.
        if (fragment != null) {
            commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null));
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.button_signIn) {
            CallbackHolder holder = presenter;
            // The click goes through the holder built around this fragment in onCreate and passes
            // a fresh copy of the current view model.
            holder.callback.navigateToNext(new CheckoutConfig.Builder(holder.callback.getViewModel()).build());
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration info comes from the activity's intent, not the arguments, and getViewModel
        // and navigateToNext both depend on it.
        registrationInfo = (MexRegistrationInfo) getActivity().getIntent().getParcelableExtra("REGISTRATION_BUNDLE_EXTRA");
        if (getArguments() != null) {
            accountInfo = getArguments().getString("accountInfo");
            accountType = getArguments().getString("accountType");
            countryName = getArguments().getString("countryName");
        }
        presenter = new CallbackHolder(this);
        // resources must be set here, because onViewCreated and onResume read strings from it
        // later.
        resources = StringResolver.getInstance();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_detected, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Assumes the host is an AppCompatActivity; the title is set only when it has a support
        // action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resources.getString(R.string.title_account_detected));
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView headerView = (TextView) view.findViewById(R.id.textview_account_detected_header);
        TextView descriptionView = (TextView) view.findViewById(R.id.textview_account_detected_description);
        Button signInButton = (Button) view.findViewById(R.id.button_signIn);
        signInButton.setOnClickListener(this);
        headerView.setText(resources.getString(R.string.text_account_detected_header));
        descriptionView.setText(resources.getString(R.string.text_account_detected_description));
        signInButton.setText(resources.getString(R.string.textHint_button_singIn));
        // The plain description set above stays unless both values are present; an account type of
        // "email", in any case, picks the email label, and any other value picks the mobile-number
        // label.
        if (!TextUtils.isEmpty(accountInfo) && !TextUtils.isEmpty(accountType)) {
            descriptionView.setText("email".equalsIgnoreCase(accountType) ? resources.getFormattedString(R.string.text_account_detected_description, accountInfo, resources.getString(R.string.text_email)) : resources.getFormattedString(R.string.text_account_detected_description, accountInfo, resources.getString(R.string.text_mobile_number)));
            // The formatted text is rewrapped as a SpannableString so the account info inside it
            // can get the red foreground colour.
            SpannableString spannedAccountInfo = new SpannableString(descriptionView.getText().toString());
            TextStyleUtils.setForegroundSpan(spannedAccountInfo, accountInfo, ContextCompat.getColor(getActivity(), R.color.textColor_red));
            descriptionView.setText(spannedAccountInfo);
        }
    }

    @Override
    public final void showError(@NonNull String errorMessage) {
        MasterpassDialog.MasterpassDialogBuilder mexDialogBuilder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "mexErrorDialog");
        mexDialogBuilder.title = resources.getString(R.string.error_dialog_title);
        mexDialogBuilder.message = errorMessage;
        mexDialogBuilder.listener = new DialogCallback();
        mexDialogBuilder.build().show();
    }

    @Override
    public final void showProgress() {
        ProgressDialogFragment.showProgress(getFragmentManager());
    }

    /**
     * Neither wallet dialog click needs handling on this screen, so both hooks are empty.
     */
    @Override
    final void onSuspendWalletDialogClick() {
    }

    @Override
    final void onWalletNotFoundDialogClick() {
    }
}
