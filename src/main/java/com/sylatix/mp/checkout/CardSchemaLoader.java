/*
 * Supplies the card BIN list used for brand detection. It takes the payment cards already held in
 * the Analytics singleton state when there are any, and otherwise parses the bundled
 * defaultcardschema.json asset. matchedBin is shared state that CardBrandTextWatcher writes on
 * each match.
 */
package com.sylatix.mp.checkout;

import android.util.Log;

import java.util.List;

import org.json.JSONException;

class CardSchemaLoader {

    private static final String LOG_TAG = CardSchemaLoader.class.getSimpleName();
    List<CardBrandBin> cardBrandBins;
    CardBrandBin matchedBin;
    private AssetProvider assetProvider;

    CardSchemaLoader(AssetProvider assetProvider) {
        this.assetProvider = assetProvider;
        if (!(Analytics.getInstance().state.paymentCards == null) && !(Analytics.getInstance().state.paymentCards.isEmpty()))
        {
            cardBrandBins = Analytics.getInstance().state.paymentCards;
        }
        else {
            JsonSerializer serializer = new JsonSerializer();
            try {
                String json = this.assetProvider.getJsonStringFromAssets("defaultcardschema.json");

                // If the asset is missing or fails to parse, cardBrandBins stays null and the
                // watcher skips matching.
                if (json != null) {
                    CardSchemaResponse response = serializer.deserialize(CardSchemaResponse.class, json);
                    cardBrandBins = response.cardSchema.getCardBrandBins();
                }

            } catch (JSONException ex) {
                Log.e(LOG_TAG, ex.getMessage());
            }
        }
    }
}
