/*
 * Builds the flat row list for a station list from StationClusterItem entries, optionally
 * splitting stations into mobile-pay and non-mobile-pay groups under text header rows.
 * updateDataSet appends incoming items to mStationClusterItems and rebuilds adapterItems.
 * getItemCount, getItemViewType and onBindViewHolder all read adapterItems, and a row with no
 * cluster item is a header. Because updateDataSet appends, a caller replaces the list by calling
 * clearDataSet first. Station rows show address, favorite marker, distance, icon, price and
 * mobile-pay status, while the placeholder view types get fixed layouts.
 */
package com.p97.mfp._v4.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp._v4.ui.adapters.holders.StationClusterItemHolder;
import com.p97.mfp._v4.ui.widgets.cluster.StationClusterItem;
import com.p97.mfp.helpers.P97Drawing;
import com.p97.mfp.helpers.P97Formatter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StationClusterItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnGasStationClickListener mGasStationClickListener;
    /**
     * Accumulated source items. Only clearDataSet empties this list, so each updateDataSet adds to
     * what is already here.
     */
    private List<StationClusterItem> mStationClusterItems = new ArrayList<>();
    /**
     * Rows actually displayed, rebuilt from mStationClusterItems on every updateDataSet. Each row
     * holds either a station or a header string.
     */
    private List<AdapterItem> adapterItems = new ArrayList<>();
    private final P97Formatter formatter;

    /**
     * Checked with contains for every station row bound, so it must not be null while rows are
     * shown.
     */
    private List<String> favoriteStationIds;

    /**
     * Label shown next to the price on every priced row. Changing it through setPreferredFuel does
     * not notify the adapter, so visible rows keep the old label until they are rebound.
     */
    private String preferredFuel;

    /**
     * Returned by getItemViewType for header rows. onCreateViewHolder switches on this value
     * alongside StationClusterItem's view types, so it has to differ from all of them.
     */
    private static final int PAYMENT_HEADER_ITEM_TYPE = 234;

    /**
     * When true, both address lines share the address view and the second text view shows work
     * hours. When false, the second address line goes into that second view.
     */
    private boolean showHoursOfOperation;

    public StationClusterItemAdapter(final OnGasStationClickListener listener,
                                     List<String> favoriteStationIds, String preferredFuel,
                                     final boolean showHoursOfOperation) {
        this.mGasStationClickListener = listener;
        this.favoriteStationIds = favoriteStationIds;
        this.formatter = new P97Formatter();
        this.preferredFuel = preferredFuel;
        this.showHoursOfOperation = showHoursOfOperation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      final int viewType) {
        View view;

        // Only the station layout gets the click listener. Any view type not matched here,
        // including ones not listed, falls through to the no-stores layout with no listener.
        switch (viewType) {
            case StationClusterItem.ITEMVIEWTYPE_STATION:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout._v4_listitem_station, parent, false);
                return new StationClusterItemHolder(view, mGasStationClickListener);
            case StationClusterItem.ITEMVIEWTYPE_NO_FILTERED_STATIONS_FOUND:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout._v4_listitem_no_stores_filtered_found, parent, false);
                Application.translateChildViews(view);
                return new StationClusterItemHolder(view, null);
            case StationClusterItem.ITEMVIEWTYPE_LOADING_STATION_DETAILS:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout._v4_listitem_loading_station_details, parent, false);
                Application.translateChildViews(view);
                return new StationClusterItemHolder(view, null);
            case PAYMENT_HEADER_ITEM_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout._v4_layout_station_list_header, parent, false);
                return new PaymentTypeHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout._v4_listitem_no_stores_found, parent, false);
                Application.translateChildViews(view);
                return new StationClusterItemHolder(view, null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == StationClusterItem.ITEMVIEWTYPE_STATION) {
            StationClusterItemHolder behavior = (StationClusterItemHolder) holder;
            StationClusterItem clusterItem = adapterItems.get(position).clusterItem;
            // Holders are recycled, so the bound item is reassigned on every bind rather than kept
            // from creation.
            behavior.mClusterItem = clusterItem;

            if (showHoursOfOperation) {
                behavior.textViewAddress.setText(clusterItem.getAddressLine1() + " " + clusterItem.getAddressLine2());
                behavior.textview_opened_hours.setText(clusterItem.getWorkHours());
            } else {
                behavior.textViewAddress.setText(clusterItem.getAddressLine1());
                behavior.textview_opened_hours.setText(clusterItem.getAddressLine2());
            }

            // Visibility is set in both branches because a recycled holder would otherwise keep
            // the previous station's favorite marker.
            if (favoriteStationIds.contains(clusterItem.getStoreId()))
                behavior.imageview_favorite.setVisibility(View.VISIBLE);
            else behavior.imageview_favorite.setVisibility(View.GONE);

            double dist = clusterItem.getDistanceToUser();
            String formattedText = formatter.formatDistance(dist);
            behavior.textview_distance.setText(formattedText);

            // With no image URL, any pending Picasso load on this recycled ImageView is cancelled
            // first. Otherwise an earlier station's image could finish loading and overwrite the
            // brand icon set just below.
            if (!TextUtils.isEmpty(clusterItem.getStationImageUrl())) {
                Picasso.with(behavior.imageview_icon.getContext())
                        .load(clusterItem.getStationImageUrl())
                        .into(behavior.imageview_icon);
            } else {
                Picasso.with(behavior.imageview_icon.getContext()).cancelRequest(behavior.imageview_icon);
                int iconId = P97Drawing.getBrandIconResourceID(Application.getInstance(), clusterItem.fuelBrandName);
                behavior.imageview_icon.setImageResource(iconId);
            }

            // All four price-related views are shown or hidden together. A null or empty price
            // hides all four.
            if (!TextUtils.isEmpty(clusterItem.price)) {
                behavior.textview_price.setVisibility(View.VISIBLE);
                behavior.textview_fuel_type.setVisibility(View.VISIBLE);
                behavior.imageview_pump_icon.setVisibility(View.VISIBLE);
                behavior.imageview_fuel_arrow.setVisibility(View.VISIBLE);

                behavior.textview_price.setText(clusterItem.price);
                behavior.textview_fuel_type.setText(preferredFuel);

            } else {
                behavior.textview_price.setVisibility(View.GONE);
                behavior.textview_fuel_type.setVisibility(View.GONE);
                behavior.imageview_pump_icon.setVisibility(View.GONE);
                behavior.imageview_fuel_arrow.setVisibility(View.GONE);
            }
            behavior.textview_title.setText(clusterItem.getName());

            // Reset to visible on every bind so a recycled holder never keeps hidden mobile-pay
            // views.
            behavior.textview_mobilepay_available.setVisibility(View.VISIBLE);
            behavior.imageview_checkmark.setVisibility(View.VISIBLE);

            if (clusterItem.mobilePaymentSupported) {
                behavior.textview_mobilepay_available.setText(Application.getLocalizedString("v4_mobile_pay_available"));
                behavior.imageview_checkmark.setImageResource(R.drawable.green_check);
            } else {
                behavior.textview_mobilepay_available.setText(Application.getLocalizedString("v4_mobile_pay_unavailable_caption"));
                behavior.imageview_checkmark.setImageResource(R.drawable.red_x);
            }

            // Hydrogen status views are hidden on every station row bound here.
            behavior.hydrogenStatusText.setVisibility(View.GONE);
            behavior.hydrogenStatusImage.setVisibility(View.GONE);

        } else if (holder.getItemViewType() == PAYMENT_HEADER_ITEM_TYPE) {
            // Header rows take their text from the header string stored in the row.
            PaymentTypeHolder headerHolder = (PaymentTypeHolder) holder;
            headerHolder.header.setText(adapterItems.get(position).header);
        }
    }

    @Override
    public int getItemCount() {
        return adapterItems.size();
    }

    public boolean isEmpty() {
        // The && binds tighter than ||, so this reads as size 0, or exactly one item whose type is
        // the no-stations placeholder.
        return mStationClusterItems.size() == 0 || mStationClusterItems.size() == 1 &&
                mStationClusterItems.get(0).getItemViewType() == StationClusterItem.ITEMVIEWTYPE_NO_STATIONS_FOUND;
    }

    @Override
    public int getItemViewType(int position) {
        // A row without a cluster item can only have been built from a header string.
        return adapterItems.get(position).clusterItem != null ?
                adapterItems.get(position).clusterItem.getItemViewType() : PAYMENT_HEADER_ITEM_TYPE;
    }


    /**
     * Only the source list is emptied. adapterItems and the screen stay unchanged until the next
     * updateDataSet rebuilds them from the now-empty list.
     */
    public void clearDataSet() {
        mStationClusterItems.clear();
    }

    public void updateDataSet(List<StationClusterItem> stationClusterItems) {
        // Calling this twice with the same items and no clearDataSet in between lists those
        // stations twice.
        mStationClusterItems.addAll(stationClusterItems);

        adapterItems.clear();

        // A lone item of view type 2 or 1 is shown by itself, skipping sorting and grouping. No
        // header row is added for it.
        if (mStationClusterItems.size() == 1 && (mStationClusterItems.get(0).itemViewType == 2
                || mStationClusterItems.get(0).itemViewType == 1)) {
            adapterItems.add(new AdapterItem(mStationClusterItems.get(0)));
            notifyDataSetChanged();
            return;
        }

        // The sort is done in place on the source list, so the sorted order also carries over into
        // later appends.
        if (Application.getFeaturePreferences().featureSortByPrice().get())
            Collections.sort(mStationClusterItems, StationClusterItem.getPriceComparator());

        List<AdapterItem> mobilePaySupported = new ArrayList<>();
        List<AdapterItem> mobilePayNotSupportd = new ArrayList<>();

        // Each group keeps the order of the source list, which is price order when sorting is
        // enabled.
        for (StationClusterItem item : mStationClusterItems) {
            if (item.mobilePaymentSupported) mobilePaySupported.add(new AdapterItem(item));
            else mobilePayNotSupportd.add(new AdapterItem(item));
        }

        // Example with grouping on: stations A (mobile pay), B (none) and C (mobile pay) give five
        // rows: the available header, A, C, the unavailable header, then B. A group with no
        // stations gets no header. adapterItems was just cleared, so add at index 0 is the same as
        // appending.
        if (Application.getFeaturePreferences().featureMobilePayListView().get()) {
            if (!mobilePaySupported.isEmpty()) {
                adapterItems.add(0, new AdapterItem(Application.getLocalizedString("v4_mobile_pay_available_caption")));
                adapterItems.addAll(mobilePaySupported);
            }
            if (!mobilePayNotSupportd.isEmpty()) {
                adapterItems.add(new AdapterItem(Application.getLocalizedString("v4_mobile_pay_unavailable_caption")));
                adapterItems.addAll(mobilePayNotSupportd);
            }
        } else {
            // Without grouping, there is one row per station and no header rows.
            for (StationClusterItem item : mStationClusterItems) {
                adapterItems.add(new AdapterItem(item));
            }
        }
        notifyDataSetChanged();
    }

    public void setPreferredFuel(String newPreferredFuel) {
        preferredFuel = newPreferredFuel;
    }

    public interface OnGasStationClickListener {
        void onGasStationInfoClicked(StationClusterItem stationClusterItem);

        void onGasStationClicked(StationClusterItem stationClusterItem);

        void onGasStationLongClicked(StationClusterItem stationClusterItem);
    }

    /**
     * Each constructor sets exactly one field. A null clusterItem is what marks a header row.
     */
    class AdapterItem {
        public StationClusterItem clusterItem;
        public String header;

        AdapterItem(String header) {
            this.header = header;
        }

        AdapterItem(StationClusterItem clusterItem) {
            this.clusterItem = clusterItem;
        }
    }

    class PaymentTypeHolder extends RecyclerView.ViewHolder {
        public TextView header;

        PaymentTypeHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
        }
    }

    /**
     * Maps a fuel status string to a colored circle, a localized label and a text color. A status
     * string outside the four known values maps to -1 and leaves the views unchanged. A null
     * status throws, because a Java switch on a null String throws NullPointerException.
     */
    private void setAvailabilityStatus(StationClusterItem clusterItem, StationClusterItemHolder behavior) {
        int key;

        switch (clusterItem.getFuelStatus()) {
            case "ENABLED":
                key = 0;
                break;
            case "DISABLED":
                key = 1;
                break;
            case "NOT_SPECIFIED":
                key = 2;
                break;
            case "LIMITED":
                key = 3;
                break;
            default:
                key = -1;
                break;
        }

        switch (key) {
            case 0:
                behavior.hydrogenStatusImage.setImageResource(R.drawable._v4_green_circle);
                behavior.hydrogenStatusText.setText(Application.getLocalizedString("v4_online"));
                behavior.hydrogenStatusText.setTextColor(Application.getInstance().getResources().getColor(R.color.app_color_green));
                break;
            case 1:
                behavior.hydrogenStatusImage.setImageResource(R.drawable._v4_red_circle);
                behavior.hydrogenStatusText.setText(Application.getLocalizedString("v4_offline"));
                behavior.hydrogenStatusText.setTextColor(Application.getInstance().getResources().getColor(R.color.app_color_red));
                break;
            case 2:
                behavior.hydrogenStatusImage.setImageResource(R.drawable._v4_gray_circle);
                behavior.hydrogenStatusText.setText(Application.getLocalizedString("v4_unknown"));
                behavior.hydrogenStatusText.setTextColor(Application.getInstance().getResources().getColor(R.color.app_color_gray_dark));
                break;
            case 3:
                behavior.hydrogenStatusImage.setImageResource(R.drawable._v4_yellow_circle);
                behavior.hydrogenStatusText.setText(Application.getLocalizedString("v4_limited"));
                behavior.hydrogenStatusText.setTextColor(Application.getInstance().getResources().getColor(R.color.app_color_yellow));
                break;
        }
    }
}
