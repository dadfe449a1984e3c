/*
 * Stand-in for an obfuscated class of the yixia camera SDK: the old recorder's camera manager. It
 * drives no camera: the preview stays empty and a segment never starts, so nothing is ever
 * recorded, and finishing a recording reports the encode as failed to the b_2 listener. Camera
 * choice and flash are kept as settings.
 */
package com.yixia.camera;

import android.view.SurfaceHolder;

import com.yixia.camera.a.a_2;

public class f extends d_2 {

	private b_2 encodeListener;
	private c_2 errorListener;
	private SurfaceHolder holder;
	private boolean previewing;
	private boolean frontCamera;
	private boolean flashOn;

	@Override
	public a_2 a(String key, String folder) {
		return new a_2(key, folder);
	}

	@Override
	public void a(c_2 listener) {
		errorListener = listener;
	}

	@Override
	public void a(b_2 listener) {
		encodeListener = listener;
	}

	@Override
	public void a(SurfaceHolder holder) {
		this.holder = holder;
	}

	@Override
	public void g() {
		previewing = holder != null;
	}

	@Override
	public void j() {
		previewing = false;
		flashOn = false;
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
		flashOn = false;
	}

	@Override
	public void f() {
		if (!frontCamera) {
			flashOn = !flashOn;
		}
	}

	/** There is never a recorded segment to encode, so the encode fails. */
	@Override
	public void k() {
		if (encodeListener != null) {
			encodeListener.c();
		}
	}
}
