/*
 * Shows a payment QR code and manages the screen around it. initView asks the presenter to run the
 * pay-inside request for the processor given to newInstance, and the presenter's callbacks arrive
 * in showQrCode, showError or techWalletError. While a code is shown, window brightness may be
 * raised to full. The original brightness is restored on OK, on navigation, when the app goes to
 * background and when the view is destroyed. A background listener pops the back stack when the
 * app returns to the foreground. For the two wallet providers checked by
 * fundingHasSeperateActivity, the first return is allowed through, using a pause counter that
 * survives instance state.
 */
package com.p97.mfp._v4.ui.fragments.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.mfp.ui.utils.BackgroundManager;
import com.p97.mfp.ui.utils.QRCodeEncoder;

public class QrCodeFragment extends CircularRevealPresenterFragment<QrCodePresenter> implements QrCodeMvpView {

    /**
     * The foreground listener looks the fragment up under this tag, so it only pops when the
     * fragment was added with this exact tag.
     */
    public final static String TAG = QrCodeFragment.class.getSimpleName();
    private final String FRAGMENT_GONE_TO_BACKGROUND_KEY = "hasFragmentGoneToBackground";

    /**
     * Incremented in every onPause and saved in the instance state bundle; the foreground listener
     * reads it to tell a wallet's own activity from a real exit.
     */
    private int numberOfTimesFragmentGoneToBackground;
    /**
     * Set only by newInstance and never written to the saved state bundle; loadQrCode skips the
     * request when it is null.
     */
    private PaymentProcessor paymentProcessor;
    /**
     * Held so onDestroyView can remove the same listener instance that initView registered.
     */
    private BackgroundManager.Listener backgroundListener;

