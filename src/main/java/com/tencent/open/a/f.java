/*
 * Lazily builds one shared instance and sends each message, tagged with an integer level, to e.a
 * and, when d.a.a(c.b, level) allows it, to the instance's writer b_3. The static helpers call the
 * instance method a with a fixed level of 1, 2, 4, 8 or 16. After each new instance is created,
 * the first message is preceded by a level-32 line holding device info and the SDK version. b()
 * releases the writer through d() and clears the instance, so the next a() builds a new one and
 * sets d_3 again.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class f {
	/**
	 * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
	 * built instance.
	 */
	public static volatile f a_12 = null;
	/**
	 * True while the device-info line is still owed; set when an instance is created and cleared
	 * once that line is written.
	 */
	private static boolean d_3 = false;
	
	/**
	 * Built once when the class loads, so the directory from c() stays fixed for the process and
	 * every instance's writer is built from it.
	 */
	protected static final b c_4 = new b(c(), c.m,
			c.g, c.h, c.c, c.i, 10, c.e, c.n);
	protected a b_3 = new a(c_4);

	public static f a() {
		if (a_12 == null) {
			synchronized (f.class) {
				if (a_12 == null) {
					a_12 = new f();
					d_3 = true;
				}
			}
		}
		return a_12;
	}

	private f() {
	}

	protected void a(int level, String tag, String msg, Throwable tr) {
		// the first message written also records the device info and SDK version
		a writer = b_3;
		// If the device info is empty, the flag stays set and the line is tried again with the
		// next message.
		if (d_3) {
			String deviceInfo = com.tencent.open.utils.d.b();
			if (!TextUtils.isEmpty(deviceInfo)) {
				String firstMsg = deviceInfo + " SDK_VERSION:3.1.0.lite";
				if(writer == null)
					return;
				e.a.b(32, Thread.currentThread(), System.currentTimeMillis(),"openSDK_LOG", firstMsg, null);
				writer.b(32, Thread.currentThread(), System.currentTimeMillis(),"openSDK_LOG", firstMsg, null);
				d_3 = false;
			}
		}

		e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
		// e.a.b gets every level, but the writer only gets the levels for which this check is
		// true.
		if (d.a.a(c.b, level)) {
			if(writer == null){
				return;
			}
			writer.b(level, Thread.currentThread(), System.currentTimeMillis(),
					tag, msg, tr);
		}
	}

	public final static void a(String tag, String msg) {
		f.a().a(1, tag, msg, null);
	}

	public final static void b(String tag, String msg) {
		f.a().a(2, tag, msg, null);
	}

	public final static void a(String tag, String msg,
			Throwable tr) {
		f.a().a(2, tag, msg, tr);
	}

	public final static void c(String tag, String msg) {
		f.a().a(4, tag, msg, null);
	}

	public final static void d(String tag, String msg) {
		f.a().a(8, tag, msg, null);
	}

	public final static void e(String tag, String msg) {
		f.a().a(16, tag, msg, null);
	}

	public final static void b(String tag, String msg,
			Throwable tr) {
		f.a().a(16, tag, msg, tr);
	}

	/**
	 * Takes the same lock as a(), so no instance can be created between releasing the writer and
	 * clearing the field.
	 */
	public static void b() {
		synchronized (f.class) {
			f.a().d();
			if (a_12 != null) {
				a_12 = null;
			}
		}
	}

	protected static File c() {
		String dirName = c.d;
		boolean sdcardOK = false;

		d.c storageInfo = d.b.b();
		
		// A null storage result, or a value of c() not above c.f, sends the directory to
		// com.tencent.open.utils.d.c() instead.
		if (storageInfo != null && storageInfo.c() > c.f) {
			sdcardOK = true;
		}
		
		File dir = sdcardOK ? new File(Environment
				.getExternalStorageDirectory(), dirName) : new File(
				com.tencent.open.utils.d.c(), dirName);

		return dir;
	}

	/**
	 * Once b_3 is null, later messages still reach e.a but skip the writer.
	 */
	protected void d() {
		if (b_3 != null) {
			b_3.a();
			b_3.b();
			b_3 = null;
		}
	}
}
