/*
 * Renders a string as a ZXing barcode bitmap, either square or of a given width and height. An
 * encoding hint is passed only when the text has characters beyond 0xFF; otherwise the writer's
 * default character set applies. Writer errors, including unsupported formats, reach the caller.
 */
package com.p97.mfp.ui.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    /**
     * Uses size for both width and height.
     */
    public static Bitmap encodeAsBarcodeBitmap(String contents, BarcodeFormat format, int size) throws WriterException {
        return encodeAsBarcodeBitmap(contents, format, size, size);
    }

    public static Bitmap encodeAsBarcodeBitmap(String contents, BarcodeFormat format, int width,  int height) throws WriterException {
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            // Stays null when no character needs UTF-8, so the writer gets no hints.
            hints = new EnumMap(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        result = writer.encode(contents, format, width, height, hints);
        int resultWidth = result.getWidth();
        int resultHeight = result.getHeight();
        int[] pixels = new int[resultWidth * resultHeight];
        for (int y = 0; y < resultHeight; y++) {
            int offset = y * resultWidth;
            for (int x = 0; x < resultWidth; x++) {
                // Fills rows in order, so pixel (x, y) is at y * resultWidth + x.
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(resultWidth, resultHeight,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, resultWidth, 0, 0, resultWidth, resultHeight);
        return bitmap;
    }

    /**
     * Package-private. Returns "UTF-8" once any character exceeds 0xFF, else null.
     */
    static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }


}
