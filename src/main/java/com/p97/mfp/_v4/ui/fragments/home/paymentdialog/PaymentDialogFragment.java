/*
 * A circular-reveal dialog offering three ways to pay for the station held in MainActivity's home
 * info response: order ahead, pay in store and pay at pump. initView reads that response once and
 * greys out each option the station lacks. Every click handler first applies the same KRS-card
 * gate: it may pop the back stack and show KrsBeforePaymentDialogFragment instead. Pay in store
 * and the pump path set a close listener and then call closeFragment, so the next MainActivity
 * screen is decided in that listener. Pay at pump compares the device-to-station distance with the
 * geofence rules to choose a hard block, a soft warning or pump selection.
 */
package com.p97.mfp._v4.ui.fragments.home.paymentdialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.p97.gelsdk.widget.FilledActionButton;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.CircularRevealPresenterFragment;
import com.p97.mfp._v4.ui.fragments.payment.krsbeforepament.KrsBeforePaymentDialogFragment;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.V4HomeInfoResponse;

public class PaymentDialogFragment extends CircularRevealPresenterFragment<PaymentDialogPresenter> implements PaymentDialogMVPView {
    public static final String TAG = PaymentDialogFragment.class.getSimpleName();

    /**
     * Static and non-final so the static block below can swap layouts by feature flag before any
     * instance asks getLayoutRes for one.
     */
    protected static int _v4_fragment_paymentdialog_empty = R.layout._v4_fragment_paymentdialog_empty;
    protected static int _v4_fragment_paymentdialog_geofence_soft = R.layout._v4_fragment_paymentdialog_geofence_soft;
    /**
     * Used only by showHardGeofence; neither feature flag replaces it.
     */
    protected static int _v4_fragment_paymentdialog_geofence_hard = R.layout._v4_fragment_paymentdialog_geofence_hard;

    // Gulf and alternate home screens use their own empty and soft geofence layouts
    static {
        // Both flags assign identical layouts, so the result is the same whether one or both are
        // on.
        if (Application.FEATURE_GULF_HOMESCREEN()) {
            _v4_fragment_paymentdialog_empty = R.layout.gulf_fragment_paymentdialog_empty;
            _v4_fragment_paymentdialog_geofence_soft = R.layout.gulf_fragment_paymentdialog_geofence_soft;
        }
        if (Application.FEATURE_ALTERNATE_HOMESCREEN()) {
            _v4_fragment_paymentdialog_empty = R.layout.gulf_fragment_paymentdialog_empty;
            _v4_fragment_paymentdialog_geofence_soft = R.layout.gulf_fragment_paymentdialog_geofence_soft;
        }
    }

    //region VIEWS
    @BindView(R.id._v4_layout_payment)
    View _v4_layout_payment;

    @BindView(R.id._v4_layout_payment_soft_geofence)
    View _v4_layout_payment_soft_geofence;

    @BindView(R.id._v4_layout_payment_hard_geofence)
    View _v4_layout_payment_hard_geofence;

    @BindView(R.id.container)
    ConstraintLayout container;

    @BindView(R.id.order_ahead)
    View orderAhead;

    @BindView(R.id.button_order_ahead)
    FilledActionButton button_order_ahead;

    @BindView(R.id.textview_order_ahead)
    TextView textview_order_ahead;

    @BindView(R.id.button_pay_in_store)
    FilledActionButton button_pay_in_store;

    @BindView(R.id.textview_pay_in_store)
    TextView textview_pay_in_store;

    @BindView(R.id.button_pay_at_pump)
    FilledActionButton button_pay_at_pump;

    @BindView(R.id.textview_pay_at_pump)
    TextView textview_pay_at_pump;

    @BindView(R.id.order_ahead_not_available)
    ImageButton order_ahead_not_available;

    @BindView(R.id.pump_not_available)
    ImageButton button_pay_at_pump_not_available;

    @BindView(R.id.instore_not_available)
    ImageButton button_pay_in_store_not_available;

    // soft geofence
    @BindView(R.id.textview_soft_geofence_subheader)
    TextView textview_soft_geofence_subheader;

