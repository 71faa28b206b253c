/*
 * Stand-in for Realm's io.realm.RealmModel (Realm's storage is native code for Android ABIs only and
 * cannot load on a desktop JVM): the marker of objects kept by the in-memory Realm stand-in.
 */
package io.realm;

public interface RealmModel {
}
