/*
 * Handles a bridge message that carries a redirect URL. Without the URL it replies with an error.
 * With it, the handler records the URL on the fragment, marks the fragment as awaiting a response,
 * and continues on the UI thread. There, unless the fragment is PENDING, it builds a
 * CheckoutSession from the fragment's session id, a URL read again from the message, a user agent
 * and a boolean taken from the JSON payload. It then starts the fragment's init thread if one is
 * set and reports success. Key strings come from two decode routines, one in the handler and one
 * in its Runnable, and each keeps its own counters.
 */
package com.pelvinex.checkout;

import com.lorrivel.util.KeyStream;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthResponseHandler implements WebViewBridge.MessageHandler {

    private static int magicA = 1;
    private static int tempIndex;
    private static int magicB = 78;

    /**
     * Fragment that receives awaitingResponse, pendingUrl and the new session; the runnable
     * reaches it through self.
     */
    final BaseFragment2 owner;

    AuthResponseHandler(final BaseFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void handle(final BridgeMessage message, final WebViewBridge.ResultCallback callback)
            throws Exception {
        tempIndex = (magicA + 73) % 128;
        // The cast happens first, so a payload that is not a JSONObject throws ClassCastException
        // out of handle before the fragment changes.
        final JSONObject data = (JSONObject) message.getPayload();
        final String redirectUrl = message.getValue(decode(19, false, 180, "", 3).intern());
        // Without this value the request ends in onError and the fragment is left unchanged; the
        // counter parity decides which of two texts is sent.
        if (redirectUrl == null) {
            int next = magicA + 71;
            tempIndex = next % 128;
            callback.onError((next % 2 == 0
                    ? decode(27, false, 177, "", 6)
                    : decode(69, false, 12088, "", 36)).intern());
            return;
        }

        // Written before posting, so pendingUrl becomes the session URL whenever the runnable's
        // own read of the message throws.
        owner.awaitingResponse = true;
        owner.pendingUrl = redirectUrl;

        final AuthResponseHandler self = this;
        owner.getActivity().runOnUiThread(new Runnable() {

            private static int tempIndex;
            // Seed that goes with the input into KeyStream.expand; the inner decode also mixes it
            // into every char from index 4 onward.
            private static long key = 8728638037757032808L;
            private static int magicC = 1;

            @Override
            public final void run() {
                boolean flagSet = false;
                // A PENDING fragment is left as it is, and the callback gets no answer on this
                // path.
                if (self.owner.getState() != TaskState.PENDING) {
                    tempIndex = (magicC + 13) % 128;
                    String url = self.owner.pendingUrl;
                    try {
                        url = message.getValue(decode("").intern());
                        tempIndex = (magicC + 57) % 128;
                    } catch (final Exception ignored) {
                        // keep the URL stored on the fragment
                    }

                    final String sessionId = self.owner.getSessionId();
                    try {
                        // flagSet stays false when the key is absent, when its value is false, and
                        // when getBoolean throws because the value is not a boolean.
                        if (data.has(decode("").intern())
                                && data.getBoolean(decode("").intern())) {
                            tempIndex = (magicC + 113) % 128;
                            tempIndex = (magicC + 83) % 128;
                            flagSet = true;
                        }
                    } catch (final JSONException ignored) {
                        // a malformed flag counts as not set
                    }

                    final String userAgent;
                    // An ACTIVE fragment supplies its stored user agent; every other state that
                    // reaches here asks the web view's settings.
                    if (self.owner.getState() == TaskState.ACTIVE) {
                        userAgent = self.owner.getUserAgent();
                    } else {
                        userAgent = self.owner.getWebView().getSettings().getUserAgentString();
                    }

                    self.owner.setSession(new CheckoutSession(sessionId, url, userAgent,
                            flagSet));

                    // Thread.start throws IllegalThreadStateException on a thread that has already
                    // started, so each pass needs a fresh init thread on the fragment.
                    if (self.owner.getInitThread() != null) {
                        tempIndex = (magicC + 103) % 128;
                        self.owner.getInitThread().start();
                    }

                    callback.onSuccess(null);
                }
            }

            // Decodes a string hidden by the string obfuscator.
            private static String decode(final String encoded) {
                // Expands key over the input with KeyStream.expand. Then, on the branch taken when
                // magicC + 79 is even, each char from index 4 onward is XORed with chunk[j % 4]
                // and with (j - 4) * key. The first four chars serve only as that mask and are
                // left out of the result.
                char[] chars = null;
                if (encoded != null) {
                    magicC = (tempIndex + 121) % 128;
                    chars = encoded.toCharArray();
                }
                char[] chunk = KeyStream.expand(key, chars);
                int j = 4;
                while (j < chunk.length) {
                    int next = magicC + 79;
                    tempIndex = next % 128;
                    if (next % 2 == 0) {
                        chunk[j] = (char) (int) (chunk[j] ^ chunk[j % 4] ^ (j - 4) * key);
                        j++;
                        continue;
                    }
                    chunk[j] = (char) (int) ((chunk[j] & chunk[j & 2]) / ((j & 4) / key));
                    j += 56;
                }
                return new String(chunk, 4, chunk.length - 4);
            }
        });
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final int count, final boolean reverse, final int shift,
            final String encoded, final int rotation) {
        // Builds count chars; on the even-parity branch each one is chars[i] + shift - magicB. The
        // even rotation branch then rotates the chars left by rotation, and reverse flips them.
        // For example, abcde with rotation 2 becomes cdeab, and reversal then gives baedc.
        char[] chars = null;
        int k = 0;
        if (encoded != null) {
            int next = tempIndex + 99;
            magicA = next % 128;
            if (next % 2 == 0) {
                chars = encoded.toCharArray();
                ((AuthResponseHandler) null).superHashCode();
            } else {
                chars = encoded.toCharArray();
            }
        }

        char[] decodedPart1 = new char[count];
        int i = 0;
        while (i < count) {
            int next = magicA + 89;
            tempIndex = next % 128;
            if (next % 2 != 0) {
                decodedPart1[i] = (char) (shift << chars[i]);
                decodedPart1[i] >>= magicB;
                i += 38;
                continue;
            }
            decodedPart1[i] = (char) (chars[i] + shift);
            decodedPart1[i] -= magicB;
            i++;
        }
        if (rotation > 0) {
            int next = magicA + 27;
            tempIndex = next % 128;
            if (next % 2 == 0) {
                final char[] temp = new char[count];
                System.arraycopy(decodedPart1, 0, temp, 0, count);
                final int remaining = count - rotation;
                System.arraycopy(temp, 0, decodedPart1, remaining, rotation);
                System.arraycopy(temp, rotation, decodedPart1, 0, remaining);
            } else {
                final char[] temp = new char[count];
                System.arraycopy(decodedPart1, 1, temp, 0, count);
                System.arraycopy(temp, 0, decodedPart1, count / rotation, rotation);
                System.arraycopy(temp, rotation, decodedPart1, 1, count + rotation);
            }
        }

        if (reverse) {
            tempIndex = (magicA + 69) % 128;
            final char[] reversed = new char[count];
            for (; k < count; k++) {
                magicA = (tempIndex + 97) % 128;
                reversed[k] = decodedPart1[count - k - 1];
            }
            decodedPart1 = reversed;
        }

        return new String(decodedPart1);
    }

    /**
     * Returns Object's identity hashCode by calling it through super.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
