/*
 * Mixes one slot of a four-char block with the mask, choosing indices by key modulo 4; key must
 * not be negative.
 */
package com.lorrivel;

public final class CipherMixer {

    public static void mixBlock(char[] block, char[] mask, int key) {
        char mixed = (char) ((block[key % 4] * 32718 + mask[(key + 2) % 4]) % 65535);
        mask[(key + 3) % 4] = (char) ((mask[(key + 2) % 4] + block[(key + 3) % 4] * 32718) / 65535);
        // Written last so the carry above still reads this slot's old value.
        block[(key + 3) % 4] = mixed;
    }

}
