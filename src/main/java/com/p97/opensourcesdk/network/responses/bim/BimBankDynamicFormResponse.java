/*
 * Describes a dynamic bank form from the BIM service: a form type, a list of field keys, a map
 * from key to field properties, and any bank accounts. Gson fills each field from the snake_case
 * key in its annotation. FieldProperties turns its raw type string into a FieldType and can decode
 * an embedded base64 image into a Bitmap.
 */
package com.p97.opensourcesdk.network.responses.bim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class BimBankDynamicFormResponse extends BimBaseResponse implements Serializable {

    @SerializedName("form_type")
    public int formType;
    @SerializedName("field_index")
    public List<String> fieldIndex;
    @SerializedName("field_table")
    public Map<String, FieldProperties> fieldTable;
    @SerializedName("bank_accounts")
    public List<BankAccount> bankAccounts;

    @Override
    public String toString() {
        // Builds a multi-line summary from the inherited redirect, message and fallback fields
        // plus form type and accounts; status, actionCode and the field maps are not included.
        String data = "\nredirect: " + redirect +
                "\nmessage: " + message +
                "\nform type: " + formType +
                "\nfallback: " + fallback +
                "\nlast fallback: " + lastFallback +
                "\nlast redirect: " + lastRedirect +
                "\noperation: " + operation + "\n";
        if (bankAccounts != null) {
            data += "bank accounts: " + bankAccounts + "\n";
        } else {
            data += "bank accounts: null\n";
        }
        return data;
    }

    public static class FieldProperties implements Serializable {
        @SerializedName("value_identifier")
        public String valueIdentifier;
        @SerializedName("field_type")
        public String fieldType;
        @SerializedName("value_mask")
        public String valueMask;
        @SerializedName("display_name")
        public String displayName;
        public String[] choices;
        @SerializedName("image_tag")
        public String imageTag;
        @SerializedName("max_length")
        public String maxLength;

        public Bitmap getImage() {
            // A null or empty tag returns null without any decoding.
            if (imageTag != null && !imageTag.isEmpty()) {
                try {
                    // Drops everything up to the first comma, such as a data URI header; with no
                    // comma, indexOf gives -1, so the whole string is decoded.
                    String encodedImage = imageTag.substring(imageTag.indexOf(',') + 1);
                    byte[] decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                    // decodeByteArray returns null for bytes that are not an image, and malformed
                    // base64 throws inside the try, so each failure ends in null.
                    return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        public FieldType getFieldType() {
            // Strings that match no type come back as UNKNOWN rather than null.
            return FieldType.getByKey(fieldType);
        }

        public enum FieldType {
            TEXT("TEXT"),
            IF_PASSWORD("IF_PASSWORD"),
            IF_LOGIN("IF_LOGIN"),
            RADIO("RADIO"),
            OPTION("OPTION"),
            /**
             * Because its key is empty, an empty type string also resolves to UNKNOWN.
             */
            UNKNOWN("");

            private String key;

            FieldType(String key) {
                this.key = key;
            }

            private String getKey() {
                return key;
            }

            /**
             * Linear, case-sensitive scan: "TEXT" gives TEXT, while "text" or null gives UNKNOWN,
             * because equals on a real key never matches null.
             */
            public static FieldType getByKey(String key) {
                for (int i = 0; i < values().length; i++) {
                    if (values()[i].getKey().equals(key)) {
                        return values()[i];
                    }
                }
                return UNKNOWN;
            }
        }

    }

    public static class BankAccount implements Serializable {
        @SerializedName("account_guid")
        public String accountGuid;
        @SerializedName("bank_id")
        public String bankId;
        /**
         * Filled from the value_identifier JSON key, not from a key called name.
         */
        @SerializedName("value_identifier")
        public String name;
        @SerializedName("account_alias")
        public String accountAlias;
        @SerializedName("account_number")
        public String accountNumber;
        @SerializedName("routing_number")
        public String routingNumber;

        /**
         * Has no annotation, so Gson reads it from a "selected" key; without one it stays false.
         */
        public boolean selected;
    }

}
