/*
 * Declares native methods that concatenate or crop video files and set up or release the native
 * side, plus callback methods whose bodies do nothing.
 */
package com.zenronix.star;

public class VideoHandler {
    /**
     * These values match the type argument of the callbacks.
     */
    public static final int TYPE_CONCAT = 2;
    public static final int TYPE_CROP = 1;

    public native boolean concat(String[] srcPaths, String dstPath);

    public native boolean crop(String srcPath, String dstPath, int x, int y, int width, int height);

    public native boolean initEnvironment();

    public native void release();

    public void callbackOnUpdateProgress(int type, double percent) {
    }

    public void callbackOnCompleteListener(int type) {
        // Cases 1 (TYPE_CROP) and 2 (TYPE_CONCAT) fall through to default, so every type simply
        // returns.
        switch (type) {
            case 1:
            case 2:
            default:
                return;
        }
    }

    public void callbackOnInfoListener(int what, String message) {
    }

    public void callbackOnErrorListener(int what, String message) {
    }
}
