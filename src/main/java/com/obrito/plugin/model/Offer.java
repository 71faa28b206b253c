package com.obrito.plugin.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrito.plugin.JsonUtils;
import com.obrito.plugin.SynchronyCore;
import com.obrito.plugin.SypiLogger;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Offers Object representing a single marketing offer.
 */
public class Offer implements Serializable {

    /**
     * Transient fields are not kept by Java serialization, so after deserialization get() and
     * getSupplementalAsObject() see a null rawJson.
     */
    @Deprecated
    private transient JsonObject rawJson;
    private transient JsonArray piArray;
    private long piid;
    private long id;
    private String sku;
    private long startTime;
    private long stopTime;
    private String name;
    private String title;
    private String productUrl;
    private String imageUrl;
    private String shortDescription;
    private String longDescription;
    private String couponCode;
    private long[] storeIds;
    private Map<String, Object> supplementalData;
    private String unscaledImgId;

    /**
     * Instantiates a new Offers.
     *
     * @param json the json data representing the Offers
     */
    public Offer(JsonObject json) {
        rawJson = json;
        piid = 0;
        stopTime = 0;
        startTime = 0;
        // basic fields
        id = JsonUtils.getLong(json, "grpid");
        name = JsonUtils.getString(json, "name");
        title = JsonUtils.getString(json, "retailerproductid");
        imageUrl = JsonUtils.getString(json, "image_url");
        shortDescription = JsonUtils.getString(json, "short_descr");
        longDescription = JsonUtils.getString(json, "long_descr");
        // The coupon code is read from the "sku" key; the sku field itself is never set.
        couponCode = JsonUtils.getString(json, "sku");
        unscaledImgId = JsonUtils.getString(json, "imgid_unscaled");

        // now loop the product item array...
        piArray = JsonUtils.getArray(json, "pis");
        if (piArray != null) {
            // Entries that are not objects leave their slot at 0.
            storeIds = new long[piArray.size()];
            for (int i = 0; i < piArray.size(); i++) {
                JsonElement element = piArray.get(i);
                if (element.isJsonObject()) {
                    JsonObject piObject = (JsonObject) element;
                    // The last product item that is an object wins for productUrl, while start,
                    // stop and piid take the first nonzero value.
                    productUrl = JsonUtils.getString(piObject,"product_url");
                    storeIds[i] = JsonUtils.getLong(piObject, "store_id");
                    // A value of 0 means not set yet, so a real 0 in an earlier item lets a later
                    // item override it.
                    if (startTime == 0) {
                        startTime = JsonUtils.getLong(piObject, "start");
                    }
                    if (stopTime == 0) {
                        stopTime = JsonUtils.getLong(piObject, "stop");
                    }
                    if (piid == 0) {
                        piid = JsonUtils.getLong(piObject, "piid");
                    }
                }
                else {
                    SypiLogger.errorTagged("SyPI Offers", "Invalid data encountered");
                }
            }
        }

        JsonObject supplementalObject = JsonUtils.getObject(json, "supplemental_data");
        if (supplementalObject != null) {
            Gson gson = new Gson();
            // Gson reads JSON numbers into this map as Double.
            supplementalData = gson.fromJson(supplementalObject, new TypeToken<Map<String, Object>>() {}.getType());
        }
        else {
            // Never null after construction; an empty map stands in when the data is absent.
            supplementalData = new TreeMap<>();
        }
    }

    /**
     * Gets element from item given the key
     *
     * @param key      the key
     * @return the {@link JsonElement} for that key.
     */
    @Deprecated
    public JsonElement get(String key) {
        return rawJson.get(key);
    }

    /**
     * Gets supplemental as JsonObject.
     *
     * @return the JsonObject
     */
    @Deprecated
    public JsonObject getSupplementalAsObject() {
        return JsonUtils.getObject(rawJson, "supplemental_data");
    }

    /**
     * Gets product url.
     *
     * @return the product url
     */
    public String getProductUrl() {
        if (TextUtils.isEmpty(productUrl)) {
            return null;
        }
        String urlParameter = SynchronyCore.getInstance().getUrlParameter();
        // The URL parameter is appended only when the offer has a "url_param" key; the key's value
        // is not used.
        if (supplementalData != null && !TextUtils.isEmpty(urlParameter) && supplementalData.containsKey("url_param")) {
            return String.format("%s%s", productUrl, urlParameter);
        }
        else {
            return productUrl;
        }
    }

    /**
     * Gets link text.
     *
     * @return the link text
     */
    public String getLinkText() {
        if (supplementalData != null) {
            if (supplementalData.containsKey("link_text")) {
                // The cast throws if "link_text" is not a JSON string.
                return (String) supplementalData.get("link_text");
            }
        }
        return null;
    }

    /**
     * Gets offers identifier.
     *
     * @return the offers id.
     */
    public long getId() {
        return id;
    }

    /**
     * Gets offers name.
     *
     * @return the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets offers title.
     *
     * @return the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets image url.
     *
     * @return the image url for the item.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Gets short description.
     *
     * @return the short description.
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Gets long description.
     *
     * @return the long description.
     */
    public String getLongDescription() {
        return longDescription;
    }

    /**
     * Gets coupon code.
     *
     * @return the coupon code.
     */
    public String getCouponCode() {
        return couponCode;
    }

    /**
     * Gets start time.
     *
     * @return the start time.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Gets stop time.
     *
     * @return the stop time.
     */
    public long getStopTime() {
        return stopTime;
    }

    /**
     * Gets store ids.
     *
     * @return the store ids.
     */
    public long[] getStoreIds() {
        return storeIds;
    }

    /**
     * Gets supplemental data.
     *
     * @return the supplemental data.
     */
    public Map<String, Object> getSupplementalData() {
        return supplementalData;
    }

    /**
     * Gets unscaled img Id.
     *
     * @return the string.
     */
    public String getUnscaledImgId() {
        return unscaledImgId;
    }

    /**
     * Gets piid.
     *
     * @return the long.
     */
    public long getPiid() {
        return piid;
    }

    /**
     * Gets sku.
     *
     * @return the string.
     */
    public String getSku() {
        return sku;
    }

    /**
     * Gets pi array.
     *
     * @return the json array.
     */
    public JsonArray getPiArray() {
        return piArray;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("\n");
        result.append(String.format("%s : %s\n", "Id", getId()));
        result.append(String.format("%s : %s\n", "Name", getName()));
        result.append(String.format("%s : %s\n", "Title", getTitle()));
        result.append(String.format("%s : %s\n", "Image Url", getImageUrl()));
        result.append(String.format("%s : %s\n", "Coupon Code", getCouponCode()));
        result.append(String.format("%s : %s\n", "Start Time", getStartTime()));
        result.append(String.format("%s : %s\n", "Stop Time", getStopTime()));
        result.append(String.format("%s : %s\n", "Short Description", getShortDescription()));
        result.append(String.format("%s : %s\n", "Long Description", getLongDescription()));

        result.append(String.format("%s : [", "Store Ids"));
        // Prints an empty list when there was no "pis" array, because storeIds is then null.
        for (int index = 0; getStoreIds() != null && index < getStoreIds().length; index++) {
            if (index == 0) {
                result.append(storeIds[index]);
            }
            else {
                result.append(String.format(", %s", storeIds[index]));
            }
        }
        result.append("]\n");

        result.append(String.format("%s :\n", "Supplemental Data"));
        for (Map.Entry<String, Object> entry : getSupplementalData().entrySet()) {
            result.append(String.format("\t%s : %s\n", entry.getKey(), entry.getValue()));
        }

        result.append("\n");

        return result.toString();
    }
}
