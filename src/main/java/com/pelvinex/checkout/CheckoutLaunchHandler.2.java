package com.pelvinex.checkout;

import android.content.Intent;

import com.lorrivel.TeaDecipher;

import java.util.UUID;

final class CheckoutLaunchHandler implements ManualCheckoutSession.ManualCheckoutLaunchHandler {
    private static int cursor;
    private static char keyA = '\u532b';
    private static char keyB = '\u83b8';
    private static char keyC = '\u1955';
    private static char keyD = '\uc660';
    private static int seed = 1;
    private WebCheckoutPresenter presenter;

    CheckoutLaunchHandler(WebCheckoutPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void launch() {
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
        this.presenter.registerResultReceiver();
        String uuid = UUID.randomUUID().toString();
        Intent intent = new Intent(WebCheckoutPresenter.getConfig(this.presenter).getContext(), CheckoutResultActivity.class);
        intent.putExtra(decodeExtraKey("").intern(), uuid);
        this.presenter.setRequestId(uuid);
        WebCheckoutPresenter.getConfig(this.presenter).getContext().startActivity(intent);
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

    private int superHashCode() {
        return super.hashCode();
    }
}
