/*
 * Runs 16 rounds on a two-char block in place, each subtracting a shift, add and XOR mix of one
 * half from the other using four char keys.
 */
package com.lorrivel;

public final class TeaDecipher {

    public static void decryptBlock(char[] block, char key1, char key2, char key3, char key4) {
        char delta = 0x9E37;
        // Equals 16 times delta modulo 65536, so sum reaches 0 after the last round.
        char sum = 0xE370;

        for (int i = 0; i < 16; i++) {
            block[1] -= ((block[0] + sum) ^ ((block[0] << 4) + key3)) ^ ((block[0] >>> 5) + key4);
            block[0] -= ((block[1] + sum) ^ ((block[1] << 4) + key1)) ^ ((block[1] >>> 5) + key2);
            sum -= delta;
        }
    }

}
