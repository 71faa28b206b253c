/*
 * Stand-in for Realm's io.realm.Realm. Realm's storage engine is native code built for Android ABIs
 * only and cannot load on a desktop JVM, so this keeps each configured Realm in memory for the life of
 * the process: getInstance opens the store named by the configuration, where() queries it,
 * copyToRealmOrUpdate stores (or replaces by primary key), deleteRealm empties it. Async transactions
 * run at once, then report success.
 */
package io.realm;

import android.content.Context;

public class Realm extends BaseRealm {

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.get(configuration.getRealmFileName()));
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        RealmStore.delete(configuration.getRealmFileName());
        return true;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz, null);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        return store.put(object);
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        return store.put(object);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                                  Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (Throwable e) {
            if (onError != null) onError.onError(e);
            return new RealmAsyncTask();
        }
        if (onSuccess != null) onSuccess.onSuccess();
        return new RealmAsyncTask();
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
