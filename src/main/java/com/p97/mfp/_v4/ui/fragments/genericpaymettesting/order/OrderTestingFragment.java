/*
 * Second step of the generic payments test. It receives a payment processor and the pre-order
 * state through newInstance and shows the pump and amount. It offers two requests on that
 * processor. Order adds the receipt fragment for the returned request id on success, and cancel
 * pops back on success. Both show the progress view while the request runs, and on failure they
 * hide it and show a toast. The presenter's compositeDisposable is passed with each request.
 */
package com.p97.mfp._v4.ui.fragments.genericpaymettesting.order;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.mfp._v4.ui.base.MVPView;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.genericpaymettesting.auth.PreorderTestingFragment;
import com.p97.mfp._v4.ui.fragments.genericpaymettesting.receipt.ReceiptTestingFragment;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;

/**
 * Generic-payments test, second step: the authorization made by the pre-order step is captured
 * ("Pay", then its receipt opens) or reversed ("Cancel").
 */
public class OrderTestingFragment extends PresenterFragment<BasePresenter> implements MVPView {
    public static final String TAG = OrderTestingFragment.class.getName();

    /**
     * Like the receipt step, the processor and state live only in fields.
     */
    private PaymentProcessor paymentProcessor;
    private PreorderTestingFragment.PreorderState state;
    private View progress;

    /**
     * newInstance is the only place both fields are set; a fragment built any other way starts
     * with both null.
     */
    public static OrderTestingFragment newInstance(PaymentProcessor paymentProcessor, PreorderTestingFragment.PreorderState state) {
        OrderTestingFragment fragment = new OrderTestingFragment();
        fragment.paymentProcessor = paymentProcessor;
        fragment.state = state;
        return fragment;
    }

    @Override
    protected BasePresenter generatePresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.testing_order;
    }

    @Override
    protected void initView() {
        View root = getView();
        Toolbar toolbar = root.findViewById(com.p97.bsmart.R.id.toolbar);
        toolbar.setTitle("Pay");
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());
        progress = root.findViewById(R.id.progress);
        // Without a state, the summary keeps its layout text. For pump 3, the text begins "Pump 3,
        // amount ".
        if (state != null) {
            ((TextView) root.findViewById(R.id.text1)).setText(
                    "Pump " + state.selectedPumpNumber + ", amount " + state.selectedAmount);
        }
        root.findViewById(R.id.order_btn).setOnClickListener(v -> onOrderClicked());
        root.findViewById(R.id.cancel_btn).setOnClickListener(v -> onCancelClicked());
    }

    void onOrderClicked() {
        // The progress view is shown before the call, and both listener branches hide it again.
        progress.setVisibility(View.VISIBLE);
        paymentProcessor.executeOrderRequest(new PaymentProcessor.OrderListener() {
            @Override
            public void onSuccess(String requestId) {
                progress.setVisibility(View.INVISIBLE);
                // Using add rather than replace keeps this fragment under the receipt, and
                // addToBackStack lets back return to this step.
                getFragmentManager().beginTransaction()
                        .add(R.id.container, ReceiptTestingFragment.newInstace(requestId), ReceiptTestingFragment.TAG)
                        .addToBackStack(ReceiptTestingFragment.TAG)
                        .commit();
            }

            @Override
            public void onFail(String message) {
                progress.setVisibility(View.INVISIBLE);
                showError(message);
            }
        }, getPresenter().compositeDisposable);
    }

    void onCancelClicked() {
        progress.setVisibility(View.VISIBLE);
        paymentProcessor.executeCancelRequest(new PaymentProcessor.CancelListener() {
            @Override
            public void onSuccess(String requestId) {
                progress.setVisibility(View.INVISIBLE);
                // After a successful cancel, the screen leaves by popping the back stack,
                // returning to the previous step.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFail(String message) {
                progress.setVisibility(View.INVISIBLE);
                showError(message);
            }
        }, getPresenter().compositeDisposable);
    }

    /**
     * Failure messages from the processor are shown as they are, in a long toast with the activity
     * as context.
     */
    private void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
