/*
 * Static front for one shared Dispatcher: any object can be posted as an event with optional data,
 * and registered listeners receive it. It also defines the dialog outcome events and the
 * DialogBuilder contract.
 */
package com.obrito.plugin;

import android.app.Dialog;
import android.content.Context;

import java.io.Serializable;

public class EventBus {
    private static final Dispatcher<Object> bus = new Dispatcher<>(true);

    public static void post(Object event, Object data) {
        bus.post(event, data);
    }

    public static void post(Object event, Object[] data) {
        bus.post(event, data);
    }

    public static void register(Listener listener) {
        bus.register(listener);
    }

    public static void unregister(Listener listener) {
        bus.unregister(listener);
    }

    public interface Listener extends Dispatcher.DispatchListener<Object> {
    }

    /**
     * Serializable so that a builder can be stored in fragment arguments.
     */
    public interface DialogBuilder extends Serializable {
        Dialog build(Context context);
    }

    public enum DialogEvent {
        DIALOG_USER_DISMIS,
        DIALOG_CANCEL,
        DIALOG_SUCCESS
    }

}
