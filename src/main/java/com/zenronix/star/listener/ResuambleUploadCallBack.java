/*
 * Upload callbacks keyed by an UpLoadtable record, for progress with current and total sizes,
 * failure and success, plus a separate update callback taking an Object.
 */
package com.zenronix.star.listener;

import com.zenronix.star.model.UpLoadtable;

public interface ResuambleUploadCallBack {

	abstract public void onProgress(UpLoadtable table, long currentSize,
			long totalSize, String ret);

	abstract public void onFailure(UpLoadtable table, String ret);

	abstract public void onSuccess(UpLoadtable table, String ret);

	abstract public void onUpdata(Object ret);

}
