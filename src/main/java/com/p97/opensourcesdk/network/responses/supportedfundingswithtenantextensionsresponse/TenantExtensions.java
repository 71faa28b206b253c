/*
 * Groups up to four optional enrollment and cohort records and passes them through a Parcel as
 * nested Parcelables. It can also go through Java serialization, since each nested type is
 * Serializable too. writeToParcel and the Parcel constructor handle the four fields in one fixed
 * order. A null field is written as a null marker and reads back as null.
 */
package com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse.tenantextensions.CohortOneData;
import com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse.tenantextensions.EnrollData;
import com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse.tenantextensions.TransUnionEnrollData;

import java.io.Serializable;

public class TenantExtensions implements Serializable, Parcelable {

    public EnrollData creditEnrollData;
    public EnrollData bimEnrollData;
    public CohortOneData cohortOneData;
    public TransUnionEnrollData transUnionEnrollData;

    public TenantExtensions() {
        super();
    }

    /**
     * writeParcelable records each object's class name before its contents, so the reader can pick
     * the right CREATOR. The flags are passed through unchanged to each nested write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.creditEnrollData, flags);
        dest.writeParcelable(this.bimEnrollData, flags);
        dest.writeParcelable(this.cohortOneData, flags);
        dest.writeParcelable(this.transUnionEnrollData, flags);
    }

    /**
     * Both EnrollData reads use the same class loader, so only their order tells them apart.
     * Credit must come before bim, as in writeToParcel, or the two records swap.
     */
    protected TenantExtensions(Parcel in) {
        this.creditEnrollData = in.readParcelable(EnrollData.class.getClassLoader());
        this.bimEnrollData = in.readParcelable(EnrollData.class.getClassLoader());
        this.cohortOneData = in.readParcelable(CohortOneData.class.getClassLoader());
        this.transUnionEnrollData = in.readParcelable(TransUnionEnrollData.class.getClassLoader());
    }

    public static final Creator<TenantExtensions> CREATOR = new Creator<TenantExtensions>() {
        @Override
        public TenantExtensions createFromParcel(Parcel source) {
            return new TenantExtensions(source);
        }

        @Override
        public TenantExtensions[] newArray(int size) {
            return new TenantExtensions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
