package com.obrito.plugin;

/**
 * <p>Listener for session events.</p>
 */
public interface SessionListener {
    /**
     * Session events for plugin user observers
     */
    enum SessionEvent {
        /**
         * ScreenController acts only on INITIALIZE, LOGIN_UPDATED and NEW_ENVIRONMENT.
         * SessionTimer sends SESSION_TIMED_OUT after an idle logout.
         */
        INITIALIZE,
        BANNERS,
        LOGIN_UPDATED,
        LOG_OUT,
        ACCOUNT_INFO,
        ACCOUNT_ACTIVITY,
        ACCOUNT_ACTIVITY_MORE,
        ACCOUNT_ACTIVITY_MORE_CANCEL,
        PAYMENT,
        REWARDS,
        OFFERS,
        NEW_ENVIRONMENT,
        NEW_APPLY_DATA,
        SESSION_TIMED_OUT
    }

    /**
     * Handles a session event.
     *
     * @param event session event.
     */
    void onEvent(SessionEvent event);
}
