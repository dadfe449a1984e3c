/*
 * Stand-in for an obfuscated image-loading library the app calls as com.g.a.aj:
 * aj.a(context).a(source)[.a(width, height)].a(imageView). The source is a drawable resource id,
 * or a path or http(s) URL; a URL or file is read and decoded off the main thread, resized when a
 * size was given, and then shown in the ImageView.
 */
package com.g.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class aj {

	private static final int TIMEOUT_MILLIS = 15000;

	private static aj instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private aj() {
	}

	public static synchronized aj a(Context context) {
		if (instance == null) {
			instance = new aj();
		}
		return instance;
	}

	/** A request for a path or URL. */
	public Request a(String source) {
		return new Request(source, 0);
	}

	/** A request for a drawable resource. */
	public Request a(int resourceId) {
		return new Request(null, resourceId);
	}

	public class Request {

		private final String source;
		private final int resourceId;
		private int width;
		private int height;

		Request(String source, int resourceId) {
			this.source = source;
			this.resourceId = resourceId;
		}

		/** Resizes the picture to width x height pixels. */
		public Request a(int width, int height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public void a(final ImageView view) {
			if (resourceId != 0) {
				view.setImageResource(resourceId);
				return;
			}
			if (source == null || source.length() == 0) {
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = load();
					if (bitmap != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
				}
			}).start();
		}

		private Bitmap load() {
			try {
				InputStream in;
				HttpURLConnection connection = null;
				if (source.startsWith("http://") || source.startsWith("https://")) {
					connection = (HttpURLConnection) new URL(source).openConnection();
					connection.setConnectTimeout(TIMEOUT_MILLIS);
					connection.setReadTimeout(TIMEOUT_MILLIS);
					in = connection.getInputStream();
				} else {
					in = new FileInputStream(source.startsWith("file://") ? source.substring(7) : source);
				}
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null && width > 0 && height > 0) {
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
					}
					return bitmap;
				} finally {
					in.close();
					if (connection != null) {
						connection.disconnect();
					}
				}
			} catch (Exception e) {
				return null;
			}
		}
	}
}
