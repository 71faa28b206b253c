/*
 * Fills a ListStyle3Adapter with a station's rows and installs it in a RecyclerView: location, a
 * mobile-pay note, fuel prices, call and directions buttons, services and today's hours.
 * setStoreFuelStatus separately appends a colored status row and the last-update time. openMap
 * hands a coordinate and a label to the Google Maps app, and getFlatStoreServices maps raw service
 * names onto a fixed catalog. Rows appear in the order their add calls run, so reordering the
 * calls reorders the screen.
 */
package com.p97.mfp._v4.ui.fragments.home.stationdetails;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.p97.gelsdk.widget.liststyle3.ListStyle3Adapter;
import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.businessobjects.FlatStoreService;
import com.p97.mfp.businessobjects.OperationTime;
import com.p97.mfp.helpers.Launcher;
import com.p97.mfp.helpers.P97Formatter;
import com.p97.opensourcesdk.Log;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.fuelservice.FuelProduct;
import com.p97.opensourcesdk.network.responses.homeinforesponse.gasstation.fuelservice.FuelServiceInfo;
import com.p97.opensourcesdk.network.responses.homeinforesponse.stationdetails.StationDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextGravity.LEFT;
import static com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextGravity.RIGHT;
import static com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextStyle.BOLD;
import static com.p97.gelsdk.widget.liststyle3.ListStyle3Description.TextStyle.REGULAR;

public class StationDetailsUtils {

    public static final String TAG = StationDetailsUtils.class.getSimpleName();

    /**
     * Builds a fresh adapter on each call, so calling it again replaces the shown list instead of
     * adding to it.
     */
    public static void fillStationDetails(final StationDetails details, final RecyclerView recyclerView,
                                          final Context context, final Location location, final boolean showHours) {

        double distance = SphericalUtil.computeDistanceBetween(new LatLng(location.getLatitude(), location.getLongitude()),
                new LatLng(details.getGeoLocation().latitude, details.getGeoLocation().longitude));

        ListStyle3Adapter listStyle3Adapter = new ListStyle3Adapter();
        fillStationDetailsAdapter(details, listStyle3Adapter, showHours);

        recyclerView.setAdapter(listStyle3Adapter);
        recyclerView.setLayoutManager(listStyle3Adapter.getGridLayoutManager(context));
    }

