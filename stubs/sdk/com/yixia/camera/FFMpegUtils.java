/*
 * Stand-in for the yixia camera SDK's FFMpegUtils. There is no FFmpeg: thumbnails are taken with
 * MediaMetadataRetriever, and importing and transcoding keep the source video as it is (no crop,
 * no re-encode): transcoding copies an object's imported clip to the output path.
 */
package com.yixia.camera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFMpegUtils {

	private static final int JPEG_QUALITY = 85;

	/**
	 * Writes the frame at the given second of the video to imagePath as a JPEG, scaled to
	 * width x height when both are positive. Returns imagePath, or null when no frame was written.
	 */
	public static String captureThumb(String videoPath, String imagePath, int width, int height, int second) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			Bitmap frame = retriever.getFrameAtTime(second * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			if (frame == null) {
				return null;
			}
			if (width > 0 && height > 0) {
				frame = Bitmap.createScaledBitmap(frame, width, height, true);
			}
			File file = new File(imagePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			} finally {
				out.close();
			}
			return imagePath;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	/** Imports a clip into its part; the clip is kept uncropped. True when the clip exists. */
	public static boolean importVideoAsyn(MediaObject.MediaPart part, int windowWidth, int videoWidth,
			int videoHeight, int cropX, int cropY, boolean keepAudio) {
		return part != null && part.mediaPath != null && new File(part.mediaPath).isFile();
	}

	/** Writes the object's first existing clip to outputPath unchanged. True when it was written. */
	public static boolean videoTranscodingAsyn(MediaObject mediaObject, String outputPath, int windowWidth,
			boolean keepAudio) {
		for (MediaObject.MediaPart part : mediaObject.getMediaParts()) {
			if (part.mediaPath != null && new File(part.mediaPath).isFile()) {
				return copy(new File(part.mediaPath), new File(outputPath));
			}
		}
		return false;
	}

	private static boolean copy(File from, File to) {
		try {
			if (to.getParentFile() != null) {
				to.getParentFile().mkdirs();
			}
			InputStream in = new FileInputStream(from);
			try {
				OutputStream out = new FileOutputStream(to);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
