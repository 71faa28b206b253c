/*
 * Parses one banner from a JSON object and finds its image in a separate array of image records by
 * matching object_id to banner_id. A matching image hash is formatted into a full image URL.
 * Otherwise imageUrl stays null unless setImageUrl fills it.
 */
package com.obrito.plugin;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A single banner entry parsed from JSON
 */
public class BannerItem {
    Integer bannerId;
    String label;
    String scriptType;
    String scriptValue;
    String imageUrl;
    String accessibilityLabel;
    String positionName;

    public BannerItem() { }

    public BannerItem(JsonObject jsonObject, JsonArray imageInfoArray) {
        // bannerId stays null when banner_id is absent, which makes findImageUrl return null and
        // leaves the banner without an image.
        bannerId = JsonUtils.getInteger(jsonObject, "banner_id", null);
        label = JsonUtils.getString(jsonObject, "label");

        JsonObject supplementalData = JsonUtils.getObject(jsonObject, "supplemental_data");
        accessibilityLabel = JsonUtils.getString(supplementalData, "accessibility_label");

        scriptType = JsonUtils.getString(jsonObject, "script_type");
        scriptValue = JsonUtils.getString(jsonObject, "script_value");
        positionName = JsonUtils.getString(jsonObject, "position_name");

        String imageHash = findImageUrl(imageInfoArray, bannerId);
        if (!TextUtils.isEmpty(imageHash)) {
            imageUrl = String.format("https://static.images.example/img/md5/%s", imageHash);
        }
    }

    /**
     * Returns the image hash of the entry whose object_id matches the banner id, or null if there is none
     */
    static String findImageUrl(JsonArray imageInfoArray, Integer bannerId) {
        if (bannerId == null) {
            return null;
        }

        // Linear scan: the first record whose object_id equals the id wins, and each element is
        // read as an object with object_id and image entries.
        for(JsonElement arrayItem : imageInfoArray) {
            JsonObject item = arrayItem.getAsJsonObject();

            // if this object matches the banner id, we found the right entry.
            int itemId = item.get("object_id").getAsInt();
            // bannerId is unboxed here, so the comparison is numeric and not by Integer reference.
            if (bannerId == itemId) {
                return item.get("image").getAsString();
            }
        }
        return null;
    }

    public Integer getBannerId() {
        return bannerId;
    }

    public String getLabel() {
        return label;
    }

    public String getScriptType() {
        return scriptType;
    }

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public String getScriptValue() {
        return scriptValue;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
