/*
 * Models one parking location as delivered in JSON: address and contact strings, coordinates,
 * counts, string tag arrays, and nested objects for images, opening hours, price schema, rating,
 * sort data, street view, geometry and an rt block. Gson fills the fields by the keys in each
 * @SerializedName. The parcel constructor and writeToParcel move every field by position in
 * declaration order, so the two must be edited together. The accessors store and return references
 * as given, with no copying or checks.
 */
package com.p97.rci.network.responses.garageparking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GarageParkingLocation implements Serializable, Parcelable {

    @SerializedName("provider")
    String provider;
    /**
     * addresses is a List while ctype, features, grestr, surface and ptype are String arrays. The
     * parcel code pairs each with its matching call: writeStringList with createStringArrayList
     * here, and writeStringArray with createStringArray for the arrays.
     */
    @SerializedName("addresses")
    List<String> addresses;
    @SerializedName("area")
    String area;
    @SerializedName("city")
    String city;
    @SerializedName("company")
    String company;
    @SerializedName("countryCode")
    String countryCode;
    @SerializedName("ctype")
    String[] ctype;
    @SerializedName("dial")
    String dial;
    /**
     * distance, height, num and numdisabled are ints, each parcelled with writeInt and readInt in
     * its declared slot.
     */
    @SerializedName("distance")
    int distance;
    @SerializedName("features")
    String[] features;
    /**
     * filters is one string rather than an array, so it is parcelled with writeString and comes
     * back as null when unset.
     */
    @SerializedName("filters")
    String filters;
    @SerializedName("grestr")
    String[] grestr;
    @SerializedName("height")
    int height;
    /**
     * id and inactive are longs on both the write and the read side, so values outside the int
     * range survive a parcel round trip.
     */
    @SerializedName("id")
    long id;
    @SerializedName("images")
    List<GarageParkingImage> images;
    @SerializedName("inactive")
    long inactive;
    @SerializedName("info")
    String info;
    @SerializedName("lat")
    double lat;
    @SerializedName("lng")
    double lng;
    @SerializedName("num")
    int num;
    @SerializedName("openinghours")
    List<GarageParkingLocationOpeningHours> openinghours;
    @SerializedName("phone")
    String phone;
    @SerializedName("postcode")
    String postcode;
    @SerializedName("pr")
    boolean pr;
    /**
     * The single nested objects, such as this one, carry their own Parcelable code; this class
     * only calls writeParcelable and readParcelable on them.
     */
    @SerializedName("priceschema")
    GarageParkingLocationPriceSchema priceschema;
    @SerializedName("rating")
    GarageParkingLocationRating rating;
    @SerializedName("street")
    String street;
    @SerializedName("surface")
    String[] surface;
    @SerializedName("timezoneid")
    String timezoneid;
    @SerializedName("title")
    String title;
    @SerializedName("type")
    String type;
    /**
     * The field is typeId but the JSON key is "typeid". The annotation string decides the mapping,
     * so renaming the field is harmless, while editing the string changes which key is read.
     */
    @SerializedName("typeid")
    int typeId;
    @SerializedName("url")
    String url;
    @SerializedName("sort")
    GarageParkingLocationSort sort;
    @SerializedName("heightrestricted")
    boolean heightrestricted;
    @SerializedName("ptype")
    String[] ptype;
    /**
     * As with typeId, the field name differs in case from the JSON key "streetview", which the
     * annotation supplies.
     */
    @SerializedName("streetview")
    GarageParkingLocationStreetView streetView;
    @SerializedName("geometry")
    List<GarageParkingLocationGeometry> geometry;
    @SerializedName("numdisabled")
    int numdisabled;
    @SerializedName("rt")
    GarageParkingRT rt;
    /**
     * Kept as a String; a numeric JSON value still maps here because Gson reads numbers into
     * String fields as their text.
     */
    @SerializedName("maxStayMins")
    String maxStayMins;

    @SerializedName("locationLogoUrl")
    String locationLogoUrl;

    /**
     * Reads each field in the sequence writeToParcel writes it. A Parcel holds no field names, so
     * adding or moving one read without the matching write shifts every later value onto the wrong
     * field, for example an int landing where a string is expected.
     */
    protected GarageParkingLocation(Parcel in) {
        provider = in.readString();
        addresses = in.createStringArrayList();
        area = in.readString();
        city = in.readString();
        company = in.readString();
        countryCode = in.readString();
        ctype = in.createStringArray();
        dial = in.readString();
        distance = in.readInt();
        features = in.createStringArray();
        filters = in.readString();
        grestr = in.createStringArray();
        height = in.readInt();
        id = in.readLong();
        // writeTypedList stores a count and then each element's own writeToParcel output.
        // createTypedArrayList rebuilds the list through the element type's CREATOR, and a list
        // written as null reads back as null.
        images = in.createTypedArrayList(GarageParkingImage.CREATOR);
        inactive = in.readLong();
        info = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        num = in.readInt();
        openinghours = in.createTypedArrayList(GarageParkingLocationOpeningHours.CREATOR);
        phone = in.readString();
        postcode = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        pr = in.readByte() != 0;
        // writeParcelable records the nested object's class name before its contents, so the read
        // needs a loader able to find that class. Each such read passes the loader of the declared
        // type, and an object written as null reads back as null.
        priceschema = in.readParcelable(GarageParkingLocationPriceSchema.class.getClassLoader());
        rating = in.readParcelable(GarageParkingLocationRating.class.getClassLoader());
        street = in.readString();
        surface = in.createStringArray();
        timezoneid = in.readString();
        title = in.readString();
        type = in.readString();
        typeId = in.readInt();
        url = in.readString();
        sort = in.readParcelable(GarageParkingLocationSort.class.getClassLoader());
        heightrestricted = in.readByte() != 0;
        ptype = in.createStringArray();
        streetView = in.readParcelable(GarageParkingLocationStreetView.class.getClassLoader());
        geometry = in.createTypedArrayList(GarageParkingLocationGeometry.CREATOR);
        numdisabled = in.readInt();
        rt = in.readParcelable(GarageParkingRT.class.getClassLoader());
        maxStayMins = in.readString();
        locationLogoUrl = in.readString();
    }

    public static final Creator<GarageParkingLocation> CREATOR = new Creator<GarageParkingLocation>() {
        @Override
        public GarageParkingLocation createFromParcel(Parcel in) {
            return new GarageParkingLocation(in);
        }

        @Override
        public GarageParkingLocation[] newArray(int size) {
            return new GarageParkingLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order, mirroring the parcel constructor, and forwards
     * flags unchanged to each nested writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeStringList(addresses);
        dest.writeString(area);
        dest.writeString(city);
        dest.writeString(company);
        dest.writeString(countryCode);
        dest.writeStringArray(ctype);
        dest.writeString(dial);
        dest.writeInt(distance);
        dest.writeStringArray(features);
        dest.writeString(filters);
        dest.writeStringArray(grestr);
        dest.writeInt(height);
        dest.writeLong(id);
        dest.writeTypedList(images);
        dest.writeLong(inactive);
        dest.writeString(info);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(num);
        dest.writeTypedList(openinghours);
        dest.writeString(phone);
        dest.writeString(postcode);
        dest.writeByte((byte) (pr ? 1 : 0));
        dest.writeParcelable(priceschema, flags);
        dest.writeParcelable(rating, flags);
        dest.writeString(street);
        dest.writeStringArray(surface);
        dest.writeString(timezoneid);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeInt(typeId);
        dest.writeString(url);
        dest.writeParcelable(sort, flags);
        // Uses the same byte encoding as pr: 1 for true, 0 for false.
        dest.writeByte((byte) (heightrestricted ? 1 : 0));
        dest.writeStringArray(ptype);
        dest.writeParcelable(streetView, flags);
        dest.writeTypedList(geometry);
        dest.writeInt(numdisabled);
        dest.writeParcelable(rt, flags);
        dest.writeString(maxStayMins);
        dest.writeString(locationLogoUrl);
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Returns the stored list itself, so edits made through it change this location and whatever
     * it later writes to a parcel.
     */
    public List<String> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<String> addresses) {
        this.addresses = addresses;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the array itself, not a copy; writing into it changes this location's tags.
     */
    public String[] getCtype() {
        return ctype;
    }

    public void setCtype(String[] ctype) {
        this.ctype = ctype;
    }

    public String getDial() {
        return dial;
    }

    public void setDial(String dial) {
        this.dial = dial;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String[] getFeatures() {
        return features;
    }

    public void setFeatures(String[] features) {
        this.features = features;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public String[] getGrestr() {
        return grestr;
    }

    public void setGrestr(String[] grestr) {
        this.grestr = grestr;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the same list instance that was stored, whether it came from Gson, the parcel
     * constructor or setImages.
     */
    public List<GarageParkingImage> getImages() {
        return images;
    }

    public void setImages(List<GarageParkingImage> images) {
        this.images = images;
    }

    public long getInactive() {
        return inactive;
    }

    public void setInactive(long inactive) {
        this.inactive = inactive;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * lat and lng are plain doubles written and read at full width; the setters accept any value,
     * including NaN.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<GarageParkingLocationOpeningHours> getOpeninghours() {
        return openinghours;
    }

    public void setOpeninghours(List<GarageParkingLocationOpeningHours> openinghours) {
        this.openinghours = openinghours;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * Reports the pr flag, which is false unless the JSON or setPr made it true.
     */
    public boolean isPr() {
        return pr;
    }

    public void setPr(boolean pr) {
        this.pr = pr;
    }

    public GarageParkingLocationPriceSchema getPriceschema() {
        return priceschema;
    }

    /**
     * Stores the reference as given; a null here is written as a null marker and restored as null
     * by the parcel constructor.
     */
    public void setPriceschema(GarageParkingLocationPriceSchema priceschema) {
        this.priceschema = priceschema;
    }

    public GarageParkingLocationRating getRating() {
        return rating;
    }

    public void setRating(GarageParkingLocationRating rating) {
        this.rating = rating;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String[] getSurface() {
        return surface;
    }

    public void setSurface(String[] surface) {
        this.surface = surface;
    }

    public String getTimezoneid() {
        return timezoneid;
    }

    public void setTimezoneid(String timezoneid) {
        this.timezoneid = timezoneid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the nested sort object by reference; it is null when the JSON lacked "sort" or a
     * null was parcelled.
     */
    public GarageParkingLocationSort getSort() {
        return sort;
    }

    public void setSort(GarageParkingLocationSort sort) {
        this.sort = sort;
    }

    public boolean isHeightrestricted() {
        return heightrestricted;
    }

    public void setHeightrestricted(boolean heightrestricted) {
        this.heightrestricted = heightrestricted;
    }

    public String[] getPtype() {
        return ptype;
    }

    public void setPtype(String[] ptype) {
        this.ptype = ptype;
    }

    public GarageParkingLocationStreetView getStreetView() {
        return streetView;
    }

    public void setStreetView(GarageParkingLocationStreetView streetView) {
        this.streetView = streetView;
    }

    public List<GarageParkingLocationGeometry> getGeometry() {
        return geometry;
    }

    /**
     * Null and empty lists are kept apart: a null list parcels and restores as null, and an empty
     * one as an empty list.
     */
    public void setGeometry(List<GarageParkingLocationGeometry> geometry) {
        this.geometry = geometry;
    }

    public int getNumdisabled() {
        return numdisabled;
    }

    public void setNumdisabled(int numdisabled) {
        this.numdisabled = numdisabled;
    }

    /**
     * Returned by reference like the other nested objects, and null when absent.
     */
    public GarageParkingRT getRt() {
        return rt;
    }

    public void setRt(GarageParkingRT rt) {
        this.rt = rt;
    }

    /**
     * Returns the raw text; a caller that wants minutes as a number must parse it and handle null
     * or non-numeric values.
     */
    public String getMaxStayMins() {
        return maxStayMins;
    }

    public void setMaxStayMins(String maxStayMins) {
        this.maxStayMins = maxStayMins;
    }

    /**
     * No setter sits beside this getter; the value arrives through the "locationLogoUrl" JSON key
     * or through the parcel constructor.
     */
    public String getLocationLogoUrl() {
        return locationLogoUrl;
    }

}
