/*
 * Stand-in for Realm's io.realm.RealmResults: a snapshot of the objects a query matched. Change
 * listeners are told once, on the calling looper, that the (already complete) result is loaded.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(RealmStore store, Class<E> clazz, List<E> items) {
        super(items);
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, clazz, this);
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * No write-transaction check is made here, unlike Realm, which throws when this is called
     * outside a transaction.
     */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) return false;
        for (E e : this) {
            store.remove(e);
        }
        clear();
        return true;
    }

    /**
     * Unlike Realm, which throws on a thread without a looper and notifies on every later change,
     * this stub calls the listener once, either posted to the looper or at once, and never again.
     */
    public void addChangeListener(final RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) listener.onChange(RealmResults.this);
                }
            });
        } else {
            listener.onChange(this);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }
}
