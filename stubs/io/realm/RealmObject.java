/*
 * Stand-in for Realm's io.realm.RealmObject: base of the stored models. The in-memory stand-in keeps
 * the instance itself; deleteFromRealm removes it from the store it was copied into.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient RealmStore realm$store;

    public final boolean isValid() {
        return true;
    }

    public final void deleteFromRealm() {
        if (realm$store != null) {
            realm$store.remove(this);
        }
    }
}
