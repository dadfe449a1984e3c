/*
 * Previews an imported video, then shrinks and watermarks it and turns the result into an upload
 * record. onCreate reads the path, size, source item and old-file list from the intent, loads the
 * recording object, starts the preview and builds one ffmpeg command from the metadata rotation
 * and the dimensions. onPrepared starts looping playback and saves a cover frame to tempPhotoPath.
 * The right title button runs the export task with the command. saveUploadRecord is a static
 * helper that takes the activity and reads its fields to build and file the record. An export that
 * is still pending or running is cancelled on the back key and on destroy.
 */
package com.zenronix.star.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.ActivityHelper;
import com.zenronix.star.base.BaseActivity3;
import com.zenronix.star.model.MediaItem;
import com.zenronix.star.ui.widget.VideoView;
import com.zenronix.star.upload.UploadRecord;
import com.zenronix.star.util.BroadcastUtils;
import com.zenronix.star.util.FileChecksum;
import com.zenronix.star.util.ImagePickerUtils;
import com.zenronix.star.util.ParseUtils;
import com.zenronix.star.util.ScreenUtil;
import com.zenronix.star.util.TempFileUtils;
import com.zenronix.star.util.UploadManager;
import com.zenronix.star.util.VideoScreenShotsUtil;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 导入视频
 *
 */
public class ImportVideoNewActivity extends BaseActivity3 implements MediaPlayer.OnPreparedListener, View.OnClickListener, VideoView.VideoPlayStateListener {
	/**
	 * Shared by all instances for the life of the process, and appended to each record's creation
	 * time so that two records made in the same second still differ.
	 */
	static int sequenceNo = 0;
	/**
	 * Result of loadRecordData for the "obj" extra; when it is null the activity finishes at
	 * creation and no export is started.
	 */
	private com.yixia.camera.a.a_2 mediaObject;
	private VideoView videoView;
	private int layoutHeight;
	int talentType = 0;
	/** 导入视频的路径 */
	String videoPath, uploadTableId;
	private View playButton;
	/**
	 * Set once by buildFfmpegCommand during onCreate and read when the right title button is
	 * tapped.
	 */
	private String ffmpegCommand = null;
	/** 视频的真实宽高 */
	private int videoWidth = 0, videoHeight = 0;

	/** 处理后视频的临时文件路径和临时图像文件路径 */
	String tempVideoPath = null, tempPhotoPath = null;
	/**
	 * Item the video links to; it is passed back to the recorder by the left button and mapped to
	 * a link id in saveUploadRecord.
	 */
	Object sourceObject = null;
	/**
	 * Paths that saveUploadRecord deletes and then drops, so a second call deletes nothing.
	 */
	ArrayList<String>oldFiles = null;

	/** 视频的目标大小 */
	private int targetSize = 480;

