/*
 * Holds app-wide constants for debug switches, temp cache folder names, image size limits and the
 * disk and memory caches. DebugMyLog writes to the Android log only while DEBUG is true. Each of
 * its three methods turns its first argument into a tag in the same way.
 */
package com.zenronix.star;

import android.graphics.Bitmap;
import android.util.Log;

public class StarSettings {
    /**
     * Not final, unlike most fields here, so code can switch it at run time.
     */
    public static boolean USE_DEBUG_SERVER = false;
    public static final boolean DUMPCATCHER_TEST = false;
    /**
     * Not final; every DebugMyLog method checks it on each call, so setting it false stops all
     * output from that class.
     */
    public static boolean DEBUG = true;
    public static final boolean LOCATION_DEBUG = false;
    public static final boolean USE_DUMPCATCHER = false;
    public static final int QUERY_LIMIT = 20;
    public static final String LOCALPICTEMPCACHEDIR = "tempPic";
    public static final String LOCALPHOTOTEMPCACHEDIR = "tempPhoto";
    public static final String LOCALHEADPHOTOTEMPCACHEDIR = "tempVHeadideo";
    public static final String LOCALVIDEOTEMPCACHEDIR = "tempVideo";
    public static final String LOCALAUDIOTEMPCACHEDIR = "tempAudio";
    public static final String VIDEOTEMTHUMBS = "tempThumbs";
    public static final String LOCALWATERMARKTEMPCACHEDIR = "tempWatermark";
    public static final int PIC_MAX_BYTES = 120;
    public static final int ICON_MAX_BYTES = 120;
    public static final int TALENT_PIC_MAX_BYTES = 1024;
    public static final int ICON_BOUND_SIZE = 640;
    public static final boolean DEFAULT_DISK_CACHE_ENABLED = true;
    /**
     * 104857600 bytes is 100 × 1024 × 1024, which is 100 MiB.
     */
    public static final int DEFAULT_DISK_CACHE_SIZE = 104857600;
    public static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
    /**
     * 3145728 bytes is 3 × 1024 × 1024, which is 3 MiB.
     */
    public static final int DEFAULT_MEM_CACHE_SIZE = 3145728;
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int DEFAULT_COMPRESS_QUALITY = 95;
    public static final boolean DEFAULT_CLEAR_DISK_CACHE_ON_START = false;

    public static class DebugMyLog {
        /**
         * A null msg becomes "msg=null" so a line is still written. The tag is "log" for a null c,
         * c itself for a String, and otherwise c's class name, so passing this gives the full
         * class name.
         */
        public static void w(Object c, String msg) {
            if (StarSettings.DEBUG) {
                String t;
                if (msg == null) {
                    msg = "msg=null";
                }
                if (c == null) {
                    t = "log";
                } else {
                    if (c instanceof String) {
                        t = (String) c;
                    } else {
                        t = c.getClass().getName();
                    }
                }
                Log.w(t, msg);
            }
        }

        public static void e(Object c, String msg) {
            if (StarSettings.DEBUG) {
                String t;
                if (msg == null) {
                    msg = "msg=null";
                }
                if (c == null) {
                    t = "log";
                } else {
                    if (c instanceof String) {
                        t = (String) c;
                    } else {
                        t = c.getClass().getName();
                    }
                }
                Log.e(t, msg);
            }
        }

        public static void d(Object c, String msg) {
            if (StarSettings.DEBUG) {
                if (msg == null) {
                    msg = "msg=null";
                }
                // Picks the tag by the same rule as w and e, in one expression.
                String className = c == null ? "log" : c instanceof String ? (String) c : c.getClass().getName();
                Log.d(className, msg);
            }
        }
    }
}
