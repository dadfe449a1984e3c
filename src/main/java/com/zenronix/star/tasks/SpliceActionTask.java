/*
 * Turns one or more video clip paths into a single MP4 file inside a new folder under the VCamera
 * video cache. It then passes the new path to a DataResult listener, or null if the step failed.
 */
package com.zenronix.star.tasks;

import android.content.Context;

import com.zenronix.star.util.Mp4ParserUtil;
import com.zenronix.star.util.StrUtil;
import com.yixia.camera.VCamera;

import java.io.File;

public class SpliceActionTask extends AsyncTaskTool<String, Void, String> {
	private DataResult mDataResult;
	private int whichAction = -1;
	private Exception mReason;
	private Context mContext;

	public SpliceActionTask(DataResult dataResult, int action,Context mContext) {
		mDataResult = dataResult;
		whichAction = action;
		this.mContext = mContext;
	}

	@Override
	protected String doInBackground(String... params) {
		boolean result = true;

		String key = StrUtil.getFileName((byte) 0);
		// The key is appended directly to the cache path and is reused as the file name inside
		// that folder.
		String outdir = VCamera.getVideoCachePath()+key;
		File dir = new File(outdir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		String outFile = outdir+File.separator+key+".mp4";
		// a single clip is moved into place, several clips are concatenated
		if(params.length==1){
			File f = new File(params[0]);
			result = false;
			if(f.exists()){
				// renameTo moves the clip rather than copying it, so after success the source path
				// is gone; a failed move returns false.
				result = f.renameTo(new File(outFile));
			}
		}else{
			result = Mp4ParserUtil.concat(params, outFile);
		}
		if(!result){
			outFile = null;
		}
		return outFile;

	}

	@Override
	protected void onPostExecute(String result) {
		if (mDataResult != null) {
			try {
				// mReason is never assigned in this class, so the listener always receives a null
				// reason and must detect failure from a null path.
				mDataResult.onResult(whichAction, result, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
