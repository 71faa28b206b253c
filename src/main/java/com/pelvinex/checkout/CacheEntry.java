/*
 * Holds one value of the secure data store with the BridgeFlag set that says how it is kept, a
 * title and a cipher IV, all as plain fields with getters and setters.
 */
package com.pelvinex.checkout;

import java.io.Serializable;
import java.util.EnumSet;

/** One value of the secure data store, with its flags, title and cipher IV. */
final class CacheEntry implements Serializable {
    /**
     * Kept as Serializable so the whole entry can be written with Java serialization.
     */
    private Serializable value;
    private EnumSet<BridgeFlag> flags;
    private String title;
    private String iv;

    Serializable getValue() {
        return value;
    }

    void setValue(Serializable value) {
        this.value = value;
    }

    /**
     * Picked over the Serializable overload whenever the argument's static type is String; both
     * store into the same field.
     */
    void setValue(String value) {
        this.value = value;
    }

    EnumSet<BridgeFlag> getFlags() {
        return flags;
    }

    void setFlags(EnumSet<BridgeFlag> flags) {
        this.flags = flags;
    }

    String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    String getIv() {
        return iv;
    }

    void setIv(String iv) {
        this.iv = iv;
    }
}
