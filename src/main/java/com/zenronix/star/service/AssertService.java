/*
 * Copies four watermark logo images to a disk cache folder named tempWatermark, using
 * ResourceUtils.copyToSdcard on a background thread. onCreate raises a static running flag and
 * starts a thread that calls run() on this service. For each logo, run() copies the file when it
 * is absent. When the file exists, it compares the file's MD5 with a constant in LocalDisplay and
 * copies it again on a mismatch. When the pass ends, the flag is cleared and the service stops
 * itself, so other code can poll isRunning() to learn whether copying is still in progress.
 */
package com.zenronix.star.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.zenronix.star.StarApp;
import com.zenronix.star.util.DiskLruCache;
import com.zenronix.star.util.FileUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.ResourceUtils;
import com.yixia.camera.util.DeviceUtils;

import java.io.File;

/**
 * 用来从assets文件夹中拷贝水印文件等资源文件
 * 
 */
public class AssertService extends Service implements Runnable {
    /**
     * Volatile because the worker thread writes it in run() while other threads read it through
     * isRunning(); it is true from onCreate until the copy pass ends.
     */
    private static volatile boolean mIsRunning = false;

    public AssertService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mIsRunning = true;

        // The copying and hashing run on their own thread so the caller of onCreate is not held up
        // by file work.
        new Thread(this).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void run() {
        try {
            File mThemeCacheDir;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && !isExternalStorageRemovable()) {
                mThemeCacheDir = DiskLruCache.getDiskCacheDir(this, "tempWatermark");
            } else {
                mThemeCacheDir = DiskLruCache.getDiskCacheDir(this, "tempWatermark");
            }
            // Created so the copies below have a target folder; mkdir makes only this last level
            // of the path.
            if (!mThemeCacheDir.exists()) {
                mThemeCacheDir.mkdir();
            }
            String filepath = mThemeCacheDir.getAbsolutePath() + "/logo.png";
            String filepathone = mThemeCacheDir.getAbsolutePath() + "/logo_one.png";
            String filepathtwo = mThemeCacheDir.getAbsolutePath() + "/logo_two.png";
            String filepaththree = mThemeCacheDir.getAbsolutePath() + "/logo_three.png";

            // 本地文件不存在
            if (!new File(filepath).exists()) {
                ResourceUtils.copyToSdcard(StarApp.getInstance(), "logo.png", filepath);
            } else {
                // An existing file is kept only when its MD5 equals the expected constant;
                // otherwise it is deleted and copied again. The three blocks below repeat the same
                // check for the other logos, each with its own constant.
                if (!FileUtil.getFileMD5(new File(filepath)).equals(LocalDisplay.LOGO_MD5)) {
                    new File(filepath).delete();
                    ResourceUtils.copyToSdcard(StarApp.getInstance(), "logo.png", filepath);
                }
            }

            if (!new File(filepathone).exists()) {
                ResourceUtils.copyToSdcard(StarApp.getInstance(), "logo_one.png", filepathone);
            } else {
                if (!FileUtil.getFileMD5(new File(filepathone)).equals(LocalDisplay.LOGO_ONE_MD5)) {
                    new File(filepathone).delete();
                    ResourceUtils
                            .copyToSdcard(StarApp.getInstance(), "logo_one.png", filepathone);
                }
            }

            if (!new File(filepathtwo).exists()) {
                ResourceUtils.copyToSdcard(StarApp.getInstance(), "logo_two.png", filepathtwo);
            } else {
                if (!FileUtil.getFileMD5(new File(filepathtwo)).equals(LocalDisplay.LOGO_TWO_MD5)) {
                    new File(filepathtwo).delete();
                    ResourceUtils
                            .copyToSdcard(StarApp.getInstance(), "logo_two.png", filepathtwo);
                }
            }

            if (!new File(filepaththree).exists()) {
                ResourceUtils.copyToSdcard(StarApp.getInstance(), "logo_three.png", filepaththree);
            } else {
                if (!FileUtil.getFileMD5(new File(filepaththree)).equals(
                        LocalDisplay.LOGO_THREE_MD5)) {
                    new File(filepaththree).delete();
                    ResourceUtils.copyToSdcard(StarApp.getInstance(), "logo_three.png",
                            filepaththree);
                }
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }

        // Reached after success or after an Exception or OutOfMemoryError is swallowed above, so
        // either outcome clears the flag and stops the service.
        mIsRunning = false;
        stopSelf();
    }

    public static boolean isRunning() {
        return mIsRunning;
    }

    public static boolean isExternalStorageRemovable() {
        // On Gingerbread and later the platform call answers; before that, storage counts as
        // removable only when its state equals MEDIA_REMOVED.
        return DeviceUtils.hasGingerbread() ? Environment.isExternalStorageRemovable()
                : Environment.MEDIA_REMOVED.equals((Environment.getExternalStorageState()));
    }
}
