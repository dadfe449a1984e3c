/*
 * Callback that the tasks call on the UI thread with an action code, a result object and any
 * caught exception.
 */
package com.zenronix.star.tasks;

/**
 * 通用Task请求返回数据对象
 * */
public abstract class DataResult {
    
    public abstract void onResult(int whichAction, Object result, Exception reason) throws Exception;

    public boolean run = false;
}
