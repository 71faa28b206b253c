/*
 * Holds the paging and filter parameters of a receipts query and carries them across Android
 * components as a Parcelable: an offset, a limit, a date range and a status. The constructor sets
 * every field, and afterwards the fields are only read through getters. Serialization writes
 * endDate, startDate, offset, limit and status, and the Parcel constructor reads them back in that
 * same order.
 */
package com.p97.mfp.services.wrapper.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceiptsWrapperRequest implements Parcelable {

    String endDate;
    String startDate;
    Integer offset;
    Integer limit;
    String status;

    /**
     * The argument order differs from the parcel order: offset and limit come first, then endDate
     * before startDate. Mixing up the two date strings compiles without complaint.
     */
    public ReceiptsWrapperRequest(Integer offset, Integer limit, String endDate, String startDate, String status) {
        this.offset = offset;
        this.limit = limit;
        this.endDate = endDate;
        this.startDate = startDate;
        this.status = status;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getStatus() {
        return status;
    }

    protected ReceiptsWrapperRequest(Parcel in) {
        endDate = in.readString();
        startDate = in.readString();
        // offset and limit are boxed Integers, so they go through writeValue and readValue; a null
        // written here comes back as null rather than 0.
        offset = (Integer) in.readValue(Integer.class.getClassLoader());
        limit = (Integer) in.readValue(Integer.class.getClassLoader());
        status = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(endDate);
        dest.writeString(startDate);
        // writeValue tags each value with its type, which readValue needs in order to rebuild the
        // Integer.
        dest.writeValue(offset);
        dest.writeValue(limit);
        dest.writeString(status);
    }

    public static final Creator<ReceiptsWrapperRequest> CREATOR = new Creator<ReceiptsWrapperRequest>() {
        @Override
        public ReceiptsWrapperRequest createFromParcel(Parcel in) {
            return new ReceiptsWrapperRequest(in);
        }

        @Override
        public ReceiptsWrapperRequest[] newArray(int size) {
            return new ReceiptsWrapperRequest[size];
        }
    };
}
