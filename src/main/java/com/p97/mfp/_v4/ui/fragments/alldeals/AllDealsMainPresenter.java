package com.p97.mfp._v4.ui.fragments.alldeals;

import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11Adapter;
import com.p97.gelsdk.widget.liststyle1.liststyle1_1.ListStyle11CheckItem;
import com.p97.mfp.Application;
import com.p97.mfp._v4.ui.base.BasePresenter;
import com.p97.opensourcesdk.network.responses.homeinforesponse.V4Offer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the filter checkboxes into the list of offers to show.
 */
class AllDealsMainPresenter extends BasePresenter<AllDealsMainMVPView> {

    /**
     * Filters the offers by the categories checked in the filter list and passes the result to the view.
     *
     * @param listOfferData all offers to filter
     * @param listFilters   the user's filter selection from the {@link ListStyle11Adapter}
     */
    public void filterOffers(List<V4Offer> listOfferData, ListStyle11Adapter listFilters) {
        boolean showRestricted = false;
        List<String> listAllSelectedCategories = new ArrayList<>();
        Map<String, Boolean> mapAllCategoriesAndSelectionState = new LinkedHashMap<>();

        // The item whose text matches the localized "restricted" label, ignoring case, only
        // switches restricted offers on or off and is never a category itself.
        for (int i = 0; i < listFilters.getItemCount(); i++) {
            ListStyle11CheckItem item = (ListStyle11CheckItem) listFilters.getItem(i);

            /*The restricted category decides whether restricted offers are shown*/

            if (item.getText().equalsIgnoreCase(Application.getLocalizedString("v4_offer_category_restricted"))) {
                showRestricted = item.isChecked();
                getMVPView().setShowRestricted(showRestricted);
            } else {

                // Filled but never read below; only the selected list is used.
                mapAllCategoriesAndSelectionState.put(item.getText(), item.isChecked());
                // get all selected categories
                if (item.isChecked()) {
                    listAllSelectedCategories.add(item.getText());
                }

            }
        }

        List<V4Offer> listOffersToDisplay = new ArrayList<>();

        //Filter logic
        for (V4Offer promotion : listOfferData) {

            // Restricted offers are dropped unless the restricted item exists and is checked.
            if (promotion.isRestricted() && !showRestricted) {
                continue;
            }

            /*To show only those offer with display = true*/
            if (promotion.isDisplay) {

                // An offer is added once if any of its categories is selected, even when several
                // match.
                for (String selectedCategory : listAllSelectedCategories) {
                    if (promotion.getCategories() != null && promotion.getCategories().contains(selectedCategory)) {
                        listOffersToDisplay.add(promotion);
                        break;
                    }
                }

                /*Adding promotion into list which has no categories and selected category is uncategorized */
                if ((promotion.getCategories() == null || promotion.getCategories().isEmpty()) && listAllSelectedCategories.contains(Application.getLocalizedString("v4_offer_uncategorized")))
                    listOffersToDisplay.add(listOffersToDisplay.size(), promotion);
            }
        }
        // An empty result still goes to the view, which clears every list.
        getMVPView().onUpdateSuccess(listOffersToDisplay);
    }
}
