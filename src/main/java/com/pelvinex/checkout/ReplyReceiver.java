/*
 * Receives the local broadcasts that WebViewBridge sends and passes the string extra they carry
 * back to the page through replyToWebStatic. WebViewBridge registers it for one broadcast action
 * at a time.
 */
package com.pelvinex.checkout;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReplyReceiver extends BroadcastReceiver {
    private WebViewBridge mBridge;

    ReplyReceiver(WebViewBridge bridge) {
        mBridge = bridge;
    }


    private static char[] sCharTable = {};


    // Decodes an obfuscated string constant from the character table
    private static String decodeString(boolean doReverse, int[] args,
                                       String encodedString) {
        // args holds, in order, the table offset, the char count, the amount subtracted from each
        // char and the rotation amount.
        int offset = args[0];
        int count = args[1];
        int multiplier = args[2];
        int startValue = args[3];
        byte[] includeChar;
        if (encodedString != null) {
            includeChar = encodedString.getBytes(ISO_8859_1);
        } else {
            includeChar = (byte[]) null;
        }

        char[] chars = sCharTable;
        char[] decodedChars = new char[count];
        System.arraycopy(chars, offset, decodedChars, 0, count);

        if (includeChar != null) {
            char[] result = new char[count];
            char previousChar = 0;
            for (int i = 0; i < count; i++) {
                if (includeChar[i] == 1) {
                    // Each output char is twice the table char, plus one when the matching byte is
                    // 1, minus the previous output char; for example table char 3, byte 1 and
                    // previous 0 give 7.
                    result[i] = (char) ((decodedChars[i] << 1) + 1 -
                            previousChar);
                } else {
                    result[i] = (char) ((decodedChars[i] << 1) - previousChar);
                }
                previousChar = result[i];
            }

            decodedChars = result;
        }

        if (startValue > 0) {
            char[] temp = new char[count];
            System.arraycopy(decodedChars, 0, temp, 0, count);
            // Rotates left by startValue: with count 5 and startValue 2, abcde becomes cdeab.
            System.arraycopy(temp, 0, decodedChars, count - startValue, startValue);
            System.arraycopy(temp, startValue, decodedChars, 0,
                    count - startValue);
        }

        if (doReverse) {
            char[] temp = new char[count];
            for (int i = 0; i < count; i++) {
                temp[i] = decodedChars[count - i - 1];
            }
            decodedChars = temp;
        }

        if (multiplier > 0) {
            for (int i = 0; i < count; i++) {
                decodedChars[i] -= args[2];
            }
        }

        return new String(decodedChars);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String replyMessage = intent.getStringExtra(decodeString(false, new int[]{},
                "").intern());
        // replyToWebStatic drops the reply if the extra is not a single supported JSON value.
        WebViewBridge.replyToWebStatic(mBridge, replyMessage);
    }


}
