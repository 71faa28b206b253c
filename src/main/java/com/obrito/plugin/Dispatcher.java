/*
 * Fans each posted event and its data array out to every registered listener in registration
 * order. When onMainThread is set and the post comes from another thread, delivery is queued to
 * the UI thread, so post returns before any listener runs.
 */
package com.obrito.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events to registered listeners. With onMainThread set, delivery happens on the UI
 * thread (directly when already there).
 */
public class Dispatcher<T> {

    public interface DispatchListener<T> {
        void onEvent(T event, Object[] data);
    }

    /**
     * Copy-on-write, so deliver loops over a snapshot: registering or unregistering during
     * delivery does not change the loop already running.
     */
    private final List<DispatchListener<T>> listeners = new CopyOnWriteArrayList<>();
    private final boolean onMainThread;

    public Dispatcher(boolean onMainThread) {
        this.onMainThread = onMainThread;
    }

    public void register(DispatchListener<T> listener) {
        // Null and duplicate listeners are skipped, so each gets an event at most once.
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void unregister(DispatchListener<T> listener) {
        listeners.remove(listener);
    }

    public void post(T event, Object data) {
        post(event, new Object[]{data});
    }

    public void post(final T event, final Object[] data) {
        if (onMainThread && !UiThread.isMainThread()) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, data);
                }
            });
        } else {
            deliver(event, data);
        }
    }

    private void deliver(T event, Object[] data) {
        for (DispatchListener<T> listener : listeners) {
            listener.onEvent(event, data);
        }
    }
}
