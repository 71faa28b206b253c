/*
 * Groups a user's receipts by service, plus active EV charging sessions, with each group held as a
 * list filled from the matching JSON key. The services are car wash, off-street parking, on-street
 * parking, EV charging and fuelling transactions. Instances can also cross Android components as a
 * Parcel: writeToParcel writes the six lists in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Getters hand out the stored lists directly,
 * and only the fuelling list has a setter.
 */
package com.p97.rci.network.responses.receipts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.p97.opensourcesdk.bussinessobject.Transaction;
import com.p97.rci.network.responses.carwash.orders.CarWashReceipt;
import com.p97.rci.network.responses.evcharging.EVChargingActiveSession;
import com.p97.rci.network.responses.evcharging.bookings.EVChargingTicket;
import com.p97.rci.network.responses.garageparking.bookings.GarageTicket;
import com.p97.rci.network.responses.streetparking.order.ParkingTicket;

import java.io.Serializable;
import java.util.List;

public class Receipts implements Serializable, Parcelable {

    @SerializedName("carWashReceipts")
    List<CarWashReceipt> carWashReceipts;

    @SerializedName("parkingOffStreetReceipts")
    List<GarageTicket> parkingOffStreetReceipts;

    @SerializedName("parkingOnStreetReceipts")
    List<ParkingTicket> parkingOnStreetReceipts;

    @SerializedName("evChargingReceipts")
    List<EVChargingTicket> evChargingReceipts;

    @SerializedName("transactionSummaries")
    List<Transaction> transactionSummaries;

    @SerializedName("evChargingActiveSessions")
    List<EVChargingActiveSession> evChargingActiveSessions;



    /**
     * Reads the lists in parcel order, which differs from the field declaration order. Each
     * createTypedArrayList must sit at the same position as its writeTypedList below, or items are
     * decoded with the wrong CREATOR.
     */
    protected Receipts(Parcel in) {
        carWashReceipts = in.createTypedArrayList(CarWashReceipt.CREATOR);
        parkingOffStreetReceipts = in.createTypedArrayList(GarageTicket.CREATOR);
        parkingOnStreetReceipts = in.createTypedArrayList(ParkingTicket.CREATOR);
        transactionSummaries = in.createTypedArrayList(Transaction.CREATOR);
        evChargingActiveSessions = in.createTypedArrayList(EVChargingActiveSession.CREATOR);
        evChargingReceipts = in.createTypedArrayList(EVChargingTicket.CREATOR);
    }

    public static final Creator<Receipts> CREATOR = new Creator<Receipts>() {
        @Override
        public Receipts createFromParcel(Parcel in) {
            return new Receipts(in);
        }

        @Override
        public Receipts[] newArray(int size) {
            return new Receipts[size];
        }
    };

    public List<CarWashReceipt> getCarWashReceipts() {
        return carWashReceipts;
    }


    public List<GarageTicket> getParkingOffStreetReceipts() {
        return parkingOffStreetReceipts;
    }

    public List<ParkingTicket> getParkingOnStreetReceipts() {
        return parkingOnStreetReceipts;
    }

    /**
     * Exposes the list bound to the JSON key transactionSummaries under the fuelling name;
     * setFuellingReceipts writes to the same field.
     */
    public List<Transaction> getFuellingReceipts() {
        return transactionSummaries;
    }

    public List<EVChargingTicket> getEvChargingReceipts() {
        return evChargingReceipts;
    }

    public void setFuellingReceipts(List<Transaction> fuellingReceipts) {
        this.transactionSummaries = fuellingReceipts;
    }

    public List<EVChargingActiveSession> getEvChargingActiveSessions() {
        return evChargingActiveSessions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null list is written as a -1 length marker, which createTypedArrayList turns back into
     * null, so an absent section is still null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(carWashReceipts);
        dest.writeTypedList(parkingOffStreetReceipts);
        dest.writeTypedList(parkingOnStreetReceipts);
        dest.writeTypedList(transactionSummaries);
        dest.writeTypedList(evChargingActiveSessions);
        dest.writeTypedList(evChargingReceipts);
    }
}
