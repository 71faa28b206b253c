/*
 * Turns card numbers into barcode strings and barcode strings into bitmaps. calculateAllTown
 * rewrites a number with a leading 4 and appends a check digit. calculateHoneyMoney only trims a
 * prefix. encodeAsBitmap renders any string through ZXing as a black-and-white bitmap. The methods
 * share no state and can be called in any order.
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

public class BarcodeUtils {
	/**
	 * Keeps the characters from index 6 on behind a new leading 4, then appends a check digit in
	 * which even-index digits weigh 3 and odd-index digits weigh 1. Input shorter than six
	 * characters throws. Example: "1234567890" gives "47890"; (4+8+0)*3 + (7+9) = 52, and 52 % 10
	 * = 2, so the digit is 8 and the result is "478908".
	 */
	public static String calculateAllTown(String barcode) {
		String barcodeSave = new String(barcode);
		barcode =  "4" + barcodeSave.substring(6, barcodeSave.length());
		char[] chars = barcode.toCharArray(); // barcode starts with 4
		int sumOdd = 0;
		int sumEven = 0;
		for (int i = 0; i < chars.length; i = i + 2) {
			sumEven = sumEven + Character.getNumericValue(chars[i]);
		}

		sumEven = sumEven * 3;

		for (int i = 1; i < chars.length; i = i + 2) {
			sumOdd = sumOdd + Character.getNumericValue(chars[i]);
		}

		int sum = sumEven + sumOdd;
		int result = sum % 10;

		// append the check digit
		if (result == 0)
			return barcode + "0";
		else
			return barcode + Integer.toString(10 - result);
	}

	/**
	 * Drops the first seven characters. A seven-character input gives an empty string, and a
	 * shorter one throws.
	 */
	public static String calculateHoneyMoney(String barcode) {
		String barcodeSave = new String(barcode);
		return barcodeSave.substring(7, barcodeSave.length());
	}

	/**
	 * Returns null for null contents or for a format the writer rejects; a WriterException still
	 * reaches the caller. The bitmap takes the matrix's size, which need not equal width and
	 * height.
	 */
	public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
			int width, int height) throws WriterException {
		if (contents == null) {
			return null;
		}
		String contentsToEncode = contents;
		// check for unicode (UTF-8); the result is not used, UTF-8 is always set
		guessAppropriateEncoding(contentsToEncode);

		Map<EncodeHintType, Object> hints = null;
		hints = new EnumMap(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;
		try {
			result = writer.encode(contentsToEncode, format, width, height,
					hints);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}
		int matrixWidth = result.getWidth();
		int matrixHeight = result.getHeight();
		int[] pixels = new int[matrixWidth * matrixHeight];
		for (int y = 0; y < matrixHeight; y++) {
			int offset = y * matrixWidth;
			for (int x = 0; x < matrixWidth; x++) {
				// Rows are stored one after another, so pixel (x, y) sits at y * matrixWidth + x.
				// Set modules are opaque black and the rest opaque white.
				pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
				Bitmap.Config.RGB_565);
		bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
		return bitmap;
	}

	/**
	 * Reports UTF-8 only when some character lies above 0xFF, outside ISO-8859-1; otherwise it
	 * returns null.
	 */
	private static String guessAppropriateEncoding(CharSequence contents) {
		// Very crude at the moment
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}

}