    @BindView(R.id.button_close)
    View button_close;
    //endregion

    V4HomeInfoResponse homeInfoResponse;

    @Override
    protected int getLayoutRes() {
        // Already final by the time an instance exists, because the static block runs at class
        // initialisation.
        return _v4_fragment_paymentdialog_empty;
    }

    @Override
    protected PaymentDialogPresenter generatePresenter() {
        return new PaymentDialogPresenter();
    }

    @Override
    protected void initCircularReveal(int left, int top, int rootWidth, int rootHeight) {
        // The reveal is centred horizontally, 113dp above the bottom edge (60dp on the gulf home
        // screen). Its starting radius is half the close button's measured width, so button_close
        // must already be measured here.
        X = rootWidth / 2;
        Y = rootHeight - UIUtils.dpToPx(113);
        if(Application.getInstance().FEATURE_GULF_HOMESCREEN()) {
            Y = rootHeight - UIUtils.dpToPx(60);
        }
        RADIUS = button_close.getMeasuredWidth() / 2;

        // Fades the close button in with the reveal; closeFragment runs the reverse fade.
        startAlphaAnimation(button_close, 0, 1, longAnimTime);
    }

    @Override
    protected void initView() {
        // Every check below dereferences homeInfoResponse.stationDetails, so MainActivity must
        // already hold a home info response when the view is built.
        homeInfoResponse = ((MainActivity) getMainActivity()).getHomeInfoResponse();

        // Pre-Initialize buttons
        button_order_ahead.setVisibility(View.VISIBLE);
        // Resets all three options to available first, so each check below only has to switch its
        // own pair.
        order_ahead_not_available.setVisibility(View.GONE);
        button_pay_in_store.setVisibility(View.VISIBLE);
        button_pay_in_store_not_available.setVisibility(View.GONE);
        button_pay_at_pump.setVisibility(View.VISIBLE);
        button_pay_at_pump_not_available.setVisibility(View.GONE);
        // Order ahead not Available
        if (!homeInfoResponse.stationDetails.isOrderAheadAvailable()) {
            // INVISIBLE rather than GONE keeps the button's space, so the not-available icon
            // appears in place without shifting the row.
            button_order_ahead.setVisibility(View.INVISIBLE);
            order_ahead_not_available.setVisibility(View.VISIBLE);
            textview_order_ahead.setTextColor(getResources().getColor(R.color.app_color_gray_dark));
        }

        // Pay at pump not Available
        if (!homeInfoResponse.stationDetails.isPayAtPumpAvailable()) {
            button_pay_at_pump.setVisibility(View.INVISIBLE);
            button_pay_at_pump_not_available.setVisibility(View.VISIBLE);
            textview_pay_at_pump.setTextColor(getResources().getColor(R.color.app_color_gray_dark));
        }

        // Pay inside not Available
        if (!homeInfoResponse.stationDetails.isPayInsideAvailable()) {
            button_pay_in_store.setVisibility(View.INVISIBLE);
            button_pay_in_store_not_available.setVisibility(View.VISIBLE);
            textview_pay_in_store.setTextColor(getResources().getColor(R.color.app_color_gray_dark));
        }

        // Text turns white only when all three options are available. If any one is missing, the
        // available ones keep the layout's default text colour. Example: order ahead off and the
        // others on gives grey order-ahead text and unchanged text for the other two.
        if (homeInfoResponse.stationDetails.isPayAtPumpAvailable()
                && homeInfoResponse.stationDetails.isPayInsideAvailable()
                && homeInfoResponse.stationDetails.isOrderAheadAvailable()) {
            button_order_ahead.setVisibility(View.VISIBLE);
            button_pay_at_pump.setVisibility(View.VISIBLE);
            button_pay_in_store.setVisibility(View.VISIBLE);
            textview_order_ahead.setTextColor(getResources().getColor(R.color.app_color_white));
            textview_pay_at_pump.setTextColor(getResources().getColor(R.color.app_color_white));
            textview_pay_in_store.setTextColor(getResources().getColor(R.color.app_color_white));
        }

        // The QSR flag hides the whole order-ahead block regardless of the station's own
        // availability, again keeping its space.
        if(getPresenter().isQsrEnabled()) {
            orderAhead.setVisibility(View.VISIBLE);
        } else {
            orderAhead.setVisibility(View.INVISIBLE);
        }

        _v4_layout_payment.setVisibility(View.VISIBLE);
        Application.logFireBaseScreenLoaded(getActivity(), "GetFuelScreen");
    }

