/*
 * Turns a brand name into a drawable resource id by building a resource name at run time and
 * looking it up. The default icon is used when the name is empty or no drawable matches.
 */
package com.p97.mfp.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.p97.mfp.R;

import java.util.Locale;

public class P97Drawing {
    private static final String BRAND_PREFIX = "brand";

    public static int getBrandIconResourceID(Context context, String brandName) {
        // Uses the "brand" prefix, with brand_unknown as the fallback.
        return getBrandIconResourceID(context, BRAND_PREFIX, brandName, R.drawable.brand_unknown);
    }

    public static int getBrandIconResourceID(Context context, String brandPrefix, String brandName, int defaultResourceID) {
        int brandIconRes = defaultResourceID;
        if (!TextUtils.isEmpty(brandName)) {
            String lowerBrand = brandName.toLowerCase(Locale.US);
            lowerBrand = lowerBrand.replace("&", "and");
            lowerBrand = lowerBrand.replace("-", "_");
            lowerBrand = lowerBrand.replace(" ", "_");
            // For "Circle-K & Co" the lookup name is
            // "com.p97.bsmart:drawable/brand_circle_k_and_co".
            String brandDrawableResourceName = String.format("%s:drawable/%s_%s", "com.p97.bsmart", brandPrefix, lowerBrand);
            int brandDrawableResourceId = context.getResources().getIdentifier(brandDrawableResourceName, null, null);
            // getIdentifier returns 0 when no resource has that name, so the default stays.
            if (brandDrawableResourceId != 0) {
                brandIconRes = brandDrawableResourceId;
            }
        }
        return brandIconRes;
    }
}
