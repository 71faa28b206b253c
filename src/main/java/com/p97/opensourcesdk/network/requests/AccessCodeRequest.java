/*
 * Carries three strings across Android parcels. writeToParcel writes confirmationUrl,
 * parkingOffStreetProvider and channel in that order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.p97.opensourcesdk.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessCodeRequest implements Parcelable
{
    String confirmationUrl;
    String parkingOffStreetProvider;
    String channel;

    public AccessCodeRequest( String confirmationUrl,  String parkingOffStreetProvider,  String channel )
    {
        this.confirmationUrl = confirmationUrl;
        this.parkingOffStreetProvider = parkingOffStreetProvider;
        this.channel = channel;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( confirmationUrl );
        dest.writeString( parkingOffStreetProvider );
        dest.writeString( channel );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. A new field must go at the
     * same position in both methods, or later values shift into the wrong fields.
     */
    protected AccessCodeRequest( Parcel in ) {
        confirmationUrl = in.readString();
        parkingOffStreetProvider = in.readString();
        channel = in.readString();
    }

    public static final Creator<AccessCodeRequest> CREATOR = new Creator<AccessCodeRequest>() {
        @Override
        public AccessCodeRequest createFromParcel( Parcel in ) {
            return new AccessCodeRequest( in );
        }

        @Override
        public AccessCodeRequest[] newArray( int size ) {
            return new AccessCodeRequest[size];
        }
    };
}
