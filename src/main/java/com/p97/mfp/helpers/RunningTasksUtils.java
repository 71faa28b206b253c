/*
 * Reports how important this app's process currently is, as an ActivityManager importance value.
 * When the app does not lead the process or task list, it returns background.
 */
package com.p97.mfp.helpers;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class RunningTasksUtils {

    public static int getImportance(final Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final String packageName = context.getPackageName();
        // Above KITKAT_WATCH the running-process list is read. Older versions check the package of
        // the top task's activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            final List< ActivityManager.RunningAppProcessInfo > runningProcesses = manager.getRunningAppProcesses();
            // Only the first entry is checked. If it belongs to this package, its importance is
            // returned as is, which may be a level other than foreground.
            if (!runningProcesses.isEmpty() && runningProcesses.get(0).processName.equals(packageName)) {
                return runningProcesses.get(0).importance;
            }
        } else {
            // Asking for one task returns only the top task.
            final List< ActivityManager.RunningTaskInfo > runningTasks = manager.getRunningTasks(1);
            final String activityName = runningTasks.get(0).topActivity.getPackageName();
            if (activityName.equals(packageName)) {
                return ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
    }
}
