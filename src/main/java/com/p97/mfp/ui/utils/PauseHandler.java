package com.p97.mfp.ui.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler that keeps messages while paused (for example while the fragment is stopped) and
 * delivers them once resumed, so fragment transactions are not run after onSaveInstanceState.
 */
public abstract class PauseHandler extends Handler {

    private final List<Message> messageQueueBuffer = new ArrayList<>();

    private boolean paused;

    public final void resume() {
        paused = false;
        while (!messageQueueBuffer.isEmpty()) {
            Message msg = messageQueueBuffer.remove(0);
            sendMessage(msg);
        }
    }

    public final void pause() {
        paused = true;
    }

    /**
     * Whether a message that arrives while paused is kept for later; a message not kept is
     * dropped.
     */
    protected abstract boolean storeMessage(Message message);

    protected abstract void processMessage(Message message);

    @Override
    public final void handleMessage(Message msg) {
        if (paused) {
            if (storeMessage(msg)) {
                Message msgCopy = new Message();
                msgCopy.copyFrom(msg);
                messageQueueBuffer.add(msgCopy);
            }
        } else {
            processMessage(msg);
        }
    }
}