    /**
     * Appends rows to the given adapter without clearing it, so the caller should pass an empty
     * one; getAddress is dereferenced without a check and must be non-null.
     */
    public static void fillStationDetailsAdapter(final StationDetails stationDetails, ListStyle3Adapter listStyle3Adapter, final boolean showHours) {

        // Despite its name, textGray is loaded from the black color resource, and it is used for
        // most of the text rows below.
        int textGray = Application.getInstance().getResources().getColor(R.color.app_color_black);
        int textDarkGray = Application.getInstance().getResources().getColor(R.color.app_color_gray_dark);
        int textGreen = Application.getInstance().getResources().getColor(R.color.app_color_green);

        //address
        listStyle3Adapter.addCategoryLabel(Application.getLocalizedString("v4_location"));
        listStyle3Adapter.addTwoCellDescription(stationDetails.getAddress().getStreetAddress().trim() , textGray,
                LEFT, REGULAR);
        if (stationDetails.isMobilePaymentEnable()) {
            listStyle3Adapter.addTwoCellDescriptionWithStyledImage(Application.getLocalizedString("v4_mobile_pay_available"), textDarkGray, LEFT,
                    REGULAR, R.drawable.green_check);
        }

        String phone = P97Formatter.formatPhoneNumber(stationDetails.getPhone());
        // The formatter's output may be null, empty or the literal text "null", and each of these
        // counts as having no phone.
        boolean isPhoneAvailable = (phone != null && !phone.equalsIgnoreCase("null") && !phone.isEmpty());

        //prices
        FuelServiceInfo fuelServiceInfo = stationDetails.getFuelService();
        if (fuelServiceInfo != null) {
            List<FuelProduct> productList = fuelServiceInfo.getFuelProducts();
            if (productList != null) {
                // Copies the products into a separate list for the loop below; null entries are
                // kept here and skipped inside the loop.
                List<FuelProduct> fuelProductList = new ArrayList<>();
                for (FuelProduct fuelProduct : productList) {
                    fuelProductList.add(fuelProduct);
                }

                // The Prices header is added whenever the list is non-empty, so a list holding
                // only nulls still gets the header with no rows under it.
                if (fuelProductList.size() > 0) {
                   listStyle3Adapter.addCategoryLabel(Application.getLocalizedString("v4_prices"));

                   for (int i = 0; i < fuelProductList.size(); i++) {

                       FuelProduct fuelProduct = fuelProductList.get(i);
                       if (fuelProduct != null) {

                           // A feature flag chooses between the icon layout (name, grade icon, key
                           // and a regular-weight price) and the plain layout with a bold price.
                           if (Application.getFeaturePreferences().featureShowFuelGradeIcon().get()) {
                               listStyle3Adapter.addTwoCellDescription(fuelProduct.getName(), textGray, LEFT,
                                       BOLD, getFuelGradeImageResource(fuelProduct), fuelProduct.getKey(), getFormattedFuelPrice(fuelProduct), textGray,
                                       RIGHT, REGULAR);
                           } else {
                               listStyle3Adapter.addTwoCellDescription(fuelProduct.getName(), textGray, LEFT,
                                       BOLD, getFormattedFuelPrice(fuelProduct), textGray,
                                       RIGHT, BOLD);
                           }
                       }
                   }
                }
            }
        }

        listStyle3Adapter.addDivider();
        //call, navigate buttons

        int imageResourceIdCall = isPhoneAvailable ? R.drawable._v4_ic_call_white : R.drawable._v4_ic_call;

        listStyle3Adapter.addStrokeActionButtons(Application.getLocalizedString("v4_call"),
                Application.getLocalizedString("v4_directions"),
                imageResourceIdCall, R.drawable._v4_ic_navigate,
                isPhoneAvailable, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Application.logFireBaseButtonClick(view.getContext(), "CallButtonClick");
                        // Dials the raw phone value, not the formatted one that was checked above.
                        Launcher.makeCall(stationDetails.getPhone(), view.getContext());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Application.logFireBaseButtonClick(view.getContext(), "DirectionsButtonClick");
                        StationDetailsUtils.openMap(view.getContext(), stationDetails);
                    }
                });

        //services
        List<FlatStoreService> services = getFlatStoreServices(stationDetails.getServices());
        // getServices must be non-null, because getFlatStoreServices iterates it directly.
        if (services.size() > 0) {
            listStyle3Adapter.addCategoryLabel(Application.getLocalizedString("v4_services"));
            for (int i=0; i < services.size(); i++) {
                listStyle3Adapter.addOneCellDescription(services.get(i).getLocalizedName(), textGray);
            }

            // An odd count gets one blank cell so that the total is even; for example, 3 services
            // produce 4 cells.
            if (services.size() % 2 != 0) {
                listStyle3Adapter.addOneCellDescription("", textGray);
            }
        }

        //work hours
        if (stationDetails.getHoursOfOperation() != null && showHours) {

            OperationTime operationTime = new OperationTime(stationDetails.getHoursOfOperation());
            // Passes today's Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday), taken in
            // the device's time zone; OperationTime decides which days come back and in what
            // order.
            OperationTime.HourOfOperation[] hoursOfOperation = operationTime.getHoursOfOperation(Calendar.getInstance(Locale.US).get(Calendar.DAY_OF_WEEK));

            listStyle3Adapter.addCategoryLabel(Application.getLocalizedString("v4_hours"));

            for (int i=0; i < hoursOfOperation.length; i++) {

                String hours = hoursOfOperation[i].hourString;
                listStyle3Adapter.addTwoCellDescription(hoursOfOperation[i].dayName, textGray,
                        LEFT, REGULAR, hours, textGray,
                        RIGHT, REGULAR);
            }
        }

        // Padding is added last so it stays below whichever sections were added.
        listStyle3Adapter.addBottomPadding();
    }

    /**
     * Uses the server's formatted price when present, dropping its final character and adding
     * "/L"; for example, "1.239" becomes "1.23/L". If that string is null or empty, the numeric
     * credit price is formatted instead.
     */
    public static String getFormattedFuelPrice(FuelProduct fuelProduct) {
        String stringCreditPrice = fuelProduct.getFormattedCreditPrice();
        double creditPrice = fuelProduct.getCreditPrice();
        if(!TextUtils.isEmpty(stringCreditPrice)) {
            stringCreditPrice = stringCreditPrice.substring(0, stringCreditPrice.length() - 1) + "/L";
        }
        else {
            stringCreditPrice = P97Formatter.formatPrice(creditPrice) + "/L";
        }
        return stringCreditPrice;
    }

    /**
     * Appends a status row and, when the date parses, a last-update row. The fuel service and its
     * status must be non-null, because a switch on a null String throws NullPointerException.
     */
    public static void setStoreFuelStatus(final StationDetails stationDetails, final ListStyle3Adapter listStyle3Adapter) {

        FuelServiceInfo fuelService = stationDetails.getFuelService();

        int status;
        // Maps the status text to a code; matching is case-sensitive, and any value not listed
        // becomes -1.
        switch (fuelService.getStatus()) {
            case "ENABLED":
                status = 0;
                break;
            case "DISABLED":
                status = 1;
                break;
            case "NOT_SPECIFIED":
                status = 2;
                break;
            case "LIMITED":
                status = 3;
                break;
            default:
                status = -1;
                break;
        }

        // Code -1 matches no case, so an unrecognised status adds no status row, but the update
        // time below is still handled.
        switch (status) {

            case 0:
                listStyle3Adapter.addTwoCellDescription(Application.getLocalizedString("v4_online"),
                        Application.getInstance().getResources().getColor(R.color.app_color_green),
                        LEFT, REGULAR, R.drawable._v4_green_circle);
                break;
            case 1:
                listStyle3Adapter.addTwoCellDescription(Application.getLocalizedString("v4_offline"),
                        Application.getInstance().getResources().getColor(R.color.app_color_red),
                        LEFT, REGULAR, R.drawable._v4_red_circle);
                break;
            case 2:
                listStyle3Adapter.addTwoCellDescription(Application.getLocalizedString("v4_unknown"),
                        Application.getInstance().getResources().getColor(R.color.app_color_gray_dark),
                        LEFT, REGULAR, R.drawable._v4_gray_circle);
                break;
            case 3:
                listStyle3Adapter.addTwoCellDescription(Application.getLocalizedString("v4_limited"),
                        Application.getInstance().getResources().getColor(R.color.app_color_yellow),
                        LEFT, REGULAR, R.drawable._v4_yellow_circle);
                break;
        }

        if (stationDetails.getLastUpdatedOn() != null) {
            // The expected input has seven fractional-second digits after the T and a literal Z.
            // Only the part up to the seconds is parsed, as UTC; the trailing fraction is ignored.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The displayed time uses the device's default time zone, since only the parser is set
            // to UTC.
            SimpleDateFormat displayFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.getDefault());
            Date currentTime;
            // A parse failure, or any other exception here, is logged and the update row is left
            // out.
            try {
                currentTime = sdf.parse(stationDetails.getLastUpdatedOn());
                listStyle3Adapter.addOneCellDescription(Application.getLocalizedString("v4_status_update") + " " + displayFormat.format(currentTime),
                        Application.getInstance().getResources().getColor(R.color.app_color_gray_dark),
                        LEFT,REGULAR);
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Builds a URI of the form geo:0,0?q=lat,lng(name) so that Maps shows a labeled pin at the
     * station.
     */
    public static void openMap(Context context, StationDetails stationDetails) {
        try {
            // Locale.ENGLISH keeps a dot as the decimal separator; for example, 12.5 gives
            // "12.500000" in every locale, so the comma between the two coordinates stays
            // unambiguous. Uri.encode leaves spaces in the name unescaped.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q="
                    + String.format(Locale.ENGLISH, "%f",stationDetails.getGeoLocation().latitude)
                    + "," + String.format(Locale.ENGLISH, "%f", stationDetails.getGeoLocation().longitude) + "(" + Uri.encode(stationDetails.getName(), " ") +
                    ")");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Limiting the intent to the Google Maps package means startActivity throws if that
            // app is absent; the exception lands in the catch and is logged.
            mapIntent.setPackage("com.google.android.apps.maps");
            context.startActivity(mapIntent);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Same URI and intent as the overload above, for a destination given as raw coordinates and a
     * name.
     */
    public static void openMap(Context context, double latitude, double longitude, String destinationName) {
        try {
            Uri gmmIntentUri = Uri.parse("geo:0,0?q="
                    + String.format(Locale.ENGLISH, "%f",latitude)
                    + "," + String.format(Locale.ENGLISH, "%f", longitude) + "(" + Uri.encode(destinationName, " ") +
                    ")");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            context.startActivity(mapIntent);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }


    public static int getFuelGradeImageResource(FuelProduct fuelProduct) {
        return R.drawable._v4_ic_fuel_grade_active;
    }

    /**
     * Matches each incoming name against a fixed catalog, ignoring case; a match yields the
     * catalog entry, and otherwise a new entry wraps the name as given. Output order follows the
     * input, and duplicates are kept.
     */
    private static List<FlatStoreService> getFlatStoreServices(List<String> services) {
        List<FlatStoreService> fullServices = new ArrayList<>();

        fullServices.add(new FlatStoreService("ATM"));
        fullServices.add(new FlatStoreService("Money Order"));
        fullServices.add(new FlatStoreService("Car Wash"));
        fullServices.add(new FlatStoreService("Air"));
        fullServices.add(new FlatStoreService("Water"));
        fullServices.add(new FlatStoreService("Air and Water"));
        fullServices.add(new FlatStoreService("Money Transfers"));
        fullServices.add(new FlatStoreService("State Inspections"));
        fullServices.add(new FlatStoreService("Automobile Repair"));
        fullServices.add(new FlatStoreService("Automobile Service"));
        fullServices.add(new FlatStoreService("Tires"));
        fullServices.add(new FlatStoreService("Snap Accepted"));
        fullServices.add(new FlatStoreService("Truck Parking"));
        fullServices.add(new FlatStoreService("Truck Stop"));
        fullServices.add(new FlatStoreService("Audio Enabled ATM"));
        fullServices.add(new FlatStoreService("Check Cashing"));
        fullServices.add(new FlatStoreService("Fueling"));
        fullServices.add(new FlatStoreService("Oil Change"));
        fullServices.add(new FlatStoreService("Bill Payment"));
        fullServices.add(new FlatStoreService("PetroZone"));
        fullServices.add(new FlatStoreService("DINOPAY"));
        fullServices.add(new FlatStoreService("Mobile Payment"));
        fullServices.add(new FlatStoreService("Kickback"));

        List<FlatStoreService> result = new ArrayList<>();

        boolean isFound;
        for (String name : services) {

            isFound = false;
            for (FlatStoreService flatStoreService : fullServices) {
                // Because matching ignores case, "car wash" maps to the catalog's "Car Wash"
                // entry; the break keeps only the first match.
                if (name.equalsIgnoreCase(flatStoreService.name)) {
                    result.add(flatStoreService);
                    isFound = true;
                    break;
                }
            }

            // Names not in the catalog are still shown, wrapped exactly as received.
            if (!isFound) {
                result.add(new FlatStoreService(name));
            }
        }

        return result;
    }
}
