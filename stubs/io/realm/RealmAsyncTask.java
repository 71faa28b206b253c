/*
 * Stand-in for Realm's io.realm.RealmAsyncTask: the in-memory stand-in runs transactions at once, so
 * there is nothing left to cancel.
 */
package io.realm;

public final class RealmAsyncTask {
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
