/*
 * Holds the body of a checkout call, with each field's JSON name given by SerializedName. The
 * constructor is private, so instances come only from the nested builder. Callers assign the
 * builder's fields directly, and build copies them across. The password presenter sets password or
 * longLivedToken, while the PIN presenter sets pin. Builder fields left unassigned keep Java
 * defaults: null for references, false for booleans.
 */
package com.sylatix.mp.checkout;

import java.util.Map;

final class CheckoutWithPasswordRequest {
   /**
    * The typed password; null on fingerprint checkouts and on PIN checkouts.
    */
   @SerializedName(name = "password")
   private final String password;

   @SerializedName(name = "merchantAppInstanceId")
   private final String merchantAppInstanceId;

   @SerializedName(name = "merchantCheckoutIdentifier")
   private final String merchantCheckoutIdentifier;

   @SerializedName(name = "walletId")
   final String walletId;

   @SerializedName(name = "preferredLanguage")
   private final String preferredLanguage;

   @SerializedName(name = "transactionDetails")
   private final TransactionDetails transactionDetails;

   @SerializedName(name = "extensionPoint")
   private final Map<String, Object> extensionPoint;

   @SerializedName(name = "termsAndConditionsAccepted")
   private final boolean termsAndConditionsAccepted;

   @SerializedName(name = "pairingAuthToken")
   private final String pairingAuthToken;

   @SerializedName(name = "expressCheckoutEnabled")
   private final boolean expressCheckoutEnabled;

   /**
    * A public key string, either from a fingerprint fallback or from the PIN view model.
    */
   @SerializedName(name = "publicKey")
   private final String publicKey;

   /**
    * The decrypted long-lived token on a fingerprint checkout; otherwise null.
    */
   @SerializedName(name = "longLivedToken")
   private final String longLivedToken;

   @SerializedName(name = "merchantCountryCode")
   private String merchantCountryCode;

   @SerializedName(name = "currencyNumber")
   private String currencyNumber;

   @SerializedName(name = "supress3ds")
   private boolean supress3ds;

   @SerializedName(name = "merchantName")
   private final String merchantName;

   /**
    * The PIN text, which the PIN presenter converts from bytes.
    */
   @SerializedName(name = "pin")
   private final String pin;

   /**
    * Set only by the password presenter, and only when express checkout is on.
    */
   @SerializedName(name = "pairingIntegrationModel")
   CheckoutInfo pairingIntegrationModel;

   /**
    * Copies each builder field one to one, so later changes to the builder do not alter a built
    * request. Maps and objects are still shared by reference.
    */
   private CheckoutWithPasswordRequest(CheckoutWithPasswordRequestBuilder checkoutWithPasswordRequestBuilder) {
      this.password = checkoutWithPasswordRequestBuilder.password;
      this.merchantAppInstanceId = checkoutWithPasswordRequestBuilder.merchantAppInstanceId;
      this.merchantCheckoutIdentifier = checkoutWithPasswordRequestBuilder.merchantCheckoutIdentifier;
      this.walletId = checkoutWithPasswordRequestBuilder.walletId;
      this.preferredLanguage = checkoutWithPasswordRequestBuilder.preferredLanguage;
      this.transactionDetails = checkoutWithPasswordRequestBuilder.transactionDetails;
      this.extensionPoint = checkoutWithPasswordRequestBuilder.extensionPoint;
      this.termsAndConditionsAccepted = checkoutWithPasswordRequestBuilder.termsAndConditionsAccepted;
      this.pairingAuthToken = checkoutWithPasswordRequestBuilder.pairingAuthToken;
      this.expressCheckoutEnabled = checkoutWithPasswordRequestBuilder.expressCheckoutEnabled;
      this.publicKey = checkoutWithPasswordRequestBuilder.publicKey;
      this.longLivedToken = checkoutWithPasswordRequestBuilder.longLivedToken;
      this.merchantCountryCode = checkoutWithPasswordRequestBuilder.merchantCountryCode;
      this.currencyNumber = checkoutWithPasswordRequestBuilder.currencyNumber;
      this.supress3ds = checkoutWithPasswordRequestBuilder.supress3ds;
      this.merchantName = checkoutWithPasswordRequestBuilder.merchantName;
      this.pin = checkoutWithPasswordRequestBuilder.pin;
      this.pairingIntegrationModel = checkoutWithPasswordRequestBuilder.pairingIntegrationModel;
   }

   /**
    * A mutable holder filled field by field. Each call to build gives a new request from the
    * current values.
    */
   static final class CheckoutWithPasswordRequestBuilder {
      String password;
      String merchantAppInstanceId;
      String merchantCheckoutIdentifier;
      String walletId;
      String preferredLanguage;
      TransactionDetails transactionDetails;
      Map<String, Object> extensionPoint;
      boolean termsAndConditionsAccepted;
      String pairingAuthToken;
      boolean expressCheckoutEnabled;
      String publicKey;
      String longLivedToken;
      String merchantCountryCode;
      String currencyNumber;
      boolean supress3ds;
      String merchantName;
      public String pin;
      CheckoutInfo pairingIntegrationModel;

      final CheckoutWithPasswordRequest build() {
         return new CheckoutWithPasswordRequest(this);
      }

   }
}
