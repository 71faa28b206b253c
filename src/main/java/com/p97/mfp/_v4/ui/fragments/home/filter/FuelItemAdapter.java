/*
 * Builds the vertical filter list as ListStyle11Adapter check rows. Each row starts from its
 * stored flag in StationsFilterPreferences_ and, whenever it is toggled, logs a Firebase
 * button-click event and writes its state back. The constructor adds rows in a fixed order: four
 * fuel grades, two V-Power grades, the brand rows chosen by generateBrands, mobile payment and
 * truck stop, then car wash with air-and-water, and finally KRS. The last two groups appear only
 * when their feature preferences are on. onCreateViewHolder also maps view type 9 to FilterHolder,
 * a row that contains the horizontal FilterButtonAdapter.
 */
package com.p97.mfp._v4.ui.fragments.home.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CheckItem;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.adapter.ListStyle11BaseItemHolder;
import com.p97.mfp.Application;
import com.p97.mfp.BuildConfig;
import com.p97.mfp.R;
import com.p97.mfp.preferences.FeaturePreferences_;
import com.p97.mfp.preferences.StationsFilterPreferences_;

public class FuelItemAdapter extends ListStyle11Adapter {

    /**
     * The view type that onCreateViewHolder maps to FilterHolder; the base adapter builds every
     * other type.
     */
    private static final int FUEL_TYPE_ITEM = 9;
    private StationsFilterPreferences_ preferences_;


    /**
     * Every row's listener captures this same preferences object, so a toggle is stored at once
     * rather than when the screen is left.
     */
    public FuelItemAdapter(StationsFilterPreferences_ preferences_) {

        this.preferences_ = preferences_;

        // addCheckItem returns an object whose setLogoDrawable sets the row's icon in the same
        // statement.
        addCheckItem(Application.getLocalizedString("v4_fuel_brand_regular"), preferences_.filterRegular().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
            @Override
            public void onCategoryItemChecked(boolean isChecked) {
                Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                // Every row logs the same FilterButton event name before it stores its checked
                // state.
                preferences_.filterRegular().put(isChecked);
            }
        }).setLogoDrawable(Application.getInstance().getResources().getDrawable(R.drawable.ic_fuel_grade_icon_regular));

