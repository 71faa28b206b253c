/*
 * Schedules a persisted periodic task through GcmNetworkManager and, each time the task runs,
 * starts GPSService to take and upload one location fix. scheduleRepeat registers the task under
 * GCM_REPEAT_TAG. onRunTask is the callback the manager invokes; it only launches the service and
 * returns.
 */
package com.p97.mfp.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;

public class GPSGcmTaskService extends GcmTaskService
{
    public static final String GCM_REPEAT_TAG = "repeat|[7200,1800]";

    @Override
    public int onRunTask(TaskParams params)
    {
        // From Android O on, a background start must use startForegroundService, and GPSService
        // then calls startForeground in its onCreate.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            startForegroundService(new Intent(getApplicationContext(), GPSService.class));
        }
        else
        {
            startService(new Intent(getApplicationContext(), GPSService.class));
        }
        // Success, so the task is not rescheduled as a failure.
        return GcmNetworkManager.RESULT_SUCCESS;
    }


    public static void scheduleRepeat(final Context context)
    {
        try
        {
            // Period and flex are in seconds, so the task may run at any point in each three-hour
            // window. setUpdateCurrent replaces a task already scheduled under the same tag
            // instead of adding a second one, and setPersisted keeps the task across reboots.
            PeriodicTask periodic = new PeriodicTask.Builder()
                    .setService(GPSGcmTaskService.class)
                    .setPeriod(10800)
                    .setFlex(10800)
                    .setPersisted(true)
                    .setTag(GCM_REPEAT_TAG)
                    .setUpdateCurrent(true)
                    .setRequiredNetwork(0)
                    .setRequiresCharging(false)
                    .build();

            GcmNetworkManager.getInstance(context).schedule(periodic);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
