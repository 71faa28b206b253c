/*
 * Record of a past purchase at a store. It is read from JSON by Gson, built from a home-info
 * LastTransaction, or moved between Android components as a Parcelable or Serializable. getDate
 * turns the UTC time string into a Date shifted by the store's offset and caches it in a transient
 * field. That cache is rebuilt after any parcel or serialization round trip. find looks up a
 * record by id in a list, and isInStorePurchase reads the terminal type.
 */
package com.p97.opensourcesdk.bussinessobject;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.network.responses.homeinforesponse.LastTransaction;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Transaction implements Serializable, Parcelable {

    @SerializedName("transactionId")
    public        String           transactionId;

    @SerializedName("storeAddress")
    public        String           storeAddress;

    @SerializedName("storeName")
    public        String           storeName;

    @SerializedName("posDateTimeUtc")
    public        String           posDateTimeUtc;

    @SerializedName("posDateTimeLocal")
    public        String           posDateTimeLocal;

    @SerializedName("utcOffsetSeconds")
    public        int              utcOffsetSeconds;

    @SerializedName("printedTotalAmount")
    public        String           printedTotalAmount;

    @SerializedName("terminalType")
    public        String           terminalType;

    @SerializedName("fuelBrand")
    public        String           fuelBrand;


    /**
     * Transient, so Java serialization and Gson both skip these, and none is parcelled.
     */
    private transient Date           date;
    private transient String         formattedYearMonth, formattedDateHour;

    /**
     * One formatter is shared by every instance. The quoted 'Z' is a literal, so text is parsed in
     * the formatter's default time zone. On KITKAT and older the pattern drops milliseconds, and
     * parse(String) need not consume the whole text, so a trailing ".SSSZ" is left unread.
     */
    public static SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    static {if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) parseDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);}

    public Transaction() {}

    /**
     * posDateTimeLocal, terminalType and fuelBrand stay null, so isInStorePurchase returns false
     * for a record built this way.
     */
    public Transaction(LastTransaction lastTransaction) {
        transactionId       = lastTransaction.transactionId;
        storeName           = lastTransaction.storeName;
        storeAddress        = lastTransaction.address;
        posDateTimeUtc      = lastTransaction.posDateTimeUtc;
        utcOffsetSeconds    = lastTransaction.utcOffsetSeconds;
        printedTotalAmount  = lastTransaction.formattedTotal;
    }

    /**
     * Same field order as writeToParcel; the cached date is not carried, so getDate recomputes it.
     */
    protected Transaction(Parcel in) {
        transactionId       = in.readString();
        storeAddress        = in.readString();
        storeName           = in.readString();
        posDateTimeUtc      = in.readString();
        posDateTimeLocal    = in.readString();
        utcOffsetSeconds    = in.readInt();
        printedTotalAmount  = in.readString();
        terminalType        = in.readString();
        fuelBrand           = in.readString();
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    /**
     * Scans the whole list and keeps the last match, so a duplicate id returns the later entry. No
     * match or an empty list gives null, and a null id throws NullPointerException.
     */
    public static Transaction find(String id, List<Transaction> transactions) {
        Transaction matchedTransaction = null;
        for (Transaction transaction : transactions) {
            if (id.equals(transaction.transactionId)) matchedTransaction = transaction;
        }
        return matchedTransaction;
    }

    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(transactionId);
        parcel.writeString(storeAddress);
        parcel.writeString(storeName);
        parcel.writeString(posDateTimeUtc);
        parcel.writeString(posDateTimeLocal);
        parcel.writeInt(utcOffsetSeconds);
        parcel.writeString(printedTotalAmount);
        parcel.writeString(terminalType);
        parcel.writeString(fuelBrand);
    }

    public boolean isInStorePurchase() {
        // A null terminal type counts as not in store; "outside" in any letter case gives false
        // and every other value gives true.
        return terminalType != null && !terminalType.equalsIgnoreCase("outside");
    }

    /**
     * A date set here is returned as is by getDate, skipping both the parsing and the offset.
     */
    public void setDate(Date date) {
        this.date = date;
    }


    public Date getDate() {
        // Parsed once and cached. With utcOffsetSeconds of -18000 the parsed time moves five hours
        // earlier, and 3600 moves it one hour later.
        if (date == null) {
            try {
                date = parseDateFormat.parse(posDateTimeUtc);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // shift the parsed time by the station's UTC offset
                cal.add(Calendar.SECOND, utcOffsetSeconds);

                date = cal.getTime();

            } catch (Exception ex) {
                // Any failure, including a null or malformed posDateTimeUtc, returns the current
                // time without caching it, so the next call tries to parse again.
                return new Date();
            }
        }

        return date;
    }

    @Override public int describeContents() {return 0;}
}
