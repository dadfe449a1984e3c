/*
 * Runs a camera screen that records video in timed segments or takes a photo, and can import a
 * video or photo from the device. The result goes on to a player screen. onCreate reads the intent
 * extras and lays out the controls. onResume builds the camera manager and recordData once,
 * registers this activity as its listener and handles continuing a held clip. onClick routes every
 * control through one switch, and handler message 1 is posted for the time left whenever a take
 * starts. The overridden callbacks a through e show progress, merge a held clip with the new
 * recording or open the player, and report failure.
 */
package com.zenronix.star.ui.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.ActivityHelper;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.model.MediaItem;
import com.zenronix.star.model.UpLoadtable;
import com.zenronix.star.log.ErrorReporter;
import com.zenronix.star.m.mediaRecord.VideoPlayerActivity;
import com.zenronix.star.upload.UploadParam;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.task.AsyncTaskCallback;
import com.zenronix.star.task.MergeTask;
import com.zenronix.star.ui.record.views.ProgressView;
import com.zenronix.star.util.DensityUtil;
import com.zenronix.star.util.FileChecksum.ActivityResultTask;
import com.zenronix.star.util.ImagePickerUtils;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StringUtils;
import com.zenronix.star.util.ThreadUtil;
import com.zenronix.star.util.UriUtil;
import com.zenronix.star.util.UserUtils;
import com.zenronix.star.util.VideoScreenShotsUtil;
import com.yixia.camera.a.a_2;
import com.yixia.camera.d_2;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.util.ArrayList;

public class MediaRecorderActivity extends BaseActivity implements View.OnClickListener, d_2.b_2, d_2.c_2, d_2.d_3 {

	/**
	 * Views looked up in onCreate and set to null again in onDestroy.
	 */
	private CheckBox flashCheck;
	private ImageView focusImage;
	private CheckedTextView deleteCheck;
	private ImageView controllerButton;
	private CheckBox cameraSwitcher;
	private SurfaceView previewView;
	TextView nextButton;
	private RelativeLayout bottomLayout;
	ProgressView progressView;

	private TextView selectVideoView;
	private TextView selectPicView;
	private TextView selectText;
	private LinearLayout localityLayout;//从本地获取
	private CheckedTextView localityCheck;
	private TextView localityText;
	private ImageView continueImage;
	
	/**
	 * Null until the first onResume, which uses that null check to choose between full setup and
	 * only calling g() again.
	 */
	d_2 cameraManager;
	/**
	 * Segment data from cameraManager. Its d() value is compared with maxDuration and the 3000 ms
	 * minimum, and its g() segment carries the o flag that the delete button toggles.
	 */
	a_2 recordData;
	private int bottomBarHeight;
	/**
	 * Screen width from the camera library helper, used to split the progress area between the
	 * held clip and the new recording.
	 */
	int screenWidth;
	/**
	 * Bottom bar colour while idle; pressedColor is used while recording.
	 */
	private int blackColor;
	private int pressedColor;

	/** 最大录制时长（毫秒） */
	public int maxDuration = 60 * 1000;

	/**
	 * Extra from the intent that is passed on to later screens only when it is a MediaItem.
	 */
	Object recordObject = null;

	/** The work being made, handed on to the preview and the publish screen. */
	UpLoadtable uploadTable;
	
	/**点击拍摄状态*/
	boolean controllerPressed = false;

	/**已完成的视频ID*/
	String uploadTableId = "-1";
	
	/**过度数据*/
	private UploadParam holdTask = null;
	
	/**
	 * Paths handed to MergeTask in b(), held clip first, then the new recording; also sent to the
	 * player as oldFile.
	 */
	ArrayList<String> oldFiles = null;
	
	/** 是否开始了拍摄 */
	volatile boolean recording;
	/** 是否继续拍摄 */
	boolean continuedRecording;
	
	/** 是否保持镜头 */
	volatile boolean keepCamera;
	
	/**
	 * When true, Next transcodes instead of finishing a camera recording; set by video import and
	 * by the 997 result.
	 */
	private boolean importing = false;
	
