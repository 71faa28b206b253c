/*
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy (the interface of Realm's generated managed
 * proxies). The in-memory stand-in generates no proxies, so no stored object implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
