/*
 * Holds one station's map and list data: position, names, address, opening hours for today, brand,
 * logo URL, mobile-pay support and the price of the selected fuel grade. All of it is copied from
 * a RealmStation when the item is built. Besides real stations, the factories make placeholder
 * rows marked by itemViewType for empty results. Two comparators sort items by distance or by
 * price. Each comparator uses the other key to break ties.
 */
package com.p97.mfp._v4.ui.widgets.cluster;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.p97.mfp.businessobjects.OperationTime;
import com.p97.mfp.data.realm.RealmFuelGrade;
import com.p97.mfp.data.realm.RealmStation;
import com.p97.mfp.helpers.P97Formatter;

import java.util.Comparator;

public class StationClusterItem implements ClusterItem {

    /**
     * These values tell a list which kind of row an item stands for. Placeholder items carry only
     * this type, and every other field stays at its default.
     */
    public static final int ITEMVIEWTYPE_STATION = 0;
    public static final int ITEMVIEWTYPE_NO_STATIONS_FOUND = 1;
    public static final int ITEMVIEWTYPE_NO_FILTERED_STATIONS_FOUND = 2;
    public static final int ITEMVIEWTYPE_LOADING_STATION_DETAILS = 3;

    private static final String SPACE = " ";

    private String storeId;
    private LatLng latLng;
    private String name;
    private String addressLine1;

    /**
     * -1 means no distance has been set. The distance comparator therefore puts such items before
     * any item with a distance of 0 or more.
     */
    private double distanceToUser = -1;

    private String addressLine2;
    private boolean isFavorite = false;

    public int itemViewType = ITEMVIEWTYPE_STATION;

    private String stationImageUrl;
    public String price;
    public String fuelBrandName;
    public boolean mobilePaymentSupported;
    public String fuelStatus;

    private String workHours;

    private StationClusterItem(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public StationClusterItem(RealmStation station, String selectedFuelGradeName) {
        this.storeId = station.getStoreId();
        this.latLng = new LatLng(station.getLatitude(), station.getLongitude());
        this.addressLine1 = generateAddressLine1(station);
        this.addressLine2 = station.getStreetAddress2();
        this.name = station.getStoreName();
        // Mobile pay needs payments to be online and at least one of inside or outside payment
        // allowed. For example, offline=false, inside=false, outside=true gives true.
        this.mobilePaymentSupported = !station.realmGet$paymentsOffline() &&
                (station.isAllowInsidePayment() || station.isAllowOutsidePayment());
        this.fuelBrandName = station.getFuelBrandName();
        this.fuelStatus = station.getFuelServiceStatus();
        // An empty URL leaves stationImageUrl null, so the renderer falls back to the bundled
        // brand icon.
        if(!TextUtils.isEmpty(station.getStationImageUrl())){
            this.stationImageUrl = station.getStationImageUrl();
        }
        this.workHours = new OperationTime(station.getHoursOfOperation()).getTodayHours();
        // The first grade whose name matches the selected grade, ignoring case, sets the price. If
        // no grade matches, price stays null and sorts last by price. Grades with a null name are
        // skipped. If selectedFuelGradeName is null, a call on it throws as soon as a grade with a
        // name is reached.
        for (RealmFuelGrade gasModel : station.getGrades()) {
            String gradeName = gasModel.getName();

            if (gradeName != null && selectedFuelGradeName.equalsIgnoreCase(gradeName)) {
                price = getFormattedFuelPrice(gasModel);
                break;
            }
        }
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSnippet() {
        return addressLine1;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getAddressLine1() {
        // The trimmed value is stored back. An item built without a street address holds " ", so
        // getSnippet returns " " until this getter first runs and "" after that.
        if (addressLine1 != null) {
            this.addressLine1 = addressLine1.trim();
        }
        return addressLine1;
    }

    public String getFuelStatus() {
        return fuelStatus;
    }

    public String getName() {
        return name;
    }

    public double getDistanceToUser() {
        return distanceToUser;
    }

    public void setDistanceToUser(double distanceToUser) {
        this.distanceToUser = distanceToUser;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getWorkHours() {
        return workHours;
    }

    private String generateAddressLine1(RealmStation station) {
        if (station.getStreetAddress1() != null) {
            return station.getStreetAddress1().trim();
        }
        return SPACE;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public static StationClusterItem generateNoStationsFoundItem() {
        return new StationClusterItem(ITEMVIEWTYPE_NO_STATIONS_FOUND);
    }

    public static StationClusterItem generateNoStationsFilterFoundItem() {
        return new StationClusterItem(ITEMVIEWTYPE_NO_FILTERED_STATIONS_FOUND);
    }

    /**
     * A missing price returns MAX_VALUE, so it sorts after every real price. Otherwise "$" is
     * removed from the price as getFormattedFuelPrice left it, e.g. "$3.45" gives 3.45. Any other
     * non-numeric text throws NumberFormatException.
     */
    private double priceToDouble() {
        if (price == null || price.length() == 0) {
            return Double.MAX_VALUE;
        }
        String grade = price.replace("$","");
        return Double.parseDouble(grade);
    }

    public String getStationImageUrl() {
        return stationImageUrl;
    }

    public void setStationImageUrl(String stationImageUrl) {
        this.stationImageUrl = stationImageUrl;
    }

    public static Comparator<StationClusterItem> getDistanceComparator() {
        return new Comparator<StationClusterItem>() {

            @Override
            public int compare(StationClusterItem lhs, StationClusterItem rhs) {
                if (lhs == rhs) {
                    // For equal distances the cheaper price comes first. For example, two items at
                    // 2.0 priced "$3.10" and "$3.45" order as 3.10 before 3.45.
                    return 0;
                } else if (lhs.distanceToUser < rhs.distanceToUser) {
                    return -1;
                } else if (lhs.distanceToUser > rhs.distanceToUser) {
                    return 1;
                } else {
                    if (lhs.priceToDouble() < rhs.priceToDouble()) {
                        return -1;
                    } else if (lhs.priceToDouble() > rhs.priceToDouble()) {
                        return 1;
                    }
                    return 0;
                }
            }
        };
    }

    public static Comparator<StationClusterItem> getPriceComparator() {
        return new Comparator<StationClusterItem>() {

            @Override
            public int compare(StationClusterItem lhs, StationClusterItem rhs) {
                if (lhs == rhs) {
                    // A missing price becomes MAX_VALUE, so stations without the selected grade
                    // come after all priced ones. Among equal prices, the nearer station comes
                    // first.
                    return 0;
                } else if (lhs.priceToDouble() < rhs.priceToDouble()) {
                    return -1;
                } else if (lhs.priceToDouble() > rhs.priceToDouble()) {
                    return 1;
                } else {
                    if (lhs.distanceToUser < rhs.distanceToUser) {
                        return -1;
                    } else if (lhs.distanceToUser > rhs.distanceToUser) {
                        return 1;
                    }
                    return 0;
                }
            }
        };
    }

    public static String getFormattedFuelPrice(RealmFuelGrade gasModel) {
        String price = gasModel.getFormattedCreditPrice();
        double creditPrice = gasModel.getCreditPrice();
        boolean hasFormattedPrice = !TextUtils.isEmpty(price);
        if (hasFormattedPrice) {
            // The formatted credit price loses its final character, for example "$3.459" becomes
            // "$3.45". A one-character string becomes "".
            price = price.substring(0, price.length() - 1);
        } else {
            // With no formatted string, the numeric credit price is formatted instead.
            price = P97Formatter.formatPrice(creditPrice);
        }
        return price;
    }
}