    @Override
    public int getStartAnimationColor() {
        return getResources().getColor(R.color.brandColor2);
    }

    @Override
    public int getEndAnimationColor() {
        return getResources().getColor(R.color.app_color_black_80_percent);
    }

    @OnClick(R.id.container)
    void onContainerClicked() {
        // Tapping the backdrop dismisses the dialog like the close button.
        closeFragment();
    }

    @OnClick(R.id.button_close)
    void onButtonCloseClicked() {
        closeFragment();
    }

    @Override
    protected void closeFragment() {
        // The fade-out runs alongside the base class's closing animation.
        startAlphaAnimation(button_close, 1, 0, longAnimTime);
        super.closeFragment();
    }

    @OnClick(R.id.button_order_ahead)
    void onButtonOrderAheadClicked() {
        Application.logFireBaseButtonClick(getActivity(), "OrderAheadButtonClick");
        // The same gate appears in all three payment handlers. When the KRS check applies and no
        // KRS card is held, this entry is popped and the KRS dialog is added, and none of the
        // payment logic below runs.
        if (DataManager.getInstance().checkAllTownKrsBeforePayment() && !((MainActivity) getMainActivity()).hasKRSCard()) {
            ((MainActivity) getMainActivity()).getSupportFragmentManager().popBackStack();
            addFragmentWithoutAnimation(new KrsBeforePaymentDialogFragment(), KrsBeforePaymentDialogFragment.TAG);
        } else {
            // Only opens the order-ahead menu when the station supports it and no QSR order is
            // active; otherwise a toast explains why.
            if (homeInfoResponse.stationDetails.isOrderAheadAvailable()) {
                if (getPresenter().isOrderInProgress()) {
                    showMessage(Application.getLocalizedString("v4_qsr_finish_order_body"));
                } else {
                    ((MainActivity) getMainActivity()).showOrderAheadMenu();
                }
            } else {
                showMessage(Application.getLocalizedString("v4_qsr_not_supported"));
            }
        }
    }

    @OnClick(R.id.button_pay_in_store)
    void onButtonPayInStoreClicked() {
        Application.logFireBaseButtonClick(getActivity(), "PayInStoreButtonClick");
        if (DataManager.getInstance().checkAllTownKrsBeforePayment() && !((MainActivity) getMainActivity()).hasKRSCard()) {
            ((MainActivity) getMainActivity()).getSupportFragmentManager().popBackStack();
            addFragmentWithoutAnimation(new KrsBeforePaymentDialogFragment(), KrsBeforePaymentDialogFragment.TAG);
        } else {
            ((MainActivity) getMainActivity()).initCurrentWallet();
            final MainActivity mainActivity = ((MainActivity) getMainActivity());
            mainActivity.clearFleetPromptValues();

            // The listener runs once the fragment has closed, using the mainActivity captured
            // above.
            setCloseListener(new CloseListener() {
                @Override
                public void onClosed() {
                    // A fleetcard funding provider with at least one fleet prompt gets the fleet
                    // prompts, with the pump number set to -1 because paying inside has no pump. A
                    // null funding or an empty prompt list falls through to the pay-inside
                    // confirmation.
                    if (mainActivity.getSupportedFunding() != null
                            && mainActivity.getSupportedFunding().fundingProviderName.equals("fleetcard")
                            && mainActivity.getFleetPrompt() != null
                            && mainActivity.getFleetPrompt().size() > 0) {
                        mainActivity.setPumpNumber(-1);
                        mainActivity.showFleetcardPrompts();
                    } else {
                        mainActivity.showPayinsideConfirm();
                    }
                }
            });
            closeFragment();
        }
    }

