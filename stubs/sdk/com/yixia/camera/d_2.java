/*
 * Stand-in for an obfuscated class of the yixia camera SDK: the old recorder's camera manager
 * (made as com.yixia.camera.f) and its listeners. d() tells whether there is a second camera to
 * switch to.
 */
package com.yixia.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.yixia.camera.a.a_2;

public abstract class d_2 {

	/** Encoding of the finished recording: a() started, b(progress), b() done, c() failed. */
	public interface b_2 {
		void a();

		void b(int progress);

		void b();

		void c();
	}

	/** The camera cannot be used; d() is called then. */
	public interface c_2 {
		void d();
	}

	/** Recording tips; e() is called when the recorder has a tip to show. */
	public interface d_3 {
		void e();
	}

	@SuppressWarnings("deprecation")
	public static boolean d() {
		return Camera.getNumberOfCameras() > 1;
	}

	/** Starts a recording: record data with the key, in the given folder. */
	public abstract a_2 a(String key, String folder);

	public abstract void a(c_2 listener);

	public abstract void a(b_2 listener);

	public abstract void a(SurfaceHolder holder);

	/** Starts the preview. */
	public abstract void g();

	/** Releases the camera. */
	public abstract void j();

	/** Starts recording a segment; returns it, or null when nothing is being recorded. */
	public abstract a_2.a_3 a();

	/** Stops recording the current segment. */
	public abstract void h();

	/** Whether the front camera is in use (it has no flash). */
	public abstract boolean c();

	/** Switches between the back and front camera. */
	public abstract void e();

	/** Switches the flash on or off. */
	public abstract void f();

	/** Finishes the recording and encodes it; the result goes to the b_2 listener. */
	public abstract void k();
}
