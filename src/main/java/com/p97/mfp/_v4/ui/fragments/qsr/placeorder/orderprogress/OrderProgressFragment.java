/*
 * Shows a progress screen while a pay-at-pump order is placed, then animates to a done layout and,
 * after a delay, sends the main activity to the pickup order or the transaction details. initView
 * starts the request through the presenter, which reports back through onPlaceOrderDone or
 * onPlaceOrderFailed. One main-looper handler holds the delayed navigation, and onPause and
 * onDestroyView drop its callbacks. onResume then replays pending work from the stored transaction
 * id, the saved error subheader and clearBackStackOnResume. Each layout change applies a
 * ConstraintSet, cloned from one of two layout resources, to the same container.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder.orderprogress;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.interstitial.InterstitialAdDialogFragment;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.paymentprocessors.ChasePayPaymentProcessor;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.mfp.network.qsr.responses.PlaceOrderResponse;
import com.p97.mfp.preferences.FirebaseTokenPreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.Transaction;

public class OrderProgressFragment extends PresenterFragment<OrderProgressPresenter> implements OrderProgressMvpView {

  public static final String TAG = OrderProgressFragment.class.getSimpleName();

  /**
   * The processor may be null here; initView then asks the pay-at-pump fragment to build one.
   */
  public static OrderProgressFragment newInstance(PaymentProcessor paymentProcessor) {
    OrderProgressFragment fragment = new OrderProgressFragment();
    fragment.paymentProcessor = paymentProcessor;
    return fragment;
  }

  @BindView(R.id.container) ConstraintLayout container;
  @BindView(R.id.textview_title_1) TextView textview_title_1;
  @BindView(R.id.pin_container) View pin_container;
  @BindView(R.id.tvPin) TextView tvPin;
  /**
   * Holds lastTransactionId; onResume treats a non-empty value as a finished transaction that
   * still has to be shown.
   */
  FirebaseTokenPreferences_ firebaseTokenPreferences;

  /**
   * Main-looper handler for the delayed navigation, so one removeCallbacksAndMessages(null)
   * cancels all of it.
   */
  private Handler handler;
  private PaymentProcessor paymentProcessor;
  /**
   * Set by onPlaceOrderDone; onPause and onResume check it to decide whether the pickup order
   * still has to be shown.
   */
  PlaceOrderResponse placeOrderResponse;
  private boolean autoOpenReceipt = true;
  /**
   * Set when delayed navigation threw or was dropped by onPause while a response was held;
   * onResume then performs it.
   */
  private boolean clearBackStackOnResume = false;
  /**
   * Failure subheader kept when the error arrived after state was saved, so onResume can replay
   * it.
   */
  private String mErrorSubheader;
  private Transaction transaction;

  @Override protected OrderProgressPresenter generatePresenter() {
    return new OrderProgressPresenter();
  }

  /**
   * Animation state for nextStep: 0 and 1 show the progress layout, 2 the done layout, and 3
   * leaves the screen.
   */
  int step = 0;
  @Override protected void initView() {
    firebaseTokenPreferences = new FirebaseTokenPreferences_(getContext());
    // Clears any stored id at start so that onResume does not show a stale finished transaction.
    firebaseTokenPreferences.edit().lastTransactionId().put("").apply();
    textview_title_1.setText(Application.getLocalizedString("common_loading_title"));
    // For ChasePay without an enforced site passcode, step 0 only re-applies the progress layout
    // and the title switches to the no-pincode instructions; that step does not use the handler,
    // which is created only below.
    if (paymentProcessor instanceof ChasePayPaymentProcessor
      && !((ChasePayPaymentProcessor) paymentProcessor).sitePasscodeEnforced) {
      nextStep();
      textview_title_1.setText(Application.getLocalizedString("v4_at_pump_code_no_pincode_instructions"));
    }

    if (paymentProcessor == null) {
      // Falls back to a processor built by the pay-at-pump fragment when newInstance was given
      // null.
      paymentProcessor = getMainActivity().getPayAtPumptFragment().generatePaymentProccessor();
    }
    getPresenter().loadPayAtPump(paymentProcessor);
    handler = new Handler(Looper.getMainLooper());
  }

  @Override public void onDestroyView() {
    // Drops pending delayed navigation so that no runnable reaches the activity after the view is
    // gone.
    handler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }


  @OnClick(R.id.imageview_close) public void onClose() {
    // Cancels scheduled navigation first, so it cannot clear the back stack a second time later.
    handler.removeCallbacksAndMessages(null);
    getMainActivity().clearBackStackWithoutAnimation(true);
  }

  @Override protected int getLayoutRes() {
    return R.layout._v4_place_order_progress;
  }

  /**
   * Example: at step 2 it applies the done layout, sets step to 3 and posts itself for 3000 ms;
   * that call reaches case 3, which clears the back stack and returns without a transition.
   */
  private void nextStep() {
    ConstraintSet set = new ConstraintSet();
    switch (step) {
      case 0:
        set.clone(getContext(), R.layout._v4_place_order_progress);
        break;
      case 1:
        set.clone(getContext(), R.layout._v4_place_order_progress);
        break;
      case 2:
        set.clone(getContext(), R.layout._v4_place_order_done);
        step++;
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            nextStep();
          }
        }, 3000);
        break;
      case 3:
        onShowTransactionDetails();
        return;
    }

    // Animates from the current constraints to the cloned set with a medium-duration overshoot
    // transition.
    AutoTransition transition = new AutoTransition();
    transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
    transition.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    TransitionManager.beginDelayedTransition(container, transition);
    set.applyTo(container);
  }

  private void onShowTransactionDetails() {
    getMainActivity().clearBackStackWithoutAnimation(true);
  }


  @Override public void onPlaceOrderDone(PlaceOrderResponse response) {
    // Kept so that onPause and onResume can redo the pickup navigation if the delayed runnable is
    // dropped or fails.
    placeOrderResponse = response;
    ConstraintSet set = new ConstraintSet();
    set.clone(getContext(), R.layout._v4_place_order_done);
    AutoTransition transition = new AutoTransition();
    transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
    transition.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    TransitionManager.beginDelayedTransition(container, transition);
    set.applyTo(container);

    handler.postDelayed(new Runnable() {
      // The activity is read when the runnable is built, at post time, not when it runs.
      MainActivity mainActivity = getMainActivity();
      @Override public void run() {
        try {
          mainActivity.clearBackStackWithoutAnimation(true);
          mainActivity.showActivePickupOrder(response.getOrder());
          mainActivity.reloadFundingsIfNeeded();
        } catch (IllegalStateException e) {
          // Navigation threw IllegalStateException, so the flag makes onResume repeat it with the
          // stored response.
          clearBackStackOnResume = true;
          Log.e(TAG, e.getLocalizedMessage());
        }

      }
    }, 3000);
  }

  public void showTransactionComplete(Transaction transaction) {
    // Counts the payment and clears the stored id so that a later onResume does not show this
    // transaction again.
    DataManager.getInstance().updateSuccessfullPaymentsCount();
    firebaseTokenPreferences.edit().lastTransactionId().put("").apply();
    ConstraintSet set = new ConstraintSet();
    set.clone(getContext(), R.layout._v4_place_order_done);
    AutoTransition transition = new AutoTransition();
    transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
    transition.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    TransitionManager.beginDelayedTransition(container, transition);
    set.applyTo(container);
    if (autoOpenReceipt) {
      // After 3000 ms the runnable shows the post-fueling interstitial and then the transaction
      // details; a tap on the container cancels it and opens the details at once, without the
      // interstitial.
      Runnable r = new Runnable() {
        MainActivity mainActivity = getMainActivity();
        @Override public void run() {
          if (mainActivity != null) {
            mainActivity.clearBackStackWithoutAnimation(true);
            mainActivity.showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.POST_FUELING);
            mainActivity.showTransactionDetails(true, transaction);
          }
        }
      };
      container.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          handler.removeCallbacks(r);
          getMainActivity().clearBackStackWithoutAnimation(true);
          getMainActivity().showTransactionDetails(true, transaction);
        }
      });
      handler.postDelayed(r, 3000);
    }
  }

  @Override public void onResume() {
    super.onResume();
    // A non-empty stored id means a transaction finished while the screen was away; only its id is
    // filled in before it is shown.
    if (!firebaseTokenPreferences.lastTransactionId().get().isEmpty()) {
      Transaction transaction = new Transaction();
      transaction.transactionId = firebaseTokenPreferences.lastTransactionId().get();
      showTransactionComplete(transaction);
    }
    // Replays a failure that arrived after state was saved; the title was not kept, so null is
    // passed.
    if (mErrorSubheader != null) {
      onPlaceOrderFailed(null, mErrorSubheader);
    }
    if (clearBackStackOnResume) {
      if (transaction != null) {
        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getMainActivity().showTransactionDetails(true, transaction);
      } else if (placeOrderResponse != null) {
        // The flag is reset before navigating so that a later resume does not repeat it; the whole
        // activity back stack is popped before the pickup order is shown.
        clearBackStackOnResume = false;
        MainActivity mainActivity = getMainActivity();
        mainActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        mainActivity.showActivePickupOrder(placeOrderResponse.getOrder());
        mainActivity.reloadFundingsIfNeeded();
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Pending navigation is dropped on pause; the stored-id, error and placed-order paths in
    // onResume bring it back.
    handler.removeCallbacksAndMessages(null);
    if (placeOrderResponse != null) {
      clearBackStackOnResume = true;
    }

  }

  @Override public void onPlaceOrderFailed(String title, String subheader) {
    // Fragment transactions cannot run once state is saved, so the subheader is stored and
    // onResume calls back here.
    if (isStateSaved()) {
      mErrorSubheader = subheader;
      return;
    }
    mErrorSubheader = null;
    MainActivity mainActivity = getMainActivity();
    // Re-enables the place-order screen, pops this fragment and shows the subheader unless it is
    // empty or equals Cancelled, ignoring case.
    mainActivity.getPlaceOrderFragment().hideProgress();
    mainActivity.getPlaceOrderFragment().enablePayButton(true);
    mainActivity.getSupportFragmentManager().popBackStack();
    if (!TextUtils.isEmpty(subheader) && !subheader.equalsIgnoreCase("Cancelled")) {
      mainActivity.showSnackbar(subheader);
    }
    Application.logFireBaseScreenLoadFailed(getActivity(), "PayAtPumpLoadedFailed");
  }


}
