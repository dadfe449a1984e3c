/*
 * Callback pair that reports an int progress value and a completion count.
 */
package com.zenronix.star.listener;

public interface AbOnProgressListener {
    void onProgress(int progress);

    void onComplete(int times);
}
