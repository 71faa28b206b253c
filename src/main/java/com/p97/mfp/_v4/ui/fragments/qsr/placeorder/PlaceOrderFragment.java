/*
 * Shows the quick-service order review screen: the cart held in the app's QSR repository, its
 * subtotal, estimated tax and total, a pickup-time picker, and buttons to cancel or place the
 * order. initView wires up the toolbar, the cancel dialog, the station image, the pickup-time
 * popup and the cart list. Every add or remove click changes the repository cart and then rebuilds
 * the list and totals through updateList. Placing the order goes through a confirmation dialog.
 * Its positive button builds a PaymentProcessor from the current wallet, funding, station, chosen
 * pickup slot and cart, and opens OrderProgressFragment with it. Cancelling clears the cart and
 * returns home.
 */
package com.p97.mfp._v4.ui.fragments.qsr.placeorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.p97.mapco.ui.orderahead.placeorder.PlaceOrderAdapter;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.fragments.payment.BasePaymentFragment;
import com.p97.mfp._v4.ui.fragments.qsr.placeorder.orderprogress.OrderProgressFragment;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessor;
import com.p97.mfp._v4.ui.paymentprocessors.PaymentProcessorBuilder;
import com.p97.mfp.data.repo.QSRRepository;
import com.p97.mfp.fraud.KountSDKManager;
import com.p97.mfp.helpers.P97Drawing;
import com.p97.mfp.network.qsr.responses.Option;
import com.p97.mfp.network.qsr.responses.Product;
import com.p97.mfp.network.qsr.responses.SaleItem;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Extends the shared payment screen, so the wallet, funding, station details and pay button used
 * below are inherited rather than declared here.
 */
public class PlaceOrderFragment extends BasePaymentFragment<PlaceOrderPresenter> implements PlaceOrderMvpView {

    public static final String TAG = PlaceOrderFragment.class.getSimpleName();

    @BindView(R.id.pickup_time_container)
    protected View pickup_time_container;

    @BindView(com.p97.bsmart.R.id.station_logo)
    protected ImageView station_logo;

    @BindView(R.id.pickup_time_value)
    protected TextView textviewPickUpTime;

    @BindView(R.id.textview_cancel)
    protected TextView textview_cancel;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerview;

    @BindView(R.id.textview_total)
    protected TextView textview_total;

    @BindView(R.id.textview_estimated_tax)
    protected TextView textview_estimated_tax;

    @BindView(R.id.textview_subtotal)
    protected TextView textview_subtotal;

    /**
     * Holds the slot list and the current pickup choice. It is set in initializeListPopupMenu,
     * changed when a popup row is tapped, and read when the order is confirmed. It stays null if
     * initView returns early because station details are missing.
     */
    private PopupTimeUtils.PickupTime pickupTime = null;
    private ListPopupWindow listPopupWindow = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fraud data collection runs on each creation of this fragment, and only when the Kount
        // feature flag is on.
        if (Application.getFeaturePreferences().featureKountEnabled().get()) {
            KountSDKManager.getInstance().collectDataForThisSession();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moving focus to the inherited station name view and hiding the keyboard keeps the soft
        // keyboard closed when the screen resumes.
        tvstationName.requestFocus();
        UIUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtils.hideKeyboard(getActivity());
    }

