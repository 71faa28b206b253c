/*
 * Holds the reply to an order-extension call and carries it between Android components. Gson fills
 * the top-level object from JSON using the SerializedName keys, while the nested Order,
 * ParkingTicketOrder and GeoLocation classes are bound by their plain field names. Every class can
 * also be flattened into a Parcel and rebuilt through its CREATOR. The object graph runs from the
 * response to its Order entries, each holding a ParkingTicketOrder (with a Vehicle and a
 * GeoLocation) and a ParkingTicket. Each class's Parcel constructor must read fields in exactly
 * the order its writeToParcel writes them.
 */
package com.p97.rci.network.responses.streetparking.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StreetOrderExtendResponse implements Parcelable, Serializable {

    @SerializedName("customer")
    public String customer;

    @SerializedName("id")
    public String id;

    @SerializedName("orders")
    public List<Order> orders;

    @SerializedName("parkingTicket")
    public ParkingTicket parkingTicket;

    @SerializedName("platform")
    public String platform;

    /**
     * Rebuilds the response from a Parcel written by writeToParcel. The sequence id, customer,
     * platform, orders, parkingTicket must stay in step with that method, or every later field is
     * read from the wrong position.
     */
    protected StreetOrderExtendResponse(Parcel in) {
        id = in.readString();
        customer = in.readString();
        platform = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing orders array stays null after the round trip rather than becoming empty.
        orders = in.createTypedArrayList(Order.CREATOR);
        // ParkingTicket is written together with its class name, so readParcelable needs a class
        // loader that can resolve it; a null ticket is written as null and read back as null.
        parkingTicket = in.readParcelable(ParkingTicket.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means none of these fields carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(customer);
        dest.writeString(platform);
        // writeTypedList writes each Order through its own writeToParcel without class names,
        // which is why the reader must supply Order.CREATOR.
        dest.writeTypedList(orders);
        dest.writeParcelable(parkingTicket, flags);
    }


    /**
     * Android locates this static field by name to recreate the response from a Parcel or Bundle;
     * newArray serves typed array reads.
     */
    public static final Creator<StreetOrderExtendResponse> CREATOR = new Creator<StreetOrderExtendResponse>() {
        @Override
        public StreetOrderExtendResponse createFromParcel(Parcel in) {
            return new StreetOrderExtendResponse(in);
        }

        @Override
        public StreetOrderExtendResponse[] newArray(int size) {
            return new StreetOrderExtendResponse[size];
        }
    };

    /**
     * The summary shows id, customer, platform and the orders, each order rendered by
     * Order.toString.
     */
    @Override
    public String toString() {
        return "StreetOrderExtendResponse{" +
                "id='" + id + '\'' +
                ", customer='" + customer + '\'' +
                ", platform='" + platform + '\'' +
                ", orders=" + orders +
                '}';
    }

    /**
     * One order entry of the response. Its fields carry no SerializedName, so JSON keys must match
     * the field names exactly. The parcel layout is channel, status, id, the two nested objects,
     * then maxAllowedDuration.
     */
    public static class Order implements Parcelable, Serializable {

        public String channel;

        public String status;

        public String id;

        public ParkingTicketOrder parkingTicketOrder;

        public ParkingTicket parkingTicketResponse;

        public String maxAllowedDuration;

        /**
         * Mirrors writeToParcel step by step; adding a field to one method but not the other
         * shifts every later read.
         */
        protected Order(Parcel in) {
            channel = in.readString();
            status = in.readString();
            id = in.readString();
            parkingTicketOrder = in.readParcelable(ParkingTicketOrder.class.getClassLoader());
            parkingTicketResponse = in.readParcelable(ParkingTicket.class.getClassLoader());
            maxAllowedDuration = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channel);
            dest.writeString(status);
            dest.writeString(id);
            dest.writeParcelable(parkingTicketOrder, flags);
            dest.writeParcelable(parkingTicketResponse, flags);
            dest.writeString(maxAllowedDuration);
        }

        public static final Creator<Order> CREATOR = new Creator<Order>() {
            @Override
            public Order createFromParcel(Parcel in) {
                return new Order(in);
            }

            @Override
            public Order[] newArray(int size) {
                return new Order[size];
            }
        };

        @Override
        public String toString() {
            return "Order{" +
                    "channel='" + channel + '\'' +
                    ", status='" + status + '\'' +
                    ", id='" + id + '\'' +
                    ", parkingTicketOrder=" + parkingTicketOrder +
                    ", parkingTicketResponse=" + parkingTicketResponse +
                    ", maxAllowedDuration='" + maxAllowedDuration + '\'' +
                    '}';
        }
    }

    /**
     * Ticket details nested in an order: parking type, vehicle, start time, duration step,
     * location fields and tariff. Its twelve fields are parcelled in declaration order, with
     * vehicle second and geoLocation last as the only nested objects.
     */
    public static class ParkingTicketOrder implements Parcelable, Serializable {
        public String parkingType;

        public Vehicle vehicle;

        public String startTime;

        public String durationStepId;

        public String pos;

        public String posStreeAddress;

        public String parkFacility;

        public String tariffKey;

        public String userTypeType;

        public String city;

        public String countryCode;

        public GeoLocation geoLocation;

        /**
         * Reads back the twelve values in writeToParcel's order; vehicle and geoLocation come back
         * null when they were null on writing.
         */
        protected ParkingTicketOrder(Parcel in) {
            parkingType = in.readString();
            vehicle = in.readParcelable(Vehicle.class.getClassLoader());
            startTime = in.readString();
            durationStepId = in.readString();
            pos = in.readString();
            posStreeAddress = in.readString();
            parkFacility = in.readString();
            tariffKey = in.readString();
            userTypeType = in.readString();
            city = in.readString();
            countryCode = in.readString();
            geoLocation = in.readParcelable(GeoLocation.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(parkingType);
            dest.writeParcelable(vehicle, flags);
            dest.writeString(startTime);
            dest.writeString(durationStepId);
            dest.writeString(pos);
            dest.writeString(posStreeAddress);
            dest.writeString(parkFacility);
            dest.writeString(tariffKey);
            dest.writeString(userTypeType);
            dest.writeString(city);
            dest.writeString(countryCode);
            dest.writeParcelable(geoLocation, flags);
        }

        public static final Creator<ParkingTicketOrder> CREATOR = new Creator<ParkingTicketOrder>() {
            @Override
            public ParkingTicketOrder createFromParcel(Parcel in) {
                return new ParkingTicketOrder(in);
            }

            @Override
            public ParkingTicketOrder[] newArray(int size) {
                return new ParkingTicketOrder[size];
            }
        };

        @Override
        public String toString() {
            return "ParkingTicketOrder{" +
                    "parkingType='" + parkingType + '\'' +
                    ", vehicle=" + vehicle +
                    ", startTime='" + startTime + '\'' +
                    ", durationStepId='" + durationStepId + '\'' +
                    ", pos='" + pos + '\'' +
                    ", posStreeAddress='" + posStreeAddress + '\'' +
                    ", parkFacility='" + parkFacility + '\'' +
                    ", tariffKey='" + tariffKey + '\'' +
                    ", userTypeType='" + userTypeType + '\'' +
                    ", city='" + city + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", geoLocation=" + geoLocation +
                    '}';
        }
    }

    /**
     * Coordinates kept as strings exactly as received, with no numeric parsing or range check;
     * latitude precedes longitude in the parcel.
     */
    public static class GeoLocation implements Parcelable, Serializable {
        public String latitude;
        public String longitude;

        protected GeoLocation(Parcel in) {
            latitude = in.readString();
            longitude = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(latitude);
            dest.writeString(longitude);
        }

        /**
         * Used when a ParkingTicketOrder is rebuilt and readParcelable resolves GeoLocation
         * through its class loader.
         */
        public static final Creator<GeoLocation> CREATOR = new Creator<GeoLocation>() {
            @Override
            public GeoLocation createFromParcel(Parcel in) {
                return new GeoLocation(in);
            }

            @Override
            public GeoLocation[] newArray(int size) {
                return new GeoLocation[size];
            }
        };
    }
}
