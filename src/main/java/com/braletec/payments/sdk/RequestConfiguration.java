/*
 * Holds the settings a request needs: a channel identifier, a bundle identifier, the SSL socket
 * factory for connections and a shared Android bitmap cache keyed by string. The constructor sets
 * all but the bundle identifier, which stays null until setBundleId is called. The cache has a
 * getter but no setter, so the instance passed to the constructor stays in place for the object's
 * lifetime.
 */
package com.braletec.payments.sdk;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import javax.net.ssl.SSLSocketFactory;

public class RequestConfiguration {

    private String channelId;
    private String bundleId;
    private SSLSocketFactory socketFactory;
    private LruCache<String, Bitmap> imageCache;

    public RequestConfiguration(String channelId, SSLSocketFactory socketFactory, LruCache<String, Bitmap> imageCache) {
        this.channelId = channelId;
        this.socketFactory = socketFactory;
        this.imageCache = imageCache;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public SSLSocketFactory getSocketFactory() {
        return this.socketFactory;
    }

    public void setSocketFactory(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public LruCache<String, Bitmap> getImageCache() {
        return this.imageCache;
    }

    public String getBundleId() {
        return this.bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }
}
