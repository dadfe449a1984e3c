package com.zenronix.star.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

/**
 * Blurred copies of a picture, for backgrounds behind a cover.
 */
public class BlurryUtils {

	/** Pictures are shrunk by this factor before blurring, which also widens the blur. */
	private static final int SCALE = 8;
	private static final float RADIUS = 20f;

	/**
	 * Blurs with RenderScript (API 17 and later).
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
		Bitmap small = shrink(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
		Bitmap out = Bitmap.createBitmap(small.getWidth(), small.getHeight(), Bitmap.Config.ARGB_8888);
		RenderScript rs = RenderScript.create(context);
		try {
			ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			Allocation in = Allocation.createFromBitmap(rs, small);
			Allocation result = Allocation.createFromBitmap(rs, out);
			blur.setRadius(RADIUS);
			blur.setInput(in);
			blur.forEach(result);
			result.copyTo(out);
		} finally {
			rs.destroy();
		}
		return out;
	}

	/**
	 * Blurs in plain Java, sized for the view that will show it: the picture is shrunk to a
	 * SCALE-th of the view and each pixel becomes the average of its neighbourhood.
	 */
	public static Bitmap blurBitmapFast(Bitmap bitmap, View view) {
		int width = view.getWidth() > 0 ? view.getWidth() : bitmap.getWidth();
		int height = view.getHeight() > 0 ? view.getHeight() : bitmap.getHeight();
		Bitmap small = shrink(bitmap, width / SCALE, height / SCALE);
		int w = small.getWidth();
		int h = small.getHeight();
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int radius = (int) (RADIUS / 4);
		pixels = boxBlur(pixels, w, h, radius, true);
		pixels = boxBlur(pixels, w, h, radius, false);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	private static Bitmap shrink(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false),
				Math.max(1, width), Math.max(1, height), true);
	}

	/**
	 * One pass of a box blur along rows (horizontal) or columns.
	 */
	private static int[] boxBlur(int[] src, int w, int h, int radius, boolean horizontal) {
		int[] dst = new int[src.length];
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = horizontal ? src[line * w + k] : src[k * w + line];
					a += (p >>> 24) & 0xff;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int index = horizontal ? line * w + i : i * w + line;
				dst[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
		return dst;
	}
}
