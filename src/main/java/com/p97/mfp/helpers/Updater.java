/*
 * Fires a local broadcast at the next moment a parking reservation changes state, and runs a
 * registered callback when that broadcast arrives. analyzeReservations finds the earliest future
 * end of an active reservation or start of an upcoming one. schedule then posts a delayed
 * UPDATE_ACTION broadcast on the handler, and the receiver set up by register runs the caller's
 * Runnable. register must precede unregister, and cancel drops any pending post.
 */
package com.p97.mfp.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.p97.opensourcesdk.network.responses.RequestResult;
import com.p97.rci.network.responses.garageparking.bookings.GarageTicket;
import com.p97.rci.network.responses.receipts.Receipts;
import com.p97.rci.network.responses.receipts.ReservationsResponse;
import com.p97.rci.network.responses.streetparking.order.ParkingTicket;

public class Updater {
    public final static String UPDATE_ACTION = "update_action";
    /**
     * A static filter shared by every instance; it matches only UPDATE_ACTION.
     */
    private final static IntentFilter INTENT_FILTER = new IntentFilter();
    static {
        INTENT_FILTER.addAction(UPDATE_ACTION);
    }
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the Updater, so that
     * thread needs a looper.
     */
    private Handler handler = new Handler();

    public Updater(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void register(final Runnable runnable) {
        // Each call replaces the receiver field, so unregister removes only the receiver
        // registered most recently.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                runnable.run();
            }
        };
        broadcastManager.registerReceiver(receiver, INTENT_FILTER);
    }

    public void unregister() {
        // receiver is null until register runs.
        broadcastManager.unregisterReceiver(receiver);
    }

    public void analyzeReservations(RequestResult<ReservationsResponse> response) {
        // Long.MAX_VALUE marks "nothing found", which schedule ignores.
        long nextUpdate = Long.MAX_VALUE;
        Receipts activeReservation = response.response.getActiveReservations();
        for (ParkingTicket parkingStreetTicket : activeReservation.getParkingOnStreetReceipts()) {
            // Only times still in the future count, and the smallest wins. If an active end is 10
            // minutes away and an upcoming start is 5 minutes away, the 5-minute mark is kept.
            if (parkingStreetTicket.endTime != null &&
                    parkingStreetTicket.endTime.getTime() < nextUpdate &&
                    parkingStreetTicket.endTime.getTime() > System.currentTimeMillis()) {
                nextUpdate = parkingStreetTicket.endTime.getTime();
            }
        }
        for (GarageTicket parkingGarageReceipts : activeReservation.getParkingOffStreetReceipts()) {
            if (parkingGarageReceipts.stopTimeUtc != null &&
                    parkingGarageReceipts.stopTimeUtc.getTime() < nextUpdate &&
                    parkingGarageReceipts.stopTimeUtc.getTime() > System.currentTimeMillis()) {
                nextUpdate = parkingGarageReceipts.stopTimeUtc.getTime();
            }
        }
        // Upcoming reservations contribute their start times instead of their end times.
        Receipts upcomingReservations = response.response.getUpcomingReservations();
        for (ParkingTicket parkingStreetTicket : upcomingReservations.getParkingOnStreetReceipts()) {
            if (parkingStreetTicket.startTime!= null &&
                    parkingStreetTicket.startTime.getTime() < nextUpdate &&
                    parkingStreetTicket.startTime.getTime() > System.currentTimeMillis()) {
                nextUpdate = parkingStreetTicket.startTime.getTime();
            }
        }
        for (GarageTicket parkingGarageReceipts : upcomingReservations.getParkingOffStreetReceipts()) {
            if (parkingGarageReceipts.startTimeUtc != null &&
                    parkingGarageReceipts.startTimeUtc.getTime() < nextUpdate &&
                    parkingGarageReceipts.startTimeUtc.getTime() > System.currentTimeMillis()) {
                nextUpdate = parkingGarageReceipts.startTimeUtc.getTime();
            }
        }
        schedule(nextUpdate);
    }

    public void schedule(long nextUpdate) {
        if (nextUpdate != Long.MAX_VALUE) {
            // Any earlier pending post is dropped, so only the latest schedule fires.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Updater.UPDATE_ACTION);
                    broadcastManager.sendBroadcast(intent);
                }
            }, nextUpdate - System.currentTimeMillis() + 3000L);
        }
    }

    public void cancel() {
        // Removes every pending callback and message on this handler, not only the update post.
        handler.removeCallbacksAndMessages(null);
    }
}
