/*
 * Loads images into ImageViews through one lazily built Picasso instance, scaling each bitmap so
 * the whole image fits the view with its aspect ratio kept. loadImage turns an md5 into a URL,
 * then posts a delayed task to the UI thread. That task fetches the image with a
 * FitCenterTransform, whose target size comes from the view's measured size or, before layout,
 * from the cached screen size. The lock guards only the Picasso instance.
 */
package com.obrito.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.Builder;
import com.squareup.picasso.Transformation;

import java.util.Locale;

public final class ImageLoader {

    /**
     * Guards picassoInstance, so that concurrent first calls build only one Picasso.
     */
    private static final Object lock = new Object();
    /**
     * Screen size in pixels, filled by loadScreenSize. Both stay null until the first
     * FitCenterTransform is created.
     */
    private static Integer screenWidth = null;
    private static Integer screenHeight = null;
    private static Picasso picassoInstance = null;

    /**
     * Builds Picasso from the app context on first use and returns the same instance afterward. It
     * returns null while SynchronyCore has no app context, and a failed build is logged and leaves
     * the field null, so the next call tries again.
     */
    @Nullable
    private static Picasso getPicasso() {
        synchronized (lock) {
            if (picassoInstance != null) {
                return picassoInstance;
            }

            Context ctx = SynchronyCore.getInstance().getAppContext();
            if (ctx == null) {
                return null;
            }

            try {
                Builder builder = new Builder(ctx);
                // Failed loads go to the SDK logger instead of being thrown.
                builder.listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                        SypiLogger.logException(e);
                    }
                });

