/*
 * Writes timestamped text lines to a log file and hands back the contents of a separate error
 * file. Each constructor builds a path and calls open, which sets the mPath and mWriter that
 * println and close use. open either appends to one fixed file, deleting it once it passes 50 KB,
 * or starts a new file named with a time stamp. errorInfo reads the error file whole and then
 * deletes it.
 */
package com.zenronix.star.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {
	/**
	 * 自定义的只有异常的文件地址
	 */
	public static String ERROR_PATH;

	/**
	 * Line prefix: hour, minutes and seconds in brackets, followed by a space.
	 */
	private static final SimpleDateFormat TIMESTAMP_FMT = new SimpleDateFormat(
			"[HH:mm:ss] ");

	private String mPath;

	private Writer mWriter;
	
	/**
	 * A null ext gives ".log".
	 */
	public DebugLog(Context context, String subFolder ,String name, String ext, boolean deleteOld)
			throws Exception {
		File paths = DiskLruCache.getDiskCacheDir(context, subFolder);
		if (ext == null)
			open(paths.getAbsolutePath() + "/" + name + ".log", deleteOld);
		else
			open(paths.getAbsolutePath() + "/" + name + "." + ext, deleteOld);
	}


	public DebugLog(String subFolder, String name, String ext, boolean deleteOld)
			throws Exception {
		String strPaths = Environment.getExternalStorageDirectory().getPath() + File.separator + subFolder;
		File paths = new File(strPaths);
		if(!paths.exists()){
			paths.mkdirs();
		}
		if (ext == null)
			open(strPaths + File.separator + name + ".log", deleteOld);
		else
			open(strPaths + File.separator + name + "." + ext, deleteOld);
	}

	protected void open(String basePath, boolean deleteOld) throws IOException {
		if (deleteOld) {
			File basefile = new File(basePath);
			// 文件超过50KB时删除后重新写
			if (basefile.exists() && basefile.length()>50*1024) {
				basefile.delete();
			}
			mPath = basefile.getAbsolutePath();
			mWriter = new FileWriter(mPath, true);
		} else {
			// Names look like name.log-yyyyMMdd-HHmmss, so instances opened in different seconds
			// get separate files.
			File basefile = new File(basePath + "-" + getTodayString());
			mPath = basefile.getAbsolutePath();
			try {
				mWriter = new BufferedWriter(new FileWriter(mPath), 50 * 1024);
			} catch (IllegalArgumentException e) {

			}
		}
	}

	private static String getTodayString() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
		return df.format(new Date());
	}

	public String getPath() {
		return mPath;
	}

	public void println(String message) {
		try {
			mWriter.write(TIMESTAMP_FMT.format(new Date()));
			mWriter.write(message);
			mWriter.write("\r\n");
			// Flushing after every line writes it out at once despite the 50 KB buffer; errors are
			// printed, not thrown.
			mWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			if (mWriter != null) {
				mWriter.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		close();
	}

	public static String errorInfo(Context context) {
		if (ERROR_PATH == null){
			File paths = DiskLruCache.getDiskCacheDir(context,
					"/log/error");
			// Set only while null, so a path assigned earlier is kept.
			ERROR_PATH = paths.getAbsolutePath()+"/star.error";
		}
		File file = new File(ERROR_PATH);
		if (!file.exists())
			return null;

		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				sb.append(tempString);
				sb.append("\r\n");
			}
		} catch (IOException e) {

		} finally {
			try {
				// 读取后删除错误日志
				if (reader != null)
					reader.close();
				// Runs even after a read failure, so one call consumes the file; a missing file
				// gives null, an empty one an empty string.
				file.delete();
			} catch (IOException e1) {

			}
		}
		return sb.toString();
	}

	public static void deleteErrorLog() {
		File file = new File(ERROR_PATH);
		if (file.exists())
			file.delete();
	}
}
