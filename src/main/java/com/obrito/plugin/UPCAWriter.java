/*
 * Renders UPC-A barcodes by converting the 11- or 12-digit code into a 13-digit EAN-13 string with
 * a leading zero and delegating encoding, sizing and hints to ZXing's EAN13Writer.
 */
package com.obrito.plugin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.Map;

/**
 * This object renders a UPC-A code as a {@link BitMatrix}.
 */
public final class UPCAWriter implements Writer {

	private final EAN13Writer ean13RendererFacade;

	public UPCAWriter() {
		ean13RendererFacade = new EAN13Writer();
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		return encode(contents, format, width, height, null);
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints)
			throws WriterException {
		if (format != BarcodeFormat.UPC_A) {
			throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
		}
		return ean13RendererFacade.encode(toEAN13Contents(contents), BarcodeFormat.EAN_13, width, height, hints);
	}

	/**
	 * An 11-digit input gets a check digit: digits at even indices weigh 3, odd ones 1, and the
	 * digit is (1000 - sum) % 10; for 03600029145 the sum is 58, giving 2. A 12-digit input is
	 * passed on as given, and any other length is rejected.
	 */
	private static String toEAN13Contents(String contents) {
		int length = contents.length();
		if (length == 11) {
			// append the check digit
			int sum = 0;
			for (int i = 0; i < 11; i++) {
				sum += (contents.charAt(i) - '0') * (i % 2 == 0 ? 3 : 1);
			}
			contents += (1000 - sum) % 10;
		} else if (length != 12) {
			throw new IllegalArgumentException("Requested contents should be 11 or 12 digits long, but got " + contents.length());
		}
		return '0' + contents;
	}

}
