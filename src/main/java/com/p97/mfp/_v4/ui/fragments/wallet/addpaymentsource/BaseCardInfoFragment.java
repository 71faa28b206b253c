/*
 * Shows one saved payment card and lets the user rename it, make it preferred or start deleting
 * it. initView fills the card art, masked number, expiry or balance, toolbar title and preferred
 * state from the wallet field, which must be set beforehand or the screen closes at once.
 * Subclasses supply the delete request, the delete confirmation fragment and its tag, whether the
 * nickname editor shows, and an optional balance lookup. A layout listener watches for the soft
 * keyboard to bring up a Save button, and presenter callbacks refresh the main activity's fundings
 * and leave through closeFragment.
 */
package com.p97.mfp._v4.ui.fragments.wallet.addpaymentsource;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.EmojiInputFilter;
import com.p97.gelsdk.widget.FilledActionButton;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.formfield.FormFieldMedium;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.wallet.fundingsourcelist.FundingSourceListFragment;
import com.p97.mfp._v4.ui.utils.AndroidUtils;
import com.p97.mfp.payments.PreferredPaymentManager;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public abstract class BaseCardInfoFragment<P extends BaseCardInfoPresenter> extends PresenterFragment<P>
    implements BaseCardInfoMvpView {

  @BindView(R.id.backgroundCardContainer) protected ConstraintLayout backgroundCardContainer;
  @BindView(R.id.button_set_as_preferred) protected Button button_set_as_preferred;
  @BindView(R.id.card_container) protected ImageView cardImage;
  @BindView(R.id.divider_3) protected View divider_3;
  @BindView(R.id.exp_date_container) protected View expDateContainer;
  @BindView(R.id.exp_date_mmyy) protected TextView expDateMmyy;
  @BindView(R.id.imageview_delete) protected View imageview_delete;
  @BindView(R.id.ivLogo) protected ImageView ivLogo;
  @BindView(R.id.progressbar) protected View progressbar;
  @BindView(R.id.remove_container) protected View removeContainer;
  @BindView(R.id.textview_delete) protected TextView textview_delete;
  @BindView(R.id.tvCardNumber) protected TextView tvCardNumber;
  @BindView(R.id.tvCreditCardName) protected TextView tvCreditCardName;
  @BindView(com.p97.bsmart.R.id.toolbar) protected Toolbar toolbar;
  @BindView(R.id.balance_amount) protected TextView balance_amount;
  @BindView(R.id.balance_container) protected ConstraintLayout balance_container;
  @BindView(R.id.balance_label) protected TextView balance_label;
  @BindView(R.id.nickname_divider) View nickNameDivider;
  @BindView(R.id.nickname_edit_text) protected FormFieldMedium nickNameFormFieldMedium;
  @BindView(R.id.save_button) protected FilledActionButton saveButton;
  @BindView(R.id.scroll_view) protected NestedScrollView scrollView;

  /**
   * Card details read by initView: wallet drives most of the screen, while cardNumber,
   * creditCardName and imageUrl fill in the number, subtitle and logo.
   */
  protected String fundingProviderType;
  protected String title;
  protected String cardNumber;
  protected String creditCardName;
  protected String imageUrl;
  protected Wallet wallet;
  protected SupportedFunding supportedFunding;
  /**
   * Mirrors whether this wallet is the preferred one, so the preferred button calls
   * updatePreferredPayment at most once.
   */
  protected boolean walletIsPreferred = false;

  /**
   * Keyboard detector shared by onViewCreated, addKeyboardListener, the Save button and onPause,
   * which add and remove this same instance.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  public abstract void makeDeleteCardRequest();
  public abstract BaseDeleteCardFragment generateRemoveCardFragment();
  public abstract String getRemoveCardFragmentTAG();
  protected abstract boolean showNickname();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Resizing the window for the keyboard shrinks the visible frame, which is what the layout
    // listener measures.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout._v4_fragment_base_cardinfo1;
  }

  /**
   * Treats a five-character value whose part after the slash is 99 as invalid, e.g. "12/99". Null
   * is invalid, and anything else passes, including values with no slash.
   */
  public static boolean isExpDateValid(String expDate) {
    if (expDate == null) {
      return false;
    }

    String[] parts = expDate.split("/");
    if (expDate.trim().length() == 5 && parts.length > 1 && parts[1].equals("99")) {
      return false;
    }
    return true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {

        // Keyboard height is estimated as root view height minus the visible frame's height. For
        // example, a 2000 px root with a 1200 px visible frame gives 800, which shows the Save
        // button if it exceeds the keyboardHeightPixel integer resource.
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = rootView.getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top);

        int keyboardHeightPixel =
            getResources().getInteger(R.integer.keyboardHeightPixel);

        if (heightDifference > keyboardHeightPixel) {
          showSaveButton();
          // The listener removes itself after firing once, so one keyboard opening shows the Save
          // button only once.
          getRootView().getViewTreeObserver()
              .removeOnGlobalLayoutListener(this);
        }
      }
    };
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  @Override
  protected void initView() {
    // Without a wallet nothing can be shown, so the screen leaves before any view is filled.
    if (wallet == null) {
      getFragmentManager().popBackStack();
      return;
    }
    try {
      // Expiry shows as MM/yy only when it parses and is not a 99 year. If parsing throws, neither
      // branch runs and the container keeps its layout visibility.
      if (wallet != null && wallet.expDate != null && !wallet.expDate.isEmpty() && isExpDateValid(
          formatExpDate(wallet.expDate))) {
        expDateContainer.setVisibility(View.VISIBLE);
        expDateMmyy.setText(formatExpDate(wallet.expDate));
      } else {
        expDateContainer.setVisibility(View.GONE);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }

    if (wallet != null && wallet.lastFour != null) {
      // The last four digits follow a localized dots label; cardNumber is used only when lastFour
      // is missing.
      tvCardNumber.setText(
          String.format("%s%s", Application.getLocalizedString("v4_four_dots_label"),
              wallet.lastFour));
    } else {
      tvCardNumber.setText(cardNumber);
    }

    // A wallet with no expiry uses its specialNotes as the subtitle instead of creditCardName.
    if (wallet != null && wallet.expDate == null) {
      tvCreditCardName.setText(wallet.specialNotes);
    } else if (isExpDateValid(creditCardName)) {
      tvCreditCardName.setText(creditCardName);
    }

    Picasso.with(getContext()).load(imageUrl).into(ivLogo);

    // This line and the nickName and cardIssuerId checks below read wallet without a null check;
    // a screen recreated without its wallet has closed above.
    setToolbarTitle(wallet.nickName);

    toolbar.setNavigationClickListener((view) -> closeFragment());
    // setPreferredClick must run before validatePreferredWallet: for a wallet that is already
    // preferred, the validation removes the listener just set.
    if (wallet != null) {
      int paymentSourceId = wallet.userPaymentSourceId;
      setPreferredClick(paymentSourceId, fundingProviderType);
      validatePreferredWallet(paymentSourceId);
    } else {
      button_set_as_preferred.setVisibility(View.GONE);
      textview_delete.setVisibility(View.GONE);
      divider_3.setVisibility(View.GONE);
      imageview_delete.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(wallet.nickName)) {
      nickNameFormFieldMedium.setText(wallet.nickName);
    }

    if (showNickname()) {
      initNickname();
    }

    // Closed-loop prepaid cards show a balance instead of an expiry date.
    if (wallet.cardIssuerId != null && wallet.cardIssuerId.equalsIgnoreCase("PrePaidClosedLoop")) {
      expDateContainer.setVisibility(View.GONE);
      balance_container.setVisibility(View.VISIBLE);
    }
    generateBackground();
    getCardBalanceIfAvailable();
  }

  /**
   * Hook for subclasses that can fetch a balance; it does nothing here and runs last in initView.
   */
  protected void getCardBalanceIfAvailable() {
  }

  private void initNickname() {
    nickNameDivider.setVisibility(View.VISIBLE);
    nickNameFormFieldMedium.setVisibility(View.VISIBLE);
    nickNameFormFieldMedium.setShowEditButton(true);
    InputFilter[] filters = new InputFilter[1];
    filters[0] = new InputFilter.LengthFilter(20);
    nickNameFormFieldMedium.getEditText().setFilters(filters);
    nickNameFormFieldMedium.setHint(
        Application.getLocalizedString("v4_payment_nickname_hint"));

    // Focus drives the Save button: gaining focus shows it and hides the remove controls, and
    // losing focus hides it again. Nothing happens once scrollView is gone.
    nickNameFormFieldMedium.setOnFocusChangeListener((FormFieldMedium.OnFocusChangeListener) (v, hasFocus) -> {
      if (scrollView == null) return;

      if (hasFocus) {
        showSaveButton();
      } else {
        hideSaveButton();
      }
    });

    nickNameFormFieldMedium.getEditText().setOnEditorActionListener((v, actionId, event) -> {
      // The keyboard's Next action saves the nickname and consumes the event; other actions fall
      // through to default handling.
      if (actionId == EditorInfo.IME_ACTION_NEXT) {
        updateNickname();
        return true;
      }
      return false;
    });

    // Tapping the field focuses it, opens the keyboard and re-arms the self-removing keyboard
    // listener.
    nickNameFormFieldMedium.setOnClickListener((v) -> {
      nickNameFormFieldMedium.getEditText().requestFocus();
      AndroidUtils.showSoftKeyboard();
      addKeyboardListener();
    });

    saveButton.setOnClickListener((v) -> {
      // The keyboard listener is detached first so it cannot show the Save button again after
      // updateNickname hides it.
      getRootView().getViewTreeObserver()
          .removeOnGlobalLayoutListener(layoutListener);
      updateNickname();
    });
    // Keeps the 20-char length filter set above alongside the emoji filter.
    nickNameFormFieldMedium.getEditText()
        .setFilters(new InputFilter[] { filters[0], new EmojiInputFilter() });
  }

  /**
   * Shows progress and sends the field's text as the new nickname for this wallet's payment source
   * id. It then hides the Save button and keyboard at once rather than waiting for the reply.
   */
  private void updateNickname() {
    showProgress();
    getPresenter().saveNickname(wallet.userPaymentSourceId, nickNameFormFieldMedium.getText());
    hideSaveButton();
  }

  /**
   * A saved nickname refreshes the main activity's fundings and the shortened toolbar title.
   */
  @Override
  public void onSaveNicknameSuccess(String nickname) {
    getMainActivity().reloadFundingsIfNeeded();
    setToolbarTitle(nickname);
  }

  private void setToolbarTitle(String nickname) {
    // An empty nickname falls back to the issuer title. A nickname longer than 15 characters is
    // cut to its first 15 plus "...", so an 18-character nickname shows 15 characters and the
    // dots.
    if (TextUtils.isEmpty(nickname)) {
      toolbar.setTitle(getTitleBasedOnIssuerId(wallet));
    } else if (nickname.length() > 15) {
      toolbar.setTitle(nickname.substring(0, 15) + "...");
    } else {
      toolbar.setTitle(nickname);
    }
  }

  /**
   * Undoes showSaveButton: Save goes invisible, the remove icon and localized label return, the
   * keyboard closes, focus leaves the field, and the remove container can be tapped again.
   */
  private void hideSaveButton() {
    saveButton.setVisibility(View.INVISIBLE);
    imageview_delete.setVisibility(View.VISIBLE);
    textview_delete.setVisibility(View.VISIBLE);
    textview_delete.setText(Application.getLocalizedString("v4_add_card_remove_button"));
    AndroidUtils.hideSoftKeyboard(getMainActivity());
    nickNameFormFieldMedium.getEditText().clearFocus();
    removeContainer.setClickable(true);
  }

  /**
   * Known issuer ids map to localized names in upper case, and a missing string gives an empty
   * title; unknown ids use the account title, also upper-cased. A null wallet or issuer returns
   * the account title as is, not upper-cased.
   */
  private String getTitleBasedOnIssuerId(Wallet wallet) {
    String title = "";

    if (wallet != null && wallet.cardIssuerId != null) {
      switch (wallet.cardIssuerId) {
        case "Visa":
          title = Application.getLocalizedString("v4_payment_wallet_visa");
          break;
        case "Mastercard":
          title = Application.getLocalizedString("v4_payment_wallet_mastercard");
          break;
        case "AmericanExpress":
          title = Application.getLocalizedString("v4_payment_wallet_amex");
          break;
        case "Discover":
          title = Application.getLocalizedString("v4_payment_wallet_discover");
          break;
        case "Synchrony":
          title = Application.getLocalizedString("v4_payment_wallet_synchrony");
          break;
        case "SinclairGreenCard":
          title = Application.getLocalizedString("v4_payment_wallet_sinclair_green");
          break;
        case "SinclairAdvantageCard":
          title = Application.getLocalizedString("v4_payment_wallet_sinclair_advantage");
          break;
        case "PrePaidClosedLoop":
          title = Application.getLocalizedString("v4_payment_wallet_gift_card");
          break;
        default:
          title = Application.getLocalizedString("v4_payment_account_title");
      }
      return title != null ? title.toUpperCase() : "";
    }

    return Application.getLocalizedString("v4_payment_account_title");
  }

  protected void validatePreferredWallet(int paymentSourceId) {
    // -1 never counts as a match, so with that id no wallet is marked preferred. A preferred
    // wallet also becomes the main activity's current wallet when the activity has none.
    int preferredPaymentSourceId =
        PreferredPaymentManager.getInstance().getPaymentSourceId();

    if (preferredPaymentSourceId != -1
        && paymentSourceId == preferredPaymentSourceId) {
      walletIsPreferred = true;
      setWalletIsPreffered(true);
      if (getMainActivity().getCurrentWallet() == null) {
        getMainActivity().setCurrentWallet(wallet);
      }
    } else {
      walletIsPreferred = false;
      setWalletIsPreffered(false);
    }
  }

  private void setPreferredClick(final int paymentSourceId, String providerType) {
    // The first tap marks the wallet preferred and asks the main activity to update it;
    // setWalletIsPreffered(true) then drops this listener, so later taps do nothing.
    button_set_as_preferred.setOnClickListener(v -> {
      if (!walletIsPreferred) {
        walletIsPreferred = true;
        getMainActivity().updatePreferredPayment(paymentSourceId, providerType);
      }
      setWalletIsPreffered(walletIsPreferred);
    });
  }

  @OnClick(R.id.remove_container)
  public void onDeleteClicked() {
    addFragmentWithoutAnimation(generateRemoveCardFragment(),
        getRemoveCardFragmentTAG());
  }

  protected void generateBackground() {

    backgroundCardContainer.setClipToOutline(true);
    backgroundCardContainer.setBackgroundColor(
        Color.WHITE);

    if (wallet != null && wallet.backgroundCardImageUrl != null) {
      // Card art is center-cropped to 500 by 300 with rounded corners of radius 10 and margin 2.
      // With no URL, the bundled default art is stretched to fill the view.
      RoundedCornersTransformation roundedCornersTransformation =
          new RoundedCornersTransformation(10, 2);

      Picasso.with(getContext())
          .load(wallet.backgroundCardImageUrl)
          .centerCrop()
          .resize(500, 300)
          .transform(roundedCornersTransformation)
          .into(cardImage);
    } else {
      cardImage.setBackgroundResource(R.drawable.credit_card_art_default);
      cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }
  }

  @Override
  public void showProgress() {
    // While a request runs, the preferred button and remove container are disabled; INVISIBLE
    // keeps the progress bar's space in the layout.
    progressbar.setVisibility(View.VISIBLE);
    button_set_as_preferred.setEnabled(false);
    removeContainer.setEnabled(false);
  }

  @Override
  public void hideProgress() {
    progressbar.setVisibility(View.INVISIBLE);
    button_set_as_preferred.setEnabled(true);
    removeContainer.setEnabled(true);
  }

  protected void hidePrefferedPaymenButton() {
    button_set_as_preferred.setVisibility(View.GONE);
    divider_3.setVisibility(View.GONE);
  }

  protected void setWalletIsPreffered(boolean isPreffered) {
    // Preferred means no listener, not clickable and the filled brand style. Not preferred means
    // clickable with the outline style, but the listener is not reattached here; only
    // setPreferredClick sets it.
    if (isPreffered) {
      button_set_as_preferred.setOnClickListener(null);
      button_set_as_preferred.setClickable(false);
      button_set_as_preferred.setTextColor(
          getResources().getColor(R.color.app_color_white));
      button_set_as_preferred.setBackgroundResource(
          R.drawable.rounded_button_brandcolor1_background);
    } else {
      button_set_as_preferred.setClickable(true);
      button_set_as_preferred.setTextColor(
          getResources().getColor(R.color.brandColor1));
      button_set_as_preferred.setBackgroundResource(
          R.drawable.rounded_button_brandcolor1_stroke_white_background);
    }
    button_set_as_preferred.invalidate();
  }

  /**
   * Parses a timestamp shaped yyyy-MM-dd'T'hh:mm:ss'Z' in the US locale and returns its month and
   * two-digit year as MM/yy; a string of any other shape throws ParseException.
   */
  public String formatExpDate(String inputDate) throws ParseException {

    SimpleDateFormat formatterIn =
        new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss'Z'", Locale.US);
    SimpleDateFormat formatterOut = new SimpleDateFormat("MM/yy", Locale.US);
    Date date = formatterIn.parse(inputDate);

    return formatterOut.format(date);
  }

  /**
   * Clears the preference through the main activity only when the deleted wallet was the preferred
   * one.
   */
  protected void removePreferredWallet(int paymentSourceId) {
    int preferredPaymentSourceId =
        PreferredPaymentManager.getInstance().getPaymentSourceId();
    if (preferredPaymentSourceId == paymentSourceId) {
      getMainActivity().deletePreferredPayment();
    }
  }

  protected void closeFragment() {
    // When an add-card fragment is present it is popped as well as this screen. The funding source
    // list is then added if no fragment carries its tag.
    if (getMainActivity().hasAddCardFragment()) {
      getFragmentManager().popBackStack();
    }
    getFragmentManager().popBackStack();
    if (getFragmentManager().findFragmentByTag(
        FundingSourceListFragment.TAG) == null) {
      addFragmentWithoutAnimation(FundingSourceListFragment.newInstance(), FundingSourceListFragment.TAG);
    }
  }

  @Override
  public void onDestroy() {
    // Pops the add-card fragment whenever the main activity reports one, before the base onDestroy
    // runs.
    if (getMainActivity().hasAddCardFragment()) {
      getFragmentManager().popBackStack();
    }
    super.onDestroy();
  }

  /**
   * Success and failure both refresh fundings and leave, but only success clears the preference.
   * The snackbar shows localized text on success and the passed message on failure.
   */
  @Override
  public void onWalletDeleteSuccessful(int paymentSourceId) {
    hideProgress();
    removePreferredWallet(paymentSourceId);
    getMainActivity().reloadFundingsIfNeeded();
    closeFragment();
    getMainActivity().showSnackbar(
        Application.getLocalizedString("v4_wallet_label_delete_funding_successful"));
  }

  @Override
  public void onWalletDeleteFailed(String message) {
    hideProgress();
    getMainActivity().reloadFundingsIfNeeded();
    closeFragment();
    getMainActivity().showSnackbar(message);
  }

  /**
   * Save replaces the remove controls, which go INVISIBLE to keep their space. The scroll waits
   * 250 ms so the resized layout is in place before it scrolls to the button's bottom.
   */
  private void showSaveButton() {
    saveButton.setVisibility(View.VISIBLE);
    imageview_delete.setVisibility(View.INVISIBLE);
    textview_delete.setVisibility(View.INVISIBLE);
    removeContainer.setClickable(false);
    scrollView.postDelayed(() -> scrollView.smoothScrollTo(0, saveButton.getBottom()), 250);
  }

  private void addKeyboardListener() {
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  @Override public void onPause() {
    // Detaches the keyboard listener so it does not fire while the screen is paused.
    getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    super.onPause();
  }
}
