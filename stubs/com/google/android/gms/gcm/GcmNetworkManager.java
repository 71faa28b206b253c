/*
 * Stand-in for play-services-gcm GcmNetworkManager (removed from Play services; needs them on a
 * device). schedule() keeps one periodic task per tag on the main looper: each period it starts the
 * task's service with ACTION_TASK_READY, as Play services would.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Each tag gets one main-looper callback that starts the task's service every period, so runs end
 * with the process, unlike Play services, whose persisted tasks outlive reboots.
 */
public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> scheduled = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) instance = new GcmNetworkManager(context);
        return instance;
    }

    public synchronized void schedule(final PeriodicTask task) {
        Runnable existing = scheduled.get(task.tag);
        if (existing != null) {
            if (!task.updateCurrent) return;
            handler.removeCallbacks(existing);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                context.startService(new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                        .setClass(context, task.service)
                        .putExtra(GcmTaskService.EXTRA_TAG, task.tag));
                handler.postDelayed(this, task.periodSeconds * 1000L);
            }
        };
        scheduled.put(task.tag, run);
        handler.postDelayed(run, task.periodSeconds * 1000L);
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        Runnable existing = scheduled.remove(tag);
        if (existing != null) handler.removeCallbacks(existing);
    }
}
