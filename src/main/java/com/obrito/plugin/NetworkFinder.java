/*
 * Finds a cellular network with internet access. It first scans the existing networks for a
 * connected cellular one. If none is found, it asks ConnectivityManager for one and blocks the
 * calling thread for up to 15 seconds while it waits for the callback. findNetwork and the
 * callback share the result and flags under the instance monitor, and setNetwork wakes the waiting
 * thread. Once a request has finished, the instance cannot run again, and unregister releases the
 * callback.
 */
package com.obrito.plugin;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.util.concurrent.TimeUnit;

public class NetworkFinder {

    private final ConnectivityManager connectivityManager;
    /**
     * Fifteen seconds, used both as the length of each wait and as the overall deadline measured
     * from the request.
     */
    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(15);

    private Network network = null;
    /**
     * waiting keeps the wait loop going, finished blocks reruns, and registered records whether
     * the callback needs unregistering.
     */
    private boolean waiting = false;
    private boolean finished = false;
    private boolean registered = false;

    public NetworkFinder(ConnectivityManager connectivityManager) {
        if(connectivityManager == null) {
            throw new IllegalArgumentException("ConnectivityManager can not be null");
        }
        this.connectivityManager = connectivityManager;
    }

    /**
     * Returns the network from the scan or the callback. It returns null if the system reports
     * none or the deadline passes. An early return from the scan leaves finished false, so the
     * scan can be run again.
     */
    public synchronized Network findNetwork() {
        if(finished) throw new IllegalStateException("Can not re run task");

        // first look for an already connected cellular network
        for(Network n : connectivityManager.getAllNetworks()) {
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);

            if(nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                NetworkInfo nwInfo = connectivityManager.getNetworkInfo(n);
                // A cellular network with internet access is used only if it is both available and
                // connected; otherwise the request path below runs.
                if(nwInfo.isAvailable() && nwInfo.isConnected()) return n;
            }
        }

        // Requires cellular transport, excludes Wi-Fi, and needs a network that is not a VPN, not
        // restricted, and has internet.
        NetworkRequest nwRequest = new NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .removeTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build();

        // The flags are set before requesting because the callback's setNetwork needs this
        // monitor, which wait releases. A callback that arrives early simply blocks until then.
        waiting = true;
        registered = true;
        long requestTime = System.currentTimeMillis();
        try {
            connectivityManager.requestNetwork(nwRequest, callback);
            // The loop repeats after wakeups that don't come from setNetwork. It ends when
            // setNetwork clears waiting or when more than 15 seconds have passed since
            // requestTime.
            while(waiting) {
                wait(timeoutMillis);
                if (System.currentTimeMillis() - requestTime > timeoutMillis) {
                    break;
                }
            }
            // Set after a timeout as well, so a timed-out instance also refuses to run again.
            finished = true;
            waiting = false;
        } catch (Throwable th) {
            SypiLogger.logException(th);
            // Restores the interrupt status after it was logged, so callers higher up can still
            // see the interrupt.
            if (th instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }

        return network;
    }

    /**
     * findNetwork leaves the request registered; the caller releases it here. The flag makes
     * repeated calls do nothing, and so does a run where only the scan was used.
     */
    synchronized public void unregister() {
        if(registered) {
            connectivityManager.unregisterNetworkCallback(callback);
            registered = false;
        }
    }

    /**
     * Called from the callback. It stores the result, ends the wait loop, and wakes the thread
     * blocked in findNetwork.
     */
    private synchronized void setNetwork(Network network) {
        this.network = network;
        finished = true;
        waiting = false;
        this.notifyAll();
    }

    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            setNetwork(network);
        }

        @Override
        public void onUnavailable() {
            // A null result ends the wait straight away instead of running until the deadline.
            setNetwork(null);
        }
    };
}
