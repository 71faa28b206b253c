package com.obrito.plugin;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Session for timer interactions
 */
public final class SessionTimer {
    private final SynchronyCore plugIn;
    private final Object lock = new Object();

    /**
     * The timer thread
     */
    private Thread timerThread = null;
    /**
     * Last activity timestamp
     */
    private long lastInteractionTime;
    /**
     * Last session check timestamp
     */
    private long lastCheckTime;
    /**
     * The maximum time before the session is timed out
     */
    private long sessionTimeoutMillis = 0;
    /**
     * The webconnector check interval
     */
    private long checkIntervalMillis = 0;
    /**
     * Flag for when the timer should be active
     */
    private AtomicBoolean interactionEnabled = new AtomicBoolean(false);

    /**
     * Creates a new SessionTimer
     *
     * @param plugIn core instance for access to plugin
     */
    SessionTimer(SynchronyCore plugIn) {
        this.plugIn = plugIn;
    }

    /**
     * Sets the flag indicating that activity is being monitored
     */
    public void enableInteraction() {
        interactionEnabled.set(true);
    }

    /**
     * Clears the flag indicating that activity is being monitored
     */
    void disableInteraction() {
        interactionEnabled.set(false);
    }

    /**
     * Resets the timer and starts it if it isn't already running
     */
    void startTimer() {
        synchronized (lock) {
            //Convert the configured int session timeout to millis
            long minutes = 14;

            try {
                minutes = Long.parseLong(plugIn.getConfig().getString("session_timeout", "15")) - 1;
                if (minutes <= 1) {
                     minutes = 14;
                }
            } catch (NumberFormatException ex) {
                //Setting minutes from config has failed so keep the default of 14 minutes.
                SypiLogger.warn("Sypi Timer", "Unable to parse session_timeout");
            }
            sessionTimeoutMillis = TimeUnit.MINUTES.toMillis(minutes);
            //WebConnector validation interval is set to 30 seconds less than session timeout.
            checkIntervalMillis = sessionTimeoutMillis - TimeUnit.SECONDS.toMillis(30);

            //Reset the timers
            lastInteractionTime = lastCheckTime = System.currentTimeMillis();

            //Start the timer thread
            if (timerThread == null) {
                timerThread = new Thread(timerTask);
                timerThread.start();
            }
        }
    }

    void resetInteractionTimer() {
        synchronized (lock) { // To guaranty there is no conflict on updating the lastInteractionTime while run() is checking lastInteractionTime
            lastInteractionTime = System.currentTimeMillis();
        }
        SypiLogger.debug("Sypi Timer", "update interaction timer");
    }

    void resetSessionTimer() {
        synchronized (lock) { // To guaranty there is no conflict on updating the lastInteractionTime while run() is checking lastInteractionTime
            lastInteractionTime = System.currentTimeMillis();
        }
        SypiLogger.debug("Sypi Timer", "update session timer");
    }

    void resetWebConnectorTimer() {
        synchronized (lock) { // To guaranty there is no conflict on updating the lastCheckTime while run() is checking lastCheckTime
            lastCheckTime = System.currentTimeMillis();
        }
        SypiLogger.debug("Sypi Timer", "update webconnector timer");
    }

    /**
     * The asynchronous timer task
     */
    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Polls every 50 ms. The loop ends only when something throws, including an
                // interrupt during sleep. Logout, event and keep-alive calls run while holding
                // lock, so reset calls from other threads wait for them.
                while (true) {
                    Thread.sleep(50);
                    synchronized (lock) {
                        long currentTime = System.currentTimeMillis();
                        if (interactionEnabled.get() && (currentTime - lastInteractionTime) > sessionTimeoutMillis) {
                            SypiLogger.debug("Sypi Timer", "Interaction timer timed out");
                            // Update the time to ensure that we don't get called again.
                            lastInteractionTime = currentTime;
                            // The logout changes the screens, so it runs on the main thread as the others do.
                            UiThread.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clear all previous history to ensure that user is not taken back after login.
                                    plugIn.getNavigationController().clearStacks();
                                    plugIn.doLogout();
                                    //Send the timeout message
                                    plugIn.notifyObservers(SessionListener.SessionEvent.SESSION_TIMED_OUT);
                                }
                            });
                        } else if (currentTime - lastCheckTime > checkIntervalMillis) {
                            boolean loggedIn = plugIn.getAccountRepository().isLoggedIn();
                            sendKeepAlive(loggedIn);
                            // Stamped after the request is queued, so the next keep-alive comes
                            // one full interval later.
                            lastCheckTime = currentTime;
                        }
                    }
                }
            } catch (Throwable ex) {
                SypiLogger.logException(ex);
            }
        }
    };

    /**
     * Performs the check used to keep the session up
     */
    private void sendKeepAlive(boolean loggedIn) {
        ApiRequest request;
        if (loggedIn) {
            // Stay Alive Call
            request = new ApiRequest("stayin_alive");
        } else {
            // Web Connector Call
            request = new ApiRequest("device_session");
        }
        request.callAsync();
    }

    /**
     * Motion event listener that is used to reset the timer
     */
    static class TouchListener implements View.OnTouchListener {
        private final SynchronyCore plugIn;

        public TouchListener(SynchronyCore plugIn) {
            this.plugIn = plugIn;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            plugIn.getSessionTimer().resetInteractionTimer();
            // Returning false leaves the touch unconsumed, so child views still receive it.
            return false;
        }
    }

    /** A login answer came: (re)starts the idle timer and watches for interaction. */
    void reset() {
        startTimer();
        enableInteraction();
    }
}
