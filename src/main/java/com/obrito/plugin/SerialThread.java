package com.obrito.plugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued API requests one after another on a single background thread.
 */
public final class SerialThread {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SerialThread() {
    }

    public static void enqueue(Runnable runnable) {
        executor.execute(runnable);
    }
}