    @Override
    protected PlaceOrderPresenter generatePresenter() {
        return new PlaceOrderPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fm.popBackStack();
            }
        });

        textview_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons share one listener, which acts only on the positive button, so the
                // negative button just dismisses the dialog.
                new MaterialAlertDialogBuilder(requireContext())
                        .setMessage(Application.getLocalizedString("map_cancel_order_confirm_title"))
                        .setPositiveButton(Application.getLocalizedString("map_cancel_order_confirm_accept"), dialogInterfaceOnClickListener)
                        .setNegativeButton(Application.getLocalizedString("map_cancel_order_confirm_cancel"), dialogInterfaceOnClickListener)
                        .create().show();
            }
        });

        StationDetails stationDetails = getMainActivity().getStationDetails();
        // Without station details there is nothing to show, so the screen pops itself and skips
        // the rest of the setup, including the pickup-time popup and the cart list.
        if (stationDetails == null) {
            fm.popBackStack();
            return;
        }
        // The brand icon is the placeholder shown while the station image loads.
        int icon_id = P97Drawing.getBrandIconResourceID(getContext(), stationDetails.fuelBrand);
        Picasso.with(getContext())
                .load(stationDetails.stationImageUrl)
                .placeholder(icon_id)
                .into(station_logo);

        Application.logFireBaseScreenLoaded(getActivity(), "PlaceOrderScreen");
        // Must run before the click listener below: it fills pickupTime and the pickup label and
        // builds the popup that the listener shows.
        listPopupWindow = initializeListPopupMenu(pickup_time_container);
        pickup_time_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listPopupWindow.show();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(requireContext()));

        PlaceOrderAdapter placeOrderAdapter = new PlaceOrderAdapter();
        // Each plus or minus click changes the shared cart first and then calls updateList, so the
        // list and totals are rebuilt from the repository after every change.
        placeOrderAdapter.setProductClickListener(new PlaceOrderAdapter.ProductClickListener() {
            @Override
            public void onProductAddClick(Product product) {
                Application.getInstance().getQsrRepo().addOneToCart(product);
                updateList(placeOrderAdapter);
            }

            @Override
            public void onProductRemoveClick(Product product) {
                Application.getInstance().getQsrRepo().removeOneFromCard(product);
                updateList(placeOrderAdapter);
            }
        });
        recyclerview.setAdapter(placeOrderAdapter);
        // Initial fill from whatever the cart already holds when the screen opens.
        updateList(placeOrderAdapter);

    }

    @Override
    public void reloadFundingsIfNeeded() {
        // Does nothing while the fragment is not attached to an activity; otherwise the base class
        // handles the reload.
        if(!isAdded()){
            return;
        }
        super.reloadFundingsIfNeeded();
    }

    @Override
    public void proceedPayment() {
        // The message switches to the age-restricted text when any cart item is age restricted.
        // Both buttons share dialogInterfacePlaceOrderOnClickListener, which acts only on the
        // positive one.
        new MaterialAlertDialogBuilder(requireContext())
                .setMessage(Application.getLocalizedString(isAgeRestricted() ? "place_order_confirm_title_age_restricted" : "place_order_confirm_title"))
                .setPositiveButton(Application.getLocalizedString("place_order_confirm_accept"), dialogInterfacePlaceOrderOnClickListener)
                .setNegativeButton(Application.getLocalizedString("place_order_confirm_cancel"), dialogInterfacePlaceOrderOnClickListener)
                .create().show();
    }

    @Override
    public void onWalletChanged(Wallet wallet) {
        super.onWalletChanged(wallet);
        Application.logFireBaseButtonClick(getActivity(), "WalletChanged");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_qsr_place_order;
    }

    /**
     * Cancel-order confirmation: the positive button clears the cart and goes home, and any other
     * button does nothing here.
     */
    DialogInterface.OnClickListener dialogInterfaceOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                goHome();
            }
        }
    };

    DialogInterface.OnClickListener dialogInterfacePlaceOrderOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Disables the pay button before handing off to the progress screen.
                getMainActivity().getBasePaymentFragment().enablePayButton(false);
                QSRRepository qsrRepo = Application.getInstance().getQsrRepo();
                // Date.getTime is milliseconds since the epoch, and integer division gives
                // seconds, e.g. 90,500 ms becomes 90 with the remainder dropped. This needs
                // pickupTime, which initializeListPopupMenu sets in initView.
                Long pickupTimeSeconds = pickupTime.getPickupTime().getTime() / 1000;
                PaymentProcessor paymentProcessor = PaymentProcessorBuilder.generatePaymentProcessor(getActivity(), currentWallet, currentSupportedFunding, homeInfoResponse.stationDetails, pickupTimeSeconds, getSaleItems(qsrRepo.getShoppingCard()));
                OrderProgressFragment fragment = OrderProgressFragment.newInstance(paymentProcessor);
                // Samsung Pay funding opens the progress screen without a transition animation;
                // every other provider slides it in from the right.
                if (paymentProcessor.getSupportedFunding().fundingProviderName.equals("samsung_pay")) {
                    addFragmentWithoutAnimation(fragment, OrderProgressFragment.TAG);
                } else {
                    addFragmentFromTheRightSide(fragment, OrderProgressFragment.TAG);
                }
                Application.logFireBaseButtonClick(getActivity(), "PlaceOrderProceedPayment");
            }
        }
    };

    /**
     * Builds one SaleItem per cart product, taking the standard id and quantity from that
     * product's first option only; the other constructor arguments are empty strings or null. The
     * array keeps the set's iteration order.
     */
    public static SaleItem[] getSaleItems(Set<Product> items) {
        List<SaleItem> saleItems = new ArrayList<>();

        for (Product product : items) {
            SaleItem saleItem = new SaleItem("", "", "", product.getOptions().get(0).getP97standardId(), product.getOptions().get(0).getQuantity(), null, null, null , null);
            saleItems.add(saleItem);
        }

        // Sizing from the set matches the list, because exactly one item was added per product.
        SaleItem[] array = new SaleItem[items.size()];
        saleItems.toArray(array);
        return array;
    }

    /**
     * Returns true as soon as any option of any cart product is age restricted; an empty cart
     * gives false.
     */
    public boolean isAgeRestricted() {
        QSRRepository qsrRepo = Application.getInstance().getQsrRepo();
        for (Product product : qsrRepo.getShoppingCard()) {
            for (Option option : product.getOptions()) {
                if (option.getAgeRestriction()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Creates a fresh slot list, keeps its first slot selected, shows it on the label and builds
     * the popup from the slot strings.
     */
    private ListPopupWindow initializeListPopupMenu(View anchor) {
        pickupTime = PopupTimeUtils.generatePopupTime();
        textviewPickUpTime.setText(pickupTime.getPickupTimeString());

        ListPopupWindow listPopupWindow = new ListPopupWindow(requireContext(), null, R.attr.listPopupWindowStyle);
        listPopupWindow.setAdapter(new ArrayAdapter<String>(requireContext(), R.layout.cat_popup_item, pickupTime.getPickupTimeStrings()));
        listPopupWindow.setAnchorView(anchor);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes both the label and Date arrays, which PopupTimeUtils
                // fills in step.
                pickupTime.setPickupTime(pickupTime.getPickupTimeDates()[position]);
                textviewPickUpTime.setText(pickupTime.getPickupTimeString());
                listPopupWindow.dismiss();
            }
        });

        return listPopupWindow;
    }

    /**
     * Clears the shared cart before leaving, so the cancelled items do not remain in it.
     */
    private void goHome() {
        Application.getInstance().getQsrRepo().clearCard();
        getMainActivity().goHome();
    }

    /**
     * Copies the cart set into a list, sorts it by Product's natural ordering, hands it to the
     * adapter, then recomputes the three amounts.
     */
    private void updateList(PlaceOrderAdapter placeOrderAdapter) {
        QSRRepository qsrRepo = Application.getInstance().getQsrRepo();
        ArrayList<Product> list = new ArrayList<>();
        list.addAll(qsrRepo.getShoppingCard());
        Collections.sort(list);
        placeOrderAdapter.submitList(list);

        //get total amount of all items, total of tax an the subtotal
        Double total = 0.0;
        Double tax = 0.0;
        Double subtotal = 0.0;
        // Each product uses only its first option, and estimatedTax is applied as a rate on the
        // unit price. Example: unit price 2.00, rate 0.08 and quantity 3 give tax 0.16×3 = 0.48,
        // subtotal 6.00 and total (2.00+0.16)×3 = 6.48.
        for (Product product : list) {
            total += ((product.getOptions().get(0).getEstimatedTax() * product.getOptions().get(0).getUnitPrice()) + product.getOptions().get(0).getUnitPrice()) * product.getOptions().get(0).getQuantity();
            tax += product.getOptions().get(0).getEstimatedTax() * product.getOptions().get(0).getUnitPrice() * product.getOptions().get(0).getQuantity();
            subtotal += product.getOptions().get(0).getUnitPrice() * product.getOptions().get(0).getQuantity();
        }

        Binding.formattedPrice(textview_total, total);
        Binding.formattedPrice(textview_estimated_tax, tax);
        Binding.formattedPrice(textview_subtotal, subtotal);

        // An empty cart leaves total at exactly 0.0, which swaps the totals and the proceed button
        // for the empty-order image and title. Any cart whose total comes to exactly zero gets the
        // same view.
        if (total == 0.0) {
            getView().findViewById(R.id.imageview_empty_order).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.empty_title).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.total_container).setVisibility(View.GONE);
            getView().findViewById(R.id.textview_proceedpayment).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.imageview_empty_order).setVisibility(View.GONE);
            getView().findViewById(R.id.empty_title).setVisibility(View.GONE);
            getView().findViewById(R.id.total_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.textview_proceedpayment).setVisibility(View.VISIBLE);
        }
    };

}
