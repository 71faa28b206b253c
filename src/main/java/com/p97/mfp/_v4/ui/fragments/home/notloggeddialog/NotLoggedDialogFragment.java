/*
 * Shows a sign-in prompt over the home screen with a circular reveal, offering close, login and an
 * optional sign-up. newInstance puts an optional header text into the arguments. initView shows
 * that text and hides sign-up when the feature preference is off. The generated binding sends taps
 * to the click handlers. Each handler closes the dialog first, which fades the close button out;
 * login and sign-up then pass the main activity to the Azure session manager.
 */
package com.p97.mfp._v4.ui.fragments.home.notloggeddialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp.azure.AzureSessionManager;
import com.p97.mfp.ui.utils.UIUtils;

public class NotLoggedDialogFragment extends CircularRevealPresenterFragment<NotLoggedDialogPresenter> implements NotLoggedDialogView {

  public static final String                           TAG                = NotLoggedDialogFragment.class.getSimpleName();
  /**
   * Argument key for the header text; it is absent when newInstance was given null or empty text.
   */
  public static final String HEADER_MESSAGE_ARG = "headerMessageArg";

  protected static int _v4_fragment_notloggeddialog;

  static {
    _v4_fragment_notloggeddialog = R.layout._v4_fragment_notloggeddialog;
    if (Application.FEATURE_GULF_HOMESCREEN()) {
      _v4_fragment_notloggeddialog = R.layout.gulf_fragment_notloggeddialog;
    }

    if(Application.FEATURE_ALTERNATE_HOMESCREEN()) {
      _v4_fragment_notloggeddialog = R.layout.gulf_fragment_notloggeddialog;
    }
  }

  @BindView(R.id.container)
  ConstraintLayout container;
  @BindView(R.id.button_close)
  View             button_close;
  @BindView(R.id.button_sign_up)
  View             button_sign_up;
  @BindView(R.id.textview_header)
  TextView         textview_header;

  public static NotLoggedDialogFragment newInstance() {
    return newInstance(null);
  }

  /**
   * Null or empty text leaves the fragment with no arguments at all, so initView keeps the header
   * text from the layout.
   */
  public static NotLoggedDialogFragment newInstance(String headerMessage) {
    NotLoggedDialogFragment fragment = new NotLoggedDialogFragment();

    if (!TextUtils.isEmpty(headerMessage)) {
      Bundle args = new Bundle();
      args.putString(HEADER_MESSAGE_ARG, headerMessage);
      fragment.setArguments(args);
    }
    return fragment;
  }

  @Override
  protected int getLayoutRes() {
    return _v4_fragment_notloggeddialog;
  }

  @Override
  protected NotLoggedDialogPresenter generatePresenter() {
    return new NotLoggedDialogPresenter();
  }

  @Override
  protected void initCircularReveal(int location0, int location1, int width, int height) {
    X = width / 2;
    Y = height - UIUtils.dpToPx(113);

    if (Application.getInstance().FEATURE_GULF_HOMESCREEN()) {
      Y = height - UIUtils.dpToPx(60);
    }

    // Half the close button's measured width, so the reveal starts at the button's size.
    RADIUS = button_close.getMeasuredWidth() / 2;

    startAlphaAnimation(button_close, 0, 1, longAnimTime);
  }

  @Override
  protected void initView() {
    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(HEADER_MESSAGE_ARG))) {
      textview_header.setText(getArguments().getString(HEADER_MESSAGE_ARG));
    }

    // Read on each view setup; GONE removes the button from the layout rather than just making it
    // invisible.
    if(!Application.getFeaturePreferences().featureSignUpEnabled().get()) {
      button_sign_up.setVisibility(View.GONE);
    }

  }

  /**
   * A tap anywhere on the container dismisses the dialog, the same as the close button.
   */
  @OnClick(R.id.container)
  void onContainerClicked() {
    closeFragment();
  }

  @OnClick(R.id.button_close)
  void onButtonCloseClicked() {
    closeFragment();
  }

  /**
   * Closes first, then chooses a flow: with no Azure auth config response loaded it does a full
   * relogin through the application, otherwise it opens the Azure sign-up/sign-in screen.
   */
  @OnClick(R.id.button_login)
  void onButtonLoginClicked() {
    closeFragment();
    AzureSessionManager azureManager = Application.getInstance().getAzureManager();
    if(azureManager.getAzureAuthConfigResponse() == null) {
      Application.getInstance().relogin(getMainActivity());
    } else {
      azureManager.showAzureSignUpSignInScreen(getMainActivity(), null);
    }
  }

  @OnClick(R.id.button_sign_up)
  void onButtonSignUpClicked() {
    closeFragment();
    Application.getInstance().getAzureManager().showAzureSignUp(getMainActivity(), null);
  }

  @Override
  public int getStartAnimationColor() {
    return getResources().getColor(R.color.brandColor2);
  }

  @Override
  public int getEndAnimationColor() {
    return getResources().getColor(R.color.app_color_black_80_percent);
  }

  /**
   * Starts the fade-out before the base close so the button disappears along with the dialog; all
   * four click handlers go through here.
   */
  @Override
  protected void closeFragment() {
    startAlphaAnimation(button_close, 1, 0, longAnimTime);
    super.closeFragment();
  }
}
