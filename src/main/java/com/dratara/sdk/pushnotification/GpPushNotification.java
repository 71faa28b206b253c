/*
 * Holds one push notification built from the extras JSON and the message text, and carries it
 * between components as a Parcelable. The JSON constructor copies fields out of the object, turns
 * each backslash followed by n in the message into a line break and builds a gpspn URI from
 * message, id, ctid, st and sv. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: eleven strings, two ints, then the URI.
 */
package com.dratara.sdk.pushnotification;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obrito.plugin.JsonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GpPushNotification implements Parcelable, Serializable {

    public static final Creator<GpPushNotification> CREATOR = new Creator<GpPushNotification>() {
        @Override
        public GpPushNotification createFromParcel(Parcel in) {
            return new GpPushNotification(in);
        }

        @Override
        public GpPushNotification[] newArray(int size) {
            return new GpPushNotification[size];
        }
    };

    private final String message;
    private final String id;
    private final String ctid;
    private final String st;
    private final String sv;
    private final String title;
    private final String type;
    private final int clienttype_id;
    private final String uri;
    private final String contentKey;
    private final String contentBody;
    private final String cacheUntil;
    private final int contentAvailable;
    private final String mediaUrl;
    /**
     * The field initializer runs in both constructors, so parcelled copies can still parse
     * cache_until; transient keeps the formatter out of Java serialization.
     */
    private final transient SimpleDateFormat dateFormat = JsonUtils.createDateFormat();

    protected GpPushNotification(Parcel in) {
        message = in.readString();
        id = in.readString();
        ctid = in.readString();
        st = in.readString();
        sv = in.readString();
        title = in.readString();
        type = in.readString();
        contentKey = in.readString();
        contentBody = in.readString();
        cacheUntil = in.readString();
        mediaUrl = in.readString();
        clienttype_id = in.readInt();
        contentAvailable = in.readInt();
        uri = in.readString();
    }

    public GpPushNotification(JsonObject src, String message) {
        if (src == null) {
            throw new IllegalArgumentException("JsonObject src can not be null");
        }
        if (!TextUtils.isEmpty(message)) {
            // A backslash followed by n in the payload becomes a real line break; a null or empty
            // message is stored unchanged.
            this.message = message.replace("\\n", "\n");
        }
        else {
            this.message = message;
        }
        this.id = JsonUtils.getString(src, "id");
        this.ctid = JsonUtils.getString(src, "ctid");
        this.st = JsonUtils.getString(src, "st");
        this.sv = JsonUtils.getString(src, "sv");
        this.title = JsonUtils.getString(src, "title");
        this.type = JsonUtils.getString(src, "type");
        this.clienttype_id = JsonUtils.getInt(src, "clienttype_id");
        this.mediaUrl = JsonUtils.getString(src, "media-url");
        this.contentKey = JsonUtils.getString(src, "content-key");
        this.contentBody = JsonUtils.getString(src, "content-body");
        this.cacheUntil = JsonUtils.getString(src, "cache_until");
        this.contentAvailable = JsonUtils.getInt(src, "content-available", Integer.MIN_VALUE);

        this.uri = "gpspn://" + Uri.encode(String.format(Locale.US, "msg%s.id%s.ctid%s.st%s.sv%s", message, id, ctid, st, sv));
    }

    public boolean isSilentPushNotification() {
        // Only the exact value 1 marks a silent push; any other value leads to a displayed
        // notification.
        return contentAvailable == 1;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getCtid() {
        return ctid;
    }

    public String getScriptType() {
        return st;
    }

    public String getScriptValue() {
        return sv;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getClientTypeId() {
        return clienttype_id;
    }

    public String getTicker() {
        return getTicker(Locale.US);
    }

    public String getTicker(Locale locale) {
        // A null title or message prints as null, so title Sale with a null message gives Sale -
        // null.
        return String.format(locale, "%s - %s", title, message);
    }

    public String getUriString() {
        return uri;
    }

    public String getContentKey() {
        return contentKey;
    }

    public String getContentBody() {
        return contentBody;
    }

    public String getCacheUntil() {
        return cacheUntil;
    }

    /**
     * Parses cache_until with the JSON date format into epoch milliseconds; an empty, missing or
     * unparseable value gives null, and the job service then skips caching.
     */
    public Long getCacheUntilTime() {
        try {
            if (!TextUtils.isEmpty(cacheUntil)) {
                Date expirationTime = dateFormat.parse(cacheUntil);
                return expirationTime.getTime();
            }
        }
        catch (Throwable t) {
            // ignore
        }
        return null;
    }

    public int getContentAvailable() {
        return contentAvailable;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(id);
        dest.writeString(ctid);
        dest.writeString(st);
        dest.writeString(sv);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(contentKey);
        dest.writeString(contentBody);
        dest.writeString(cacheUntil);
        dest.writeString(mediaUrl);
        // The ints follow the eleven strings; any change to this order needs the same change in
        // the Parcel constructor.
        dest.writeInt(clienttype_id);
        dest.writeInt(contentAvailable);
        dest.writeString(uri);
    }
}
