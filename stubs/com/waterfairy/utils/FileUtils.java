package com.waterfairy.utils;

/*
 * Stand-in for the author's unpublished utility library: files in the app's cache folders.
 */

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * The folder dirName in the app's cache, made if missing.
     */
    public static String getCachePath(Context context, String dirName) {
        File dir = new File(context.getCacheDir(), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The path of a new file in the cache folder dirName, named by the time, with the extension.
     */
    public static String getCacheFile(Context context, String dirName, String extension) {
        return new File(getCachePath(context, dirName), System.currentTimeMillis() + "." + extension).getAbsolutePath();
    }

    /**
     * A new empty file in the cache folder dirName; null if it cannot be made.
     */
    public static File createCacheFile(Context context, String dirName, String extension) {
        File file = new File(getCacheFile(context, dirName, extension));
        try {
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