    @OnClick(R.id.button_pay_at_pump)
    void onButtonPayAtPumpClicked() {
        Application.logFireBaseButtonClick(getActivity(), "PayAtPumpButtonClick");
        if (DataManager.getInstance().checkAllTownKrsBeforePayment() && !((MainActivity) getMainActivity()).hasKRSCard()) {
            ((MainActivity) getMainActivity()).getSupportFragmentManager().popBackStack();
            addFragmentWithoutAnimation(new KrsBeforePaymentDialogFragment(), KrsBeforePaymentDialogFragment.TAG);
        } else {
            ((MainActivity) getMainActivity()).clearFleetPromptValues();
            // Too far with hard enforcement shows the hard layout. Too far without it shows the
            // soft warning. Close enough goes straight to the same handler the soft warning's
            // continue button uses. A missing location counts as too far.
            if (isStationTooFarFromUser()) {
                if (hardGeofenceEnforced()) {
                    showHardGeofence();
                } else {
                    showSoftGeofenceDialog();
                }
            } else {
                onButtonSoftGeofenceClicked();
            }
        }
    }

    @OnClick(R.id.button_soft_geofence)
    void onButtonSoftGeofenceClicked() {
        // With zero pumps a snackbar is shown and the dialog stays open. Otherwise the wallet is
        // initialised and pump selection follows the close.
        if (((MainActivity) getMainActivity()).getNumberOfPumps() == 0) {
            ((MainActivity) getMainActivity()).showSnackbar(Application.getLocalizedString("v4_pay_at_pump_no_pumps_available"));
        } else {
            final MainActivity mainActivity = ((MainActivity) getMainActivity());
            ((MainActivity) getMainActivity()).initCurrentWallet();
            setCloseListener(new CloseListener() {
                @Override
                public void onClosed() {
                    mainActivity.showSelectPump();
                }
            });
            closeFragment();
        }
    }

    //region HARD GEOFENCE
    private void showHardGeofence() {
        // Swaps the container's contents to the hard layout. No handler here continues from that
        // state, so the user can only close.
        startTransitionAnimation(container, _v4_fragment_paymentdialog_geofence_hard);
    }
    //endregion HARD GEOFENCE

    //region SOFT GEOFENCE
    private void showSoftGeofenceDialog() {
        // The geofence distance is truncated to an int before substitution. Example: 150.7
        // replaces "##distance##" with "150". The text is set before the transition starts.
        String subHeader = Application.getLocalizedString("v4_mobile_pay_too_far_description").replace("##distance##", (int) (homeInfoResponse.getGeofenceRules().geofenceDistance) + "");
        textview_soft_geofence_subheader.setText(subHeader);
        startTransitionAnimation(container, _v4_fragment_paymentdialog_geofence_soft);
    }
    //endregion SOFT GEOFENCE

    //region GEOFENCE
    private boolean isStationTooFarFromUser() {
        // Having no activity or no location fix sends pay-at-pump down the geofence path rather
        // than to pump selection.
        if (getMainActivity() == null || ((MainActivity) getMainActivity()).getLocation() == null) {
            return true;
        }
        // SphericalUtil returns the great-circle distance in metres, which is compared directly
        // with geofenceDistance.
        double distance = SphericalUtil.computeDistanceBetween(
                new LatLng(((MainActivity) getMainActivity()).getLocation().getLatitude(), ((MainActivity) getMainActivity()).getLocation().getLongitude()),
                new LatLng(homeInfoResponse.stationDetails.getGeoLocation().latitude, homeInfoResponse.stationDetails.getGeoLocation().longitude));
        return isStationTooFarFromUser(distance, homeInfoResponse.getGeofenceRules().geofenceDistance);
    }

    private boolean hardGeofenceEnforced() {
        return homeInfoResponse.getGeofenceRules().hardGeofenceEnforced;
    }
    //endregion GEOFENCE

    void showMessage(String msg) {
        // Uses a long toast for the order-ahead messages.
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    private boolean isStationTooFarFromUser(double distance, double maxDistance) {
        // The comparison is strict, so a user exactly at the limit counts as near. Example: 200
        // against a maximum of 200 returns false and proceeds to pump selection.
        return distance > maxDistance;
    }
}
