/*
 * Collects a description for a photo or video and either saves it as a draft or queues it for
 * upload. onCreate reads the media path, cover, tag object, talent type and any existing upload
 * record from the Intent, previews the cover and decides whether leaving needs confirmation. Both
 * the right title and the publish area call saveWork. saveWork builds one UploadParam, fills it
 * from the Intent data and from the record stored under uploadId, and hands it to UploadManager as
 * a draft (mode 1) or as an upload (mode 2). canExit is set in onCreate and by saving a draft, and
 * it controls onBackPressed.
 */
package com.zenronix.star.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.activity.BaseActivity3;
import com.zenronix.star.bean.MediaItem;
import com.zenronix.star.image.ImageLoader;
import com.zenronix.star.model.UploadParam;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.UploadManager;
import com.zenronix.star.util.UserUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublishWorksActivity extends BaseActivity3 implements
		OnClickListener {
	private int screenWidth;
	SimpleDraweeView blurredImage;
	private ImageView titleBack;
	private RelativeLayout blurredLayout;
	private LinearLayout publishLayout;
	private TextView titleRight;

	private EditText commentEdit;
	private String content;
	private SimpleDraweeView coverImage;
	String sharePath;
	String coverPath = null;
	private Object mediaObject = null;
	private int mediaType = 2;
	private String mediaName = null;
	private String coverName = null;
	private UploadParam draft = null;
	/**
	 * True when an upload id or a draft to edit was passed in, when the publish state is 1, or
	 * after a draft has been saved. While it is true, back leaves without a dialog.
	 */
	private boolean canExit = false;
	private int isLocal = 0;
	private int contentType = 0;
	private Intent intent;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_publish_video_works);

		intent = getIntent();

		isLocal = intent.getIntExtra("isLocal", 0);
		mediaObject = intent.getSerializableExtra("object");
		contentType = intent.getIntExtra("tanlentType", 0);

		sharePath = intent.getStringExtra("SHAREFROMVIDEO");
		uploadId = getIntent().getStringExtra("UploadTableID");
		// A draft passed for editing wins, and its own id replaces any UploadTableID extra.
		if (intent.getSerializableExtra("edit") != null) {
			draft = (UploadParam) intent.getSerializableExtra("edit");
			uploadId = String.valueOf(draft.getId());
		}
		// For fresh media without a video path, the photo path is used and mediaType becomes 0,
		// which saveWork turns into draft type 1. A video keeps the default 2, which becomes type
		// 3.
		if (draft == null) {

			if (StringUtils.isEmpty(sharePath)) {
				mediaType = 0;
				sharePath = intent.getStringExtra("SHAREFROMPHOTO");
			}
			mediaName = new File(sharePath).getName();
		}
		coverPath = intent.getStringExtra("SHAREVOICECOVER");
		// Without a separate cover, the media file itself is the preview. coverName then stays
		// null, so saveWork writes no cover fields.
		if (!StringUtils.isEmpty(coverPath)) {
			coverName = new File(coverPath).getName();
		} else {
			coverPath = sharePath;
		}

		screenWidth = com.yixia.camera.b.a_2.a(this);

		if (uploadId != null || draft != null
				|| UserUtils.getPublishState(getBaseContext()) == 1) {
			canExit = true;
		}

		blurredImage = (SimpleDraweeView) this.findViewById(R.id.mBlurredImage);

		titleBack = (ImageView) this.findViewById(R.id.title_back);
		blurredLayout = (RelativeLayout) this.findViewById(R.id.layout_blurred);

		publishLayout = (LinearLayout) this.findViewById(R.id.layout_publish);
		titleRight = (TextView) this.findViewById(R.id.titleRight);
		commentEdit = (EditText) this.findViewById(R.id.et_comment);
		// 设置属性
		titleRight.setOnClickListener(this);
		publishLayout.setOnClickListener(this);
		coverImage = (SimpleDraweeView) this.findViewById(R.id.cover);
		// 设置区域大小
		blurredImage.getLayoutParams().height = (screenWidth * 200) / 360;
		blurredImage.getLayoutParams().width = screenWidth;
		blurredLayout.getLayoutParams().height = (screenWidth * 200) / 360;
		blurredLayout.getLayoutParams().width = screenWidth;

		if (coverPath == null && draft != null) {
			if (draft.getMediaType() == 3) {
				coverPath = draft.getCoverPath();
			} else {
				coverPath = draft.getMediaPath();

			}
		}
		if (coverPath != null && new File(coverPath).exists()) {
			new Thread(new WorkCoverLoadTask(this)).start();
			DraweeController controller = ImageLoader.buildController(
					ImageLoader.buildRequest(coverImage, "file://" + coverPath, 100, 100),
					coverImage);
			coverImage.setController(controller);
		}

		titleBack.setOnClickListener(this);

		if (draft != null && draft.getDescription() != null)
			commentEdit.setText(draft.getDescription());
	}

	@Override
	protected void onDestroy() {
		blurredImage = null;
		titleBack = null;
		blurredLayout = null;
		publishLayout = null;
		titleRight = null;
		commentEdit = null;

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.titleRight:
			// The right title saves a draft (mode 1) and the publish area uploads (mode 2). Both
			// pass the media and cover names read in onCreate.
			saveWork(sharePath, mediaName, coverName, 1);
			break;
		case R.id.layout_publish:
			saveWork(sharePath, mediaName, coverName, 2);
			break;
		default:
			break;
		}
	}

	private String uploadId;

	private void saveWork(String sharePath, String mediaName, String coverName,
			int isUpload) {

		// The draft is built only the first time. If the length check below rejects the text, the
		// next tap reuses the same object.
		if (draft == null) {
			draft = new UploadParam();
			draft.setLocalFlag(Integer.valueOf(isLocal));
			// For an existing upload record, the draft keeps that id and copies the category,
			// topic and activity ids from the stored row. The DAO is opened only around the
			// lookup.
			if (!TextUtils.isEmpty(uploadId)) {
				// 设置ID
				draft.setId(Integer.valueOf(uploadId).intValue());
				// 设置标签
				UploadManager uploadManager = UploadManager.getInstance();
				int id = Integer.valueOf(uploadId);
				uploadManager.uploadDao.open();
				UploadParam original = uploadManager.uploadDao.findById(id);
				uploadManager.uploadDao.close();
				if (original != null) {
					draft.setCategoryId(original.getCategoryId());
					draft.setTopicId(original.getTopicId());
					draft.setActivityId(original.getActivityId());
				}
			}

			if (!TextUtils.isEmpty(coverName)) {
				draft.setCoverName(coverName);
				draft.setCoverKey(coverName);
				draft.setCoverPath(coverPath);
			}

			if (!TextUtils.isEmpty(mediaName)) {
				draft.setMediaName(mediaName);
				draft.setMediaKey(mediaName);
				draft.setMediaPath(sharePath);

			}

			// 草稿类型

			if (mediaType == 0) {
				draft.setMediaType(1);

			} else if (mediaType == 1) {
				draft.setMediaType(2);
			} else if (mediaType == 2) {
				draft.setMediaType(3);

			}

			// A tag object passed in overrides those ids. Item type 0 sets the category, 1 the
			// topic and 2 the activity, and the same number is stored as the tag type string. Any
			// other type sets nothing.
			if (mediaObject instanceof MediaItem) {
				MediaItem item = (MediaItem) mediaObject;
				switch (item.getType()) {
				case 0:
					draft.setCategoryId(Integer.valueOf(item.getId()));
					draft.setTagType(String.valueOf(0));// 标签类型
					break;
				case 1:
					draft.setTopicId(Integer.valueOf(item.getId()));
					draft.setTagType(String.valueOf(1));
					break;
				case 2:
					draft.setActivityId(Integer.valueOf(item.getId()));
					draft.setTagType(String.valueOf(2));
					break;

				}
			}

		}

		content = commentEdit.getText().toString();
		// An empty description leaves the draft's description as it was. More than 140 characters
		// shows a toast and returns without saving or finishing, so 141 characters keeps the
		// screen open.
		if (StringUtils.isEmpty(content)) {

		} else if (content.length() > 140) {
			Toast.makeText(PublishWorksActivity.this, "描述不能超过140个字",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			draft.setDescription(content);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		draft.setCreateTime(sdf.format(new Date()));
		draft.setUploadMode(isUpload);
		draft.setState(4);
		draft.setProgress(0);
		draft.setTalentType(contentType);
		// In both modes, the second argument to UploadManager is true only when uploadId is empty,
		// that is, when no stored record was given.
		if (isUpload == 2) {
			UploadManager.getInstance().upload(draft, StringUtils.isEmpty(uploadId));
			Toast.makeText(PublishWorksActivity.this, "您的才艺正在上传，请在暂存箱中查看进度",
					Toast.LENGTH_SHORT).show();
		} else if (isUpload == 1) {
			// Saving a draft sets canExit and resets the publish state to 0. Upload mode changes
			// neither.
			canExit = true;

			UploadManager.getInstance().saveDraft(draft, StringUtils.isEmpty(uploadId));
			Toast.makeText(PublishWorksActivity.this, "暂存成功", Toast.LENGTH_SHORT)
					.show();
			UserUtils.setPublishState(PublishWorksActivity.this, 0);

		}
		// The screen closes after either mode once the draft has been handed over.
		finish();

	}

	@Override
	public void onBackPressed() {
		// Without canExit, a non-cancelable dialog asks first: its negative button runs
		// WorkExitListener and its positive button only dismisses it. With canExit, the publish
		// state is reset to 0 and the screen closes at once.
		if (!canExit) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.hint)
					.setMessage(R.string.record_camera_exit_dialog_message)
					.setNegativeButton(
							R.string.record_camera_cancel_dialog_yes,
							new WorkExitListener(this))
					.setPositiveButton(R.string.record_camera_cancel_dialog_no,
							null).setCancelable(false).show();
		} else {
			UserUtils.setPublishState(PublishWorksActivity.this, 0);
			this.finish();
		}
	}

	@Override
	protected final int getPageType() {
		return 0;
	}

	@Override
	protected final String getPageTitle() {
		return null;
	}
}
