/*
 * Runs the PIN sign-in screen. onActivityCreated connects a PinPresenter to a SignInWithPinUseCase
 * backed by a MexRequestSender, the wallet database and secure preferences. It also reads the
 * SignIn passed under SIGN_IN_KEY, builds an email/phone validator and loads the stored wallet
 * details. The presenter calls back into this view to move to password sign-in, reset PIN, OTP or
 * updated legal documents, or to show errors. Opening a document from the legal-docs dialog sets
 * legalDocsUpdated so that onResume shows the dialog again, and declining it opens a second dialog
 * that can return to it.
 */
package com.sylatix.mp.checkout;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sylatix.mp.checkout.merchant.R;

import java.util.List;

public class SignInWithPinFragment
  extends BasePinFragment
  implements ActivityCallback, LegalDocsView
{
  /**
   * Logs at error level under this class's simple name.
   */
  static void logError(String msg)
  {
    Log.e(SignInWithPinFragment.class.getSimpleName(), msg);
  }
  
  /**
   * Classifies the stored masked user name as email or phone; built in onActivityCreated from the
   * email regex and the country's phone regex.
   */
  private CompositeValidator validator;
  PinPresenter presenter;
  /**
   * Set when a document link in the legal-docs dialog is clicked; onResume consumes it to reopen
   * the dialog.
   */
  boolean legalDocsUpdated;
  /**
   * Last list shown in the legal-docs dialog, kept so the dialog can be rebuilt after a decline or
   * on resume.
   */
  private List<LegalDocument> legalDocs;
  private CheckoutSession walletSession;
  private WalletInfo walletInfo;
  private SignIn signIn;
  /**
   * The open legal-docs dialog, kept so a link click can dismiss it.
   */
  MasterpassDialog dialog;
  
  /**
   * Puts signIn into the arguments under SIGN_IN_KEY, which onActivityCreated reads back.
   */
  public static SignInWithPinFragment newIntance(SignIn signIn)
  {
    SignInWithPinFragment fragment = new SignInWithPinFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("SIGN_IN_KEY", signIn);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  @Override
  public void declineUpdatedLegalDocDialog()
  {
    MasterpassDialog.MasterpassDialogBuilder dialogBuilder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
    
    dialogBuilder.title = StringResolver.getInstance().getString(R.string.tnc_decline_dialog_title);
    dialogBuilder.cancelText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_accept);
    dialogBuilder.confirmText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_go_back);
    // Confirming this dialog (the go-back label) rebuilds the legal-docs dialog from the saved
    // list.
    dialogBuilder.listener = new DialogCallback()
    {
      @Override
      public final void onConfirm()
      {
        showUpdatedLegalDocDialog(legalDocs);
      }
    };
    dialogBuilder.build().show();
  }
  
  @Override
  public byte[] getEnteredPinBytes()
  {
    // Encodes the entered PIN text with the platform default charset.
    return pinValue.getBytes();
  }
  
  public void navigateToSignIn(String email)
  {
    Intent intent = getActivity().getIntent();
    PendingIntent.getActivity(getContext(), 0, intent, 134217728);
    // Builds a fresh SignIn for wallet id "101" with URLs from WalletConfigs, carrying merchant,
    // checkout, cart and country over from the current signIn.
    SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder();
    signInBuilder.signInUrl = WalletConfigs.getWalletSignInUrl("101");
    
    signInBuilder.forgotPasswordUrl = WalletConfigs.getWalletUrl("101");
    signInBuilder.merchantName = signIn.merchantName;
    signInBuilder.checkoutId = signIn.checkoutId;
    signInBuilder.cartId = signIn.cartId;
    signInBuilder.walletId = "101";
    signInBuilder.walletLogo = null;
    signInBuilder.walletName = "MasterCard";
    signInBuilder.countryCode = signIn.countryCode;
    signInBuilder.walletUrl = WalletConfigs.getWalletUrl("101");
    SignInFragment fragment = SignInFragment.newInstance(signInBuilder.build());
    // The back stack is popped before the content is replaced with the password sign-in screen.
    popBackStackOrDefer();
    commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment));
  }
  
  public void navigateToSignInWithPassword()
  {
    // Hides the keyboard, then swaps to password sign-in with the same SignIn and adds no
    // back-stack entry.
    KeyboardUtils.hideKeyboard(getView());
    SignInFragment fragment = SignInFragment.newInstance(signIn);
    commitOrDefer(getFragmentManager().beginTransaction().replace(R.id.content, fragment));
  }
  
  @Override
  public SignIn getViewModel()
  {
    // With no validator the identifier type is empty; otherwise the validator classifies the
    // stored masked user name.
    String userIdentifierType = validator != null ? validator.detectInputType(walletInfo.maskedUserName) : "";
    // Copies signIn and overlays the legal-docs acceptance from the session state and the stored
    // user identifier.
    SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder(signIn);
    
    signInBuilder.legalDocsAccepted = walletSession.getState().legalDocsAccepted;
    signInBuilder.userIdentifierType = userIdentifierType;
    signInBuilder.userIdentifier = walletInfo.maskedUserName;
    return signInBuilder.build();
  }
  
  @Override
  public void showError(String message)
  {
    // Error dialog with a plain DialogCallback listener, unlike the legal-docs dialogs, which
    // override its methods.
    MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "mexErrorDialog");
    
    builder.title = resources.getString(R.string.error_dialog_title);
    builder.message = message;
    builder.listener = new DialogCallback();
    builder.build().show();
  }
  
  @Override
  public void onWalletNotFoundDialogClick()
  {
    // Both the wallet-not-found and the suspended-wallet dialogs sign out the current wallet
    // through the presenter.
    presenter.doSignout(signIn.walletId);
  }
  
  @Override
  public void onSuspendWalletDialogClick()
  {
    presenter.doSignout(signIn.walletId);
  }
  
  @Override
  public void navigateToResetPin()
  {
    // Rebuilds a SignIn for wallet "101" that keeps the user identifier, forgot-password URL,
    // merchant, checkout, cart and country.
    SignIn.SignInBuilder signInBuilder = new SignIn.SignInBuilder();
    signInBuilder.userIdentifier = signIn.userIdentifier;
    signInBuilder.userIdentifierType = signIn.userIdentifierType;
    signInBuilder.signInUrl = WalletConfigs.getWalletSignInUrl("101");
    signInBuilder.forgotPasswordUrl = signIn.forgotPasswordUrl;
    signInBuilder.merchantName = signIn.merchantName;
    signInBuilder.checkoutId = signIn.checkoutId;
    signInBuilder.cartId = signIn.cartId;
    signInBuilder.walletId = "101";
    signInBuilder.walletName = "MasterCard";
    signInBuilder.countryCode = signIn.countryCode;
    signInBuilder.walletUrl = WalletConfigs.getWalletUrl("101");
    // This local shadows the signIn field from here on; only the new object goes into the
    // arguments.
    SignIn signIn = signInBuilder.build();
    SignInFragment signInFragment = new SignInFragment();
    Bundle args = new Bundle();
    args.putParcelable("SIGN_IN_KEY", signIn);
    // Both flags are set to true, so the sign-in screen opens in reset-PIN, add-card mode.
    args.putBoolean("IS_RESET_PIN", true);
    args.putBoolean("IS_ADD_CARD_FLOW", true);
    signInFragment.setArguments(args);
    // Commits immediately and adds no back-stack entry.
    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, signInFragment).commit();
  }
  
  @Override
  public void navigateToNext(Object data) {}
  
  public void navigateToOtp(SignInResponse response)
  {
    // Reloads the wallet details for the wallet id in preferences, because the OTP builder below
    // needs its masked user name.
    walletInfo = new MexDatabaseHelper(walletSession.getState().merchantConfiguration.getContext()).getWalletDetails(new CheckoutPreferences(SecureStorageFactory.create(getActivity())).getMexWallet());
    // Each endpoint comes from the response when it carries walletServerEndpoints, otherwise from
    // WalletConfigs; the wallet URL uses the response's forgotPasswordUrl.
    String sendOtpUrl = response.walletServerEndpoints != null ? response.walletServerEndpoints.sendOtpUrl : WalletConfigs.getSendOtpUrl();
    String verifyOtpUrl = response.walletServerEndpoints != null ? response.walletServerEndpoints.verifyOtpUrl : WalletConfigs.getVerifyOtpUrl();
    String checkoutUrl = response.walletServerEndpoints != null ? response.walletServerEndpoints.checkoutUrl : WalletConfigs.getCheckoutWithPasswordUrl();
    String walletUrl = response.walletServerEndpoints != null ? response.walletServerEndpoints.forgotPasswordUrl : WalletConfigs.getWalletUrl(signIn.walletId);
    String signInUrl = response.walletServerEndpoints != null ? response.walletServerEndpoints.signInUrl : WalletConfigs.getWalletSignInUrl(signIn.walletId);
    
    Otp.OtpBuilder builder = new Otp.OtpBuilder();
    // The step-up must be present, and its length arrives as text; for example "6" gives otpLength
    // 6, while non-numeric text makes parseInt throw NumberFormatException.
    builder.otpLength = Integer.parseInt(response.stepUp.length);
    builder.sendOtpUrl = sendOtpUrl;
    builder.verifyOtpUrl = verifyOtpUrl;
    builder.merchantName = signIn.merchantName;
    builder.checkoutId = signIn.checkoutId;
    builder.cartId = signIn.cartId;
    builder.extraData = response.extraData;
    builder.walletId = signIn.walletId;
    builder.otpReference = response.stepUp.reference;
    builder.deliveryChannel = response.stepUp.otpType;
    builder.secureToken = response.secureToken;
    builder.checkoutUrl = checkoutUrl;
    builder.walletUrl = walletUrl;
    builder.walletLogo = signIn.walletLogo;
    builder.signInUrl = signInUrl;
    builder.walletName = signIn.walletName;
    builder.userIdentifier = walletInfo.maskedUserName;
    // getViewModel classifies the masked user name reloaded above, so this line must come after
    // the walletInfo assignment.
    builder.userIdentifierType = getViewModel().userIdentifierType;
    
    OtpFragment fragment = OtpFragment.newAddCardInstance(builder.build());
    commitOrDefer(getFragmentManager().beginTransaction().replace(R.id.content, fragment));
  }
  
  public void showPinError(String pinMessageErrorText)
  {
    // Replaces the PIN input with the error text shown in the subheader.
    subheaderView.setText(pinMessageErrorText);
    subheaderView.setVisibility(View.VISIBLE);
    pinCodeView.setVisibility(View.GONE);
  }
  
  public void navigateToForgotPassword(String forgotPasswordLink)
  {
    // Opens the link through an ACTION_VIEW intent; startActivity throws ActivityNotFoundException
    // if no app handles it.
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(forgotPasswordLink));
    getContext().startActivity(intent);
  }
  
  @Override
  public void showUpdatedLegalDocDialog(final List<LegalDocument> legalDocuments)
  {
    // Saved first so that a decline or a resume can rebuild this dialog.
    legalDocs = legalDocuments;
    int size = legalDocuments.size();
    String[] legalDoc = new String[size];
    SpannableString spannableString = null;
    String messageText;
    // One document: its title is terms and conditions when the type is TERMS_CONDITIONS, otherwise
    // privacy policy, and it goes into the single-document template. Otherwise a fixed message
    // names both titles and messageText stays empty.
    if (1 == legalDocuments.size())
    {
      if (((LegalDocument)legalDocuments.get(0)).type.equals("TERMS_CONDITIONS"))
      {
        legalDoc[0] = resources.getString(R.string.terms_and_condition_title);
        messageText = resources.getFormattedString(R.string.updated_the_tnc_or_pp_description, legalDoc[0]);
      }
      else
      {
        legalDoc[0] = resources.getString(R.string.privacy_policy_title);
        messageText = resources.getFormattedString(R.string.updated_the_tnc_or_pp_description, legalDoc[0]);
      }
    }
    else
    {
      String message = resources.getFormattedString(R.string.updated_tnc_and_pp_description, resources.getString(R.string.terms_and_condition_title), resources.getString(R.string.privacy_policy_title));
      
      spannableString = new SpannableString(message);
      legalDoc[0] = resources.getString(R.string.terms_and_condition_title);
      legalDoc[1] = resources.getString(R.string.privacy_policy_title);
      messageText = "";
    }
    for (int i = 0; i < size; i++)
    {
      // With one document the spannable is built here; with two it was built once above and both
      // titles are styled within that same text.
      if (legalDocuments.size() == 1)
      {
        String message = String.format(messageText, new Object[] { legalDoc[i] });
        spannableString = new SpannableString(message);
      }
      // Colors the title inside the message with the accent color, then makes the same title a
      // link.
      TextStyleUtils.setColorSpan(spannableString, legalDoc[i], ContextCompat.getColor(getActivity(), R.color.color_accent));
      
      // Each iteration captures its own title and URL for its click span.
      final String linkTitle = legalDoc[i];
      final String url = ((LegalDocument)legalDocuments.get(i)).url;
      TextStyleUtils.setClickSpan(spannableString, linkTitle, new ClickableSpan()
      {
        @Override
        public final void onClick(View widget)
        {
          // The flag is set before dismissing so that onResume reopens this dialog when the user
          // comes back from the document screen.
          legalDocsUpdated = true;
          dialog.dismiss();
          presenter.view.navigateUpdatedLegalDocs(linkTitle, url);
        }
      });
    }
    MasterpassDialog.MasterpassDialogBuilder builder = new MasterpassDialog.MasterpassDialogBuilder(getContext(), "vanillaDialog");
    
    builder.title = StringResolver.getInstance().getString(R.string.tnc_dialog_title);
    
    builder.styledMessage = spannableString;
    builder.cancelText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_cancel);
    builder.confirmText = StringResolver.getInstance().getString(R.string.accept_updated_tnc_dialog_ok);
    
    builder.listener = new DialogCallback()
    {
      @Override
      public final void onCancel()
      {
        // Cancelling leads to the decline dialog, whose go-back button reopens this one.
        logError("Legal Docs Declined");
        presenter.view.declineUpdatedLegalDocDialog();
      }
      
      @Override
      public final void onConfirm()
      {
        // Only confirming records acceptance in the shared session state, which getViewModel reads
        // as legalDocsAccepted.
        walletSession.getState().legalDocsAccepted = true;
      }
    };
    // Stored in the field so that a link click can dismiss it.
    dialog = builder.build();
    dialog.show();
  }
  
  @Override
  public void navigateUpdatedLegalDocs(String title, String url)
  {
    TermsAndConditionFragment fragment = TermsAndConditionFragment.newInstance(url, title);
    // Added to the back stack so that going back returns to this fragment and onResume can reopen
    // the legal-docs dialog.
    commitOrDefer(getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null));
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Reopens the legal-docs dialog once after returning from a document, then clears the flag.
    if (legalDocsUpdated)
    {
      showUpdatedLegalDocDialog(legalDocs);
      legalDocsUpdated = false;
    }
    // The title is set only when the host activity has a support action bar.
    ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(resources.getString(R.string.title_enterpin));
    }
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    headerView.setText(resources.getString(R.string.txt_enterpin));
    if (getView() != null) {
      getView().setOnTouchListener(this);
    }
    MexRequestSender sender = new MexRequestSender(new JsonSerializer());
    
    // Session state whose merchant configuration context backs both storages below.
    walletSession = Analytics.getInstance();
    
    CheckoutPreferences preferences = new CheckoutPreferences(SecureStorageFactory.create(walletSession.getState().merchantConfiguration.getContext()));
    WalletStorage walletStorage = new MexDatabaseHelper(walletSession.getState().merchantConfiguration.getContext());
    SignInWithPinUseCase signInWithPinUseCase = new SignInWithPinUseCase(sender, walletStorage, preferences);
    TaskRunner instance = TaskRunner.getInstance();
    presenter = new PinPresenter(this, signInWithPinUseCase, instance, walletSession);
    // Also stored in the inherited presenter field, so the base class and this class share one
    // instance.
    super.presenter = presenter;
    if (getArguments() != null) {
      // Reads the SignIn that newIntance put in the arguments; the country lookup below needs it.
      signIn = ((SignIn)getArguments().getParcelable("SIGN_IN_KEY"));
    }
    // Shows the reset-PIN and use-password options; tapping use-password switches to password
    // sign-in.
    showResetPin();
    showUsePassword();
    usePasswordView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        navigateToSignInWithPassword();
      }
    });
    String regexCode = resources.getString(R.string.regex_email);
    String phoneRegex = CountryRules.getPhoneRegex(signIn.countryCode);
    // A missing phone regex for the country becomes an empty pattern, so both regex validators are
    // always constructed.
    validator = new CompositeValidator(new RegexValidator(regexCode), new RegexValidator(phoneRegex != null ? phoneRegex : ""));
    
    // Loads the details of the wallet id saved in preferences; getViewModel and navigateToOtp read
    // its masked user name.
    walletInfo = walletStorage.getWalletDetails(preferences.getMexWallet());
  }
}
