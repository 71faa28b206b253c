/*
 * Stand-in for the Urban Airship SDK 9.x RichPushInbox (the message centre's inbox). Without Airship's
 * servers no messages arrive: fetching succeeds with an empty inbox, which stays unchanged, so its
 * listeners are not told of an update.
 */
package com.urbanairship.richpush;

import java.util.ArrayList;
import java.util.List;

public class RichPushInbox {

    private final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onInboxUpdated();
    }

    public interface FetchMessagesCallback {
        void onFinished(boolean success);
    }

    public int getUnreadCount() {
        return 0;
    }

    public int getCount() {
        return 0;
    }

    public void fetchMessages(FetchMessagesCallback callback) {
        if (callback != null) callback.onFinished(true);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
