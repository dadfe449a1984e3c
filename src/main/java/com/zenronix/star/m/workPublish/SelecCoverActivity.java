/*
 * Lets the user pick a video frame as the cover of an upload and returns the updated upload
 * record. The UpLoadtable arrives as the "uploadTable" intent extra, and initView passes its video
 * path, time range, crop and size to PicSelecFromVideoView. That view reports through the listener
 * field: a progress dialog spans the capture, and each picked frame replaces both the preview and
 * the pending bitmap and path. Tapping complete saves the pending bitmap and writes the cover into
 * the record; it sets RESULTCODE_SELEC_OK only if the file then exists, and always finishes.
 */
package com.zenronix.star.m.workPublish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.VideoScreenShotsUtil;

import java.io.File;

/**
 * 选择视频封面
 */
@SuppressLint("InflateParams")
public class SelecCoverActivity extends BaseActivity implements View.OnClickListener{

	// view
	private PicSelecFromVideoView ps_view;
	private ImageView iv_screenshot;
	private UpLoadtable uploadTable;
	private Context mContext;
	
	private String selecCoverPath;
	/**
	 * This is the result code the caller checks; the returned intent carries the updated record
	 * under "uploadTable".
	 */
	public final static int RESULTCODE_SELEC_OK = 100099;
	private Bitmap selecCoverBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// initView reads this record without a null check, so the launching intent must supply it.
		uploadTable = (UpLoadtable) getIntent().getSerializableExtra("uploadTable");
		LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());
		View rootView=layoutInflater.inflate(R.layout.activity_selec_cover_from_video, null);
		setContentView(rootView);
		initView(rootView);
	}

	private void initView(View rootView ){
		RelativeLayout rl= (RelativeLayout) rootView.findViewById(R.id.relativeLayoutHeader);
		rl.findViewById(R.id.homeAsUpIndicator).setOnClickListener(this);
		TextView titleTv=(TextView) rl.findViewById(R.id.main_title);
		titleTv.setVisibility(View.VISIBLE);
		titleTv.setText("设置封面");

        TextView completeTv = (TextView) rl.findViewById(R.id.complete);
		completeTv.setOnClickListener(this);
        completeTv.setVisibility(View.VISIBLE);
		completeTv.setTextColor(getResources().getColor(R.color.color_ff6600));

        iv_screenshot = (ImageView) rootView.findViewById(R.id.iv_screenshot);
		// The preview is made a square whose side is the screen width.
		ViewGroup.LayoutParams layoutParams = iv_screenshot.getLayoutParams();
		layoutParams.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
		layoutParams.width = LocalDisplay.SCREEN_WIDTH_PIXELS;
		iv_screenshot.setLayoutParams(layoutParams);
		
		ps_view = (PicSelecFromVideoView) findViewById(R.id.ps_view);
		ps_view.setVideoScreenShotsStateChangeListener(listener);
		String filePath;
		// State 10001 selects the source file. Any other state first sets a 480 by 480 size on the
		// record and uses the file path, and those sizes are what init receives below.
		if (uploadTable.getVideoCompressState()==10001) {
			filePath = uploadTable.getSourcePath();
		} else {
			uploadTable.setVideoHeight(480);
			uploadTable.setVideoWidth(480);
			filePath = uploadTable.getFilePath();
		}
		// Only the parent directory of the existing cover path is passed to the view.
		File file  = new File(uploadTable.getCoverPath());
		ps_view.init(filePath,file.getParent(),uploadTable.getStartTime(),uploadTable.getEndTime(),uploadTable.getCropX(),uploadTable.getCropY(),uploadTable.getVideoWidth(),uploadTable.getVideoHeight());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			finish();
			break;
		case R.id.complete:
			// With no frame chosen, the activity still finishes, but without setting a result.
			if (selecCoverBitmap==null) {
                ToastUtils.showToastShort(mContext, "封面选择失败");
			}else{
				VideoScreenShotsUtil.saveBitmap(selecCoverPath, selecCoverBitmap);
				// 对封面进行处理
				if(!TextUtils.isEmpty(selecCoverPath)){
					File coverFile = new File(selecCoverPath);
				if (coverFile.exists()) {
					// The cover and cover name both become the file name; for example, a path
					// ending in cover.jpg gives cover.jpg for both.
					String name = coverFile.getName();
					uploadTable.setCover(name);
					uploadTable.setCoverName(name);
					uploadTable.setCoverPath(selecCoverPath);
					Intent intent = new Intent();
					intent.putExtra("uploadTable", uploadTable);
					setResult(RESULTCODE_SELEC_OK, intent);
				}else{
					ToastUtils.showToastShort(mContext, "封面选择失败");
				}
				}
			}
			finish();
			break;
		default:
			break;
		}	
	}	
	
	
	private PicSelecFromVideoView.VideoScreenShotsStateChangeListener listener = new PicSelecFromVideoView.VideoScreenShotsStateChangeListener() {

		private int isShotState = 0;//0--截图中，1--截图成功，2--截图失败
		@Override
		public void shotsStart() {
			showProgressDialog("加载中");
			mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// State 0 means the dialog closed before a success or failure callback, so the
					// close is treated as a cancel.
					if (isShotState==0) {
						ps_view.setPicShow();
                        ToastUtils.showToastShort(mContext, "取消截图");
					}
				}
			});
		}
		
		@Override
		public void shotsSuccess() {
			// The state is set before hiding the dialog so that its dismiss listener does not
			// report a cancel.
			isShotState = 1;
			hideProgress();
		}
		
		@Override
		public void shotsFails() {
			hideProgress();
			isShotState = 2;
            ToastUtils.showToastShort(mContext, "系统错误， 请稍后再试!");
			finish();
		}
		
		@Override
		public void shotSelec(final Bitmap bitmap, final String path) {
			// A null bitmap keeps the previous selection and path.
			if (bitmap != null) {
				selecCoverBitmap = bitmap;
				iv_screenshot.setImageBitmap(bitmap);
				selecCoverPath = path;
			}
		}
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		selecCoverPath = null;
	}
}
