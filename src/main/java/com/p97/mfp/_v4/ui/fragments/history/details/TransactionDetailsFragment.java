/*
 * Displays a purchase receipt: a header with brand icon, store name, address, total and a date
 * title, followed by a vertical list of rows built from the purchase details response. newInstance
 * puts the transaction into the arguments and the entry source into a field that is saved across
 * recreation. initView reads the transaction back and asks the presenter to load details by id,
 * and showDetails (or updateDetails, which first clears the rows) fills the screen. prepareData
 * turns line items into position-keyed row descriptors sorted by that key, and the switch in
 * showDetails inflates one view per row. The back key and toolbar navigation both go through
 * performExitReveal, which pops fragments down to home or the history list and runs
 * post-transaction prompts using carWashCode, captured while rows were built.
 */
package com.p97.mfp._v4.ui.fragments.history.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.p97.gelsdk.widget.FilledActionButton;
import com.p97.gelsdk.widget.Toolbar;
import com.p97.gelsdk.widget.interstitial.InterstitialAdDialogFragment;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._data.DataManager;
import com.p97.mfp._v4.ui.activities.main.MainActivity;
import com.p97.mfp._v4.ui.base.PresenterFragment;
import com.p97.mfp._v4.ui.fragments.history.list.TransactionHistoryListFragment;
import com.p97.mfp._v4.ui.fragments.history.raw.TransactionRawDetailsFragment;
import com.p97.mfp._v4.ui.fragments.history.share.TransactionShareFragment;
import com.p97.mfp._v4.ui.fragments.home.HomeFragment;
import com.p97.mfp.helpers.P97Drawing;
import com.p97.mfp.internationalization.DateTimeFormatUtils;
import com.p97.mfp.network.utils.PurchaseDetailsUtils;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.ui.utils.RateDialogUtils;
import com.p97.mfp.ui.utils.UIUtils;
import com.p97.opensourcesdk.bussinessobject.Transaction;
import com.p97.opensourcesdk.bussinessobject.qsr.PurchaseProductV4;
import com.p97.opensourcesdk.network.responses.homeinforesponse.Offer;
import com.p97.opensourcesdk.network.responses.purchase.GetPurchaseDetailsResponseV4;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionDetailsFragment extends PresenterFragment<TransactionDetailsPresenter> implements TransactionDetailsMvpView {

    public static final String TAG = TransactionDetailsFragment.class.getName();
    /**
     * Second parser for car-wash expiration strings, tried by getExpirationDate only after
     * Transaction.parseDateFormat fails; the trailing 'Z' is quoted, so it matches a literal
     * character and the time is read in the formatter's default time zone, not as UTC.
     */
    public static SimpleDateFormat alternativeCarWashParseDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    @BindView(R.id.icon)
    ImageView ivIcon;
    @BindView(R.id.tvGasName)
    TextView tvGasName;
    @BindView(R.id.tvGasAddress)
    TextView tvGasAddress;
    @BindView(R.id.tvPriceGrandTotal)
    TextView tvPriceTotal;
    @BindView(R.id.progressbar)
    View progressBar;
    @BindView(R.id.section)
    View section;
    @BindView(R.id.totalContainer)
    LinearLayout totalContainer;
    @BindView(R.id.verticalContainer)
    LinearLayout verticalContainer;
    @BindView(R.id.nsvTransactionDetails)
    NestedScrollView nsvTransactionDetails;
    @BindView(R.id.btnShare)
    FilledActionButton btnShare;

    @BindView(com.p97.bsmart.R.id.toolbar)
    Toolbar toolbar;

    private Transaction transaction;
    /**
     * Formats the toolbar title as month/day/year, two spaces, then 12-hour time with an AM/PM
     * marker, always in US locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm a", Locale.US);
    /**
     * Parses posDatetimeLocal from the details response; it requires milliseconds, so a timestamp
     * without them throws ParseException and showDetails falls back to the transaction's own date.
     */
    private SimpleDateFormat dateFormatCloud = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Scroll threshold in raw pixels (NestedScrollView reports scrollY in pixels) past which the
     * share button hides; it is not scaled by screen density.
     */
    private int FAB_BUTTON_CLOSE_HEIGHT = 250;
    /**
     * Assigned in showDetails before the row loop, where it gates the KRS aggregation row.
     */
    FeaturePreferences_ featurePreferences_;

    /**
     * POST_TRANSACTION makes performExitReveal run the survey check and the car-wash code
     * snackbar; FROM_HISTORY takes the default branch and does neither.
     */
    public enum InitSource {
        POST_TRANSACTION,
        FROM_HISTORY
    }
    /**
     * Set directly by newInstance rather than through the arguments bundle, so it survives
     * recreation only via onSaveInstanceState and onCreate, and stays null if the fragment is
     * created any other way.
     */
    private InitSource from;
    /**
     * Filled only when a CAR_WASH_CODE_BOX row is built; with several car-wash items, the last one
     * built wins.
     */
    private String carWashCode = null;

    private String FROM_KEY = "transaction_details_from_key";
    /**
     * Callers must use this factory, because initView reads the transaction back from the
     * "transaction" argument key.
     */
    public static TransactionDetailsFragment newInstance(Transaction transaction, InitSource from) {
        TransactionDetailsFragment fragment = new TransactionDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("transaction",transaction);
        fragment.setArguments(bundle);
        fragment.from = from;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only overrides from when saved state carries it, so a fresh creation keeps the value
        // newInstance assigned.
        if (savedInstanceState != null && savedInstanceState.getSerializable(FROM_KEY) != null) {
            from = (InitSource) savedInstanceState.getSerializable(FROM_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(FROM_KEY, from);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {

        // The receipt-zone interstitial is requested only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            getMainActivity().showInterstitialOffer(InterstitialAdDialogFragment.InterstitialZone.RECEIPT_SCREEN);
        }

        if (getArguments() != null){
            this.transaction = getArguments().getParcelable("transaction");
        }

        // Loading starts here by transaction id; the fragment takes the presenter's output through
        // the MVP view methods it overrides below (showDetails, updateDetails, showNetworkError,
        // changeProgressBarStatus).
        getPresenter().onReady(transaction.transactionId);

        nsvTransactionDetails.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Hides the button once scrolled past the threshold and shows it again below it;
                // the visibility checks make each animation run once per crossing, and at exactly
                // the threshold neither branch fires. Example: scrolling from 200 to 300 hides it,
                // back to 240 shows it again.
                if(scrollY > FAB_BUTTON_CLOSE_HEIGHT && btnShare.getVisibility() == View.VISIBLE) {
                    Animation scaleDownAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.fab_scale_down);
                    scaleDownAnimation.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
                    scaleDownAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    btnShare.startAnimation(scaleDownAnimation);
                    btnShare.setVisibility(View.GONE);
                    // The share label is looked up and toggled together with the button so the two
                    // never disagree.
                    getView().findViewById(R.id.tvShare).setVisibility(View.GONE);
                }else if(scrollY < FAB_BUTTON_CLOSE_HEIGHT && btnShare.getVisibility() == View.GONE) {
                    btnShare.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.fab_scale_up));
                    btnShare.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.tvShare).setVisibility(View.VISIBLE);
                }
            }
        });

        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps after the fragment has lost its activity, since performExitReveal
                // works through the activity.
                if(getActivity() == null) return;
                performExitReveal();
            }
        });

        // The root view must be focusable and hold focus for its key listener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new  View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK )
                {
                    // Only ACTION_DOWN is consumed and triggers the exit; the matching ACTION_UP
                    // returns false.
                    if(event.getAction() == KeyEvent.ACTION_DOWN) {
                        performExitReveal();
                        return true;
                    }
                }
                return false;
            }
        } );

        Application.logFireBaseScreenLoaded(getActivity(), "PaymentReceiptScreen");
    }

    @OnClick(R.id.btnShare) public void onShareBtnClicked() {
        Application.logFireBaseButtonClick(getActivity(), "ReceiptShareButtonClick");
        // The second argument is a vertical pixel position: the button's top within its parent
        // plus half its height (integer division) plus the toolbar height. Example: getY 1000,
        // height 121, toolbar 168 gives 1000 + 60 + 168 = 1228.
        addFragmentWithoutAnimation(
                TransactionShareFragment.newInstance(
                        transaction.transactionId,
                        (int)(btnShare.getY() + (btnShare.getHeight()/2) + toolbar.getHeight())
                ), TransactionShareFragment.TAG);
    }

    @Override
    protected TransactionDetailsPresenter generatePresenter() {
        return new TransactionDetailsPresenter();
    }

    /**
     * Each row gets a fixed position key and the list is then sorted by it, so rows are grouped by
     * kind rather than kept in line-item order: fuel (0), their dividers (1), car wash (2), its
     * dividers (3), other items (4), one shared divider (5), payment (6), divider (7), KRS (8),
     * code boxes (9), paper button (10). Collections.sort is stable, so equal keys keep line-item
     * order. Example: [snack, fuel, car wash] with the code box flag on gives fuel, divider, car
     * wash, divider, snack, divider, payment, divider, KRS, code box, button.
     */
    private ArrayList<TransactionDetailItem> prepareData(GetPurchaseDetailsResponseV4 response) {
        ArrayList<TransactionDetailItem> data = new ArrayList<>();
        boolean isDividerAdded = false;

        // With no line items, only the four fixed rows added after the loop are produced.
        for (int i = 0; i < response.lineItems.length; i++) {
            PurchaseProductV4 purchaseProduct = response.lineItems[i];
            if (purchaseProduct.isFuelItem()) {
                data.add(new TransactionDetailItem(0, purchaseProduct, PurchaseProductV4.TransactionDetailItemType.FUEL));
                // Every fuel item adds its own divider, so two fuel items end up as two fuel rows
                // followed by two adjacent dividers after sorting.
                data.add(new TransactionDetailItem(1, null, PurchaseProductV4.TransactionDetailItemType.DIVIDER));
            } else if (purchaseProduct.getCarWashDetail() != null) {
                data.add(new TransactionDetailItem(2, purchaseProduct, PurchaseProductV4.TransactionDetailItemType.CAR_WASH));
                data.add(new TransactionDetailItem(3, null, PurchaseProductV4.TransactionDetailItemType.DIVIDER));
                // The box row is added under the same flag that makes getPurchaseItemView skip the
                // inline code on the CAR_WASH row, so the code text is set in one of the two
                // places, not both.
                if(Application.getFeaturePreferences().featureShowCarWashCodeBox().get()){
                    data.add(new TransactionDetailItem(9, purchaseProduct, PurchaseProductV4.TransactionDetailItemType.CAR_WASH_CODE_BOX));
                }
            } else {
                data.add(new TransactionDetailItem(4, purchaseProduct, PurchaseProductV4.TransactionDetailItemType.TYPE_ITEMS));
                // Items that are neither fuel nor car wash share a single divider, added with the
                // first such item.
                if (!isDividerAdded) {
                    data.add(new TransactionDetailItem(5, null, PurchaseProductV4.TransactionDetailItemType.DIVIDER));
                    isDividerAdded = true;
                }
            }
        }

        data.add(new TransactionDetailItem(6, null, PurchaseProductV4.TransactionDetailItemType.PAYMENT_INFO));
        data.add(new TransactionDetailItem(7, null, PurchaseProductV4.TransactionDetailItemType.DIVIDER));
        data.add(new TransactionDetailItem(8, null, PurchaseProductV4.TransactionDetailItemType.KRS_AGGREGATION));
        data.add(new TransactionDetailItem(10, null, PurchaseProductV4.TransactionDetailItemType.PAPER_RECEIPT_BUTTON));
        // Orders rows ascending by position; equal positions compare as 0 and keep their relative
        // order.
        Collections.sort(data, new Comparator<TransactionDetailItem>() {
            @Override
            public int compare(TransactionDetailItem lhs, TransactionDetailItem rhs) {
                if (lhs.getPosition() > rhs.getPosition()) {
                    return 1;
                } else if (lhs.getPosition() < rhs.getPosition()) {
                    return -1;
                }
                return 0;
            }
        });

        return data;
    }


    @Override
    public void showDetails(GetPurchaseDetailsResponseV4 purchaseDetails) {

        int drawableId = P97Drawing.getBrandIconResourceID(Application.getInstance(), purchaseDetails.fuelBrand);
        ivIcon.setImageResource(drawableId);

        tvGasName.setText(purchaseDetails.storeName);

        tvGasAddress.setText(purchaseDetails.getFormattedAddress());

        totalContainer.setVisibility(View.VISIBLE);
        section.setVisibility(View.VISIBLE);

        tvPriceTotal.setText(purchaseDetails.getTotalInfo());

        // If posDatetimeLocal doesn't match dateFormatCloud, the title uses the date of the
        // Transaction passed to newInstance instead.
        try {
            Date date = dateFormatCloud.parse(purchaseDetails.posDatetimeLocal);
            toolbar.setTitle(dateFormat.format(date));
        } catch (ParseException e) {
            Date date = transaction.getDate();
            toolbar.setTitle(dateFormat.format(date));
        }

        ArrayList<TransactionDetailItem> items = prepareData(purchaseDetails);

        // Created before the loop because the KRS_AGGREGATION case reads it.
        featurePreferences_ = new FeaturePreferences_(getContext());

        // Rows are appended to verticalContainer in prepareData's sorted order; updateDetails
        // clears the container before calling here so rows are not doubled.
        for (TransactionDetailItem purchaseDetailItem : items) {
            switch (purchaseDetailItem.getType()) {
                case FUEL:
                case CAR_WASH:
                case CAR_WASH_CODE_BOX:
                case TYPE_ITEMS:
                    verticalContainer.addView(getPurchaseItemView(purchaseDetailItem));
                    break;

                case DIVIDER:
                    View view = getDividerView();
                    verticalContainer.addView(view);
                    break;

                case PAYMENT_INFO:
                    verticalContainer.addView(createCommonTransactionView(purchaseDetails));
                    break;

                case KRS_AGGREGATION:
                    // The KRS breakdown is built only when the loyalty receipt filter flag is on;
                    // otherwise the row adds nothing, and the divider placed before it still
                    // appears.
                    if(featurePreferences_.featureKRSLoyaltyReceiptFilters().get()) {
                        verticalContainer.addView(createKRSAggregationView(purchaseDetails));
                    }
                    break;

                case PAPER_RECEIPT_BUTTON:
                    // The paper receipt button is added only when the response reports receipt
                    // data.
                    if(purchaseDetails.hasReceiptData()) {
                        addShowPaperReceiptButton(purchaseDetails);
                    }
                default:
                    break;
            }
        }

        // The share button appears after longAnimTime; the guard skips the reveal if the fragment
        // has lost its activity or views in the meantime.
        btnShare.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null || btnShare == null) return;
                btnShare.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.fab_scale_up));
                btnShare.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.tvShare).setVisibility(View.VISIBLE);
            }
        }, longAnimTime);
    }

    /**
     * Builds a 1dp light-gray line with 15dp side margins and 8dp vertical margins, created fresh
     * for each DIVIDER row.
     */
    private View getDividerView() {
        View view = new View(getContext());
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(1));
        viewLayoutParams.setMargins(UIUtils.dpToPx(15), UIUtils.dpToPx(8), UIUtils.dpToPx(15), UIUtils.dpToPx(8));
        view.setLayoutParams(viewLayoutParams);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_color_gray_light));
        return view;
    }

    private View createLoyaltyProgramContainer() {
       return LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_loyalty_programm, null);
    }

    /**
     * Builds the payment section from one inflated layout: discount, per-unit discount, tax, card
     * and fleet rows.
     */
    private View createCommonTransactionView(GetPurchaseDetailsResponseV4 details) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_common_section, null);

        // The discount row is hidden only when the total discount is exactly zero and the
        // hide-zero flag is on; otherwise it shows the formatted discount with a minus prefix, for
        // example "-1.50" when getTotalDiscounts returns "1.50".
        if (details.totalDiscount == 0.00 && Application.getFeaturePreferences().featureHideZeroDiscount().get()) {
            view.findViewById(R.id.container1).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.container1).setVisibility(View.VISIBLE);

            ((TextView)view.findViewById(R.id.tvPriceDiscount)).setText(String.format("-%s", details.getTotalDiscounts()));
        }

        // The per-unit discount title gets the unit of measure appended only when one is provided;
        // otherwise the layout's own title text stays.
        if (!TextUtils.isEmpty(details.fuelPpuUnitOfMeasure)) {
            String discountTitle = String.format("%1s %2s", Application.getLocalizedString("v4_purchases_details_label_total_ppu_discounts"), details.fuelPpuUnitOfMeasure);
            ((TextView)view.findViewById(R.id.tvPpuDiscountTitle)).setText(discountTitle);
        }

        // A null per-unit discount hides container4 entirely; a non-null one is shown with a minus
        // prefix.
        if (details.getPpuGallonDiscount() == null) {
            view.findViewById(R.id.container4).setVisibility(View.GONE);
        } else {
            ((TextView)view.findViewById(R.id.tvPpuDiscount)).setText(String.format("-%s", details.getPpuGallonDiscount()));
        }

        ((TextView)view.findViewById(R.id.tvTax)).setText(details.getTaxAmountInfo());



        //payment method
        if(PurchaseDetailsUtils.hasCardInfo(details.cardType, details.lastFour)) {
            // Card type and last four digits are written only when hasCardInfo accepts them;
            // otherwise the layout's default text stays.
            String text = PurchaseDetailsUtils.getCardInfo(details.cardType, details.lastFour);
            ((TextView)view.findViewById(R.id.tvPaymentType)).setText(text);
        }

        // Fleet rows live inside this same inflated view, so they are filled here rather than as
        // separate list rows.
        showFleetData(details, view);

        return view;
    }

    /**
     * Each of the three discount sources gets its own container, shown with a minus-prefixed
     * amount when its value is non-null and hidden when it is null.
     */
    private View createKRSAggregationView(GetPurchaseDetailsResponseV4 details) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_krs_loyalty_aggregation, null);

        if(details.getkrsDiscount() != null) {
            view.findViewById(R.id.container1).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tvkrsDiscountPrice)).setText(String.format("-%s", details.getkrsDiscount()));
        } else {
            view.findViewById(R.id.container1).setVisibility(View.GONE);
        }
        if(details.getp97Discount() != null) {
            view.findViewById(R.id.container2).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tvp97DiscountPrice)).setText(String.format("-%s", details.getp97Discount()));
        } else {
            view.findViewById(R.id.container2).setVisibility(View.GONE);
        }
        if(details.getotherDiscount() != null) {
            view.findViewById(R.id.container3).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tvOtherDiscountPrice)).setText(String.format("-%s", details.getotherDiscount()));
        } else {
            view.findViewById(R.id.container3).setVisibility(View.GONE);
        }
        return view;
    }

    private void showFleetData(GetPurchaseDetailsResponseV4 details, View view) {

        // Without fleet data, the fleet container keeps the layout's default visibility.
        if(!details.hasFleetData()) return;

        view.findViewById(R.id.fleet_container).setVisibility(View.VISIBLE);
        TextView tvFleetHeader = (TextView)view.findViewById(R.id.fleet_details_header);
        tvFleetHeader.setVisibility(View.VISIBLE);
        tvFleetHeader.setText(Application.getLocalizedString("v4_purchases_details_caption_vehicle_info"));

        GetPurchaseDetailsResponseV4.FleetData fleetData = details.fleetData;

        // The odometer title and value are made visible only when a reading is present.
        if(fleetData.fleetOdometer != null) {
            view.findViewById(R.id.fleet_title_odometer).setVisibility(View.VISIBLE);
            TextView ufleetOdometer = (TextView) view.findViewById(R.id.tvOdometer);
            ufleetOdometer.setVisibility(View.VISIBLE);
            ufleetOdometer.setText(fleetData.fleetOdometer);
        }
    }

    private void addShowPaperReceiptButton(final GetPurchaseDetailsResponseV4 responseV4) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_paper_receipt, null);

        // Child views are passed to translateChildViews before the button is attached.
        Application.getInstance().translateChildViews(view);

        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Application.logFireBaseButtonClick(getActivity(), "ReceiptPaperButtonClick");
                onShowPaperReceiptClicked(responseV4);
            }
        });

        verticalContainer.addView(view);
    }

    private void onShowPaperReceiptClicked(GetPurchaseDetailsResponseV4 responseV4) {
        // Nothing opens for null or empty receipt data; TransactionRawDetailsFragment.newInstance
        // takes an ArrayList, so the list is cast to one.
        if(responseV4.receiptData == null || responseV4.receiptData.isEmpty()) return;
        addFragmentFromTheRightSide(TransactionRawDetailsFragment.newInstance((ArrayList<String>) responseV4.receiptData), TransactionRawDetailsFragment.TAG);
    }

    /**
     * Inflates one row view for the four item kinds; any other type returns null, which
     * showDetails never asks for since it calls this only for those kinds.
     */
    private View getPurchaseItemView(TransactionDetailItem purchaseDetailItem) {
        View view = null;
        switch (purchaseDetailItem.getType()) {
            case FUEL: {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_fuel, null);

                ((TextView)view.findViewById(R.id.tvGasPrice)).setText(purchaseDetailItem.getItem().getFormattedTotal());
                ((TextView)view.findViewById(R.id.tvItemDescription)).setText(purchaseDetailItem.getItem().getItemDescription());

                // Builds a label of the form "<price label>/<unit>"; with the localized label
                // "Price" and unit "gal" it reads "Price/gal".
                String priceDescription = Application.getLocalizedString("v4_purchases_details_label_price") + "/" + purchaseDetailItem.getItem().getUnitOfMeasure();
                ((TextView)view.findViewById(R.id.tvPriceDescription)).setText(priceDescription);

                ((TextView)view.findViewById(R.id.tvGallonPrice)).setText(purchaseDetailItem.getItem().getFormattedUnitPrice());
                ((TextView)view.findViewById(R.id.tvVolume)).setText(String.format("%s %s", String.valueOf(purchaseDetailItem.getItem().getQuantity()), purchaseDetailItem.getItem().getUnitOfMeasure()));

                // Offers are listed in a nested RecyclerView only when the item has an offers
                // list.
                if(purchaseDetailItem.getItem().getOffers() != null){
                    Offer[] offersArray = purchaseDetailItem.getItem().offers.toArray(new Offer[purchaseDetailItem.getItem().getOffers().size()]);
                    OfferListItemAdapter offerListItemAdapter = new OfferListItemAdapter(offersArray);
                    RecyclerView offerListView = (RecyclerView) view.findViewById(R.id.offers_list);
                    offerListView.setHasFixedSize(true); //each item is equal size
                    offerListView.setLayoutManager(new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;//the enclosing scroll view does the scrolling
                        }
                    });

                    offerListView.setAdapter(offerListItemAdapter);
                }
            }
            break;
            case CAR_WASH: {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_car_wash, null);

                ((TextView)view.findViewById(R.id.tvCarWashDescription)).setText(String.format("%s - %s", Application.getLocalizedString("v4_purchases_details_label_car_wash"), purchaseDetailItem.getItem().getItemDescription()));
                ((TextView)view.findViewById(R.id.tvCarWashPrice)).setText(purchaseDetailItem.getItem().getFormattedTotal());

                // With the code box feature on, the code is left to the CAR_WASH_CODE_BOX row;
                // otherwise it is shown inline and container5 is made visible. The expiration line
                // below is set in both cases.
                if(!Application.getFeaturePreferences().featureShowCarWashCodeBox().get()) {
                    ((TextView) view.findViewById(R.id.tvCarWashCode)).setText(purchaseDetailItem.getItem().getCarWashDetail().getCode());
                    view.findViewById(R.id.container5).setVisibility(View.VISIBLE);
                }

                ((TextView)view.findViewById(R.id.tvCarWashCodeExpiration)).setText(getFormattedExpirationDate(purchaseDetailItem.getItem().getCarWashDetail().getExpiration()));
            }
            break;
            case CAR_WASH_CODE_BOX:{

                view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_car_wash_code_box, null);

                ((TextView)view.findViewById(R.id.tv_car_wash_code)).setText(purchaseDetailItem.getItem().getCarWashDetail().getCode());
                ((TextView)view.findViewById(R.id.tv_car_wash_code_title)).setText(
                        Application.getLocalizedString("v4_purchases_details_label_car_wash_code").toUpperCase()
                );

                // Kept so that performExitReveal can repeat the code in a snackbar when leaving a
                // post-transaction receipt.
                carWashCode = purchaseDetailItem.getItem().getCarWashDetail().getCode();

            }
            break;

            case TYPE_ITEMS: {
                // The quantity is truncated to int for the label, so 2.0 shows as "(2)" and 1.5 as
                // "(1)".
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_items, null);
                ((TextView)view.findViewById(R.id.tvItemDescription)).setText(
                        String.format("%s (%s)", purchaseDetailItem.getItem().getItemDescription(),
                                (int)purchaseDetailItem.getItem().getQuantity()));
                ((TextView)view.findViewById(R.id.tvPriceItem)).setText(purchaseDetailItem.getItem().getFormattedTotal());
            }
            default:
                break;
        }

        return view;
    }

    @Override
    public void showNetworkError() {
        // A load failure is only logged for analytics; no error view is shown here.
        Application.logFireBaseScreenLoadFailed(getActivity(), "PaymentReceiptScreen");
    }

    @Override
    public void updateDetails(GetPurchaseDetailsResponseV4 response) {
        // The cached copy is on screen: its rows are replaced by the fresh ones.
        verticalContainer.removeAllViews();
        // showDetails also redraws the header and toolbar title and schedules the share-button
        // reveal again.
        showDetails(response);
    }

    @Override
    public void changeProgressBarStatus(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns null for null input, the raw string when neither parser accepts it, and otherwise
     * the date in the app's configured date format.
     */
    public static String getFormattedExpirationDate(String expiration){

        SimpleDateFormat dateFormat = DateTimeFormatUtils.getDateTimeFormatUtils(Application.getInstance()).getDateFormat();

        String result = null;

        if(expiration != null) {
            Date expirationDate = getExpirationDate(expiration);
            if(expirationDate != null) {
                result = dateFormat.format(expirationDate);
            }else{
                result = expiration;
            }
        }

        return result;
    }

    public static Date getExpirationDate(String expiration){
        try {
           // Transaction.parseDateFormat is tried first, the car-wash format only after its
           // ParseException, and null comes back when both fail.
           return Transaction.parseDateFormat.parse(expiration);
        } catch (ParseException e) {
            try {
                return alternativeCarWashParseDateFormat.parse(expiration);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    public void performExitReveal() {
        // Requires a MainActivity host; without one, the exit does nothing.
        if (getMainActivity() == null || getActivity().getSupportFragmentManager() == null) return;

        final List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        // Walks the fragment list from the last added back to the first, popping one back-stack
        // entry per fragment until a HomeFragment or TransactionHistoryListFragment is reached.
        // Example: [Home, Details, Share] pops twice, for Share and Details, then stops at Home.
        // popBackStack is asynchronous, so the pops take effect after this method returns.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(fragments.size() - i - 1);
            if (f instanceof HomeFragment || f instanceof TransactionHistoryListFragment) {
                break;
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }

        // Post-transaction exits run the survey check and, when a code box row was built, show a
        // snackbar repeating the car-wash code; history exits skip both.
        if (from != null) {
            switch (from) {
                case POST_TRANSACTION:
                    getMainActivity().showFordSurveyIfNeeded();

                    if(carWashCode != null){
                        String message = Application.getLocalizedString("v4_purchases_details_label_car_wash_code") + ": " + carWashCode;
                        getMainActivity().showSnackbarDismissable(message);
                    }

                    break;
                default:
                    break;
            }
        }

        // The rate-us check runs on every exit, whatever the source.
        RateDialogUtils.checkRateUsCondition(getActivity());

        // The phone prompt needs both marketing flags and an unset shown flag; the flag is stored
        // in DataManager right after prompting, so later exits skip it while DataManager keeps
        // that value.
        if (Application.getFeaturePreferences().featureOmniChannelMarketing().get() && Application.getFeaturePreferences().featureUaSms().get() && !DataManager.getInstance().phonePromptAfterFirstTransactionShown()) {
            getMainActivity().checkPhoneAndPromptIfNotAdded();
            DataManager.getInstance().setPhonePromptAfterFirstTransactionShown(true);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout._v4_fragment_transaction_details;
    }
}
