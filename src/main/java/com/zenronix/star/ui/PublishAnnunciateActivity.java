/*
 * Lets the user write a notice of up to 140 characters and publish it either as plain text or
 * together with media recorded in MediaRecorderActivity. Tapping the cover starts the recorder for
 * a result with request code 101. onActivityResult then takes the NoticeParam that was left in
 * StarApp and keeps it in notice. On publish, a null notice sends the text through a RequestTask
 * whose reply goes to callback. A non-null notice is turned into an UploadParam draft and queued
 * with UploadManager, and the screen closes. Together, notice and the edit text decide whether
 * leaving the screen asks for confirmation first.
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

import com.ixvodex.star.params.NoticeParam;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.activity.BaseActivity3;
import com.zenronix.star.model.UploadParam;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.RequestTask;
import com.zenronix.star.ui.record.MediaRecorderActivity;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.UploadManager;
import com.zenronix.star.util.UserUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublishAnnunciateActivity extends BaseActivity3 implements
		OnClickListener {
	private int screenWidth;
	SimpleDraweeView blurredImage;
	private ImageView titleBack;
	private RelativeLayout blurredLayout;
	private LinearLayout publishLayout;
	private TextView titleRight;

	private EditText commentEdit;
	private String content;
	SimpleDraweeView coverImage;
	String coverPath = null;
	String mediaPath;
	/**
	 * Starts at 2. During a media publish it is set to 2 when the notice has media and to 0 when
	 * it does not, and it is then mapped to draft media type 3 or 1.
	 */
	private int mediaType = 2;
	private String mediaName = null;
	private String coverName = null;
	private UploadParam draft = null;// 草稿实例
	private int draftType = 0;

	/**
	 * Used as the recorder's request code, as the tanlentType extra and as the draft's talent
	 * type. onActivityResult compares against the literal 101, so this value and that literal must
	 * stay equal.
	 */
	private int requestCode = 101;
	NoticeParam notice = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_publish_video_annunciates);

		screenWidth = com.yixia.camera.b.a_2.a(this);

		blurredImage = (SimpleDraweeView) this.findViewById(R.id.mBlurredImage);

		titleBack = (ImageView) this.findViewById(R.id.title_back);
		blurredLayout = (RelativeLayout) this.findViewById(R.id.layout_blurred);

		publishLayout = (LinearLayout) this.findViewById(R.id.layout_publish);
		titleRight = (TextView) this.findViewById(R.id.titleRight);
		commentEdit = (EditText) this.findViewById(R.id.et_comment);
		// 设置属性
		titleRight.setVisibility(View.GONE);
		publishLayout.setOnClickListener(this);
		coverImage = (SimpleDraweeView) this.findViewById(R.id.cover);
		coverImage.setOnClickListener(this);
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
		case R.id.cover:
			Intent intent = new Intent(PublishAnnunciateActivity.this,
					MediaRecorderActivity.class);
			// The recorder receives the same value 101 under the tanlentType key.
			intent.putExtra("tanlentType", requestCode);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.layout_publish:
			content = commentEdit.getText().toString();
			// Content is checked before either publish path runs. Empty text shows a prompt, and
			// more than 140 characters is refused, so 141 characters stops here and nothing is
			// sent.
			if (StringUtils.isEmpty(content)) {
				Toast.makeText(PublishAnnunciateActivity.this, "请输入通告内容",
						Toast.LENGTH_SHORT).show();
			} else if (content.length() > 140) {
				Toast.makeText(PublishAnnunciateActivity.this, "通告内容不能超过140个字",
						Toast.LENGTH_SHORT).show();
			} else {
				// A notice returned by the recorder means there is media to upload. The draft
				// route is taken and the method returns before the text-only request below.
				if (notice != null) {
					mediaPath = notice.getMedia();
					coverPath = notice.getCover();
					// With a media file, mediaType 2 maps to draft type 3. Without one, mediaType
					// 0 maps to type 1, and the cover file fills the media slots instead.
					if (mediaPath != null) {
						mediaType = 2;
						mediaName = new File(mediaPath).getName();
					} else {
						mediaType = 0;
					}
					if (coverPath != null)
						coverName = new File(coverPath).getName();

					final String localMediaPath = mediaPath;
					final String localMediaName = mediaName;
					final String localCoverPath = coverPath;
					final String localCoverName = coverName;

					// 创建草稿
					if (draft == null) {
						draft = new UploadParam();
						draft.setLocalFlag(Integer.valueOf(draftType));
						if (!TextUtils.isEmpty(localMediaName)) {
							draft.setMediaName(localMediaName);
							draft.setMediaKey(localMediaName);
							draft.setMediaPath(localMediaPath);
							// 封面属性有可能是不存在
							if (!TextUtils.isEmpty(localCoverName)) {
								draft.setCoverName(localCoverName);
								draft.setCoverKey(localCoverName);
								draft.setCoverPath(coverPath);
							}
						} else {
							draft.setMediaName(localCoverName);
							draft.setMediaKey(localCoverName);
							draft.setMediaPath(coverPath);
						}

						if (mediaType == 0) {
							draft.setMediaType(1);

						} else if (mediaType == 1) {
							draft.setMediaType(2);
						} else if (mediaType == 2) {
							draft.setMediaType(3);

						}
					}
					content = commentEdit.getText().toString();
					if (StringUtils.isEmpty(content)) {

					} else if (content.length() > 140) {
						Toast.makeText(PublishAnnunciateActivity.this,
								"描述不能超过140个字", Toast.LENGTH_SHORT).show();
						return;
					} else {
						draft.setDescription(content);
					}
					// A time stamp, upload mode 2, state 4 and zero progress are written on every
					// publish. The draft is then passed to UploadManager with true as the second
					// argument.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					draft.setCreateTime(sdf.format(new Date()));
					draft.setUploadMode(2);
					draft.setState(4);
					draft.setProgress(0);
					draft.setTalentType(requestCode);
					UploadManager.getInstance().upload(draft, true);
					Toast.makeText(PublishAnnunciateActivity.this,
							"您的通告正在上传，请在暂存箱中查看进度", Toast.LENGTH_SHORT)
							.show();
					// The screen closes right after queuing, and the toast points the user
					// elsewhere to follow progress.
					finish();
					return;
				}

				// For a text-only notice, only the content goes into the NoticeParam. It is passed
				// to RequestTask with 100 as its second argument, and the reply arrives in
				// callback.
				notice = new NoticeParam(content, null, null);

				new RequestTask(callback, 100, notice)
						.execute(new Void[] {});
				// Cleared so that onBackPressed and the next publish again treat the screen as
				// having no recorded media.
				notice = null;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		content = commentEdit.getText().toString();

		// When there is no notice and no text, the publish state is reset to 0 and the screen
		// closes at once. Otherwise a non-cancelable dialog asks first: its negative button runs
		// AnnunciateExitListener and its positive button only dismisses it.
		if (notice == null && StringUtils.isEmpty(content)) {
			UserUtils.setPublishState(PublishAnnunciateActivity.this, 0);
			this.finish();
		} else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.hint)
					.setMessage(R.string.annunciate_dialog_message)
					.setNegativeButton(
							R.string.record_camera_cancel_dialog_yes,
							new AnnunciateExitListener(this))
					.setPositiveButton(R.string.record_camera_cancel_dialog_no,
							null).setCancelable(false).show();
		}

	}

	// 网络请求回调
	public ApiCallback callback = new AnnunciateCallback(this);

	@Override
	protected final int getPageType() {
		return 0;
	}

	@Override
	protected final String getPageTitle() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The literal 101 matches the requestCode field used when the recorder was started.
		if (requestCode == 101) {
			// The recorder's result arrives through the StarApp singleton, not through the Intent.
			// Clearing it right after reading means each result is taken only once.
			notice = StarApp.getInstance().getNoticeParam();
			StarApp.getInstance().setNoticeParam((NoticeParam) null);
			if (notice != null) {
				coverPath = notice.getCover();
				// The cover load starts on a separate thread only when the cover path names an
				// existing file.
				if (coverPath != null && new File(coverPath).exists()) {
					new Thread(new CoverLoadTask(this)).start();
				}
			}
		}
	}
}
