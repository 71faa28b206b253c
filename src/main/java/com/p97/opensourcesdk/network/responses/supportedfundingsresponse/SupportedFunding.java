/*
 * Holds one funding provider record (its name, flags, payload, wallets and terminal support) and
 * lets records be sorted, compared and sent through a Parcel. compareTo ranks records by looking
 * up the provider name in the static fundingIndex map, which both constructors fill with the same
 * preference numbers. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together. getWallets creates the wallet list on first use,
 * so addWallet works on a fresh instance.
 */
package com.p97.opensourcesdk.network.responses.supportedfundingsresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Payload;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportedFunding implements Serializable, Parcelable, Comparable<SupportedFunding> {

    /**
     * These are the provider names matched against fundingProviderName. CREDIT_CARD,
     * P66_CREDIT_CARD and TOKEN_EX are the only ones with no fundingIndex entry, so compareTo
     * gives them 4.
     */
    public static final String FUNDING_TYPE_LOYALTY_ONLY = "loyalty_only";
    public static final String FUNDING_TYPE_CREDIT_CARD = "credit_card";
    public static final String FUNDING_TYPE_SYNCHRONY = "synchrony";
    public static final String FUNDING_TYPE_FLEETCARD = "fleetcard";
    public static final String FUNDING_TYPE_RCI_FLEET = "rci_fleet";
    public static final String FUNDING_TYPE_BIM = "bim";
    public static final String FUNDING_TYPE_MOCK = "mock";
    public static final String FUNDING_TYPE_CHASE_PAY = "chase_pay";
    public static final String FUNDING_TYPE_APPLE_PAY = "apple_pay";
    public static final String FUNDING_TYPE_GOOGLEPAY = "google_pay";
    public static final String FUNDING_TYPE_SAMSUNG_PAY = "samsung_pay";
    public static final String FUNDING_TYPE_P66_CREDIT_CARD = "p66_credit_card";
    public static final String FUNDING_TYPE_MASTER_PASS = "master_pass";
    public static final String FUNDING_TYPE_MASTER_PASS_PARTNER = "master_pass_partner";
    public static final String FUNDING_TYPE_VISA_CHECKOUT = "visa_checkout";
    public static final String FUNDING_TYPE_TNS_COF = "tns_cof";
    public static final String FUNDING_TYPE_PRECIDIA = "merchant_link";
    public static final String FUNDING_TYPE_ZIP_LINE = "zip_line";
    public static final String FUNDING_TYPE_WORLDPAY = "worldpay_cof";
    public static final String FUNDING_TYPE_SINCLAIR = "p97token";


    public static final String FUNDING_TYPE_PREPAID_CLOSED_LOOP = "prepaid_closed_loop";

    public static final String FUNDING_TYPE_TOKEN_EX = "token_ex";


    /**
     * Each construction refills the shared static map; the puts overwrite the same 19 keys with
     * the same values, so repeated construction leaves those 19 entries unchanged.
     */
    public SupportedFunding(){
        fundingIndex.put(FUNDING_TYPE_SYNCHRONY, 400);
        fundingIndex.put(FUNDING_TYPE_BIM, 401);
        fundingIndex.put(FUNDING_TYPE_MOCK, 402);
        fundingIndex.put(FUNDING_TYPE_CHASE_PAY, 403);
        fundingIndex.put(FUNDING_TYPE_APPLE_PAY, 404);
        fundingIndex.put(FUNDING_TYPE_GOOGLEPAY, 405);
        fundingIndex.put(FUNDING_TYPE_SAMSUNG_PAY, 406);
        fundingIndex.put(FUNDING_TYPE_MASTER_PASS, 407);
        fundingIndex.put(FUNDING_TYPE_MASTER_PASS_PARTNER, 408);
        fundingIndex.put(FUNDING_TYPE_VISA_CHECKOUT, 409);
        fundingIndex.put(FUNDING_TYPE_TNS_COF, 410);
        fundingIndex.put(FUNDING_TYPE_PRECIDIA, 411);
        fundingIndex.put(FUNDING_TYPE_FLEETCARD, 412);
        fundingIndex.put(FUNDING_TYPE_ZIP_LINE, 413);
        fundingIndex.put(FUNDING_TYPE_WORLDPAY, 414);
        fundingIndex.put(FUNDING_TYPE_RCI_FLEET, 415);
        fundingIndex.put(FUNDING_TYPE_LOYALTY_ONLY, 416);
        fundingIndex.put(FUNDING_TYPE_SINCLAIR, 417);
        fundingIndex.put(FUNDING_TYPE_PREPAID_CLOSED_LOOP, 418);
    }

    public String fundingProviderName;
    public boolean pinRequired;
    public boolean isSupported;
    public Payload payload;
    public List<Wallet> wallets;
    public List<String> terminalSupport;
    /**
     * writeToParcel does not write this value, so a copy rebuilt from a Parcel has 0.0.
     */
    public double authLimit;

    /**
     * Returns false both for a null list and for an empty one.
     */
    public boolean hasWallets(){
        return wallets != null && wallets.size() > 0;

    }
    public void addWallet(Wallet wallet){
        getWallets().add(wallet);
    }

    /**
     * Swaps in a new list rather than clearing the old one, so a list obtained earlier from
     * getWallets keeps its elements.
     */
    public void clearWallets(){
        wallets = new ArrayList<>();
    }
    /**
     * Creates the list on first use, so neither callers nor addWallet ever see null from here.
     */
    public List<Wallet> getWallets(){
        if(wallets == null){
            wallets = new ArrayList<>();
        }
        return wallets;
    }

    /**
     * Shared by all instances. Lower numbers sort first in compareTo, and the indexed providers
     * sit at 400 to 418. The constructors fill it, not class loading.
     */
    public static final Map<String, Integer> fundingIndex = new HashMap<>();

    /**
     * Refills fundingIndex as well, so records that arrive only through a Parcel still sort by
     * preference, then reads the fields in writeToParcel's order.
     */
    protected SupportedFunding(Parcel in) {
        fundingIndex.put(FUNDING_TYPE_SYNCHRONY, 400);
        fundingIndex.put(FUNDING_TYPE_BIM, 401);
        fundingIndex.put(FUNDING_TYPE_MOCK, 402);
        fundingIndex.put(FUNDING_TYPE_CHASE_PAY, 403);
        fundingIndex.put(FUNDING_TYPE_APPLE_PAY, 404);
        fundingIndex.put(FUNDING_TYPE_GOOGLEPAY, 405);
        fundingIndex.put(FUNDING_TYPE_SAMSUNG_PAY, 406);
        fundingIndex.put(FUNDING_TYPE_MASTER_PASS, 407);
        fundingIndex.put(FUNDING_TYPE_MASTER_PASS_PARTNER, 408);
        fundingIndex.put(FUNDING_TYPE_VISA_CHECKOUT, 409);
        fundingIndex.put(FUNDING_TYPE_TNS_COF, 410);
        fundingIndex.put(FUNDING_TYPE_PRECIDIA, 411);
        fundingIndex.put(FUNDING_TYPE_FLEETCARD, 412);
        fundingIndex.put(FUNDING_TYPE_ZIP_LINE, 413);
        fundingIndex.put(FUNDING_TYPE_WORLDPAY, 414);
        fundingIndex.put(FUNDING_TYPE_RCI_FLEET, 415);
        fundingIndex.put(FUNDING_TYPE_LOYALTY_ONLY, 416);
        fundingIndex.put(FUNDING_TYPE_SINCLAIR, 417);
        fundingIndex.put(FUNDING_TYPE_PREPAID_CLOSED_LOOP, 418);
        fundingProviderName = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        pinRequired = in.readByte() != 0;
        isSupported = in.readByte() != 0;
        // A null list written by writeTypedList comes back null rather than empty, and
        // terminalSupport below behaves the same way.
        wallets = in.createTypedArrayList(Wallet.CREATOR);
        terminalSupport = in.createStringArrayList();
        payload = in.readParcelable(Payload.class.getClassLoader());
    }

    @Override
    public int compareTo(SupportedFunding otherFunding) {
        // lower index sorts first; unknown providers get 4
        Integer thisPreference = fundingIndex.get(fundingProviderName);
        // otherFunding must not be null. HashMap accepts a null key, so a null provider name
        // yields null here and is then treated like an unlisted one.
        Integer thatPreference = fundingIndex.get(otherFunding.fundingProviderName);
        // Example: credit_card has no entry and becomes 4, while synchrony is 400, so comparing
        // credit_card to synchrony returns -1 and credit_card sorts first.
        if (thisPreference == null) { thisPreference = 4; }
        if (thatPreference == null) { thatPreference = 4; }

        if (thisPreference > thatPreference) {
            return 1;
        }
        else if (thisPreference < thatPreference) {
            return -1;
        }
        // Two different unlisted names also return 0 here, so a result of 0 does not mean equals
        // is true.
        return 0;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) { return true; }
        // Comparing classes exactly means a subclass instance never equals a plain
        // SupportedFunding.
        if (o == null || getClass() != o.getClass()) { return false; }

        SupportedFunding that = (SupportedFunding) o;

        // A null fundingProviderName equals only another null name.
        if (fundingProviderName != null ? !fundingProviderName.equals(that.fundingProviderName) : that.fundingProviderName != null)
        { return false; }

        // Equality looks only at name, wallets and payload; pinRequired, isSupported,
        // terminalSupport and authLimit are ignored. hashCode uses name and wallets, as payload
        // has no hashCode of its own.
        if (wallets != null ? !wallets.equals(that.wallets) : that.wallets != null) return false;
        return payload != null ? payload.equals(that.payload) : that.payload == null;

    }

    @Override
    public int hashCode() {
        int result = fundingProviderName != null ? fundingProviderName.hashCode() : 0;
        result = 31 * result + (wallets != null ? wallets.hashCode() : 0);
        // Example: a null name with null wallets hashes to 31 * 0 + 0 = 0.
        return result;
    }

    public static final Parcelable.Creator<SupportedFunding> CREATOR = new Parcelable.Creator<SupportedFunding>() {
        @Override
        public SupportedFunding createFromParcel(Parcel in) {
            return new SupportedFunding(in);
        }

        @Override
        public SupportedFunding[] newArray(int size) {
            return new SupportedFunding[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fundingProviderName);
        dest.writeByte((byte) (pinRequired ? 1 : 0));
        dest.writeByte((byte) (isSupported ? 1 : 0));
        // Each write here pairs with the read at the same position in the Parcel constructor; a
        // new field must be added to both at the same place.
        dest.writeTypedList(wallets);
        // Written with writeStringList and read with createStringArrayList; the two must stay
        // compatible for a list of strings.
        dest.writeStringList(terminalSupport);
        // The Parcel constructor reads this back with readParcelable, using the class loader of
        // Payload.
        dest.writeParcelable(payload, flags);
    }
}