	//拍摄标志  判断视频模式和相册模式
	private boolean videoMode = true;
	/**
	 * Set when the saved record mode is 1; it lets back exit without the confirmation dialog.
	 */
	private boolean isLandscape = false;
	/**
	 * Width, height and duration read from an imported video's metadata in onActivityResult.
	 */
	String videoWidth = null;
	String videoHeight = null;
	int videoDuration = 0;
	/**
	 * Temporary target paths passed to the video and photo pickers.
	 */
	private String tempVideoPath;
	String tempPhotoPath;
	int pendingCount = 0;
	/**
	 * Starts from the tanlentType extra, then is overwritten by the work's own type so the two
	 * always agree.
	 */
	int talentType = 0;
	/**
	 * Comma-split segment info of the held task; element 1 is parsed as the held clip's duration.
	 */
	private String[] holdParts;
	/**
	 * Static, so every instance of this screen shares it; onResume sets it to 0 when there is no
	 * held task.
	 */
	static private int selectedDuration = 0;

	/**
	 * Handles message 0, sent when a take starts, and message 1, sent delayed by the time left and
	 * removed on each click and reset.
	 */
	@SuppressLint("HandlerLeak")
	private Handler recordHandler = new RecordHandler(this);

	/**
	 * Reads the extras, sizes the controls and preview, and hides the camera switch and flash
	 * toggle where unsupported. The camera itself is set up later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断网络连接情况
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
		}
		// 保持屏幕高亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent n = getIntent();
		// A held task means an earlier clip is being continued, so its id becomes the work id used
		// in later intents.
		if(n.getSerializableExtra("hold")!=null){
			holdTask = (UploadParam)n.getSerializableExtra("hold");
			uploadTableId = String.valueOf(holdTask.getId());
		}
		talentType = n.getIntExtra("tanlentType", 0);
		uploadTable = (UpLoadtable) n.getSerializableExtra("UpLoadtable");
		// Without a work in the intent, a new one is created and given the talent type from the
		// extras.
		if (uploadTable == null) {
			uploadTable = new UpLoadtable();
			uploadTable.setTanlentType(talentType);
		}
		talentType = uploadTable.getTanlentType();
		recordObject = n.getSerializableExtra("object");
		screenWidth = com.yixia.camera.b.a_2.a(this);
		bottomBarHeight = DensityUtil.dpToPx(this, 64.0F);
		blackColor = getResources().getColor(R.color.black);
		pressedColor = getResources().getColor(R.color.camera_bottom_press_bg);
		setContentView(R.layout.activity_media_recorder);

		previewView = (SurfaceView) findViewById(R.id.record_preview);
		cameraSwitcher = (CheckBox) findViewById(R.id.record_camera_switcher);
		nextButton = (TextView) findViewById(R.id.title_next);
		focusImage = (ImageView) findViewById(R.id.record_focusing);
		progressView = (ProgressView) findViewById(R.id.record_progress);
		deleteCheck = (CheckedTextView) findViewById(R.id.record_delete);
		controllerButton = (ImageView) findViewById(R.id.record_controller);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		flashCheck = (CheckBox) findViewById(R.id.record_camera_led);

		selectVideoView = (TextView) findViewById(R.id.tv_video_select);
		selectPicView = (TextView) findViewById(R.id.tv_pic_select);
		selectText = (TextView) findViewById(R.id.tv_select);
		localityLayout = (LinearLayout) findViewById(R.id.record_locality);
		localityCheck = (CheckedTextView) findViewById(R.id.checked_record_selet);
		localityText = (TextView) findViewById(R.id.tv_record_selet);
		continueImage = (ImageView) findViewById(R.id.continue_transcribe);

		selectVideoView.setOnClickListener(this);
		selectPicView.setOnClickListener(this);
		localityLayout.setOnClickListener(this);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controllerButton
				.getLayoutParams();
		params.width = params.height = (displayWidth - displayHeight) / 3;
		controllerButton.setLayoutParams(params);

		// 仅在 API 14 及以上响应拍摄按钮点击
		if (Build.VERSION.SDK_INT >= 14) {
			controllerButton.setOnClickListener(this);
		}
		nextButton.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);

		deleteCheck.setOnClickListener(this);
		if (d_2.d()) {
			cameraSwitcher.setOnClickListener(this);
		} else {
			cameraSwitcher.setVisibility(View.GONE);
		}

		// 判断相机是否支持闪光灯模式
		boolean supportFlash = false;
		// Flash counts as supported only if a system feature is named FEATURE_CAMERA_FLASH; a null
		// package manager or feature list leaves it false and the toggle hidden.
		PackageManager pm = getPackageManager();
		if (null != pm) {
			FeatureInfo[] features = pm.getSystemAvailableFeatures();
			if (features != null)
				for (FeatureInfo f : features) {
					if (f != null
							&& PackageManager.FEATURE_CAMERA_FLASH
									.equals(f.name)) {
						supportFlash = true;
						break;
					}
				}
		}

		if (supportFlash) {
			flashCheck.setOnClickListener(this);
		} else {
			flashCheck.setVisibility(View.GONE);
		}

		// Catching OutOfMemoryError lets a failed focus image load be reported while the screen
		// still opens.
		try {
			focusImage.setImageResource(R.drawable.video_focus);
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);
		}

		progressView.setMaxDuration(maxDuration);

		int w = com.yixia.camera.b.a_2.a(this);
		// The preview is w wide and 4:3 tall, e.g. w = 720 gives h = 960, while the bottom bar's
		// top margin is w.
		int h = w * 4 / 3;
		RelativeLayout.LayoutParams paramRecord = (android.widget.RelativeLayout.LayoutParams) bottomLayout
				.getLayoutParams();
		paramRecord.topMargin = w;

		params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
		params.width = w;
		params.height = h;
		previewView.setLayoutParams(params);
		ActivityHelper.getInstance();
		// Adds this screen to ActivityHelper's list of activities.
		ActivityHelper.addActivity(this);
	}

	/**
	 * The first call builds the camera manager, record data and output folder and applies the
	 * held-task layout. Later calls only uncheck flash and call g() again. Both paths rebind the
	 * progress view to recordData.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UtilityAdapter.c();
		UtilityAdapter.b();
		// Record mode 1 sets landscape; no branch here sets it back to false.
		if(UserUtils.getRecordMode(getBaseContext()) == 1){
			isLandscape = true;
		}

		if (cameraManager == null) {
			cameraManager = new com.yixia.camera.f();
			File folder = new File(com.yixia.camera.g.d);

			// The record data is named by StringUtils and placed under the camera library folder
			// with that name.
			String fileName = StringUtils.createFileName(Byte.valueOf((byte) 0));
			recordData = cameraManager.a(fileName,
					com.yixia.camera.g.d + fileName);

			// The folder counts as present if it is readable and is a directory or a non-empty
			// file; otherwise mkdirs is called.
			boolean s = folder.exists() && folder.canRead()
					&& (folder.isDirectory() || (folder.isFile() && folder.length() > 0));
			if (!s)
				folder.mkdirs();
			if(holdTask != null){
				findViewById(R.id.layout_selet).setVisibility(View.INVISIBLE);
				localityLayout.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
				uploadTableId = String.valueOf(holdTask.getId());
				// The second field is the held duration in ms. E.g. 15000 of 60000 on a 1080 px
				// screen gives a 270 px continue image, leaves 810 px for the progress view and
				// cuts maxDuration to 45000. This runs only when the manager is first created.
				holdParts = holdTask.getSegmentInfo().split(",");
				selectedDuration = Integer.valueOf(holdParts[1]);
				int selectVideoLenth = (int) (((float)selectedDuration/(float)maxDuration) * screenWidth);
				continueImage.getLayoutParams().width = selectVideoLenth;
				progressView.getLayoutParams().width = screenWidth - selectVideoLenth;
				maxDuration = maxDuration - selectedDuration;

			}else{
				continueImage.setVisibility(View.GONE);
				selectedDuration = 0;
			}
			// This activity is registered for both listener types before the preview surface is
			// attached and g() is called.
			cameraManager.a((d_2.c_2) this);
			cameraManager.a((d_2.b_2) this);
			cameraManager.a(previewView.getHolder());
			cameraManager.g();

			progressView.setData(recordData);
		} else {
			flashCheck.setChecked(false);
			cameraManager.g();
			progressView.setData(recordData);
		}
	}

	/**
	 * Resets the recording controls, then calls j() on the manager unless keepCamera is set. The
	 * flag is then cleared, so it covers one pause only.
	 */
	@Override
	public void onPause() {
		super.onPause();
		resetRecordingState();
		UtilityAdapter.c();
		if (!keepCamera) {
			if (cameraManager != null)
				cameraManager.j();
		}
		keepCamera = false;
	}