                picassoInstance = builder.build();
                // Picasso logging copies the SDK logger's state at build time; setLoggingEnabled
                // can change it later.
                if (SypiLogger.isEnabled()) {
                    picassoInstance.setLoggingEnabled(true);
                }
            } catch (Throwable t) {
                SypiLogger.logException(t);
            }

            return picassoInstance;
        }
    }

    /**
     * Calling this also builds the Picasso instance if none exists yet.
     */
    public static void setLoggingEnabled(boolean isEnabled) {
        synchronized (lock) {
            // getPicasso takes the same lock again; Java monitors are reentrant, so this does not
            // deadlock.
            Picasso picasso = getPicasso();
            if (picasso != null) {
                picasso.setLoggingEnabled(isEnabled);
            }
        }
    }

    public static void loadImage(final String md5, @NonNull final ImageView view) {
        // An empty md5 or a null view is logged and no load is started.
        if (TextUtils.isEmpty(md5)) {
            SypiLogger.errorTagged("SyPI", "Unable to load image. Bad url");
            return;
        }

        if (view == null) {
            SypiLogger.errorTagged("SyPI", "Unable to load image. Null imageView");
            return;
        }

        final String url = SynchronyCore.filesUrl(md5);
        // The 100 ms delay gives the view a chance to be measured first; otherwise
        // FitCenterTransform falls back to screen size.
        UiThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no Picasso can be built when the task runs, the load is dropped.
                Picasso picasso = getPicasso();
                if (picasso != null) {
                    picasso.load(url)
                            .transform(new FitCenterTransform(view))
                            .into(view);
                }
            }
        }, 100);
    }

    @NonNull
    public static String buildImageUrl(String md5) {
        // Returns "" for an empty md5, otherwise the files host followed by /img/md5/ and the md5.
        return TextUtils.isEmpty(md5) ? "" : SynchronyCore.filesHost("https://static.images.example") + "/img/md5/" + md5;
    }

    /**
     * Scales by the smaller of the two ratios, so the result fits inside outWidth by outHeight.
     * Example: a 400x200 bitmap into 200x200 gives scales 0.5 and 1.0, so the factor is 0.5 and
     * the result is 200x100.
     */
    @NonNull
    private static Bitmap fitCenter(@NonNull Bitmap bitmap, int outWidth, int outHeight) {
        if (bitmap.getWidth() == outWidth && bitmap.getHeight() == outHeight) {
            return bitmap;
        }
        float scaleX = outWidth / (float) bitmap.getWidth();
        float scaleY = outHeight / (float) bitmap.getHeight();
        float minScaleFactor = Math.min(scaleX, scaleY);
        Bitmap toReuse;
        // The casts truncate, so a side can come out one pixel below the exact product.
        int width = (int) (minScaleFactor * bitmap.getWidth());
        int height = (int) (minScaleFactor * bitmap.getHeight());
        // When the scaled size equals the original, no new bitmap is drawn and the input is
        // returned without being recycled.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        // A bitmap that reports no config is redrawn as ARGB_8888.
        toReuse = Bitmap.createBitmap(width, height, configOf(bitmap));
        copyAlpha(bitmap, toReuse);

        Canvas canvas = new Canvas(toReuse);
        Matrix matrix = new Matrix();
        matrix.setScale(minScaleFactor, minScaleFactor);
        canvas.drawBitmap(bitmap, matrix, new Paint(PAINT_FLAGS));
        // Detaches the canvas so it no longer holds the new bitmap.
        canvas.setBitmap(null);

        // The source is recycled only when a different bitmap is returned, which is what Picasso
        // requires of a transformation that replaces its input.
        bitmap.recycle();
        return toReuse;
    }

    private static Bitmap.Config configOf(@NonNull Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Carries the source's alpha flag over to the new bitmap. Nothing happens below API 12 or when
     * the target is null.
     */
    public static void copyAlpha(@NonNull Bitmap from, @Nullable Bitmap to) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && to != null) {
            to.setHasAlpha(from.hasAlpha());
        }
    }

    /**
     * Anti-aliasing, dithering and bitmap filtering give smoother scaled output.
     */
    private static final int PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;

    /**
     * Screen size is read once and cached; rotation later does not refresh it.
     */
    private static void loadScreenSize() {
        // Height is set before width, so a non-null screenWidth means both values are loaded.
        if (screenWidth == null) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
        }
    }

    //---------------------------------------------------------------------------
    static class FitCenterTransform implements com.squareup.picasso.Transformation {

        // special size values: use the screen size or the bitmap's own size
        private static final int SIZE_SCREEN = -1;
        private static final int SIZE_ORIGINAL = -2;

        /**
         * Target box in pixels, fixed when the transform is created.
         */
        private final int width;
        private final int height;
        private final String cacheKey;

        public FitCenterTransform(@NonNull View v) {
            loadScreenSize();

            // Measured sizes below 1 fall back to the screen size, so width and height here are
            // never SIZE_SCREEN or SIZE_ORIGINAL.
            width = (v.getMeasuredWidth() < 1) ? screenWidth : v.getMeasuredWidth();
            height = (v.getMeasuredHeight() < 1) ? screenHeight : v.getMeasuredHeight();

            // The key encodes the target size, so cached results are reused only for the same
            // width and height.
            cacheKey = String.format(Locale.US, "GlideFitCenterTransform_w:%d_h:%d", width, height);
        }

        @Override
        public Bitmap transform(@NonNull Bitmap bitmap) {
            // The result is either the same bitmap or a new one, with the input recycled in the
            // second case.
            int outWidth = width;
            int outHeight = height;

            if (outWidth == SIZE_ORIGINAL) {
                outWidth = bitmap.getWidth();
            } else if (outWidth == SIZE_SCREEN) {
                outWidth = screenWidth;
            }

            if (outHeight == SIZE_ORIGINAL) {
                outHeight = bitmap.getHeight();
            } else if (outHeight == SIZE_SCREEN) {
                outHeight = screenHeight;
            }

            bitmap = fitCenter(bitmap, outWidth, outHeight);

            return bitmap;
        }

        @Override
        public String key() {
            return cacheKey;
        }
    }
}
