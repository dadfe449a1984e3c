/*
 * Plays back a recorded or chosen video with a play/pause control and a progress bar, then sends
 * it on to publishing, a notice, a draft or an upload. onCreate wires the SurfaceVideoView
 * callbacks and prepares a cover image path next to the video. onPrepared starts playback and the
 * progress timer. onPause and onResume pause and restore playback. onInfo, onCompletion and
 * onError react to player events. onClick handles playback toggles and navigation. saveWork builds
 * an UploadParam from the shared fields and stores the resulting record id back into
 * uploadTableId.
 */
package com.zenronix.star.ui.record;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.NoticeParam;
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
import com.zenronix.star.widget.SurfaceVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
		SurfaceVideoView.OnPlayStateListener {
	SurfaceVideoView videoView;
	private RelativeLayout rootLayout;
	private TextView leftTitle,rightTitle,titleView;
	private String videoPath;
	private View playStatusView,loadingView;
	private ImageView controlButton;
	/**
	 * Set in onPause only when the video was playing, so onResume restarts playback only in that
	 * case.
	 */
	private boolean resumeOnShow;
	ProgressBar progressBar;
	private CheckedTextView backButton, nextButton;
	
	private String coverPath=null;
	private ArrayList<String> oldFilePaths = null;
	private boolean isFromLocal=false;
	private Object workObject = null;
	boolean stopProgress = false;
	private int tanlentType = 0;
	private String uploadTableId;
	/**
	 * Static and shared across instances; it is filled with the player duration in onPrepared and
	 * appended to the create time in saveWork.
	 */
	private static int recordDuration=0;
	/**
	 * Stays -1 until saveWork receives a record id from UploadManager.
	 */
	private long savedRecordId=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		videoPath = getIntent().getStringExtra("path");
		// The view fields are set only in the else branch, so on the finish path they stay null;
		// onResume and onPause check videoView for null for that reason.
		if (com.yixia.camera.b.e_2.a(videoPath)) {
			finish();
		} else {
			// Any non-null value of this extra counts as a local pick; the content of the string
			// is not read.
			if (getIntent().getStringExtra("isSelectVideoFromLoacal")!=null) {
				isFromLocal=true;
			}
			setContentView(R.layout.activity_video_player);
			oldFilePaths = getIntent().getStringArrayListExtra("oldFile");
			workObject = getIntent().getSerializableExtra("object");
			tanlentType = getIntent().getIntExtra("tanlentType", 0);
			uploadTableId = getIntent().getStringExtra("UploadTableID");

			videoView = (SurfaceVideoView) findViewById(R.id.videoview);
			playStatusView = findViewById(R.id.play_status);
			loadingView = findViewById(R.id.loading);
			leftTitle 	= (TextView) findViewById(R.id.titleLeft);
			rightTitle 	= (TextView) findViewById(R.id.titleRight);
			titleView 	= (TextView) findViewById(R.id.titleText);
			titleView.setText(getResources().getString(R.string.record_preview_title));
			backButton 	= (CheckedTextView) findViewById(R.id.record_go_to_back);
			progressBar = (ProgressBar) findViewById(R.id.video_schedule);
			nextButton 	= (CheckedTextView) findViewById(R.id.title_next);
			nextButton.setOnClickListener(this);
			backButton.setOnClickListener(this);

			leftTitle.setVisibility(View.INVISIBLE);
			controlButton = (ImageView) findViewById(R.id.record_controller);
			RelativeLayout.LayoutParams  layoutParams=(RelativeLayout.LayoutParams) controlButton.getLayoutParams();
			// The control button is square, with each side set to a third of the height left below
			// a square region. For example, a 1920×1080 screen gives (1920 - 1080) / 3 = 280 px.
			layoutParams.width=layoutParams.height = (screenHeight - screenWidth) / 3;
			controlButton.setLayoutParams(layoutParams);
			controlButton.setOnClickListener(this);
			rootLayout = (RelativeLayout) findViewById(R.id.root);
			rightTitle.setOnClickListener(this);
			leftTitle.setOnClickListener(this);
			videoView.setOnPreparedListener(this);
			videoView.setOnPlayStateListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnClickListener(this);
			videoView.setOnInfoListener(this);
			videoView.setOnCompletionListener(this);
			if (isFromLocal||tanlentType==101) {
				rightTitle.setVisibility(View.INVISIBLE);
			}
			rootLayout.getLayoutParams().height = com.yixia.camera.b.a_2.a(VideoPlayerActivity.this);
			findViewById(R.id.root).setOnClickListener(this);
			videoView.setVideoPath(videoPath);
			
			coverPath = StarApp.getTempFilePath(VideoPlayerActivity.this,"tempPhoto");
			// The return value is ignored, so coverPath is passed on even if no cover file was
			// written there.
			com.yixia.camera.b_2.a(videoPath, coverPath);
			ActivityHelper.getInstance();
			ActivityHelper.addActivity(this);
			if (tanlentType==1000) {
				rightTitle.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A player that needs reopening is reopened instead of started; resumeOnShow is cleared
		// first so a second resume does nothing.
		if (videoView != null && resumeOnShow) {
			resumeOnShow = false;
			if (videoView.needsReopen())
				videoView.reopen();
			else
				videoView.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			resumeOnShow = true;
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player and drops the reference. Replacing the content view with an empty
		// View detaches the inflated layout before the activity is destroyed.
		if (videoView!=null) {
			videoView.release();
			videoView = null;
		}
		setContentView(new View(VideoPlayerActivity.this));
		oldFilePaths = null;
		uploadTableId = null;
		super.onDestroy();
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Playback starts only once the player is prepared; the loading indicator is hidden at
		// that point.
		videoView.setVolume(SurfaceVideoView.getCurrentVolume(this));
		videoView.start();
		loadingView.setVisibility(View.GONE);
		recordDuration=videoView.getDuration();
		// The progress bar uses the video duration as its maximum, so progress values share the
		// player's time unit.
		progressBar.setMax(videoView.getDuration());
		// Starts with no delay and repeats every 10 ms; each call of onPrepared starts another
		// Timer.
		new Timer().schedule(new ProgressUpdateTask(this), 0, 10);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume keys go to the video view and are then still passed to super, so the default
			// handling also runs.
			videoView.dispatchVolumeKey(this, event);
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onStateChanged(boolean playing) {
		// The play-status overlay is visible exactly when playback is stopped.
		playStatusView.setVisibility(playing ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
		finish();
		return false;
	}

	@Override
	public void onClick(View l) {
		switch (l.getId()) {
		case R.id.record_controller:
		case R.id.videoview:
			// Toggles playback and swaps the control icon to the opposite state.
			if (videoView.isPlaying()) {
				videoView.pause();
				controlButton.setImageResource(R.drawable.control_video_playing_selector);
			} else {
				videoView.start();
				controlButton.setImageResource(R.drawable.control_video_stop_selector);
			}
			break;
		case R.id.title_next:
			// While the activity is finishing, the publish screen is started from the application
			// context, which requires FLAG_ACTIVITY_NEW_TASK. In that branch value 101 returns
			// both paths through setResult(3) instead of sending a notice.
			if (isFinishing()==true) {
				Intent  intent=new Intent(StarApp.getInstance().getBaseContext(), PublishWorksActivity.class);
				intent.putExtra("tanlentType", tanlentType);
				intent.putExtra("SHAREFROMVIDEO", videoPath);
				intent.putExtra("SHAREVOICECOVER", coverPath);
				intent.putExtra("DELONEXIST", false);
				if (workObject instanceof MediaItem) {
					intent.putExtra("object", (MediaItem) workObject);
				}
				if (oldFilePaths != null) {
					intent.putStringArrayListExtra("oldFile", oldFilePaths);
				}
				intent.putExtra("UploadTableID", uploadTableId);
				if(tanlentType==0){
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					StarApp.getInstance().getBaseContext().startActivity(intent);
				}else if (tanlentType==101) {
					Intent  intentNotice=new Intent();
					intentNotice.putExtra("videoPath",videoPath);
					intentNotice.putExtra("picturePath",coverPath);
					setResult(3, intentNotice);
				}else{	
					saveWork(videoPath);
				}
				
				ActivityHelper.getInstance();
				ActivityHelper.finishAll();
			}else{
				// When the activity is not finishing, value 0 opens publishing, 101 sends a notice
				// with the cover and video paths, and 1000 saves. Any other value only closes the
				// registered activities.
				Intent intentPublish = new Intent(this, PublishWorksActivity.class);
				intentPublish.putExtra("tanlentType", tanlentType);
				intentPublish.putExtra("SHAREFROMVIDEO", videoPath);
				intentPublish.putExtra("SHAREVOICECOVER", coverPath);
				intentPublish.putExtra("DELONEXIST", false);
				if (workObject instanceof MediaItem) {
					intentPublish.putExtra("object", (MediaItem) workObject);
				}
				if (oldFilePaths != null) {
					intentPublish.putStringArrayListExtra("oldFile", oldFilePaths);
				}
				intentPublish.putExtra("UploadTableID", uploadTableId);
				if(tanlentType==0){
					startActivity(intentPublish);
				}else if (tanlentType==101) {
					NoticeParam param=new NoticeParam(null, coverPath, videoPath);
					StarApp.getInstance().sendNotice(param);
				}else if (tanlentType==1000) {
					saveWork(videoPath);
				}
				
				ActivityHelper.getInstance();
				ActivityHelper.finishAll();
			}
			
			break;
		case R.id.titleLeft:
		case R.id.record_go_to_back:
			// Returns the current table id, which a titleRight save may have set, to the caller
			// under result code 500.
			Intent mIntent = this.getIntent();
			mIntent.putExtra("uploadTableID", uploadTableId);
			this.setResult(500, mIntent);
			finish();
			break;
		case R.id.titleRight:
			// Saves without leaving the screen; uploadTableId keeps the new id, so a later save
			// passes false as the "no table id" flag.
			saveWork(videoPath);
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// A player that completes while the activity is finishing leaves the views untouched.
		if(isFinishing())
			return;
		playStatusView.setVisibility(View.VISIBLE);
		controlButton.setImageResource(R.drawable.control_video_playing_selector);
		progressBar.setProgress(0);
	}

	@TargetApi(16)
	@Override
	public boolean onInfo(MediaPlayer player, int info, int extra) {
		switch (info) {
		// Pauses while buffering and resumes when buffering ends, unless the activity is
		// finishing.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if(!isFinishing())
			videoView.pause();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if(!isFinishing())
			videoView.start();
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			// View.setBackground exists only from API 16, so older versions use the deprecated
			// setBackgroundDrawable to clear the placeholder once frames render.
			if (Build.VERSION.SDK_INT >= 16)
				videoView.setBackground(null);
			else
				videoView.setBackgroundDrawable(null);
			break;
		}
		// Returning false leaves every info event to any further default handling.
		return false;
	}
	
	/**
	 * Deletes the old files, names the video and cover files only if they exist, and sets the id
	 * matching the MediaItem type. The record is then saved as a draft for value 0 or queued for
	 * upload otherwise.
	 */
	private void saveWork(String savePath) {
		if (oldFilePaths != null) {
			for (String path : oldFilePaths) {
				FileChecksum.delete(path);
			}
			oldFilePaths = null;
		}

		UploadParam info = new UploadParam();
		String videoName = null,pictureName=null;
		String p = savePath;
		if (!TextUtils.isEmpty(p)) {
			File file = new File(p);
			if (file.exists()) {
				videoName = file.getName();

			}
		}
		if (!TextUtils.isEmpty(coverPath)) {
			File file = new File(coverPath);
			if (file.exists()) {
				pictureName = file.getName();
			}
		}
		if (workObject instanceof MediaItem) {
			MediaItem item = (MediaItem) workObject;
			switch (item.getType()) {
			case 0:
				info.setMusicId(Integer.valueOf( item.getId()));
				break;

			case 1:
				info.setBgMusicId(Integer.valueOf(item.getId()));
				break;

			case 2:
				info.setFilterId(Integer.valueOf(item.getId()));
				break;

			default:
				break;
			}
		}
		if (!TextUtils.isEmpty(uploadTableId)) {
			info.setTableId( Integer.valueOf(uploadTableId));
		}
		// The cover file name is used both as the picture name and as the thumbnail name.
		info.setPictureName(pictureName);
		info.setThumbnailName(pictureName);
		info.setCoverPath(coverPath);
		info.setVideoPath(videoPath);
		info.setFileName(videoName);
		// filePath comes from the savePath argument, while videoPath always comes from the field;
		// every caller passes the field, so the two match.
		info.setFilePath(p);
		info.setTalentType(tanlentType);
		info.setWorkType(3);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		info.setCreateTime(dateFormat.format(new Date())+","+recordDuration);
		if (tanlentType==0) {
			info.setUploadState(0);
			info.setStatus(1);
			info.setProgress(0);
			showToast("暂存成功");
			UserUtils.updateDraftCount(VideoPlayerActivity.this,1);
			savedRecordId = UploadManager.getInstance().saveDraft(info, StringUtils.isEmpty(uploadTableId));
			if (StringUtils.isEmpty(uploadTableId)) {
				// Keeps the id of the first draft, so that later saves from this screen pass false
				// and carry this id.
				uploadTableId =String.valueOf(savedRecordId);
			}
		}else{
			info.setUploadState(2);
			info.setStatus(4);
			showToast("正常上传封面");
			savedRecordId = UploadManager.getInstance().upload(info, StringUtils.isEmpty(uploadTableId));
		}
	}
}
