/*
 * Callback for local data lookups, keyed by a which code; the constants give a -1 default and type
 * codes 1 to 3.
 */
package com.zenronix.star.tasks;

/**
 * 本地数据返回数据对象
 * */
public abstract class DbDataResult {

    public final static int DEFAULT_VALUE = -1;

    public final static int TYPE1_VALUE = 1;

    public final static int TYPE2_VALUE = 2;

    public final static int TYPE3_VALUE = 3;

    public abstract void onResult(int which, Object result);
}
