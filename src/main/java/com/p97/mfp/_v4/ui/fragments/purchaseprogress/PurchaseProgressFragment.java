/*
 * Shows the pay-at-pump progress screen and steps its ConstraintLayout through three layouts as
 * the presenter reports on a transaction. initView clears any stored last transaction id, sets the
 * title and asks the presenter to start the request. The presenter then calls back with the pump
 * code, the start of fueling, a final status, or a failure. A single main-looper Handler holds the
 * delayed hand-offs to the transaction details screen. onPause, onDestroyView and onClose drop
 * those hand-offs, and onResume redoes them from the clearBackStackOnResume flag, the stored last
 * transaction id, or a deferred error.
 */
package com.p97.mfp._v4.ui.fragments.purchaseprogress;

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
import com.p97.mfp.preferences.FirebaseTokenPreferences_;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.bussinessobject.Transaction;
import com.p97.opensourcesdk.network.responses.PayAtPumpResponse;
import com.p97.opensourcesdk.network.responses.TransactionsStatusResponse;

public class PurchaseProgressFragment extends PresenterFragment<PurchaseProgressPresenter> implements PurchaseProgressMvpView {

    public static final String TAG = PurchaseProgressFragment.class.getSimpleName();
    /**
     * Created at the end of initView; onPause, onDestroyView and onClose rely on initView having
     * run first.
     */
    private Handler handler;

    @BindView(R.id.container)
    ConstraintLayout container;
    /**
     * Not bound by ButterKnife; it is built in initView from the fragment's context.
     */
    FirebaseTokenPreferences_ firebaseTokenPreferences;
    @BindView(R.id.textview_title_1)
    TextView textview_title_1;
    @BindView(R.id.pin_container)
    View pin_container;
    @BindView(R.id.tvPin)
    TextView tvPin;

    /**
     * Supplied by newInstance, or fetched from the activity's pay-at-pump fragment in initView
     * when it is still null.
     */
    private PaymentProcessor paymentProcessor;
    /**
     * Built in onPayAtPumpDone, and read by the delayed hand-off, by onResume and by
     * showTransactionComplete.
     */
    private Transaction transaction;
    /**
     * Holds an error that arrived after the state was saved, so onResume can replay it through
     * onPayAtPumpFailed.
     */
    private String mErrorSubheader;
    /**
     * Gates the timed and tap-driven opening of the transaction details in
     * showTransactionComplete.
     */
    private boolean autoOpenReceipt = true;
    /**
     * Set while the delayed hand-off is pending or after it throws IllegalStateException, so
     * onResume can retry it.
     */
    private boolean clearBackStackOnResume = false;

    /**
     * Both are set together in onPayAtPumpRequestDone, and onClose only passes them to the
     * activity for tracking when both are present.
     */
    PayAtPumpResponse payAtPumpResponse;
    String transactionId;

    /**
     * Selects which layout nextStep applies; case 2 moves it to 3 itself so the next call ends the
     * sequence.
     */
    int step = 0;
    /**
     * Latches after the first onBeginFueling call, because the presenter reports every
     * BeginFueling or Processing poll.
     */
    boolean isFuelingBegin = false;

    /**
     * The processor may be null here; initView then falls back to the one produced by the
     * activity's pay-at-pump fragment.
     */
    public static PurchaseProgressFragment newInstance(PaymentProcessor paymentProcessor) {
        PurchaseProgressFragment purchaseProgressFragment = new PurchaseProgressFragment();
        purchaseProgressFragment.paymentProcessor = paymentProcessor;
        return purchaseProgressFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fuel_progress_1;
    }

    @Override
    protected void initView() {
        firebaseTokenPreferences = new FirebaseTokenPreferences_(getContext());
        // Clears the stored id so the non-empty check in onResume cannot replay a transaction from
        // an earlier session.
        firebaseTokenPreferences.edit().lastTransactionId().put("").apply();

        textview_title_1.setText(Application.getLocalizedString("common_loading_title"));
        // When the processor is of this subtype and its site passcode is not enforced, no pump
        // code is expected, so the screen skips straight to the no-pincode instructions.
        if (paymentProcessor instanceof ChasePayPaymentProcessor && !((ChasePayPaymentProcessor) paymentProcessor).sitePasscodeEnforced) {
            nextStep();
            textview_title_1.setText(Application.getLocalizedString("v4_at_pump_code_no_pincode_instructions"));
        }
        // The subtype check above sees only a processor passed to newInstance, not one fetched
        // here.
        if (paymentProcessor == null) {
            paymentProcessor = getMainActivity().getPayAtPumptFragment().generatePaymentProccessor();
        }
        getPresenter().loadPayAtPump(paymentProcessor);
        handler = new Handler(Looper.getMainLooper());

    }

