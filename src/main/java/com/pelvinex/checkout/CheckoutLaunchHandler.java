package com.pelvinex.checkout;

import android.content.Intent;

import java.util.UUID;

final class CheckoutLaunchHandler implements JsBridgeHandler {

    private static int magicA = 1;
    private static int tempIndex;
    private static char[] charTable = {};

    private BaseFragment2 owner;

    CheckoutLaunchHandler(final BaseFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void handle(final BridgeMessage message, final ResponseCallback callback) throws Exception {
        owner.setCallback(callback);
        owner.setCheckoutAllowed(false);
        owner.clearSession();
        final String requestId = UUID.randomUUID().toString();
        Intent intent = new Intent(owner.getActivity(), CheckoutRedirectActivity.class);
        intent.putExtra(decode(new int[] {}, "",
                false).intern(), requestId);
        owner.setRequestId(requestId);
        owner.getActivity().startActivityForResult(intent, 215);
        int next = tempIndex + 1;
        magicA = next % 128;
        if (next % 2 == 0) {
            int trap = 52 / 0;
        }
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final int[] key, final String encodedInput, final boolean flag) {
        try {
            byte[] inputBytes = null;
            int k = 0;
            if (encodedInput != null) {
                int next = tempIndex + 41;
                magicA = next % 128;
                if (next % 2 == 0) {
                    inputBytes = encodedInput.getBytes("ISO-8859-1");
                    ((CheckoutLaunchHandler) null).superHashCode();
                } else {
                    inputBytes = encodedInput.getBytes("ISO-8859-1");
                }
            }

            final int dataStart = key[0];
            final int dataLength = key[1];
            final int decodeMode = key[2];
            final int decodeType = key[3];

            final char[] source = charTable;
            char[] decoded = new char[dataLength];
            System.arraycopy(source, dataStart, decoded, 0, dataLength);

            if (inputBytes != null) {
                magicA = (tempIndex + 73) % 128;

                final char[] tempBuffer = new char[dataLength];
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
                    tempBuffer[i] = decoded[dataLength - i - 1];
                }
                decoded = tempBuffer;
            }

            if (decodeMode > 0) {
                tempIndex = (magicA + 23) % 128;
                for (; k < dataLength; k++) {
                    decoded[k] -= key[2];
                }
            }

            String result = new String(decoded);
            magicA = (tempIndex + 47) % 128;
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
