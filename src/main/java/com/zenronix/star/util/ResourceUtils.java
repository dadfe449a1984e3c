package com.zenronix.star.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files bundled in the app's assets out to the device's storage.
 */
public class ResourceUtils {

	/**
	 * Copies the asset assetName to the file at path, replacing it. Returns whether it was copied.
	 */
	public static boolean copyToSdcard(Context context, String assetName, String path) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File target = new File(path);
			File parent = target.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
