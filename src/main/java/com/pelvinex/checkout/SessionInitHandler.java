/*
 * Sets up a checkout session from a bridge message. handle stores a value from the message as the
 * fragment's pending URL, reads one string from the JSON payload, clears awaitingResponse, and
 * queues a task. When that task completes, it builds an alert from the payload and installs a
 * session based on the fragment's state: an OfflineSession for IDLE or LAUNCHING, an OnlineSession
 * for ACTIVE. The other kind of session is set to null first, and the new session's launch URL is
 * then loaded.
 */
package com.pelvinex.checkout;

import org.json.JSONObject;

final class SessionInitHandler implements WebViewBridge.MessageHandler {
    private static int magicA = 1;
    private static int tempIndex;
    private static char[] charTable = {};

    final BaseFragment2 owner;

    SessionInitHandler(final BaseFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void handle(final BridgeMessage message, final WebViewBridge.ResultCallback callback) throws Exception {
        final JSONObject object = (JSONObject) message.getPayload();
        owner.pendingUrl = message.getValue(decode(new int[] {}, "", false).intern());
        // getString throws JSONException for a missing key, and that escapes handle before any
        // task is queued.
        final String string = object.getString(decode(new int[] {}, "", false).intern());

        // The session id is captured now, so the task uses the id as it was when handle ran.
        final String s = owner.getSessionId();
        owner.awaitingResponse = false;

        owner.runTask(new TaskCallback() {

            private SessionInitHandler handler = SessionInitHandler.this;

            private JSONObject payload = object;

            private String value;

            private String sessionId = s;

            private WebViewBridge.ResultCallback callbackRef = callback;

            {
                value = string;
            }

            @Override
            public final void onComplete() {
                try {
                    // The alert is built first, so if createAlert throws, the catch reports
                    // onError before any session changes.
                    AlertDialog2 alert = handler.owner.createAlert(payload);
                    if (handler.owner.getState() == TaskState.IDLE
                            || handler.owner.getState() == TaskState.LAUNCHING) {
                        handler.owner.setOnlineSession(null);
                        handler.owner.setOfflineSession(new OfflineSession(handler.owner.getContext(), alert, value, sessionId,
                                callbackRef));
                        // The launch URL is set from checkoutId before launchUrl is read for
                        // loadUrl.
                        handler.owner.getOfflineSession().setLaunchUrl(handler.owner.checkoutId);
                        handler.owner.loadUrl(handler.owner.getOfflineSession().launchUrl());

                    } else {
                        // In PENDING or any other state, no session changes and the callback gets
                        // no answer.
                        if (handler.owner.getState() == TaskState.ACTIVE) {
                            handler.owner.setOfflineSession(null);
                            handler.owner.setOnlineSession(new OnlineSession(handler.owner.getActivity(), alert, value, sessionId,
                                callbackRef,
                                handler.owner.getConfig()));
                            handler.owner.getOnlineSession().setLaunchUrl(handler.owner.checkoutId);
                            handler.owner.loadUrl(handler.owner.getOnlineSession().launchUrl());
                        }
                    }
                } catch (final Exception e) {
                    // The error text is the exception's message, which is null for an exception
                    // created without one.
                    callbackRef.onError(e.getMessage());
                }
            }
        });
        int next = magicA + 65;
        tempIndex = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final int[] key, final String encodedInput, final boolean flag) {
        // Follows the same four steps as CheckoutLaunchHandler's decode: table copy, pairwise
        // unfolding, rotation, then reversal and subtraction. For example, wxyz with key[3] = 1
        // rotates to xyzw, and flag then reverses it to wzyx.
        try {
            magicA = (tempIndex + 23) % 128;
            byte[] inputBytes = encodedInput != null ? encodedInput.getBytes("") : null;
            int k = 0;
            final int dataStart = key[0];
            final int dataLength = key[1];
            final int decodeMode = key[2];
            final int decodeType = key[3];

            final char[] source = charTable;
            char[] decoded = new char[dataLength];
            System.arraycopy(source, dataStart, decoded, 0, dataLength);

            if (inputBytes != null) {
                final char[] tempBuffer = new char[dataLength];
                magicA = (tempIndex + 57) % 128;
                char previousChar = 0;

                for (int i = 0; i < dataLength; i++) {
                    if (inputBytes[i] == 1) {
                        tempBuffer[i] = (char) ((decoded[i] << 1) + 1 - previousChar);
                    } else {
                        tempBuffer[i] = (char) ((decoded[i] << 1) - previousChar);
                    }
                    previousChar = tempBuffer[i];
                }

                decoded = tempBuffer;
            }
            if (decodeType > 0) {
                final char[] tempBuffer = new char[dataLength];
                System.arraycopy(decoded, 0, tempBuffer, 0, dataLength);
                final int remaining = dataLength - decodeType;
                System.arraycopy(tempBuffer, 0, decoded, remaining, decodeType);
                System.arraycopy(tempBuffer, decodeType, decoded, 0, remaining);
            }

            if (flag) {
                final char[] tempBuffer = new char[dataLength];
                for (int i = 0; i < dataLength; i++) {
                    tempIndex = (magicA + 87) % 128;
                    tempBuffer[i] = decoded[dataLength - i - 1];
                }
                decoded = tempBuffer;
            }

            // key[2] is both the switch and the amount, so a value of 2 lowers every char by 2.
            if (decodeMode > 0) {
                magicA = (tempIndex + 79) % 128;
                for (; k < dataLength; k++) {
                    decoded[k] -= key[2];
                }
            }

            return new String(decoded);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable unwrapped; the erased cast only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