    @Override
    protected PurchaseProgressPresenter generatePresenter() {
        return new PurchaseProgressPresenter();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @OnClick(R.id.imageview_close)
    public void onClose() {
        if(transactionId != null && payAtPumpResponse != null) {
            getMainActivity().trackTransactionStatus(transactionId, payAtPumpResponse);
        }
        handler.removeCallbacksAndMessages(null);
        getMainActivity().clearBackStackWithoutAnimation(true);
    }

    /**
     * Applies the layout for the current step with an animated transition. For example, at step 2
     * it applies the third layout, sets step to 3 and posts itself for 3000 ms later; that later
     * call hits case 3 and leaves through onShowTransactionDetails without animating.
     */
    private void nextStep() {
        ConstraintSet constraintSet = new ConstraintSet();
        switch (step) {
            case 0:
                Application.logFireBaseScreenLoaded(getActivity(), "LoadingPaymentScreen#0");
                constraintSet.clone(getContext(), R.layout._v4_fuel_progress_1);
                break;
            case 1:
                Application.logFireBaseScreenLoaded(getActivity(), "LoadingPaymentScreen#1");
                constraintSet.clone(getContext(), R.layout._v4_fuel_progress_2);
                break;
            case 2:
                Application.logFireBaseScreenLoaded(getActivity(), "LoadingPaymentScreen#2");
                constraintSet.clone(getContext(), R.layout._v4_fuel_progress_3);
                step = 3;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextStep();
                    }
                }, 3000);
                break;
            case 3:
                // Returns early because there is no layout to apply, which skips the transition
                // code below.
                onShowTransactionDetails();
                return;
            default:
                break;
        }
        // The transition must begin before applyTo so the constraint changes are animated rather
        // than applied instantly.
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1));
        autoTransition.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        TransitionManager.beginDelayedTransition(container, autoTransition);
        constraintSet.applyTo(container);
    }

    private void onShowTransactionDetails() {
        getMainActivity().clearBackStackWithoutAnimation(true);
    }

    @Override
    public void onPayAtPumpRequestDone(PayAtPumpResponse response) {
        // A pump code is shown only when the response carries one; otherwise the no-pincode
        // instructions replace the loading title.
        if (response.pumpAuthCode != null) {
            textview_title_1.setText(Application.getLocalizedString("v4_at_pump_code_instructions"));
            tvPin.setText(response.pumpAuthCode);
            pin_container.setVisibility(View.VISIBLE);
        } else {
            textview_title_1.setText(Application.getLocalizedString("v4_at_pump_code_no_pincode_instructions"));
        }
        this.transactionId = response.transactionId;
        this.payAtPumpResponse = response;
    }

    @Override
    public void onBeginFueling() {
        // Repeated status polls would otherwise re-run the transition and show the during-fueling
        // interstitial each time.
        if(isFuelingBegin){
            return;
        }
        isFuelingBegin = true;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), R.layout._v4_fuel_progress_2);
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1));
        autoTransition.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        TransitionManager.beginDelayedTransition(container, autoTransition);
        constraintSet.applyTo(container);


        if(getMainActivity() != null) {
            getMainActivity().showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.DURING_FUELING);
        }
    }

    @Override
    public void onPayAtPumpDone(PayAtPumpResponse payAtPumpResponse) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), R.layout._v4_fuel_progress_3);
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1));
        autoTransition.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        TransitionManager.beginDelayedTransition(container, autoTransition);
        constraintSet.applyTo(container);

        transaction = new Transaction();
        transaction.transactionId = payAtPumpResponse.transactionId;
        // Set before posting so that, if onPause removes the runnable before it runs, onResume
        // still performs the hand-off.
        clearBackStackOnResume = true;
        handler.postDelayed(new Runnable() {
            // The activity is captured when the runnable is created, while the fragment is still
            // attached, so run() does not depend on getMainActivity later.
            MainActivity mainActivity = getMainActivity();

            @Override
            public void run() {
                try {
                    transaction = new Transaction();
                    transaction.transactionId = payAtPumpResponse.transactionId;
                    mainActivity.clearBackStackWithoutAnimation(true);
                    mainActivity.showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.POST_FUELING);
                    mainActivity.showTransactionDetails(true, transaction);
                    // Cleared only after every call has succeeded; if the fragment transaction
                    // throws IllegalStateException, the catch keeps the flag set so onResume
                    // retries.
                    clearBackStackOnResume = false;
                } catch (IllegalStateException ise) {
                    clearBackStackOnResume = true;
                    Log.e(TAG, ise.getLocalizedMessage());
                }
            }
        }, 3000);

    }

    @Override
    public void onTransactionsStatusResponse(TransactionsStatusResponse transactionsStatusResponse) {
        // Nothing to do here
    }

    /**
     * Counts a successful payment, clears the stored id and shows the third layout. If auto-open
     * is on, it opens the receipt after 3000 ms, or at once when the container is tapped.
     */
    public void showTransactionComplete(Transaction transaction) {
        Application.logFireBaseScreenLoaded(getActivity(), "PayAtPumpTransactionLoaded");

        DataManager.getInstance().updateSuccessfullPaymentsCount();

        firebaseTokenPreferences.edit().lastTransactionId().put("").apply();

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), R.layout._v4_fuel_progress_3);
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setInterpolator(new AnticipateOvershootInterpolator(1));
        autoTransition.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        TransitionManager.beginDelayedTransition(container, autoTransition);
        constraintSet.applyTo(container);
        if (autoOpenReceipt) {
            Runnable showTransactionRunnable = new Runnable() {
                // Captured at construction, as in onPayAtPumpDone, so the delayed run uses the
                // activity that was current when the runnable was built.
                MainActivity mainActivity = getMainActivity();

                @Override
                public void run() {

                    mainActivity.clearBackStackWithoutAnimation(true);
                    if (mainActivity != null) {
                        mainActivity.showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.POST_FUELING);
                        mainActivity.showTransactionDetails(true, transaction);
                    }
                }
            };
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the pending runnable keeps the tap and the timer from both opening
                    // the transaction details.
                    handler.removeCallbacks(showTransactionRunnable);
                    getMainActivity().clearBackStackWithoutAnimation(true);
                    getMainActivity().showTransactionDetails(true, transaction);
                }
            });
            handler.postDelayed(showTransactionRunnable, 3000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty stored id means a completed transaction was recorded while the screen was
        // away. Clearing the flag afterwards keeps the hand-off below from also firing.
        if (!firebaseTokenPreferences.lastTransactionId().get().isEmpty()) {
            Transaction transaction = new Transaction();
            transaction.transactionId = firebaseTokenPreferences.lastTransactionId().get();
            showTransactionComplete(transaction);
            clearBackStackOnResume = false;
        }

        // Replays a failure that was deferred because it arrived after the state was saved; the
        // title is not kept, so it passes null.
        if (mErrorSubheader != null) {
            onPayAtPumpFailed(null, mErrorSubheader);
        }

        // Requires the transaction built in onPayAtPumpDone.
        if (clearBackStackOnResume && transaction != null) {
            // Cleared first so a later resume does not repeat the hand-off.
            clearBackStackOnResume = false;
            getMainActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getMainActivity().showTransactionDetails(true, transaction);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every pending hand-off; onResume restores the hand-off built in onPayAtPumpDone
        // through clearBackStackOnResume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPayAtPumpFailed(String errorTitle, String errorSubheader) {

        // Popping the back stack after the state is saved would throw, so the error is stored for
        // onResume instead.
        if (isStateSaved()) {
            mErrorSubheader = errorSubheader;
            return;
        }

        mErrorSubheader = null;

        MainActivity mainActivity = getMainActivity();
        mainActivity.getBasePayAtPumpFragment().hideProgress();
        mainActivity.getBasePayAtPumpFragment().enablePayButton(true);
        // Pops this screen and returns to the pay-at-pump fragment, whose progress was hidden and
        // pay button re-enabled just above.
        mainActivity.getSupportFragmentManager().popBackStack();
        // A case-insensitive "Cancelled" subheader, or an empty one, ends the screen without
        // showing a snackbar.
        if (!TextUtils.isEmpty(errorSubheader) && !errorSubheader.equalsIgnoreCase("Cancelled")) {
            mainActivity.showSnackbar(errorSubheader);
        }
        Application.logFireBaseScreenLoadFailed(getActivity(), "PayAtPumpLoadedFailed");
    }
}
