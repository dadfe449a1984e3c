/*
 * Static logging helpers. Only the one-argument d writes anything: a debug line to Android's log
 * under the fixed TAG. Every other i, e and d overload has an empty body. Each printStackTrace
 * overload forwards to logException, whose body is empty, so exceptions passed through them
 * produce no output. For a given argument, Java picks the most specific matching overload at
 * compile time, and the Throwable overload takes whatever the others do not.
 */
package com.zenronix.star.log;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;

public class Logger {
	/**
	 * Tag used only by d(String); overloads that take their own tag never read this field.
	 */
	private static final String TAG = "[VCameraDemo]";
	public static final boolean IsDebug =  false;

	/**
	 * The parameter named TAG shadows the static field, so inside this method and the
	 * printStackTrace overloads TAG is the caller's tag, not the fixed one.
	 */
	private static void logException(String TAG, Throwable ex) {
	}

	public static void i(String msg) {
	}
	
	public static void i(String tag, String msg) {
	}
	
	public static void i(String tag, String msg, Throwable tr) {
	}

	public static void e(String msg) {
	}

	public static void e(String tag, String msg) {
	}
	
	public static void e(String tag, String msg, Throwable tr) {
	}
	
	public static void d(String msg) {
		Log.d(TAG, msg);
	}
	
	public static void d(String tag, String msg) {
	}
	
	public static void d(String tag, String msg, Throwable tr) {
	}
	
	public static void e(String msg, Throwable tr) {
	}
	
	public static void e(Throwable tr) {
	}
	
	public static void printStackTrace(String TAG, Exception e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, IOException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, ClientProtocolException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, MalformedURLException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, IllegalArgumentException e) {
		logException(TAG, e);
	}

	public static void printStackTrace(String TAG, HttpException e) {
		logException(TAG, (Throwable) e);

	}

	public static void printStackTrace(String TAG, ActivityNotFoundException e) {
		logException(TAG, e);

	}

	public static void printStackTrace(String TAG, IndexOutOfBoundsException e) {
		logException(TAG, e);

	}

	public static void printStackTrace(String TAG, FileNotFoundException e) {
		logException(TAG, e);

	}

	public static void printStackTrace(String TAG, SQLiteException e) {
		logException(TAG, e);

	}

	/**
	 * SQLiteFullException is a subclass of SQLiteException, so an argument statically typed as
	 * SQLiteFullException resolves here instead of the SQLiteException overload.
	 */
	public static void printStackTrace(String TAG, SQLiteFullException e) {
		logException(TAG, e);

	}

	public static void printStackTrace(String TAG, Throwable e) {
		logException(TAG, e);

	}

}
