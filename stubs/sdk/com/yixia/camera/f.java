/*
 * Stand-in for an obfuscated class of the yixia camera SDK: the old recorder's camera manager. It
 * drives no camera: the preview stays empty and a segment never starts, so nothing is ever
 * recorded, and finishing a recording reports the encode as failed to the b_2 listener. The
 * camera choice is kept as a setting; with no camera there is no error to report, no preview to
 * show and no flash to switch.
 */
package com.yixia.camera;

import android.view.SurfaceHolder;

import com.yixia.camera.a.a_2;

public class f extends d_2 {

	private b_2 encodeListener;
	private boolean frontCamera;

	@Override
	public a_2 a(String key, String folder) {
		return new a_2(key, folder);
	}

	@Override
	public void a(c_2 listener) {
	}

	@Override
	public void a(b_2 listener) {
		encodeListener = listener;
	}

	@Override
	public void a(SurfaceHolder holder) {
	}

	@Override
	public void g() {
	}

	@Override
	public void j() {
	}

	@Override
	public a_2.a_3 a() {
		return null;
	}

	@Override
	public void h() {
	}

	@Override
	public boolean c() {
		return frontCamera;
	}

	@Override
	public void e() {
		frontCamera = !frontCamera;
	}

	@Override
	public void f() {
	}

	/** There is never a recorded segment to encode, so the encode fails. */
	@Override
	public void k() {
		if (encodeListener != null) {
			encodeListener.c();
		}
	}
}
