package com.pelvinex.checkout;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Keeps the one image the checkout page hands over (e.g. the card art) in the app's files. */
final class ImageStore {

    private static final String FILE = "checkout_image.png";

    private ImageStore() {
    }

    static void save(Context context, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = context.openFileOutput(FILE, Context.MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void clear(Context context) {
        new File(context.getFilesDir(), FILE).delete();
    }
}
