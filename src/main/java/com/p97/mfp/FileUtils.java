/*
 * Two static helpers: one reads a text asset into a single string, the other turns a string into a
 * lowercase hex MD5 digest.
 */
package com.p97.mfp;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    /**
     * Lines are joined with no separator because readLine drops line ends. Any error opening or
     * reading is discarded, and the text read so far, possibly empty, is returned.
     */
    public static String readFileFromAssets(String fileName, Context mContext) {
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        InputStreamReader inputreader = null;
        BufferedReader in = null;
        try {
            json = mContext.getResources().getAssets()
                    .open(fileName, AssetManager.ACCESS_UNKNOWN);

            inputreader = new InputStreamReader(json);
            in = new BufferedReader(inputreader);

            String line;
            while ((line = in.readLine()) != null) {
                buf.append(line);
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (inputreader != null) inputreader.close();
                if (json != null) json.close();
                if (in != null) in.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return buf.toString();
    }

    public static String makeHash(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Null input throws here. getBytes uses the platform default charset, which on Android
            // is UTF-8.
            byte[] messageDigest = md.digest(input.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, so callers get an empty string instead of an
        // exception.
        return "";
    }
}
