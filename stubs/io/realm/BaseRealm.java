/*
 * Stand-in for Realm's io.realm.BaseRealm: transactions are no-ops (every change applies at once to
 * the in-memory store); close marks the instance closed.
 */
package io.realm;

public abstract class BaseRealm implements java.io.Closeable {

    private boolean closed;
    private boolean inTransaction;

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public void cancelTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
