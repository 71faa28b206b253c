/*
 * Encodes text as a PDF417 barcode through the ZXing Writer interface. encode reads optional hints
 * into a PDF417Encoder plus an error-correction level (default 2) and a quiet-zone margin (default
 * 0). generate builds the barcode, picks an orientation matching the requested width and height,
 * and chooses the largest whole scale that fits. renderMatrix then copies the byte matrix into a
 * BitMatrix, with rotate used when the barcode is turned.
 */
package com.obrito.plugin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;

import java.nio.charset.Charset;
import java.util.Map;

public final class PDF417Writer implements Writer {

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
		return encode(contents, format, width, height, null);
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
		int errorCorrectionLevel = 2;
		int margin = 0;
		if (format != BarcodeFormat.PDF_417) {
			throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
		}

		PDF417Encoder encoder = new PDF417Encoder();

		if (hints != null) {
			if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
				// Hint values are parsed from their toString form, so strings such as "true" or
				// "3" work as well as typed values; only the dimensions hint must be an actual
				// Dimensions object.
				encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
			}
			if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
				encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
			}
			if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
				Dimensions dims = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
				encoder.setDimensions(dims.getMaxCols(), dims.getMinCols(), dims.getMaxRows(), dims.getMinRows());
			}
			if (hints.containsKey(EncodeHintType.MARGIN)) {
				margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
			}
			if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
				errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
			}
			if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
				encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
			}
		}

		return generate(encoder, contents, errorCorrectionLevel, width, height, margin);
	}


	private static BitMatrix generate(PDF417Encoder encoder, String contents, int errorCorrectionLevel,
										int width, int height, int margin) throws WriterException {
		encoder.generateBarcodeLogic(contents, errorCorrectionLevel);

		int aspectRatio = 6;
		// aspectRatio is passed as the second scale factor both here and in the rescale below, so
		// both matrices keep the same proportion.
		byte[][] originalScale = encoder.getMatrix().getScaledMatrix(1, aspectRatio);
		boolean rotated = false;
		// rotate when the requested orientation differs from the barcode's own
		if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
			originalScale = rotate(originalScale);
			rotated = true;
		}

		// Scale is the smaller whole-number fit on each axis, taken after any rotation; for
		// example, a 100x30 matrix in a 600x200 request gives 6 and 6, so scale 6. When either fit
		// is below 2, including a request smaller than the barcode, the unscaled matrix is used
		// and may exceed the requested size.
		int scaleX = width / originalScale[0].length;
		int scaleY = height / originalScale.length;
		int scale = scaleX < scaleY ? scaleX : scaleY;

		if (scale > 1) {
			byte[][] scaledMatrix =
					encoder.getMatrix().getScaledMatrix(scale, scale * aspectRatio);
			// The rescaled matrix comes out in the barcode's own orientation, so it is rotated
			// again to match the choice made above.
			if (rotated) {
				scaledMatrix = rotate(scaledMatrix);
			}
			return renderMatrix(scaledMatrix, margin);
		}
		return renderMatrix(originalScale, margin);
	}

	private static BitMatrix renderMatrix(byte[][] matrix, int margin) {
		int matrixWidth = matrix[0].length;
		int matrixHeight = matrix.length;
		// The margin is added on every side, so the output is 2*margin larger than the matrix in
		// each direction.
		int outputWidth = matrixWidth + 2 * margin;
		int outputHeight = matrixHeight + 2 * margin;

		BitMatrix output = new BitMatrix(outputWidth, outputHeight);

		output.clear();
		// rows are written bottom-up
		for (int inputY = 0, outputY = output.getHeight() - margin - 1; inputY < matrixHeight; inputY++, outputY--) {

			for (int inputX = 0; inputX < matrixWidth; inputX++) {

				if (matrix[inputY][inputX] == 1) {
					output.set(inputX + margin, outputY);
				}
			}
		}
		return output;
	}

	private static byte[][] rotate(byte[][] input) {
		// Turns the matrix a quarter turn clockwise: input row y becomes output column rows-1-y,
		// so a 2x3 input becomes 3x2.
		byte[][] result = new byte[input[0].length][input.length];
		for (int y = 0; y < input.length; y++) {
			int x2 = input.length - y - 1;
			for (int x = 0; x < input[0].length; x++) {
				result[x][x2] = input[y][x];
			}
		}
		return result;
	}
}
