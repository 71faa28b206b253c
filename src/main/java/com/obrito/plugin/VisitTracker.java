/*
 * Keeps a visit id of the form appName:milliseconds in a preferences file named after the scope,
 * reusing the stored id across launches while a visit interval is configured. getVisitId checks
 * for renewal when the SDK's lifecycle listener reports inactive. A new visit starts if more than
 * the interval has passed since lastVisitTime; otherwise the check only refreshes lastVisitTime.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

final class VisitTracker
{
    private final SharedPreferences prefs;

    private final Environment scope;
    private final String appName;
    /**
     * Read from preferences once in load; values below 1 disable expiry, so renewIfExpired does
     * nothing.
     */
    private final AtomicLong visitIntervalSeconds = new AtomicLong(0);

    // The local visit id
    private final Object lock = new Object();
    /**
     * Guarded by lock and assigned during load, from preferences or by newVisit.
     */
    private String visitId = null;

    VisitTracker(Context context, Environment scope, String appName)
    {
        this.appName = appName;
        this.scope = scope;
        // One preferences file per scope, e.g. a scope printing as "prod" uses
        // gpsAppConfigPrefs_prod.
        this.prefs = context.getSharedPreferences(
                String.format("gpsAppConfigPrefs_%s", scope.toString()), Context.MODE_PRIVATE);
        load();
    }

    private void load()
    {
        if (null == prefs)
        {
            return;
        }

        Long visitInterval = prefs.getLong("visitInterval", 0L);
        // Without an interval, every construction starts a new visit instead of reusing the stored
        // id.
        if (visitInterval < 1)
        {
            // no visit interval, start a fresh visit
            newVisit();
            return;
        }

        visitIntervalSeconds.set(visitInterval);
        String lastVisitId = prefs.getString("currentVisitId", null);

        if (!TextUtils.isEmpty(lastVisitId))
        {
            synchronized (lock)
            {
                // cache this for quick acess
                visitId = lastVisitId;
            }
        }
        else
        {
            // no stored visit, create a new one
            newVisit();
        }
    }

    private void newVisit()
    {
        synchronized (lock)
        {
            Date currentDate = new Date();
            // For example, appName "shop" at 123456 ms gives "shop:123456", and the same timestamp
            // becomes lastVisitTime.
            visitId = String.format(Locale.US, "%s:%d", appName, currentDate.getTime());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("currentVisitId", visitId);
            editor.putLong("lastVisitTime", currentDate.getTime());
            // apply writes asynchronously, unlike saveLastVisit, which commits.
            editor.apply();
        }
    }

    void recordVisit()
    {
        saveLastVisit(new Date());
    }

    private void saveLastVisit(Date currentDate)
    {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong("lastVisitTime", currentDate.getTime());
        editor.commit();
    }

    String getVisitId()
    {
        synchronized (lock)
        {
            GpShopperSdk sdk = scope.getSdk();
            // Renewal is checked only when an SDK exists and its lifecycle listener is inactive;
            // otherwise the cached id is returned unchanged. Java monitors are reentrant, so
            // renewIfExpired and newVisit can take lock again from here.
            if (null != sdk && !sdk.getLifecycleListener().isActive())
            {
                renewIfExpired();
            }

            return visitId;
        }
    }

    void renewIfExpired()
    {
        synchronized (lock)
        {
            if (visitIntervalSeconds.get() < 1)
            {
                // no visit in play
                return;
            }

            Date lastVisit = new Date(prefs.getLong("lastVisitTime", 0L));

            // determine if our session has expired
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lastVisit);
            // Example: with interval 1800 and lastVisitTime t, a call after t + 1800 s starts a
            // new visit, while an earlier call only moves lastVisitTime to now. A missing
            // lastVisitTime reads as 0 and has therefore expired.
            calendar.add(Calendar.SECOND, visitIntervalSeconds.intValue());

            Date currentDate = new Date();
            if (currentDate.after(calendar.getTime()))
            {
                // old one timed out, create a new one
                newVisit();
            }
            else
            {
                saveLastVisit(currentDate);
            }
        }
    }
}
