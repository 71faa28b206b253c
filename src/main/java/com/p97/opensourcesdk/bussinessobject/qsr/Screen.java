/*
 * Gson-mapped menu screen with ID, title, raw type string, next screen ID and payload. The raw
 * type is mapped to a ScreenType constant on each call to getScreenType.
 */
package com.p97.opensourcesdk.bussinessobject.qsr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Screen implements Serializable {
    @SerializedName("Id")
    public String id;
    @SerializedName("Title")
    public String title;
    @SerializedName("Type")
    public String type;
    @SerializedName("NextScreenId")
    public String nextScreenId;
    @SerializedName("Payload")
    public Payload payload;

    public enum ScreenType {
        Unknown(""), Navigation("Navigation"), SingleItemSelection("SingleItemSelection"),
        MultipleItemSelection("MultipleItemSelection"), QuantityItemSelection("QuantityItemSelection"),
        OrderDetails("OrderDetails"), Upsell("Upsell");

        private String name;

        ScreenType(String name) {
            this.name = name;
        }

        /**
         * Linear scan with an exact, case-sensitive match on each constant's stored name. A null
         * or unmatched name falls through to Unknown, e.g. "navigation" in lower case gives
         * Unknown.
         */
        public static ScreenType getByName(String name) {
            for (ScreenType enump : values()) {
                if (enump.name.equals(name))
                    return enump;
            }
            return Unknown;
        }
    }

    public ScreenType getScreenType() {
        return ScreenType.getByName(type);
    }
}