    @BindView(R.id.imageview_qr_code)
    ImageView imageview_qr_code;
    @BindView(R.id.qr_code_progress)
    View qr_code_progress;
    @BindView(R.id.textview_ok)
    View textview_ok;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Bound to the OK view by the generated binding class; restores brightness before closing so
     * the window is not left at full brightness.
     */
    @OnClick(R.id.textview_ok)
    void onOk() {
        revertBrightnessToOriginalState();
        closeFragment();
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(android.R.color.transparent);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    /**
     * Window brightness captured at the end of initView; revertBrightnessToOriginalState writes it
     * back, and a negative LayoutParams value means the system setting applies.
     */
    private float screenBrightness;

    @Override
    protected void initView() {
        View.OnClickListener listener = view -> {
            revertBrightnessToOriginalState();
            closeFragment();
        };
        toolbar.setNavigationClickListener(listener);
        topText.setText(Application.getLocalizedString("v4_generating_qr_code"));
        getPresenter().loadQrCode(paymentProcessor);
        BackgroundManager.get(getContext()).addListener(backgroundListener = new BackgroundManager.Listener() {
            @Override
            public void onBecameForeground() {
                // The tag check keeps the listener from popping some other fragment once this
                // one is gone from the manager.
                if(getActivity() != null && getActivity().getSupportFragmentManager().findFragmentByTag(TAG) != null) {
                    // wallets with their own activity may send us to background once without closing the screen
                    if (!(numberOfTimesFragmentGoneToBackground < 2 && paymentProcessor != null && fundingHasSeperateActivity(paymentProcessor))) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }

            @Override
            public void onBecameBackground() {
                // The listener is app-wide and can fire after the fragment is detached, when
                // getActivity returns null.
                if (getActivity() != null) {
                    revertBrightnessToOriginalState();
                }
            }
        });
        screenBrightness = getActivity().getWindow().getAttributes().screenBrightness;
    }

    /**
     * Compares the provider name against the two wallet names that open their own activity; any
     * other name gives false.
     */
    private boolean fundingHasSeperateActivity(PaymentProcessor paymentProcessor) {
        return paymentProcessor.getSupportedFunding().fundingProviderName.equals("samsung_pay") ||
                paymentProcessor.getSupportedFunding().fundingProviderName.equals("google_pay");
    }

    /**
     * Needs an attached activity, since getActivity is used without a null check.
     */
    public void revertBrightnessToOriginalState() {
        WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
        layout.screenBrightness = screenBrightness;
        getActivity().getWindow().setAttributes(layout);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_GONE_TO_BACKGROUND_KEY, numberOfTimesFragmentGoneToBackground);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super so the counter is in place before the view is set up again.
            numberOfTimesFragmentGoneToBackground = savedInstanceState.getInt(FRAGMENT_GONE_TO_BACKGROUND_KEY);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counts every pause, including those caused by a wallet's own activity, which the
        // foreground check relies on.
        numberOfTimesFragmentGoneToBackground++;
    }

    @Override
    public void onDestroyView() {
        // Restores brightness and unregisters the listener so it cannot act on this fragment after
        // its view is gone.
        revertBrightnessToOriginalState();
        BackgroundManager.get(getContext()).removeListener(backgroundListener);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_qrcode;
    }

    @Override
    protected QrCodePresenter generatePresenter() {
        return new QrCodePresenter();
    }

    public static QrCodeFragment newInstance(PaymentProcessor paymentProcessor) {
        QrCodeFragment fragment = new QrCodeFragment();
        fragment.paymentProcessor = paymentProcessor;
        return fragment;
    }

    /**
     * Swaps the progress view for the code image and OK view, then encodes the token.
     */
    @Override
    public void showQrCode(String token) {
        topText.setText(Application.getLocalizedString("v4_in_store_instructions"));
        qr_code_progress.setVisibility(View.GONE);
        imageview_qr_code.setVisibility(View.VISIBLE);
        textview_ok.setVisibility(View.VISIBLE);
        try {
            // A null or empty token shows a toast and closes instead of drawing a code.
            if (!TextUtils.isEmpty(token)) {
                // 250 is the size argument passed to the encoder for the bitmap.
                Bitmap bitmap = QRCodeEncoder
                        .encodeAsBarcodeBitmap(token,
                                BarcodeFormat.QR_CODE,
                                250);
                imageview_qr_code.setImageBitmap(bitmap);

                BatteryManager bm = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
                // Brightness is raised only above 20 percent battery: at 20 it stays unchanged, at
                // 21 it goes to full.
                if(bm != null && bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) > 20) {
                    WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
                    layout.screenBrightness = 1F;
                    getActivity().getWindow().setAttributes(layout);
                }
            } else {
                Toast.makeText(getActivity(), "Payment failed, check error details", Toast.LENGTH_SHORT).show();
                closeFragment();
            }
        } catch (WriterException e) {
            closeFragment();
        }
    }

    @Override
    public void showError(String title, String message) {
        // Title and message are joined with one space. The presenter calls techWalletError right
        // after this, and that call may close the screen.
        topText.setText(title + " " + message);
        qr_code_progress.setVisibility(View.GONE);
        imageview_qr_code.setVisibility(View.VISIBLE);
        textview_ok.setVisibility(View.VISIBLE);
    }

    @Override
    public void techWalletError(String description) {
        // Only the two wallet names are handled; any other provider leaves the error text on
        // screen with the OK view visible.
        switch (paymentProcessor.getSupportedFunding().fundingProviderName) {
            case "google_pay":
                if(!TextUtils.isEmpty(description)) {
                    getMainActivity().showLongSnackbar(description);
                    closeFragment();

                } else {
                    closeFragment();
                }

                break;
            case "samsung_pay":
                // A description equal to "Cancelled", ignoring case, closes with no snackbar;
                // anything else is shown before closing.
                if(description.equalsIgnoreCase("Cancelled")) {
                    //exit
                    closeFragment();
                } else {
                    getMainActivity().showLongSnackbar(description);
                    closeFragment();
                }
                break;
        }
    }
}