	/**
	 * Back first clears a pending delete mark. With recordData.d() above 1 and not landscape, it
	 * asks before leaving. Otherwise it resets the record mode to 0 and finishes.
	 */
	@Override
	public void onBackPressed() {
		// 如果删除按钮是选中状态，则取消待删除的片段
		if (deleteCheck != null && deleteCheck.isChecked()) {
			discardSelectedSegment();
			return;
		}

		// 已有录制内容时弹出退出确认框
		if (recordData != null && recordData.d() > 1 && !isLandscape) {
			// The negative button carries the confirm label and ExitDialogListener; the positive
			// button only closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle(R.string.hint)
					.setMessage(R.string.record_camera_exit_dialog_message)
					.setNegativeButton(
							R.string.record_camera_cancel_dialog_yes,
							new ExitDialogListener(this))
					.setPositiveButton(R.string.record_camera_cancel_dialog_no,
							null).setCancelable(false).show();
			return;
		}
		UserUtils.setRecordMode(MediaRecorderActivity.this, 0);
		finish();
	}

	/**
	 * 重置录制状态
	 */
	final void resetRecordingState() {
		// Called from onPause and on the second controller press. It restores idle controls and
		// calls h() on the manager, and removing message 1 keeps a pending time-limit message from
		// arriving after the take has stopped.
		recording = false;
		bottomLayout.setBackgroundColor(blackColor);
		if (cameraManager != null)
			cameraManager.h();

		if(videoMode){
			controllerButton.setImageResource(R.drawable.share_act_bt_video_off);
			deleteCheck.setVisibility(View.VISIBLE);
		}

		cameraSwitcher.setVisibility(View.VISIBLE);
		flashCheck.setVisibility(View.VISIBLE);
		flashCheck.setEnabled(true);
		recordHandler.removeMessages(1);
		// Next and delete visibility then follow the recorded duration.
		updateControlsVisibility();
	}

