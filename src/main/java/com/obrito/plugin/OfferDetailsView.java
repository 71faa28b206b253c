/*
 * Renders one offer's detail screen from the offer model and session config. Taps on the code
 * button, the product link, the image and each store row's call and directions buttons are routed
 * to an OfferDetailPresenter set through setListener. Views are looked up once in the constructor.
 * applyTheme sets colors and the code-button text, and bindOffer fills in text, image and
 * visibility, then hands off to bindSupplementalData and bindStores. Every click handler reads the
 * listener at tap time, so taps made before setListener, or after it is set to null, do nothing.
 */
package com.obrito.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrito.plugin.model.Offer;
import com.obrito.plugin.model.Store;

/**
 * View for Offer detail.
 *
 */
public class OfferDetailsView extends RelativeLayout {

    private TextView title;
    private TextView expiration;
    private TextView description;
    private TextView longDescription;
    private TextView productUrl;
    private ImageView image;
    private AppCompatButton codeButton;
    private LinearLayout storesLayout;
    /**
     * Read by each click handler when the tap happens, not when the handler is created, so a later
     * setListener call takes effect for buttons that are already wired.
     */
    private OfferDetailPresenter listener = null;

    public OfferDetailsView(@SuppressWarnings("NullableProblems") Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.sypi_offer_details, this, true);
        image = findViewById(R.id.sypi_offer_details_image);
        title = findViewById(R.id.sypi_offer_details_text_title);
        expiration = findViewById(R.id.sypi_offer_details_text_expiration);
        description = findViewById(R.id.sypi_offer_details_text_description);
        longDescription = findViewById(R.id.sypi_offer_details_long_descr);
        codeButton = findViewById(R.id.sypi_offer_details_button_code);
        storesLayout = findViewById(R.id.sypi_offer_details_layout_stores);
        productUrl = findViewById(R.id.offerProductUrl);

        codeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openOfferCode();
                }
            }
        });

        productUrl.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.openProductUrl();
                }
            }
        });

        // Tapping the image makes the same openProductUrl call as the link text, and this handler
        // does not check whether the link row is shown.
        image.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.openProductUrl();
                }
            }
        });
    }

    /**
     * Colors come from config keys through ColorHelper. The code button's label is read from the
     * session config rather than from a string resource.
     */
    void applyTheme(SynchronyCore session) {
        ColorHelper.applyFontColorKey(title, "font_color");
        ColorHelper.applyFontColorKey(expiration, "font_color");
        ColorHelper.applyFontColorKey(description, "font_color");
        ColorHelper.applyFontColorKey(longDescription, "font_color");
        ColorHelper.styleButton(codeButton, "button_color", "button_font_color");
        ColorHelper.applyLinkColorKey(productUrl, "offer_external_ui_color");
        codeButton.setText(session.getConfig().getString("offers_code_button_text"));
    }

    void setListener(OfferDetailPresenter listener) {
        this.listener = listener;
    }

    /**
     * True only when the offer is non-null and both the product URL and the link text are
     * non-empty, so a URL without link text counts as no link.
     */
    private boolean hasProductLink(final Offer offer){
        return offer != null && !TextUtils.isEmpty(offer.getProductUrl()) && !TextUtils.isEmpty(offer.getLinkText());
    }

    /**
     * The offer must be non-null, since its fields are read without a check. The session supplies
     * the offers repository and the config used for the store rows.
     */
    void bindOffer(SynchronyCore session, final Offer offer) {
        Context context = getContext();
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        String offerText = offer.getName(), expirationText;
        // The stop time is in seconds and DateFormat takes milliseconds, so a stop time of 2
        // becomes 2000. A stop time of 0 stays 0 and selects the no-expiration branch.
        long expireTs = offer.getStopTime() * 1000L;
        if (expireTs != 0) {
            // The localized string resource serves as the format pattern, and the formatted date
            // is its single argument.
            expirationText = String.format(context.getString(R.string.sypi_offers_valid_until_x), dateFormat.format(expireTs));
        } else {
            expirationText = null;
        }

        // image is only loaded when an image id is present
        String imgId = offer.getUnscaledImgId();
        // When there is no id, the image view keeps whatever drawable it already had.
        if (!TextUtils.isEmpty(imgId)) {
            String imageUrl = ImageLoader.buildImageUrl(imgId);
            ImageLoader.loadImage(imageUrl, image);
        }
        title.setText(offerText);
        // expirationText is null exactly when the stop time is 0, so the expiration row is hidden
        // for offers with no stop time.
        if (TextUtils.isEmpty(expirationText)) {
            expiration.setVisibility(GONE);
        } else {
            expiration.setVisibility(VISIBLE);
            expiration.setText(expirationText);
        }
        description.setText(offer.getShortDescription());
        longDescription.setText(offer.getLongDescription());

        if (hasProductLink(offer) ){
            productUrl.setVisibility(VISIBLE);
            productUrl.setText(offer.getLinkText());
        } else {
            productUrl.setVisibility(GONE);
        }

        // Supplemental data is bound before the store list. It controls the code button's
        // visibility and the image's content description.
        bindSupplementalData(offer);
        bindStores(session, offer.getPiArray());
    }

    /**
     * Bind supplemental data to the view.  The value of the supplemental data is an arbitrary
     * string and may contain JSON.
     * @param offer the offer containing the supplemental data
     */
    private void bindSupplementalData(final Offer offer){
        // The parsed value is used only if it is a JSON object. For anything else, including null,
        // the code button visibility and the image description keep their values from an earlier
        // bind or from the layout.
        final JsonElement suppData = JsonUtils.parse(offer.getSupplementalData());
        if (suppData != null && suppData.isJsonObject()) {
            final JsonObject suppDataObj = suppData.getAsJsonObject();
            final String enableCoupon = JsonUtils.getString(suppDataObj, "enableCoupon");
            final String imageAccessibilityLabel = JsonUtils.getString(suppDataObj, "accessibility_label");
            image.setContentDescription(imageAccessibilityLabel);

            // The code button is shown only for the string "true" in any letter case. A missing
            // key or any other value hides it.
            if ("true".equalsIgnoreCase(enableCoupon)) {
                codeButton.setVisibility(VISIBLE);
            } else {
                codeButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds one row per store key in the offer's pi array, looking each store up by store_id in
     * the session's offers repository. Stores whose zip code is "online" get no row. The section
     * and its divider are hidden when the array is null or no row was added.
     */
    private void bindStores(final SynchronyCore session, JsonArray piKeys) {
        if (piKeys == null) {
            findViewById(R.id.sypi_offer_details_layout_stores_divider).setVisibility(GONE);
            storesLayout.setVisibility(GONE);
            return;
        }

        final OffersRepository offersRepository = session.getOffersRepository();
        final SypiConfig config = session.getConfig();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clearing first stops rows from an earlier bind from piling up when the same view is
        // bound again.
        storesLayout.removeAllViews();
        int store_count = 0;
        for (JsonElement piKey : piKeys) {
            // Entries that are not objects are skipped and do not count toward store_count.
            if (!piKey.isJsonObject()) {
                continue;
            }
            JsonObject storeKey = piKey.getAsJsonObject();

            // Get all the fields for the Store
            final long store_id = JsonUtils.getLong(storeKey, "store_id", 0L);
            // A missing store_id key yields 0, which is then used as the lookup key into the
            // repository's store map.
            final Store store = offersRepository.getStores().get(store_id);

            String zip = store.get("store_zipcode").getAsString();
            //ignore online value
            if (zip.equals("online")) {
                continue;
            }
            // data is distance*100 as Integer
            Integer distance = JsonUtils.getInt(storeKey, "dist", 0);
            // dist holds hundredths, so 1234 becomes 12.34 and is shown through String.valueOf. A
            // missing dist gives 0.0.
            double distVal = distance / 100.0d;
            final String street = store.get("store_street_addr").getAsString();
            String city = store.get("store_city").getAsString();
            String state = store.get("store_state").getAsString();
            // For example, city A, state B and zip 12345 give "A, B 12345".
            final String citystatezip = city + ", " + state + " " + zip;

            // Inflated with attachToRoot false so the row can be added after the optional divider,
            // which keeps the divider-then-row order.
            View view = inflater.inflate(R.layout.sypi_offer_details_store, storesLayout, false);
            TextView storeTitle = view.findViewById(R.id.sypi_offer_details_store_text_title);
            TextView storeAddress = view.findViewById(R.id.sypi_offer_details_store_text_address);
            TextView storeCitystatezip = view.findViewById(R.id.sypi_offer_details_store_text_city);
            TextView storeDistance = view.findViewById(R.id.sypi_offer_details_store_text_distance);
            TextView storeDistanceUnits = view.findViewById(R.id.sypi_offer_details_store_text_distance_units);
            AppCompatButton callButton = view.findViewById(R.id.sypi_offer_details_store_button_call);
            AppCompatButton directionsButton = view.findViewById(R.id.sypi_offer_details_store_button_directions);

            ColorHelper.applyFontColorKey(storeTitle, "font_color");
            ColorHelper.applyFontColorKey(storeAddress, "font_color");
            ColorHelper.applyFontColorKey(storeCitystatezip, "font_color");
            ColorHelper.applyFontColorKey(storeDistance, "font_color");
            ColorHelper.applyFontColorKey(storeDistanceUnits, "font_color");

            ColorHelper.styleSecondaryButton(callButton, "offer_callstore_button_color", "offer_callstore_button_text_color");
            ColorHelper.styleSecondaryButton(directionsButton, "offer_getdirections_button_color", "offer_getdirections_button_text_color");

            storeTitle.setText(store.get("store_name").getAsString());
            storeAddress.setText(street);
            storeCitystatezip.setText(citystatezip);
            storeDistance.setText(String.valueOf(distVal));
            callButton.setText(config.getStringOrResource("offer_callstore_button_text", R.string.sypi_call_store));
            // store, store_id, street and citystatezip are final locals captured per loop pass, so
            // each row's buttons act on their own store. The phone number is read from the store
            // only when the button is tapped.
            callButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        final String phoneNumber = store.get("store_phone").getAsString();
                        listener.callPhone(phoneNumber, store_id);
                    }
                }
            });
            directionsButton.setText(config.getStringOrResource("offer_getdirections_button_text", R.string.sypi_get_directions));
            directionsButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openDirections(street, citystatezip, store_id);
                    }
                }
            });
            // The divider is added only between rows that are shown.
            if (store_count > 0) {
                storesLayout.addView(inflater.inflate(R.layout.sypi_divider_horizontal, storesLayout, false));
            }
            storesLayout.addView(view);
            ++store_count;
        }

        // Visibility is set both ways because the same view may be bound again with a different
        // offer.
        if (store_count == 0) {
            findViewById(R.id.sypi_offer_details_layout_stores_divider).setVisibility(GONE);
            storesLayout.setVisibility(GONE);
        } else {
            findViewById(R.id.sypi_offer_details_layout_stores_divider).setVisibility(VISIBLE);
            storesLayout.setVisibility(VISIBLE);
        }
    }
}
