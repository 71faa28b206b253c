/*
 * Wraps one ZXing PDF417 instance and passes each setting straight to it. The settings should be
 * applied before generateBarcodeLogic, whose result getMatrix then reads. The instance keeps that
 * state between calls, so a new generation replaces the previous matrix.
 */
package com.obrito.plugin;

import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.BarcodeMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;

/**
 * The PDF417 symbol encoder PDF417Writer drives; the encoding itself is ZXing's.
 */
final class PDF417Encoder {

	private final PDF417 encoder = new PDF417();

	void setCompact(boolean compact) {
		encoder.setCompact(compact);
	}

	void setCompaction(Compaction compaction) {
		encoder.setCompaction(compaction);
	}

	void setDimensions(int maxCols, int minCols, int maxRows, int minRows) {
		encoder.setDimensions(maxCols, minCols, maxRows, minRows);
	}

	void setEncoding(Charset encoding) {
		encoder.setEncoding(encoding);
	}

	void generateBarcodeLogic(String contents, int errorCorrectionLevel) throws WriterException {
		encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
	}

	BarcodeMatrix getMatrix() {
		return encoder.getBarcodeMatrix();
	}
}