	/**
	 * Stays null when the rotation is not 0, 90, 180 or 270, or when the chosen logo's checksum
	 * doesn't match.
	 */
	private String watermarkFilter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		String key = getIntent().getStringExtra("obj");
		videoPath = getIntent().getStringExtra("path");
		sourceObject = getIntent().getSerializableExtra("object");
		oldFiles = getIntent().getStringArrayListExtra("oldFile");
		uploadTableId = getIntent().getStringExtra("UploadTableID");
		talentType = getIntent().getIntExtra("tanlentType", 0);
		mediaObject = loadRecordData(key);
		// Without the recording object the toast is shown and none of the setup below runs.
		if (mediaObject == null) {
			Toast.makeText(ImportVideoNewActivity.this, R.string.record_read_object_faild, Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			tempPhotoPath = StarApp.createTempPath(this, "tempPhoto");
			// Width and height arrive as decimal strings, and Integer.valueOf throws on null or
			// non-numeric values. They hold the source size until buildFfmpegCommand overwrites
			// them with the scaled size.
			videoWidth = Integer.valueOf(getIntent().getStringExtra("width"));
			videoHeight = Integer.valueOf(getIntent().getStringExtra("height"));
			getIntent().getIntExtra("rotation", -1);

			layoutHeight = com.yixia.camera.b.a_2.a(ImportVideoNewActivity.this);
			setContentView(R.layout.activity_import_video_new);
			// Both temp paths and the size must be set before buildFfmpegCommand, which embeds
			// them in the command.
			tempVideoPath = StarApp.createTempPath(this, "tempVideo");
			videoView = (VideoView) findViewById(R.id.record_preview);
			playButton = findViewById(R.id.record_play);
			videoView.setOnClickListener(this);
			videoView.setOnPreparedListener(this);
			videoView.setOnPlayStateListener(this);
			findViewById(R.id.title_left).setOnClickListener(this);
			findViewById(R.id.title_right).setOnClickListener(this);
			findViewById(R.id.record_layout).getLayoutParams().height = layoutHeight;
			videoView.setVideoPath(videoPath);

			buildFfmpegCommand();

			ActivityHelper.reset();
			ActivityHelper.track(ImportVideoNewActivity.this);
		}
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.record_preview:
				if (videoView.isPlaying()) {
					videoView.pause();
				}
				else {
					videoView.start();
				}
				break;
			case R.id.title_left:
				// Goes back to recording and carries the source item and talent type along; this
				// activity is not finished here.
				intent = new Intent(this, MediaRecorderActivity.class);
				if (sourceObject instanceof MediaItem) {
					MediaItem dataItem = (MediaItem)sourceObject;
					intent.putExtra("object", dataItem);
				}
				intent.putExtra("tanlentType", talentType);
				startActivity(intent);
				ActivityHelper.reset();
				ActivityHelper.untrack();
				break;
			case R.id.title_right:
				// When the command is null, the crop flow on tempPhotoPath runs in place of the
				// export.
				final String command = ffmpegCommand;
				videoView.pause();
				if (command != null) {
					if (!isFinishing() && mediaObject != null) {
						exportTask = new ExportVideoTask(this, command).execute();
					}
				}
				else {
					ImagePickerUtils.crop(this, tempPhotoPath, 90, null, new PickCallback(this));
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Reads the rotation, scales the output so that its longer side is targetSize, picks the
	 * watermark for that rotation and stores the full command in ffmpegCommand.
	 */
	private String buildFfmpegCommand() {

		final File luaFiles = TempFileUtils.getTempFile(this, "tempWatermark");
		int rotation = 0;
		// 读取视频旋转角度
		if (com.yixia.camera.b.a_2.b()) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(videoPath);
			try {
				// 解析失败时rotation保持为0
				rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			}
			catch (NumberFormatException e) {
			}
			finally {
				VideoScreenShotsUtil.release(retriever);
			}
		}
		else {
			rotation = UtilityAdapter.VideoGetMetadataRotate(videoPath);
		}

		// For a 1080x1920 portrait clip, rate is 480/1920 = 0.25 and the output is 270x480. A
		// square clip goes straight to 480x480 with rate 1. The int cast truncates the shorter
		// side.
		double rate = 1d;
		if (videoHeight > videoWidth) {
			// 竖屏
			rate = (double) targetSize / videoHeight;
			videoHeight = targetSize;
			videoWidth = (int) (videoWidth * rate);
		}
		else if (videoHeight < videoWidth) {
			// 横屏
			rate = (double) targetSize / videoWidth;
			videoWidth = targetSize;
			videoHeight = (int) (videoHeight * rate);
		}
		else {
			videoWidth = targetSize;
			videoHeight = targetSize;
		}
		// The logo is scaled to 60/rate by 24/rate source pixels so that it ends near 60x24 after
		// the -s downscale; at rate 0.25 that is 240x96 before scaling. Width and height swap for
		// 90 and 270, and the overlay corner moves with the rotation. Each logo file is used only
		// when its checksum equals the matching ScreenUtil constant.
		switch (rotation) {
			case 0:
				String logoPath = luaFiles.getAbsolutePath() + "/logo.png";
				File img = new File(logoPath);
				String checksum = FileChecksum.computeChecksum(img);
				if (checksum.equals(ScreenUtil.LOGO_CHECKSUM)) {
					watermarkFilter = String
							.format(Locale.US, "movie=%s,scale= %f: %f[watermask]; [in] [watermask] overlay=main_w-overlay_w-20:20 [out]",
									logoPath, 60 / rate, 24 / rate);
				}

				break;
			case 90:
				logoPath = luaFiles.getAbsolutePath() + "/logo_one.png";
				img = new File(logoPath);
				checksum = FileChecksum.computeChecksum(img);
				if (checksum.equals(ScreenUtil.LOGO_ONE_CHECKSUM)) {
					watermarkFilter = String
							.format(Locale.US, "movie=%s,scale= %f: %f[watermask]; [in] [watermask] overlay=20:20 [out]", logoPath, 24 / rate, 60 / rate);
				}
				break;
			case 270:
				logoPath = luaFiles.getAbsolutePath() + "/logo_two.png";
				img = new File(logoPath);
				checksum = FileChecksum.computeChecksum(img);
				if (checksum.equals(ScreenUtil.LOGO_TWO_CHECKSUM)) {
					watermarkFilter = String.format(Locale.US,
							"movie=%s,scale= %f: %f[watermask]; [in] [watermask] overlay=main_w-overlay_w-20:main_h-overlay_h-20 [out]",
							logoPath, 24 / rate, 60 / rate);
				}
				break;
			case 180:
				logoPath = luaFiles.getAbsolutePath() + "/logo_three.png";
				img = new File(logoPath);
				checksum = FileChecksum.computeChecksum(img);
				if (checksum.equals(ScreenUtil.LOGO_THREE_CHECKSUM)) {
					watermarkFilter = String.format(Locale.US,
							"movie=%s,scale= %f: %f[watermask]; [in] [watermask] overlay=20: main_h-overlay_h-20 [out]", logoPath,
							60 / rate, 24 / rate);
				}
				break;
		}
		// -y lets ffmpeg overwrite tempVideoPath, and both paths are quoted so that spaces in them
		// survive.
		ffmpegCommand = String.format("ffmpeg -y -i \"%s\"  -vf \"%s\" -s %dx%d \"%s\"", videoPath,
				watermarkFilter, videoWidth, videoHeight, tempVideoPath);
		return ffmpegCommand;
	}
	@Override
	public final void onPlayStateChanged(boolean isPlaying) {
		// The play button shows whenever playback is paused or stopped.
		if (isPlaying) {
			playButton.setVisibility(View.GONE);
		}
		else {
			playButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!isFinishing()) {
			// A zero size reported by the player means the file can't be shown as video, so the
			// import fails and the activity closes.
			if (videoView.getVideoWidth() == 0 || videoView.getVideoHeight() == 0) {
				Toast.makeText(ImportVideoNewActivity.this, R.string.record_camera_import_video_faild, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			videoView.start();
			videoView.setLooping(true);
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(videoPath);
			// Integer division gives the duration in whole seconds, so clips under 1000 ms get no
			// cover frame, nor do clips with no duration metadata.
			String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			int duration = time == null ? 0 : Integer.valueOf(time) / 1000;
			// A duration under one second, or missing, skips the cover, so tempPhotoPath may never
			// be written.
			if (duration > 0) {
				// Takes the sync frame nearest 1 second (1,000,000 µs) and writes it as a
				// quality-80 JPEG to tempPhotoPath, which saveUploadRecord later uses as the
				// cover. A null frame or a failed write leaves no cover.
				Bitmap bitmap = retriever.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				VideoScreenShotsUtil.saveBitmap(tempPhotoPath, bitmap, 80);
			}
			VideoScreenShotsUtil.release(retriever);
		}
	}
	@Override
	protected final String getClosedMessage() {
		return "The page is closed";
	}
	@Override
	protected final int getPageType() {
		return 0;
	}

	/**
	 * Kept so that onDestroy and the back key can cancel an export that is still pending or
	 * running.
	 */
	private AsyncTask exportTask = null;

	// 清理旧文件后生成上传记录，并按才艺类型暂存或提交上传
	static void saveUploadRecord(ImportVideoNewActivity activity, String videoFilePath) {
		// Old files are removed first. videoName stays null when the path is empty or the file is
		// missing, and coverName stays null when no cover frame was written.
		String coverName = null;
		if (activity.oldFiles != null) {
			for (String oldFile : activity.oldFiles) {
				FileChecksum.deleteFile(oldFile);
			}
			activity.oldFiles = null;
		}
		UploadRecord record = new UploadRecord();
		File videoFile;
		String videoName;
		if (!TextUtils.isEmpty(videoFilePath) && (videoFile = new File(videoFilePath)).exists()) {
			videoName = videoFile.getName();
		}
		else {
			videoName = null;
		}
		if (!TextUtils.isEmpty(activity.tempPhotoPath)) {
			File coverFile = new File(activity.tempPhotoPath);
			if (coverFile.exists()) {
				coverName = coverFile.getName();
			}
		}
		if (activity.sourceObject instanceof MediaItem) {
			MediaItem item = (MediaItem) activity.sourceObject;
			// Item type 0, 1 or 2 picks which link id field takes the item's id, and the same
			// number becomes the link type; any other type sets neither. The id must parse as an
			// integer.
			switch (item.getType()) {
				case 0:
					record.setFirstLinkId(Integer.valueOf(item.getId()));
					record.setLinkType(String.valueOf(0));
					break;
				case 1:
					record.setSecondLinkId(Integer.valueOf(item.getId()));
					record.setLinkType(String.valueOf(1));
					break;
				case 2:
					record.setThirdLinkId(Integer.valueOf(item.getId()));
					record.setLinkType(String.valueOf(2));
					break;
				default:
					break;
			}
		}
		if (!TextUtils.isEmpty(activity.uploadTableId)) {
			// A non-numeric table id throws here.
			record.setUploadTableId(Integer.valueOf(activity.uploadTableId).intValue());
		}
		record.setCoverName(coverName);
		record.setCoverUploadName(coverName);
		record.setCoverPath(activity.tempPhotoPath);
		record.setVideoPath(videoFilePath);
		record.setVideoName(videoName);
		record.setVideoUploadPath(videoFilePath);
		record.setTalentType(activity.talentType);
		record.setFileType(3);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// For example, "2024-01-01 10:00:00,3" for the fourth record in this process; the
		// formatter uses the default locale.
		record.setCreateTime(format.format(new Date()) + "," + sequenceNo++);
		// Talent type 0 saves a draft at state 0, step 1, progress 0 and broadcasts a refresh. Any
		// other type goes straight to upload at state 2, step 4, with the progress left unset.
		if (activity.talentType == 0) {
			record.setUploadState(0);
			record.setUploadStep(1);
			record.setProgress(0);
			activity.showToast("暂存成功");
			UploadManager.getInstance().saveDraft(record, ParseUtils.toInteger(activity.uploadTableId));
			BroadcastUtils.sendRefresh(activity, 1);
		}
		else {
			record.setUploadState(2);
			record.setUploadStep(4);
			activity.showToast("正常上传封面");
			UploadManager.getInstance().startUpload(record, ParseUtils.toInteger(activity.uploadTableId));
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels with interruption; a task that has already finished is left alone.
		if (exportTask != null && exportTask.getStatus() != AsyncTask.Status.FINISHED) {
			exportTask.cancel(true);
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = true;
		switch (keyCode) {
			// Back is always consumed here. It cancels a running export but does not call super,
			// so this key does not close the activity.
			case KeyEvent.KEYCODE_BACK:
				if (exportTask != null && exportTask.getStatus() != AsyncTask.Status.FINISHED) {
					exportTask.cancel(true);
				}
				break;
			default:
				isTrue = super.onKeyDown(keyCode, event);
				break;
		}
		return isTrue;
	}
}
