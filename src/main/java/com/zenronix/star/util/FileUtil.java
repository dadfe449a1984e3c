package com.zenronix.star.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;

/**
 * File helpers of the upload and update flows.
 */
public class FileUtil {

	/**
	 * Deletes the file. When its folder's name starts with "V" (a folder made for one video, see
	 * StrUtil.getFileName) the whole folder goes too.
	 */
	public static void deleFileWithParentStartWith_V(String path) {
		if (StrUtil.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && parent.getName().startsWith("V")) {
			FileUtils.delete(parent, true, null, true);
		} else {
			file.delete();
		}
	}

	/**
	 * Deletes the file and the whole folder it is in.
	 */
	public static void deleteFileWithParent(String path) {
		if (StrUtil.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		file.delete();
		File parent = file.getParentFile();
		if (parent != null) {
			FileUtils.delete(parent, true, null, true);
		}
	}

	public static void deleteFile(String path) {
		FileUtils.delete(path);
	}

	/**
	 * Lower-case hex MD5 of the file's content; null when it cannot be read.
	 */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			return md5(new FileInputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Lower-case hex MD5 of everything in the stream, which is closed after.
	 */
	static String md5(InputStream in) throws Exception {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return toHex(digest.digest());
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A byte count as text, e.g. 1536 gives "1.50KB".
	 */
	public static String getFormatSize(double size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return df.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024 * 1024)) + "MB";
		}
		return df.format(size / (1024 * 1024 * 1024)) + "GB";
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
