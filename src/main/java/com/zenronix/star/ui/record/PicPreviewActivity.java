/*
 * Shows a preview of a single still image and then hands it on to the recorder, the publish
 * screen, a notice or the upload queue. onCreate reads the intent extras and picks the file to
 * show. It then registers the activity with ActivityHelper. onClick picks the next step from
 * tanlentType and always ends with ActivityHelper.finishAll. saveWork fills an UploadParam from
 * the shared fields (tempPhotoPath, workObject, uploadTableId, tanlentType) and passes it to
 * UploadManager as either a draft or an upload.
 */
package com.zenronix.star.ui.record;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.NoticeParam;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.ActivityHelper;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.model.MediaItem;
import com.zenronix.star.upload.UploadParam;
import com.zenronix.star.ui.PublishWorksActivity;
import com.zenronix.star.util.FileChecksum;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.UploadManager;
import com.zenronix.star.util.UserUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PicPreviewActivity extends BaseActivity implements  View.OnClickListener{
	private SimpleDraweeView previewImage;
	private RelativeLayout rootLayout;
	private TextView leftButton,rightButton,titleView;
	private String tempPhotoPath=null;
	private ArrayList<String> oldFilePaths = null;
	/**
	 * When true, the incoming path is shown and used as is; when false, a separate file at
	 * tempPhotoPath is produced from it first.
	 */
	private boolean isPhotoPath = false;
	/**
	 * Serializable extra that is forwarded or read only when it is a MediaItem; any other type is
	 * ignored.
	 */
	private Object workObject = null;
	private int tanlentType = 0;
	private String uploadTableId;
	private String photoPath;
	/**
	 * Static, so it is shared by every instance of this class; saveWork appends it to the create
	 * time after a comma.
	 */
	private static int recordDuration=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		photoPath = getIntent().getStringExtra("path");
		tanlentType = getIntent().getIntExtra("tanlentType", 0);
		isPhotoPath = getIntent().getBooleanExtra("isPhotoPath",false);
		if (com.yixia.camera.b.e_2.a(photoPath)){
			finish();
		}
		tempPhotoPath = StarApp.getTempFilePath(PicPreviewActivity.this,"tempPhoto");
		workObject = getIntent().getSerializableExtra("object");
		setContentView(R.layout.activity_pic_preview);
		previewImage = (SimpleDraweeView) findViewById(R.id.videoview);
		leftButton 	 = (TextView) findViewById(R.id.titleLeft);
		rightButton  = (TextView) findViewById(R.id.titleRight);
		titleView 	 = (TextView) findViewById(R.id.titleText);
		titleView.setText(getResources().getString(R.string.record_preview_title));
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rootLayout.getLayoutParams().height = com.yixia.camera.b.a_2.a(PicPreviewActivity.this);
		findViewById(R.id.root).setOnClickListener(this);
		

		tempPhotoPath = StarApp.getTempFilePath(PicPreviewActivity.this,"tempPhoto");
		// Chooses between showing a file derived from the incoming path and showing the incoming
		// path directly.
		if(!isPhotoPath){
			if (!StringUtils.isEmpty(com.yixia.camera.b_2.a(photoPath, tempPhotoPath))) {
				File f = null;
				if (tempPhotoPath != null)
					f  = new File(tempPhotoPath);
				if (f != null) {
					previewImage.setImageURI(Uri.parse("file://" + f.getAbsolutePath()));
				}
			}
		}else{
			if(!StringUtils.isEmpty(photoPath)){
				// In direct mode tempPhotoPath is replaced by the incoming path, so the publish,
				// notice and save steps all use the original file.
				tempPhotoPath = photoPath;
				File f = null;
				if (tempPhotoPath != null)
					f  = new File(tempPhotoPath);
				if (f != null) {
					previewImage.setImageURI(Uri.parse("file://" + f.getAbsolutePath()));
				}
			}
		}
		
		
		ActivityHelper.getInstance();
		// Registers this screen with ActivityHelper, whose finishAll is called after every handled
		// click in onClick.
		ActivityHelper.addActivity(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View l) {
		switch (l.getId()) {
		case R.id.titleLeft:
		case R.id.record_controller:
		case R.id.record_go_to_back:
			Intent intentMediaRecorder = new Intent(this, MediaRecorderActivity.class);
			if (workObject instanceof MediaItem) {
				intentMediaRecorder.putExtra("object", (MediaItem) workObject);
			}
			intentMediaRecorder.putExtra("tanlentType", tanlentType);
			startActivity(intentMediaRecorder);

			ActivityHelper.getInstance();
			ActivityHelper.finishAll();
			break;
			
		case R.id.titleRight:
			// Value 1000 saves or uploads at once, value 101 sends a NoticeParam holding only the
			// image path, and any other value opens PublishWorksActivity.
			if (tanlentType==1000) {
				saveWork(photoPath);
			}else if (tanlentType==101) {
				NoticeParam param=new NoticeParam(null, tempPhotoPath, null);
				StarApp.getInstance().sendNotice(param);
			}else{
				Intent intentPublish = new Intent(PicPreviewActivity.this, PublishWorksActivity.class);
				intentPublish.putExtra("SHAREFROMPHOTO", tempPhotoPath);
				intentPublish.putExtra("tanlentType", tanlentType);
				intentPublish.putExtra("DELONEXIST", false);
				if (oldFilePaths != null) {
					intentPublish.putStringArrayListExtra("oldFile", oldFilePaths);
				}
				intentPublish.putExtra("UploadTableID", uploadTableId);
				if (workObject instanceof MediaItem) {
					intentPublish.putExtra("object", (MediaItem) workObject);
				}
				startActivity(intentPublish);
			}
			
			// Runs after every titleRight branch, including the direct save, so the preview never
			// stays open once the image has moved on.
			ActivityHelper.getInstance();
			ActivityHelper.finishAll();
			break;

		default:
			break;
		}

	}
	private void saveWork(String savePath) {
		// Old files are deleted first, and the list is set to null so that a repeated call deletes
		// nothing twice.
		if (oldFilePaths != null) {
			for (String path : oldFilePaths) {
				FileChecksum.delete(path);
			}
			oldFilePaths = null;
		}

		UploadParam info = new UploadParam();
		String pictureName=null;
		String p = savePath;
		if (!TextUtils.isEmpty(p)) {
			File file = new File(p);
			if (file.exists()) {
			}
		}
		// pictureName stays null when the temp file does not exist, and that null is then stored
		// as the file name.
		if (!TextUtils.isEmpty(tempPhotoPath)) {
			File file = new File(tempPhotoPath);
			if (file.exists()) {
				pictureName = file.getName();
			}
		}
		if (workObject instanceof MediaItem) {
			MediaItem item = (MediaItem) workObject;
			// The MediaItem type selects which id field is set and the matching mediaKind string:
			// type 1 sets setBgMusicId with mediaKind "1". Other types leave both unset.
			switch (item.getType()) {
			case 0:
				info.setMusicId(Integer.valueOf( item.getId()));
				info.setMediaKind(String.valueOf(0));
				break;

			case 1:
				info.setBgMusicId(Integer.valueOf(item.getId()));
				info.setMediaKind(String.valueOf(1));
				break;

			case 2:
				info.setFilterId(Integer.valueOf(item.getId()));
				info.setMediaKind(String.valueOf(2));
				break;

			default:
				break;
			}
		}
		// Integer.valueOf throws NumberFormatException if the stored table id is not numeric.
		if (!TextUtils.isEmpty(uploadTableId)) {
			info.setTableId( Integer.valueOf(uploadTableId));
		}
		info.setFileName(pictureName);
		info.setFilePath(tempPhotoPath);
		info.setTalentType(tanlentType);
		info.setWorkType(1);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The create time is the current time as "yyyy-MM-dd HH:mm:ss", followed by a comma and
		// recordDuration, with both values packed into one string.
		info.setCreateTime(dateFormat.format(new Date())+","+recordDuration);
		// Value 0 stores a draft with upload state 0, status 1, progress 0 and the draft count
		// raised by one. Any other value queues an upload with state 2 and status 4.
		if (tanlentType==0) {
			info.setUploadState(0);
			info.setStatus(1);
			info.setProgress(0);
			showToast("暂存成功");
			UserUtils.updateDraftCount(PicPreviewActivity.this,1);
			// The second argument is true only when no table id has been supplied yet.
			UploadManager.getInstance().saveDraft(info, StringUtils.isEmpty(uploadTableId));
		}else{
			info.setUploadState(2);
			info.setStatus(4);
			showToast("正常上传封面");
			UploadManager.getInstance().upload(info, StringUtils.isEmpty(uploadTableId));
		}
	}
}
