/*
 * Adds executeN(). From API 11 on, it runs tasks on the shared thread-pool executor, so they run
 * in parallel rather than one after another.
 */
package com.zenronix.star.tasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class AsyncTaskTool<T, S, M> extends AsyncTask<T, S, M> {

    @SuppressLint("NewApi")
    public AsyncTask<T, S, M> executeN(T... params) {
        if (Build.VERSION.SDK_INT < 11)
            return execute(params);
        else
            return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

    }
 
}