        addCheckItem(Application.getLocalizedString("v4_fuel_brand_mid"), preferences_.filterMid().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
            @Override
            public void onCategoryItemChecked(boolean isChecked) {
                Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                preferences_.filterMid().put(isChecked);
            }
        }).setLogoDrawable(Application.getInstance().getDrawable(R.drawable.ic_fuel_grade_icon_midgrade));

        addCheckItem(Application.getLocalizedString("v4_fuel_brand_premium"), preferences_.filterPremium().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
            @Override
            public void onCategoryItemChecked(boolean isChecked) {
                Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                preferences_.filterPremium().put(isChecked);
            }
        }).setLogoDrawable(Application.getInstance().getDrawable(R.drawable.ic_fuel_grade_icon_premium));

        addCheckItem(Application.getLocalizedString("v4_fuel_brand_diesel"), preferences_.filterDiesel().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
            @Override
            public void onCategoryItemChecked(boolean isChecked) {
                Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                preferences_.filterDiesel().put(isChecked);
            }
        }).setLogoDrawable(Application.getInstance().getDrawable(R.drawable.ic_fuel_grade_icon_diesel));

        // The two V-Power rows use the same icon and differ only in their label and preference
        // key.
        addCheckItem(Application.getLocalizedString("v4_bsm_vpower"), preferences_.filterBsmVPower().get(), isChecked -> {
            Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
            preferences_.filterBsmVPower().put(isChecked);
        }).setLogoDrawable(Application.getInstance().getDrawable(R.drawable.ic_fuel_grade_icon_vpower));

        addCheckItem(Application.getLocalizedString("v4_bsm_vpower_diesel"), preferences_.filterBsmVPowerDiesel().get(), isChecked -> {
            Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
            preferences_.filterBsmVPowerDiesel().put(isChecked);
        }).setLogoDrawable(Application.getInstance().getDrawable(R.drawable.ic_fuel_grade_icon_vpower));

        // This is called between the grade rows and the service rows, so any brand rows appear in
        // that position.
        generateBrands();

        addCheckItem(Application.getLocalizedString("v4_mobile_pay_filter_mobile_pay"), preferences_.filterMobilePayment().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
            @Override
            public void onCategoryItemChecked(boolean isChecked) {
                Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                preferences_.filterMobilePayment().put(isChecked);
            }
        });

        addCheckItem(Application.getLocalizedString("v4_mobile_pay_filter_truck_stop"), preferences_.filterTruckStop().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
            @Override
            public void onCategoryItemChecked(boolean isChecked) {
                Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                preferences_.filterTruckStop().put(isChecked);
            }
        });

        // The feature flags are read once, when the adapter is built. A later change affects only
        // adapters built afterwards, such as the one FilterFragment creates when the filters are
        // cleared.
        FeaturePreferences_ featurePreferences_ = new FeaturePreferences_(Application.getInstance());

        // Car wash and air-and-water are added together or not at all.
        if (featurePreferences_.featureAdditionalServiceFilters().get()) {
            addCheckItem(Application.getLocalizedString("v4_mobile_pay_filter_car_wash"), preferences_.filterCarWash().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean isChecked) {
                    Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                    preferences_.filterCarWash().put(isChecked);
                }
            });

            addCheckItem(Application.getLocalizedString("v4_mobile_pay_filter_air_and_water"), preferences_.filterAirAndWater().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean isChecked) {
                    Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                    preferences_.filterAirAndWater().put(isChecked);
                }
            });
        }

        if (featurePreferences_.featureKRSFilter().get()) {
            addCheckItem(Application.getLocalizedString("v4_krs_name"), preferences_.filterKRS().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean isChecked) {
                    Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                    // This row writes through an editor and apply(), as the brand rows do, while
                    // the other rows call put directly.
                    preferences_.edit().filterKRS().put(isChecked).apply();
                }
            }).setLogoDrawable(Application.getInstance().getDrawable(R.drawable.brand_krs_logo_search_filter));
        }
    }

    /**
     * Adds a check row for each of Phillips 66, Conoco and 76 whose brand key appears in
     * BuildConfig.FEATURE_FUEL_BRANDS. Matching ignores case and compares against keys taken from
     * string resources. Repeated entries only set a flag again, so each brand gets at most one
     * row, and an empty list adds none. The rows always come in the order P66, Conoco, 76,
     * whatever the list order: a list holding the 76 key and then the Conoco key yields a Conoco
     * row followed by a 76 row.
     */
    private void generateBrands() {
        String conoco = Application.getInstance().getString(R.string.key_fuel_brand_conoco);
        String gas76 = Application.getInstance().getString(R.string.key_fuel_brand_76);
        String phillips = Application.getInstance().getString(R.string.key_fuel_brand_p66);

        boolean isP66Added = false;
        boolean isConocoAdded = false;
        boolean is76Added = false;

        // Each entry is tested against P66 first, then Conoco, then 76. An entry that matches none
        // of them is ignored.
        for (String brand : BuildConfig.FEATURE_FUEL_BRANDS) {
            if (brand.equalsIgnoreCase(phillips))
                isP66Added = true;
            else if (brand.equalsIgnoreCase(conoco))
                isConocoAdded = true;
            else if (brand.equalsIgnoreCase(gas76))
                is76Added = true;
        }

        if (isP66Added) {
            // The brand labels here are literal strings, not localized ones.
            addCheckItem("Phillips 66", preferences_.filterP66().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean isChecked) {
                    Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                    preferences_.edit().filterP66().put(isChecked).apply();
                }
            }).setLogoDrawable(Application.getInstance().getDrawable(R.drawable.filter_phillips_66));
        }
        if (isConocoAdded) {
            addCheckItem("Conoco", preferences_.filterConoco().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean isChecked) {
                    Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                    preferences_.edit().filterConoco().put(isChecked).apply();
                }
            }).setLogoDrawable(Application.getInstance().getDrawable(R.drawable.filter_conoco));
        }
        if (is76Added) {
            addCheckItem("76", preferences_.filter76().get(), new ListStyle11CheckItem.OnCheckItemClickedListener() {
                @Override
                public void onCategoryItemChecked(boolean isChecked) {
                    Application.logFireBaseButtonClick(Application.getInstance(), "FilterButton");
                    preferences_.edit().filter76().put(isChecked).apply();
                }
            }).setLogoDrawable(Application.getInstance().getDrawable(R.drawable.filter_76));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This passes straight to the base adapter, so the base adapter decides which rows report
        // type 9.
        return super.getItemViewType(position);
    }

    @Override
    public ListStyle11BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FUEL_TYPE_ITEM:
                // The layout is inflated without attaching it to the parent, because RecyclerView
                // attaches it itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_filter, parent, false);
                return new FilterHolder(view);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * A row showing the localized fuel-type title above a horizontal strip of fuel-grade toggle
     * buttons.
     */
    public static class FilterHolder extends ListStyle11BaseItemHolder {

        private final TextView name;
        private final RecyclerView filterList;

        public FilterHolder(View itemView) {
            super(itemView);


            name = itemView.findViewById(R.id.filter_name);
            name.setText(Application.getLocalizedString("v4_filters_fuel_type"));
            filterList = itemView.findViewById(R.id.filter_list);
            // The nested list scrolls sideways and spaces its buttons with
            // RecyclerViewFilterMargin(10). Each holder creates its own FilterButtonAdapter, which
            // reads the grade flags from preferences again on every bind.
            filterList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            filterList.addItemDecoration(new RecyclerViewFilterMargin(10));
            filterList.setAdapter(new FilterButtonAdapter());

        }
    }

}
