/*
 * Keeps mutable global flags and a timestamp in public static fields.
 */
package com.zenronix.star.global;

public class AppData {

    //手机监听开关
    public static boolean mMonitorOpened = false;
    public static boolean DEBUG = false;

    public static long startLogTimeInMillis = 0;

}
