/*
 * Stores Serializable objects as per-user files in the app's private file area and reads them
 * back, optionally only while the file is younger than a given number of minutes. It can also wipe
 * cached files. saveObject writes the object, or deletes the file when handed null. The timed
 * readObject checks the file's age through isValidDataCache and then delegates to the untimed
 * readObject, which deletes any file it cannot deserialize. Every file name goes through makeKey,
 * which appends the current user id, so each user sees only their own cache files.
 */
package com.zenronix.star.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.zenronix.star.StarApp;
import com.zenronix.star.StarSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * @des 文件缓存帮助类
 */
public class FileCacheHelper {

    /**
     * Key constants passed as the key argument of saveObject and readObject; makeKey turns each
     * into one file name per user.
     */
    public static final String VISITOR_LIST = "VISITOR_LIST";
    public static final String LIKE_LIST = "LIKE_LIST";
    public static final String MBC_LIST_GROUP = "MBC_LIST_GROUP";
    public static final String MBC_LIST_SHARE = "MBC_LIST_SHARE";
    public static final String MBC_LIST_PEOPLE = "MBC_LIST_PEOPLE";
    /*我的私学*/
    public static final String SECRET_LIST_MYSECRET = "SECRET_LIST_MYSECRET";
    /*私学详情-私学*/
    public static final String SECRET_LIST_ACT = "SECRET_LIST_ACT";
    public static final String SECRET_LIST_ACT_MAN = "SECRET_LIST_ACT_MAN";
    /*私学详情-留言板*/
    public static final String SECRET_LIST_LOOKBOARD = "SECRET_LIST_LOOKBOARD";
    public static final String SECRET_LIST_LOOKBOARD_MAN = "SECRET_LIST_LOOKBOARD_MAN";
    /*私学详情-评论*/
    public static final String SECRET_LIST_COMMENT = "SECRET_LIST_COMMENT";
    public static final String SECRET_LIST_COMMENT_MAN = "SECRET_LIST_COMMENT_MAN";
    public static final String SECRET_LIST_BUBBLES = "SECRET_LIST_BUBBLES";
    public static final String SECRET_LIST_BUBBLES_MAN = "SECRET_LIST_BUBBLES_MAN";
    
    public static final String SHARE_PERSON_LIST = "SHARE_PERSON_LIST";
    public static final String SHARE_HOT_LIST = "SHARE_HOT_LIST";
    public static final String SHARE_FRIEND_LIST = "SHARE_FRIEND_LIST";
    private static FileCacheHelper mInstance;

    /**
     * Despite the name, every call after the first returns the same instance.
     */
    public static FileCacheHelper newInstance() {
        if (mInstance == null) {
            mInstance = new FileCacheHelper();
        }
        return mInstance;
    }


    private FileCacheHelper() {

    }


    /**
     * 清除文件缓存
     *
     * @param app
     */
    public void clearFileCache(StarApp app) {
        // Clears the internal files dir, then the internal cache dir, then the external cache dir.
        clearCacheFolder(app.getFilesDir());
        clearCacheFolder(app.getCacheDir());
        clearExternalFolder(app);

    }

    @SuppressLint("NewApi")
    private void clearExternalFolder(StarApp app) {
        // Runs only on SDK levels above 8; the SuppressLint silences the API-level lint check for
        // getExternalCacheDir.
        if (Build.VERSION.SDK_INT > 8) {
            clearCacheFolder(app.getExternalCacheDir());
        }
    }


    private void clearCacheFolder(final File dir) {
        // A null dir (for example when external storage is unavailable) or a path that is not a
        // directory is ignored.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        try {
            // Only top-level regular files are removed; subdirectories and their contents stay. If
            // listFiles returns null, the resulting exception is caught and only logged.
            for (File child : dir.listFiles()) {
                if (!child.isDirectory()) {
                    // The delete result is ignored, so a file that cannot be removed stays without
                    // notice.
                    child.delete();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean saveObject(StarApp app, Serializable ser, String key) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // A null object deletes the stored file instead of writing, and the method still
            // returns true.
            if (ser == null) {
                try {
                    File data = app.getFileStreamPath(makeKey(app, key));
                    if (data.exists())
                        data.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // MODE_PRIVATE overwrites any earlier content for this key; the method returns
                // false only when opening or writing throws.
                fos = app.openFileOutput(makeKey(app, key),
                        Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(ser);
                oos.flush();
                StarSettings.DebugMyLog.d(this, "文件缓存" + "  存入 key=" + key);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The two streams are closed in separate try blocks, so a failure closing oos still
            // lets fos be closed.
            try {
                if (oos != null)
                    oos.close();
            } catch (Exception e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
            }
        }
    }

    private boolean isValidDataCache(StarApp app, String key, double invalidTime) {
        File data = app.getFileStreamPath(makeKey(app, key));
        boolean validCache = false;
        if (data.exists()) {
            // invalidTime is in minutes and may be fractional: 5 gives 300000 ms, so a file
            // modified 200 s ago is valid and one modified 301 s ago is not; 0.5 allows 30 s. A
            // missing file is always invalid.
            if ((System.currentTimeMillis() - data.lastModified()) < 60 * 1000 * invalidTime) {
                validCache = true;
            }
            if (validCache) {
                StarSettings.DebugMyLog.d(this, "文件缓存可用 key=" + key);
            } else {
                StarSettings.DebugMyLog.d(this, "文件缓存过期 key=" + key);
            }
        }
        return validCache;
    }

    /**
     * Returns null both for a missing or expired cache and for a failed read; an expired file is
     * left on disk.
     */
    public <T> T readObject(Class<T> classes, StarApp app, String key, double invalidTime) {
        T obj = null;
        if (isValidDataCache(app, key, invalidTime)) {
            obj = readObject(classes, app, key);
        }
        return obj;
    }


    /**
     * Reads regardless of age. A missing file returns null quietly. The cast is unchecked, so a
     * stored object of another type fails only where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T readObject(Class<T> classes, StarApp app, String fileName) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = app.openFileInput(makeKey(app, fileName));
            ois = new ObjectInputStream(fis);
            return (T) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            File data = app.getFileStreamPath(makeKey(app, fileName));
            data.delete();
        } finally {
            try {
                if (ois != null)
                    ois.close();
            } catch (Exception e) {
            }
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }


    private String makeKey(StarApp app, String key) {
        // If getUserId returns 42, key LIKE_LIST becomes "_cacheLIKE_LIST_cache42".
        return "_cache" + key + "_cache" + PreferenceCacheHelper.getUserId(app);
    }

}
