/*
 * Starts checkout screens in two ways, and the constructor used decides which. As a bridge handler
 * it stores the result callback on the fragment, blocks checkout, and clears the session. It then
 * starts CheckoutRedirectActivity for a result with request code 215, passing a fresh UUID that
 * also becomes the fragment's request id. As a manual-checkout launcher it starts
 * CheckoutResultActivity through the presenter's context, but only while the presenter has a
 * result pending, and it clears that flag. Intent extra keys come from a table-based routine and
 * from a two-char block routine built on TeaDecipher.
 */
package com.pelvinex.checkout;

import android.content.Intent;

import com.lorrivel.TeaDecipher;

import java.util.UUID;

final class CheckoutLaunchHandler implements WebViewBridge.MessageHandler, ManualCheckoutSession.ManualCheckoutLaunchHandler {

    private static int magicA = 1;
    private static int tempIndex;
    private static char[] charTable = {};

    /**
     * Set only by the fragment constructor; the presenter constructor leaves it null. So handle
     * needs an instance built with a fragment, and launch needs one built with a presenter.
     */
    private BaseFragment2 owner;

    CheckoutLaunchHandler(final BaseFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void handle(final BridgeMessage message, final WebViewBridge.ResultCallback callback) throws Exception {
        // handle never answers the callback itself; it stores the callback on the fragment
        // instead.
        owner.setCallback(callback);
        owner.setCheckoutAllowed(false);
        owner.clearSession();
        // One UUID per launch, placed both in the intent extra and on the fragment as its request
        // id.
        final String requestId = UUID.randomUUID().toString();
        Intent intent = new Intent(owner.getActivity(), CheckoutRedirectActivity.class);
        intent.putExtra(decode(new int[] {}, "",
                false).intern(), requestId);
        owner.setRequestId(requestId);
        // Request code 215 is the same code FinishActivityReceiver passes to finishActivity.
        owner.getActivity().startActivityForResult(intent, 215);
        int next = tempIndex + 1;
        magicA = next % 128;
        if (next % 2 == 0) {
            int trap = 52 / 0;
        }
    }

    // Decodes a string hidden by the string obfuscator.
    private static String decode(final int[] key, final String encodedInput, final boolean flag) {
        // Copies dataLength chars from charTable, starting at key[0], and then applies up to four
        // steps in this order. First, when there are input bytes, each char becomes twice itself,
        // plus one where its byte is 1, minus the previous output char. Second, the chars rotate
        // left by key[3]. Third, they are reversed when flag is set. Last, key[2] is subtracted
        // from every char when it is positive.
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

            // key must hold at least four ints: start, length, the amount to subtract, and the
            // rotation.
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
                    // inputBytes needs at least dataLength entries. Example: chars 3 and 5 with
                    // bytes 1 and 0 give 6 + 1 - 0 = 7, then 10 - 7 = 3.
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
                    // decodeMode is key[2] itself, so the same value both turns this step on and
                    // sets the amount subtracted.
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

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it. The cast to T is erased,
     * so the declared RuntimeException is never returned; it only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    private static int cursor;
    /**
     * The four key chars go to TeaDecipher.decryptBlock in the order keyB, keyC, keyD, keyA.
     */
    private static char keyA = '\u532b';
    private static char keyB = '\u83b8';
    private static char keyC = '\u1955';
    private static char keyD = '\uc660';
    private static int seed = 1;
    // The manual-checkout launcher (the host's ManualCheckoutSession.onReady hands it out).
    private WebCheckoutPresenter presenter;

    CheckoutLaunchHandler(WebCheckoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void launch() {
        // Without a pending result nothing is launched. The flag is cleared before the launch, so
        // later launch calls return early until the flag is true again.
        if (!WebCheckoutPresenter.isResultPending(this.presenter)) {
            int step = cursor + 109;
            seed = step % 128;
            if ((step % 2 == 0 ? 68 : 29) != 68) {
                return;
            }
            ((CheckoutLaunchHandler) null).superHashCode();
            return;
        }
        WebCheckoutPresenter.setResultPending(this.presenter, false);
        // The result receiver is registered before the activity starts.
        this.presenter.registerResultReceiver();
        String uuid = UUID.randomUUID().toString();
        Intent intent = new Intent(WebCheckoutPresenter.getConfig(this.presenter).getContext(), CheckoutResultActivity.class);
        intent.putExtra(decodeExtraKey("").intern(), uuid);
        this.presenter.setRequestId(uuid);
        WebCheckoutPresenter.getConfig(this.presenter).getContext().startActivity(intent);
        // Only a CheckoutWebView2 gets relayout after the start; any other web view is left as it
        // is.
        if ((this.presenter.getWebView() instanceof CheckoutWebView2 ? 80 : 99) != 99) {
            int step = cursor + 11;
            seed = step % 128;
            int parity = step % 2;
            ((CheckoutWebView2) this.presenter.getWebView()).relayout();
            int endStep = cursor + 45;
            seed = endStep % 128;
            int endParity = endStep % 2;
        }
    }

    // Decodes a string constant two chars at a time; the first decoded char holds the length.
    private static String decodeExtraKey(String str) {
        // Each pass decrypts chars i2 and i2 + 1 as one block, so the input needs an even length.
        // The first decrypted char must not exceed the number of chars after it, or the String
        // constructor throws. For example, six input chars whose first decrypted char is 3 return
        // decrypted chars 1 to 3.
        Object source = str;
        if (str != null) {
            int step = seed + 97;
            cursor = step % 128;
            if ((step % 2 != 0 ? 0 : 1) != 0) {
                source = str.toCharArray();
            } else {
                source = str.toCharArray();
                int trap = 73 / 0;
            }
        }
        char[] charArray = (char[]) source;
        char[] cArr = new char[charArray.length];
        char[] block = new char[2];
        int step = seed + 27;
        cursor = step % 128;
        int parity = step % 2;
        for (int i2 = 0; (i2 < charArray.length ? 67 : 79) != 79; i2 += 2) {
            int loopStep = cursor + 83;
            seed = loopStep % 128;
            int loopParity = loopStep % 2;
            block[0] = charArray[i2];
            int next = i2 + 1;
            block[1] = charArray[next];
            TeaDecipher.decryptBlock(block, keyB, keyC, keyD, keyA);
            cArr[i2] = block[0];
            cArr[next] = block[1];
        }
        char length = cArr[0];
        return new String(cArr, 1, length);
    }
}
