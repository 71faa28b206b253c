package com.pelvinex.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrivel.core.GridCipher;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentResultReceiver extends BroadcastReceiver {
    private static int cursor;
    private static int seed = 1;
    private static char[] keyChars = {};
    private static char key = '\u0006';
    final WebCheckoutPresenter presenter;

    PaymentResultReceiver(WebCheckoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int step = cursor + 105;
        seed = step % 128;
        boolean flag;
        if ((step % 2 == 0 ? 0 : 1) != 1) {
            flag = intent.getBooleanExtra(decodeExtra("", 108, (byte) 107).intern(), true);
            WebCheckoutPresenter.setResultPending(this.presenter, false);
        } else {
            flag = intent.getBooleanExtra(decodeExtra("", 9, (byte) 101).intern(), false);
            WebCheckoutPresenter.setResultPending(this.presenter, true);
        }
        int next;
        if (flag) {
            this.presenter.resetSession();
            next = cursor + 91;
        } else {
            long longExtra = intent.getLongExtra(decodeExtra("", 23, (byte) 64).intern(), Long.MAX_VALUE);
            long longExtra2 = intent.getLongExtra(decodeExtra("", 21, (byte) 51).intern(), Long.MAX_VALUE);
            this.presenter.reportTimings(longExtra, longExtra2);
            next = cursor + 23;
        }
        seed = next % 128;
        int parity = next % 2;
        LocalBroadcastManager.getInstance(this.presenter.getActivity()).unregisterReceiver(WebCheckoutPresenter.getResultReceiver(this.presenter));
        if (!flag) {
            return;
        }
        WebCheckoutPresenter.invokeClose(this.presenter);
        try {
            JSONObject summaryJson = new JSONObject(decodeExtra("", 37, (byte) 51).intern());
            VisaPaymentSummary visaPaymentSummary = new VisaPaymentSummary(summaryJson);
            this.presenter.getActivity().runOnUiThread(new ResultDeliveryRunnable(this, visaPaymentSummary));
        } catch (JSONException e) {
            // An unparsable summary is not delivered.
        }
    }

    // Decodes a string constant pairwise through the key grid.
    private static String decodeExtra(String str, int i, byte b) {
        char[] source = (char[]) ((str != null ? 1 : 0) != 0 ? str.toCharArray() : str);
        char[] table = keyChars;
        char width = key;
        char[] result = new char[i];
        if (i % 2 != 0) {
            int step = seed + 49;
            cursor = step % 128;
            int parity = step % 2;
            i--;
            result[i] = (char) (source[i] - b);
        }
        if (i > 1) {
            int step = seed + 117;
            cursor = step % 128;
            int parity = step % 2;
            for (int index = 0; index < i; index += 2) {
                int loopStep = seed + 23;
                cursor = loopStep % 128;
                int loopParity = loopStep % 2;
                char first = source[index];
                int nextIndex = index + 1;
                char second = source[nextIndex];
                if (first == second) {
                    int pairStep = seed + 81;
                    cursor = pairStep % 128;
                    if ((pairStep % 2 != 0 ? 0 : 1) != 0) {
                        result[index] = (char) (first - b);
                        result[nextIndex] = (char) (second - b);
                    } else {
                        result[index] = (char) (first << b);
                        result[index * 0] = (char) (second >> b);
                    }
                } else {
                    int firstRow = GridCipher.rowOf(first, width);
                    int firstColumn = GridCipher.columnOf(first, width);
                    int secondRow = GridCipher.rowOf(second, width);
                    int secondColumn = GridCipher.columnOf(second, width);
                    if ((firstColumn == secondColumn ? 69 : 8) != 8) {
                        int shiftedFirstRow = GridCipher.nextIndex(firstRow, width);
                        int shiftedSecondRow = GridCipher.nextIndex(secondRow, width);
                        int firstCell = GridCipher.cellIndex(shiftedFirstRow, firstColumn, width);
                        int secondCell = GridCipher.cellIndex(shiftedSecondRow, secondColumn, width);
                        result[index] = table[firstCell];
                        result[nextIndex] = table[secondCell];
                    } else if ((firstRow == secondRow ? 46 : 45) != 46) {
                        int firstCell = GridCipher.cellIndex(firstRow, secondColumn, width);
                        int secondCell = GridCipher.cellIndex(secondRow, firstColumn, width);
                        result[index] = table[firstCell];
                        result[nextIndex] = table[secondCell];
                    } else {
                        int shiftedFirstColumn = GridCipher.nextIndex(firstColumn, width);
                        int shiftedSecondColumn = GridCipher.nextIndex(secondColumn, width);
                        int firstCell = GridCipher.cellIndex(firstRow, shiftedFirstColumn, width);
                        int secondCell = GridCipher.cellIndex(secondRow, shiftedSecondColumn, width);
                        result[index] = table[firstCell];
                        result[nextIndex] = table[secondCell];
                    }
                }
            }
        }
        return new String(result);
    }
}
