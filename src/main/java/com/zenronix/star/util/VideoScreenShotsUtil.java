package com.zenronix.star.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Frames taken out of a video for picking a cover. A frame is cut to the square the recorder
 * kept: the side is the shorter of the video's width and height, its corner at (cropX, cropY).
 * The frames of one video are kept as files in its cover folder; their paths are the keys.
 */
public class VideoScreenShotsUtil {

	private final Map<String, Bitmap> mBitmaps = new HashMap<String, Bitmap>();

	/**
	 * Saves the frame at startTime (ms), cut to the square, as a JPEG at outPath.
	 */
	public static boolean getVideoScreenShot(String videoPath, String outPath, int startTime,
			int cropX, int cropY, int videoWidth, int videoHeight) {
		Bitmap frame = grabFrame(videoPath, startTime, cropX, cropY, videoWidth, videoHeight);
		if (frame == null) {
			return false;
		}
		boolean saved = saveBitmap(outPath, frame);
		frame.recycle();
		return saved;
	}

	/**
	 * Writes the picture as a JPEG; false when it cannot be written.
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		return saveBitmap(path, bitmap, 90);
	}

	/**
	 * Writes the picture as a JPEG of the given quality (0 to 100), making its folder when
	 * needed; false when it cannot be written.
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
		if (path == null || bitmap == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * The frame kept under the key: from memory, else read from the file of that path; null when
	 * there is none yet.
	 */
	public Bitmap getBitmap(String key) {
		if (key == null) {
			return null;
		}
		Bitmap bitmap = mBitmaps.get(key);
		if (bitmap == null && new File(key).exists()) {
			bitmap = BitmapFactory.decodeFile(key);
			if (bitmap != null) {
				mBitmaps.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Writes count frames of the whole picture, interval seconds apart from startTime (ms), as
	 * coverDir/name_i.jpg. The numbering goes on from the first i whose file is missing, so an
	 * interrupted run can be resumed.
	 */
	public boolean createVideoScreenShotsByFFmpeg(String videoUrl, String coverDir, String name,
			int startTime, float interval, int count) {
		int index = 0;
		while (new File(coverDir, name + "_" + index + ".jpg").exists()) {
			index++;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoUrl);
			for (int i = index; i < count; i++) {
				if (Thread.currentThread().isInterrupted()) {
					return false;
				}
				long timeUs = (long) ((startTime + i * interval * 1000) * 1000);
				Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				if (frame == null) {
					return false;
				}
				String path = coverDir + File.separator + name + "_" + i + ".jpg";
				mBitmaps.remove(path);
				boolean saved = saveBitmap(path, frame);
				frame.recycle();
				if (!saved) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			release(retriever);
		}
	}

	/**
	 * Takes count frames spread evenly from startTime to endTime (ms), cut to the square, and
	 * keeps them as files coverDir/shot_i.jpg. Returns their keys, or null when a frame cannot be
	 * read.
	 */
	public List<String> createVideoScreenShots(String videoUrl, String coverDir, int startTime,
			int endTime, int count, int cropX, int cropY, int videoWidth, int videoHeight) {
		if (videoUrl == null || coverDir == null || count <= 0) {
			return null;
		}
		File dir = new File(coverDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		List<String> keys = new ArrayList<String>(count);
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoUrl);
			float step = count > 1 ? (endTime - startTime) / (float) (count - 1) : 0;
			for (int i = 0; i < count; i++) {
				long timeUs = (long) (startTime + i * step) * 1000L;
				Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				if (frame == null) {
					return null;
				}
				Bitmap square = crop(frame, cropX, cropY, videoWidth, videoHeight);
				String key = coverDir + File.separator + "shot_" + i + ".jpg";
				saveBitmap(key, square);
				mBitmaps.put(key, square);
				keys.add(key);
			}
			return keys;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			release(retriever);
		}
	}

	private static Bitmap grabFrame(String videoPath, int startTime, int cropX, int cropY,
			int videoWidth, int videoHeight) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			Bitmap frame = retriever.getFrameAtTime(startTime * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			return frame == null ? null : crop(frame, cropX, cropY, videoWidth, videoHeight);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			release(retriever);
		}
	}

	/**
	 * The square part of the frame, the frame first brought to the video's size when it is known.
	 */
	private static Bitmap crop(Bitmap frame, int cropX, int cropY, int videoWidth, int videoHeight) {
		Bitmap source = frame;
		if (videoWidth > 0 && videoHeight > 0
				&& (frame.getWidth() != videoWidth || frame.getHeight() != videoHeight)) {
			source = Bitmap.createScaledBitmap(frame, videoWidth, videoHeight, true);
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		int x = Math.max(0, Math.min(cropX, source.getWidth() - side));
		int y = Math.max(0, Math.min(cropY, source.getHeight() - side));
		return Bitmap.createBitmap(source, x, y, side, side);
	}

	/**
	 * Releases the retriever; a failure to release (release throws IOException from SDK 29 on) is
	 * ignored.
	 */
	public static void release(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception ignored) {
		}
	}
}
