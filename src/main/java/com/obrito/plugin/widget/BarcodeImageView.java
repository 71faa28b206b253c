/*
 * Draws a barcode bitmap centred in a view that sizes itself to that bitmap. setBarcode maps an
 * API type name to a ZXing format, and applyBarcode starts a BarcodeRenderTask when the value or
 * format changes. The task encodes and scales the barcode off the UI thread, then showBitmap sizes
 * the view, records the size in the static maxDimensions shared by every instance, and asks
 * BarcodePagerView to resize its pager. Saved state holds only the value and format, and the
 * bitmap is rebuilt when the view is attached without one.
 */
package com.obrito.plugin.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.obrito.plugin.R;
import com.obrito.plugin.SypiLogger;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class BarcodeImageView extends View {
	/**
	 * Largest width and height of any rendered barcode across all instances. The values only grow
	 * and are read and written under lock, which guards this array alone.
	 */
	static int[] maxDimensions = {0, 0};
	static Object lock = new Object();
	/**
	 * Upper bounds in pixels from dimension resources. They are the view size before a bitmap
	 * exists and the encode size handed to the render task.
	 */
	private int maxWidth;
	private int maxHeight;
    private int centerX;
	private int centerY;
    private int measuredHeight;
    private int measuredWidth;

    private String barcodeValue = null;
	private BarcodeFormat barcodeType = null;

	private Bitmap bitmap = null;

	public BarcodeImageView(Context context) {
		super(context);
        loadMaxDimensions();
    }

	public BarcodeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        loadMaxDimensions();
	}

    private void loadMaxDimensions() {
        Resources res = getContext().getResources();
        maxWidth = res.getDimensionPixelSize(R.dimen.sypi_maxBarcodeWidth);
        maxHeight = res.getDimensionPixelSize(R.dimen.sypi_maxBarcodeHeight);
    }

	/**
	 * Returns a copy so callers cannot change the shared array outside the lock.
	 */
	public static int[] getMaxDimensions() {
	    synchronized (lock) {
            return Arrays.copyOf(maxDimensions, maxDimensions.length);
        }
    }

	static void updateMaxDimensions(int width, int height) {
	    synchronized (lock) {
            // Each axis is compared on its own, so the result can pair the width of one barcode
            // with the height of another.
            if (width > maxDimensions[0]) {
                maxDimensions[0] = width;
            }
            if (height > maxDimensions[1]) {
                maxDimensions[1] = height;
            }
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			// centerX and centerY come from onMeasure, so the bitmap is centred in the measured
			// area.
			int left = centerX - bitmap.getWidth() / 2;
			int top = centerY - bitmap.getHeight() / 2;
			canvas.drawBitmap(bitmap, left, top, null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts a render when a value and format are set but no bitmap exists, for example when
		// only those two were restored from saved state.
		if (bitmap == null && !TextUtils.isEmpty(barcodeValue) && null != barcodeType)
			generateBarcode();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("saved_instance", super.onSaveInstanceState());
		bundle.putString("sypi.dcBarcodeKey", barcodeValue);
		bundle.putSerializable("sypi.dcBarcodeType", barcodeType);
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof Bundle)) {
			super.onRestoreInstanceState(state);
			return;
		}
		Bundle bundle = (Bundle) state;
		// Only the value and format are restored. The bitmap stays null until onAttachedToWindow
		// or applyBarcode renders again.
		this.barcodeValue = bundle.getString("sypi.dcBarcodeKey");
		this.barcodeType = (BarcodeFormat) bundle.getSerializable("sypi.dcBarcodeType");
		super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The parent's measure specs are not consulted. Before a bitmap exists the view reserves
	    // maxWidth by maxHeight, and afterwards it takes exactly the bitmap size.
	    if (null == bitmap) {
            measuredWidth = maxWidth;
            measuredHeight = maxHeight;
        } else {
            measuredWidth = bitmap.getWidth();
            measuredHeight = bitmap.getHeight();
        }
        centerX = measuredWidth / 2;
        centerY = measuredHeight / 2;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void generateBarcode() {
		new BarcodeRenderTask(this, barcodeValue, barcodeType).execute(null, null);
	}

	// Maps the barcode type names from the API onto barcode formats.
	public void setBarcode(String barcodeValue, String barcodeType) {
		// An empty or "none" type returns without touching the current barcode. Names match
		// case-insensitively, and any unlisted name falls back to PDF_417.
		if (!TextUtils.isEmpty(barcodeType) && !"none".equalsIgnoreCase(barcodeType)) {
			BarcodeFormat format;
			if ("QR".equalsIgnoreCase(barcodeType) || "coupon2d".equalsIgnoreCase(barcodeType)) {
				format = BarcodeFormat.QR_CODE;
			} else if ("CODE39".equalsIgnoreCase(barcodeType)) {
				format = BarcodeFormat.CODE_39;
			} else if ("CODE128".equalsIgnoreCase(barcodeType) || "coupon1d".equalsIgnoreCase(barcodeType)) {
				format = BarcodeFormat.CODE_128;
			} else if ("DATAMATRIX".equalsIgnoreCase(barcodeType)) {
				format = BarcodeFormat.DATA_MATRIX;
			} else if ("UPC".equalsIgnoreCase(barcodeType)) {
				format = BarcodeFormat.UPC_A;
			} else if ("ITF".equalsIgnoreCase(barcodeType)) {
				format = BarcodeFormat.ITF;
			} else {
				// Default
				format = BarcodeFormat.PDF_417;
			}

			applyBarcode(barcodeValue, format);
		}
	}

	void applyBarcode(String newValue, BarcodeFormat newType) {
		// Re-renders only when the value or format differs, so repeated calls with the same pair
		// start no new task.
		if (barcodeValue == null || !barcodeValue.equals(newValue)
				|| barcodeType == null || barcodeType != newType) {
			barcodeValue = newValue;
			barcodeType = newType;
			generateBarcode();
		}
	}

	/**
	 * Encodes on a background thread and delivers the bitmap on the UI thread. The view is held
	 * weakly so a running task does not keep a discarded view alive.
	 */
	static class BarcodeRenderTask extends AsyncTask<Void, Void, Bitmap> {
		final WeakReference<BarcodeImageView> viewRef;
		final String value;
		final BarcodeFormat format;
		final int maxWidth;
		final int maxHeight;

		BarcodeRenderTask(BarcodeImageView view, String value, BarcodeFormat format) {
			this.viewRef = new WeakReference<>(view);
			this.value = value;
			this.format = format;
			// The size limits are copied here, on the calling thread, so doInBackground never
			// reads the view.
			this.maxWidth = view.maxWidth;
			this.maxHeight = view.maxHeight;
		}

		@Override
		protected Bitmap doInBackground(Void... voids) {
			MultiFormatWriter writer = new MultiFormatWriter();
			Bitmap bitmap = null;
			try {
				// Any failure in encoding or scaling is logged and yields null, which showBitmap
				// ignores, so the previous bitmap stays.
				bitmap = toBitmap(writer.encode(value, format, maxWidth, maxHeight));
			} catch (Throwable t) {
				SypiLogger.logException(t);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		}

		/**
		 * Scales each matrix module to an integer block. The longer side gets floor(limit /
		 * modules), and the other side is scaled by the same ratio, so both factors come out equal
		 * up to floating-point rounding. For example, a 100 by 20 matrix with maxWidth 400 gives
		 * xScale 4 and scaleRatio(400, 20, 100) = 80, so yScale is 4 and the image is 400 by 80.
		 */
		private Bitmap toBitmap(BitMatrix matrix) {
			int matrixWidth = matrix.getWidth();
			int matrixHeight = matrix.getHeight();
			int outputWidth = matrixWidth;
			int outputHeight = matrixHeight;

			int xScale;
			int yScale;
			if (matrixWidth > matrixHeight) {
				// Width == maxWidth and scale height proportionally.
				xScale = fitCount(matrixWidth, maxWidth);
				// A matrix larger than the limit gives a scale of 0, which is raised to 1 below.
				int scaleHeight = fitCount(matrixHeight, scaleRatio(maxWidth, matrixHeight, matrixWidth));
				yScale = scaleHeight;
			} else {
				// Height == maxHeight and scale width proportionally.
				yScale = fitCount(matrixHeight, maxHeight);
				int scaleWidth = fitCount(matrixWidth, scaleRatio(maxHeight, matrixWidth, matrixHeight));
				xScale = scaleWidth;
			}
			xScale = Math.max(1, xScale);
			yScale = Math.max(1, yScale);
			outputHeight *= yScale;
			// outputHeight already includes yScale, and outputWidth is multiplied by xScale only
			// after the loop, so this is the full scaled pixel count. The loops write each matrix
			// row yScale times and each module xScale times, left to right and top to bottom.
			int[] pixels = new int[outputWidth * outputHeight * xScale];
			int pixelIndex = 0;
			final int whiteColor = 0xFFFFFFFF;
			final int blackColor = 0xFF000000;
			for (int y = 0; y < matrixHeight; y++) {
				for (int subY = 0; subY < yScale; subY++) {
					for (int x = 0; x < matrixWidth; x++) {
						int color = matrix.get(x, y) ? blackColor : whiteColor;
						for (int subX = 0; subX < xScale; subX++) {
							pixels[pixelIndex] = color;
							pixelIndex++;
						}
					}
				}
			}

			outputWidth *= xScale;
			pixels = cropBlankRows(pixels, outputWidth, outputHeight);
			// Cropping removes whole rows, so the new height is the remaining pixel count divided
			// by the unchanged width.
			outputHeight = pixels.length / outputWidth;

			Bitmap bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, outputWidth, 0, 0, outputWidth, outputHeight);
			return bitmap;
		}

		static double scaleRatio(int maxSize, int numerator, int denominator) {
			return maxSize * ((double) numerator / denominator);
		}

		static int fitCount(int width, double maxWidth) {
			return (int) Math.floor(maxWidth / width);
		}

		/**
		 * Works on a row-major ARGB array that is rowEntryWidth pixels wide and rowLimit rows
		 * tall. It returns either the same array or a copy covering rows topRow to bottomRow
		 * inclusive.
		 */
		static int[] cropBlankRows(int[] pixels, int rowEntryWidth, int rowLimit) {
			final int topLimit = 0;
			int topRow = topLimit;
			int firstRowToCheck = topLimit;
			int lastRowToCheck = rowLimit - 1;

			int bottomRow = lastRowToCheck;

			// First attempt to find blank rows from the top,
			// a row is taken as soon as a white pixel has been seen in it.
			for (int row = firstRowToCheck; row < rowLimit; row++) {
				boolean colorFound = false;
				for (int col = 0; col < rowEntryWidth; col++) {
					if (pixels[row * rowEntryWidth + col] != 0xFFFFFFFF) {
						colorFound = true;
						break;
					}
					topRow = row;
				}
				if (colorFound) {
					break;
				}
			}

			// Now attempt to find blank rows from the bottom,
			for (int row = lastRowToCheck; row >= firstRowToCheck; row--) {
				boolean colorFound = false;
				for (int col = 0; col < rowEntryWidth; col++) {
					if (pixels[row * rowEntryWidth + col] != 0xFFFFFFFF) {
						colorFound = true;
						break;
					}
					bottomRow = row;
				}
				if (colorFound) {
					break;
				}
			}

			// When neither scan moved an edge, the original array is returned without copying.
			if (topRow == topLimit && bottomRow == lastRowToCheck) {
				return pixels;
			}
			// The end index is exclusive, so it is set one row past bottomRow.
			return Arrays.copyOfRange(pixels, topRow * rowEntryWidth, (bottomRow + 1) * rowEntryWidth);
		}

		/**
		 * Runs on the UI thread. A null bitmap from a failed encode, or a view that has already
		 * been collected, ends it with no change.
		 */
		protected void showBitmap(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}

			BarcodeImageView view = viewRef.get();
			if (view == null) {
				return;
			}

			// The layout size is pinned to the bitmap so the parent lays the view out at exactly
			// the barcode's pixel size.
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (null == layoutParams) {
			    // For scenario where the size of the imageview is not yet determined.
                layoutParams = new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            } else {
			    // Modify given layoutParams
                layoutParams.width = bitmap.getWidth();
                layoutParams.height = bitmap.getHeight();
            }
            // Recorded before the pager refresh below, which reads this shared maximum to size the
            // pager.
            BarcodeImageView.updateMaxDimensions(layoutParams.width, layoutParams.height);
			view.bitmap = bitmap;
			view.setLayoutParams(layoutParams);
			view.invalidate();
			// The refresh is posted and reaches only the most recently constructed pager.
			BarcodePagerView.refreshPagerHeight();
		}
	}
}