	@Override
	public void onClick(View v) {
		// Every click removes a pending message 1; only the start of a new take posts it again.
		int id = v.getId();
		if (recordHandler.hasMessages(1))
			recordHandler.removeMessages(1);

		// Any control other than delete clears a pending delete mark, so a segment is removed only
		// by two delete presses in a row.
		if (id != R.id.record_delete && recordData != null) {
			a_2.a_3 segment = recordData.g();
			if (segment != null && segment.o) {
				segment.o = false;
				deleteCheck.setChecked(false);
				if (progressView != null)
					progressView.invalidate();
			}
		}

		switch (id) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.record_camera_led:
			// Flash toggling does nothing without a manager or while c() is true; after a camera
			// switch, the same c() hides the flash toggle.
			if (cameraManager != null && cameraManager.c()) {
				break;
			}
			if (cameraManager == null) {
				break;
			}
			cameraManager.f();
			break;
		case R.id.record_camera_switcher:
			if (flashCheck.isChecked()) {// 如果闪光灯处于选中状态
				if (cameraManager != null) {
					cameraManager.f();
				}
				flashCheck.setChecked(false);
			}
			// Flash is turned off before the switch, then shown again only if c() is false for the
			// new camera.
			if (cameraManager != null)
				cameraManager.e();
			if (cameraManager.c()) {
				flashCheck.setVisibility(View.INVISIBLE);
			} else {
				flashCheck.setVisibility(View.VISIBLE);
			}
			break;

	          // Video mode shows the progress bar and makes the local button import a video.
	          case R.id.tv_video_select:
                  selectVideoView.setVisibility(View.INVISIBLE);
                  selectText.setText(getResources().getString(R.string.tv_video));
                  selectPicView.setVisibility(View.VISIBLE);
                  controllerButton.setImageResource(R.drawable.share_act_bt_video_selector);
                  localityCheck.setBackgroundResource(R.drawable.record_locality_video_selector);
                  localityText.setText(getResources().getString(R.string.tv_impot_video));
                  progressView.setVisibility(View.VISIBLE);
                  videoMode = true;
                  break;

	          // Photo mode hides the progress bar; updateControlsVisibility returns early in this
	          // mode.
	          case R.id.tv_pic_select:
                  selectPicView.setVisibility(View.INVISIBLE);
                  selectText.setText(getResources().getString(R.string.tv_pic));
                  selectVideoView.setVisibility(View.VISIBLE);
                  controllerButton.setImageResource(R.drawable.share_act_bt_pic_selector);
                  localityCheck.setBackgroundResource(R.drawable.record_locality_pic_selector);
                  localityText.setText(getResources().getString(R.string.tv_impot_pic));
                  progressView.setVisibility(View.GONE);
                  videoMode = false;
                  break;

		case R.id.record_delete:
			if (recordData == null)
				break;

			// The first press sets o and checks the button. The second press clears o and hands
			// the segment to recordData.a(segment).
			a_2.a_3 segment = recordData.g();
			if (segment != null) {
				if (segment.o) {
					segment.o = false;
					recordData.a(segment);
					deleteCheck.setChecked(false);
				} else {
					segment.o = true;
					deleteCheck.setChecked(true);
				}
			}
			if (progressView != null)
				progressView.invalidate();
			updateControlsVisibility();
			break;

		case R.id.record_controller:
		        // The mode and import row hide as soon as the controller is used.
		        findViewById(R.id.layout_selet).setVisibility(View.INVISIBLE);
			if (!controllerPressed) {
				// A take cannot start once recordData.d() has reached maxDuration, and a pending
				// delete mark is cleared instead of starting one.
				if (recordData != null
						&& recordData.d() >= maxDuration)
					return;
				
				if (recordData == null) {
					showToast("初始化相机失败");
					break;
				}
				// 如果当前有段落删除标志，则取消该标志
				if (discardSelectedSegment()) {
					return;
				}

				controllerPressed = true;
				localityLayout.setVisibility(View.GONE);
				continuedRecording = true;
				// 新录制状态
				if (cameraManager == null || cameraManager.a() != null) {
					if (cameraManager != null) {
						progressView.setData(recordData);
					}

					recording = true;
					if(videoMode)
						controllerButton.setImageResource(R.drawable.share_act_bt_video_on);
					bottomLayout.setBackgroundColor(pressedColor);
					nextButton.setVisibility(View.GONE);
					if (recordHandler != null) {
						recordHandler.removeMessages(0);
						recordHandler.sendEmptyMessage(0);
						recordHandler
								.removeMessages(1);
						// 发送一个延迟消息，到达最大时长自动停止录制
						recordHandler.sendEmptyMessageDelayed(
								1, maxDuration
										- recordData.d());
					}

					deleteCheck.setVisibility(View.GONE);
					cameraSwitcher.setVisibility(View.GONE);
					flashCheck.setVisibility(View.GONE);
					flashCheck.setEnabled(false);
				}
				// In photo mode a ResetRunnable is posted 500 ms after the press.
				if(!videoMode)
					new Handler().postDelayed(new ResetRunnable(this), 500);
			} else {
				// The second press stops the take; if the budget is used up, Next is clicked at
				// once.
				resetRecordingState();
				controllerPressed = false; 
				//如果满最大拍摄时长
				if (recordData != null
							&& recordData.d() >= maxDuration)  nextButton.performClick();
			}
			break;

		case R.id.record_locality://从本地获取
			// Only video import sets importing before the picker opens; photo import goes through
			// request 105 instead.
			if(videoMode) {
				importing = true;
				tempVideoPath = StarApp.getTempPath(this,
						"tempVideo");
				ImagePickerUtils.pickVideo(this, tempVideoPath);
			}else{
				tempPhotoPath = StarApp.getTempPath(this, "tempPhoto");
				ImagePickerUtils.pickPhoto(this, tempPhotoPath);
			}
			break;
		case R.id.title_next:
			// Imported content is transcoded. A held task with no new take opens the player on the
			// held path. Otherwise k() is called on the manager, and its callbacks carry on from
			// there.
			if (importing) {
				startTranscode();
			} else {
				if(holdTask!=null && !continuedRecording){
					Intent intent = new Intent(MediaRecorderActivity.this,VideoPlayerActivity.class);
					intent.putExtra("path", holdTask.getPath());
					intent.putExtra("UploadTableID", uploadTableId);
					intent.putExtra("tanlentType", talentType);
					intent.putExtra("UpLoadtable", uploadTable);
					intent.putExtra("pathObj", recordData.c());
					if (recordObject instanceof MediaItem) {
						MediaItem obj = (MediaItem) recordObject;
						intent.putExtra("object", obj);
					}
					intent.putStringArrayListExtra("oldFile", oldFiles);
					startActivity(intent);
				}else{
					// 录制完成 
					cameraManager.k();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when a marked segment was found and unmarked. Callers then stop, so that
	 * press is spent on cancelling the mark.
	 */
	private boolean discardSelectedSegment() {
		if (recordData != null) {
			a_2.a_3 segment = recordData.g();
			if (segment != null && segment.o) {
				segment.o = false;
				deleteCheck.setChecked(false);
				if (progressView != null)
					progressView.invalidate();
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns 0 without changes when finishing, without data or in photo mode; otherwise returns
	 * recordData.d(). E.g. 3000 or more shows Next, 2500 hides it, and exactly 0 also shows switch
	 * and flash and hides delete.
	 */
	private int updateControlsVisibility() {
		if (isFinishing() || recordData == null || !videoMode) {
			return 0;
		}
		int duration = recordData.d();
		if (duration >= 3000) {// 如果已经超过了最短时长，显示下一步按钮
			if (nextButton.getVisibility() != View.VISIBLE) {
				nextButton.setVisibility(View.VISIBLE);
			}
		} else if (duration < 3000) {
			if (duration == 0) {
				cameraSwitcher.setVisibility(View.VISIBLE);
				flashCheck.setVisibility(View.VISIBLE);
				deleteCheck.setVisibility(View.GONE);
			}

			if (nextButton.getVisibility() != View.INVISIBLE)
				nextButton.setVisibility(View.INVISIBLE);
		}

		return duration;
	}

	/**
	 * Shows the processing dialog; c() and the branch of b() without a held task dismiss it.
	 */
	@Override
	public final void a() {
		showProgressDialog("", getString(R.string.record_camera_progress_message));
	}

	/**
	 * Progress is only logged.
	 */
	@Override
	public final void b(int progress) {
		Log.e("[VCameraDemo]", "[MediaRecorderActivity]"
				+ "onEncodeProgress..." + progress);
	}

	/**
	 * With a held task, the held clip path and then this recording's path go to MergeTask, which
	 * reports to mergeCallback while the dialog stays up. Otherwise the player opens with request
	 * code 500, and the work id is sent only when it is not -1.
	 */
	@Override
	public final void b() {
		if(holdTask!=null){
			oldFiles = new ArrayList<String>();
			oldFiles.add(holdTask.getPath());
			oldFiles.add(recordData.b());
			new MergeTask(mergeCallback,this).start(oldFiles.toArray(new String[oldFiles.size()]));
		}else{
			dismissProgressDialog();
			Intent intent = new Intent(MediaRecorderActivity.this,
					VideoPlayerActivity.class);
			if (recordObject instanceof MediaItem) {
				MediaItem obj = (MediaItem) recordObject;
				intent.putExtra("object", obj);
			}
			intent.putExtra("tanlentType", talentType);
			intent.putExtra("UpLoadtable", uploadTable);
			if(uploadTableId != null && !uploadTableId.equals("-1"))
				intent.putExtra("UploadTableID", uploadTableId);
			intent.putExtra("path", recordData.b());
			startActivityForResult(intent, 500);
		}
	}

	/**
	 * Closes the dialog and shows the transcoding-failed message.
	 */
	@Override
	public final void c() {
		dismissProgressDialog();
		Toast.makeText(MediaRecorderActivity.this,
				R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * Posts FinishRunnable through ThreadUtil and finishes this screen right away.
	 */
	@Override
	public final void d() {
		ThreadUtil.post(new FinishRunnable(this));

		finish();
	}

	/**
	 * A tip runnable is posted only in video mode.
	 */
	@Override
	public final void e() {
		if(videoMode){
			ThreadUtil.post(new ShowTipRunnable(this));
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 105 is photo import, 108 is video import and 997 is the return from the
		// import-selection screen. A result code of 500 with data carries back the work id.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 105://图片导入

                    // The picked URI and tempPhotoPath go to ActivityResultTask, which reports to
                    // ImportResultCallback.
                    new ActivityResultTask(this, data.getData(), tempPhotoPath, new ImportResultCallback(this,data)).start(new Void[0]);

                    break;

                case 108://视频导入

                    Uri uri = data.getData();
                    // A missing or non-numeric duration makes parseInt throw, so the
                    // unsupported-video message shows and nothing is imported. The retriever is
                    // released on both paths.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(MediaRecorderActivity.this,uri);
                        String parseString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        videoDuration = Integer.parseInt(parseString);
                    } catch (Exception e) {
                        showToast("不支持该视频");
                        return;
                    } finally {
                        VideoScreenShotsUtil.release(mmr);
                    }


                    String path =  UriUtil.getPath(this, uri);
                    // The selection screen opens only when canImport accepts recordData, and it
                    // reports back under request 997.
                    if(canImport(recordData)){
                        Intent intent = new Intent(MediaRecorderActivity.this,ImportVideoWithSeletActivity.class);
                        intent.putExtra("tanlentType", talentType);
                        if(!uploadTableId.equals("-1"))
                            intent.putExtra("UploadTableID", uploadTableId);
                        intent.putExtra("obj", recordData.c());
                        intent.putExtra("path", path);
                        if(recordObject instanceof MediaItem){
                            MediaItem obj = (MediaItem)recordObject;
                            intent.putExtra("object", obj);
                        }
                        startActivityForResult(intent, 997);
                    }
                    break;

                case 997:
                    // recordData is rebuilt from the returned data's path object, rebound to the
                    // progress view, and transcoding starts at once.
                    recordData = reloadRecordData(
                            recordData.c());
                    progressView.setData(recordData);
                    nextButton.setVisibility(View.VISIBLE);
                    importing = true;
                    startTranscode();
                    break;
                default:
                    break;
            }
		}else if(resultCode == 500 && data!=null){
			uploadTableId = data.getStringExtra("uploadTableID");
		}else{
			// Any other result, including a cancelled picker, closes this screen and opens a fresh
			// recorder that carries only object, tanlentType and the work, so a held task is dropped.
			finish();
			Intent intent = new Intent(MediaRecorderActivity.this,MediaRecorderActivity.class);
			if (recordObject instanceof MediaItem) {
				MediaItem obj = (MediaItem) recordObject;
				intent.putExtra("object", obj);
			}
			intent.putExtra("tanlentType", talentType);
			intent.putExtra("UpLoadtable", uploadTable);
			startActivity(intent);
		}
	}

	/**
	 * Does nothing while finishing or without a camera manager or record data.
	 */
	private void startTranscode() {
		if (isFinishing() || cameraManager == null || recordData == null)
			return;

		new TranscodeTask(this)
				.execute();
	}

	/**
	 * Swaps in an empty view and drops every view reference before super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		setContentView(new View(this));

		previewView = null;
		cameraSwitcher = null;
		nextButton = null;
		focusImage = null;
		progressView = null;
		deleteCheck = null;
		controllerButton = null;
		bottomLayout = null;
		flashCheck = null;

		selectVideoView = null;
		selectPicView = null;
		selectText = null;
		localityLayout = null;
		localityCheck = null;
		localityText = null;
		continueImage = null;
		super.onDestroy();
	}

	/**
	 * Callback objects that hold this activity; b() passes mergeCallback to MergeTask.
	 */
	AsyncTaskCallback<String, Void, String> transcodeTask = new TranscodeCallback(this);

	private ApiCallback mergeCallback = new MergeCallback(
            this);
}
