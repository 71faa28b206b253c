/*
 * Stand-in for Fetch2's fetch2core.Func (com.tonyodev.fetch2, not served): a result callback.
 */
package com.tonyodev.fetch2core;

public interface Func<T> {
    void call(T result);
}
