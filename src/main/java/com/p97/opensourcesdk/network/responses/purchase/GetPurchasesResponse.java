/*
 * Holds a purchase history response, with monthly totals and per-transaction summaries filled by
 * Gson, and lets it move between Android components as a Parcelable. Each class writes its fields
 * to a Parcel and reads them back in the same order through a protected constructor, which its
 * CREATOR calls.
 */
package com.p97.opensourcesdk.network.responses.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.bussinessobject.Transaction;

import java.util.List;

public class GetPurchasesResponse implements Parcelable
{

    @SerializedName("monthlySummaries")
    public List<MonthlySummary> monthlySummaries;

    @SerializedName("transactionSummaries")
    public List<Transaction>    transactionSummaries;

    /**
     * Reads in the same order writeToParcel writes, with monthly summaries first and then
     * transactions; a list written as null by writeTypedList comes back as null.
     */
    protected GetPurchasesResponse(Parcel in)
    {
        monthlySummaries = in.createTypedArrayList(MonthlySummary.CREATOR);
        transactionSummaries = in.createTypedArrayList(Transaction.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(monthlySummaries);
        dest.writeTypedList(transactionSummaries);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<GetPurchasesResponse> CREATOR = new Creator<GetPurchasesResponse>()
    {
        @Override
        public GetPurchasesResponse createFromParcel(Parcel in)
        {
            return new GetPurchasesResponse(in);
        }

        @Override
        public GetPurchasesResponse[] newArray(int size)
        {
            return new GetPurchasesResponse[size];
        }
    };


    /**
     * One month's summary, with month and year kept as ints and the total kept as preformatted
     * text.
     */
    public static class MonthlySummary implements Parcelable
    {
        @SerializedName("month")
        public int    month;

        @SerializedName("printedTotalAmount")
        public String printedTotalAmount;

        @SerializedName("transactionCount")
        public int    transactionCount;

        @SerializedName("year")
        public int    year;


        /**
         * Public no-argument constructor for direct creation; parcel restoring goes through the
         * protected constructor instead.
         */
        public MonthlySummary()
        {
        }

        /**
         * Order is year, month, amount, count, mirroring writeToParcel; since year and month are
         * both ints, swapping the order on one side would silently exchange them instead of
         * failing.
         */
        protected MonthlySummary(Parcel in)
        {
            year = in.readInt();
            month = in.readInt();
            printedTotalAmount = in.readString();
            transactionCount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeString(printedTotalAmount);
            dest.writeInt(transactionCount);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public static final Creator<MonthlySummary> CREATOR = new Creator<MonthlySummary>()
        {
            @Override
            public MonthlySummary createFromParcel(Parcel in)
            {
                return new MonthlySummary(in);
            }

            @Override
            public MonthlySummary[] newArray(int size)
            {
                return new MonthlySummary[size];
            }
        };
    }
}
