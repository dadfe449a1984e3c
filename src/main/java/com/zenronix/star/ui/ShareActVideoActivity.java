/*
 * Records or imports short video segments, previews them, and passes them to an uploader. The
 * screen only runs on a device with a camera whose facing value is 0. onCreate sizes the views
 * from the screen, wires every control to one click handler and to the SurfaceHolder callbacks,
 * and then either restores a held item from the intent or starts with zero duration. Recorded
 * segments arrive through onRecordFinished and imported ones through onActivityResult; both feed
 * mSegments and the static mTotalDuration, which drive the progress bar and the duration text.
 * Playback completion and too-short recordings are reported to mHandler as messages, and
 * uploadSegments and prepareCoverPath read the same segment list when sharing.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.task.UploadManager;
import com.zenronix.star.upload.ShareItem;
import com.zenronix.star.util.AppSettings;
import com.zenronix.star.util.AudioPlayer;
import com.zenronix.star.util.CameraRecorder;
import com.zenronix.star.util.DisplayUtils;
import com.zenronix.star.util.FileUtils;
import com.zenronix.star.util.PathProvider;
import com.zenronix.star.util.RecordCallback;
import com.zenronix.star.util.VideoImportTask;
import com.zenronix.star.util.VideoSegment;
import com.zenronix.star.widget.MultiProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback, RecordCallback, PathProvider {
    /**
     * Request code that onActivityResult treats as a finished video import.
     */
    private static final int IMPORT_REQUEST_CODE = 108;
    /**
     * Recordings shorter than this many milliseconds are discarded by onRecordFinished.
     */
    private static final int MIN_SEGMENT_DURATION = 2000;
    /**
     * Sum of the kept segment durations in milliseconds. Because it is static, every instance
     * shares it, so onCreate, onActivityResult and uploadSegments overwrite or reset it.
     */
    static int mTotalDuration = 0;
    /**
     * Path an imported video is written to, and the file deleted when the picked video is too
     * long.
     */
    String mVideoPath;
    private RelativeLayout mBottomLayout;
    private RelativeLayout mControlLayout;
    TextView mPreviewActionView;
    TextView mDurationTextView;
    TextView mHintTextView;
    ImageView mImportButton;
    ImageView mRecordButton;
    private SurfaceView mSurfaceView;
    ImageView mPlayButton;
    MultiProgressBar mProgressBar;
    private SurfaceHolder mSurfaceHolder;
    CameraRecorder mRecorder;
    AudioPlayer mEncoder;
    ImageView mResetButton;
    ImageView mPreviewBackButton;
    TextView mSwapCameraButton;
    TextView mDeleteButton;
    TextView mRecordingTextView;
    AppSettings settings;
    String mHoldId;
    private String[] mHoldParts;
    /**
     * uploadSegments uploads nothing unless this is true.
     */
    boolean mUploadReady = false;
    /**
     * When true, upload and cover lookup use only the first segment instead of the whole list.
     */
    boolean mFirstSegmentOnly = false;
    /**
     * Total milliseconds of segments that have finished playing, capped at 60000 by onCompletion.
     */
    int mPlayedLength = 0;
    /**
     * Raw list of VideoSegment objects in the order they were added; every reader casts its items.
     */
    List mSegments = new ArrayList();
    /**
     * Index of the segment whose duration onCompletion adds to mPlayedLength.
     */
    int mPlayIndex = 0;
    /**
     * Receives the what codes 20 and 22 sent by onCompletion and onRecordFinished.
     */
    Handler mHandler = new ProgressHandler(this);
    Runnable mShowControlTask = new ShowControlTask(this);
    Runnable mPlaybackTask = new PlaybackTask(this);
    private View.OnClickListener mClickListener = new ClickHandler(this);
    /**
     * Receives the segment paths from uploadSegments as a String array.
     */
    UploadManager mUploader = new UploadCallback(this);

    /**
     * Static entry point that switches the control set through setCaptureMode.
     */
    static void switchMode(ShareActVideoActivity activity, boolean isCapture) {
        activity.setCaptureMode(isCapture);
    }

    // true shows the preview controls, false the recording controls
    private void setCaptureMode(boolean isCapture) {
        if (isCapture) {
            mResetButton.setVisibility(View.GONE);
            mDeleteButton.setVisibility(View.GONE);
            mSwapCameraButton.setVisibility(View.GONE);
            mPreviewBackButton.setVisibility(View.VISIBLE);
            mRecordingTextView.setVisibility(View.VISIBLE);
            mRecordButton.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.VISIBLE);
            // The camera preview is stopped when the preview controls appear; the other branch
            // does not start it again.
            mRecorder.stopPreview();
        } else {
            mResetButton.setVisibility(View.VISIBLE);
            mDeleteButton.setVisibility(View.VISIBLE);
            mSwapCameraButton.setVisibility(View.VISIBLE);
            mRecordButton.setVisibility(View.VISIBLE);

            mPreviewBackButton.setVisibility(View.GONE);
            mRecordingTextView.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rewinds the playback position that onCompletion accumulates.
     */
    static void resetPlayedLength(ShareActVideoActivity activity) {
        activity.mPlayedLength = 0;
    }

    // uploads the recorded segments, or closes the screen when there is nothing to upload
    static void uploadSegments(ShareActVideoActivity activity) {
        int total = 0;
        if (!activity.mSegments.isEmpty() && activity.mUploadReady) {
            List paths = new ArrayList();
            // With segments of 3000 and 4500 ms, both paths are sent and mTotalDuration becomes
            // 7500; in first-segment mode only the first path is sent and the total is 3000.
            if (!activity.mFirstSegmentOnly) {
                for (VideoSegment segment : (List<VideoSegment>) activity.mSegments) {
                    paths.add(segment.path);
                    total = segment.duration + total;
                }
                mTotalDuration = total;
            } else {
                VideoSegment first = (VideoSegment) activity.mSegments.get(0);
                mTotalDuration = first.duration;
                paths.add(first.path);
            }
            // The list is copied into an exactly sized String array before it is handed over.
            activity.mUploader.uploadFiles((String[]) paths.toArray(new String[paths.size()]));
        } else {
            activity.finish();
        }
    }

    // returns the first stored cover, or saves the frame of the single segment as the cover
    static String prepareCoverPath(ShareActVideoActivity activity) {
        String coverPath;
        if (activity.mSegments.isEmpty()) {
            coverPath = null;
        } else {
            if (!activity.mFirstSegmentOnly) {
                // The first segment with a non-empty coverPath wins; if none has one the result is
                // null.
                for (Object item : activity.mSegments) {
                    VideoSegment segment = (VideoSegment) item;
                    if (!TextUtils.isEmpty(segment.coverPath)) {
                        return segment.coverPath;
                    }
                }
                return null;
            }
            // In first-segment mode the bitmap kept in coverBitmap is written to the tempPhoto
            // path from StarApp.getDirPath. That path then replaces any earlier coverPath and is
            // returned.
            VideoSegment first = (VideoSegment) activity.mSegments.get(0);
            first.coverPath = StarApp.getDirPath(activity, "tempPhoto");
            CameraRecorder.saveBitmap(first.coverBitmap, new File(first.coverPath));
            coverPath = first.coverPath;
        }
        return coverPath;
    }

    @Override
    public final void onRecordFinished(VideoSegment segment) {
        // The pending control-showing task is cancelled first, whether or not the segment is kept.
        mHandler.removeCallbacks(mShowControlTask);
        // A 1500 ms segment falls below the 2000 ms limit, so its video and cover files are
        // deleted and message 22 is sent instead of storing it.
        if (segment.duration < MIN_SEGMENT_DURATION) {
            FileUtils.deleteFile(segment.path);
            FileUtils.deleteFile(segment.coverPath);
            mHandler.sendEmptyMessage(22);
            return;
        }
        mSegments.add(segment);
        // Kept segments extend the shared total, e.g. 5000 added to 12000 gives 17000.
        mTotalDuration += segment.duration;
    }

    @Override
    public final void showToast(String message) {
        // Prefixing an empty string turns a null message into the text "null" rather than passing
        // null to makeText.
        Toast toast = Toast.makeText(this, "" + message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void finish() {
        // Encoder and recorder are released after the base finish; either may be null when
        // onCreate ended early for lack of a camera.
        super.finish();
        if (mEncoder != null) {
            mEncoder.release();
        }
        if (mRecorder != null) {
            mRecorder.release();
        }
    }

    @Override
    public final String getTempDirPath() {
        return StarApp.getDirPath(this, "tempPhoto");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results carrying the import request code are handled; anything else is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMPORT_REQUEST_CODE:
                    Uri videoUri = data.getData();
                    MediaMetadataRetriever picker = new MediaMetadataRetriever();
                    picker.setDataSource(ShareActVideoActivity.this, videoUri);
                    String duration = picker.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Without a duration the retriever is released and the import is dropped.
                    if (duration == null) {
                        try { picker.release(); } catch (Exception e) { e.printStackTrace(); }
                        return;
                    }
                    int durationValue = Integer.valueOf(duration);
                    // Durations over 60000 ms are rejected with a toast, and any file already at
                    // mVideoPath is deleted.
                    if (durationValue > 1000 * 60) {
                        Toast.makeText(this, "视频时长不能超过60秒，请重新选择", Toast.LENGTH_SHORT).show();
                        try { picker.release(); } catch (Exception e) { e.printStackTrace(); }
                        File oFile = new File(mVideoPath);
                        if (oFile.exists()) {
                            oFile.delete();
                        }
                        return;
                    } else {
                        // The frame at 1000 microseconds becomes the cover bitmap, and the
                        // imported segment replaces every earlier segment.
                        VideoSegment segment = new VideoSegment(mVideoPath, Integer.valueOf(durationValue));
                        segment.coverBitmap = picker.getFrameAtTime(1000);
                        mSegments.clear();
                        mSegments.add(segment);
                        try { picker.release(); } catch (Exception e) { e.printStackTrace(); }
                        mTotalDuration = durationValue;
                        mHintTextView.setVisibility(View.GONE);

                        setCaptureMode(true);
                        // Two integer divisions give whole seconds, e.g. 12345 ms becomes 123 and
                        // then 12.
                        mDurationTextView.setText(mTotalDuration / 100 / 10 + "");
                        mProgressBar.resetProgress();
                        mProgressBar.setCurrentSecondaryProgress(mTotalDuration);

                        // The import task starts after the screen has switched to preview; its
                        // result comes back through ImportCallback.
                        VideoImportTask taskHandler = new VideoImportTask(this, videoUri, mVideoPath, new ImportCallback(this));
                        taskHandler.execute();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the progress task before accounting for the finished segment.
        mHandler.removeCallbacks(mPlaybackTask);
        // Only an in-range mPlayIndex adds its duration. For example, 55000 already played plus an
        // 8000 ms segment is capped at 60000 before message 20 is sent.
        if (mPlayIndex < mSegments.size()) {
            mPlayedLength = ((VideoSegment) mSegments.get(mPlayIndex)).duration + mPlayedLength;
            if (mPlayedLength > 60000) {
                mPlayedLength = 60000;
            }
            mHandler.sendEmptyMessage(20);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.settings = AppSettings.getInstance();
        prepareWindow();
        setContentLayout(R.layout.activity_share_act_video);

        // The search looks for a camera whose facing value is 0; before GINGERBREAD no search is
        // made and hasCamera stays false.
        boolean hasCamera;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            hasCamera = false;
            int numCams = Camera.getNumberOfCameras();
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            for (int camNo = 0; camNo < numCams; camNo++) {
                Camera.getCameraInfo(camNo, camInfo);
                if (camInfo.facing == 0) {
                    hasCamera = true;
                    break;
                }
            }
        } else {
            hasCamera = false;
        }

        if (hasCamera) {
            // mEncoder gets this activity as its callback and, later, the surface holder.
            // mRecorder draws on mSurfaceView and asks this activity for paths and recording
            // results.
            this.mEncoder = new CameraEncoder(this, this);
            this.mEncoder.setCallback(this);
            this.mRecorder = new CameraRecorder(this);
            this.mSwapCameraButton = (TextView) findViewById(R.id.btn_swap_camera);
            // The swap button is hidden when the device reports at most one camera.
            if (Camera.getNumberOfCameras() <= 1) {
                this.mSwapCameraButton.setVisibility(View.GONE);
            }

            mResetButton = (ImageView) findViewById(R.id.btn_recodr_reset);
            mPreviewBackButton = (ImageView) findViewById(2131427661);
            mDeleteButton = (TextView) findViewById(R.id.btn_delete);
            mRecordingTextView = (TextView) findViewById(R.id.text_view_recording);
            mControlLayout = (RelativeLayout) findViewById(2131427430);
            mProgressBar = (MultiProgressBar) findViewById(R.id.multiProgress);
            mBottomLayout = (RelativeLayout) findViewById(2131427493);
            mPreviewActionView = (TextView) findViewById(2131427494);
            mDurationTextView = (TextView) findViewById(R.id.text_view_duration);
            mHintTextView = (TextView) findViewById(R.id.text_view_hint);
            mImportButton = (ImageView) findViewById(2131427715);
            mRecordButton = (ImageView) findViewById(2131427695);
            mSurfaceView = (SurfaceView) findViewById(R.id.video_view);
            mPlayButton = (ImageView) findViewById(2131427714);

            AbsoluteLayout.LayoutParams surfaceViewLayoutParams = (AbsoluteLayout.LayoutParams) mSurfaceView.getLayoutParams();
            // Surface height follows the preview size with width and height swapped, e.g. a screen
            // width of 720 with a 640 by 480 preview gives 720 * 640 / 480 = 960.
            surfaceViewLayoutParams.height = (screenWidth * mRecorder.getPreviewSize().width) / mRecorder.getPreviewSize().height;

            mSurfaceView.setLayoutParams(surfaceViewLayoutParams);

            AbsoluteLayout.LayoutParams playLayoutParams = (AbsoluteLayout.LayoutParams) mPlayButton.getLayoutParams();
            // x centres a 100dp-wide button across the screen, and y reuses the same value, so the
            // button sits that far from the top.
            playLayoutParams.x = (screenWidth - DisplayUtils.dip2px(this, 100f)) / 2;
            playLayoutParams.y = playLayoutParams.x;
            mPlayButton.setLayoutParams(playLayoutParams);

            RelativeLayout.LayoutParams bottomlayoutParams = (RelativeLayout.LayoutParams) mControlLayout.getLayoutParams();
            // The controls start one screen width from the top.
            bottomlayoutParams.setMargins(0, screenWidth, 0, 0);
            mControlLayout.setLayoutParams(bottomlayoutParams);

            RelativeLayout.LayoutParams recordLayoutParams = (RelativeLayout.LayoutParams) mRecordButton.getLayoutParams();
            // The record button is a square half the height left below that point, e.g. (1280 -
            // 720) / 2 = 280.
            recordLayoutParams.width = (screenHeight - screenWidth) / 2;
            recordLayoutParams.height = recordLayoutParams.width;
            mRecordButton.setLayoutParams(recordLayoutParams);

            this.mRecorder.setSurfaceView(mSurfaceView);
            this.mSurfaceHolder = this.mSurfaceView.getHolder();
            this.mSurfaceHolder.addCallback(this);
            this.mSurfaceHolder.setFormat(-2);
            this.mSurfaceHolder.setType(3);
            this.mEncoder.setSurfaceHolder(this.mSurfaceHolder);
            this.mRecorder.setPathProvider((PathProvider) this);
            this.mRecorder.setRecordCallback((RecordCallback) this);
            this.mRecordButton.setOnClickListener(this.mClickListener);
            this.mImportButton.setOnClickListener(this.mClickListener);
            this.mPreviewActionView.setOnClickListener(this.mClickListener);
            this.mSurfaceView.setOnClickListener(this.mClickListener);
            this.mPlayButton.setOnClickListener(this.mClickListener);
            this.mResetButton.setOnClickListener(this.mClickListener);
            this.mPreviewBackButton.setOnClickListener(this.mClickListener);
            this.mSwapCameraButton.setOnClickListener(this.mClickListener);
            this.mDeleteButton.setOnClickListener(this.mClickListener);
            this.mRecordingTextView.setOnClickListener(this.mClickListener);
            this.mHintTextView.setOnClickListener(this.mClickListener);
            // Progress is counted in milliseconds up to 60000, spread over the screen width minus
            // the import button width.
            this.mProgressBar.setMax(60000);
            this.mProgressBar.setTotalWidth(DisplayUtils.getScreenSize(this)[0] - this.mImportButton.getLayoutParams().width);
            // Starts with the recording controls shown.
            setCaptureMode(false);
            Intent intent = getIntent();

            // A held item restores one segment from its video URL and cover URL; the second
            // comma-separated field of its video info is taken as the duration in milliseconds.
            if (intent.getSerializableExtra("hold") != null) {
                ShareItem item = (ShareItem) intent.getSerializableExtra("hold");
                this.mHoldId = String.valueOf(item.getId());
                this.mHoldParts = item.getVideoInfo().split(",");

                mTotalDuration = Integer.valueOf(this.mHoldParts[1]);

                VideoSegment segment = new VideoSegment(item.getVideoUrl(), mTotalDuration);
                segment.coverPath = item.getCoverUrl();
                this.mSegments.add(segment);

                this.mProgressBar.resetProgress();
                this.mProgressBar.setCurrentSecondaryProgress(mTotalDuration);
                this.mDurationTextView.setText((mTotalDuration / 100 / 10) + "");
                // Returning here keeps the restored total instead of the reset below.
                return;
            }
            // A fresh screen clears the static total left by any earlier instance.
            mTotalDuration = 0;
        } else {
            // Without a suitable camera the screen shows a message and closes, leaving the views
            // and recorder unset.
            showToast("请检查您的设备是否有后置摄像头！");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except code 4 goes to the default handling; code 4 is treated as a click on
        // the reset button and consumed.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        this.mClickListener.onClick(this.mResetButton);
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    @SuppressLint("NewApi")
    public void surfaceCreated(SurfaceHolder holder) {
        mSegments.isEmpty();
        // The preview starts once the surface exists.
        this.mRecorder.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Failures while stopping the preview are ignored so surface teardown continues.
        try {
            this.mRecorder.stopPreview();
        } catch (Exception e) {
        }
    }
}
