/*
 * Keeps cache entries as files in one directory, one file per key, named by the hex form of the
 * key's SHA-256 digest. put writes only the entry's bytes, first creating the directory through
 * open, and replaces any earlier file for that key. get rebuilds an Entry from those bytes and
 * uses the file's modification time as its update time. get and put are synchronized on the
 * instance, so on one DiskCache a read cannot overlap a write.
 */
package com.sylatix.mp.checkout;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache entries kept as one file per key in a directory (the key's SHA-256 names the file).
 */
final class DiskCache implements Cache {

    private static final String TAG = DiskCache.class.getSimpleName();
    private final File directory;

    DiskCache(File directory, byte unused) {
        this.directory = directory;
    }

    /**
     * Creates the directory and any missing parents. A failure here is only logged, so the put
     * that follows then fails to open its file and logs an error too.
     */
    final void open() {
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(TAG, "Unable to create cache directory " + directory);
        }
    }

    private File fileFor(String key) {
        try {
            // A 32-byte digest becomes a 64-character name. %02x prints a byte's unsigned value,
            // so a byte of -1 gives "ff" and a byte of 10 gives "0a".
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // The fallback name is the key's decimal hashCode, so two different keys can share one
            // file.
            return new File(directory, String.valueOf(key.hashCode()));
        }
    }

    final synchronized Cache.Entry get(String key) {
        File file = fileFor(key);
        // A key with no file has no entry, and the caller gets null.
        if (!file.exists()) {
            return null;
        }
        // The array is sized from the file's length before reading. The loop keeps calling read
        // until the array is full, because one read may return fewer bytes than asked for.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
        Cache.Entry entry = new Cache.Entry();
        // Only the data is kept on disk, so the key, size and update time are rebuilt here: size
        // is the number of bytes read and updatedAt is the file's last-modified time in
        // milliseconds.
        entry.key = key;
        entry.data = data;
        entry.size = data.length;
        entry.updatedAt = file.lastModified();
        return entry;
    }

    final synchronized void put(String key, Cache.Entry entry) {
        open();
        // Passing false truncates the file, so each put replaces the whole file instead of
        // appending to it.
        try (FileOutputStream out = new FileOutputStream(fileFor(key), false)) {
            out.write(entry.data);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
